/*
 * Null-tolerant helpers for text and boxed values: emptiness and equality checks, a text view's
 * layout direction, finding the first decimal number in text, and unboxing an Object with a
 * fallback.
 */
package com.torviria.core.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VStringUtils {
    /**
     * Digits with an optional fractional part and no sign, so "-3.5" matches as "3.5" and "1."
     * matches only "1".
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean equalNoNull(CharSequence a, CharSequence b) {
        // Unlike TextUtils.equals, two nulls count as unequal here.
        return a != null && b != null && TextUtils.equals(a, b);
    }

    public static String getObjectSimpleName(Object o) {
        return o == null ? "null" : o.getClass().getSimpleName();
    }

    public static boolean isTextRtl(TextView textView) {
        // Reads the view's resolved layout direction, not the direction of the text it shows.
        return textView != null && textView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean hasNumber(CharSequence s) {
        return s != null && NUMBER.matcher(s).find();
    }

    public static String getFirstNumber(CharSequence s) {
        if (s == null) {
            return "";
        }
        Matcher m = NUMBER.matcher(s);
        // "v2.10 build 7" gives "2.10"; text with no digits gives an empty string.
        return m.find() ? m.group() : "";
    }

    /** The first number of the text with the percent sign that follows it, if any. */
    public static String getFirstNumberPercentNumberString(CharSequence s) {
        if (s == null) {
            return "";
        }
        // "up 12.5% today" gives "12.5%", and "12 items" gives "12" with no sign.
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?%?").matcher(s);
        return m.find() ? m.group() : "";
    }

    public static boolean safeUnbox(Boolean b) {
        return b != null && b;
    }

    public static boolean safeUnboxBoolean(Object o, boolean def) {
        // Only a Boolean is unboxed; anything else, null included, gives def.
        return o instanceof Boolean ? (Boolean) o : def;
    }

    public static float safeUnboxFloat(Object o, float def) {
        return o instanceof Number ? ((Number) o).floatValue() : def;
    }

    public static int safeUnboxInteger(Object o, int def) {
        // Any Number is accepted and narrowed, so a Double 2.9 gives 2 and a Long keeps only its
        // low 32 bits.
        return o instanceof Number ? ((Number) o).intValue() : def;
    }
}
