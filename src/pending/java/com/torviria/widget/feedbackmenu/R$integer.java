/*
 * Holds two integer resource ids for the feedback menu: a grid column count and an item maxlines
 * value.
 */
package com.torviria.widget.feedbackmenu;

public final class R$integer {
    public static int torviria_vfeedback_menu_grid_view_column_nums_rom13_5 = 2131361844;
    public static int torviria_vfeedback_menu_item_maxlines_rom13_5 = 2131361845;

    private R$integer() {
    }
}
