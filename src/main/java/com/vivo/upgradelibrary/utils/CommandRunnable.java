/*
 * Calls the command's doInBackground on the pool thread running this task, then posts a
 * NestedScrollListener made from the command and its result to the shared handler, so that step
 * runs on the handler's looper. Any exception is logged and nothing is posted.
 */
package com.vivo.upgradelibrary.utils;

import com.vivo.upgradelibrary.common.log.Log2;

public final class CommandRunnable implements Runnable {
    public final ContentProviderAppStoreCommand command;

    public CommandRunnable(ContentProviderAppStoreCommand contentProviderAppStoreCommand) {
        this.command = contentProviderAppStoreCommand;
    }

    @Override
    public final void run() {
        try {
            ContentProviderAppStoreCommand contentProviderAppStoreCommand = this.command;
            NestedScrollListener nestedScrollListener = new NestedScrollListener(contentProviderAppStoreCommand, contentProviderAppStoreCommand.doInBackground());
            ContentProviderAppStoreCommand.handler.post(nestedScrollListener);
        } catch (Exception e) {
            Log2.error(ContentProviderAppStoreCommand.TAG, "appStore message=Exception:" + e);
        }
    }
}
