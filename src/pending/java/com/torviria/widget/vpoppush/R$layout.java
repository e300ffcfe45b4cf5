/*
 * Layout resource IDs for the pop-push main and inner layouts.
 */
package com.torviria.widget.vpoppush;

public final class R$layout {
    public static int torviria_poppush_inner_layout = 2131493429;
    public static int torviria_poppush_main_layout = 2131493430;

    private R$layout() {
    }
}
