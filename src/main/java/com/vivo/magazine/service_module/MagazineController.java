/*
 * Builds the service's collaborators in initialize, after which the other methods may use them;
 * until then those fields are null. Data-manager events reach the lock screen through the
 * notifier, while incoming calls arrive as operation numbers, named service methods or commands
 * and are routed to the data manager, ServiceSettings or the guide controller. The network monitor
 * and update trigger wake two checkers, which are handed this controller as their UpdateCallback
 * and so reach requestWallpaperUpdate. The static MagazineWallpaperUpdater.downloading flag is
 * shared state: a silent update checks it, and downloadListener clears it when a download ends.
 * releaseResources undoes the set-up.
 */
package com.vivo.magazine.service_module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.Gson;
import com.vivo.base_library.IpcService;
import com.vivo.base_library.beans.FavoriteWallpaperParcel;
import com.vivo.base_library.prefs.PersonalitySettingsSaver;
import com.vivo.base_library.service_communication.ServiceMethodFinder;
import com.vivo.base_library.service_communication.ServiceMethodProvider;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkChangeMonitor;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IDownloader;
import com.vivo.magazine.IMagazineCallback;
import com.vivo.magazine.WallpaperBitmapInfo;
import com.vivo.magazine.service_module.autoupdate.MagazineUpdater;
import com.vivo.magazine.service_module.autoupdate.task.DownloadTask;
import com.vivo.magazine.service_module.autoupdate.wallpaper.MagazineWallpaperUpdater;
import com.vivo.magazine.service_module.favorite.model.service.CollectMaxCountConfig;
import com.vivo.magazine.service_module.monitor.MagazineUpdateTrigger;
import com.vivo.magazine.service_module.notification.MagazineConfigManager;
import com.vivo.magazine.service_module.push.PushDataManager;
import com.vivo.magazine.service_module.sdk.MagazineDataManager;
import com.vivo.magazine.service_module.sdk.guide.GuideController;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;
import com.vivo.magazine.service_module.transmission.TransSettingInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.VersionUpgradeManager;
import app.favorite.FavoriteWallpaperConverter;
import app.config4.ConfigHelper;
import app.sdk.init.ThirdSdkInitializer;
import dramelin.DrameLinGuideCtrl;
import magazine.notify.MagazineNotifier;
import ui.prefs.PinnedPrefs;
import wallpaper.WallpaperUpdateEnv;
import wallpaper.update.TimeWindowChecker;
import wallpaper.update.WallpaperEventChecker;

/**
 * The body of MagazineService: it owns the wallpaper data, answers the lock screen's binder calls
 * from it, hands the lock screen's operations and reports to the data manager, and sends the data
 * manager's changes back to every registered callback. Wallpaper updates from the time windows,
 * the update events and the data manager all go through one wallpaper updater.
 */
public class MagazineController implements MagazineUpdater.UpdateCallback {
    private static final String TAG = "MagazineController";

    /** Operation of a lock-screen call that names a ServiceMethodProvider method. */
    private static final int OPERATION_INVOKE_SERVICE_METHOD = 5300;
    /**
     * Turns the magazine on or off from the boolean under "value"; a missing value reads as false.
     */
    private static final int OPERATION_UPDATE_MAGAZINE_SWITCH = 5111;
    /** The settings screen's switches: auto play (1100), magazine slide (1102), network permission (5110), entrance (6301). */
    private static final int OPERATION_AUTO_PLAY_STATE = 1100;
    private static final int OPERATION_SLIDE_STATE = 1102;
    /**
     * Carries an int "value" rather than a boolean; when absent the data manager gets -1.
     */
    private static final int OPERATION_UPDATE_PERMISSION = 5110;
    /** The preview's network permission (MagazineServiceDelegate2): read back as "permission" 1/0, set with "value". */
    private static final int OPERATION_NET_PERMISSION = 9;
    private static final int OPERATION_UPDATE_ENTRANCE = 6301;
    /** Settings the service keeps: dialer (6302), shortcut made (6304), user checking for updates (6305), rotate (6307). */
    private static final int OPERATION_UPDATE_DIALER = 6302;
    private static final int OPERATION_SHORTCUT_CREATED = 6304;
    private static final int OPERATION_CHECKING_UPDATE = 6305;
    private static final int OPERATION_UPDATE_ROTATE = 6307;
    /** The settings screen's "update over mobile data" switch (its state reads it back as key_date_network_enable). */
    private static final int OPERATION_UPDATE_DATA_NETWORK = 5109;
    /** The user agreed to the privacy policy (router, settings and subscribe screens): the SDKs that wait for it start. */
    private static final int OPERATION_PRIVACY_AGREE = 6802;
    /** The update screen's forced update: its download listener under "listener" (and the wallpaper-in-use screen's under "wall_using_listener" for 6500). */
    private static final int OPERATION_UPDATE_WALLPAPER_INFO = 5106;
    /**
     * Handled exactly as 5106: both start the same user update with the binder under "listener".
     */
    private static final int OPERATION_UPDATE_WALLPAPER_IN_WALL_USING = 6500;
    /** The settings screen's version check: "command" for VersionUpgradeManager, a reply binder under "ipc_binder". */
    private static final int OPERATION_VERSION_CHECK = 5103;
    /** The update screen closed with no download running: the service's download flag is cleared. */
    private static final int OPERATION_RESET_DOWNLOAD_STATE = 5105;
    /** The preview's favourites: add one (a FavoriteWallpaperParcel under "favorite_wallpaper"), delete one. */
    private static final int OPERATION_ADD_FAVORITE = 6700;
    /**
     * The whole bundle is passed on to the data manager's favourite check.
     */
    private static final int OPERATION_DELETE_FAVORITE = 6701;
    /** Settings received from the old phone by the phone-to-phone transfer: TransSettingInfo as JSON under "transmission". */
    private static final int OPERATION_TRANSMISSION = 6901;
    /** The settings screen's and the preview's switch states; the favourite list. */
    private static final int OPERATION_GET_SETTINGS_STATE = 6300;
    /**
     * Answered with the data manager's favourite parcels under "favorite_wallpaper_list".
     */
    private static final int OPERATION_GET_FAVORITES = 6702;
    /** The preview's settings (preview.settings.AbstractSettings, read by LocalSettings and RemoteSettings). */
    private static final int OPERATION_GET_PREVIEW_SETTINGS = 6201;
    /**
     * Stamped onto the data manager's configuration bundle before it goes to the callbacks.
     */
    private static final int OPERATION_CONFIG_CHANGED = 6805;
    /**
     * Answered with three server configuration values: lock description plan, lock tip show times
     * and preview keep-alive time.
     */
    private static final int OPERATION_GET_CONFIG = 6806;
    /**
     * Answered with the data manager's own bundle rather than the one getSettings builds.
     */
    private static final int OPERATION_GET_SAVED_WALLPAPER_INFO = 103;
    /**
     * Answered with "isEntranceOpen", true when either the magazine slide or auto play is on.
     */
    private static final int OPERATION_SHOW_MAGAZINE_ENTRANCE = 34;
    /**
     * Answered with six switch states in one bundle, from the entrance to the magazine slide.
     */
    private static final int OPERATION_GET_STATES = 100007;
    /**
     * Answered with only the recommendation switch.
     */
    private static final int OPERATION_GET_RECOMMENDATION_STATE = 7400;

    /** Read by the push receiver: push messages are taken only once the service data is ready. */
    public static volatile boolean initialized = false;

    /**
     * Used to build every collaborator in initialize and for the configuration lookups in
     * getSettings.
     */
    private final Context context;
    /**
     * Runs the delayed theme refresh and the scheduled updates; releaseResources clears it, so
     * none of them fires after shutdown.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until initialize; every data-manager event and every state reply to the lock screen
     * goes out through it.
     */
    private MagazineNotifier notifier;
    /**
     * Null until initialize; it holds the wallpaper lists and receives the settings changes that
     * most operations post.
     */
    private MagazineDataManager dataManager;
    /**
     * Shared by the user, silent, Wi-Fi and tagged downloads.
     */
    private MagazineWallpaperUpdater wallpaperUpdater;
    /**
     * Both checkers listen to the network monitor; the time-window checker also listens to the
     * update trigger.
     */
    private TimeWindowChecker timeWindowChecker;
    private WallpaperEventChecker eventChecker;
    /** Tells the checkers of a network change (Wi-Fi coming up starts their updates). */
    private NetworkChangeMonitor networkMonitor;
    /** Fires the time-slot alarms the time-window checker schedules its update on. */
    private MagazineUpdateTrigger updateTrigger;
    /** Syncs the server's configuration once a day: in its offline windows and after the screen comes on. */
    private MagazineConfigManager configManager;
    /**
     * The object the reflected service methods are invoked on; one instance serves for the
     * controller's lifetime.
     */
    private final ServiceMethodProviderImpl methodProvider = new ServiceMethodProviderImpl();
    /**
     * Maps a "method_name" from the lock screen to a method of ServiceMethodProvider.
     */
    private final ServiceMethodFinder methodFinder = ServiceMethodFinder.ServiceFinderFactory.create();
    /**
     * Kept from the last bind Intent that carried "rom_version"; 0 until then.
     */
    private int romVersion;
    /**
     * -1 until the data manager reports a pinned position.
     */
    private int pinnedPosition = -1;
    /**
     * Created on the first version check and reused by later ones.
     */
    private VersionUpgradeManager versionUpgradeManager;
    /** Decides when the lock screen shows its slide guide and lock tip (answered as operations 12 and 6801). */
    private GuideController guideController;

    /**
     * Turns each data-manager event into a notifier call: list changes become list notifications,
     * the rest become state bundles carrying an operation number.
     */
    private final MagazineDataManager.DataChangedListener dataChangedListener = new MagazineDataManager.DataChangedListener() {
        @Override
        public void onAdDataChanged(Bundle bundle) {
            notifier.notifyAdDataChanged(bundle);
        }

        @Override
        public void onAdVideoLoaded(String adId, String adCacheKey) {
            notifier.notifyAdVideoLoaded(adId, adCacheKey);
        }

        @Override
        public void onCollectStatusChanged(String imageID) {
            // The image id is not passed on; the callbacks only reload the list.
            notifier.notifyListChanged(false, 0);
        }

        @Override
        public void onConfigChanged(Bundle bundle) {
            // The data manager's bundle is changed in place, so it carries the operation number
            // the lock screen switches on.
            bundle.putInt("operation", OPERATION_CONFIG_CHANGED);
            notifier.notifyStateChanged(bundle);
        }

        @Override
        public void onDataChanged(boolean refreshGroups) {
            notifier.notifyListChanged(refreshGroups, 0);
        }

        // Both arguments pass through unchanged, unlike the one-argument variant, which always
        // sends 0.
        @Override
        public void onDataChanged(boolean updateIndex, int autoSwitchSlide) {
            notifier.notifyListChanged(updateIndex, autoSwitchSlide);
        }

        @Override
        public void onDeleted(int keyId) {
            // A single deletion is sent as a one-element list: key 42 gives operation 100003 with
            // key_id_list [42].
            ArrayList<Integer> keyIds = new ArrayList<>();
            keyIds.add(keyId);
            Bundle bundle = new Bundle();
            bundle.putInt("operation", 100003);
            bundle.putIntegerArrayList("key_id_list", keyIds);
            notifier.notifyStateChanged(bundle);
        }

        @Override
        public void onLocalPaperImported() {
            notifier.notifyListChanged(false, 0);
        }
    };

    public MagazineController(Context context) {
        // Only stores the context; nothing else works until initialize has run.
        this.context = context;
    }

    public void initialize() {
        // The order matters. The notifier comes first because the data manager's listener forwards
        // to it. The data manager comes before the updater and the config manager, which both take
        // it.
        LogUtils2.info(TAG, "initialize");
        notifier = new MagazineNotifier();
        dataManager = new MagazineDataManager(context, this);
        dataManager.registerDataChangedListener(dataChangedListener);
        wallpaperUpdater = new MagazineWallpaperUpdater(context, dataManager);
        timeWindowChecker = new TimeWindowChecker(context, this);
        eventChecker = new WallpaperEventChecker(context, this);
        networkMonitor = new NetworkChangeMonitor(context);
        // Listeners are added before register, so the first network event already reaches both
        // checkers.
        networkMonitor.addListener(timeWindowChecker);
        networkMonitor.addListener(eventChecker);
        networkMonitor.register();
        updateTrigger = new MagazineUpdateTrigger(context);
        // The time-window checker is added as a callback before the trigger starts firing.
        updateTrigger.addCallback(timeWindowChecker);
        updateTrigger.register();
        guideController = new GuideController(context);
        configManager = new MagazineConfigManager(context, dataManager);
        PushDataManager.getInstance().initSyncHelper(context);
        // Set last, so the push receiver sees the service as ready only once every collaborator
        // exists.
        initialized = true;
    }

    /** The lock screen's theme follows a theme change a moment after the service starts. */
    public void enableColorAutoChangedLater() {
        // Fires 1000 ms later. The null check covers a call made before initialize, and
        // releaseResources removes the task if it is still pending.
        mainHandler.postDelayed(() -> {
            if (dataManager != null) {
                dataManager.onThemeChanged();
            }
        }, 1000L);
    }

    /** The theme app turned the magazine on: the switch is set and the list is rebuilt. */
    public void enableIThemeMode() {
        dataManager.postEnableSetting(true);
        dataManager.onThemeChanged();
    }

    /** The lock screen binds with its ROM version in the Intent. */
    public void applyRomVersionIntent(Intent intent) {
        if (intent != null) {
            // A missing extra keeps the previous value, so a bind without it does not reset the
            // ROM version to 0.
            romVersion = intent.getIntExtra("rom_version", romVersion);
        }
        LogUtils2.info(TAG, "applyRomVersionIntent: " + romVersion);
    }

    public Bundle getPrefsValue(Bundle bundle) {
        // Answers only the keys asked for, with their current values; the request's own values are
        // ignored and unknown keys are dropped. For example, {magazine_enable, foo} yields only
        // magazine_enable. A null request gives an empty bundle.
        Bundle result = new Bundle();
        if (bundle == null) {
            return result;
        }
        ServiceSettings settings = ServiceSettings.getInstance();
        for (String key : bundle.keySet()) {
            if ("auto_play_enable".equals(key)) {
                result.putBoolean(key, settings.isAutoPlayEnabled());
            } else if ("magazine_enable".equals(key)) {
                result.putBoolean(key, settings.isMagazineEnabled());
            } else if ("is_magazine_slide_open".equals(key)) {
                result.putBoolean(key, settings.isMagazineSlideEnabled());
            } else if ("allow_net_work_visit".equals(key)) {
                result.putBoolean(key, settings.isNetPermissionGranted());
            }
        }
        return result;
    }

    public BaseWallpaperInfo getCurrentWallpaperInfo(boolean isPreview) {
        return dataManager.getCurrentInfo(isPreview);
    }

    public List getWallpapersByType(String operationId) {
        return dataManager.getGeneralWallpapers(operationId);
    }

    public List getWallpaperList(int showDataScene, boolean isPreview, int index) {
        return dataManager.getListInfo(showDataScene, isPreview, index);
    }

    public int getWallpaperCount() {
        // null while the list is being built (the data manager then queues its build)
        List infos = dataManager.getWallpaperInfos(false);
        return infos != null ? infos.size() : 0;
    }

    public WallpaperBitmapInfo getWallpaperBitmapInfo(BaseWallpaperInfo info) {
        return dataManager.getPreviewBitmap(info);
    }

    public Bundle getSettings(int operation) {
        // Each case fills this bundle except 103, which returns another one; an unknown operation
        // is logged and answered with an empty bundle.
        Bundle bundle = new Bundle();
        ServiceSettings settings = ServiceSettings.getInstance();
        switch (operation) {
            case OPERATION_GET_STATES:
                // The entrance counts as open when either the slide or auto play is on.
                bundle.putBoolean("is_entrance_open", settings.isMagazineSlideOrAutoPlayEnabled());
                bundle.putBoolean("is_lockscreen_diaer_open", settings.isDialerEnabled());
                bundle.putBoolean("allow_net_work_visit", settings.isNetPermissionGranted());
                bundle.putBoolean("auto_play_enable", settings.isAutoPlayEnabled());
                bundle.putBoolean("magazine_enable", settings.isMagazineEnabled());
                bundle.putBoolean("is_magazine_slide_open", settings.isMagazineSlideEnabled());
                break;
            case OPERATION_GET_SAVED_WALLPAPER_INFO:
                return dataManager.getWallpaperInfoBundle();
            case OPERATION_SHOW_MAGAZINE_ENTRANCE:
                bundle.putBoolean("isEntranceOpen", settings.isMagazineSlideOrAutoPlayEnabled());
                break;
            case OPERATION_GET_CONFIG:
                ConfigHelper config = ConfigHelper.Companion.getInstance(context);
                bundle.putInt("LOCK_DESCRIPTION_PLAN", config.getLockDescriptionPlan());
                bundle.putIntArray("LOCK_TIP_SCREEN_ON_SHOW_TIME", config.getLockTipShowTimeArr());
                bundle.putLong("PREVIEW_KEEP_ALIVE_TIME_MILLIS", config.getWebviewAliveTime());
                break;
            case OPERATION_GET_RECOMMENDATION_STATE:
                bundle.putBoolean("key_recommendation_enable", settings.isRecommendationEnabled());
                break;
            case OPERATION_GET_SETTINGS_STATE:
                bundle.putBoolean("key_magazine_enable", settings.isMagazineEnabled());
                // Read from the raw setting with false as the default, unlike the other switches,
                // which have their own getters.
                bundle.putBoolean("key_entrance_enable", settings.readSettingBoolean("entrance_is_open", false));
                bundle.putBoolean("key_dialer_enable", settings.isDialerEnabled());
                bundle.putBoolean("key_force_show_dialer", settings.isForceShowDialer());
                bundle.putBoolean("key_update_enable", settings.isUpdateEnabled());
                bundle.putBoolean("key_auto_check_update_enable", settings.shouldAutoCheckUpdate());
                bundle.putBoolean("key_date_network_enable", settings.isUseDataNetwork());
                bundle.putBoolean("key_short_cut_created", settings.isShortcutCreated());
                bundle.putBoolean("key_should_show_entrance", settings.canShowEntrance());
                bundle.putBoolean("key_net_permission", settings.isNetPermissionGranted());
                bundle.putBoolean("key_auto_play_enable", settings.isAutoPlayEnabled());
                bundle.putBoolean("key_magazine_slide_enable", settings.isMagazineSlideEnabled());
                bundle.putBoolean("key_recommendation_enable", settings.isRecommendationEnabled());
                break;
            case OPERATION_GET_PREVIEW_SETTINGS:
                // maxDlCount, is_new_user_68 and the interest-label counts have no store here: left absent
                bundle.putBoolean("pinned_dropped", PinnedPrefs.getInstance().isPinnedDropped());
                bundle.putBoolean("is_auto_play_enable", settings.isAutoPlayEnabled());
                bundle.putBoolean("reached_max_collect_count", CollectMaxCountConfig.Companion.getInstance(context).isReachedMax());
                ConfigHelper previewConfig = ConfigHelper.Companion.getInstance(context);
                bundle.putInt("LOCK_DESCRIPTION_PLAN", previewConfig.getLockDescriptionPlan());
                bundle.putIntArray("LOCK_TIP_SCREEN_ON_SHOW_TIME", previewConfig.getLockTipShowTimeArr());
                bundle.putLong("PREVIEW_KEEP_ALIVE_TIME_MILLIS", previewConfig.getWebviewAliveTime());
                break;
            case OPERATION_NET_PERMISSION:
                // Sent as an int, granted as 1 and denied as 0, to match what operation 9 sets.
                bundle.putInt("permission", settings.isNetPermissionGranted() ? 1 : 0);
                break;
            case OPERATION_GET_FAVORITES:
                bundle.putParcelableArrayList("favorite_wallpaper_list", dataManager.getFavoriteParcels());
                break;
            default:
                LogUtils2.info(TAG, "getSettings: unknown operation " + operation);
                break;
        }
        return bundle;
    }

    public void registerCallback(IMagazineCallback callback, int wallpaperIndex, boolean fromPreview, String url) {
        // Registered before the lists are requested, so this callback also hears of the lists
        // built now.
        notifier.registerCallback(callback);
        LogUtils2.info(TAG, "registerCallback index " + wallpaperIndex + ", fromPreview " + fromPreview + ", url " + url);
        // builds the lists while none is built, and again for a preview (keeping its preview data); the callbacks hear of them
        dataManager.getWallpaperInfos(fromPreview);
        // The preview bitmap is loaded only for the lock screen's own registration, not for the
        // preview's.
        if (!fromPreview) {
            dataManager.loadPreviewBitmap();
        }
    }

    /** Drops a callback: the one the lock screen unregisters, or a system UI callback replaced or dead. */
    public void registerKeyguardCallback(IMagazineCallback callback) {
        notifier.unregisterCallback(callback);
    }

    /** The lock screen's reports (clicks, exposures, ad events, FFPM) go to the data manager. */
    public void dispatchCmdBundle(Bundle bundle) {
        // A null bundle is ignored.
        if (bundle != null) {
            // The slide-guide report does not return: the same bundle goes on to be reported
            // below.
            if (bundle.getInt("cmd") == 31) {
                // the lock screen played the slide guide of this source (GuideResult.source)
                guideController.onSlide(bundle.getInt("type"));
            }
            if (bundle.getInt("operation") == 6000) {
                // a screen's buried report (BuriedReportQueue, ServiceRouter.sendBuriedParam)
                bundle.setClassLoader(getClass().getClassLoader());
                dataManager.reportBuriedParam(bundle);
                // Buried reports are not also sent through reportRemoteData.
                return;
            }
            dataManager.reportRemoteData(bundle);
        }
    }

    public void resetData() {
        dataManager.resetLockWallpaper();
    }

    /** A subscribed wallpaper the preview asked for is downloaded under its own tag. */
    public void downloadWallpaperByPath(String tag) {
        // downloadListener is added so that the shared download flag is cleared and the list
        // rebuilt when this tagged download ends.
        ArrayList<DownloadTask.DownloadStateListener> listeners = new ArrayList<>();
        listeners.add(downloadListener);
        wallpaperUpdater.downloadWithTag(tag, listeners);
    }

    /** The collection images a subscription left undownloaded (offline): the Wi-Fi download (WallpaperEventChecker) reads the count. */
    public void reportSyncCount(int count) {
        // Stored in the shared update environment, replacing any earlier count.
        WallpaperUpdateEnv.getInstance().setUndownloadCount(count);
        LogUtils2.info(TAG, "reportSyncCount: " + count);
    }

    public void updateLocalImageState(int keyId, String imageId, long exposedTime, boolean isUnlock) {
        dataManager.updateExposureAsync(keyId, imageId, exposedTime, isUnlock);
    }

    public void setWallpaperIds(int[] ids) {
        dataManager.setSelectedIds(ids);
    }

    /** The lock screen's and settings' operations: a named service method, or the magazine switch. */
    public void onOperationReceived(Bundle bundle) {
        // A null bundle is ignored.
        if (bundle == null) {
            return;
        }
        // Set before any read, so that getParcelable of a favourite resolves this app's classes.
        bundle.setClassLoader(getClass().getClassLoader());
        // Checked before "operation": a bundle carrying 5300 is a named method call and never
        // reaches the switch.
        if (bundle.getInt("operation_method") == OPERATION_INVOKE_SERVICE_METHOD) {
            invokeServiceMethod(bundle);
            return;
        }
        int operation = bundle.getInt("operation");
        switch (operation) {
            case OPERATION_UPDATE_MAGAZINE_SWITCH:
                dataManager.postEnableSetting(bundle.getBoolean("value"));
                break;
            case OPERATION_AUTO_PLAY_STATE:
                // The caller is taken from "key_caller", falling back to "msgFrom" when that key
                // is absent.
                dataManager.postAutoPlaySetting(bundle.getBoolean("value"),
                        bundle.getString("key_caller", bundle.getString("msgFrom")));
                break;
            case OPERATION_SLIDE_STATE:
                dataManager.postSlideEntrance(bundle.getBoolean("value"), bundle.getString("msgFrom"));
                break;
            case OPERATION_UPDATE_PERMISSION:
                // An absent value is passed on as -1.
                dataManager.updatePermissionState(bundle.getInt("value", -1));
                break;
            case OPERATION_NET_PERMISSION:
                // Maps the preview's boolean onto the same int state that 5110 uses: true to 1,
                // false to 0.
                dataManager.updatePermissionState(bundle.getBoolean("value") ? 1 : 0);
                break;
            case OPERATION_UPDATE_ENTRANCE:
                dataManager.setLockScreenEntranceAsync(bundle.getBoolean("value"));
                break;
            case OPERATION_UPDATE_DIALER:
                // Written through the global setter, with the caller named.
                ServiceSettings.getInstance().setDialerEnabledGlobal(bundle.getBoolean("value"), bundle.getString("key_caller"));
                break;
            case OPERATION_SHORTCUT_CREATED:
                ServiceSettings.getInstance().setShortcutCreated(bundle.getBoolean("value"));
                break;
            case OPERATION_CHECKING_UPDATE:
                ServiceSettings.getInstance().setUserChecking(bundle.getBoolean("value"));
                break;
            case OPERATION_UPDATE_DATA_NETWORK:
                ServiceSettings.getInstance().setUseDataNetwork(bundle.getBoolean("value"));
                break;
            case OPERATION_UPDATE_ROTATE:
                ServiceSettings.getInstance().setMagazineRotate(bundle.getBoolean("value"));
                break;
            case OPERATION_UPDATE_WALLPAPER_INFO:
            case OPERATION_UPDATE_WALLPAPER_IN_WALL_USING:
                // The user's own update: the screen gets DownloadTask's states unmapped (0 nothing new, 1 downloaded, 2 failed)
                // and hands each on to its wall_using_listener itself.
                wallpaperUpdater.updateByUser(new ArrayList<>(Arrays.asList(new RemoteDownloadListener(bundle.getBinder("listener")),
                        downloadListener)), bundle.getInt("update_wallpaper_scene"), "1", null);
                break;
            case OPERATION_PRIVACY_AGREE:
                ThirdSdkInitializer.initAllAfterAgree(context);
                break;
            case OPERATION_VERSION_CHECK:
                // A missing reply binder still runs the command; only the answer is dropped.
                doVersionCheck(bundle.getInt("command"), bundle.getBinder("ipc_binder"));
                break;
            case OPERATION_RESET_DOWNLOAD_STATE:
                // Only clears the static flag; no update is cancelled.
                MagazineWallpaperUpdater.downloading = false;
                break;
            case OPERATION_ADD_FAVORITE:
                // The toast shows only when the caller asked for it; a missing key means no toast.
                dataManager.postAddFavorite(bundle.getParcelable("favorite_wallpaper"), bundle.getBoolean("show_add_favorite_toast"));
                break;
            case OPERATION_DELETE_FAVORITE:
                dataManager.postFavoriteCheck(bundle);
                break;
            case OPERATION_TRANSMISSION:
                restoreTransmission(bundle.getString("transmission"));
                break;
            default:
                LogUtils2.info(TAG, "onOperationReceived: unhandled operation " + operation);
                break;
        }
    }

    /** Applies the settings and favourites that MultiTransmission read on the old phone (its mode 4) to this one. */
    private void restoreTransmission(String json) {
        TransSettingInfo info;
        try {
            // Malformed JSON is logged and nothing is applied; a null or empty string parses to
            // null and also returns early.
            info = new Gson().fromJson(json, TransSettingInfo.class);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "restoreTransmission: " + e);
            return;
        }
        if (info == null) {
            return;
        }
        ServiceSettings settings = ServiceSettings.getInstance();
        String caller = "transmission";
        // These three fields are applied only when present in the JSON; otherwise this phone keeps
        // its own values.
        if (info.isMagazineEnabled() != null) {
            settings.setMagazineEnabledGlobal(info.isMagazineEnabled(), caller);
        }
        if (info.isMagazineSlideEnabled() != null) {
            settings.setMagazineSlideEnabledGlobal(info.isMagazineSlideEnabled(), caller);
        }
        if (info.isRecommendVideo() != null) {
            settings.setLockScreenTipState(info.isRecommendVideo());
        }
        // These four are applied whatever the JSON held.
        settings.setUseDataNetwork(info.isDataNetworkEnable());
        settings.setAutoPlayStateGlobal(info.isAutoPlayEnabled(), caller);
        settings.setDialerEnabledGlobal(info.isLockScreenDialerEnable(), caller);
        new PersonalitySettingsSaver(context).setPersonalityEnabled(info.isPersonalitySettingsOpen());
        if (info.getListFavoriteWallpaper() != null) {
            // Each favourite is posted on its own, with the toast off.
            for (FavoriteWallpaperParcel parcel : FavoriteWallpaperConverter.INSTANCE.toParcelList(info.getListFavoriteWallpaper())) {
                dataManager.postAddFavorite(parcel, false);
            }
        }
        // After all settings are written, the callbacks are told to reload the list.
        onRalsaLorChanged(settings.isMagazineEnabled());
    }

    /** Runs the version command; the answer (a newer version is known) goes back through the reply binder, if any. */
    private void doVersionCheck(int command, IBinder replyBinder) {
        if (versionUpgradeManager == null) {
            versionUpgradeManager = new VersionUpgradeManager(context);
        }
        versionUpgradeManager.doCommand(command, result -> {
            if (replyBinder == null) {
                return;
            }
            Bundle reply = new Bundle();
            // A null result and a false result both give false.
            reply.putBoolean("new_version_available", Boolean.TRUE.equals(result));
            IpcService.IpcStub.asInterface(replyBinder).transactAsync(reply);
        });
    }

    /** Hands the download's steps on to the screens' IDownloader binders; a binder that went away is skipped. */
    private static class RemoteDownloadListener implements DownloadTask.DownloadStateListener {
        private final List<IDownloader> downloaders = new ArrayList<>();

        /**
         * Null binders are skipped, so with none given every call does nothing.
         */
        RemoteDownloadListener(IBinder... binders) {
            for (IBinder binder : binders) {
                if (binder != null) {
                    downloaders.add(IDownloader.DownloaderStub.asInterface(binder));
                }
            }
        }

        private void each(DownloaderCall call) {
            // Each downloader is called in its own try, so a failing one does not stop the rest.
            for (IDownloader downloader : downloaders) {
                try {
                    call.run(downloader);
                } catch (Exception e) {
                    LogUtils2.warn(TAG, "download listener gone: " + e);
                }
            }
        }

        @Override
        public void onDownloadStart(int wallpaperCount) {
            each(d -> d.onDownloadStart(wallpaperCount));
        }

        @Override
        public void onOneDownloadCompleted(int updateStatus) {
            // The status is not forwarded: DownloaderCall passes only the downloader, so the
            // binder's call takes no argument.
            each(IDownloader::onOneDownloadCompleted);
        }

        @Override
        public void onAllDownloadCompleted(int updateStatus, int updateRequestScene) {
            // Only the status is forwarded; the request scene goes no further.
            each(d -> d.onAllDownloadCompleted(updateStatus));
        }

        @Override
        public void onDownloadFailed() {
            each(IDownloader::onDownloadFailed);
        }

        @Override
        public void onTaskCancel() {
            each(IDownloader::onTaskCancel);
        }

        private interface DownloaderCall {
            void run(IDownloader downloader) throws Exception;
        }
    }

    private void invokeServiceMethod(Bundle bundle) {
        // An unknown name is logged and ignored. Any failure of the reflective call, including an
        // exception thrown inside the method, is only logged.
        String name = bundle.getString("method_name");
        Method method = methodFinder.findMethod(name);
        if (method == null) {
            LogUtils2.warn(TAG, "no service method " + name);
            return;
        }
        try {
            // The bundle is the single argument that each provider method takes.
            method.invoke(methodProvider, bundle);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "invoke " + name + " failed: " + e);
        }
    }

    // ---- called by MagazineDataManager ----

    public void sendOperation(Bundle bundle) {
        // Forwards the data manager's bundle to every callback unchanged.
        notifier.notifyStateChanged(bundle);
    }

    /** Runs an operation here as if the lock screen had sent it, and tells the lock screen when asked. */
    public void dispatchOperation(Bundle bundle, boolean notifyLockScreen) {
        // The operation is handled here before the lock screen is told, and the same bundle is
        // forwarded to it.
        onOperationReceived(bundle);
        if (notifyLockScreen) {
            notifier.notifyStateChanged(bundle);
        }
    }

    public void updateGallery(String wallpaperReqType, int updateScene) {
        // A silent, unforced update with no listener of its own.
        requestWallpaperUpdate(null, null, false, updateScene, wallpaperReqType);
    }

    public void onPinnedPositionChanged(int position) {
        // The position is stored, then the callbacks reload the list.
        pinnedPosition = position;
        notifier.notifyListChanged(false, 0);
    }

    public void onRalsaLorChanged(boolean enabled) {
        LogUtils2.info(TAG, "onRalsaLorChanged: " + enabled);
        // The value is only logged; the callbacks reload the list either way.
        notifier.notifyListChanged(false, 0);
    }

    /** Schedules a silent wallpaper update the given number of seconds later. */
    public void scheduleUpdate(long delaySeconds) {
        // Seconds become milliseconds: 30 waits 30000 ms. The update is unforced, with scene 0 and
        // type "1", and releaseResources drops it if it is still pending.
        mainHandler.postDelayed(() -> requestWallpaperUpdate(null, null, false, 0, "1"), delaySeconds * 1000L);
    }

    /**
     * Starts a wallpaper update: a sync only when a sync listener is given, else a sync and
     * download. A running download is left alone unless the update is forced.
     */
    public void requestWallpaperUpdate(DownloadTask.DownloadStateListener listener,
                                       MagazineWallpaperUpdater.SyncImageListener syncListener,
                                       boolean force, int updateScene, String wallpaperReqType) {
        // Ignored before initialize.
        if (wallpaperUpdater == null) {
            return;
        }
        // The sync-only path ignores both force and the download flag.
        if (syncListener != null) {
            wallpaperUpdater.syncImageSilently(syncListener, updateScene, wallpaperReqType);
            return;
        }
        // While a download runs, an unforced request is dropped; force true starts it anyway, as
        // onWallpaperUpdateWithForce does.
        if (MagazineWallpaperUpdater.downloading && !force) {
            LogUtils2.info(TAG, "requestWallpaperUpdate: downloading, skip " + wallpaperReqType);
            return;
        }
        ArrayList<DownloadTask.DownloadStateListener> listeners = new ArrayList<>();
        if (listener != null) {
            listeners.add(listener);
        }
        // downloadListener always goes last, after the caller's listener, so the flag is cleared
        // on every outcome.
        listeners.add(downloadListener);
        wallpaperUpdater.updateSilently(listeners, updateScene, wallpaperReqType);
    }

    /**
     * Shared by every download this controller starts. It clears the download flag on completion,
     * cancel or failure, and only a full completion rebuilds the list.
     */
    private final DownloadTask.DownloadStateListener downloadListener = new DownloadTask.DownloadStateListener() {
        @Override
        public void onDownloadStart(int allDownloadCount) {
        }

        @Override
        public void onOneDownloadCompleted(int totalSize) {
        }

        @Override
        public void onAllDownloadCompleted(int downloadState, int failSize) {
            MagazineWallpaperUpdater.downloading = false;
            // Asks the data manager to rebuild the list once everything has downloaded.
            dataManager.updateWallpapersList(2);
        }

        @Override
        public void onTaskCancel() {
            MagazineWallpaperUpdater.downloading = false;
        }

        @Override
        public void onDownloadFailed() {
            MagazineWallpaperUpdater.downloading = false;
        }
    };

    // ---- MagazineUpdater.UpdateCallback: the time windows and update events ----

    @Override
    public void onAdUpdate() {
        // An ad update is posted with an empty bundle.
        dataManager.postAdUpdate(new Bundle());
    }

    @Override
    public void onDownloadWallpaperInWifi(DownloadTask.DownloadStateListener listener) {
        // The checker's listener, if any, runs before downloadListener.
        ArrayList<DownloadTask.DownloadStateListener> listeners = new ArrayList<>();
        if (listener != null) {
            listeners.add(listener);
        }
        listeners.add(downloadListener);
        wallpaperUpdater.downloadWhenWifiConnect(listeners);
    }

    @Override
    public void onWallpaperUpdateWithForce(DownloadTask.DownloadStateListener listener,
                                           MagazineWallpaperUpdater.SyncImageListener syncListener, boolean onlyNet) {
        // onlyNet chooses the path. True gives a sync-only update with syncListener. False drops
        // syncListener and runs a forced sync and download, even past a running download.
        requestWallpaperUpdate(listener, onlyNet ? syncListener : null, true, 0, "1");
    }

    @Override
    public void onOTimeUpdate() {
        // Time updates are unforced, so they are skipped while a download runs.
        requestWallpaperUpdate(null, null, false, 0, "1");
    }

    @Override
    public void onRelease() {
        LogUtils2.info(TAG, "updater released");
    }

    public void releaseResources() {
        // Cleared first, so the push receiver stops taking messages before teardown starts.
        initialized = false;
        // Drops pending theme refreshes and scheduled updates.
        mainHandler.removeCallbacksAndMessages(null);
        // Each collaborator is null-checked, so a release before initialize skips the ones never
        // built.
        if (timeWindowChecker != null) {
            timeWindowChecker.release();
        }
        if (eventChecker != null) {
            eventChecker.release();
        }
        if (networkMonitor != null) {
            networkMonitor.destroy();
        }
        if (updateTrigger != null) {
            updateTrigger.unregister();
        }
        if (wallpaperUpdater != null) {
            wallpaperUpdater.cancelUpdate();
        }
        if (configManager != null) {
            configManager.cancelSync();
        }
        if (dataManager != null) {
            dataManager.releaseManager();
        }
        if (notifier != null) {
            notifier.stop();
        }
    }

    /**
     * The service methods the lock screen calls by name (ServiceMethodInvocationHandler on its
     * side, ServiceMethodFinder here); each takes the caller's Bundle.
     */
    public class ServiceMethodProviderImpl implements ServiceMethodProvider {
        /**
         * Logs the method and its arguments and does nothing else.
         */
        private void unhandled(String name, Bundle args) {
            LogUtils2.info(TAG, "service method " + name + ": " + args);
        }

        @Override
        public void notifyOperationPosition(Bundle args) {
            dataManager.onGeneralWallpaperInserted(args.getString("general_group_id"), args.getInt("pos"));
        }

        @Override
        public void notifyScreenState(Bundle args) {
            // A missing "screen_on" counts as on.
            if (!args.getBoolean("screen_on", true)) {
                // When the screen turns off, the data manager is told and any pending lock tip is
                // cancelled.
                dataManager.onScreenOff();
                guideController.cancelLockTip();
            } else {
                // When the screen turns on, a configuration sync is scheduled with the data
                // manager's getLocalWallpaperInfoAboutCP result.
                configManager.scheduleSyncMagazineConfig(dataManager.getLocalWallpaperInfoAboutCP(), false, true);
            }
        }

        @Override
        public void checkFiles(Bundle args) {
            // A file check and a subscription update (notifySubscribeUpdate) both just refresh the
            // wallpapers.
            dataManager.postRefreshWallpapers();
        }

        @Override
        public void checkRecallState(Bundle args) {
            unhandled("checkRecallState", args);
        }

        @Override
        public void dropOffAd(Bundle args) {
            dataManager.handleAdInfo(args);
        }

        @Override
        public void updateWallpaperExposeCount(Bundle args) {
            dataManager.updateAdBundle(args);
        }

        @Override
        public void reorderList(Bundle args) {
            dataManager.postPriorityUpdate(args);
        }

        @Override
        public void jumpAppStore(Bundle args) {
            dataManager.jumpToAppStore(args);
        }

        @Override
        public void notifySaveWallpaperInfo(Bundle args) {
            dataManager.savePauseState(args);
        }

        @Override
        public void updatePinned(Bundle args) {
            dataManager.postPinUpdate(args);
        }

        @Override
        public void notifyStartDelayDpLink(Bundle args) {
            unhandled("notifyStartDelayDpLink", args);
        }

        @Override
        public void onCustomWallpaperChange(Bundle args) {
            // Both custom-wallpaper calls (onCustomWallpaperChange and updateCustom) refresh the
            // lock info in the same way.
            dataManager.refreshLockInfo(args);
        }

        @Override
        public void updateCustom(Bundle args) {
            dataManager.refreshLockInfo(args);
        }

        @Override
        public void onLockRecallGuideCommand(Bundle args) {
            // the lock screen's recall guide: 1 asks whether to show it (answered as 7084), 2 it was seen, 3 it was tapped
            DrameLinGuideCtrl recallGuide = new DrameLinGuideCtrl();
            // A missing command reads as 0 and is logged as unhandled.
            switch (args.getInt("recall_lock_guide_command")) {
                case 1:
                    Bundle reply = new Bundle();
                    reply.putInt("operation", 7084);
                    boolean show = recallGuide.isNeedShowGuide();
                    reply.putBoolean("recall_lock_guide_is_need_show", show);
                    // The text is added only when the guide is to be shown.
                    if (show) {
                        reply.putString("recall_lock_guide_text", recallGuide.getRecallText());
                    }
                    notifier.notifyStateChanged(reply);
                    break;
                case 2:
                    recallGuide.onExposed();
                    break;
                case 3:
                    recallGuide.onClicked();
                    break;
                default:
                    unhandled("onLockRecallGuideCommand", args);
                    break;
            }
        }

        @Override
        public void onKeyguardAutoPlayStateUpdate(Bundle args) {
            dataManager.onAutoPlayChanged();
        }

        @Override
        public void notifySubscribeUpdate(Bundle args) {
            dataManager.postRefreshWallpapers();
        }

        @Override
        public void checkIfShowLockScreenGuideAnim(Bundle args) {
            // "slide_left" picks the leftward guide; when it is absent it reads as false and the
            // default guide answers.
            GuideController.GuideResult result = args.getBoolean("slide_left")
                    ? guideController.getSlideLeftGuideResult() : guideController.getDefaultGuideResult();
            Bundle reply = new Bundle();
            reply.putInt("operation", 12);
            reply.putInt("type", result.source);
            reply.putInt("targetTimes", result.nextShowCount);
            reply.putBoolean("anim", result.anim);
            reply.putBoolean("reachMax", result.reachMax);
            notifier.notifyStateChanged(reply);
        }

        @Override
        public void checkIfShowLockTip(Bundle args) {
            // The reply is sent only if the guide controller invokes the callback; the lambda
            // returns null because its type needs a return value.
            guideController.checkLockTip(System.currentTimeMillis(), args.getBoolean("canShow"), () -> {
                Bundle reply = new Bundle();
                reply.putInt("operation", 6801);
                notifier.notifyStateChanged(reply);
                return null;
            });
        }

        @Override
        public void openAutoPlayWhenSystemModeExit(Bundle args) {
            dataManager.enableAutoPlayOnThemeExit(args);
        }

        @Override
        public void adWallpaperExpose(Bundle args) {
            dataManager.handleAdRecord(args);
        }

        @Override
        public void clearAdCache(Bundle args) {
            dataManager.stopAdManager();
        }

        @Override
        public void jumpAdBySDK(Bundle args) {
            dataManager.jumpAdBySdk(args);
        }
    }
}
