package com.vivo.expose.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.vivo.expose.utils.ExposeHelper;
import com.vivo.expose.view.ExposeView;

/**
 * Groups recorded exposures into one batch per ExposeEvent and sends them on flush. ExposeEvent
 * defines no equals, so each instance gets its own batch.
 */
public class ExposeManager {
    private HashMap batches;

    public ExposeManager() {
        this.batches = new HashMap();
    }

    public void recordExpose(ExposeEvent event, ExposeView view, ExposeAppData data, ExposeDataProvider provider) {
        if (event == null) {
            return;
        }
        if (data == null) {
            return;
        }
        // Each data object is recorded at most once. The flag is set before the empty-id check, so
        // data for an event with no ids is still marked as exposed.
        if (data.isHasOnceExpose()) {
            return;
        }
        data.setHasOnceExpose(true);
        ExposeCallback callback = ExposeEvent.getCallback();
        if (callback != null) {
            callback.onExpose(view, event, provider);
        }

        String eventId = event.getEventId();
        AnalyticsEvent analyticsEvent = event.getAnalyticsEvent();
        String analyticsKey = analyticsEvent == null ? null : analyticsEvent.getKey();
        // The callback still fires when there is neither an event id nor an analytics key, but no
        // batch is created.
        if (TextUtils.isEmpty(eventId) && TextUtils.isEmpty(analyticsKey)) {
            return;
        }
        ExposeBatch batch = (ExposeBatch) this.batches.get(event);
        if (batch == null) {
            batch = new ExposeBatch(event);
            this.batches.put(event, batch);
        }

        // Each channel receives a row only when its id is present.
        if (!TextUtils.isEmpty(eventId)) {
            batch.addOnceExposeData(data.toJsonObjectOnceExpose());
        }

        if (!TextUtils.isEmpty(analyticsKey)) {
            batch.addAnalyticsData(ExposeAppData.toJsonObject(data.getAnalyticsEventHashMap()));
        }
    }

    /**
     * Does nothing without a registered reporter. Every batch in one flush is stamped with the
     * same time. The map is not cleared here.
     */
    public void flush() {
        if (!this.batches.isEmpty()) {
            ExposeReporter reporter = ExposeEvent.getReporter();
            if (reporter != null) {
                Set entries = this.batches.entrySet();
                String time = ExposeHelper.formatTime(System.currentTimeMillis());
                Iterator iterator = entries.iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ExposeEvent event = (ExposeEvent) entry.getKey();
                    ExposeBatch batch = (ExposeBatch) entry.getValue();
                    if (event != null && batch != null) {
                        batch.reportOnceExpose(time, reporter);
                        batch.reportAnalytics(reporter);
                    }
                }

            }
        }
    }
}
