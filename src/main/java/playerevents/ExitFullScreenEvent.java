package playerevents;

/**
 * Posted when the player is to leave full screen; the feed takes its seek bar back.
 */
public class ExitFullScreenEvent {
}
