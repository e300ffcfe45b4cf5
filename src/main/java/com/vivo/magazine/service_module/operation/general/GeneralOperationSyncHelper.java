/*
 * Receives operation push messages, either "publish" or "delete", and turns each published
 * activity into downloaded wallpaper media that is kept in a database and mirrored in memory. A
 * publish goes through a delay spread by device id, or runs at once for push type 11 or test mode,
 * then through block, permission and settings checks. It then either fetches the activity by id or
 * parses the carried payload, and checks expiry, subscription and network before downloading each
 * image, video and avatar. The in-memory list is refreshed from the database and can be converted
 * to wallpaper entries or dropped by group id. A listener hears about drops and completed
 * downloads.
 */
package com.vivo.magazine.service_module.operation.general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import app.color.MainThreadDispatcher;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.GeneralOperationResponse;
import com.vivo.base_library.beans.TypeInfo;
import com.vivo.base_library.collection.CollectionDbHelper;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.ComponentUtil;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.EncryptUtil2;
import com.vivo.base_library.utils.FileDownloader;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.JsonUtil2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.ReflectionUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.operation.dynamic.DynamicAlarm;
import com.vivo.magazine.service_module.operation.dynamic.db.DynamicDatabaseHelper;
import com.vivo.magazine.service_module.sdk.DataProvider;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;
import app.network.helper.DynamicNetworkHelper;
import app.operation.OperationDownloader;
import app.operation2.OperationMapper;
import app.report2.DataReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class GeneralOperationSyncHelper {
    private static final String TAG = "GOSyncHelper";
    /**
     * Read once from a system property. When true, the constructor registers a broadcast receiver
     * whose messages enter the same path as push type 11.
     */
    private static final boolean mockEnabled;

    /**
     * Application context taken in the constructor, so the helper keeps no reference to the
     * caller's component.
     */
    private Context context;
    /**
     * Created lazily on the first server fetch and reused after that.
     */
    private ActivityRequestBuilder requestBuilder;
    /**
     * Used to queue the download task until the network is ready; also logged for its wifi and
     * mobile state.
     */
    private DynamicNetworkHelper networkMonitor;
    /**
     * Holds the "publish" timers, including the ones that push a publish back out of busy times.
     */
    private DynamicAlarm alarm;
    private DynamicDatabaseHelper databaseHelper;
    /**
     * Incremented on each publish message, each sync attempt and each fully successful download;
     * read through getCounters.
     */
    private OperationCounters counters = new OperationCounters();
    /**
     * Supplies the target directory, performs image and video downloads, and removes files for
     * dropped operations.
     */
    private OperationDownloader mediaDownloader;
    /**
     * In-memory copy of the stored operations. Changes to the list itself are made only inside
     * runnables posted to the main thread, while workers iterate it; the copy-on-write list lets
     * that iteration go on without concurrent-modification errors.
     */
    private List operations = new CopyOnWriteArrayList<>();
    private OnWallpaperChangedListener listener;
    /**
     * Start of the current downloadOperations run; used for the multi-image duration in
     * reportDownloadResult.
     */
    private long downloadStartTime;
    /**
     * Largest single-item cost and its image id in the current operation. They are written on a
     * worker and read by a report that may be posted to the main thread, so they are volatile.
     */
    private volatile int maxDownloadCost;
    private volatile String maxDownloadCostImgId;

    static {
        // Comparing from the literal side means a missing property, which returns the empty
        // default, simply yields false.
        mockEnabled = "true".equals(ReflectionUtils.getSystemProperty("debug.magazine.mock", ""));
    }

    public GeneralOperationSyncHelper(Context context) {
        this.context = context.getApplicationContext();
        this.alarm = new DynamicAlarm(this.context);
        this.networkMonitor = new DynamicNetworkHelper(this.context);
        this.mediaDownloader = new OperationDownloader(this.context);
        this.databaseHelper = new DynamicDatabaseHelper(this.context);
        // A fresh instance always has an empty list, so this posts a database load to a worker;
        // operations stays empty until that load posts its result back to the main thread.
        loadIfEmpty();
        if (mockEnabled) {
            LogUtils2.info(TAG, "registerReceiver TEST");
            IntentFilter filter = new IntentFilter();
            filter.addAction("vivo.intent.action.GENERAL_OPERATION");
            // Each broadcast is turned into a push-type-11 message by OperationReceiver.
            ComponentUtil.registerBroadcastNotExported(context, new OperationReceiver(), filter);
        }
    }

    // Spreads publish requests over two hours, keyed on the device id.
    private int calcPublishDelay() {
        String deviceId = CommonUtil2.getDeviceIdCompat(context);
        int hashCode = Math.abs(deviceId.hashCode());
        // The result is in seconds, 0 to 7199. For example, a hash of 15000 gives 15000 % 7200 =
        // 600, a ten-minute delay. A given device id maps to the same delay every time.
        return hashCode % 7200;
    }

    /**
     * Joins the image library ids with "|"; ids a, b and c give "a|b|c", and an empty or null list
     * gives "". The result feeds the "wpid" report field and the request report.
     */
    private String joinTypeIds(List imageList) {
        StringBuilder sb = new StringBuilder();
        if (ListUtils.isNotEmpty(imageList)) {
            int size = imageList.size();
            for (int i = 0; i < size; i++) {
                GeneralOperationBean.ImageBean2 image = (GeneralOperationBean.ImageBean2) imageList.get(i);
                if (image != null) {
                    sb.append(image.getImgLibraryId());
                    if (i < size - 1) {
                        sb.append("|");
                    }
                }
            }
        }
        return sb.toString();
    }

    private void loadIfEmpty() {
        if (operations.size() > 0) {
            return;
        }
        loadFromDatabase();
    }

    /**
     * Returns true once the current time reaches the end time, so an end equal to now counts as
     * expired. Own-test mode turns the check off entirely, so nothing expires while it is on.
     */
    private boolean isActivityExpired(String endTimeStr) {
        if (ActivityRequestBuilder.isOwnTestEnabled()) {
            return false;
        }
        long nowTime = System.currentTimeMillis();
        long endTime = DateUtils2.parseDateToMillis(endTimeStr, "yyyy-MM-dd HH:mm:ss");
        LogUtils2.info(TAG, "nowTime = " + nowTime + " endTime = " + endTime);
        if (nowTime >= endTime) {
            LogUtils2.info(TAG, "The activity is expired. SKIP IT.");
            return true;
        }
        return false;
    }

    /**
     * A start time equal to now counts as started. Unlike the expiry check, test mode does not
     * bypass this one.
     */
    private boolean isActivityStarted(String startTimeStr) {
        long nowTime = System.currentTimeMillis();
        long startTime = DateUtils2.parseDateToMillis(startTimeStr, "yyyy-MM-dd HH:mm:ss");
        LogUtils2.info(TAG, "nowTime = " + nowTime + " startTime = " + startTime);
        if (nowTime < startTime) {
            return false;
        }
        LogUtils2.info(TAG, "The activity is started.");
        return true;
    }

    /**
     * True if the type is selected, or if no listed type is unselected. Example: A selected, B
     * not: typeId A gives true, typeId B gives false. An empty type list leaves isAllChecked true,
     * so the result is true. Null entries are skipped in both checks.
     */
    private boolean isTypeChosen(Context context, String typeId) {
        if (context == null || TextUtils.isEmpty(typeId)) {
            LogUtils2.info(TAG, "isTypeChosen, context or typeId is null, typeId=" + typeId);
            return false;
        }
        List<TypeInfo> mTypeInfos = DataProvider.getImgTypeInfos(context);
        boolean isAllChecked = true;
        boolean isTopicChecked = false;
        for (TypeInfo info : mTypeInfos) {
            if (!isTopicChecked && info != null && typeId.equals(info.mTypeId) && info.mIsChoice) {
                LogUtils2.info(TAG, "isTypeChosen, is chosen, typeId=" + typeId);
                isTopicChecked = true;
            }
            if (info != null && !info.mIsChoice) {
                LogUtils2.info(TAG, "isTypeChosen, is chosen, typeId=" + typeId);
                isAllChecked = false;
            }
        }
        return isAllChecked || isTopicChecked;
    }

    /**
     * The database read and sort run on a worker; only the list swap returns to the main thread,
     * inside refreshFromDatabase.
     */
    private void loadFromDatabase() {
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                LogUtils2.debug(TAG, "loadFromDbAsync");
                refreshFromDatabase(true);
            }
        });
    }

    /**
     * Checks run in a fixed order: a block returns silently with no report, missing network
     * permission reports codes "5" and "6", and disabled settings report "13" after
     * isMagazineEnabled logs status "0". Only when all three pass does the sync start.
     */
    private void handleDelayedPublish(final String id, final int pushType, final String dataString) {
        if (MagazineSettingsManager.isBlocked()) {
            LogUtils2.info(TAG, "onHashDelayComing >> block on line in background");
            return;
        }
        if (!NetworkPermissionChecker.hasPermission()) {
            LogUtils2.info(TAG, "onHashDelayComing >> no permission to access network.");
            reportException(id, "5");
            reportSyncStatus(id, "6", System.currentTimeMillis());
        } else if (isMagazineEnabled(true, id)) {
            startSync(pushType, id, dataString);
        } else {
            LogUtils2.info(TAG, "onHashDelayComing >> magazine closed or autoPlay closed.");
            reportException(id, "13");
        }
    }

    /**
     * Runs on a worker, either right away or after the network becomes ready. Settings are checked
     * again because they may have changed while the task waited.
     */
    private void onWifiAvailable(final String id, GeneralOperationBean operation) {
        if (isMagazineEnabled(false, id)) {
            DataReporter.getInstance().reportDownloadStart("2");
            downloadOperations(operation);
        } else {
            LogUtils2.info(TAG, "WifiAvailableTask >> magazine closed or autoPlay closed.");
            reportException(id, "13");
        }
    }

    /**
     * Test mode and push type 11 skip the delay. Every other type waits calcPublishDelay seconds
     * and then checks the time of day before it goes on.
     */
    private void publishOperation(final String id, final int pushType, final String dataString) {
        if (ActivityRequestBuilder.isOwnTestEnabled()) {
            handleDelayedPublish(id, pushType, dataString);
        } else if (pushType == 11) { // 紧急后台数据
            handleDelayedPublish(id, pushType, dataString);
        } else {
            int delay = calcPublishDelay();
            LogUtils2.info(TAG, "publish >> delay(s) = " + delay);
            DynamicAlarm.NamedRunnable task = new DynamicAlarm.NamedRunnable(id) {
                @Override
                public void run() {
                    long time = System.currentTimeMillis();
                    // On firing, a punctual time pushes the task back about ten minutes and a time
                    // near midnight about twenty, each with a random extra. The task re-adds
                    // itself, so these checks repeat until neither case holds.
                    LogUtils2.info(TAG, "publish >> Alarm coming.");
                    if (DateUtils2.isPunctualTime(time)) {
                        long delayTime = CommonUtil2.getRandomDelay(20) + 10 * 60000L;
                        alarm.addTimer("publish", delayTime, this);
                        LogUtils2.info(TAG, "publish >> isPunctualTime delay(s) = " + (delayTime / 1000 + 1));
                    } else if (DateUtils2.isNearMidnight(time)) {
                        long delayTime = CommonUtil2.getRandomDelay(20) + 20 * 60000L;
                        alarm.addTimer("publish", delayTime, this);
                        LogUtils2.info(TAG, "publish >> is2350Time delay(s) = " + (delayTime / 1000 + 1));
                    } else {
                        handleDelayedPublish(id, pushType, dataString);
                    }
                }
            };
            // Converts seconds to milliseconds; the largest value, 7199 * 1000, fits in an int.
            alarm.addTimer("publish", delay * 1000, task);
        }
    }

    /**
     * Reads every stored operation on the calling thread and sorts each image list by position,
     * then replaces operations on the main thread. With z true, as on the initial load, stored
     * operations in status 1 (waiting for network) or 2 (failed image) are retried while
     * downloadTimes is under 3 and the activity has not expired. Otherwise they are removed and
     * reported with "10". Example: downloadTimes 2 is retried; 3 is dropped.
     */
    private void refreshFromDatabase(boolean z) {
        final List allGenerals = databaseHelper.getAllGenerals();
        if (allGenerals == null || allGenerals.isEmpty()) {
            LogUtils2.info(TAG, "refreshDatabase >> null");
            return;
        }
        for (GeneralOperationBean generalOperationBean : (List<GeneralOperationBean>) allGenerals) {
            if (generalOperationBean != null && generalOperationBean.getImages() != null) {
                LogUtils2.debug(TAG, "refreshDatabase: init = " + z + ", getName = " + generalOperationBean.getName() + ", downloadStatus: " +generalOperationBean.getDownloadStatus());
                // Sorts in place in ascending position order, so positions 3, 1, 2 become 1, 2, 3,
                // before the beans are published to operations.
                Collections.sort(generalOperationBean.getImages(), new Comparator<GeneralOperationBean.ImageBean2>() {
                    public int compareByIndex(GeneralOperationBean.ImageBean2 o1, GeneralOperationBean.ImageBean2 o2) {
                        return o1.getPosition() - o2.getPosition();
                    }

                    @Override
                    public int compare(GeneralOperationBean.ImageBean2 o1, GeneralOperationBean.ImageBean2 o2) {
                        return compareByIndex(o1, o2);
                    }
                });
            }
        }
        MainThreadDispatcher.getInstance().post(new Runnable() {
            private void retryResponse(GeneralOperationBean bean) {
                onServerResponse(bean.getActivityImgGroupId(), bean, System.currentTimeMillis());
            }

            private void deleteFromDatabase(List<GeneralOperationBean> operationBeans) {
                for (GeneralOperationBean deleteOperationBean : operationBeans) {
                    databaseHelper.deleteGeneralOperation(deleteOperationBean);
                }
            }

            @Override
            public void run() {
                operations.clear();
                operations.addAll(allGenerals);
                if (z) {
                    List<GeneralOperationBean> toDelete = new ArrayList<>();
                    for (GeneralOperationBean operation : (List<GeneralOperationBean>) operations) {
                        if (operation != null && (operation.getDownloadStatus() == 1 || operation.getDownloadStatus() == 2)) {
                            LogUtils2.debug(TAG, "try download times is: " + operation.getDownloadTimes());
                            if (operation.getDownloadTimes() < 3 && !isActivityExpired(operation.getEndTime())) {
                                // The retry reruns the full onServerResponse path on a worker, so
                                // the expiry, subscription and network checks apply again before
                                // any download.
                                ThreadDispatcher.getInstance().postWork(() -> retryResponse(operation));
                            } else {
                                toDelete.add(operation);
                                reportException(operation.getActivityImgGroupId(), "10");
                                LogUtils2.debug(TAG, "Exceeded maximum download count 3 and stop download it");
                            }
                        }
                    }
                    if (!toDelete.isEmpty()) {
                        // The memory list is trimmed at once on the main thread, while database
                        // deletion is moved to a worker.
                        operations.removeAll(toDelete);
                        ThreadDispatcher.getInstance().postWork(() -> {
                            deleteFromDatabase(toDelete);
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds event type 8 from the lists and from the timing fields that downloadOperations filled
     * in. An empty or null list sends nothing.
     */
    private void reportDownloadResult(List imagesList, String activityImgGroupId, int successCount, int failCount, String errorCode) {
        if (imagesList == null || imagesList.isEmpty()) {
            LogUtils2.info(TAG, "reportDownloadPushPicsSuccess, imageList is null");
            return;
        }
        int size = imagesList.size();
        HashMap<String, String> createBaseParams = DataReporter.getInstance().createBaseParams();
        createBaseParams.put("wpid", joinTypeIds(imagesList));
        createBaseParams.put("open_time", String.valueOf(System.currentTimeMillis()));
        createBaseParams.put("download_type", "0");
        createBaseParams.put("wp_req_type", "2");
        createBaseParams.put("num", String.valueOf(size));
        long currentTimeMillis = System.currentTimeMillis() - downloadStartTime;
        // One fully successful image reports its own cost; several images report the time elapsed
        // since the operation began, e.g. "5000" for a run that started five seconds ago; one
        // failed image reports "".
        createBaseParams.put("duration", size == 1 && successCount == size ? String.valueOf(maxDownloadCost) : size > 1 ? String.valueOf(currentTimeMillis) : "");
        createBaseParams.put("max_duration", successCount > 0 ? String.valueOf(maxDownloadCost) : "");
        createBaseParams.put("max_wp", String.valueOf(maxDownloadCostImgId));
        // "dl_res" is "1" when at least one image succeeded, even if others failed.
        createBaseParams.put("dl_res", successCount > 0 ? "1" : "0");
        createBaseParams.put("activity_id", activityImgGroupId);
        createBaseParams.put("down_fail_wp_num", String.valueOf(failCount));
        createBaseParams.put("down_succ_wp_num", String.valueOf(successCount));
        createBaseParams.put("wp_down_fail_reason", errorCode);
        createBaseParams.put("nt", String.valueOf(NetworkUtils2.getNetworkType(AppContextHolder.getApplication())));
        DataReporter.getInstance().reportEventByType(8, createBaseParams);
        LogUtils2.debug(TAG, "duration=" + currentTimeMillis + ", mMaxDownloadCost=" + maxDownloadCost + ", mMaxDownloadCostImgId=" + maxDownloadCostImgId);
    }

    /**
     * Sends the activity id and the exception type code to the reporter unchanged; the codes
     * appear as string literals throughout this class.
     */
    private void reportException(String id, String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("activity_id", id);
        bundle.putString("exception_type", reason);
        DataReporter.getInstance().reportPushException(bundle);
    }

    /**
     * Posts a request result with first argument "0" and the given status code; reportImageRequest
     * posts "1" with the joined image ids instead of a status.
     */
    private void reportSyncStatus(String id, String statusCode, long startTime) {
        DataReporter.getInstance().postWallpaperRequestResult("0", statusCode, "2", startTime, id);
    }

    private void reportImageRequest(List extras, String id, long startTime) {
        DataReporter.getInstance().postWallpaperRequestResult("1", null, "2", joinTypeIds(extras), startTime, id);
    }

    /**
     * Checks run in order: expiry ("10", status "6"), then subscription or chosen type ("11",
     * status "4"), then the request report, then the download. A usable network posts the download
     * to a worker at once.
     */
    private void onServerResponse(String id, GeneralOperationBean operation, long startTime) {
        if (isActivityExpired(operation.getEndTime())) {
            reportException(id, "10");
            LogUtils2.info(TAG, "onServerResponse, activity expired, return.");
            reportSyncStatus(id, "6", startTime);
            return;
        }

        // 专题订阅或者个人订阅中，都需要下载对应的图片
        boolean hasSubscribed = CollectionDbHelper.instance.hasSubscription(context);
        // A subscription of any kind skips the type check.
        if (!hasSubscribed && !isTypeChosen(context, operation.getTypeId())) {
            reportException(id, "11");
            reportSyncStatus(id, "4", startTime);
            LogUtils2.info(TAG, "onServerResponse, typeId=" + operation.getTypeId() + ", not chosen, return.");
            return;
        }

        reportImageRequest(operation.getImages(), id, startTime);
        LogUtils2.info(TAG, "syncOperationData >> wifiAvailable = " + networkMonitor.isWifiAvailable() + ", mobileAvailable = " + networkMonitor.isNetworkAvailable());

        Runnable task = () -> onWifiAvailable(id, operation);
        if (ServiceSettings.isNetworkUsable(context, true)) {
            ThreadDispatcher.getInstance().postWork(task);
        } else {
            reportException(id, "6");

            // Marks the operation as waiting and stores it, so a restart can retry it through
            // refreshFromDatabase(true). Status 2 is kept as it is, so downloadOperations can
            // still count a repeated failure.
            if (operation.getDownloadStatus() != 1 && operation.getDownloadStatus() != 2) {
                operation.setDownloadStatus(1);
                databaseHelper.saveGeneral(operation);
            }

            networkMonitor.runWhenNetworkReady(task);
        }
    }

    /**
     * Type 4 fetches the activity from the server by id; type 11 parses the payload it carries,
     * and an empty payload becomes a null response that handleResponse reports with "9". Any other
     * type starts no sync but is still counted.
     */
    private void startSync(int pushType, String id, String dataString) {
        if (pushType == 4) {
            syncActivityData(id);
        } else if (pushType == 11) {
            LogUtils2.debug(TAG, "startSyncFromNet: activityImgGroupId = " + id + "\npushData: " + dataString);
            GeneralOperationResponse response = null;
            if (!TextUtils.isEmpty(dataString)) {
                response = (GeneralOperationResponse) JsonUtil2.fromJson(dataString, GeneralOperationResponse.class);
            }
            handleResponse(id, response, System.currentTimeMillis());
        }
        countSync();
    }

    private void syncActivityData(final String id) {
        if (requestBuilder == null) {
            requestBuilder = new ActivityRequestBuilder(context);
        }
        // Code "7" is reported before the request is sent, and startTime is taken before
        // enqueueing, so later status reports measure from that point.
        DataReporter.getInstance().postWallpaperRequestStart("2");
        ActivityRequestBuilder.UrlRequest request = requestBuilder.buildActivityImgsRequest(id);
        String url = request.url;
        LogUtils2.info(TAG, "syncOperationActivityData in GeneralOperationSyncHelper");
        reportException(id, "7");
        final long startTime = System.currentTimeMillis();

        OkHttpProxy.get().enequeRequest(url, request.formBody, GeneralOperationResponse.class, new OkHttpProxy.Callback<GeneralOperationResponse>() {
            public void onSuccess(GeneralOperationResponse response) {
                LogUtils2.info(TAG, "syncOperationActivityData SUCCESS " + response);
                handleResponse(id, response, startTime);
            }

            @Override
            public void onFailure(String message) {
                LogUtils2.info(TAG, "syncOperationActivityData ERROR " + message);
                reportException(id, "8");
                reportSyncStatus(id, "6", startTime);
            }


            // Both success callbacks lead to handleResponse; a failure reports "8" and status "6".
            @Override
            public void onResponse(GeneralOperationResponse response) {
                onSuccess(response);
            }
        });
    }

    private void dispatchResponse(String id, GeneralOperationBean operation, long startTime) {
        onServerResponse(id, operation, startTime);
    }

    /**
     * A null response or null data ends with "9" and status "6". Otherwise the response is mapped
     * to a bean and dispatched on a worker, so onServerResponse and the download it may start do
     * not run on the caller's thread.
     */
    private void handleResponse(final String id, GeneralOperationResponse response, final long startTime) {
        if (response == null || response.getData() == null) {
            LogUtils2.info(TAG, "response empty.");
            reportException(id, "9");
            reportSyncStatus(id, "6", startTime);
            return;
        }
        final GeneralOperationBean operation = OperationMapper.operationFromResponse(response);
        LogUtils2.info(TAG, "bean = " + operation);
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                dispatchResponse(id, operation, startTime);
            }
        });
    }

    /**
     * Builds one entry for an image-type-5 operation from its first image only. imageId takes the
     * group id rather than an image id, and keyId is fixed at -3. The entry is added only when the
     * image has a local path; downloadOperations sets that path to "" on a failed download, so
     * failed items are left out.
     */
    private void transformMovieInfo(List wallpaperInfoList, GeneralOperationBean operation, List imageList) {
        GeneralOperationBean.ImageBean2 imageBean2 = (GeneralOperationBean.ImageBean2) imageList.get(0);
        BaseWallpaperInfo info = new WallpaperInfo();
        info.keyId = -3;
        info.imgType = 5;
        info.imageId = operation.getActivityImgGroupId();
        info.content = imageBean2.getContent();
        info.title = imageBean2.getTitle();
        info.provider = "v_" + imageBean2.getCpServiceName();
        info.urlLocal = imageBean2.getLocalUrl();
        info.mLikeNumber = operation.getHotTagName();
        info.shareType = operation.getSortOrder();
        info.sideslipShow = imageBean2.getSideslipShow();
        info.dataType = imageBean2.getDataType();
        info.setVideoUrl(imageBean2.getVideoUrl());
        if (!TextUtils.isEmpty(imageBean2.getLocalUrl())) {
            wallpaperInfoList.add(info);
        } else {
            LogUtils2.info(TAG, "transformMovieInfo err: " + imageBean2.getLocalUrl());

        }
    }

    private void countPublish() {
        counters.publishCount++;
    }

    private void countSync() {
        counters.syncCount++;
    }

    private void countDownload() {
        counters.downloadCount++;
    }

    /**
     * Returns false when neither slide nor auto-play is enabled; insertLog true also posts status
     * "0" for the id.
     */
    private boolean isMagazineEnabled(boolean insertLog, String id) {
        ServiceSettings settings = ServiceSettings.getInstance();
        if (!settings.isMagazineSlideOrAutoPlayEnabled()) {
            if (insertLog) {
                reportSyncStatus(id, "0", System.currentTimeMillis());
            }
            return false;
        }
        return true;
    }

    /**
     * Downloads, for each image in turn, the avatar, the video if any, and the main image, and
     * stores the paths and status after each item. Timing fields are reset here, so they cover
     * only this operation. An empty or null image list returns before any state changes.
     */
    private void downloadOperations(GeneralOperationBean operation) {
        final List mImages = operation.getImages();
        // download all media for this operation
        if (ListUtils.isEmpty(mImages)) {
            return;
        }

        this.downloadStartTime = System.currentTimeMillis();
        this.maxDownloadCost = 0;
        this.maxDownloadCostImgId = null;

        boolean success = true;
        int downloadSuccessCount = 0;
        int downloadFailCount = 0;
        String errorCode = "";

        // Status 1 (waiting for network) is reset to 0 in place. Status 2 is left as it is, so
        // another failure raises downloadTimes. Any other status is a new operation and is saved
        // whole.
        if(operation.getDownloadStatus() == 1){
            operation.setDownloadStatus(0);
            databaseHelper.updateDownloadStatus(operation.getActivityImgGroupId(), operation.getCoverUrl(), 0, operation.getDownloadTimes());
            LogUtils2.debug(TAG, "update db");
        }else if(operation.getDownloadStatus() != 2) {
            databaseHelper.saveGeneral(operation);
            LogUtils2.debug(TAG, "save db");
        }

        for (GeneralOperationBean.ImageBean2 imageBean2 : (List<GeneralOperationBean.ImageBean2>) mImages) {
            long downloadStartTime = System.currentTimeMillis();
            String videoUrlLocal = "";
            String firstFrameUrlLocal = "";
            if (!TextUtils.isEmpty(imageBean2.getHeadPortrait())) { // 下载头像
                String numberImgSha = EncryptUtil2.getSha256(imageBean2.getHeadPortrait());
                // The file name combines the group id with the SHA-256 of the avatar URL, so the
                // same URL in the same group always maps to the same file.
                String numberImgName = "media_number_" + operation.getActivityImgGroupId() + "_" + numberImgSha;
                FileDownloader fileDownloader = new FileDownloader(this.mediaDownloader.getGeneralDir(), numberImgName);
                boolean downloadResult = fileDownloader.downloadFile(imageBean2.getHeadPortrait(), "");
                String localUrl = this.mediaDownloader.getGeneralDir() + File.separator + numberImgName;
                LogUtils2.debug(TAG, "download media number ,result:"+downloadResult+",headPortraitLocal:"+localUrl+",getHeadPortrait:"+imageBean2.getHeadPortrait());
                if(downloadResult){
                    // The local avatar path is set only after a successful download; on failure
                    // any earlier value stays.
                    imageBean2.setHeadPortraitLocal(localUrl);
                }
            }
            // Items of data type 2 carry a video. When the video download gives no path, the item
            // is switched to type 1 and its video fields are cleared, so later steps handle it
            // like a type-1 item.
            if (imageBean2.getDataType() == 2) {
                OperationDownloader.DownloadResult videoResult = this.mediaDownloader.downloadDynamic(false, imageBean2.getImgLibraryId(), false, imageBean2.getVideoUrl());
                String videoPath = videoResult != null ? videoResult.getFilePath() : "";
                if (!TextUtils.isEmpty(videoPath)) {
                    // The first-frame path is derived by appending ".jpg" to the local video path.
                    String firstFramePath = videoPath + ".jpg";
                    videoUrlLocal = videoPath;
                    firstFrameUrlLocal = firstFramePath;
                    imageBean2.setVideoUrlLocal(videoUrlLocal);
                    imageBean2.setFirstFrameUrlLocal(firstFrameUrlLocal);
                    LogUtils2.info(TAG, "videoUrlLocal = " + videoUrlLocal + ", firstFrameUrlLocal = " + firstFrameUrlLocal);
                } else {
                    videoUrlLocal = videoPath;
                    imageBean2.setDataType(1);
                    imageBean2.setVideoUrl("");
                    imageBean2.setVideoUrlLocal("");
                    imageBean2.setFirstFrameUrlLocal("");
                    LogUtils2.info(TAG, "download video failed! id = " + imageBean2.getImgLibraryId());
                }
            }
            OperationDownloader.DownloadResult imageResult = this.mediaDownloader.downloadGeneral(false, imageBean2.getImgLibraryId(), imageBean2.getWebUrl(), imageBean2.getMd5(), false, operation.isSpecialType());
            String imagePath = imageResult != null ? imageResult.getFilePath() : "";
            // The cost covers the avatar, the video and the image for this item. maxDownloadCost
            // is reset when each operation starts, so it is the largest cost within this
            // operation.
            int cost = (int) (System.currentTimeMillis() - downloadStartTime);
            if (cost > this.maxDownloadCost) {
                this.maxDownloadCost = cost;
                this.maxDownloadCostImgId = imageBean2.getImgLibraryId();
                LogUtils2.debug(TAG, "downloadGeneralOperations, mMaxDownloadCost = " + maxDownloadCost + ", mMaxDownloadCostImgId = " + maxDownloadCostImgId);
            }
            // An empty path means the main image failed. Only a failure that happens in status 2
            // raises downloadTimes. Trace: a first failure leaves times 0 and sets status 2; each
            // later failed retry adds 1, so times reaches 3 only on the fourth failure, and the
            // next startup then drops the operation.
            if (TextUtils.isEmpty(imagePath)) {
                this.reportException(operation.getActivityImgGroupId(), "12");
                success = false;
                if(operation.getDownloadStatus() == 2){
                    operation.setDownloadTimes(operation.getDownloadTimes() + 1);
                    LogUtils2.info(TAG, "After download failed and try times = " +  operation.getDownloadTimes());
                }
                downloadFailCount++;
                errorCode = imageResult != null ? imageResult.getErrorCode() : "";
                operation.setDownloadStatus(2);
                databaseHelper.updateDownloadStatus(operation.getActivityImgGroupId(), operation.getCoverUrl(), 2, operation.getDownloadTimes());
            } else {
                downloadSuccessCount++;
                operation.setDownloadStatus(3);
                databaseHelper.updateDownloadStatus(operation.getActivityImgGroupId(), operation.getCoverUrl(), 3, operation.getDownloadTimes());
            }
            // The path is stored even when it is empty, which keeps transformMovieInfo from
            // listing the item.
            imageBean2.setLocalUrl(imagePath);
            String imageSize = BitmapUtils.getImageSize(imagePath);
            imageBean2.setExtraInfo(imageSize);
            LogUtils2.info(TAG, "localUrl = " + imagePath);
            databaseHelper.updateImageLocalPaths(operation.getActivityImgGroupId(), imageBean2.getImgLibraryId(), imagePath, videoUrlLocal, firstFrameUrlLocal, imageBean2.getHeadPortraitLocal(), imageBean2.getDataType(), imageSize);
            // Re-reads the whole table after each item so the memory list shows progress; false
            // skips the retry sweep, and the swap is posted to the main thread.
            refreshFromDatabase(false);
        }
        // Only a run with no failed main image is counted and reported on the main thread, and
        // only then is the listener told. Failed runs report directly on this thread without
        // counting.
        if (success) {
            final int successCountTotal = downloadSuccessCount;
            final int failCountTotal = downloadFailCount;
            final String errorCodeTotal = errorCode;
            MainThreadDispatcher.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    countDownload();
                    reportDownloadResult(mImages, operation.getActivityImgGroupId(), successCountTotal, failCountTotal, errorCodeTotal);
                }
            });

            // A disabled setting at this point only reports "13"; the downloaded files stay and
            // the listener is still notified.
            if (!isMagazineEnabled(false, operation.getActivityImgGroupId())) {
                LogUtils2.info(TAG, "download finished >>> magazine closed or autoPlay closed.");
                reportException(operation.getActivityImgGroupId(), "13");
            }

            OnWallpaperChangedListener h1 = listener;
            if (h1 != null) {
                h1.addActiveOperation(new Bundle());
            }
        } else {
            reportDownloadResult(mImages, operation.getActivityImgGroupId(), downloadSuccessCount, downloadFailCount, errorCode);
        }
    }

    /**
     * Finds expired entries first and then drops each by group id, so every entry sharing that id
     * goes too.
     */
    private void dropExpired() {
        int size = operations.size();
        if (size == 0) {
            return;
        }
        List<GeneralOperationBean> generals = new ArrayList<>();
        for (GeneralOperationBean operation : (List<GeneralOperationBean>) operations) {
            if (isActivityExpired(operation.getEndTime())) {
                generals.add(operation);
            }
        }
        for (GeneralOperationBean operation : generals) {
            dropOperation(operation.getActivityImgGroupId(), false);
        }
    }

    /**
     * Removes every entry with the given group id from memory on the main thread, then deletes
     * them from the database on a worker. Files are cleared only for rows whose delete reports
     * success. The listener gets onMovieDelete for image-type-5 entries, and the image ids with z
     * passed through for entries that have images.
     */
    private void dropOperation(String id, boolean z) {
        LogUtils2.info(TAG, "drop >> activityImgGroupId = " + id + ", " + operations.size());
        if (id == null || operations == null || operations.size() == 0) {
            return;
        }
        final List<GeneralOperationBean> toDelete = new ArrayList<>();
        for (GeneralOperationBean operation : (List<GeneralOperationBean>) operations) {
            LogUtils2.info(TAG, "drop >> toDelete: " + operation.getActivityImgGroupId());
            if (id.equals(operation.getActivityImgGroupId())) {
                LogUtils2.info(TAG, "drop >> toDelete: " + operation);
                toDelete.add(operation);
            }
        }
        // An unknown id, or an empty list, leaves all state alone and notifies no one.
        if (toDelete.size() == 0) {
            LogUtils2.info(TAG, "can't find operation to drop: " + id);
            return;
        }

        operations.removeAll(toDelete);

        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                for (GeneralOperationBean operation : toDelete) {
                    if (databaseHelper.deleteGeneralOperation(operation)) {
                        mediaDownloader.clearStaleFiles(operation);
                    }
                }
            }
        });

        for (GeneralOperationBean operation : toDelete) {
            if (operation == null) continue;
            if (operation.getImgType() == 5) { // 动画视频比较特殊
                OnWallpaperChangedListener h1 = listener;
                if (h1 != null) {
                    h1.onMovieDelete(id);
                }
            }
            List images = operation.getImages();
            if (images == null || images.isEmpty()) {
                continue;
            }

            List<String> imageIdList = new ArrayList();
            for (GeneralOperationBean.ImageBean2 image : (List<GeneralOperationBean.ImageBean2>) images) {
                if (image != null) {
                    imageIdList.add(image.getImgLibraryId());
                }
            }

            OnWallpaperChangedListener h1 = listener;

            if (h1 != null) {
                h1.onGeneralOperationDrop(imageIdList, z);
            }
        }
    }

    /**
     * Plain counters with no synchronisation. describe joins them as publish|sync|download, e.g.
     * "2|1|0" after two publishes, one sync and no downloads; reset sets all three to zero.
     */
    public static class OperationCounters {
        int publishCount;
        int syncCount;
        int downloadCount;

        public void reset() {
            this.publishCount = 0;
            this.syncCount = 0;
            this.downloadCount = 0;
        }

        public String describe() {
            StringBuilder sb = new StringBuilder();
            sb.append(this.publishCount).append("|");
            sb.append(this.syncCount).append("|");
            sb.append(this.downloadCount);
            return sb.toString();
        }

    }

    public OperationCounters getCounters() {
        return counters;
    }

    /**
     * Handling is moved to the main thread. "publish" is counted even if a later check stops it,
     * and any other operation type is ignored.
     */
    public void onReceivePushMessage(String operationType, String id, int pushType, String dataString) {
        LogUtils2.info(TAG, "onReceivePushMessage >> operationType = " + operationType + " | activityImgGroupId = " + id);
        MainThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                switch (operationType) {
                    case "publish":
                        publishOperation(id, pushType, dataString);
                        countPublish();
                        break;
                    case "delete":
                        // Already on the main thread, but dropOperationAsync posts once more, so
                        // the drop runs after the current message.
                        dropOperationAsync(id, false);
                        break;
                }
            }
        });
    }

    public void setListener(OnWallpaperChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Skips entries that have expired or not yet started, and entries with no images. Image-type-5
     * entries become one movie entry each; the rest are converted with the expired-collections
     * list. An exception is logged and ends the loop, and the entries built so far are returned.
     */
    public List transformOperations() {
        List wallpaperInfoList = new ArrayList();
        if (ListUtils.isEmpty(operations)) {
            return wallpaperInfoList;
        }
        try {
            List collections = CollectionDbHelper.instance.getExpiredCollections(context);
            for (int i = 0; i < operations.size(); i++) {
                GeneralOperationBean operation = (GeneralOperationBean) operations.get(i);
                if (isActivityExpired(operation.getEndTime()) || !isActivityStarted(operation.getStartTime())) {
                    LogUtils2.info(TAG, "transform isActivityExpired(bean.getEndTime()) || !isActivityStarted(bean.getStartTime())");
                    continue;
                }
                List<GeneralOperationBean.ImageBean2> imageList = operation.getImages();
                if (imageList == null || imageList.isEmpty()) {
                    LogUtils2.info(TAG, "transform images == null || images.isEmpty()");
                } else {
                    if (operation.getImgType() == 5) {
                        if (imageList.size() > 0) {
                            transformMovieInfo(wallpaperInfoList, operation, imageList);
                        }
                    } else {
                        wallpaperInfoList.addAll(OperationMapper.toWallpaperInfos(collections, operation));
                    }
                }
            }

        } catch (Exception e) {
            LogUtils2.warn(TAG, "transform err.  " + e);
        }
        return wallpaperInfoList;
    }

    /**
     * Does nothing without a usable network. Otherwise it downloads every stored undownloaded
     * operation that has images, one after another on the calling thread; an exception in one
     * operation is logged and the next one still runs.
     */
    public void downloadPending() {
        if (!ServiceSettings.isNetworkUsable(context, false)) {
            return;
        }
        List<GeneralOperationBean> generals = databaseHelper.getUnDownloadGenerals();
        for (GeneralOperationBean operation : generals) {
            if (ListUtils.isNotEmpty(operation.getImages())) {
                try {
                    downloadOperations(operation);
                } catch (Exception e) {
                    LogUtils2.warn(TAG, "downloadGeneralOperations err. " + e);
                }
            }
        }
    }

    /**
     * Finds the first image whose local path equals filterUrl, then numbers it and each later
     * image in that operation from startPosition. The number goes into viewCount for
     * "preview_module" and into the lock-screen position for any other module, and each update is
     * stored on a worker. Example: images a, b, c, match on b, start 5: b=5, c=6, a untouched. The
     * search stops after the first operation with a match.
     */
    public void updateWallpaperInfo(int startPosition, String filterUrl, final String moduleName) {
        if (TextUtils.isEmpty(filterUrl)) {
            LogUtils2.error(TAG, "updateWallpaperInfo, filter url is empty return");
            return;
        }
        for (int i = 0; i < operations.size(); i++) {
            GeneralOperationBean operation = (GeneralOperationBean) operations.get(i);
            if (operation == null) continue;
            List<GeneralOperationBean.ImageBean2> images = operation.getImages();
            if (images == null || images.size() <= 0) continue;
            boolean hasInfo = false;
            int positionIndex = startPosition;
            for (final GeneralOperationBean.ImageBean2 imageBean2 : images) {
                if (imageBean2 == null) continue;
                if (hasInfo || filterUrl.equals(imageBean2.getLocalUrl())) {
                    hasInfo = true;
                } else {
                    continue;
                }
                if(LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug(TAG, "updateWallpaperInfo imgId = " + imageBean2.getImgLibraryId() + ", groupId = " + operation.getActivityImgGroupId());
                }

                if ("preview_module".equals(moduleName)) {
                    imageBean2.setViewCount(positionIndex);
                } else {
                    imageBean2.setPosInLockScreenList(positionIndex);
                }
                positionIndex++;
                ThreadDispatcher.getInstance().postWork(new Runnable() {
                    @Override
                    public void run() {
                        databaseHelper.updateWallpaperPosition(imageBean2, moduleName);
                    }
                });
            }
            if (hasInfo) break;
        }
    }

    /**
     * Posts to the main thread, where all list mutations happen.
     */
    public void dropOperationAsync(String id, boolean z) {
        MainThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dropOperation(id, z);
            }
        });
    }

    public void dropExpiredAsync() {
        MainThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dropExpired();
            }
        });
    }

    public DynamicDatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    /**
     * Callbacks from dropOperation (movie delete and image ids, on the main thread) and from a
     * fully successful download (addActiveOperation, on the download thread).
     */
    public interface OnWallpaperChangedListener {
        void onGeneralOperationDrop(List<String> imageIdList, boolean z);

        void onMovieDelete(String str);

        void addActiveOperation(Bundle bundle);

        void onGeneralOperationDrop(String str);
    }

    // 紧急状态，通过广播接收消息
    private class OperationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the operation, imgid and emergencydata extras. A non-empty payload holds its
            // data field as a JSON string; the string is parsed, its activityImgGroupId replaces
            // the imgid extra, and it is put back as a nested object before the whole payload is
            // serialised again. That string is what startSync later parses for push type 11. Any
            // parsing error is logged and the message is dropped.
            try {
                LogUtils2.info(TAG, "RECEIVE MSG");
                String operationType = IntentUtil.getStringFromIntent(intent, "operation");
                String id = IntentUtil.getStringFromIntent(intent, "imgid");
                String dataString = IntentUtil.getStringFromIntent(intent, "emergencydata");
                if (!TextUtils.isEmpty(dataString)) {
                    JSONObject jsonObject = new JSONObject(dataString);
                    String data = jsonObject.getString("data");
                    JSONObject dataObject = new JSONObject(data);
                    id = dataObject.getString("activityImgGroupId");
                    jsonObject.remove("data");
                    jsonObject.put("data", dataObject);
                    dataString = jsonObject.toString();
                }
                onReceivePushMessage(operationType, id, 11, dataString);
            } catch (Exception e) {
                LogUtils2.warn(TAG, "onReceive err" + e);
            }
        }
    }
}
