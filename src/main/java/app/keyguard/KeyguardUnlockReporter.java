/*
 * Drives the unlock flow for limited-unlock events and reports its outcome. Each step goes as a
 * command bundle to the remote magazine service while its binder is alive; otherwise it is
 * remembered locally and later reported as a buried event. startUnlock records the scene and asks
 * UnlockManager for a step. handleUnlockStep then requests a keyguard dismissal and, for an
 * UnlockedStep, posts the dismiss result to a worker thread. keyguardFrom and needReport carry
 * state from setKeyguardFrom and dismissKeyguard to reportDismissResult.
 */
package app.keyguard;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.IMagazineService;
import com.vivo.preview_module.pager.view.WallpaperHost;

import java.util.concurrent.atomic.AtomicBoolean;

import app.background.ActivityHolder;
import app.buried.BuriedDataHelper;
import app.unlock.UnlockStep;
import app.unlock.UnlockedGoUnlockingStep;
import app.unlock.UnlockedStep;
import app.unlock.UnlockingStep;
import screen.unlock.UnlockManager;
import screen.unlock.UnlockTypes;

public class KeyguardUnlockReporter implements LimitUnlockEvent {
    private static final String TAG = "c";
    private static volatile KeyguardUnlockReporter instance;
    private final AtomicBoolean unlockPopupShown = new AtomicBoolean(false);
    private final AtomicBoolean needReport = new AtomicBoolean(false);
    private KeyguardListener listener;
    private KeyguardManager keyguardManager;
    /**
     * Holds the scene type only while the service is unavailable. Zero means none is pending,
     * which suppresses the local report.
     */
    private int keyguardFrom;

    private KeyguardUnlockReporter() {
        Context context = AppContextHolder.getApplication();
        keyguardManager = (KeyguardManager) context.getSystemService(KeyguardManager.class);
        String key = "webview_jump_limit_type";
        // Registered here; removeListener unregisters it whichever listener is passed there.
        SettingGlobalHolder.getGlobalSettingsManager().registerKeys(context, key);
    }

    public static KeyguardUnlockReporter getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a half-built
        // instance.
        if (instance == null) {
            synchronized (KeyguardUnlockReporter.class) {
                if (instance == null) {
                    instance = new KeyguardUnlockReporter();
                }
            }
        }
        return instance;
    }

    private void reportDismissResult(boolean dismissed) {
        IMagazineService mgmtService = WallpaperHost.getMagazineService();
        if (mgmtService != null && mgmtService.asBinder().isBinderAlive()) {
            LogUtils2.info(TAG, "reportKeyguardDismissResult: " + dismissed);
            Bundle data = new Bundle();
            data.putInt("keyguard_report_cmd", 3);
            data.putBoolean("keyguard_dismiss_result", dismissed);
            sendBundle(data, mgmtService);
            // On the service path, clears both pending markers so a later fallback call cannot
            // report this dismissal a second time.
            needReport.compareAndSet(true, false);
            keyguardFrom = 0;
        } else {
            LogUtils2.debug(TAG, "reportKeyguardDismissResult: " + dismissed + ", mKeyguardFrom=" + keyguardFrom + ", needReport=" + needReport.get());
            // Reports locally only when a scene was recorded and a dismissal was requested while
            // disconnected; the compare-and-set lets a single caller win. Example: keyguardFrom 2,
            // needReport true and dismissed true give reportUnlockResult(2, 1) and reset both
            // markers.
            if (keyguardFrom != 0 && needReport.compareAndSet(true, false)) {
                reportUnlockResult(keyguardFrom, dismissed ? 1 : 0);
                keyguardFrom = 0;
            }
        }
    }

    private void handleUnlockStep(UnlockStep unlockStep, BaseLimitUnlockEvent event) {
        unlockPopupShown.set(unlockStep instanceof UnlockingStep);
        // An UnlockedGoUnlockingStep skips the dismissal request. Every other step, including
        // UnlockedStep, asks for it before any result is posted.
        if (!(unlockStep instanceof UnlockedGoUnlockingStep)) {
            dismissKeyguard();
        }
        if (unlockStep instanceof UnlockedStep) {
            reportDismissAsync(true);
        }
    }

    private void setKeyguardFromScene(BaseLimitUnlockEvent event) {
        setKeyguardFrom(UnlockTypes.normalizeType(event.getSceneType()));
    }

    private void sendBundle(Bundle bundle, IMagazineService mgmtService) {
        sendBundleChecked(bundle, mgmtService);
    }

    private boolean sendBundleChecked(Bundle bundle, IMagazineService mgmtService) {
        boolean sent = false;
        try {
            // Every command bundle is stamped with cmd 83 before sending, and the caller's bundle
            // is modified in place.
            bundle.putInt("cmd", 83);
            mgmtService.reportData(bundle);
            // Counts as sent once reportData returns; a later failure in onSaveState is caught,
            // but true is still returned.
            sent = true;
            ActivityHolder.instance.onSaveState(bundle);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "reportKeyguardDismiss error: ", e);
        }
        return sent;
    }

    private void reportUnlockResult(int keyguardFrom, int unlockRes) {
        // Fallback event used when the service was unavailable. unlock_res is 1 for dismissed and
        // 0 otherwise, and all values are sent as strings.
        BuriedDataHelper.getInstance().newLambdaReportParam("008|1|15|14")
                .putString("exp_type", keyguardFrom+"")
                .putString("unlock_res", unlockRes+"")
                .putString("unlock_popup_show", unlockPopupShown.get() ? "1" : "0")
                .report();
    }

    public boolean reportBuriedParam(BuriedReportParam p) {
        IMagazineService mgmtService = WallpaperHost.getMagazineService();
        if (mgmtService != null && mgmtService.asBinder().isBinderAlive()) {
            Bundle data = new Bundle();
            // Command 101 nests the param under "params" with operation 6000 and the same
            // parcelable key BuriedReportQueue uses. It returns false when there is no live
            // service or the send fails.
            data.putInt("keyguard_report_cmd", 101);
            Bundle content = new Bundle();
            content.putInt("operation", 6000);
            content.putParcelable("KEY_BURIED_PARCELABLE_DATA", p);
            data.putBundle("params", content);
            return sendBundleChecked(data, mgmtService);
        }
        return false;
    }

    public void applyUnlockStep(UnlockStep unlockStep) {
        // A null step is logged and ignored, so no dismissal or report follows.
        if (unlockStep == null) {
            LogUtils2.warn(TAG, "unlockStep is null.");
            return;
        }
        handleUnlockStep(unlockStep, null);
    }

    public UnlockStep startUnlock(BaseLimitUnlockEvent event) {
        // The scene is recorded before the step is handled, so it is in place when the dismiss
        // result is reported.
        setKeyguardFromScene(event);
        UnlockStep step = UnlockManager.getInstance().handleUnlockEvent(event);
        handleUnlockStep(step, event);
        return step;
    }

    public boolean isDeviceLocked() {
        return keyguardManager.isDeviceLocked();
    }

    /**
     * True when the device is not locked; ad request urls send it as the lock status.
     */
    public Boolean getUnlockState() {
        return !isDeviceLocked();
    }

    public boolean isKeyguardSecure() {
        return keyguardManager.isKeyguardSecure();
    }

    public boolean isWebViewJumpLimited() {
        Context context = AppContextHolder.getApplication();
        // Defaults to 1 when unset, so only an explicit 0 counts as limited.
        int type = SettingGlobalHolder.getGlobalSettingsManager().getInt(context, "webview_jump_limit_type", 1);
        return type == 0;
    }

    public void removeListener(KeyguardListener event) {
        if (event == listener) {
            listener = null;
        }
        // Unregisters the settings key on every call, even when the passed listener is not the
        // current one.
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(AppContextHolder.getApplication(), "webview_jump_limit_type");
    }

    @Override
    public void reportDismissAsync(boolean dismissed) {
        // Posts to ThreadDispatcher, so the result is reported after this method returns, not
        // during it.
        ThreadDispatcher.getInstance().postWork(() -> reportDismissResult(dismissed));
    }

    /** Marks whether an unlock is under way (sent with the next dismiss and report). */
    public void setUnlocking(boolean unlocking) {
        unlockPopupShown.set(unlocking);
    }

    public void setListener(KeyguardListener unlockEvent) {
        listener = unlockEvent;
    }

    public void setKeyguardFrom(int keyguardFrom) {
        IMagazineService mgmtService = WallpaperHost.getMagazineService();
        if (mgmtService != null && mgmtService.asBinder().isBinderAlive()) {
            LogUtils2.debug(TAG, "setKeyguardFrom: " + keyguardFrom);
            Bundle data = new Bundle();
            data.putInt("keyguard_report_cmd", 1);
            data.putInt("keyguard_from", keyguardFrom);
            sendBundle(data, mgmtService);
        } else {
            // Kept locally only on this path. If the service was alive, nothing is stored here and
            // a later local report is skipped.
            this.keyguardFrom = keyguardFrom;
            LogUtils2.debug(TAG, "setKeyguardFrom: " + keyguardFrom);
        }
    }

    public void dismissKeyguard() {
        IMagazineService mgmtService = WallpaperHost.getMagazineService();
        if (mgmtService != null && mgmtService.asBinder().isBinderAlive()) {
            Bundle data = new Bundle();
            data.putInt("keyguard_report_cmd", 2);
            data.putBoolean("keyguard_dismiss_keyguard", unlockPopupShown.get());
            sendBundle(data, mgmtService);
        } else {
            // Marks a dismissal as requested so reportDismissResult can report it locally later.
            needReport.set(true);
        }
    }

    @Override
    public boolean shouldLimitUnlock() {
        // True only when the device is locked and the stored limit type is not 0.
        return !this.isWebViewJumpLimited() && keyguardManager.isDeviceLocked();
    }
}
