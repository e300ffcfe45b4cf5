/*
 * Offers one shared Handler bound to a background HandlerThread named "Perf-loop", started when
 * the class is initialized.
 */
package com.quadedor.vv.baselibrary.perf;

import android.os.Handler;
import android.os.HandlerThread;

public abstract class PerfLooper {

    private static LooperThread loopHolder = new LooperThread("loop");

    public static Handler getHandler() {
        return loopHolder.handler;
    }

    static final class LooperThread {

        Handler handler = null;

        public LooperThread(String name) {
            HandlerThread th = new HandlerThread("Perf-" + name);
            // Started before getLooper, which returns null for a thread that is not running.
            th.start();
            handler = new Handler(th.getLooper());
        }
    }
}
