package com.vivo.analytics.internal.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class NamedHandler<T> extends Handler {
    private static final String TAG = "NamedHandler";
    private final ThreadTimer timer = new ThreadTimer();

    protected boolean isReady() {
        return true;
    }

    protected abstract String getName();

    public NamedHandler() {
    }

    public NamedHandler(Looper looper) {
        super(looper);
    }

    protected abstract boolean onMessage(int what, T data);

    @Override
    public final void handleMessage(Message msg) {
        // timer.restart passes an empty name, so the handler thread is never renamed; getName and
        // isReady are passed to stop, which ignores them.
        super.handleMessage(msg);
        timer.restart();
        onMessage(msg.what, (T) msg.obj);
        timer.stop(msg.what, getName(), isReady());
        // Its result is discarded, so this call has no effect.
        Thread.currentThread().getName();
    }
}
