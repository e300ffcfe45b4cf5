/*
 * Holds eleven int constants as public static fields, with consecutive values in declaration order
 * from 2131100811 to 2131100821. The private constructor prevents instances, so the fields are
 * read only through the class name.
 */
package com.torviria.widget.vbottomtools;

public final class R$color {
    public static int torviria_bottomtools_active_collect_color = 2131100811;

    public static int torviria_bottomtools_active_like_color = 2131100812;

    public static int torviria_bottomtools_icon_color = 2131100813;

    public static int torviria_bottomtools_line_color = 2131100814;

    public static int torviria_bottomtools_no_red_number_color = 2131100815;

    public static int torviria_bottomtools_number_bg = 2131100816;

    public static int torviria_bottomtools_red_number_color = 2131100817;

    public static int torviria_bottomtools_send_text_color = 2131100818;

    public static int torviria_bottomtools_text_bg_color = 2131100819;

    public static int torviria_bottomtools_text_color = 2131100820;

    public static int torviria_bottomtools_text_hint_color = 2131100821;

    private R$color() {
    }
}
