/*
 * Keeps ad settings and ad counters in a preference store through the SharedPrefsSaver base, as
 * one lazily created instance. updateAdConfig copies a server config response into the stored keys
 * in a single batch, and the getters read them back; some getters parse stored strings into lists
 * or pick an interval for the current time of day. Counters that must restart each day are stored
 * under keys that todayKey suffixes with the current date. todayKey also records each base key, so
 * clearOutDateKeys, posted to a worker thread by the constructor and by resetCounters, can delete
 * copies left from earlier dates. Two repeat-report filter lists are cached in MapCache, and
 * updateAdConfig drops that cache.
 */
package com.vivo.magazine.service_module.ad;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.AdPreviewDynamicConfig;
import com.vivo.base_library.beans.MagazineConfigResponse;
import com.vivo.base_library.beans.RealTimeAdConfig;
import com.vivo.base_library.beans.TextAdInterval;
import com.vivo.base_library.prefs.SharedPrefsSaver;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.JsonUtil2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.SafeCallUtils;
import com.vivo.base_library.utils.ThreadDispatcher;

import limiter.TimesLimiter;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cache.MapCache;

public class MagazineAdConfig extends SharedPrefsSaver {

    /**
     * Holder idiom: the JVM initialises INSTANCE the first time getInstance touches this class, so
     * the private constructor runs once, with no explicit locking.
     */
    abstract static class InstanceHolder {
        static MagazineAdConfig INSTANCE = new MagazineAdConfig();
    }

    private static final String TAG = "MagazineAdConfig";

    /**
     * Default for the generic and preview-wallpaper position ids. getLockAdPositionId logs an
     * error if it ever finds this value under the lock key.
     */
    private static final String DEFAULT_PREVIEW_AD_POSITION_ID = "YOUR_PREVIEW_AD_POSITION_ID";

    /**
     * Used only as the default for the lock wallpaper position id.
     */
    private static final String DEFAULT_LOCK_AD_POSITION_ID = "YOUR_LOCK_AD_POSITION_ID";

    private static final String KEY_PREVIEW_REQUEST_AD_BEFORE = "ad_preview_request_ad_before";

    private static final String KEY_PREVIEW_AD_POSITION_ARRAY = "preview_ad_position_array";

    private static final String KEY_PREVIEW_AD_EXPOSE_MAX_COUNT = "preview_ad_expose_max_count";

    private static final String KEY_PREVIEW_AD_MIN_WALLPAPER_SIZE = "preview_ad_min_wallpaper_size";

    private static final String KEY_PREVIEW_AD_DYNAMIC_CONFIGURATION = "preview_ad_dynamic_configuration";

    private static final String KEY_PREVIEW_AD_QUERY_SWITCH = "preview_ad_query_switch";

    private static final String KEY_PREVIEW_AD_QUERY_BEGIN_TIME = "preview_ad_query_begin_time";

    private static final String KEY_PREVIEW_AD_QUERY_END_TIME = "preview_ad_query_end_time";

    private static final String KEY_PREVIEW_AD_QUERY_INTERVAL = "preview_ad_query_interval";

    private static final String KEY_PREVIEW_AD_MIX_ENABLE = "preview_ad_mix_enable";

    private static final String KEY_LOCK_REQUEST_AD_BEFORE = "lock_request_ad_before";

    private static final String KEY_LOCK_FIRST_AD_POSITION = "lock_first_ad_position";

    private static final String KEY_LOCK_AD_INTERVAL = "lock_ad_interval";

    private static final String KEY_LOCK_AD_EXPOSE_MAX_COUNT = "lock_ad_expose_max_count";

    private static final String KEY_LOCK_AD_MIN_WALLPAPER_SIZE = "lock_ad_min_wallpaper_size";

    private static final String KEY_LOCK_AD_MAX_REQUEST_COUNT_WITH_MOBILE_NETWORK = "lock_ad_max_request_count_with_mobile_network";

    private static final String KEY_WALLPAPER_AD_EXPOSE_MAX_COUNT = "wallpaper_ad_expose_max_count";

    private static final String KEY_AD_POSITION_ID = "ad55_adPositionId";

    private static final String KEY_AD_DELAY_TIME_SECONDS = "ad55_dp_delay_time_seconds";

    /**
     * This key and the next five are daily counters or indexes. They are always read and written
     * through todayKey, never under the bare name.
     */
    private static final String KEY_PREVIEW_AD_EXPOSED_COUNT = "preview_ad_exposed_count";

    private static final String KEY_PREVIEW_WALLPAPER_EXPOSED_COUNT = "preview_wallpaper_exposed_count";

    private static final String KEY_LOCK_AD_EXPOSED_COUNT = "lock_ad_exposed_count";

    private static final String KEY_LOCK_AD_REQUEST_WITH_MOBILE_NETWORK = "lock_ad_request_with_mobile_network";

    private static final String KEY_LOCK_WALLPAPER_EXPOSED_COUNT = "lock_wallpaper_exposed_count";

    private static final String KEY_LOCK_LAST_AD_EXPOSE_INDEX = "lock_last_ad_expose_index";

    /**
     * Unlike the daily keys, this counter and the already-exposed counter have no date suffix.
     * resetCounters zeroes them explicitly.
     */
    private static final String KEY_REQUEST_IN_4G_TIMES = "ad55_request_in_4g_times";

    private static final String KEY_ALREADY_EXPOSED_COUNT = "ad55_already_exposed_count";

    private static final String KEY_LOCK_WALLPAPER_AD_POSITION_ID = "lock_wallpaper_ad_position_id";

    private static final String KEY_PREVIEW_WALLPAPER_AD_POSITION_ID = "preview_wallpaper_ad_position_id";

    private static final String KEY_PREVIEW_WALLPAPER_AD_SECOND_POSITION_ID = "preview_wallpaper_ad_second_position_id";

    private static final String KEY_LOCK_TEXT_AD_CROWD_INVALID = "lock_text_ad_crowd_invalid";

    private static final String KEY_LOCK_TEXT_AD_POSITION_ID = "lock_text_ad_position_id";

    private static final String KEY_LOCK_TEXT_AD_FIRST_AD_POSITION = "lock_text_ad_first_ad_position";

    private static final String KEY_LOCK_TEXT_AD_MAX_COUNT = "lock_text_ad_max_count";

    private static final String KEY_LOCK_TEXT_AD_INTERVAL = "lock_text_ad_interval";

    /**
     * This key and the next three are daily keys for text ads, always passed through todayKey.
     */
    private static final String KEY_LOCK_TEXT_AD_REQUEST_FAILED_COUNT = "lock_text_ad_request_failed_count";

    private static final String KEY_LOCK_TEXT_AD_EXPOSED_COUNT = "lock_text_ad_exposed_count";

    private static final String KEY_LOCK_TEXT_AD_LAST_EXPOSE_INDEX = "lock_text_ad_last_expose_index";

    private static final String KEY_LOCK_TEXT_AD_WALLPAPER_EXPOSED_COUNT = "lock_text_ad_wallpaper_exposed_count";

    /**
     * The independent max count is read only when the valid flag holds "1". Its stored value of -1
     * means no usable count.
     */
    private static final String KEY_LOCK_AD_INDEPENDENT_MAX_COUNT = "lock_ad_independent_max_count";

    private static final String KEY_LOCK_AD_INDEPENDENT_VALID = "lock_ad_independent_valid";

    /**
     * Both lists hold comma-separated DSP ids written by updateAdConfig.
     * getRepeatReportFilterAdList parses and caches them.
     */
    private static final String KEY_PREVIEW_REPEAT_REPORT_FILTER_AD_LIST = "preview_repeat_report_filter_ad_list";

    private static final String KEY_LOCK_PAGE_REPEAT_REPORT_FILTER_AD_LIST = "lock_page_repeat_report_filter_ad_list";

    private static final String KEY_PREVIEW_CHECK_REQUEST_TIME = "lock_check_preview_request_time";

    /**
     * Daily key for failed lock ad requests, used through todayKey.
     */
    private static final String KEY_TODAY_LOCK_REQUEST_FAILED_COUNT = "key_today_lock_request_failed_count";

    private static final String KEY_REQUEST_ONLINE = "ad55_requestOnlineNew";

    /**
     * Caps tryAcquireDailyReport. It is created in the constructor with a limit of 1000 under its
     * own name.
     */
    private final TimesLimiter dailyReportCounter;

    /**
     * Adds one to a stored int. When the count has reached Integer.MAX_VALUE it wraps to 0 rather
     * than overflowing to Integer.MIN_VALUE, so a counter never turns negative here.
     */
    private void incrementCounter(String key) {
        final int count = getInt(key);
        if (count >= Integer.MAX_VALUE) {
            setInt(key, 0);
        } else {
            setInt(key, count + 1);
        }
    }

    public static MagazineAdConfig getInstance() {
        return MagazineAdConfig.InstanceHolder.INSTANCE;
    }

    /**
     * Base names of every key that has passed through todayKey, filled lazily. clearOutDateKeys
     * can only purge dated copies of names listed here, so it does nothing before the first
     * todayKey call.
     */
    private List dayKeys;

    //记录按天存储的key，并拼接当天日期作为后缀
    private String todayKey(String key) {
        // Created on first use, because todayKey can run before any other code has set up this
        // list.
        if (dayKeys == null) {
            dayKeys = new ArrayList<>();
        }
        // The contains check keeps each base name listed once, however many times the key is asked
        // for.
        if (!dayKeys.contains(key)) {
            dayKeys.add(key);
        }
        // Example: "lock_ad_exposed_count" becomes "lock_ad_exposed_count_" followed by the year,
        // month and day joined by underscores. On a new date the getters and increments use a
        // fresh key.
        return key + "_" + DateUtils2.formatWithPattern(System.currentTimeMillis(), "yyyy_MM_dd");
    }

    /**
     * Deletes every stored entry whose key starts with a recorded daily base name but differs from
     * today's dated key. It returns early, after logging, when prefs, the day list or the stored
     * map is missing.
     */
    private void clearOutDateKeys() {
        if (prefs == null) {
            LogUtils2.e(TAG, "clearOutDateKey prefs == null.");
            return;
        }
        if (dayKeys == null) {
            LogUtils2.e(TAG, "clearOutDateKey keyForDayList == null.");
            return;
        }

        Map<String, ?> allMap = prefs.getAll();
        if (allMap == null) {
            LogUtils2.e(TAG, "clearOutDateKey allMap == null.");
            return;
        }

        // Scans a copy of the key set and gathers matches first. Removal then happens in a
        // separate pass, so the map is not walked while it changes.
        Set<String> allKeySet = new HashSet<>(allMap.keySet());
        List<String> outDateKeyList = new ArrayList<>();
        for (String key : allKeySet) {
            // Calling todayKey(dayKey) inside this loop does not grow dayKeys, because dayKey is
            // already listed. Example: a stored "lock_ad_exposed_count" copy carrying an older
            // date matches the prefix but not today's key, so it is marked for deletion.
            for (String dayKey : (List<String>) dayKeys) {
                //1天之前的，放入过期key 集合中准备删除
                if (key != null && key.startsWith(dayKey) && !key.equals(todayKey(dayKey))) {
                    outDateKeyList.add(key);
                    break;
                }
            }
        }

        LogUtils2.i(TAG, "clearOutDateKey:"
                + ",outDateKeyList:" + outDateKeyList
                + ",keyForDayList:" + dayKeys);
        // Each key is removed with its own edit and apply. An exception on one key is logged, and
        // the loop goes on to the rest.
        for (String key : outDateKeyList) {
            try {
                prefs.edit().remove(key).apply();
            } catch (Exception exception) {
                LogUtils2.e(TAG, "clearOutDateKey:"
                        + ",Exception:" + exception);
            }
        }
    }

    /**
     * Also substituted by getPreviewAdDynamicConfigList into any dynamic config whose
     * startRequestNum is -999999.
     */
    public int getPreviewRequestAdBefore() {
        return getInt(KEY_PREVIEW_REQUEST_AD_BEFORE);
    }

    /**
     * Maps the caller's source to one of two stored lists: "preview_module" and
     * "class_loader_second" share the preview list, and "class_loader_page" uses the lock page
     * list. Any other source, including null, gets an empty list.
     */
    public List getRepeatReportFilterAdList(String source) {
        String key = "";
        if ("preview_module".equals(source)
                || "class_loader_second".equals(source)) {
            key = KEY_PREVIEW_REPEAT_REPORT_FILTER_AD_LIST;
        } else if ("class_loader_page".equals(source)) {
            key = KEY_LOCK_PAGE_REPEAT_REPORT_FILTER_AD_LIST;
        }
        if (TextUtils.isEmpty(key)) {
            return Collections.emptyList();
        }
        String finalKey = key;
        // The parsed list is cached in MapCache under the preference key itself. Until
        // updateAdConfig removes that entry, later calls return the cached list without reading
        // the store again.
        return (List) MapCache.get(key, () -> parseRepeatReportFilterAdList(finalKey));
    }

    /**
     * Splits the stored string on commas, trims each part and skips blanks. Example: " a, ,b "
     * yields ["a", "b"]. A null or blank value yields an empty list.
     */
    private List parseRepeatReportFilterAdList(String key) {
        String filterAdList = getString(key);
        if (filterAdList == null || TextUtils.isEmpty(filterAdList.trim())) {
            return Collections.emptyList();
        }
        List resultList = new ArrayList<>();
        try {
            String[] split = filterAdList.split(",");
            for (String s : split) {
                String trim = s.trim();
                if (TextUtils.isEmpty(trim)) {
                    continue;
                }
                resultList.add(trim);
            }
        } catch (Exception e) {
            LogUtils2.e(TAG, "getRepeatReportFilterAdList exception " + e);
        }
        return resultList;
    }

    public int getRequestIn4gTimes() {
        return getInt(KEY_REQUEST_IN_4G_TIMES);
    }

    public int getRequestOnlineNew() {
        return getInt(KEY_REQUEST_ONLINE);
    }

    /**
     * Today's dated count, so it starts again on each new date.
     */
    public int getLockTextWallpaperExposedCount() {
        return getInt(todayKey(KEY_LOCK_TEXT_AD_WALLPAPER_EXPOSED_COUNT));
    }

    public int getSelteTroExposeMaxCount() {
        return getInt(KEY_WALLPAPER_AD_EXPOSE_MAX_COUNT);
    }

    public int getAlreadyExposedCount() {
        return getInt(KEY_ALREADY_EXPOSED_COUNT);
    }

    /**
     * Walks the dynamic configs in the order getPreviewAdDynamicConfigList sorts them and returns
     * the first match. It returns null when the list is empty or nothing matches.
     */
    public AdPreviewDynamicConfig findMatchedPreviewAdConfig(String realAdId, long ecpm) {
        List<AdPreviewDynamicConfig> previewAdDynamicConfigList = getPreviewAdDynamicConfigList();
        if (ListUtils.isEmpty(previewAdDynamicConfigList)) {
            return null;
        }
        for (AdPreviewDynamicConfig dynamicConfig : previewAdDynamicConfigList) {
            // Type strings are compared exactly, including case, so "TYPE_CROWD" below matches
            // only that spelling.
            if ("type_stand_alone".equals(dynamicConfig.getType())) {
                // A stand-alone entry whose date check passes matches at once, whatever the ecpm.
                if (dynamicConfig.isDateValid()) {
                    return dynamicConfig;
                }
                // -999 on either side disables the ecpm test. Example: ecpm 120 against a
                // threshold of 100 matches, while ecpm 80, or an ecpm of -999, does not.
                if (ecpm != -999L && dynamicConfig.getEcpm() != -999L
                        && ecpm >= dynamicConfig.getEcpm()) {
                    return dynamicConfig;
                }
            } else if ("type_white_list".equals(dynamicConfig.getType())) {
                // TextUtils.equals also treats two nulls as equal, so a null realAdId matches an
                // entry whose whitelist is null.
                if (TextUtils.equals(realAdId, dynamicConfig.getWhitelist())) {
                    return dynamicConfig;
                }
            } else if ("TYPE_CROWD".equals(dynamicConfig.getType())) {
                return dynamicConfig;
            }
        }
        return null;
    }

    /**
     * Not date-suffixed; it keeps growing until resetCounters zeroes it.
     */
    public void incrementAlreadyExposedCount() {
        incrementCounter(KEY_ALREADY_EXPOSED_COUNT);
    }

    public String getAdPositionId() {
        return getString(KEY_AD_POSITION_ID);
    }

    /**
     * True when the time last saved by savePreviewRequestTime does not fall on the current day.
     */
    public boolean isPreviewRequestExpired() {
        boolean sameDay = DateUtils2.isSameDay(getLong(KEY_PREVIEW_CHECK_REQUEST_TIME));
        return !sameDay;
    }

    public int getDpDelayTimeSeconds() {
        return getInt(KEY_AD_DELAY_TIME_SECONDS);
    }

    public boolean isPreviewAdMixEnabled() {
        // Only the exact string "1" enables mixing. Any other value, including null, disables it.
        return "1".equals(getString(KEY_PREVIEW_AD_MIX_ENABLE));
    }

    /**
     * The independent count wins only when its flag is "1" and the count is not -1. Example: flag
     * "1" with count 3 returns 3, while flag "1" with -1 falls back to the general lock maximum.
     */
    public int getLockAdExposeMaxCount() {
        if ("1".equals(getString(KEY_LOCK_AD_INDEPENDENT_VALID))) {
            int independentMaxCount = getInt(KEY_LOCK_AD_INDEPENDENT_MAX_COUNT);
            if (independentMaxCount != -1) {
                return independentMaxCount;
            }
        }
        return getInt(KEY_LOCK_AD_EXPOSE_MAX_COUNT);
    }

    /**
     * Today's dated count of lock ad exposures.
     */
    public int getLockAdExposedCount() {
        return getInt(todayKey(KEY_LOCK_AD_EXPOSED_COUNT));
    }

    public int getLockAdInterval() {
        return getInt(KEY_LOCK_AD_INTERVAL);
    }

    public int getLockAdMaxRequestCountWithMobileNetwork() {
        return getInt(KEY_LOCK_AD_MAX_REQUEST_COUNT_WITH_MOBILE_NETWORK);
    }

    /**
     * Stamps the current wall-clock time, which isPreviewRequestExpired compares against today.
     */
    public void savePreviewRequestTime() {
        setLong(KEY_PREVIEW_CHECK_REQUEST_TIME, System.currentTimeMillis());
    }

    public int getLockAdMinWallpaperSize() {
        return getInt(KEY_LOCK_AD_MIN_WALLPAPER_SIZE);
    }

    /**
     * Zeroes the two undated counters and posts a purge of stale daily keys. The purge runs later
     * on the worker thread, not before this method returns.
     */
    public void resetCounters() {
        setInt(KEY_ALREADY_EXPOSED_COUNT, 0);
        setInt(KEY_REQUEST_IN_4G_TIMES, 0);
        scheduleClearOutDateKeys();
    }

    /**
     * The preview default showing up under the lock key is only logged. The value is still
     * returned unchanged.
     */
    public String getLockAdPositionId() {
        final String positionId = getString(KEY_LOCK_WALLPAPER_AD_POSITION_ID);
        if (DEFAULT_PREVIEW_AD_POSITION_ID.equals(positionId)) {
            LogUtils2.e(TAG, "getLockAdPositionId something wrong, should not happen.");
        }
        return positionId;
    }

    /**
     * Copies every present part of the server config into one batch, then saves it. A null config
     * changes nothing. For most sections a missing part leaves its earlier stored values in place,
     * but the dynamic config list and the delay are written on every call.
     */
    public void updateAdConfig(MagazineConfigResponse.ConfigData configData) {
        if (configData == null) {
            LogUtils2.e(TAG, "updateAdConfig configData == null.");
            return;
        }

        // Drops the cached filter lists before writing, so no reader keeps a list built from the
        // old values.
        MapCache.remove(KEY_PREVIEW_REPEAT_REPORT_FILTER_AD_LIST);
        MapCache.remove(KEY_LOCK_PAGE_REPEAT_REPORT_FILTER_AD_LIST);

        LogUtils2.i(TAG, "updateAdConfig:"
                + ",before:" + (values == null ? "" : values.values()));

        // Collects all puts so they are applied together by the single apply call below.
        PrefsBatchEditor sharePrefsSaverBuilder = new PrefsBatchEditor(this);
        MagazineConfigResponse.AdConfigForLock lockBasicConfig = configData.getAdConfigForLock();
        if (lockBasicConfig != null) {
            sharePrefsSaverBuilder.putInt(KEY_LOCK_REQUEST_AD_BEFORE, lockBasicConfig.getStartRequestNum())
                    .putInt(KEY_LOCK_FIRST_AD_POSITION, lockBasicConfig.getFirstAdWallpaperNum())
                    .putInt(KEY_LOCK_AD_INTERVAL, lockBasicConfig.getAdIntervalNum())
                    .putInt(KEY_LOCK_AD_EXPOSE_MAX_COUNT, lockBasicConfig.getMaxAdShowTimes())
                    .putInt(KEY_LOCK_AD_MIN_WALLPAPER_SIZE, lockBasicConfig.getMinWallpaperNum())
                    .putInt(KEY_LOCK_AD_MAX_REQUEST_COUNT_WITH_MOBILE_NETWORK, lockBasicConfig.getMaxRequestNumUnderMobile())
                    .putString(KEY_LOCK_WALLPAPER_AD_POSITION_ID, lockBasicConfig.getAdPositionId());
        }

        MagazineConfigResponse.IndependentLockAdVO independentLockAdVO = configData.getIndependentLockAdConfig();
        if (independentLockAdVO != null) {
            sharePrefsSaverBuilder.putString(KEY_LOCK_AD_INDEPENDENT_VALID, independentLockAdVO.getVersionFlag());
            // A maxAdShowTimes that cannot be parsed is stored as -1, which
            // getLockAdExposeMaxCount treats as no independent count.
            sharePrefsSaverBuilder.putInt(KEY_LOCK_AD_INDEPENDENT_MAX_COUNT, NumberUtil.parseIntOrDefaultLogged(independentLockAdVO.getMaxAdShowTimes(), -1, "KEY_LOCK_AD_INDEPENDENT_MAX_COUNT"));
        }

        MagazineConfigResponse.WordChainAdVO wordChainAdVO = configData.getWordChainAdConfig();
        if (wordChainAdVO != null) {
            // Built as a fresh list so the server's strategy list is copied rather than extended.
            // A null or empty server list still leaves room for the default entry.
            List adSpanStrategyList = new ArrayList();
            if (!ListUtils.isEmpty(wordChainAdVO.getAdSpanStrategyList())) {
                adSpanStrategyList.addAll(wordChainAdVO.getAdSpanStrategyList());
            }
            //最后补充一个默认间隔时间
            MagazineConfigResponse.AdSpanStrategyVO defaultAdSpan = new MagazineConfigResponse.AdSpanStrategyVO();
            // "other" in place of real times marks this as the catch-all entry. Because it is
            // added last, getLockTextAdInterval's reverse search finds it first.
            defaultAdSpan.setStartTime("other");
            defaultAdSpan.setEndTime("other");
            defaultAdSpan.setInterval(wordChainAdVO.getDefaultInterval());
            adSpanStrategyList.add(defaultAdSpan);

            sharePrefsSaverBuilder.putString(KEY_LOCK_TEXT_AD_POSITION_ID, wordChainAdVO.getAdPositionId())
                    .putString(KEY_LOCK_TEXT_AD_CROWD_INVALID, wordChainAdVO.getCrowdFlag())
                    .putInt(KEY_LOCK_TEXT_AD_FIRST_AD_POSITION, NumberUtil.parseIntOrDefaultLogged(wordChainAdVO.getFirstPosition(), Integer.MAX_VALUE, ""))
                    .putInt(KEY_LOCK_TEXT_AD_MAX_COUNT, NumberUtil.parseIntOrDefaultLogged(wordChainAdVO.getMaxAdShowTimes(), 0, ""))
                    .putString(KEY_LOCK_TEXT_AD_INTERVAL, JsonUtil2.toJson(adSpanStrategyList));
        }

        MagazineConfigResponse.AdConfigForSlip slipBasicConfig = configData.getAdConfigForSlip();
        if (slipBasicConfig != null) {
            sharePrefsSaverBuilder.putInt(KEY_PREVIEW_REQUEST_AD_BEFORE, slipBasicConfig.getStartRequestNum())
                    .putString(KEY_PREVIEW_AD_POSITION_ARRAY, slipBasicConfig.getAdShowPosition())
                    .putInt(KEY_PREVIEW_AD_EXPOSE_MAX_COUNT, slipBasicConfig.getMaxAdShowTimes())
                    .putInt(KEY_PREVIEW_AD_MIN_WALLPAPER_SIZE, slipBasicConfig.getMinWallpaperNum())
                    .putString(KEY_PREVIEW_WALLPAPER_AD_POSITION_ID, slipBasicConfig.getAdPositionId())
                    .putString(KEY_PREVIEW_WALLPAPER_AD_SECOND_POSITION_ID, slipBasicConfig.getSecondAdPositionId())
                    .putInt(KEY_PREVIEW_AD_QUERY_SWITCH, slipBasicConfig.getQuerySwitch())
                    .putString(KEY_PREVIEW_AD_QUERY_BEGIN_TIME, slipBasicConfig.getQueryBeginTime())
                    .putString(KEY_PREVIEW_AD_QUERY_END_TIME, slipBasicConfig.getQueryEndTime())
                    .putString(KEY_PREVIEW_AD_MIX_ENABLE, slipBasicConfig.getFirstSlipMixSwitch())
                    .putString(KEY_PREVIEW_AD_QUERY_INTERVAL, slipBasicConfig.getQueryInterval());
        }

        // Rebuilt from scratch on every update and always written, so dynamic configs absent from
        // this response do not survive from an earlier one. Order: the stand-alone config, then
        // whitelist configs, then crowd configs.
        List dynamicConfigList = new ArrayList();
        MagazineConfigResponse.AdSlipDynamicAloneConfig dynamicAlone = configData.getAdSlipDynamicAloneConfig();
        if (dynamicAlone != null) {
            dynamicConfigList.add(new AdPreviewDynamicConfig(dynamicAlone));
        }
        List<MagazineConfigResponse.AdSlipDynamicWhitelistConfigs> adSlipDynamicWhitelistConfigs = configData.getAdSlipDynamicWhitelistConfigs();
        if (!ListUtils.isEmpty(adSlipDynamicWhitelistConfigs)) {
            for (MagazineConfigResponse.AdSlipDynamicWhitelistConfigs whitelistConfigs : adSlipDynamicWhitelistConfigs) {
                AdPreviewDynamicConfig adPreviewDynamicConfig = new AdPreviewDynamicConfig(whitelistConfigs);
                dynamicConfigList.add(adPreviewDynamicConfig);
            }
        }
        List<MagazineConfigResponse.AdSlipDynamicCrowdConfigs> adSlipDynamicCrowdConfigs = configData.getAdSlipDynamicCrowdConfigs();
        if (!ListUtils.isEmpty(adSlipDynamicCrowdConfigs)) {
            for (MagazineConfigResponse.AdSlipDynamicCrowdConfigs crowdConfigs : adSlipDynamicCrowdConfigs) {
                AdPreviewDynamicConfig adPreviewDynamicConfig = new AdPreviewDynamicConfig(crowdConfigs);
                dynamicConfigList.add(adPreviewDynamicConfig);
            }
        }
        sharePrefsSaverBuilder.putString(KEY_PREVIEW_AD_DYNAMIC_CONFIGURATION, JsonUtil2.toJson(dynamicConfigList));

        MagazineConfigResponse.AdLockSlipConfig lockSlipConfig = configData.getAdLockSlipConfig();
        if (lockSlipConfig != null) {
            sharePrefsSaverBuilder.putInt(KEY_WALLPAPER_AD_EXPOSE_MAX_COUNT, lockSlipConfig.getMaxAdShowNum())
                    .putInt(KEY_REQUEST_ONLINE, lockSlipConfig.getMaxAdRequestNum());
        }

        // Written even when no other section is present.
        sharePrefsSaverBuilder.putInt(KEY_AD_DELAY_TIME_SECONDS, configData.getDpDelayTime());

        RealTimeAdConfig slipConfig = configData.getSlipFullScreenAdConfig();
        if (slipConfig != null) {
            // The DSP id string becomes the raw comma-separated filter list that
            // parseRepeatReportFilterAdList splits.
            sharePrefsSaverBuilder.putString(KEY_PREVIEW_REPEAT_REPORT_FILTER_AD_LIST, slipConfig.getDspId());
        }

        RealTimeAdConfig lockConfig = configData.getLockFullScreenAdConfig();
        if (lockConfig != null) {
            sharePrefsSaverBuilder.putString(KEY_LOCK_PAGE_REPEAT_REPORT_FILTER_AD_LIST, lockConfig.getDspId());
        }

        //所有的服务端广告配置都应该提交
        SafeCallUtils.safeCall(TAG, "saveAdConfig for all by sharePrefsSaverBuilder ", sharePrefsSaverBuilder::apply);
        // Dropped again after the batch, in case a list was parsed from the old values meanwhile.
        MapCache.remove(KEY_PREVIEW_REPEAT_REPORT_FILTER_AD_LIST);
        MapCache.remove(KEY_LOCK_PAGE_REPEAT_REPORT_FILTER_AD_LIST);

        LogUtils2.i(TAG, "updateAdConfig:"
                + ",after:" + (values == null ? "" : values.values()));
        // Runs after the batch apply and the second cache removal.
        commitLater();
    }

    /**
     * Today's count of lock ad requests made over mobile network.
     */
    public int getLockAdRequestWithMobileNetwork() {
        return getInt(todayKey(KEY_LOCK_AD_REQUEST_WITH_MOBILE_NETWORK));
    }

    /**
     * Stored per date, so reading on a new date does not see yesterday's index.
     */
    public void setLockLastAdExposeIndex(int lockLastAdExposeIndex) {
        setInt(todayKey(KEY_LOCK_LAST_AD_EXPOSE_INDEX), lockLastAdExposeIndex);
    }

    public int getLockFirstAdPosition() {
        return getInt(KEY_LOCK_FIRST_AD_POSITION);
    }

    /**
     * Stored per date, like the lock ad index.
     */
    public void setLockTextAdLastExposeIndex(int index) {
        setInt(todayKey(KEY_LOCK_TEXT_AD_LAST_EXPOSE_INDEX), index);
    }

    public int getLockLastAdExposeIndex() {
        return getInt(todayKey(KEY_LOCK_LAST_AD_EXPOSE_INDEX));
    }

    public int getLockRequestAdBefore() {
        return getInt(KEY_LOCK_REQUEST_AD_BEFORE);
    }

    public int getTodayLockRequestFailedCount() {
        return getInt(todayKey(KEY_TODAY_LOCK_REQUEST_FAILED_COUNT));
    }

    /**
     * Only the exact string "1" counts. The registered value is "0".
     */
    public boolean isLockTextAdCrowdInvalid() {
        return "1".equals(getString(KEY_LOCK_TEXT_AD_CROWD_INVALID));
    }

    public int getLockTextAdExposedCount() {
        return getInt(todayKey(KEY_LOCK_TEXT_AD_EXPOSED_COUNT));
    }

    public int getLockTextAdFirstAdPosition() {
        return getInt(KEY_LOCK_TEXT_AD_FIRST_AD_POSITION);
    }

    /**
     * Picks the interval for the current local time from the stored JSON strategy list. When the
     * list is empty or nothing applies, it returns Integer.MAX_VALUE.
     */
    public int getLockTextAdInterval() {
        String adIntervalJson = getString(KEY_LOCK_TEXT_AD_INTERVAL);
        List<TextAdInterval> adIntervalData = (List<TextAdInterval>) JsonUtil2.fromJson(adIntervalJson, new TypeToken<List<TextAdInterval>>() {
        }.getType());
        if (ListUtils.isEmpty(adIntervalData)) {
            return Integer.MAX_VALUE;
        }
        LocalTime current = LocalTime.now();
        //正常走配置的时间段
        for (TextAdInterval interval : adIntervalData) {
            // Entries with no interval or a non-positive one are ignored in both passes.
            if (interval.getInterval() == null || interval.getInterval() <= 0) {
                continue;
            }
            // Catch-all entries are left to the second pass.
            if ("other".equals(interval.getStartTime())) {
                continue;
            }
            try {
                LocalTime start = LocalTime.parse(interval.getStartTime());
                LocalTime end = LocalTime.parse(interval.getEndTime());
                // Both ends are exclusive. Example: a 08:00 to 12:00 window matches at 10:30 but
                // not at exactly 08:00. A window whose end is before its start, such as 22:00 to
                // 06:00, never matches.
                if (current.isAfter(start) && current.isBefore(end)) {
                    LogUtils2.d(TAG, "getLockTextAdInterval: "
                            + ",interval:" + interval);
                    return interval.getInterval();
                }
            } catch (Exception e) {
                LogUtils2.e(TAG, "getLockTextAdInterval parse :e " + e);
            }
        }
        //在非配置的时间段内，取最后一个other 填写的间隔时间
        for (int i = adIntervalData.size() - 1; i >= 0; i--) {
            TextAdInterval interval = adIntervalData.get(i);
            // Searched from the end, so the default entry that updateAdConfig appends last wins
            // over any "other" entry from the server list, unless its own interval is null or
            // non-positive.
            if (interval == null || interval.getInterval() == null || interval.getInterval() <= 0) {
                continue;
            }
            if (!"other".equals(interval.getStartTime())) {
                continue;
            }
            LogUtils2.d(TAG, "getLockTextAdInterval: other"
                    + ",interval:" + interval);
            return interval.getInterval();
        }
        // Reached when no window covers now and no usable catch-all exists.
        return Integer.MAX_VALUE;
    }

    public int getLockTextAdLastExposeIndex() {
        return getInt(todayKey(KEY_LOCK_TEXT_AD_LAST_EXPOSE_INDEX));
    }

    public int getLockTextAdMaxCount() {
        return getInt(KEY_LOCK_TEXT_AD_MAX_COUNT);
    }

    public String getLockTextAdPositionId() {
        return getString(KEY_LOCK_TEXT_AD_POSITION_ID);
    }

    /**
     * Today's count of failed text ad requests.
     */
    public int getLockTextAdRequestFailedCount() {
        return getInt(todayKey(KEY_LOCK_TEXT_AD_REQUEST_FAILED_COUNT));
    }

    public int getLockWallpaperExposedCount() {
        return getInt(todayKey(KEY_LOCK_WALLPAPER_EXPOSED_COUNT));
    }

    /**
     * Returns at once. The purge runs later on ThreadDispatcher's worker.
     */
    public void scheduleClearOutDateKeys() {
        //clear共享文件中过期的key
        ThreadDispatcher.getInstance().postWork(this::clearOutDateKeys);
    }

    @Override
    protected boolean isKeyReInitNeeded(String key) {
        return true;
    }

    @Override
    protected SharedPrefsField[] getFields() {
        // Each entry pairs a key with its value type and a value. The getters below repeat the
        // same fallbacks for the query begin time, end time and interval.
        List sharedPrefsFields = new ArrayList();

        sharedPrefsFields.add(new SharedPrefsField(KEY_PREVIEW_REQUEST_AD_BEFORE, Integer.class, 2));
        sharedPrefsFields.add(new SharedPrefsField(KEY_PREVIEW_AD_POSITION_ARRAY, String.class, "1,6"));
        sharedPrefsFields.add(new SharedPrefsField(KEY_PREVIEW_AD_EXPOSE_MAX_COUNT, Integer.class, 5));
        sharedPrefsFields.add(new SharedPrefsField(KEY_PREVIEW_AD_MIN_WALLPAPER_SIZE, Integer.class, 5));

        sharedPrefsFields.add(new SharedPrefsField(KEY_PREVIEW_AD_DYNAMIC_CONFIGURATION, String.class, ""));
        sharedPrefsFields.add(new SharedPrefsField(KEY_PREVIEW_AD_QUERY_SWITCH, Integer.class, 1));
        sharedPrefsFields.add(new SharedPrefsField(KEY_PREVIEW_AD_QUERY_BEGIN_TIME, String.class, "00:00"));
        sharedPrefsFields.add(new SharedPrefsField(KEY_PREVIEW_AD_QUERY_END_TIME, String.class, "23:59"));
        sharedPrefsFields.add(new SharedPrefsField(KEY_PREVIEW_AD_QUERY_INTERVAL, String.class, "60"));
        sharedPrefsFields.add(new SharedPrefsField(KEY_PREVIEW_AD_MIX_ENABLE, String.class, "1"));

        sharedPrefsFields.add(new SharedPrefsField(KEY_LOCK_REQUEST_AD_BEFORE, Integer.class, 3));
        sharedPrefsFields.add(new SharedPrefsField(KEY_LOCK_FIRST_AD_POSITION, Integer.class, 7));
        sharedPrefsFields.add(new SharedPrefsField(KEY_LOCK_AD_INTERVAL, Integer.class, 7));
        sharedPrefsFields.add(new SharedPrefsField(KEY_LOCK_AD_EXPOSE_MAX_COUNT, Integer.class, 5));
        sharedPrefsFields.add(new SharedPrefsField(KEY_LOCK_AD_MIN_WALLPAPER_SIZE, Integer.class, 5));
        sharedPrefsFields.add(new SharedPrefsField(KEY_LOCK_AD_MAX_REQUEST_COUNT_WITH_MOBILE_NETWORK, Integer.class, 20));

        sharedPrefsFields.add(new SharedPrefsField(KEY_WALLPAPER_AD_EXPOSE_MAX_COUNT, Integer.class, 9));
        sharedPrefsFields.add(new SharedPrefsField(KEY_AD_POSITION_ID, String.class, DEFAULT_PREVIEW_AD_POSITION_ID));
        sharedPrefsFields.add(new SharedPrefsField(KEY_AD_DELAY_TIME_SECONDS, Integer.class, 24 * 60 * 60));
        sharedPrefsFields.add(new SharedPrefsField(KEY_REQUEST_ONLINE, Integer.class, 500));

        // Daily fields are registered under today's dated key. Each of these todayKey calls also
        // adds the base name to dayKeys. Every daily key this class reads or increments appears in
        // this list.
        sharedPrefsFields.add(new SharedPrefsField(todayKey(KEY_PREVIEW_AD_EXPOSED_COUNT), Integer.class, 0));
        sharedPrefsFields.add(new SharedPrefsField(todayKey(KEY_PREVIEW_WALLPAPER_EXPOSED_COUNT), Integer.class, 0));
        sharedPrefsFields.add(new SharedPrefsField(todayKey(KEY_LOCK_AD_EXPOSED_COUNT), Integer.class, 0));
        sharedPrefsFields.add(new SharedPrefsField(todayKey(KEY_LOCK_AD_REQUEST_WITH_MOBILE_NETWORK), Integer.class, 0));
        sharedPrefsFields.add(new SharedPrefsField(todayKey(KEY_LOCK_WALLPAPER_EXPOSED_COUNT), Integer.class, 0));
        sharedPrefsFields.add(new SharedPrefsField(todayKey(KEY_LOCK_LAST_AD_EXPOSE_INDEX), Integer.class, 0));

        sharedPrefsFields.add(new SharedPrefsField(KEY_REQUEST_IN_4G_TIMES, Integer.class, 0));
        sharedPrefsFields.add(new SharedPrefsField(KEY_ALREADY_EXPOSED_COUNT, Integer.class, 0));

        sharedPrefsFields.add(new SharedPrefsField(KEY_LOCK_WALLPAPER_AD_POSITION_ID, String.class, DEFAULT_LOCK_AD_POSITION_ID));
        sharedPrefsFields.add(new SharedPrefsField(KEY_PREVIEW_WALLPAPER_AD_POSITION_ID, String.class, DEFAULT_PREVIEW_AD_POSITION_ID));

        sharedPrefsFields.add(new SharedPrefsField(KEY_PREVIEW_WALLPAPER_AD_SECOND_POSITION_ID, String.class, ""));

        sharedPrefsFields.add(new SharedPrefsField(KEY_LOCK_TEXT_AD_CROWD_INVALID, String.class, "0"));
        sharedPrefsFields.add(new SharedPrefsField(KEY_LOCK_TEXT_AD_POSITION_ID, String.class, ""));
        // Integer.MAX_VALUE here matches the fallback updateAdConfig stores when the server's
        // first position cannot be parsed.
        sharedPrefsFields.add(new SharedPrefsField(KEY_LOCK_TEXT_AD_FIRST_AD_POSITION, Integer.class, Integer.MAX_VALUE));
        sharedPrefsFields.add(new SharedPrefsField(KEY_LOCK_TEXT_AD_MAX_COUNT, Integer.class, 0));
        sharedPrefsFields.add(new SharedPrefsField(KEY_LOCK_TEXT_AD_INTERVAL, String.class, ""));
        sharedPrefsFields.add(new SharedPrefsField(todayKey(KEY_LOCK_TEXT_AD_REQUEST_FAILED_COUNT), Integer.class, 0));
        sharedPrefsFields.add(new SharedPrefsField(todayKey(KEY_LOCK_TEXT_AD_EXPOSED_COUNT), Integer.class, 0));
        sharedPrefsFields.add(new SharedPrefsField(todayKey(KEY_LOCK_TEXT_AD_LAST_EXPOSE_INDEX), Integer.class, 0));
        sharedPrefsFields.add(new SharedPrefsField(todayKey(KEY_LOCK_TEXT_AD_WALLPAPER_EXPOSED_COUNT), Integer.class, 0));

        // -1 keeps getLockAdExposeMaxCount on the general maximum until a real independent count
        // is stored.
        sharedPrefsFields.add(new SharedPrefsField(KEY_LOCK_AD_INDEPENDENT_MAX_COUNT, Integer.class, -1));
        sharedPrefsFields.add(new SharedPrefsField(KEY_LOCK_AD_INDEPENDENT_VALID, String.class, "0"));
        sharedPrefsFields.add(new SharedPrefsField(KEY_PREVIEW_REPEAT_REPORT_FILTER_AD_LIST, String.class, ""));
        sharedPrefsFields.add(new SharedPrefsField(KEY_LOCK_PAGE_REPEAT_REPORT_FILTER_AD_LIST, String.class, ""));

        // 0L means no preview request time has been saved yet.
        sharedPrefsFields.add(new SharedPrefsField(KEY_PREVIEW_CHECK_REQUEST_TIME, Long.class, 0L));
        sharedPrefsFields.add(new SharedPrefsField(todayKey(KEY_TODAY_LOCK_REQUEST_FAILED_COUNT), Integer.class, 0));

        // Converted to the array type the base class expects, then logged in full at debug level.
        SharedPrefsField[] fieldsArray = (SharedPrefsField[]) sharedPrefsFields.toArray(new SharedPrefsField[0]);
        LogUtils2.d(TAG, "getFields:,fieldsArray:" + Arrays.toString(fieldsArray));
        return fieldsArray;
    }

    /**
     * This and the increment methods below bump today's dated copy through incrementCounter, so
     * each date keeps its own count, and each count wraps to 0 at Integer.MAX_VALUE.
     */
    public void incrementPreviewAdExposedCount() {
        incrementCounter(todayKey(KEY_PREVIEW_AD_EXPOSED_COUNT));
    }

    public void incrementPreviewWallpaperExposedCount() {
        incrementCounter(todayKey(KEY_PREVIEW_WALLPAPER_EXPOSED_COUNT));
    }

    public void incrementLockAdExposedCount() {
        incrementCounter(todayKey(KEY_LOCK_AD_EXPOSED_COUNT));
    }

    public void incrementLockRequestWithMobileNetwork() {
        incrementCounter(todayKey(KEY_LOCK_AD_REQUEST_WITH_MOBILE_NETWORK));
    }

    public void incrementTodayLockRequestFailedCount() {
        incrementCounter(todayKey(KEY_TODAY_LOCK_REQUEST_FAILED_COUNT));
    }

    public void incrementLockTextAdExposedCount() {
        incrementCounter(todayKey(KEY_LOCK_TEXT_AD_EXPOSED_COUNT));
    }

    public void incrementLockTextAdRequestFailedCount() {
        incrementCounter(todayKey(KEY_LOCK_TEXT_AD_REQUEST_FAILED_COUNT));
    }

    public void incrementLockTextWallpaperExposedCount() {
        incrementCounter(todayKey(KEY_LOCK_TEXT_AD_WALLPAPER_EXPOSED_COUNT));
    }

    public void incrementLockWallpaperExposedCount() {
        incrementCounter(todayKey(KEY_LOCK_WALLPAPER_EXPOSED_COUNT));
    }

    /**
     * Checks the limiter before recording a use, so a caller gets true only while the limit is not
     * yet reached. A refused call records nothing.
     */
    public boolean tryAcquireDailyReport() {
        if (dailyReportCounter.isLimitReached()) {
            LogUtils2.d(TAG, "report too much a day");
            return false;
        }
        dailyReportCounter.recordUse();
        return true;
    }

    /**
     * Undated count; resetCounters sets it back to 0.
     */
    public void incrementRequestIn4gTimes() {
        incrementCounter(KEY_REQUEST_IN_4G_TIMES);
    }

    /**
     * Private so getInstance's holder is the only way to build the object. The stale-key purge is
     * posted here, and the report limiter is built afterwards from the same application context.
     */
    private MagazineAdConfig() {
        super(AppContextHolder.getApplication());
        scheduleClearOutDateKeys();
        dailyReportCounter = new TimesLimiter(AppContextHolder.getApplication(), "ad55_already_report_times", 1000);
    }

    /**
     * Parses the stored JSON on every call, with no caching, then refines the list in four passes:
     * per-entry parsing, removing invalid entries, filling defaults, and sorting.
     */
    public List getPreviewAdDynamicConfigList() {
        String adDynamicConfig = getString(KEY_PREVIEW_AD_DYNAMIC_CONFIGURATION);
        List<AdPreviewDynamicConfig> dynamicConfigList = (List<AdPreviewDynamicConfig>) JsonUtil2.fromJson(adDynamicConfig, new TypeToken<List<AdPreviewDynamicConfig>>() {
        }.getType());
        if (!ListUtils.isEmpty(dynamicConfigList)) {
            for (AdPreviewDynamicConfig previewAdDynamicConfig : dynamicConfigList) {
                previewAdDynamicConfig.parseFromJson();
            }
        }
        //剔除无效的
        if (!ListUtils.isEmpty(dynamicConfigList)) {
            // Walks backwards so that removing an entry does not shift the entries still to be
            // checked.
            for (int index = dynamicConfigList.size() - 1; index >= 0; index--) {
                AdPreviewDynamicConfig previewAdDynamicConfig = dynamicConfigList.get(index);
                if (!previewAdDynamicConfig.isValid()) {
                    LogUtils2.i(TAG, "getPreviewAdDynamicConfigList invalid remove: "
                            + ",dynamicConfig:" + previewAdDynamicConfig);
                    dynamicConfigList.remove(index);
                }
            }
        }
        //在这里修正关键字段
        if (!ListUtils.isEmpty(dynamicConfigList)) {
            for (AdPreviewDynamicConfig previewAdDynamicConfig : dynamicConfigList) {
                // -999999 stands for an unset startRequestNum. Such entries take the stored
                // preview request-before value, whose registered value is 2.
                if (NumberUtil.equalsNullSafe(previewAdDynamicConfig.getStartRequestNum(), -999999)) {
                    previewAdDynamicConfig.setStartRequestNum(getPreviewRequestAdBefore());
                }
            }
        }
        //按照 adShowPosition,startRequestNum 排升序
        if (!ListUtils.isEmpty(dynamicConfigList)) {
            // Sorts ascending by adShowPosition, then by startRequestNum. Example: (1,3), (0,5),
            // (1,2) become (0,5), (1,2), (1,3). If a comparison throws, that pair is treated as
            // equal.
            dynamicConfigList.sort((o1, o2) -> {
                try {
                    int cmp1 = o1.getAdShowPosition().compareTo(o2.getAdShowPosition());
                    if (cmp1 != 0) {//升序
                        return cmp1;
                    }
                    return o1.getStartRequestNum() - o2.getStartRequestNum();
                } catch (Exception e) {
                    LogUtils2.e(TAG, "getPreviewAdDynamicConfigList.compare :e " + e);
                }
                return 0;
            });
        }
        return dynamicConfigList;
    }

    public int getPreviewAdExposeMaxCount() {
        return getInt(KEY_PREVIEW_AD_EXPOSE_MAX_COUNT);
    }

    /**
     * Today's dated count of preview ad exposures.
     */
    public int getPreviewAdExposedCount() {
        return getInt(todayKey(KEY_PREVIEW_AD_EXPOSED_COUNT));
    }

    public int getPreviewAdMinWallpaperSize() {
        return getInt(KEY_PREVIEW_AD_MIN_WALLPAPER_SIZE);
    }

    //类型大于1时优先使用第二广告位，为空时回退到默认广告位
    public String getPreviewSelteTroPositionId(int reportConditionType) {
        String resultPositionId = "";
        if (reportConditionType > 1) {
            resultPositionId = getString(KEY_PREVIEW_WALLPAPER_AD_SECOND_POSITION_ID);
        }
        if (TextUtils.isEmpty(resultPositionId)) {
            resultPositionId = getString(KEY_PREVIEW_WALLPAPER_AD_POSITION_ID);
        }
        return resultPositionId;
    }

    /**
     * Parses the stored comma list of positions into Integers. Example: "1, 6" gives [1, 6]. A
     * blank or null value gives an empty list.
     */
    public List getPreviewAdPositionList() {
        String adPositionArray = getString(KEY_PREVIEW_AD_POSITION_ARRAY);
        if (adPositionArray == null || TextUtils.isEmpty(adPositionArray.trim())) {
            return Collections.emptyList();
        }
        List resultList = new ArrayList<>();
        try {
            String[] split = adPositionArray.split(",");
            for (String s : split) {
                if (TextUtils.isEmpty(s.trim())) {
                    continue;
                }
                resultList.add(Integer.parseInt(s.trim()));
            }
        } catch (Exception exception) {
            LogUtils2.e(TAG, "getAdPositionList exception " + exception);
            resultList.clear();
            resultList.add(2);
            resultList.add(7);
        }
        return resultList;
    }

    /**
     * Empty values fall back to "00:00", the same value getFields registers.
     */
    public String getPreviewAdQueryBeginTime() {
        String value = getString(KEY_PREVIEW_AD_QUERY_BEGIN_TIME);
        if (TextUtils.isEmpty(value)) {
            return "00:00";
        }
        return value;
    }

    /**
     * Empty values fall back to "23:59", matching the registered value.
     */
    public String getPreviewAdQueryEndTime() {
        String value = getString(KEY_PREVIEW_AD_QUERY_END_TIME);
        if (TextUtils.isEmpty(value)) {
            return "23:59";
        }
        return value;
    }

    /**
     * Empty values fall back to "60", matching the registered value. The interval is returned as a
     * string, not parsed.
     */
    public String getPreviewAdQueryInterval() {
        String value = getString(KEY_PREVIEW_AD_QUERY_INTERVAL);
        if (TextUtils.isEmpty(value)) {
            return "60";
        }
        return value;
    }

    /**
     * The registered value is 1. updateAdConfig overwrites it with the server's query switch.
     */
    public int getPreviewAdQuerySwitch() {
        return getInt(KEY_PREVIEW_AD_QUERY_SWITCH);
    }

}
