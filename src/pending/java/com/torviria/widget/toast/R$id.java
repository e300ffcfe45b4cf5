/*
 * Ids for the toast layout's views: icon, main text, root, secondary text and text container.
 */
package com.torviria.widget.toast;

public final class R$id {
    private R$id() {}

    public static int app_icon = 0x7f090118;

    public static int main_text = 0x7f090713;

    public static int root_view = 0x7f090942;

    public static int secondary_text = 0x7f09099c;

    public static int toast_text_container = 0x7f090b1b;
}
