/*
 * Holds the id of the toast view layout, with a private constructor.
 */
package com.torviria.widget.toast;

public final class R$layout {
    private R$layout() {}

    public static int torviria_vtoast_view_layout_rom_13_5 = 0x7f0c026b;
}
