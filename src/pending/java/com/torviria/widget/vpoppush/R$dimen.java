/*
 * Dimension resource IDs for the pop-push widths, corner, bottom distance and screen width. The
 * two line-height names match those VContentLayoutInternal reads when it sets title and subtitle
 * line heights.
 */
package com.torviria.widget.vpoppush;

public final class R$dimen {
    public static int torviria_vpoppush_action_large_min_width = 2131167280;
    public static int torviria_vpoppush_action_min_width = 2131167281;
    public static int torviria_vpoppush_background_corner = 2131167282;
    public static int torviria_vpoppush_bottom_distance = 2131167283;
    public static int torviria_vpoppush_default_screen_width = 2131167284;
    public static int torviria_vpoppush_lineheight = 2131167285;
    public static int torviria_vpoppush_lineheight_sub = 2131167286;
    public static int torviria_vpoppush_width = 2131167287;

    private R$dimen() {
    }
}
