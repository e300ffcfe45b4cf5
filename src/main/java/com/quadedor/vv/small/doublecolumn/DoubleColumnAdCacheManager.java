/*
 * Keeps per-entry lists of double-column items in memory, keyed by the string enterVideoId + "_" +
 * hostEntrance, behind one lazily created shared instance. putAdCacheData stores a list under that
 * key, replacing any earlier one. getAdCacheData returns it only while the first item's preload
 * time is inside a validity window, and drops stale or unusable entries as it reads them.
 * removeAdCacheData drops the whole entry when given an item of type 2. getPreloadData reads a
 * second map by the same key format, with no expiry check.
 */
package com.quadedor.vv.small.doublecolumn;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoubleColumnAdCacheManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile DoubleColumnAdCacheManager instance;
    /**
     * Values are Lists whose first element is read as a UgcSdkDoubleColumnInfo whose preloadMills
     * decides expiry.
     */
    volatile Map adCacheMap;
    volatile Map cacheDataMap;


    private DoubleColumnAdCacheManager() {
        this.adCacheMap = new HashMap();
        this.cacheDataMap = new HashMap();
    }
    
    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static DoubleColumnAdCacheManager getInstance() {
        if (instance == null) {
            synchronized (DoubleColumnAdCacheManager.class) {
                if (instance == null) {
                    instance = new DoubleColumnAdCacheManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns null for blank arguments, a missing key, an empty list, an unusable first item or an
     * expired entry, so callers only ever get a non-empty list back.
     */
    public final List getAdCacheData(String enterVideoId, String hostEntrance) {
        if (TextUtils.isEmpty(enterVideoId) || TextUtils.isEmpty(hostEntrance)) {
            return null;
        }
        Map cacheMap = this.adCacheMap;
        if (cacheMap == null) {
            return null;
        }

        // For example "v1" and "home" give the key "v1_home".
        String cacheKey = enterVideoId + "_" + hostEntrance;
        if (!cacheMap.containsKey(cacheKey)) {
            return null;
        }

        List cachedList = (List) this.adCacheMap.get(cacheKey);
        // An empty stored list is removed here, so the next lookup fails fast at containsKey.
        if (Utils.isEmpty(cachedList)) {
            this.adCacheMap.remove(cacheKey);
            return null;
        }

        UgcSdkDoubleColumnInfo firstInfo = (UgcSdkDoubleColumnInfo) cachedList.get(0);
        // Only the first item's timestamp is checked, and it stands for the whole list.
        if (firstInfo != null && firstInfo.preloadMills > 0L) {
            long currentTimeMillis = System.currentTimeMillis();
            long preloadMills = firstInfo.preloadMills;
      
            int validMinutes = 360;
            UgcSdkConfigOutput config;

            // A loaded config strategy takes precedence over the stored preference, and the
            // preference is read only when the config or its strategy is null.
            if ((config = MagazineConfig.getInstance().config) != null && config.magazineGrayTestStrategy != null) {
                validMinutes = config.magazineGrayTestStrategy.unexposedAdUseTime;
            } else {
                validMinutes = SpUtils.getInt("large_card_ad_cache_valid_time", 360);
            }

            // A zero or negative value from either source falls back to 360 minutes rather than
            // expiring every entry at once.
            if (validMinutes <= 0) {
                validMinutes = 360;
            }

            // With 30 minutes this is 1,800,000 ms, so an item preloaded at time T is served until
            // T+1,800,000 and removed at T+1,800,001.
            long validMillis = validMinutes * 60000L;
            if (currentTimeMillis > preloadMills + validMillis) {
                this.adCacheMap.remove(cacheKey);
                return null;
            } else {
                return (List) this.adCacheMap.get(cacheKey);
            }
        } else {
            // A null first item or a preloadMills of 0 or less cannot be dated, so the entry is
            // discarded instead of served.
            this.adCacheMap.remove(cacheKey);
            return null;
        }
    }

    public final void removeAdCacheData(String enterVideoId, String hostEntrance, UgcSdkDoubleColumnInfo info) {
        if (TextUtils.isEmpty(enterVideoId) || TextUtils.isEmpty(hostEntrance) || info == null) {
            VideoLog.warn("UgcSdkDoubleColumnAdCacheManager", "removeAdCacheData fail: enterVideoId = " + enterVideoId + " , hostEntrance = " + hostEntrance);
            return;
        }

        if (adCacheMap == null) {
            VideoLog.warn("UgcSdkDoubleColumnAdCacheManager", "removeAdCacheData fail:  sAdCacheDataMap is null.");
            return;
        }

        // Items of any type other than 2 leave the cache untouched.
        if (info.itemType != 2) {
            return;
        }

        String cacheKey = enterVideoId + "_" + hostEntrance;
        // The whole list under the key goes, not just the given item.
        adCacheMap.remove(cacheKey);
    }

    public final void putAdCacheData(String enterVideoId, String hostEntrance, List dataList) {
        if (!TextUtils.isEmpty(enterVideoId) && !TextUtils.isEmpty(hostEntrance) && !Utils.isEmpty(dataList)) {
            // Recreates the map if it was ever nulled, so a put never fails on a missing map.
            if (this.adCacheMap == null) {
                this.adCacheMap = new HashMap();
            }

            String cacheKey = enterVideoId + "_" + hostEntrance;
            this.adCacheMap.put(cacheKey, dataList);
        } else {
            VideoLog.warn("UgcSdkDoubleColumnAdCacheManager", "putAdCacheData fail: enterVideoId = " + enterVideoId + " , hostEntrance = " + hostEntrance);
        }

    }
    
    public final List getPreloadData(String enterVideoId, String hostEntrance) {
        if (!TextUtils.isEmpty(enterVideoId) && !TextUtils.isEmpty(hostEntrance)) {
            if (this.cacheDataMap == null) {
                return null;
            }

            String cacheKey = enterVideoId + "_" + hostEntrance;
            if (!this.cacheDataMap.containsKey(cacheKey)) {
                return null;
            } else {
                return (List) this.cacheDataMap.get(cacheKey);
            }
        } else {
            return null;
        }
    }
}
