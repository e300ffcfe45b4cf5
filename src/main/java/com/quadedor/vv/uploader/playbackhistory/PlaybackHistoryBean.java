/*
 * Row of the history list: TYPE_EMPTY marks the leading placeholder, and TYPE_VIDEO marks a row
 * whose video field holds the entry.
 */
package com.quadedor.vv.uploader.playbackhistory;

import androidx.annotation.Keep;

import com.quadedor.vv.online.storage.OnlineVideo;

// 观看记录类型对象
@Keep
public class PlaybackHistoryBean {
    public static final int TYPE_EMPTY = -1;
    public static final int TYPE_VIDEO = 1;
    public int type;

    public TimeIntervalBean timeTitle;
    public OnlineVideo video;
}
