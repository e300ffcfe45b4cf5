/*
 * Holds five int constants as public static fields, with consecutive values in declaration order;
 * the private constructor prevents instances.
 */
package com.torviria.widget.vbannerindicator;

public final class R$dimen {
    public static int torviria_banner_indicator_height = 2131166214;

    public static int torviria_banner_indicator_padding_start_end = 2131166215;

    public static int torviria_banner_indicator_padding_top_bottom = 2131166216;

    public static int torviria_banner_indicator_radius = 2131166217;

    public static int torviria_banner_indicator_spacing = 2131166218;

    private R$dimen() {
    }
}
