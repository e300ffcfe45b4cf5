/*
 * Resource ids of the two item highlight background colours, in a class that cannot be
 * instantiated.
 */
package com.torviria.widget.recyclerview;

public final class R$color {
    public static int torviria_vrecyclerview_item_high_light_background_rom13_5 = 2131101229;
    public static int torviria_vrecyclerview_item_high_light_background_rom15_0 = 2131101230;

    private R$color() {
    }
}
