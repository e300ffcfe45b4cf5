/*
 * Holds one integer identifier per colour name, as public static int fields. Values rise in the
 * alphabetical order of the names. torviria_list_item_selector_background stands apart, and the
 * rest run consecutively from 2131101173 to 2131101198. The fields are not final, so readers get
 * the value current at run time.
 */
package com.torviria.widget.listitem;

public final class R$color {
    /**
     * This is the only name here without the vlist prefix, and its value sits below the
     * consecutive run of the others.
     */
    public static int torviria_list_item_selector_background = 2131100893;
    /**
     * From here on, each value is one more than the one before.
     */
    public static int torviria_vlist_text_type_color_rom13_0 = 2131101173;
    public static int torviria_vlistitem_arrow_color_accessbility_vos7_0 = 2131101174;
    public static int torviria_vlistitem_arrow_color_rom13_0 = 2131101175;
    public static int torviria_vlistitem_arrow_color_rom15_0 = 2131101176;
    public static int torviria_vlistitem_arrow_color_rom16_0 = 2131101177;
    public static int torviria_vlistitem_arrow_color_vos7_0 = 2131101178;
    public static int torviria_vlistitem_badge_color_rom13_0 = 2131101179;
    public static int torviria_vlistitem_badge_color_rom14_0 = 2131101180;
    public static int torviria_vlistitem_content_title_color_rom13_0 = 2131101181;
    public static int torviria_vlistitem_content_title_color_rom14_0 = 2131101182;
    public static int torviria_vlistitem_content_title_color_rom16_0 = 2131101183;
    public static int torviria_vlistitem_divider_color = 2131101184;
    public static int torviria_vlistitem_heading_content_title_color_rom13_0 = 2131101185;
    public static int torviria_vlistitem_heading_title_color_rom13_0 = 2131101186;
    public static int torviria_vlistitem_heading_title_color_rom15_0 = 2131101187;
    public static int torviria_vlistitem_heading_title_color_rom16_0 = 2131101188;
    public static int torviria_vlistitem_subtitle_color_rom13_0 = 2131101189;
    public static int torviria_vlistitem_subtitle_color_rom16_0 = 2131101190;
    public static int torviria_vlistitem_summary_color_pad_rom13_0 = 2131101191;
    public static int torviria_vlistitem_summary_color_rom13_0 = 2131101192;
    public static int torviria_vlistitem_summary_color_rom15_0 = 2131101193;
    public static int torviria_vlistitem_summary_color_rom16_0 = 2131101194;
    public static int torviria_vlistitem_summary_color_vos7_0 = 2131101195;
    public static int torviria_vlistitem_text_type_color_normal_rom13_0 = 2131101196;
    public static int torviria_vlistitem_text_type_color_normal_rom15_0 = 2131101197;
    public static int torviria_vlistitem_text_type_color_pressed_rom13_0 = 2131101198;

    /**
     * No instances can be made; access is only through the static fields.
     */
    private R$color() {
    }
}
