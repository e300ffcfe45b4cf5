/*
 * Stand-in for the phone maker's analytics SDK (com.vivo.vcode), which the first commit lacks
 * wholly: the calls that hand it single and trace events. The maker's analytics server can't be
 * had here, so an event taken while TrackerConfig is started and switched on goes to the log.
 */
package com.vivo.vcode;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcodecommon.logcat.LogUtil;

public final class Tracker {
    private static final String TAG = "VCodeTracker";

    private Tracker() {
    }

    public static boolean onSingleEvent(SingleEvent event) {
        if (event == null || !TrackerConfig.isTracking()) {
            return false;
        }
        LogUtil.i(TAG, event + " " + event.getParams());
        return true;
    }

    public static boolean onTraceEvent(TraceEvent event) {
        if (event == null || !TrackerConfig.isTracking()) {
            return false;
        }
        LogUtil.i(TAG, event + " " + event.getParams());
        return true;
    }
}
