package uievents;

/**
 * Posted when the feed moves to another page.
 */
public class PageChangedEvent {
}
