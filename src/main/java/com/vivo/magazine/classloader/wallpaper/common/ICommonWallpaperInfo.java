/*
 * Describes one wallpaper item for display code: title and content text, remote and local media
 * URLs, like count, priority and type, group and ad-group positions, festival and hot tag ids,
 * tags, provider and service fields, a set of type and ad-kind flags, and a scrim drawable.
 */
package com.vivo.magazine.classloader.wallpaper.common;

import android.graphics.drawable.Drawable;

import com.vivo.base_library.okhttp.WallpaperTag;

import java.util.List;

public interface ICommonWallpaperInfo {

    boolean showLikeView();

    boolean canShowLinkInContent();

    int getDataType();

    String getTitle();

    String getContent();

    String getVideoUrl();

    int getPriority();

    int getWallpaperType();

    boolean isSystemWallpaper();

    boolean isVideoWallpaper();

    boolean isShortVideoWallpaper();

    boolean isAdWallpaper();

    String getLikeNumber();

    /**
     * The only setter in the interface; every other member only reads.
     */
    void setLikeNumber(String likeNumber);

    String getFirstFrameUrlLocal();

    String getVideoUrlLocal();

    boolean isAdGifWallpaper();

    String getHeadPortrait();

    String getHeadPortraitLocal();

    String getProvider();

    boolean canShowLinkInTitle();

    String getGroupId();

    boolean isSubVideo();

    boolean isVideoLink();

    /**
     * Group number and position are kept separately from the ad group pair returned by
     * getAdGroupNum and getAdGroupPos.
     */
    int getGroupNum();

    int getGroupPos();

    boolean isNormalVideo();

    boolean isAdGroupWallpaper();

    int getFestival();

    boolean isAdVideo();

    int getAdGroupNum();

    int getAdGroupPos();

    int getHotTagId();

    String getCpServiceId();

    List<WallpaperTag> getTagList();

    String getCpServiceName();

    boolean isSoldeNixAd();

    boolean isInterActiveAd();

    boolean isPerformanceAd();

    Drawable getImageScrimDrawable();
}
