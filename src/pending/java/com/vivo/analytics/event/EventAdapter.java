/*
 * Declares per-appId storage operations for events: recording and inserting them, deleting and
 * counting them, handing out segments of events for reporting, and settling those segments
 * afterwards by deleting or restoring them. Most methods also take a suffix string that
 * implementations pass on to their storage calls.
 */
package com.vivo.analytics.event;

import com.vivo.analytics.url.EventConfig;

import java.util.List;

public interface EventAdapter {
    int deleteEvent(String appId, EventItem event, String suffix);

    int deleteEvents(String appId, List<EventItem> events, String suffix);

    int deleteReportedEvents(String appId, EventSegment segment, String suffix);

    int deleteWhenOverflow(String appId, EventItem event, EventConfig constraints, String suffix);

    List<EventItem> addEvents(String appId, List<EventItem> events, String suffix);

    int getEventCount(String appId);

    EventSegment queryEventsToReport2(String appId, int maxSize, String suffix);

    int getPreparedId(String appId);

    boolean isPrepared(String appId);

    int recordEvent(String appId, EventItem event, String suffix);

    int restoreSegment(String appId, EventSegment segment);
}
