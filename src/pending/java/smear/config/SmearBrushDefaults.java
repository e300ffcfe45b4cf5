package smear.config;

import vibrancy.ColorUtils2;

/**
 * Default parameters for brush-based smear rendering.
 *
 * Pure configuration holder.
 */
public abstract class SmearBrushDefaults {

    /* ============================================================
     * Color & Alpha
     * ============================================================ */

    /** Base alpha multiplier applied during color adjustment. */
    public static float brushAlphaBase = 1.6f;

    /** Base width multiplier applied during color adjustment. */
    public static float brushWidthBase = 4f;

    /** Primary brush color. */
    public static int brushColorOne = ColorUtils2.adjustColor(-14430465, brushAlphaBase, brushWidthBase);

    /** Secondary brush color. */
    public static int brushColorTwo = ColorUtils2.adjustColor(-14448129, brushAlphaBase, brushWidthBase);

    /** Tertiary brush color. */
    public static int brushColorThree = ColorUtils2.adjustColor(-5867009, brushAlphaBase, brushWidthBase);

    /** Quaternary brush color. */
    public static int brushColorFour = ColorUtils2.adjustColor(-234876, brushAlphaBase, brushWidthBase);
    /**
     * Number of particles used for brush rendering.
     */
    public static int brushCount = 10;

    /**
     * Emitter radius for spawning brush particles.
     */
    public static float brushEmitterRadius = 5f;

    /**
     * Total brush animation duration.
     */
    public static float brushDuration = 60f;

    /**
     * Scale factor applied during brush growth.
     */
    public static float brushScaleFactor = 1.5f;

    /**
     * Border width around brush highlights.
     */
    public static float brushBorderWidth = 3f;

    /**
     * Space between particles.
     */
    public static float brushSpacing = 2f;

    /**
     * Blur intensity scale multiplier.
     */
    public static float brushBlurScale = 1.0f;

    /**
     * Glow intensity scale multiplier.
     */
    public static float brushGlowScale = 1.0f;

    /**
     * Shadow intensity scale multiplier.
     */
    public static float brushShadowScale = 1.0f;
}
