/*
 * Holds two int constants with consecutive values; the private constructor prevents instances.
 */
package com.torviria.widget.vbottomtools;

public final class R$string {
    public static int torviria_bottomtools_publish_comment = 2131755723;

    public static int torviria_bottomtools_send = 2131755724;

    private R$string() {
    }
}
