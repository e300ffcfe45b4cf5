/*
 * Unchecked exception that gathers the IOExceptions from repeated connect attempts. The first
 * failure is the cause, and each later one is passed to ExceptionUtils.addSuppressed with it,
 * while lastException tracks the newest.
 */
package com.vivo.network.okhttp3.internal.connection;

import java.io.IOException;

import util.ExceptionUtils;

public final class RouteException extends RuntimeException {
    private IOException firstException;
    private IOException lastException;

    /**
     * Both fields start as the same exception, so one failure is both first and last.
     */
    public RouteException(IOException e) {
        super(e);
        this.firstException = e;
        this.lastException = e;
    }

    public void addConnectException(IOException e) {
        // Attaches the later failure to the first one
        ExceptionUtils.addSuppressed(this.firstException, e);
        // After this call getLastConnectException returns the newest failure, while
        // getFirstConnectException keeps returning the one from the constructor.
        this.lastException = e;
    }

    public IOException getFirstConnectException() {
        return this.firstException;
    }

    public IOException getLastConnectException() {
        return this.lastException;
    }
}
