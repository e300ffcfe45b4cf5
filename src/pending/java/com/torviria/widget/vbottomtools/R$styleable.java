/*
 * Pairs a one-entry int array with index 0 for it; the entry equals R$attr.bottomtoolspadding in
 * this package.
 */
package com.torviria.widget.vbottomtools;

public final class R$styleable {
    public static int VBottomToolsView_bottomtoolspadding = 0;

    public static int[] VBottomToolsView = new int[] { 2130968773 };

    private R$styleable() {
    }
}
