/*
 * Lazily creates one process-wide DeepLinkRouter subclass that routes URIs exactly like its
 * parent. RouterDispatcher registers this instance as the last interceptor in its chain.
 */
package com.quadedor.vv.baselibrary.router;

import android.content.Context;
import android.net.Uri;

/**
 * 内部模块间跳转
 */

public class AppRouter extends DeepLinkRouter {
    /**
     * volatile makes a thread that skips the lock see a fully constructed instance, which
     * double-checked locking depends on.
     */
    private static volatile AppRouter instance;

    private AppRouter() {
        super();
    }

    public static AppRouter getInstance() {
        if (instance == null) {
            synchronized (AppRouter.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new AppRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Marked final so that no subclass can change the routing; the method only delegates to the
     * parent.
     */
    @Override
    public final boolean handleUri(Context context, Uri uri, Object extras) {
        return super.handleUri(context, uri, extras);
    }
}
