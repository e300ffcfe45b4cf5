/*
 * Gson-mapped record of per-item preload features: user activity, click-through rate, preload flag
 * and size, cover quality and tags, white-screen time, feedback, like and click flags, title
 * layout, exposure share, on-screen position and swipe data. Every field is public and read or
 * written by reflection, so @Keep stops a shrinker from renaming or removing fields that Gson
 * matches by name. The flags are ints, not booleans.
 */
package com.quadedor.vv.small.doublecolumn.preload;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class DoublePreloadBean {
    @SerializedName("user_active_new")
    public String userActiveNew;
    @SerializedName("video_ctr")
    public float videoCtr;
    @SerializedName("n_active_user")
    public int nActiveUser;
    @SerializedName("is_preload")
    public int isPreload;
    @SerializedName("preload_size")
    public float preloadSize;
    public String algTopCategory;
    @SerializedName("cover_quality_score")
    public String coverQualityScore;
    @SerializedName("cover_tags")
    public String coverTags;
    @SerializedName("white_screen_time")
    public long whiteScreenTime;
    public String algSubCategory;
    @SerializedName("is_feed_back")
    public int isFeedBack;
    @SerializedName("is_liked")
    public int isLiked;
    @SerializedName("title_text_lines")
    public int titleTextLines;
    @SerializedName("title_text_count")
    public int titleTextCount;
    @SerializedName("is_click")
    public int isClick;
    @SerializedName("expose_percent")
    public float exposePercent;
    @SerializedName("position_on_screen")
    public int positionOnScreen;
    @SerializedName("slide_hands")
    public int slideHands;
    @SerializedName("last_slide_speed")
    public float lastSlideSpeed;

    /**
     * Concatenates the fields into one line; null strings print as the text null instead of
     * throwing.
     */
    @NonNull
    @Override
    public String toString() {
        return "DoublePreloadBean{" +
                "userActiveNew=" + userActiveNew +
                ", videoCtr=" + videoCtr +
                ", nActiveUser=" + nActiveUser +
                ", isPreload=" + isPreload +
                ", preloadSize=" + preloadSize +
                ", coverQualityScore=" + coverQualityScore +
                ", coverTags=" + coverTags +
                ", whiteScreenTime=" + whiteScreenTime +
                ", algSubCategory=" + algSubCategory +
                ", isFeedBack=" + isFeedBack +
                ", isLiked=" + isLiked +
                ", titleTextLines=" + titleTextLines +
                ", titleTextCount=" + titleTextCount +
                ", isClick=" + isClick +
                ", exposePercent=" + exposePercent +
                ", positionOnScreen=" + positionOnScreen +
                ", slideHands=" + slideHands +
                ", lastSlideSpeed=" + lastSlideSpeed +
                '}';
    }
}
