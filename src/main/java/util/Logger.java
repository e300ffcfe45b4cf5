/*
 * Thin wrapper over android.util.Log that prefixes each tag with "_V_FRE_", the module id and an
 * underscore, so tag "FileUtils" becomes "_V_FRE_10045_FileUtils"; every method returns Log's
 * result.
 */
package util;

import android.util.Log;

public abstract class Logger {

    /**
     * Read once when the class loads; later changes to the log level of "_V_FRE" do not update it.
     */
    public static boolean isDebug = Log.isLoggable("_V_FRE", Log.DEBUG);

    private static String buildTag(String tag) {
        return "_V_FRE_" + ModuleId.getModuleId() + "_" + tag;
    }

    public static int verbose(String tag, String msg) {
        return Log.v(buildTag(tag), msg);
    }

    public static int debug(String tag, String msg) {
        return Log.d(buildTag(tag), msg);
    }

    public static int info(String tag, String msg) {
        return Log.i(buildTag(tag), msg);
    }


    public static int warn(String tag, String msg) {
        return Log.w(buildTag(tag), msg);
    }

    public static int error(String tag, String msg) {
        return Log.e(buildTag(tag), msg);
    }

    public static int errorWithThrowable(String tag, String msg, Throwable e) {
        return Log.e(buildTag(tag), msg, e);
    }

    /** Logs msg with the stack of e, where a caller wants to see who called it. */
    public static int trace(String tag, String msg, Throwable e) {
        return Log.w(buildTag(tag), msg, e);
    }
}
