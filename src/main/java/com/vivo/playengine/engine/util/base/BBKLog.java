/*
 * Each level method adds the "PlayEngine." prefix to the tag and hands android.util.Log the
 * formatted message along with the trailing Throwable, if there is one. format() still uses every
 * argument, that Throwable included, for any "{}" marks left, so an exception can show up both
 * inline and as a stack.
 */
package com.vivo.playengine.engine.util.base;

import android.util.Log;

/**
 * The player engine's log: each message may hold "{}" marks that take the arguments in order; a
 * Throwable given as the last argument is logged with its stack.
 */
public class BBKLog {
    private static final String PREFIX = "PlayEngine.";

    public static void d(String tag, String msg, Object... args) {
        Log.d(PREFIX + tag, format(msg, args), throwable(args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(PREFIX + tag, format(msg, args), throwable(args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(PREFIX + tag, format(msg, args), throwable(args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(PREFIX + tag, format(msg, args), throwable(args));
    }

    public static void printStackTrace(Throwable e) {
        Log.w(PREFIX + "Exception", e);
    }

    /**
     * Returns null when the last argument is not a Throwable, so Log gets no stack.
     */
    private static Throwable throwable(Object[] args) {
        return args != null && args.length > 0 && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
    }

    private static String format(String msg, Object[] args) {
        if (msg == null || args == null || args.length == 0) {
            // With no arguments the message is logged as written, "{}" marks and all; a null
            // message becomes "null".
            return String.valueOf(msg);
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            // Marks with no argument stay as they are, and arguments with no mark are dropped. For
            // example, "a {} b {}" with [1] gives "a 1 b {}", and "a {} b" with [1, 2] gives "a 1
            // b".
            int at = msg.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(msg, from, at).append(arg);
            from = at + 2;
        }
        return sb.append(msg.substring(from)).toString();
    }
}
