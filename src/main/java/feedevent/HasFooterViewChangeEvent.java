package feedevent;

/**
 * Posted when the feed gains or loses its footer; the refresh layout updates.
 */
public class HasFooterViewChangeEvent {
}
