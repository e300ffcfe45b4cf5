package ugcevent;

/**
 * Posted to make the feed check whether its feedback page is to be preloaded.
 */
public class UserFeedbackPreloadEvent {
}
