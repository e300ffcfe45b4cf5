package com.vivo.base_library.utils;

/**
 * Ends the app's process on purpose (after an update, or when a one-job process is done), saying
 * why in the log first.
 */
public final class ProcessExitUtils {
    private ProcessExitUtils() {
    }

    public static void exitProcess(int status, String reason) {
        LogUtils2.warn("ProcessExitUtils", "exit process " + android.os.Process.myPid() + ": " + reason);
        System.exit(status);
    }
}
