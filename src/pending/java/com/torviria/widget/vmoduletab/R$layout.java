/*
 * Layout resource ID for the module tab container, one static field.
 */
package com.torviria.widget.vmoduletab;

public final class R$layout {
    public static int torviria_moduletab_container = 2131493428;

    private R$layout() {
    }
}
