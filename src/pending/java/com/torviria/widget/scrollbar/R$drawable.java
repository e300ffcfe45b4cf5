/*
 * Holds integer drawable identifiers for a vertical scrollbar handle and a fast-scroll thumb.
 */
package com.torviria.widget.scrollbar;

public final class R$drawable {
    public static int torviria_scrollbar_handle_vertical_rom13_0 = 2131232236;
    public static int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 = 2131232237;
    private R$drawable() {}
}
