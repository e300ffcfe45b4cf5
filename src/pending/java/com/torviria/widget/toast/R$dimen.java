/*
 * Non-final static int ids for toast dimension resources, in a holder with a private constructor,
 * covering elevation, minimum size, text container padding, corner, icon size, maximum width,
 * image margins and vertical offsets.
 */
package com.torviria.widget.toast;

public final class R$dimen {
    private R$dimen() {}

    /**
     * Pad entries: elevation, minimum height and width, text container padding and vertical
     * offset.
     */
    public static int torviria_pad_toast_elevation_rom13_5 = 0x7f070612;

    public static int torviria_pad_toast_min_height_rom13_5 = 0x7f070613;

    public static int torviria_pad_toast_min_width_rom13_5 = 0x7f070614;

    public static int torviria_pad_toast_text_container_padding_top_bottom = 0x7f070615;

    public static int torviria_pad_toast_y_offset_rom13_5 = 0x7f070616;

    /**
     * Phone entries; the vertical offset has rom13_5, rom16_0, small and navigation-bar variants.
     */
    public static int torviria_toast_background_corner_rom13_5 = 0x7f0706b8;

    public static int torviria_toast_elevation_rom13_5 = 0x7f0706b9;

    public static int torviria_toast_icon_width_height_rom13_5 = 0x7f0706ba;

    public static int torviria_toast_max_width_rom13_5 = 0x7f0706bb;

    public static int torviria_toast_min_height_rom13_5 = 0x7f0706bc;

    public static int torviria_toast_min_image_margin = 0x7f0706bd;

    public static int torviria_toast_min_image_margin_bottom = 0x7f0706be;

    public static int torviria_toast_min_width_rom13_5 = 0x7f0706bf;

    public static int torviria_toast_text_container_padding_top_bottom = 0x7f0706c0;

    public static int torviria_toast_width_margin_left = 0x7f0706c1;

    public static int torviria_toast_y_offset_rom13_5 = 0x7f0706c2;

    public static int torviria_toast_y_offset_rom16_0 = 0x7f0706c3;

    public static int torviria_toast_y_offset_small_rom16_0_ = 0x7f0706c4;

    public static int torviria_toast_y_offset_with_navigation_bar_rom16_0 = 0x7f0706c5;
}
