package smear.config;

import vibrancy.ColorUtils2;

/**
 * Default parameters for glow-based smear rendering.
 *
 * Pure configuration holder.
 */
public abstract class SmearGlowDefaults {

    /* ============================================================
     * Color & Alpha
     * ============================================================ */

    /** Base alpha multiplier applied to glow colors. */
    public static float glowAlphaBase = 1.6f;

    /** Base width multiplier applied to glow colors. */
    public static float glowWidthBase = 4f;

    /** Primary glow color. */
    public static int glowColorOne = ColorUtils2.adjustColor(-35724, glowAlphaBase, glowWidthBase);

    /** Secondary glow color. */
    public static int glowColorTwo = ColorUtils2.adjustColor(-17017, glowAlphaBase, glowWidthBase);

    /** Tertiary glow color. */
    public static int glowColorThree = ColorUtils2.adjustColor(-8399620, glowAlphaBase, glowWidthBase);

    /** Quaternary glow color. */
    public static int glowColorFour = ColorUtils2.adjustColor(-10779905, glowAlphaBase, glowWidthBase);

    /** Quinary glow color. */
    public static int glowColorFive = ColorUtils2.adjustColor(-4417025, glowAlphaBase, glowWidthBase);

    /* ============================================================
     * Intensity Scaling
     * ============================================================ */

    /**
     * HDR intensity scaling multiplier.
     */
    public static float glowHdrScale = 1f;

    /**
     * Blur intensity scaling multiplier.
     */
    public static float glowBlurScale = 1f;

    /**
     * Shadow intensity scaling multiplier.
     */
    public static float glowShadowScale = 1f;
}
