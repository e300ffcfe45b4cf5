/*
 * Holds the id of the toast image background drawable, with a private constructor.
 */
package com.torviria.widget.toast;

public final class R$drawable {
    private R$drawable() {}

    public static int torviria_vtoast_view_image_bg = 0x7f08068a;
}
