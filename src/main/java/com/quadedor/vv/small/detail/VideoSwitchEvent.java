package com.quadedor.vv.small.detail;

/**
 * Posted when a detail page switches to another video: the hash of the Activity that holds the page
 * (receivers in other Activities ignore it), whether the page is the top page, where it came from,
 * and the topic page the new video stands on.
 */
public class VideoSwitchEvent {

    public final int activityHash;

    public final boolean isTopPage;

    public final String pageSource;

    public int pageNo;

    public VideoSwitchEvent(int activityHash, boolean isTopPage, String pageSource) {
        this.activityHash = activityHash;
        this.isTopPage = isTopPage;
        this.pageSource = pageSource;
    }
}
