/*
 * Keeps the magazine lock screen's in-memory wallpaper list and coordinates everything that reads
 * or changes it. Most public entry points pack their arguments into a Message or Runnable for one
 * worker HandlerThread, so the list, the pending id sets and the import state are changed one step
 * at a time there. Toasts and the import, delete and collect callbacks go through a main-looper
 * handler. updateWallpaperInfoInternal rebuilds the list from the local records plus push
 * operations and decides whether anything changed; updateListInfo then sorts it, feeds it to every
 * registered IDataManager, refreshes lock data and starts a preview bitmap load. The class also
 * receives config-sync callbacks and reports ad, favorite, pin, auto-play and movie events back to
 * the controller as bundles carrying an "operation" code.
 */
package com.vivo.magazine.service_module.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.util.Pair;

import app.buried2.BuriedDataReporter;
import app.buried2.SceneDataReporter;

import com.torviria.core.utils.VDeviceUtils;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.FavoriteWallpaperParcel;
import com.vivo.base_library.beans.MovieInfo;
import com.vivo.base_library.beans.TypeInfo;
import com.vivo.base_library.beans.interfaces.MSResult;
import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.collection.CollectionDbHelper;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.BackgroundFunctionPolicy;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.CompressUtil;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.KeyguardThemeManager2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.RecordCleaner;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.SystemPropertyUtil2;
import com.vivo.base_library.utils.SystemSettingUtil;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.WallpaperUtil;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.WallpaperBitmapInfo;
import com.vivo.magazine.classloader.util.DimenUtil;
import com.vivo.magazine.service_module.MagazineController;
import com.vivo.magazine.service_module.OutOfTimeAppController;
import com.vivo.magazine.service_module.WallpaperInfo;
import com.vivo.magazine.service_module.ad.MagazineAdManager;
import com.vivo.magazine.service_module.ad.MagazineAdTimerManager;
import com.vivo.magazine.service_module.ad.PreviewAdCacheManager;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.magazine.service_module.autoplayguide.GuideWallpaperManagerKt;
import com.vivo.magazine.service_module.compress.Compressor;
import com.vivo.magazine.service_module.data.manager.IDataManager;
import com.vivo.magazine.service_module.data.strategy.IWallpaperStrategy;
import com.vivo.magazine.service_module.favorite.model.service.CollectMaxCountConfig;
import com.vivo.magazine.service_module.favorite.model.service.FavoriteOperationInService;
import com.vivo.magazine.service_module.movie.MovieController;
import com.vivo.magazine.service_module.notification.ActiveNotificationManager;
import com.vivo.magazine.service_module.notification.MagazineConfigManager;
import com.vivo.magazine.service_module.onlineconfig.ConfigDataHelper;
import com.vivo.magazine.service_module.operation.dynamic.db.DynamicDatabaseHelper;
import com.vivo.magazine.service_module.operation.general.GeneralOperationBean;
import com.vivo.magazine.service_module.operation.general.GeneralOperationSyncHelper;
import com.vivo.magazine.service_module.push.PushDataManager;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;
import com.vivo.service_module.R;

import app.background.MagazineGlobalConfig;
import app.favorite.FavoriteWallpaperConverter;
import functiontypes.NullaryFunction;
import gallery.AutoPlayStateRecorder;
import magazine.image.UriUtils2;
import magazine.image.WallpaperImporter;
import app.wallpaper.MultiWallpaperGroup;
import app.wallpaper.WallpaperGroupManager;
import keyguard.monitor.KeyguardStateTracker;
import limiter.TimesLimiter;
import app.operation2.OperationMapper;
import prefs.PreferenceHelper;
import app.autoplay.AutoPlayHelper;
import app.autoplay.MagazineDataHelper;
import app.report2.DataReporter;
import app.report2.FFPMReporter;
import wallpaper2.VideoDataManager;
import wallpaper2.WallpaperStrategyFactory;
import app.sdk.init.ThirdSdkInitializer;
import ui.prefs.PinnedPrefs;
import ui.prefs.UiProcessPrefs;
import wallpaper.data.CollectionTypeHolder;
import wallpaper.data.DailyRecommendDataManager;
import wallpaper.data.DefaultDataManager;
import wallpaper.data.GeneralDataManager;
import wallpaper.data.GuideWallpaperDataManager;
import wallpaper.data.LocalWallpaperStrategy;
import wallpaper.data.LockFestivalDataManager;
import wallpaper.data.LockOnlineDataManager;
import wallpaper.data.SetWallpaperDataManager;
import wallpaper.data.ShowTypeDataManager;
import wallpaper.data.StaticStrategy;
import wallpaper.data.VideoStrategy;
import wallpaper.data2.LockWallpaperDataManager;
import wallpaper.data2.PreviewWallpaperDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MagazineDataManager implements MagazineConfigManager.MagazineConfigUpdateCallback {
    private static final String TAG = "MagazineDataManager";

    /**
     * Worker-handler message codes; DataManagerHandler.handleMessage switches on them, and for
     * MSG_UPDATE_WALLPAPER_INFO the message's arg1 carries the refresh reason that
     * updateWallpaperInfoInternal branches on.
     */
    private static final int MSG_UPDATE_WALLPAPER_INFO = 1;
    private static final int MSG_UPDATE_BY_USER_ACTION = 4;
    private static final int MSG_IMPORT_WALLPAPER_INFO = 8;
    private static final int MSG_DELETE_BY_KEYID = 9;
    private static final int MSG_COLLECT_FAVORITE = 10;
    private static final int MSG_UNCOLLECT_FAVORITE = 11;
    private static final int MSG_PIN_ACTION_UPDATE = 12;
    private static final int MSG_HANDLE_AD_INFO = 13;
    private static final int MSG_CUSTOM_ACTION_ADD = 15;
    private static final int MSG_CUSTOM_RESULT = 16;
    private static final int MSG_REFRESH_LOCK = 17;
    private static final int MSG_BATCH_DELETE = 18;
    private static final int MSG_DELETE_BY_KEYID_NOTIFIY = 19;
    private static final int MSG_REFRESH_WALLPAPERS = 20;
    private static final int MSG_UPDATE_LIKE_STATE = 21;
    private static final int MSG_LOCK_ENTRANCE_CHANGE = 22;
    private static final int MSG_UPDATE_PERMISSION = 24;
    private static final int MSG_CLEAR_WALLPAPERS = 26;
    private static final int MSG_PAUSE_UPDATE_NEED_SKIP = 27;
    private static final int MSG_DELETE_GROUP = 28;
    private static final int MSG_CUSTOM_SETTING = 29;
    private static final int MSG_REMOVE_GROUP = 30;
    private static final int MSG_GENERAL_WALLPAPER_INSERTED = 31;
    private static final int MSG_HANDLE_IMPORT_RESULT = 33;
    private static final int MSG_CPID = 34;
    private static final int MSG_CUSTOM_MAGAZINE_SLIDE = 36;
    private static final int MSG_NET_PERMISSION_SETTING = 37;
    private static final int MSG_SMART_UPDATE = 38;
    private static final int MSG_SLIDE_ENTRANCE = 39;
    private static final int MSG_AD_VIDEO_LOADED = 40;
    private static final int MSG_LOCK_WALLPAPER_CHANGED = 5002;
    private static final int MSG_FAVORITE_DELETE = 5003;
    private static final int MSG_AD_REFRESH = 5501;
    private static final int MSG_ADD_FAVORITE = 6700;
    private static final int MSG_FAVORITE_CHECK = 6701;

    /**
     * Codes for the main-looper uiHandler, kept in a separate 1001–1007 range so they cannot be
     * confused with the worker codes; each one triggers a toast or a listener callback on the UI
     * thread.
     */
    private static final int MSG_IMPORT_RESULT = 1001;
    private static final int MSG_IMPORT_MAX_RESULT = 1002;
    private static final int MSG_IMPORT_LARGE_FILE = 1003;
    private static final int MSG_IMPORT_PART_LARGE = 1004;
    private static final int MSG_SPACE_NOT_ENOUGH = 1005;
    private static final int MSG_DELETED = 1006;
    private static final int MSG_REFRESH_COLLECT_STATUS = 1007;

    /**
     * Volatile because setPinnedState writes it on the worker thread, while clearPinnedState and
     * enableAutoPlayOnThemeExit read it on whatever thread calls them.
     */
    private volatile boolean isPinned;
    /**
     * Image id of the pinned wallpaper, set or nulled in handlePinUpdate; dropPendingImages and
     * onDropGeneralActivity check drop lists against it to record that the pinned image was
     * dropped.
     */
    private volatile String pinnedImageId;
    /**
     * Written by startImport on the caller thread just before the import message is posted, then
     * read on the worker by importLocalImgsByThread.
     */
    private String localImportPath;
    /**
     * Import type from startImport; when it is 1, a large-file result always shows the full "large
     * file" toast rather than the partial one.
     */
    private int importType;
    /**
     * Last pause index flag passed to savePauseState; getWallpaperInfoBundle reads the copy
     * persisted in keyguardPrefs, not this field.
     */
    private String pauseIndexFlag;
    /**
     * Created on the first eligible call to requestNewLockWallpaper with the max-times value
     * current at that moment, and reused after that.
     */
    private TimesLimiter lockRequest;
    /**
     * Loader for the current preview wallpaper; loadPreviewBitmap cancels and replaces it only
     * when the preview wallpaper changes or its cached bitmap is gone.
     */
    private PreviewBitmapLoader previewLoader;
    private HandlerThread workerThread;
    private DataManagerHandler workerHandler;
    private Handler uiHandler;
    /**
     * Upper limit on lock-wallpaper update requests; defaults to 5 and is replaced by a positive
     * stored preference or by the config callback updateUnlockRequestMaxTimes.
     */
    private int unlockRequestMaxTimes = 5;
    private Context context = null;
    /**
     * Becomes true only after a refresh runs while the user is unlocked. While it is false, every
     * refresh notifies listeners, and getWallpaperInfos schedules a refresh instead of returning
     * the list.
     */
    private volatile boolean initialized = false;
    /**
     * Copy-on-write so that caller-thread readers such as getLocalWallpaperInfoAboutCP iterate a
     * stable snapshot while the worker replaces the contents; the replacement is a clear followed
     * by addAll, so a reader can see an empty list in between.
     */
    private final List<WallpaperInfo> wallpaperInfos = new CopyOnWriteArrayList<>();
    private final UsingWallpaperManager wallpaperStateManager = UsingWallpaperManager.getInstance();
    /**
     * Filled by setSelectedIds and handed out as-is by getSelectedIds.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * Scratch grouping used only inside a refresh (cleared, filled, read, reset);
     * deleteWallpaperById also removes a deleted key's group from it.
     */
    private WallpaperGroupManager wallpaperCache = new WallpaperGroupManager();
    /**
     * Listeners are iterated by index in the notify methods, so a listener added or removed during
     * a notification can shift which ones are visited.
     */
    private List<DataChangedListener> dataChangedListeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Recomputed from the provider at the start of each refresh and returned by getUpdateCount.
     */
    private volatile int undownloadCount = 0;
    /**
     * Set by getWallpaperInfos(true) so that the next refresh notifies listeners even when the
     * list did not change; each completed refresh clears it.
     */
    private boolean fromPreview = false;
    /**
     * Ad callbacks arrive on the ad manager's own thread; both are re-posted to the worker so
     * listener notifications keep the same order as other list work.
     */
    private MagazineAdManager.OnAdInfoChangedListener adInfoChangedListener = new MagazineAdManager.OnAdInfoChangedListener() {

        @Override
        public void onAdGot(Bundle bundle) {
            workerHandler.obtainMessage(MSG_HANDLE_AD_INFO, bundle).sendToTarget();
        }

        @Override
        public void onVideoLoaded(String adId, String adCacheKey) {
            workerHandler.obtainMessage(MSG_AD_VIDEO_LOADED, Pair.create(adId, adCacheKey)).sendToTarget();
        }
    };
    /**
     * Only the final result matters here: it hides the progress broadcast and hands the saved
     * paths to the worker through sendSavePaths, which ends in handleImportResult.
     */
    private Compressor.OnCompressStateLisneter compressStateListener = new Compressor.OnCompressStateLisneter() {
        @Override
        public void onCompressCount(int a, int b) {

        }

        @Override
        public void onCompressError() {

        }

        // The boolean is forwarded as the message's arg1, and handleImportResult skips its toasts
        // when it is true.
        @Override
        public void onCompressResult(Bundle bundle, boolean z) {
            sendUpdateCountBroadcast(false);
            sendSavePaths(bundle, z);
        }
    };
    /**
     * Flags taken from the tail of the path collector's result in importLocalImgsByThread; the
     * toast code reads them and resets each one once it has been shown.
     */
    private boolean reachedLimit = false;
    private boolean hasLargeFile = false;
    /**
     * Set through markDropFailed on the worker; it forces the next refresh to notify listeners and
     * is cleared inside that refresh.
     */
    private volatile boolean dropFailed = false;
    /**
     * Image ids queued for dropping; dropPendingImages applies and clears them when the screen
     * turns off.
     */
    private Set<String> pendingDropIds = new HashSet<>();
    /**
     * Ids queued by the invalid-id config callbacks and addPendingDeleteIds; dropPendingDeletes
     * removes them from the database and favorites when the screen turns off, and
     * refreshDropIds(true, …) replaces the whole set.
     */
    private Set<String> pendingDeleteIds = new HashSet<>();
    private boolean customAddPending = false;
    private MovieController movieController = new MovieController();
    private ActiveNotificationManager activeNotificationManager;
    /** Runs the config sync a few seconds after the screen comes on. */
    private final BackgroundFunctionPolicy backgroundFunctionPolicy = new BackgroundFunctionPolicy(5000L);
    /**
     * Default limit on local imports; startImport overwrites it and the limit toast formats it
     * into its message.
     */
    private int maxLocalImgCount = 1000;
    /**
     * Stays true until a refresh runs with the user unlocked; while it is true, each refresh calls
     * adjustAutoPlayOnRelaunch and notifies listeners with updateIndex true.
     */
    private boolean firstLoad = true;
    /**
     * Callback for the import in progress; refresh reasons 4 and 5 complete it with TRUE,
     * failPendingImport with FALSE, and both paths null it so it fires only once.
     */
    private MSResult importResult = null;
    /**
     * Filled in the constructor; updateListInfo calls update on each entry in insertion order, and
     * releaseManager calls release the same way and then clears the list.
     */
    private final List<IDataManager> dataManagers = new CopyOnWriteArrayList<>();
    /**
     * Stays null until onThemeChanged or the first disableAutoPlay sets it; disableAutoPlay checks
     * for null to skip the auto-play flag write when the caller is "onCustomWallpaperChange".
     */
    private Integer currentThemeId = null;

    /**
     * Reacts only to the global auto-play key; every other global setting change is ignored.
     */
    private final SettingGlobalHolder.SettingGlobalListener globalAutoPlayListener = (key) -> {
        if ("magazine_global_auto_play_enable".equals(key)) {
            onAutoPlayChanged();
        }
    };

    /**
     * Maps setting keys to refresh reasons: 24 for the two subscription switches, 25 for carousel
     * order, and 11, 21 or 1 depending on the stored update type. updateWallpapersList coalesces
     * these, so a burst of changes usually produces a single refresh.
     */
    private final SettingGlobalHolder.SettingGlobalListener wallpaperUpdateTypeListener = new SettingGlobalHolder.SettingGlobalListener() {
        @Override
        public void onSettingGlobalChange(String key) {
            if (TextUtils.isEmpty(key)) {
                return;
            }

            switch (key) {
                case "key_switch_daily_recommendation":
                case "key_switch_optional_wallpaper":
                    updateWallpapersList(24);
                    break;
                case "key_wallpaper_carousel_sequence":
                    updateWallpapersList(25);
                    break;
                case "wallpaper_update_type":
                    // The key only signals that something changed; the current value is read back
                    // from system settings, and an empty value does nothing.
                    String wallpaperUpdateType = SettingGlobalHolder.getSystemSettingsManager().getString(AppContextHolder.getApplication(), "wallpaper_update_type");
                    if (!TextUtils.isEmpty(wallpaperUpdateType)) {
                        boolean isWallpaperUpdateByNewType = false;
                        int updateReason;
                        switch (wallpaperUpdateType) {
                            case "collection_subscribe":
                                updateReason = 11;
                                break;
                            case "collection_cancel":
                                updateReason = 21;
                                break;
                            // Any value other than the two collection values counts as a new
                            // update type. It refreshes with reason 1 now, and again with reason
                            // 12 once the auto-play flag "2" has been written.
                            default:
                                isWallpaperUpdateByNewType = true;
                                updateReason = 1;
                                break;
                        }
                        updateWallpapersList(updateReason);
                        MagazineSettingsManager.getInstance(context).updateAutoPlayFlagAsync(
                                "2",
                                isWallpaperUpdateByNewType ? () -> refreshWallpapers() : null);
                    }
                    break;
                default:
                    break;
            }
        }

        // Reason 12 is one of the immediate reasons, so this second refresh notifies listeners
        // even when the list is unchanged.
        private void refreshWallpapers() {
            updateWallpapersList(12);
        }
    };

    /**
     * Controller that receives operation bundles, gallery update requests and auto-play state
     * changes.
     */
    private MagazineController serviceCallback;
    /**
     * Provides the database operator, the user-action recorder, favorite lookups and the copyList
     * helper that every list handed out goes through.
     */
    private MagazineDataHelper localRecordManager;
    private final AutoPlayHelper galleryUpdater;
    /**
     * Holds the keyguard pause state and the "reserve_imgs" set; servicePrefs holds the last
     * automatic update "date" checked by onWallpaperScroll.
     */
    private SharedPreferences keyguardPrefs;
    private SharedPreferences servicePrefs;
    /**
     * Refreshed whenever the pin state changes and in onThemeChanged.
     */
    private volatile boolean isMagazineTheme;
    private Compressor compressor;
    private MagazineAdManager adManager;
    private List<String> reserveImgs;
    private BuriedDataReporter reportManager;
    private FavoriteOperationInService favoriteOperation;
    private OutOfTimeAppController outOfTimeController;
    private VideoDataManager lockScreenManager;

    /**
     * Callbacks for list and ad changes. onDeleted, onLocalPaperImported and
     * onCollectStatusChanged arrive on the main thread through uiHandler; the others come on
     * whichever thread runs the notify method, usually the worker.
     */
    public interface DataChangedListener {
        void onAdDataChanged(Bundle bundle);
        void onAdVideoLoaded(String adId, String adCacheKey);
        void onCollectStatusChanged(String imageID);
        void onConfigChanged(Bundle bundle);
        void onDataChanged(boolean refreshGroups);
        void onDataChanged(boolean updateIndex, int autoSwitchSlide);
        void onDeleted(int keyId);
        void onLocalPaperImported();
    }

    /**
     * Runs on the worker looper, so each case executes one at a time in posting order. Each case
     * only unpacks arg1 or obj and delegates to a private method.
     */
    public class DataManagerHandler extends Handler {
        public DataManagerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils2.debug(TAG, "message.what = " + msg.what + ",args = " + msg.arg1);
            switch (msg.what) {
                case MSG_UPDATE_WALLPAPER_INFO:
                    updateWallpaperInfoInternal(msg.arg1);
                    break;
                // Non-String payloads are ignored, so nothing is recorded for them.
                case MSG_UPDATE_BY_USER_ACTION:
                    Object objStr = msg.obj;
                    if (objStr != null && objStr instanceof String) {
                        String userAction = (String) objStr;
                        localRecordManager.getRecorder().recordUserAction(userAction);
                    }
                    break;
                case MSG_IMPORT_WALLPAPER_INFO:
                    importLocalImgsByThread();
                    break;
                // The extra bundle is optional in the message; it is passed through as null when
                // absent.
                case MSG_DELETE_BY_KEYID:
                    int keyId = msg.arg1;
                    Object orgialBundle = msg.obj;
                    Bundle bundle;
                    if (orgialBundle != null) {
                        bundle = (Bundle) orgialBundle;
                    } else {
                        bundle = null;
                    }
                    deleteByKeyId(keyId, bundle);
                    break;
                case MSG_COLLECT_FAVORITE:
                    handleCollect(msg);
                    break;
                case MSG_UNCOLLECT_FAVORITE:
                    handleUncollect(msg);
                    break;
                case MSG_PIN_ACTION_UPDATE:
                    handlePinUpdate((Bundle) msg.obj);
                    break;
                case MSG_HANDLE_AD_INFO:
                    notifyAdGot((Bundle) msg.obj);
                    break;
                case MSG_CUSTOM_ACTION_ADD:
                    handleCustomAdd((Bundle) msg.obj);
                    break;
                case MSG_CUSTOM_RESULT:
                    break;
                case MSG_REFRESH_LOCK:
                    refreshLockUpdate();
                    break;
                case MSG_BATCH_DELETE:
                    handleBatchDelete((Bundle) msg.obj);
                    break;
                case MSG_DELETE_BY_KEYID_NOTIFIY:
                    deleteWallpaperAndNotify(msg.arg1, (Bundle) msg.obj);
                    break;
                case MSG_REFRESH_WALLPAPERS:
                    updateSettingStateInThread();
                    break;
                case MSG_UPDATE_LIKE_STATE:
                    updateLikeState((Bundle) msg.obj);
                    break;
                case MSG_LOCK_ENTRANCE_CHANGE:
                    setCustomAutoPlay((Bundle) msg.obj);
                    break;
                case MSG_UPDATE_PERMISSION:
                    updateNetPermission(msg.arg1);
                    break;
                case MSG_CLEAR_WALLPAPERS:
                    handleEmptyEvent((Integer) msg.obj);
                    break;
                case MSG_PAUSE_UPDATE_NEED_SKIP:
                    moveWallpaperNearPinned((Bundle) msg.obj);
                    break;
                case MSG_DELETE_GROUP:
                    deleteWallpapersByGroup((Bundle) msg.obj);
                    break;
                case MSG_CUSTOM_SETTING:
                    setCustomSetting((Boolean) msg.obj);
                    break;
                case MSG_REMOVE_GROUP:
                    removeGroupWallpapers((String) msg.obj);
                    break;
                // arg1 is the compressor's result flag; when it is 1, handleImportResult skips the
                // toasts but still adds the paths and refreshes.
                case MSG_HANDLE_IMPORT_RESULT:
                    handleImportResult((ArrayList<String>) msg.obj, msg.arg1 == 1);
                    break;
                case MSG_CPID:
                    markCpImagesPending((Integer) msg.obj);
                    break;
                case MSG_CUSTOM_MAGAZINE_SLIDE:
                    setAutoPlayFromBundle((Bundle) msg.obj);
                    break;
                case MSG_NET_PERMISSION_SETTING:
                    setEnabledSetting((Boolean) msg.obj);
                    break;
                case MSG_SMART_UPDATE:
                    setSmartUpdateSetting((Boolean) msg.obj);
                    break;
                case MSG_SLIDE_ENTRANCE:
                    setSlideEntrance((Bundle) msg.obj);
                    break;
                case MSG_AD_VIDEO_LOADED:
                    notifyAdVideoLoaded((Pair<String, String>) msg.obj);
                    break;
                case MSG_LOCK_WALLPAPER_CHANGED:
                    cancelMovieDownloadById((String) msg.obj);
                    break;
                case MSG_FAVORITE_DELETE:
                    handlePushUpdate((Bundle) msg.obj);
                    break;
                case MSG_AD_REFRESH:
                    notifyAdRefresh();
                    break;
                // arg1 of 1 asks the favorite operation to show its toast.
                case MSG_ADD_FAVORITE:
                    addFavoriteInThread((FavoriteWallpaperParcel) msg.obj, msg.arg1 == 1);
                    break;
                case MSG_FAVORITE_CHECK:
                    deleteFavoriteWallpaperInThread((Bundle) msg.obj);
                    break;
                default:
                    LogUtils2.error(TAG, "Unhandled message");
                    break;
            }
        }
    }

    /**
     * Construction order matters: both handlers must exist before the compressor and ad manager,
     * whose callbacks post to workerHandler. The data managers and setting listeners are added
     * last, so a setting change can never reach an empty manager list.
     */
    public MagazineDataManager(Context context, MagazineController callback) {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "init instance for manager");
        }
        this.context = context;
        // Prefs and the ad manager use the storage context returned here rather than the context
        // passed in.
        Context storageContext = StorageContextUtils.getStorageContext(context);
        this.serviceCallback = callback;

        localRecordManager = new MagazineDataHelper(context, this);
        // When the gallery helper asks for auto-play, it goes through postAutoPlaySetting, so the
        // setting is written on the worker.
        galleryUpdater = new AutoPlayHelper(context, given0 -> enableAutoPlay((String) given0));
        keyguardPrefs = storageContext.getSharedPreferences("keyguard_magazine_states", Context.MODE_PRIVATE);
        servicePrefs = storageContext.getSharedPreferences("service_common", Context.MODE_PRIVATE);
        initWorkerThread();
        initUiHandler();

        isMagazineTheme = KeyguardThemeManager2.isMagazineTheme(AppContextHolder.getApplication());

        compressor = new Compressor(context, compressStateListener);
        adManager = new MagazineAdManager(storageContext, adInfoChangedListener);
        // The persisted set is copied into a list; with no stored value the empty default gives an
        // empty list.
        Set<String> reserveImageUrlSet = keyguardPrefs.getStringSet("reserve_imgs", new HashSet<>());
        if (reserveImageUrlSet != null) {
            reserveImgs = new ArrayList<>(reserveImageUrlSet);
        }

        // Movie download results become bundles with a "success" flag; notifyMovieResult posts
        // them to the main thread as operation 5100.
        movieController.setDownloadListener(new MovieController.IMovieDownloadListener() {
            @Override
            public void onFailed(String movieId) {
                Bundle bundle = new Bundle();
                bundle.putString("movie_id", movieId);
                bundle.putBoolean("success", false);
                notifyMovieResult(bundle);
            }

            @Override
            public void onSuccess(MovieInfo movieInfo) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("movie_info", movieInfo);
                bundle.putBoolean("success", true);
                notifyMovieResult(bundle);
            }
        });

        reportManager = new SceneDataReporter(context);
        activeNotificationManager = new ActiveNotificationManager(context);

        favoriteOperation = new FavoriteOperationInService();

        // Reports, as operation 6703, whether the favorite count has reached its maximum.
        CollectMaxCountConfig.Companion.getInstance(context).setCallback(new CollectMaxCountConfig.Callback() {
            @Override
            public void onStateChange(boolean b) {
                Bundle bundle = new Bundle();
                bundle.putInt("operation", 6703);
                bundle.putBoolean("reached_max_collect_count", b);
                if (serviceCallback != null) {
                    serviceCallback.sendOperation(bundle);
                }
            }
        });

        outOfTimeController = new OutOfTimeAppController();
        outOfTimeController.attach(context);
        // Out-of-time state changes go to the controller as operation 7100; any exception from the
        // send, including a missing controller, is only logged.
        outOfTimeController.setCallback(new OutOfTimeAppController.Callback() {

            @Override
            public void mOutOfTimeStateChange(boolean state) {
                Bundle bundle = new Bundle();
                bundle.putInt("operation", 7100);
                bundle.putBoolean("outOfTimeState", state);
                LogUtils2.info(TAG, "mOutOfTimeStateChange:  == " + state);
                try {
                    serviceCallback.sendOperation(bundle);
                } catch (Exception e) {
                    LogUtils2.info(TAG, "mOutOfTimeStateChange error: " + e);
                }
            }
        });

        lockScreenManager = new VideoDataManager(context);
        MagazineAdTimerManager.getInstance().init(storageContext);
        // The expose-max check falls back to false when there is no ad manager; each timer tick
        // clears both the preview ad cache and the ad manager's own cache.
        MagazineAdTimerManager.getInstance().setCallback(new MagazineAdTimerManager.OnAdTimerCallback() {
            @Override
            public boolean isReachAdExposeMax() {
                if (adManager != null) {
                    return adManager.isReachAdExposeMax();
                }

                return false;
            }

            @Override
            public void onAdTimer() {
                PreviewAdCacheManager.INSTANCE.clearAllCache();
                if (adManager != null) {
                    adManager.clearAdCache();
                }
            }
        });

        addDataManagers();
        registerSettingsListeners();
        // The max-times preference is read on the worker so the caller thread does not wait for
        // it.
        loadUnlockRequestTimesAsync(storageContext);
    }

    /**
     * The order here is the order in which updateListInfo calls update on each manager and
     * releaseManager calls release.
     */
    private void addDataManagers() {
        dataManagers.add(SetWallpaperDataManager.INSTANCE);
        dataManagers.add(DefaultDataManager.instance);
        dataManagers.add(LocalWallpaperStrategy.INSTANCE);
        dataManagers.add(CollectionTypeHolder.INSTANCE);
        dataManagers.add(ShowTypeDataManager.instance);
        dataManagers.add(LockOnlineDataManager.instance);
        dataManagers.add(GuideWallpaperDataManager.instance);
        dataManagers.add(LockFestivalDataManager.instance);
        dataManagers.add(GeneralDataManager.instance);
        dataManagers.add(LockWallpaperDataManager.INSTANCE);
        dataManagers.add(PreviewWallpaperDataManager.INSTANCE);
        dataManagers.add(StaticStrategy.INSTANCE);
        dataManagers.add(VideoStrategy.INSTANCE);
        dataManagers.add(DailyRecommendDataManager.instance);
    }

    /**
     * Safe to call again, since it does nothing once the thread exists; the thread has to be
     * started before getLooper can return a looper for the handler.
     */
    private void initWorkerThread() {
        if (workerThread == null) {
            workerThread = new HandlerThread("DataManagerWorker");
            workerThread.start();
            workerHandler = new DataManagerHandler(workerThread.getLooper());
        }
    }

    /**
     * Toasts and listener callbacks that must run on the UI thread are sent here; on release all
     * of its pending messages are dropped.
     */
    private void initUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_IMPORT_RESULT:
                            ToastUtil2.showToastResShort(context, R.string.msg_add_success);
                            for (DataChangedListener listener : dataChangedListeners) {
                                listener.onLocalPaperImported();
                            }
                            break;
                        case MSG_IMPORT_MAX_RESULT:
                            // The limit message shows the maxLocalImgCount set by the latest
                            // startImport.
                            ToastUtil2.showLongToast(context, String.format(context.getResources()
                                    .getString(R.string.msg_local_img_limit), Integer.valueOf(maxLocalImgCount)));
                            break;
                        case MSG_IMPORT_LARGE_FILE:
                            ToastUtil2.showLongToast(context, context.getResources()
                                    .getString(R.string.msg_local_img_large_file));
                            break;
                        case MSG_IMPORT_PART_LARGE:
                            ToastUtil2.showLongToast(context, context.getResources()
                                    .getString(R.string.msg_local_img_some_large_file));
                            break;
                        case MSG_SPACE_NOT_ENOUGH:
                            ToastUtil2.showLongToastRes(context, R.string.msg_space_not_enough);
                            break;
                        case MSG_DELETED:
                            int keyId = msg.arg1;
                            for (DataChangedListener listener : dataChangedListeners) {
                                listener.onDeleted(keyId);
                            }
                            break;
                        case MSG_REFRESH_COLLECT_STATUS:
                            BaseBundle data = msg.getData();
                            if (data != null) {
                                String imageID = data.getString("img_id");
                                for (DataChangedListener listener : dataChangedListeners) {
                                    listener.onCollectStatusChanged(imageID);
                                }
                            }
                            break;
                        default:
                            LogUtils2.error(TAG, "Unhandled message");
                            break;
                    }
                }
            };
        }
    }

    /**
     * Both listeners are removed again in releaseManager.
     */
    private void registerSettingsListeners() {
        SettingGlobalHolder.getSystemSettingsManager().addListener(wallpaperUpdateTypeListener);
        SettingGlobalHolder.settingGlobalObserver.addListener(globalAutoPlayListener);
    }

    /**
     * Does nothing when the worker handler is missing, which leaves the default of 5.
     */
    private void loadUnlockRequestTimesAsync(Context context) {
        Handler handler = workerHandler;
        if (handler != null) {
            handler.post(() -> loadUnlockRequestTimes(context));
        }
    }

    /**
     * A stored value of zero or less is ignored, which keeps the default of 5 or any value already
     * set by the config callback.
     */
    private void loadUnlockRequestTimes(Context context) {
        if (this.context != null) {
            int maxTimes = PreferenceHelper.getInstance(context).getInt("un_lock_request_max_times", 5);
            if (maxTimes > 0) {
                unlockRequestMaxTimes = maxTimes;
            }
        }
    }

    /**
     * True as soon as one online wallpaper has showType 0 or 1; a null or empty list gives false.
     * The first refresh uses this to decide whether to request an initial gallery update.
     */
    private boolean hasOnlineWallpaper(List<WallpaperInfo> mWallpaperInfos) {
        if (mWallpaperInfos != null && !mWallpaperInfos.isEmpty()) {
            for (WallpaperInfo wallpaperInfo : mWallpaperInfos) {
                if (wallpaperInfo.isOnlineWallpaper()
                        && (wallpaperInfo.showType == 0 || wallpaperInfo.showType == 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the favorite record, then resets the matching wallpaper's like priority to 0 in
     * memory and in the database. When the original wallpaper should also go and it was found, it
     * is deleted with a full notify; otherwise only the managers are refreshed.
     */
    private void deleteFavoriteWallpaperInThread(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String id = bundle.getString("favorite_wallpaper_id");
        boolean needDeleteOriginal = bundle.getBoolean("need_delete_original_wallpaper");
        LogUtils2.debug(TAG, "deleteFavoriteWallpaperInThread, imageId = " + id + ", needDeleteOriginal = " + needDeleteOriginal);
        favoriteOperation.deleteFavoriteWallpaper(id);
        WallpaperInfo deletedInfo = getWallpaperBitmapInfoByImageId(id, false);
        if (needDeleteOriginal && deletedInfo != null) {
            deleteWallpaperAndNotify(deletedInfo.keyId, new Bundle());
        } else {
            refreshWallpaperList();
        }
    }

    /**
     * Timestamp that onWallpaperScroll compares against to allow at most one automatic update per
     * 24 hours.
     */
    private void saveUpdateDate() {
        long currentTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = servicePrefs.edit();
        editor.putLong("date", currentTime);
        editor.apply();
    }

    private void setSmartUpdateSetting(boolean enabled) {
        ServiceSettings.getInstance().setUpdateEnabled(enabled);
    }

    /**
     * Worker-side import. Stale local records are cleared first so the count is accurate, and lock
     * and preview are reset to empty so the next refresh chooses fresh current wallpapers.
     */
    private void importLocalImgsByThread() {
        clearGarbageLocalRecordInThread();
        WallpaperInfo emptyInfo = UsingWallpaperManager.emptyWallpaper;
        setLockWallpaper(emptyInfo);
        setPreviewWallpaper(emptyInfo);
        // The count comes from LocalWallpaperStrategy's size. Once it reaches the limit, the
        // import fails right away with the limit toast and a FALSE result.
        int localCount = getDefaultSize();
        int maxCount = maxLocalImgCount;
        if (localCount >= maxCount) {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(MSG_IMPORT_MAX_RESULT);
            }
            failPendingImport();
            return;
        }
        reachedLimit = false;
        // The collector returns the chosen paths followed by four flag strings. For example, [a,
        // b, "0", "2", "1", "0"] gives compressSize 2, largeFileCount 1, hasLargeFile true and
        // reachedLimit false, leaving [a, b] after the four removals.
        ArrayList<String> imgPaths = UriUtils2.collectImagePaths(context, localImportPath, localCount, maxCount);
        hasLargeFile = false;
        int compressSize;
        int largeFileCount;
        // With fewer than four entries there is no flag block, so nothing is removed and both
        // sizes are 0.
        if (imgPaths.size() >= 4) {
            // the last four entries are flags: space not enough, compress size, large files, limit reached
            if (NumberUtil.parseInt(imgPaths.get(imgPaths.size() - 4)) > 0) {
                // A non-zero space flag stops the import before any path is added or compressed.
                uiHandler.sendEmptyMessage(MSG_SPACE_NOT_ENOUGH);
                failPendingImport();
                return;
            }
            compressSize = NumberUtil.parseInt(imgPaths.get(imgPaths.size() - 3));
            largeFileCount = NumberUtil.parseInt(imgPaths.get(imgPaths.size() - 2));
            int limitFlag = NumberUtil.parseInt(imgPaths.get(imgPaths.size() - 1));
            hasLargeFile = largeFileCount > 0;
            reachedLimit = limitFlag > 0;
            imgPaths.remove(imgPaths.size() - 1);
            imgPaths.remove(imgPaths.size() - 1);
            imgPaths.remove(imgPaths.size() - 1);
            imgPaths.remove(imgPaths.size() - 1);
        } else {
            compressSize = 0;
            largeFileCount = 0;
        }
        LogUtils2.debug(TAG, "need compressSize: " + compressSize);
        // When compression is needed, the work finishes asynchronously: the compressor's result
        // goes through sendSavePaths and MSG_HANDLE_IMPORT_RESULT to handleImportResult, which
        // shows the toasts and refreshes with reason 5.
        if (compressSize > 0) {
            sendUpdateCountBroadcast(true);
            compressor.startCompress(imgPaths, compressSize, largeFileCount);
        } else {
            // Toast priority is limit, then large file, then success. When importType is 1 or no
            // path survived, a large file gives the full "large file" toast; otherwise it gives
            // the partial one.
            WallpaperImporter.getInstance().addPaths(imgPaths);
            if (uiHandler != null) {
                if (reachedLimit) {
                    uiHandler.sendEmptyMessage(MSG_IMPORT_MAX_RESULT);
                    reachedLimit = false;
                } else if (hasLargeFile) {
                    if (importType == 1) {
                        uiHandler.sendEmptyMessage(MSG_IMPORT_LARGE_FILE);
                    } else if (imgPaths.isEmpty()) {
                        uiHandler.sendEmptyMessage(MSG_IMPORT_LARGE_FILE);
                    } else {
                        uiHandler.sendEmptyMessage(MSG_IMPORT_PART_LARGE);
                    }
                    hasLargeFile = false;
                } else {
                    uiHandler.sendEmptyMessage(MSG_IMPORT_RESULT);
                }
            }
            releaseImportResources();
            // Reason 4 resets ad state and, during the refresh, completes importResult with TRUE.
            updateWallpaperInfoInternal(4);
        }
        LogUtils2.debug(TAG, "importLocalImgsByThread, end");
    }

    /**
     * Collects the key ids of entries in the group or whose image id is listed; a group match
     * skips the image-id check for that entry. Each one is deleted without its own notify, then
     * the list is refreshed and reported once.
     */
    private void deleteWallpapersByGroup(Bundle bundle) {
        String groupId = bundle.getString("groupId", null);
        List<String> imgIds = bundle.getStringArrayList("deleteImageIds");
        ArrayList<Integer> delKeyIds = new ArrayList<>();
        for (WallpaperInfo baseWallpaperInfo : wallpaperInfos) {
            if (!TextUtils.isEmpty(groupId) && groupId.equals(baseWallpaperInfo.groupId)) {
                delKeyIds.add(baseWallpaperInfo.keyId);
                continue;
            }
            if (!ListUtils.isEmpty(imgIds)) {
                for (String imgId : imgIds) {
                    if (baseWallpaperInfo.getImageId().equals(imgId)) {
                        delKeyIds.add(baseWallpaperInfo.keyId);
                        break;
                    }
                }
            }
        }
        for (int j = 0; j < delKeyIds.size(); j++) {
            deleteWallpaperById(delKeyIds.get(j), new Bundle(), false);
        }

        refreshWallpaperList();
        notifyKeyIdsDeleted(delKeyIds);
        notifyDeleteDone();
    }

    private void setEnabledSetting(boolean enabled) {
        ServiceSettings.getInstance().setRecommendationState(enabled);
    }

    /**
     * Wraps a single key id in a list so that single and batch deletes share one path.
     */
    private void deleteByKeyId(int keyIdDel, Bundle extra) {
        deleteWallpaperByKeyIds(Arrays.asList(new Integer[]{keyIdDel}), extra);
    }

    /**
     * Overseas builds read image types from the database instead of DataProvider's type list.
     * Image and video updates are enabled when at least one type of that kind is chosen, so an
     * empty list turns the setting off.
     */
    private void updateSettingStateInThread() {
        LogUtils2.debug(TAG, "updateSettingStateInThread");
        List<TypeInfo> typeInfos = !SystemPropertyUtil2.isOverseas() ? DataProvider.getImgTypeInfos(context) : DataProvider.getTypesFromDb(context);
        List<TypeInfo> videoTypeInfos = DataProvider.getVideoTypeInfos(context);
        boolean subscribed = false;
        for (TypeInfo typeInfo : typeInfos) {
            if (typeInfo.mIsChoice) {
                subscribed = true;
                break;
            }
        }
        boolean hasSubscribedVideoType = false;
        for (TypeInfo typeInfo : videoTypeInfos) {
            if (typeInfo.mIsChoice) {
                hasSubscribedVideoType = true;
                break;
            }
        }
        ServiceSettings.getInstance().setUpdateEnabled(subscribed);
        ServiceSettings.getInstance().setVideoUpdateEnabled(hasSubscribedVideoType);
        LogUtils2.debug(TAG, "subscribe changed now subscibe = " + subscribed + ", hasSubscribedVideoType " + hasSubscribedVideoType);
    }

    /**
     * Returns without deleting anything when the list is empty or the bundle is null. The scan
     * runs from the end of the list. When the bundle carries "ad_id", it sends a dislike for the
     * last entry's position and leaves the list untouched. Key ids of -2 or lower never match an
     * in-memory entry.
     */
    private void deleteWallpaperById(int keyIdDel, Bundle bundle, boolean notify) {
        if (wallpaperInfos.isEmpty() || bundle == null) {
            return;
        }
        WallpaperInfo deletedInfo = null;
        String adId = bundle.getString("ad_id", null);
        LogUtils2.debug(TAG, "delete img key id is " + keyIdDel + ", adid = " + adId);
        int index = wallpaperInfos.size() - 1;
        while (index >= 0) {
            WallpaperInfo info = wallpaperInfos.get(index);
            if (adId != null) {
                LogUtils2.debug(TAG, "delete wallpaper from cache " + info.keyId + ", ad " + info.adId);
                adManager.sendAdDislikeMessage(adId, info.position, bundle);
                break;
            }
            if (keyIdDel <= -2 || keyIdDel != info.keyId) {
                index--;
                continue;
            }
            wallpaperInfos.remove(index);
            wallpaperCache.removeGroup(String.valueOf(keyIdDel));
            LogUtils2.debug(TAG, "delete wallpaper from cache " + info.keyId + ", ad " + info.adId);
            deletedInfo = info;
            break;
        }
        // The database row is deleted by key id whether or not an in-memory entry matched.
        localRecordManager.getDbOperator().deleteImageByKeyId(keyIdDel);
        if (deletedInfo != null) {
            // The favorite record is removed only for an entry that was found and removed from
            // memory.
            favoriteOperation.deleteFavoriteWallpaper(deletedInfo.imageId);
        }
        // Single deletes pass true to refresh and report at once; batch callers pass false and
        // report once after their loop.
        if (notify) {
            ArrayList<Integer> delKeyIds = new ArrayList<>(1);
            delKeyIds.add(keyIdDel);
            refreshWallpaperList();
            notifyKeyIdsDeleted(delKeyIds);
            notifyDeleteDone();
        }
        // Sent in both modes, so listeners get onDeleted on the main thread once for each deleted
        // key.
        if (uiHandler != null) {
            Message message = uiHandler.obtainMessage(MSG_DELETED);
            message.arg1 = keyIdDel;
            message.sendToTarget();
        }
        // Deleting the pinned wallpaper clears the pin, and in the magazine theme it turns
        // auto-play back on.
        if (deletedInfo != null && deletedInfo.pinned == 1) {
            setPinnedState(false);
            enableAutoPlayOnPinnedWallpaperDeleted();
        }
    }

    /**
     * Merges the given key ids with the key ids of entries whose image ids are listed in the
     * bundle; the bundle must not be null. A key that comes from both sources appears twice in
     * allKeyIds and is processed twice.
     */
    private void deleteWallpaperByKeyIds(List<Integer> keyIds, Bundle bundle) {
        if (ListUtils.isEmpty(keyIds)) {
            return;
        }
        List<String> deleteImageIds = bundle.getStringArrayList("deleteImageIds");
        ArrayList<Integer> allKeyIds = new ArrayList<>();
        allKeyIds.addAll(keyIds);
        for (WallpaperInfo info : wallpaperInfos) {
            if (!ListUtils.isEmpty(deleteImageIds)) {
                for (String imageId : deleteImageIds) {
                    if (info.getImageId().equals(imageId)) {
                        allKeyIds.add(info.keyId);
                        break;
                    }
                }
            }
        }
        // When the delete comes from activity 2, only the explicit key ids are deleted, but every
        // merged id is still reported. The delete progress broadcast is shown and the notify
        // reason becomes 22 instead of 23.
        boolean fromActivity = bundle.getInt("activity_from", -1) == 2;
        long startTime = System.currentTimeMillis();
        if (fromActivity) {
            sendDeleteCountBroadcast(true);
            for (Integer keyId : keyIds) {
                deleteWallpaperById(keyId, bundle, false);
            }
        } else {
            for (int i = 0; i < allKeyIds.size(); i++) {
                deleteWallpaperById(allKeyIds.get(i), bundle, false);
            }
        }
        refreshWallpaperList();
        notifyKeyIdsDeleted(allKeyIds);
        notifyDataChangedWithDeleteFlag(fromActivity);
        if (fromActivity) {
            // keep the delete count visible for at least one second
            long cost = Math.abs(System.currentTimeMillis() - startTime);
            // For example, a delete that took 300 ms hides the indicator after another 700 ms,
            // while one that took 1500 ms hides it at once.
            long delay = cost < 1000L ? 1000L - cost : 0L;
            uiHandler.postDelayed(() -> sendDeleteCountBroadcast(false), delay);
        }
    }

    private void cancelMovieDownloadById(String localPath) {
        cancelMovieDownload(localPath);
    }

    /**
     * Decides whether a push wallpaper joins the list, based on showType and its two placement
     * positions (-1 means not placed). For type 2 it also narrows showType: lock -1 and list 5
     * becomes type 0; lock 3 and list -1 becomes type 1 unless it is the current lock wallpaper.
     * When both are placed, the entry is shown only if it is the current lock wallpaper, and its
     * type becomes 0.
     */
    private boolean shouldShowInList(WallpaperInfo info) {
        int showType = info.showType;
        switch (showType) {
            case 0:
                boolean notInLockList = info.positionInLockScreenList == -1;
                if (isCurrentLockWallpaper(info)) {
                    return true;
                }
                return notInLockList;
            case 1:
                return info.positionInList == -1;
            case 2:
                int positionInLockScreenList = info.positionInLockScreenList;
                if (positionInLockScreenList == -1 || info.positionInList == -1) {
                    if (positionInLockScreenList == -1 && info.positionInList == -1) {
                        return true;
                    }
                    if (positionInLockScreenList == -1) {
                        info.showType = 0;
                        return true;
                    }
                    if (!isCurrentLockWallpaper(info)) {
                        info.showType = 1;
                    }
                    return true;
                }
                if (isCurrentLockWallpaper(info)) {
                    if (info.positionInList != -1) {
                        info.showType = 0;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Uses the filtered lock list, or the full list if the filtered one is empty, and does nothing
     * if both are empty. It asks the controller for more lock wallpapers only when the candidate
     * about four units from the end is the current lock wallpaper, the network is usable, and the
     * request limit is not reached.
     */
    private void requestNewLockWallpaper() {
        LockOnlineDataManager lockOnlineManager = LockOnlineDataManager.instance;
        List<WallpaperInfo> unExposedLockScreenList = lockOnlineManager.getFilteredWallpapers();
        if (unExposedLockScreenList.isEmpty()) {
            LogUtils2.debug(TAG, "requestNewLockWallpaper: empty unExposed lock wallpaper list, check lock wallpaper list again");
            unExposedLockScreenList = lockOnlineManager.getItems();
            if (unExposedLockScreenList.isEmpty()) {
                LogUtils2.debug(TAG, "requestNewLockWallpaper: empty lock wallpaper list");
                return;
            }
        }
        // The candidate comes from pickLockWallpaperCandidate; it is null when the list holds
        // fewer than four ungrouped entries or groups.
        WallpaperInfo availableCandidateWallpaper = pickLockWallpaperCandidate(unExposedLockScreenList);
        if (availableCandidateWallpaper != null && wallpaperStateManager.isLockInfo(availableCandidateWallpaper)) {
            if (!ServiceSettings.isNetworkUsable(context, true)) {
                LogUtils2.debug(TAG, "requestNewLockWallpaper: connect not enable");
                return;
            }
            // On later calls the configured max is applied again whenever getTimes() differs from
            // it, so a max changed by config takes effect without recreating the limiter.
            if (lockRequest == null) {
                lockRequest = new TimesLimiter(context, "request_lock_wallpaper", unlockRequestMaxTimes);
            } else {
                int requestTimes = lockRequest.getTimes();
                int limitTime = unlockRequestMaxTimes;
                if (requestTimes != limitTime) {
                    lockRequest.setMaxTimes(limitTime);
                }
            }

            if (lockRequest.isLimitReached()) {
                LogUtils2.debug(TAG, "requestNewLockWallpaper: reach max request times");
                return;
            }
            LogUtils2.debug(TAG, "requestNewLockWallpaper while only 3 lock wallpaper not exposed: " + availableCandidateWallpaper.keyId);
            // Each request that goes out is counted with recordUse, so after unlockRequestMaxTimes
            // requests isLimitReached blocks further ones.
            serviceCallback.updateGallery("4", 5);
            lockRequest.recordUse();
            return;
        }
        LogUtils2.debug(TAG, "requestNewLockWallpaper: not currentInfo");
    }

    /**
     * The core refresh, run on the worker. It recounts downloads, rebuilds the list from records
     * and push data, and then stops unless the list changed or the reason or state forces an
     * update. Otherwise it replaces the list, fans it out, completes imports, notifies listeners,
     * and on the early passes triggers the initial gallery update.
     */
    private void updateWallpaperInfoInternal(int reason) {
        undownloadCount = DataProvider.getTotalFileCount(context);
        LogUtils2.info(TAG, "undownload wallpaper count: " + undownloadCount + ", reason=" + reason);
        // The importer loads its saved paths only once, on the first refresh that finds it
        // unloaded.
        if (!WallpaperImporter.getInstance().isLoaded()) {
            WallpaperImporter.getInstance().load();
        }
        List<WallpaperInfo> topList = localRecordManager.updateWallpaperInfo();
        // Reasons 2, 27, 28 and 4 reset the ad state before the list is rebuilt.
        if (reason == 2 || reason == 27 || reason == 28 || reason == 4) {
            adManager.resetAdState(1);
        }

        // Records are regrouped through the cache, and the cache is reset once the flattened items
        // have been taken.
        wallpaperCache.clear();
        wallpaperCache.addInfos(topList);
        List<WallpaperInfo> items = wallpaperCache.getAllItems();
        wallpaperCache.reset();
        // Push wallpapers that pass shouldShowInList are added after the records; the sort in
        // updateListInfo decides the final order.
        addPushWallpapers(items);
        // Before the comparison, the old non-ad entries (key id not -1) are collected. Each ad
        // entry's local file is also checked, and the loop stops at the first missing one. For
        // example, ad A with its file present followed by ad B whose file is gone gives
        // originalDrop true.
        List<WallpaperInfo> collections = new CopyOnWriteArrayList<>();
        Iterator<WallpaperInfo> wallpaperInfoIterator = wallpaperInfos.iterator();
        boolean originalDrop = false;
        while (wallpaperInfoIterator.hasNext()) {
            WallpaperInfo next = wallpaperInfoIterator.next();
            String adId = next.adId;
            if (adId == null && next.keyId != -1) {
                collections.add(next);
                continue;
            }
            if (adId == null) {
                continue;
            }
            if (next.urlLocal != null) {
                originalDrop = !new File(next.urlLocal).exists();
            }
            if (originalDrop) {
                break;
            }
        }

        // Only the old non-ad entries are compared, so a change limited to ads or key -1 entries
        // is not seen here.
        boolean isDataListChanged = isWallpaperListChanged(collections, items);
        // Once initialized, the refresh ends here unless an ad file went missing, the reason is
        // immediate, the list changed, a drop failed, or the preview screen asked for data.
        if (initialized && !originalDrop && !isImmediateUpdateReason(reason) && !isDataListChanged && !dropFailed && !fromPreview) {
            LogUtils2.info(TAG, "Not notify callbacks!Because data not changed...");
            return;
        }

        dropFailed = false;

        // The state manager is rebuilt from the new list before updateListInfo, because the data
        // managers and the preview bitmap load read the current lock and preview from it.
        wallpaperInfos.clear();
        wallpaperInfos.addAll(items);
        wallpaperStateManager.initFromWallpapers(wallpaperInfos);
        // Old preview data is kept only when the preview screen asked for data and the list itself
        // did not change.
        updateListInfo(fromPreview && !isDataListChanged);
        // Reasons 4 and 5 come from the two import paths, so they complete the pending import
        // callback with TRUE exactly once.
        if (reason == 4 || reason == 5) {
            MSResult result = importResult;
            if (result != null) {
                result.onResult(Boolean.TRUE);
            }
            importResult = null;
        }

        // Before the user unlocks, firstLoad stays true and initialized stays false, so every
        // refresh until then takes the first-load path again.
        boolean systemReady = CommonUtil2.isUserUnlocked(context);
        if (firstLoad) {
            firstLoad = !systemReady;
            adjustAutoPlayOnRelaunch();
            notifyDataChangedWithReason(true, reason);
        } else {
            notifyDataChangedWithReason(false, reason);
        }

        DataReporter.getInstance().setWallpaperInfos(wallpaperInfos);

        // On each uninitialized pass, a magazine-enabled setup with no online wallpaper triggers
        // the gallery update "8", and the database version migration runs.
        if (!initialized) {
            if (!hasOnlineWallpaper(wallpaperInfos) && ServiceSettings.getInstance().isMagazineEnabled()) {
                LogUtils2.info(TAG, "updateWallpaperInfoInThread updateGallery init");
                serviceCallback.updateGallery("8", 0);
            }
            galleryUpdater.migrateDbVersion();
        }
        initialized = systemReady;
        fromPreview = false;
        // The refresh reason also sets the lock data manager's mode, and reason 2 records the time
        // of the list update in system settings.
        LockWallpaperDataManager.INSTANCE.setLockMode(reason);
        if (reason == 2) {
            SettingGlobalHolder.getSystemSettingsManager().putLong(context, "updateWallpaperList", System.currentTimeMillis());
        }
        LogUtils2.debug(TAG, "updateWallpaperInfoInternal, end. AD missing= " + originalDrop + ", drop failed=" + dropFailed + ", init=" + initialized);
    }

    /**
     * Key function for grouping push wallpapers in addPushWallpapers.
     */
    private static String getGroupId(WallpaperInfo info) {
        return info.groupId;
    }

    private void refreshAds() {
        adManager.clearAdCache();
    }

    private void setLockWallpaper(WallpaperInfo info) {
        LogUtils2.info(TAG, "setLockUsingKeyId: " + info);
        wallpaperStateManager.setLockInfo(info);
    }

    /**
     * Only in the magazine theme: posts auto-play on and tells the controller through operation
     * 1100 with value true.
     */
    private void enableAutoPlayOnPinnedWallpaperDeleted() {
        boolean magazineTheme = KeyguardThemeManager2.isMagazineTheme(AppContextHolder.getApplication());
        LogUtils2.debug(TAG, "enableAutoPlayOnPinnedWallpaperDeleted, , isMagazineTheme " + magazineTheme);
        if (magazineTheme) {
            postAutoPlaySetting(true, "pinned_wallpaper_deleted");
            Bundle bundle = new Bundle();
            bundle.putInt("operation", 1100);
            bundle.putBoolean("value", true);
            serviceCallback.sendOperation(bundle);
        }
    }

    /**
     * Reason 1 is immediate, so listeners are notified even if the removal does not change the
     * compared list.
     */
    private void deleteLocalImage(String localUrl) {
        DataProvider.deleteLocalImage(context, localUrl);
        updateWallpaperInfoInternal(1);
    }

    private void setPreviewWallpaper(WallpaperInfo info) {
        LogUtils2.info(TAG, "setPreviewUsingImageId: " + info);
        wallpaperStateManager.setPreviewInfo(info);
    }

    /**
     * Returns Unit (null) to satisfy the Kotlin callback type used by AutoPlayHelper.
     */
    private Unit enableAutoPlay(String caller) {
        postAutoPlaySetting(true, caller);
        return null;
    }

    /**
     * Progress broadcast limited to holders of the internal permission; isDeleteScene false
     * separates the import count from the delete count sent by sendDeleteCountBroadcast.
     */
    private void sendUpdateCountBroadcast(boolean b) {
        Intent intent = new Intent("com.vivo.magazine.action.UPDATE_COUNT");
        intent.putExtra("isShow", b);
        intent.putExtra("isDeleteScene", false);
        context.sendBroadcast(intent, "com.vivo.magazine.permission.INTER_BROADCAST");
    }

    private void handleEmptyEvent(int cmd) {
    }

    /**
     * Does nothing when there is no favorite operation.
     */
    private void removeFavoriteImageIds(List<String> wallpapersIds) {
        if (favoriteOperation != null) {
            for (String id : wallpapersIds) {
                favoriteOperation.deleteFavoriteWallpaper(id);
            }
        }
    }

    private void sendDeleteCountBroadcast(boolean b) {
        Intent intent = new Intent("com.vivo.magazine.action.UPDATE_COUNT");
        intent.putExtra("isShow", b);
        intent.putExtra("isDeleteScene", true);
        context.sendBroadcast(intent, "com.vivo.magazine.permission.INTER_BROADCAST");
    }

    /**
     * Orders entries by ascending key id. Ties are broken by image id only for keys -3 and -2;
     * other ties return 0, and because List.sort is stable those entries keep their relative
     * order. For example, keys 5, -3 "b", -3 "a" sort to -3 "a", -3 "b", 5.
     */
    private static int compareWallpaperInfo(WallpaperInfo o1, WallpaperInfo o2) {
        final int diff = o1.keyId - o2.keyId;
        if (diff != 0) {
            return diff;
        }

        if (o1.keyId != -3 && o1.keyId != -2) {
            return diff;
        }

        return o1.imageId.compareTo(o2.imageId);
    }

    /**
     * List.sort on a CopyOnWriteArrayList replaces the backing array in one step, so readers see
     * either the old order or the new one.
     */
    private void sortWallpaperInfos(List<WallpaperInfo> newAllList) {
        newAllList.sort((o1, o2) -> compareWallpaperInfo(o1, o2));
    }

    /**
     * Rotates groups so that the pinned group comes first and the group holding the given key ends
     * up last, with the others in wrap-around order. Key ids below -1 and an empty list are
     * ignored, and nothing changes unless both groups exist and are different.
     */
    private void moveWallpaperNearPinned(Bundle bundle) {
        int id = bundle.getInt("keyId");
        if (id < -1) {
            return;
        }

        int size = wallpaperInfos.size();
        if (size <= 0) {
            return;
        }
        // groupWallpapers also points each item's adInfo at its group as a side effect.
        List<MultiWallpaperGroup> group = groupWallpapers();
        int pinnedGroupIndex = -1;
        int pauseGroupIndex = -1;

        for (int i = 0; i < group.size(); i++) {
            List<WallpaperInfo> items = group.get(i).getItems();
            for (WallpaperInfo item : items) {
                if (item.pinned == 1) {
                    pinnedGroupIndex = i;
                }
                if (id == item.keyId) {
                    pauseGroupIndex = i;
                }
            }
        }

        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "pinPos = " + pinnedGroupIndex + ", exitPreviewpos =" + pauseGroupIndex);
        }
        // Example with groups G0–G4, pinned 1 and paused 3: the order becomes G1, G4, G0, G2, G3.
        // With pinned 3 and paused 1 it becomes G3, G2, G4, G0, G1.
        if (pinnedGroupIndex != -1 && pauseGroupIndex != -1 && pinnedGroupIndex != pauseGroupIndex) {
            List<WallpaperInfo> newGroups = new CopyOnWriteArrayList<>();

            int custom = -1;
            newGroups.addAll(group.get(pinnedGroupIndex).getItems());
            if (pinnedGroupIndex < pauseGroupIndex) {
                for (int i = pauseGroupIndex + 1; i < group.size(); i++) {
                    MultiWallpaperGroup mwp = group.get(i);
                    if (mwp.isCustom()) {
                        custom = newGroups.size();
                    }
                    newGroups.addAll(mwp.getItems());
                }

                for (int i = 0; i < pinnedGroupIndex; i++) {
                    MultiWallpaperGroup mwp = group.get(i);
                    if (mwp.isCustom()) {
                        custom = newGroups.size();
                    }
                    newGroups.addAll(mwp.getItems());
                }

                for (int i = pinnedGroupIndex + 1; i <= pauseGroupIndex; i++) {
                    MultiWallpaperGroup mwp = group.get(i);
                    if (mwp.isCustom()) {
                        custom = newGroups.size();
                    }
                    newGroups.addAll(mwp.getItems());
                }
            } else {
                for (int i = pauseGroupIndex + 1; i < pinnedGroupIndex; i++) {
                    MultiWallpaperGroup mwp = group.get(i);
                    if (mwp.isCustom()) {
                        custom = newGroups.size();
                    }
                    newGroups.addAll(mwp.getItems());
                }

                for (int i = pinnedGroupIndex + 1; i < group.size(); i++) {
                    MultiWallpaperGroup mwp = group.get(i);
                    if (mwp.isCustom()) {
                        custom = newGroups.size();
                    }
                    newGroups.addAll(mwp.getItems());
                }

                for (int i = 0; i <= pauseGroupIndex; i++) {
                    MultiWallpaperGroup mwp = group.get(i);
                    if (mwp.isCustom()) {
                        custom = newGroups.size();
                    }
                    newGroups.addAll(mwp.getItems());
                }
            }

            // custom holds the index of the first item of the last custom group appended; that
            // single item is moved to the front, ahead of the pinned group. The pinned group
            // itself is never checked for being custom.
            if (custom != -1) {
                WallpaperInfo info = newGroups.get(custom);
                newGroups.remove(custom);
                newGroups.add(0, info);
            }
            LogUtils2.debug(TAG, "custom ? " + custom);
            wallpaperInfos.clear();
            wallpaperInfos.addAll(newGroups);

            refreshWallpaperList();
            notifyDataChanged(false);
        }
    }

    private void updateExposedTime(int newKeyId, String newImageId, long exposedTime, boolean isUnlock) {
        updateExposureInternal(newKeyId, newImageId, exposedTime, isUnlock);
    }

    /**
     * Runs of entries with the same non-empty group id form one group, and each entry without a
     * group id is its own group. An ungrouped entry does not end the current run: [A, A, none, A]
     * gives {A, A, A} and {none}, while [A, B, A] gives {A}, {B}, {A}.
     */
    private List<MultiWallpaperGroup> groupWallpapers() {
        List<MultiWallpaperGroup> group = new ArrayList<>();

        String groupId = null;
        MultiWallpaperGroup lastGroup = null;
        for (WallpaperInfo item : wallpaperInfos) {
            if (TextUtils.isEmpty(item.groupId)) {
                MultiWallpaperGroup normal = new MultiWallpaperGroup();
                normal.attach(item);
                item.adInfo = normal;
                group.add(normal);
                continue;
            }
            if (item.groupId.equals(groupId)) {
                if (lastGroup != null) {
                    lastGroup.attach(item);
                    item.adInfo = lastGroup;
                }
                continue;
            }
            lastGroup = new MultiWallpaperGroup();
            lastGroup.attach(item);
            item.adInfo = lastGroup;
            group.add(lastGroup);
            groupId = item.groupId;
        }

        return group;
    }

    /**
     * The exposure time is stored on the entry and also recorded as a footprint by the static
     * strategy.
     */
    private void setLockExposedTime(long showTime, WallpaperInfo currentInfo) {
        currentInfo.setLockImgExposedTime(showTime);
        StaticStrategy.INSTANCE.insertFootPrint(context, currentInfo);
    }

    /**
     * Walks backward counting units, one per group, and returns the first entry from the fourth
     * unit onward that is ungrouped or has groupPos of 1 or less. For example, six ungrouped
     * entries give index 2. It returns null when there are fewer than four units.
     */
    private WallpaperInfo pickLockWallpaperCandidate(List<WallpaperInfo> lockList) {
        int groupUnexposedCount = 0;
        String lastGroupId = "";
        for (int i = lockList.size() - 1; i >= 0; i--) {
            WallpaperInfo info = lockList.get(i);

            // a whole group counts as one wallpaper
            if (TextUtils.isEmpty(info.groupId) || !TextUtils.equals(info.groupId, lastGroupId)) {
                groupUnexposedCount++;
            }
            lastGroupId = info.groupId;

            if (groupUnexposedCount >= 4) {
                // lastGroupId already holds this entry's group id at this point, so the empty
                // check tests the current entry.
                if (TextUtils.isEmpty(lastGroupId) || info.groupPos <= 1) {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * Null-safe image id comparison, so two null image ids with the same key still match.
     */
    private static boolean matchKeyIdAndImage(int newKeyId, String newImageId, WallpaperInfo info) {
        return info.keyId == newKeyId && NumberUtil.equalsNullSafe(info.imageId, newImageId);
    }

    private void sendMovieState() {
        Bundle bundle = new Bundle();
        bundle.getInt("state", 1);
        movieController.onPlayStateChanged(bundle);
    }

    /**
     * Removes the pending ids from the database and from favorites, then clears the set; the
     * result is only what the database drop returned.
     */
    private boolean dropPendingDeletes() {
        boolean isDeleted = DataProvider.dropGroupWallpapersInDB(context, pendingDeleteIds);
        for (String id : pendingDeleteIds) {
            favoriteOperation.deleteFavoriteWallpaper(id);
        }
        pendingDeleteIds.clear();
        return isDeleted;
    }

    /**
     * Only the first reported position is forwarded; an empty or null list sends nothing.
     */
    private Unit notifyPinnedPosition(List<Integer> positions) {
        if (serviceCallback != null && ListUtils.isNotEmpty(positions)) {
            serviceCallback.onPinnedPositionChanged(positions.get(0));
        }
        return null;
    }

    /**
     * When the drop succeeded and included the pinned image, that is recorded in PinnedPrefs so
     * the pin can be handled later.
     */
    private boolean dropPendingImages() {
        boolean isDroped = DataProvider.dropGroupWallpapersInDB(context, pendingDropIds);
        if (isDroped && !TextUtils.isEmpty(pinnedImageId) && pendingDropIds.contains(pinnedImageId)) {
            LogUtils2.debug(TAG, "forceDropOffWallpapers markDropPinnedImgState, mPinedImgId=" + pinnedImageId);
            PinnedPrefs.getInstance().setPinnedDropped(true);
        }
        pendingDropIds.clear();
        return isDroped;
    }

    /**
     * Changed if either list is null, the sizes differ, or any non-null new entry is not contained
     * (by equals) in the old list. Order is ignored: [x, y] against [y, x] counts as unchanged.
     */
    private boolean isWallpaperListChanged(List<WallpaperInfo> oldList, List<WallpaperInfo> newList) {
        if (oldList == null || newList == null || newList.size() != oldList.size()) {
            LogUtils2.verbose(TAG, "list length not the same");
            return true;
        }
        for (int i = 0; i < newList.size(); i++) {
            if (newList.get(i) != null && !oldList.contains(newList.get(i))) {
                LogUtils2.verbose(TAG, "new query result is not the same as cached result");
                return true;
            }
        }
        LogUtils2.verbose(TAG, newList.size() + " item(s) all the same");
        return false;
    }

    /**
     * Reasons that always notify listeners: 1 (new update type, local delete), 3 (auto-play
     * change), 11 (subscribe), 12 (follow-up refresh), 24 and 25 (setting switches) and 26 (lock
     * list exhausted).
     */
    private boolean isImmediateUpdateReason(int reason) {
        return reason == 1 || reason == 11 || reason == 12 || reason == 24
                || reason == 25 || reason == 26 || reason == 3;
    }

    /**
     * Writes the global setting, then reads back whether the magazine is enabled and reports that
     * value to the controller.
     */
    private void setAutoPlayFromBundle(Bundle bundle) {
        final boolean enable = bundle.getBoolean("key_enable");
        final String caller = bundle.getString("key_caller");
        ServiceSettings.getInstance().setMagazineLockScreenGlobal(enable, caller);
        serviceCallback.onRalsaLorChanged(ServiceSettings.getInstance().isMagazineEnabled());
    }

    /**
     * Null entries are skipped; unlike notifyDataChanged, an exception here reaches the caller and
     * stops the remaining listeners.
     */
    private void notifyAdDataChanged(Bundle bundle) {
        for (int i = 0; i < dataChangedListeners.size(); i++) {
            DataChangedListener listener = dataChangedListeners.get(i);
            if (listener != null) {
                listener.onAdDataChanged(bundle);
            }
        }
    }

    /**
     * Adds the favorite, sets the like priority of the matching wallpaper or favorite to 1
     * (sending operation 6704), and refreshes the managers.
     */
    private void addFavoriteInThread(FavoriteWallpaperParcel wallpaperParcel, boolean showToast) {
        if (wallpaperParcel == null) {
            LogUtils2.error(TAG, "addFavoriteWallpaperInThread, favoriteWallpaperParcel is null");
            return;
        }

        favoriteOperation.addFavoriteWallpaper(wallpaperParcel, showToast);
        getWallpaperBitmapInfoByImageId(wallpaperParcel.getImageId(), true);
        refreshWallpaperList();
    }

    private void notifyAdVideoLoaded(Pair<String, String> value) {
        for (int i = 0; i < dataChangedListeners.size(); i++) {
            DataChangedListener listener = dataChangedListeners.get(i);
            if (listener != null) {
                listener.onAdVideoLoaded(value.first, value.second);
            }
        }
    }

    /**
     * Each listener call is guarded, so a failing listener is logged and the rest are still
     * notified.
     */
    private void notifyDataChanged(boolean refreshGroups) {
        for (int i = 0; i < dataChangedListeners.size(); i++) {
            try {
                DataChangedListener listener = dataChangedListeners.get(i);
                if (listener != null) {
                    listener.onDataChanged(refreshGroups);
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "notifyDataChanged error  secret" + e);
            }
        }
    }

    /**
     * Push operations are grouped by group id, filtered with shouldShowInList, given their
     * favorite priority and appended. Collectors.groupingBy returns a HashMap, so the order across
     * groups is unspecified until updateListInfo sorts.
     */
    private void addPushWallpapers(List<WallpaperInfo> list) {
        List<WallpaperInfo> pushWallpapers = PushDataManager.getInstance().getOperationList();
        Map<String, List<WallpaperInfo>> groups = pushWallpapers.stream()
                .collect(Collectors.groupingBy(info -> getGroupId(info)));
        // members of a group take the positions of the first member
        for (List<WallpaperInfo> groupItems : groups.values()) {
            // For example, a group [x (list 4, lock 7), y (list 9, lock -1)] gives y list 4 and
            // lock 7, so both members are shown or hidden together.
            for (int i = 0; i < groupItems.size(); i++) {
                if (i != 0) {
                    groupItems.get(i).positionInList = groupItems.get(0).positionInList;
                    groupItems.get(i).positionInLockScreenList = groupItems.get(0).positionInLockScreenList;
                }
            }
        }
        List<WallpaperInfo> shownList = new ArrayList<>();
        for (List<WallpaperInfo> groupItems : groups.values()) {
            for (WallpaperInfo info : groupItems) {
                if (shouldShowInList(info)) {
                    shownList.add(info);
                }
            }
        }
        // Only entries with key -3 get their priority changed, based on the liked favorites.
        fillFavoritePriority(shownList);
        list.addAll(shownList);
    }

    /**
     * The reason is passed as the second onDataChanged argument; delete paths use 22 and 23.
     */
    private void notifyDataChangedWithReason(boolean updateIndex, int reason) {
        for (int i = 0; i < dataChangedListeners.size(); i++) {
            try {
                DataChangedListener listener = dataChangedListeners.get(i);
                if (listener != null) {
                    listener.onDataChanged(updateIndex, reason);
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "notifyDataChanged error" + e);
            }
        }
    }

    /**
     * Refreshes with reason 2 (which resets ad state) only when the list is loaded and there is at
     * least one push operation.
     */
    private void handlePushUpdate(Bundle pushDataBundle) {
        if (wallpaperInfos.isEmpty()) {
            return;
        }
        List<WallpaperInfo> pushWallpapers = PushDataManager.getInstance().getOperationList();
        if (pushWallpapers != null && !pushWallpapers.isEmpty()) {
            updateWallpaperInfoInternal(2);
        }
    }

    /**
     * "preview_module" moves the preview to the next entry, and "class_loader" sets the lock
     * wallpaper and may request more. Any other origin changes neither, but the preview bitmap is
     * still checked.
     */
    private void updateLockOrPreview(int keyId, String imageId, String comeFrom, int latestUnexposureId, String latestUnexposedImageId) {
        if ("preview_module".equals(comeFrom)) {
            WallpaperInfo currentInfo = PreviewWallpaperDataManager.INSTANCE.findNextInfo(keyId, imageId, latestUnexposureId, latestUnexposedImageId);
            if (currentInfo != null) {
                setPreviewWallpaper(currentInfo);
            }
        } else if ("class_loader".equals(comeFrom)) {
            WallpaperInfo currentInfo = LockWallpaperDataManager.INSTANCE.findWallpaperInfo(keyId, imageId);
            if (currentInfo != null) {
                setLockWallpaper(currentInfo);
            }
            requestNewLockWallpaper();
        }
        loadPreviewBitmap();
    }

    /**
     * Operation 3 with the deleted key ids, sent to the controller from the main thread.
     */
    private void notifyKeyIdsDeleted(ArrayList<Integer> delLocalKeyId) {
        Bundle bundle = new Bundle();
        bundle.putInt("operation", 3);
        bundle.putIntegerArrayList("key_id_list", delLocalKeyId);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                serviceCallback.sendOperation(bundle);
            }
        });
    }

    /**
     * Operation 6704 tells the controller about a like priority change for one image.
     */
    private void sendPriorityUpdate(String imageId, int priority) {
        Bundle bundle = new Bundle();
        bundle.putInt("operation", 6704);
        bundle.putString("image_id", imageId);
        bundle.putInt("priority", priority);
        serviceCallback.sendOperation(bundle);
    }

    /**
     * Searches the list first and then the favorite records. When found, the priority is set to 1
     * or 0 in memory and in the database and reported; exceptions are logged, and the entry or
     * null is returned.
     */
    private WallpaperInfo getWallpaperBitmapInfoByImageId(String imgId, boolean isCollected) {
        WallpaperInfo infoTarget = null;
        for (WallpaperInfo info : wallpaperInfos) {
            if (info.imageId != null && info.imageId.equals(imgId)) {
                infoTarget = info;
                break;
            }
        }
        if (infoTarget == null) {
            infoTarget = localRecordManager.getFavoriteWallpaper(imgId);
        }
        if (infoTarget != null) {
            try {
                infoTarget.priority = isCollected ? 1 : 0;
                DataProvider.updateLikeStatus(context, infoTarget.imageId, isCollected ? 1 : 0, infoTarget.mLikeNumber);
                sendPriorityUpdate(infoTarget.imageId, infoTarget.priority);
            } catch (Exception e) {
                LogUtils2.warn(TAG, "updateLikeStateByImageIdWhenDeleteFavorite error: " + e);
            }
        }

        return infoTarget;
    }

    /**
     * A pinned wallpaper and auto-play should not both be on, so on relaunch auto-play is switched
     * off while a pin exists.
     */
    private void adjustAutoPlayOnRelaunch() {
        if (hasPinnedWallpaper() && ServiceSettings.getInstance().isAutoPlayEnabled()) {
            LogUtils2.debug(TAG, "adjustAutoPlayStateOnRelaunch pinned wallpaper but autoPlay is not disable");
            ServiceSettings.getInstance().setMagazineLockScreenGlobal(false, "adjust_auto_play_state_on_relaunch");
        }
    }

    /**
     * Applies the like state to the first entry with this image id (also setting its "from" to
     * "1"), writes the database, adds or removes the favorite, and reports command 12. When no
     * entry matches, req_time is null and the comp fields are left out.
     */
    private void updateLikeState(Bundle bundle) {
        String imgId = bundle.getString("image_id");
        int priority = bundle.getInt("priority");
        int pos = bundle.getInt("pos", -1);
        String algoId = bundle.getString("algoId");
        String likeNumber = bundle.getString("like_number");
        LogUtils2.debug(TAG, "img_id =" + imgId + ", priority =" + priority);
        WallpaperInfo infoTarget = null;
        String requestTime = null;
        for (WallpaperInfo info : wallpaperInfos) {
            if (info.imageId != null && info.imageId.equals(imgId)) {
                info.priority = priority;
                info.mLikeNumber = likeNumber;
                info.from = "1";
                infoTarget = info;
                requestTime = info.createTime;
                break;
            }
        }

        try {
            boolean addFavoriteNotifyToast = bundle.getBoolean("show_add_favorite_toast");
            DataProvider.updateLikeStatus(context, imgId, priority, likeNumber);
            if (infoTarget != null) {
                if (infoTarget.priority == 1) {
                    favoriteOperation.addFavoriteWallpaper(FavoriteWallpaperConverter.INSTANCE.toFavoriteParcel(infoTarget), addFavoriteNotifyToast);
                } else {
                    favoriteOperation.deleteFavoriteWallpaper(infoTarget.imageId);
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, " " + e);
        }

        Bundle resultBundle = new Bundle();
        resultBundle.putString("wpid", imgId);
        resultBundle.putInt("cmd", 12);
        resultBundle.putString("position_id", String.valueOf(pos));
        resultBundle.putString("algoId", algoId);
        resultBundle.putString("trigger_type", bundle.getString("trigger_type", "0"));
        resultBundle.putString("page_position", bundle.getString("page_position", "0"));
        resultBundle.putString("picture_movie_id", bundle.getString("picture_movie_id", "0"));
        resultBundle.putString("req_time", requestTime);

        // position defaults to -100 when the caller did not supply one.
        if (infoTarget != null) {
            int compId = ReportDataConverter.getInstance().getCompId(infoTarget.getCollectionBean(), infoTarget.isLocalWallpaper());
            resultBundle.putInt("comp_id", compId);
            resultBundle.putInt("comp_state", ReportDataConverter.getInstance().getCompState(infoTarget.isSubscribed()));
            resultBundle.putInt("position", bundle.getInt("position", -100));
            resultBundle.putInt("graph_style", ReportDataConverter.getInstance().getGraphStyle(compId, infoTarget.lockShouldShowCollectionInfo()));
        }
        if (priority == 1) {
            resultBundle.putInt("collect", 1);
        } else {
            resultBundle.putInt("collect", 0);
        }

        DataReporter.getInstance().reportRemote(resultBundle);
    }

    /**
     * Refresh without keeping old preview data; used after deletes, favorites and reordering.
     */
    private void refreshWallpaperList() {
        updateListInfo(false);
    }

    /**
     * Sorting first means every manager receives the list in key-id order. Lock data is then
     * refreshed, the preview bitmap is checked against the new current preview, and the resulting
     * sizes are passed to the ad manager.
     */
    private void updateListInfo(boolean keepOldPreviewData) {
        sortWallpaperInfos(wallpaperInfos);
        for (IDataManager dataManager : dataManagers) {
            if (dataManager != null) {
                dataManager.update(wallpaperInfos);
            }
        }
        LockWallpaperDataManager lockWallpaperManager = LockWallpaperDataManager.INSTANCE;
        // The lock manager reports pinned positions through this callback, and
        // notifyPinnedPosition forwards the first one to the controller.
        lockWallpaperManager.refreshData(keepOldPreviewData, given0 -> notifyPinnedPosition((List<Integer>) given0));
        loadPreviewBitmap();

        int previewSize = PreviewWallpaperDataManager.INSTANCE.getSize();
        int lockSize = lockWallpaperManager.getSize();
        int defaultSize = DefaultDataManager.instance.getSize();
        adManager.updateWallpaperSize(previewSize, lockSize, defaultSize);
        LogUtils2.info(TAG, "updateListInfo: mPreviewSize=" + previewSize + ", mLockSize=" + lockSize + ", mDefaultSize=" + defaultSize);
    }

    /**
     * Refreshes with reason 26 only when the given wallpaper is the last matching entry in the
     * lock list, so the list is rebuilt before it runs out.
     */
    private void reportLockChanged(WallpaperInfo info) {
        if (LockWallpaperDataManager.INSTANCE.isLastMatchingInfo(info)) {
            updateWallpapersList(26);
        }
    }

    private void setCustomSetting(boolean enabled) {
        ServiceSettings.getInstance().setBooleanSetting("custom_enable", enabled);
    }

    /**
     * Resets the ad state with mode 3, clears cached ads, then notifies listeners without
     * regrouping.
     */
    private void refreshLockUpdate() {
        adManager.resetAdState(3);
        refreshAds();
        notifyDataChanged(false);
    }

    /**
     * From handlePageChange this receives the page index, its url_local and the come_from value;
     * it does nothing when the second argument is empty.
     */
    private void sendPushDataToManager(int pushCmd, String errMsg, String pushId) {
        if (TextUtils.isEmpty(errMsg)) {
            return;
        }
        PushDataManager.getInstance().updateWallpaperInfo(pushCmd, errMsg, pushId);
    }

    /**
     * Ad results that arrive before the list is loaded are dropped.
     */
    private void notifyAdGot(Bundle bundle) {
        if (wallpaperInfos.isEmpty()) {
            return;
        }
        LogUtils2.info(TAG, "notify ad getted!");
        notifyAdDataChanged(bundle);
        DataReporter.getInstance().setWallpaperInfos(wallpaperInfos);
    }

    /**
     * Clears collection for the image and for every member of its group: status 0 in memory and -1
     * in the database. It refreshes listeners on the main thread and reports command 17 with
     * status "0".
     */
    private void handleUncollect(Message msg) {
        if (msg.obj == null || wallpaperInfos.isEmpty()) {
            return;
        }
        // arg1 of 1 marks a user action, which marks the keyguard tip as shown the first time.
        if (1 == msg.arg1 && !ServiceSettings.getInstance().isKeyguardTipsShown()) {
            ServiceSettings.getInstance().markKeyguardTipsShown();
        }
        BaseBundle favoriteBundle = (Bundle) msg.obj;
        String imgId = favoriteBundle.getString("imgId");
        String groupId = favoriteBundle.getString("groupId");
        int clickPosition = favoriteBundle.getInt("pos");

        List<String> updateFavoriteImgIdList = new ArrayList<>();
        BaseWallpaperInfo lockWallpaperInfo = null;
        for (BaseWallpaperInfo wallpaperInfo : wallpaperInfos) {
            // algoId in the report comes from the last matching entry, which is a group member
            // when a group is involved.
            if (imgId.equals(wallpaperInfo.imageId) || (!TextUtils.isEmpty(groupId) && groupId.equals(wallpaperInfo.groupId))) {
                wallpaperInfo.collectStatus = 0;
                updateFavoriteImgIdList.add(wallpaperInfo.imageId);
                lockWallpaperInfo = wallpaperInfo;
            }
        }

        try {
            for (String updateFavoriteImgId : updateFavoriteImgIdList) {
                DataProvider.updateWallpaperCollectStatus(context, updateFavoriteImgId, -1);
            }
            if (uiHandler != null) {
                Message refreshMsg = uiHandler.obtainMessage(MSG_REFRESH_COLLECT_STATUS);
                Bundle data = new Bundle();
                data.putString("img_id", imgId);
                refreshMsg.setData(data);
                refreshMsg.sendToTarget();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, " " + e);
        }
        Bundle resultBundle = new Bundle();
        resultBundle.putString("wpid", imgId);
        resultBundle.putString("status", "0");
        resultBundle.putString("position_id", String.valueOf(clickPosition));
        resultBundle.putInt("cmd", 17);
        if (lockWallpaperInfo != null) {
            resultBundle.putString("algoId", lockWallpaperInfo.algoId);
        }
        DataReporter.getInstance().reportRemote(resultBundle);
    }

    /**
     * Applies the enable flag and the entrance flag, then reports the requested enable value (not
     * a re-read) to the controller.
     */
    private void setCustomAutoPlay(Bundle bundle) {
        final boolean enable = bundle.getBoolean("enable");
        final boolean entranceEnable = bundle.getBoolean("magazine_lock_screen_entrance_enabled");
        final String caller = bundle.getString("key_caller");
        ServiceSettings.getInstance().setMagazineEnabledGlobal(enable, caller);
        ServiceSettings.getInstance().setEntranceOpen(entranceEnable);
        serviceCallback.onRalsaLorChanged(enable);
    }

    /**
     * Scans local-import rows (img_type 2). Rows flagged deleted are removed, together with their
     * file if it sits under the compressed images directory. Rows whose file is missing are
     * removed too. Errors are logged and the cursor is always closed.
     */
    private void clearGarbageLocalRecordInThread() {
        LogUtils2.debug(TAG, "clearGarbageLocalRecordInThread，start");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MagazineContentProvider.imgsUri,
                    new String[]{"id", "url_local", "del_flag"}, "img_type = 2", null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = DataProvider.getStringValue(cursor, "id");
                    int delFlag = DataProvider.getIntValue(cursor, "del_flag");
                    String urlLocal = DataProvider.getStringValue(cursor, "url_local");
                    // A row flagged deleted is handled here and skips the missing-file check
                    // below.
                    if (1 == delFlag) {
                        LogUtils2.debug(TAG, "clearGarbageLocalRecordInThread, as user delete : " + urlLocal);
                        context.getContentResolver().delete(MagazineContentProvider.imgsUri, " id=" + id, null);
                        if (urlLocal.startsWith(CompressUtil.imagesDir)) {
                            File file = new File(urlLocal);
                            if (file.exists()) {
                                LogUtils2.error("delete", "delete tmp file" + urlLocal);
                                file.delete();
                            }
                        }
                        continue;
                    }
                    if (!new File(urlLocal).exists()) {
                        LogUtils2.debug(TAG, "clearGarbageLocalRecordInThread, as file missing: " + urlLocal);
                        context.getContentResolver().delete(MagazineContentProvider.imgsUri, " id=" + id, null);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "clearGarbageLocalRecordInThread " + e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        LogUtils2.debug(TAG, "clearGarbageLocalRecordInThread，end");
    }

    /**
     * The chosen image gets collect status 1 and the other members of its group get 2, both in
     * memory and in the database. Listeners are refreshed on the main thread and command 17 is
     * reported with status "1".
     */
    private void handleCollect(Message msg) {
        if (msg.obj == null || wallpaperInfos.isEmpty()) {
            return;
        }
        if (1 == msg.arg1 && !ServiceSettings.getInstance().isKeyguardTipsShown()) {
            ServiceSettings.getInstance().markKeyguardTipsShown();
        }
        BaseBundle favoriteBundle = (Bundle) msg.obj;

        String imgId = favoriteBundle.getString("imgId");
        String groupId = favoriteBundle.getString("groupId");
        int clickPosition = favoriteBundle.getInt("pos");

        List<String> updateFavoriteImgIdList = new ArrayList<>();
        BaseWallpaperInfo lockWallpaperInfo = null;
        for (BaseWallpaperInfo wallpaperInfo : wallpaperInfos) {
            if (imgId.equals(wallpaperInfo.imageId)) {
                wallpaperInfo.collectStatus = 1;
                lockWallpaperInfo = wallpaperInfo;
            } else if (!TextUtils.isEmpty(groupId) && groupId.equals(wallpaperInfo.groupId)) {
                wallpaperInfo.collectStatus = 2;
                updateFavoriteImgIdList.add(wallpaperInfo.imageId);
            }
        }

        try {
            DataProvider.updateWallpaperCollectStatus(context, imgId, 1);
            for (String imgIdTarget : updateFavoriteImgIdList) {
                DataProvider.updateWallpaperCollectStatus(context, imgIdTarget, 2);
            }
            if (uiHandler != null) {
                Message refreshMsg = uiHandler.obtainMessage(MSG_REFRESH_COLLECT_STATUS);
                Bundle data = new Bundle();
                data.putString("img_id", imgId);
                refreshMsg.setData(data);
                refreshMsg.sendToTarget();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, " " + e);
        }
        Bundle resultBundle = new Bundle();
        resultBundle.putString("wpid", imgId);
        resultBundle.putString("status", "1");
        resultBundle.putString("position_id", String.valueOf(clickPosition));
        if (lockWallpaperInfo != null) {
            resultBundle.putString("algoId", lockWallpaperInfo.algoId);
        }
        resultBundle.putInt("cmd", 17);
        DataReporter.getInstance().reportRemote(resultBundle);
    }

    /**
     * Removes the group's entries from memory only; the database is untouched, so the next refresh
     * can bring them back. Listeners get a regroup notification.
     */
    private void removeGroupWallpapers(String groupId) {
        if (wallpaperInfos.isEmpty() || groupId == null) {
            return;
        }
        List<WallpaperInfo> groupWallpapers = new ArrayList<>();
        for (WallpaperInfo info : wallpaperInfos) {
            if (groupId.equals(info.groupId)) {
                groupWallpapers.add(info);
            }
        }
        if (groupWallpapers.size() == 0) {
            return;
        }
        wallpaperInfos.removeAll(groupWallpapers);
        notifyDataChanged(true);
    }

    /**
     * Tells the gallery helper that a local wallpaper was added and clears the bitmap cache; both
     * import paths call this before refreshing.
     */
    private void releaseImportResources() {
        galleryUpdater.addLocalWallpaper();
        BitmapUtils.clearCache();
    }

    /**
     * importResult is cleared before the callback runs, so a callback that starts a new import is
     * not overwritten.
     */
    private void failPendingImport() {
        MSResult result = importResult;
        importResult = null;
        if (result != null) {
            result.onResult(Boolean.FALSE);
        }
    }

    /**
     * Applies the slide setting, then reports the re-read magazine-enabled state to the
     * controller.
     */
    private void setSlideEntrance(Bundle bundle) {
        ServiceSettings.getInstance().setMagazineSlideEnabledGlobal(bundle.getBoolean("key_enable"), bundle.getString("key_caller"));
        serviceCallback.onRalsaLorChanged(ServiceSettings.getInstance().isMagazineEnabled());
    }

    private boolean hasPinnedWallpaper() {
        for (WallpaperInfo wallpaperInfo : wallpaperInfos) {
            if (wallpaperInfo.pinned == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * A pin request clears the first pinned entry in memory and updates the database with key -1.
     * In every case a leading key -1 entry is removed; an empty list at that point only logs.
     */
    private void handleCustomAdd(Bundle bundle) {
        if (wallpaperInfos.isEmpty()) {
            return;
        }
        bundle.getBoolean("add");
        int pinnedState = bundle.getInt("pinned_state", -1);
        setPinnedState(pinnedState == 1);
        if (pinnedState == 1) {
            for (WallpaperInfo info : wallpaperInfos) {
                if (info.pinned == 1) {
                    info.pinned = 0;
                    LogUtils2.info(TAG, "CustomAdd already pinned : " + info.imageId + ", " + info.keyId);
                    break;
                }
            }
            try {
                DataProvider.updatePinnedStatus(context, -1, pinnedState);
            } catch (Exception e) {
                LogUtils2.error(TAG, " " + e);
            }
        }
        customAddPending = false;
        try {
            WallpaperInfo info = wallpaperInfos.get(0);
            if (info != null && info.keyId == -1) {
                wallpaperInfos.remove(0);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "remove system wallpaper error " + e);
        }
    }

    /**
     * The theme flag is re-read on every pin change, since the auto-play decisions made after it
     * depend on it.
     */
    private void setPinnedState(boolean isPinned) {
        this.isPinned = isPinned;
        isMagazineTheme = KeyguardThemeManager2.isMagazineTheme(context);
    }

    /**
     * -1 means no change. Any other value updates the network permission and asks the controller
     * to schedule an update with delay 30.
     */
    private void updateNetPermission(int permissionPref) {
        LogUtils2.debug(TAG, "updateNetPermissionImpl,state = " + permissionPref);
        if (permissionPref != -1) {
            NetworkPermissionChecker.updatePermission(permissionPref == 1);
            if (serviceCallback != null) {
                serviceCallback.scheduleUpdate(30L);
            }
        }
    }

    /**
     * Operation 2 in the ad bundle tells listeners to reload ads.
     */
    private void notifyAdRefresh() {
        Bundle bundle = new Bundle();
        bundle.putInt("operation", 2);
        notifyAdDataChanged(bundle);
    }

    /**
     * Only a pin made by the user turns auto-play off; unpinning or a system pin just updates the
     * state.
     */
    private void onPinChanged(boolean pinned, boolean userAct) {
        LogUtils2.info(TAG, "onPinChanged:,pined:" + pinned + ",userAct:" + userAct);
        setPinnedState(pinned);
        if (!userAct) {
            return;
        }
        if (pinned) {
            disableAutoPlay("on_pin_changed");
        }
    }

    /**
     * Compression results arrive here. Nothing happens for a null list, which also leaves
     * importResult pending. Toasts follow the same priority as the direct path, and refresh reason
     * 5 completes the import.
     */
    private void handleImportResult(ArrayList<String> imgPaths, boolean isOverSize) {
        if (imgPaths != null) {
            WallpaperImporter.getInstance().addPaths(imgPaths);
            if (!isOverSize && uiHandler != null) {
                if (reachedLimit) {
                    uiHandler.sendEmptyMessage(MSG_IMPORT_MAX_RESULT);
                    reachedLimit = false;
                } else if (hasLargeFile) {
                    if (importType == 1) {
                        uiHandler.sendEmptyMessage(MSG_IMPORT_LARGE_FILE);
                    } else if (imgPaths.isEmpty()) {
                        uiHandler.sendEmptyMessage(MSG_IMPORT_LARGE_FILE);
                    } else {
                        uiHandler.sendEmptyMessage(MSG_IMPORT_PART_LARGE);
                    }
                    hasLargeFile = false;
                } else {
                    uiHandler.sendEmptyMessage(MSG_IMPORT_RESULT);
                }
            }
            releaseImportResources();
            updateWallpaperInfoInternal(5);
        }
    }

    /**
     * Reads the pinned wallpaper (with the typed getParcelable on Android 13 and later), updates
     * the auto-play state, and stores the key id (or "" when unpinning) in preferences. It then
     * moves the pin flag to the entry matching both key and image and writes the state to the
     * database.
     */
    private void handlePinUpdate(Bundle pinnedBundle) {
        if (pinnedBundle == null) {
            return;
        }
        if (wallpaperInfos.isEmpty()) {
            LogUtils2.error(TAG, "handleUpdatePinInThread return cause of null mWallpaperInfos");
            return;
        }
        BaseWallpaperInfo pinnedWallpaperInfo;
        try {
            if (VersionUtils.isAtLeastAndroid13()) {
                pinnedWallpaperInfo = pinnedBundle.getParcelable("wallpaper_info", BaseWallpaperInfo.class);
            } else {
                pinnedWallpaperInfo = pinnedBundle.getParcelable("wallpaper_info");
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "parcelable WallpaperInfo failed");
            pinnedWallpaperInfo = null;
        }
        if (pinnedWallpaperInfo == null) {
            LogUtils2.error(TAG, "handleUpdatePinInThread return cause of null pinned wallpaper info");
            return;
        }
        int pinKeyId = pinnedWallpaperInfo.keyId;
        int state = pinnedBundle.getInt("pinned_state");

        onPinChanged(state == 1, pinnedBundle.getBoolean("user_act"));
        PreferenceHelper.getInstance(AppContextHolder.getApplication()).putString(
                "user_wallpaper_pinned", state == 1 ? String.valueOf(pinKeyId) : "");
        // At most one entry is pinned, so clearing the first pinned entry is enough before the new
        // pin is applied.
        for (WallpaperInfo wallpaperInfo : wallpaperInfos) {
            if (wallpaperInfo.pinned == 1) {
                wallpaperInfo.pinned = 0;
                pinnedImageId = null;
                LogUtils2.info(TAG, "already pinned : " + wallpaperInfo.imageId + ", " + wallpaperInfo.keyId + ", keyId ");
                break;
            }
        }
        for (WallpaperInfo wallpaperInfo : wallpaperInfos) {
            if (pinKeyId == wallpaperInfo.keyId && TextUtils.equals(pinnedWallpaperInfo.imageId, wallpaperInfo.imageId)) {
                wallpaperInfo.pinned = state;
                pinnedImageId = state == 1 ? wallpaperInfo.imageId : null;
                // A newly pinned wallpaper also becomes the current lock wallpaper.
                if (state == 1) {
                    wallpaperStateManager.setLockInfo(wallpaperInfo);
                }
                LogUtils2.info(TAG, "update info " + wallpaperInfo.keyId + ", state = " + state);
                break;
            }
        }
        try {
            DataProvider.updatePinnedStatus(context, pinKeyId, state);
        } catch (Exception e) {
            LogUtils2.error(TAG, "handleUpdatePinInThread " + e);
        }
    }

    /**
     * Only key -3 entries change: their priority becomes 1 when a liked favorite has the same
     * image id and 0 otherwise, including when there are no favorites at all.
     */
    private void fillFavoritePriority(List<WallpaperInfo> mWallpaperInfoList) {
        if (favoriteOperation == null) {
            return;
        }
        if (ListUtils.isEmpty(mWallpaperInfoList)) {
            return;
        }
        List<FavoriteWallpaperParcel> favoriteWallpaperParcelList = favoriteOperation.queryAllFavorite();
        if (ListUtils.isEmpty(favoriteWallpaperParcelList)) {
            for (WallpaperInfo next : mWallpaperInfoList) {
                if (next != null && next.keyId == -3) {
                    next.priority = 0;
                }
            }
            return;
        }
        for (WallpaperInfo info : mWallpaperInfoList) {
            if (info != null && info.keyId == -3) {
                info.priority = 0;
                for (FavoriteWallpaperParcel parcel : favoriteWallpaperParcelList) {
                    if (parcel != null && parcel.isLike()) {
                        String imageId = info.imageId;
                        if (imageId != null && imageId.equals(parcel.getImageId())) {
                            info.priority = 1;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the bundle's "key_ids" batch delete on the worker.
     */
    public void postAdUpdate(Bundle bundle) {
        workerHandler.obtainMessage(MSG_BATCH_DELETE, bundle).sendToTarget();
    }

    public boolean checkAdBundle(Bundle bundle) {
        return adManager.hasHybridInfo(bundle);
    }

    /**
     * Notifies with reason 23, the non-activity delete reason.
     */
    public void notifyDeleteDone() {
        notifyDataChangedWithDeleteFlag(false);
    }

    /**
     * Replaces the previous selection with the given ids in order.
     */
    public void setSelectedIds(int[] ids) {
        selectedIds.clear();
        for (int id : ids) {
            selectedIds.add(id);
        }
    }

    public void postFavoriteCheck(Bundle bundle) {
        workerHandler.obtainMessage(MSG_FAVORITE_CHECK, bundle).sendToTarget();
    }

    public void notifyDataChangedWithDeleteFlag(boolean z) {
        notifyDataChangedWithReason(true, z ? 22 : 23);
    }

    /**
     * Removing any pending message first means quick toggles collapse into the last requested
     * value.
     */
    public void postSmartUpdate(boolean enabled) {
        workerHandler.removeMessages(MSG_SMART_UPDATE);
        Message.obtain(workerHandler, MSG_SMART_UPDATE, Boolean.valueOf(enabled)).sendToTarget();
    }

    /**
     * Ignored for an empty path or a non-positive type. The import fields are set before posting,
     * and any queued import message is replaced, so only the latest request runs.
     */
    public void startImport(String path, int type, int maxCount, MSResult result) {
        if (TextUtils.isEmpty(path) || type <= 0) {
            return;
        }
        localImportPath = path;
        importType = type;
        maxLocalImgCount = maxCount;
        importResult = result;
        workerHandler.removeMessages(MSG_IMPORT_WALLPAPER_INFO);
        workerHandler.obtainMessage(MSG_IMPORT_WALLPAPER_INFO).sendToTarget();
    }

    /**
     * A delete-group request that has not started yet is replaced by the newer one.
     */
    public void postDeleteGroup(Bundle bundle) {
        workerHandler.removeMessages(MSG_DELETE_GROUP);
        workerHandler.obtainMessage(MSG_DELETE_GROUP, bundle).sendToTarget();
    }

    /**
     * Pending drops and deletes are applied while the screen is off, and the list is refreshed
     * with reason 6 only when either of them changed the database.
     */
    public void onScreenOff() {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils2.debug(TAG, "screen off, check if ad is out of time!");
                boolean isNeedToUpdate = dropPendingImages();
                // dropPendingDeletes comes first in the OR, so it runs even when the image drop
                // already returned true.
                isNeedToUpdate = dropPendingDeletes() || isNeedToUpdate;
                if (isNeedToUpdate) {
                    updateWallpaperInfoInternal(6);
                }
                PushDataManager.getInstance().stopSync();
            }
        });
    }

    public void postEnableSetting(boolean enable) {
        workerHandler.removeMessages(MSG_NET_PERMISSION_SETTING);
        Message.obtain(workerHandler, MSG_NET_PERMISSION_SETTING, Boolean.valueOf(enable)).sendToTarget();
    }

    /**
     * Keeps only the latest result that has not been handled yet and carries the saved paths and
     * the compression flag to handleImportResult.
     */
    public void sendSavePaths(Bundle bundle, boolean isCompress) {
        if (bundle != null) {
            workerHandler.removeMessages(MSG_HANDLE_IMPORT_RESULT);
            Message message = workerHandler.obtainMessage(MSG_HANDLE_IMPORT_RESULT);
            message.obj = bundle.getStringArrayList("boudle_save_paths");
            message.arg1 = isCompress ? 1 : 0;
            message.sendToTarget();
        }
    }

    /**
     * The bundle travels with the message and is also used as the delete extra.
     */
    public void postDeleteKey(Bundle data) {
        int keyId = data.getInt("delete_key_id");
        Message msg = workerHandler.obtainMessage(MSG_DELETE_BY_KEYID_NOTIFIY);
        msg.arg1 = keyId;
        msg.obj = data;
        msg.sendToTarget();
    }

    /**
     * Duplicates are detected by identity, so the same listener instance is registered only once.
     */
    public void registerDataChangedListener(DataChangedListener listener) {
        for (int i = 0; i < dataChangedListeners.size(); i++) {
            if (dataChangedListeners.get(i) == listener) {
                LogUtils2.info(TAG, "register already exist -> " + listener);
                return;
            }
        }
        dataChangedListeners.add(listener);
    }

    public void setAutoPlayAsync(boolean b) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                ServiceSettings.getInstance().setMagazineRotate(b);
            }
        });
    }

    /**
     * Resets the ad state with mode 2, deletes through the batch path, and then notifies listeners
     * again without regrouping.
     */
    public void deleteWallpaperAndNotify(int keyId, Bundle bundle) {
        adManager.resetAdState(2);
        deleteByKeyId(keyId, bundle);
        notifyDataChanged(false);
    }

    /**
     * A subscription-state refresh that has not started yet is replaced by this one.
     */
    public void postRefreshWallpapers() {
        workerHandler.removeMessages(MSG_REFRESH_WALLPAPERS);
        workerHandler.obtainMessage(MSG_REFRESH_WALLPAPERS).sendToTarget();
    }

    /**
     * Tears down in dependency order: stop notifications, clear the UI queue, stop the worker once
     * its queued work has finished, release the controllers, ads, video and data managers, and
     * finally detach the callbacks and listeners.
     */
    public void releaseManager() {
        initialized = false;
        wallpaperInfos.clear();
        uiHandler.removeCallbacksAndMessages(null);
        ThreadDispatcher.getInstance().release();
        workerThread.quitSafely();
        if (outOfTimeController != null) {
            outOfTimeController.release();
        }

        stopAdManager();
        activeNotificationManager.cancelAlarms();
        if (lockScreenManager != null) {
            lockScreenManager.onRelease();
        }
        for (IDataManager dataManager : dataManagers) {
            if (dataManager != null) {
                dataManager.release();
            }
        }
        dataManagers.clear();

        MagazineAdTimerManager.getInstance().clearCallback();
        SettingGlobalHolder.getSystemSettingsManager().removeListener(wallpaperUpdateTypeListener);
        SettingGlobalHolder.settingGlobalObserver.removeListener(globalAutoPlayListener);
    }

    /**
     * Returns the live list once initialized, unless the caller is the preview screen. Otherwise
     * it schedules a refresh with reason 0 and returns null; the data then arrives through
     * onDataChanged.
     */
    public List<WallpaperInfo> getWallpaperInfos(boolean fromPreviewActivity) {
        LogUtils2.info(TAG, "getWallpaperInfos mInited:" + initialized + ",fromPreview:" + fromPreviewActivity);
        fromPreview = fromPreviewActivity;
        if (initialized && !fromPreviewActivity) {
            return wallpaperInfos;
        }
        updateWallpapersList(0);
        return null;
    }

    public void stopAdManager() {
        if (adManager != null) {
            adManager.clearDelayAdDp();
        }
    }

    public void setVideoAutoPlayAsync(boolean enabled) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                ServiceSettings.getInstance().setBooleanSetting("video_auto_play", enabled);
            }
        });
    }

    public void reportBuriedParam(Bundle bundle) {
        reportManager.report(bundle);
    }

    public void setLockScreenEntranceAsync(boolean enabled) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                ServiceSettings.getInstance().setEntranceOpen(enabled);
            }
        });
    }

    public void handleAdBundle(Bundle bundle) {
        adManager.reportAdData(bundle);
    }

    /**
     * The context parameter hides the field, so the update uses the caller's context; an empty
     * typeId does nothing.
     */
    public void updateSubVideoExposedTimes(Context context, final String typeId, final int exposedTimes) {
        LogUtils2.debug(TAG, "updateSubVideoExposedTimes in dataProvider, typeId = " + typeId + ", exposedTimes = " + exposedTimes);
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(typeId)) {
                    ContentValues values = new ContentValues();
                    values.put("exposed_times", Integer.valueOf(exposedTimes));
                    context.getContentResolver().update(MagazineContentProvider.subVideosUri, values, "type_id=?", new String[]{typeId});
                }
            }
        });
    }

    public void cancelMovieDownload(String localPath) {
        movieController.cancelDownload(localPath);
    }

    /**
     * Finds the current preview's index, then searches from three entries before it to the end.
     * For example, current at 5 searches from 2, and current at 1 searches from 0. It returns
     * false when no current preview is found.
     */
    public boolean isNearCurrentPreview(String imageId) {
        List<WallpaperInfo> previewList = PreviewWallpaperDataManager.INSTANCE.getWallpaperList();
        int i = 0;
        while (i < previewList.size()) {
            if (!wallpaperStateManager.isPreviewInfo(previewList.get(i))) {
                i++;
                continue;
            }
            // look from three positions before the current preview
            i -= 3;
            if (i < 0) {
                i = 0;
            }
            for (; i < previewList.size(); i++) {
                if (TextUtils.equals(previewList.get(i).imageId, imageId)) {
                    return true;
                }
            }
            break;
        }
        return false;
    }

    /**
     * On the worker: the bundle goes to the ad manager, command 83 updates keyguard tracking, and
     * the bundle is then sent either to the FFPM reporter or to the remote reporter.
     */
    public void reportRemoteData(Bundle bundle) {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "reportRemoteData：");
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                adManager.reportAdData(bundle);
                int command = bundle.getInt("cmd");
                String from = bundle.getString("page_position");
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug(TAG, "command=" + command + ", from=" + from);
                }
                switch (command) {
                    case 3:
                        if (!"1".equals(from) && "0".equals(from)) {
                            bundle.getBoolean("screen_off");
                        }
                        break;
                    case 83:
                        // The class loader must be set before the tracker reads any parcelables
                        // from the bundle.
                        bundle.setClassLoader(getClass().getClassLoader());
                        KeyguardStateTracker.getInstance().handleKeyguardCommand(bundle);
                        // Keyguard command 3 is the dismiss result; any parameters waiting from
                        // before the unlock are reported with "1" or "0" for whether it succeeded.
                        if (bundle.getInt("keyguard_report_cmd") == 3) {
                            boolean isUnlocked = bundle.getBoolean("keyguard_dismiss_result");
                            Bundle buriedBundle = KeyguardStateTracker.getInstance().takePendingParams();
                            if (buriedBundle != null) {
                                BuriedReportParam param;
                                try {
                                    buriedBundle.setClassLoader(getClass().getClassLoader());
                                    param = (BuriedReportParam) buriedBundle.getParcelable("KEY_BURIED_PARCELABLE_DATA");
                                } catch (Exception e) {
                                    LogUtils2.warn(TAG, "report BuriedReportParam error : " + e);
                                    param = null;
                                }
                                if (param != null) {
                                    param.put("unlock_resule", isUnlocked ? "1" : "0");
                                    reportBuriedParam(buriedBundle);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // SDK initialization runs before each report, whatever the command.
                ThirdSdkInitializer.initSdks(context);
                boolean isReportFFPM = bundle.getBoolean("isReportFFPM", false);
                LogUtils2.debug(TAG, "reportRemoteData，isReportFFPM = " + isReportFFPM);
                if (isReportFFPM) {
                    FFPMReporter.getInstance().reportBundle(bundle);
                } else {
                    DataReporter.getInstance().reportRemote(bundle);
                }
            }
        });
    }

    @Override
    public void updateUnlockRequestMaxTimes(int unlockRequestMaxTimes) {
        this.unlockRequestMaxTimes = unlockRequestMaxTimes;
    }

    // ---- MagazineConfigManager.MagazineConfigUpdateCallback: the synced configuration ----

    @Override
    public void requestXmlCommonConfig(String downloadUrl, int type) {
        // Each request creates a new helper with the service context.
        new ConfigDataHelper(context).fetchConfig(downloadUrl, type);
    }

    @Override
    public void deleteVideos(boolean deleteVideoWallpaperFlag, List<String> removeIds) {
        // no method here or elsewhere deletes video wallpapers by this flag, and what it removes can't be inferred
    }

    @Override
    public void onGetInvalidateVideoIds(List<String> invalidVideoIds) {
        // Invalid ids are queued as pending deletes, which the next screen-off applies.
        refreshDropIds(false, invalidVideoIds);
    }

    @Override
    public void onGetInvalidateImgIds(List<String> invalidImgIds) {
        refreshDropIds(false, invalidImgIds);
    }

    @Override
    public void onConfigSuccess() {
        // Forwarded so the notification manager can act on freshly synced config.
        activeNotificationManager.onConfigSuccess();
    }

    @Override
    public void onAdConfigChange() {
        adManager.notifyConfigChanged();
    }

    @Override
    public void onUserRecallConfigChanged() {
        // the lock screen's recall guide (DrameLinGuideCtrl) reads the stored config afresh on each of its commands
    }

    @Override
    public BackgroundFunctionPolicy getBackgroundFunctionStrategy() {
        return backgroundFunctionPolicy;
    }

    /**
     * Runs on the worker. canTestDrop replaces the pending deletes with every image id from the
     * database; otherwise the given ids are added, but only once the list is loaded.
     */
    public void refreshDropIds(boolean canTestDrop, List<String> delImagIds) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (canTestDrop) {
                    pendingDeleteIds = DataProvider.getImgIdSet(context);
                } else if (!wallpaperInfos.isEmpty()) {
                    if (delImagIds != null && delImagIds.size() != 0) {
                        pendingDeleteIds.addAll(delImagIds);
                    }
                }
            }
        });
    }

    /**
     * True for the same object. For an ungrouped wallpaper it asks the state manager; for a
     * grouped one, any member of the current lock wallpaper's group counts.
     */
    public boolean isCurrentLockWallpaper(WallpaperInfo info) {
        BaseWallpaperInfo current = wallpaperStateManager.getLockInfo();
        if (info == current) {
            return true;
        }
        if (info != null && current != null) {
            if (!info.isGroup()) {
                return wallpaperStateManager.isLockInfo(info);
            }
            return Objects.equals(info.groupId, current.groupId);
        }
        return false;
    }

    public void setShowWallpaperInfoAsync(boolean enabled) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                ServiceSettings.getInstance().setBooleanSetting("show_wallpaper_info", enabled);
            }
        });
    }

    public void deleteLocalImageAsync(String localUrl) {
        workerHandler.post(() -> deleteLocalImage(localUrl));
    }

    public boolean isLockCollectionEnabled() {
        return lockScreenManager.isVideoSupportShow();
    }

    /**
     * Saved so that getWallpaperInfoBundle can return the same pause state after a restart; apply
     * writes it asynchronously.
     */
    public void savePauseState(Bundle bundle) {
        String indexFlag = bundle.getString("keyguard_magazine_pause_index_flag", null);
        pauseIndexFlag = indexFlag;
        int keyId = bundle.getInt("keyguard_magazine_pause_keyid", -1);
        int pinned = bundle.getInt("keyguard_magazine_pause_pinned", 0);
        boolean isCustom = bundle.getBoolean("keyguard_magazine_custom_flag", false);
        keyguardPrefs.edit().putBoolean("keyguard_magazine_custom_flag", isCustom)
                .putString("keyguard_magazine_pause_index_flag", indexFlag)
                .putInt("keyguard_magazine_pause_keyid", keyId)
                .putInt("keyguard_magazine_pause_pinned", pinned)
                .apply();
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "saveWallpaperInfo >> id = " + indexFlag
                    + ", keyId = " + keyId + ", pinned = " + pinned + ", isCustom = " + isCustom);
        }
    }

    /**
     * Runs on the caller thread. Exposure counts go to the ad manager, then push data, then lock
     * or preview state; finally the video manager is updated with the unlock flag and, for videos,
     * this key's exposure.
     */
    public void handlePageChange(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        int currentIndex = bundle.getInt("current_index", -1);
        String urlLocal = bundle.getString("url_local");
        String comeFrom = bundle.getString("come_from");
        int keyId = bundle.getInt("key_id", -1);
        String id = bundle.getString("key_image_id", "");
        int latestUnexposure = bundle.getInt("key_latest_unexposure_id", -1);
        String latestUnexposedImageId = bundle.getString("key_latest_unexposure_image_id", "");
        adManager.updateWallpaperExposeCount(bundle);

        // The arguments are the index, url_local and come_from, in the order that
        // sendPushDataToManager expects.
        sendPushDataToManager(currentIndex, urlLocal, comeFrom);
        updateLockOrPreview(keyId, id, comeFrom, latestUnexposure, latestUnexposedImageId);
        lockScreenManager.setDisabled(bundle.getBoolean("unlocked"));

        if (bundle.getBoolean("is_video")) {
            lockScreenManager.addExposeVideo(keyId);
        }
    }

    /**
     * Turns auto-play off and tells the controller through operation 1100 with value false. The
     * auto-play flag "2" is written unless the caller is "onCustomWallpaperChange" and no theme id
     * is known yet.
     */
    public void disableAutoPlay(String caller) {
        LogUtils2.info(TAG, "disableAutoPlayIfNecessary:,caller:" + caller);
        if (!"onCustomWallpaperChange".equals(caller) || currentThemeId != null) {
            MagazineSettingsManager.getInstance(context).updateAutoPlayFlagAsync("2", null);
        }
        // The theme id is cached after the first call, so later "onCustomWallpaperChange" calls
        // also write the flag.
        if (currentThemeId == null) {
            currentThemeId = KeyguardThemeManager2.getCurrentThemeId(context);
        }
        postAutoPlaySetting(false, caller);
        Bundle bundle = new Bundle();
        bundle.putInt("operation", 1100);
        bundle.putBoolean("value", false);
        serviceCallback.sendOperation(bundle);
    }

    public void jumpAdBySdk(Bundle bundle) {
        LogUtils2.debug(TAG, "jumpAdBySDK:,result:" + adManager.jumpAdBySdk(bundle));
    }

    public void updateAdInfo(final int keyId, final String adId, final String adType, final String adTrail, final String clickUrl, final String posId, final String imgId, final int punch, final int format,
                             final long showTime, final int serviceType, final int csure, final ADModel information) {
        MagazineAdManager manager = adManager;
        if (manager != null) {
            manager.scheduleOpenAdDpDelay(keyId, adId, adType, adTrail, clickUrl, posId, imgId, punch, format, showTime, serviceType, csure, information);
        }
    }

    /**
     * Does nothing unless a pin is active; otherwise it posts a non-user unpin with an empty
     * wallpaper info.
     */
    public void clearPinnedState() {
        if (isPinned) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("wallpaper_info", new BaseWallpaperInfo());
            bundle.putInt("pinned_state", 0);
            bundle.putBoolean("user_act", false);
            postPriorityUpdate(bundle);
        }
    }

    public void jumpToAppStore(Bundle bundle) {
        final String uniqueid = bundle.getString("ad_unique_id");
        final String adId = bundle.getString("adId");
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    adManager.jumpAppStore(uniqueid, adId);
                } catch (Exception e) {
                    LogUtils2.error(TAG, "jumpToAppStore " + e);
                }
            }
        });
    }

    public void postLockWallpaperId(String id) {
        workerHandler.obtainMessage(MSG_LOCK_WALLPAPER_CHANGED, id).sendToTarget();
    }

    /**
     * Both keys must be present. The lock entry is looked up so that reaching the last matching
     * one triggers a list refresh.
     */
    public void refreshLockInfo(Bundle bundle) {
        if (bundle != null && bundle.containsKey("key_id") && bundle.containsKey("key_image_id")) {
            int keyId = bundle.getInt("key_id", -1);
            String imageId = bundle.getString("key_image_id", "");
            WallpaperInfo info = LockWallpaperDataManager.INSTANCE.findWallpaperInfo(keyId, imageId);
            if (info != null) {
                reportLockChanged(info);
            }
        }
    }

    public void handleAdRecord(Bundle bundle) {
        adManager.notifyAdExposed(bundle);
    }

    public void reserveLocalImage(int keyId, String urlLocal) {
        localRecordManager.saveWallpaperState(keyId, urlLocal);
    }

    /**
     * Coalesces refreshes. Reason 0 cancels any queued refresh and always enqueues itself; any
     * other reason is dropped while one is queued, and the queued reason is used. For example,
     * with 24 queued, a 25 is dropped and the refresh runs with 24.
     */
    public void updateWallpapersList(int updateReason) {
        LogUtils2.info(TAG, "updateWallpapersList reason=" + updateReason);
        if (updateReason == 0) {
            workerHandler.removeMessages(MSG_UPDATE_WALLPAPER_INFO);
        }
        // hasMessages sees only queued messages, so a request made while a refresh is running is
        // queued behind it.
        if (!workerHandler.hasMessages(MSG_UPDATE_WALLPAPER_INFO)) {
            if (LogUtils2.DEBUG_ENABLED) {
                LogUtils2.debug(TAG, "getWallpaperInfos, sendEmptyMessage(MSG_UPDATE_WALLPAPER_INFO)");
            }
            Message message = workerHandler.obtainMessage();
            message.what = MSG_UPDATE_WALLPAPER_INFO;
            message.arg1 = updateReason;
            workerHandler.sendMessage(message);
        } else {
            LogUtils2.info(TAG, "updateWallpapersList while another updateTask running, reason=" + updateReason);
        }
    }

    public void resetLockWallpaper() {
        setLockWallpaper(UsingWallpaperManager.emptyWallpaper);
    }

    /**
     * Only in the magazine theme and with no pin: turns auto-play on and tells the controller
     * through operation 1100 with value true.
     */
    public void enableAutoPlayOnThemeExit(Bundle bundle) {
        boolean magazineThemeCurrent = KeyguardThemeManager2.isMagazineTheme(AppContextHolder.getApplication());
        boolean magazinePinned = isPinned;
        if (bundle != null) {
            bundle.getString("extra");
        }
        LogUtils2.debug(TAG, "enableAutoPlayOnSystemModeExit, , isMagazineTheme " + magazineThemeCurrent + ", isPinned " + magazinePinned);
        if (magazineThemeCurrent && !magazinePinned) {
            postAutoPlaySetting(true, "system_mode_change");
            Bundle bundle1 = new Bundle();
            bundle1.putInt("operation", 1100);
            bundle1.putBoolean("value", true);
            serviceCallback.sendOperation(bundle1);
        }
    }

    /**
     * Ad cache and video playback are stopped on the caller thread; the reason is then posted to
     * the worker, replacing any queued one.
     */
    public void clearWallpapers(int reason) {
        adManager.clearAdCache();
        lockScreenManager.onPause();
        workerHandler.removeMessages(MSG_CLEAR_WALLPAPERS);
        Message.obtain(workerHandler, MSG_CLEAR_WALLPAPERS, Integer.valueOf(reason)).sendToTarget();
    }

    public void pauseAdByImage(String imgId) {
        if (adManager != null) {
            adManager.onPause();
        }
    }

    public AdInfo getRemovedAdInfo(String adId, String adUniqueId) {
        return MagazineAdManager.findAdInfo(adUniqueId, adId, "reportRemoveWallpaper");
    }

    public void updateAdExposure(long showTime, boolean isSensor) {
        if (adManager != null) {
            adManager.startDelayAdDpLink(context, showTime, isSensor);
        }
    }

    /**
     * Unregisters the listener by identity if it is present; otherwise nothing changes.
     */
    public void addDataManagersListener(DataChangedListener listener) {
        for (int i = 0; i < dataChangedListeners.size(); i++) {
            if (dataChangedListeners.get(i) == listener) {
                dataChangedListeners.remove(listener);
                return;
            }
        }
    }

    /**
     * Nothing happens when there is no current preview, or when the existing loader holds this
     * same wallpaper and is loading it or has a valid bitmap. Otherwise the old loader is
     * cancelled and a new one is started.
     */
    public void loadPreviewBitmap() {
        WallpaperInfo currentInfo = getCurrentInfo(true);
        if (currentInfo == null) {
            return;
        }

        if (previewLoader != null && previewLoader.isCacheValid(currentInfo)) {
            return;
        }

        if (previewLoader != null) {
            previewLoader.cancel();
        }

        LogUtils2.info(TAG, "loadPreviewBitmap: " + currentInfo);
        previewLoader = new PreviewBitmapLoader(currentInfo);
        previewLoader.start();
    }

    public void handleEmptyUpdate() {
    }

    /**
     * For the preview, the cached scrim color is copied onto the returned entry when the loader's
     * key and image match. For the lock, it returns the entry matching the current lock info, or
     * makes the first lock entry current. Exceptions and empty lists return null.
     */
    public WallpaperInfo getCurrentInfo(boolean isPreview) {
        try {
            if (isPreview) {
                WallpaperInfo previewWallpaperInfo = PreviewWallpaperDataManager.INSTANCE.getCurrentInfo(wallpaperStateManager);
                if (previewWallpaperInfo != null && previewLoader != null) {
                    BaseWallpaperInfo cacheInfo = previewLoader.cacheInfo;
                    if (cacheInfo != null && previewWallpaperInfo.keyId == cacheInfo.keyId && TextUtils.equals(previewWallpaperInfo.imageId, cacheInfo.imageId)) {
                        previewWallpaperInfo.previewScrimColor = previewLoader.cacheInfo.previewScrimColor;
                    }
                }
                return previewWallpaperInfo;
            }
            List<WallpaperInfo> lockScreenList = LockWallpaperDataManager.INSTANCE.getWallpaperList();
            if (!wallpaperStateManager.isDefaultLockInfo()) {
                for (WallpaperInfo next : lockScreenList) {
                    if (wallpaperStateManager.isLockInfo(next)) {
                        return next;
                    }
                }
            }
            if (!lockScreenList.isEmpty()) {
                setLockWallpaper(lockScreenList.get(0));
                return lockScreenList.get(0);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getCurrentInfo error: " + e);
        }
        return null;
    }

    /**
     * Replaces any queued auto-play change, so only the latest value and caller are applied.
     */
    public void postAutoPlaySetting(boolean enabled, String caller) {
        workerHandler.removeMessages(MSG_CUSTOM_MAGAZINE_SLIDE);
        Message msg = Message.obtain(workerHandler, MSG_CUSTOM_MAGAZINE_SLIDE);
        final BaseBundle bundle = new Bundle();
        bundle.putBoolean("key_enable", enabled);
        bundle.putString("key_caller", caller);
        msg.obj = bundle;
        msg.sendToTarget();
    }

    public List getDefaultList() {
        return DefaultDataManager.instance.getItems();
    }

    public void postAddFavorite(FavoriteWallpaperParcel wallpaperParcel, boolean notifyMultiWindow) {
        Message msg = workerHandler.obtainMessage(MSG_ADD_FAVORITE, wallpaperParcel);
        msg.arg1 = notifyMultiWindow ? 1 : 0;
        msg.sendToTarget();
    }

    public ArrayList getFavoriteParcels() {
        return favoriteOperation.queryAllFavorite();
    }

    public void postPinUpdate(Bundle data) {
        Message msg = workerHandler.obtainMessage(MSG_CUSTOM_ACTION_ADD);
        msg.obj = data;
        msg.sendToTarget();
    }

    /**
     * Returns null when the sync helper, its database or the operation is missing; otherwise
     * returns a copy of the mapped wallpapers.
     */
    public List getGeneralWallpapers(String operationId) {
        GeneralOperationSyncHelper syncHelper = PushDataManager.getInstance().getSyncHelper();
        if (syncHelper != null) {
            DynamicDatabaseHelper databaseHelper = syncHelper.getDatabaseHelper();
            if (databaseHelper != null) {
                GeneralOperationBean operation = databaseHelper.findGeneralByGroupId(operationId);
                if (operation != null) {
                    List list = OperationMapper.toWallpaperInfos(CollectionDbHelper.INSTANCE.getAllCollections(context), operation);
                    return localRecordManager.copyList(list);
                }
            }
        }
        return null;
    }

    public void postCacheFlag(boolean isClear) {
        workerHandler.removeMessages(MSG_CUSTOM_SETTING);
        Message.obtain(workerHandler, MSG_CUSTOM_SETTING, Boolean.valueOf(isClear)).sendToTarget();
    }

    public void postFavoriteOperation(Bundle bundle) {
        Message.obtain(workerHandler, MSG_FAVORITE_DELETE, bundle).sendToTarget();
    }

    public ADModel getAdModel() {
        MagazineAdManager manager = adManager;
        return manager != null ? manager.getCurrentAdModel() : null;
    }

    public void updateFocusSettingAsync(boolean notifyFocusUpdated, String from) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils2.debug(TAG, "updateFocusSetting: " + notifyFocusUpdated + ", from " + from);
                ServiceSettings.getInstance().setBooleanSetting("focus_updated", notifyFocusUpdated);
            }
        });
    }

    /**
     * Each display scene has its own strategy. An unknown scene gives no strategy and returns an
     * empty copy; the index is passed to the strategy as the start position.
     */
    public List<WallpaperInfo> getListInfo(int showDataScene, boolean isPreview, int index) {
        List<WallpaperInfo> newAllList = new ArrayList<>();
        IWallpaperStrategy strategy = WallpaperStrategyFactory.createByType(showDataScene);
        if (strategy != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            strategy.doStrategy(newAllList, bundle);
        }
        LogUtils2.info(TAG, "getListInfo showDataScene：" + showDataScene + ";size:" + newAllList.size() + ", startIndex=" + index);

        if (LogUtils2.DEBUG_ENABLED) {
            for (WallpaperInfo item : newAllList) {
                LogUtils2.debug(TAG, "getListInfo: " + item);
            }
        }

        return localRecordManager.copyList(newAllList);
    }

    public void setWifiOnlyAsync(boolean enabled) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                ServiceSettings.getInstance().setUseDataNetwork(!enabled);
            }
        });
    }

    public int getDefaultSize() {
        return LocalWallpaperStrategy.INSTANCE.getSize();
    }

    public void syncPushData() {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                PushDataManager.getInstance().sync();
            }
        });
    }

    public void addPendingDeleteIds(List<String> ids) {
        if (!wallpaperInfos.isEmpty() && ids != null && ids.size() != 0) {
            pendingDeleteIds.addAll(ids);
        }
    }

    /**
     * Builds a JSON report with device and app fields plus, from the current list, image ids
     * grouped by cpId and a separate list of video ids. An empty list returns only the device
     * fields, and an error in either part keeps whatever was added before it.
     */
    public String getLocalWallpaperInfoAboutCP() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("model", VersionUtils.getDeviceModel());
            jsonObject.put("imei", CommonUtil2.getImei(context));
            jsonObject.put("modelName", CommonUtil2.getProductName());
            jsonObject.put("versionName", CommonUtil2.getVersionNameWithContext(context));
            jsonObject.put("versionCode", CommonUtil2.getVersionCode());
            jsonObject.put("newVersionFlag", 1);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "getLocalWallpaperInfoAboutCP, exception, " + e);
        }

        try {
            if (wallpaperInfos.isEmpty()) {
                LogUtils2.warn(TAG, "getLocalWallpaperInfoAboutCP, mWallpaperInfos is empty.");
                return jsonObject.toString();
            }

            HashMap<Integer, List<String>> imgMap = new HashMap<>();
            JSONArray videoIds = new JSONArray();
            for (BaseWallpaperInfo info : wallpaperInfos) {
                if (info == null) {
                    continue;
                }
                // Image types 3 and 4 are listed as videos and type 2 is skipped; grouped entries
                // add their group id once per cpId.
                if (info.imgType == 3 || info.imgType == 4) {
                    videoIds.put(info.imageId);
                    continue;
                } else if (info.imgType == 2) {
                    continue;
                }
                List<String> imgIds = imgMap.get(info.cpId);
                if (imgIds == null) {
                    imgIds = new ArrayList<>();
                    imgIds.add(info.isGroup() ? info.groupId : info.imageId);
                    imgMap.put(info.cpId, imgIds);
                } else {
                    if (info.isGroup()) {
                        if (!imgIds.contains(info.groupId)) {
                            imgIds.add(info.groupId);
                        }
                    } else {
                        imgIds.add(info.imageId);
                    }
                }
            }

            JSONArray cpImgs = new JSONArray();
            for (Integer key : imgMap.keySet()) {
                JSONObject cfromBundle = new JSONObject();
                JSONArray ids = new JSONArray();
                cfromBundle.put("cfrom", String.valueOf(key));
                if (imgMap.get(key) != null && !imgMap.get(key).isEmpty()) {
                    for (String str : imgMap.get(key)) {
                        // Empty ids, "0" and any id starting with "10" are left out. For example,
                        // ["12", "0", "105"] under cpId 7 gives cfrom "7" with imgIds ["12"].
                        if (!TextUtils.isEmpty(str) && !str.equals("0") && !str.startsWith("10")) {
                            ids.put(str);
                        }
                    }
                }
                cfromBundle.put("imgIds", ids);
                cpImgs.put(cfromBundle);
            }

            jsonObject.put("cpImgs", cpImgs);
            jsonObject.put("videoIds", videoIds);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "getLocalWallpaperInfoAboutCP, exception2, " + e);
        }

        return jsonObject.toString();
    }

    /**
     * Runs the exposure update on the worker so the database write stays off the caller thread.
     */
    public void updateExposureAsync(int newKeyId, String newImageId, long exposedTime, boolean isUnlock) {
        workerHandler.post(() -> updateExposedTime(newKeyId, newImageId, exposedTime, isUnlock));
    }

    public void postCpId(int cpid) {
        workerHandler.obtainMessage(MSG_CPID, Integer.valueOf(cpid)).sendToTarget();
    }

    public List<Integer> getLockUnShownList() {
        List<Integer> list = LockWallpaperDataManager.INSTANCE.getKeyIds(wallpaperStateManager.getLockInfo());
        LogUtils2.info(TAG, "getLockUnShownList: " + list);
        return list;
    }

    public void notifyMovieResult(Bundle resultBundle) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                resultBundle.putInt("operation", 5100);
                serviceCallback.sendOperation(resultBundle);
            }
        });
    }

    /**
     * The database is always updated. On unlock, the first lock entry with the same key and image
     * also records the time and a footprint.
     */
    public void updateExposureInternal(int newKeyId, String newImageId, long exposedTime, boolean isUnlock) {
        if (context != null) {
            DataProvider.updateImageExposedTime(context, String.valueOf(newKeyId), newImageId, exposedTime, isUnlock);
            if (isUnlock) {
                LockWallpaperDataManager.INSTANCE.getWallpaperList().stream()
                        .filter(info -> matchKeyIdAndImage(newKeyId, newImageId, info))
                        .findFirst()
                        .ifPresent(info -> setLockExposedTime(exposedTime, info));
            }
        }
    }

    /**
     * Ignored until the list is loaded and when the id list is null or empty.
     */
    public void addPendingDropIds(List<String> ids) {
        if (!wallpaperInfos.isEmpty() && ids != null && ids.size() != 0) {
            pendingDropIds.addAll(ids);
        }
    }

    public String getCurrentImageId() {
        return wallpaperStateManager.getLockInfo().getImageId();
    }

    public void sendMovieBundle(Bundle bundle) {
        movieController.onPlayStateChanged(bundle);
    }

    public void updateLikeStateAsync(Bundle bundle) {
        workerHandler.removeMessages(MSG_UPDATE_LIKE_STATE);
        Message msg = workerHandler.obtainMessage(MSG_UPDATE_LIKE_STATE);
        msg.obj = bundle;
        msg.sendToTarget();
    }

    /**
     * Queues every loaded image with the given cpId for dropping at the next screen-off.
     */
    public void markCpImagesPending(int cpId) {
        if (wallpaperInfos.isEmpty()) {
            return;
        }
        ArrayList<String> targetList = new ArrayList<>();
        for (WallpaperInfo info : wallpaperInfos) {
            if (info == null || info.cpId != cpId) {
                continue;
            }
            targetList.add(info.imageId);
        }
        addPendingDropIds(targetList);
    }

    public int getCurrentKeyId() {
        return wallpaperStateManager.getLockInfo().keyId;
    }

    public List<Integer> getSelectedIds() {
        return selectedIds;
    }

    public void pauseAdManager() {
        if (adManager != null) {
            adManager.onPause();
        }
    }

    public void cancelCompress() {
        compressor.stopCompress();
    }

    public WallpaperBitmapInfo getPreviewBitmap(BaseWallpaperInfo info) {
        try {
            LogUtils2.info(TAG, "getPreviewBitmap: " + info);
            if (previewLoader != null && previewLoader.isCacheValid(info)) {
                LogUtils2.info(TAG, "getPreviewBitmap: true");
                return previewLoader.bitmapInfo;
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getPreviewBitmap: " + e);
        }
        return null;
    }

    public void updateAdBundle(Bundle bundle) {
        if (adManager != null) {
            adManager.onAdDataUpdated(bundle);
        }
    }

    /**
     * Ignored until the list is loaded; arg1 of 1 marks this as a user action for the keyguard
     * tip.
     */
    public void postUncollect(String url, boolean s, int clickPosition, String groupId) {
        if (wallpaperInfos.isEmpty()) {
            return;
        }
        Message msg = workerHandler.obtainMessage(MSG_UNCOLLECT_FAVORITE);
        BaseBundle bundle = new Bundle();
        bundle.putInt("pos", clickPosition);
        bundle.putString("groupId", groupId);
        bundle.putString("imgId", url);
        msg.arg1 = 1;
        msg.obj = bundle;
        msg.sendToTarget();
    }

    public int getUpdateCount() {
        return this.undownloadCount;
    }

    /**
     * Enabling auto-play clears the custom flag, switches the wallpaper to static on non-pad
     * devices and turns the custom setting off. Disabling it empties the lock wallpaper, resets
     * guide exposure (notifying when that finishes) and sets the auto-play source to 2.
     */
    public void onAutoPlayChanged() {
        if (ServiceSettings.getInstance().isAutoPlayEnabled() && keyguardPrefs != null) {
            keyguardPrefs.edit().putBoolean("keyguard_magazine_custom_flag", false).apply();
        }
        if (ServiceSettings.getInstance().isAutoPlayEnabled()) {
            if (!VDeviceUtils.isPad()) {
                WallpaperUtil.Companion.tryChangeLiveWallpaperToStatic(context);
            }
            setCustomSetting(false);
        } else {
            setLockWallpaper(UsingWallpaperManager.emptyWallpaper);
            GuideWallpaperManagerKt.resetGuideWallpaperExposeState(new kotlin.jvm.functions.Function0<Unit>() {
                @Override
                public Unit invoke() {
                    notifyDataChanged(false);
                    return null;
                }
            });
            MagazineGlobalConfig.setAutoPlaySource(AppContextHolder.getApplication(), 2);
        }

        // Refreshes with reason 3 when no update is running and there are fewer than 5 collection
        // plus local items. For example, 2 + 2 = 4 triggers it.
        int localAndGeneralSize = CollectionTypeHolder.INSTANCE.getSize() + LocalWallpaperStrategy.INSTANCE.getSize();
        if (!MagazineGlobalConfig.isUpdating(context) && localAndGeneralSize < 5) {
            updateWallpapersList(3);
        }
        loadPreviewBitmap();
    }

    /**
     * The "EMPTY" default shows when no pause state was ever saved, which the bundle reports with
     * "from_4_2"; the values themselves are then read with their normal defaults.
     */
    public Bundle getWallpaperInfoBundle() {
        Bundle bundle = new Bundle();

        String id = keyguardPrefs.getString("keyguard_magazine_pause_index_flag", "EMPTY");
        if (Objects.equals(id, "EMPTY")) {
            bundle.putBoolean("from_4_2", true);
        }
        LogUtils2.info(TAG, "getWallpaperInfo >> empty = " + id);

        String indexFlag = keyguardPrefs.getString("keyguard_magazine_pause_index_flag", null);
        int pauseKeyId = keyguardPrefs.getInt("keyguard_magazine_pause_keyid", -1);
        int pinned = keyguardPrefs.getInt("keyguard_magazine_pause_pinned", 0);

        bundle.putBoolean("keyguard_magazine_custom_flag", keyguardPrefs.getBoolean("keyguard_magazine_custom_flag", false));
        bundle.putString("keyguard_magazine_pause_index_flag", indexFlag);
        bundle.putInt("keyguard_magazine_pause_keyid", pauseKeyId);
        bundle.putInt("keyguard_magazine_pause_pinned", pinned);
        bundle.putString("keygaurd_magazine_app_path", context.getPackageResourcePath());

        return bundle;
    }

    /**
     * Setting the flag on the worker puts it in order with refreshes, so it affects the first
     * refresh queued after this call.
     */
    public void markDropFailed() {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                dropFailed = true;
            }
        });
    }

    public void handleAdInfo(Bundle bundle) {
        if (adManager != null) {
            adManager.onAdDropped(bundle);
        }
    }

    /**
     * Dropping the pinned image is recorded in PinnedPrefs; when requested, the favorites for the
     * dropped ids are removed on a background thread.
     */
    public void onDropGeneralActivity(List<String> imageIds, boolean shouldDeleteFavorite) {
        if (!TextUtils.isEmpty(pinnedImageId) && imageIds != null && !imageIds.isEmpty() && imageIds.contains(pinnedImageId)) {
            LogUtils2.debug(TAG, "onDropGeneralActivity the activity is pinned markDropPinnedImgState, mPinedImgId=" + pinnedImageId);
            PinnedPrefs.getInstance().setPinnedDropped(true);
        }
        if (!ListUtils.isEmpty(imageIds) && shouldDeleteFavorite) {
            ThreadDispatcher.getInstance().postWork(() -> removeFavoriteImageIds(imageIds));
        }
    }

    public void setAutoPlaySettings(boolean enable, String caller) {
        postLockEntrance(enable, true, caller);
    }

    public void postRemoveGroup(String groupId) {
        workerHandler.removeMessages(MSG_REMOVE_GROUP);
        workerHandler.obtainMessage(MSG_REMOVE_GROUP, groupId).sendToTarget();
    }

    /**
     * Replaces any queued entrance change; the bundle carries both the enable flag and the
     * entrance flag to setCustomAutoPlay.
     */
    public void postLockEntrance(boolean enable, boolean entranceEnable, String caller) {
        final BaseBundle bundle = new Bundle();
        bundle.putBoolean("enable", enable);
        bundle.putString("key_caller", caller);
        bundle.putBoolean("magazine_lock_screen_entrance_enabled", entranceEnable);
        workerHandler.removeMessages(MSG_LOCK_ENTRANCE_CHANGE);
        Message.obtain(workerHandler, MSG_LOCK_ENTRANCE_CHANGE, bundle).sendToTarget();
    }

    public void refreshLaunchState() {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                RecordCleaner.getInstance(AppContextHolder.getApplication()).clear();
            }
        });
    }

    /**
     * The group id and position travel in the message's data bundle; an insertion that has not
     * been handled yet is replaced.
     */
    public void onGeneralWallpaperInserted(String groupId, int postion) {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "onGeneralWallpaperInserted >> imgGroupId=" + groupId + " position=" + postion);
        }
        workerHandler.removeMessages(MSG_GENERAL_WALLPAPER_INSERTED);
        Message message = workerHandler.obtainMessage(MSG_GENERAL_WALLPAPER_INSERTED);
        Bundle bundle = new Bundle();
        bundle.putString("imgGroupId", groupId);
        bundle.putInt("position", postion);
        message.setData(bundle);
        message.sendToTarget();
    }

    public void handleEmptyBundle(Bundle bundle) {
    }

    public void postSlideEntrance(boolean enable, String caller) {
        workerHandler.removeMessages(MSG_SLIDE_ENTRANCE);
        final BaseBundle bundle = new Bundle();
        bundle.putBoolean("key_enable", enable);
        bundle.putString("key_caller", caller);
        Message.obtain(workerHandler, MSG_SLIDE_ENTRANCE, bundle).sendToTarget();
    }

    public void postCollect(String url, boolean s, int clickPosition, String groupId) {
        if (wallpaperInfos.isEmpty()) {
            return;
        }
        Message msg = workerHandler.obtainMessage(MSG_COLLECT_FAVORITE);
        BaseBundle bundle = new Bundle();
        bundle.putInt("pos", clickPosition);
        bundle.putString("groupId", groupId);
        bundle.putString("imgId", url);
        msg.arg1 = 1;
        msg.obj = bundle;
        msg.sendToTarget();
    }

    /**
     * Only the key id and the extra bundle go to the worker; the image id is only logged.
     */
    public void delWallpaper(int keyIdDel, String imageId, Bundle extra) {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "delWallpaper, " + keyIdDel + ", adid " + imageId);
        }
        Message msg = workerHandler.obtainMessage(MSG_DELETE_BY_KEYID);
        msg.arg1 = keyIdDel;
        msg.obj = extra;
        msg.sendToTarget();
    }

    public void updatePermissionState(int state) {
        LogUtils2.debug(TAG, "updatePermissionState,state = " + state);
        workerHandler.removeMessages(MSG_UPDATE_PERMISSION);
        Message.obtain(workerHandler, MSG_UPDATE_PERMISSION, state, -1).sendToTarget();
    }

    public void postUserAction(String action) {
        Message msg = workerHandler.obtainMessage(MSG_UPDATE_BY_USER_ACTION);
        msg.obj = action;
        msg.sendToTarget();
    }

    /**
     * The reorder is posted to the worker, replacing any queued one. Update requests then need
     * network permission. A new user on a system wallpaper gets one immediately; otherwise at most
     * one is made per 24 hours, only with auto-play off and more than two scrolls.
     */
    public void onWallpaperScroll(Bundle bundle) {
        workerHandler.removeMessages(MSG_PAUSE_UPDATE_NEED_SKIP);
        Message.obtain(workerHandler, MSG_PAUSE_UPDATE_NEED_SKIP, bundle).sendToTarget();
        sendMovieState();
        lockScreenManager.refresh();
        boolean isSystem = bundle.getBoolean("isSystemWallPaper");
        int scrollCount = bundle.getInt("scrollCount");
        boolean isAutoPlay = ServiceSettings.getInstance().isAutoPlayEnabled();
        boolean isNewUserUpdate = !UiProcessPrefs.getInstance().isOldUser69();
        boolean hasPermission = NetworkPermissionChecker.hasPermission();
        LogUtils2.debug(TAG, "...........scrollCount:" + scrollCount
                + ",isSystemWallPaper:" + isSystem + ",isNewUser69:" + isNewUserUpdate + ",autoPlayEnabled:" + isAutoPlay + ",hasPermission:" + hasPermission);
        if (!hasPermission) {
            return;
        }

        if (isNewUserUpdate && isSystem) {
            serviceCallback.requestWallpaperUpdate(null, null, true, 0, "8");
            return;
        }

        // The default of -24 makes the first check see a huge gap. The hours are truncated, so
        // 23.9 hours counts as 23 and does not trigger; abs lets a last date 25 hours in the
        // future trigger as well.
        long lastDate = servicePrefs.getLong("date", -24L);
        long diff = (System.currentTimeMillis() - lastDate) / 3600000L;
        LogUtils2.debug(TAG, ".........curDate - lastDate:" + diff + "hour");
        if (Math.abs(diff) >= 24L && !isAutoPlay && scrollCount > 2) {
            serviceCallback.requestWallpaperUpdate(null, null, true, 0, "8");
            saveUpdateDate();
            LogUtils2.debug(TAG, "today update first time.....");
        }
    }

    /**
     * A pin change that has not been handled yet is replaced, so only the latest pin state is
     * applied.
     */
    public void postPriorityUpdate(Bundle bundle) {
        workerHandler.removeMessages(MSG_PIN_ACTION_UPDATE);
        Message msg = workerHandler.obtainMessage(MSG_PIN_ACTION_UPDATE);
        msg.obj = bundle;
        msg.sendToTarget();
    }

    /**
     * Null or empty "key_ids" does nothing; otherwise the bundle's image ids and activity source
     * also apply.
     */
    public void handleBatchDelete(Bundle data) {
        ArrayList<Integer> waitForClear = data.getIntegerArrayList("key_ids");
        if (waitForClear != null && !waitForClear.isEmpty()) {
            deleteWallpaperByKeyIds(waitForClear, data);
        }
    }

    /**
     * Leaving the magazine theme records the auto-play state, turns the entrance and auto-play
     * off, clears any pin and sets magazine_rotate to 1; simple mode skips the recording and
     * entrance changes. Entering the theme outside simple mode announces it through operation 5111
     * on the worker and sets magazine_rotate to 0.
     */
    public void onThemeChanged() {
        isMagazineTheme = KeyguardThemeManager2.isMagazineTheme(context);
        currentThemeId = KeyguardThemeManager2.getCurrentThemeId(context);
        LogUtils2.debug(TAG, "onThemeChanged, isMagazineTheme " + isMagazineTheme + " mCurrentThemeId " + currentThemeId);
        if (!isMagazineTheme) {
            if (!VersionUtils.isSimpleMode()) {
                if (ServiceSettings.getInstance().isAutoPlayEnabled()) {
                    AutoPlayStateRecorder.INSTANCE.record(1);
                } else {
                    AutoPlayStateRecorder.INSTANCE.record(2);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("operation", 5111);
                bundle.putBoolean("value", false);
                bundle.putString("key_caller", "on_theme_changed");
                serviceCallback.dispatchOperation(bundle, false);
                postSlideEntrance(false, "on_theme_changed");
                if (ServiceSettings.getInstance().canShowEntrance()) {
                    setAutoPlaySettings(false, "on_theme_changed");
                }
            }
            disableAutoPlay("on_theme_changed");
            clearPinnedState();
            if (!ServiceSettings.getInstance().readSettingBoolean("entrance_is_open", false)) {
                setAutoPlaySettings(false, "on_theme_changed");
            }
            SystemSettingUtil.putInt(context, "magazine_rotate", 1);
        } else if (!VersionUtils.isSimpleMode() && isMagazineTheme) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("operation", 5111);
                    bundle.putBoolean("value", true);
                    bundle.putString("key_caller", "on_theme_changed");
                    serviceCallback.dispatchOperation(bundle, true);
                }
            });
            SystemSettingUtil.putInt(context, "magazine_rotate", 0);
        }
    }

    /**
     * Decodes one wallpaper's preview bitmap and scrim color on ThreadDispatcher's loader thread.
     * The loading flag makes isCacheValid report success while decoding, so loadPreviewBitmap does
     * not start a second load for the same wallpaper.
     */
    class PreviewBitmapLoader implements Runnable {
        Bitmap bitmap;
        WallpaperBitmapInfo bitmapInfo;
        int targetShort;
        int targetLong;
        AtomicBoolean loading = new AtomicBoolean(false);
        BaseWallpaperInfo cacheInfo;

        public PreviewBitmapLoader(WallpaperInfo previewKeyId) {
            this.cacheInfo = previewKeyId;
        }

        /**
         * Computes the scrim color from a strip 70 dp high at the bottom of the image. An image
         * shorter than the strip makes createBitmap throw, which is logged and leaves the previous
         * color in place.
         */
        private void loadBitmapScrim(Bitmap src) {
            try {
                int scrimHeight = DimenUtil.dp2px(context, 70.0F);
                Bitmap scrimBitmap = Bitmap.createBitmap(src, 0, src.getHeight() - scrimHeight, src.getWidth(), scrimHeight);
                cacheInfo.previewScrimColor = BitmapUtils.getScrimColor(scrimBitmap);
            } catch (Exception e) {
                LogUtils2.error(TAG, "run loadBitmapScrim error:" + e);
            }
        }

        /**
         * Independent of orientation: 2400×1080 and 1080×2400 both give short 1080 and long 2400,
         * which bound the decode.
         */
        private void computeTargetSize() {
            int[] screenSize = CommonUtil2.getScreenSize(context);
            int screenWidth = screenSize[0];
            int screenHeight = screenSize[1];
            if (screenWidth > screenHeight) {
                targetShort = screenHeight;
                targetLong = screenWidth;
            } else {
                targetShort = screenWidth;
                targetLong = screenHeight;
            }
            LogUtils2.info(TAG, "height and width: " + targetLong + ", " + targetShort);
        }

        /**
         * Valid only for the same key and image, and only while loading or once a valid bitmap is
         * held; a finished load that failed to decode is reloaded next time.
         */
        public boolean isCacheValid(BaseWallpaperInfo currentInfo) {
            BaseWallpaperInfo cached = cacheInfo;
            if (cached != null && currentInfo != null && currentInfo.keyId == cached.keyId && TextUtils.equals(currentInfo.imageId, cached.imageId)
                    && (loading.get() || BitmapUtils.isValid(bitmap))) {
                LogUtils2.debug(TAG, "notNeedLoad: ,currentInfo:" + currentInfo + ",cacheInfo:" + cacheInfo);
                return true;
            }
            return false;
        }

        /**
         * Clearing cacheInfo also makes a run that was queued but not started return immediately.
         */
        public void cancel() {
            bitmap = null;
            cacheInfo = null;
            loading.set(false);
            ThreadDispatcher.getInstance().removeLoaderCallbacks(previewLoader);
        }

        public void start() {
            loading.set(true);
            ThreadDispatcher.getInstance().postLoader(previewLoader);
        }

        /**
         * Returns at once after cancel. Videos decode their first frame, the scrim is taken from
         * the decoded bitmap, and loading is cleared even when decoding returned null.
         */
        @Override
        public void run() {
            try {
                if (cacheInfo == null) {
                    LogUtils2.error(TAG, "run loadBitmapFailed null cacheInfo: ");
                    return;
                }

                computeTargetSize();

                // The width and height computed here only appear in the log; decoding uses the
                // target sizes.
                int bitmapWidth = CommonUtil2.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_page_wallpaper_margin_start) * 2;
                int bitmapHeight = CommonUtil2.getScreenHeight(context);
                if (cacheInfo.canUseAdStyle()) {
                    bitmapHeight = CommonUtil2.getLockFrontImageHeight(context);
                }

                String urlLocal = cacheInfo.urlLocal;
                if (cacheInfo.isVideoWallpaper() || cacheInfo.isShortVideoWallpaper()) {
                    urlLocal = cacheInfo.firstFrameUrlLocal;
                }
                Bitmap newBitmap = BitmapUtils.decodeBitmap(context, urlLocal, targetShort, targetLong, false);

                LogUtils2.info(TAG, "run BlurTransformation: width" + bitmapWidth + "  height " + bitmapHeight);
                if (newBitmap != null) {
                    bitmapInfo = new WallpaperBitmapInfo();
                    LogUtils2.info(TAG, "run BlurTransformation: " + cacheInfo.getCollectionBean());
                    bitmap = newBitmap;
                    bitmapInfo.setBitmap(newBitmap);
                    loadBitmapScrim(newBitmap);
                }
                loading.set(false);
                LogUtils2.info(TAG, "run loadBitmapFinished: " + cacheInfo);
            } catch (Exception e) {
                LogUtils2.error(TAG, "run loadBitmap error: " + e);
            }
        }
    }
}
