/*
 * Non-final static int ids for the toast's color resources: background, background stroke, image
 * line, secondary text in rom13_5 and rom16_0 variants, and main text.
 */
package com.torviria.widget.toast;

public final class R$color {
    private R$color() {}

    public static int torviria_vtoast_background_color_rom13_5 = 0x7f060695;

    public static int torviria_vtoast_background_stroke_color_rom13_5 = 0x7f060696;

    public static int torviria_vtoast_image_line_color_rom13_5 = 0x7f060697;

    public static int torviria_vtoast_secondary_text_color_rom13_5 = 0x7f060698;

    public static int torviria_vtoast_secondary_text_color_rom16_0 = 0x7f060699;

    public static int torviria_vtoast_text_color_rom13_5 = 0x7f06069a;
}
