/*
 * Exposes one private static flag, which starts as false, through isNightMode.
 */
package com.torviria.widget.blank;

public abstract class BlankNightMode {
    private static boolean nightMode;

    public static boolean isNightMode() {
        return nightMode;
    }

}
