/*
 * Holds one int constant as a public static field; the private constructor prevents instances.
 */
package com.torviria.widget.vbottomtools;

public final class R$attr {
    public static int bottomtoolspadding = 2130968773;

    private R$attr() {
    }
}
