/*
 * Holds two int constants with consecutive values; the private constructor prevents instances.
 */
package com.torviria.widget.vclickdrawable;

public final class R$dimen {
    public static int torviria_vclickdrawable_bluetooth_radius = 2131166977;

    public static int torviria_vclickdrawable_radius = 2131166978;

    private R$dimen() {
    }
}
