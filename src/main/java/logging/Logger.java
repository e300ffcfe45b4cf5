/*
 * Each method is a one-line forward to log.Logger, so formatting, the stack-trace argument and the
 * log levels all follow that class, and no state is kept here. trace logs at debug level under the
 * tag "Trace". The tagless logError(String) logs at error level under "Logger".
 */
package logging;

/**
 * The log of the data and view helpers: the same log as log.Logger, under the names these callers use.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, Object msg, Object... args) {
        log.Logger.d(tag, msg, args);
    }

    public static void debug(String tag, Object msg, Object... args) {
        log.Logger.d(tag, msg, args);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        log.Logger.d(tag, format, args);
    }

    public static void logDebug(String tag, Object msg, Object... args) {
        log.Logger.d(tag, msg, args);
    }

    public static void trace(Object msg) {
        // No arguments are passed, so text returns the message as it is, even when it contains %.
        log.Logger.d("Trace", msg);
    }

    public static void i(String tag, Object msg, Object... args) {
        log.Logger.i(tag, msg, args);
    }

    public static void info(String tag, Object msg, Object... args) {
        log.Logger.i(tag, msg, args);
    }

    public static void infoFormat(String tag, String format, Object... args) {
        log.Logger.i(tag, format, args);
    }

    public static void log(String tag, Object msg, Object... args) {
        log.Logger.i(tag, msg, args);
    }

    public static void warn(String tag, Object msg, Object... args) {
        log.Logger.w(tag, msg, args);
    }

    public static void e(String tag, Object msg, Object... args) {
        log.Logger.e(tag, msg, args);
    }

    public static void error(String tag, Object msg, Object... args) {
        log.Logger.e(tag, msg, args);
    }

    public static void error(Throwable t) {
        log.Logger.logException(t);
    }

    public static void exception(String tag, Throwable t) {
        // The message is the throwable's string form. Because t is also the last argument, text
        // leaves it out of the message and thrown attaches it as the stack trace.
        log.Logger.e(tag, String.valueOf(t), t);
    }

    public static void logError(String tag, Object msg, Object... args) {
        log.Logger.e(tag, msg, args);
    }

    /**
     * A null msg is logged as "null".
     */
    public static void logError(String msg) {
        log.Logger.e("Logger", msg);
    }

    public static void logError(Throwable t) {
        log.Logger.logException(t);
    }

    public static void logException(Throwable t) {
        log.Logger.logException(t);
    }

    public static void printStackTrace(Throwable t) {
        log.Logger.logException(t);
    }
}
