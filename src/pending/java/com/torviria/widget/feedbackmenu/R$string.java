/*
 * Holds the single string resource id here, named for the selected state.
 */
package com.torviria.widget.feedbackmenu;

public final class R$string {
    public static int torviria_vfeedback_menu_selected_rom16_0 = 2131755743;

    private R$string() {
    }
}
