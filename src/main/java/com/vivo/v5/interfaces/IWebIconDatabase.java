/*
 * Declares the web view's database of page icons: opening and closing it at a path, clearing it,
 * and requesting icons by page URL. Found icons are delivered to an IconListener.
 */
package com.vivo.v5.interfaces;

import android.content.ContentResolver;
import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

/**
 * The web view's database of page icons.
 */
@Keep
public interface IWebIconDatabase {
    /** Told when a page's icon is found. */
    @Keep
    interface IconListener {
        void onReceivedIcon(String url, Bitmap icon);
    }

    @ReflectCall(minVersion = 0)
    void open(String path);

    @ReflectCall(minVersion = 0)
    void close();

    @ReflectCall(minVersion = 0)
    void removeAllIcons();

    @ReflectCall(minVersion = 0)
    void requestIconForPageUrl(String url, IconListener listener);

    /**
     * Requests icons for many pages at once, with where as the selection over the content
     * resolver.
     */
    @ReflectCall(minVersion = 0)
    void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener);

    /**
     * Retain and release go by page URL, so an icon can be retained and then released for the same
     * URL.
     */
    @ReflectCall(minVersion = 0)
    void retainIconForPageUrl(String url);

    @ReflectCall(minVersion = 0)
    void releaseIconForPageUrl(String url);
}
