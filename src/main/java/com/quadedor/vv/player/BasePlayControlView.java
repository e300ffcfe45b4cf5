package com.quadedor.vv.player;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor;
import com.quadedor.vv.baselibrary.event.StateEvent;
import com.quadedor.vv.baselibrary.lifecycle.ActivityEvent;
import com.vivo.base_library.utils.LogUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.fragment.FragmentConfig;
import com.vivo.base_library.utils.ActivityUtils;
import com.quadedor.vv.baselibrary.utils.ClearScreenHelper;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.ClickToolLoader;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.NonNullConcurrentMap;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.RomVersionUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.dragbacklayout.DragVideoDetailView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.player.event.UnusedEventOne;
import com.quadedor.vv.player.event.ExitPlayerEvent;
import com.quadedor.vv.player.event.NamedFlag;
import com.quadedor.vv.player.event.PlayStateChangeEvent;
import com.quadedor.vv.player.listener.PlayerEventListener;
import com.quadedor.vv.player.listener.PlayerStateListener;
import com.quadedor.vv.player.listener.PlayerUrlListener;
import com.quadedor.vv.player.lock.PlayerLock;
import com.quadedor.vv.player.model.RetryModel;
import com.quadedor.vv.player.preload.PreloadPlayerManager;
import com.quadedor.vv.player.progress.PlayerProgressManager;
import com.quadedor.vv.player.report.PlayerReportCounter;
import com.quadedor.vv.player.report.PlayerReportRecord;
import com.quadedor.vv.player.search.RealPlayerSearchManager;
import com.quadedor.vv.player.utils.ScreenBrightnessUtils;
import com.quadedor.vv.player.utils.MediaUtils;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;
import com.quadedor.vv.player.view.LottiePlayerSpeedLoadingFloatView;
import com.quadedor.vv.player.view.PlayerGestureGuideFloatView;
import com.quadedor.vv.player.view.PlayerGestureStateFloatView;
import com.quadedor.vv.player.view.PlayerLoadingFloatView;
import com.quadedor.vv.player.view.PlayerLockFloatView;
import com.quadedor.vv.player.view.PlayerMobileNetworkFloatView;
import com.quadedor.vv.player.view.PlayerNetworkErrorFloatView;
import com.quadedor.vv.player.view.PlayerProgressView;
import com.quadedor.vv.player.view.PlayerReplayFloatView;
import com.quadedor.vv.player.view.PlayerResourceNotFoundFloatView;
import com.quadedor.vv.player.view.VolumeController;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.inhouse.player.PlayerReportCache;
import com.quadedor.vv.report.inhouse.player.ReportParamUtil;
import com.quadedor.vv.report.inhouse.player.UgcVideoPlayerReportBean;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playengine.engine.provider.PlayerTypeProvider;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Base player control view: hosts the player view, its control layers and the touch gestures
 * (seek, brightness, volume, long-press speed and pinch zoom).
 */
public abstract class BasePlayControlView extends FrameLayout
        implements PlayerListener, PlayerTypeProvider, VivoVideoEngineUtils.PauseReasonCode {
    /**
     * Shared by every instance: each counted position update adds its elapsed tick here, so the
     * total covers all players in the process, not just this one.
     */
    protected static int totalPlayTimeMs;
    protected int reservedInt;
    /**
     * True from the start of a long-press speed-up in handleLongClick until it ends;
     * isControllerShowing reports this flag.
     */
    protected boolean longClickSpeeding;
    protected PlayerReportHandler reportHandler;
    protected RequestHost imageLoaderHelper;
    /**
     * URL of the cover last handed to the image loader; onPlayerBeanBound skips loading when the
     * new URL equals it, so the same cover is not requested twice.
     */
    protected String lastCoverUrl;
    /**
     * The widgets below are fetched from the subclass getters in bindControllerViews and may be
     * null when the subclass returns none.
     */
    protected TextView titleView;
    protected ImageView playButton;
    protected ImageView prevButton;
    protected ImageView nextButton;
    protected ImageView lockButton;
    protected SeekBar seekBar;
    protected ImageView enterFullScreenButton;
    protected TextView currentPositionView;
    protected TextView durationView;
    /**
     * Set by showLayer when the loading layer is requested; while true, taps, double taps and move
     * gestures are ignored.
     */
    protected boolean loadingLayerShown;
    protected boolean externalFlag;
    private float downRawX;
    private float downRawY;
    /**
     * Time of the last double tap; a confirmed single tap within 1000 ms of it counts as another
     * double tap.
     */
    private long lastDoubleTapTime;
    /**
     * Connectivity receiver registered on attach and unregistered one second after detach; null
     * while not registered.
     */
    private BroadcastReceiver networkReceiver;
    /**
     * Obtained on the first handled touch and recycled on ACTION_UP or ACTION_CANCEL; it supplies
     * the horizontal velocity for the seek gesture.
     */
    private VelocityTracker velocityTracker;
    /**
     * Pointer id of the first finger at ACTION_DOWN, whose velocity the seek gesture reads.
     */
    private int activePointerId;
    /**
     * Created together with the progress view on the first volume key press.
     */
    private VolumeController volumeProgressHelper;
    /**
     * Posted on detach to unregister the network receiver; removed again on attach, so a quick
     * re-attach keeps the receiver.
     */
    private Runnable unregisterReceiverRunnable;
    private MobileConfirmListener mobileConfirmListener;
    private NetErrorListener netErrorListener;
    private PlayerUrlListener videoNotFoundListener;
    /**
     * Set once a move of more than 20 px cancels the long-press timer for the current touch.
     */
    private boolean longPressCanceled;
    /**
     * Set by longPressRunnable when the long-press timeout passes. While true, moves no longer
     * seek or change volume or brightness, and ACTION_UP skips gesture completion.
     */
    private boolean longPressed;
    /**
     * Speed-up overlay created in the constructor and shown while a long-press speed-up lasts.
     */
    private LottiePlayerSpeedLoadingFloatView speedLoadingView;
    /**
     * Whether the controller view was visible just before the last showLayer call hid everything.
     */
    protected boolean controllerVisibleBeforeLayer;
    /**
     * Set to 100 on completion. setMaxSeekDone only raises it while it is below 100, and the value
     * goes to onPlayStateUpdate on release.
     */
    protected long maxSeekDone;
    /**
     * Bottom tab name read from shared preferences each time a bean is bound.
     */
    public String lastTab;
    protected PlayerListener playerControllerListener;
    protected PlayerBean playerBean;
    protected PlayerLock lockStateListener;
    protected PlayerEventListener onPlayCompleteListener;
    protected PlayerStateListener postViewClickedListener;
    protected View.OnClickListener replayListener;
    protected CoverDelegate coverDelegate;
    /**
     * True once completion has been handled; passed to the release reports and cleared by
     * resetPlayer.
     */
    protected boolean completed;
    /**
     * Extra values handed unchanged to onPlayStateUpdate on release; nothing in this class sets
     * them.
     */
    protected int reportExtraCode;
    protected boolean reportExtraFlag;
    protected GestureCallback clearScreenListener;
    /**
     * Raw screen position of the last applied seek, volume or brightness step. Moves are measured
     * from here, so a step fires only after 20 px of travel from it.
     */
    private float lastRawX;
    private float lastRawY;
    /**
     * Cached isRunning of restoreAnimator; while true, pinch and pan input is ignored so the
     * restore animation is not disturbed.
     */
    private boolean scaleAnimRunning;
    /**
     * True after the first pinch move applied the bottom-tab compensation; restoreScale undoes it
     * once and clears the flag.
     */
    private boolean playerMatrixChanged;
    /**
     * Pivot used for the bottom-tab compensation: the horizontal centre of the player and its top
     * edge.
     */
    private float scalePivotX;
    private float scalePivotY;
    /**
     * Half the bottom tab height. FIX_WIDTH videos are shifted up by it on pinch start and shifted
     * back on restore.
     */
    private float fixWidthOffsetY;
    private MotionEventListener longClickSpeedListener;
    /**
     * Finger midpoint at the previous pinch move; the difference to the new midpoint pans the
     * zoomed player.
     */
    private float lastMidX;
    private float lastMidY;
    /**
     * Finger distance at the last applied scale step; each step scales by the ratio of the new
     * distance to this one.
     */
    private float startDistance;
    /**
     * Animation that eases the player back to scale 1 after a pinch; null until the first one
     * starts.
     */
    private ValueAnimator restoreAnimator;
    /**
     * One-shot request: the next start callback shows no layer instead of applying showLayer
     * again, then clears this flag.
     */
    protected boolean showLayerNone;
    /**
     * Set when a pause event from the host activity was handled. It stops the pause callback from
     * showing layers and lets the next window focus gain decide on resuming.
     */
    protected boolean pausedByPauseEvent;
    public PlayerController playController;
    public PlayerView playerView;
    protected ImageView coverView;
    protected PlayerGestureStateFloatView gestureStateView;
    public PlayerNetworkErrorFloatView networkErrorView;
    protected PlayerMobileNetworkFloatView mobileNetworkView;
    protected PlayerReplayFloatView replayView;
    protected View vipResourceView;
    protected PlayerLockFloatView lockView;
    protected PlayerGestureGuideFloatView gestureGuideView;
    protected PlayerLoadingFloatView loadingView;
    protected PlayerProgressView progressView;
    protected PlayerResourceNotFoundFloatView resourceNotFoundView;
    protected View adsControlView;
    public View controllerView;
    /** 0: undecided, 1: horizontal (seek), 2: vertical (brightness / volume). */
    protected int gestureDirection = 0;
    /**
     * Picks the vertical gesture: the left half changes brightness, the right half changes volume.
     */
    private boolean touchLeftHalf = false;
    /**
     * False when the touch began on the status bar or navigation bar area; such touches start no
     * move gestures.
     */
    private boolean touchInGestureArea = false;
    /**
     * True while the lock layer is up; touches then skip all gestures and only feed the gesture
     * detector.
     */
    protected boolean locked = false;
    /** The control view that last showed its lock layer, held weakly. */
    private static WeakReference<BasePlayControlView> lockLayerView;
    /**
     * Guards release handling so it runs once; cleared by resetPlayer.
     */
    protected boolean released = false;
    protected boolean reservedFlag = false;
    /**
     * hideHandler carries only the controller auto-hide and loadingHandler only the delayed
     * loading view, so clearing one queue never drops the other task.
     */
    protected Handler hideHandler = new Handler();
    protected Handler loadingHandler = new Handler();
    /**
     * Speed saved when a long-press speed-up starts and set back when it ends.
     */
    private float speedBeforeLongClick = 1.0F;
    /**
     * Cover image options built in the constructor: memory and disk cache, a black placeholder and
     * error image, FIT_XY.
     */
    protected DisplayOptions displayOptions;
    /**
     * Network type last acted on by flushNetworkChange; a broadcast with the same type does
     * nothing.
     */
    private int networkType;
    public boolean customState;
    /**
     * True when playController and playerView are PlayerManager's shared instances rather than
     * ones created here.
     */
    boolean useSharedPlayer;
    /**
     * While true the cover may be shown during loading and by setCoverHidden. Cleared when
     * playback starts; set again by onRenderStateReset, onVideoSizeChanged, onPlayStart and
     * onPlayPause.
     */
    protected boolean canShowCover;
    /**
     * Layer currently selected. Callbacks may assign it without showing anything; a later
     * showLayer(showLayer) call then applies it.
     */
    protected com.quadedor.vv.player.LayerType showLayer;
    protected boolean resetFlag;
    /**
     * Play-time counters in milliseconds, grown by each position-update tick: playedTimeMs for
     * this view, singlePlayTimeMs for one play, imageAdPlayTimeMs for image ads; resetReportData
     * zeroes them.
     */
    protected int playedTimeMs;
    protected int singlePlayTimeMs;
    protected int imageAdPlayTimeMs;
    /**
     * Last position and duration seen by onKeyEvent, in milliseconds; videoDurationMs also caches
     * getVideoDuration once it is above 100.
     */
    protected int currentPositionMs;
    protected int videoDurationMs;
    /**
     * Set during a volume or brightness drag and cleared when the drag ends.
     */
    private boolean gestureChanged;
    /**
     * Position at the start of a seek drag and the latest target; both are reset by
     * resetReportData.
     */
    private int seekStartPosition;
    private int seekTargetPosition;
    private boolean seekGestureStarted;
    /**
     * Wall-clock time of the last position update; 0 means none yet, which gives the next tick the
     * 40 ms default.
     */
    private long lastPositionUpdateTime;
    /**
     * Last reported headset state; a pause happens only on a change from plugged to unplugged.
     */
    private boolean headsetPlugged;
    /**
     * Listener taken from PlayerExportManager in the constructor and told about lifecycle
     * callbacks alongside playerControllerListener; an UnusedEventOne event clears it.
     */
    protected PlayerListener globalPlayerListener;
    /**
     * Used to post this view's removal from its parent after release.
     */
    public Handler mainHandler;
    /**
     * Set in onBuffering once the player is ready; cleared by resetPlayer.
     */
    protected boolean prepared;
    /**
     * Whether the start report was sent. Release with this still false and no progress sends the
     * failed-start event instead of the full report.
     */
    private boolean startReported;
    protected boolean controllerReallyStateChange;
    /**
     * Sum of all ticks since the last resetReportData, kept as a long; passed to
     * onPlayStateUpdate.
     */
    protected long accumulatedPlayTimeMs;
    /**
     * Makes the mobile network trace event fire once per showing of that layer.
     */
    private boolean mobileNetworkReported;
    /**
     * Per-play stats: countA keeps the highest position, countB and countC are filled on release;
     * resetPlayer replaces the object.
     */
    private PlayerStats playStatistics;
    /**
     * Ratio the player is shrunk by at pinch start so it clears the bottom tab, for example 1600 /
     * (1600 + 160) ≈ 0.909; restore divides it out again.
     */
    private float bottomTabScale;
    /**
     * Play time since the last pause report; the Pause branch of getSubtitleInfo reads it through
     * getPlayTime and zeroes it.
     */
    protected int playTimeSincePause;
    /**
     * Runs longPressRunnable after the system long-press timeout unless movement or release
     * cancels it first.
     */
    private Handler longPressHandler;
    private Runnable longPressRunnable;
    /** 1 while a two-finger scale gesture is active. */
    private int scaleState;
    /**
     * Product of all applied pinch steps, kept between minScale 0.3 and maxScale 5 and reset to 1
     * on release; currentScale is the last single step.
     */
    private float totalScale;
    private float currentScale;
    private float minScale;
    private float maxScale;
    /**
     * Last single-finger touch point in view coordinates, used for pan deltas.
     */
    private PointF lastTouchPoint;
    /**
     * Pivot of the current pinch; applyPlayerMatrix also uses it as the player's pivot.
     */
    private PointF scaleMidPoint;
    /**
     * Accumulated player transform for the current pinch, seeded from the player's matrix at
     * ACTION_DOWN and reset when the restore animation ends.
     */
    private Matrix scaleMatrix;
    /**
     * Scratch buffer for logScaleMatrix.
     */
    private float[] scaleMatrixValues;
    /**
     * Restore animation inputs: the player's starting translation and scale, and the change needed
     * to reach the ACTION_DOWN translation and scale 1.
     */
    private float[] transDelta;
    private float[] transStart;
    private float[] scaleDelta;
    private float[] scaleStart;
    /**
     * Translation of the player's matrix at ACTION_DOWN; restoreScale animates back to it.
     */
    private float initialTransX;
    private float initialTransY;
    private Vibrator vibrator;
    private GestureDetector gestureDetector;
    /**
     * Holds the seek target in lastState, negative when no seek is running, and the brightness in
     * state, plus the context the brightness and volume gestures use.
     */
    protected PlayerHolder playerHolder;
    /**
     * Upper bound passed to VelocityTracker.computeCurrentVelocity.
     */
    private int maxFlingVelocity;
    /**
     * Watermark view inflated from getRecordLayout and added in the constructor.
     */
    protected TextView watermarkView;

    /**
     * Builds a view with no bean, so the controller is created from a null bean unless a shared
     * one is reused.
     */
    public BasePlayControlView(@NonNull Context context) {
        this(context, null, null);
    }

    /**
     * Hook run on release, before the final report, when the host activity is in landscape; it
     * receives the position in seconds.
     */
    protected void onReportPlayComplete(float positionSec) {}

    /**
     * Hook for long presses when the long-click speed listener is not used, and for
     * handleLongClick type 3.
     */
    public void onLongPressed(MotionEvent event) {}

    /**
     * Hook run in the constructor after the overlays are added and before initPlayState.
     */
    protected void onViewCreated() {}

    /**
     * Hook run by flushNetworkChange whenever the network type differs from the last one acted on,
     * before the online-video check.
     */
    protected void onNetworkChanged() {}

    /**
     * Hook run once after the controller layout is inflated and its widgets bound.
     */
    protected void onControllerViewCreated() {}

    /**
     * Subclasses return true to reuse PlayerManager's shared controller and view. It is called
     * from the constructor before subclass field initializers run, so it must not depend on
     * subclass fields.
     */
    protected boolean shouldUseSharedPlayer() {
        return false;
    }

    public BasePlayControlView(@NonNull Context context, PlayerBean bean) {
        this(context, null, bean);
    }

    /**
     * Hook given each play-time tick in milliseconds, before the counters are updated.
     */
    protected void onPlayTimeTick(long deltaMs) {}

    /**
     * Factories for the overlays; subclasses may return their own variants.
     */
    protected PlayerNetworkErrorFloatView createNetworkErrorView() {
        return new PlayerNetworkErrorFloatView(getContext());
    }

    protected PlayerMobileNetworkFloatView createMobileNetworkView() {
        return new PlayerMobileNetworkFloatView(getContext());
    }

    protected PlayerLoadingFloatView createLoadingView() {
        return new PlayerLoadingFloatView(getContext());
    }

    protected PlayerProgressView createProgressView() {
        return new PlayerProgressView(getContext());
    }

    /**
     * Feature switches read during touch handling and layer changes; among these hooks the base
     * turns on only the play button, pinch zoom, the cover, hiding buttons while loading, and key
     * handling.
     */
    protected boolean isSeekGestureEnabled() {
        return false;
    }

    protected boolean isVolumeBrightnessGestureEnabled() {
        return false;
    }

    protected boolean isDoubleTapEnabled() {
        return false;
    }

    protected boolean isLoadingViewEnabled() {
        return false;
    }

    protected boolean isPrevButtonEnabled() {
        return false;
    }

    protected boolean isPlayButtonEnabled() {
        return true;
    }

    protected boolean isNextButtonEnabled() {
        return false;
    }

    protected boolean isGestureGuideEnabled() {
        return false;
    }

    protected boolean isScaleGestureEnabled() {
        return true;
    }

    protected boolean isCoverEnabled() {
        return true;
    }

    protected boolean hideButtonsWhileLoading() {
        return true;
    }

    protected boolean isKeyEventEnabled() {
        return true;
    }

    /**
     * Hook run whenever showLayer ends on LAYER_NONE.
     */
    protected void onLayerNone() {}

    /**
     * Order matters here. The bean is bound first because PlayerHolder, the controller layout and
     * initPlayState need playController. Children added later draw above earlier ones in this
     * FrameLayout, so the overlays sit above the controls. Overridable hooks called here run
     * before subclass field initializers.
     */
    public BasePlayControlView(@NonNull Context context, @Nullable AttributeSet attrs, PlayerBean bean) {
        super(context, attrs);
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useMemoryCache = true;
        builder.useDiskCache = true;
        // One black colour serves as both placeholder and error image, so a failed cover load
        // looks like an empty player.
        builder.errorResId = builder.placeholderResId = R.color.kxk_sdk_lib_black;
        builder.scaleType = ImageView.ScaleType.FIT_XY;
        displayOptions = builder.build();
        // Defaults are set after the super constructor and before bindPlayerBean reads any of
        // them.
        networkType = 0;
        customState = false;
        useSharedPlayer = false;
        canShowCover = true;
        showLayer = com.quadedor.vv.player.LayerType.LAYER_NONE;
        resetFlag = false;
        playedTimeMs = 0;
        singlePlayTimeMs = 0;
        imageAdPlayTimeMs = 0;
        currentPositionMs = 0;
        videoDurationMs = 0;
        gestureChanged = false;
        seekStartPosition = 0;
        seekTargetPosition = 0;
        seekGestureStarted = false;
        lastPositionUpdateTime = 0L;
        headsetPlugged = false;
        // Read once here; the view keeps this reference even if PlayerExportManager's field
        // changes later.
        globalPlayerListener = PlayerExportManager.getInstance().listener;
        mainHandler = new Handler();
        prepared = false;
        startReported = false;
        controllerReallyStateChange = false;
        accumulatedPlayTimeMs = 0L;
        mobileNetworkReported = false;
        playStatistics = new PlayerStats();
        bottomTabScale = 1.0F;
        playTimeSincePause = 0;
        longPressHandler = new Handler();
        // Marks the touch as a long press once the long-press timeout passes without movement.
        longPressRunnable = new Runnable() {
            @Override
            public final void run() {
                longPressed = true;
            }
        };
        scaleState = 0;
        totalScale = 1.0F;
        currentScale = 1.0F;
        // Pinch limits: the total zoom stays between 0.3x and 5x.
        minScale = 0.3F;
        maxScale = 5.0F;
        lastTouchPoint = new PointF();
        scaleMidPoint = new PointF(0.0F, 0.0F);
        scaleMatrix = new Matrix();
        scaleMatrixValues = new float[9];
        transDelta = new float[2];
        transStart = new float[2];
        scaleDelta = new float[2];
        scaleStart = new float[2];
        initialTransX = 0.0F;
        initialTransY = 0.0F;
        LogUtils.debug("for_landscape", "create BasePlayControlView:".concat(String.valueOf(this)));
        vibrator = (Vibrator) getContext().getSystemService("vibrator");
        // Binds the bean before anything below reads playController.
        bindPlayerBean(bean);
        // Callbacks for taps, long press and fling; onTouchEvent passes every event to the
        // detector after its own handling.
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public final boolean onDoubleTap(MotionEvent event) {
                BasePlayControlView.this.lastDoubleTapTime = System.currentTimeMillis();
                BasePlayControlView.this.onDoubleTapped(event);
                return true;
            }

            @Override
            public final boolean onFling(MotionEvent event, MotionEvent event1, float velocityX, float velocityY) {
                // A fling ends a clear-screen drag by moving its progress back to 0, unless a
                // pinch has set ClearScreenHelper.enabled.
                if (BasePlayControlView.this.isClearScreenEnabled() && BasePlayControlView.this.clearScreenListener.isDragging()
                        && !ClearScreenHelper.getInstance().enabled) {
                    BasePlayControlView.this.clearScreenListener.setProgressPosition(0);
                    return true;
                }
                return false;
            }

            @Override
            public final void onLongPress(MotionEvent event) {
                // Without the speed listener the press goes to the onLongPressed hook; with it,
                // the press event goes to the listener if one is set.
                if (!BasePlayControlView.this.useLongClickSpeedListener()) {
                    BasePlayControlView.this.onLongPressed(event);
                    return;
                }
                if (BasePlayControlView.this.longClickSpeedListener != null) {
                    BasePlayControlView.this.longClickSpeedListener.onTouchEvent(event);
                }
            }

            @Override
            public final boolean onSingleTapConfirmed(MotionEvent event) {
                // A tap shortly after a double tap is treated as another double tap.
                if (System.currentTimeMillis() - BasePlayControlView.this.lastDoubleTapTime <= 1000L) {
                    // Stamping the time again lets a run of taps keep counting as double taps, as
                    // long as each comes within 1000 ms of the last.
                    BasePlayControlView.this.onDoubleTapped(event);
                    BasePlayControlView.this.lastDoubleTapTime = System.currentTimeMillis();
                } else {
                    BasePlayControlView.this.onSingleTapped(event);
                }
                return true;
            }
        };
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        // Created after bindPlayerBean so it receives the bound controller.
        playerHolder = new PlayerHolder(getContext(), playController);
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        // Controller layout first, then the watermark, the speed-up overlay and the network
        // overlays on top of it.
        initControllerView();
        addView(watermarkView = (TextView) LayoutInflater.from(getContext()).inflate(getRecordLayout(), this, false));
        initSpeedLoadingView();
        initNetworkViews();
        onViewCreated();
        // Applies the controller's current state and installs the touch listener.
        initPlayState();
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Baseline for flushNetworkChange, so a later broadcast with the same type is ignored.
        networkType = NetworkUtils2.getNetworkType(getContext());
        // Volume keys reach onKeyDown only with focus, so the view asks for it when key handling
        // is on.
        if (isKeyEventEnabled()) {
            requestFocus();
        }
    }

    /**
     * Reuses PlayerManager's shared controller and view only when the subclass asks and the shared
     * controller has the same player type; the old player view is detached from its parent first.
     * Otherwise a new controller is built from the bean and initialised. className records the
     * concrete view class on whichever controller ends up in use.
     */
    private void initPlayController(PlayerBean bean) {
        useSharedPlayer = false;
        LogUtils.debug("for_landscape", "shouldUseSharedPlayer: " + shouldUseSharedPlayer());
        if (shouldUseSharedPlayer()) {
            PlayerController controller = PlayerManager.getInstance().getSharedPlayerController();
            if (controller != null && controller.getPlayerType() == getPlayerType()) {
                PlayerView oldView = playerView;
                if (oldView != null) {
                    ViewUtils2.removeFromParent(oldView);
                }
                playController = controller;
                playerView = PlayerManager.getInstance().getSharedPlayerView();
                LogUtils.debug("for_landscape",
                        "retrieve playerView from share\uff0cplayerView: " + playerView + "----" + this);
                useSharedPlayer = true;
            }
        }
        if (!useSharedPlayer) {
            (playController = new PlayerController(bean)).init();
        }
        playController.className = getClass().getName();
    }

    /**
     * Retry from the network error layer. With no network it only shows a toast; otherwise it
     * hides the layers, clears the bean's retry count and restarts. The restart needs a controller
     * with a bound bean, and the position read before it is sought back to when past 100 ms: a
     * retry at 42000 ms resumes there, one at 80 ms starts over.
     */
    private void onRetryClick(View view) {
        if (NetworkUtils2.isNetworkUnavailable()) {
            ToastUtils.showToast(R.string.player_toast_network_unavailable);
            return;
        }
        showLayer(com.quadedor.vv.player.LayerType.LAYER_NONE);
        PlayerController controller = playController;
        int currentPosition;
        if (controller != null) {
            currentPosition = controller.getCurrentPosition();
        } else {
            currentPosition = 0;
        }
        PlayerController controller1 = playController;
        PlayerModel playerModel;
        if (controller1 != null) {
            playerModel = controller1.getPlayerModel();
        } else {
            playerModel = null;
        }
        if (playerModel != null) {
            PlayerBean bean = playerModel.playerBean;
            if (bean != null) {
                bean.retryCount = 0;
            }
        }
        PlayerController controller2 = playController;
        if (controller2 == null || controller2.getPlayerBean() != null) {
            PlayerController controller3 = playController;
            if (controller3 != null) {
                controller3.getPlayerBean();
                playController.start();
                if (currentPosition > 100) {
                    playController.seekTo(currentPosition);
                }
            }
        }
    }

    /**
     * Showing cancels any earlier pending post and schedules the spinner 400 ms later, so stalls
     * shorter than that never show it. The cover is shown at once when allowed, and a position
     * refresh runs. Hiding removes the spinner and the pending post.
     */
    public void showLoading(boolean show) {
        if (show) {
            loadingHandler.removeCallbacksAndMessages(null);
            if (this.loadingView == null) {
                initLoadingView();
            }
            loadingHandler.postDelayed(() -> showLoadingViewDelayed(), 400L);
            if (isCoverEnabled()) {
                ImageView cover = coverView;
                if (cover != null && canShowCover) {
                    cover.setVisibility(View.VISIBLE);
                }
            }
            PlayerController controller = playController;
            if (controller != null) {
                // Refreshes the seek bar and time texts from the current position.
                onKeyEvent(controller.getCurrentPosition());
            }
        } else {
            PlayerLoadingFloatView loading = this.loadingView;
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
            loadingHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A button disabled by its hook stays INVISIBLE even when visible is true; INVISIBLE keeps its
     * layout space so the other controls do not shift.
     */
    private void setPlayButtonsVisible(boolean visible) {
        if (playButton != null) {
            boolean enabled = isPlayButtonEnabled();
            playButton.setVisibility(visible && enabled ? View.VISIBLE : View.INVISIBLE);
        }
        if (prevButton != null) {
            boolean enabled = isPrevButtonEnabled();
            prevButton.setVisibility(visible && enabled ? View.VISIBLE : View.INVISIBLE);
        }
        if (nextButton != null) {
            boolean enabled = isNextButtonEnabled();
            nextButton.setVisibility(visible && enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Without a delegate, the own cover follows the flag when covers are enabled and stays gone
     * otherwise. With a delegate, the own cover is always gone and the delegate gets a show flag
     * that also needs covers enabled and canShowCover. On ROM 14 or later a hide request is
     * ignored until the controller is prepared, so the cover stays up until preparation completes.
     * Without a player view nothing happens.
     */
    private void setCoverHidden(boolean hidden) {
        if (playerView == null) {
            return;
        }
        CoverDelegate delegate = coverDelegate;
        if (delegate == null && coverView != null) {
            if (isCoverEnabled()) {
                coverView.setVisibility(hidden ? View.GONE : View.VISIBLE);
                return;
            }
            coverView.setVisibility(View.GONE);
            return;
        }
        if (delegate != null) {
            ImageView cover = coverView;
            if (cover != null) {
                cover.setVisibility(View.GONE);
            }
            boolean showCover = isCoverEnabled() && !hidden && canShowCover;
            if (RomVersionUtils.isRom14OrLater()) {
                if (!showCover) {
                    PlayerController controller = playController;
                    if (controller == null || !controller.isPrepared()) {
                        return;
                    }
                }
                coverDelegate.setCoverVisible(showCover);
                return;
            }
            coverDelegate.setCoverVisible(showCover);
        }
    }

    /**
     * Toggles the VIP layer when a view has been assigned; nothing in this class creates it.
     */
    private void showVipResourceLayer(boolean show) {
        View view = this.vipResourceView;
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Creates the network overlays when needed. While shown, the layer is clickable when
     * shouldConsumeTouch is true, so it takes touches meant for the player. The trace event is
     * sent on the first showing and armed again on hiding.
     */
    private void showMobileNetworkLayer(boolean show) {
        if (show) {
            initNetworkViews();
        }
        View view = this.mobileNetworkView;
        if (view == null) {
            return;
        }
        if (show) {
            view.setVisibility(View.VISIBLE);
            this.mobileNetworkView.setClickable(shouldConsumeTouch());
            notifyMobileConfirm(true);
            if (!mobileNetworkReported) {
                mobileNetworkReported = true;
                ReportFacade.onTraceImmediateEvent("234|003|02|203", null);
            }
        } else {
            view.setVisibility(View.GONE);
            notifyMobileConfirm(false);
            mobileNetworkReported = false;
        }
    }

    /**
     * Same pattern as the mobile layer: created lazily, clickable per shouldConsumeTouch, and the
     * listener is told about every show and hide.
     */
    private void showNetworkErrorLayer(boolean show) {
        if (show) {
            initNetworkViews();
        }
        View view = networkErrorView;
        if (view == null) {
            return;
        }
        if (show) {
            view.setVisibility(View.VISIBLE);
            networkErrorView.setClickable(shouldConsumeTouch());
            notifyNetError(true);
            return;
        }
        view.setVisibility(View.GONE);
        notifyNetError(false);
    }

    /**
     * Created on first show; hiding never creates it.
     */
    private void showResourceNotFoundLayer(boolean show) {
        if (show) {
            initResourceNotFoundView();
        }
        View view = this.resourceNotFoundView;
        if (view == null) {
            return;
        }
        if (show) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Adds the ads view to this layout whenever it has no parent, before changing its visibility.
     */
    private void showAdsControlLayer(boolean show) {
        if (show) {
            initAdsControlView();
        }
        View view = this.adsControlView;
        if (view == null) {
            return;
        }
        if (view.getParent() == null) {
            addView(this.adsControlView);
        }
        if (show) {
            this.adsControlView.setVisibility(View.VISIBLE);
            return;
        }
        this.adsControlView.setVisibility(View.GONE);
    }

    /**
     * Tells the optional listener whenever the mobile confirm layer shows or hides.
     */
    private void notifyMobileConfirm(boolean shown) {
        MobileConfirmListener listener = this.mobileConfirmListener;
        if (listener != null) {
            listener.onMobileConfirmShow(shown);
        }
    }

    /**
     * Tells the optional listener whenever the network error layer shows or hides.
     */
    private void notifyNetError(boolean shown) {
        NetErrorListener listener = this.netErrorListener;
        if (listener != null) {
            listener.onNetErrorShow(shown);
        }
    }

    /**
     * Hook told about the pinch transform. It gets MotionEvent action codes during touches, 1001
     * when the bottom-tab compensation is applied, and 1000 when a restore starts and ends.
     */
    public void onScaleMatrixChanged(Matrix matrix, int action) {}

    public boolean isPlaying() {
        PlayerController controller = playController;
        if (controller == null) {
            return false;
        }
        return controller.isPlaying();
    }

    /**
     * Keeps playerView usable inside this layout. It creates one if missing, and replaces a
     * non-shared view that already belongs to another parent with a fresh one instead of taking it
     * away.
     */
    protected final void attachPlayerView() {
        if (playerView == null) {
            playerView = new PlayerView(getContext());
            LogUtils.debug("for_landscape", "create new playerView: " + playerView);
        }
        boolean isSharedView;
        if (playerView == PlayerManager.getInstance().getSharedPlayerView()) {
            isSharedView = true;
        } else {
            isSharedView = false;
        }
        if (!isSharedView && playerView.getParent() != null && playerView.getParent() != this) {
            LogUtils.debug("for_landscape", "change new playerView getParent: " + playerView.getParent());
            playerView = new PlayerView(getContext());
        }
        LogUtils.debug("for_landscape",
                "playerView getParent: " + playerView.getParent() + "---isSharedView:" + isSharedView);
        // Inflates the view in when it has no parent, is the shared view (which may sit
        // elsewhere), or belongs elsewhere; then it is registered as PlayerManager's current view
        // and the controller is bound to this view's hash code.
        if (playerView.getParent() == null || isSharedView || playerView.getParent() != this) {
            PlayerCompat.inflatePlayerView(this, playerView);
            setPlayerViewBackgroud(playerView);
        }
        PlayerManager.getInstance().playerView = playerView;
        PlayerController controller = playController;
        if (controller != null) {
            controller.bindHost(String.valueOf(hashCode()));
        }
    }

    /**
     * Controller first, because attachPlayerView, the cover checks and bindPlayController all read
     * playController.
     */
    private void bindPlayerBean(PlayerBean bean) {
        this.playerBean = bean;
        initPlayController(bean);
        attachPlayerView();
        setCoverHidden(false);
        initCoverView();
        lastTab = getLastTab();
        bindPlayController();
    }

    /**
     * EventBus registration follows fragment visibility. It registers when shown and the fragment,
     * if any, is user-visible, and unregisters when hidden and the fragment is not; hiding also
     * drops the resource-not-found layer.
     */
    public final void onFragmentVisibleChanged(boolean visible, BaseFragment fragment) {
        if (visible) {
            if ((fragment == null || fragment.getUserVisiableInternal()) && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else if ((fragment == null || !fragment.getUserVisiableInternal()) && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (!visible) {
            showResourceNotFoundLayer(false);
        }
    }

    /** True while the view that last took the lock layer (the full player's screen lock) is attached and still locked. */
    public static boolean isLockFullPlay() {
        BasePlayControlView view = lockLayerView == null ? null : lockLayerView.get();
        return view != null && view.locked && view.isAttachedToWindow();
    }

    /**
     * Tap on the lock overlay toggles the lock: locking keeps the lock layer, unlocking brings
     * back the full controls.
     */
    private void onLockViewClick(View view) {
        boolean isLocked = locked ^= true;
        lockView.setLockState(isLocked);
        showLayer(locked ? com.quadedor.vv.player.LayerType.LAYER_LOCK : com.quadedor.vv.player.LayerType.LAYER_PLAY_CONTROL);
    }

    /**
     * Showing first makes sure the controller layout exists; hiding never creates it.
     */
    public void showControllerView(boolean show) {
        if (show) {
            initControllerView();
        }
        if (controllerView == null) {
            return;
        }
        setControllerViewVisibility(show);
    }

    /**
     * Continue button on the mobile network confirm: dismisses the layers and starts playback.
     */
    private void onContinuePlayClick(View view) {
        showLayer(com.quadedor.vv.player.LayerType.LAYER_NONE);
        PlayerController controller = playController;
        if (controller != null) {
            controller.start();
        }
    }

    /**
     * fillDataNotifyChanged stores the bean and reports whether it differs; start gets true when
     * it does or when a reset is forced. A shared player also notifies the controller for one
     * scene type inside one activity class.
     */
    protected final void startPlayWithData(PlayerBean bean, boolean needReset) {
        if (playController == null) {
            return;
        }
        LogUtils.debug("for_landscape", "startPlayWithData: needReset = ".concat(String.valueOf(needReset)));
        PlayerController controller = playController;
        controller.start(controller.fillDataNotifyChanged(bean) || needReset);
        if (useSharedPlayer) {
            PlayerBean playBean = getPlayBean();
            if (playBean != null && playBean.sceneType == -6 && getContext() instanceof Activity
                    && TextUtils.equals(((Activity) getContext()).getClass().getSimpleName(),
                    "SmallVideoDetailUgcActivity")) {
                playController.onCallSharePlayerStartedForUnit();
            }
        }
        onStartPlayWithData();
    }

    /**
     * Position text, duration text, seek bar and full-screen button appear and disappear together.
     */
    protected final void setProgressViewsVisible(boolean visible) {
        if (currentPositionView != null) {
            currentPositionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (durationView != null) {
            durationView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (seekBar != null) {
            seekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (enterFullScreenButton != null) {
            enterFullScreenButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the controls, then sets the talkback description from the state before the tap is
     * handled. When not playing and not preparing, an unprepared player gets a full start with the
     * button set to paused, and a prepared one is resumed. When playing or preparing, it pauses
     * with this button's stack tag.
     */
    private void onPlayButtonClick(View view) {
        showLayer(com.quadedor.vv.player.LayerType.LAYER_PLAY_CONTROL);
        Resources resources;
        int descriptionRes;
        if (isPlaying()) {
            resources = getResources();
            descriptionRes = R.string.talk_back_pause;
        } else {
            resources = getResources();
            descriptionRes = R.string.talk_back_play;
        }
        playButton.setContentDescription(resources.getString(descriptionRes));
        if (playController == null) {
            return;
        }
        if (!isPlaying() && !playController.isPreparing()) {
            if (!playController.isPrepared()) {
                onVisibilityChanged(false);
                playController.start(true);
                return;
            }
            playController.start();
            return;
        }
        pausePlay("3_10");
    }

    /**
     * Replay tap. The mobile confirm layer stays if showing. The bean's saved position, the time
     * text and both seek bar progresses go to 0, and the seek bar listener removed on completion
     * is installed again. The controller is then started with whether playback has not completed,
     * and the external replay listener runs last.
     */
    private void onReplayClick(View view) {
        if (showLayer != com.quadedor.vv.player.LayerType.LAYER_MOBILE_NETWORK) {
            showLayer(com.quadedor.vv.player.LayerType.LAYER_NONE);
        }
        PlayerController controller = playController;
        PlayerBean bean;
        if (controller != null) {
            bean = controller.getPlayerBean();
        } else {
            bean = null;
        }
        if (bean != null) {
            bean.currentPosition = 0;
        }
        if (currentPositionView != null) {
            String text = MediaUtils.formatTime(0L);
            currentPositionView.setText(text);
        }
        ProgressBar bar = seekBar;
        if (bar != null) {
            bar.setProgress(0);
            seekBar.setSecondaryProgress(0);
            setSeekBarChangeListener(true);
        }
        PlayerController controller1 = playController;
        if (controller1 != null) {
            controller1.start(!controller1.isPlayCompleted());
        }
        View.OnClickListener listener = this.replayListener;
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Back button on the error overlay: finishes the host activity when the context is one, then
     * posts ExitPlayerEvent.
     */
    private void onBackClick(View view) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        EventBus.getDefault().post(new ExitPlayerEvent());
    }

    /**
     * Taps are ignored while loading or while the replay layer shows. With no layer, a tap shows
     * the lock layer when locked and the controls otherwise; with the controls or the lock layer
     * up, it hides them. Other layers, such as errors or the confirm layer, stay as they are.
     */
    public void onSingleTapped(MotionEvent event) {
        LogUtils.verbose("PlayerControllerView", "onSingleTapped: ");
        if (!loadingLayerShown && !ViewUtils2.isVisible(replayView)) {
            com.quadedor.vv.player.LayerType layer = showLayer;
            com.quadedor.vv.player.LayerType none = com.quadedor.vv.player.LayerType.LAYER_NONE;
            if (layer == none) {
                showLayer(locked ? com.quadedor.vv.player.LayerType.LAYER_LOCK : com.quadedor.vv.player.LayerType.LAYER_PLAY_CONTROL);
                return;
            }
            if (layer == com.quadedor.vv.player.LayerType.LAYER_PLAY_CONTROL || layer == com.quadedor.vv.player.LayerType.LAYER_LOCK) {
                showLayer(none);
            }
        }
    }

    /**
     * Needs at least two pointers: the midpoint of pointers 0 and 1 in view coordinates, so
     * (100,200) and (300,400) give (200,300).
     */
    private static PointF getMidPoint(MotionEvent event) {
        float x = (event.getX(1) + event.getX(0)) / 2.0F;
        float y = (event.getY(1) + event.getY(0)) / 2.0F;
        return new PointF(x, y);
    }

    /**
     * Distance between pointers 0 and 1; points 30 px apart horizontally and 40 px vertically give
     * 50 px.
     */
    private static float getDistance(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private void logPlayerState(String message) {
        LogUtils.info("PlayerControllerView",
                message + "; playerBean:" + getPlayBean() + " ; [" + this + "]");
    }

    public final void beginSwitchScreen() {
        PlayerCompat.beginSwitchScreen(playerView, playController);
    }

    /**
     * Posts the given state code with the current video id; skipped when there is no bean or the
     * id is empty.
     */
    private void postPlayStateChange(int state) {
        PlayerBean playBean = getPlayBean();
        if (playBean == null) {
            return;
        }
        String videoId = playBean.videoId;
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        EventBus.getDefault().post(new PlayStateChangeEvent(state, videoId));
    }

    private void logScaleMatrix(String from) {
        scaleMatrix.getValues(scaleMatrixValues);
        LogUtils.debug("PlayerControllerView",
                "from is " + from + "mScaleMatrixNowValue is " + Arrays.toString(scaleMatrixValues) + " mScaleMidPoint is "
                + scaleMidPoint.toString() + " mTotalScale is " + totalScale);
    }

    /**
     * Picks the icon from the flag: true selects player_icon_play, false player_icon_pause.
     */
    protected void updatePlayButton(boolean playing) {
        ImageView view = playButton;
        if (view != null) {
            view.setImageResource(playing ? R.drawable.player_icon_play : R.drawable.player_icon_pause);
        }
    }

    /**
     * Appends this method's tag to the caller's before the controller pauses, so the pause can be
     * traced back to where it came from.
     */
    public final void pausePlay(String stack) {
        PlayerController controller = playController;
        if (controller == null) {
            return;
        }
        controller.pause(true, VivoVideoEngineUtils.addStack(stack, "2_10"));
    }

    /**
     * Created on first show, with the speed-up overlay dismissed before it; the view is detached
     * from any old parent before being added here.
     */
    protected void showReplayLayer(boolean show) {
        if (show && this.replayView == null) {
            dismissSpeedLoading();
            (this.replayView = new PlayerReplayFloatView(getContext())).setReplayListener(view -> onReplayClick(view));
            ViewUtils2.removeFromParent(this.replayView);
            addView(this.replayView);
            this.replayView.setVisibility(View.GONE);
        }
        PlayerReplayFloatView view = this.replayView;
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Double tap toggles play and pause unless the feature is off, the view is locked, loading, or
     * the replay layer shows.
     */
    public void onDoubleTapped(MotionEvent event) {
        LogUtils.verbose("PlayerControllerView", "onDoubleTapped: ");
        if (!isDoubleTapEnabled()) {
            return;
        }
        if (!locked && !loadingLayerShown && !ViewUtils2.isVisible(replayView)) {
            PlayerController controller = playController;
            if (controller == null) {
                return;
            }
            controller.playOrPause("3_5");
        }
    }

    /**
     * Forwards the value, and when the loading view is enabled shows it there as the loading
     * speed.
     */
    @Override
    public final void onPositionChanged(long value) {
        PlayerListener listener = this.playerControllerListener;
        if (listener != null) {
            listener.onPositionChanged(value);
        }
        if (isLoadingViewEnabled()) {
            PlayerLoadingFloatView loading = this.loadingView;
            if (loading != null) {
                loading.showSpeed(value);
            }
        }
    }

    /**
     * Passes the error on to the report handler only.
     */
    @Override
    public void onRenderStateChanged(PlayerError error) {
        PlayerReportHandler handler = reportHandler;
        if (handler != null) {
            handler.onPlayError(error);
        }
    }

    /**
     * Sets the player's talkback text for the play action, then sends the play result report when
     * the new state is STARTED or PREPARED and both a handler and a controller exist.
     */
    @Override
    public void onStateChanged(PlayerController.State state) {
        PlayerBean playBean = getPlayBean();
        if (playBean != null && playBean.isAdsType()) {
            AccessibilityUtils.setContentDescription(playerView, getResources().getString(R.string.ugc_talk_back_ad_play));
        } else {
            AccessibilityUtils.setContentDescription(playerView, getResources().getString(R.string.ugc_talk_back_play));
        }
        if (reportHandler != null && state != PlayerController.State.PAUSED
                && (state == PlayerController.State.STARTED || state == PlayerController.State.PREPARED)) {
            boolean pausedByUser = isPausedByUser();
            float netSpeed = getNetSpeed();
            if (playController != null) {
                reportHandler.onPlayResult(pausedByUser, String.valueOf(netSpeed), videoDurationMs,
                        playController.getSwitchScreenReportHelper().getMaxPosition(playerBean, playedTimeMs),
                        currentPositionMs, imageAdPlayTimeMs, playStatistics,
                        playController.getSwitchScreenReportHelper());
            }
        }
    }

    /**
     * Subclasses can extend this; the base only swaps the play button icon.
     */
    protected void onVisibilityChanged(boolean playing) {
        updatePlayButton(playing);
    }

    /**
     * Creates the lock view when needed, flips locked and the view's state, then shows LAYER_LOCK,
     * which sets locked to true.
     */
    private void onLockButtonClick(View view) {
        initLockView();
        PlayerLockFloatView lock = this.lockView;
        if (lock != null) {
            lock.setLockState(locked ^= true);
            showLayer(com.quadedor.vv.player.LayerType.LAYER_LOCK);
        }
    }

    /**
     * Prepares the view for a new bean. The old controller is reset, flags and the duration cache
     * are cleared, and the bean is bound again, which may switch to the shared controller. Retry
     * and replay counts, the cover delegate, the stats and any pending spinner are cleared too;
     * play-time counters are left to resetReportData.
     */
    public void resetPlayer(PlayerBean bean) {
        resetFlag = false;
        videoDurationMs = 0;
        PlayerController controller = playController;
        if (controller != null) {
            controller.reset();
        }
        LogUtils.debug("for_landscape", "reset BasePlayControlView:" + this + " ---playerView: " + playerView);
        prepared = false;
        startReported = false;
        mobileNetworkReported = false;
        completed = false;
        bindPlayerBean(bean);
        customState = false;
        released = false;
        showLayer = com.quadedor.vv.player.LayerType.LAYER_NONE;
        if (bean != null) {
            bean.retryCount = 0;
            bean.setReplayCnt(0);
        }
        coverDelegate = null;
        playStatistics = new PlayerStats();
        PlayerLoadingFloatView loading = this.loadingView;
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        Handler handler = this.loadingHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Position update in milliseconds. Returns true only on the early exits for a missing
     * controller or a duration of 100 ms or less, and drops negative positions with false.
     * Otherwise it refreshes the texts and seek bar, adds elapsed play time to every counter, and
     * saves progress and sends segment reports once past 100 ms.
     */
    @Override
    public boolean onKeyEvent(int position) {
        if (position < 0) {
            return false;
        }
        PlayerListener listener = this.playerControllerListener;
        if (listener != null) {
            listener.onKeyEvent(position);
        }
        if (playController == null) {
            VideoLog.debugFormat("PlayerControllerView",
                    "onPlayPositionUpdate return (controller is null) : %s", this);
            return true;
        }
        long duration = getVideoDuration();
        long bufferedPosition = playController.getBufferedPosition();
        setProgressViewsVisible(true);
        // The cover goes away only once a playing video is past 100 ms.
        if (position > 100) {
            PlayerController controller = playController;
            if (controller != null && controller.isPlaying()) {
                setCoverHidden(true);
            }
        }
        // Durations of 100 ms or less count as unknown, so the progress views hide again.
        if (duration <= 100L) {
            setProgressViewsVisible(false);
            VideoLog.debugFormat("PlayerControllerView",
                    "onPlayPositionUpdate return (duration < 100) : %s", this);
            return true;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Position 0 only stamps the time, so the first real update measures from here.
        if (position == 0) {
            this.lastPositionUpdateTime = currentTimeMillis;
            VideoLog.debugFormat("PlayerControllerView",
                    "onPlayPositionUpdate return (currentPosition == 0) : %s", this);
            return false;
        }
        long positionMs = position;
        // Per-mille progress that matches the seek bar's max of 1000: 30000 of 120000 ms gives
        // 250; the buffered position uses the same scale.
        int progress = (int) (positionMs * 1000L / duration);
        int secondaryProgress = (int) (bufferedPosition * 1000L / duration);
        String positionText = MediaUtils.formatTime(positionMs);
        String durationText = MediaUtils.formatTime(duration);
        String remainingText = MediaUtils.formatTime(duration - positionMs);
        PlayerListener listener1 = this.playerControllerListener;
        if (listener1 != null) {
            // The listener receives the remaining-time text here; for 30000 of 120000 ms it is the
            // formatted 90000 ms.
            listener1.onErrorMessage(remainingText);
        }
        TextView positionView = currentPositionView;
        if (positionView != null) {
            positionView.setText(positionText);
        }
        TextView durationTextView = durationView;
        if (durationTextView != null) {
            durationTextView.setText(durationText);
        }
        ProgressBar bar = seekBar;
        if (bar != null) {
            bar.setProgress(progress);
            seekBar.setSecondaryProgress(secondaryProgress);
        }
        // Time since the last update counts as played time; out-of-range gaps fall back to 40 ms.
        long lastUpdateTime = this.lastPositionUpdateTime;
        long tick = 40L;
        long elapsed;
        if (lastUpdateTime == 0L) {
            elapsed = 40L;
        } else {
            elapsed = currentTimeMillis - lastUpdateTime;
        }
        // Updates 160 ms apart add 160; a 500 ms gap after a stall, a negative gap after a clock
        // change, and the first update each add 40.
        if (elapsed <= 200L && elapsed >= 0L) {
            tick = elapsed;
        }
        onPlayTimeTick(tick);
        this.currentPositionMs = position;
        playedTimeMs = (int) (playedTimeMs + tick);
        playTimeSincePause = (int) (playTimeSincePause + tick);
        singlePlayTimeMs = (int) (singlePlayTimeMs + tick);
        // These counters are ints; only accumulatedPlayTimeMs is a long.
        totalPlayTimeMs = (int) (totalPlayTimeMs + tick);
        imageAdPlayTimeMs = (int) (imageAdPlayTimeMs + tick);
        accumulatedPlayTimeMs += tick;
        PlayerReportRecord switchScreenReportHelper = playController.getSwitchScreenReportHelper();
        // The switch-screen counters grow only while the helper tracks this view's bean.
        if (switchScreenReportHelper.isCurrentVideo(playerBean)) {
            PlayerReportCounter playTime = switchScreenReportHelper.counter;
            playTime.reportedPosition = (int) (playTime.reportedPosition + tick);
            playTime.reportedDuration = (int) (playTime.reportedDuration + tick);
        }
        videoDurationMs = (int) duration;
        this.lastPositionUpdateTime = currentTimeMillis;
        // Progress is saved and segment reports sent only past 100 ms; the reports get whole
        // seconds, so 65432 ms becomes 65.
        if (position > 100) {
            int switchPlayTime = playController.getSwitchScreenReportHelper().getMaxPosition(playerBean, playedTimeMs);
            PlayerProgressManager.saveProgress(playController.getPlayerBean(), position);
            PlayerReportHandler handler = reportHandler;
            if (handler != null) {
                handler.onSegment(this.currentPositionMs / 1000, videoDurationMs / 1000, switchPlayTime / 1000);
                reportHandler.onSegmentData(this.currentPositionMs, imageAdPlayTimeMs, videoDurationMs, switchPlayTime);
            }
        }
        int current = this.currentPositionMs;
        PlayerStats statistics = this.playStatistics;
        // countA keeps the furthest position reached.
        if (current > statistics.countA) {
            statistics.countA = current;
        }
        return false;
    }

    /**
     * Shows the bound bean's title and cover. The cover hides when covers are off or the
     * controller is already prepared. With a delegate, only the cover's scale type and vertical
     * offset are synced. Without one, a non-empty URL that differs from lastCoverUrl is loaded,
     * sized to the bean's cover size when both sides are positive.
     */
    @Override
    public void onPlayerBeanBound(PlayerBean bean) {
        logPlayerState("onPlayInfoUpdate. bean:".concat(String.valueOf(bean)));
        PlayerListener listener = this.playerControllerListener;
        if (listener != null) {
            listener.onPlayerBeanBound(bean);
        }
        if (bean == null) {
            return;
        }
        TextView view = titleView;
        if (view != null) {
            view.setText(bean.title);
        }
        if (coverView == null) {
            return;
        }
        if (!isCoverEnabled()) {
            coverView.setVisibility(View.GONE);
            return;
        }
        PlayerController controller = playController;
        if (controller != null && controller.isPrepared()) {
            coverView.setVisibility(View.GONE);
        }
        if (bean.coverUri != null) {
            // The old image is cleared before the URL comparison below.
            coverView.setImageBitmap(null);
            String coverUrl = bean.coverUri.toString();
            int coverWidth = bean.coverWidth;
            int coverHeight = bean.coverHeight;
            if (coverDelegate != null && coverView != null) {
                ImageView.ScaleType imageScaleType = getImageScaleType();
                if (coverView.getScaleType() != imageScaleType) {
                    coverView.setScaleType(imageScaleType);
                }
                float translationY = coverDelegate.getCoverTranslationY();
                if (coverView.getTranslationY() != translationY) {
                    coverView.setTranslationY(translationY);
                }
            }
            if (coverDelegate == null && coverView != null && !StringUtils.isEmpty(coverUrl)
                    && !TextUtils.equals(coverUrl, lastCoverUrl)) {
                lastCoverUrl = coverUrl;
                coverView.setVisibility(View.VISIBLE);
                if (coverWidth > 0 && coverHeight > 0) {
                    ImageLoader.getInstance().loadSized(getContext(), imageLoaderHelper, coverUrl, coverView,
                            getImageLoaderOptions(), coverWidth, coverHeight);
                    return;
                }
                ImageLoader.getInstance().loadWithOptions(getContext(), imageLoaderHelper, coverUrl, coverView,
                        getImageLoaderOptions());
            }
        }
    }

    /**
     * Error path, ignoring null errors. The cover may show again, the button turns to paused, a
     * playing controller is paused and the error type is stored. With no connection, the network
     * error layer wins over the error type; otherwise the type picks the layer, and types not
     * listed change no layer.
     */
    @Override
    public void onRenderStateReset(PlayerError error) {
        if (error == null) {
            return;
        }
        PlayerListener listener = this.playerControllerListener;
        if (listener != null) {
            listener.onRenderStateReset(error);
        }
        canShowCover = true;
        onVisibilityChanged(false);
        PlayerController controller = playController;
        if (controller != null && controller.isPlaying()) {
            LogUtils.debug("PlayerControllerView", "pause when error");
            playController.pause("2_4", String.valueOf(hashCode()));
        }
        LogUtils.verbose("PlayerControllerView",
                String.format(Locale.getDefault(), "onError: %s", error.errorType.name()));
        PlayerController controller1 = playController;
        if (controller1 != null) {
            controller1.setErrorType(error.errorType);
        }
        if (!NetworkUtils2.isNetworkConnected()) {
            showLayer(com.quadedor.vv.player.LayerType.LAYER_NETWORK_ERROR);
            return;
        }
        switch (error.errorType) {
            case ERROR_MOBILE_NETWORK_CONFIRM:
                showLayer(com.quadedor.vv.player.LayerType.LAYER_MOBILE_NETWORK);
                return;
            case ERROR_NETWORK_UNAVAILABLE:
            case ERROR_UNKNOWN:
                showLayer(com.quadedor.vv.player.LayerType.LAYER_NETWORK_ERROR);
                return;
            case ERROR_RESOURCE_NOT_FOUND:
                // With preload disabled, the cover is hidden behind the not-found layer.
                if (!PreloadPlayerManager.isPreloadEnabled()) {
                    setCoverHidden(true);
                }
                showLayer(com.quadedor.vv.player.LayerType.LAYER_RESOURCE_NOT_FOUND);
                return;
            case ERROR_VIP_RESOURCE:
                showLayer(com.quadedor.vv.player.LayerType.LAYER_VIP_RESOURCE);
                break;
            default:
                break;
        }
    }

    /**
     * Central layer switch: remembers whether the controls were visible, hides every layer, then
     * shows the one selected. The loading type is never stored. It sets loadingLayerShown and
     * starts the spinner, and showLayer becomes LAYER_NONE unless the cover cannot show and the
     * controls are up. Any other type hides the spinner and is stored.
     */
    protected final void showLayer(com.quadedor.vv.player.LayerType type) {
        LogUtils.debug("PlayerControllerView", "showLayer---[type]:" + type + ",[controlView]" + this);
        controllerVisibleBeforeLayer = isControllerVisible();
        hideAllLayers();
        boolean loading;
        if (type == com.quadedor.vv.player.LayerType.LAYER_LOADING_PROGRESS) {
            loading = true;
        } else {
            loading = false;
        }
        loadingLayerShown = loading;
        if (loading) {
            // With canShowCover false and the controls showing, LAYER_PLAY_CONTROL is kept and
            // shown again, so buffering mid-play keeps the controls; otherwise the spinner runs
            // with no layer.
            if (canShowCover || showLayer != com.quadedor.vv.player.LayerType.LAYER_PLAY_CONTROL) {
                showLayer = com.quadedor.vv.player.LayerType.LAYER_NONE;
            }
        } else {
            showLayer = type;
        }
        showLoading(loading);
        switch (showLayer) {
            case LAYER_PLAY_CONTROL:
                {
                    // Showing the controls always unlocks, and they auto-hide only while playing.
                    locked = false;
                    showControllerView(true);
                    onShowPlayControl();
                    PlayerController controller = playController;
                    if (controller != null && controller.isPlaying()) {
                        scheduleHideController();
                    }
                    break;
                }
            case LAYER_MOBILE_NETWORK:
                showMobileNetworkLayer(true);
                break;
            case LAYER_NETWORK_ERROR:
                showNetworkErrorLayer(true);
                break;
            case LAYER_REPLAY:
                showReplayLayer(true);
                setCoverHidden(false);
                break;
            case LAYER_LOCK:
                {
                    locked = true;
                    // Records this view as the lock holder that isLockFullPlay reads.
                    lockLayerView = new WeakReference<>(this);
                    showLockView();
                    PlayerController controller = playController;
                    if (controller != null && controller.isPlaying()) {
                        scheduleHideController();
                    }
                    break;
                }
            case LAYER_NONE:
                onLayerNone();
                break;
            case LAYER_RESOURCE_NOT_FOUND:
                {
                    // A not-found listener replaces the built-in layer and receives the video id.
                    PlayerUrlListener listener = this.videoNotFoundListener;
                    if (listener != null) {
                        listener.onUrl(getVideoId());
                        break;
                    }
                    showResourceNotFoundLayer(true);
                    break;
                }
            case LAYER_PLAY_ADS_CONTROL:
                showAdsControlLayer(true);
                break;
            case LAYER_VIP_RESOURCE:
                showVipResourceLayer(true);
                break;
            default:
                break;
        }
    }

    private void addFloatView(View view) {
        if (view == null) {
            return;
        }
        addView(view);
    }

    /**
     * Consuming the touch while the duration is unknown keeps the seek bar from moving.
     */
    private boolean onSeekBarTouch(View view, MotionEvent event) {
        return isDurationInvalid();
    }

    /**
     * Copies a matrix to the player: indices 0 and 4 are the scales, 2 and 5 the translations. The
     * player scales about scaleMidPoint while the matrix works from the origin, so (1 - s) * pivot
     * comes off the translation. Example: scale 2, pivot x 100 and matrix translation -100 give a
     * player translation of 0, and both map x to 2x - 100.
     */
    private void applyPlayerMatrix(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        playerView.setScaleX(values[0]);
        playerView.setScaleY(values[4]);
        playerView.setPivotX(scaleMidPoint.x);
        playerView.setPivotY(scaleMidPoint.y);
        playerView.setTransX(values[2] - (1.0F - values[0]) * scaleMidPoint.x);
        playerView.setTransY(values[5] - (1.0F - values[4]) * scaleMidPoint.y);
    }

    /**
     * Long-press handling by type: 3 goes to onLongPressed, 1 starts the speed-up, and any other
     * value ends it; nothing happens without a controller.
     */
    public final void handleLongClick(int longClickType, MotionEvent event) {
        if (playController == null) {
            return;
        }
        LogUtils.info("PlayerControllerView",
                "handleLongClick longClickType:".concat(String.valueOf(longClickType)));
        if (longClickType == 3) {
            onLongPressed(event);
            return;
        }
        if (longClickType == 1) {
            initSpeedLoadingView();
            if (this.speedLoadingView == null) {
                return;
            }
            if (!playController.isPlaying()) {
                // A paused video is resumed before the speed changes.
                playController.playOrPause("3_6");
            }
            // The saved speed is set back later, and the new speed never drops below it: 1.5 with
            // a long-click speed of 2 gives 2, while 3 stays 3.
            float speed = Math.max(speedBeforeLongClick = playController.getSpeed(), getLongClickSpeed());
            Vibrator systemService = (Vibrator) getContext().getSystemService("vibrator");
            vibrator = systemService;
            if (systemService != null && systemService.hasVibrator()) {
                vibrator.vibrate(100L);
            }
            this.speedLoadingView.setVisibility(View.VISIBLE);
            LottiePlayerSpeedLoadingFloatView speedView = this.speedLoadingView;
            if (speedView.speedText != null) {
                // Any speed other than 2 shows the second label.
                if (NumberUtils2.isFloatEqual(speed, 2.0F)) {
                    speedView.speedText.setText(ResourceUtils.getString(R.string.long_video_player_speed_count_text));
                } else {
                    speedView.speedText.setText(ResourceUtils.getString(R.string.long_video_player_three_speed_count_text));
                }
            }
            playController.setSpeed(speed);
            longClickSpeeding = true;
            ClearScreenHelper.getInstance().setFlag(true);
            LogUtils.info("PlayerControllerView",
                    "handleLongClick longClickSpeedLevel:".concat(String.valueOf(speed)));
            return;
        }
        // Ending hides the overlay and sets back the saved speed only when the overlay exists; the
        // flags are cleared either way.
        LottiePlayerSpeedLoadingFloatView speedView = this.speedLoadingView;
        if (speedView != null) {
            speedView.setVisibility(View.GONE);
            playController.setSpeed(speedBeforeLongClick);
        }
        longClickSpeeding = false;
        ClearScreenHelper.getInstance().setFlag(false);
    }

    /**
     * Builds report parameters for an event name. Resume, End, Pause and Start each build a
     * different bean from the handler; unknown names or a missing handler give an empty map.
     * ReportFacade then adds its shared parameters to whatever map is returned.
     */
    public NonNullConcurrentMap<String, String> getSubtitleInfo(String event, boolean playToEnd) {
        PlayerReportHandler handler = reportHandler;
        NonNullConcurrentMap<String, String> params = null;
        if (handler != null) {
            UgcVideoPlayerReportBean bean;
            switch (event) {
                case "Resume":
                    // Position in seconds, at least 1: 400 ms reports 1.0, 4500 ms reports 4.5.
                    bean = reportHandler.buildInfoReportBean(Math.max(currentPositionMs / 1000.0F, 1.0F));
                    break;
                case "End":
                    {
                        float positionSec = currentPositionMs / 1000.0F;
                        float durationSec = videoDurationMs / 1000.0F;
                        // A play to the end reports the full duration as its end point.
                        float endSec = playToEnd ? durationSec : positionSec;
                        PlayerController controller = playController;
                        float downloadSpeed = controller != null ? controller.getDownloadSpeed() : 0.0F;
                        bean = reportHandler.buildEventReportBean(endSec, durationSec, getSingleTime(), String.valueOf(downloadSpeed),
                                getContext());
                        break;
                    }
                case "Pause":
                    bean = reportHandler.buildReportBean(isPausedByUser(), String.valueOf(getNetSpeed()), videoDurationMs,
                            getPlayTime(), currentPositionMs);
                    // Building the pause report starts a new since-pause window.
                    playTimeSincePause = 0;
                    break;
                case "Start":
                    bean = reportHandler.buildCompleteReportBean();
                    break;
                default:
                    bean = null;
                    break;
            }
            if (bean != null) {
                params = new NonNullConcurrentMap<>();
                ReportParamUtil.putIfNotEmpty(params, "play_id", bean.playId);
                ReportParamUtil.putIfNotEmpty(params, "request_id", bean.requestId);
                ReportParamUtil.putIfNotEmpty(params, "real_req_id", bean.realReqId);
                ReportParamUtil.putIfNotEmpty(params, "alg_id", bean.algId);
                ReportParamUtil.putIfNotEmpty(params, "content_id", bean.contentId);
                ReportParamUtil.putIfNotEmpty(params, "detail_page_source", bean.detailPageSource);
                ReportParamUtil.putIfNotEmpty(params, "from_channel_id", bean.fromChannelId);
                ReportParamUtil.putIfNotEmpty(params, "is_push", bean.isPush);
                ReportParamUtil.putIfNotEmpty(params, "up_id", bean.upId);
                ReportParamUtil.putIfNotEmpty(params, "up_source", bean.upSource);
                ReportParamUtil.putIfNotEmpty(params, "detail_page_enter_type", bean.detailPageEnterType);
                ReportParamUtil.putIfNotEmpty(params, "video_time", bean.videoTime);
                ReportParamUtil.putIfNotEmpty(params, "cur_time", bean.curTime);
                ReportParamUtil.putIfNotEmpty(params, "first_req", bean.firstReq);
                ReportParamUtil.putIfNotEmpty(params, "pos_id", bean.posId);
                ReportParamUtil.putIfNotEmpty(params, "play_over_type", bean.playOverType);
                ReportParamUtil.putIfNotEmpty(params, "video_type", bean.videoType);
                ReportParamUtil.putIfNotEmpty(params, "is_concise", bean.isConcise);
                ReportParamUtil.putIfNotEmpty(params, "how_many_times", bean.playCount);
                ReportParamUtil.putIfNotEmpty(params, "playCostTime", bean.playCostTime);
                ReportParamUtil.putIfNotEmpty(params, "netSpeed", bean.netSpeed);
                ReportParamUtil.putIfNotEmpty(params, "first_req_firstPlay", bean.firstPlay);
                ReportParamUtil.putIfNotEmpty(params, "play_pos", bean.playPos);
                ReportParamUtil.putIfNotEmpty(params, "click_id", bean.clickId);
                ReportParamUtil.putIfNotEmpty(params, "request_dt", bean.requestTime);
                ReportParamUtil.putIfNotEmpty(params, "play_stop_type", bean.playStopType);
                ReportParamUtil.putIfNotEmpty(params, "comment_cnt", bean.commentNum);
                ReportParamUtil.putIfNotEmpty(params, "praise_cnt", bean.praiseNum);
                ReportParamUtil.putIfNotEmpty(params, "share_cnt", bean.shareCount);
                ReportParamUtil.putIfNotEmpty(params, "is_hotrank", bean.isHotRank);
                ReportParamUtil.putIfNotEmpty(params, "extra_info", bean.extraInfo);
                ReportParamUtil.putIfNotEmpty(params, "search_request_id", bean.searchRequestId);
                ReportParamUtil.putIfNotEmpty(params, "videoplayer_type", bean.videoPlayerType);
                ReportParamUtil.putIfNotEmpty(params, "refresh_cnt", bean.refreshCnt);
                ReportParamUtil.putIfNotEmpty(params, "category", bean.category);
                ReportParamUtil.putIfNotEmpty(params, "new_request_id", bean.newReqId);
                ReportParamUtil.putIfNotEmpty(params, "current_page_id", bean.currentPageId);
                ReportParamUtil.putIfNotEmpty(params, "flowsave_mode", bean.flowSaveMode);
                ReportParamUtil.putIfNotEmpty(params, "landscape_trace_id", bean.landscapeTraceId);
                ReportParamUtil.putIfNotEmpty(params, "is_clearscreen_mode", String.valueOf(bean.isClearScreen));
                ReportParamUtil.putIfNotEmpty(params, "ctrInfo", bean.ctrInfo);
                ReportParamUtil.putIfNotEmpty(params, "is_three_part_video", bean.isThreeSegmentVideo);
            }
        }
        if (params == null) {
            params = new NonNullConcurrentMap<>();
        }
        ReportFacade.addParams(params);
        return params;
    }

    /**
     * Hides the buttons and shows the seek overlay with position over duration and a per-mille
     * bar.
     */
    private void showSeekProgress(int position, int progress) {
        setPlayButtonsVisible(false);
        initGestureStateView();
        if (gestureStateView != null) {
            int videoDuration = getVideoDuration();
            PlayerGestureStateFloatView stateView = gestureStateView;
            stateView.showState(PlayerGestureStateFloatView.GestureType.POSITION);
            String positionText = MediaUtils.formatTime(position);
            String durationText = MediaUtils.formatTime(videoDuration);
            TextView positionTextView = stateView.positionText;
            if (positionTextView != null) {
                positionTextView.setText(PlayerGestureStateFloatView.buildProgressText(positionText, durationText));
            }
            ProgressBar positionProgress = stateView.positionProgress;
            if (positionProgress != null) {
                positionProgress.setProgress(progress);
            }
        }
    }

    private void initAdsControlView() {
        if (adsControlView != null) {
            return;
        }
        adsControlView = null;
    }

    /**
     * Fetches the subclass widgets and wires them up. The seek bar gets max 1000 to match the
     * per-mille values from position updates, plus a touch listener that blocks dragging while the
     * duration is unknown. Its change listener scales progress by the controller's duration.
     * Progress views stay hidden until a valid position arrives.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindControllerViews() {
        playButton = getPlayBtn();
        prevButton = getPrevBtn();
        nextButton = getNextBtn();
        ImageView prev = prevButton;
        if (prev != null) {
            prev.setVisibility(isPrevButtonEnabled() ? View.VISIBLE : View.INVISIBLE);
        }
        ImageView next = nextButton;
        if (next != null) {
            next.setVisibility(isNextButtonEnabled() ? View.VISIBLE : View.INVISIBLE);
        }
        seekBar = getSeekBar();
        currentPositionView = getCurrentPositionTextView();
        durationView = getDurationTextView();
        FontManager.getInstance().applyTypeface(durationView);
        FontManager.getInstance().applyTypeface(currentPositionView);
        titleView = getTitleTextView();
        lockButton = getLockImageView();
        enterFullScreenButton = getEnterFullScreenBtn();
        if (playButton != null) {
            NightModeUtils.setViewNightMode(playButton, 0);
        }
        if (prevButton != null) {
            NightModeUtils.setViewNightMode(prevButton, 0);
        }
        if (nextButton != null) {
            NightModeUtils.setViewNightMode(nextButton, 0);
        }
        if (seekBar != null) {
            NightModeUtils.setViewNightMode(seekBar, 0);
        }
        setProgressViewsVisible(false);
        ProgressBar bar = seekBar;
        if (bar != null) {
            bar.setMax(1000);
            seekBar.setOnTouchListener((view, event) -> onSeekBarTouch(view, event));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                private int startTrackingPosition = 0;
                private int stopTrackingPosition = 0;

                @Override
                public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }
                    PlayerController controller = BasePlayControlView.this.playController;
                    String text = MediaUtils.formatTime(
                            (int) ((long) (controller != null ? controller.getDuration() : 0) * progress / 1000L));
                    BasePlayControlView.this.currentPositionView.setText(text);
                }

                @Override
                public final void onStartTrackingTouch(SeekBar bar) {
                    PlayerController controller = BasePlayControlView.this.playController;
                    if (controller == null) {
                        return;
                    }
                    int position = (int) ((long) controller.getDuration() * bar.getProgress() / 1000L);
                    startTrackingPosition = position;
                    BasePlayControlView.this.playController.seeking(position);
                    String text = MediaUtils.formatTime(position);
                    BasePlayControlView.this.currentPositionView.setText(text);
                    bar.setThumb(ResourceUtils.getDrawable(R.drawable.player_control_view_seekbar_thumb_pressed));
                    // Hide callbacks are cleared before and after showing the controls, because
                    // showLayer schedules a new auto-hide while playing; the controls stay while
                    // the thumb is held.
                    BasePlayControlView.this.hideHandler.removeCallbacksAndMessages(null);
                    BasePlayControlView.this.showLayer(com.quadedor.vv.player.LayerType.LAYER_PLAY_CONTROL);
                    BasePlayControlView.this.hideHandler.removeCallbacksAndMessages(null);
                }

                @Override
                public final void onStopTrackingTouch(SeekBar bar) {
                    PlayerController controller = BasePlayControlView.this.playController;
                    if (controller == null) {
                        return;
                    }
                    int position = (int) ((long) controller.getDuration() * bar.getProgress() / 1000L);
                    this.stopTrackingPosition = position;
                    // Releasing seeks to the thumb position, resumes playback and counts one seek.
                    BasePlayControlView.this.playController.seekDone(position);
                    BasePlayControlView.this.playController.start();
                    String text = MediaUtils.formatTime(position);
                    BasePlayControlView.this.currentPositionView.setText(text);
                    bar.setThumb(ResourceUtils.getDrawable(R.drawable.player_control_view_seekbar_thumb_normal));
                    PlayerReportHandler handler = BasePlayControlView.this.reportHandler;
                    if (handler != null) {
                        handler.increaseSeekCount();
                    }
                }
            });
            ClickToolLoader.addTouchClickView(seekBar);
        }
        // The description and icon follow the state the controller already has, for example a
        // shared player that is already playing.
        View play = playButton;
        if (play != null) {
            Resources resources;
            int descriptionRes;
            if (isPlaying()) {
                resources = getResources();
                descriptionRes = R.string.talk_back_pause;
            } else {
                resources = getResources();
                descriptionRes = R.string.talk_back_play;
            }
            play.setContentDescription(resources.getString(descriptionRes));
            playButton.setOnClickListener(view -> onPlayButtonClick(view));
            PlayerController controller = playController;
            if (controller != null && controller.isPlaying()) {
                onVisibilityChanged(true);
            }
        }
        View lock = lockButton;
        if (lock != null) {
            lock.setOnClickListener(view -> onLockButtonClick(view));
        }
    }

    private boolean isDurationInvalid() {
        return getVideoDuration() <= 0;
    }

    /**
     * Undoes the bottom-tab compensation from pinch start, only when the player asks for matrix
     * changes and the ratio is non-zero. FIX_WIDTH videos move back down by the offset times the
     * current scale. Others have the ratio divided out around the pinch midpoint, so scale 1.8
     * with a ratio of 0.9 becomes 2.0, and the translation is corrected for that change and for
     * the horizontal pivot.
     */
    private void resetPlayerMatrix() {
        PlayerView view = playerView;
        if (view != null && view.mIsNeedChangePlayerMatrix && bottomTabScale != 0.0F) {
            if (view.getVideoSizeType() == VideoSizeType.FIX_WIDTH) {
                float[] values = new float[9];
                this.scaleMatrix.getValues(values);
                this.scaleMatrix.postTranslate(0.0F, values[0] * fixWidthOffsetY);
                applyPlayerMatrix(this.scaleMatrix);
                return;
            }
            float[] values = new float[9];
            this.scaleMatrix.getValues(values);
            float scaleX = playerView.getScaleX();
            float transX = playerView.getTransX();
            float transY = playerView.getTransY();
            float restoredScale = 1.0F / bottomTabScale * scaleX;
            float scaleDiff = restoredScale - scaleX;
            Matrix matrix = this.scaleMatrix;
            PointF midPoint = this.scaleMidPoint;
            matrix.setScale(restoredScale, restoredScale, midPoint.x, midPoint.y);
            Matrix matrix1 = this.scaleMatrix;
            PointF midPoint1 = this.scaleMidPoint;
            matrix1.postTranslate(transX + midPoint1.x * scaleDiff, transY + scaleDiff * midPoint1.y);
            this.scaleMatrix.postTranslate(scalePivotX * (1.0F - 1.0F / bottomTabScale), 0.0F);
            applyPlayerMatrix(this.scaleMatrix);
            return;
        }
        LogUtils.info("PlayerControllerView",
                "resetPlayerMatrix: isNeedChangePlayerMatrix is false or player is null");
    }

    /**
     * Ends a pinch. A running restore is cancelled, the tab compensation is undone once, and a 300
     * ms animation moves the player from its current scale and translation back to scale 1 and the
     * ACTION_DOWN translation. At the end, the clear-screen flag drops, the hook hears 1000, and
     * the pinch state and matrix reset.
     */
    private void restoreScale() {
        ValueAnimator animator = this.restoreAnimator;
        if (animator != null) {
            animator.cancel();
            this.restoreAnimator = null;
        }
        if (playerMatrixChanged) {
            resetPlayerMatrix();
            onScaleMatrixChanged(new Matrix(scaleMatrix), 1000);
            playerMatrixChanged = false;
        }
        transStart = new float[]{playerView.getTransX(), playerView.getTransY()};
        scaleStart = new float[]{playerView.getScaleX(), playerView.getScaleY()};
        transDelta = new float[]{initialTransX - playerView.getTransX(), initialTransY - playerView.getTransY()};
        scaleDelta = new float[]{1.0F - playerView.getScaleX(), 1.0F - playerView.getScaleY()};
        LogUtils.debug("PlayerControllerView",
                "Trans is " + Arrays.toString(transDelta) + " Scale is " + Arrays.toString(scaleDelta));
        (this.restoreAnimator = new ValueAnimator()).setDuration(300L);
        this.restoreAnimator.setFloatValues(0.0F, 1.0F);
        // The interpolator applies the transform itself on each frame; no update listener is
        // attached.
        this.restoreAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public final float getInterpolation(float input) {
                // Ease-in-out curve; the player view is moved back to its original transform on each frame.
                float fraction = (float) (Math.cos((input + 1.0F) * 3.141592653589793) / 2.0) + 0.5F;
                // Input 0 gives 0, 0.5 gives 0.5 and 1 gives 1, moving slowest near both ends.
                BasePlayControlView view = BasePlayControlView.this;
                view.playerView.setScaleX(view.scaleStart[0] + view.scaleDelta[0] * fraction);
                view.playerView.setScaleY(view.scaleStart[1] + view.scaleDelta[1] * fraction);
                view.playerView.setTransX(view.transStart[0] + view.transDelta[0] * fraction);
                view.playerView.setTransY(view.transStart[1] + view.transDelta[1] * fraction);
                LogUtils.debug("PlayerControllerView",
                        "Interpolation Trans x is " + (view.transStart[0] + view.transDelta[0] * fraction) + " Trans y is "
                        + (view.transStart[1] + view.transDelta[1] * fraction) + " Scale x is "
                        + (view.scaleStart[0] + view.scaleDelta[0] * fraction) + " Scale y is "
                        + (view.scaleStart[1] + view.scaleDelta[1] * fraction));
                return fraction;
            }
        });
        this.restoreAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator animator) {}

            @Override
            public final void onAnimationEnd(Animator animator) {
                ClearScreenHelper.getInstance().enabled = false;
                BasePlayControlView.this.onScaleMatrixChanged(new Matrix(BasePlayControlView.this.scaleMatrix), 1000);
                BasePlayControlView.this.scaleState = 0;
                BasePlayControlView.this.scaleMatrix.reset();
                BasePlayControlView.this.playerMatrixChanged = false;
            }

            @Override
            public final void onAnimationRepeat(Animator animator) {}

            @Override
            public final void onAnimationStart(Animator animator) {}
        });
        this.restoreAnimator.start();
    }

    /**
     * Shows the mobile data toast only for network sources while on mobile data.
     */
    private void showMobileNetworkTip() {
        if (NetworkUtils2.isMobileNetwork() && isOnlineVideo()) {
            MobileNetworkToast.show();
        }
    }

    /**
     * True when the bound bean's video URI is a network URI; false without a controller or bean.
     */
    private boolean isOnlineVideo() {
        PlayerController controller = playController;
        PlayerBean bean;
        if (controller != null) {
            bean = controller.getPlayerBean();
        } else {
            bean = null;
        }
        return bean != null && MediaUtils.isNetworkUri(bean.videoUri);
    }

    /**
     * Runs when the auto-hide delay passes and checks the layer and playback again, so controls on
     * a paused video stay up.
     */
    private void hideControllerIfPlaying() {
        com.quadedor.vv.player.LayerType layer = showLayer;
        if (layer == com.quadedor.vv.player.LayerType.LAYER_PLAY_CONTROL || layer == com.quadedor.vv.player.LayerType.LAYER_LOCK) {
            PlayerController controller = playController;
            if (controller != null && controller.isPlaying()) {
                showLayer(com.quadedor.vv.player.LayerType.LAYER_NONE);
            }
        }
    }

    /**
     * The spinner appears only if the loading view is enabled, and the buttons may hide with it.
     */
    private void showLoadingViewDelayed() {
        PlayerLoadingFloatView loading = this.loadingView;
        if (loading != null) {
            loading.setVisibility(isLoadingViewEnabled() ? View.VISIBLE : View.GONE);
            if (hideButtonsWhileLoading()) {
                setPlayButtonsVisible(false);
            }
        }
    }

    /**
     * Skipped when no receiver is registered or receivers are disabled.
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null && isNetworkReceiverEnabled()) {
            ReceiverUtils.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Runs from a posted task, so failures are logged instead of thrown.
     */
    private void removeFromParent() {
        try {
            ViewUtils2.removeFromParent(this);
        } catch (Exception e) {
            VideoLog.printException(e);
        }
    }

    private void showPlayControlLayer() {
        showLayer(com.quadedor.vv.player.LayerType.LAYER_PLAY_CONTROL);
    }

    private PlayerGestureStateFloatView createGestureStateView() {
        return new PlayerGestureStateFloatView(getContext());
    }

    private LottiePlayerSpeedLoadingFloatView createSpeedLoadingView() {
        return new LottiePlayerSpeedLoadingFloatView(getContext());
    }

    /**
     * Clears the gesture overlay, creating it first if needed.
     */
    private void hideGestureState() {
        initGestureStateView();
        gestureStateView.showState(PlayerGestureStateFloatView.GestureType.NONE);
    }

    /**
     * Hides the speed-up overlay and sets the speed to 1.0, not to the speed saved at long-press
     * start; nothing happens without the overlay or a controller.
     */
    private void dismissSpeedLoading() {
        LottiePlayerSpeedLoadingFloatView speedView = this.speedLoadingView;
        if (speedView != null && playController != null) {
            speedView.setVisibility(View.GONE);
            playController.setSpeed(1.0F);
        }
    }

    private boolean isPausedByUser() {
        PlayerController controller = playController;
        if (controller == null) {
            return false;
        }
        return controller.isPausedByUser();
    }

    /**
     * Hides every layer and brings back the play buttons; the locked flag itself is left alone.
     */
    private void hideAllLayers() {
        setPlayButtonsVisible(true);
        showControllerView(false);
        showMobileNetworkLayer(false);
        showNetworkErrorLayer(false);
        showResourceNotFoundLayer(false);
        showAdsControlLayer(false);
        showVipResourceLayer(false);
        showReplayLayer(false);
        PlayerLockFloatView lock = this.lockView;
        if (lock != null) {
            lock.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps a single pending auto-hide by clearing the queue before posting.
     */
    private void scheduleHideController() {
        int hideDelayDuration = getHideDelayDuration();
        hideHandler.removeCallbacksAndMessages(null);
        hideHandler.postDelayed(() -> hideControllerIfPlaying(), hideDelayDuration);
    }

    /**
     * Makes this view the controller's listener and applies its mute state again. A new controller
     * gets this view's player view, while a shared one keeps the view already bound to it; a
     * missing controller is an error.
     */
    private void bindPlayController() {
        PlayerController controller = playController;
        if (controller == null) {
            throw new IllegalArgumentException("invalid play controller");
        }
        controller.setPlayerControllerListener(this);
        PlayerController controller1 = playController;
        controller1.mute(controller1.isMuted());
        if (!useSharedPlayer) {
            PlayerView view = playerView;
            if (view != null) {
                playController.setPlayerView(view);
            }
        }
    }

    private View inflateContentView() {
        return LayoutInflater.from(getContext()).inflate(getContentLayout(), this, false);
    }

    /**
     * Runs once: inflates the subclass layout, adds it hidden, binds its widgets and calls the
     * hook.
     */
    private void initControllerView() {
        if (controllerView != null) {
            return;
        }
        addView(controllerView = inflateContentView());
        showControllerView(false);
        bindControllerViews();
        onControllerViewCreated();
    }

    private boolean isControllerVisible() {
        View view = this.controllerView;
        if (view == null) {
            return false;
        }
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Adds the cover once when covers are enabled; its drawing order depends on when this runs.
     */
    public void initCoverView() {
        if (coverView == null && isCoverEnabled()) {
            addView(coverView = (ImageView) LayoutInflater.from(getContext()).inflate(getCoverLayout(), this, false));
        }
    }

    /**
     * The top margin is chosen once, at creation, from the full-screen state; nothing here moves
     * it later.
     */
    private void initSpeedLoadingView() {
        if (speedLoadingView != null) {
            return;
        }
        (speedLoadingView = createSpeedLoadingView()).setVisibility(View.GONE);
        addView(speedLoadingView);
        ViewGroup.LayoutParams layoutParams = speedLoadingView.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).topMargin = ResourceUtils.getDimensionPixelSize(
                    ScreenOrientationUtils.isFullScreen()
                    ? R.dimen.kxk_sdk_long_click_speed_ip_tips_top_margin_full_screen
                    : R.dimen.kxk_sdk_long_click_speed_ip_tips_top_margin_normal);
            speedLoadingView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Created only when loading views are enabled, and hidden until the delayed post shows it.
     */
    private void initLoadingView() {
        if (!isLoadingViewEnabled()) {
            return;
        }
        if (loadingView != null) {
            return;
        }
        (loadingView = createLoadingView()).setVisibility(View.GONE);
        addView(loadingView);
    }

    private void initGestureStateView() {
        if (gestureStateView != null) {
            return;
        }
        addView(gestureStateView = createGestureStateView());
    }

    /**
     * Created once and hidden, with taps on it toggling the lock.
     */
    public void initLockView() {
        if (lockView != null) {
            return;
        }
        (lockView = new PlayerLockFloatView(getContext(), true)).setLockClickListener(view -> onLockViewClick(view));
        addView(lockView);
        lockView.setVisibility(View.GONE);
    }

    private void showLockView() {
        initLockView();
        PlayerLockFloatView lock = this.lockView;
        if (lock == null) {
            return;
        }
        lock.setVisibility(View.VISIBLE);
    }

    private void initResourceNotFoundView() {
        if (resourceNotFoundView != null) {
            return;
        }
        addView(resourceNotFoundView = new PlayerResourceNotFoundFloatView(getContext()));
        resourceNotFoundView.setVisibility(View.GONE);
    }

    private float getNetSpeed() {
        PlayerController controller = playController;
        if (controller == null) {
            return 0.0F;
        }
        return controller.getDownloadSpeed();
    }

    /**
     * Play time since the last pause, passed through the switch-screen helper's getMaxPosition; 0
     * without a controller or helper.
     */
    private int getPlayTime() {
        PlayerController controller = playController;
        return controller != null && controller.getSwitchScreenReportHelper() != null
                ? playController.getSwitchScreenReportHelper().getMaxPosition(playerBean, playTimeSincePause) : 0;
    }

    /**
     * Single play time in seconds from getMaxDuration, so a 2500 ms result gives 2.5; 0 without a
     * controller or helper.
     */
    private float getSingleTime() {
        PlayerController controller = playController;
        float defaultTime = 0.0F;
        if (controller == null) {
            return 0.0F;
        }
        PlayerReportRecord switchScreenReportHelper = controller.getSwitchScreenReportHelper();
        return switchScreenReportHelper != null
                ? switchScreenReportHelper.getMaxDuration(playerBean, singlePlayTimeMs) / 1000.0F : defaultTime;
    }

    /**
     * Returns the cached duration when above 100 ms. Otherwise it asks the controller, caching and
     * returning its value only when above 100 ms, and returns 0 for a missing controller, a
     * duration not yet available, or a short value. Example: 80 from the controller gives 0, while
     * 95000 is cached.
     */
    private int getVideoDuration() {
        int duration = this.videoDurationMs;
        if (duration > 100) {
            return duration;
        }
        PlayerController controller = playController;
        if (controller == null) {
            LogUtils.debug("PlayerControllerView", "getVideoDuration mPlayController is null");
            return 0;
        }
        if (!controller.canGetDuration()) {
            LogUtils.debug("PlayerControllerView", "getVideoDuration mCanGetDuration false");
            return 0;
        }
        int controllerDuration = playController.getDuration();
        if (controllerDuration <= 100) {
            VideoLog.debugFormat("PlayerControllerView", "getVideoDuration duration invalid : %s", controllerDuration);
            return 0;
        }
        this.videoDurationMs = controllerDuration;
        return controllerDuration;
    }

    /**
     * Installs or removes the seek bar's change listener. This variant scales by getVideoDuration,
     * shows the gesture overlay while dragging and resets it on release. Removal, done on
     * completion, leaves the bar without a listener until replay installs it again.
     */
    private void setSeekBarChangeListener(boolean enabled) {
        SeekBar bar = seekBar;
        if (bar == null) {
            return;
        }
        if (enabled) {
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                private int startTrackingPosition = 0;
                private int stopTrackingPosition = 0;

                @Override
                public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }
                    // Progress 500 on a 60000 ms video shows 30000 ms.
                    long position = (int) ((long) BasePlayControlView.this.getVideoDuration() * progress / 1000L);
                    String text = MediaUtils.formatTime(position);
                    BasePlayControlView.this.currentPositionView.setText(text);
                    BasePlayControlView.this.showSeekProgress((int) position, progress);
                }

                @Override
                public final void onStartTrackingTouch(SeekBar bar) {
                    BasePlayControlView view = BasePlayControlView.this;
                    if (view.playController == null) {
                        return;
                    }
                    int position = (int) ((long) view.getVideoDuration() * bar.getProgress() / 1000L);
                    startTrackingPosition = position;
                    BasePlayControlView.this.playController.seeking(position);
                    String text = MediaUtils.formatTime(position);
                    BasePlayControlView.this.currentPositionView.setText(text);
                    bar.setThumb(ResourceUtils.getDrawable(R.drawable.player_control_view_seekbar_thumb_pressed));
                    BasePlayControlView.this.hideHandler.removeCallbacksAndMessages(null);
                    BasePlayControlView.this.showLayer(com.quadedor.vv.player.LayerType.LAYER_PLAY_CONTROL);
                    BasePlayControlView.this.hideHandler.removeCallbacksAndMessages(null);
                }

                @Override
                public final void onStopTrackingTouch(SeekBar bar) {
                    BasePlayControlView view = BasePlayControlView.this;
                    if (view.playController == null) {
                        return;
                    }
                    int position = (int) ((long) view.getVideoDuration() * bar.getProgress() / 1000L);
                    this.stopTrackingPosition = position;
                    BasePlayControlView.this.playController.seekDone(position);
                    BasePlayControlView.this.playController.start();
                    String text = MediaUtils.formatTime(position);
                    BasePlayControlView.this.currentPositionView.setText(text);
                    bar.setThumb(ResourceUtils.getDrawable(R.drawable.player_control_view_seekbar_thumb_normal));
                    PlayerReportHandler handler = BasePlayControlView.this.reportHandler;
                    if (handler != null) {
                        handler.increaseSeekCount();
                    }
                    BasePlayControlView.this.resetGestureState();
                }
            });
            return;
        }
        bar.setOnSeekBarChangeListener(null);
    }

    /**
     * Clears the gesture overlay and brings back the buttons.
     */
    public final void resetGestureState() {
        initGestureStateView();
        gestureStateView.showState(PlayerGestureStateFloatView.GestureType.NONE);
        setPlayButtonsVisible(true);
    }

    /**
     * Shows the loading layer and the mobile data toast where it applies, and tells both
     * listeners.
     */
    @Override
    public final void onPrepared() {
        logPlayerState("onPreparing");
        PlayerListener listener = this.playerControllerListener;
        if (listener != null) {
            listener.onPrepared();
        }
        LogUtils.debug("PlayerControllerView", "INTO_DETAIL showPlayerView onPreparing ");
        showLayer(com.quadedor.vv.player.LayerType.LAYER_LOADING_PROGRESS);
        showMobileNetworkTip();
        PlayerListener globalListener = this.globalPlayerListener;
        if (globalListener != null) {
            globalListener.onPrepared();
        }
    }

    /**
     * Marks the player prepared, caches the duration, hides the cover and applies the current
     * layer again. Subclasses that override it must call this version.
     */
    @Override
    @CallSuper
    public void onBuffering() {
        logPlayerState("onPrepared");
        prepared = true;
        PlayerListener listener = this.playerControllerListener;
        if (listener != null) {
            listener.onBuffering();
        }
        PlayerListener globalListener = this.globalPlayerListener;
        if (globalListener != null) {
            globalListener.onBuffering();
        }
        videoDurationMs = getVideoDuration();
        LogUtils.debug("PlayerControllerView", "INTO_DETAIL showPlayerView onPrepared ");
        setCoverHidden(true);
        // Running showLayer with the stored layer clears the loading flag and spinner.
        showLayer(showLayer);
        showMobileNetworkTip();
    }

    /**
     * Playback has started. Talkback now offers pause, the first-play flag clears, the page state
     * for the video advances, listeners and the clear-screen callback are told, and the cover is
     * no longer allowed. The start report goes out when a handler exists, the gesture guide may
     * show, and the layers are applied again.
     */
    @Override
    public void onBufferingEnd() {
        logPlayerState("onStarted");
        LogUtils.debug("PlayerControllerView", "INTO_DETAIL showPlayerView onStarted ");
        PlayerBean playBean = getPlayBean();
        if (playBean != null && playBean.isAdsType()) {
            AccessibilityUtils.setContentDescription(playerView, getResources().getString(R.string.ugc_talk_back_ad_pause));
        } else {
            AccessibilityUtils.setContentDescription(playerView, getResources().getString(R.string.ugc_talk_back_pause));
        }
        PlayerBean playBean1 = getPlayBean();
        if (playBean1 != null) {
            playBean1.setFirstPlay(false);
            PlayerReportCache recorder = PlayerReportCache.getInstance();
            String videoId = playBean1.videoId;
            // Page state per video id: an id without a state starts at 1; the same id as last time
            // moves 1 to 0, 2 to 4 and 3 to 1; a different id that already has a state is left
            // alone.
            if (!TextUtils.isEmpty(videoId)) {
                String lastVideoId = recorder.pageSource;
                recorder.pageSource = videoId;
                Integer count = (Integer) recorder.pageStates.get(videoId);
                if (count == null) {
                    recorder.pageStates.put(videoId, 1);
                } else if (TextUtils.equals(lastVideoId, videoId)) {
                    int intValue = count;
                    if (intValue != 1) {
                        if (intValue != 2) {
                            if (intValue == 3) {
                                recorder.pageStates.put(videoId, 1);
                            }
                        } else {
                            recorder.pageStates.put(videoId, 4);
                        }
                    } else {
                        recorder.pageStates.put(videoId, 0);
                    }
                }
            }
        }
        PlayerListener listener = this.playerControllerListener;
        if (listener != null) {
            listener.onBufferingEnd();
        }
        PlayerListener globalListener = this.globalPlayerListener;
        if (globalListener != null) {
            globalListener.onBufferingEnd();
        }
        if (isClearScreenEnabled() && clearScreenListener != null) {
            clearScreenListener.onGestureStart();
        }
        postPlayStateChange(100);
        canShowCover = false;
        PlayerController controller = playController;
        if (controller != null) {
            controller.clearPausedStatus();
        }
        onVisibilityChanged(true);
        PlayerBean playBean2 = getPlayBean();
        if (playBean2 != null) {
            // The custom tag follows the video id only in the listed scenes with a request id;
            // otherwise it is cleared when MagazineConfig.isFixConcatContentId is false.
            DeviceIdProxy.getInstance().setCustomId(playBean2.ugcReqId);
            int sceneType = playBean2.sceneType;
            boolean ugcScene = sceneType == 1303 || sceneType == 1404 || sceneType == 1402 || sceneType == 1301
                    || sceneType == 1302;
            if (!TextUtils.isEmpty(playBean2.ugcReqId) && ugcScene) {
                DeviceIdProxy.getInstance().customTag = playBean2.videoId;
            } else if (!MagazineConfig.getInstance().isFixConcatContentId()) {
                DeviceIdProxy.getInstance().customTag = null;
            }
        }
        // With a handler, startReported is set and the start report sent.
        if (reportHandler != null) {
            startReported = true;
            PlayerController controller1 = playController;
            if (controller1 != null) {
                PlayerReportRecord switchScreenReportHelper = controller1.getSwitchScreenReportHelper();
                PlayerBean bean = this.playerBean;
                // A different video restarts the switch-screen counters.
                if (bean != null && !switchScreenReportHelper.isCurrentVideo(bean)) {
                    switchScreenReportHelper.videoId = bean.videoId;
                    switchScreenReportHelper.counter.reset();
                }
            }
            reportHandler.onReport(getContext());
        }
        // While the guide shows, the stored layer is applied and the one-shot no-layer request is
        // kept for a later start.
        if (isGestureGuideEnabled()) {
            if (isGestureGuideEnabled() && gestureGuideView == null) {
                gestureGuideView = new PlayerGestureGuideFloatView(getContext());
                if (PlayerGestureGuideFloatView.shouldShowGuide()) {
                    addView(gestureGuideView);
                }
            }
            if (gestureGuideView != null && PlayerGestureGuideFloatView.shouldShowGuide()) {
                gestureGuideView.startGuide();
                showLayer(showLayer);
                return;
            }
        }
        // One-shot request from setShowLayerNone.
        if (showLayerNone) {
            showLayerNone = false;
            showLayer(com.quadedor.vv.player.LayerType.LAYER_NONE);
        } else {
            showLayer(showLayer);
        }
        showMobileNetworkTip();
    }

    /**
     * Pause handling. Listeners and the clear-screen callback are told, the state is posted, and
     * the button and cover update. After a pause from the activity pause event nothing more is
     * shown. Otherwise no layer becomes the controls, or the lock layer when locked, and it is
     * shown unless the gesture guide is on screen.
     */
    @Override
    public void onSeekStart() {
        logPlayerState("onPaused");
        PlayerListener listener = this.playerControllerListener;
        if (listener != null) {
            listener.onSeekStart();
        }
        PlayerListener globalListener = this.globalPlayerListener;
        if (globalListener != null) {
            globalListener.onSeekStart();
        }
        if (isClearScreenEnabled() && clearScreenListener != null) {
            clearScreenListener.onGestureEnd();
        }
        postPlayStateChange(101);
        onVisibilityChanged(false);
        setCoverHidden(true);
        if (pausedByPauseEvent) {
            return;
        }
        if (showLayer == com.quadedor.vv.player.LayerType.LAYER_NONE && !locked) {
            showLayer = com.quadedor.vv.player.LayerType.LAYER_PLAY_CONTROL;
        } else if (locked) {
            showLayer = com.quadedor.vv.player.LayerType.LAYER_LOCK;
        }
        View guideView = this.gestureGuideView;
        if (guideView == null || !guideView.isShown()) {
            showLayer(showLayer);
        }
    }

    /**
     * Shows the controls through the main thread executor, so the layer change runs on the main
     * thread whichever thread calls this.
     */
    @Override
    public final void onSeekEnd() {
        PlayerListener listener = this.playerControllerListener;
        if (listener != null) {
            listener.onSeekEnd();
        }
        ThreadUtils.getMainThread().execute(() -> showPlayControlLayer());
    }

    /**
     * Posts the stop state and brings the cover back.
     */
    @Override
    public void onVideoSizeChanged() {
        logPlayerState("onStopped");
        PlayerListener listener = this.playerControllerListener;
        if (listener != null) {
            listener.onVideoSizeChanged();
        }
        postPlayStateChange(102);
        canShowCover = true;
        setCoverHidden(false);
    }

    protected final void increaseReplayCount() {
        PlayerBean playBean = getPlayBean();
        if (playBean != null) {
            playBean.setReplayCnt(playBean.getReplayCnt() + 1);
        }
    }

    /**
     * Completion handling. maxSeekDone becomes 100, the bean is marked for first play and its page
     * marked, the replay count grows, and progress 0 is saved so the next open starts at the
     * beginning. The gesture overlay clears, seek bar dragging is removed, the replay layer shows
     * (bringing the cover back), the guide hides and the completion listener runs.
     */
    @Override
    public void onPlayStart() {
        logPlayerState("onCompleted");
        maxSeekDone = 100L;
        completed = true;
        PlayerBean playBean = getPlayBean();
        if (playBean != null) {
            playBean.setFirstPlay(true);
            PlayerReportCache.getInstance().markPage(playBean.videoId);
        }
        increaseReplayCount();
        PlayerListener listener = this.playerControllerListener;
        if (listener != null) {
            listener.onPlayStart();
        }
        canShowCover = true;
        PlayerController controller = playController;
        PlayerProgressManager.saveProgress(controller != null ? controller.getPlayerBean() : null, 0);
        onVisibilityChanged(false);
        setCoverHidden(true);
        hideGestureState();
        setSeekBarChangeListener(false);
        showLayer(com.quadedor.vv.player.LayerType.LAYER_REPLAY);
        View guideView = this.gestureGuideView;
        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
            this.gestureGuideView.setVisibility(View.GONE);
        }
        PlayerEventListener completeListener = this.onPlayCompleteListener;
        if (completeListener != null) {
            completeListener.onEvent();
        }
    }

    /**
     * Release handling, done once until resetPlayer. Reports need a handler, controller and bean:
     * a start never reported, with no duration or with neither position nor play time, sends the
     * failed-start event unless the controller intercepts it. Anything else sends the full set of
     * play reports and then drops the handler. Finally the vibrator is cancelled and the view
     * removes itself unless removal on release is off and the player is not MEDIA_PLAYER.
     */
    @Override
    public void onPlayPause() {
        logPlayerState("onReleased");
        PlayerListener listener = this.playerControllerListener;
        if (listener != null) {
            listener.onPlayPause();
        }
        canShowCover = true;
        if (!released) {
            released = true;
            LogUtils.debug("PlayerControllerView",
                    "onReleased: removeView ".concat(String.valueOf(this)));
            VideoLog.debugFormat("PlayerControllerView", "reportPlayComplete c:%s, d:%s, t:%s, this:%s",
                    currentPositionMs, videoDurationMs, playedTimeMs, this);
            if (reportHandler != null) {
                PlayerController controller = playController;
                if (controller != null) {
                    PlayerBean bean = controller.getPlayerBean();
                    if (bean != null) {
                        PlayerReportRecord switchScreenReportHelper = playController.getSwitchScreenReportHelper();
                        int playTime = switchScreenReportHelper.getMaxPosition(playerBean, playedTimeMs);
                        float singleTime = switchScreenReportHelper.getMaxDuration(playerBean, singlePlayTimeMs) / 1000.0F;
                        // The totals are read before the helper is cleared for the next video.
                        switchScreenReportHelper.videoId = null;
                        switchScreenReportHelper.counter.reset();
                        // Released before start with a duration of 0, the failed-start event goes
                        // out; with a known duration, only if both position and play time are 0.
                        if (!startReported && !TextUtils.isEmpty(bean.videoId)
                                && (videoDurationMs <= 0 || currentPositionMs <= 0 && playTime <= 0)) {
                            PlayerController controller1 = playController;
                            if (controller1 != null && !controller1.interceptionStartWithUnLcokView()) {
                                reportHandler.onEvent(String.valueOf(playController.getDownloadSpeed()));
                            }
                        } else {
                            float positionSec = currentPositionMs / 1000.0F;
                            float durationSec = videoDurationMs / 1000.0F;
                            float playTimeMs = playTime;
                            float playTimeSec = playTimeMs / 1000.0F;
                            PlayerStats statistics = this.playStatistics;
                            // countB is the duration in whole seconds, and countC counts plays as
                            // one plus the replays.
                            statistics.countB = (int) durationSec;
                            statistics.countC = getPlayBean() != null ? 1 + getPlayBean().getReplayCnt() : 1;
                            reportHandler.onPlay();
                            reportHandler.onPlayTime(currentPositionMs, imageAdPlayTimeMs, videoDurationMs, completed);
                            reportHandler.onPlayStats(currentPositionMs, videoDurationMs, playTimeMs, completed,
                                    this.playStatistics, playController.getSwitchScreenReportHelper());
                            Context context = getContext();
                            // True only when the context is a FragmentActivity that is finishing.
                            boolean finishing = context == null || !(context instanceof FragmentActivity)
                                    || !(context instanceof Activity) ? false : ((Activity) context).isFinishing();
                            if (getContext() instanceof Activity && ScreenOrientationUtils.isLandscape((Activity) getContext())) {
                                onReportPlayComplete(positionSec);
                            }
                            reportHandler.onPlayStateUpdate(positionSec, durationSec, playTimeSec, singleTime, finishing,
                                    String.valueOf(playController.getDownloadSpeed()), completed, getContext(),
                                    accumulatedPlayTimeMs, reportExtraCode, maxSeekDone, reportExtraFlag);
                            reportHandler.onFinish();
                            LogUtils.debug("PlayerControllerView", "reportPlayComplete done ");
                            // Dropping the handler stops any further reports from this view until
                            // a new one is set.
                            reportHandler = null;
                        }
                    }
                }
            }
            if (vibrator.hasVibrator()) {
                vibrator.cancel();
            }
            if (!FragmentConfig.isRemoveOnRelease()) {
                PlayerController controller = playController;
                if (controller == null || controller.getPlayerType() != PlayerType.MEDIA_PLAYER) {
                    return;
                }
            }
            mainHandler.post(() -> removeFromParent());
        }
    }

    /**
     * Subclasses return true to keep playing through the activity pause event.
     */
    protected boolean shouldIgnorePauseEvent() {
        return false;
    }

    /**
     * Syncs with the controller: refreshes play info, pushes the position when prepared and clears
     * the layers. When not playing, it stores the controls as the layer to show later. It also
     * installs the touch listener.
     */
    protected void initPlayState() {
        PlayerController controller = playController;
        if (controller == null) {
            return;
        }
        controller.updatePlayInfo();
        if (playController.isPrepared()) {
            onKeyEvent(playController.getCurrentPosition());
        }
        com.quadedor.vv.player.LayerType none = com.quadedor.vv.player.LayerType.LAYER_NONE;
        showLayer(none);
        showLayer = !playController.isPlaying() ? com.quadedor.vv.player.LayerType.LAYER_PLAY_CONTROL : none;
        // When this view does not consume touches, onTouch toggles the controls; returning false
        // lets onTouchEvent still run.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                if (!BasePlayControlView.this.shouldConsumeTouch()) {
                    BasePlayControlView.this.onSingleTapped(event);
                }
                return false;
            }
        });
    }

    /**
     * Zeroes the play-time counters, the seek state and the update timestamp, so the next tick
     * starts at 40 ms.
     */
    protected void resetReportData() {
        PlayerBean playBean = getPlayBean();
        VideoLog.debugFormat("PlayerControllerView", "resetReportData : %s",
                playBean == null ? null : playBean.title);
        accumulatedPlayTimeMs = 0L;
        playedTimeMs = 0;
        singlePlayTimeMs = 0;
        imageAdPlayTimeMs = 0;
        currentPositionMs = 0;
        videoDurationMs = 0;
        seekStartPosition = 0;
        seekTargetPosition = 0;
        lastPositionUpdateTime = 0L;
        seekGestureStarted = false;
        gestureChanged = false;
        playTimeSincePause = 0;
    }

    protected void onStartPlayWithData() {}

    /**
     * Created on the first volume key; the helper keeps the progress view it shows and hides.
     */
    protected void initProgressView() {
        PlayerProgressView view = progressView = createProgressView();
        volumeProgressHelper = new VolumeController(view, getContext());
        progressView.setVisibility(View.GONE);
        addView(progressView);
    }

    /**
     * Skipped when network views are disabled. Both overlays are created together and hidden;
     * after that only the mobile view is checked, and it is added again if it has lost its parent.
     */
    protected void initNetworkViews() {
        if (!isNetworkViewEnabled()) {
            return;
        }
        View view = this.mobileNetworkView;
        if (view != null) {
            if (view.getParent() == null) {
                addFloatView(this.mobileNetworkView);
            }
            return;
        }
        (this.mobileNetworkView = createMobileNetworkView()).setContinuePlayListener(v -> onContinuePlayClick(v));
        addFloatView(this.mobileNetworkView);
        this.mobileNetworkView.setVisibility(View.GONE);
        (networkErrorView = createNetworkErrorView()).setRetryClickListener(v -> onRetryClick(v));
        networkErrorView.setBackClickListener(v -> onBackClick(v));
        networkErrorView.setBackVisible(showBackOnNetworkError());
        addFloatView(networkErrorView);
        networkErrorView.setVisibility(View.GONE);
    }

    protected boolean showBackOnNetworkError() {
        return false;
    }

    protected boolean isNetworkViewEnabled() {
        return true;
    }

    protected final void resetShowLayer() {
        showLayer = com.quadedor.vv.player.LayerType.LAYER_NONE;
    }

    /**
     * Resumes after regaining focus only for a prepared, unfinished video not paused by the user,
     * at least partly on screen, and when the subclass allows autoplay.
     */
    protected boolean shouldResumeOnFocus() {
        PlayerController controller = playController;
        if (controller == null) {
            return false;
        }
        if (controller.isPausedByUser()) {
            return false;
        }
        if (!playController.isPrepared()) {
            return false;
        }
        if (playController.isPlayCompleted()) {
            return false;
        }
        return getGlobalVisibleRect(new Rect()) && canAutoPlay();
    }

    /**
     * Acts only when the network type differs from the last one handled, and for local videos the
     * stored type is not updated. On Wi-Fi, a mobile confirm layer is dismissed and playback
     * starts if the view is on screen, its activity is in the foreground and autoplay is allowed.
     * On mobile data the toast is armed again and shown.
     */
    protected final void flushNetworkChange() {
        int type = NetworkUtils2.getNetworkType(getContext());
        if (networkType == type) {
            return;
        }
        TrafficSaveManager.getInstance();
        onNetworkChanged();
        if (!isOnlineVideo()) {
            return;
        }
        VideoLog.infoFormat("PlayerControllerView", "flushNetworkChange : %s", type);
        networkType = type;
        if (NetworkUtils2.isNetworkConnected()) {
            if (NetworkUtils2.isWifiConnected()) {
                if (showLayer == com.quadedor.vv.player.LayerType.LAYER_MOBILE_NETWORK) {
                    showLayer(com.quadedor.vv.player.LayerType.LAYER_NONE);
                    boolean foreground = ForegroundMonitor.getInstance().isActivityVisible(getContext());
                    boolean canPlay = canAutoPlay();
                    PlayerBean playBean = getPlayBean();
                    if (playBean != null) {
                        int sceneType = playBean.sceneType;
                        // In these scenes TrafficSaveManager decides instead of canAutoPlay.
                        if (sceneType == 1404 || sceneType == 1402) {
                            canPlay = TrafficSaveManager.getInstance().isReadyToPlay();
                        }
                    }
                    if (ViewUtils2.getVisibleRatio(this) > 0.0F && foreground && canPlay) {
                        PlayerController controller = playController;
                        if (controller != null) {
                            controller.start();
                        }
                    }
                }
                return;
            }
            if (NetworkUtils2.isMobileNetwork()) {
                MobileNetworkToast.shouldShow = true;
                showMobileNetworkTip();
            }
        }
    }

    protected boolean isNetworkReceiverEnabled() {
        return true;
    }

    /**
     * Hooks for subclasses to block play or pause; the base blocks neither.
     */
    public boolean interceptPlay() {
        return false;
    }

    public boolean interceptPause() {
        return false;
    }

    /**
     * Shows the ads control layer.
     */
    @Override
    public final void onScreenSwitch() {
        showLayer(com.quadedor.vv.player.LayerType.LAYER_PLAY_ADS_CONTROL);
    }

    /**
     * Clears the layers and unmutes; needs a controller.
     */
    @Override
    public final void onBackPressed() {
        showLayer(com.quadedor.vv.player.LayerType.LAYER_NONE);
        playController.mute(false);
    }

    /**
     * Counts as playing an ad while the ads view exists and is not GONE.
     */
    @Override
    public final boolean isPlayingAd() {
        View view = this.adsControlView;
        return view != null && view.getVisibility() != View.GONE;
    }

    /**
     * True unless the controller is paused by something other than the user; needs a controller.
     */
    public final boolean isNotAutoPaused() {
        return !playController.isPaused() || playController.isPausedByUser();
    }

    protected boolean canAutoPlay() {
        return false;
    }

    public boolean useLongClickSpeedListener() {
        return false;
    }

    protected boolean isClearScreenEnabled() {
        return false;
    }

    /**
     * Reports the long-press speed-up state, not the controller's visibility.
     */
    @Override
    public final boolean isControllerShowing() {
        return longClickSpeeding;
    }

    /**
     * Claims horizontal scrolling in both directions while seek gestures are on, so parents that
     * ask their children before taking a drag leave it to this view.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!isSeekGestureEnabled()) {
            return false;
        }
        return direction != 0;
    }

    /**
     * Same for vertical scrolling while the volume and brightness gestures are on.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (!isVolumeBrightnessGestureEnabled()) {
            return false;
        }
        return direction != 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @LayoutRes
    protected abstract int getContentLayout();

    public View getControllerView() {
        return controllerView;
    }

    /**
     * Bitmap of the cover's current drawable, or null without a cover view.
     */
    @Nullable
    protected Bitmap getCoverBitmap() {
        ImageView cover = coverView;
        if (cover == null) {
            return null;
        }
        return ResourceUtils.drawableToBitmap(cover.getDrawable());
    }

    protected int getCoverLayout() {
        return R.layout.player_controller_cover;
    }

    protected abstract TextView getCurrentPositionTextView();

    protected abstract TextView getDurationTextView();

    protected ImageView getEnterFullScreenBtn() {
        return null;
    }

    protected ImageView getExitFullScreenBtn() {
        return null;
    }

    /**
     * Auto-hide delay for the controls, 2500 ms unless a subclass overrides it.
     */
    protected int getHideDelayDuration() {
        return 2500;
    }

    protected DisplayOptions getImageLoaderOptions() {
        return displayOptions;
    }

    /**
     * A delegate decides the scale type. Otherwise video type 2 with a wider-than-tall size fits
     * the whole frame, and everything else is center-cropped.
     */
    protected ImageView.ScaleType getImageScaleType() {
        CoverDelegate delegate = coverDelegate;
        if (delegate != null) {
            return delegate.getScaleType();
        }
        PlayerBean playBean = getPlayBean();
        if (playBean == null) {
            return ImageView.ScaleType.CENTER_CROP;
        }
        if (playBean.videoType == 2) {
            int videoWidth = playBean.videoWidth;
            int videoHeight = playBean.videoHeight;
            if (videoWidth != 0 && videoHeight != 0 && videoWidth > videoHeight) {
                return ImageView.ScaleType.FIT_CENTER;
            }
            return ImageView.ScaleType.CENTER_CROP;
        }
        return ImageView.ScaleType.CENTER_CROP;
    }

    /**
     * Defaults to TAB_BOTTOM_LOCAL when nothing is stored.
     */
    public String getLastTab() {
        return SpUtils.getString("last_home_tab_new_key", "TAB_BOTTOM_LOCAL");
    }

    protected ImageView getLockImageView() {
        return null;
    }

    /**
     * Speed for the long-press speed-up; the current speed wins when it is higher.
     */
    protected float getLongClickSpeed() {
        return 2.0F;
    }

    protected abstract ImageView getNextBtn();

    protected PlayerBean getPlayBean() {
        PlayerController controller = playController;
        if (controller != null) {
            return controller.getPlayerBean();
        }
        return null;
    }

    protected abstract ImageView getPlayBtn();

    public PlayerController getPlayController() {
        return playController;
    }

    public IRealPlayer getPlayer() {
        PlayerController controller = playController;
        if (controller != null) {
            return controller.getPlayer();
        }
        return null;
    }

    public int getPlayerStyle() {
        return 3;
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.UNITED_PLAYER;
    }

    public boolean isPlayerViewVisible() {
        return playerView != null && playerView.getVisibility() == View.VISIBLE;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    protected abstract ImageView getPrevBtn();

    protected int getRecordLayout() {
        return R.layout.player_water_mark;
    }

    public Map<String, String> getReportPlayerInfo() {
        PlayerController controller = playController;
        if (controller == null) {
            return null;
        }
        return controller.getReportPlayInfo();
    }

    protected abstract SeekBar getSeekBar();

    public com.quadedor.vv.player.LayerType getShowLayerType() {
        return showLayer;
    }

    public int getSinglePlayTimeForImageAd() {
        return imageAdPlayTimeMs;
    }

    protected abstract TextView getTitleTextView();

    protected String getVideoId() {
        return null;
    }

    @Override
    public String module() {
        return "com.kaixinkan.ugc.video";
    }

    /**
     * Cancels a pending delayed unregister, registers the connectivity receiver when none is held
     * and receivers are enabled, and joins EventBus.
     */
    @Override
    protected void onAttachedToWindow() {
        VideoLog.debugFormat("PlayerControllerView", "onAttachedToWindow : %s", this);
        super.onAttachedToWindow();
        Runnable runnable = this.unregisterReceiverRunnable;
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        if (networkReceiver == null && isNetworkReceiverEnabled()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            ReceiverUtils.registerReceiver(networkReceiver = new NetworkChangeReceiver(this), filter);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Drops the global listener so it gets no further callbacks from this view.
     */
    @Subscribe
    public void onClearIPlayerControllerListenerEvent(UnusedEventOne event) {
        globalPlayerListener = null;
    }

    /**
     * Leaves EventBus, cancels the loading, auto-hide and long-press tasks, and schedules the
     * receiver unregister one second later. It also removes the mobile overlay's pending tasks
     * before clearing that shared list.
     */
    @Override
    protected void onDetachedFromWindow() {
        VideoLog.debugFormat("PlayerControllerView", "onDetachedFromWindow : %s", this);
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        loadingHandler.removeCallbacksAndMessages(null);
        hideHandler.removeCallbacksAndMessages(null);
        Handler handler = this.longPressHandler;
        if (handler != null) {
            handler.removeCallbacks(longPressRunnable);
        }
        // The receiver is unregistered a little later so a quick re-attach can keep it.
        if (unregisterReceiverRunnable == null) {
            unregisterReceiverRunnable = () -> unregisterNetworkReceiver();
        }
        postDelayed(unregisterReceiverRunnable, 1000L);
        View view = this.mobileNetworkView;
        if (view != null) {
            for (Runnable runnable : PlayerMobileNetworkFloatView.pendingTasks) {
                if (runnable != null) {
                    view.removeCallbacks(runnable);
                }
            }
            PlayerMobileNetworkFloatView.pendingTasks.clear();
        }
    }

    /**
     * Audio becoming noisy pauses a playing video. A headset broadcast pauses only when the state
     * goes from plugged to unplugged while playing, then records the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadsetBroadEvent(NamedFlag event) {
        if (event == null) {
            return;
        }
        String action = event.name;
        boolean plugged = event.enabled;
        if (StringUtils.isEmpty(action)) {
            return;
        }
        if (action.equals("android.media.AUDIO_BECOMING_NOISY")) {
            LogUtils.info("PlayerControllerView", "audio become noisy");
            PlayerController controller = playController;
            if (controller != null && controller.isPlaying()) {
                pausePlay("3_7");
            }
            return;
        }
        if (action.equals("android.intent.action.HEADSET_PLUG")) {
            LogUtils.info("PlayerControllerView", "mHeadsetPlugged = ".concat(String.valueOf(plugged)));
            PlayerController controller = playController;
            if (controller != null && controller.isPlaying() && !plugged && headsetPlugged) {
                pausePlay("3_7");
            }
            headsetPlugged = plugged;
        }
    }

    /**
     * With key handling on, volume keys move the music stream one step through the helper, show
     * the level in percent for one second and consume the key; a level of 7 out of 15 shows 46.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isKeyEventEnabled()) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (this.volumeProgressHelper == null) {
                initProgressView();
            }
            VolumeController helper = this.volumeProgressHelper;
            Handler handler = helper.handler;
            if (handler != null) {
                handler.removeCallbacks(helper.hideRunnable);
                helper.handler.postDelayed(helper.hideRunnable, 1000L);
            }
            int volume = helper.calculateVolume(false);
            helper.progressView.setVisibility(View.VISIBLE);
            helper.progressView.setProgress(volume * 100 / helper.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            helper.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            helper.progressView.bringToFront();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (this.volumeProgressHelper == null) {
                initProgressView();
            }
            VolumeController helper = this.volumeProgressHelper;
            Handler handler = helper.handler;
            if (handler != null) {
                handler.removeCallbacks(helper.hideRunnable);
                helper.handler.postDelayed(helper.hideRunnable, 1000L);
            }
            int volume = helper.calculateVolume(true);
            helper.progressView.setVisibility(View.VISIBLE);
            helper.progressView.setProgress(volume * 100 / helper.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            helper.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            helper.progressView.bringToFront();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * States 1 and 2 release the controller if it is still alive and remove this view, once.
     */
    @Subscribe
    public void onPlayerStateChangedEvent(StateEvent event) {
        int state = event.state;
        if (state == 1 || state == 2) {
            if (released) {
                return;
            }
            PlayerController controller = playController;
            if (controller != null && !controller.isReleased()) {
                playController.release();
            }
            ViewUtils2.removeFromParent(this);
            released = true;
        }
    }

    /**
     * Gesture engine. While unlocked and with neither replay nor loading showing, it tracks
     * velocity and handles down, move, pinch and release before passing the event to the gesture
     * detector. Otherwise it only clears the overlays, resets the speed and restores any pinch,
     * while still feeding the detector so taps work. Both paths return shouldConsumeTouch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.debug("PlayerControllerView", "[MotionEvent]:".concat(String.valueOf(event)));
        if (!locked && !ViewUtils2.isVisible(replayView) && !loadingLayerShown) {
            if (this.velocityTracker == null) {
                this.velocityTracker = VelocityTracker.obtain();
            }
            this.velocityTracker.addMovement(event);
            VelocityTracker tracker = this.velocityTracker;
            int action = event.getAction() & 0xff;
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // New touch: the direction is undecided again, the start points are recorded,
                    // and the pinch matrix is seeded from the player's current matrix.
                    gestureDirection = 0;
                    lastRawX = event.getRawX();
                    this.lastRawY = event.getRawY();
                    this.scaleMatrix.set(playerView.getMatrix());
                    float[] values = new float[9];
                    this.scaleMatrix.getValues(values);
                    initialTransX = values[2];
                    initialTransY = values[5];
                    this.lastTouchPoint.set(event.getX(), event.getY());
                    float downX = downRawX = lastRawX;
                    float downY = this.lastRawY;
                    downRawY = downY;
                    // Touches on the status bar or navigation bar area do not start gestures.
                    boolean inGestureArea;
                    Activity activity;
                    if (getContext() instanceof Activity && !ScreenUtils.isFullScreenMode(activity = (Activity) getContext())
                            && (downY <= StatusBarUtils.getStatusBarHeight() || (ScreenUtils.isLandscape(activity)
                            ? !(downX < getWidth() - NavBarUtils.getNavigationBarHeight())
                            : !(downY < ScreenUtils.getScreenHeight() - NavBarUtils.getNavigationBarHeight())))) {
                        inGestureArea = false;
                    } else {
                        inGestureArea = true;
                    }
                    touchInGestureArea = inGestureArea;
                    // The left-half test compares raw screen X to half this view's width.
                    touchLeftHalf = lastRawX < getWidth() / 2;
                    activePointerId = event.getPointerId(0);
                    longPressCanceled = false;
                    longPressed = false;
                    Handler handler = this.longPressHandler;
                    if (handler != null) {
                        // The long-press timer starts at every down; movement or release cancels
                        // it.
                        handler.postDelayed(this.longPressRunnable, ViewConfiguration.getLongPressTimeout());
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Moves count only for touches that began inside the gesture area.
                    if (touchInGestureArea) {
                        ValueAnimator animator = this.restoreAnimator;
                        if (animator != null) {
                            scaleAnimRunning = animator.isRunning();
                        }
                        boolean scaleEnabled = isScaleGestureEnabled();
                        float volumeDeltaY = 0.0F;
                        // While a pinch runs, the parent may not take the touch, and the first
                        // move applies the bottom-tab compensation once.
                        if (scaleEnabled && scaleState == 1 && !scaleAnimRunning) {
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            if (!playerMatrixChanged) {
                                PlayerView view = playerView;
                                if (view != null && view.mIsNeedChangePlayerMatrix) {
                                    // FIX_WIDTH videos move up by half the tab height; others
                                    // shrink about the top centre by bottomTabScale so the frame
                                    // clears the tab.
                                    if (view.getVideoSizeType() == VideoSizeType.FIX_WIDTH) {
                                        fixWidthOffsetY = ResourceUtils.getDimensionPixelSize(R.dimen.home_bottom_tab_layout_height_ugc)
                                                / 2.0F;
                                        scalePivotX = playerView.getWidth() / 2.0F;
                                        scalePivotY = 0.0F;
                                        this.scaleMatrix.postTranslate(0.0F, -fixWidthOffsetY);
                                        float[] values = new float[9];
                                        this.scaleMatrix.getValues(values);
                                        playerView.setScaleX(values[0]);
                                        playerView.setScaleY(values[4]);
                                        playerView.setPivotX(scalePivotX);
                                        playerView.setPivotY(scalePivotY);
                                        playerView.setTransX(values[2] - (1.0F - values[0]) * scalePivotX);
                                        playerView.setTransY(values[5] - (1.0F - values[4]) * scalePivotY);
                                    } else {
                                        this.bottomTabScale = playerView.getHeight() / ((float) playerView.getHeight()
                                                + ResourceUtils.getDimensionPixelSize(R.dimen.home_bottom_tab_layout_height_ugc));
                                        float pivotX = scalePivotX = playerView.getViewWidth() / 2.0F;
                                        scalePivotY = 0.0F;
                                        Matrix matrix = this.scaleMatrix;
                                        float tabScale = this.bottomTabScale;
                                        matrix.postScale(tabScale, tabScale, pivotX, 0.0F);
                                        float[] values = new float[9];
                                        this.scaleMatrix.getValues(values);
                                        playerView.setScaleX(values[0]);
                                        playerView.setScaleY(values[4]);
                                        playerView.setPivotX(scalePivotX);
                                        playerView.setPivotY(scalePivotY);
                                        playerView.setTransX(values[2] - (1.0F - values[0]) * scalePivotX);
                                        playerView.setTransY(values[5] - (1.0F - values[4]) * scalePivotY);
                                    }
                                } else {
                                    LogUtils.info("PlayerControllerView",
                                            "setPlayerMatrix: isNeedChangePlayerMatrix is false or player is null");
                                }
                                onScaleMatrixChanged(this.scaleMatrix, 1001);
                                playerMatrixChanged = true;
                            }
                            float moveX = event.getX() - this.lastTouchPoint.x;
                            float y = event.getY();
                            PointF touchPoint = this.lastTouchPoint;
                            float moveY = y - touchPoint.y;
                            touchPoint.set(event.getX(), event.getY());
                            // One finger left after a pinch pans the player by the finger's
                            // movement.
                            if (event.getPointerCount() == 1) {
                                this.scaleMatrix.postTranslate(moveX, moveY);
                                applyPlayerMatrix(this.scaleMatrix);
                                logScaleMatrix("event ==> point is 1 ");
                                onScaleMatrixChanged(this.scaleMatrix, action);
                            } else if (event.getPointerCount() == 2) {
                                this.scaleMidPoint = getMidPoint(event);
                                float distance = getDistance(event);
                                // A step needs a finger distance above 10 px and a change of more
                                // than 1.8 px, which filters jitter. At a limit and still pushing
                                // outward the step is skipped; otherwise it is clamped. Example: a
                                // total of 4.5 with a step of 1.2 would reach 5.4, so the total
                                // becomes 5 and the step 5 / 4.5 ≈ 1.11.
                                if (distance > 10.0F && Math.abs(distance - startDistance) > 1.8) {
                                    float scale = distance / startDistance;
                                    this.currentScale = scale;
                                    float total = this.totalScale;
                                    float min = this.minScale;
                                    // Keep the total scale within [minScale, maxScale].
                                    if (!(total < min) || !(scale < 1.0F)) {
                                        float max = this.maxScale;
                                        if (!(total > max) || !(scale > 1.0F)) {
                                            float newTotal = total * scale;
                                            this.totalScale = newTotal;
                                            if (scale < 1.0F && newTotal < min) {
                                                this.totalScale = min;
                                                this.currentScale = min / total;
                                            } else if (scale > 1.0F && newTotal > max) {
                                                this.totalScale = max;
                                                this.currentScale = max / total;
                                            }
                                            Matrix matrix = this.scaleMatrix;
                                            float stepScale = this.currentScale;
                                            PointF midPoint = this.scaleMidPoint;
                                            matrix.postScale(stepScale, stepScale, midPoint.x, midPoint.y);
                                            LogUtils.debug("PlayerControllerView",
                                                    "endDis is " + distance + " startDis is " + startDistance + " ScaleX is "
                                                    + playerView.getScaleX() * this.currentScale + " ScaleY is "
                                                    + playerView.getScaleY() * this.currentScale + " PivotX is" + playerView.getPivotX()
                                                    + " PivotY is is " + playerView.getPivotY() + " mpoint is"
                                                    + this.scaleMidPoint.x + " ," + this.scaleMidPoint.y);
                                        }
                                    }
                                    // The distance baseline moves even when a step is skipped at a
                                    // limit.
                                    startDistance = distance;
                                }
                                Matrix matrix = this.scaleMatrix;
                                PointF midPoint = this.scaleMidPoint;
                                // The player then follows the midpoint's movement.
                                matrix.postTranslate(midPoint.x - lastMidX, midPoint.y - lastMidY);
                                applyPlayerMatrix(this.scaleMatrix);
                                PointF midPoint1 = this.scaleMidPoint;
                                lastMidX = midPoint1.x;
                                lastMidY = midPoint1.y;
                                logScaleMatrix("event ==> point is 2 ");
                                onScaleMatrixChanged(this.scaleMatrix, action);
                            }
                        }
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        float deltaX = rawX - lastRawX;
                        float deltaY = rawY - this.lastRawY;
                        float absX = Math.abs(deltaX);
                        float absY = Math.abs(deltaY);
                        boolean firstMove;
                        // firstMove is true on the move that decides the direction; that move's
                        // delta is zeroed for seek, brightness and volume.
                        if (gestureDirection == 0) {
                            firstMove = true;
                        } else {
                            firstMove = false;
                        }
                        tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        float xVelocity = tracker.getXVelocity(activePointerId);
                        // The direction is fixed once per touch. At least 5 px with a slope up to
                        // 0.5 is horizontal, for example 10 px across and 4 down; at least 5 px
                        // with a slope from 0.5 is vertical, for example 4 across and 8 down.
                        if (gestureDirection == 0) {
                            if (absX >= 5.0F && absY / absX <= 0.5F) {
                                gestureDirection = 1;
                            } else if (absY >= 5.0F && absY / absX >= 0.5F) {
                                gestureDirection = 2;
                            }
                        }
                        // No move gestures over the not-found layer or after a long press.
                        if (showLayer != com.quadedor.vv.player.LayerType.LAYER_RESOURCE_NOT_FOUND && !longPressed) {
                            int direction = gestureDirection;
                            if (direction == 1) {
                                // A step needs 20 px from the last step point; until then lastRawX
                                // stays put and the distance accumulates.
                                if (absX >= 20.0F) {
                                    if (firstMove) {
                                        deltaX = 0.0F;
                                    }
                                    if (isSeekGestureEnabled() && !isDurationInvalid()) {
                                        int videoDuration = getVideoDuration();
                                        PlayerHolder holder = playerHolder;
                                        // A negative target means no seek is running, so the drag
                                        // starts from the current position.
                                        if (holder.lastState < 0) {
                                            holder.lastState = playController.getCurrentPosition();
                                        }
                                        int duration = playController.getDuration();
                                        float startPosition = holder.lastState;
                                        int duration1 = playController.getDuration();
                                        // The sign of the movement picks the direction.
                                        long step = deltaX > 0.0F ? 1000L : -1000L;
                                        // Faster swipes seek further, up to one second per minute of video per step.
                                        int maxFactor = Math.max(duration1 / 1000 / 60, 1);
                                        // Step = 1000 ms times swipe speed / 100 px/s, kept
                                        // between 1 and the factor, and the result is clamped to
                                        // 0..duration. Example: on a 10-minute video (factor 10),
                                        // a swipe right at 500 px/s moves 5000 ms, and one at 50
                                        // px/s moves 1000 ms.
                                        int target = Math.min(duration,
                                                holder.lastState = Math.max(0,
                                                holder.lastState = (int) (startPosition + step
                                                * Math.min(Math.max(1.0F, Math.abs(xVelocity / 100.0F)), maxFactor))));
                                        holder.lastState = target;
                                        initGestureStateView();
                                        PlayerGestureStateFloatView stateView = this.gestureStateView;
                                        if (videoDuration != 0) {
                                            stateView.showState(PlayerGestureStateFloatView.GestureType.POSITION);
                                            long positionMs = target;
                                            String positionText = MediaUtils.formatTime(positionMs);
                                            long durationMs = videoDuration;
                                            String durationText = MediaUtils.formatTime(durationMs);
                                            stateView.positionText.setText(PlayerGestureStateFloatView.buildProgressText(positionText, durationText));
                                            int progress = (int) (positionMs * 1000L / durationMs);
                                            stateView.positionProgress.setProgress(progress);
                                        }
                                        // Auto-hide is cancelled on both sides of showLayer so the
                                        // controls stay during the drag; any visible layer becomes
                                        // the controls.
                                        hideHandler.removeCallbacksAndMessages(null);
                                        com.quadedor.vv.player.LayerType layer = showLayer;
                                        com.quadedor.vv.player.LayerType none = com.quadedor.vv.player.LayerType.LAYER_NONE;
                                        if (layer != none) {
                                            showLayer(com.quadedor.vv.player.LayerType.LAYER_PLAY_CONTROL);
                                        } else {
                                            showLayer(none);
                                        }
                                        hideHandler.removeCallbacksAndMessages(null);
                                        setPlayButtonsVisible(false);
                                        ProgressBar bar = seekBar;
                                        if (bar != null && videoDuration != 0) {
                                            bar.setProgress((int) (target * 1000L / videoDuration));
                                        }
                                        String targetText = MediaUtils.formatTime(target);
                                        TextView positionView = currentPositionView;
                                        if (positionView != null) {
                                            positionView.setText(targetText);
                                        }
                                        // seekStartPosition is captured once per drag and is never
                                        // below 0.
                                        if (!seekGestureStarted) {
                                            seekGestureStarted = true;
                                            PlayerController controller = playController;
                                            int currentPosition;
                                            if (controller != null) {
                                                currentPosition = controller.getCurrentPosition();
                                            } else {
                                                currentPosition = 0;
                                            }
                                            seekStartPosition = currentPosition;
                                            seekStartPosition = Math.max(0, currentPosition);
                                        }
                                        seekTargetPosition = target;
                                        PlayerController controller = playController;
                                        if (controller != null) {
                                            // seeking previews the target; seekDone on release
                                            // commits it.
                                            controller.seeking(target);
                                        }
                                    }
                                    lastRawX = rawX;
                                    this.lastRawY = rawY;
                                }
                            } else if (direction == 2 && absY >= 20.0F) {
                                if (touchLeftHalf) {
                                    if (firstMove) {
                                        deltaY = 0.0F;
                                    }
                                    if (isVolumeBrightnessGestureEnabled()) {
                                        PlayerHolder holder = playerHolder;
                                        float brightnessDelta = -deltaY;
                                        // Brightness: the drag distance in px changes a 0..255
                                        // value one for one, and a negative window brightness
                                        // means the system setting, which is read instead.
                                        // Example: 128 dragged up 30 px becomes 158.
                                        Activity holderActivity = (Activity) holder.context;
                                        float screenBrightness = holderActivity.getWindow().getAttributes().screenBrightness;
                                        int brightness;
                                        if (screenBrightness < 0.0F) {
                                            brightness = ScreenBrightnessUtils.getScreenBrightness(holderActivity);
                                        } else {
                                            brightness = (int) (screenBrightness * 255.0F);
                                        }
                                        holder.state = brightness;
                                        int newBrightness = Math.min(Math.max(0, brightness + (int) brightnessDelta), 255);
                                        holder.state = newBrightness;
                                        Activity windowActivity = (Activity) holder.context;
                                        if (windowActivity == null) {
                                            LogUtils.info("VideoBrightnessUtils",
                                                    "activity is null");
                                        } else {
                                            newBrightness = Math.min(Math.max(0, Math.min(Math.max(0, newBrightness), 255)), 255);
                                            WindowManager.LayoutParams attributes = windowActivity.getWindow()
                                                    .getAttributes();
                                            // Multiplying by 1/255 maps back to the window's 0..1
                                            // range, so 158 gives about 0.62.
                                            attributes.screenBrightness = newBrightness * 0.003921569F;
                                            windowActivity.getWindow().setAttributes(attributes);
                                        }
                                        holder.state = newBrightness;
                                        initGestureStateView();
                                        PlayerGestureStateFloatView stateView = this.gestureStateView;
                                        stateView.showState(PlayerGestureStateFloatView.GestureType.BRIGHT);
                                        float ratio = Math.min(Math.max(newBrightness, 0), 255) / 255.0F;
                                        stateView.brightProgress.setProgress((int) (1000.0F * ratio));
                                        stateView.brightLottie.setProgress(ratio);
                                        if (!gestureChanged) {
                                            gestureChanged = true;
                                        }
                                    }
                                } else {
                                    if (!firstMove) {
                                        volumeDeltaY = deltaY;
                                    }
                                    if (isVolumeBrightnessGestureEnabled()) {
                                        // Volume: each 20 px of upward drag adds one step to the
                                        // music stream, truncated and clamped to 0..max. Example:
                                        // level 7 dragged up 45 px gives 7 + 2.25, so 9.
                                        PlayerHolder holder = playerHolder;
                                        float volumeDelta = -volumeDeltaY;
                                        AudioManager audioManager = (AudioManager) holder.context.getSystemService("audio");
                                        int volume;
                                        if (audioManager == null) {
                                            volume = 0;
                                        } else {
                                            int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                            volume = (int) (volumeDelta / 20.0F + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                                            if (volume < 0) {
                                                volume = 0;
                                            } else if (volume > streamMaxVolume) {
                                                volume = streamMaxVolume;
                                            }
                                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                                        }
                                        initGestureStateView();
                                        PlayerGestureStateFloatView stateView = this.gestureStateView;
                                        stateView.showState(PlayerGestureStateFloatView.GestureType.VOLUME);
                                        // The overlay reads the max from the application's audio
                                        // service, and level 0 shows the mute icon.
                                        AudioManager globalAudioManager = (AudioManager) GlobalContext.get()
                                                .getSystemService("audio");
                                        if (globalAudioManager != null) {
                                            int streamMaxVolume = globalAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                            int clampedVolume = Math.min(Math.max(volume, 0), streamMaxVolume);
                                            float ratio = (float) clampedVolume / streamMaxVolume;
                                            stateView.volumeProgress.setProgress((int) (1000.0F * ratio));
                                            stateView.volumeLottie.setProgress(ratio);
                                            if (clampedVolume == 0) {
                                                stateView.volumeIcon.setImageResource(R.drawable.player_volume_mute);
                                            } else {
                                                stateView.volumeIcon.setImageResource(R.drawable.player_volume);
                                            }
                                        }
                                        if (!gestureChanged) {
                                            gestureChanged = true;
                                        }
                                    }
                                }
                                // The next vertical step is measured from here.
                                lastRawX = rawX;
                                this.lastRawY = rawY;
                            }
                        }
                        // Moving far enough cancels the pending long press.
                        if (!longPressCanceled) {
                            Handler handler = this.longPressHandler;
                            if (handler != null) {
                                Runnable runnable = this.longPressRunnable;
                                if (runnable != null && (absX > 20.0F || absY > 20.0F)) {
                                    longPressCanceled = true;
                                    handler.removeCallbacks(runnable);
                                }
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // A second finger starts a pinch unless zoom is off, a restore is animating or
                    // a detail drag is running. The parent may not intercept, and the clear-screen
                    // flag goes up, which also stops a fling from ending a clear-screen drag.
                    ValueAnimator animator = this.restoreAnimator;
                    if (animator != null) {
                        scaleAnimRunning = animator.isRunning();
                    }
                    if (isScaleGestureEnabled() && !scaleAnimRunning && !DragVideoDetailView.isDragging) {
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        // Exactly two pointers; a third finger does not restart the pinch.
                        if (event.getPointerCount() == 2) {
                            ClearScreenHelper.getInstance().enabled = true;
                            scaleState = 1;
                            startDistance = getDistance(event);
                            lastMidX = getMidPoint(event).x;
                            lastMidY = getMidPoint(event).y;
                            onScaleMatrixChanged(this.scaleMatrix, action);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    if (!isScaleGestureEnabled() || scaleState != 1) {
                        break;
                    }
                    // Continue tracking from the finger that stays down.
                    if ((event.getAction() & 0xff00) >>> 8 == 0) {
                        // If pointer 0 lifts, tracking continues from pointer 1's position.
                        this.lastTouchPoint.set(event.getX(1), event.getY(1));
                    } else {
                        this.lastTouchPoint.set(event.getX(0), event.getY(0));
                    }
                    onScaleMatrixChanged(new Matrix(this.scaleMatrix), action);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // End of touch: the parent may intercept again, a pinch is restored, and a
                    // seek, volume or brightness gesture is finished.
                    ValueAnimator animator = this.restoreAnimator;
                    if (animator != null) {
                        scaleAnimRunning = animator.isRunning();
                    }
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if (isScaleGestureEnabled() && scaleState == 1 && !scaleAnimRunning) {
                        logScaleMatrix(" scaleEnd :");
                        restoreScale();
                        this.totalScale = 1.0F;
                    }
                    // A long press skips gesture completion.
                    if (touchInGestureArea && !longPressed) {
                        int direction = gestureDirection;
                        if (direction == 1) {
                            if (isSeekGestureEnabled()) {
                                seekGestureStarted = false;
                                gestureChanged = false;
                                if (!isDurationInvalid()) {
                                    PlayerHolder holder = playerHolder;
                                    if (holder.lastState < 0) {
                                        holder.lastState = playController.getCurrentPosition();
                                    }
                                    int seekPosition = holder.lastState;
                                    PlayerController controller = playController;
                                    if (controller != null) {
                                        // The drag's target is committed and playback resumed; the
                                        // target is then reset to -1.
                                        controller.seekDone(seekPosition);
                                        playController.start();
                                    }
                                    hideGestureState();
                                    showLayer(showLayer);
                                    if (reportHandler != null) {
                                        Math.max(getVideoDuration(), 0);
                                        reportHandler.increaseSeekCount();
                                    }
                                    playerHolder.lastState = -1;
                                }
                            }
                        } else if (direction == 2 && isVolumeBrightnessGestureEnabled()) {
                            gestureChanged = false;
                            seekGestureStarted = false;
                            hideGestureState();
                            showLayer(showLayer);
                        }
                    }
                    // The tracker is recycled after each touch and a new one obtained on the next.
                    VelocityTracker velocity = this.velocityTracker;
                    if (velocity != null) {
                        velocity.clear();
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    Handler handler = this.longPressHandler;
                    if (handler != null) {
                        Runnable runnable = this.longPressRunnable;
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            GestureDetector detector = this.gestureDetector;
            if (detector != null) {
                detector.onTouchEvent(event);
            }
            return shouldConsumeTouch();
        }
        // Locked, replay or loading: any gesture overlay, speed-up and pinch are cleared.
        hideGestureState();
        dismissSpeedLoading();
        if (scaleState == 1) {
            logScaleMatrix(" dismissScaleGestureState scaleEnd :");
            restoreScale();
            this.totalScale = 1.0F;
        }
        GestureDetector detector = this.gestureDetector;
        if (detector != null) {
            detector.onTouchEvent(event);
        }
        return shouldConsumeTouch();
    }

    /**
     * Pause request from the host activity, matched by the activity's hash. Multi-window on API 28
     * and later keeps playing, as do subclasses that ignore the event and the case where the
     * search manager has a current video id. A preparing or playing video is paused. Either way
     * pausedByPauseEvent is set, and the controls are stored as the layer to show unless the
     * mobile confirm layer is up.
     */
    @Subscribe
    public void onVideoPauseEvent(ActivityEvent event) {
        LogUtils.info("PlayerControllerView",
                "onVideoPauseEvent is called.".concat(String.valueOf(this)));
        if (event.activityHash != getContext().hashCode()) {
            return;
        }
        boolean inBackground = !ForegroundMonitor.getInstance().inForeground;
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                boolean inMultiWindowMode = activity.isInMultiWindowMode();
                LogUtils.info("PlayerControllerView",
                        "shouldPauseOnPauseEvent: isMultiWindow: ".concat(String.valueOf(inMultiWindowMode)));
                if (inMultiWindowMode) {
                    return;
                }
            }
            if (playController == null) {
                return;
            }
            if (shouldIgnorePauseEvent()) {
                return;
            }
            if (!TextUtils.isEmpty(RealPlayerSearchManager.getInstance().currentVideoId)) {
                LogUtils.debug("PlayerControllerView", "share_player second video can not pause");
                return;
            }
            if (playController.isPreparing() || playController.isPlaying()) {
                pausedByPauseEvent = true;
                LogUtils.debug("PlayerControllerView", "pause when receive pause event");
                playController.pause(VivoVideoEngineUtils.addStack(event.message, "2_1"), String.valueOf(hashCode()));
            }
            pausedByPauseEvent = true;
            if (showLayer != com.quadedor.vv.player.LayerType.LAYER_MOBILE_NETWORK) {
                showLayer = com.quadedor.vv.player.LayerType.LAYER_PLAY_CONTROL;
            }
        }
    }

    /**
     * On regaining focus after a pause event, the flag is cleared and, when shouldResumeOnFocus
     * allows, the layer is reset and playback resumed. A player held by the search manager stops
     * the resume after the layer reset.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.info("PlayerControllerView",
                "onWindowFocusChanged -- focus:".concat(String.valueOf(hasFocus)));
        super.onWindowFocusChanged(hasFocus);
        if (playController == null) {
            return;
        }
        if (hasFocus && pausedByPauseEvent) {
            pausedByPauseEvent = false;
            if (shouldResumeOnFocus()) {
                showLayer = com.quadedor.vv.player.LayerType.LAYER_NONE;
                if (RealPlayerSearchManager.getInstance().hasPlayer()) {
                    LogUtils.debug("PlayerControllerView", "share_player onWindowFocusChanged return");
                    return;
                }
                PlayerController controller = playController;
                if (controller != null) {
                    controller.start();
                }
            }
        }
    }

    /**
     * Syncs the new listener with the current state at once: gesture start when playing, gesture
     * end otherwise.
     */
    public void setClearScreenListener(GestureCallback listener) {
        this.clearScreenListener = listener;
        if (listener != null) {
            if (isPlaying()) {
                this.clearScreenListener.onGestureStart();
                return;
            }
            this.clearScreenListener.onGestureEnd();
        }
    }

    public void setControllerReallyStateChange(boolean changed) {
        this.controllerReallyStateChange = changed;
    }

    /**
     * Needs controllerView, which callers check first; a set that would change nothing is skipped.
     */
    protected void setControllerViewVisibility(boolean visible) {
        int visibility;
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        if (controllerView.getVisibility() == visibility) {
            return;
        }
        controllerView.setVisibility(visibility);
    }

    public void setCoverDelegate(CoverDelegate delegate) {
        coverDelegate = delegate;
    }

    public void setImageLoaderHelper(RequestHost helper) {
        imageLoaderHelper = helper;
    }

    protected void setLockStateListener(PlayerLock listener) {}

    public void setLongClickSpeedListener(MotionEventListener listener) {
        this.longClickSpeedListener = listener;
    }

    /**
     * Only raises the value while it is below 100: 30 then 60 gives 60, 60 then 40 keeps 60, and
     * after completion sets 100 nothing changes.
     */
    public void setMaxSeekDone(long seekDone) {
        long current = this.maxSeekDone;
        if (current < 100L && seekDone > current) {
            this.maxSeekDone = seekDone;
        }
    }

    public void setMobileConfirm(MobileConfirmListener listener) {
        this.mobileConfirmListener = listener;
    }

    public void setNetError(NetErrorListener listener) {
        this.netErrorListener = listener;
    }

    protected void setOnPlayCompleteListener(PlayerEventListener listener) {
        this.onPlayCompleteListener = listener;
    }

    public void setOnPostViewClickedListener(PlayerStateListener listener) {}

    public void setPlayController(PlayerController controller) {
        playController = controller;
    }

    public void setPlayerControllerListener(PlayerListener listener) {
        this.playerControllerListener = listener;
    }

    protected void setPlayerViewBackgroud(PlayerView view) {
        view.setBackgroundColor(-16777216);
    }

    public void setReplayListener(View.OnClickListener listener) {
        this.replayListener = listener;
    }

    /**
     * A new handler starts with zeroed counters.
     */
    protected void setReportHandler(PlayerReportHandler handler) {
        reportHandler = handler;
        resetReportData();
    }

    /**
     * Ignored without a controller.
     */
    protected void setRetryUrlModel(RetryModel model) {
        PlayerController controller = playController;
        if (controller == null) {
            return;
        }
        controller.setRetryUrlModel(model);
    }

    /**
     * One-shot: the next start shows no layer.
     */
    public void setShowLayerNone(boolean none) {
        showLayerNone = none;
    }

    public void setVideoNotFoundListener(PlayerUrlListener listener) {
        this.videoNotFoundListener = listener;
    }

    protected void onShowPlayControl() {}

    protected boolean shouldConsumeTouch() {
        return true;
    }

    /**
     * Lets a host own the cover. While a delegate is set, the built-in cover stays gone and the
     * delegate gets the visibility, scale type and vertical offset requests.
     */
    public interface CoverDelegate {
        ImageView.ScaleType getScaleType();

        void setCoverVisible(boolean visible);

        float getCoverTranslationY();
    }

    public interface NetErrorListener {
        void onNetErrorShow(boolean shown);
    }

    public interface MobileConfirmListener {
        void onMobileConfirmShow(boolean shown);
    }

    /**
     * Holds the view weakly so the registered receiver does not keep a detached view alive;
     * flushNetworkChange drops broadcasts whose network type has not changed.
     */
    static final class NetworkChangeReceiver extends BroadcastReceiver {
        private WeakReference<BasePlayControlView> viewRef;

        public NetworkChangeReceiver(BasePlayControlView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            BasePlayControlView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.flushNetworkChange();
        }
    }
}
