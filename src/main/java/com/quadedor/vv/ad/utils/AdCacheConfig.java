/*
 * Holds ad-related switches in a lazily created, process-wide singleton backed by SpUtils storage.
 * Static setters write integer flags straight to storage. The instance getters read each flag once
 * and cache it in a field that uses -1 for "not yet loaded", then answer later calls from that
 * field. The ads config JSON goes to a separate CachePrefs store; failures are logged, and a
 * failed read returns an empty string.
 */
package com.quadedor.vv.ad.utils;

import com.quadedor.vv.baselibrary.storage.CachePrefs;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 广告缓存配置类。
 */
public class AdCacheConfig {
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AdCacheConfig instance;
    /**
     * -1 means not yet read; after the first isRcmdReply call it holds the stored int, or 0 when
     * nothing was stored.
     */
    private int rcmdReplyCache = -1;
    public int recommendIndex = -1;
    private int aiHotRankCache = -1;
    private int risingHotCache = -1;
    /**
     * Loaded from storage once, when the singleton is built, and 0 when absent; this class never
     * writes it back.
     */
    public long lastRequestAdTime;

    private AdCacheConfig() {
        lastRequestAdTime = SpUtils.getLong("Key_last_request_ad_time", 0L);
    }

    public static AdCacheConfig getInstance() {
        // The outer check skips locking once the instance exists; the inner check keeps two racing
        // threads from building two instances.
        if (instance == null) {
            synchronized (AdCacheConfig.class) {
                if (instance == null) {
                    instance = new AdCacheConfig();
                }
            }
        }
        return instance;
    }

    public static void setRcmdReply(int rcmdReply) {
        // Writes storage only, so an instance whose rcmdReplyCache is already loaded keeps
        // answering with the old value.
        SpUtils.putInt("kxk_vv_key_rcmd_reply", rcmdReply);
    }

    public static void saveAdsConfigData(String adsConfigData) {
        try {
            // A storage failure is logged and the value is dropped, not rethrown.
            CachePrefs.getInstance().getPrefs("ugc_magazine_ad_config_sp").putString("key_ads_config_data", adsConfigData);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    public static String getAdsConfigData() {
        try {
            return CachePrefs.getInstance().getPrefs("ugc_magazine_ad_config_sp").getString("key_ads_config_data", "");
        } catch (Exception e) {
            VideoLog.logThrowable(e);
            return "";
        }
    }

    public static void setDynamicBufferAngle(int angle) {
        SpUtils.putInt("kxk_dynamic_buffer_ange_key", angle);
    }

    public static void setCacheLogFile(int state) {
        SpUtils.putInt("kxkCacheLogFile", state);
    }

    public static void setSupportAiHotRank(int supportAiHotRank) {
        SpUtils.putInt("KEY_SUPPORT_SDK_AI_HOT_RANK", supportAiHotRank);
    }

    public static void setShowRisingHot(int showRisingHot) {
        SpUtils.putInt("SHOW_SDK_RISING_HOT", showRisingHot);
    }

    /**
     * Ads are on once the host has handed the module an ads config.
     */
    public final boolean isAdEnable() {
        return AdConfigUtils.getConfig() != null;
    }

    public final boolean isRcmdReply() {
        if (rcmdReplyCache == -1) {
            // Only exactly 1 counts as on; for example, a stored 2 or the default 0 gives false.
            rcmdReplyCache = SpUtils.getInt("kxk_vv_key_rcmd_reply", 0);
        }
        return rcmdReplyCache == 1;
    }

    public final int getAiHotRank() {
        if (aiHotRankCache == -1) {
            // Returns the raw stored int rather than a boolean, and 0 when it was never set.
            aiHotRankCache = SpUtils.getInt("KEY_SUPPORT_SDK_AI_HOT_RANK", 0);
        }
        return aiHotRankCache;
    }

    public final boolean isShowRisingHot() {
        if (risingHotCache == -1) {
            // Cached like the other flags, so setShowRisingHot after this first read has no effect
            // on this instance.
            risingHotCache = SpUtils.getInt("SHOW_SDK_RISING_HOT", 0);
        }
        return risingHotCache == 1;
    }
}
