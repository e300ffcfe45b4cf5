package slide;

/**
 * Posted to move the feed on to its next video.
 */
public class PlayNextVideoEvent {
}
