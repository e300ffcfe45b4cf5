/*
 * Holds the resource id of the GridLayout style; the class is not instantiable.
 */
package com.torviria.widget.recyclerview;

public final class R$style {
    public static int GridLayout = 2131820847;

    private R$style() {
    }
}
