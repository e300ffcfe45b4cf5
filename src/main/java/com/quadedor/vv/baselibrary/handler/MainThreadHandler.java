package com.quadedor.vv.baselibrary.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler，用于在非主线程中快速切换到主线程执行任务。
 * <p>
 * 继承自 {@link Handler}，内部使用主线程的 {@link Looper} 构造，
 * 所有 通过此 Handler 发送的 Runnable / Message 都会在主线程中执行。
 */
public final class MainThreadHandler extends Handler {
    /**
     * Binding to the main Looper at construction means callbacks always run on the UI thread,
     * whichever thread creates the handler.
     */
    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    private static volatile MainThreadHandler sInstance;

    /** One shared handler for the callers that post to the main thread without keeping their own. */
    public static MainThreadHandler getInstance() {
        if (sInstance == null) {
            synchronized (MainThreadHandler.class) {
                if (sInstance == null) {
                    sInstance = new MainThreadHandler();
                }
            }
        }
        return sInstance;
    }
}
