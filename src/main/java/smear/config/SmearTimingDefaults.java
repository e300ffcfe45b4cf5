package smear.config;

/**
 * Default timing-related values used across smear-based effects.
 *
 * Pure configuration holder. No runtime logic.
 */
public abstract class SmearTimingDefaults {

    /**
     * Default frame count.
     */
    public static int defaultFrameCount = 60;

}
