/*
 * Holds two int constants with consecutive values; the private constructor prevents instances.
 */
package com.torviria.widget.vbottomtools;

public final class R$layout {
    public static int torviria_bottomtools_icon_view = 2131493396;

    public static int torviria_bottomtools_view = 2131493397;

    private R$layout() {
    }
}
