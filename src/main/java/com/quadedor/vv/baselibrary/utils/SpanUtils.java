/*
 * Colors the tail of one specific load-failure message. Only a string equal to that resource gets
 * a span; any other string, including an empty one, returns null.
 */
package com.quadedor.vv.baselibrary.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.quadedor.vv.export.R;

public abstract class SpanUtils {
    public static SpannableString buildHighlight(String str) {
        if (TextUtils.isEmpty(str) || !TextUtils.equals(str, ResourceUtils.getString(R.string.vv_base_load_fail_new))) {
            return null;
        }
        SpannableString spannableString = new SpannableString(str);
        // The span runs from just after the last middle dot to the end: "Failed·Retry" colors
        // "Retry" from index 7 to 12, and with no dot, lastIndexOf gives -1 and the whole string
        // is colored.
        int lastIndexOf = str.lastIndexOf("·", str.length());
        int length = str.length();
        spannableString.setSpan(new ForegroundColorSpan(ThemeShapeUtils.getSystemColor(ThemeShapeUtils.getThemeBlueColor(), false)), lastIndexOf + 1, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }
}
