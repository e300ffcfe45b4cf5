package com.vivo.mediabase.report;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One per app id: the player modules hand their reports here, and the host's listener sends them
 * on (the single or trace channel, delayed or immediate). Without a listener a report is dropped.
 */
public class ReportManager {
    private static final Map<String, ReportManager> sManagers = new HashMap<>();

    private volatile ReportListener mListener;

    public static ReportManager get(String appId) {
        if (TextUtils.isEmpty(appId)) {
            appId = "com.vivo.popcorn";
        }
        synchronized (ReportManager.class) {
            ReportManager manager = sManagers.get(appId);
            if (manager == null) {
                manager = new ReportManager();
                sManagers.put(appId, manager);
            }
            return manager;
        }
    }

    public void setReportListener(ReportListener listener) {
        mListener = listener;
    }

    public void onSingleDelayEvent(ReportInfo info) {
        ReportListener listener = mListener;
        if (listener != null) {
            listener.onSingleDelayEvent(info);
        }
    }

    public static class ReportInfo {
        public final String mReportName;
        public final Map<String, String> mReportData;

        public ReportInfo(String reportName, Map<String, String> reportData) {
            mReportName = reportName;
            mReportData = reportData;
        }
    }

    public interface ReportListener {
        void onSingleDelayEvent(ReportInfo reportInfo);

        void onSingleImmediateEvent(ReportInfo reportInfo);

        void onTraceDelayEvent(ReportInfo reportInfo);

        void onTraceImmediateEvent(ReportInfo reportInfo);
    }
}
