/*
 * Drawable resource ID for the pop-push close icon, one static field.
 */
package com.torviria.widget.vpoppush;

public final class R$drawable {
    public static int torviria_poppush_close = 2131232235;

    private R$drawable() {
    }
}
