/*
 * Holds one int constant; the private constructor prevents instances.
 */
package com.torviria.widget.vbottomtools;

public final class R$style {
    public static int TorviRia_BottomTools_Text_Style = 2131820882;

    private R$style() {
    }
}
