/*
 * Record of one recently recommended video, listed in AdMaterialRequest, holding its counts as
 * long values along with duration, status, title and tag.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LastRecommendVideoInfo {
    public String videoId;
    public List<String> topCategory;
    public long playCount;
    public long likedCount;
    public long followedCount;
    public long sharedCount;
    public int duration;
    public long commentCount;
    public int status;
    public String title;
    public String videoTag;
}
