/*
 * Process-wide singleton that reads and writes feature flags and small state values in device
 * settings, mostly through SettingGlobalHolder's system settings manager and sometimes directly
 * through Settings.Global. Flags are stored as ints or strings, and readers count only exact
 * matches such as 1 or "1" as true, so an unset key takes each getter's own default. Methods named
 * Async post their write to ThreadDispatcher, so a read right after one may still see the old
 * value.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.MagazineConfigResponse;
import com.vivo.base_library.beans.interfaces.MSResult;
import com.vivo.base_library.constants.HawkingConstants;

public class MagazineSettingsManager {
    private static volatile MagazineSettingsManager instance = null;
    /**
     * Storage context taken from whichever context first created the singleton; contexts passed to
     * later getInstance calls are ignored.
     */
    private Context context;

    private MagazineSettingsManager(Context context) {
        this.context = StorageContextUtils.getStorageContext(context);
    }

    /**
     * Fixed answers: legacy mode off, support on, blocking off; only isEnabledByConfig depends on
     * the device, through VersionUtils.isAtMostAndroid6.
     */
    public static boolean isLegacyMode() {
        return false;
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isBlocked() {
        return false;
    }

    public static boolean isEnabledByConfig() {
        return VersionUtils.isAtMostAndroid6();
    }

    /**
     * A missing key reads as 0, so base privacy counts as not accepted until
     * markBasePrivacyAccepted has run.
     */
    public boolean isBasePrivacyAccepted() {
        return 1 == SettingGlobalHolder.getSystemSettingsManager().getInt(AppContextHolder.getApplication(),"key_base_privacy", 0);
    }

    private static void markBasePrivacyAccepted() {
        SettingGlobalHolder.getSystemSettingsManager().putInt(AppContextHolder.getApplication(),"key_base_privacy", 1);
    }

    public static MagazineSettingsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MagazineSettingsManager.class) {
                if (instance == null)
                    instance = new MagazineSettingsManager(context);
            }
        }

        return instance;
    }

    /**
     * Needs both flags. isRecommendVideo defaults to true and isRecommendVideoPreference to false,
     * so on a fresh device this is false until the preference state is written as 0.
     */
    public static boolean isRecommendVideoAvailable(Context context) {
        return getInstance(context).isRecommendVideo() && getInstance(context).isRecommendVideoPreference();
    }

    /**
     * Either source is enough: the global lock_screen_setup_new value equal to 1, or
     * key_account_privacy equal to 1; the base privacy key plays no part.
     */
    public boolean isPrivacyAccepted() {
        boolean hasNewLockScreenSetup = MagazineSettingsManager.getInstance(AppContextHolder.getApplication()).isNewLockScreenSetup();
        boolean hasAccountPrivacy = 1 == SettingGlobalHolder.getSystemSettingsManager().getInt(AppContextHolder.getApplication(),"key_account_privacy", 0);
        return hasNewLockScreenSetup || hasAccountPrivacy;
    }

    private static void markAccountPrivacyAccepted() {
        SettingGlobalHolder.getSystemSettingsManager().putInt(AppContextHolder.getApplication(),"key_account_privacy", 1);
    }

    /**
     * The write happens later on the ThreadDispatcher worker, so isPrivacyAccepted can still
     * return false right after this call.
     */
    public void markAccountPrivacyAsync() {
        ThreadDispatcher.getInstance().postWork(MagazineSettingsManager::markAccountPrivacyAccepted);
    }

    public void markBasePrivacyAsync() {
        ThreadDispatcher.getInstance().postWork(MagazineSettingsManager::markBasePrivacyAccepted);
    }

    public void savePrivacyDialogInfo(String btnPrivacyClick, String privacyDialogType, int pagePosition) {
        SettingGlobalHolder.getSystemSettingsManager().putString(AppContextHolder.getApplication(), "key_privacy_dialog_click_btn_name", btnPrivacyClick);
        SettingGlobalHolder.getSystemSettingsManager().putString(AppContextHolder.getApplication(), "key_privacy_dialog_type", privacyDialogType);
        SettingGlobalHolder.getSystemSettingsManager().putInt(AppContextHolder.getApplication(), "key_privacy_dialog_page_position", pagePosition);
    }

    /**
     * Returns null unless a button name was saved. The page position comes back as a string, "-1"
     * when never stored, and type may be null.
     */
    public Bundle getPrivacyDialogBundle() {
        String clickBtnNameStr = SettingGlobalHolder.getSystemSettingsManager().getString(AppContextHolder.getApplication(), "key_privacy_dialog_click_btn_name");
        if (!TextUtils.isEmpty(clickBtnNameStr)) {
            Bundle dialogBundle = new Bundle();
            dialogBundle.putString("name", clickBtnNameStr);
            String privacyDialogTypeStr = SettingGlobalHolder.getSystemSettingsManager().getString(AppContextHolder.getApplication(), "key_privacy_dialog_type");
            int locationPositionInt = SettingGlobalHolder.getSystemSettingsManager().getInt(AppContextHolder.getApplication(), "key_privacy_dialog_page_position", -1);
            dialogBundle.putString("type", privacyDialogTypeStr);
            dialogBundle.putString("page_position", String.valueOf(locationPositionInt));
            return dialogBundle;
        } else {
            return null;
        }
    }

    /**
     * Reads with a null default and reports true only for "1"; callback must be non-null because
     * notifyResult calls it directly.
     */
    public void fetchHalfScreenAdClickable(MSResult callback) {
        SettingGlobalHolder.getSystemSettingsManager().getStringAsync(context, "half_screen_ad_clickable_state", null, (MSResult<String>) val -> notifyResult(callback, val));
    }

    public boolean isHalfScreenAdClickable() {
        return "1".equals(SettingGlobalHolder.getSystemSettingsManager().getString(context, "half_screen_ad_clickable_state"));
    }

    /**
     * Write failures are only logged at debug level, so the caller cannot tell whether the state
     * was stored.
     */
    public void setHalfScreenAdClickable(String state) {
        try {
            SettingGlobalHolder.getSystemSettingsManager().putString(context, "half_screen_ad_clickable_state", state);
        } catch (Exception e) {
            LogUtils2.debug("FunctionBlocker", "setHalfScreenADPositionClickAble, " + e);
        }
    }

    /**
     * guideValue must match a SchemeEnum constant name exactly, otherwise valueOf throws
     * IllegalArgumentException, which is not caught here. The stored int is that constant's screen
     * time, not its name.
     */
    public void setMechanizedGuide(String guideValue) {
        if (TextUtils.isEmpty(guideValue)) {
            return;
        }
        HawkingConstants.SchemeEnum schemeValue = HawkingConstants.SchemeEnum.valueOf(guideValue);
        Settings.Global.putInt(context.getContentResolver(), "mechanized_guide", schemeValue.getScreenTime());
    }

    public void setSlideUpGuide(String guideValue) {
        if (TextUtils.isEmpty(guideValue)) {
            return;
        }
        HawkingConstants.SchemeEnum schemeValue = HawkingConstants.SchemeEnum.valueOf(guideValue);
        Settings.Global.putInt(context.getContentResolver(), "slide_up_guide", schemeValue.getScreenTime());
    }

    public void setImmerseCrossContract(int guideValue) {
        Settings.Global.putInt(context.getContentResolver(), "immerse_cross_contract", guideValue);
    }

    /**
     * An unset key returns 0, the same as an explicit 0.
     */
    public int getImmerseCrossContract() {
        try {
            return Settings.Global.getInt(context.getContentResolver(), "immerse_cross_contract");
        } catch (Settings.SettingNotFoundException e) {
            LogUtils2.debug("FunctionBlocker", "getImmerseCrossContract, " + e);
        }
        return 0;
    }

    public void setShortVideoViewUnlockLimit(String limitSeconds) {
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_short_video_view_unlock_limit", limitSeconds);
    }

    public String getShortVideoViewUnlockLimit() {
        return SettingGlobalHolder.getSystemSettingsManager().getString(context, "key_short_video_view_unlock_limit");
    }

    public void setVideoPlayNumBeforeAuth(String num) {
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "video_play_num_before_authentication", num);
    }

    public String getVideoPlayNumBeforeAuth() {
        return SettingGlobalHolder.getSystemSettingsManager().getString(context, "video_play_num_before_authentication");
    }

    public void setWebviewJumpLimitType(int type) {
        Settings.Global.putInt(context.getContentResolver(), "webview_jump_limit_type", type);
    }

    public void setWallpaperTopAdVisibleState(String state, boolean isPreView) {
        try {
            SettingGlobalHolder.getSystemSettingsManager().putString(context, isPreView ? "wallpaper_detail_top_ad_visible_state_preview" : "wallpaper_detail_top_ad_visible_state_lockscreen", state);
        } catch (Exception e) {
            LogUtils2.debug("FunctionBlocker", "setHalfScreenADPositionClickAble, " + e);
        }
    }

    /**
     * With nothing stored, the ad counts as hidden in preview, default "0", and visible on the
     * lock screen, default "1".
     */
    public boolean isWallpaperTopAdVisible(boolean isPreview) {
        String value = isPreview ? "0" : "1";
        String key = isPreview ? "wallpaper_detail_top_ad_visible_state_preview" : "wallpaper_detail_top_ad_visible_state_lockscreen";
        return "1".equals(SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(context, key, value));
    }

    /**
     * Only the exact string "2" gives true.
     */
    public boolean isServerPageType2() {
        return "2".equals(SettingGlobalHolder.getSystemSettingsManager().getString(context, "key_server_page_type"));
    }

    public float getDefaultRatio(String position) {
        return 0.9f;
    }

    /**
     * Stores the result of HawkingConstants.getScaleForScene for guideValue, not guideValue
     * itself, under the caller's key.
     */
    public void setGlobalString(String key, String guideValue) {
        if (TextUtils.isEmpty(guideValue)) {
            return;
        }
        String param = HawkingConstants.getScaleForScene(guideValue);
        Settings.Global.putString(context.getContentResolver(), key, param);
    }

    private static void notifyResult(MSResult callback, String value) {
        callback.onResult("1".equals(value));
    }

    public void setMagazineRecommendVideoState(int state) {
        SettingGlobalHolder.getSystemSettingsManager().putInt(context, "magazine_recommend_video_state", state);
    }

    public void setMagazineRecommendVideoPreferenceState(int state) {
        SettingGlobalHolder.getSystemSettingsManager().putInt(context, "magazine_recommend_video_preference_state", state);
    }

    /**
     * Inverted meaning: state 0, including an unset key, means on; any other state means off.
     */
    public boolean isRecommendVideo() {
        boolean isRecommendVideo = SettingGlobalHolder.getSystemSettingsManager().getInt(context, "magazine_recommend_video_state" , 0) == 0;
        LogUtils2.debug("FunctionBlocker", "isRecommendVideo: "+isRecommendVideo);
        return isRecommendVideo;
    }

    /**
     * Default 1 means the preference counts as off until 0 is written explicitly.
     */
    public boolean isRecommendVideoPreference() {
        boolean isRecommendVideoPreference = SettingGlobalHolder.getSystemSettingsManager().getInt(context, "magazine_recommend_video_preference_state" , 1) == 0;
        LogUtils2.debug("FunctionBlocker", "isRecommendVideoPreference: "+isRecommendVideoPreference);
        return isRecommendVideoPreference;
    }

    /**
     * Null when the JSON setting is absent or empty; otherwise whatever JsonUtil2.fromJson builds.
     */
    public MagazineConfigResponse.ImgFlowPendantConfig getImagePendantConfig() {
        String json = SettingGlobalHolder.getSystemSettingsManager().getString(AppContextHolder.getApplication(), "image_pendant_ad_config");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return JsonUtil2.fromJson(json, MagazineConfigResponse.ImgFlowPendantConfig.class);
        }
    }

    /**
     * Reads through the global settings manager, unlike most getters here. The default is far from
     * 1, so only an explicit 1 counts.
     */
    public boolean isNewLockScreenSetup() {
        int isNewSetup = SettingGlobalHolder.getGlobalSettingsManager().getInt(context, "lock_screen_setup_new", -2147483647);
        LogUtils2.debug("FunctionBlocker", "isNewLockScreenSetup setupValue = " + isNewSetup);
        return isNewSetup == 1;
    }

    public interface AutoPlayCallback {
        void onDone();
    }

    /**
     * Writes only when the cached flag is empty or differs, and calls back only after such a
     * write. For example, cache "1" with flag "1" does nothing, while cache "1" with flag "0"
     * writes "0" and calls back. Falls back to the stored context when no application is
     * available.
     */
    private void updateAutoPlayFlag(String flag, AutoPlayCallback callback) {
        Context appContext = AppContextHolder.getApplication() == null ? this.context : AppContextHolder.getApplication();
        String cacheFlag = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(appContext, "open_autoplay_flag", "");
        LogUtils2.info("FunctionBlocker", "updateReCallOpenAutoPlayFlag recall flag = " + flag + "  cacheFlag = " + cacheFlag);
        if (TextUtils.isEmpty(cacheFlag) || !cacheFlag.equals(flag)) {
            SettingGlobalHolder.getSystemSettingsManager().putString(appContext, "open_autoplay_flag", flag);
            if (callback != null) {
                callback.onDone();
            }
        }
    }

    /**
     * callback.onDone runs on the thread that executes the posted work, not on the caller's
     * thread.
     */
    public void updateAutoPlayFlagAsync(String flag, final AutoPlayCallback callback) {
        ThreadDispatcher.getInstance().postWork(() -> updateAutoPlayFlag(flag, callback));
    }

    public boolean isReCallOpenAutoPlay() {
        String recallFlag = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(AppContextHolder.getApplication() == null ? context : AppContextHolder.getApplication(), "open_autoplay_flag", "");
        LogUtils2.info("FunctionBlocker", "isReCallOpenAutoPlay recall flag = " + recallFlag);
        return "1".equals(recallFlag);
    }

    /**
     * Any non-empty flag counts, so a stored "0" gives true here but false from
     * isReCallOpenAutoPlay.
     */
    public boolean hasReCallOpenAutoPlay() {
        String recallFlag = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(AppContextHolder.getApplication() == null ? context : AppContextHolder.getApplication(),"open_autoplay_flag", "");
        LogUtils2.info("FunctionBlocker", "hasReCallOpenAutoPlay recall flag = " + recallFlag);
        return !TextUtils.isEmpty(recallFlag);
    }
}
