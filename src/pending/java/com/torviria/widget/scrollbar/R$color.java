/*
 * Holds integer color resource identifiers for the scrollbar thumb, the fast-scroll thumb and the
 * popup text. Each color has separate entries for the ROM or OS variant named in the field.
 */
package com.torviria.widget.scrollbar;

public final class R$color {
    public static int torviria_vscrollbar_fastThumbDrawable_color_rom13_5 = 2131101231;
    public static int torviria_vscrollbar_fastThumbDrawable_color_vos6_0 = 2131101232;
    public static int torviria_vscrollbar_popupView_text_color_rom13_5 = 2131101233;
    public static int torviria_vscrollbar_popupView_text_color_special_rom14_0 = 2131101234;
    public static int torviria_vscrollbar_popupView_text_color_vos6_0 = 2131101235;
    public static int torviria_vscrollbar_thumbDrawable_color_rom13_5 = 2131101236;
    public static int torviria_vscrollbar_thumbDrawable_color_rom16_0 = 2131101237;
    public static int torviria_vscrollbar_thumbDrawable_color_vos6_0 = 2131101238;
    /**
     * The private constructor stops instantiation; every field is static and is read without an
     * instance.
     */
    private R$color() {}
}
