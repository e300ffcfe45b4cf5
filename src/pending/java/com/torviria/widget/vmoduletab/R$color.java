/*
 * Color resource IDs for an unselected tab and its text.
 */
package com.torviria.widget.vmoduletab;

public final class R$color {
    public static int torviria_moduletab_tab_text_unSelect = 2131100896;
    public static int torviria_moduletab_tab_unSelect = 2131100897;

    private R$color() {
    }
}
