package com.quadedor.vv.online.smallvideo.bean;

import androidx.annotation.Keep;

/**
 * One entry of the play history: the video watched and when (milliseconds since the epoch).
 */
@Keep
public class SmallPlayHistoryReportBean {
    public String videoId;
    public long time;

    public SmallPlayHistoryReportBean(String videoId, long time) {
        this.videoId = videoId;
        this.time = time;
    }
}
