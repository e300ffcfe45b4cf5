/*
 * Runs the full-screen video controller on top of the online player controller it extends. Once
 * the controller layout is inflated, it looks up the status-bar widgets (clock, battery and
 * network icons) and the exit button. It recomputes the controller's paddings and the bottom
 * margin of the current-time label after taps, long presses, configuration changes, focus gain,
 * screen-on and layer changes. While the controller is shown, a broadcast receiver feeds battery
 * state into fields that drive the battery icon, and a one-second handler loop refreshes the
 * clock. Detaching stops the loop, unregisters the receiver and drops pending handler callbacks.
 */
package com.quadedor.vv.player.fullscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quadedor.vv.baselibrary.utils.DateUtils3;
import com.quadedor.vv.baselibrary.utils.FeatureUtils;
import com.quadedor.vv.baselibrary.utils.HoleScreenUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.TimeDelayHelper;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.player.OnlinePlayControllerView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;
import com.quadedor.vv.player.view.PlayerNetworkErrorFloatView;

import java.lang.ref.WeakReference;

/**
 * 视频全屏播放控制面板
 */
public class FullScreenPlayControlView extends OnlinePlayControllerView {
    private ImageView floatViewButton;
    private ImageView moreButton;
    private ImageView titleBackButton;
    protected ImageView exitFullscreenButton;
    protected ImageView batteryIconView;
    protected ImageView networkIconView;
    protected TextView timeTextView;
    protected View statusDivider;
    /**
     * Last formatted clock string, written by both clock-refresh paths.
     */
    private String currentTime;
    /**
     * Raw status from the latest battery broadcast. It is 0 until one arrives, which matches no
     * BatteryManager status constant, so the icon is left unchanged.
     */
    private int batteryStatus;
    /**
     * Battery level from the latest broadcast, passed unchanged to the battery drawable's level.
     */
    private int batteryLevel;
    /**
     * One callback shared by the exit button, the title back button and the network-error back
     * button; while it is null those clicks do nothing.
     */
    protected View.OnClickListener exitListener;
    /**
     * Set on detach and cleared on attach; the clock loop and setControllerViewVisibility both
     * check it before posting, so nothing is queued for a detached view.
     */
    private boolean detached = false;
    /**
     * Registered lazily on the first visible show, then unregistered and nulled on detach so a
     * later show registers a new one.
     */
    private BroadcastReceiver batteryReceiver;
    private Handler timeHandler = new Handler();
    /**
     * Refreshes the clock, then reposts itself one second later only while the controller is
     * visible and the view is attached. Once the controller is hidden the chain ends at the next
     * tick, and a later visible show starts it again.
     */
    private Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            resetLongClickSpeed();
            if (controllerView != null
                    && controllerView.getVisibility() == VISIBLE
                    && !detached) {
                timeHandler.postDelayed(timeUpdater, 1000);
            }
        }
    };
    /**
     * Created lazily on the first visible-change callback; used only for the delayed background
     * removal.
     */
    private Handler delayHandler;
    /**
     * Never cleared in this class, so the delayed background removal is scheduled at most once per
     * instance.
     */
    private boolean showScheduled;

    public FullScreenPlayControlView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Inflation constructor; the parent receives no player bean.
     */
    public FullScreenPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, null);
    }

    public FullScreenPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs, PlayerBean bean) {
        super(context, attrs, bean);
    }

    /**
     * Forwards the title back button's click to the exit listener; ignored when none is set.
     */
    private void onPlayButtonClicked(View view) {
        if (exitListener != null) {
            exitListener.onClick(view);
        }
    }

    /**
     * Forwards the exit-fullscreen button's click to the exit listener.
     */
    private void onLockButtonClicked(View view) {
        if (exitListener != null) {
            exitListener.onClick(view);
        }
    }

    /**
     * Sets the given pixel value as the bottom margin of the view from
     * getCurrentPositionBottomView, which is the current-time label unless a subclass overrides
     * it. The cast requires that view to sit in a ConstraintLayout, and a null view is skipped.
     */
    private void reportPlayStateChange(int paramInt) {
        View view = getCurrentPositionBottomView();
        if(view != null){
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            params.bottomMargin = paramInt;
            view.setLayoutParams(params);
        }
    }

    /**
     * Chooses one of three status-bar setups. If the activity window is already fullscreen, it
     * clears the flags whatever dark says. Otherwise dark true gives the default style and false
     * gives the fullscreen style. Callers pass true when the controller is shown and false when it
     * is hidden or missing.
     */
    private static void applyStatusBarStyle(Activity activity, boolean dark) {
        if (ScreenUtils.isFullscreen(activity)) {
            StatusBarUtils.setStatusBarFlags(activity, false);
        } else if (dark) {
            StatusBarUtils.setStatusBarDefault(activity);
        } else {
            StatusBarUtils.setStatusBarFullscreen(activity);
        }
    }

    /**
     * Forwards the network-error view's back click to the exit listener.
     */
    private void addViewIfNotNull(View view) {
        if (exitListener != null) {
            exitListener.onClick(view);
        }
    }

    /**
     * Chooses the wifi or mobile icon, keeping the previous image when neither check matches. It
     * then hides the icon and shows it again only in landscape with a connection.
     */
    private void createGestureStateView() {
        boolean isLandscape = ScreenUtils.isLandscape(getContext());
        if (networkIconView == null) {
            return;
        }
        if (NetworkUtils2.isWifiConnected()) {
            networkIconView.setImageResource(R.drawable.player_status_wifi);
        } else if (NetworkUtils2.isMobileNetwork()) {
            networkIconView.setImageResource(R.drawable.player_status_mobile);
        }
        networkIconView.setVisibility(GONE);
        if (isLandscape) {
            if (NetworkUtils2.isNetworkConnected()) {
                networkIconView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Recomputes controller insets for the current rotation, notch, curved or hole screen and
     * fullscreen state. It does nothing unless the context is an Activity.
     */
    private void createSpeedLoadingView() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        boolean isLandscape = ScreenUtils.isLandscape(getContext());
        boolean isFullscreen = ScreenUtils.isFullscreen(activity);
        if (networkIconView != null) {
            if (NetworkUtils2.isNetworkConnected()) {
                networkIconView.setVisibility(isLandscape ? VISIBLE : GONE);
            }
        }
        // start, top and end become controller paddings. bottom is never used as padding (the
        // bottom padding is always 0); it ends up as the current-time label's bottom margin.
        int start = 0;
        int top = 0;
        int end = 0;
        int bottom = ResourceUtils.getDimensionPixelOffset(isLandscape
                ? R.dimen.player_video_bottom_margin_land
                : R.dimen.player_video_bottom_margin_portrait);
        // Landscape uses the landscape start dimension for both sides, and portrait also adds a
        // top padding.
        if (isLandscape) {
            start = ResourceUtils.getDimensionPixelOffset(R.dimen.player_control_view_full_start_padding_land);
            end = ResourceUtils.getDimensionPixelOffset(R.dimen.player_control_view_full_start_padding_land);
        } else {
            start = ResourceUtils.getDimensionPixelOffset(R.dimen.player_control_view_full_start_padding_port);
            end = ResourceUtils.getDimensionPixelOffset(R.dimen.player_control_view_full_start_padding_port);
            top = ResourceUtils.getDimensionPixelOffset(R.dimen.player_control_view_full_top_padding_port);
        }
        // Without a controller view, only the status bar is reset; paddings, the lock layout and
        // the margins are left alone.
        if (controllerView == null) {
            applyStatusBarStyle(activity, false);
            return;
        }
        if (controllerView.getVisibility() == VISIBLE) {
            int bangsTop = 0;
            if (!isFullscreen) {
                // bangsTop is the status-bar height minus 4 px when the window is not fullscreen,
                // and otherwise 0.
                bangsTop = TimeDelayHelper.getStatusBarHeight() - 4;
            }
            // The offset goes to the side where the bar lies after rotation: ROTATION_90 adds it
            // to end, ROTATION_270 to start and ROTATION_0 to bottom, while ROTATION_180 adds
            // nothing. For example, with a bar height of 80 px at ROTATION_90 outside fullscreen,
            // 76 px is added to end.
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_90) {
                end += bangsTop;
            } else if (rotation == Surface.ROTATION_270) {
                start += bangsTop;
            } else if (rotation == Surface.ROTATION_0) {
                bottom += bangsTop;
            }
            // In fullscreen, bangsTop was 0, so bottom is replaced by a flat 8 dp, discarding the
            // dimension and rotation values.
            if (ScreenUtils.isFullscreen(activity)) {
                bottom = ResourceUtils.dpToPx(8) + bangsTop;
            }

            // Curved screens add 3 dp at the top, plus 6 dp on each side unless the device is a
            // tablet.
            if (FeatureUtils.isCurvedScreenSupported()) {
                top += ResourceUtils.dpToPx(3);
                boolean isTablet = ScreenUtils.isPad(getContext());
                if (!isTablet) {
                    start += ResourceUtils.dpToPx(6);
                    end += ResourceUtils.dpToPx(6);
                }
            }
            // Hole-punch screens add 26 dp on each side in landscape, or 8 dp at the top in
            // portrait.
            if (HoleScreenUtils.isHoleScreenSupported()) {
                if (isLandscape) {
                    start += ResourceUtils.dpToPx(26);
                    end += ResourceUtils.dpToPx(26);
                } else {
                    top += ResourceUtils.dpToPx(8);
                }
            }
            // Extra start offsets apply only in landscape at ROTATION_270 outside fullscreen, with
            // a second one gated on the special-feature check.
            if (isLandscape && rotation == Surface.ROTATION_270 && !ScreenUtils.isFullscreen(activity)) {
                start += ResourceUtils.dpToPx(1.34F);
            }
            if (FeatureUtils.isSpecialFeatureSupported() && isLandscape && rotation == Surface.ROTATION_270 && !ScreenUtils.isFullscreen(activity)) {
                start += ResourceUtils.dpToPx(0.67F);
            }
            controllerView.setPadding(start, top, end, 0);
            applyStatusBarStyle(activity, true);
        } else {
            applyStatusBarStyle(activity, false);
            if (FeatureUtils.isCurvedScreenSupported()) {
                top += ResourceUtils.dpToPx(3);
                boolean isTablet = ScreenUtils.isPad(getContext());
                if (!isTablet) {
                    start += ResourceUtils.dpToPx(6);
                    end += ResourceUtils.dpToPx(6);
                }
            }
            if (!isFullscreen) {
                int bangsTop = TimeDelayHelper.getStatusBarHeight();
                int bangsRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                if (bangsRotation == Surface.ROTATION_90) {
                    end += bangsTop;
                } else if (bangsRotation == Surface.ROTATION_270) {
                    start += bangsTop;
                } else if (bangsRotation == Surface.ROTATION_0) {
                    bottom += bangsTop;
                }
            }
            controllerView.setPadding(start, top, end, 0);
        }
        // Both branches end by relaying out the lock view, applying bottom as the current-time
        // margin and resetting the prev/next margins.
        if (lockView != null) {
            lockView.updateLayout();
        }
        reportPlayStateChange(bottom);
        hideGestureState();
    }

    /**
     * Sets a 5 dp gap in fullscreen and 6 dp otherwise: a right margin on the prev button and a
     * left margin on the next button. setMargins replaces all four margins, so the other three
     * become 0.
     */
    private void hideGestureState() {
        int margin = ResourceUtils.dpToPx(ScreenUtils.isFullscreen(getContext()) ? 5.0F : 6.0F);
        if (prevButton != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) prevButton.getLayoutParams();
            params.setMargins(0, 0, margin, 0);
            prevButton.setLayoutParams(params);
        }
        if (nextButton != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) nextButton.getLayoutParams();
            params.setMargins(margin, 0, 0, 0);
            nextButton.setLayoutParams(params);
        }
    }

    /**
     * Always reformats the current time into currentTime, but writes and shows it only when the
     * controller is missing or visible; while hidden, the label keeps its old text.
     */
    private void resetLongClickSpeed() {
        currentTime = DateUtils3.formatCurrentTime();
        if (timeTextView != null) {
            if (controllerView == null || controllerView.getVisibility() == VISIBLE) {
                timeTextView.setText(currentTime);
                timeTextView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Charging shows the charging drawable without a level. Discharging, full and not-charging
     * show the plain battery drawable with batteryLevel applied. Any other status leaves the icon
     * as it was.
     */
    private void isPausedByUser() {
        switch (batteryStatus) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                ViewUtils2.setImageResourceSafe(batteryIconView, R.drawable.player_status_battery_charging);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_FULL:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                if (batteryIconView != null) {
                    ViewUtils2.setImageResourceSafe(batteryIconView, R.drawable.player_status_battery);
                    if (batteryIconView.getDrawable() != null) {
                        batteryIconView.getDrawable().setLevel(batteryLevel);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs 500 ms after the first visible callback and removes the player view's background only
     * when the window is not fullscreen.
     */
    private void hideAllLayers() {
        if (!ScreenUtils.isFullscreen(getContext())) {
            playerView.setBackground(null);
        }
    }

    @Override
    public final void onViewCreated() {
        createGestureStateView();
    }

    protected View getCurrentPositionBottomView() {
        return findViewById(R.id.player_tv_current_time);
    }

    /**
     * The parent runs first so its views exist. The float, exit and more buttons are dereferenced
     * without null checks, so the layout must contain them.
     */
    @Override
    public final void onControllerViewCreated() {
        super.onControllerViewCreated();
        floatViewButton = (ImageView) findViewById(R.id.player_iv_float_view);
        exitFullscreenButton = (ImageView) findViewById(R.id.player_iv_exit_fullscreen);
        moreButton = (ImageView) findViewById(R.id.player_iv_more);
        batteryIconView = (ImageView) findViewById(R.id.player_statusbar_iv_battery);
        networkIconView = (ImageView) findViewById(R.id.player_statusbar_iv_network);
        timeTextView = (TextView) findViewById(R.id.player_statusbar_tv_time);
        statusDivider = findViewById(R.id.player_statusbar_divider);
        resetLongClickSpeed();
        createGestureStateView();
        // Full-screen mode hides the float and more buttons and shows the exit button and the
        // battery icon, even before any battery broadcast arrives.
        floatViewButton.setVisibility(GONE);
        exitFullscreenButton.setVisibility(VISIBLE);
        moreButton.setVisibility(GONE);
        if (statusDivider != null) {
            statusDivider.setVisibility(GONE);
        }
        exitFullscreenButton.setOnClickListener(this::onLockButtonClicked);
        if (batteryIconView != null) {
            batteryIconView.setVisibility(VISIBLE);
        }
        if (networkIconView != null && ScreenUtils.isLandscape(getContext())
                && NetworkUtils2.isNetworkConnected()) {
            networkIconView.setVisibility(VISIBLE);
        }
    }


    @Override
    public final void onVisibilityChanged(boolean visible) {
        // Visible selects the play drawable and not visible selects the pause drawable.
        if (playButton != null) {
            playButton.setImageResource(visible ? R.drawable.player_icon_play_fullscreen : R.drawable.player_icon_pause_fullscreen);
        }
        if (visible && playerView != null) {
            if (!showScheduled) {
                showScheduled = true;
                if (delayHandler == null) {
                    delayHandler = new Handler();
                }
                delayHandler.postDelayed(() -> hideAllLayers(), 500L);
            }
        }
    }

    @Override
    public final void onSingleTapped(MotionEvent e) {
        super.onSingleTapped(e);
        // The parent handles the tap first, then insets are recomputed because the controller may
        // have just been shown or hidden.
        createSpeedLoadingView();
    }

    @Override
    public final void onLongPressed(MotionEvent e) {
        super.onLongPressed(e);
        createSpeedLoadingView();
    }

    /**
     * 显示或者隐藏控制器
     */
    @Override
    public void setControllerViewVisibility(boolean visible) {
        // On show, the battery receiver is registered once, the clock and battery icon are
        // refreshed at once, and the one-second clock loop is started. Hiding adds nothing here,
        // because the loop stops itself once the controller is no longer visible.
        super.setControllerViewVisibility(visible);
        if (visible) {
            if (batteryReceiver == null) {
                batteryReceiver = new BatteryReceiver(this);
                IntentFilter batteryIntentFilter = new IntentFilter();
                batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                ReceiverUtils.registerReceiver(batteryReceiver, batteryIntentFilter);
            }
            if (timeTextView != null) {
                currentTime = DateUtils3.formatCurrentTime();
                timeTextView.setText(currentTime);
            }
            if (batteryIconView != null) {
                isPausedByUser();
            }
            if (timeHandler != null && !detached) {
                timeHandler.postDelayed(timeUpdater, 1000);
            }
        }
    }

    @Override
    public final void onPlayPause() {
        super.onPlayPause();
    }

    @Override
    public final void initPlayState() {
        // Progress views are made visible before the parent's initialisation runs.
        setProgressViewsVisible(true);
        super.initPlayState();
    }

    @Override
    public final void initNetworkViews() {
        super.initNetworkViews();
        // Returns early when the parent created no network-error view.
        PlayerNetworkErrorFloatView errorView = networkErrorView;
        if (errorView == null) {
            return;
        }
        errorView.setBackClickListener(this::addViewIfNotNull);
    }

    /**
     * Full-screen mode enables seek, volume/brightness, double-tap, the loading view, the
     * prev/next buttons and the gesture guide; only the scale gesture is disabled, further below.
     */
    @Override
    public final boolean isSeekGestureEnabled() {
        return true;
    }

    @Override
    public final boolean isVolumeBrightnessGestureEnabled() {
        return true;
    }

    @Override
    public final boolean isDoubleTapEnabled() {
        return true;
    }

    @Override
    public final boolean isLoadingViewEnabled() {
        return true;
    }

    @Override
    public final boolean isPrevButtonEnabled() {
        return true;
    }

    @Override
    public final boolean isNextButtonEnabled() {
        return true;
    }

    @Override
    public final boolean isGestureGuideEnabled() {
        return true;
    }

    public void setOnExitListener(View.OnClickListener listener) {
        exitListener = listener;
    }

    @Override
    public int getContentLayout() {
        // Every id looked up by the getters below must exist in this layout.
        return R.layout.player_landscape_controller_view;
    }

    @Override
    public final boolean isScaleGestureEnabled() {
        return false;
    }


    @Override
    public ImageView getPlayBtn() {
        // The view getters search the hierarchy on every call instead of caching.
        return (ImageView) findViewById(R.id.player_iv_play_state);
    }

    @Override
    public ImageView getPrevBtn() {
        return (ImageView) findViewById(R.id.player_iv_play_prev);
    }

    @Override
    public ImageView getNextBtn() {
        return (ImageView) findViewById(R.id.player_iv_play_next);
    }

    @Override
    public ImageView getLockImageView() {
        return (ImageView) findViewById(R.id.player_iv_lock);
    }

    @Override
    public TextView getTitleTextView() {
        // Besides returning the title view, each call binds the title back button to the exit
        // listener.
        TextView titleTextView = (TextView) findViewById(R.id.player_title_with_back);
        titleBackButton = (ImageView) findViewById(R.id.player_iv_title_back);
        if (titleBackButton != null) {
            titleBackButton.setOnClickListener(view -> onPlayButtonClicked(view));
        }
        return titleTextView;
    }

    @Override
    public SeekBar getSeekBar() {
        return (SeekBar) findViewById(R.id.player_seek_bar);
    }

    @Override
    public TextView getCurrentPositionTextView() {
        return (TextView) findViewById(R.id.player_tv_current_time);
    }

    @Override
    public TextView getDurationTextView() {
        return (TextView) findViewById(R.id.player_tv_total_time);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation changes the orientation and display rotation, so the insets are recomputed.
        createSpeedLoadingView();
    }

    @Override
    public final void onShowPlayControl() {
        super.onShowPlayControl();
        createSpeedLoadingView();
    }

    @Override
    public final void onLayerNone() {
        super.onLayerNone();
        createSpeedLoadingView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing the flag lets the clock loop post again after the view is reattached.
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        // The flag is set first. The receiver is unregistered and nulled so a later show registers
        // a new one, and all pending clock ticks and the delayed background removal are dropped.
        detached = true;
        super.onDetachedFromWindow();
        if (batteryReceiver != null) {
            ReceiverUtils.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        if (timeHandler != null) {
            timeHandler.removeCallbacksAndMessages(null);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Only screen-on triggers a recompute; other screen states just reach the parent.
        if (screenState == SCREEN_STATE_ON) {
            createSpeedLoadingView();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Insets are recomputed on focus gain, since fullscreen and status-bar state may have
        // changed while focus was elsewhere.
        if (hasWindowFocus) {
            createSpeedLoadingView();
        }
    }

    /**
     * Static, so it holds no implicit outer reference; the view is held only through a weak
     * reference, so a registered receiver does not keep it reachable.
     */
    static final class BatteryReceiver extends BroadcastReceiver {
        private WeakReference viewRef;

        public BatteryReceiver(FullScreenPlayControlView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            FullScreenPlayControlView view = (FullScreenPlayControlView) viewRef.get();
            if (view == null) {
                return;
            }
            // Reads the BatteryManager status and level extras, with 0 as the default when absent.
            // The icon is redrawn only while the controller is visible or missing; otherwise the
            // stored values are applied on the next show.
            view.batteryStatus = intent.getIntExtra("status", 0);
            view.batteryLevel = intent.getIntExtra("level", 0);
            if (view.batteryIconView != null && (view.controllerView == null || view.controllerView.getVisibility() == VISIBLE)) {
                view.isPausedByUser();
            }
        }
    }
}
