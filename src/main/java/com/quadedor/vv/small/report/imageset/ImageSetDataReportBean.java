package com.quadedor.vv.small.report.imageset;

import androidx.annotation.Keep;

/**
 * Report body of the image-set pages: the set shown, where it was opened from, the picture and
 * the time spent on it.
 */
@Keep
public class ImageSetDataReportBean {
    public String contentId;
    public String posId;
    public String upId;
    public String upSource;
    public String detailPageSource;
    public String firstReq;
    public String firstReqFirstPlay;
    public String picturePosId;
    public String playId;
    public String playPos;
    public String videoFrom;
    public String duration;
    public String fromChannelId;
    public String currentPageId;
    public String pageSourceId;
}
