/*
 * Holds view id constants as static int fields; the eight blank_ entries have consecutive values,
 * while horizontal and vertical sit apart from them.
 */
package com.torviria.widget.blank;

public final class R$id {
    public static int blank_assist_text = 2131296616;
    public static int blank_bottom_operate = 2131296617;
    public static int blank_center = 2131296618;
    public static int blank_icon = 2131296619;
    public static int blank_icon_text_layout = 2131296620;
    public static int blank_operate = 2131296621;
    public static int blank_root_view = 2131296622;
    public static int blank_text = 2131296623;
    public static int horizontal = 2131297317;
    public static int vertical = 2131299440;

    private R$id() {
    }
}
