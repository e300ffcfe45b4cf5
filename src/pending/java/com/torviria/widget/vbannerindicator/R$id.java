/*
 * Holds two int constants; the private constructor prevents instances.
 */
package com.torviria.widget.vbannerindicator;

public final class R$id {
    public static int INNER = 2131296272;

    public static int OUTER = 2131296282;

    private R$id() {
    }
}
