/*
 * Holds the drawable ids for the feedback menu: a dot, one arrow for each of four directions, a
 * vertical scroller handle and a tick.
 */
package com.torviria.widget.feedbackmenu;

public final class R$drawable {
    public static int torviria_vfeedback_dot_rom13_0 = 2131232318;
    /**
     * The four arrow ids are consecutive, in bottom, left, right, top order.
     */
    public static int torviria_vfeedback_menu_arrow_bottom_rom14_0 = 2131232319;
    public static int torviria_vfeedback_menu_arrow_left_rom14_0 = 2131232320;
    public static int torviria_vfeedback_menu_arrow_right_rom14_0 = 2131232321;
    public static int torviria_vfeedback_menu_arrow_top_rom14_0 = 2131232322;
    public static int torviria_vfeedback_menu_scroller_handle_vertical_rom13_0 = 2131232323;
    public static int torviria_vspinner_tick_rom13_0 = 2131232380;

    /**
     * The private constructor stops instances being made.
     */
    private R$drawable() {
    }
}
