/*
 * Forwards messages to VideoLog's info and error levels with a fixed tag; the private constructor
 * leaves static calls only.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.baselibrary.log.VideoLog;

/** The network layer's log, under one tag. */
public final class NetLog {

    private static final String TAG = "net-sdk";

    private NetLog() {
    }

    public static void i(String msg) {
        VideoLog.info(TAG, msg);
    }

    public static void e(String msg) {
        VideoLog.error(TAG, msg);
    }
}
