package slideevent;

/**
 * Posted when the slide-works panel closes.
 */
public class ExitSlideEvent {
}
