/*
 * Remembers playback positions in three static stores. One map holds every save by video id.
 * Special scenes get per-scene maps capped at 50 entries. All other scenes share a 50-entry map of
 * recent plays. savePositionInternal clones the bean, stamps the position and files the one copy
 * into the global map and into the store that isSpecialScene picks. The restore, has, reset and
 * remove methods read or edit those same stores, and no lock guards them.
 */
package com.quadedor.vv.player.progress;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.DeviceIdProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 视频播放进度缓存
 */
public abstract class PlayerProgressCache {

    /**
     * Gets every saved copy, ad beans included, and has no size cap; restorePosition,
     * resetPosition and removeShortVideo use it.
     */
    private static Map<String, PlayerBean> beanByVideoId = new HashMap<>();

    /**
     * 不同场景缓存分开进行处理
     */
    private static Map<Integer, LinkedHashMap<String, PlayerBean>> beanBySceneMap = new HashMap<>();

    /**
     * 当前页面的场景值
     */
    private static String currentSceneId = "";

    /**
     * The map keeps insertion order, so when a put makes the size 51 the oldest inserted id is
     * dropped; re-putting an existing id does not move it to the end.
     */
    private static Map<String, PlayerBean> recentBeans = new LinkedHashMap<String, PlayerBean>() {

        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            // 控制最大缓存条目为50个
            return size() > 50;
        }
    };

    public static String lastReportKey = "";

    /**
     * Ids of the videos opened through the light-load detail page.
     */
    private static Set<String> lightLoadIds = new HashSet<>();

    public static void setLightLoad(String videoId, boolean lightLoad) {
        if (lightLoad) {
            lightLoadIds.add(videoId);
        } else {
            lightLoadIds.remove(videoId);
        }
    }

    /**
     * 清除缓存
     */
    public static void clearSceneCache() {
        // Only the per-scene maps are dropped; beanByVideoId and recentBeans keep their entries.
        beanBySceneMap.clear();
    }

    public static void savePosition(PlayerBean bean, int position) {
        savePositionInternal(bean, position);
    }

    public static void savePositionInternal(PlayerBean bean, int position) {
        if (bean == null) {
            return;
        }
        // Caching a clone keeps later changes to the caller's currentPosition out of the cache; if
        // clone returns null, nothing is saved.
        PlayerBean copy = (PlayerBean)bean.clone();
        if (copy != null) {
            copy.currentPosition = position;
            // This put comes before the ad check, so an ad bean's position reaches only this map.
            beanByVideoId.put(bean.videoId, copy);

            int sceneType = bean.sceneType;
            // 广告类型不按场景记录播放进度
            if (bean.isAdsType()) {
                return;
            }
            // 聚合卡片剩余不足3秒时，进度重置为起始位置
            if ((bean.totalDuration - (position / 1000)) < 3 && bean.isAggregationCard) {
                copy.currentPosition = 0;
            }

            // 针对不同场景，缓存视频进度
            if (isSpecialScene(sceneType)) {
               saveToSceneMap(bean, copy, sceneType);
            }
            // 最近观看的记录单独维护
            else {
                recentBeans.put(bean.videoId, copy);
            }
        }
    }

    /**
     * An existing scene key whose value is null drops the save, and the map is not recreated.
     */
    private static void saveToSceneMap(PlayerBean bean, PlayerBean copy, int sceneType) {
        // 获取当前场景的缓存
        LinkedHashMap<String, PlayerBean> sceneMap = null;
        if (beanBySceneMap.containsKey(sceneType)) {
            sceneMap = beanBySceneMap.get(sceneType);
            if (sceneMap != null) {
                sceneMap.put(bean.videoId, copy);
            }
        }
        else {
            // 如果该场景不存在,创建新的特定大小的LinkedHashMap
            sceneMap = new LinkedHashMap<String, PlayerBean>(50) {
                @Override
                protected boolean removeEldestEntry(Map.Entry eldest) {
                    // 控制最大缓存条目为50个
                    return size() > 50;
                }
            };
            sceneMap.put(bean.videoId, copy);

            // 将更新后的缓存放回beanBySceneMap
            beanBySceneMap.put(sceneType, sceneMap);
        }
    }

    public static PlayerBean restorePosition(PlayerBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.videoId)) {
            String videoId = bean.videoId;
            if (beanByVideoId.containsKey(videoId)) {
                PlayerBean cached = (PlayerBean)beanByVideoId.get(videoId);
                if (cached != null) {
                    bean.currentPosition = cached.currentPosition;
                    // Saving again pushes the restored position into the scene or recent store as
                    // well, which re-applies the ad skip and the aggregation reset.
                    savePositionInternal(bean, bean.currentPosition);
                }
            }
        }
        return bean;
    }

    /**
     * The bean must be non-null. Only the store chosen by sceneType is read, never the global map,
     * and a miss leaves currentPosition as it was.
     */
    public static PlayerBean restorePositionForScene(PlayerBean bean, int sceneType) {
        if (TextUtils.isEmpty(bean.videoId)) {
            return bean;
        }
        // 针对不同场景获取播放进度
        if (isSpecialScene(sceneType)) {
            if (beanBySceneMap.containsKey(sceneType)) {
                LinkedHashMap<String, PlayerBean> sceneMap =
                        (LinkedHashMap<String, PlayerBean>) beanBySceneMap.get(sceneType);
                if (sceneMap != null && sceneMap.containsKey(bean.videoId)) {
                    PlayerBean cached = (PlayerBean) sceneMap.get(bean.videoId);
                    if (cached != null) {
                        bean.currentPosition = cached.currentPosition;
                    }
                }
            }
        }
        // 最近观看的记录单独维护
        else {
            String videoId = bean.videoId;
            if (recentBeans.containsKey(videoId)) {
                PlayerBean cached = (PlayerBean)recentBeans.get(videoId);
                if (cached != null) {
                    bean.currentPosition = cached.currentPosition;
                }
            }
        }
        return bean;
    }

    /**
     * 重置该视频标记的播放位置为起始位置。
     * 该函数仅影响缓存中的视频标记位置，不影响实际播放状态。
     *
     * @param videoId 表示要重置播放位置的视频的 ID。
     */
    public static void resetPosition(String videoId) {
        // The cached objects are zeroed in place rather than removed; since the latest save shares
        // one copy between the global map and its scene or recent map, zeroing through either
        // reaches that copy.
        if (beanByVideoId.containsKey(videoId)) {
            PlayerBean cached = (PlayerBean)beanByVideoId.get(videoId);
            if (cached != null) {
                cached.currentPosition = 0;
            }
        }
        if (recentBeans.containsKey(videoId)) {
            PlayerBean cached = (PlayerBean)recentBeans.get(videoId);
            if (cached != null) {
                cached.currentPosition = 0;
            }
        }
    }

    /**
     * 从进度缓存中移除指定视频，仅移除短视频，即总时长小于30秒的视频
     *
     * @param videoId 视频的唯一标识符
     * @param force 为true时不再区分是否是短视频
     */
    public static void removeShortVideo(String videoId, boolean force) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        if (beanByVideoId.containsKey(videoId)) {
            PlayerBean cached = beanByVideoId.get(videoId);
            // && binds tighter than ||, so force alone removes the entry; without force,
            // totalDuration 29 is removed and 30 is kept.
            if (cached != null && cached.totalDuration < 30 || force) {
                beanByVideoId.remove(videoId);
            }
        }
        // 最近观看的记录单独维护
        if (recentBeans.containsKey(videoId)) {
            PlayerBean cached = recentBeans.get(videoId);
            if (cached != null && cached.totalDuration < 30 || force) {
                recentBeans.remove(videoId);
            }
        }
    }

    /**
     * 是否是按场景单独缓存进度的场景
     */
    private static boolean isSpecialScene(int sceneType) {
        String partnerId = DeviceIdProxy.getInstance().getUniqueId();
        // A device whose unique id equals this fixed string treats every scene as special, so all
        // of its saves go to per-scene maps; on other devices only scene types 12 and 13 do.
        if ("033|002|01|203".equals(partnerId)) {
            return true;
        }
        return sceneType == 12
                || sceneType == 13;
    }

    /**
     * 是否缓存了该视频的播放进度
     * @param videoId 视频id
     * @param sceneType 场景
     */
    public static boolean hasPosition(String videoId, int sceneType) {
        // Checks the same store that restorePositionForScene reads for this sceneType; the global
        // map is not consulted.
        if (isSpecialScene(sceneType)) {
            if (!beanBySceneMap.containsKey(sceneType)) {
                return false;
            }
            LinkedHashMap<String, PlayerBean> sceneMap =
                    (LinkedHashMap<String, PlayerBean>) beanBySceneMap.get(sceneType);
            if (sceneMap != null) {
                return sceneMap.containsKey(videoId);
            }
            return false;
        }
        return recentBeans.containsKey(videoId);
    }

    public static void clearAll() {
        // Only the global map is cleared, so hasPosition and restorePositionForScene still find
        // positions in the scene and recent maps.
        if (!Utils.isEmpty(beanByVideoId)) {
            beanByVideoId.clear();
        }
    }

    /**
     * 保存当前页面Scene
     *
     * @param currentSceneId 当前页面Scene
     */
    public static void setCurrentSceneId(String currentSceneId) {
        PlayerProgressCache.currentSceneId = currentSceneId;
    }

    /**
     * 获取当前页面Scene
     *
     * @return 当前页面Scene
     */
    public static String getCurrentSceneId() {
        return currentSceneId;
    }
}
