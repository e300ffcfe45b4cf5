package u9;

/**
 * The log under the name these callers import: the same log as log.Logger.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, Object msg) {
        log.Logger.d(tag, msg);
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

    public static void warn(String tag, Object msg) {
        log.Logger.w(tag, msg);
    }

    public static void error(String tag, Object msg) {
        log.Logger.e(tag, msg);
    }
}
