/*
 * Holds fifteen int constants as public static fields, with consecutive values in declaration
 * order from 2131101027 to 2131101041. The private constructor prevents instances, so the fields
 * are reached only through the class name, and each name maps to its own distinct value.
 */
package com.torviria.widget.vclickdrawable;

public final class R$color {
    public static int torviria_vclickdrawable_background_rom13_5 = 2131101027;

    public static int torviria_vclickdrawable_background_rom15_0 = 2131101028;

    public static int torviria_vclickdrawable_background_vos5 = 2131101029;

    public static int torviria_vclickdrawable_background_vos6 = 2131101030;

    public static int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 2131101031;

    public static int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 2131101032;

    public static int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 2131101033;

    public static int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 2131101034;

    public static int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 2131101035;

    public static int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 2131101036;

    public static int torviria_vclickdrawable_card_click_background = 2131101037;

    public static int torviria_vclickdrawable_card_click_background_global_theme = 2131101038;

    public static int torviria_vclickdrawable_card_default_background = 2131101039;

    public static int torviria_vclickdrawable_item_high_light_background_rom13_5 = 2131101040;

    public static int torviria_vclickdrawable_item_high_light_background_rom15_0 = 2131101041;

    private R$color() {
    }
}
