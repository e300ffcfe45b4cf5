package com.vivo.base_library.task;

import android.content.Context;

/**
 * A unit of work that a {@link TaskGroup} holds; cancelling it marks it so the work stops at its next
 * check.
 */
public abstract class BaseTask {
    protected Context mContext;
    private volatile boolean mCancelled;

    public BaseTask(Context context) {
        mContext = context;
    }

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public abstract void execute();
}
