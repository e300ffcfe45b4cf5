/*
 * Stand-in for the phone maker's analytics SDK common library (com.vivo.vcodecommon), which the
 * first commit lacks wholly: the link that shows each event's status on a PC debugging tool.
 * No such tool connects to this machine, so the link is never up and a status only goes to the log.
 */
package com.vivo.vcodecommon;

import android.util.Log;

import java.util.List;

public final class PCConnUtil {
    private static final String TAG = RuleUtil.genTag("PCConnUtil");

    private PCConnUtil() {
    }

    public static boolean isConnection() {
        return false;
    }

    public static void eventReport(String rid, int status, String desc) {
        if (isConnection()) {
            Log.d(TAG, "event " + rid + " status " + status + (desc != null ? ": " + desc : ""));
        }
    }

    public static void onSuccess(List<?> events, int status, String desc) {
        if (isConnection() && events != null) {
            Log.d(TAG, events.size() + " events status " + status + (desc != null ? ": " + desc : ""));
        }
    }
}
