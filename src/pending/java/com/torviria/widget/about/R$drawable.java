/*
 * Holds resource IDs for the right-arrow drawable in its default and vos7_0 variants.
 */
package com.torviria.widget.about;

public final class R$drawable {
    public static int torviria_about_view_right_arrow = 2131232191;
    public static int torviria_about_view_right_arrow_vos7_0 = 2131232192;

    private R$drawable() {
    }
}
