/*
 * Returns the position of the last marker character and the text after it, or null when the input
 * is null, empty or has no marker.
 */
package com.vivo.base_library.utils;

import android.text.TextUtils;

public abstract class SourceParser {

    public static class ParseResult {
        public int index;
        public String value;
    }

    public static ParseResult parseSource(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // the copyright sign takes precedence over '@'
        int copyrightIdx = str.lastIndexOf(169);
        // Any character 169 wins even when an '@' follows it: "x©y@z" gives index 1 and value
        // "y@z".
        if (copyrightIdx != -1) {
            ParseResult result = new ParseResult();
            result.value = str.substring(copyrightIdx + 1, str.length());
            result.index = copyrightIdx;
            return result;
        }
        int atIdx = str.lastIndexOf('@');
        if (atIdx == -1) {
            return null;
        }
        ParseResult result2 = new ParseResult();
        // Example: "photo@Studio" gives index 5 and value "Studio"; "photo@" gives an empty value.
        result2.value = str.substring(atIdx + 1, str.length());
        result2.index = atIdx;
        return result2;
    }
}
