package com.quadedor.vv.small.videocontainer.model;

import androidx.annotation.Keep;

/**
 * Report body of how long a video page was on screen: the duration in ms, the page's source and
 * id, the channel it was opened from and the video it showed last.
 */
@Keep
public class PageDurationBean {
    public String exposeDuration;
    public String pageSource;
    public String currentPageId;
    public String fromChannelId;
    public String contentId;
}
