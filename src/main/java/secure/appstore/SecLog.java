package secure.appstore;

import android.util.Log;

/**
 * 简单的分级日志门面。
 *
 * 仅在 enabled 为 true 时输出，tag 统一加 "SecAppStore." 前缀。
 */
abstract class SecLog {
    /**
     * Off by default, so nothing is logged until a caller sets enabled to true.
     */
    static boolean enabled = false;

    static void info(String tag, String msg) {
        if (enabled) Log.i("SecAppStore." + tag, msg);
    }

    static void error(String tag, String msg, Throwable t) {
        if (enabled) Log.e("SecAppStore." + tag, msg, t);
    }
}
