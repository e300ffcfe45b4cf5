package com.vivo.expose.utils;

import com.vivo.expose.model.ExposeAppData;
import com.vivo.expose.model.ExposeDataProvider;
import com.vivo.expose.model.ExposeEvent;
import com.vivo.expose.model.ExposeManager;
import com.vivo.expose.root.ExposeOption;
import com.vivo.expose.view.ExposeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the exposure module. Exposures seen under the roots wait in one batch until they are
 * reported.
 */
public class ExposeHelper {
    private static final String TAG = "ExposeHelper";

    private static ExposeManager sPending = new ExposeManager();

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public static void recordExpose(ExposeView view, ExposeEvent event, ExposeAppData data, ExposeDataProvider provider) {
        sPending.recordExpose(event, view, data, provider);
    }

    /**
     * Reports what waits for the event. At the end of an exposure it is reported only when the
     * option reports at exposure end.
     */
    public static void reportEvent(ExposeView view, ExposeEvent event, ExposeOption option, boolean atExposeEnd) {
        if (event == null || (atExposeEnd && option != null && !option.getReportAtExposeEnd())) {
            return;
        }
        PriveVo.debug(TAG, "reportEvent|" + event.getDisplayKey() + "|" + view);
        flushExpose();
    }

    /**
     * Sends every waiting batch; later exposures start a new one.
     */
    public static void flushExpose() {
        ExposeManager sent = sPending;
        sPending = new ExposeManager();
        sent.flush();
    }
}
