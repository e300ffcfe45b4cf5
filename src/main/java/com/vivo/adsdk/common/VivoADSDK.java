/*
 * Abstract facade over the ad SDK's settings and actions: initialisation, caches, downloads,
 * reporting, storage and hooks supplied by the host. It has no state of its own, and every method
 * except getInstance is abstract. Callers get an implementation through getInstance, which hands
 * back whatever VivoADSDKImp.getInstance returns, and then call the setters and actions on that
 * object. How values are stored and when they take effect is decided by that implementation alone.
 */
package com.vivo.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.vivo.adsdk.ads.api.AppDownloadListener;
import com.vivo.adsdk.ads.api.DarkModeCondition;
import com.vivo.adsdk.ads.api.IAccountBridge;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IPlayerCustomCondition;
import com.vivo.adsdk.ads.api.LockCustomCondition;
import com.vivo.adsdk.ads.api.ToastClickListener;
import com.vivo.adsdk.ads.api.VcustomCondition;
import com.vivo.adsdk.ads.splash.SplashSettings;
import com.vivo.adsdk.common.absInterfaces.InstalledCompleteListener;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;

import java.util.List;

public abstract class VivoADSDK {
    /**
     * Takes the host's dismiss, toast-click and install-complete callbacks together with a
     * Context.
     */
    public abstract void initAppStoreDownloaderListener(Context activity, IActionDismiss dismisser, ToastClickListener l, InstalledCompleteListener installedCompleteListener);

    /**
     * Get the singleton instance
     */
    public static VivoADSDK getInstance() {
        // The only concrete code in this type; every call then goes to the object VivoADSDKImp
        // supplies.
        return VivoADSDKImp.getInstance();
    }

    /**
     * The two init overloads differ only by moduleId; isInit reports the result.
     */
    public abstract void init(Context context, String appid);

    public abstract void init(Context context, String appid, String moduleId);

    public abstract boolean isInit();

    /**
     * Returns a boolean, so callers can tell whether the cache for that position was cleared.
     */
    public abstract boolean clearADCacheByPositionID(String positionId);

    /**
     * Still abstract despite the deprecation, so every implementation must keep providing it.
     */
    @Deprecated
    public abstract boolean existCachedAd();

    public abstract void registerApplicationContext(Application context);

    public abstract void setBackUrl(String backUrl);

    /**
     * Deprecated, but still declared; it takes the caller's Activity and SplashSettings.
     */
    @Deprecated
    public abstract void refreshAD(Activity activity, SplashSettings adSetting);

    public abstract void setMediaType(int type);

    public abstract void setDownloaderType(int type);

    public abstract void setManualDownload();

    /**
     * download url
     */
    public abstract void setAppDownloadUrl(String url);

    @Deprecated
    public abstract void setAllowAppSilentDownload(boolean canAppSilentDownload);

    public abstract void setAllowAdUrlDownload(boolean canAdUrlDownload);

    /**
     * set application download path
     */
    public abstract void setAppFolderPath(String appFolderPath);

    /**
     * set advertisment download path(广告下载图片路径)
     */
    public abstract void setAdFolderPath(String adFolderPath);

    /**
     * set application package info
     */
    public abstract void setPackageInfo(int appCount, String appName, String appModeList);

    /**
     * Pairs with setNotRegisterPackageReceiver below; which of the two takes effect is up to the
     * implementation.
     */
    public abstract void registerPackageReceiver(Context context);

    public abstract void setNotRegisterPackageReceiver();

    public abstract void saveHotADListToDB(List<ADModel> models);

    public abstract void useTestServer(String moduleId);

    /**
     * Getter and setter for the same flag; tryToRefreshMediaConfig is a separate action.
     */
    public abstract boolean getConfigHasRefreshed();

    public abstract void setConfigHasRefreshed(boolean configHasRefreshed);

    public abstract void tryToRefreshMediaConfig();
    /**
     * vcustom,媒体自定义的接口
     */
    public abstract void setVcustomCondition(VcustomCondition vcustomCondition);
    /**
     * Host-supplied condition objects, kept as separate setters with one interface type each.
     */
    public abstract void setLockCustomCondition(LockCustomCondition condition);
    public abstract void setPlayerCustomCondition(IPlayerCustomCondition condition);

    /**
     * 直接下载
     */
    public abstract void interceptDirectDownload();
    /**
     * 强开
     */
    public abstract void interceptAutoOpenAndJump();

    public abstract void setShowToast(boolean showToast);

    public abstract void setModuleId(String moduleId);

    /**
     * Resend the reports that have not reached the server yet.
     */
    public abstract void beginToRetryReporter();

    /**
     * 设置业务方的账号逻辑
     */
    public abstract void setAccountBridge(IAccountBridge bridge);

    public abstract void setDarkModeCondition(DarkModeCondition condition);

    /**
     * Returns a long; its unit and starting point are set by the implementation.
     */
    public abstract long getHangTimeInBackground();

    public abstract void setTTDebugEnable(boolean isDebug);

    public abstract void setIsCanUseLocation(boolean can);

    public abstract void setAppDownloadListener(AppDownloadListener listener);

    public abstract void jumpToAppStoreDetailTab();

    /**
     * Each of these setters takes one value and returns nothing, so a caller cannot tell from the
     * return whether the setting was accepted.
     */
    public abstract void setCheckDefaultToDeviceProtectedStorage(boolean isCheckDefaultToDeviceProtectedStorage);

    public abstract void setPreferClientWebview();

    public abstract void setWXAppId(String appId);

    public abstract void setPersonalizedLandingPageStatus(boolean can);

    public abstract void setSecBoxSdkFailToReportOriginUrl(boolean isNeedTip);

    /**
     * 设置是否使用 MMKV 进行数据存储
     *  true:使用，false:不使用
     */
    public abstract void setUseMmkv(boolean useMmkv);

    /**
     * 是否开启闭屏清除任务栈
     */
    public abstract void setIntentClearTaskFlag(boolean intentClearTaskFlag);

    /**
     * Takes a Context, as init does; the order of calls between the two is not fixed here.
     */
    public abstract void initSecuritySDK(Context context);

    public abstract void setUseWebViewTimers(boolean isEnable);

    public abstract void setOptCodeSwitch(boolean enableOptCode);

    /**
     * 是否对开屏广告采用智能抠屏的方案
     *
     * @param use true 表示用抠图的图片  false 表示仍然使用原图来显示
     */
    public abstract void setSmartOptScreenBitmap(boolean use);

}
