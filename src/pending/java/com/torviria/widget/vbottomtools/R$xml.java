/*
 * Holds one int constant; the private constructor prevents instances.
 */
package com.torviria.widget.vbottomtools;

public final class R$xml {
    public static int torviria_bottomtools_badgedrawable = 2131951630;

    private R$xml() {
    }
}
