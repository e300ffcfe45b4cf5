/*
 * Holds a single integer identifier for a raw resource.
 */
package com.torviria.widget.scrollbar;

public final class R$raw {
    public static int com_torviria_widget_scrollbar_keep = 2131689485;
    private R$raw() {}
}
