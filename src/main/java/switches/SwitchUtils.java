package switches;

/**
 * Feature switches the short-video feed reads.
 */
public final class SwitchUtils {
    private SwitchUtils() {
    }

    /**
     * Whether removing repeated videos from the feed is switched off; nothing in the app switches
     * it off, so repeats are always removed.
     */
    public static boolean isDedupDisabled() {
        return false;
    }
}
