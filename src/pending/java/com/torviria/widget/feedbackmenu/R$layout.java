/*
 * Holds six consecutive layout ids for the feedback menu: the menu itself, its items, their
 * content, grid items, top items and bottom items.
 */
package com.torviria.widget.feedbackmenu;

public final class R$layout {
    public static int torviria_vfeedback_menu_bottom_item_layout_rom13_5 = 2131493460;
    public static int torviria_vfeedback_menu_grid_item_layout_rom13_5 = 2131493461;
    public static int torviria_vfeedback_menu_item_content_layout_rom13_5 = 2131493462;
    public static int torviria_vfeedback_menu_item_layout_rom13_5 = 2131493463;
    public static int torviria_vfeedback_menu_layout_rom13_5 = 2131493464;
    public static int torviria_vfeedback_menu_top_item_layout_rom13_5 = 2131493465;

    /**
     * The private constructor stops instances being made.
     */
    private R$layout() {
    }
}
