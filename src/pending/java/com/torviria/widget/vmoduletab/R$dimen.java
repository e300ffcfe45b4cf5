package com.torviria.widget.vmoduletab;

/**
 * Dimension resource IDs for the tab layout. The name torviria_vmoduletablyaout_height is used as
 * spelled, so keep it exactly.
 */
public final class R$dimen {
    public static int torviria_vmoduletab_clickable_height = 2131167273;
    public static int torviria_vmoduletab_height = 2131167274;
    public static int torviria_vmoduletablayout_fadingedge_length = 2131167275;
    public static int torviria_vmoduletablayout_horizontal_padding = 2131167276;
    public static int torviria_vmoduletablayout_tab_radius = 2131167277;
    public static int torviria_vmoduletablayout_textsize = 2131167278;
    public static int torviria_vmoduletablyaout_height = 2131167279;

    private R$dimen() {
    }
}
