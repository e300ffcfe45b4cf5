package com.vivo.base_library.utils;

import android.content.Context;
import android.os.LocaleList;

/**
 * Tells whether the app's own fixed share-target labels fit the context's language: they are written for
 * Chinese, so they are used only when the context's first locale is Chinese; elsewhere the system's labels stay.
 */
public class LocalizedLabelChecker {
    private final Context context;

    public LocalizedLabelChecker(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        return !locales.isEmpty() && "zh".equals(locales.get(0).getLanguage());
    }
}
