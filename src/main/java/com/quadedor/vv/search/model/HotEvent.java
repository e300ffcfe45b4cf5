/*
 * Serializable data holder for one hot event, with public fields for its id, name, tag, heat,
 * score, sequence, entry, subject and linked OnlineVideo; @Keep stops shrinking tools from
 * removing or renaming these fields.
 */
package com.quadedor.vv.search.model;

import androidx.annotation.Keep;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.io.Serializable;

/**
 * 热门事件
 *
 */
@Keep
public class HotEvent implements Serializable {
    public int type;
    public String hotEventId;
    public String hotEventName;
    public String tag;
    public long accessTime;
    public int hotScore;
    public String heat;
    public int seq;
    public String hotEventEntry;
    public String subjectName;
    public String subjectId;
    public OnlineVideo onlineVideo;
    public boolean hasAdReported;// 当前发布事件的广告页上报
}
