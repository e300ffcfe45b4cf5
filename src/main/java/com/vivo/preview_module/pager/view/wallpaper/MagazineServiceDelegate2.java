/*
 * Binds to the magazine service and, once connected, registers a callback with it. Each callback
 * from the service is posted to one handler and passed on to every listener. On connection the
 * preview and custom lists are read into cached fields, and the preview list goes to the
 * listeners. Most public methods send either an "operation" bundle through updateSettings or a
 * "cmd" bundle through reportData; each reads mService once and returns quietly when it is null.
 * release undoes the callback registration, then the binding, then the static references.
 */
package com.vivo.preview_module.pager.view.wallpaper;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.vivo.base_library.beans.FavoriteWallpaperParcel;
import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.service_communication.ServiceMethodInvocationHandler;
import com.vivo.base_library.utils.BundleWrapper;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.beans.SlideBarAdAppBean;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IMagazineCallback;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;
import com.vivo.preview_module.pager.view.WallpaperHost;

import app.magazine.WebLauncher2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The preview screens' client of the magazine service: binds to it, keeps the wallpaper lists it
 * hands out, passes its callbacks on to the listeners and sends the screens' settings, reports and
 * list changes to it. Calls made while not connected are dropped.
 */
public class MagazineServiceDelegate2 {

    private static final String TAG = "MagazineServiceDelegate2";
    /**
     * setClassName(Context, String) resolves this class in the context's own package, so the
     * service must be declared in the same app as this delegate.
     */
    private static final String SERVICE_CLASS = "com.vivo.magazine.service_module.MagazineService";

    /**
     * List types passed to service.getListInfo; they are not in numeric order (custom is 2, local
     * is 3).
     */
    public static final int LIST_TYPE_LOCK_SCREEN = 0;
    public static final int LIST_TYPE_PREVIEW = 1;
    public static final int LIST_TYPE_LOCAL = 3;
    public static final int LIST_TYPE_CUSTOM = 2;
    /**
     * Settings categories go to getSettings as the category. The OPERATION_ codes go under the
     * "operation" key of a bundle sent through updateSettings, except OPERATION_REPORT_BURIED,
     * which reportBuriedData sends through reportData.
     */
    public static final int SETTINGS_RECOMMENDATION = 7400;
    public static final int SETTINGS_AUTO_PLAY = 6300;
    public static final int OPERATION_REPORT_BURIED = 6000;
    public static final int OPERATION_UPDATE_NET_PERMISSION = 9;
    public static final int OPERATION_NOTIFY_AUTO_PLAY_STATE_CHANGE = 1100;
    public static final int OPERATION_ADD_GENERAL_WALLPAPER = 4400;
    public static final int OPERATION_CHECK_FILES = 6100;
    public static final int OPERATION_REFRESH_WALLPAPERS = 6101;
    public static final int OPERATION_DELETE_WALLPAPERS = 6102;
    public static final int OPERATION_IMPORT_LOCAL_IMAGES = 6103;
    public static final int OPERATION_REMOVE_WALLPAPER = 6104;
    public static final int OPERATION_UPDATE_COLLECTED_STATUS = 6105;
    public static final int OPERATION_REQUEST_PREVIEW_AD = 6106;
    public static final int OPERATION_CLEAR_AD_CACHE = 6107;
    public static final int OPERATION_START_DELAY_DP_LINK = 6108;
    public static final int OPERATION_DELETE_IMAGES = 6109;
    public static final int OPERATION_UPDATE_SLIDE_BAR_AD = 6110;
    public static final int OPERATION_SCHEDULE_OPEN_AD_DP_DELAY = 6111;
    public static final int SETTINGS_SLIDE_BAR_AD = 6112;
    public static final int OPERATION_JUMP_HYBRID_AD = 6113;
    /**
     * These go under the "cmd" key of bundles sent through reportData, not under "operation".
     */
    public static final int CMD_AD_EVENT = 19;
    public static final int CMD_WEBVIEW_AD_EVENT = 20;

    /**
     * The delegate made last and not yet released.
     */
    public static volatile MagazineServiceDelegate2 currentService;

    /**
     * Callbacks that come from the service arrive on mHandler. refresh, refreshWallpapers and
     * checkNetPermission call listeners on the caller's own thread, and the connect path calls
     * them on the main thread.
     */
    public interface ServiceListener {
        /**
         * list is always the cached preview list. From the service callback, requestByUser is its
         * filterTemplete flag and errCode is its opt value; refresh and refreshWallpapers pass
         * true and 0, and the connect path passes false and 0.
         */
        void onWallpaperListChanged(PreviewWallpaperList list, boolean requestByUser, int errCode);

        void onSettingsUpdate(Bundle bundle);

        void onAdConfigChanged(Bundle bundle);

        void onAdDataChanged(Bundle bundle);
    }

    /**
     * A ready listener hears of connections either through addListener, where connect checks it
     * with instanceof, or through addConnectionListener, which only receives connection events.
     */
    public interface ServiceReadyListener extends ServiceListener {
        void onServiceConnected();
    }

    /**
     * A ready listener that leaves every callback empty; callers override the ones they need.
     */
    public abstract static class EmptyServiceListener implements ServiceReadyListener {
        @Override
        public void onWallpaperListChanged(PreviewWallpaperList list, boolean requestByUser, int errCode) {
        }

        @Override
        public void onSettingsUpdate(Bundle bundle) {
        }

        @Override
        public void onAdConfigChanged(Bundle bundle) {
        }

        @Override
        public void onAdDataChanged(Bundle bundle) {
        }

        @Override
        public void onServiceConnected() {
        }
    }

    private final Context mContext;
    private final boolean mFromLockScreen;
    private final boolean mFirstUserOverOneDay;
    private final Handler mHandler;
    /**
     * Copy-on-write, so a listener may add or remove itself while a loop over this list is
     * running; the loop keeps its snapshot.
     */
    private final List<ServiceListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<ServiceReadyListener> mConnectionListeners = new CopyOnWriteArrayList<>();
    /**
     * Set on connection and cleared on disconnect and on release. Every method copies it into a
     * local first, so a disconnect in between cannot turn a checked reference into null.
     */
    private volatile IMagazineService mService;
    /**
     * Filled by handleListChanged; null until the first list update completes.
     */
    private volatile PreviewWallpaperList mWallpapers;
    private volatile PreviewWallpaperList mLocalWallpapers;
    private volatile PreviewWallpaperList mCustomWallpapers;
    /**
     * True only when bindService returned true; release unbinds only in that case.
     */
    private boolean mBound;
    /**
     * Read and cleared in onServiceConnected, so a pause covers exactly one connection.
     */
    private boolean mPauseFirstListUpdate;
    private boolean mRecommendationState;
    /**
     * 0 means no deep link is waiting; startDelayDpLink sets it.
     */
    private long mDelayDpLinkTime;
    /**
     * Read only by release, which asks for a subscription reload before unbinding when it is set.
     */
    private boolean mNeedRefresh;

    /**
     * Binder calls arrive on a binder thread, so each method that reaches the listeners posts its
     * work to mHandler instead of calling them directly.
     */
    private final IMagazineCallback.Stub mCallback = new IMagazineCallback.Stub() {
        @Override
        public void onListChanged(final boolean filterTemplete, final int opt) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleListChanged(filterTemplete, opt);
                }
            });
        }

        @Override
        public void update(final Bundle bundle) {
            // Null updates are dropped here. The class loader is set so parcelables inside the
            // bundle can be read with this app's classes when a listener opens it.
            if (bundle == null) {
                return;
            }
            bundle.setClassLoader(getClass().getClassLoader());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ServiceListener listener : mListeners) {
                        listener.onSettingsUpdate(bundle);
                    }
                }
            });
        }

        @Override
        public void onAdConfigUpdated(final Bundle bundle) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ServiceListener listener : mListeners) {
                        listener.onAdConfigChanged(bundle);
                    }
                }
            });
        }

        @Override
        public void onAdDataChanged(final Bundle bundle) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ServiceListener listener : mListeners) {
                        listener.onAdDataChanged(bundle);
                    }
                }
            });
        }

        @Override
        public void onAdVideoLoaded(String location, String path) {
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtils2.info(TAG, "onServiceConnected: " + name);
            // Turns the raw binder into the service interface; the following service calls are
            // synchronous IPC made on the main thread.
            mService = IMagazineService.Stub.asInterface(binder);
            // A failed registration is only logged: listeners are still told of the connection and
            // the lists are still read, but no service callbacks will arrive.
            try {
                // the service takes a callback only with the magazine's verification
                Bundle args = CommonUtil.getServiceVerification();
                args.putBoolean("from_lock_screen", mFromLockScreen);
                args.putBoolean("first_user_over_one_day", mFirstUserOverOneDay);
                mService.registerCallback(mCallback, args);
            } catch (Exception e) {
                LogUtils2.error(TAG, "registerCallback: " + e);
            }
            // Ready listeners in mListeners are told first, then the connection-only listeners. A
            // listener added through both methods is told twice.
            for (ServiceListener listener : mListeners) {
                if (listener instanceof ServiceReadyListener) {
                    ((ServiceReadyListener) listener).onServiceConnected();
                }
            }
            for (ServiceReadyListener listener : mConnectionListeners) {
                listener.onServiceConnected();
            }
            // The lists are fetched once on connect; a paused first update waits for the service's
            // own list change.
            if (!mPauseFirstListUpdate) {
                // Reads the lists and tells listeners synchronously, on the main thread, during
                // the connection callback.
                handleListChanged(false, 0);
            }
            mPauseFirstListUpdate = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils2.info(TAG, "onServiceDisconnected: " + name);
            // mBound is left true and the cached lists are kept, so release still unbinds and
            // getters return the last lists read.
            mService = null;
        }
    };

    /** The settings screens' delegate: binds now only when asked (the image-type page binds when opened from settings). */
    public MagazineServiceDelegate2(Context context, boolean bindNow) {
        // Passes a null handler, so listeners run on the main thread; the delegate does not count
        // as from the lock screen.
        this(context, bindNow, false, null);
    }

    public MagazineServiceDelegate2(Context context, boolean bindNow, boolean fromLockScreen, Handler handler) {
        this(context, bindNow, fromLockScreen, handler, false);
    }

    /**
     * @param handler the handler the listeners are called on; null for the main thread
     */
    public MagazineServiceDelegate2(Context context, boolean bindNow, boolean fromLockScreen, Handler handler,
                                    boolean firstUserOverOneDay) {
        // The application context is kept so a long-lived binding does not hold an activity; the
        // given context is used only when it has none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mFromLockScreen = fromLockScreen;
        mFirstUserOverOneDay = firstUserOverOneDay;
        mHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        // Each new delegate replaces the last one here; release clears it only if this delegate is
        // still the current one.
        currentService = this;
        if (bindNow) {
            bind();
        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed. If binding returns false or throws, mBound
     * stays false, nothing retries, and no connection callback ever arrives.
     */
    private void bind() {
        Intent intent = new Intent();
        intent.setClassName(mContext, SERVICE_CLASS);
        try {
            mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            LogUtils2.error(TAG, "bindService: " + e);
            mBound = false;
        }
    }

    /**
     * Guards against re-entry on the same thread. It is a plain field, so it only covers a
     * listener that calls back into handleListChanged from within its own callback.
     */
    private boolean mTellingListeners;

    /**
     * Does nothing while not connected. Otherwise it makes two synchronous list reads, drops the
     * local cache, and then tells listeners, unless it was entered from within a listener
     * callback.
     */
    private void handleListChanged(boolean requestByUser, int errCode) {
        if (mService == null) {
            return;
        }
        // A failed or disconnected read gives an empty list from getListInfo, so these caches
        // become empty lists rather than null. Example: a listener calls refresh() during its
        // callback; the lists are read again, the guard returns early, and the listeners after it
        // in the outer loop receive the newer mWallpapers, because the field is read again on each
        // iteration.
        mWallpapers = toPreviewList(getListInfo(LIST_TYPE_PREVIEW, true));
        mLocalWallpapers = null; // read again when asked for
        mCustomWallpapers = toPreviewList(getListInfo(LIST_TYPE_CUSTOM, true));
        // a listener that refreshes when told (the detail page) gets the lists just read, not another round
        if (mTellingListeners) {
            return;
        }
        mTellingListeners = true;
        try {
            for (ServiceListener listener : mListeners) {
                listener.onWallpaperListChanged(mWallpapers, requestByUser, errCode);
            }
        } finally {
            mTellingListeners = false;
        }
    }

    /**
     * Keeps entries that are already WallpaperInfo as they are and wraps any other
     * BaseWallpaperInfo in a new WallpaperInfo. Empty input gives an empty list, never null.
     */
    private static PreviewWallpaperList toPreviewList(List<BaseWallpaperInfo> infos) {
        PreviewWallpaperList list = new PreviewWallpaperList();
        for (BaseWallpaperInfo info : infos) {
            list.getShowingInfos().add(info instanceof WallpaperInfo ? (WallpaperInfo) info : new WallpaperInfo(info));
        }
        return list;
    }

    /**
     * Returns false when not connected or when the call throws. Only refreshWallpapers acts on the
     * result; the other senders drop it.
     */
    private boolean updateSettings(Bundle bundle) {
        IMagazineService service = mService;
        if (service == null) {
            LogUtils2.warn(TAG, "updateSettings without service: " + bundle);
            return false;
        }
        try {
            service.updateSettings(bundle);
            return true;
        } catch (Exception e) {
            LogUtils2.error(TAG, "updateSettings: " + e);
            return false;
        }
    }

    /**
     * Starts a new bundle holding only the operation code; callers add their own keys to it.
     */
    private static Bundle operation(int operation) {
        Bundle bundle = new Bundle();
        bundle.putInt("operation", operation);
        return bundle;
    }

    /**
     * May return null before connection, after a disconnect, or after release.
     */
    public IMagazineService getMagazineService() {
        return mService;
    }

    public void addListener(ServiceListener listener) {
        // Null and duplicate listeners are ignored. A listener added after the connection does not
        // hear onServiceConnected from this method.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(ServiceListener listener) {
        mListeners.remove(listener);
    }

    /**
     * The listener hears only of connections.
     */
    public void addConnectionListener(ServiceReadyListener listener) {
        if (listener != null && !mConnectionListeners.contains(listener)) {
            mConnectionListeners.add(listener);
        }
    }

    /**
     * Another screen's delegate came up: the connection listeners of this one hear of a service
     * that is already bound (they may have been added after its connection).
     */
    public void onServiceConnected() {
        // Only the connection-only listeners are told, not the ready listeners in mListeners.
        // Nothing happens while not connected.
        if (mService == null) {
            return;
        }
        for (ServiceReadyListener listener : mConnectionListeners) {
            listener.onServiceConnected();
        }
    }

    /**
     * Leaves the list update of the coming connection to the service's first list change.
     */
    public void pauseFirstListUpdate() {
        // Takes effect only if called before onServiceConnected runs. The caches then stay null
        // until the service reports a list change, refresh is called, or a getter loads its own
        // list lazily.
        mPauseFirstListUpdate = true;
    }

    /**
     * Releases the delegate once no listener is left, and clears it from WallpaperHost.
     */
    public void releaseIfEmpty() {
        // Any listener still held keeps the delegate bound, including the binding and the static
        // references.
        if (mListeners.isEmpty()) {
            release();
        }
    }

    public void release() {
        // Runs first, while mService is still set, because the reload has to reach the service
        // before the callback is unregistered and the binding is dropped.
        if (mNeedRefresh) {
            reloadTypes();
        }
        // Clearing the listeners first means any callback already posted to mHandler iterates an
        // empty list and reaches no one.
        mListeners.clear();
        mConnectionListeners.clear();
        IMagazineService service = mService;
        if (service != null) {
            try {
                // Unregistered before unbinding, while the binder may still be alive; a failure is
                // only logged, and release goes on.
                service.unregisterCallback(mCallback);
            } catch (Exception e) {
                LogUtils2.error(TAG, "unregisterCallback: " + e);
            }
        }
        // A second release finds mBound false and mService null, so it skips unregistering and
        // unbinding.
        if (mBound) {
            try {
                mContext.unbindService(mConnection);
            } catch (Exception e) {
                LogUtils2.error(TAG, "unbindService: " + e);
            }
            mBound = false;
        }
        mService = null;
        if (currentService == this) {
            currentService = null;
        }
        if (WallpaperHost.getWallpaper() == this) {
            WallpaperHost.setWallpaper(null);
        }
    }

    /**
     * Stores whether a wallpaper type (its id and its is_video_type) is subscribed, in the types table the service
     * reads, and has the service read the subscriptions again.
     */
    public void updateTypeChoice(boolean choice, String typeId, String imgType) {
        // Writes 1 or 0 to the "is_choise" column through the content resolver.
        ContentValues values = new ContentValues();
        values.put("is_choise", choice ? 1 : 0);
        // With imgType "1" and typeId "5", the update matches rows where type_id = "5" and
        // is_video_type = "1". A null imgType updates every row with that type id, whatever its
        // video type.
        String where = imgType != null ? "type_id = ? and is_video_type = ?" : "type_id = ?";
        String[] args = imgType != null ? new String[]{typeId, imgType} : new String[]{typeId};
        try {
            // A row count of 0 means no row matched. A failure is only logged, and the reload
            // below runs anyway.
            int rows = mContext.getContentResolver().update(MagazineContentProvider.typesUri, values, where, args);
            LogUtils2.info(TAG, "updateTypeChoice " + typeId + " -> " + choice + ", rows " + rows);
        } catch (Exception e) {
            LogUtils2.error(TAG, "updateTypeChoice: " + e);
        }
        reloadTypes();
    }

    /** Has the service read the type subscriptions again (its subscribe update). */
    public void reloadTypes() {
        // Builds a new invocation handler over this delegate's updateSettings on every call,
        // instead of calling the service directly.
        new ServiceMethodInvocationHandler(this::updateSettings).getMServiceMethodProxy().notifySubscribeUpdate(new Bundle());
    }

    /** Whether the service reads the subscriptions again when this delegate is released. */
    public void setNeedRefresh(boolean needRefresh) {
        mNeedRefresh = needRefresh;
    }

    /**
     * Returns null when not connected or when the call throws; callers read null as having no
     * answer.
     */
    public Bundle getSettings(int category) {
        IMagazineService service = mService;
        if (service == null) {
            return null;
        }
        try {
            return service.getSettings(category);
        } catch (Exception e) {
            LogUtils2.error(TAG, "getSettings: " + e);
            return null;
        }
    }

    /**
     * Always returns a new, non-null list. It is empty when not connected, when the call fails, or
     * when the service returns null, so callers cannot tell these cases from a truly empty list.
     * The third argument to the service is always 0.
     */
    public List<BaseWallpaperInfo> getListInfo(int type, boolean decodeLocal) {
        IMagazineService service = mService;
        List<BaseWallpaperInfo> result = new ArrayList<>();
        if (service == null) {
            return result;
        }
        try {
            List<BaseWallpaperInfo> list = service.getListInfo(type, decodeLocal, 0);
            if (list != null) {
                result.addAll(list);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getListInfo: " + e);
        }
        return result;
    }

    /** The preview's list, which the listeners are handed. */
    public PreviewWallpaperList getWallpaperList() {
        return mWallpapers;
    }

    /** The user's own pictures (the service's local list). */
    public PreviewWallpaperList getLocalWallpapers() {
        // Loads the list lazily and only while connected. An empty result is cached as a non-null
        // empty list until the next list change clears it.
        if (mLocalWallpapers == null && mService != null) {
            mLocalWallpapers = toPreviewList(getListInfo(LIST_TYPE_LOCAL, true));
        }
        return mLocalWallpapers;
    }

    public PreviewWallpaperList getCustomWallpapers() {
        // Normally filled by handleListChanged; the lazy load here covers a connection whose first
        // update was paused.
        if (mCustomWallpapers == null && mService != null) {
            mCustomWallpapers = toPreviewList(getListInfo(LIST_TYPE_CUSTOM, true));
        }
        return mCustomWallpapers;
    }

    /**
     * Fetches the lists again and tells the listeners.
     */
    public void refresh() {
        // Does nothing while not connected; listeners receive true for requestByUser.
        handleListChanged(true, 0);
    }

    public boolean isRecommendationState() {
        // The last known state is kept when the service is absent.
        Bundle bundle = getSettings(SETTINGS_RECOMMENDATION);
        if (bundle != null) {
            // A bundle without this key reads as false and overwrites the stored state; the stored
            // state is also false until the first successful read.
            mRecommendationState = bundle.getBoolean("key_recommendation_enable");
        }
        return mRecommendationState;
    }

    public boolean isRecommendationOpen() {
        return isRecommendationState();
    }

    /**
     * Hands the service's network permission to the listeners as a settings update.
     */
    public void checkNetPermission() {
        // Uses the operation code as the settings category. The answer is tagged with the same
        // code so listeners can tell it apart from service updates, and it is delivered on the
        // caller's thread rather than through mHandler.
        Bundle settings = getSettings(OPERATION_UPDATE_NET_PERMISSION);
        if (settings == null) {
            return;
        }
        settings.putInt("operation", OPERATION_UPDATE_NET_PERMISSION);
        for (ServiceListener listener : mListeners) {
            listener.onSettingsUpdate(settings);
        }
    }

    public void updateNetPermissionState(int type, boolean allowed) {
        Bundle bundle = operation(OPERATION_UPDATE_NET_PERMISSION);
        bundle.putInt("type", type);
        bundle.putBoolean("value", allowed);
        updateSettings(bundle);
    }

    public void setNetworkPermission(int type, boolean allowed) {
        updateNetPermissionState(type, allowed);
    }

    /**
     * The bundle is sent as given, so the caller must already have put its "operation" key.
     */
    public void updatePermission(Bundle bundle) {
        updateSettings(bundle);
    }

    public void notifyPrivacyAgree(Bundle bundle) {
        updateSettings(bundle);
    }

    /** Hands a settings message (an "operation" Bundle) to the magazine service. */
    public void sendData(Bundle data) {
        updateSettings(data);
    }

    /**
     * Uses the same operation code as notifyAutoPlayStateChange but also sends the page index and,
     * only when it is non-null, the wallpaper itself.
     */
    public void updateAutoPlayState(boolean enabled, int position, WallpaperInfo info, String caller) {
        Bundle bundle = operation(OPERATION_NOTIFY_AUTO_PLAY_STATE_CHANGE);
        bundle.putBoolean("value", enabled);
        bundle.putInt("current_index", position);
        bundle.putString("key_caller", caller);
        if (info != null) {
            bundle.putParcelable("wallpaper_info", info);
        }
        updateSettings(bundle);
    }

    public void notifyDownloadGeneral() {
        updateSettings(operation(OPERATION_ADD_GENERAL_WALLPAPER));
    }

    public void checkFiles() {
        updateSettings(operation(OPERATION_CHECK_FILES));
    }

    public void refreshWallpapers() {
        // The lists are read again only when the request reached the service. Example: while not
        // connected, updateSettings returns false and nothing else happens.
        if (updateSettings(operation(OPERATION_REFRESH_WALLPAPERS))) {
            handleListChanged(true, 0);
        }
    }

    public void deleteWallpapers(ArrayList<?> items, int from) {
        Bundle bundle = operation(OPERATION_DELETE_WALLPAPERS);
        ArrayList<Integer> keyIds = new ArrayList<>();
        // Accepts a mix of item types: WallpaperInfo gives its keyId, Integer is kept, and
        // anything else is skipped silently. Example: [info with keyId 12, 7, "x"] sends key_ids
        // [12, 7]. An empty result is still sent.
        for (Object item : items) {
            if (item instanceof WallpaperInfo) {
                keyIds.add(((WallpaperInfo) item).keyId);
            } else if (item instanceof Integer) {
                keyIds.add((Integer) item);
            }
        }
        bundle.putIntegerArrayList("key_ids", keyIds);
        bundle.putInt("from", from);
        updateSettings(bundle);
    }

    public void importLocalImages(String ids, int size) {
        Bundle bundle = operation(OPERATION_IMPORT_LOCAL_IMAGES);
        bundle.putString("ids", ids);
        bundle.putInt("size", size);
        updateSettings(bundle);
    }

    public void removeWallpaper(int keyId, int previewWidth) {
        Bundle bundle = operation(OPERATION_REMOVE_WALLPAPER);
        bundle.putInt("key_id", keyId);
        bundle.putInt("preview_width", previewWidth);
        updateSettings(bundle);
    }

    public void updateCollectedStatus(String groupId, String imageId, boolean collected, int position) {
        Bundle bundle = operation(OPERATION_UPDATE_COLLECTED_STATUS);
        bundle.putString("groupId", groupId);
        bundle.putString("imgId", imageId);
        bundle.putBoolean("value", collected);
        bundle.putInt("pos", position);
        updateSettings(bundle);
    }

    public void requestPreviewAd(Bundle bundle) {
        // Writes the operation code into the caller's own bundle, not into a copy.
        bundle.putInt("operation", OPERATION_REQUEST_PREVIEW_AD);
        updateSettings(bundle);
    }

    public void clearAdCache() {
        updateSettings(operation(OPERATION_CLEAR_AD_CACHE));
    }

    /**
     * Asks the service to open an ad's quick app or mini program through the ad SDK, with the keys
     * the service's SDK jump reads.
     */
    public void jumpHybridAd(WebLauncher2.ClickParams params) {
        // A null param is dropped without contacting the service.
        if (params == null) {
            return;
        }
        Bundle bundle = operation(OPERATION_JUMP_HYBRID_AD);
        bundle.putString("ad_id", params.adId);
        bundle.putString("ad_unique_id", params.adUniqueId);
        bundle.putInt("ad_group_num", params.adGroupNum);
        bundle.putInt("ad_group_pos", params.adGroupPos);
        updateSettings(bundle);
    }

    /**
     * Records when the screen was dismissed with a deep link left to open, and tells the service.
     */
    public void startDelayDpLink(long dismissTime, boolean delay) {
        // Only a delayed dismissal is remembered. Example: delay false stores 0, so
        // hasDelayOpenDeepLink returns false, although the bundle is still sent. A dismissTime of
        // 0 or less also reads as none.
        mDelayDpLinkTime = delay ? dismissTime : 0;
        Bundle bundle = operation(OPERATION_START_DELAY_DP_LINK);
        bundle.putLong("dismissTime", dismissTime);
        bundle.putBoolean("value", delay);
        updateSettings(bundle);
    }

    public boolean hasDelayOpenDeepLink() {
        return mDelayDpLinkTime > 0;
    }

    public boolean isAutoPlayOpen() {
        Bundle settings = getSettings(SETTINGS_AUTO_PLAY);
        // False both when auto play is off and when the service gives no answer or lacks the key.
        return settings != null && settings.getBoolean("key_auto_play_enable");
    }

    public boolean isAutoPlayNeverBeenEnabled() {
        Bundle settings = getSettings(SETTINGS_AUTO_PLAY);
        return settings != null && settings.getBoolean("key_auto_play_never_been_enabled");
    }

    public void notifyAutoPlayStateChange(boolean enabled, String enterType) {
        Bundle bundle = operation(OPERATION_NOTIFY_AUTO_PLAY_STATE_CHANGE);
        bundle.putBoolean("value", enabled);
        bundle.putString("key_caller", enterType);
        updateSettings(bundle);
    }

    /**
     * The stored wallpapers of one general group; empty when not connected or the call fails.
     */
    public List<BaseWallpaperInfo> getGeneralWallpaperInfo(String groupId) {
        IMagazineService service = mService;
        List<BaseWallpaperInfo> result = new ArrayList<>();
        if (service == null) {
            return result;
        }
        try {
            List<BaseWallpaperInfo> list = service.getGeneralWallpaperInfo(groupId);
            if (list != null) {
                result.addAll(list);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getGeneralWallpaperInfo: " + e);
        }
        return result;
    }

    /**
     * Asks the service to delete the wallpapers with these image ids, or of this group.
     */
    public void deleteImages(ArrayList<String> imageIds, String groupId) {
        Bundle bundle = operation(OPERATION_DELETE_IMAGES);
        bundle.putStringArrayList("deleteImageIds", imageIds);
        bundle.putString("groupId", groupId);
        updateSettings(bundle);
    }

    /**
     * The slide bar ad the service keeps; null when not connected or it keeps none.
     */
    public SlideBarAdAppBean getSlideBarAdInfo() {
        // The class loader is set before reading, so the parcelable is read with this app's
        // classes.
        Bundle bundle = getSettings(SETTINGS_SLIDE_BAR_AD);
        if (bundle == null) {
            return null;
        }
        bundle.setClassLoader(SlideBarAdAppBean.class.getClassLoader());
        return bundle.getParcelable("slide_bar_ad_info");
    }

    /**
     * How long, in seconds, an open-app ad stays valid; null when the service gives none.
     */
    public Integer getAdValidityTime() {
        Bundle bundle = getSettings(SETTINGS_SLIDE_BAR_AD);
        // The containsKey check makes a missing value return null rather than getInt's default of
        // 0. Like getSlideBarAdInfo, this makes its own settings call for the same category.
        if (bundle == null || !bundle.containsKey("ad_validity_time")) {
            return null;
        }
        return bundle.getInt("ad_validity_time");
    }

    /**
     * Tells the service that the slide bar ad view was shown (false) or released (true).
     */
    public void updateSlideBarAdView(boolean released) {
        Bundle bundle = operation(OPERATION_UPDATE_SLIDE_BAR_AD);
        bundle.putBoolean("value", released);
        updateSettings(bundle);
    }

    /**
     * Hands the service the ad whose deep link opens after the given delay.
     */
    public void scheduleOpenAdDpDelay(int delayTime, String adPullType, String adToken, String adId, String adPositionId,
                                      String adMaterialIds, int adStyle, String deepLink, int adType, int adGroupNum,
                                      int adGroupPos, long exposureTime, ADModel adModel) {
        Bundle bundle = operation(OPERATION_SCHEDULE_OPEN_AD_DP_DELAY);
        bundle.putInt("dpDelayTime", delayTime);
        bundle.putString("adPullType", adPullType);
        bundle.putString("adToken", adToken);
        bundle.putString("adId", adId);
        bundle.putString("adPositionId", adPositionId);
        bundle.putString("adMaterialIds", adMaterialIds);
        bundle.putInt("adStyle", adStyle);
        bundle.putString("deepLink", deepLink);
        bundle.putInt("adType", adType);
        bundle.putInt("adGroupNum", adGroupNum);
        bundle.putInt("adGroupPos", adGroupPos);
        bundle.putLong("exposureTime", exposureTime);
        // The ad model is added, as a Serializable, only when one is given.
        if (adModel != null) {
            bundle.putSerializable("adModel", adModel);
        }
        updateSettings(bundle);
    }

    public void reportData(Bundle data) {
        IMagazineService service = mService;
        // Null data is dropped as well. Unlike updateSettings, a failure is only logged and
        // nothing reports it to the caller.
        if (service == null || data == null) {
            return;
        }
        try {
            service.reportData(data);
        } catch (Exception e) {
            LogUtils2.error(TAG, "reportData: " + e);
        }
    }

    public void reportNewsEvent(Bundle bundle) {
        reportData(bundle);
    }

    /** Sends a built exposure bundle as the service's normal exposure report (cmd 3); null is dropped. */
    public void reportNormalExpose(Bundle bundle) {
        if (bundle != null) {
            // Sets the cmd value on the caller's own bundle before sending it.
            bundle.putInt("cmd", 3);
            reportData(bundle);
        }
    }

    /**
     * Sends the param as a 6000 report; false when not connected or the call fails.
     */
    public boolean reportBuriedData(BuriedReportParam param) {
        // Calls the service directly rather than through reportData so it can return whether the
        // send worked. The code goes under "operation", not "cmd".
        IMagazineService service = mService;
        if (service == null) {
            return false;
        }
        Bundle bundle = operation(OPERATION_REPORT_BURIED);
        bundle.putParcelable("KEY_BURIED_PARCELABLE_DATA", param);
        try {
            service.reportData(bundle);
            return true;
        } catch (Exception e) {
            LogUtils2.error(TAG, "reportBuriedData: " + e);
            return false;
        }
    }

    public void reportAdEvent(String option, String param1, String param2, String param3) {
        // Unlike reportWebEvent, the three free parameters are sent under the generic names param1
        // to param3.
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", CMD_AD_EVENT);
        bundle.putString("option", option);
        bundle.putString("param1", param1);
        bundle.putString("param2", param2);
        bundle.putString("param3", param3);
        reportData(bundle);
    }

    /** A web page's ad event (its id, JSON data, url and algorithm id), reported as the service's web ad event. */
    public void reportWebEvent(String eventId, String data, String url, String algoId) {
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", CMD_WEBVIEW_AD_EVENT);
        bundle.putString("eventId", eventId);
        bundle.putString("data", data);
        bundle.putString("url", url);
        bundle.putString("algoId", algoId);
        reportData(bundle);
    }

    /** Adds one favourite wallpaper (service operation 6700), with the keys the favourites router sends. */
    public void addFavoriteWallpaper(FavoriteWallpaperParcel parcel, boolean showToast, String likeAction, int compId,
                                     String algoId, String positionId, String imgSize) {
        Bundle bundle = operation(6700);
        bundle.putParcelable("favorite_wallpaper", parcel);
        bundle.putBoolean("show_add_favorite_toast", showToast);
        bundle.putInt("comp_id", compId);
        // Optional values are added only when non-null, so the service finds them absent rather
        // than present with a null value.
        if (algoId != null) {
            bundle.putString("algoId", algoId);
        }
        if (positionId != null) {
            bundle.putString("position_id", positionId);
        }
        if (imgSize != null) {
            bundle.putString("img_size", imgSize);
        }
        updateSettings(bundle);
    }

    /** Deletes one favourite wallpaper (service operation 6701) with the whole bundle given. */
    public void deleteFavoriteWallpaper(Bundle data) {
        // Copies the given bundle so the caller's bundle keeps its own keys; the copy's operation
        // value is then overwritten.
        Bundle bundle = new Bundle(data);
        bundle.putInt("operation", 6701);
        updateSettings(bundle);
    }

    public void reportAdData(String id, String adId, int index, int operation, WallpaperInfo info,
                             boolean isLockScreen, int page, String clickPositionId, int position,
                             BundleWrapper bundleData, int clickArea, int adState) {
        Bundle args = new Bundle();
        // The operation argument is sent as the report's cmd value. info is read without a null
        // check, so it must not be null.
        args.putInt("cmd", operation);
        args.putString("wpid", id);
        args.putString("ad_id", adId);
        args.putString("ad_unique_id", info.uniqueId);
        args.putInt("position_id", index);
        args.putBoolean("is_lock_screen", isLockScreen);
        args.putInt("page", page);
        args.putString("click_position_id", clickPositionId);
        args.putInt("position", position);
        args.putInt("click_area", clickArea);
        args.putInt("ad_state", adState);
        args.putInt("group_picture_position", info.getAdGroupPos());
        // Ad type: 3 for a video, 2 for a group of more than one picture, 1 otherwise.
        args.putInt("ad_type", info.isAdVideo() ? 3 : info.getAdGroupNum() > 1 ? 2 : 1);
        args.putInt("ad_style", info.getAdStyle());
        if (bundleData != null) {
            // The wrapper goes to the service as its toString text, not as a bundle.
            args.putString("ad_data", bundleData.toString());
        }
        reportData(args);
    }

    /**
     * Reports an ad video's play (cmd 24, the service's video exposure): whether it played, for how
     * long, how many times, and the status type.
     */
    public void reportAdVideoPlay(WallpaperInfo info, String isPlay, int playTime, int playCount, int statusType) {
        if (info == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("cmd", 24);
        args.putString("wpid", info.imageId);
        args.putString("id", info.adId);
        args.putString("ad_unique_id", info.uniqueId);
        args.putString("request_id", info.requestId);
        // Numeric values are sent as strings, the position for the ad SDK included, while position
        // stays an int.
        args.putString("positionid", String.valueOf(info.adPositionForAdSdk));
        args.putInt("position", info.getPosition());
        args.putString("is_play", isPlay);
        args.putString("play_time", String.valueOf(playTime));
        args.putString("play_count", String.valueOf(playCount));
        args.putString("status_type", String.valueOf(statusType));
        reportData(args);
    }

    /**
     * Sends one normal exposure report (cmd 3) for each id; the service reads page position "3"
     * as a wallpaper it no longer holds and takes the link and type from the bundle.
     */
    public void reportExpose(WallpaperInfo info, int positionId, String pagePosition, int position,
                             boolean isLockScreen, ArrayList<String> ids) {
        if (info == null || ids == null) {
            return;
        }
        // Sends one report, and one IPC call, per id; an empty id list sends nothing. Example: ids
        // ["a", "b"] send two bundles with wpid "a" and "b" and the same link and type taken from
        // info.
        for (String id : ids) {
            Bundle args = new Bundle();
            args.putInt("cmd", 3);
            args.putString("wpid", id);
            args.putString("page_position", pagePosition);
            args.putInt("position_id", positionId);
            args.putInt("position", position);
            args.putBoolean("is_lock_screen", isLockScreen);
            args.putString("picUrl", info.linkUrl);
            args.putString("type", info.type);
            reportData(args);
        }
    }

    public void reportWebviewAd(String eventId, WallpaperInfo info, String source, String url, String moreInfo,
                                int index, int adType, String requestId, String reqTime, int page,
                                int lockStatus) {
        // Uses the same cmd as reportWebEvent, but algoId carries info's adId and data carries
        // source. info is read without a null check, and the lock status is sent as a string.
        Bundle args = new Bundle();
        args.putInt("cmd", CMD_WEBVIEW_AD_EVENT);
        args.putString("imgId", info.imageId);
        args.putString("algoId", info.adId);
        args.putString("eventId", eventId);
        args.putString("data", source);
        args.putString("url", url);
        args.putString("more_info", moreInfo);
        args.putInt("group_picture_position", index);
        args.putInt("ad_type", adType);
        args.putString("request_id", requestId);
        args.putString("req_time", reqTime);
        args.putInt("page", page);
        args.putString("lockStatus", String.valueOf(lockStatus));
        reportData(args);
    }
}
