package security.util;

/**
 * The crypto entries' error log; hands on to SecurityLog.
 */
public class LogUtils {
    public static void error(String tag, String message, Throwable e) {
        SecurityLog.logErrorWithCause(tag, message, e);
    }
}
