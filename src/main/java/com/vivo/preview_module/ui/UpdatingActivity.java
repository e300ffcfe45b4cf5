/*
 * Runs a wallpaper update through a remote magazine service and shows its progress as dialogs.
 * onCreate builds a ServiceRouter whose connection callback calls startUpdate; that shows either a
 * no-network dialog or a checking dialog, marks checking as active and sends an update request
 * that carries downloaderStub as the listener. downloaderStub passes each download event to
 * downloadStateListener, which mostly posts UI work to mainHandler, and relays the same event to
 * an optional IDownloader taken from the launching intent. totalCount, downloadedCount and
 * isDownloading are shared between those callbacks and finish, which resets the remote download
 * state only while no download is running.
 */
package com.vivo.preview_module.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.dialog.VDialog;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.interfaces.DownloadStateListener;
import com.vivo.base_library.prefs.WallpaperUpdateSaver;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DialogUtils;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkHelper;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.SystemPropertyUtil2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.magazine.IDownloader;
import com.vivo.magazine.IMagazineService;
import com.vivo.preview_module.R;
import com.vivo.preview_module.strategy.IgnoreMobileDataCheckStrategy;
import com.vivo.preview_module.ui.dialogs.MobileDialog;
import com.vivo.preview_module.ui.dialogs.NoNetworkDialog;

import app.background.AppBackgroundMonitor;
import app.background.ActivityHolder;

import app.magazine.ui.MagazineThemeHelper;

import app.receiver.LifecycleListener;
import app.receiver.MSSysReceiverManager;

import com.vivo.preview_module.pager.helper.SystemManager;

import service.router.BundleBuilder;
import service.router.RemoteServiceCallback;
import service.router.ServiceRouter;

public class UpdatingActivity extends FragmentActivity implements AppBackgroundMonitor.ExcludedActivity, LifecycleListener {
    private static final String TAG = "UpdatingActivity";
    /**
     * Read from the intent key "update_wallpaper_scene" with default 3, then sent in every update
     * request and passed to the mobile-data tip check.
     */
    private int wallpaperScene;
    private VProgressBar progressBar;
    private ServiceRouter magazineConnector;
    private VDialog progressDialog;
    private VDialog checkingDialog;
    /**
     * Set from the total given to onDownloadStart; it is the progress bar maximum, and
     * showSuccessAndFinish jumps the bar to this value.
     */
    private int totalCount = 0;
    private int downloadedCount = 0;
    private Handler mainHandler;
    /**
     * Optional second listener wrapped from the intent's "wall_using_bundle"; when it is non-null,
     * every download event is also relayed to it and the update request uses the wall-using
     * variant.
     */
    private IDownloader wallUsingDownloader;
    /**
     * True from the start runnable until onAllDownloadCompleted or onDownloadFailed; while it is
     * true, finish does not reset the remote download state.
     */
    private boolean isDownloading = false;
    private WallpaperUpdateSaver updateCountPrefs;
    /**
     * The intent "from" value; "service" makes showResultAndFinish close without a toast or tip.
     */
    private String mFrom;

    /**
     * Handles events forwarded by downloaderStub; UI work is posted to mainHandler so dialogs and
     * counters change on the main thread.
     */
    private DownloadStateListener downloadStateListener = new DownloadStateListener() {
        @Override
        public void onDownloadStart(int total) {
            mainHandler.post(new setProgressDialogRunnable(total));
        }

        @Override
        public void onOneDownloadCompleted() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Changed only inside main-thread runnables, so it stays in order with the
                    // reset to 0 in setProgressDialogRunnable.
                    downloadedCount += 1;
                    LogUtils2.debug(TAG, "onOneDownloadCompleted, " + downloadedCount);
                    updateProgress(downloadedCount);
                }
            });
        }

        @Override
        public void onAllDownloadCompleted(final int state) {
            LogUtils2.debug(TAG, "onAllDownloadCompleted, state = " + state);
            // Cleared before branching so that the finish reached from any branch resets the
            // remote download state.
            isDownloading = false;
            // State 0 ends with the no-update message, 1 with the success path and 2 with the
            // failure handling; any other value only clears isDownloading and leaves the activity
            // open.
            if (state == 0) {
                finishWhenNoNewWallpapers();
            } else if (state == 1) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showSuccessAndFinish();
                    }
                });
            } else if (state == 2) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // On failure, a lost connection gets the no-network dialog and gives
                            // back one unit of today's update count; with a connection, the
                            // failure message is shown and the activity closes.
                            if (!NetworkHelper.isNetworkConnected(AppContextHolder.getApplication())) {
                                showNoNetworkDialog();
                                decrementUpdateCount();
                            } else {
                                showResultAndFinish(R.string.vivo_magazine_instant_update_failed, "state == STATE_FAILED");
                            }
                        } catch (Exception e) {
                            LogUtils2.errorWithThrowable(TAG, "onAllDownloadCompleted", e);
                        }
                    }
                });

            }
        }

        @Override
        public void onDownloadFailed() {
            isDownloading = false;
            mainHandler.post(this::showDownloadFailed);
        }

        private void showDownloadFailed() {
            showResultAndFinish(R.string.vivo_magazine_instant_update_failed, "onDownloadFailed");
        }

        @Override
        public void onTaskCancel() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A cancelled task gives back one unit of today's update count before the
                    // activity closes.
                    decrementUpdateCount();
                    finish();
                }
            });
        }
    };

    /**
     * Shows an indeterminate "checking update" dialog that cannot be dismissed by touching outside
     * it; pressing back dismisses it and finishes the activity.
     */
    private void showCheckingDialog() {
        LogUtils2.info(TAG, "showCheckingDialog startFromPreview():" + isStartFromPreview());

        VDialog.Builder builder = new VDialog.Builder(this, -1);
        builder.setProgressMessage(VResUtils.getString(this, R.string.vivo_magazine_checking_update),
                VResUtils.getColor(this, com.torviria.widget.components.R.color.torviria_progressbar_circle_color_rom14_0),
                MagazineThemeHelper.getInstance(this).getTextColor());
        TextView vLabel = builder.getProgressMessageView();
        if (vLabel != null) {
            NightModeUtil.resetNightMode(vLabel);
            vLabel.setTextColor(getColor(R.color.vivo_magazine_update_image_text_color));
        }
        checkingDialog = builder.create();
        checkingDialog.setCanceledOnTouchOutside(false);
        checkingDialog.setBackPressInterceptor(new VDialog.BackPressInterceptor() {
            @Override
            public boolean interceptBack() {
                DialogUtils.safeDismissVDialog(checkingDialog);
                finish();
                return false;
            }
        });

        DialogUtils.safeShowVDialog(checkingDialog);
        // Overseas builds end the check at once with the no-update result, without waiting for the
        // service to answer.
        if (SystemPropertyUtil2.isOverseas()) {
            finishWhenNoNewWallpapers();
        }
    }

    /**
     * Keeps at most one fragment under the tag "dialog" by removing any existing one first;
     * commitAllowingStateLoss lets the removal commit even after state is saved, and any exception
     * is logged instead of thrown.
     */
    private void showDialogFragment(DialogFragment fragment) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment oldFragment = getSupportFragmentManager().findFragmentByTag("dialog");
            if (oldFragment != null) {
                transaction.remove(oldFragment);
            }
            transaction.commitAllowingStateLoss();
            fragment.show(getSupportFragmentManager().beginTransaction(), "dialog");
        } catch (Exception e) {
            LogUtils2.error(TAG, "showDialogFragment" + e);
        }

    }

    /**
     * Replaces the checking dialog with a determinate bar whose maximum is totalCount, so progress
     * values are counts of finished items; for example, with total 5 and two completions the bar
     * reads 2 of 5.
     */
    private void showProgressDialog() {
        if (checkingDialog != null) {
            DialogUtils.safeDismissVDialog(checkingDialog);
        }

        VDialog.Builder builder = new VDialog.Builder(this, -2);
        View progressView = getLayoutInflater().inflate(R.layout.update_gallery_progress_os14, null);
        TextView resultTextView = progressView.findViewById(R.id.progress_tips);
        MagazineThemeHelper.getInstance(this).setResultTextColor(resultTextView);
        builder.setView(progressView);

        progressBar = progressView.findViewById(R.id.downloading_progress_bar);
        progressBar.setProgress(0);
        progressBar.setMax(totalCount);
        VReflectionUtils.setNightMode(progressBar, 0);

        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.setBackPressInterceptor(new VDialog.BackPressInterceptor() {
            @Override
            public boolean interceptBack() {
                DialogUtils.safeDismissVDialog(progressDialog);
                finish();
                return false;
            }
        });
        // The dialog is built now but shown 100 ms later on the main thread; updateProgress
        // ignores events until it is showing.
        ThreadDispatcher.getInstance().postMainDelayed(new Runnable() {
            @Override
            public void run() {
                // Show the progress dialog after a short delay
                DialogUtils.safeShowVDialog(progressDialog);
            }
        }, 100L);

        // After the dialog is set up, the updating dialog is reported to the magazine service.
        reportUpdatingDialog();
    }

    private void showNoNetworkDialog() {
        DialogFragment fragment = new NoNetworkDialog();
        showDialogFragment(fragment);
    }

    /**
     * True only when the intent's "from" extra equals "service", the same test showResultAndFinish
     * applies to mFrom.
     */
    private boolean isStartFromPreview() {
        if (getIntent() == null) {
            return false;
        }

        return "service".equals(IntentUtil.getStringFromIntent(getIntent(), "from"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils2.verbose(TAG, "onCreate " + this.toString());
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (isStartFromPreview()) {
            SystemManager.hideNavigationBar(this);
        }
        wallpaperScene = IntentUtil.getIntFromIntent(getIntent(), "update_wallpaper_scene", 3);
        // With no bundle there is no relay target, and the request goes through the plain
        // updateWallpaperInfo path.
        Bundle bundle = IntentUtil.getBundleExtra(getIntent(), "wall_using_bundle");
        if (bundle != null) {
            wallUsingDownloader = IDownloader.DownloaderStub.asInterface(bundle.getBinder("wall_using_listener"));
        } else {
            wallUsingDownloader = null;
        }
        updateCountPrefs = new WallpaperUpdateSaver(this);
        // The update starts only after the service connects and runs the command; if the
        // connection fails, the activity closes without showing any dialog.
        magazineConnector = new ServiceRouter(this, new ServiceRouter.ConnectionListener() {
            @Override
            public void onConnected() {
                magazineConnector.executeCommand(new RemoteServiceCallback() {
                    @Override
                    public void execute(IMagazineService service) {
                        startUpdate();
                    }
                });
            }

            @Override
            public void onConnectFailed() {
                LogUtils2.info(TAG, "connect failed, stop updating.");
                UpdatingActivity.this.finish();
            }
        }, false);

        // Created on the main thread in onCreate, so it posts to the main looper; onDestroy clears
        // it.
        mainHandler = new Handler();

        if (isStartFromPreview()) {
            SystemManager.enableImmersive(this);
        }
        if (getIntent() != null) {
            mFrom = IntentUtil.getStringFromIntent(getIntent(), "from");
        }
        // Registers for onShow and onHide; the matching removeListener is in onDestroy.
        MSSysReceiverManager.INSTANCE.addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils2.verbose(TAG, "exit updating activity " + this.toString());
        DialogFragment fragment = getDialogFragment();
        // Detaches the listener from a MobileDialog still held by the fragment manager, so it no
        // longer refers to this activity.
        if (fragment instanceof MobileDialog) {
            ((MobileDialog) fragment).setListener(null);
        }
        // Tells the service that checking has stopped; onPause sends the same, so leaving the
        // screen also ends the checking state.
        setCheckingUpdateState(false);
        // Drops every pending progress, result and cancel runnable so none runs after destruction.
        mainHandler.removeCallbacksAndMessages(null);

        CommonUtil2.clearActivityViews(this);
        CommonUtil2.fixInputMethodLeak(this);

        magazineConnector.release();
        MSSysReceiverManager.INSTANCE.removeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils2.verbose(TAG, "updating activity is paused, so user stop checking now ");
        setCheckingUpdateState(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private DialogFragment getDialogFragment() {
        LogUtils2.debug(TAG, "getDialogFragment");
        return (DialogFragment) getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /**
     * Updates the bar only while the progress dialog is showing; with TalkBack active, it also
     * posts a focus event on the bar after 2000 ms.
     */
    private void updateProgress(int downloadCount) {
        if (progressBar != null && progressDialog != null && progressDialog.isShowing()) {
            LogUtils2.debug(TAG, "updateProgress mUpdateProgressDialog downloadCount:" + downloadCount);
            progressBar.setProgress(downloadCount);
            if (AccessibilityUtils.isTalkBackActive(this)) {
                AccessibilityUtils.postFocusEventDelayed(progressBar, 2000L);
            }
        }
    }

    /**
     * May be called several times by callbacks and back presses; the isFinishing check keeps
     * super.finish to a single call, and a running download keeps its remote state.
     */
    @Override
    public void finish() {
        if (!isDownloading) {
            resetDownloadState();
        }
        LogUtils2.debug(TAG, "finish,isFinishing = " + isFinishing());
        if (!isFinishing()) {
            super.finish();
        }
    }

    private void finishWhenNoNewWallpapers() {
        showResultAndFinish(R.string.msg_no_update, "finishWhenNoNewWallpapers");
    }

    /**
     * Both requests carry downloaderStub and wallpaperScene under their own command codes; the
     * wall-using request also passes the caller's binder so the service can reach it directly.
     */
    private void notifyUpdateWallpaperInfo() {
        if (wallUsingDownloader == null) {
            LogUtils2.info(TAG, "preview_update notifyUpdateWallpaperInfo updateWallpaperInfo");
            magazineConnector.updateWallpaperInfo(new BundleBuilder(5106)
                    .putBinder("listener", downloaderStub.asBinder())
                    .putInt("update_wallpaper_scene", wallpaperScene)
                    .build());
        } else {
            LogUtils2.info(TAG, "notifyUpdateWallpaperInfo updateWallpaperInfoInWallUsing");
            Bundle bundle = new BundleBuilder(6500)
                    .putBinder("listener", downloaderStub.asBinder())
                    .putBinder("wall_using_listener", wallUsingDownloader.asBinder())
                    .putInt("update_wallpaper_scene", wallpaperScene)
                    .build();
            magazineConnector.updateWallpaperInfoInWallUsing(bundle);
        }
    }

    /**
     * The binder handed to the service; each method drives the local listener first and then
     * relays the same event to wallUsingDownloader, so a RemoteException from the relay leaves the
     * stub method after local handling is done.
     */
    private IDownloader downloaderStub = new IDownloader.DownloaderStub() {

        @Override
        public void onDownloadStart(int total) throws RemoteException {
            downloadStateListener.onDownloadStart(total);
            if (wallUsingDownloader != null) {
                wallUsingDownloader.onDownloadStart(total);
            }
        }

        @Override
        public void onOneDownloadCompleted() throws RemoteException {
            downloadStateListener.onOneDownloadCompleted();
            if (wallUsingDownloader != null) {
                wallUsingDownloader.onOneDownloadCompleted();
            }
        }

        @Override
        public void onAllDownloadCompleted(int state) throws RemoteException {
            downloadStateListener.onAllDownloadCompleted(state);
            if (wallUsingDownloader != null) {
                wallUsingDownloader.onAllDownloadCompleted(state);
            }
        }

        @Override
        public void onTaskCancel() throws RemoteException {
            downloadStateListener.onTaskCancel();
            if (wallUsingDownloader != null) {
                wallUsingDownloader.onTaskCancel();
            }
        }

        @Override
        public void onDownloadFailed() throws RemoteException {
            downloadStateListener.onDownloadFailed();
            if (wallUsingDownloader != null) {
                wallUsingDownloader.onDownloadFailed();
            }
        }
    };

    @Override
    public void onShow() {

    }

    /**
     * Screen off is handled like a cancel: one unit of today's count is given back and the
     * activity closes.
     */
    @Override
    public void onHide() {
        LogUtils2.debug(TAG, "receive ACTION_SCREEN_OFF");
        decrementUpdateCount();
        finish();
    }

    /**
     * The success caller "onAllWallpaperDownloadOver" gets the mobile-data tip check instead of a
     * toast; any other caller gets a long toast with resId. An exception from the tip is logged,
     * and finish still runs.
     */
    private void finishWithCallback(String caller, int resId) {
        if (TextUtils.equals(caller, "onAllWallpaperDownloadOver")) {
            try {
                IgnoreMobileDataCheckStrategy.INSTANCE.checkAndShowTip(this, wallpaperScene);
            } catch (Exception e) {
                LogUtils2.error(TAG, "all download in net controller: " + e);
            }
        } else {
            ToastUtil2.showLongToastRes(this, resId);
        }
        finish();
    }

    /**
     * Dismisses a visible progress dialog first; a "service" start closes silently, and any other
     * start closes through a main-thread post that shows the result.
     */
    private void showResultAndFinish(int resid, final String caller) {
        LogUtils2.debug(TAG, "makeToast:" + ",mFrom:" + mFrom + ",caller:" + caller);
        if (progressDialog != null && progressDialog.isShowing()) {
            DialogUtils.safeDismissVDialog(progressDialog);
        }
        if ("service".equals(mFrom)) {
            finish();
        } else {
            ThreadDispatcher.getInstance().postMain(() -> finishWithCallback(caller, resid));
        }
    }

    private void showSuccessAndFinish() {
        // Sets the bar to its maximum so it shows as full before the dialog is dismissed.
        updateProgress(totalCount);
        showResultAndFinish(R.string.vivo_magazine_instant_update_success, "onAllWallpaperDownloadOver");
    }

    /**
     * Carries the total from the start callback to the main thread, where the counters are reset
     * before the progress dialog is built with the new maximum.
     */
    private class setProgressDialogRunnable implements Runnable {
        private int total;

        public setProgressDialogRunnable(int total) {
            this.total = total;
        }

        @Override
        public void run() {
            LogUtils2.debug(TAG, "onDownloadStart, total = " + total);
            isDownloading = true;
            downloadedCount = 0;
            totalCount = total;
            showProgressDialog();
        }
    }

    /**
     * Lowers today's saved update count by one, never below zero; for example, 3 becomes 2 and 0
     * stays 0.
     */
    private void decrementUpdateCount() {
        if (updateCountPrefs == null) {
            return;
        }
        int count = updateCountPrefs.getTodayUpdatedCount();
        if (count <= 0) {
            return;
        }
        --count;
        updateCountPrefs.setTodayUpdatedCount(count);
        LogUtils2.debug(TAG, "onCancelTaskUpdateCount, newCount=" + count);
    }

    /**
     * Called once the service connects; without a network it reports state 3 to the caller's
     * listener so that side still sees a completion, and returns without marking checking active.
     */
    private void startUpdate() {
        if (!NetworkHelper.isNetworkConnected(AppContextHolder.getApplication())) {
            showNoNetworkDialog();
            if (wallUsingDownloader != null) {
                try {
                    wallUsingDownloader.onAllDownloadCompleted(3);
                } catch (RemoteException e) {
                    LogUtils2.warn(TAG, "RemoteException in UpdatingActivity " + e);
                }
            }
            return;
        }

        // The checking dialog is up before the request is sent, so showProgressDialog can replace
        // it when onDownloadStart arrives.
        showCheckingDialog();

        setCheckingUpdateState(true);
        notifyUpdateWallpaperInfo();
    }

    /**
     * The report bundle is also handed to ActivityHolder.onSaveState after it is sent; a
     * RemoteException is logged.
     */
    private void reportUpdatingDialog() {
        final Bundle params = new Bundle();
        params.putInt("cmd", 35);
        params.putString("type", "upd");

        if (magazineConnector == null) {
            return;
        }
        magazineConnector.executeCommand(new RemoteServiceCallback() {
            @Override
            public void execute(IMagazineService service) {
                try {
                    service.reportData(params);
                    ActivityHolder.instance.onSaveState(params);
                } catch (RemoteException e) {
                    LogUtils2.warnWithThrowable(TAG, "reportWallpaperUpdatingDialog err. ", e);
                }
            }
        });
    }

    /**
     * Sends the reset command; finish calls this only while isDownloading is false.
     */
    private void resetDownloadState() {
        magazineConnector.resetDownloadState(new BundleBuilder(5105).build());
    }

    private void setCheckingUpdateState(boolean value) {
        magazineConnector.updateCheckingUpdateState(new BundleBuilder(6305)
                .putBoolean("value", value)
                .build());
    }

    /**
     * Any transparent-window exception finishes the activity and reports it handled by returning
     * true.
     */
    public boolean onTransparentWindowException(Bundle bundle) {
        LogUtils2.debug(TAG, "onTransparentWindowException");
        finish();
        return true;
    }
}
