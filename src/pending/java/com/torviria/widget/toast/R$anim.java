/*
 * Non-final static int ids for the toast's enter, exit and interpolator animation resources, in a
 * holder with a private constructor.
 */
package com.torviria.widget.toast;

public final class R$anim {
    private R$anim() {}

    public static int torviria_vtoast_enter_anim_rom16_0 = 0x7f010090;
    public static int torviria_vtoast_exit_anim_rom16_0 = 0x7f010091;
    public static int torviria_vtoast_interpolator_rom16_0 = 0x7f010092;
}
