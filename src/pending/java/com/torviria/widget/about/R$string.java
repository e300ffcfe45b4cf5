/*
 * Holds string resource IDs for the privacy update notice and the tag text.
 */
package com.torviria.widget.about;

public final class R$string {
    public static int about_privacy_update_notice = 2131755035;
    public static int about_tag_str = 2131755036;

    private R$string() {
    }
}
