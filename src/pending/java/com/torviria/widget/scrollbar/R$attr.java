/*
 * Holds integer identifiers for the two theme attributes of this package.
 */
package com.torviria.widget.scrollbar;

public final class R$attr {
    public static int vIntentStyle = 2130970465;
    public static int vIsGridIndent = 2130970475;
    private R$attr() {}
}
