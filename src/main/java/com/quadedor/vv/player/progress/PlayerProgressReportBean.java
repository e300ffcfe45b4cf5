/*
 * Pairs an event id with any report object for PlayerProgressReporter to persist; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.quadedor.vv.player.progress;

import androidx.annotation.Keep;

@Keep
public class PlayerProgressReportBean {

    String eventId;
    Object reportBean;

    public PlayerProgressReportBean(String eventId, Object reportBean) {
        this.eventId = eventId;
        this.reportBean = reportBean;
    }
}
