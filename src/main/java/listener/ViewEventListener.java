package listener;

/**
 * A listener for a view's events, as the channel pager takes it; the pager keeps none, so no event
 * is named yet.
 */
public interface ViewEventListener {
}
