/*
 * Extends the base wallpaper record with ad, game, grouping and colour state, and decides whether
 * an entry may appear on the lock screen. canShowOnLockScreen evaluates a set of predicates over
 * the inherited fields and the ad fields declared here, and hides the entry if any of them is
 * true. getMagazineType sorts entries by keyId and imageId. Two shared sentinel instances are
 * created at class load and are given their keyId values in the static block at the end.
 */
package com.vivo.magazine.classloader.wallpaper;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.service_module.ad.parcelable.AdAppointmentBean;
import com.vivo.magazine.service_module.ad.parcelable.AdWebviewBean;

import java.util.Arrays;

public class WallpaperInfo extends BaseWallpaperInfo {

    /**
     * Shared sentinels compared by identity. Field initializers run before the static block, so
     * each already exists when its keyId is assigned; NULL ends with keyId -1, so its
     * getMagazineType is OTHER_CUSTOM (3).
     */
    public static final WallpaperInfo NULL = new WallpaperInfo();
    public static final WallpaperInfo TRANSACT_CONTINUE = new WallpaperInfo();
    public int grayScaleValue = -1;
    public boolean isOriginGray = false;

    /**
     * Return values of getMagazineType; -1 is returned when none of them applies.
     */
    private static final int MAGAZINE_ONLINE = 1;
    private static final int MAGAZINE_CUSTOM = 2;
    private static final int OTHER_CUSTOM = 3;
    private static final String TAG = "WI";

    public boolean isSoldeNixAd;

    /**
     * Stored and returned by reference with no copy, so a caller that changes the array also
     * changes this object's colours.
     */
    private int[] averageColors;

    public Drawable mImageScrimDrawable;

    private String subscribeType;

    private AdWebviewBean webViewBean;

    public String adPositionId;
    public String token;

    public int adLevel;
    private ADModel mADModel;
    private AdAppointmentBean adAppointmentBean;

    public WallpaperInfo() {
    }

    public WallpaperInfo(BaseWallpaperInfo baseWallpaperInfo) {
        super(baseWallpaperInfo);
        // Only this constructor sets subscribeType, from the base type field; with the no-arg
        // constructor it stays null until setSubcribeType is called.
        subscribeType = baseWallpaperInfo.type;
    }

    @Override
    public boolean isPerformanceAd() {
        // The result depends only on whether the ad object is present, not on any of its contents.
        return performanceAd != null;
    }

    @Override
    public boolean isPromotionAd() {
        return promotionAd != null;
    }

    @Override
    public String getLinkUrl() {
        // Returns an empty string rather than null when linking is suppressed, so callers should
        // test for emptiness instead of null.
        if (defaultClickable == 0 && isSystemWallpaper()) {
            return "";
        }
        return linkUrl;
    }

    public int[] getAverageColors() {
        return averageColors;
    }

    public void setAverageColors(int[] argb) {
        averageColors = argb;
    }

    @Override
    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    @Override
    public int getMagazineType() {
        // keyId is tested before imageId, so an entry with keyId -1 and imageId "0" still returns
        // OTHER_CUSTOM (3), not MAGAZINE_CUSTOM.
        if (keyId == -1) {
            //手机原生壁纸
            return OTHER_CUSTOM;
        }
        if (imageId != null) {
            if ("0".equals(imageId)) {
                //自拍特型，imageId等于"0"
                return MAGAZINE_CUSTOM;
            } else {
                //杂志锁屏自己下载的壁纸和套件
                return MAGAZINE_ONLINE;
            }
        } else {
            // Reached when keyId is not -1 and imageId is null, for example keyId 5 with no
            // imageId.
            return -1;
        }
    }

    public boolean isGroupWallpaper() {
        // TextUtils.isEmpty counts both null and "" as no group.
        return !TextUtils.isEmpty(getGroupId());
    }

    @Override
    public boolean isAdWallpaper() {
        // Both a null adId and an empty adId make this false.
        return !TextUtils.isEmpty(getAdId());
    }

    @Override
    public boolean isAppointmentAd() {
        return adAppointmentBean != null;
    }

    /**
     * All eight checks are computed first so that the log line can show each of them; the entry is
     * shown only when every one is false. For example, an ad with adLevel 2 is hidden whatever its
     * group position.
     */
    public boolean canShowOnLockScreen() {
        boolean isHardAd = isHardAd();
        boolean isAdGroupNotFirst = isNotAdGroupFirstWallpaper();
        boolean isMovieInfo = isMovieInfo();
        boolean isWallpaperGroupNotFirst = isGroupCannotShow();
        boolean isAdVideoNoPic = isAdVideoNoPic();
        boolean isShortVideo = isShortVideoWallpaper();
        // A game ad is rejected unless gameScene is 0; entries that are not game ads are never
        // rejected by this check.
        boolean soldeNixAdInvaild = isSoldeNixAd && !isGameAdValid();
        boolean isInvalidPushWallpaper = isInvalidPushWallpaper();
        // The guard avoids building the long log string while logging is off.
        if (MSLog.isLogOpen) {
            MSLog.i(TAG, "title: " + title + ", hardAd: " + isHardAd + ", notAdFirst: " + isAdGroupNotFirst
                    + ", isMovieInfo:" + isMovieInfo + ", isNotGroupFirst: " + isWallpaperGroupNotFirst
                    + ", isAdVideoNoPic: " + isAdVideoNoPic + ", isShortVideo:" + isShortVideo
                    + ", isSoldeNixAd:" + isSoldeNixAd + ", gameAdInvalid:" + soldeNixAdInvaild);
        }
        return !(isHardAd || isWallpaperGroupNotFirst || isAdGroupNotFirst || isMovieInfo || isAdVideoNoPic
                || isShortVideo || soldeNixAdInvaild || isInvalidPushWallpaper);
    }

    public boolean isAdVideoNoPic() {
        return isAdVideo() && TextUtils.isEmpty(adPicPath);
    }

    private boolean isInvalidPushWallpaper() {
        // Only entries with keyId -3 are checked against a time window; a bound of 0 or less
        // counts as unset. Both comparisons are strict, so with now at 5000, endTime 4999 is
        // invalid while endTime 5000 is still valid.
        if (keyId != -3) return false;
        long curTimeMs = System.currentTimeMillis();
        if (endTime > 0 && endTime < curTimeMs) {
            return true;
        }
        if (startTime > 0 && startTime > curTimeMs) {
            return true;
        }
        return false;
    }

    private boolean isHardOnLineWallpaper() {
        return getSideslipShow() == 1;
    }

    private boolean isMovieInfo() {
        // Always false, so it never hides an entry.
        return false;
    }

    private boolean isNotAdGroupFirstWallpaper() {
        //广告组内只有第一张（adGroupPos为1）可以展示，其他位置的不展示。
        return getAdId() != null && getAdGroupPos() > 1;
    }

    private boolean isHardAd() {
        // Only adLevel 2 counts, and only when adId is non-null.
        return getAdId() != null && getAdLevel() == 2;
    }

    private String titleToString() {
        // Used only by toString; wallpaperType 2 and 1 are printed as labels, and any other type
        // prints the real title.
        if (wallpaperType == 2) {
            return "TYPE_HOLIDAY";
        } else if (wallpaperType == 1) {
            return "TYPE_CUSTOM";
        } else {
            return title;
        }
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    public void setSubcribeType(String subcribeType) {
        this.subscribeType = subcribeType;
    }

    public String getSubscribeType() {
        return subscribeType;
    }

    public void setWebViewBean(AdWebviewBean webviewBean) {
        this.webViewBean = webviewBean;
    }
    public AdWebviewBean getWebViewBean() {
        return webViewBean;
    }

    public int getAdLevel() {
        return adLevel;
    }

    public void setAdLevel(int level){
        this.adLevel = level;
    }

    public void setImageScrimDrawable(Drawable drawable) {
        mImageScrimDrawable = drawable;
    }
    @Override
    public Drawable getImageScrimDrawable() {
        return mImageScrimDrawable;
    }

    public ADModel getADModel() {
        return mADModel;
    }

    public void setADModel(ADModel adModel){
        mADModel = adModel;
    }

    public void setAdAppointmentBean(AdAppointmentBean adAppointmentBean) {
        this.adAppointmentBean = adAppointmentBean;
    }

    public AdAppointmentBean getAdAppointmentBean() {
        return adAppointmentBean;
    }

    public boolean needAddHotTagIcon() {
        // Every value other than 0 and 1 qualifies, negative ones included; hotTagId 2 returns
        // true.
        return getHotTagId() != 0 && getHotTagId() != 1;
    }

    public boolean isSoldeNixAd(){
        return isSoldeNixAd;
    }

    public boolean isGameAdValid() {
        // gameScene is 0 until it is assigned, so a game ad counts as valid by default.
        return gameScene == 0;
    }

    public String gameId;
    public String gamePkgName;
    public String aptUrl;
    public String gameps;
    public String beforeTip;
    public String afterTip;
    public int gameScene;

    @Override
    public String toString() {
        // Prints inherited fields as well as the ones declared here; averageColors goes through
        // Arrays.toString so its contents appear, or "null" when unset.
        return "WallpaperInfo{" +
                "keyId=" + keyId +
                ", imageId='" + imageId + '\'' +
                ", urlLocal='" + urlLocal + '\'' +
                ", title='" + titleToString() + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", provider='" + provider + '\'' +
                ", mImgProvider='" + mImgProvider + '\'' +
                ", type='" + type + '\'' +
                ", typeId='" + typeId + '\'' +
                ", collectStatus=" + collectStatus +
                ", pinned=" + pinned +
                ", adId='" + adId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", priority=" + priority +
                ", linkUrl='" + linkUrl + '\'' +
                ", linkType='" + linkType + '\'' +
                ", monitorUrls='" + monitorUrls + '\'' +
                ", imgVersion='" + imgVersion + '\'' +
                ", position=" + position +
                ", level=" + level +
                ", deeplink='" + deeplink + '\'' +
                ", packageName='" + packageName + '\'' +
                ", adStyle=" + adStyle +
                ", sideslipShow=" + sideslipShow +
                ", algoId='" + algoId + '\'' +
                ", mImgCopyright='" + mImgCopyright + '\'' +
                ", mPublisherName='" + mPublisherName + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupPos=" + groupPos +
                ", groupNum=" + groupNum +
                ", createTime='" + createTime + '\'' +
                ", mLikeNumber='" + mLikeNumber + '\'' +
                ", imgType=" + imgType +
                ", hotTagId=" + hotTagId +
                ", adGroupPos=" + adGroupPos +
                ", adGroupNum=" + adGroupNum +
                ", adPicPath='" + adPicPath + '\'' +
                ", adVideoPath='" + adVideoPath + '\'' +
                ", requestId='" + requestId + '\'' +
                ", md5='" + md5 + '\'' +
                ", mImgDescriptSecondType=" + mImgDescriptSecondType +
                ", cpId=" + cpId +
                ", callback='" + callback + '\'' +
                ", shareType=" + shareType +
                ", isExamination=" + isExamination +
                ", positionInList=" + positionInList +
                ", dataType=" + dataType +
                ", videoUrl='" + videoUrl + '\'' +
                ", festival=" + festival +
                ", videoUrlLocal='" + videoUrlLocal + '\'' +
                ", firstFrameUrlLocal='" + firstFrameUrlLocal + '\'' +
                ", authorPortraitsUrl='" + authorPortraitsUrl + '\'' +
                ", authorClick='" + authorClick + '\'' +
                ", cpClick='" + cpClick + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", thirdId='" + thirdId + '\'' +
                ", videoClick='" + videoClick + '\'' +
                ", defaultClickable=" + defaultClickable +
                ", cpServiceName='" + cpServiceName + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", headPortraitLocal='" + getHeadPortraitLocal() + '\'' +
                ", cpServiceId='" + cpServiceId + '\'' +
                ", wallpaperType=" + wallpaperType +
                ", averageColors=" + Arrays.toString(averageColors) +
                ", webViewBean=" + webViewBean +
                ", subscribeType='" + subscribeType + '\'' +
                ", adLevel=" + adLevel +
                ", mADModel=" + mADModel +
                ", isSoldeNixAd=" + isSoldeNixAd +
                ", gameId='" + gameId + '\'' +
                ", gamePkgName='" + gamePkgName + '\'' +
                ", aptUrl='" + aptUrl + '\'' +
                ", gameps='" + gameps + '\'' +
                ", beforeTip='" + beforeTip + '\'' +
                ", afterTip='" + afterTip + '\'' +
                ", gameScene=" + gameScene +
                ", tagList=" + tagList +
                '}';
    }
    static {
        // NULL's keyId is set directly while TRANSACT_CONTINUE goes through setKeyId.
        NULL.keyId = -1;
        TRANSACT_CONTINUE.setKeyId(-1000);
    }

}
