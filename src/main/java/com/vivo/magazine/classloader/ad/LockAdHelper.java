/*
 * Copies an AdInfo into a new WallpaperInfo field by field and keeps the AdInfo on it, so code
 * that works on WallpaperInfo can handle an ad.
 */
package com.vivo.magazine.classloader.ad;

import com.vivo.magazine.classloader.wallpaper.WallpaperInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;

/**
 * Turns an ad the service handed over into the lock screen's wallpaper record, so an ad is paged,
 * shown and clicked like a wallpaper.
 */
public class LockAdHelper {

    /**
     * Never returns null: a null AdInfo gives an empty WallpaperInfo. A field added to AdInfo
     * reaches the wallpaper record only if it is copied here.
     */
    public static WallpaperInfo createFromAdInfo(AdInfo adInfo) {
        WallpaperInfo info = new WallpaperInfo();
        if (adInfo == null) {
            return info;
        }
        info.adId = adInfo.adId;
        info.adPositionForAdSdk = adInfo.adPositionForAdSdk;
        info.urlLocal = adInfo.urlLocal;
        info.keyId = adInfo.keyId;
        info.adKeyId = adInfo.adKeyId;
        info.imageId = adInfo.imageId;
        info.title = adInfo.title;
        info.content = adInfo.content;
        info.provider = adInfo.provider;
        info.type = adInfo.type;
        info.pinned = adInfo.pinned;
        info.setLinkUrl(adInfo.linkUrl);
        info.packageName = adInfo.packageName;
        info.deeplink = adInfo.deeplink;
        info.adStyle = adInfo.adStyle;
        info.setPosition(adInfo.position);
        info.adGroupPos = adInfo.groupPos;
        info.adGroupNum = adInfo.groupNum;
        info.setAdLevel(adInfo.level);
        info.adPicPath = adInfo.picPath;
        info.adVideoPath = adInfo.videoPath;
        info.fileTag = adInfo.fileTag;
        info.swipeUpEnable = adInfo.swipeUpEnable;
        info.uniqueId = adInfo.uniqueId;
        info.isGif = adInfo.isGif;
        info.requestId = adInfo.requestId;
        info.performanceAd = adInfo.performanceAd;
        info.promotionAd = adInfo.promotionAd;
        info.setWebViewBean(adInfo.webViewBean);
        info.setADModel(adInfo.mADModel);
        info.setAdAppointmentBean(adInfo.adAppointmentBean);
        info.adPositionId = adInfo.adPositionId;
        info.token = adInfo.token;
        info.isSoldeNixAd = adInfo.isSoldeNixAd;
        info.gameId = adInfo.gameId;
        info.gamePkgName = adInfo.gamePkgName;
        info.gameScene = adInfo.gameScene;
        info.aptUrl = adInfo.aptUrl;
        info.gameps = adInfo.gameps;
        info.beforeTip = adInfo.beforeTip;
        info.afterTip = adInfo.afterTip;
        // A video ad shows its picture on the lock screen.
        if (info.isAdVideo()) {
            // This runs after urlLocal and adPicPath are copied, so it overwrites the earlier
            // urlLocal. Moving it above those copies would undo it.
            info.urlLocal = info.adPicPath;
        }
        // The source AdInfo is attached after the copy, so the record keeps both the copied fields
        // and the object they came from.
        info.setAdInfo(adInfo);
        return info;
    }
}
