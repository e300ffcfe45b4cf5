package events;

/**
 * Posted when the feed hands its video to the full-screen player.
 */
public class FullScreenEnterEvent {
}
