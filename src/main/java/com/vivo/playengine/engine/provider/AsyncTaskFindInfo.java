package com.vivo.playengine.engine.provider;

import android.content.Context;
import android.net.Uri;

/**
 * The arguments of one asynchronous BaseProvider query.
 */
public class AsyncTaskFindInfo {
    public Context context;
    public Uri uri;
    public String[] projection;
    public String selection;
    public String[] selectionArgs;
    public String sortOrder;
}
