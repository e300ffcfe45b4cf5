/*
 * Holds a single layout identifier as a static int field.
 */
package com.torviria.widget.listitem;

public final class R$layout {
    public static int torviria_card_theme_divider_rom15_0 = 2131493398;

    private R$layout() {
    }
}
