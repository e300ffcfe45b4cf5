/*
 * Shared authority, base content URI and row-id column name that the provider's table contract
 * classes extend.
 */
package com.vivo.magazine.classloader.provider;

import android.net.Uri;

public class BaseEntry {
    public static final String CONTENT_AUTHORTY = "com.vivo.keyguard.model.provider.MagazineProvider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.vivo.keyguard.model.provider.MagazineProvider");
    public static final String ID = "_id";
}
