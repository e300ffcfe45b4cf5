/*
 * Keeps, as one process-wide instance, the user behaviour model that is serialized to JSON for a
 * recommendation service. The model holds bounded lists of exposed, clicked and complained-about
 * items, and the instance also tracks the video now playing. Callers set the current video, build
 * expo or feedback items from it, then add those items to the lists. Each built item carries a
 * session id that is reused from preferences until 15 minutes after it was created.
 * getUserModelJson and getPreloadUserModelJson serialize a clone of the model, so the JSON is
 * taken from a snapshot.
 */
package com.quadedor.vv.report.alg.doublecolumn;

import android.text.TextUtils;
import android.util.LruCache;

import com.quadedor.vv.baselibrary.KxkSensorManager;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.storage.CachePrefs;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.DeviceIdentifiers;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.alg.data.BaseActionItem;
import com.quadedor.vv.report.alg.data.UserModelData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Double column algorithm data manager
 */
public class DoubleColumnAlgDataManager {
    /**
     * Lazily created by getInstance(); the double-checked locking there reads this volatile
     * field.
     */
    private static volatile DoubleColumnAlgDataManager instance;
    // User behavior model data
    public UserModelData userModelData;
    // Cache of up to 50 videos, keyed by video id
    private LruCache videoCache = new LruCache<>(50);
    // Video data being played
    private AlgVideoData currentVideo;

    /**
     * Starts every list empty rather than null, so the add methods can append right away; the
     * client user id comes from the device uuid.
     */
    private DoubleColumnAlgDataManager() {
        userModelData = new UserModelData();
        userModelData.expoItemList = new ArrayList<>();
        userModelData.likeItemList = new ArrayList<>();
        userModelData.dislikeItemList = new ArrayList<>();
        userModelData.complainItemList = new ArrayList<>();
        userModelData.clickItemList = new ArrayList<>();
        userModelData.filterCol = false;
        userModelData.resRatio = AppInfoUtils.getResRatio();
        String uuid = DeviceIdentifiers.getUuid();
        userModelData.clientUserId = uuid;
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * passed the first check from creating two instances.
     */
    public static DoubleColumnAlgDataManager getInstance() {
        if (instance == null) {
            synchronized (DoubleColumnAlgDataManager.class) {
                if (instance == null) {
                    instance = new DoubleColumnAlgDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set video data being played and record it in the cache.
     *
     * @param algVideoData Algorithmic data
     */
    public final void setCurrentVideo(AlgVideoData algVideoData) {
        // The current video is replaced even when itemId is null; only videos with an id enter the
        // cache, where the least recently used entry is evicted past 50.
        currentVideo = algVideoData;
        if (algVideoData.itemId != null) {
            videoCache.put(algVideoData.itemId, algVideoData);
        }
    }

    /**
     * get user behavior model data
     */
    public final String getUserModelJson() {
        if (userModelData == null) {
            userModelData = new UserModelData();
        }
        // Sensor data is refreshed on every call; getPreloadUserModelJson sets it to null on the
        // live model, and it stays null until this method runs again.
        userModelData.sensorData = KxkSensorManager.getInstance().getEncodedSensorData();
        try {
            // If clone throws, the fallback serializes the live model instead of a copy.
            return JsonUtils2.toJson((UserModelData) userModelData.clone());
        } catch (Exception e) {
            VideoLog.infoFormat("UgcSdkDoubleColumnAlgDataManger", "getUserModelData exception ：", e.getMessage());
            return JsonUtils2.toJson(userModelData);
        }
    }

    /**
     * Construct expo item
     */
    public final ActionExpoItem buildExpoItem() {
        // Returns null until setCurrentVideo has been called, so callers must check the result.
        if (currentVideo == null) {
            return null;
        }
        ActionExpoItem expoItem = new ActionExpoItem();
        fillActionItem(currentVideo, expoItem);
        expoItem.duration = "0";
        expoItem.slideType = String.valueOf(currentVideo.slideType);
        expoItem.videoType = currentVideo.videoType;
        return expoItem;
    }

    /**
     * feedback item expo
     */
    public final ActionExpoItem buildFeedbackExpoItem() {
        AlgVideoData algVideoData = currentVideo;
        if (algVideoData == null) {
            return null;
        }
        ActionExpoItem expoItem = new ActionExpoItem();
        fillActionItem(algVideoData, expoItem);
        expoItem.duration = "0";
        expoItem.slideType = String.valueOf(currentVideo.slideType);
        expoItem.videoType = algVideoData.videoType;
        // Marking feedbackType "-1" is the only difference from buildExpoItem.
        expoItem.feedbackType = "-1";
        return expoItem;
    }

    /**
     * Add exposed video
     */
    public final void addExpoItem(ActionExpoItem expoItem) {
        if (userModelData == null) {
            return;
        }
        // Keeps the 50 most recent exposures; a 51st drops the oldest.
        addToBoundedList(userModelData.expoItemList, expoItem, 50);
    }

    /**
     * Add clicked video, skipping ones already in the list
     */
    public final void addClickItem(ActionExpoItem clickExpoItem) {
        if (userModelData == null) {
            return;
        }
        List<ActionExpoItem> clickItemList = userModelData.clickItemList;
        MagazineConfig config = MagazineConfig.getInstance();
        // Resolve the max count once: from the online config if present, else from local storage
        if (config.doubleAlgClickItemMaxCount == -1) {
            UgcSdkConfigOutput configOutput = config.config;
            if (configOutput != null) {
                UgcSdkConfigOutput.CommonConfig commonConfig = configOutput.commonConfig;
                if (commonConfig != null) {
                    config.doubleAlgClickItemMaxCount = commonConfig.doubleAlgClickItemMaxCount;
                } else {
                    config.doubleAlgClickItemMaxCount = SpUtils.getInt("double_click_item_max_count", 20);
                }
            } else {
                config.doubleAlgClickItemMaxCount = SpUtils.getInt("double_click_item_max_count", 20);
            }
        }
        int doubleAlgClickItemMaxCount = config.doubleAlgClickItemMaxCount;
        // The limit is resolved before this null check, so it is cached even when there is no
        // list.
        if (clickItemList == null) {
            return;
        }
        try {
            int size = clickItemList.size();
            for (int i = 0; i < size; i++) {
                BaseActionItem baseActionItem = (BaseActionItem) clickItemList.get(i);
                // TextUtils.equals treats two nulls as equal, so once one item with a null id is
                // stored, any later item with a null id is skipped as well.
                if (baseActionItem != null && TextUtils.equals(baseActionItem.itemId, clickExpoItem.itemId)) {
                    return;
                }
            }
            // A full list loses only its oldest entry before the append. Example: limit 20, size
            // 20 → index 0 removed, new item added, size stays 20.
            if (size >= doubleAlgClickItemMaxCount) {
                clickItemList.remove(0);
            }
            clickItemList.add(clickExpoItem);
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * Complaint video
     */
    public final void addComplainItem(ActionExpoItem complainItem) {
        if (userModelData == null) {
            return;
        }
        // Keeps at most 10 complaints, oldest first out.
        addToBoundedList(userModelData.complainItemList, complainItem, 10);
    }

    /**
     * Get user behavior model data, for use of pre-loading algorithm.
     */
    public final String getPreloadUserModelJson() {
        if (userModelData == null) {
            return "";
        }
        // This clears sensor data on the live model, not just on the copy.
        userModelData.sensorData = null;
        try {
            UserModelData userModelDataClone = (UserModelData) userModelData.clone();
            // The preload flag is set only on the clone; the fallback path serializes the live
            // model without it.
            userModelDataClone.videoRecmdPreloadType = 1;
            return JsonUtils2.toJson(userModelDataClone);
        } catch (Exception e) {
            VideoLog.infoFormat("UgcSdkDoubleColumnAlgDataManger", "getUserModelData exception ：", e.getMessage());
            return JsonUtils2.toJson(userModelData);
        }
    }

    /**
     * With a null video the item is left untouched, so its session, scene, id and timestamp stay
     * unset.
     */
    private static void fillActionItem(AlgVideoData algVideoData, BaseActionItem actionItem) {
        if (algVideoData == null) {
            return;
        }

        String sessionId;
        int sceneType = algVideoData.sceneType;
        sessionId = SpUtils.getString("key_double_column_alg_session_id", null);
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = generateSessionId();
        } else {
            long result = SpUtils.getLong("key_double_column_alg_session_time", 0L);
            // 15 * 60 * 1000 = 900000 ms. Because the stored time is written only when an id is
            // generated, a session ends 15 minutes after creation, not after last use. If an id is
            // stored with no time, the default of 0 makes the difference huge, so a new id is
            // made.
            if (System.currentTimeMillis() - result > 15 * 60 * 1000L) {
                sessionId = generateSessionId();
            }
        }
        actionItem.sessionId = sessionId;
        actionItem.sceneId = String.valueOf(sceneType);
        actionItem.itemId = algVideoData.itemId;
        // The timestamp records when the item was built, not when the video started.
        actionItem.timestamp = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Writes the new UUID with its creation time through apply(), which does not wait for the
     * write. The id is returned even if saving throws, so the next item may get yet another id.
     */
    private static String generateSessionId() {
        String newId = UUID.randomUUID().toString();
        try {
            long currentTimeStamp = System.currentTimeMillis();
            CachePrefs.getInstance().getDefaultPrefs().
                    edit().
                    putString("key_double_column_alg_session_id", newId).
                    putLong("key_double_column_alg_session_time", currentTimeStamp).
                    apply();
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
        return newId;
    }

    /**
     * Null lists or items are ignored. A list at maxSize drops index 0 before appending. Example:
     * maxSize 10 with 10 items → still 10, with the oldest gone. A list already above maxSize
     * loses only one item per call.
     */
    public static void addToBoundedList(List list, BaseActionItem item, int maxSize) {
        if (list == null) {
            return;
        }
        if (item == null) {
            return;
        }
        if (list.size() < maxSize) {
            list.add(item);
        } else {
            list.remove(0);
            list.add(item);
        }
    }
}
