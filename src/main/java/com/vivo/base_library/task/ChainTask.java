package com.vivo.base_library.task;

import android.content.Context;

/**
 * A task of a chain: when its work is done it calls executeNext, which starts the task linked after
 * it, unless this one was cancelled.
 */
public abstract class ChainTask extends BaseTask {
    private volatile ChainTask mNextTask;

    public ChainTask(Context context) {
        super(context);
    }

    public void setNextTask(ChainTask nextTask) {
        mNextTask = nextTask;
    }

    public abstract void execute();

    protected void executeNext() {
        ChainTask next = mNextTask;
        if (next != null && !isCancelled() && !next.isCancelled()) {
            next.execute();
        }
    }
}
