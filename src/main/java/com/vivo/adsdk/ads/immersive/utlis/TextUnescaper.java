package com.vivo.adsdk.ads.immersive.utlis;

import android.text.Html;

/**
 * Turns the HTML escapes in an ad's text from the server (&amp;amp;, &amp;quot;, &amp;#39; ...) back
 * into plain characters.
 */
public class TextUnescaper {
    public static String unescape(String text) {
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
    }
}
