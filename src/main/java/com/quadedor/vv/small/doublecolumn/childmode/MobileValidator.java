package com.quadedor.vv.small.doublecolumn.childmode;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks the mobile number typed on the child-mode mobile page: eleven digits starting with 1 and a
 * second digit of 3 to 9, the spaces the input field formats in left aside.
 */
public final class MobileValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private MobileValidator() {
    }

    public static boolean isValidMobile(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        return MOBILE.matcher(content.replaceAll("\\s", "")).matches();
    }
}
