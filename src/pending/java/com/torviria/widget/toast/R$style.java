/*
 * Ids for the toast animation style and its rom16_0 variant.
 */
package com.torviria.widget.toast;

public final class R$style {
    private R$style() {}

    public static int VToastAnimation = 0x7f1103c7;

    public static int VToastAnimation_Rom16_0 = 0x7f1103c8;
}
