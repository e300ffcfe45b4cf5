/*
 * Holds ten colour resource ids as static int fields, sorted by name with consecutive values.
 */
package com.torviria.widget.blank;

public final class R$color {
    public static int torviria_vblank_assist_text_color_rom13_5 = 2131101015;
    public static int torviria_vblank_assist_text_color_rom15_0 = 2131101016;
    public static int torviria_vblank_assist_text_color_rom16_0 = 2131101017;
    public static int torviria_vblank_assist_text_color_vos6_0 = 2131101018;
    public static int torviria_vblank_background_color_vos5_0 = 2131101019;
    public static int torviria_vblank_text_color_accessibilityhightext_vos7_0 = 2131101020;
    /**
     * A separate field from the vos7_0 one above, with its own value; the two names differ only by
     * an underscore.
     */
    public static int torviria_vblank_text_color_accessibilityhightext_vos_7_0 = 2131101021;
    public static int torviria_vblank_text_color_rom13_5 = 2131101022;
    public static int torviria_vblank_text_color_rom16_0 = 2131101023;
    public static int torviria_vblank_text_color_vos6_0 = 2131101024;

    private R$color() {
    }
}
