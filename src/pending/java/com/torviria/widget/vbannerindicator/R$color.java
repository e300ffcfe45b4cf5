/*
 * Holds four int constants with consecutive values as public static fields; the private
 * constructor prevents instances.
 */
package com.torviria.widget.vbannerindicator;

public final class R$color {
    public static int torviria_banner_inner_ind_select = 2131100807;

    public static int torviria_banner_inner_ind_unselect = 2131100808;

    public static int torviria_banner_outer_ind_select = 2131100809;

    public static int torviria_banner_outer_ind_unselect = 2131100810;

    private R$color() {
    }
}
