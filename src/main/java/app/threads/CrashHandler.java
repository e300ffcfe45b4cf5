/*
 * A singleton uncaught-exception handler that logs the crashing thread's name and throwable, then
 * passes the same thread and throwable to the JVM-wide default handler when one is set.
 */
package app.threads;

import log.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * The holder class creates the instance on the first getInstance call, and class
     * initialization makes this thread safe.
     */
    private abstract static class SingletonHolder {
        private static final CrashHandler instance = new CrashHandler();
    }

    private CrashHandler() { }

    public static CrashHandler getInstance() {
        return SingletonHolder.instance;
    }

    private void logCrash(Throwable ex) {
        if (ex == null) {
            return;
        }
        Logger.error("CrashHandler", "thread: " + Thread.currentThread().getName() + " crashed!!!", ex);
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        logCrash(ex);
        Thread.UncaughtExceptionHandler nextHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (nextHandler != null) {
            nextHandler.uncaughtException(t, ex);
        }
    }
}
