/*
 * Keeps in memory, per wpId, the most recent preloaded feed batches, capped at 50 entries, with
 * methods to save, fetch, remove, mark as used and purge expired batches. Expiry is only applied
 * by deleteInValidPreloadData, which compares the first item's preloadMills plus the configured
 * expire time to the current clock; getValidPreLoadData does not check age itself. Every method
 * catches and logs its own exceptions and treats an empty wpId as a no-op.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.config.PreloadConfig;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;

import log.Logger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Keep
public class UgcSdkDoubleColumnPreloadData {

    private static final int MAX_SIZE = 50;
    /**
     * Insertion-ordered, so when a 51st wpId is put the oldest stored wpId is evicted; putting an
     * existing wpId again replaces its value without moving it.
     */
    private final LinkedHashMap<String, UgcSdkDoubleColumnOutput> mPreloadData
            = new LinkedHashMap<String, UgcSdkDoubleColumnOutput>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, UgcSdkDoubleColumnOutput> eldest) {
            return size() > MAX_SIZE;
        }
    };

    /**
     * 删除不用的预加载数据
     */
    public void deleteInValidPreloadData() {
        try {
            if (mPreloadData == null || mPreloadData.isEmpty()) {
                return;
            }

            // Removal goes through the iterator, since removing from the map while looping over
            // its entries would throw ConcurrentModificationException.
            Iterator<Map.Entry<String, UgcSdkDoubleColumnOutput>> iterator = mPreloadData.entrySet().iterator();
            long currentTime = System.currentTimeMillis();
            long dataExpireTime = PreloadConfig.getInstance().getPreloadExpireTime();
            while (iterator.hasNext()) {
                Map.Entry<String, UgcSdkDoubleColumnOutput> entry = iterator.next();
                UgcSdkDoubleColumnOutput ugcSdkDoubleColumnOutput = entry.getValue();
                // Entries with a null output or an empty item list are never treated as expired
                // and stay until evicted or removed.
                if (ugcSdkDoubleColumnOutput == null) {
                    continue;
                }
                List<UgcSdkDoubleColumnInfo> ugcSdkDoubleColumnInfos
                        = ugcSdkDoubleColumnOutput.getUgcSdkDoubleColumnInfoList();
                if (ListUtils.isEmpty(ugcSdkDoubleColumnInfos)) {
                    continue;
                }
                // 使用第一个数据的预加载时间，判断该批数据是否过期
                UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo = ugcSdkDoubleColumnInfos.get(0);
                // 超过过期时长的数据删除，认为数据过期失效
                if (ugcSdkDoubleColumnInfo != null
                        && ugcSdkDoubleColumnInfo.preloadMills + dataExpireTime < currentTime) {
                    iterator.remove();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * 获取预加载数据
     */
    public UgcSdkDoubleColumnOutput getValidPreLoadData(String wpId) {
        try {
            if (mPreloadData == null || StringUtils.isEmpty(wpId)) {
                return null;
            }
            // Returns the stored batch as is, or null when the wpId has none.
            return mPreloadData.get(wpId);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * 删除内存中的预加载数据
     */
    public void removePreloadData(String wpId) {
        try {
            if (mPreloadData == null || StringUtils.isEmpty(wpId)) {
                return;
            }
            mPreloadData.remove(wpId);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * 保存预加载数据
     */
    public void savePreloadData(String wpId, UgcSdkDoubleColumnOutput ugcSdkDoubleColumnOutput) {
        try {
            if (mPreloadData == null || ugcSdkDoubleColumnOutput == null || StringUtils.isEmpty(wpId)) {
                return;
            }
            // Replaces any earlier batch for the same wpId.
            mPreloadData.put(wpId, ugcSdkDoubleColumnOutput);

            Logger.info("UgcSdkDoubleColumnPreloadManager", "savePreloadData");
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * 更新预加载数据使用状态
     */
    public void updatePreLoadDataUsedStatus(UgcSdkDoubleColumnOutput ugcSdkDoubleColumnOutput,
                                                   String wpId, boolean preLoadUsed) {
        try {
            if (mPreloadData == null || StringUtils.isEmpty(wpId) || ugcSdkDoubleColumnOutput == null) {
                return;
            }
            List<UgcSdkDoubleColumnInfo> ugcSdkDoubleColumnInfos
                    = ugcSdkDoubleColumnOutput.getUgcSdkDoubleColumnInfoList();
            if (ListUtils.isEmpty(ugcSdkDoubleColumnInfos)) {
                return;
            }
            // Flags are set on the item objects in place, so every holder of the same list sees
            // the change.
            for (UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo : ugcSdkDoubleColumnInfos) {
                if (ugcSdkDoubleColumnInfo != null) {
                    ugcSdkDoubleColumnInfo.preLoadUsed = preLoadUsed;
                }
            }
            ugcSdkDoubleColumnOutput.setUgcSdkDoubleColumnInfoList(ugcSdkDoubleColumnInfos);
            // Stores the batch under wpId even if it was not saved before, which can evict the
            // oldest entry; an empty item list returns before this.
            mPreloadData.put(wpId, ugcSdkDoubleColumnOutput);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
