/*
 * Carries one small-video play-count report as public mutable fields, with currentNum held as a
 * string. The two filling constructors differ only in whether userId is set; neither sets time,
 * and the no-argument constructor leaves every field null or zero.
 */
package com.quadedor.vv.online.smallvideo.bean;

import androidx.annotation.Keep;

@Keep
public class SmallPlayCountReportBean {
    public String source;
    public String userId;
    public String videoId;
    public String aggregationId;
    public String currentNum;
    public int videoType;
    public long time;

    public SmallPlayCountReportBean(String source, String videoId, String aggregationId, String currentNum, String userId, int videoType) {
        this.source = source;
        this.videoId = videoId;
        this.aggregationId = aggregationId;
        this.currentNum = currentNum;
        this.userId = userId;
        this.videoType = videoType;
    }

    public SmallPlayCountReportBean(String source, String videoId, String aggregationId, String currentNum, int videoType) {
        this.source = source;
        this.videoId = videoId;
        this.aggregationId = aggregationId;
        this.currentNum = currentNum;
        this.videoType = videoType;
    }

    public SmallPlayCountReportBean() {
    }
}
