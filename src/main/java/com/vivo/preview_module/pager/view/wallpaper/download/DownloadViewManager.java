/*
 * Manages one download or appointment button view inside a caller-supplied container. It creates a
 * CustomDownloadView after a delay on a main-looper handler and mirrors package status and
 * progress into it. Clicks, progress ticks and dialog confirmation go back to the owner through
 * DownloadViewListener. Status and progress may be set before the view exists; they are cached and
 * applied when the view is added. reset cancels everything posted on the handler, including a
 * pending view creation and the poller, then removes and hides the view and restores status -1,
 * progress 0 and no appointment.
 */
package com.vivo.preview_module.pager.view.wallpaper.download;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.preview_module.R;
import com.vivo.preview_module.adweb.UnlockDownloadCountController;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

import app.dispatch2.NetworkConfirmDialog;
import app.keyguard.KeyguardUnlockReporter;

import prefs.PreferenceHelper;

public class DownloadViewManager implements CustomDownloadView.RefreshHeightCallback {
    /**
     * Shared by delayed view creation and progress polling. Bound to the main looper, so both run
     * on the UI thread, and reset clears both at once.
     */
    private Handler handler;
    private DownloadViewListener listener;
    /**
     * Reloaded from the down_load_start_time preference, defaulting to -1, each time a view
     * addition is scheduled or run.
     */
    private long downloadStartTime = -1;
    private boolean isStarted;
    /**
     * Fade-in length in milliseconds.
     */
    private int animDuration = 250;
    private boolean darkStyle = false;
    /**
     * Stays -1 until a status is set, and returns to -1 after reset. It drives the labels, the
     * polling, and the value that onStatusChanged reports on an appointment-mode click.
     */
    private int packageStatus = -1;

    /**
     * Cached so a view created later starts from the last reported values. setProgress compares
     * against these to skip repeated updates.
     */
    private int progress;
    private long progressTotal;
    private NetworkConfirmDialog dialogHelper;

    private Context context;
    private CustomDownloadView downloadView;
    private ViewGroup container;
    // Ticks the listener every 100 ms while the package is downloading.
    private Runnable progressPoller = new Runnable() {
        @Override
        public void run() {
            if (DownloadViewManager.this.packageStatus == 1 && DownloadViewManager.this.listener != null) {
                DownloadViewManager.this.listener.onProgressTick();
                DownloadViewManager.this.handler.postDelayed(this, 100L);
            } else {
                DownloadViewManager.this.handler.removeCallbacks(this);
            }

        }
    };
    /**
     * -1 means no appointment. These are set by addAppointDownloadView and restored by reset.
     * While appointmentStatus is -1, getActionButtonText produces download labels.
     */
    private int appointmentType = -1;
    private int appointmentStatus = -1;


    /**
     * Binding the handler to the main looper keeps delayed additions and polling on the UI thread
     * whichever thread builds the manager.
     */
    public DownloadViewManager(Context context, DownloadViewListener listener) {
        this.context = context;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Dismisses the dialog and drops the reference, so the next showDialog builds a fresh one.
     */
    private void releaseDialog() {
        if (this.dialogHelper != null) {
            this.dialogHelper.dismissDialog();
            this.dialogHelper = null;
        }

    }

    /**
     * Sets alpha to 0, then animates it to 1 over animDuration ms with an ease-in-out path curve.
     * The animator targets the downloadView field; callers pass that same field as the argument.
     */
    private void animateFadeIn(CustomDownloadView downloadView, ViewGroup container) {
        if (downloadView != null && container != null) {
            this.resetAlpha();

            // Only the end value 1 is given, so the animation starts from the alpha 0 that
            // resetAlpha just set.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this.downloadView, "alpha", new float[]{1.0F});
            PathInterpolator interpolators = new PathInterpolator(0.4F, 0.0F, 0.6F, 1.0F);
            alphaAnim.setInterpolator(interpolators);
            alphaAnim.setDuration(this.animDuration);
            alphaAnim.start();
        }

    }

    /**
     * The container's click handler in appointment mode. It reports the current status to the
     * listener directly, bypassing handleClick and the unlock flow.
     */
    private void onDownloadClick(View v) {
        if (this.listener != null) {
            this.listener.onStatusChanged(this.packageStatus);
        }

    }

    /**
     * Runs on the handler once addAppointDownloadViewDelayed's delay passes. The type and status
     * are stored first, so getTalkbackText a few steps later already picks appointment labels. An
     * exception is logged and leaves any partly built view in place.
     */
    private void addAppointDownloadView(int type, int status, ViewGroup container) {
        try {
            this.appointmentType = type;
            this.appointmentStatus = status;
            this.downloadStartTime = PreferenceHelper.getInstance(this.context).getLong("down_load_start_time", -1L);
            this.isStarted = false;
            this.container = container;
            container.setVisibility(View.VISIBLE);
            this.downloadView = new CustomDownloadView(container.getContext());
            this.downloadView.setRefreshHeightBack(this);
            // The description is the action label followed by two fixed talkback strings. A later
            // setPackageStatus, or a changed setProgress, replaces it.
            AccessibilityUtils.setContentDescription(this.downloadView,
                    getTalkbackText() + this.context.getString(R.string.vivo_magazine_talkback_pause)
                    + this.context.getString(R.string.vivo_magazine_talkback_view_button));
            this.downloadView.setPackageStatus(this.packageStatus);
            this.downloadView.setProgress(this.progress, this.progressTotal);
            this.downloadView.setAppointmentTypeAndStatus(type, status);
            if (this.darkStyle) {
                this.downloadView.updateDarkStyle();
            } else {
                this.downloadView.updateLightStyle();
            }

            // The slide-up layout spans the container width.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(this.downloadView, lp);
            ViewAlphaUtil.setTouchAlphaListener(this.container);
            // The whole container is made clickable, not only the button view.
            this.container.setOnClickListener(v -> {
                DownloadViewManager.this.onDownloadClick(v);
            });
            this.animateFadeIn(this.downloadView, this.container);
        } catch (Exception e) {
            LogUtils2.error("DownloadViewManager", "addAppointDownloadView:,Exception:" + e);
        }
    }

    /**
     * Runs on the handler once addDownloadViewDelayed's delay passes. It applies the cached status
     * and progress, starting polling if the cached status is already 1. When the ad can scroll up
     * it uses full-width layout params. Pendant styling takes precedence over the dark or light
     * choice.
     */
    private void addDownloadView(ViewGroup container, WallpaperInfo info, boolean isPendantAd, boolean isSlideFromCenter) {
        this.container = container;
        container.setVisibility(View.VISIBLE);
        this.downloadView = new CustomDownloadView(container.getContext());
        NightModeUtil.resetNightMode(this.downloadView);
        this.downloadView.setRefreshHeightBack(this);
        this.downloadView.setPackageStatus(this.packageStatus);
        this.updatePolling();
        this.downloadView.setProgress(this.progress, this.progressTotal);
        ViewGroup.LayoutParams lp;
        if (info.isAdCanScrollUp()) {
            this.downloadView.updateByUpSlideParams();
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (isPendantAd) {
            this.downloadView.updateByPendantAd();
        } else if (this.darkStyle) {
            this.downloadView.updateDarkStyle();
        } else {
            this.downloadView.updateLightStyle();
        }

        container.addView(this.downloadView, lp);
        ViewAlphaUtil.setTouchAlphaListener(this.container);
        // Clicks go through DownloadClickListener, which always passes false for the pendant flag,
        // even when isPendantAd was true here.
        this.container.setOnClickListener(new DownloadClickListener(this, isSlideFromCenter));
        this.animateFadeIn(this.downloadView, this.container);
    }

    private void updatePolling() {
        // handler.post while already polling adds a second chain; setPackageStatus only calls
        // this on a change, which avoids that.
        if (this.packageStatus == 1) {
            this.handler.post(this.progressPoller);
        } else {
            this.handler.removeCallbacks(this.progressPoller);
        }

    }

    private void resetAlpha() {
        if (this.downloadView != null) {
            this.downloadView.setAlpha(0.0F);
        }

    }

    /**
     * Replaces the description with the current action label and marks the view with the button
     * class name for accessibility services.
     */
    private void refreshAccessibilityText() {
        if (this.downloadView != null) {
            AccessibilityUtils.setContentDescription(this.downloadView, this.getTalkbackText());
            AccessibilityUtils.setClassNameDelegate(this.downloadView, AccessibilityUtils.buttonClassName);
        }

    }

    /**
     * Polling changes only when the view exists. A status set before the download view is added is
     * applied, and polling started, at add time.
     */
    public void setPackageStatus(int packageStatus) {
        if (this.packageStatus != packageStatus) {
            this.packageStatus = packageStatus;
            if (this.downloadView != null) {
                this.downloadView.setPackageStatus(packageStatus);
                this.updatePolling();
            }
        }

        this.refreshAccessibilityText();
    }

    /**
     * Skips all work when neither value changed, and only caches the values while no view exists.
     * With a view present, it updates the bar, rewrites the description with the progress talkback
     * format, and for progress above 0 posts an accessibility focus event after 2000 ms.
     */
    public void setProgress(int progress, long progressTotal) {
        if (this.progress != progress || this.progressTotal != progressTotal) {
            this.progress = progress;
            this.progressTotal = progressTotal;
            if (this.downloadView != null) {
                this.downloadView.setProgress(progress, progressTotal);
                AccessibilityUtils.setContentDescription(this.downloadView,
                        String.format(this.context.getString(R.string.vivo_magazine_talkback_view_Progress), progress));
                if (this.progress > 0) {
                    AccessibilityUtils.postFocusEventDelayed(this.downloadView, 2000L);
                }
            }
        }

    }

    @Override
    public void onRefreshHeight() {
        if (this.getDownloadView() != null) {
            this.getDownloadView().requestLayout();
        }

    }

    @Override
    public WallpaperInfo fetchWallpaperInfo() {
        return this.listener != null ? this.listener.getWallpaperInfo() : null;
    }

    /**
     * A null container is ignored. The addition is posted, so a reset before the delay ends
     * cancels it.
     */
    public void addAppointDownloadViewDelayed(ViewGroup container, int type, int status, long delay) {
        if (container != null) {
            this.handler.postDelayed(() -> {
                DownloadViewManager.this.addAppointDownloadView(type, status, container);
            }, delay);
        }
    }

    /**
     * Needs both a container and info. The start-time preference is read immediately, while view
     * creation waits for the delay.
     */
    public void addDownloadViewDelayed(ViewGroup container, long delay, boolean isSlideFromCenter, String adMaterial, WallpaperInfo info, boolean isPendantAd) {
        if (container != null && info != null) {
            this.downloadStartTime = PreferenceHelper.getInstance(this.context).getLong("down_load_start_time", -1L);
            this.isStarted = false;
            this.handler.postDelayed(() -> {
                DownloadViewManager.this.addDownloadView(container, info, isPendantAd, isSlideFromCenter);
            }, delay);
        }
    }

    /**
     * Builds the same label the button would show, from the current status, the appointment fields
     * and the listener's wallpaper info.
     */
    public String getTalkbackText() {
        return AppDownloadUtils.getActionButtonText(this.context, this.packageStatus, this.appointmentType, this.appointmentStatus, this.listener != null ? this.listener.getWallpaperInfo() : null);
    }

    public CustomDownloadView getDownloadView() {
        return this.downloadView;
    }

    public int getPackageStatus() {
        return this.packageStatus;
    }

    public void onHidden() {
    }

    /**
     * Calls onDownloadPause first unless isPendantAd is set. With isSlideFromCenter, the download
     * action fires at once. Otherwise it is wrapped in a BaseLimitUnlockEvent of type 16 carrying
     * the listener's extras and handed to KeyguardUnlockReporter.startUnlock, and the action runs
     * when that event's run method is called. isClickDownloadView is false on both paths.
     */
    public void handleClick(boolean isSlideFromCenter, boolean isPendantAd) {
        if (this.listener != null) {
            if (!isPendantAd) {
                this.listener.onDownloadPause();
            }

            if (isSlideFromCenter) {
                if (this.listener != null) {
                    this.listener.onDownloadAction(false, isPendantAd);
                }
            } else {
                Bundle bundle = this.listener.getExtras();
                BaseLimitUnlockEvent event = new BaseLimitUnlockEvent(16) {
                    @Override
                    public void run() {
                        if (DownloadViewManager.this.listener != null) {
                            DownloadViewManager.this.listener.onDownloadAction(false, isPendantAd);
                        }

                    }
                }.appendExtras(bundle);
                KeyguardUnlockReporter.getInstance().startUnlock(event);
            }
        }

    }

    /**
     * Order matters. Handler work is cleared first, so neither a pending delayed addition nor the
     * poller can rebuild the view or tick after teardown. The view is removed only when both
     * container and view exist. progressTotal and darkStyle keep their values.
     */
    public void reset() {
        this.appointmentType = -1;
        this.appointmentStatus = -1;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

        if (this.container != null && this.downloadView != null) {
            this.downloadView.reset();
            this.container.removeView(this.downloadView);
            this.container.setVisibility(View.GONE);
            this.container.setOnClickListener(null);
            this.downloadView = null;
        }

        this.packageStatus = -1;
        this.progress = 0;
        this.releaseDialog();
    }

    /**
     * Read only when a view is created, so a change affects the next added view, not the current
     * one.
     */
    public void setDarkStyle(boolean darkStyle) {
        this.darkStyle = darkStyle;
    }

    /**
     * The dialog is created lazily and reused until reset releases it. Only a confirm forwards to
     * the listener.
     */
    public void showDialog() {
        if (this.dialogHelper == null) {
            this.dialogHelper = new NetworkConfirmDialog(this.context, new UnlockDownloadCountController.DialogCallback() {
                @Override
                public void onWarningDialogClick(boolean confirm) {
                    if (confirm && DownloadViewManager.this.listener != null) {
                        DownloadViewManager.this.listener.onInstallDialogConfirmed();
                    }

                }

                @Override
                public void onDialogShow() {
                }
            });
        }

        this.dialogHelper.showDialog();
    }

    /**
     * getExtras supplies the bundle attached to the unlock event. onProgressTick fires every 100
     * ms while the status is 1. onStatusChanged receives the status at the moment of an
     * appointment-mode click. onInstallDialogConfirmed fires only on a dialog confirm.
     */
    public interface DownloadViewListener {
        WallpaperInfo getWallpaperInfo();

        void onDownloadPause();

        void onProgressTick();

        void onStatusChanged(int packageStatus);

        void onDownloadAction(boolean isClickDownloadView, boolean isPendantAd);

        Bundle getExtras();

        void onInstallDialogConfirmed();
    }
}
