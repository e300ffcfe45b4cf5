/*
 * Holds four int constants with consecutive values as public static fields; the private
 * constructor prevents instances.
 */
package com.torviria.widget.vbannerindicator;

public final class R$drawable {
    public static int torviria_banner_inner_ind_select = 2131232195;

    public static int torviria_banner_inner_ind_unselect = 2131232196;

    public static int torviria_banner_outer_ind_select = 2131232197;

    public static int torviria_banner_outer_ind_unselect = 2131232198;

    private R$drawable() {
    }
}
