/*
 * Holds dimension resource ids as public static int fields that are not final, one per name. The
 * fields are sorted by name, and their values rise by one from each field to the next within two
 * runs, the torviria_blank entries and the torviria_pad_blank entries, with a gap between the
 * runs. Many names differ only in a suffix such as rom13_5, vos6_0 or vos7_0, and each such name
 * is a separate field with its own value.
 */
package com.torviria.widget.blank;

public final class R$dimen {
    /**
     * Assist-text entries: margin-top values with two suffixes, then size values with three.
     */
    public static int torviria_blank_assist_text_margin_top_rom13_5 = 2131166219;
    public static int torviria_blank_assist_text_margin_top_vos6_0 = 2131166220;
    public static int torviria_blank_assist_text_size_rom13_5 = 2131166221;
    public static int torviria_blank_assist_text_size_vos6_0 = 2131166222;
    public static int torviria_blank_assist_text_size_vos7_0 = 2131166223;
    /**
     * Bottom-button entries: corner, marginb and margint, then minimum height and minimum width,
     * each of the last two in rom13_5 and rom16_0 forms.
     */
    public static int torviria_blank_bottom_button_corner_rom13_5 = 2131166224;
    public static int torviria_blank_bottom_button_marginb_rom13_5 = 2131166225;
    public static int torviria_blank_bottom_button_margint_rom13_5 = 2131166226;
    public static int torviria_blank_bottom_button_min_height_rom13_5 = 2131166227;
    public static int torviria_blank_bottom_button_min_height_rom16_0 = 2131166228;
    public static int torviria_blank_bottom_button_min_width_rom13_5 = 2131166229;
    public static int torviria_blank_bottom_button_min_width_rom16_0 = 2131166230;
    /**
     * Entries named for the button in general: corner, horizontal margin top, margin left, margin
     * top, padding and size, several of them in more than one suffix.
     */
    public static int torviria_blank_button_corner_rom13_5 = 2131166231;
    public static int torviria_blank_button_horizontal_margin_top_rom13_5 = 2131166232;
    public static int torviria_blank_button_margin_left_rom13_5 = 2131166233;
    public static int torviria_blank_button_margin_left_vos6_0 = 2131166234;
    public static int torviria_blank_button_margin_top_rom13_5 = 2131166235;
    public static int torviria_blank_button_margin_top_vos5_0 = 2131166236;
    public static int torviria_blank_button_margin_top_vos6_0 = 2131166237;
    public static int torviria_blank_button_margin_top_vos7_0 = 2131166238;
    public static int torviria_blank_button_padding_rom13_5 = 2131166239;
    public static int torviria_blank_button_padding_vos5_0 = 2131166240;
    public static int torviria_blank_button_padding_vos6_0 = 2131166241;
    public static int torviria_blank_button_size_rom13_5 = 2131166242;
    /**
     * Center-button entries: heights, maximum widths with and without horizontal, minimum height
     * and width, then widths.
     */
    public static int torviria_blank_center_button_height_vos5_0 = 2131166243;
    public static int torviria_blank_center_button_height_vos6_0 = 2131166244;
    public static int torviria_blank_center_button_height_vos7_0 = 2131166245;
    public static int torviria_blank_center_button_horizontal_max_width_rom13_5 = 2131166246;
    public static int torviria_blank_center_button_horizontal_max_width_vos6_0 = 2131166247;
    public static int torviria_blank_center_button_max_width_rom13_5 = 2131166248;
    /**
     * Its suffix is written vos_7_0, not vos7_0, so code must use this exact spelling.
     */
    public static int torviria_blank_center_button_max_width_vos_7_0 = 2131166249;
    public static int torviria_blank_center_button_min_height_rom13_5 = 2131166250;
    public static int torviria_blank_center_button_min_width_rom13_5 = 2131166251;
    public static int torviria_blank_center_button_width_vos5_0 = 2131166252;
    public static int torviria_blank_center_button_width_vos6_0 = 2131166253;
    public static int torviria_blank_center_button_width_vos7_0 = 2131166254;
    /**
     * Icon entries: one maximum and three minimums with different suffixes.
     */
    public static int torviria_blank_icon_max_rom13_5 = 2131166255;
    public static int torviria_blank_icon_min_rom13_5 = 2131166256;
    public static int torviria_blank_icon_min_vos6_0 = 2131166257;
    public static int torviria_blank_icon_min_vos7_0 = 2131166258;
    public static int torviria_blank_margin_rom13_5 = 2131166259;
    public static int torviria_blank_margin_vos6_0 = 2131166260;
    /**
     * The first name ends in os_6_0 and the second in vos6_0; they are separate fields with
     * different values.
     */
    public static int torviria_blank_second_button_margin_top_os_6_0 = 2131166261;
    public static int torviria_blank_second_button_margin_top_vos6_0 = 2131166262;
    public static int torviria_blank_second_button_margin_top_vos7_0 = 2131166263;
    /**
     * Text entries: horizontal margin top, then margin tops and sizes in several suffixes.
     */
    public static int torviria_blank_text_horizontal_margin_top_rom13_5 = 2131166264;
    public static int torviria_blank_text_margin_top_rom13_5 = 2131166265;
    public static int torviria_blank_text_margin_top_vos6_0 = 2131166266;
    public static int torviria_blank_text_margin_top_vos7_0 = 2131166267;
    public static int torviria_blank_text_size_rom13_5 = 2131166268;
    public static int torviria_blank_text_size_vos5_0 = 2131166269;
    public static int torviria_blank_text_size_vos6_0 = 2131166270;
    public static int torviria_blank_text_size_vos7_0 = 2131166271;
    /**
     * The pad run starts here. Its bottom-button marginb entries come in four forms, for has or no
     * navigation crossed with landscape or portrait.
     */
    public static int torviria_pad_blank_assist_text_size_rom13_5 = 2131166720;
    public static int torviria_pad_blank_bottom_button_marginb_has_navigation_landscape_rom13_5 = 2131166721;
    public static int torviria_pad_blank_bottom_button_marginb_has_navigation_portrait_rom13_5 = 2131166722;
    public static int torviria_pad_blank_bottom_button_marginb_no_navigation_landscape_rom13_5 = 2131166723;
    public static int torviria_pad_blank_bottom_button_marginb_no_navigation_portrait_rom13_5 = 2131166724;
    public static int torviria_pad_blank_bottom_button_margint_rom13_5 = 2131166725;
    public static int torviria_pad_blank_button_margin_top_rom13_5 = 2131166726;
    public static int torviria_pad_blank_center_button_max_width_rom13_5 = 2131166727;
    public static int torviria_pad_blank_center_button_min_height_rom13_5 = 2131166728;
    public static int torviria_pad_blank_center_button_min_width_rom13_5 = 2131166729;
    public static int torviria_pad_blank_icon_min_rom13_5 = 2131166730;
    public static int torviria_pad_blank_text_margin_top_rom13_5 = 2131166731;
    public static int torviria_pad_blank_text_size_rom13_5 = 2131166732;

    /**
     * Private, so the class is never instantiated and serves only as a holder for its static
     * fields.
     */
    private R$dimen() {
    }
}
