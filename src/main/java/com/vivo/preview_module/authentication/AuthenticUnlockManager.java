/*
 * Runs one shared coordinator that decides whether to offer the authentication dialog and reacts
 * to unlock events from UnlockManager once registerUnlockListener has been called. The stored
 * authorize type lives in AuthenticationSaver. Writes to it are posted to a worker thread through
 * ThreadDispatcher, while the dialog is built and shown on the main thread. The four onVideo
 * callbacks update the slide-bar ad view, AppBackgroundMonitor, OpenAdAppPopupManager and
 * ZenveNixWrapper, and send buried-data reports about opened apps. Those reports read package, ad
 * and token fields from the extras Bundle, into which onVideoStart first writes is_unlock.
 */
package com.vivo.preview_module.authentication;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import magazine.ugc.UgcSdk;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.prefs.AuthenticationSaver;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.PackageUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.preview_module.ad.delayopen.OpenAdAppPopupManager;
import com.vivo.preview_module.ad.slidebar.SlideBarAdViewController;

import screen.unlock.UnlockManager;
import screen.unlock.UnlockTypes;

import app.background.AppBackgroundMonitor;

import app.callback.BundleEventListener;

import app.buried.BuriedDataHelper;

import app.keyguard.KeyguardUnlockReporter;

import prefs.PreferenceHelper;

import zenvenix.wrapper.ZenveNixWrapper;

public class AuthenticUnlockManager implements BundleEventListener {

    private static final String TAG = "AuthenticUnlockManager";
    /**
     * Volatile so that a thread reading the field outside the lock in getInstance never sees a
     * partly constructed object.
     */
    private static volatile AuthenticUnlockManager instance;
    /**
     * Single store for the authorize type, shared by every caller of this singleton; reads in
     * shouldShowDialog happen on the caller's thread while writes run on the worker thread.
     */
    private final AuthenticationSaver prefs;


    private AuthenticUnlockManager() {
        prefs = new AuthenticationSaver(AppContextHolder.getApplication());
    }

    /**
     * Double-checked locking: the inner null check stops two threads that both passed the outer
     * check from each creating an instance.
     */
    public static AuthenticUnlockManager getInstance() {
        if (instance == null) {
            synchronized (AuthenticUnlockManager.class) {
                if (instance == null) {
                    instance = new AuthenticUnlockManager();
                }
            }
        }
        return instance;
    }

    /**
     * Until this runs, no onVideo callback reaches this object.
     */
    public void registerUnlockListener() {
        UnlockManager.getInstance().addListener(this);
    }

    public void restoreAuthorizeType() {
        ThreadDispatcher.getInstance().postWork(prefs::restoreAuthorizeParams);
    }

    public void setAuthorizeType(int authorizeType) {
        // The save is queued rather than run here, so the debug log below can print before the
        // value is actually stored.
        ThreadDispatcher.getInstance().postWork(() -> saveAuthorizeType(authorizeType));
        LogUtils2.debug(TAG, "set authorizeType:" + authorizeType);
    }

    private void saveAuthorizeType(int authorizeType){
        prefs.updateAuthorizeParams(authorizeType);
    }

    public void clearAuthorizeType() {
        ThreadDispatcher.getInstance().postWork(prefs::cacheAuthorizeParams);
    }

    public void showAuthenticDialog(Activity activity, String sourceFrom, UgcSdk.ButtonClickListener listener) {
        LogUtils2.info(TAG, "showAuthenticDialog: sourceFrom " + sourceFrom);
        // Checked on the caller's thread; the activity can still be destroyed before the posted
        // work runs, which is why createAndShowDialog catches exceptions.
        if (!(activity instanceof FragmentActivity) || CommonUtil2.isActivityDestroyed(activity)) {
            return;
        }
        ThreadDispatcher.getInstance().postMain(() -> createAndShowDialog(sourceFrom, listener, activity));
    }



    private void createAndShowDialog(String sourceFrom, UgcSdk.ButtonClickListener listener, Activity activity) {
        AuthenticationDialog dialog = new AuthenticationDialog();
        dialog.setSource(sourceFrom);
        // The adapter turns the dialog's three buttons into listener codes and the stored
        // shown-flag.
        dialog.setCallback(new DialogCallbackAdapter(this, listener));
        try {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // show commits the transaction; if it throws, the catch logs it and reportDialogShown
            // is skipped because it comes after show in the same try.
            dialog.show(transaction, "authentic");
            reportDialogShown(sourceFrom);
        } catch (Exception e) {
            LogUtils2.error(TAG, "show auth dialog failed " + e.getMessage());
        }
    }




    /**
     * True only means a show was queued on the main thread, not that the dialog actually appeared.
     */
    public boolean tryShowAuthenticDialog(Activity activity, String fromSource, UgcSdk.ButtonClickListener listener) {
        if (shouldShowDialog() && activity instanceof FragmentActivity && !CommonUtil2.isActivityDestroyed(activity)) {
            showAuthenticDialog(activity, fromSource, listener);
            return true;
        }
        return false;
    }

    /**
     * Checks run in order: secure keyguard, then the stored shown-flag, then the stored type, then
     * validity. Example: with a secure keyguard, the flag false and type 10002, the result is
     * false.
     */
    private boolean shouldShowDialog() {
        if (!KeyguardUnlockReporter.getInstance().isKeyguardSecure()){
            LogUtils2.debug(TAG, "shouldShowDialog: isKeyguardSecure false");
            return false;
        }
        PreferenceHelper preferences = PreferenceHelper.getInstance(AppContextHolder.getApplication());
        // DialogCallbackAdapter sets this flag on every button, back key or cancel, so after any
        // choice the dialog is not offered again while the flag stays true.
        boolean isShowRetainerDialog = preferences.getBoolean("video_authentication_dialog_is_show", false);
        if (isShowRetainerDialog) {
            return false;
        }
        int authorizeType = prefs.getAuthorizeParams().authorizeType;
        // Any of the four types 10000 to 10003 blocks the dialog; the neutral button stores 10001,
        // which lands here.
        if (authorizeType == 10001
            || (authorizeType == 10002)
            || (authorizeType == 10003)
            || (authorizeType == 10000)) {
            return false;
        }
        // Reached only for other types; the dialog is wanted only when the stored authorization is
        // not valid.
        return !prefs.isAuthorizationValid();
    }

    @Override
    public void onVideoStart(int sceneType, Bundle extras) {
        // Writes is_unlock into the caller's Bundle so the later reports read it. The click report
        // and UGC handling run here only when the unlock UI is not already marked showing;
        // onVideoPause runs them too.
        if (AppBackgroundMonitor.getInstance().isUnlockShowing()) {
            extras.putString("is_unlock", "2");
        } else {
            extras.putString("is_unlock", "1");
            reportClickOpenApp(sceneType, extras);
            handleUgcVideoUnlock(sceneType, extras);
        }
        // When the hybrid handler consumed the event, the real-open report is skipped.
        if (!reportHybridOpenApp(extras)) {
            reportRealOpenApp(sceneType, extras);
        } else {
            LogUtils2.debug(TAG, "Ad is hybrid type and don't report.");
        }
    }

    private boolean reportHybridOpenApp(Bundle bundle) {
        // Null extras count as not hybrid.
        if (bundle == null) {
            LogUtils2.debug(TAG, "postRealOpenHybridAppEvent with extras null.");
            return false;
        }
        int adStyle = bundle.getInt("adStyle", 0);
        // adStyle 8 hands the package to the slide-bar controller instead of the real-open report.
        if (adStyle == 8) {
            String appPackage = bundle.getString("appPackage");
            SlideBarAdViewController.INSTANCE.onHybridDpLinkOpened(appPackage);
            return true;
        }
        return false;
    }


    // 点击打开应用
    private void reportClickOpenApp(int sceneType, Bundle extras) {
        LogUtils2.debug(TAG, "reportClickOpenApp sceneType = " + sceneType + ", extras = " + extras);
        // The scene list differs from reportRealOpenApp: 16 qualifies only here, while 63 and 28
        // qualify only there.
        if (sceneType == 6 || sceneType == 61 || sceneType == 1 ||
            sceneType == 21 || sceneType == 7 || sceneType==16 || UnlockTypes.isExtendedType(sceneType)) {
            String appPackage = extras.getString("appPackage");
            if (TextUtils.isEmpty(appPackage)) {
                LogUtils2.debug(TAG, "appPackage is null and return.");
                return;
            }
            int adStyle = extras.getInt("adStyle", 0);
            if (adStyle == 8) {
                LogUtils2.debug(TAG, "Ad is hybrid type and return report.");
                return;
            }

            // The default is true, so a Bundle without this key still reports.
            if (!extras.getBoolean("is_report_click_open_app", true)) {
                return;
            }
            String token = extras.getString("ad_token");
            String adId = extras.getString("adId");
            String positionId = extras.getString("positionID");
            // "1" means installed and "2" means not installed at report time.
            String isInstalled = "2";
            if (PackageUtils.isPackageInstalled(AppContextHolder.getApplication(), appPackage)) {
                isInstalled = "1";
            }
            // unlock_stat falls back to "2" when no is_unlock was written into the Bundle.
            BuriedDataHelper.getInstance().newLambdaReportParam("008|32|4|10")
                            .put("unlock_stat", extras.getString("is_unlock", "2"))
                            .put("app_install_stat", isInstalled)
                            .put("token", token)
                            .put("ad_id", adId)
                            .put("positionid", positionId)
                            .putInt("ad_style", adStyle)
                            .report();

        }
    }

    // 真正打开应用
    private void reportRealOpenApp(int sceneType, Bundle extras) {
        LogUtils2.debug(TAG, "reportRealOpenApp sceneType = " + sceneType + ", extras = " + extras);
        if (sceneType == 6 || sceneType == 61 || sceneType == 1 ||
            sceneType == 21 || sceneType == 7 || sceneType == 63 || sceneType == 28 || UnlockTypes.isExtendedType(sceneType)) {
            String appPackage = extras.getString("appPackage");
            LogUtils2.debug(TAG, "appPackage: " + appPackage);
            // Nothing is reported for a package that is not installed.
            if (!PackageUtils.isPackageInstalled(AppContextHolder.getApplication(), appPackage)) {
                return;
            }
            String isUnlock = extras.getString("is_unlock", "2");
            String getAppStatus = extras.getString("app_status", "1");
            String getOpenType = extras.getString("open_type", "1");

            // 亚运会 上报
            if ((sceneType == 63 && extras.getBoolean("asianGames")) || sceneType == 28) {
                // Scene 28 always takes this branch; scene 63 takes it only when asianGames is
                // true, otherwise it goes to the ad report below.
                BuriedDataHelper.getInstance().newLambdaReportParam("008|46|2|34")
                        .put("unlock_stat", isUnlock)
                        .put("open_type",getOpenType)
                        .put("app_status",getAppStatus)
                        .report();
            } else {

                // No default here, so a missing adStyle reports as 0.
                int adStyle = extras.getInt("adStyle");
                String adId = extras.getString("adId");
                String positionId = extras.getString("positionID");
                String token = extras.getString("ad_token");
                // A missing start_time defaults to now, giving a duration near 0; a start_time
                // 1500 ms in the past gives "1500".
                long startTime = extras.getLong("start_time", System.currentTimeMillis());
                BuriedDataHelper.getInstance().newLambdaReportParam("008|32|4|15").put("unlock_stat", isUnlock)
                        .put("ad_id", adId)
                        .put("token", token)
                        .putInt("ad_style", adStyle)
                        .put("positionid", positionId)
                        .put("open_duration", String.valueOf((System.currentTimeMillis() - startTime)))
                        .put("open_type",getOpenType)
                        .put("app_status",getAppStatus)
                        .report();
            }
        }
    }

    private void handleUgcVideoUnlock(int sceneType, Bundle extras) {
        // Only Bundles marked with key_ugc_video are handled. The scene given by
        // key_unlock_scene_bundle_report, when present, replaces sceneType.
        if (extras.containsKey("key_ugc_video")) {
            int reportKeyguardFromScene = extras.containsKey("key_unlock_scene_bundle_report")
                ? extras.getInt("key_unlock_scene_bundle_report") : sceneType;
            KeyguardUnlockReporter.getInstance().setKeyguardFrom(reportKeyguardFromScene);
            // The source scene is set before the current unlock result from UnlockManager is
            // applied.
            KeyguardUnlockReporter.getInstance().applyUnlockStep(UnlockManager.getInstance().getUnlockResult());
        }
    }


    @Override
    public void onVideoPause(int sceneType, Bundle extras) {
        SlideBarAdViewController.INSTANCE.handleAdSlideBarView(4);
        // Marks the unlock UI as showing, which makes a later onVideoStart write is_unlock "2".
        AppBackgroundMonitor.getInstance().onUnlockShown();
        // Only while the device is locked: the open-app pop-up is hidden immediately, blocked and
        // the ZenveNix status 0 is sent.
        if (KeyguardUnlockReporter.getInstance().isDeviceLocked()) {
            OpenAdAppPopupManager.getInstance().setOpenAdAppViewVisibilityDelayed(false, 0L);
            OpenAdAppPopupManager.getInstance().setProcessForceBlock(true, "onUnlockPullUp");
            ZenveNixWrapper.Companion.getInstance().notifyUnlockPwdStatus(0, sceneType, extras);
        }
        reportClickOpenApp(sceneType, extras);
        handleUgcVideoUnlock(sceneType, extras);
    }

    @Override
    public void onVideoComplete(int reason, Bundle extras) {
        SlideBarAdViewController.INSTANCE.handleAdSlideBarView(0);
        AppBackgroundMonitor.getInstance().onUnlockHidden();
        // Completion unblocks and re-shows the pop-up with no delay and sends status 2 with the
        // reason code.
        ZenveNixWrapper.Companion.getInstance().notifyUnlockPwdStatus(2, reason, extras);
        OpenAdAppPopupManager.getInstance().setOpenAdAppViewVisibilityDelayed(true, 0L);
        OpenAdAppPopupManager.getInstance().setProcessForceBlock(false, "onUnlockCancelled");
        // Only reason 62 brings back a pending pop-up bean.
        if (reason == 62) {
            OpenAdAppPopupManager.getInstance().reshowPendingBean();
        }

    }


    @Override
    public void onVideoError(int errorCode, Bundle extras) {
        // Limited error codes leave the slide-bar view untouched.
        if (!UnlockTypes.isLimitedType(errorCode)) {
            SlideBarAdViewController.INSTANCE.handleAdSlideBarView(0);
        }
        // Clears the showing flag that onVideoPause set, then re-shows the pop-up after 300 ms.
        AppBackgroundMonitor.getInstance().resetUnlockShowing();
        ZenveNixWrapper.Companion.getInstance().notifyUnlockPwdStatus(1, errorCode, extras);
        OpenAdAppPopupManager.getInstance().setOpenAdAppViewVisibilityDelayed(true, 300L);
        OpenAdAppPopupManager.getInstance().setProcessForceBlock(false, "unlocked");
    }

    /**
     * Called after a successful show; the source is the value passed to showAuthenticDialog.
     */
    public void reportDialogShown(String source) {
        BuriedDataHelper.getInstance().newLambdaReportParam("010|001|02|008")
                .put("type","8")
                .put("source",source)
                .report();
    }


}
