/*
 * Runs as a bound service that exposes IMagazineService over Binder, and most of its calls forward
 * to a MagazineController created in onCreate and released in onDestroy. onTransact first admits
 * only system-app uids, caching the answer per uid. registerCallback also needs a verified Bundle:
 * on success it may store the system UI callback with a death link, then cancels the startup timer
 * and any pending plugin-update retry. An unverified plugin caller instead gets delayed retry
 * broadcasts that escalate to a throttled report. A start with the theme action enables theme mode
 * after a short delay.
 */
package com.vivo.magazine.service_module;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.SparseArray;

import app.color.MainThreadDispatcher;

import app.background.ActivityHolder;

import app.alvalio.FfpmReportHelper;

import app.sdk.init.TimeoutTimer;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.PackageUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IMagazineCallback;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.WallpaperBitmapInfo;
import com.vivo.magazine.classloader.util.CommonUtil;

import java.util.List;

import dbtrace.DbTraceLogger;

public class MagazineService extends Service {
    /**
     * Holds the callback registered with package com.android.systemui; a later registration
     * replaces it, and the death of its binder clears it.
     */
    private IMagazineCallback systemUiCallback;
    /**
     * Started in onCreate, then cancelled by the first verified registerCallback or by onDestroy.
     */
    private TimeoutTimer countdownTimer;
    private MagazineController serviceImpl;
    /**
     * Counts the retries scheduled for unverified plugin callers; once it reaches 3,
     * handleUnverifiedCaller switches to the report path.
     */
    private int retryCount = 0;
    /**
     * Cleared when a report goes out and set again 10 minutes later, so there is at most one
     * report per window.
     */
    private boolean reportAllowed = true;
    /**
     * Kept as one Runnable instance, so registerCallback can cancel the same object that
     * handleUnverifiedCaller posted.
     */
    private Runnable pluginUpdateRunnable = MagazineService.this::retryPluginUpdate;

    /**
     * Maps a caller uid to its system-app Boolean; each access locks on it because Binder calls
     * arrive concurrently on binder threads.
     */
    private final SparseArray uidPermissionCache = new SparseArray<>();

    private IMagazineService.Stub binder = new IMagazineService.Stub() {
        @Override
        public Bundle getBundleSettings(Bundle bundle) {
            return MagazineService.this.serviceImpl.getPrefsValue(bundle);
        }

        @Override
        public BaseWallpaperInfo getCurrentInfo(boolean z) {
            return MagazineService.this.serviceImpl.getCurrentWallpaperInfo(z);
        }

        @Override
        public List getGeneralWallpaperInfo(String str) {
            return MagazineService.this.serviceImpl.getWallpapersByType(str);
        }

        @Override
        public List getListInfo(int i, boolean z, int i2) {
            return MagazineService.this.serviceImpl.getWallpaperList(i, z, i2);
        }

        @Override
        public int getLocalImageCount() {
            return MagazineService.this.serviceImpl.getWallpaperCount();
        }

        @Override
        public WallpaperBitmapInfo getPreviewWallpaperBitmapInfo(BaseWallpaperInfo baseWallpaperInfo) {
            return MagazineService.this.serviceImpl.getWallpaperBitmapInfo(baseWallpaperInfo);
        }

        @Override
        public Bundle getSettings(int i) {
            return MagazineService.this.serviceImpl.getSettings(i);
        }

        private boolean hasPermission() {
            try {
                int callingUid = Binder.getCallingUid();
                Boolean bool;
                synchronized (MagazineService.this.uidPermissionCache) {
                    bool = (Boolean) MagazineService.this.uidPermissionCache.get(callingUid, null);
                }
                if (bool != null) {
                    return bool;
                }
                // The read and the write take separate locks, so two threads that miss the same
                // uid may both run the check and store the same answer. An exception returns false
                // without caching, so that uid is checked again on its next call.
                boolean isSystemAppUid = PackageUtils.isSystemAppUid(MagazineService.this, callingUid);
                synchronized (MagazineService.this.uidPermissionCache) {
                    MagazineService.this.uidPermissionCache.put(callingUid, isSystemAppUid);
                }
                return isSystemAppUid;
            } catch (Exception e) {
                LogUtils2.errorWithThrowable("AIDL_service", "hasPermission: ", e);
                return false;
            }
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Every interface method passes through here, so a non-system uid is refused before
            // dispatch; returning false tells Binder the transaction was not handled.
            if (!hasPermission()) {
                LogUtils2.error("AIDL_service", "onTransact: has No permission");
                return false;
            }
            return super.onTransact(i, parcel, parcel2, i2);
        }

        private void setSystemUiCallback(IMagazineCallback iMagazineCallback) throws RemoteException {
            // The previous system UI callback is handed to registerKeyguardCallback before the
            // field is overwritten; unregisterCallback passes callbacks to the same method.
            if (MagazineService.this.systemUiCallback != null) {
                LogUtils2.debug("AIDL_service", "remove old systemui callback");
                MagazineService.this.serviceImpl.registerKeyguardCallback(MagazineService.this.systemUiCallback);
            }
            MagazineService.this.systemUiCallback = iMagazineCallback;
            if (MagazineService.this.systemUiCallback != null) {
                // If the system UI process dies, the recipient hands the stored callback to
                // registerKeyguardCallback, unlinks itself and clears the field even when those
                // calls throw; linkToDeath throws RemoteException if the binder is already dead.
                MagazineService.this.systemUiCallback.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        try {
                            if (MagazineService.this.systemUiCallback != null) {
                                MagazineService.this.serviceImpl.registerKeyguardCallback(MagazineService.this.systemUiCallback);
                                MagazineService.this.systemUiCallback.asBinder().unlinkToDeath(this, 0);
                            }
                        } catch (Exception e) {
                            LogUtils2.warn("AIDL_service", "mSystemUICallback binderDied error:" + e);
                        }
                        MagazineService.this.systemUiCallback = null;
                    }
                }, 0);
            }
        }

        @Override
        public void registerCallback(IMagazineCallback iMagazineCallback, Bundle bundle) throws RemoteException {
            if (!CommonUtil.hasRightVerification(bundle)) {
                boolean z = false;
                // Only a rejected caller whose bundle sets KEY_IS_USING_PLUGIN enters the retry
                // path; other rejected callers are only logged.
                if (bundle != null && bundle.getBoolean("KEY_IS_USING_PLUGIN")) {
                    z = true;
                }
                LogUtils2.info("AIDL_service", "register don't has right verification, reject!!" + z);
                MagazineService.this.handleUnverifiedCaller(z);
                return;
            }
            // The system UI callback is stored only after the verification check passes.
            if (bundle != null && "com.android.systemui".equals(bundle.getString("package"))) {
                setSystemUiCallback(iMagazineCallback);
            }
            // Missing keys fall back to 0 for the index, false for preview and null for the URL.
            int i = bundle.getInt("cur_wallpaper_index");
            boolean fromPreview = bundle.getBoolean("from_preview", false);
            String string = bundle.getString("curr_wallpaper_url");
            LogUtils2.info("AIDL_service", "registerCallback wallpaperIndex:" + i + ",fromPreview:" + fromPreview + ", url = " + string);
            MagazineService.this.serviceImpl.registerCallback(iMagazineCallback, i, fromPreview, string);
            // A verified registration stops the startup timer and cancels a pending command 4
            // broadcast, so a plugin that verifies within the retry delay sets off no further
            // broadcast.
            MagazineService.this.countdownTimer.cancel();
            MainThreadDispatcher.getInstance().cancel(MagazineService.this.pluginUpdateRunnable);
            DbTraceLogger.flush();
        }

        @Override
        public void reportData(Bundle bundle) {
            MagazineService.this.serviceImpl.dispatchCmdBundle(bundle);
            // The controller gets the bundle first, and then ActivityHolder stores it.
            ActivityHolder.instance.onSaveState(bundle);
        }

        @Override
        public void setLockUsingDefault() {
            MagazineService.this.serviceImpl.resetData();
        }

        @Override
        public void startSubscribeDownloadTask(String str) {
            MagazineService.this.serviceImpl.downloadWallpaperByPath(str);
        }

        @Override
        public void unregisterCallback(IMagazineCallback iMagazineCallback) {
            MagazineService.this.serviceImpl.registerKeyguardCallback(iMagazineCallback);
        }

        @Override
        public void updateCollectionUnDownloadCount(int i) {
            MagazineService.this.serviceImpl.reportSyncCount(i);
        }

        @Override
        public void updateImageExposureTime(int i, String str, long j, boolean z) {
            MagazineService.this.serviceImpl.updateLocalImageState(i, str, j, z);
        }

        @Override
        public void updatePreviewShowedKeyIdList(int[] iArr) {
            MagazineService.this.serviceImpl.setWallpaperIds(iArr);
        }

        @Override
        public void updateSettings(Bundle bundle) {
            MagazineService.this.serviceImpl.onOperationReceived(bundle);
        }
    };

    /**
     * Waits 800 ms before enabling theme mode; the null check covers a service destroyed in the
     * meantime. Each matching start posts its own runnable.
     */
    private void scheduleDelayedInit() {
        MainThreadDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MagazineService.this.serviceImpl != null) {
                    MagazineService.this.serviceImpl.enableIThemeMode();
                }
            }
        }, 800L);
    }

    /**
     * Command 2 is sent once the retries are used up; retryPluginUpdate sends command 4 for each
     * scheduled retry.
     */
    private void requestPluginUpdate() {
        broadcastPluginUpdate(2);
    }

    private void retryPluginUpdate() {
        broadcastPluginUpdate(4);
    }

    /**
     * For a plugin caller, the first three rejections each schedule a retry: retryCount goes 0→1
     * with a 1000 ms delay, then 1→2 and 2→3 with 3000 ms each. From the fourth rejection on, a
     * report and a command 2 broadcast go out at most once per 10 minutes, and rejections inside
     * that window do nothing.
     */
    private void handleUnverifiedCaller(boolean z) {
        if (!z) {
            return;
        }
        if (this.retryCount >= 3) {
            if (this.reportAllowed) {
                this.reportAllowed = false;
                MainThreadDispatcher.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MagazineService.this.reportAllowed = true;
                    }
                }, 600000L);
                requestPluginUpdate();
                FfpmReportHelper.INSTANCE.reportEvent("10051_35", 2, 1).setExposeSource("com.android.systemui").setExpose("com.vivo.magazine").report();
                return;
            }
            return;
        }
        long j = 1000L;
        int i = this.retryCount + 1;
        this.retryCount = i;
        if (i > 1) {
            j = 3000;
        }
        MainThreadDispatcher.getInstance().postDelayed(this.pluginUpdateRunnable, j);
    }

    /**
     * Sends action_update_plugin with the command code under cmd_updat_plugin and this app's
     * package name in the extras; the data URI is a bare package: scheme.
     */
    private void broadcastPluginUpdate(int i) {
        Intent intent = new Intent("action_update_plugin");
        intent.setData(Uri.parse("package:"));
        Bundle bundle = new Bundle();
        bundle.putInt("cmd_updat_plugin", i);
        bundle.putString("package_name", "com.vivo.magazine");
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils2.info("AIDL_service", "onBind: ");
        // The bind intent reaches the controller before the shared stub is returned; the version
        // upload runs on a worker thread so it doesn't delay the bind.
        this.serviceImpl.applyRomVersionIntent(intent);
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                CommonUtil.uploadMagazineVersionToLogSystemAsync(MagazineService.this.getApplicationContext(), "onBind: ");
            }
        });
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils2.verbose("AIDL_service", "onCreate " + this.toString());
        // The controller is built and initialized once per service instance.
        if (this.serviceImpl == null) {
            this.serviceImpl = new MagazineController(this);
            this.serviceImpl.initialize();
        }
        this.serviceImpl.enableColorAutoChangedLater();
        this.countdownTimer = new TimeoutTimer();
        this.countdownTimer.start();
        LogUtils2.info("AIDL_service", "onCreate: end");
    }

    @Override
    public void onDestroy() {
        LogUtils2.verbose("AIDL_service", "onDestroy" + this);
        // With the controller released and nulled, a delayed theme-mode runnable that fires later
        // skips its work; cancelling the timer stops any further timer callbacks.
        MagazineController magazineController = this.serviceImpl;
        if (magazineController != null) {
            magazineController.releaseResources();
            this.serviceImpl = null;
        }
        CountDownTimer countDownTimer = this.countdownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.countdownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        // Only the IThemeCallback action, sent by ThemeOutHelper.enableMagazine, schedules theme
        // mode; a null intent is ignored.
        if (intent != null && "com.vivo.magazine.IThemeCallback".equals(intent.getAction())) {
            LogUtils2.info("AIDL_service", "I theme notify to open magazine switch.");
            scheduleDelayedInit();
        }
        return super.onStartCommand(intent, i, i2);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils2.info("AIDL_service", "onUnbind: " + intent);
        return super.onUnbind(intent);
    }
}
