/*
 * Keeps playback positions of PlayerBean entries in static maps that every caller in the process
 * shares. saveProgress and saveProgressWith store a clone keyed by videoId in progressById. For
 * beans with useCache, they also store it in either a per-scene cache or one shared recent cache,
 * chosen by isTypedScene. applyCachedProgress and isCached read from that same scene-chosen cache,
 * while restoreProgress reads progressById and writes back through saveProgress. removeCached and
 * resetProgress act only on progressById and the shared recent cache.
 */
package com.quadedor.vv.player.progress;

import android.text.TextUtils;

import com.quadedor.vv.player.PlayerBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import config.AppConfigManager;

public abstract class PlayerProgressManager {
    /**
     * Every saved clone lands here keyed by videoId, whether or not the bean uses the cache, and
     * this map has no size limit.
     */
    private static Map progressById = new HashMap();
    /**
     * Maps an Integer scene to its own 50-entry LinkedHashMap, which putTypedProgress creates the
     * first time that scene is saved.
     */
    private static Map typedProgress = new HashMap();
    /**
     * 最多缓存50个。它的内部是按照插入顺序存放
     */
    private static Map recentProgress = new LinkedHashMap<String, PlayerBean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 50;
        }
    };

    private static String currentKey = "";

    public static String fallbackKey = "";

    public static void clearTypedProgress() {
        typedProgress.clear();
    }

    public static String getCurrentKey() {
        return currentKey;
    }

    /**
     * Returns true for scenes 12 and 13, and for every scene while the current event id equals the
     * fixed string below.
     */
    private static boolean isTypedScene(int scene) {
        boolean first12ScrollCache = false;
        if ("033|002|01|156".equals(AppConfigManager.getInstance().getCurrentEventId())) {
            first12ScrollCache = true;
        }
        return first12ScrollCache ? true
                : scene == 12 || scene == 13 ? true : false;
    }

    public static boolean isCached(String key, int scene) {
        // 根据场景选择缓存方式
        if (isTypedScene(scene)) {
            // A scene with no cache yet has never been saved, so nothing can be cached for it.
            if (!typedProgress.containsKey(scene)) {
                return false;
            }
            LinkedHashMap cache = (LinkedHashMap) typedProgress.get(scene);
            if (cache != null && cache.containsKey(key)) {
                return true;
            }
        } else {
            if (recentProgress.containsKey(key)) {
                return true;
            }
        }
        return false;

    }

    /**
     * An empty or null key returns at once; per-scene caches in typedProgress are left as they
     * are.
     */
    public static void removeCached(String key, boolean ignoreProgress) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // 时长小于30秒或强制移除时，删除对应的缓存
        if (progressById.containsKey(key)) {
            PlayerBean bean = (PlayerBean) progressById.get(key);
            if ((bean != null && bean.totalDuration < 30) || ignoreProgress) {
                progressById.remove(key);
            }
        }

        if (recentProgress.containsKey(key)) {
            PlayerBean bean = (PlayerBean) recentProgress.get(key);
            if ((bean != null && bean.totalDuration < 30) || ignoreProgress) {
                recentProgress.remove(key);
            }
        }
    }

    /**
     * Zeroes currentPosition on the stored objects in place rather than removing them, so later
     * lookups still find the key; per-scene caches keep their positions.
     */
    public static void resetProgress(String key) {
        if (progressById.containsKey(key)) {
            PlayerBean bean = (PlayerBean) progressById.get(key);
            if (bean != null) {
                bean.currentPosition = 0;
            }
        }

        if (recentProgress.containsKey(key)) {
            PlayerBean bean = (PlayerBean) recentProgress.get(key);
            if (bean != null) {
                bean.currentPosition = 0;
            }
        }
    }

    public static void saveProgress(PlayerBean bean, int position) {
        saveProgressWith(bean, position, false);
    }

    /**
     * The maps hold the clone, with currentPosition set to position. progressById is written
     * before the useCache check, so restoreProgress still finds beans whose useCache is false.
     */
    public static void saveProgressWith(PlayerBean bean, int position, boolean forceSave) {
        if (bean != null) {
            PlayerBean clone = (PlayerBean) bean.clone();
            if (clone != null) {
                clone.currentPosition = position;
                progressById.put(bean.videoId, clone);
                int sceneType = bean.sceneType;
                if (!bean.useCache) {
                    return;
                }

                // Position is divided by 1000 before comparing with totalDuration; e.g.
                // totalDuration 120 and position 118500 give 120 - 118 = 2, below 3, so a
                // first-play bean is saved at 0.
                if (bean.totalDuration - clone.currentPosition / 1000 < 3) {
                    // 播放结束以后， 清空上一次保存的位置
                    if (bean.isFirstPlay) {
                        clone.currentPosition = 0;
                    }
                }

                // The scene is read from the bean, so a later applyCachedProgress call with a
                // different sceneType can look in a different cache.
                if (isTypedScene(sceneType)) {
                    putTypedProgress(bean, clone, sceneType);
                } else {
                    recentProgress.put(bean.videoId, clone);
                }
            }
        }
    }

    private static void putTypedProgress(PlayerBean bean, PlayerBean bean2, int sceneType) {
        if (typedProgress.containsKey(sceneType)) {
            LinkedHashMap cache = (LinkedHashMap) typedProgress.get(sceneType);
            if (cache != null) {
                cache.put(bean.videoId, bean2);
            }
        } else {
            // Initial capacity 50; like recentProgress, it drops the oldest insert once the 51st
            // key is added.
            LinkedHashMap cache = new LinkedHashMap<String, PlayerBean>(50) {
                @Override
                protected boolean removeEldestEntry(Map.Entry eldest) {
                    return size() > 50;
                }
            };
            cache.put(bean.videoId, bean2);
            typedProgress.put(sceneType, cache);
        }
    }

    /**
     * Copies the position from progressById onto the passed bean and then saves it again, which
     * refreshes the scene caches for useCache beans; a null bean, empty videoId or unknown key
     * returns the bean unchanged.
     */
    public static PlayerBean restoreProgress(PlayerBean bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.videoId)) {
                String key = bean.videoId;
                if (progressById.containsKey(key)) {
                    PlayerBean item = (PlayerBean) progressById.get(key);
                    if (item != null) {
                        bean.currentPosition = item.currentPosition;
                        saveProgress(bean, bean.currentPosition);
                    }
                }
            }
        }
        return bean;
    }

    /**
     * Only currentPosition is copied onto the bean; when nothing is cached for the scene or key,
     * the bean comes back with its position untouched.
     */
    public static PlayerBean applyCachedProgress(PlayerBean bean, int sceneType) {
        if (TextUtils.isEmpty(bean.videoId)) {
            return bean;
        }

        if (isTypedScene(sceneType)) {
            if (typedProgress.containsKey(sceneType)) {
                LinkedHashMap cache = (LinkedHashMap) typedProgress.get(sceneType);
                if (cache != null && cache.containsKey(bean.videoId)) {
                    PlayerBean item = (PlayerBean) cache.get(bean.videoId);
                    if (item != null) {
                        bean.currentPosition = item.currentPosition;
                    }
                }
            }
        } else {
            String key = bean.videoId;
            if (recentProgress.containsKey(key)) {
                PlayerBean item = (PlayerBean) recentProgress.get(key);
                if (item != null) {
                    bean.currentPosition = item.currentPosition;
                }
            }
        }
        return bean;
    }

    /**
     * currentKey is only stored here and read back through getCurrentKey.
     */
    public static void setCurrentKey(String key) {
        currentKey = key;
    }


}
