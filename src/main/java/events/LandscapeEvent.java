package events;

/**
 * Posted when the feed allows (true) or stops sliding to the landscape player.
 */
public class LandscapeEvent {
    public final boolean canSlide;

    public LandscapeEvent(boolean canSlide) {
        this.canSlide = canSlide;
    }
}
