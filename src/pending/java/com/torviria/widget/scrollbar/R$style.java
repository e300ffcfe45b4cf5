/*
 * Holds integer identifiers for the two indent styles of this package.
 */
package com.torviria.widget.scrollbar;

public final class R$style {
    public static int Torviria_VScrollbar_Indent = 2131820895;
    public static int Torviria_VScrollbar_VGridView_Indent = 2131820896;
    private R$style() {}
}
