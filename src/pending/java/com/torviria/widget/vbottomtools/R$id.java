/*
 * Holds sixteen int constants as public static fields; the private constructor prevents instances.
 * The values are not one run: the first three are consecutive, the next two stand apart, and the
 * last eleven are consecutive from 2131298270 to 2131298280.
 */
package com.torviria.widget.vbottomtools;

public final class R$id {
    public static int DP_16 = 2131296265;

    public static int DP_20 = 2131296266;

    public static int DP_24 = 2131296267;

    public static int baseLayout = 2131296590;

    public static int line = 2131297911;

    public static int torviria_bottomtools_icon = 2131298270;

    public static int torviria_bottomtools_icon_collect = 2131298271;

    public static int torviria_bottomtools_icon_like = 2131298272;

    public static int torviria_bottomtools_icon_like_love = 2131298273;

    public static int torviria_bottomtools_icon_message = 2131298274;

    public static int torviria_bottomtools_icon_overlay = 2131298275;

    public static int torviria_bottomtools_icon_share = 2131298276;

    public static int torviria_bottomtools_icons = 2131298277;

    public static int torviria_bottomtools_root_view = 2131298278;

    public static int torviria_bottomtools_send = 2131298279;

    public static int torviria_bottomtools_text = 2131298280;

    private R$id() {
    }
}
