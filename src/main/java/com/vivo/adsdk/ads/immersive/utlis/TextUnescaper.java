package com.vivo.adsdk.ads.immersive.utlis;

import android.text.Html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the HTML escapes in an ad's text from the server (&amp;amp;, &amp;quot;, &amp;#39; ...) back
 * into plain characters.
 */
public class TextUnescaper {
    private static final Pattern ENTITY = Pattern.compile("&#?[A-Za-z0-9]+;");
    public static String unescape(String text) {
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        Matcher m = ENTITY.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(
                    Html.fromHtml(m.group(), Html.FROM_HTML_MODE_LEGACY).toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
