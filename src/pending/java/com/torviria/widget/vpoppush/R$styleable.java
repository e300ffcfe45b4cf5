/*
 * Attribute array for VPopPushLayout. Its last two entries equal the R$attr values, and each index
 * constant gives an attribute's position.
 */
package com.torviria.widget.vpoppush;

public final class R$styleable {
    public static int[] VPopPushLayout = new int[]{16843039, 2130969917, 2130969918};
    public static int VPopPushLayout_android_maxWidth = 0;
    public static int VPopPushLayout_popPushAnimationMode = 1;
    public static int VPopPushLayout_popPushElevation = 2;

    private R$styleable() {
    }
}
