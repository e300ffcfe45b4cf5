/*
 * Small string helpers: reading one value from a JSON string, loading string resources (optionally
 * in a chosen locale), null and empty checks, joining arrays or lists, and removing newlines or
 * Unicode replacement characters. Failures are logged under a short tag and turned into a default
 * value or an empty string instead of being thrown.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StringUtils2 {
    private static final String tag = "u2";

    /**
     * The default comes back when the JSON fails to parse or the key is absent, since
     * JSONObject.get throws JSONException for a missing key.
     */
    public static Object getJsonValue(String json, String key, Object defaultValue) {
        try {
            // Returns the parsed value as it is stored, such as a String, number, Boolean, nested
            // JSONObject or JSONArray.
            return new JSONObject(json).get(key);
        } catch (JSONException e) {
            LogUtils2.error(tag, "getValueForJSONString " + e);
            return defaultValue;
        }
    }

    public static String getStringForLocale(Context context, Locale locale, int resId) {
        if (context == null || locale == null) {
            return "";
        }
        try {
            // The current configuration is copied so the context's own is not changed; the derived
            // context resolves resources in the given locale.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            Context createConfigurationContext = context.createConfigurationContext(configuration);
            return createConfigurationContext.getResources().getString(resId);
        } catch (Exception e) {
            LogUtils2.error(tag, "getStringForLocale: " + e);
            return "";
        }
    }

    public static String getStringRes(int resId) {
        try {
            // Uses the globally held application, so no caller context is needed; a missing
            // resource id is logged and gives an empty string.
            return AppContextHolder.getApplication().getResources().getString(resId);
        } catch (Exception e) {
            LogUtils2.error(tag, "getStringNeeded: " + e);
            return "";
        }
    }

    public static boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Every element, the last one included, is followed by ", ", so {"a","b"} gives "a, b, ". A
     * null or empty array gives null.
     */
    public static String joinArray(String[] strArr) {
        if (strArr != null && strArr.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (String str : strArr) {
                builder.append(str);
                builder.append(", ");
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * The separator goes only between elements, so [a, b] with "-" gives "a-b". Each element is
     * cast to String, so a non-String element throws ClassCastException, and a null element
     * appends "null".
     */
    public static String joinList(List list, String separator) {
        if (list != null && list.size() != 0) {
            StringBuilder builder = new StringBuilder();
            int index = 0;
            while (index < list.size()) {
                builder.append((String) list.get(index));
                if (index != list.size() - 1) {
                    builder.append(separator);
                }
                index++;
            }
            return builder.toString();
        }
        return null;
    }

    public static String removeNewlines(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // replaceAll treats "\\n" as a regex that matches a line feed; carriage returns are kept.
        return str.replaceAll("\\n", "");
    }

    public static String removeReplacementChars(String str) {
        StringBuilder builder = new StringBuilder();
        if (str != null && str.length() > 0) {
            for (int i = 0; i < str.length(); i++) {
                // 65533 is U+FFFD, the Unicode replacement character.
                if (str.charAt(i) != 65533) {
                    builder.append(str.charAt(i));
                }
            }
            str = builder.toString();
        }
        // Null or empty input is returned unchanged.
        return str;
    }

    public static String replaceString(String str, String target, String replacement) {
        // If any argument is null, str is returned untouched; otherwise each literal occurrence is
        // replaced, with no regex.
        return (str == null || target == null || replacement == null) ? str : str.replace(target, replacement);
    }
}
