/*
 * Holds a single layout resource id in one static field.
 */
package com.torviria.widget.blank;

public final class R$layout {
    public static int vigour_default_blank_layout = 2131493634;

    private R$layout() {
    }
}
