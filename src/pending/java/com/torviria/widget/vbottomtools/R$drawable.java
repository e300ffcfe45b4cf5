/*
 * Holds three int constants with consecutive values; the private constructor prevents instances.
 */
package com.torviria.widget.vbottomtools;

public final class R$drawable {
    public static int torviria_bottomtools_icon_message = 2131232199;

    public static int torviria_bottomtools_icon_share = 2131232200;

    public static int torviria_bottomtools_text_bg = 2131232201;

    private R$drawable() {
    }
}
