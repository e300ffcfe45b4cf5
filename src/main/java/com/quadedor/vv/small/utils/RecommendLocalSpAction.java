/*
 * Stores per-user lists of small videos as JSON in SmallVideoSpCache preferences, in two slots
 * chosen by recommendPosition. The value 1 selects the slot for the videos on screen when the app
 * was last left, and any other value selects the slot for the last network response. Each slot has
 * a list key and a save-time key, both ending in the user id. saveLocalVideos prepends and caps a
 * slot, loadSpVideoList and getSpSaveTime read it back, clearRecommendSp deletes it, and
 * removeWatchedVideos prunes the leave slot. A separate key, not tied to any user, holds the
 * single video currently playing.
 */
package com.quadedor.vv.small.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.storage.OnlineVideo;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import logging.Logger;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.small.storage.SmallVideoSpCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 小视频前次退出和后次启动的网络请求本地存储
 * 1.上次离开app的视频 2.这次启动的网络请求的视频
 */
public abstract class RecommendLocalSpAction {

    /**
     * 清除前次退出或上次网络的本地存储
     */
    public static void clearRecommendSp(String userId, int recommendPosition) {

        String key;
        String spTimeKey;
        // Only the value 1 selects the leave slot; 0, 2 or any other value falls through to the
        // network slot, and every method below repeats this mapping.
        if (recommendPosition == 1) {
            //上次离开
            key = "front_small_sp_key_2_" + userId;
            spTimeKey = "front_small_sp_time_2_" + userId;
        } else {
            //上次网络
            key = "last_two_net_small_sp_key_2_" + userId;
            spTimeKey = "last_two_net_small_sp_time_2_" + userId;
        }

        // Both keys are removed, so afterwards loadSpVideoList returns null and getSpSaveTime
        // returns 0 for this user and slot.
        SmallVideoSpCache.getInstance().getDefaultPrefs().edit().remove(key).apply();
        SmallVideoSpCache.getInstance().getDefaultPrefs().edit().remove(spTimeKey).apply();
    }

    /**
     * 移除已经观看过的视频使本地不存在
     */
    public static void removeWatchedVideos(List<OnlineVideo> watchedVideos) {

        if (ListUtils.isEmpty(watchedVideos)) {
            return;
        }

        // Only the leave slot of the account currently signed in is pruned, and its save time is
        // left unchanged.
        String userId = AccountFacade.getAccountInfo().openId;
        String key = "front_small_sp_key_2_" + userId;
        String spSourceVideoJson =
            SmallVideoSpCache.getInstance().getDefaultPrefs().getString(key, "");

        //前次退出缓存的数据
        List<OnlineVideo> cacheVideos =
            JsonUtils.jsonToList(spSourceVideoJson, OnlineVideo.class);

        if (ListUtils.isEmpty(cacheVideos)) {
            return;
        }
        // The loop runs over a copy while removing from cacheVideos, so the list being iterated is
        // never modified. Every cached entry whose videoId equals a watched id is removed,
        // duplicates included, and TextUtils.equals counts two null ids as equal.
        List<OnlineVideo> newCacheVideos = new ArrayList<>(cacheVideos);
        for (int i = 0; i < watchedVideos.size(); i++) {
            String id = watchedVideos.get(i).videoId;
            for (OnlineVideo video : newCacheVideos) {
                if (TextUtils.equals(video.videoId, id)) {
                    cacheVideos.remove(video);
                }
            }
        }

        // The pruned list is written back even when every entry was removed.
        String jsonDecode = JsonUtils.encode(cacheVideos);
        SmallVideoSpCache.getInstance().getDefaultPrefs().putString(key, jsonDecode);
    }

    /**
     * 加载前次退出和后次启动的网络请求本地存储
     */
    public static List<OnlineVideo> loadSpVideoList(String userId, int recommendPosition) {

        String key;
        if (recommendPosition == 1) {
            //上次离开
            key = "front_small_sp_key_2_" + userId;
        } else {
            //上次网络
            key = "last_two_net_small_sp_key_2_" + userId;
        }

        String spSourceVideoJson =
            SmallVideoSpCache.getInstance().getDefaultPrefs().getString(key, "");
        // An absent key reads as the empty default and returns null rather than an empty list, so
        // callers must check for null. A stored string is decoded with a TypeToken for
        // List<OnlineVideo>.
        if (!TextUtils.isEmpty(spSourceVideoJson)) {
            List<OnlineVideo> sourceVideos =
                JsonUtils.decode(spSourceVideoJson, new TypeToken<List<OnlineVideo>>() {
                }.getType());
            return sourceVideos;
        } else {
            return null;
        }
    }

    /**
     * 获取本地保存小视频的时间
     */
    public static long getSpSaveTime(String userId, int recommendPosition) {
        String spTimeKey;
        if (recommendPosition == 1) {
            //上次离开
            spTimeKey = "front_small_sp_time_2_" + userId;
        } else {
            //上次网络
            spTimeKey = "last_two_net_small_sp_time_2_" + userId;
        }
        // Returns 0 when nothing was ever saved for this user and slot.
        return SmallVideoSpCache.getInstance().getDefaultPrefs().getLong(spTimeKey, 0L);
    }

    /**
     * 是否保存了当前播放的视频
     */
    public static boolean hasCurrentPlaySp() {
        // Only the key's presence is checked. The key has no user-id suffix, so it reflects
        // whichever call to saveCurrentPlayVideo came last.
        return SmallVideoSpCache.getInstance().getDefaultPrefs()
            .contains("current_play_sp_key_2");
    }

    /**
     * 保存小视频到本地，新的视频放在首部，最多保存10个
     */
    public static void saveLocalVideos(List<OnlineVideo> localVideoList, String userId,
                                       int recommendPosition) {

        // When the list or the user id is empty, nothing is written, not even the time.
        if (ListUtils.isEmpty(localVideoList)) {
            return;
        }

        if (StringUtils.isEmpty(userId)) {
            return;
        }

        String key;
        String spTimeKey;
        if (recommendPosition == 1) {
            // 保存前次退出
            key =
                "front_small_sp_key_2_" + userId;
            spTimeKey =
                "front_small_sp_time_2_" + userId;
            Logger.info("RecommendLocalSpAction",
                "saveLastLeaveAppSp to sp size:" + localVideoList.size());
        } else {
            // 保存上次网络
            key =
                "last_two_net_small_sp_key_2_" + userId;
            spTimeKey =
                "last_two_net_small_sp_time_2_" + userId;
            Logger.info("RecommendLocalSpAction",
                "saveLastNetSp to sp size:" + localVideoList.size());
        }

        //获取上次（网络请求 或者 前次退出）本地存储的小视频
        String spSourceVideoJson =
            SmallVideoSpCache.getInstance().getDefaultPrefs().getString(key, "");

        //上次（网络请求 或者 前次退出）本地存储的小视频
        List<OnlineVideo> cacheVideos =
            JsonUtils.jsonToList(spSourceVideoJson, OnlineVideo.class);

        if (ListUtils.isEmpty(cacheVideos)) {
            cacheVideos = new ArrayList<>();
        }
        //把新的视频加入本地缓存的视频首部，截取前N个保存为新的视频存储的list
        cacheVideos.addAll(0, localVideoList);

        //最多保存10个小视频
        int maxSavedLength = 10;
        // Example: 8 cached plus 5 new gives 13 entries with the 5 new first; min(13, 10) = 10
        // keeps the new ones and the 5 newest old ones. With 3 entries in all, min gives 3 and
        // nothing is dropped.
        maxSavedLength = Math.min(cacheVideos.size(), maxSavedLength);
        cacheVideos = cacheVideos.subList(0, maxSavedLength);

        String jsonDecode = JsonUtils.encode(cacheVideos);
        SmallVideoSpCache.getInstance().getDefaultPrefs().putString(key, jsonDecode);

        // 保存到 PlayerStateHolder 中
        if (!ListUtils.isEmpty(cacheVideos)) {
            // The head of the saved list, which is the first new video, becomes the current video
            // in PlayerStateHolder.
            PlayerStateHolder.setCurrentVideo(cacheVideos.get(0));
        }

        // 存入新的时间
        SmallVideoSpCache.getInstance().getDefaultPrefs().putLong(spTimeKey, System.currentTimeMillis());

    }

    /**
     * 保存当前播放的视频信息
     */
    public static boolean saveCurrentPlayVideo(OnlineVideo onlineVideo) {
        // Returns false when encoding yields an empty string, and then nothing is stored.
        // Otherwise the JSON and the current time go out together through one editor and a single
        // apply.
        String jsonDecode = JsonUtils.encode(onlineVideo);
        if (TextUtils.isEmpty(jsonDecode)) {
            return false;
        }
        //保存本次进入的视频
        SmallVideoSpCache.getInstance().getDefaultPrefs().edit()
            .putString("current_play_sp_key_2", jsonDecode)
            .putLong("current_play_sp_time_2",
                System.currentTimeMillis())
            .apply();
        return true;
    }
}
