package guide;

/**
 * Posted when the user taps a guide of the detail page: the activity it was tapped in, whether the
 * slide panel is to show (visible, animated, with a refresh), and whether the tap was consumed or
 * the guide skipped (then the page does not play on).
 */
public class GuideClickEvent {
    /** The hash of the activity the guide was tapped in. */
    public int targetId;
    public boolean forceRefresh;
    private final boolean visible;
    private final boolean animated;
    /** Set by a page that handled the tap itself. */
    public boolean consumed;
    /** Set when the user skipped the guide. */
    public boolean skipped;

    public GuideClickEvent(int targetId, boolean visible, boolean animated) {
        this.targetId = targetId;
        this.visible = visible;
        this.animated = animated;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public boolean isSkipped() {
        return skipped;
    }
}
