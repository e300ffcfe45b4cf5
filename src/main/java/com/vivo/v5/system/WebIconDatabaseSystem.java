package com.vivo.v5.system;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import com.vivo.v5.interfaces.IWebIconDatabase;

/**
 * The page icon database when the kernel is not in use: the platform's android.webkit
 * WebIconDatabase, whose calls the platform web view answers (or ignores) itself.
 */
@SuppressWarnings("deprecation")
public final class WebIconDatabaseSystem implements IWebIconDatabase {
    private static WebIconDatabaseSystem sInstance;

    private WebIconDatabaseSystem() {
    }

    public static synchronized WebIconDatabaseSystem getInstance() {
        if (sInstance == null) {
            sInstance = new WebIconDatabaseSystem();
        }
        return sInstance;
    }

    @Override
    public void open(String path) {
        WebIconDatabase.getInstance().open(path);
    }

    @Override
    public void close() {
        WebIconDatabase.getInstance().close();
    }

    @Override
    public void removeAllIcons() {
        WebIconDatabase.getInstance().removeAllIcons();
    }

    @Override
    public void requestIconForPageUrl(String url, final IconListener listener) {
        WebIconDatabase.getInstance().requestIconForPageUrl(url,
                (iconUrl, icon) -> listener.onReceivedIcon(iconUrl, icon));
    }

    @Override
    public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {
        // The platform database keeps no bulk request open to apps.
    }

    @Override
    public void retainIconForPageUrl(String url) {
        WebIconDatabase.getInstance().retainIconForPageUrl(url);
    }

    @Override
    public void releaseIconForPageUrl(String url) {
        WebIconDatabase.getInstance().releaseIconForPageUrl(url);
    }
}
