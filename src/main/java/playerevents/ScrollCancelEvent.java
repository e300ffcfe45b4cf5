package playerevents;

/**
 * Posted to stop the feed pager's scroll under way.
 */
public class ScrollCancelEvent {
}
