package com.quadedor.vv.export.utils;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * The module's crash handler: logs a thread's crash once and hands it on to the handler that stood
 * before it. Its PreHandler runs ahead of the platform's own pre-handler, so a crash is logged even
 * when the host later replaces the default handler.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();

    public Thread.UncaughtExceptionHandler defaultHandler;

    private Throwable lastLogged;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    synchronized void log(Thread thread, Throwable e) {
        if (e == lastLogged) {
            return;
        }
        lastLogged = e;
        VideoLog.errorWithThrowable("CrashHandler", "thread " + (thread == null ? "" : thread.getName()) + " crashed", e);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        log(thread, e);
        Thread.UncaughtExceptionHandler handler = defaultHandler;
        if (handler != null) {
            handler.uncaughtException(thread, e);
        }
    }

    public static final class PreHandler implements Thread.UncaughtExceptionHandler {
        private final CrashHandler crashHandler;
        private final Thread.UncaughtExceptionHandler previous;

        public PreHandler(CrashHandler crashHandler, Thread.UncaughtExceptionHandler previous) {
            this.crashHandler = crashHandler;
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            crashHandler.log(thread, e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        }
    }
}
