/*
 * Holds one int constant; the private constructor prevents instances.
 */
package com.torviria.widget.vclickdrawable;

public final class R$attr {
    public static int click_color = 2130968891;

    private R$attr() {
    }
}
