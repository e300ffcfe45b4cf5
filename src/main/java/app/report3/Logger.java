/*
 * Thin wrappers over android.util.Log that prefix each tag and return Log's own result.
 */
package app.report3;

import android.util.Log;

public abstract class Logger {
    public static int debug(String str, String str2) {
        return Log.d(buildTag(str), str2);
    }

    public static int error(String str, String str2) {
        return Log.e(buildTag(str), str2);
    }

    private static String buildTag(String str) {
        // For example a tag of PackageUtil becomes _V_PackageUtil.
        return "_V_" + str;
    }
}
