/*
 * Base for commands whose doInBackground runs off the caller's thread through execute.
 */
package com.vivo.upgradelibrary.utils;

import android.os.Handler;
import android.os.Looper;

public abstract class ContentProviderAppStoreCommand<T> {
    public static final String TAG = "ContentProviderAppStoreCommand";
    /**
     * Bound to the looper of the thread that first initializes this class, and every command posts
     * its result step there.
     */
    protected static final Handler handler = new Handler(Looper.myLooper());

    protected abstract Boolean doInBackground();
    protected void onResult(Object result) {
    }

    public final void execute() {
        ThreadPool.getExecutor().execute(new CommandRunnable(this));
    }
}
