/*
 * Holds fourteen int constants as public static fields, with consecutive values in declaration
 * order from 2131166272 to 2131166285. The private constructor prevents instances, so the fields
 * are reached only through the class name.
 */
package com.torviria.widget.vbottomtools;

public final class R$dimen {
    public static int torviria_bottomtools_bg_level0_radius = 2131166272;

    public static int torviria_bottomtools_bg_level1_radius = 2131166273;

    public static int torviria_bottomtools_bg_level2_radius = 2131166274;

    public static int torviria_bottomtools_bg_level3_radius = 2131166275;

    public static int torviria_bottomtools_height = 2131166276;

    public static int torviria_bottomtools_icon_layout_height = 2131166277;

    public static int torviria_bottomtools_icon_layout_padding = 2131166278;

    public static int torviria_bottomtools_icon_size = 2131166279;

    public static int torviria_bottomtools_icons_padding = 2131166280;

    public static int torviria_bottomtools_icons_start_right_padding = 2131166281;

    public static int torviria_bottomtools_startend_padding_1 = 2131166282;

    public static int torviria_bottomtools_startend_padding_2 = 2131166283;

    public static int torviria_bottomtools_startend_padding_3 = 2131166284;

    public static int torviria_bottomtools_startend_padding_fold = 2131166285;

    private R$dimen() {
    }
}
