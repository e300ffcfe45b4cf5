package com.vivo.magazine.classloader.ad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.classloader.util.Constants;
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper;
import com.vivo.magazine.classloader.wallpaper.SecondWallpaper;
import com.vivo.magazine.classloader.wallpaper.WallpaperInfo;
import com.vivo.magazine.classloader.wallpaper.WallpaperLoader;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;

/**
 * Keeps the ad the service prepared for the second (next) wallpaper view: its ad info, and the
 * wallpaper loaded for it, which then goes to the second view before the preview wallpaper.
 */
public class LockAdManager {
    private static final String TAG = "LockAdManager";
    private AdInfoWrapper mSecondAdInfo;
    private WallpaperLoader.WallpaperLoadData mSecondAdLoadData;

    /**
     * Takes an inserted ad meant for the second view and, while that view is hidden, loads its
     * wallpaper; the load comes back through onWallpaperLoaded as a second-view load.
     */
    public void tryCacheSecondAdInfo(Bundle bundle, SecondWallpaper secondView, WallpaperLoader loader) {
        if (bundle.getInt("operation", -1) != 1
                || !Constants.COME_FROM_LOCK_SECOND.equals(bundle.getString("come_from", ""))) {
            return;
        }
        AdInfoWrapper adInfo = bundle.getParcelable("adInfo");
        if (adInfo == null || adInfo.infos.isEmpty()) {
            return;
        }
        LogUtils2.info(TAG, "tryCacheSecondAdInfo: " + adInfo.getAdId());
        mSecondAdInfo = adInfo;
        mSecondAdLoadData = null;
        if (loader != null && (secondView == null || secondView.getVisibility() == View.GONE)) {
            loader.loadWallpaper(LockAdHelper.createFromAdInfo(adInfo.infos.get(0)), false, true);
        }
    }

    public void updateAdVideoPath(String videoPath) {
        if (mSecondAdInfo != null) {
            mSecondAdInfo.setAdVideoPath(videoPath);
        }
    }

    /**
     * True when an ad holds the second view: its loaded wallpaper is set there (a load still
     * running sets it when it ends).
     */
    public boolean beginLoadSecondWallpaper(MagazineWallpaperWrapper wrapper) {
        if (mSecondAdInfo == null) {
            return false;
        }
        if (mSecondAdLoadData != null) {
            wrapper.setBottomWallpaper(mSecondAdLoadData, mSecondAdLoadData.getWallpaperInfo(), false);
        }
        return true;
    }

    public AdInfoWrapper getSecondAdInfo() {
        return mSecondAdInfo;
    }

    public BaseWallpaperInfo getParcelWallpaperInfo() {
        if (mSecondAdInfo == null || mSecondAdInfo.infos.isEmpty()) {
            return null;
        }
        return LockAdHelper.createFromAdInfo(mSecondAdInfo.infos.get(0));
    }

    public boolean isSameAdInfo(WallpaperLoader.WallpaperLoadData loadData) {
        WallpaperInfo info = loadData == null ? null : loadData.getWallpaperInfo();
        return mSecondAdInfo != null && info != null && TextUtils.equals(info.getAdId(), mSecondAdInfo.getAdId());
    }

    public void setSecondAdWallpaperLoadData(WallpaperLoader.WallpaperLoadData loadData) {
        mSecondAdLoadData = loadData;
    }

    public void releaseAdWallpaperInfo() {
        mSecondAdInfo = null;
        mSecondAdLoadData = null;
    }
}
