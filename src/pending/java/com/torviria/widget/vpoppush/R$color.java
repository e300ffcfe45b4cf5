/*
 * Color resource IDs for the pop-push background, shadow, main text and sub text, as static
 * fields.
 */
package com.torviria.widget.vpoppush;

public final class R$color {
    public static int torviria_vpoppush_background_color = 2131101221;
    public static int torviria_vpoppush_main_text_color = 2131101222;
    public static int torviria_vpoppush_shadow_color = 2131101223;
    public static int torviria_vpoppush_sub_text_color = 2131101224;

    private R$color() {
    }
}
