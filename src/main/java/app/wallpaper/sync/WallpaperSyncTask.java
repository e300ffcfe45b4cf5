/*
 * Fetches the wallpaper image list from the server and stores it through a scene-specific save
 * strategy. execute first loads the last background-update time, because both createSaveStrategy
 * and resolveShowType use it for scene 4. It then reads the type rows, builds a request from the
 * chosen type ids and enqueues it asynchronously. On success it imports built-in wallpapers if
 * needed, inserts the images, advances the chain, then reports the result, notifies the listener
 * and records update times. On failure it reports the failure, counts qualifying failures toward a
 * separate report every fifth time, and advances the chain.
 */
package app.wallpaper.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.Types;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer;
import com.vivo.base_library.prefs.PersonalitySettingsSaver;
import com.vivo.base_library.task.ChainTask;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.Crc64Util;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.SystemPropertyUtil2;
import com.vivo.base_library.utils.TypeUtils;
import com.vivo.magazine.service_module.autoupdate.task.save.IImageSaveStrategy;
import com.vivo.magazine.service_module.autoupdate.wallpaper.MagazineWallpaperUpdater;
import com.vivo.magazine.service_module.sdk.DataProvider;
import com.vivo.magazine.service_module.sdk.MagazineDataManager;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import app.report2.AlgoIdStore;
import app.report2.DataReporter;
import app.report2.FFPMParams;
import app.report2.FFPMReporter;

import image.strategy.LimitedImageStrategy;
import image.strategy.LockscreenImageStrategy;
import image.strategy.SubscribedImageStrategy;

import magazine.image.WallpaperImporter;

import wallpaper.WallpaperUpdateEnv;

import java.util.ArrayList;

import prefs.PreferenceHelper;

public class WallpaperSyncTask extends ChainTask {

    /**
     * Scene code used by both switches; scenes that TypeUtils.isKnownType accepts bypass both
     * switches.
     */
    private final int updateScene;
    private final PersonalitySettingsSaver prefs;
    /**
     * Read once at construction, so a later change to the preference does not affect this
     * instance.
     */
    private final boolean allowedByPrefs;
    private boolean skipReport;
    private MagazineWallpaperUpdater.SyncImageListener listener;
    /**
     * Loaded in execute and defaults to 0 when never stored; it must be set before the strategy
     * and showType are chosen.
     */
    private long lastBgUpdateTime;
    /**
     * Counts failures that qualify for reporting; it is reset on any success and whenever it
     * reaches five.
     */
    private volatile int failureCount = 0;
    /**
     * Set as a side effect of building the request, then read in onSuccess to decide whether to
     * record the background-update time.
     */
    private String showType = "";
    private String referrer;
    private IImageSaveStrategy saveStrategy;
    private MagazineDataManager dataManager;
    private String wallPaperReqType;

    public WallpaperSyncTask(Context context, int scene, String wallPaperType) {
        super(context);
        this.updateScene = scene;
        this.wallPaperReqType = wallPaperType;
        this.prefs = new PersonalitySettingsSaver(context);
        this.allowedByPrefs = prefs.isPersonalityEnabled();
    }

    /**
     * Scene 0 maps to "2", 1 and 2 to "1", 3 and 5 to "0", 9 to "6", and 10 to "7". Scene 4 gives
     * "2" on a new day since the last background update and "0" on the same day. Any other scene
     * that isKnownType rejects gives "5".
     */
    private String resolveShowType() {
        boolean isSystemType = TypeUtils.isKnownType(updateScene);
        if (isSystemType) {
            showType = "1";
            LogUtils2.d("MUpdater-ImageT", "getShowTypeByUpdateScene: " + showType);
            return showType;
        }
        switch (updateScene) {
            case 0:
                showType = "2";
                break;
            case 1:
            case 2:
                showType = "1";
                break;
            case 3:
            case 5:
                showType = "0";
                break;
            case 4: {
                long currentTime = System.currentTimeMillis();
                if (DateUtils2.isDifferentDay(lastBgUpdateTime, currentTime)) {
                    showType = "2";
                } else {
                    showType = "0";
                }
                break;
            }
            case 9:
                showType = "6";
                break;
            case 10:
                showType = "7";
                break;
            default:
                showType = "5";
                break;
        }
        LogUtils2.d("MUpdater-ImageT", "getShowTypeByUpdateScene: " + showType);
        return showType;
    }

    /**
     * Only types with choice 1 contribute ids. For example, types 1 (chosen), 2 (not chosen) and 5
     * (chosen) give "1,5". A null or empty list falls back to the fixed id list, but rows with
     * none chosen give an empty string and a null request.
     */
    private ActivityRequestBuilder.UrlRequest buildSyncRequest(ArrayList typesList) {
        StringBuilder typeIdsStr = new StringBuilder();

        if (typesList != null && !typesList.isEmpty()) {
            ArrayList selectedTypeList = new ArrayList();
            StringBuilder stateBuilder = new StringBuilder();
            // The per-type debug text is built only when debug logging is on; the log call itself
            // always runs.
            boolean isLoggable = LogUtils2.DEBUG_ENABLED;
            stateBuilder.append("getSyncImgListUrl, ");
            for (Object obj : typesList) {
                Types item = (Types) obj;
                int choice = item.getChoice();
                if (isLoggable) {
                    stateBuilder.append(item.getTypeId()).append(item.getTypeName()).append(" ").append(choice).append(",");
                }
                if (choice == 1) {
                    selectedTypeList.add(item);
                }
            }
            LogUtils2.d("MUpdater-ImageT", stateBuilder.toString());
            StringBuilder validatedBuilder = new StringBuilder();
            for (int i = 0; i < selectedTypeList.size(); i++) {
                if (i != 0) {
                    validatedBuilder.append(",");
                }
                Object selectedItem = selectedTypeList.get(i);
                validatedBuilder.append(((Types) selectedItem).getTypeId());
            }
            typeIdsStr = validatedBuilder;
        } else {
            LogUtils2.v("MUpdater-ImageT", "get empty type list, use 1,2,3,4,5,6,7,9,10,11 instead");
            typeIdsStr.append("1,2,3,4,5,6,7,9,10,11");
        }

        long lastWallpaperRecallTime = PreferenceHelper.getInstance(AppContextHolder.getApplication())
                .getLong("user_wallpaper_recall_time", -1L);
        // The default of -1 fails the positive check, so a user who was never recalled sends "0".
        boolean recallWithinMonth = lastWallpaperRecallTime > 0 && DateUtils2.isWithinMonth(lastWallpaperRecallTime);
        String exCheckStr = recallWithinMonth ? "1" : "0";
        // The current image id is sent only for scene 1 and only when a data manager with a
        // non-empty id was supplied.
        String currentWallpaperId = (dataManager == null || TextUtils.isEmpty(dataManager.getCurrentImageId()) || updateScene != 1)
                ? null
                : dataManager.getCurrentImageId();
        LogUtils2.d("MUpdater-ImageT", "preview_update sync img list for types : " + typeIdsStr.toString());

        ActivityRequestBuilder urlBuilder = new ActivityRequestBuilder(mContext);
        // Scene 4 is sent as 0 and every other scene as 1.
        int scheduledFlag = updateScene == 4 ? 0 : 1;
        String referrerValue = referrer != null ? referrer : "";
        if (!"".equals(typeIdsStr.toString())) {
            // Calling resolveShowType here is what sets the showType field that onSuccess later
            // reads.
            return urlBuilder.buildImgListV4Request(
                    typeIdsStr.toString(),
                    scheduledFlag,
                    DataReporter.getSessionId(),
                    allowedByPrefs,
                    resolveShowType(),
                    exCheckStr,
                    currentWallpaperId,
                    ServiceSettings.getInstance().isAutoPlayEnabled(),
                    referrerValue
            );
        }

        // Reached only when types exist but none is chosen; execute treats null as "no type
        // chosen".
        return null;
    }

    /**
     * The filter depends on the device check, and rows come back ordered by type_id. A query error
     * yields an empty or partly filled list, and an empty list makes the request use the default
     * ids.
     */
    private ArrayList loadTypeList() {
        ArrayList list = new ArrayList();
        Cursor cursor = null;

        String whereClause = CommonUtil2.isSpecialDevice(mContext) ? "type_language = \"en\"" : "is_video_type = 0";
        try {
            ContentResolver resolver = mContext.getContentResolver();
            cursor = resolver.query(
                    MagazineContentProvider.typesUri,
                    new String[]{"type_id", "type_name", "is_choise"},
                    whereClause,
                    null,
                    "type_id"
            );

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Types type = new Types();
                    type.setTypyId(DataProvider.getStringValue(cursor, "type_id"));
                    type.setTypeName(DataProvider.getStringValue(cursor, "type_name"));
                    type.setChoice(DataProvider.getIntValue(cursor, "is_choise"));
                    list.add(type);
                }
            }
        } catch (Exception e) {
            LogUtils2.e("MUpdater-ImageT", "getTypeList " + e);
        } finally {
            Crc64Util.closeCursor(cursor);
        }
        return list;
    }

    /**
     * Scene 0 uses the lockscreen strategy, scenes 1, 2 and 10 the limited one, and 3, 5, 9 and
     * unlisted scenes the subscribed one. Scene 4 uses the same new-day test as resolveShowType:
     * lockscreen on a new day, subscribed otherwise. The chosen strategy receives skipReport and
     * dataManager as they stand when execute runs.
     */
    private void createSaveStrategy() {
        boolean isSystemType = TypeUtils.isKnownType(updateScene);
        if (isSystemType) {
            saveStrategy = new LimitedImageStrategy(mContext, updateScene, skipReport, dataManager);
            return;
        }

        switch (updateScene) {
            case 0:
                saveStrategy = new LockscreenImageStrategy(mContext, updateScene, skipReport, dataManager);
                break;
            case 1:
            case 2:
            case 10:
                saveStrategy = new LimitedImageStrategy(mContext, updateScene, skipReport, dataManager);
                break;
            case 3:
            case 9:
                saveStrategy = new SubscribedImageStrategy(mContext, updateScene, skipReport, dataManager);
                break;
            case 4:
                long currentTime = System.currentTimeMillis();
                if (DateUtils2.isDifferentDay(lastBgUpdateTime, currentTime)) {
                    saveStrategy = new LockscreenImageStrategy(mContext, updateScene, skipReport, dataManager);
                } else {
                    saveStrategy = new SubscribedImageStrategy(mContext, updateScene, skipReport, dataManager);
                }
                break;
            case 5:
            default:
                saveStrategy = new SubscribedImageStrategy(mContext, updateScene, skipReport, dataManager);
                break;
        }
    }

    /**
     * Only a 200 state inserts images; any other state returns 0 without touching the strategy. A
     * non-empty algorithm name is stored before insertion, and an empty one is still passed on to
     * insertWallpapers.
     */
    private int handleWallpaperResponse(WallpaperInfosReturnByServer data) {
        LogUtils2.d("MUpdater-ImageT", "preview_update parse img list online result");

        int responseCode = data.getState();
        LogUtils2.i("MUpdater-ImageT", "responseCode..." + responseCode);

        int insertImgCount = 0;

        if (responseCode == 200) {
            String algId = data.getAlgName();
            if (!TextUtils.isEmpty(algId)) {
                AlgoIdStore.setAlgoId(algId);
            }

            if (data.getImageList() != null) {
                insertImgCount = saveStrategy.insertWallpapers(data.getCallback(), data.getImageList(), algId);
            }
        }

        return insertImgCount;
    }

    /**
     * Each setter returns the params object, which is reassigned at every step before being turned
     * into a Bundle for the reporter.
     */
    private void reportWallpaperEvent(String subtype, String message) {
        FFPMParams params = new FFPMParams(2, 1);
        params = params.setSubType("10051_10");
        params = params.setReason(subtype);
        params = params.setExpose("com.vivo.magazine");
        params = params.setExpsrc("com.vivo.magazine");
        params = params.setExValue(message);
        Bundle bundle = params.toBundle();
        FFPMReporter.getInstance().reportBundle(bundle);
    }

    /**
     * A failure counts only when Wi-Fi or mobile data is available, the message is not a socket
     * timeout, and reporting is not skipped. The 5th, 10th and later multiples of five qualifying
     * failures each send one report.
     */
    private void reportFailureIfNeeded(String message) {
        if ((NetworkUtils2.isWifiAvailable(AppContextHolder.getApplication())
                || NetworkUtils2.isMobileAvailable(mContext))
                && !CommonUtil2.isSocketTimeoutMessage(message)
                && !skipReport) {
            failureCount++;
            if (failureCount >= 5) {
                failureCount = 0;
                reportWallpaperEvent("10051_10_1", message);
            }
        }
    }

    @Override
    public void execute() {
        // This must run before createSaveStrategy, whose scene-4 branch compares it with the
        // current day.
        lastBgUpdateTime = PreferenceHelper.getInstance(mContext)
                .getLong("key_last_bg_update_wallpaper_time", 0L);

        createSaveStrategy();

        LogUtils2.i(
                "MUpdater-ImageT",
                "preview_update execute\uff1aupdateScene=" + updateScene
                        + ", mLastBgUpdateTime=" + lastBgUpdateTime
                        + ", wallPaperReqType = " + wallPaperReqType
        );

        ArrayList typesList = loadTypeList();
        ActivityRequestBuilder.UrlRequest request = buildSyncRequest(typesList);

        // The start event is posted before the null check, so every path below posts a matching
        // result.
        DataReporter.getInstance().postWallpaperRequestStart(wallPaperReqType);

        // With no chosen type there is no network call, so the chain is advanced here and the
        // callback is never registered.
        if (request == null) {
            LogUtils2.i("MUpdater-ImageT", "no type is choice!");
            DataReporter.getInstance().postWallpaperRequestResult(
                    "0", "4", wallPaperReqType, System.currentTimeMillis(), "");
            executeNext();
            return;
        }

        String url = request.url;
        String params = request.encryptedBody;
        // Captured before enqueueing and sent in every result report, including failures.
        long currTime = System.currentTimeMillis();

        // The request is asynchronous, so execute returns at once and the chain advances from
        // whichever callback runs.
        OkHttpProxy.get().enequeRequest(url, params, WallpaperInfosReturnByServer.class, new OkHttpProxy.Callback() {
            public void onSuccess(WallpaperInfosReturnByServer data) {
                // 尚未导入时先执行导入
                if (!WallpaperImporter.getInstance().isImported()) {
                    WallpaperImporter.getInstance().importInnerWallpaper();
                }

                int insertImgCount = handleWallpaperResponse(data);
                LogUtils2.d("MUpdater-ImageT", "preview_update insertImgCount=" + insertImgCount);

                // The chain advances as soon as insertion returns. The counter reset, reporting,
                // listener call and timestamps below run after that.
                executeNext();
                failureCount = 0;

                LogUtils2.i("MUpdater-ImageT", "wallpaperInfos..." + data);

                // Non-empty image ids are joined with "|", for example "a|b"; null images and
                // empty ids are left out.
                if (data != null && data.getImageList() != null && !data.getImageList().isEmpty()) {
                    StringBuilder sb = new StringBuilder();

                    for (WallpaperInfosReturnByServer.ImageInfo image : data.getImageList()) {
                        if (image != null && !TextUtils.isEmpty(image.getImageId())) {
                            if (sb.length() > 0) {
                                sb.append("|");
                            }
                            sb.append(image.getImageId());
                        }
                    }

                    DataReporter.getInstance().postWallpaperRequestResult(
                            "1", null, wallPaperReqType, sb.toString(), currTime, "");

                    WallpaperUpdateEnv.getInstance().setUndownloadCount(0);

                    // The listener receives the number of inserted images, which can be 0 when the
                    // state was not 200.
                    if (listener != null) {
                        listener.onSyncResult(insertImgCount);
                    }

                    // The time is stored only when scene 4 chose "2". A later scene-4 sync on the
                    // same day therefore gets "0" and the subscribed strategy.
                    if (updateScene == 4 && "2".equals(showType)) {
                        LogUtils2.i("MUpdater-ImageT", "onResponse: setSceneBg update time " + System.currentTimeMillis());
                        PreferenceHelper.getInstance(mContext).putLong(
                                "key_last_bg_update_wallpaper_time", System.currentTimeMillis());
                    }

                    SettingGlobalHolder.getSystemSettingsManager().putLong(
                            StorageContextUtils.getStorageContext(mContext), "daily_recommend_last_update_time",
                            System.currentTimeMillis());
                } else {
                    // A null or empty list is reported as a failed result, but it does not
                    // increase failureCount, because that count only grows in onFailure.
                    LogUtils2.i("MUpdater-ImageT", "report ffpm when WallpaperInfosReturnByServer is null");

                    DataReporter.getInstance().postWallpaperRequestResult(
                            "0", "6", wallPaperReqType, currTime, "");
                }
            }

            @Override
            public void onFailure(String message) {
                // Reports and counts the failure first, and only then advances the chain, so the
                // counter is updated before the next task starts.
                LogUtils2.v("MUpdater-ImageT", "syncImgList failed as " + message);
                DataReporter.getInstance().postWallpaperRequestResult(
                        "0", "6", wallPaperReqType, currTime, "");

                reportFailureIfNeeded(message);
                executeNext();
            }

            @Override
            public void onResponse(Object o) {
                // Casts the generic response to the server type and handles it the same way as a
                // direct success.
                onSuccess((WallpaperInfosReturnByServer) o);
            }
        });
    }

    /**
     * This must be set before execute, because createSaveStrategy passes it to the strategy and
     * buildSyncRequest reads the current image id from it.
     */
    public WallpaperSyncTask setDataManager(MagazineDataManager manager) {
        this.dataManager = manager;
        return this;
    }

    /**
     * A true value is passed to the strategies and also stops failures from being counted or
     * reported.
     */
    public WallpaperSyncTask setSkipReport(boolean skip) {
        this.skipReport = skip;
        return this;
    }

    public WallpaperSyncTask setSyncImageListener(MagazineWallpaperUpdater.SyncImageListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A null referrer is sent as an empty string.
     */
    public WallpaperSyncTask setReferrer(String referrer) {
        this.referrer = referrer;
        return this;
    }
}
