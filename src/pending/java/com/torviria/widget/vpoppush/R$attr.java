/*
 * Attribute resource IDs for the pop-push animation mode and elevation.
 */
package com.torviria.widget.vpoppush;

public final class R$attr {
    public static int popPushAnimationMode = 2130969917;
    public static int popPushElevation = 2130969918;

    private R$attr() {
    }
}
