/*
 * Pairs a one-entry int array with index 0 for it; the entry equals R$attr.click_color in this
 * package.
 */
package com.torviria.widget.vclickdrawable;

public final class R$styleable {
    public static int ColorDrawable_click_color = 0;

    public static int[] ColorDrawable = new int[] { 2130968891 };

    private R$styleable() {
    }
}
