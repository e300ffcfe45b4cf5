/*
 * Keeps, in one process-wide instance, the state that algorithm reports are built from: the
 * current video, a user model of capped action histories, per-scene session ids and feedback
 * states. Callers create action items from the current or a given video with the create methods.
 * Each item is stamped with the scene, session, request and item ids and appended through
 * addLimited, so every history keeps only its newest entries. getUserModelData then flushes any
 * pending live exposure, refreshes sensor data and preload flags, and serializes a clone of the
 * user model to JSON.
 */
package com.quadedor.vv.report.alg;

import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.quadedor.vv.baselibrary.KxkSensorManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.storage.CachePrefs;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.DeviceIdentifiers;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.data.ActionRefresh;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.alg.data.ActionUploader;
import com.quadedor.vv.report.alg.data.AlgVideoRecmdPreloadType;
import com.quadedor.vv.report.alg.data.BaseActionItem;
import com.quadedor.vv.report.alg.data.Diversion;
import com.quadedor.vv.report.alg.data.UpData;
import com.quadedor.vv.report.alg.data.UserModelData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * AlgDataManager，单例，存储算法上报所需的数据.
 */
public class AlgDataManager {
    private static volatile AlgDataManager instance;
    public UserModelData userModel; // 算法数据
    public AlgVideoData currentVideo; // 当前视频
    /**
     * Per-scene session ids, kept only in memory; filled lazily by getSceneId and replaced by
     * getSessionIdFor.
     */
    private SparseArray sessionIds;
    /**
     * Per-scene millisecond timestamps stored as strings, written by recordTimestamp.
     */
    private SparseArray timestamps = new SparseArray<>();
    public int expoScene = 1;
    public int clickScene = 1;
    public int slideCount;
    /**
     * Raw map read by getCount; its values must be Integers or the unboxing cast fails.
     */
    public Map countByKey;
    /**
     * Values must be Longs, since getUploaderStartTime casts them.
     */
    public Map uploaderTimeMap; // up主页面进入时间

    public Map<String, Object> extraParams = new HashMap<>(); // 额外参数

    /**
     * Keyed by feedback type. SparseIntArray returns 0 for a missing key, so types that were never
     * seeded read as enabled.
     */
    public SparseIntArray feedbackStates;

    /**
     * Holds up to 50 videos by item id, dropping the least recently used; filled by
     * setCurrentVideo.
     */
    public LruCache<String, AlgVideoData> videoCache = new LruCache<>(50); // 视频缓存

    /** When the current video's exposure started (the feed resets it on each resume). */
    public long expoStartTime;
    public long liveExposeStartTime = 0L; //直播暴露开始时间。当他不为0表示有有效直播暴露数据，可以根据需要将漏报的数据补充上
    public boolean allowReport = true;

    /**
     * The preload type seen by the previous getUserModelData call, which lets that method report a
     * preload value once and then reset it.
     */
    private int preloadType = AlgVideoRecmdPreloadType.DEFAULT.value();

    private AlgDataManager() {
        sessionIds = new SparseArray();
        countByKey = new HashMap();
        uploaderTimeMap = new HashMap();

        feedbackStates = new SparseIntArray();
        // Every seeded type starts at -1, so isFeedbackEnabled is false for it until
        // updateFeedbackState has run once.
        feedbackStates.put(1301, -1);
        feedbackStates.put(1303, -1);
        feedbackStates.put(1404, -1);
        feedbackStates.put(1402, -1);
        feedbackStates.put(1302, -1);
        feedbackStates.put(0, -1);
        feedbackStates.put(1312, -1);
        feedbackStates.put(1407, -1);
        feedbackStates.put(1408, -1);

        // The lists that the add methods append to are created here, so those methods append
        // without null checks.
        userModel = new UserModelData();
        userModel.expoItemList = new ArrayList<>();
        userModel.likeUploaderList = new ArrayList<>();
        userModel.openUploaderList = new ArrayList<>();
        userModel.commentList = new ArrayList<>();
        userModel.refreshList = new ArrayList();
        userModel.likeItemList = new ArrayList<>();
        userModel.dislikeItemList = new ArrayList<>();
        userModel.shareItemList = new ArrayList<>();
        userModel.complainItemList = new ArrayList<>();
        userModel.liveExposeList = new ArrayList<>();
        userModel.liveClickList = new ArrayList<>();
        userModel.upData = new ArrayList<>();
        userModel.filterCol = false;
        userModel.resRatio = AppInfoUtils.getResRatio();
        userModel.hitFocusExp = false;
        userModel.clientUserId = DeviceIdentifiers.getUuid();
    }

    /**
     * Lazily creates the instance under a class lock, checking again inside so only one is built.
     */
    public static AlgDataManager getInstance() {
        if (instance == null) {
            synchronized (AlgDataManager.class) {
                if (instance == null) {
                    instance = new AlgDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 暴露上报数据
     */
    public final ActionExpoItem createCurrentExpoItem(long duration) {
        // Passes -1 as the scene, so the item's negative-feedback reason is "-1"; returns null
        // when no video is current.
        return createExpoItem(currentVideo, duration, -1);
    }

    /**
     * Builds the item from the given video rather than the current one and writes scene as the
     * feedback type. Example: duration 3200 and scene 5 give dur "3200" and neg_reason "5".
     */
    public final ActionExpoItem createExpoItem(AlgVideoData AlgVideoData, long duration, int scene) {
        if (AlgVideoData == null) {
            return null;
        }
        ActionExpoItem item = new ActionExpoItem();
        fillCommonFields(AlgVideoData, item);
        item.duration = String.valueOf(duration);
        // slideType comes from the passed video.
        item.slideType = String.valueOf(AlgVideoData.slideType);
        item.videoType = AlgVideoData.videoType;
        item.feedbackType = String.valueOf(scene);
        return item;
    }

    /**
     * The video type becomes 1 when the current video's type equals the cold-start flag value 1,
     * and 0 otherwise; no feedback type is set.
     */
    public final ActionExpoItem createLiveExpoItem(long duration) {
        if (currentVideo == null) {
            return null;
        }
        ActionExpoItem item = new ActionExpoItem();
        fillItem(item);
        item.duration = String.valueOf(duration);
        item.slideType = String.valueOf(currentVideo.slideType);
        item.videoType = currentVideo.videoType == AlgVideoRecmdPreloadType.OXYGEN_VIDEO_COLD_FLAG.value() ? 1 : 0;
        return item;
    }


    /**
     * Returns null without a current video; otherwise the refresh type is stored as a string
     * alongside the common fields.
     */
    public final ActionRefresh createRefreshItem(int type) {
        if (currentVideo == null) {
            return null;
        }
        ActionRefresh refresh = new ActionRefresh();
        fillItem(refresh);
        refresh.refreshType = String.valueOf(type);
        return refresh;
    }

    public final void incrementSlideCount() {
        ++slideCount;
    }

    public final void setDiversion(Diversion diversion) {
        userModel.diversion = diversion;
    }

    /**
     * Does nothing until a diversion has been set.
     */
    public final void setDiversionRc(int rc) {
        if (userModel != null && userModel.diversion != null) {
            userModel.diversion.rc = rc;
        }
    }

    public final int getCount(String key) {
        // Missing keys count as 0.
        return countByKey.containsKey(key) ? (int) countByKey.get(key) : 0;
    }

    /**
     * Returns null while NetGlobalState reports itself disabled. Otherwise it serializes a clone,
     * so the per-call overrides below never touch the stored model. If cloning throws, the stored
     * model is serialized without those overrides.
     */
    public final String getUserModelData(boolean isBackDataNotEmpty, boolean reportPreloadAlgId) {
        if (NetGlobalState.getInstance().isDisabled()) {
            NetGlobalState.getInstance();
            return null;
        }
        if (userModel == null) {
            userModel = new UserModelData();
        }
        userModel.sensorData = KxkSensorManager.getInstance().getEncodedSensorData();
        // A preload value of -1 stays in the model for exactly one snapshot. After setPreloadType
        // sets -1, the first call records preloadType -1 and reports it. The next call sees -1,
        // resets the model to DEFAULT and clears preloadScene.
        if (preloadType == AlgVideoRecmdPreloadType.OXYGEN_VIDEO_PRELOAD_FLAG.value()) {
            userModel.videoRecmdPreloadType = AlgVideoRecmdPreloadType.DEFAULT.value();
            userModel.preloadScene = null;
        }
        preloadType = userModel.videoRecmdPreloadType;

        VideoLog.debug("AlgDataManger", "tryGetLiveExposeData");
        // A nonzero start time means a live exposure is still open; flushing it here puts it into
        // liveExposeList before the clone is taken.
        if (liveExposeStartTime != 0) {
            flushLiveExposeData(); // set liveExposeStartTime to 0
            liveExposeStartTime = 0;
        } else {
            VideoLog.debug("AlgDataManger", "do not need get live expose data");
        }
        try {
            // The clone is shallow, so only the scalar fields changed below differ from the stored
            // model.
            UserModelData userCopy = (UserModelData) userModel.clone();
            if (!isBackDataNotEmpty) {
                userCopy.filterCol = null;
            }
            // These overrides apply to the copy only, so the stored preload fields stay as they
            // were.
            if (reportPreloadAlgId) {
                userCopy.preloadScene = "magazine_slide_tab";
                userCopy.videoRecmdPreloadType = 1;
            }
            return JsonUtils2.toJson(userCopy);
        } catch (Exception e) {
            VideoLog.infoFormat("AlgDataManger", "getUserModelData exception ：", e.getMessage());

            return JsonUtils2.toJson(userModel);
        }
    }

    /**
     * The session id comes from the persisted session, not from the per-scene ids; the video must
     * be non-null.
     */
    private static void fillCommonFields(AlgVideoData AlgVideoData, BaseActionItem baseActionItem) {
        baseActionItem.sceneId = String.valueOf(AlgVideoData.sceneType);
        baseActionItem.sessionId = getSessionId();
        baseActionItem.reqId = AlgVideoData.reqId;
        baseActionItem.itemId = AlgVideoData.itemId;
        baseActionItem.timestamp = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Requires currentVideo to be set; the create methods check this before calling.
     */
    public final void fillItem(BaseActionItem actionItem) {
        fillCommonFields(currentVideo, actionItem);
    }


    /**
     * Drops null items and items without a request id. Once the list has reached maxCapac, it
     * removes the oldest entry at index 0 before appending. With a cap of 10, the eleventh item
     * evicts the first and the size stays 10.
     */
    public static void addLimited(List list, BaseActionItem baseActionItem, int maxCapac) {
        if (list == null) {
            return;
        }
        if (baseActionItem == null) {
            return;
        }
        if (TextUtils.isEmpty(baseActionItem.reqId)) {
            return;
        }
        if (list.size() < maxCapac) {
            list.add(baseActionItem);
            return;
        }
        list.remove(0);
        list.add(baseActionItem);
    }


    public static String newUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * The stored time is written only when an id is created, so reuse does not extend it: an id
     * made at minute 0 is returned until minute 15 and replaced after that. A stored id with no
     * stored time reads time 0 and is replaced at once.
     */
    public static String getSessionId() {
        String sessionId = SpUtils.getString("key_alg_session_id", null);
        if (TextUtils.isEmpty(sessionId)) {
            return createSessionId();
        }
        long time = SpUtils.getLong("key_alg_session_time", 0L);
        // 会话超过15分钟则重新生成
        if (System.currentTimeMillis() - time > 900000L) {
            sessionId = createSessionId();
        }
        return sessionId;
    }

    /**
     * The new id is returned even if saving it fails; the failure is only logged, so a later call
     * may not find it stored.
     */
    private static String createSessionId() {
        String sessionId = UUID.randomUUID().toString();
        try {
            long t = System.currentTimeMillis();
            CachePrefs.getInstance().getDefaultPrefs().edit()
                    .putString("key_alg_session_id", sessionId)
                    .putLong("key_alg_session_time", t)
                    .apply();
        } catch (Throwable throwable) {
            VideoLog.printStackTrace(throwable);
        }
        return sessionId;
    }

    public final boolean isFeedbackEnabled(int type) {
        // True only when the stored state is exactly 0, which includes types that were never
        // seeded.
        return this.feedbackStates.get(type) == 0;
    }


    /**
     * 状态为0时返回"1"，否则返回"0"
     */
    public final String getFeedbackFlag(int state) {
        if (isFeedbackEnabled(state)) {
            return "1";
        }
        return "0";
    }

    /**
     * 状态-1变为0，0变为1，其余保持不变
     */
    public final void updateFeedbackState(int action) {
        // Types that were never seeded read 0 and so move straight to 1.
        int origin = feedbackStates.get(action);
        if (origin == -1) {
            feedbackStates.put(action, 0);
        } else if (origin == 0) {
            feedbackStates.put(action, 1);
        }
    }

    /**
     * 添加曝光项
     */
    public final void addExpoItem(ActionExpoItem actionExpoItem) {
        addLimited(userModel.expoItemList, actionExpoItem, 50);
    }

    /**
     * 添加刷新项
     */
    public final void addRefreshItem(ActionRefresh actionRefresh) {
        addLimited(userModel.refreshList, actionRefresh, 10);
    }

    /**
     * Turns the open live exposure into an item whose duration runs from liveExposeStartTime to
     * now and adds it to the last 10 live exposures. With no current video the item is null and
     * addLimited ignores it. The start time is still cleared, so each exposure is flushed at most
     * once.
     */
    public final void flushLiveExposeData() {
        VideoLog.debug("AlgDataManger", "addLiveExposeData " + liveExposeStartTime);
        if (liveExposeStartTime == 0L) {
            VideoLog.warn("AlgDataManger", "addLiveExposeData, report already or unexpected case");
            return;
        }
        long liveExposeDuration = System.currentTimeMillis() - liveExposeStartTime;
        ActionExpoItem liveExposeData = this.createLiveExpoItem(liveExposeDuration);
        addLimited(userModel.liveExposeList, liveExposeData, 10);
        liveExposeStartTime = 0;
    }

    /**
     * Writes only the model; the private preloadType field catches up on the next getUserModelData
     * call.
     */
    public final void setPreloadType(final AlgVideoRecmdPreloadType preloadType) {
        if (userModel == null) {
            return;
        }
        AlgVideoRecmdPreloadType.DEFAULT.value();
        userModel.videoRecmdPreloadType = preloadType.value();
    }

    /**
     * 设置当前视频
     */
    public final void setCurrentVideo(AlgVideoData current) {
        // current must be non-null; a video without an item id becomes current but is not cached.
        this.currentVideo = current;
        if (current.itemId != null) {
            this.videoCache.put(current.itemId, current);
        }
    }

    /**
     * 添加投诉项
     */
    public final void addComplainItem(ActionExpoItem actionExpoItem) {
        addLimited(userModel.complainItemList, actionExpoItem, 10);
    }

    /**
     * up主页面进入时间，没有记录时为0
     */
    public final long getUploaderStartTime(String uploaderId) {
        return uploaderTimeMap.containsKey(uploaderId) ? (long) uploaderTimeMap.get(uploaderId) : 0L;
    }

    /**
     * 关注up主上报数据，没有当前视频时为null
     */
    public final ActionUploader createUploaderItem(String uploaderId, long duration, int expoCount) {
        if (currentVideo == null) {
            return null;
        }
        ActionUploader uploader = new ActionUploader();
        fillItem(uploader);
        uploader.uploaderId = uploaderId;
        uploader.duration = String.valueOf(duration);
        uploader.expoCount = String.valueOf(expoCount);
        return uploader;
    }

    /**
     * 添加关注up主项
     */
    public final void addLikeUploaderItem(ActionUploader actionUploader) {
        addLimited(userModel.likeUploaderList, actionUploader, 10);
    }

    /**
     * 添加不喜欢的up主
     */
    public final void addDislikeUploader(UpData upData) {
        // Unlike addLimited, there is no request-id check: any non-null entry is kept, and at 10
        // entries the oldest is removed first.
        if (upData == null) {
            return;
        }
        if (userModel.upData.size() >= 10) {
            userModel.upData.remove(0);
        }
        userModel.upData.add(upData);
    }

    /** Whether the scene is one the algorithm reports keep a session for (see getSceneId). */
    public final boolean isAlgScene(int scene) {
        return !TextUtils.isEmpty(getSceneId(scene));
    }

    public final void setExpoStartTime(long startTime) {
        this.expoStartTime = startTime;
    }

    /**
     * Stores and returns the same millisecond string, so the caller reports exactly what was
     * recorded.
     */
    public final String recordTimestamp(int scene) {
        String value = String.valueOf(System.currentTimeMillis());
        this.timestamps.put(scene, value);
        return value;
    }

    /**
     * For the listed scenes, returns that scene's in-memory session id and creates one on first
     * use. Every other scene gives an empty string, which isAlgScene treats as false.
     */
    public final String getSceneId(int scene) {
        switch (scene) {
            case 1303:
            case 1404:
            case 1402:
            case -19:
            case -20:
            case 1301:
            case 1407:
            case -14:
            case 1408:
            case 1313:
            case -15:
            case 27:
            case 1302:
            case 13:
            case -17:
            case -8:
            case 1312:
                String result = (String) this.sessionIds.get(scene);
                if (TextUtils.isEmpty(result)) {
                    result = this.getSessionIdFor(scene);
                }
                return result;
            default:
                return "";
        }
    }

    /**
     * Always makes a fresh UUID and replaces any id already stored for the scene.
     */
    public final String getSessionIdFor(int id) {
        String sessionId = UUID.randomUUID().toString();
        this.sessionIds.put(id, sessionId);
        return sessionId;
    }
}
