/*
 * Every level method builds its message through text, picks the stack trace through thrown, and
 * hands both to the matching android.util.Log call. The many aliases (debug, logDebug, info,
 * infoWithArgs, logInfo, log, logFormat, printf, warn, error, logError) forward to d, i, w or e.
 * logMessage and the Throwable-only overloads log under the tag "Logger".
 */
package log;

import android.util.Log;

/**
 * The app's log: each call writes a tag and a message to android.util.Log. A message with
 * arguments is formatted when it holds a format specifier, else the arguments are appended to it;
 * a Throwable given last is logged with its stack trace.
 */
public final class Logger {

    private Logger() {
    }

    public static String text(Object msg, Object... args) {
        String text = String.valueOf(msg);
        if (args == null || args.length == 0) {
            return text;
        }
        // Formatting is tried only when a % is present, and a mismatched pattern throws into the
        // catch below. String.format ignores surplus arguments, so text("failed %s", "x", ex)
        // gives "failed x", while text("count ", 5) gives "count 5".
        if (text.contains("%")) {
            try {
                return String.format(text, args);
            } catch (RuntimeException ignored) {
                // not a format: the arguments are appended below
            }
        }
        StringBuilder builder = new StringBuilder(text);
        for (Object arg : args) {
            // Throwables are left out of the message because thrown hands the last one to Log as
            // the stack trace. Appended arguments get no separator between them.
            if (!(arg instanceof Throwable)) {
                builder.append(arg);
            }
        }
        return builder.toString();
    }

    public static Throwable thrown(Object... args) {
        // Only the last argument counts. The result is null when that argument is not a Throwable,
        // which Log takes as no stack trace.
        return args != null && args.length > 0 && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
    }

    public static void d(String tag, Object msg, Object... args) {
        Log.d(tag, text(msg, args), thrown(args));
    }

    public static void debug(String tag, Object msg, Object... args) {
        d(tag, msg, args);
    }

    public static void logDebug(String tag, Object msg, Object... args) {
        d(tag, msg, args);
    }

    public static void v(String tag, Object msg, Object... args) {
        Log.v(tag, text(msg, args), thrown(args));
    }

    public static void i(String tag, Object msg, Object... args) {
        Log.i(tag, text(msg, args), thrown(args));
    }

    public static void info(String tag, Object msg, Object... args) {
        i(tag, msg, args);
    }

    public static void infoWithArgs(String tag, Object msg, Object... args) {
        i(tag, msg, args);
    }

    public static void logInfo(String tag, Object msg, Object... args) {
        i(tag, msg, args);
    }

    public static void log(String tag, Object msg, Object... args) {
        i(tag, msg, args);
    }

    public static void logFormat(String tag, String format, Object... args) {
        i(tag, format, args);
    }

    public static void printf(String tag, String format, Object... args) {
        i(tag, format, args);
    }

    /**
     * This bypasses text and thrown, so a null message is logged as "null".
     */
    public static void logMessage(String msg) {
        Log.i("Logger", String.valueOf(msg));
    }

    public static void w(String tag, Object msg, Object... args) {
        Log.w(tag, text(msg, args), thrown(args));
    }

    public static void warn(String tag, Object msg, Object... args) {
        w(tag, msg, args);
    }

    public static void e(String tag, Object msg, Object... args) {
        Log.e(tag, text(msg, args), thrown(args));
    }

    public static void e(Throwable t) {
        logException(t);
    }

    public static void error(String tag, Object msg, Object... args) {
        e(tag, msg, args);
    }

    public static void error(Throwable t) {
        logException(t);
    }

    public static void logError(String tag, Object msg, Object... args) {
        e(tag, msg, args);
    }

    public static void logException(Throwable t) {
        Log.e("Logger", String.valueOf(t), t);
    }
}
