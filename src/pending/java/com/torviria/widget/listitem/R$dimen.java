/*
 * Holds one integer identifier per dimension name, as public static int fields. The forty values
 * run consecutively from 2131167182 to 2131167221 in the alphabetical order of the names, so a
 * name added in the middle would shift every later value. The fields are static and not final, so
 * a reader sees the value current at run time rather than a copy fixed where it is used.
 */
package com.torviria.widget.listitem;

public final class R$dimen {
    /**
     * Each value is exactly one more than the field above it.
     */
    public static int torviria_vlistitem_badge_size_rom13_5 = 2131167182;
    public static int torviria_vlistitem_card_margin_start_end_rom15_0 = 2131167183;
    public static int torviria_vlistitem_card_margin_start_end_vos7_0 = 2131167184;
    public static int torviria_vlistitem_card_style_bleed = 2131167185;
    public static int torviria_vlistitem_card_style_corner = 2131167186;
    /**
     * The content_ entries come as single-line and multi-line sets, several with a pad counterpart
     * next to them.
     */
    public static int torviria_vlistitem_content_muliline_padding_rom13_5 = 2131167187;
    public static int torviria_vlistitem_content_multiline_min_height_rom13_5 = 2131167188;
    public static int torviria_vlistitem_content_multiline_pad_min_height_rom13_5 = 2131167189;
    public static int torviria_vlistitem_content_singleline_min_height_rom13_5 = 2131167190;
    public static int torviria_vlistitem_content_singleline_pad_min_height_rom13_5 = 2131167191;
    public static int torviria_vlistitem_content_singleline_pad_padding_rom13_5 = 2131167192;
    public static int torviria_vlistitem_content_singleline_padding_rom13_5 = 2131167193;
    public static int torviria_vlistitem_content_singleline_with_icon_min_height_rom13_5 = 2131167194;
    /**
     * Three divider heights are followed by a separate stroke value.
     */
    public static int torviria_vlistitem_divider_line_height_pad_rom15_0 = 2131167195;
    public static int torviria_vlistitem_divider_line_height_rom13_5 = 2131167196;
    public static int torviria_vlistitem_divider_line_height_vos7_0 = 2131167197;
    public static int torviria_vlistitem_divider_line_stroke_rom13_5 = 2131167198;
    /**
     * The heading_ entries cover arrow, loading, minimum height, padding, summary width and title
     * spacing.
     */
    public static int torviria_vlistitem_heading_arrow_blue_padding_top = 2131167199;
    public static int torviria_vlistitem_heading_arrow_padding_top = 2131167200;
    public static int torviria_vlistitem_heading_arrow_size_rom13_5 = 2131167201;
    public static int torviria_vlistitem_heading_load_padding_top = 2131167202;
    public static int torviria_vlistitem_heading_loading_size_rom13_5 = 2131167203;
    public static int torviria_vlistitem_heading_min_height_pad_rom13_5 = 2131167204;
    public static int torviria_vlistitem_heading_min_height_padding_bottom_rom13_5 = 2131167205;
    public static int torviria_vlistitem_heading_min_height_padding_top_rom13_5 = 2131167206;
    public static int torviria_vlistitem_heading_min_height_rom13_5 = 2131167207;
    public static int torviria_vlistitem_heading_summary_max_width_rom13_5 = 2131167208;
    public static int torviria_vlistitem_heading_title_padding_top = 2131167209;
    public static int torviria_vlistitem_icon_title_margin_rom13_5 = 2131167210;
    /**
     * Start/end margin and middle margin entries come in plain and pad forms.
     */
    public static int torviria_vlistitem_margin_start_end_pad_rom13_5 = 2131167211;
    public static int torviria_vlistitem_margin_start_end_rom13_5 = 2131167212;
    public static int torviria_vlistitem_middle_margin_pad_rom13_5 = 2131167213;
    public static int torviria_vlistitem_middle_margin_pad_rom15_0 = 2131167214;
    public static int torviria_vlistitem_middle_margin_rom13_5 = 2131167215;
    public static int torviria_vlistitem_middle_margin_rom16 = 2131167216;
    public static int torviria_vlistitem_summary_margin_end_rom13_5 = 2131167217;
    public static int torviria_vlistitem_switch_adjust_rom13_5 = 2131167218;
    public static int torviria_vlistitem_switch_adjust_vos7_0 = 2131167219;
    public static int torviria_vlistitem_title_badge_margin_rom13_5 = 2131167220;
    public static int torviria_vlistitem_title_subtitle_font_padding_rom13_5 = 2131167221;

    /**
     * The private constructor keeps the class uninstantiable; callers use its fields directly.
     */
    private R$dimen() {
    }
}
