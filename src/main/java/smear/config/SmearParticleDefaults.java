package smear.config;

/**
 * Default parameters for particle-based smear rendering.
 *
 * Pure configuration holder. No runtime logic.
 */
public abstract class SmearParticleDefaults {

    /* -----------------------------
     * Base particle characteristics
     * ----------------------------- */

    /** Base number of particles. */
    public static int particleCountBase = 8;

    /** Base lifetime value. */
    public static int particleLifeBase = 10;

    /** Base speed multiplier. */
    public static float particleSpeedFactor = 0.6f;

    /* -----------------------------
     * Emission behavior
     * ----------------------------- */

    /** Particle emission count. */
    public static int particleEmitCount = 20;

    /** Particle emission rate. */
    public static int particleEmitRate = 20;

    /* -----------------------------
     * Size configuration
     * ----------------------------- */

    /** Default particle base size. */
    public static float particleSizeFactor = 0.8f;

    /** Default random deviation range from base size. */
    public static float particleRandomRange = 6f;

    /** Maximum particle count. */
    public static int particleMaxCount = 4000;

    /* -----------------------------
     * Color palette
     * ----------------------------- */

    /** Start and end gradient colors. */
    public static int particleColorStart = -35724;
    /**
     * Gradient end, paired with particleColorStart; colors are signed ARGB ints.
     */
    public static int particleColorEnd   = -17017;

    /**
     * Accent color palette.
     */
    public static int particleColorOne   = -8399620;
    /**
     * The three accent colors are also passed to ColorUtils2.adjustColor in SmearGlowDefaults,
     * which repeats these literals rather than reading these fields.
     */
    public static int particleColorTwo   = -10779905;
    public static int particleColorThree = -4417025;

    /* -----------------------------
     * Intensity scaling
     * ----------------------------- */

    /** Intensity scaling factors for various layers. */
    public static float particleHdrScale = 1f;
    /**
     * Each layer has its own multiplier; 1 leaves intensity unchanged.
     */
    public static float particleGlowScale = 1f;
    /**
     * The blur layer alone is doubled by default.
     */
    public static float particleBlurScale = 2f;
}
