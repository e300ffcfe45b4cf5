package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

/**
 * Report body of entering a video's detail page from a cover: when the cover was clicked and when
 * the video's first frame played (milliseconds since the epoch, as text), and the page type.
 */
@Keep
public class UgcVideoIntoSecondReportBean {
    public String coverClickTime;
    public String firstPlayTime;
    public String pageSrcType;
}
