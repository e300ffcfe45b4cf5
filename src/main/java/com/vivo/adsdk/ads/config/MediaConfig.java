/*
 * Keeps the media-level ad configuration in memory and saves it to storage. It holds the media ID,
 * status, third-party app IDs, position configs, the JS SDK URL and version, link security and a
 * few numeric flags. loadConfigFromSP restores these at startup, refreshMediaConfig replaces and
 * saves them, and clearSavedConfigSP resets both memory and storage. Most getters wait up to 64 ms
 * on a one-shot latch that the first load or refresh opens. The full position list is loaded later
 * on an executor, and a generation counter stops that late disk read from overwriting a newer
 * refresh.
 */
package com.vivo.adsdk.ads.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.adsdk.ads.cache.SplashMaterialCacheManager;
import com.vivo.adsdk.common.util.ADSettingSp;
import com.vivo.adsdk.common.util.JsUtils;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaConfig {

    private static final String TAG = "MediaConfig";

    /**
     * STATUS_EMPTY is the starting value of mStatus, the storage default and what
     * clearSavedConfigSP writes; STATUS_FROZEN is the value checkAdValid tests.
     */
    public static final int STATUS_EMPTY = -1;
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_FROZEN = 2;

    /**
     * Comes from storage or refreshMediaConfig and is reset to DEFAULT_VHS_CONFIG (0) by
     * clearSavedConfigSP.
     */
    private int mVhsCfg;

    public static final int VHS_CONFIG_ACTIVE = 1;

    /**
     * Each name serves both as an MMKV ID and as a SharedPreferences file name, so a store keeps
     * the same key set whichever backend holds it.
     */
    public static final String SPLASH_POSITION_CONF = "com.vivo.adsdk_sp_config";
    public static final String SPLASH_MATERIAL_CACHE_CONF = "com.vivo.adsdk_sp_performance";

    private String mMediaID = "";
    private String mAppIds;
    private int mStatus = STATUS_EMPTY;

    /**
     * Every position from the server list; refreshMediaConfig fills it at once, while
     * loadConfigFromSP fills it later on an executor. CopyOnWriteArrayList lets readers iterate
     * during a clear-and-refill without ConcurrentModificationException, though they may see a
     * partly refilled list.
     */
    private List<PositionConfig> mPositionConfigList = new CopyOnWriteArrayList<>();

    /**
     * Only entries whose display type is 2; they are saved under their own key so loadConfigFromSP
     * can restore them at once, before the latch opens.
     */
    private List<PositionConfig> mSplashPositionConfigList = new CopyOnWriteArrayList<>();

    /**
     * Parsed from the mAppIds JSON array string and searched by getAppId.
     */
    private List<ThirdSDKAppId> mAppIdList = new CopyOnWriteArrayList<>();

    private int mExposureArea;

    private String mJsUrl;

    private String mJsVersion;

    /**
     * Stays null until setLinkSecurity parses a non-empty, valid JSON string.
     */
    private LinkSecurity linkSecurity;


    private int mEventReporting;

    private int mDirectDownload;

    public static final int DEFAULT_EXPOSURE_AREA = 50;
    public static final int DEFAULT_EVENT_REPORTING = 0;
    public static final int DEFAULT_DIRECT_DOWNLOAD = 0;

    public static final int ENABLE_EVENT_REPORTING = 1;
    public static final int ENABLE_DIRECT_DOWNLOAD = 1;

    public static final int DEFAULT_VHS_CONFIG = 0;

    /**
     * The frozen check runs first, so a frozen config with a mismatched display type returns 7,
     * not 9; a null config returns 0.
     */
    public static int checkAdValid(PositionConfig positionConfig, int displayType) {
        if (positionConfig != null) {
            if (positionConfig.getStatus() == STATUS_FROZEN) {
                return 7;
            }
            if (displayType != positionConfig.getDisplayType()) {
                return 9;
            }
        }
        return 0;
    }

    /**
     * Resets the scalar fields and the full position list in memory, then writes the same defaults
     * to storage; it does not touch the latch.
     */
    public void clearSavedConfigSP(Context context) {
        mMediaID = "";
        mAppIds = "";
        mStatus = STATUS_EMPTY;
        mVhsCfg = DEFAULT_VHS_CONFIG;
        mPositionConfigList.clear();
        mJsUrl = "";
        mJsVersion = "";
        mExposureArea = DEFAULT_EXPOSURE_AREA;
        mEventReporting = DEFAULT_EVENT_REPORTING;
        mDirectDownload = DEFAULT_DIRECT_DOWNLOAD;
        // MMKV is used only when it is initialized and this store's own "migrate_success" flag is
        // true; otherwise the SharedPreferences file of the same name gets the writes.
        if (MMKVUtils.getInstance().isMMKVInit()) {
            MMKV configMmkv = MMKV.mmkvWithID(SPLASH_POSITION_CONF);
            if (configMmkv.decodeBool("migrate_success")) {
                configMmkv.encode("com.vivo.adsdk.spkey.LOCAL_MEDIA_ID", "");
                configMmkv.encode("com.vivo.adsdk.spkey.APP_ID", "");
                configMmkv.encode("com.vivo.adsdk.spkey.LOCAL_MEDIA_STATUS", STATUS_EMPTY);
                configMmkv.encode("com.vivo.adsdk.spkey.LOCAL_VHS_CONFIG", DEFAULT_VHS_CONFIG);
                configMmkv.encode("com.vivo.adsdk.spkey.LOCAL_SPLASH_POSITION_CONFIGS", "");
                configMmkv.encode("linkSecurity", "");
                configMmkv.encode("jssdk_url", "");
                configMmkv.encode("jssdk_version", "");
                configMmkv.encode("exposure_area", DEFAULT_EXPOSURE_AREA);
                configMmkv.encode("event_reporting", DEFAULT_EVENT_REPORTING);
                configMmkv.encode("direct_download", DEFAULT_DIRECT_DOWNLOAD);
            } else {
                SharedPreferences sp = context.getSharedPreferences(SPLASH_POSITION_CONF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("com.vivo.adsdk.spkey.LOCAL_MEDIA_ID", "");
                editor.putString("com.vivo.adsdk.spkey.APP_ID", "");
                editor.putInt("com.vivo.adsdk.spkey.LOCAL_MEDIA_STATUS", STATUS_EMPTY);
                editor.putInt("com.vivo.adsdk.spkey.LOCAL_VHS_CONFIG", DEFAULT_VHS_CONFIG);
                editor.putString("com.vivo.adsdk.spkey.LOCAL_SPLASH_POSITION_CONFIGS", "");
                editor.putString("linkSecurity", "");
                editor.putString("jssdk_url", "");
                editor.putString("jssdk_version", "");
                editor.putInt("exposure_area", DEFAULT_EXPOSURE_AREA);
                editor.putInt("event_reporting", DEFAULT_EVENT_REPORTING);
                editor.putInt("direct_download", DEFAULT_DIRECT_DOWNLOAD);
                editor.apply();
            }
        } else {
            SharedPreferences sp = context.getSharedPreferences(SPLASH_POSITION_CONF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("com.vivo.adsdk.spkey.LOCAL_MEDIA_ID", "");
            editor.putString("com.vivo.adsdk.spkey.APP_ID", "");
            editor.putInt("com.vivo.adsdk.spkey.LOCAL_MEDIA_STATUS", STATUS_EMPTY);
            editor.putInt("com.vivo.adsdk.spkey.LOCAL_VHS_CONFIG", DEFAULT_VHS_CONFIG);
            editor.putString("com.vivo.adsdk.spkey.LOCAL_SPLASH_POSITION_CONFIGS", "");
            editor.putString("linkSecurity", "");
            editor.putString("jssdk_url", "");
            editor.putString("jssdk_version", "");
            editor.putInt("exposure_area", DEFAULT_EXPOSURE_AREA);
            editor.putInt("event_reporting", DEFAULT_EVENT_REPORTING);
            editor.putInt("direct_download", DEFAULT_DIRECT_DOWNLOAD);
            editor.apply();
        }

        // The full position list is kept through ADSettingSp, apart from both stores, so it is
        // cleared whichever backend is active.
        ADSettingSp adSettingSp = new ADSettingSp(context);
        adSettingSp.putSettingString("com.vivo.adsdk.spkey.LOCAL_ALL_POSITION_CONFIGS", "");
        // The material cache store carries its own migrate flag, so its backend is chosen on its
        // own; the return skips the SharedPreferences write once MMKV has been written.
        if (MMKVUtils.getInstance().isMMKVInit()) {
            MMKV mmkv = MMKV.mmkvWithID(SPLASH_MATERIAL_CACHE_CONF);
            if (mmkv.decodeBool("migrate_success")) {
                mmkv.encode("download_splash_material_cache", "");
                mmkv.encode("current_splash_material_cache", "");
                return;
            }
        }
        SharedPreferences sp = context.getSharedPreferences(SPLASH_MATERIAL_CACHE_CONF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("download_splash_material_cache", "");
        editor.putString("current_splash_material_cache", "");
        editor.apply();
    }

    /**
     * An empty string, or a string that fails to parse as JSON, leaves the previous LinkSecurity
     * in place; a parse failure is only logged.
     */
    private void setLinkSecurity(String linkSecurity) {
        if (TextUtils.isEmpty(linkSecurity)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(linkSecurity);
            this.linkSecurity = new LinkSecurity(jsonObject);
        } catch (JSONException e) {
            VADLog.e(TAG, "set linkSecurity error, ", e);
        }
    }

    /**
     * jsConfig is a JSON object string with "url" and "version". If parsing fails, both fields
     * keep their old values; if the download call throws, the fields already hold the new values.
     */
    private void setJsConfig(String jsConfig) {
        if (TextUtils.isEmpty(jsConfig)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsConfig);
            mJsUrl = JsonParserUtil.getString("url", jsonObject);
            mJsVersion = JsonParserUtil.getString("version", jsonObject);
            JsUtils.downloadJsSdk(mJsVersion, mJsUrl);
        } catch (Exception e) {
            VADLog.e(TAG, "set jssdk config error, ", e);
        }
    }

    /**
     * Runs in two phases: the splash config and material cache are read on the calling thread and
     * then the latch opens, while the full position list is read afterwards on an executor.
     */
    public void loadConfigFromSP(final Context context) {
        try {
            if (MMKVUtils.getInstance().isMMKVInit()) {
                MMKV configMmkv = MMKV.mmkvWithID(SPLASH_POSITION_CONF);
                if (configMmkv.decodeBool("migrate_success")) {
                    readSplashConfigUseMMKV(configMmkv);
                } else {
                    readSplashConfigUseSp(context);
                }
            } else {
                readSplashConfigUseSp(context);
            }

            String splashMaterialCache;
            if (MMKVUtils.getInstance().isMMKVInit()) {
                MMKV mmkv = MMKV.mmkvWithID(SPLASH_MATERIAL_CACHE_CONF);
                if (mmkv.decodeBool("migrate_success")) {
                    splashMaterialCache = mmkv.decodeString("download_splash_material_cache", "");
                } else {
                    SharedPreferences spMaterialCache =
                            context.getSharedPreferences(SPLASH_MATERIAL_CACHE_CONF, Context.MODE_PRIVATE);
                    splashMaterialCache = spMaterialCache.getString("download_splash_material_cache", "");
                }
            } else {
                SharedPreferences spMaterialCache =
                        context.getSharedPreferences(SPLASH_MATERIAL_CACHE_CONF, Context.MODE_PRIVATE);
                splashMaterialCache = spMaterialCache.getString("download_splash_material_cache", "");
            }

            // Only the "download_splash_material_cache" key is parsed here; refreshMediaConfig
            // writes "current_splash_material_cache".
            SplashMaterialCacheManager.getInstance().parseMaterialCache(splashMaterialCache);
        } catch (Exception e) {
            VADLog.e(TAG, "load config error, ", e);
        } finally {
            // Counting down in finally opens the latch even when reading fails, so getters don't
            // wait the full 64 ms on every call.
            mLoadConfigLatch.countDown();
        }

        // Captured before the task is queued. For example, the load captures 0, a refresh then
        // raises the generation to 1 and sets the list, and the task sees 0 != 1 and skips its
        // stale disk data.
        final int generation = mPositionConfigGeneration;
        // 全部广告位配置走异步
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ADSettingSp adSettingSp = new ADSettingSp(context);
                String positionConfig = adSettingSp.getSettingString("com.vivo.adsdk.spkey.LOCAL_ALL_POSITION_CONFIGS", "");
                // Holding the lock makes the check-then-set atomic against refreshMediaConfig's
                // increment-and-set, which holds the same lock.
                synchronized (mPositionConfigLock) {
                    if (generation == mPositionConfigGeneration) {
                        setPositionConfigList(positionConfig);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Scalar values are read first; app IDs, the splash list and link security are then parsed
     * from their raw strings. The JS URL and version are only restored, with no download started.
     */
    private void readSplashConfigUseMMKV(MMKV configMmkv) {
        mMediaID = configMmkv.decodeString("com.vivo.adsdk.spkey.LOCAL_MEDIA_ID", "");
        mAppIds = configMmkv.decodeString("com.vivo.adsdk.spkey.APP_ID", "");
        mStatus = configMmkv.decodeInt("com.vivo.adsdk.spkey.LOCAL_MEDIA_STATUS", STATUS_EMPTY);
        mVhsCfg = configMmkv.decodeInt("com.vivo.adsdk.spkey.LOCAL_VHS_CONFIG", DEFAULT_VHS_CONFIG);
        String splashPositionConfig = configMmkv.decodeString("com.vivo.adsdk.spkey.LOCAL_SPLASH_POSITION_CONFIGS", "");
        String linkSecurity = configMmkv.decodeString("linkSecurity", "");
        mJsUrl = configMmkv.decodeString("jssdk_url", "");
        mJsVersion = configMmkv.decodeString("jssdk_version", "");
        mExposureArea = configMmkv.decodeInt("exposure_area", DEFAULT_EXPOSURE_AREA);
        mEventReporting = configMmkv.decodeInt("event_reporting", DEFAULT_EVENT_REPORTING);
        mDirectDownload = configMmkv.decodeInt("direct_download", DEFAULT_DIRECT_DOWNLOAD);
        setAppIdList(mAppIds);
        setSplashPositionConfigList(splashPositionConfig);
        setLinkSecurity(linkSecurity);
    }

    /**
     * Uses the same keys and defaults as the MMKV variant; on a first launch every key is missing,
     * so mStatus becomes STATUS_EMPTY (-1) and the lists stay empty.
     */
    private void readSplashConfigUseSp(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SPLASH_POSITION_CONF, Context.MODE_PRIVATE);
        mMediaID = sp.getString("com.vivo.adsdk.spkey.LOCAL_MEDIA_ID", "");
        mAppIds = sp.getString("com.vivo.adsdk.spkey.APP_ID", "");
        mStatus = sp.getInt("com.vivo.adsdk.spkey.LOCAL_MEDIA_STATUS", STATUS_EMPTY);
        mVhsCfg = sp.getInt("com.vivo.adsdk.spkey.LOCAL_VHS_CONFIG", DEFAULT_VHS_CONFIG);
        String splashPositionConfig = sp.getString("com.vivo.adsdk.spkey.LOCAL_SPLASH_POSITION_CONFIGS", "");
        String linkSecurity = sp.getString("linkSecurity", "");
        mJsUrl = sp.getString("jssdk_url", "");
        mJsVersion = sp.getString("jssdk_version", "");
        mExposureArea = sp.getInt("exposure_area", DEFAULT_EXPOSURE_AREA);
        mEventReporting = sp.getInt("event_reporting", DEFAULT_EVENT_REPORTING);
        mDirectDownload = sp.getInt("direct_download", DEFAULT_DIRECT_DOWNLOAD);
        setAppIdList(mAppIds);
        setSplashPositionConfigList(splashPositionConfig);
        setLinkSecurity(linkSecurity);
    }

    /**
     * 刷新配置
     *
     * @param context                 上下文
     * @param mediaID                 媒体ID
     * @param status                  媒体状态
     * @param vhsCfg                  vhs enable flag
     * @param appId                   appid 列表
     * @param positionConfig          广告配置项
     * @param linkSecurity            linkSecurity
     * @param jsUrl                   jsSdk 配置
     * @param exposureArea            曝光面积
     * @param mEventReporting         事件上报
     * @param mDirectDownload         直接下载
     * @param splashMaterialCache     开屏素材缓存
     */
    public void refreshMediaConfig(Context context, String mediaID, int status, int vhsCfg, String appId,
                                   String positionConfig, String linkSecurity, String jsUrl, int exposureArea,
                                   int mEventReporting, int mDirectDownload, String splashMaterialCache) {
        // Scalar fields are set before the latch opens, so waiting getters see the new values.
        mMediaID = mediaID;
        mStatus = status;
        mAppIds = appId;
        mVhsCfg = vhsCfg;
        mExposureArea = exposureArea;
        this.mEventReporting = mEventReporting;
        this.mDirectDownload = mDirectDownload;
        String splashPositionConfigs;
        try {
            // This call both refills mSplashPositionConfigList and returns the filtered JSON that
            // is saved under the splash key.
            splashPositionConfigs = splitSplashPositionConfigList(positionConfig);
            synchronized (mPositionConfigLock) {
                // Raising the generation under the lock makes any queued load task from
                // loadConfigFromSP drop its older disk copy.
                mPositionConfigGeneration++;
                setPositionConfigList(positionConfig);
            }
            // Despite its name, jsUrl holds the JSON config object that setJsConfig parses for
            // both URL and version.
            setJsConfig(jsUrl);
            setAppIdList(appId);
            setLinkSecurity(linkSecurity);
        } finally {
            // The latch opens even if parsing throws, so readers waiting on a refresh aren't held
            // up.
            mLoadConfigLatch.countDown();
        }
        // With a null context the new values live only in memory and nothing is saved.
        if (context != null) {
            if (MMKVUtils.getInstance().isMMKVInit()) {
                MMKV configMmkv = MMKV.mmkvWithID(SPLASH_POSITION_CONF);
                if (configMmkv.decodeBool("migrate_success")) {
                    // Only the display-type-2 subset goes to this store; the full raw list is
                    // saved to ADSettingSp below.
                    writeSplashConfigUseMmkv(mediaID, status, vhsCfg, appId, linkSecurity, splashPositionConfigs, configMmkv);
                } else {
                    writeSplashConfigUseSp(context, mediaID, status, vhsCfg, appId, linkSecurity, splashPositionConfigs);
                }
            } else {
                writeSplashConfigUseSp(context, mediaID, status, vhsCfg, appId, linkSecurity, splashPositionConfigs);
            }
            ADSettingSp adSettingSp = new ADSettingSp(context);
            adSettingSp.putSettingString("com.vivo.adsdk.spkey.LOCAL_ALL_POSITION_CONFIGS", positionConfig);
            MMKV mmkv;
            // The assignment sits inside the condition and the && short-circuits, so the MMKV
            // instance is opened only when MMKV is initialized.
            if (MMKVUtils.getInstance().isMMKVInit()
                    && (mmkv = MMKV.mmkvWithID(SPLASH_MATERIAL_CACHE_CONF)).decodeBool("migrate_success")) {
                mmkv.encode("current_splash_material_cache", splashMaterialCache);
            } else {
                SharedPreferences sp = context.getSharedPreferences(SPLASH_MATERIAL_CACHE_CONF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("current_splash_material_cache", splashMaterialCache);
                editor.apply();
            }
        }
        VADLog.d(TAG, "refresh local media config success, mediaID: "
                + mediaID + " , status: " + status + " , configs: " + positionConfig);
    }

    /**
     * The JS URL and version and the numeric values come from the fields, not from parameters, so
     * an empty jsConfig saves the previous JS values. apply writes to disk asynchronously.
     */
    private void writeSplashConfigUseSp(Context context, String mediaID, int status, int vhsCfg, String appId, String linkSecurity, String splashPositionConfigs) {
        SharedPreferences sp = context.getSharedPreferences(SPLASH_POSITION_CONF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("com.vivo.adsdk.spkey.LOCAL_MEDIA_ID", mediaID);
        editor.putString("com.vivo.adsdk.spkey.APP_ID", appId);
        editor.putInt("com.vivo.adsdk.spkey.LOCAL_MEDIA_STATUS", status);
        editor.putInt("com.vivo.adsdk.spkey.LOCAL_VHS_CONFIG", vhsCfg);
        editor.putString("com.vivo.adsdk.spkey.LOCAL_SPLASH_POSITION_CONFIGS", splashPositionConfigs);
        editor.putString("linkSecurity", linkSecurity);
        editor.putString("jssdk_url", mJsUrl);
        editor.putString("jssdk_version", mJsVersion);
        editor.putInt("exposure_area", mExposureArea);
        editor.putInt("event_reporting", mEventReporting);
        editor.putInt("direct_download", mDirectDownload);
        editor.apply();
    }

    /**
     * Writes the same keys as writeSplashConfigUseSp; MMKV stores each value as it is encoded,
     * with no separate commit step.
     */
    private void writeSplashConfigUseMmkv(String mediaID, int status, int vhsCfg, String appId, String linkSecurity,
                                          String splashPositionConfigs, MMKV configMmkv) {
        configMmkv.encode("com.vivo.adsdk.spkey.LOCAL_MEDIA_ID", mediaID);
        configMmkv.encode("com.vivo.adsdk.spkey.APP_ID", appId);
        configMmkv.encode("com.vivo.adsdk.spkey.LOCAL_MEDIA_STATUS", status);
        configMmkv.encode("com.vivo.adsdk.spkey.LOCAL_VHS_CONFIG", vhsCfg);
        configMmkv.encode("com.vivo.adsdk.spkey.LOCAL_SPLASH_POSITION_CONFIGS", splashPositionConfigs);
        configMmkv.encode("linkSecurity", linkSecurity);
        configMmkv.encode("jssdk_url", mJsUrl);
        configMmkv.encode("jssdk_version", mJsVersion);
        configMmkv.encode("exposure_area", mExposureArea);
        configMmkv.encode("event_reporting", mEventReporting);
        configMmkv.encode("direct_download", mDirectDownload);
    }

    /**
     * Searches the splash list first and returns the first match by ID, or null for an empty ID or
     * no match. Right after loadConfigFromSP the full list may still be empty, so a non-splash ID
     * can return null until the executor task finishes.
     */
    public PositionConfig getPositionConfigFromID(String positionID) {
        if (TextUtils.isEmpty(positionID)) {
            return null;
        }
        try {
            // Waits at most 64 ms for the first load or refresh; an interrupt or timeout is
            // ignored and the lists are searched as they are.
            mLoadConfigLatch.await(64, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
        }

        for (PositionConfig positionConfig : mSplashPositionConfigList) {
            if (positionID.equals(positionConfig.getPositionID())) {
                return positionConfig;
            }
        }

        for (PositionConfig positionConfig : mPositionConfigList) {
            if (positionID.equals(positionConfig.getPositionID())) {
                return positionConfig;
            }
        }

        return null;
    }

    public String getMediaID() {
        try {
            // The same bounded wait is used by the other getters; after the latch opens it returns
            // at once.
            mLoadConfigLatch.await(64, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
        }
        return mMediaID;
    }

    /**
     * Turns null into "" but neither saves the value nor opens the latch.
     */
    public void setMediaID(String mediaID) {
        if (TextUtils.isEmpty(mediaID)) {
            mediaID = "";
        }
        mMediaID = mediaID;
    }

    public int getStatus() {
        try {
            mLoadConfigLatch.await(64, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
        }
        return mStatus;
    }

    public int getExposureArea() {
        try {
            mLoadConfigLatch.await(64, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
        }
        return mExposureArea;
    }

    public String getAppIds() {
        try {
            mLoadConfigLatch.await(64, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
        }
        return mAppIds;
    }

    public int getVhsCfg() {
        try {
            mLoadConfigLatch.await(64, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
        }
        return mVhsCfg;
    }

    /**
     * the latch is open after the config is loaded or refreshed
     */
    private CountDownLatch mLoadConfigLatch = new CountDownLatch(1);

    private final Object mPositionConfigLock = new Object();

    /**
     * Volatile, so the read in loadConfigFromSP, taken outside the lock, sees the latest
     * increment.
     */
    private volatile int mPositionConfigGeneration;

    /**
     * Clears and then refills. If the array fails partway, for example element 2 of 3 is not an
     * object, the list keeps only element 1. An empty or null string leaves the list empty.
     */
    private void setPositionConfigList(String positionList) {
        if (mPositionConfigList.size() > 0) {
            mPositionConfigList.clear();
        }
        if (!TextUtils.isEmpty(positionList)) {
            try {
                JSONArray array = new JSONArray(positionList);
                int length = array.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        PositionConfig config = new PositionConfig();
                        config.jsonToConfig(jsonObject);
                        mPositionConfigList.add(config);
                    }
                }
            } catch (Exception e) {
                VADLog.e(TAG, "set position config list error, ", e);
            }
        }
        VADLog.d(TAG, "setPositionConfigList done, size : " + mPositionConfigList.size());
    }

    /**
     * Same clear-and-refill rules as setPositionConfigList, applied to the splash list read back
     * from storage.
     */
    private void setSplashPositionConfigList(String positionList) {
        if (mSplashPositionConfigList.size() > 0) {
            mSplashPositionConfigList.clear();
        }
        if (!TextUtils.isEmpty(positionList)) {
            try {
                JSONArray splashPositionConfigs = new JSONArray(positionList);
                int length = splashPositionConfigs.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = splashPositionConfigs.getJSONObject(i);
                        PositionConfig config = new PositionConfig();
                        config.jsonToConfig(jsonObject);
                        mSplashPositionConfigList.add(config);
                    }
                }
            } catch (Exception e) {
                VADLog.e(TAG, "set position config list error, ", e);
            }
        }
        VADLog.d(TAG, "setSplashPositionConfigList done, size : " + mSplashPositionConfigList.size());
    }

    /**
     * Keeps each entry whose parsed display type is 2, both in the splash list and as its original
     * JSON object. For example, if two entries parse to types 1 and 2, only the second is kept and
     * returned as a one-element array string.
     */
    private String splitSplashPositionConfigList(String positionList) {
        if (mSplashPositionConfigList.size() > 0) {
            mSplashPositionConfigList.clear();
        }
        if (!TextUtils.isEmpty(positionList)) {
            try {
                JSONArray allPositions = new JSONArray(positionList);
                int length = allPositions.length();
                if (length > 0) {
                    JSONArray splashPositionConfigs = new JSONArray();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = allPositions.getJSONObject(i);
                        PositionConfig config = new PositionConfig();
                        config.jsonToConfig(jsonObject);
                        if (config.getDisplayType() == 2) {
                            mSplashPositionConfigList.add(config);
                            splashPositionConfigs.put(jsonObject);
                        }
                    }
                    // Returns "" when no entry has type 2 or parsing fails, so an empty string is
                    // saved and the next load yields an empty splash list.
                    if (splashPositionConfigs.length() > 0) {
                        return splashPositionConfigs.toString();
                    }
                }
            } catch (Exception e) {
                VADLog.e(TAG, "set position config list error, ", e);
            }
        }
        VADLog.d(TAG, "splitSplashPositionConfigList done, size : " + mSplashPositionConfigList.size());
        return "";
    }

    /**
     * Returns the app ID of the first entry with a matching type, so a later duplicate is ignored;
     * returns "" if none matches.
     */
    public String getAppId(int thirdType) {
        if (mAppIdList != null && mAppIdList.size() > 0) {
            for (ThirdSDKAppId appId : mAppIdList) {
                if (appId.getType() == thirdType) {
                    return appId.getAppId();
                }
            }
        }
        return "";
    }

    /**
     * Clears and refills from a JSON array string; on a parse error the entries read so far are
     * kept and the error is logged.
     */
    private void setAppIdList(String appIdList) {
        if (mAppIdList.size() > 0) {
            mAppIdList.clear();
        }
        if (!TextUtils.isEmpty(appIdList)) {
            try {
                JSONArray array = new JSONArray(appIdList);
                int length = array.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        ThirdSDKAppId appId = new ThirdSDKAppId();
                        appId.jsonToThirdSDKAppId(jsonObject);
                        mAppIdList.add(appId);
                    }
                }
            } catch (Exception e) {
                VADLog.e(TAG, "set appId list error, ", e);
            }
        }
        VADLog.d(TAG, "setAppIdList done, size : " + mAppIdList.size());
    }

    public String getJsUrl() {
        try {
            mLoadConfigLatch.await(64, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
        }
        return mJsUrl;
    }

    public String getJsVersion() {
        try {
            mLoadConfigLatch.await(64, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
        }
        return mJsVersion;
    }

    /**
     * Unlike the other getters, returns at once without waiting on the latch.
     */
    public LinkSecurity getLinkSecurity() {
        return linkSecurity;
    }

    /**
     * Returns DEFAULT_EVENT_REPORTING (0) until a load or refresh supplies a value.
     */
    public int getEventReporting() {
        try {
            mLoadConfigLatch.await(64, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
        }
        return mEventReporting;
    }

    /**
     * Returns DEFAULT_DIRECT_DOWNLOAD (0) until a load or refresh supplies a value.
     */
    public int getDirectDownload() {
        try {
            mLoadConfigLatch.await(64, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
        }
        return mDirectDownload;
    }
}
