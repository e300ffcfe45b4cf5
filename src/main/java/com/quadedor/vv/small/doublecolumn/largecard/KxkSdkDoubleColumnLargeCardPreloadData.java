/*
 * Holds pre-fetched double-column outputs in memory, keyed by entry video key, in a map capped at
 * MAX_SIZE entries. Reads, saves and removals all ignore an empty key, and they catch and log any
 * exception instead of throwing it. Saving also hands the output to
 * CoverImageLoader.preloadCovers. The used-status update marks each row and stores the output
 * again under its key.
 */
package com.quadedor.vv.small.doublecolumn.largecard;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnOutput;
import com.quadedor.vv.small.doublecolumn.preload.CoverImageLoader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 长视卡片的预拉取二刷数据类
 */
@Keep
public class KxkSdkDoubleColumnLargeCardPreloadData {

    private static final int MAX_SIZE = 1000;
    private final LinkedHashMap<String, UgcSdkDoubleColumnOutput> mPreloadData =
            new LinkedHashMap<String, UgcSdkDoubleColumnOutput>() {

                @Override
                protected boolean removeEldestEntry(
                        Map.Entry<String, UgcSdkDoubleColumnOutput> eldest) {
                    // Checked after each put. Insertion order is kept, so adding the 1001st
                    // distinct key drops the first-inserted entry. Putting an existing key again
                    // does not move it to the end.
                    return size() > MAX_SIZE;
                }
            };

    /**
     * 获取二刷数据
     *
     * @param enterVideoKey 视频唯一索引
     */
    public UgcSdkDoubleColumnOutput getValidCacheData(String enterVideoKey) {
        try {
            if (mPreloadData != null && !StringUtils2.isEmpty(enterVideoKey)) {
                // Same lookup as getValidPreLoadData, with no expiry check here; the manager
                // compares preloadMills itself.
                return mPreloadData.get(enterVideoKey);
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * 获取接口预拉取的流式数据
     *
     * @param enterVideoKey 视频唯一索引
     */
    public UgcSdkDoubleColumnOutput getValidPreLoadData(String enterVideoKey) {
        try {
            if (mPreloadData != null && !StringUtils2.isEmpty(enterVideoKey)) {
                // Returns null for an empty key or a missing entry; freshness is judged by
                // hasPreloadStatus and getCacheData in the manager.
                return mPreloadData.get(enterVideoKey);
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * 移除对应的数据
     *
     * @param enterVideoKey 视频唯一索引
     */
    public void removePreloadData(String enterVideoKey) {
        try {
            if (mPreloadData != null && !StringUtils2.isEmpty(enterVideoKey)) {
                mPreloadData.remove(enterVideoKey);
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * 保存从当前视频预加载的流式数据
     *
     * @param enterVideoKey             视频唯一索引
     * @param ugcSdkDoubleColumnOutput 接口返回的数据
     */
    public void savePreloadData(String enterVideoKey,
                                UgcSdkDoubleColumnOutput ugcSdkDoubleColumnOutput) {
        try {
            if (mPreloadData != null && ugcSdkDoubleColumnOutput != null
                    && !StringUtils2.isEmpty(enterVideoKey)) {
                // A null output is never stored, so a null from the getters always means the key
                // is absent.
                mPreloadData.put(enterVideoKey, ugcSdkDoubleColumnOutput);
                VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "savePreloadData");
                // Runs after the put, so the entry stays stored even if cover preloading throws;
                // that exception is only logged.
                CoverImageLoader.preloadCovers(ugcSdkDoubleColumnOutput);
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * 更新使用状态
     *
     * @param ugcSdkDoubleColumnOutput 预拉取数据
     * @param enterVideoKey             视频唯一索引
     * @param isUsed                    是否已经使用
     */
    public void updatePreLoadDataUsedStatus(UgcSdkDoubleColumnOutput ugcSdkDoubleColumnOutput,
                                            String enterVideoKey, boolean isUsed) {
        try {
            if (mPreloadData != null && !StringUtils2.isEmpty(enterVideoKey)
                    && ugcSdkDoubleColumnOutput != null) {
                List<UgcSdkDoubleColumnInfo> ugcSdkDoubleColumnInfos =
                        ugcSdkDoubleColumnOutput.getUgcSdkDoubleColumnInfoList();

                if (!Utils.isEmpty(ugcSdkDoubleColumnInfos)) {
                    for (UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo : ugcSdkDoubleColumnInfos) {
                        if (ugcSdkDoubleColumnInfo != null) {
                            // Null rows are skipped. The flag is written into the passed output's
                            // own row objects before that output is stored.
                            ugcSdkDoubleColumnInfo.preLoadUsed = isUsed;
                        }
                    }
                    ugcSdkDoubleColumnOutput.setUgcSdkDoubleColumnInfoList(ugcSdkDoubleColumnInfos);
                    // Stores only when the list is non-empty, so an output with no rows is neither
                    // marked nor added under the key.
                    mPreloadData.put(enterVideoKey, ugcSdkDoubleColumnOutput);
                }
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }


}
