/*
 * Single callback through which report events are delivered; the integer constants are event type
 * codes.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.ReportEvent;

public interface ReportEventListener {
    /**
     * Codes 1 to 7 are each used once, but declaration order differs from numeric order, so refer
     * to them by name.
     */
    public static final int REPORT_EVENT_CALL_START_PLAY = 1;
    public static final int REPORT_EVENT_FULL_PLAY_INFO = 3;
    public static final int REPORT_EVENT_NEW_FULL_PLAY_INFO = 7;
    public static final int REPORT_EVENT_ON_FIRST_FRAME = 2;
    public static final int REPORT_EVENT_PLAY_LIVE = 5;
    public static final int REPORT_EVENT_PLAY_STUCK_INFO = 4;
    public static final int REPORT_EVNET_ON_FIRST_FRAME_UI = 6;

    void onReport(ReportEvent reportEvent);
}
