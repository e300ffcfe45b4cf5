/*
 * Extends BaseWallpaperInfo with local paths, ad data, a source type and a timestamp, and adds a
 * lock-screen visibility rule, value equality and a debug string. EMPTY is a shared sentinel with
 * keyId -1000 that also serves as the page-continue marker. canShowOnLockScreen combines inherited
 * flags, and equals compares only a subset of identity fields.
 */
package com.vivo.magazine.service_module;

import android.text.TextUtils;

import app.wallpaper.WallpaperGroup;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdAppointmentBean;

public class WallpaperInfo extends BaseWallpaperInfo {
    /**
     * EMPTY and TRANSACT_CONTINUE are one object, so neither identity nor equals can tell them
     * apart, and a setter called on one changes both.
     */
    public static final WallpaperInfo EMPTY = new WallpaperInfo();
    /** The marker at the end of a page that asks for the next page: the same sentinel. */
    public static final WallpaperInfo TRANSACT_CONTINUE = EMPTY;
    static {
        // The static block runs after both fields are assigned, so setting keyId on the shared
        // object gives both -1000.
        EMPTY.setKeyId(-1000);
    }
    public WallpaperGroup adInfo;
    private boolean isInitialized = false;
    public String localPath;
    private String logTag = "WallpaperInfo";
    public String localUrl;
    public boolean isSoldeNixAd;
    public AdAppointmentBean adAppointmentBean;
    public int fromType;
    public long timestamp;

    private boolean isHardOnLineWallpaper() {
        return getSideslipShow() == 1;
    }

    public boolean canShowOnLockScreen() {
        // hardOnline is true only when sideslipShow is 1 and the item is not pinned (pinned != 1),
        // not subscribed and not a custom online wallpaper. For example, sideslipShow 1, pinned 0,
        // unsubscribed and not custom gives true, which hides it; with pinned 1 it is false.
        boolean hardOnline = (!isHardOnLineWallpaper() || this.pinned == 1 || isSubscribed() || isCustomOnlineWallpaper()) ? false : true;
        boolean isGroupCannotShow = isGroupCannotShow();
        boolean isShortVideoWallpaper = isShortVideoWallpaper();
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.info(this.logTag, "title: " + this.title +
                ", hardOnline: " + hardOnline +
                ", isNotGroupFirst: " + isGroupCannotShow +
                ", isShortVideo:" + isShortVideoWallpaper +
                ", isSoldeNixAd:" + isSoldeNixAd);
        }
        // Shown only when all three checks are false; isSoldeNixAd is only logged and never
        // affects the result.
        return (hardOnline || isGroupCannotShow || isShortVideoWallpaper) ? false : true;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = false;
        if (obj instanceof WallpaperInfo) {
            WallpaperInfo other = (WallpaperInfo) obj;
            // Compares keyId, imageId, urlLocal, collectStatus, pinned and the collection bean, so
            // two items that differ only in title, url, ad data or local paths are equal.
            // TextUtils.equals treats two nulls as equal, and null or a non-WallpaperInfo gives
            // false.
            if (this.keyId == other.keyId && TextUtils.equals(this.imageId, other.imageId) && TextUtils.equals(this.urlLocal, other.urlLocal) && this.collectStatus == other.collectStatus && this.pinned == other.pinned && NumberUtil.equalsNullSafe(this.getCollectionBean(), other.getCollectionBean())) {
                z = true;
            }
        }
        return z;
    }


    @Override
    public String toString() {
        // Lists the inherited fields plus adAppointmentBean; localPath, localUrl, adInfo, fromType
        // and timestamp are left out.
        return "WallpaperInfo{" +
            "keyId=" + keyId +
            ", adKeyId=" + adKeyId +
            ", id='" + imageId + '\'' +
            ", showType=" + showType +
            ", adPositionForAdSdk=" + adPositionForAdSdk +
            ", positionInList=" + positionInList +
            ", positionInLockScreenList=" + positionInLockScreenList +
            ", groupId=" + groupId +
            ", groupPos=" + groupPos +
            ", groupNum=" + groupNum +
            ", title='" + title + '\'' +
            ", imgType='" + imgType + '\'' +
            ", url='" + url + '\'' +
            ", urlLocal='" + urlLocal + '\'' +
            ", type='" + type + '\'' +
            ", collectStatus=" + collectStatus +
            ", pinned=" + pinned +
            ", videoUrlLocal=" + videoUrlLocal +
            ", firstFrameUrlLocal=" + firstFrameUrlLocal +
            ", cpServiceName=" + cpServiceName +
            ", headPortrait=" + headPortrait +
            ", headPortraitLocal=" + getHeadPortraitLocal() +
            ", cpServiceId=" + cpServiceId +
            ", adAppointmentBean=" + adAppointmentBean +
            ", tagList=" + tagList +
            '}';
    }
}
