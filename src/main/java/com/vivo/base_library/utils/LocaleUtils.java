/*
 * Reads the language code of the locale in the held context's configuration and checks it for
 * Chinese; a null context, resources or locale makes getLanguage return null and isChinese return
 * false.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {
    private Context context;

    public LocaleUtils(Context context){
        this.context = context;
    }

    public String getLanguage() {
        if(context != null && context.getResources() != null){
            Locale cl = context.getResources().getConfiguration().locale;
            if(cl != null){
                return  cl.getLanguage();
            }
        }

        return null;
    }

    public boolean isChinese() {
        return isLanguageMatch("zh");
    }

    /**
     * Exact, case-sensitive match on the language code; an empty current language never matches.
     */
    private boolean isLanguageMatch(String language) {
        String curLanguage = getLanguage();
        if (TextUtils.isEmpty(curLanguage)) {
            return false;
        }
        if (!TextUtils.isEmpty(language) && language.equals(curLanguage)) {
            return true;
        }
        return false;
    }
}
