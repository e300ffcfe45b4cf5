/*
 * Holds the resource ID of the about view's rom13_5 layout.
 */
package com.torviria.widget.about;

public final class R$layout {
    public static int torviria_about_view_layout_rom13_5 = 2131493395;

    private R$layout() {
    }
}
