/*
 * Holds the color resource ids for the feedback menu's backgrounds, shadow, text, selectors, mark,
 * divider and scrollbar thumb, one static int field per color name.
 */
package com.torviria.widget.feedbackmenu;

public final class R$color {
    /**
     * This first id stands apart from the others; the remaining eleven run one apart, from the
     * background id through the second-item normal text color id.
     */
    public static int torviria_padtablet_vfeedback_menu_item_normal_text_color_light_rom13_0 = 2131100899;
    public static int torviria_vfeedback_menu_background_rom15_0 = 2131101137;
    public static int torviria_vfeedback_menu_background_shadow_color_rom15_0 = 2131101138;
    public static int torviria_vfeedback_menu_item_mark_color_rom13_5 = 2131101139;
    public static int torviria_vfeedback_menu_item_normal_text_color_light_rom15_0 = 2131101140;
    public static int torviria_vfeedback_menu_item_selector_background_rom15_0 = 2131101141;
    public static int torviria_vfeedback_menu_linearlayout_divider_color_rom15_0 = 2131101142;
    public static int torviria_vfeedback_menu_scrollbar_thumbDrawable_color_rom13_5 = 2131101143;
    public static int torviria_vfeedback_menu_second_item_background_rom15_0 = 2131101144;
    /**
     * The second-item highlight background and highlight text color ids sit next to the plain
     * second-item background and normal text color ids.
     */
    public static int torviria_vfeedback_menu_second_item_highlight_background_rom15_0 = 2131101145;
    public static int torviria_vfeedback_menu_second_item_highlight_text_color_rom15_0 = 2131101146;
    public static int torviria_vfeedback_menu_second_item_normal_text_color_light_rom15_0 = 2131101147;

    /**
     * The private constructor stops instances being made.
     */
    private R$color() {
    }
}
