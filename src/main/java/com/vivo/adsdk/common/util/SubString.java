/*
 * Cuts a string to a width budget in which wide characters count 1 and others count 0.5.
 * getSubString weighs each char by its UTF-8 byte count, while length() weighs it by whether the
 * code is below 0x80 and rounds the total up. getSubString uses length() only to skip the loop
 * when the whole string already fits.
 */
package com.vivo.adsdk.common.util;

import android.text.TextUtils;

public class SubString {

    private static final String ENCODE = "UTF-8";

    /**
     * Returns "" for empty input or for a limit below 1. Example: "ab中c" with limit 2 gives length
     * 3, so the loop runs with counts 0.5, 1.0, 2.0, 2.5 and returns "ab中".
     */
    public static String getSubString(String str, int limit) {
        try {
            if (!TextUtils.isEmpty(str)) {
                if (limit >= 1) {
                    if (limit > length(str)) {
                        return str;
                    }
                    double count = 0.0;
                    StringBuffer temp = new StringBuffer();

                    char[] c = str.toCharArray();

                    for (char cc : c) {

                        String tempStr = String.valueOf(cc);

                        byte[] utf = tempStr.getBytes(ENCODE);

                        double len = 0.5;

                        // count += 中文字符+1，其他字符+0.5
                        if (utf.length == 3) {
                            // Chars from U+0800 up, such as CJK, take three UTF-8 bytes; two-byte
                            // chars such as accented Latin count 0.5 here but 1 in length().
                            len = 1.0;
                        } else {
                            len = 0.5;
                        }

                        count = count + len;
                        if (count <= limit) {
                            temp.append(cc);
                        } else {
                            return temp.toString();
                        }
                    }

                    return temp.toString();
                }
                return "";
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            // On an encoding failure the string is cut by plain char count instead.
            return str.length() > limit ? str.substring(0, limit) : str;
        }
    }

    private static boolean isLetter(char ch) {
        return (ch / 0x80) == 0;
    }

    public static double length(String str) {

        if (str == null) {
            return 0;
        }

        char[] ch = str.toCharArray();

        double count = 0.0;

        for (char c : ch) {
            double len = 0.5;
            len = isLetter(c) ? 0.5 : 1;
            count = count + len;
        }

        // The total is rounded up; for example "abc" gives 1.5 and returns 2.
        return Math.ceil(count);
    }

}
