/*
 * Decides whether one view is meaningfully on screen and reports each change to a
 * VisibilityListener and, when the build and facade flags allow, to GlobalTimerManager. Checks
 * come from every pre-draw, from lifecycle pause and resume, and from a 300 ms polling executor
 * that attach or start begins and detach or stop shuts down. Every source goes through
 * scheduleVisibilityCheck, which posts updateVisibility to the main thread, so view queries and
 * the visibility fields are handled there. The constructor also builds GlobalTimerManager's
 * overlay the first time its three conditions hold.
 */
package com.quadedor.vv.small.doublecolumn.trackable;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.env.EnvironmentManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.SmallVideoFacade;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrackableExposeHelper {
    private boolean isViewVisible = false;
    /**
     * Kept apart from isViewVisible so notifyVisibilityChanged still sees a change that
     * onDetachedFromWindow wrote directly.
     */
    private boolean lastNotifiedVisible = false;
    public VisibilityListener visibilityListener;
    /**
     * When false, every check yields not visible.
     */
    public boolean exposureEnabled = true;
    private ScheduledThreadPoolExecutor scheduledExecutor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AtomicInteger runningTaskCount = new AtomicInteger(0);


    public final View trackedView;

    public final ViewTreeObserver.OnPreDrawListener preDrawListener;
    public DefaultLifecycleObserver lifecycleObserver;
    public final LifecycleOwner lifecycleOwner;

    public TrackableExposeHelper(View view, LifecycleOwner lifecycleOwner) {
        super();

        // All three switches must hold to build the overlay; notifyVisibilityChanged later checks
        // only the build and facade flags.
        if (EnvironmentManager.isSnapshot() && MagazineConfig.getInstance().isDoubleColumnDurationCheckEnabled() && SmallVideoFacade.getInstance().showDoubleDurationInfo()) {
            GlobalTimerManager globalTimerManager = GlobalTimerManager.getInstance();
            Context context = GlobalContext.get();
            if (!GlobalTimerManager.isOverlayInitialized()) {
                // Set before any setup work, so if addView fails below, later helpers do not try
                // again.
                GlobalTimerManager.overlayInitialized = true;
                globalTimerManager.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Context appContext = context.getApplicationContext();

                if (globalTimerManager.overlayView == null) {
                    LayoutInflater inflater = LayoutInflater.from(appContext);
                    globalTimerManager.overlayView = inflater.inflate(R.layout.kxk_sdk_global_timer_overlay, null);
                    globalTimerManager.timerText = globalTimerManager.overlayView.findViewById(R.id.kxk_sdk_timer_text);
                    globalTimerManager.statusText = globalTimerManager.overlayView.findViewById(R.id.kxk_sdk_status_text);
                    globalTimerManager.reportErrorText = globalTimerManager.overlayView.findViewById(R.id.kxk_sdk_report_error_text);
                    globalTimerManager.lastDurationText = globalTimerManager.overlayView.findViewById(R.id.kxk_sdk_last_duration_text);

                    // A system overlay window that takes neither focus nor touches, so it floats
                    // above the app without intercepting input; the remaining flags keep the
                    // screen on and let it show over the lock screen.
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                            PixelFormat.TRANSLUCENT
                    );

                    // Placed 50 px right of and 100 px below the top-left corner of the screen.
                    params.gravity = Gravity.TOP | Gravity.START;
                    params.x = 50;
                    params.y = 100;

                    // addView can throw, for example when overlay permission is missing; the
                    // failure is only logged.
                    try {
                        globalTimerManager.windowManager.addView(globalTimerManager.overlayView, params);
                        VideoLog.debug("GlobalTimerManager", "Overlay view added to window");
                    } catch (Exception e) {
                        VideoLog.errorWithThrowable("GlobalTimerManager", "Failed to add overlay view", e);
                    }
                }
                VideoLog.debug("GlobalTimerManager", "GlobalTimerManager initialized");
            }
        }

        this.trackedView = view;
        // Returning true lets every draw go ahead; the listener only adds a check before each
        // frame.
        this.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            public final boolean onPreDraw() {
                TrackableExposeHelper.this.scheduleVisibilityCheck();
                return true;
            }
        };

        this.lifecycleOwner = lifecycleOwner;
        if (this.lifecycleOwner != null) {
            final TrackableExposeHelper helper = this;
            // Start and stop drive the polling executor, pause and resume trigger a re-check
            // because the resumed state is part of the visibility rule, and destroy removes the
            // observer.
            this.lifecycleObserver = new DefaultLifecycleObserver() {
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onDestroy(owner);
                    owner.getLifecycle().removeObserver(this);
                }

                public void onPause(@NonNull LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onPause(owner);
                    helper.scheduleVisibilityCheck();
                }

                public void onResume(@NonNull LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onResume(owner);
                    helper.scheduleVisibilityCheck();
                }

                public void onStart(@NonNull LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onStart(owner);
                    helper.startTracking();
                }

                public void onStop(@NonNull LifecycleOwner owner) {
                    DefaultLifecycleObserver.super.onStop(owner);
                    helper.stopTracking();
                }
            };
            this.lifecycleOwner.getLifecycle().addObserver(this.lifecycleObserver);
        }
    }

    /**
     * The finally block lowers the count even when the task throws, keeping it balanced.
     */
    private void runCounted(Runnable task) {
        try {
            runningTaskCount.incrementAndGet();
            task.run();
        } finally {
            runningTaskCount.decrementAndGet();
        }
    }

    private void notifyVisibilityChanged(boolean force) {
        try {
            VideoLog.debug("TrackableExposeHelper", "[notifyVisibilityChanged] isVisible=" + isViewVisible);
            // Proceeds only when the state differs from the last delivered one or force is set, so
            // without force the listener never gets the same value twice in a row.
            if (!(lastNotifiedVisible ^ isViewVisible) && !force) {
                return;
            }
            lastNotifiedVisible = isViewVisible;
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(isViewVisible);
            }

            // GlobalTimerManager's UI updates skip null views, so calling it when no overlay was
            // built only runs the timer.
            if (EnvironmentManager.isSnapshot() && SmallVideoFacade.getInstance().showDoubleDurationInfo()) {
                GlobalTimerManager.getInstance().onViewVisibilityChanged(trackedView, isViewVisible);
            }
        } catch (Throwable throwable) {
            VideoLog.printStackTrace(throwable);
        }
    }

    /**
     * Reused for every check so no Rect is allocated each time; setEmpty clears the previous
     * result first.
     */
    private Rect visibleRect = new Rect();

    /**
     * minSide is whatever the caller passes; scheduleVisibilityCheck passes whether the owner is
     * resumed or there is no owner.
     */
    private void updateVisibility(boolean minSide, boolean force) {
        boolean visible = false;
        if (this.exposureEnabled && minSide) {
            long beginTime = System.currentTimeMillis();
            // Visible requires being attached, VISIBLE itself, shown through every ancestor, a
            // non-empty on-screen rectangle, and that rectangle at least 100 px wide.
            if (this.trackedView.isAttachedToWindow()
                    && this.trackedView.getVisibility() == View.VISIBLE
                    && this.trackedView.isShown()) {

                visibleRect.setEmpty();
                if (this.trackedView.getGlobalVisibleRect(visibleRect) && !visibleRect.isEmpty()) {
                    visibleState = VISIBLE_1;
                    // A rectangle from left 20 to right 110 is 90 px wide, gives 0 and counts as
                    // not visible; from 0 to 100 gives 1.
                    int viewLength = Math.abs(visibleRect.right - visibleRect.left) < 100 ? 0 : 1;
                    if (EnvironmentManager.isSnapshot() && SmallVideoFacade.getInstance().showDoubleDurationInfo()) {
                        VideoLog.debug("TrackableExposeHelper", "[isViewVisible] checkTime=" + (System.currentTimeMillis() - beginTime));
                    }
                    visible = viewLength != 0;
                }
            }
        }

        if (visible == isViewVisible && !force) {
            return;
        }
        isViewVisible = visible;
        notifyVisibilityChanged(force);
    }

    private void notifyNotVisible() {
        notifyVisibilityChanged(false);
    }

    /**
     * Called from the pre-draw listener, lifecycle callbacks and the polling thread; it reads the
     * lifecycle state on the calling thread and posts the actual check to the main thread.
     */
    public final void scheduleVisibilityCheck() {
        try {
            // With the config switch off, no visibility check is posted.
            if (!MagazineConfig.getInstance().isDoubleColumnDurationCheckEnabled()) {
                return;
            }

            // 是否在前台 lifecycleOwner 为空说明不依赖于生命周期
            boolean isInterval = lifecycleOwner == null || lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
            mainHandler.post(() -> updateVisibility(isInterval, false));
        } catch (Throwable throwable) {
            VideoLog.printStackTrace(throwable);
        }
    }

    /**
     * Re-adds the pre-draw listener and lifecycle observer that onDetachedFromWindow removes, then
     * starts polling and queues an immediate check; errors are logged, not thrown.
     */
    public final void onAttachedToWindow() {
        VideoLog.debug("TrackableExposeHelper", "[onAttachedToWindow]");
        try {
            trackedView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            if (lifecycleOwner != null && lifecycleObserver != null) {
                lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
            }
            startTracking();
            scheduleVisibilityCheck();
        } catch (Throwable th) {
            VideoLog.printStackTrace(th);
        }
    }

    /**
     * Stops polling first so no new checks are posted, then marks the view not visible; the
     * notification is posted so it runs on the main thread, and it counts as a change because
     * lastNotifiedVisible is still true.
     */
    public final void onDetachedFromWindow() {
        VideoLog.debug("TrackableExposeHelper", "[onDetachedFromWindow]");
        try {
            stopTracking();
            trackedView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            if (isViewVisible) {
                isViewVisible = false;
                mainHandler.post(() -> notifyNotVisible());
            }

            if (lifecycleOwner != null && lifecycleObserver != null) {
                lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
            }
        } catch (Throwable th) {

            VideoLog.printStackTrace(th);
        }
    }

    private static final int VISIBLE_1 = 1;
    private int visibleState = VISIBLE_1;


    /**
     * A missing or shut-down executor is replaced by a new single-thread one. Clearing its queue
     * drops a pending periodic check, so a repeated start replaces the polling task instead of
     * adding another. Checks run at once, then 300 ms after each previous run ends.
     */
    public final void startTracking() {
        if (!MagazineConfig.getInstance().isDoubleColumnDurationCheckEnabled()) {
            return;
        }

        try {
            if (scheduledExecutor == null || scheduledExecutor.isShutdown()) {
                scheduledExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                    private final AtomicInteger counter = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "TrackableExposeHelper exec #" + counter.getAndIncrement());
                    }
                });
            }
            scheduledExecutor.getQueue().clear();
            scheduledExecutor.scheduleWithFixedDelay(() -> {
                runCounted(TrackableExposeHelper.this::scheduleVisibilityCheck);
            }, 0, 300, TimeUnit.MILLISECONDS);
        } catch (Throwable th) {

            VideoLog.printStackTrace(th);
        }
    }

    /**
     * Shutdown cancels the periodic check; a shut-down executor rejects new tasks, so
     * startTracking builds a fresh one next time.
     */
    final void stopTracking() {
        try {
            if (scheduledExecutor != null && !scheduledExecutor.isShutdown()) {
                scheduledExecutor.shutdown();
            }
        } catch (Throwable th) {
            VideoLog.printStackTrace(th);
        }
    }

    /**
     * Receives each delivered change on the main thread, since every path to
     * notifyVisibilityChanged is posted there.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
