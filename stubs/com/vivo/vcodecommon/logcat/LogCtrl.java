/*
 * Stand-in for the phone maker's analytics SDK common library (com.vivo.vcodecommon), which the
 * first commit lacks wholly: whether the SDK's debug log is on (Android's log level for its tag).
 */
package com.vivo.vcodecommon.logcat;

import android.util.Log;

public final class LogCtrl {
    private LogCtrl() {
    }

    public static boolean isLogEnabled() {
        return Log.isLoggable("VCode", Log.DEBUG);
    }
}
