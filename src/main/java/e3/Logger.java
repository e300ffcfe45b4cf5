/*
 * Gives static log calls under the names these callers use, each passing its tag, message and any
 * arguments straight on to log.Logger. Some names lead to the same call: i and info both use
 * log.Logger.i, and error and logError both use log.Logger.e. The class cannot be instantiated.
 */
package e3;

/**
 * The log under the name these callers import: the same log as log.Logger.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, Object msg) {
        log.Logger.d(tag, msg);
    }

    public static void i(String tag, Object msg) {
        log.Logger.i(tag, msg);
    }

    public static void info(String tag, Object msg) {
        log.Logger.i(tag, msg);
    }

    public static void infoFormat(String tag, String format, Object... args) {
        log.Logger.i(tag, format, args);
    }

    public static void warn(String tag, Object msg) {
        log.Logger.w(tag, msg);
    }

    public static void e(String tag, Object msg, Object... args) {
        log.Logger.e(tag, msg, args);
    }

    public static void error(String tag, Object msg) {
        log.Logger.e(tag, msg);
    }

    public static void logError(String tag, Object msg) {
        log.Logger.e(tag, msg);
    }

    public static void logException(Throwable t) {
        log.Logger.logException(t);
    }
}
