/*
 * Holds the settings snapshot that MultiTransmission fills in mode 4 and serializes with a default
 * Gson. Gson reads the fields directly, so the JSON keys are the field names with their m prefix,
 * and renaming a field changes the transferred format. The three Boolean wrapper fields are left
 * out of the JSON while null, because a default Gson skips nulls. The primitive flags are always
 * written and default to false.
 */
package com.vivo.magazine.service_module.transmission;

import com.vivo.magazine.service_module.favorite.model.db.FavoriteWallpaper;

import java.util.List;

public class TransSettingInfo {

    private Boolean mMagazineEnabled;
    private Boolean mMagazineSlideEnabled;
    private Boolean mRecommendVideo;
    private boolean mDataNetworkEnable;
    private boolean mAutoPlayEnabled;
    private boolean mLockScreenDialerEnable;
    /**
     * The setter stores the caller's list reference as given.
     */
    private List<FavoriteWallpaper> mListFavoriteWallpaper;
    private boolean mPersonalitySettingsOpen;
    private String mImei;

    /**
     * Returns the wrapper, so unboxing it in a boolean context throws if it was never set.
     */
    public Boolean isMagazineEnabled() {
        return mMagazineEnabled;
    }

    public Boolean isMagazineSlideEnabled() {
        return mMagazineSlideEnabled;
    }

    public Boolean isRecommendVideo() {
        return mRecommendVideo;
    }

    public boolean isDataNetworkEnable() {
        return mDataNetworkEnable;
    }

    public boolean isAutoPlayEnabled() {
        return mAutoPlayEnabled;
    }

    public boolean isLockScreenDialerEnable() {
        return mLockScreenDialerEnable;
    }

    public boolean isPersonalitySettingsOpen() {
        return mPersonalitySettingsOpen;
    }

    public List<FavoriteWallpaper> getListFavoriteWallpaper() {
        return mListFavoriteWallpaper;
    }

    public String getImei() {
        return mImei;
    }

    public void setMagazineEnabled(Boolean magazineEnable) {
        mMagazineEnabled = magazineEnable;
    }

    public void setMagazineSlideEnabled(Boolean magazineSlideEnabled) {
        mMagazineSlideEnabled = magazineSlideEnabled;
    }

    public void setRecommendVideo(Boolean recommendVideo) {
        mRecommendVideo = recommendVideo;
    }

    public void setDataNetworkEnable(boolean dataNetworkEnable) {
        mDataNetworkEnable = dataNetworkEnable;
    }

    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        mAutoPlayEnabled = autoPlayEnabled;
    }

    public void setLockScreenDialerEnable(boolean lockScreenDialerEnable) {
        mLockScreenDialerEnable = lockScreenDialerEnable;
    }

    public void setListFavoriteWallpaper(List<FavoriteWallpaper> listFavoriteWallpaper) {
        mListFavoriteWallpaper = listFavoriteWallpaper;
    }

    public void setPersonalitySettingsOpen(boolean personalitySettingsOpen) {
        mPersonalitySettingsOpen = personalitySettingsOpen;
    }

    public void setImei(String imei) {
        mImei = imei;
    }
}
