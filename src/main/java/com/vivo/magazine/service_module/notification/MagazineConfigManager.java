/*
 * Fetches the server-side magazine configuration at most once per calendar day and spreads each
 * field of the response over local stores: shared preferences, global system settings, savers and
 * singleton managers. A sync can start in four ways: at once, after a random alarm delay, through
 * the background function policy when it comes from screen-on, or from the offline request
 * manager's trigger. Each path that runs ends in syncMagazineConfig, which checks the block flag,
 * network permission, user unlock and the daily marker before it posts the JSON body. On success
 * most handlers post their writes to the ThreadDispatcher worker, some write on the callback
 * thread, and the daily marker is saved so later calls that day stop early. The owner's
 * MagazineConfigUpdateCallback hears of ad changes, invalid ids, recall changes and xml files to
 * fetch, and offlineRequestManager hears most outcomes so it can reschedule.
 */
package com.vivo.magazine.service_module.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.internal.util.ArrayUtils;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.DynamicContentLocalConfig;
import com.vivo.base_library.beans.DynamicContentSubscribeConfig;
import com.vivo.base_library.beans.DynamicGuideWordConfig;
import com.vivo.base_library.beans.MagazineConfigResponse;
import com.vivo.base_library.beans.OfflineNotificationInfo;
import com.vivo.base_library.beans.RealTimeAdConfig;
import com.vivo.base_library.beans.WebAdConfig;
import com.vivo.base_library.config.UserRecallConfig;
import com.vivo.base_library.constants.HawkingConstants;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.prefs.AuthenticationSaver;
import com.vivo.base_library.prefs.CrossSlidRemindSaver;
import com.vivo.base_library.prefs.DoubleColumnAdInfoSaver;
import com.vivo.base_library.prefs.UiProcessDataSaver;
import com.vivo.base_library.prefs.VideoInfoSaver;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.BackgroundFunctionPolicy;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.FileUtils;
import com.vivo.base_library.utils.JsonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.StorageUtils;
import com.vivo.base_library.utils.SystemPropertyUtil2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.service_module.ad.MagazineAdConfig;
import com.vivo.magazine.service_module.ad.MagazineAdTimerManager;
import com.vivo.magazine.service_module.autoplayguide.GuideWallpaperManager;
import com.vivo.magazine.service_module.recall.RecallManager;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;
import okhttp3.Callback;
import magazine.image.IntParser;
import magazine.image.TimeRangeValidator;
import prefs.PreferenceHelper;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MagazineConfigManager {

    /**
     * Package-visible so CrossSlideImageDownloadCallback logs under the same tag.
     */
    static final String TAG = "MagazineConfigManager";
    private Context context;
    private SharedPreferences sharedPreferences;
    private NotificationDBHelper offlineNotificationManager;
    private MagazineAlarmManager syncAlarmScheduler;
    private MagazineConfigUpdateCallback updateCallback;
    /**
     * Bound handed to CommonUtil2.getRandomDelay on the delayed path: 3 when the
     * debug.festival.config property reads "yes", otherwise 180 (60 * 3).
     */
    private final int syncDelaySeconds;
    /**
     * Latched true the first time a non-empty offline notification list is handled, so
     * onConfigSuccess fires at most once per instance; nothing here resets it.
     */
    private boolean offlineNotificationReady;
    /**
     * 亮屏后延迟执行配置同步的回调
     */
    private BackgroundFunctionPolicy.BundleFunction wallpaperInfoCallbackListener = new BackgroundFunctionPolicy.BundleFunction() {
        @Override
        public void invoke(Bundle params) {
            // These checks run when the policy invokes the function, after any delay it applied,
            // so network state is read at that moment rather than when the sync was scheduled.
            if (!NetworkPermissionChecker.hasPermission()) {
                LogUtils2.info(TAG, "apply config function >> no permission to access network.");
                return;
            }

            if (!ServiceSettings.isNetworkUsable(AppContextHolder.getApplication(), false)) {
                LogUtils2.info(TAG, "apply config function >> no net");
                return;
            }

            // Without params the sync is skipped instead of being sent with default wallpaper
            // info.
            if (params == null) {
                LogUtils2.info(TAG, "apply config function >> params is null");
                return;
            }

            String localWallpaperInfo = params.getString("param_1");
            //参数key为param_1,本地壁纸信息(空为默认信息)
            syncMagazineConfig(localWallpaperInfo);
        }
    };
    /**
     * 离线配置请求管理
     */
    private OfflineConfigRequestManager offlineRequestManager;
    /**
     * 指引壁纸管理
     */
    private GuideWallpaperManager guideWallpaperManager;
    /**
     * Optional; while unset, applyUserRecall only logs.
     */
    private RecallManager recallManager;

    /**
     * Package-visible so CrossSlideImageDownloadCallback can delete the old reminder image and
     * store the downloaded file's path.
     */
    CrossSlidRemindSaver crossSlideCache;

    /**
     * Building the manager starts the offline request trigger at once; its callback is
     * onWallpaperInfoCallback, so a sync can begin before the guide wallpaper or recall managers
     * are set. The preferences are the default SharedPreferences of the storage context, not of
     * host.
     */
    public MagazineConfigManager(Context host, MagazineConfigUpdateCallback updateCallback) {
        this.context = host;
        this.updateCallback = updateCallback;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(context));
        this.offlineNotificationManager = new NotificationDBHelper();
        // Scheduler used only by the delayed, non-alarm path of scheduleSyncMagazineConfig;
        // cancelSync releases it.
        this.syncAlarmScheduler = new MagazineAlarmManager(context, "vivo.intent.action.SYNC_CONFIG");
        this.syncDelaySeconds = "yes".equals(SystemPropertyUtil2.getPropertyOrDefault("debug.festival.config", ""))?
                3 : 60 * 3;
        crossSlideCache = new CrossSlidRemindSaver(context);
        // The method reference keeps this manager reachable from offlineRequestManager until
        // release is called.
        offlineRequestManager = new OfflineConfigRequestManager(context, this::onWallpaperInfoCallback);
        offlineRequestManager.startTrigger();
    }

    /**
     * 取消离线请求配置
     */
    public void cancelSync() {
        // Both schedulers are released; an HTTP call already enqueued by syncMagazineConfig is not
        // cancelled here.
        syncAlarmScheduler.release();
        offlineRequestManager.release();
    }

    /**
     * Writes the daily marker read by isOfflineRequestedToday; the success path passes
     * System.currentTimeMillis. apply() updates the in-memory value at once and writes to disk
     * later, so an immediate second sync already sees today's marker.
     */
    public void saveOfflineRequestTimeForPreview(long before) {
        sharedPreferences.edit()
                .putLong("offline_request_time_for_preview", before)
                .apply();
    }

    /**
     * 设置指引壁纸管理
     */
    public void setGuideWallpaperManager(GuideWallpaperManager manager) {
        this.guideWallpaperManager = manager;
    }

    /**
     * 设置召回管理者
     */
    public void setRecallManager(RecallManager recallManager) {
        this.recallManager = recallManager;
    }

    /**
     * The gates run in this order: global block, network permission, user unlocked, then the daily
     * marker. Only the last two report to offlineRequestManager: the unlock gate as a failed
     * result, the daily gate by arming the next clock alarm. The first two return with only a log
     * line.
     */
    public void syncMagazineConfig(final String postLocalWallpaperInfo) {
        if (MagazineSettingsManager.isBlocked()) {
            LogUtils2.info(TAG, "block syncMagazineConfig online in background");
            return;
        }

        // 检查权限
        if (!NetworkPermissionChecker.hasPermission()) {
            LogUtils2.info(TAG, "block syncMagazineConfig online !NetPermissionChecker.hasPermission");
            return;
        }

        if (!CommonUtil2.isUserUnlocked(context)) {
            offlineRequestManager.onRequestResult(false);
            LogUtils2.info(TAG, "syncMagazineConfig return cause user not unlocked yet");
            return;
        }

        // 检查今天是否请求过
        if (isOfflineRequestedToday()) {
            offlineRequestManager.setNextClockAlarm(true, "today already requested");
            LogUtils2.info(TAG, "syncMagazineConfig today already requested");
            return;
        }
        // The builder supplies the image scale and the endpoint. The endpoint string also serves
        // as the request tag, so any earlier call still pending under it is asked to cancel before
        // the new one is enqueued.
        ActivityRequestBuilder activityRequestBuilder = new ActivityRequestBuilder(AppContextHolder.getApplication());
        String imgScale = activityRequestBuilder.getImgScale();
        String headUrl = activityRequestBuilder.getOfflineNoticeUrl();
        LogUtils2.info(TAG, "syncMagazineConfig, headUrl=" + headUrl + ", postLocalWallpaperInfo=" + postLocalWallpaperInfo);
        OkHttpProxy.get().cancelCallWithTag(headUrl);
        String realPostLocalWallpaperInfo = postLocalWallpaperInfo;
        // Device fields are added only when the input is empty or lacks the newVersionFlag text.
        // This is a substring test, so the word anywhere in the string counts. Example: {"a":1}
        // gains model, imei, modelName, versionName, versionCode and newVersionFlag 1, while input
        // already holding newVersionFlag skips this block and only gains imgScale below.
        if (TextUtils.isEmpty(postLocalWallpaperInfo) || !postLocalWallpaperInfo.contains("newVersionFlag")) {
            JSONObject postInfoJson;
            if (TextUtils.isEmpty(postLocalWallpaperInfo)) {
                LogUtils2.info(TAG, "isEmpty postLocalWallpaperInfo, use default.");
                postInfoJson = new JSONObject();
            } else {
                // Text that does not parse is replaced by an empty object, so the device fields
                // are still sent.
                try {
                    postInfoJson = new JSONObject(postLocalWallpaperInfo);
                } catch (Exception e) {
                    postInfoJson = new JSONObject();
                    LogUtils2.warn(TAG, "parse postLocalWallpaperInfo, exception, " + e);
                }
            }

            // If any put throws, realPostLocalWallpaperInfo keeps the caller's string unchanged.
            try {
                postInfoJson.put("model", BuildFeatures.getDeviceModel());
                postInfoJson.put("imei", CommonUtil2.getDeviceIdentifier(context));
                postInfoJson.put("modelName", CommonUtil2.getProductName());
                postInfoJson.put("versionName", CommonUtil2.getVersionNameWithContext(context));
                postInfoJson.put("versionCode", CommonUtil2.getVersionCode());
                postInfoJson.put("newVersionFlag", 1);
                realPostLocalWallpaperInfo = postInfoJson.toString();
            } catch (Exception e) {
                LogUtils2.warn(TAG, "put postLocalWallpaperInfo, exception, " + e);
            }
        }
        // imgScale is added on every path. A string that is not a JSON object makes the
        // constructor throw, and the exception is rethrown unchecked to the caller of
        // syncMagazineConfig, so nothing is enqueued.
        try {
            JSONObject postInfoJson = new JSONObject(realPostLocalWallpaperInfo);
            postInfoJson.put("imgScale", imgScale);
            realPostLocalWallpaperInfo = postInfoJson.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        final String conRealPostLocalWallpaperInfo = realPostLocalWallpaperInfo;
        LogUtils2.info(TAG, "syncMagazineConfig, after postLocalWallpaperInfo=" + conRealPostLocalWallpaperInfo);
        // The response is parsed into MagazineConfigResponse and handed to the callback below;
        // OkHttpProxy decides which thread runs it.
        OkHttpProxy.get().enequeRequest(headUrl, conRealPostLocalWallpaperInfo, MagazineConfigResponse.class,
                new OkHttpProxy.Callback<MagazineConfigResponse>() {
            @Override
            public void onResponse(MagazineConfigResponse returnValue) {
                LogUtils2.info(TAG, "syncMagazineConfig Success");

                // With no data nothing is updated and the daily marker is not written, so a later
                // call on the same day sends the request again.
                if (returnValue == null || returnValue.getData() == null) {
                    offlineRequestManager.onRequestResult(false);
                    LogUtils2.info(TAG, "updateOfflineGuideConfig response config data is null");
                    return;
                }
                // Handlers below each read their own fields and do not depend on one another.
                // Synchronous ones, such as updateLockSlideContentStyle, updateAdConfig and
                // updateJumpLimit, finish before this callback returns. Posted ones may finish
                // after the daily marker is saved below.
                updateOfflineNotifications(returnValue);

                final MagazineConfigResponse.ConfigData configData = returnValue.getData();

                //更新壁纸启动指引数据
                updateGuideConfigs(configData);
                // Called before the null-config branch inside it can matter; when the response
                // lacks a reminder config, the cached reminder image is deleted on this thread.
                updateCrossSlideConfig(configData);
                updateLockSlideContentStyle(configData);
                // onAdConfigChange reaches the owner on every successful sync, whether or not the
                // ad values changed.
                updateAdConfig(configData);
                updateFestivalConfig(configData.getFestivalConfig());
                saveCommonLinkPage(configData.getCommonLinkPage());
                notifyInvalidImgIds(configData.getInvalidateImgIds());
                notifyInvalidVideoIds(configData.getInvalidateVideoIds());
                updateVideoPaperConfig(configData.getVideoPaperConfig());
                updateRecommendVideoPreference(configData.getVideoModelSupport());
                updateSceneConfigs(configData);
                updateJsSdkVersion(configData);
                updateJumpLimit(configData.getViewLimitType());
                updateImmerseCrossContract(configData.getImmerseCrossContract());
                updateHalfScreenAdClickable(configData.getBottomAdSwitch());
                // Domain list and top-ad switches go to the worker together in one task.
                updateConfigOnWorkThread(configData);
                updateNoUnlockAuthority(configData);
                updateVideoUnlockLimit(configData.getVideoViewUnlockLimit());
                updateVideoPlayNum(configData.getLockPlayVideoNum());
                updateLinkUpSlipInfoFlow(configData);
                updateAdQueryConfig(configData.getAdConfigForSlip());
                updateLockConfigVo(configData.getLockImgDescConfigVO());
                updateVideoAutoUpSlipSwitch(configData);
                updatePromotionAdClickDestroy(configData);
                updateWebAdConfig(configData);
                updateUserRecallConfig(configData);
                // The main double-column arrays are stored here; the slip and lock-detail variants
                // follow after the xml handling.
                updateDoubleColumnMixArrays(configData.getDoubleColumnMixArray(), configData.getDetailAdDoubleColumnMixArray(), configData.getMixArraySwitch(), configData.getUseServer());
                updateDetailAdPlaySwitch(configData.getAdVideoDetailPlay());
                updateDoubleColumnAdPlaySwitch(configData.getAdVideoDoubleColumnPlay());
                // This handler is where a successful sync reaches offlineRequestManager, through
                // onRequestResult(true) on the worker.
                updateOfflineRequestInterval(configData.getOfflineRequestOpportunity());
                updateUnlockRequestMaxTimes(configData.getUnlockRequestMaxTimes());
                updateLockAndPreviewAdConfig(configData.getLockFullScreenAdConfig(), configData.getSlipFullScreenAdConfig());
                updateImgChannelCase(configData.getImgChannelCase());
                updateImagePendantAdConfig(configData.getImgFlowPendantConfig());
                updatePositiveFeedbackTimeLimit(configData.getPositiveFeedbackTimeLimit());
                updateDynamicDesConfig(configData.getDynamicGuideWordConfig(), configData.getDynamicContentSubscribeConfig(), configData.getDynamicContentLocalConfig());
                updateSwitchFlags(configData);
                updateGuideWallpaper(configData);
                // No null checks are needed in these handlers because configData was checked
                // above.
                scheduleUnreadAliveTimeUpdate(configData);
                LogUtils2.debug(TAG, "offline success!");
                // The marker is saved before the xml downloads are requested and possibly before
                // posted writes finish, so a failure in those later steps does not cause a retry
                // the same day.
                saveOfflineRequestTimeForPreview(System.currentTimeMillis());

                // A non-empty uploadV2File URL is requested as type 2. Otherwise both stack
                // settings are set to empty strings, so a response without the file removes
                // earlier stack content. Neither happens without an updateCallback.
                if (updateCallback != null) {
                    MagazineConfigResponse.XmlConfig uploadV2File = configData.getUploadV2File();
                    LogUtils2.debug(TAG, "start getUploadV2File: " + (uploadV2File != null ? uploadV2File.getClientNeedFile() : null));
                    if (uploadV2File != null && !TextUtils.isEmpty(uploadV2File.getClientNeedFile())) {
                        String downloadUrl = uploadV2File.getClientNeedFile();
                        updateCallback.requestXmlCommonConfig(downloadUrl, 2);
                    } else {
                        //清空堆叠内容
                        SettingGlobalHolder.getSystemSettingsManager().putString(context, "magazine_stack_version", "");
                        SettingGlobalHolder.getSystemSettingsManager().putString(context, "magazine_stack_list", "");
                    }
                }
                // The slip and lock-detail double-column mix arrays are stored here.
                updateSlipDcMixArray(configData.getSlipDCAdMixArray(), configData.getSlipDCMixArraySwitch(), configData.getSlipDCUseServer());
                // Same pattern as the slip variant: the array is stored as JSON along with its
                // switch and server flag, all on the worker.
                updateLockDetailDcMixArray(configData.getLockDetailDCAdMixArray(), configData.getLockDetailDCMixArraySwitch(), configData.getLockDetailDCUseServer());

                // The type 1 xml config is requested last. Unlike type 2, an absent file leaves
                // earlier settings untouched.
                if (updateCallback != null) {
                    MagazineConfigResponse.XmlConfig uploadFile = configData.getUploadFile();
                    if (uploadFile != null && !TextUtils.isEmpty(uploadFile.getClientNeedFile())) {
                        LogUtils2.debug(TAG, "start update config xml.");
                        String downloadUrl = uploadFile.getClientNeedFile();
                        updateCallback.requestXmlCommonConfig(downloadUrl, 1);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // Reports failure so offlineRequestManager can reschedule; the daily marker stays
                // unwritten.
                offlineRequestManager.onRequestResult(false);
                LogUtils2.info(TAG, "syncMagazineConfig Failed ! " + message);
            }
        });
    }

    //按后台功能策略同步配置
    public void syncMagazineConfigWithStrategy(final String postLocalWallpaperInfo, boolean isAlarm, boolean fromOnScreenOn) {
        // From screen-on, the sync is handed to the policy under the key function_config_request
        // and runs later through wallpaperInfoCallbackListener. If updateCallback or its policy is
        // null, the request is dropped without a log.
        if (fromOnScreenOn) {
            if (updateCallback != null && updateCallback.getBackgroundFunctionStrategy() != null) {
                LogUtils2.debug(TAG, "sync magazine config delay screen on");
                BackgroundFunctionPolicy.FunctionParams params = BackgroundFunctionPolicy.Companion.create(
                        postLocalWallpaperInfo,
                        isAlarm,
                        wallpaperInfoCallbackListener
                );
                updateCallback.getBackgroundFunctionStrategy().scheduleFunction(
                        "function_config_request",
                        params
                );
            }
        } else {
            // Any other caller runs the sync on the current thread, and isAlarm is not consulted
            // on this path.
            LogUtils2.debug(TAG, "sync magazine config immediately");
            syncMagazineConfig(postLocalWallpaperInfo);
        }
    }

    /**
     * 获取配置更新接口
     * @param postLocalWallpaperInfo
     * @param isAlarm                为 true 时立即同步, 否则延迟随机时间后同步
     * @param fromOnScreenOn         是否来自于亮屏
     */
    public void scheduleSyncMagazineConfig(final String postLocalWallpaperInfo, boolean isAlarm, boolean fromOnScreenOn) {
        // With isAlarm true, the strategy runs now. Otherwise a timer keyed festival_refresh fires
        // after a random delay derived from syncDelaySeconds (180, or 3 with the debug property)
        // and passes isAlarm false to the strategy, keeping fromOnScreenOn as given.
        if (isAlarm) {
            //立即执行逻辑
            syncMagazineConfigWithStrategy(postLocalWallpaperInfo, true, fromOnScreenOn);
        } else {
            //延迟执行逻辑
            long delayTime = CommonUtil2.getRandomDelay(syncDelaySeconds);
            LogUtils2.debug(TAG, "hashToSyncMagazineConfig, delay=" + delayTime);
            //闹钟添加任务
            syncAlarmScheduler.addTimer("festival_refresh",
                    delayTime, new MagazineAlarmManager.AlarmCallback() {
                        @Override
                        public void run() {
                            syncMagazineConfigWithStrategy(postLocalWallpaperInfo, false, fromOnScreenOn);
                        }
                    });
        }
    }

    /**
     * Only updateOfflineNotifications calls this, and only on its first non-empty list.
     */
    private void notifyConfigSuccess() {
        if (updateCallback != null) {
            updateCallback.onConfigSuccess();
        }
    }

    /**
     * An empty or null list returns early, so push time, unlock app count and the readiness flag
     * change only when the response carries notifications. The table is replaced on the worker,
     * while the preference write happens on the calling thread.
     */
    private void updateOfflineNotifications(MagazineConfigResponse returnValue) {

        final MagazineConfigResponse.ConfigData configData = returnValue.getData();
        final List<MagazineConfigResponse.OfflineNotificationData> offlineDataList = configData.getData();
        if (offlineDataList == null || offlineDataList.size() == 0) {
            LogUtils2.info(TAG, "updateOfflineGuideConfig offline notification data is null");
            return;
        }

        //清空后重新保存离线提醒
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                // Stored rows are cleared first so the table reflects only this response's list,
                // and each entry is converted and inserted in response order.
                offlineNotificationManager.deleteAllOffline();
                for (MagazineConfigResponse.OfflineNotificationData data :offlineDataList) {
                    //离线提醒内容
                    OfflineNotificationInfo offlineNotificationInfo = new OfflineNotificationInfo();
                    offlineNotificationInfo.createFrom(data);
                    LogUtils2.info(TAG, "save offline notification " + offlineNotificationInfo);
                    offlineNotificationManager.insertOfflineNotification(offlineNotificationInfo);
                }
            }
        });

        //保存离线提醒配置
        try {
            // Both numbers are parsed inside one chain. If either getPushTime or
            // getUnlockDownloadAppNum is null or not numeric, parseLong or parseInt throws
            // NumberFormatException before apply() runs, so none of the three values is written.
            // Example: "3600" with "abc" writes nothing.
            sharedPreferences.edit().putLong("push_notification_has_delay", Long.parseLong(configData.getPushTime()))
                    .putBoolean("is_config_off_line_notification", true)
                    .putInt("unlock_download_app_num", Integer.parseInt(configData.getUnlockDownloadAppNum()))
                    .apply();
        } catch (NumberFormatException e) {
            LogUtils2.info(TAG, "parse push time occur error " + e.getMessage());
        }

        // onConfigSuccess can reach the owner before the remaining handlers in the sync callback
        // have run.
        if (!offlineNotificationReady) {
            LogUtils2.info(TAG, "offline notification init success");
            offlineNotificationReady = true;
            notifyConfigSuccess();
        }
    }

    /**
     * Posted so the save and the onRequestResult(true) it triggers both run on the worker.
     */
    private void updateOfflineRequestInterval(String offlineRequestOpportunity) {
        ThreadDispatcher.getInstance().postWork(() -> saveOfflineRequestInterval(offlineRequestOpportunity));
    }

    private void saveOfflineRequestInterval(String offlineRequestOpportunity) {
        // Stored as received, null or empty included; the success report to offlineRequestManager
        // comes after the store.
        PreferenceHelper.getInstance(context).putString("offline_request_time_interval", offlineRequestOpportunity);
        offlineRequestManager.onRequestResult(true);
    }

    /**
     * An empty value returns early, so the link page saved earlier is kept.
     */
    private void saveCommonLinkPage(String commonLinkPage) {
        LogUtils2.debug(TAG, "updateCommonLinkPage, commonLinkPage=" + commonLinkPage);
        if (TextUtils.isEmpty(commonLinkPage)) {
            return;
        }

        new UiProcessDataSaver(AppContextHolder.getApplication())
                .setString("common_link_page", commonLinkPage);
    }

    //离线请求触发时的回调
    private void onWallpaperInfoCallback(String localWallpaperInfo) {
        LogUtils2.debug(TAG, "callback: " + localWallpaperInfo);
        syncMagazineConfig(updateCallback != null ? updateCallback.getLocalWallpaperInfoAboutCP() : "");
    }

    private void updateConfigOnWorkThread(MagazineConfigResponse.ConfigData configData) {
        // Not reached from the sync callback, which has already rejected null data.
        if (configData == null) {
            LogUtils2.error(TAG, "updateConfigOnWorkThread : failed configData is null ");
            return;
        }

        ThreadDispatcher.getInstance().postWork(() -> updateDomainAndTopAds(configData));
    }

    /**
     * Runs on the worker. The detail page switch is stored with isPreview true and the lock detail
     * switch with false.
     */
    private void updateDomainAndTopAds(MagazineConfigResponse.ConfigData configData) {
        //存入自有域名列表内容
        updateOwnDomainList(configData.getOwnDomainList());
        //更新壁纸详情全屏广告顶部广告显示状态
        updateWallpaperDetailTopAdVisible(configData.getDetailPageTopAdSwitch(), true);
        updateWallpaperDetailTopAdVisible(configData.getLockDetailTopAdSwitch(), false);
    }

    private void updateWallpaperDetailTopAdVisible(String topAdSwitch, boolean isPreview) {
        LogUtils2.info(TAG, "updateWallpaperDetailTopAdVisible: " + topAdSwitch + " isPreview " + isPreview);
        MagazineSettingsManager.getInstance(context)
                .setWallpaperTopAdVisibleState(topAdSwitch, isPreview);
    }

    /**
     * With a reminder config, saving and any download are posted. Without one, the cached image
     * file is deleted and its path cleared on the calling thread. The log says null configData,
     * but a missing reminder config also lands here.
     */
    private void updateCrossSlideConfig(MagazineConfigResponse.ConfigData configData) {
        if (configData != null && configData.getCrossSlidRemindConfig() != null) {
            ThreadDispatcher.getInstance().postWork(() -> saveCrossSlideRemindConfig(configData));
        } else {
            LogUtils2.error(TAG, "updateCrossSlideConf: null configData");
            FileUtils.deleteFile(crossSlideCache.getRemindImg());
            crossSlideCache.setRemindImg("");
        }
    }

    private void updateGuideConfigs(MagazineConfigResponse.ConfigData configData) {
        if (configData == null) {
            return;
        }

        final MagazineConfigResponse.ConfigData configDataTemp = configData;
        ThreadDispatcher.getInstance().postWork(() -> saveGuideConfigs(configDataTemp));
    }

    private void saveGuideConfigs(MagazineConfigResponse.ConfigData configData) {
        MagazineSettingsManager.getInstance(context).setMechanizedGuide(configData.getMechanizedGuide());
        MagazineSettingsManager.getInstance(context).setSlideUpGuide(configData.getSlideUpGuide());
    }

    /**
     * Both styles are written on the callback thread, null values included.
     */
    private void updateLockSlideContentStyle(MagazineConfigResponse.ConfigData configData) {
        if(configData == null) {
            return;
        }
        String lockStyle = configData.getLockContentStyle();
        String slidStyle = configData.getSlideContentStyle();
        MagazineSettingsManager.getInstance(context).setGlobalString(HawkingConstants.LOCK_STYLE_KEY, lockStyle);
        MagazineSettingsManager.getInstance(context).setGlobalString(HawkingConstants.PREVIEW_STYLE_KEY, slidStyle);
    }

    /**
     * Runs synchronously, so onAdConfigChange sees MagazineAdConfig already updated.
     */
    private void updateAdConfig(MagazineConfigResponse.ConfigData configData) {
        MagazineAdConfig.getInstance().updateAdConfig(configData);

        if (updateCallback != null) {
            updateCallback.onAdConfigChange();
        }
    }

    //保存无解锁权限提醒弹窗配置
    private void updateNoUnlockAuthority(MagazineConfigResponse.ConfigData configData) {
        if (configData == null) {
            return;
        }

        // A missing dialog config leaves the saved one unchanged.
        MagazineConfigResponse.AuthenticationDialogConfig config = configData.getNoUnlockAuthority();
        if (config == null) {
            return;
        }
        LogUtils2.debug(TAG, "oneDayMaxRemindNum: " + config.getOneDayMaxRemindNum()
                 + " remindInterval: " + config.getRemindInterval() + " maxRemindNum: " + config.getMaxRemindNum());
        AuthenticationSaver authenticationSaver = new AuthenticationSaver(context);
        authenticationSaver.saveDialogConfig(config);
    }

    /**
     * ArrayUtils.isEmpty treats null and an empty list alike, and either keeps the stored array.
     * Otherwise the list is saved as JSON, e.g. the two entries x and y become ["x","y"].
     * saveLinkUpSlipInfoFlow writes the same key.
     */
    private void updateOwnDomainList(List<String> ownDomainList) {
        if (ArrayUtils.isEmpty(ownDomainList)) {
            LogUtils2.error(TAG, "updateOwnDoMainList: failed domainList is null ");
            return;
        }

        String domainArray = JsonUtil2.toJson(ownDomainList);
        LogUtils2.debug(TAG, "updateOwnDoMainList: ownDomainList:" + domainArray);
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_vivo_host_page_type_array", domainArray);
    }

    /**
     * 更新广告缓存请求的时间配置
     */
    private void updateAdQueryConfig(MagazineConfigResponse.AdConfigForSlip adConfig) {
        // A missing ad config keeps the timer's previous settings.
        if (adConfig == null) {
            return;
        }

        //查询时间间隔
        String adQueryInterval = firstNonEmpty(adConfig.getQueryInterval(), "60");
        //开始时间默认值00:00，结束时间默认值23:59
        String adQueryBeginTime = firstNonEmpty(adConfig.getQueryBeginTime(), "00:00");
        String adQueryEndTime = firstNonEmpty(adConfig.getQueryEndTime(), "23:59");
        if (!TimeRangeValidator.isValid(adQueryBeginTime, adQueryEndTime, adQueryInterval)) {
            LogUtils2.info(TAG, "update adReqConfig cache failed. invalid params, adQueryBeginTime "
                    + adQueryBeginTime + ", adQueryEndTime " + adQueryEndTime + ", adQueryInterval " + adQueryInterval);
            return;
        }
        MagazineAdTimerManager.getInstance().updateAdCacheReqConfig(adConfig.getQuerySwitch(),
                adQueryInterval, adQueryBeginTime, adQueryEndTime);
    }

    /**
     * Null and "" both yield defaultStr; whitespace-only text is kept as is.
     */
    private String firstNonEmpty(String str, String defaultStr) {
        return TextUtils.isEmpty(str) ? defaultStr : str;
    }

    private void notifyInvalidImgIds(List<String> invalidImgIds) {
        if (updateCallback != null) {
            updateCallback.onGetInvalidateImgIds(invalidImgIds);
        }
    }

    private void notifyInvalidVideoIds(List<String> invalidVideoIds) {
        if (updateCallback != null) {
            updateCallback.onGetInvalidateVideoIds(invalidVideoIds);
        }
    }

    //保存视频壁纸配置
    private void updateVideoPaperConfig(MagazineConfigResponse.VideoPaperConfigVO videoPaperConfigVO) {
        // The config is passed to VideoInfoSaver even when null; the saver decides what that
        // means.
        LogUtils2.info(TAG, "videoSupport:" + videoPaperConfigVO);
        VideoInfoSaver videoInfoSaver = new VideoInfoSaver(context);
        videoInfoSaver.setVideoMaxConfig(videoPaperConfigVO);
    }

    /**
     * 根据配置更新推荐视频开关, 0 为关闭
     */
    private void updateRecommendVideoPreference(int videoModelSupport) {
        LogUtils2.info(TAG, "updateSupportRecommendVideoPreference:," +
                "videoModelSupport:" + videoModelSupport);
        boolean recommendModelOn = true;
        if (videoModelSupport == 0) {
            recommendModelOn = false;
        }
        MagazineSettingsManager settingsManager = MagazineSettingsManager.getInstance(context);
        settingsManager.setMagazineRecommendVideoPreferenceState(recommendModelOn ? 1 : 0);
        if (recommendModelOn && updateCallback != null) {
            updateCallback.deleteVideos(true, null);
        }
    }

    /**
     * The guide wallpaper needs a non-empty imgInfoUrl. Whether to download is left to
     * guideWallpaperManager, and nothing happens while that manager is unset.
     */
    private void updateGuideWallpaper(MagazineConfigResponse.ConfigData configData) {
        if (configData == null || configData.getTargetBestWallpaper() == null
                || TextUtils.isEmpty(configData.getTargetBestWallpaper().imgInfoUrl)) {
            LogUtils2.info(TAG, " no guide wallpaper downUrl");
            return;
        }

        String targetBestWallpaperDownUrl = configData.getTargetBestWallpaper().imgInfoUrl;
        if (guideWallpaperManager != null) {
            guideWallpaperManager.downLoadGuideWallpaperIfNeed(targetBestWallpaperDownUrl);
        }
    }

    private void scheduleUnreadAliveTimeUpdate(MagazineConfigResponse.ConfigData configData) {
        ThreadDispatcher.getInstance().postWork(() -> saveUnreadAliveTime(configData));
    }

    /**
     * IntParser supplies its default when the text does not parse. The log labels the stored value
     * as hours.
     */
    private void saveUnreadAliveTime(MagazineConfigResponse.ConfigData configData) {
        String aliveTime = configData.getUnreadAliveTime();
        int current = IntParser.parseIntOrDefault(aliveTime);
        LogUtils2.info(TAG, "updateUnreadAliveTime = " + aliveTime + "; convert hour = " + current);
        SettingGlobalHolder.getSystemSettingsManager()
                .putInt(context, "offline_preview_unread_alive_time", current);
    }

    private void updateHalfScreenAdClickable(String bottomAdSwitch) {
        LogUtils2.info(TAG, "updateHalfScreenADClickAble: " + bottomAdSwitch);
        MagazineSettingsManager.getInstance(context)
                .setHalfScreenAdClickable(bottomAdSwitch);
    }

    private void updateImmerseCrossContract(int immerseCrossContract) {
        LogUtils2.info(TAG, "updateImmerseCrossContract: " + immerseCrossContract);
        MagazineSettingsManager.getInstance(context)
                .setImmerseCrossContract(immerseCrossContract);
    }

    /**
     * The version string is stored on the worker exactly as received, null included.
     */
    private void updateJsSdkVersion(final MagazineConfigResponse.ConfigData pendingResponse) {
        if (pendingResponse == null) {
            return;
        }

        ThreadDispatcher.getInstance().postWork(() -> saveJsSdkVersion(pendingResponse));
    }

    private void saveJsSdkVersion(MagazineConfigResponse.ConfigData configData) {
        SettingGlobalHolder.getSystemSettingsManager()
                .putString(context, "js_sdk_version", configData.getJsSdkVersion());
    }

    private void updateWebAdConfig(MagazineConfigResponse.ConfigData configData) {
        if (configData == null) {
            LogUtils2.info(TAG, "updateWebAdConfig null configData");
            return;
        }

        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                saveWebAdConfig(configData);
            }
        });
    }

    /**
     * The four position and height fields are combined into one WebAdConfig and stored as a single
     * JSON string.
     */
    private void saveWebAdConfig(MagazineConfigResponse.ConfigData configData) {
        WebAdConfig config = new WebAdConfig(
                configData.getLockAdPosition(),
                configData.getLockDisplayHeight(),
                configData.getSlideAdPosition(),
                configData.getSlideDisplayHeight()
        );
        SettingGlobalHolder.getSystemSettingsManager()
                .putString(context, "key_web_ad_config", JsonUtil2.toJson(config));
    }

    private void updateSceneConfigs(final MagazineConfigResponse.ConfigData configData) {
        if (configData == null) {
            return;
        }

        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                saveSceneConfigs(configData);
            }
        });
    }

    /**
     * Without a recall config, the stored config, recall attempt and owner callback are all
     * skipped.
     */
    private void updateUserRecallConfig(final MagazineConfigResponse.ConfigData configData) {
        if (configData == null || configData.getUserRecallConfig() == null) {
            LogUtils2.info(TAG, " recall  config is null ");
            return;
        }

        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                saveUserRecallConfig(configData);
            }
        });
    }

    private void updatePromotionAdClickDestroy(final MagazineConfigResponse.ConfigData configData) {
        if (configData == null) {
            LogUtils2.info(TAG, "updatePromotionAdClickDestroyState null configData");
            return;
        }

        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                savePromotionAdClickDestroy(configData);
            }
        });
    }

    private void savePromotionAdClickDestroy(MagazineConfigResponse.ConfigData configData) {
        // Stored as received, so a missing switch overwrites the previous value.
        SettingGlobalHolder.getSystemSettingsManager()
                .putString(context, "is_promotion_ad_click_destroy", configData.getImmediateDeleteSwitch());
    }

    /**
     * Written synchronously on the callback thread.
     */
    private void updateJumpLimit(int type) {
        LogUtils2.info(TAG, "updateJumpLimit: " + type);
        MagazineSettingsManager.getInstance(context)
                .setWebviewJumpLimitType(type);
    }

    /**
     * Only a positive parsed value is applied; 0 or less leaves both the saved limit and the owner
     * untouched. Example: "5" stores 5 under un_lock_request_max_times and calls
     * updateUnlockRequestMaxTimes(5).
     */
    private void updateUnlockRequestMaxTimes(String times) {
        LogUtils2.info(TAG, "updateUnlockRequestMaxTimes: " + times);
        int maxTimes = NumberUtil.parseInt(times);
        if (maxTimes <= 0) {
            return;
        }
        PreferenceHelper.getInstance(StorageContextUtils.getStorageContext(context))
                .putInt("un_lock_request_max_times", maxTimes);
        if (updateCallback != null) {
            updateCallback.updateUnlockRequestMaxTimes(maxTimes);
        }
    }

    /**
     * An empty value keeps all five stored switches; otherwise the split and save run on the
     * worker.
     */
    private void updateDoubleColumnAdPlaySwitch(String adVideoDoubleColumnPlay) {
        if (TextUtils.isEmpty(adVideoDoubleColumnPlay)) {
            LogUtils2.info(TAG, "updateDoubleColumnAdPlaySwitch  switchValue is null ");
            return;
        }
        LogUtils2.info(TAG, "updateDoubleColumnAdPlaySwitch  switchValue is  " + adVideoDoubleColumnPlay);
        ThreadDispatcher.getInstance().postWork(() -> updateDoubleColumnAutoPlaySwitches(adVideoDoubleColumnPlay));
    }

    /**
     * An empty value keeps all three stored switches; otherwise parsing runs on the worker.
     */
    private void updateDetailAdPlaySwitch(String adVideoDetailPlay) {
        if (TextUtils.isEmpty(adVideoDetailPlay)) {
            LogUtils2.info(TAG, "updateDetailAdPlaySwitch  switchValue is null ");
            return;
        }
        LogUtils2.info(TAG, "updateDetailAdPlaySwitch  switchValue is  " + adVideoDetailPlay);
        ThreadDispatcher.getInstance().postWork(() -> saveDetailAdAutoPlaySwitches(adVideoDetailPlay));
    }

    /**
     * Expects at least three comma-separated values, in the order lock screen, preview, double
     * column. For example, "1,0,1" stores "1", "0" and "1". Extra parts are ignored. split drops
     * trailing empty parts, so "1,0," has two parts and writes nothing. Any exception is
     * swallowed.
     */
    private void saveDetailAdAutoPlaySwitches(String adVideoDetailPlay) {
        try {
            String[] switchArr = adVideoDetailPlay.split(",");
            if (ArrayUtils.isEmpty(switchArr) || switchArr.length < 3) {
                return;
            }
            SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_lockscreen_to_detail_ad_auto_play_switch", switchArr[0]);
            SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_preview_to_detail_ad_auto_play_switch", switchArr[1]);
            SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_double_column_to_detail_ad_auto_play_switch", switchArr[2]);
        } catch (Exception e) { }
    }

    /**
     * Needs at least five values, in the order slide-up, media, collection, preview, lock screen.
     * For example, "1,1,0,0,1" stores them in that order, and four or fewer parts write nothing.
     */
    private void updateDoubleColumnAutoPlaySwitches(String adVideoDoubleColumnPlay) {
        try {
            String[] switchArr = adVideoDoubleColumnPlay.split(",");
            if (ArrayUtils.isEmpty(switchArr) || switchArr.length < 5) {
                return;
            }
            SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_slide_up_double_column_ad_auto_play_switch", switchArr[0]);
            SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_media_double_column_ad_auto_play_switch", switchArr[1]);
            SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_collection_double_column_ad_auto_play_switch", switchArr[2]);
            SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_preview_double_column_ad_auto_play_switch", switchArr[3]);
            SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_lockscreen_double_column_ad_auto_play_switch", switchArr[4]);
        } catch (Exception e) { }
    }

    /**
     * Both configs are posted together and serialized by JsonUtil2 even when null.
     */
    private void updateLockAndPreviewAdConfig(RealTimeAdConfig lockFullScreenAdConfig, RealTimeAdConfig slipFullScreenAdConfig) {
        LogUtils2.info(TAG, "updateLockAndPreviewAdConfig:" + lockFullScreenAdConfig + ", " + slipFullScreenAdConfig);
        ThreadDispatcher.getInstance().postWork(() -> saveLockAndPreviewAdConfigs(lockFullScreenAdConfig, slipFullScreenAdConfig));
    }

    /**
     * A null config or one reporting isInValid keeps the stored pendant config.
     */
    private void updateImagePendantAdConfig(final MagazineConfigResponse.ImgFlowPendantConfig imgFlowPendantConfig) {
        LogUtils2.info(TAG, "updateImagePendantAdConfig:" + imgFlowPendantConfig);
        if (imgFlowPendantConfig == null) {
            return;
        }

        if (imgFlowPendantConfig.isInValid()) {
            LogUtils2.info(TAG, "updateImagePendantAdConfig config  isInValid");
            return;
        }

        ThreadDispatcher.getInstance().postWork(() -> saveImagePendantConfig(imgFlowPendantConfig));
    }

    private void saveImagePendantConfig(MagazineConfigResponse.ImgFlowPendantConfig imgFlowPendantConfig) {
        SettingGlobalHolder.getSystemSettingsManager()
                .putString(context, "image_pendant_ad_config", JsonUtil2.toJson(imgFlowPendantConfig));
    }

    private void updateImgChannelCase(final String imgChannelCase) {
        LogUtils2.info(TAG, "updateImgChannelCase, imgChannelCase = " + imgChannelCase);
        ThreadDispatcher.getInstance().postWork(() -> saveImgChannelCase(imgChannelCase));
    }

    /**
     * Empty or null becomes "0", so a value is always stored under img_channel_case.
     */
    private void saveImgChannelCase(String imgChannelCase) {
        SettingGlobalHolder.getSystemSettingsManager()
                .putString(context, "img_channel_case", TextUtils.isEmpty(imgChannelCase) ? "0" : imgChannelCase);
    }

    /**
     * Posted as is; the array and both flags are not checked here.
     */
    private void updateSlipDcMixArray(MagazineConfigResponse.DoubleColumnMixArray slipDCAdMixArray, String slipDCMixArraySwitch, String slipDCUseServer) {
        ThreadDispatcher.getInstance().postWork(() -> saveSlipDcMixArray(slipDCAdMixArray, slipDCMixArraySwitch, slipDCUseServer));
    }

    private void updateLockDetailDcMixArray(MagazineConfigResponse.DoubleColumnMixArray lockDetailDcAdMixArray, String lockDetailDcMixArraySwitch, String lockDetailDcUseServer) {
        ThreadDispatcher.getInstance().postWork(() -> saveLockDetailDcMixArray(lockDetailDcAdMixArray, lockDetailDcMixArraySwitch, lockDetailDcUseServer));
    }

    /**
     * All three configs are serialized in one worker task.
     */
    private void updateDynamicDesConfig(DynamicGuideWordConfig wordConfig,
                                        DynamicContentSubscribeConfig subscribeConfig,
                                        DynamicContentLocalConfig localConfig) {
        // Any of the three dynamic configs may be missing; a missing one is logged as null.
        LogUtils2.debug(TAG, "updateDynamicDesConfig wordConfig " + (wordConfig != null ? wordConfig.getTempSwitch() : null)
                + " subscribeConfig " + (subscribeConfig != null ? subscribeConfig.getTempSwitch() : null)
                + " localConfig " + (localConfig != null ? localConfig.getTempSwitch() : null));
        ThreadDispatcher.getInstance().postWork(() -> saveDynamicConfigs(wordConfig, subscribeConfig, localConfig));
    }

    /**
     * Written synchronously as the raw string, null included.
     */
    private void updateVideoPlayNum(String lockPlayVideoNum) {
        LogUtils2.info(TAG, "updateVideoPlayNum: " + lockPlayVideoNum);
        MagazineSettingsManager.getInstance(context)
                .setVideoPlayNumBeforeAuth(lockPlayVideoNum);
    }

    /**
     * Serialized and written on the callback thread, unlike most JSON settings here.
     */
    private void updateLockConfigVo(MagazineConfigResponse.LockImgDescConfigVO lockImgDescConfigVO) {
        String str = JsonUtil2.toJson(lockImgDescConfigVO);
        LogUtils2.debug(TAG, "updateLockConfigVo lockConfig = " + str);
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_lock_ui_config", str);
    }

    /**
     * 0 or negative keeps the stored limit.
     */
    private void updatePositiveFeedbackTimeLimit(int positiveFeedbackTimeLimit) {
        LogUtils2.info(TAG, "updatePositiveFeedbackTimeLimit, positiveFeedbackTimeLimit = " + positiveFeedbackTimeLimit);
        if (positiveFeedbackTimeLimit <= 0) {
            return;
        }

        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                savePositiveFeedbackTimeLimit(positiveFeedbackTimeLimit);
            }
        });
    }

    private void savePositiveFeedbackTimeLimit(int positiveFeedbackTimeLimit) {
        SettingGlobalHolder.getSystemSettingsManager()
                .putInt(context, "key_positive_feedback_time_limit", positiveFeedbackTimeLimit);
    }

    /**
     * Written synchronously as the raw string.
     */
    private void updateVideoUnlockLimit(String videoViewUnlockLimit) {
        LogUtils2.debug(TAG, "updateVideoUnlockLimit: " + videoViewUnlockLimit);
        MagazineSettingsManager.getInstance(context)
                .setShortVideoViewUnlockLimit(videoViewUnlockLimit);
    }

    private void updateVideoAutoUpSlipSwitch(final MagazineConfigResponse.ConfigData configData) {
        if (configData == null) {
            LogUtils2.info(TAG, "updateVideoAutoUpSlipSwitchConfig null configData");
            return;
        }

        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                saveVideoAutoUpSlipSwitch(configData);
            }
        });
    }

    /**
     * The server value applies only while key_video_auto_up_slip_user_operate reads 0, which is
     * also the default when it is unset. Once it is non-zero, the stored switch is left as the
     * user set it. The switch text is converted with NumberUtil.parseInt.
     */
    private void saveVideoAutoUpSlipSwitch(MagazineConfigResponse.ConfigData configData) {
        String switchFlag = configData.getVideoAutoUpSlipSwitch();
        int curState = SettingGlobalHolder.getSystemSettingsManager().getInt(AppContextHolder.getApplication(), "key_video_auto_up_slip_user_operate", 0);
        LogUtils2.info(TAG, "updateVideoAutoUpSlipSwitchConfig switch= " + switchFlag + " ,curUserOperateState= " + curState);
        if (curState == 0) {
            SettingGlobalHolder.getSystemSettingsManager()
                    .putInt(context, "key_video_auto_up_slip_switch", NumberUtil.parseInt(switchFlag));
        }
    }

    private void updateLinkUpSlipInfoFlow(MagazineConfigResponse.ConfigData configData) {
        if (configData == null) {
            LogUtils2.warn(TAG, "updateLinkUpSlipInfoFlow: null configData");
            return;
        }

        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                saveLinkUpSlipInfoFlow(configData);
            }
        });
    }

    /**
     * A null flow becomes "". The domain list is serialized even when null or empty.
     */
    private void saveLinkUpSlipInfoFlow(MagazineConfigResponse.ConfigData configData) {
        String str = configData.getLinkUpSlipInfoFlow() == null ? "" : configData.getLinkUpSlipInfoFlow();
        String ownDomainList = JsonUtil2.toJson(configData.getOwnDomainList());
        LogUtils2.debug(TAG, "updateLinkUpSlipInfoFlow: " +
                ",linkUpSlipInfoFlow:" + str + ",getLinkUpSlipInfoFlow:" + configData.getLinkUpSlipInfoFlow() +
                ",ownDomainList:" + ownDomainList);
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_server_page_type", str);
        // This is the same key updateOwnDomainList writes. This write does not skip an empty list,
        // so the final value depends on which posted task runs last.
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_vivo_host_page_type_array", ownDomainList);
    }

    private void updateSwitchFlags(MagazineConfigResponse.ConfigData configData) {
        if (configData == null) {
            LogUtils2.info(TAG, "updateSwitchFlag null configData");
            return;
        }

        ThreadDispatcher.getInstance().postWork(() -> saveSwitchFlags(configData));
    }

    //多图轮播、收藏提示弹窗、每日推荐开关
    private void saveSwitchFlags(MagazineConfigResponse.ConfigData configData) {
        // All three flags are stored as received, so a missing one overwrites the previous value.
        SettingGlobalHolder.getSystemSettingsManager()
                .putString(context, "key_multi_carouse_switch_flag", configData.getMultiCarouselFlag());
        SettingGlobalHolder.getSystemSettingsManager()
                .putString(context, "key_subscripting_dialog_show_flag", configData.getSingleCollectToastFlag());
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_daily_recommend_open_flag", configData.getDailyRecommendFlag());
    }

    /**
     * The array is stored as JSON, and its switch and server flag are stored as raw strings.
     */
    private void saveLockDetailDcMixArray(MagazineConfigResponse.DoubleColumnMixArray lockDetailDcMixArray,
                                          String lockDetailDcMixArraySwitch, String lockDetailDcUseServer) {
        String detailArrayStr = JsonUtil2.toJson(lockDetailDcMixArray);
        SettingGlobalHolder.getSystemSettingsManager().putString(context,
                "key_lock_detail_dc_ad_mix_array", detailArrayStr);
        SettingGlobalHolder.getSystemSettingsManager().putString(context,
                "key_lock_detail_dc_mix_array_switch", lockDetailDcMixArraySwitch);
        SettingGlobalHolder.getSystemSettingsManager().putString(context,
                "key_lock_detail_dc_use_server", lockDetailDcUseServer);
    }

    /**
     * Both arrays and their flags are posted as a single task, so the four keys are written
     * together.
     */
    private void updateDoubleColumnMixArrays(
            final MagazineConfigResponse.DoubleColumnMixArray doubleColumnMixArray,
            final MagazineConfigResponse.DoubleColumnMixArray detailAdDoubleColumnMixArray,
            final String mixArraySwitch, final String useServer) {
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                saveDoubleColumnMixArrays(doubleColumnMixArray, detailAdDoubleColumnMixArray, mixArraySwitch, useServer);
            }
        });
    }

    private void saveSlipDcMixArray(MagazineConfigResponse.DoubleColumnMixArray slipDCAdMixArray,
                                    String slipDCMixArraySwitch, String slipDCUseServer) {
        String arrayStr = JsonUtil2.toJson(slipDCAdMixArray);
        SettingGlobalHolder.getSystemSettingsManager().putString(context,
                "key_slip_dc_ad_mix_array", arrayStr);
        SettingGlobalHolder.getSystemSettingsManager().putString(context,
                "key_slip_dc_mix_array_switch", slipDCMixArraySwitch);
        SettingGlobalHolder.getSystemSettingsManager().putString(context,
                "key_slip_dc_use_server", slipDCUseServer);
    }

    /**
     * The first key is upper case, unlike its siblings, so readers must use that exact string.
     */
    private void saveDoubleColumnMixArrays(MagazineConfigResponse.DoubleColumnMixArray doubleColumnMixArray,
                                           MagazineConfigResponse.DoubleColumnMixArray detailAdDoubleColumnMixArray,
                                           String mixArraySwitch, String useServer) {
        String string = JsonUtil2.toJson(doubleColumnMixArray);
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "KEY_DOUBLE_COLUMN_MIX_ARRAY", string);
        String string1 = JsonUtil2.toJson(detailAdDoubleColumnMixArray);
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_detail_double_column_mix_array", string1);
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_double_column_mix_array_switch", mixArraySwitch);
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_double_column_use_server", useServer);
    }

    private void saveLockAndPreviewAdConfigs(RealTimeAdConfig lockFullScreenAdConfig, RealTimeAdConfig slipFullScreenAdConfig) {
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "lock_page_ad_config", JsonUtil2.toJson(lockFullScreenAdConfig));
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "preview_page_ad_config", JsonUtil2.toJson(slipFullScreenAdConfig));
    }

    private void saveDynamicConfigs(DynamicGuideWordConfig wordConfig, DynamicContentSubscribeConfig subscribeConfig, DynamicContentLocalConfig localConfig) {
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_dynami_guide_word_config", JsonUtil2.toJson(wordConfig));
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_dynamic_subscribe_config", JsonUtil2.toJson(subscribeConfig));
        SettingGlobalHolder.getSystemSettingsManager().putString(context, "key_dynamic_local_config", JsonUtil2.toJson(localConfig));
    }

    /**
     * The return value only tells whether work was posted, and the sync callback ignores it. A new
     * FestivalConfigHelper is created for each update.
     */
    private boolean updateFestivalConfig(MagazineConfigResponse.FestivalConfig festivalConfig) {
        if (festivalConfig == null) {
            LogUtils2.error(TAG, "updateFestivalConfig, festivalConfig is null.");
            return false;
        }

        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                new FestivalConfigHelper().updateFestivalConfig(festivalConfig);
            }
        });

        return true;
    }

    /**
     * Each scene key receives its own field from the response. What a null field does is left to
     * DoubleColumnAdInfoSaver.
     */
    private void saveSceneConfigs(MagazineConfigResponse.ConfigData configData) {
        DoubleColumnAdInfoSaver adInfoSaver = new DoubleColumnAdInfoSaver();
        // 各场景双列广告配置
        adInfoSaver.saveConfig(context,"double_column_scene_bottom_recommend",configData.getBottomRecommend());
        adInfoSaver.saveConfig(context,"double_column_scene_up_slip_recommend",configData.getUpSlipRecommend());
        adInfoSaver.saveConfig(context,"double_column_scene_media_detail",configData.getMediaDetail());
        adInfoSaver.saveConfig(context,"double_column_scene_tag_aggregation",configData.getTagAggregation());
        adInfoSaver.saveConfig(context,"double_column_scene_topic_aggregation",configData.getTopicAggregation());
        adInfoSaver.saveConfig(context,"double_column_scene_collection",configData.getAdCollection());
        adInfoSaver.saveConfig(context, "double_column_scene_collection_new", configData.getAdCollectionNew());
        adInfoSaver.saveConfig(context, "double_column_scene_immerse", configData.getImmerse());
        adInfoSaver.saveConfig(context, "double_column_scene_collection_v2", configData.getCollectionDColumnAdConfig());
        adInfoSaver.saveConfig(context, "double_column_scene_ctr_optimize", configData.getDoubleColumnAdVO());
        adInfoSaver.saveConfig(context, "double_column_scene_small_video", configData.getSmallVideoConfig());
        adInfoSaver.saveConfig(context, "search_middle_ad", configData.getSearchingConfig());
        adInfoSaver.saveConfig(context, "search_common_result", configData.getCommonTabConfig());
        adInfoSaver.saveConfig(context, "search_video_result", configData.getVideoTabConfig());
        adInfoSaver.saveConfig(context, "double_column_scene_preview_tab", configData.getRecommendTabConfig());
        adInfoSaver.saveConfig(context, "double_column_scene_lock_screen_new_detail", configData.getLockDetailConfig());
        adInfoSaver.saveConfig(context, "double_column_scene_preview_column", configData.getSlipDoubleColumnConfig());
        adInfoSaver.saveConfig(context, "info_flow_ad_config", configData.getInfoFlowAdConfig());
        adInfoSaver.saveConfig(context, "back_patch_ad_config", configData.getBackPatchAdConfig());
    }

    /**
     * The config is saved with apply() before recall is attempted and before the owner is told.
     */
    private void saveUserRecallConfig(MagazineConfigResponse.ConfigData configData) {
        UserRecallConfig config = configData.getUserRecallConfig();
        String str = JsonUtil2.toJson(config);
        sharedPreferences.edit().putString("recall_lock_guide_config", str).apply();
        applyUserRecall(config);
        if (updateCallback != null) {
            updateCallback.onUserRecallConfigChanged();
        }
    }

    /**
     * 根据召回类型选择实现具体召回逻辑
     *
     * @param recallConfig 召回配置
     */
    private void applyUserRecall(final UserRecallConfig recallConfig) {
        if (recallManager != null && recallConfig != null && "2".equals(recallConfig.getScene())) {
            recallManager.openAutoPlayIfNeed(recallConfig.getImgInfoUrl(), recallConfig.getContext(), recallConfig.getIntroduceLink());
        } else {
            LogUtils2.info(TAG, " can not recall");
        }
    }

    /**
     * 保存横滑提醒配置, 并下载提醒图片
     */
    private void saveCrossSlideRemindConfig(MagazineConfigResponse.ConfigData configData) {
        MagazineConfigResponse.CrossSlidRemindVO config = configData.getCrossSlidRemindConfig();
        if (config == null) {
            return;
        }
        // The reminder config is stored before the image is resolved, so the two can briefly
        // disagree.
        crossSlideCache.updateConfig(config);
        String remindImgUrl;
        if(CommonUtil.getSlideType(context) == 2) {
            remindImgUrl = config.getRemindImg();
        } else {
            remindImgUrl=config.getRemindImgLeft();
        }

        // With no image URL, the cached file is deleted and the path cleared.
        if (TextUtils.isEmpty(remindImgUrl)) {
            FileUtils.deleteFile(crossSlideCache.getRemindImg());
            crossSlideCache.setRemindImg("");
        } else {
            try {
                String targetPath = StorageUtils.getUnlockDir(context) + File.separator + remindImgUrl.hashCode();
                // The cache points at the existing file without deleting the old one; only the
                // download callback deletes a previous image.
                if (FileUtils.isFileExist(targetPath)) {
                    crossSlideCache.setRemindImg(targetPath);
                } else {
                    //下载提醒图片
                    Callback listener = new CrossSlideImageDownloadCallback(this, targetPath);
                    // CrossSlideImageDownloadCallback swaps the cache when the download succeeds.
                    // Any exception from building the path or starting the request is logged and
                    // leaves the cache unchanged.
                    OkHttpProxy.get().executeRequest(remindImgUrl, listener);
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "updateCrossSlideConf: " + e);
            }
        }
    }

    /**
     * The stored time defaults to 0 when it was never saved. DateUtils2.isSameDay decides whether
     * it falls on today.
     */
    public boolean isOfflineRequestedToday() {
        long lastTime = sharedPreferences.getLong("offline_request_time_for_preview", 0);
        return DateUtils2.isSameDay(lastTime);
    }

    /**
     * Implemented by the owner. Every use in this class checks updateCallback for null first, so
     * with no owner these notifications are simply skipped.
     */
    public interface MagazineConfigUpdateCallback {

        /**
         * 请求更新配置文件
         * @param downloadUrl 具体下载地址
         * @param type 文件类型 1: 配置 xml; 2: 堆叠配置
         */
        void requestXmlCommonConfig(String downloadUrl, int type);

        /**
         * This class calls it only as deleteVideos(true, null), when video recommendation is on.
         */
        void deleteVideos(boolean deleteVideoWallpaperFlag, List<String> removeIds);

        /**
         * Receives only values greater than 0, after they are saved.
         */
        void updateUnlockRequestMaxTimes(int maxTimes);

        /**
         * Receives the response's list as is, possibly null.
         */
        void onGetInvalidateVideoIds(List<String> invalidVideoIds);

        void onGetInvalidateImgIds(List<String> invalidImgIds);

        /**
         * Fires at most once per manager, after the first non-empty offline notification list.
         */
        void onConfigSuccess();

        /**
         * Fires on every successful sync, after MagazineAdConfig is updated.
         */
        void onAdConfigChange();

        /**
         * Fires on the worker after the recall config is saved and applied.
         */
        void onUserRecallConfigChanged();

        /**
         * Supplies the request body for syncs started by the offline request trigger.
         */
        String getLocalWallpaperInfoAboutCP();

        /**
         * 获取后台功能策略
         */
        BackgroundFunctionPolicy getBackgroundFunctionStrategy();
    }
}
