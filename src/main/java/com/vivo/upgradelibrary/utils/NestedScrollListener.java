package com.vivo.upgradelibrary.utils;

/**
 * Hands a command's background result to the command on the handler's thread.
 */
public final class NestedScrollListener implements Runnable {
    private final ContentProviderAppStoreCommand<?> command;
    private final Object result;

    public NestedScrollListener(ContentProviderAppStoreCommand<?> command, Object result) {
        this.command = command;
        this.result = result;
    }

    @Override
    public void run() {
        command.onResult(result);
    }
}
