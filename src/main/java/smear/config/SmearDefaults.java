package smear.config;

/**
 * Default values used for smear effects.
 */
public abstract class SmearDefaults {

    /**
     * Default stroke width.
     */
    public static float defaultStrokeWidth = 15f;

    /**
     * Default blur radius.
     */
    public static float defaultBlurRadius = 15f;

    /**
     * Default glow radius.
     */
    public static float defaultGlowRadius = 15f;

    /**
     * Color definitions.
     */
    public static int defaultColorOne = -14430465;
    /**
     * Colors are packed ARGB ints written in signed form.
     */
    public static int defaultColorTwo = -14448129;
    public static int defaultColorThree = -5867009;
    public static int defaultColorFour = -234876;

    /**
     * Particle configuration.
     */
    public static int defaultParticleCount = 10;
    public static float defaultEmitterRadius = 5f;

    /**
     * Animation timing.
     */
    public static float defaultDuration = 60f;

    /**
     * Multiplier of 1.5 applied to a base size.
     */
    public static float defaultScaleFactor = 1.5f;

    /**
     * Widths and radii carry no unit here; callers decide their meaning.
     */
    public static float defaultBorderWidth = 3f;
    public static float defaultShadowRadius = 4f;

    /**
     * Particle sizing configuration.
     */
    public static float defaultMaxSize = 8f;
    /**
     * Kept with defaultMaxSize as particle sizing values.
     */
    public static float defaultSpacing = 2f;
}
