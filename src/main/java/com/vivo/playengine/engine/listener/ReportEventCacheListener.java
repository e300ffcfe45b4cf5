package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.ReportEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * An engine's report listener until the host sets its own: events reported before then are kept,
 * and handed to the host's listener, in order, when it is set.
 */
public class ReportEventCacheListener implements ReportEventListener {
    private final List<ReportEvent> mCachedEvents = new ArrayList<>();
    private ReportEventListener mReportListener;

    public synchronized void setReportListener(ReportEventListener listener) {
        mReportListener = listener;
        if (listener == null) {
            return;
        }
        for (ReportEvent event : mCachedEvents) {
            listener.onReport(event);
        }
        mCachedEvents.clear();
    }

    @Override
    public synchronized void onReport(ReportEvent reportEvent) {
        if (mReportListener != null) {
            mReportListener.onReport(reportEvent);
        } else {
            mCachedEvents.add(reportEvent);
        }
    }
}
