/*
 * Deferred registration step that builds a per-app tag from the host package name and the caller's
 * key. It passes that tag, the callback, a literal 0 and the Handler to the owner's
 * handleDownloadCallback.
 */
package com.evmerel.appstore.sdk.download;

import android.os.Handler;

import com.evmerel.appstore.sdk.core.IDownloadCallback;

class DownloadCallbackRegistration implements Runnable
{
    DownloadCallbackRegistration(DownloadServerImpl server, String key,
                                 IDownloadCallback callback,
                                 Handler handler)
    {
        owner = server;
        this.key = key;
        this.callback = callback;
        this.handler = handler;
    }
    @Override
    public void run()
    {
        // For package com.example.app and key main, the tag is com.example.app_main_download_tag;
        // a null key appears as the text null.
        String path = owner.appContext.getPackageName() + "_"
                + key + "_download_tag";
        owner.handleDownloadCallback(path, callback, 0,handler);
    }

    final DownloadServerImpl owner;
    final String key;
    final IDownloadCallback callback;
    final Handler handler;
}
