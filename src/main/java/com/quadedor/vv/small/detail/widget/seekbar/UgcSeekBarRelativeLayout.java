/*
 * Draws and drives the progress bar for a video page, in either an inline mode or a full-screen
 * mode chosen by a layout attribute at construction. Playback positions arrive through
 * updateProgress in milliseconds and are shown as a value out of 1000 of the duration. User drags
 * arrive through the SeekBar's own change listener, through onDragMove and onVisibilityChanged
 * from the wrapping frame layout, or as pixel offsets through onSpeedChanged and onSeekDelta.
 * While a drag is pending (seekPending or trackingTouch), playback updates are ignored; on release
 * the target is sent to the weakly held PlayerController and to progress listeners. Inline, the
 * bar cycles through normal, drag and release styles, with timers on one main-thread Handler
 * bringing it back to normal; full-screen, setControllerShown fades the whole control layer
 * instead.
 */
package com.quadedor.vv.small.detail.widget.seekbar;

import org.greenrobot.eventbus.EventBus;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.HostConfig;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.ClearScreenHelper;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.TextViewUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.dragbacklayout.BezierInterpolator;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.OnlineNavigator;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.player.utils.MediaUtils;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.TouchEventListener;
import com.quadedor.vv.small.eventbus.LabelEvent;
import com.quadedor.vv.small.eventbus.SourceEvent;
import com.quadedor.vv.small.eventbus.TextEvent;
import com.quadedor.vv.small.eventbus.TitleFlagEvent;
import com.quadedor.vv.small.fullplayer.FullPlayerVideoInfoDelegate;
import com.quadedor.vv.small.report.bean.SeekbarDragReportBean;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Registered as the touch target of SmallSeekBarFrameLayout (TouchEventListener) in the
 * constructor, and as the progress listener of SmallPlayControlView (UgcDetailPlayer) in
 * bindDetailPlayer.
 */
public class UgcSeekBarRelativeLayout extends RelativeLayout implements TouchEventListener, UgcDetailPlayer {

    /**
     * Replaced on every bindDetailPlayer call, which first clears the previous player's progress
     * listener.
     */
    private SmallPlayControlView detailPlayer; // 小视频播放器

    // 一些控件
    public SmallSeekBarFrameLayout ugcSeekBarFrameLayout;
    public View progressTimeView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    public SeekBar ugcSeekBar;
    public View rootView;
    private RelativeLayout progressContainer;

    // 全屏播放器控件
    private TextView fullCurrentTimeView;
    private TextView fullTotalTimeView;
    private RelativeLayout fullBottomLayout;
    public FullPlayerVideoInfoDelegate fullPlayerVideoInfo;
    private TextView speedView;

    // 进度条模式
    private static final int SEEK_MODE_NORMAL = 1;
    private static final int SEEK_MODE_DRAG = 2;
    private static final int SEEK_MODE_RELEASE = 3;
    // 进度条当前进度（千分比）
    private int progressPermille;
    // 播放器的弱引用
    public WeakReference<PlayerController> playerRef;
    // 全屏模式下是否正在拖动进度条
    public boolean trackingTouch;
    // 是否有尚未同步给播放器的拖动
    public boolean seekPending;
    // 是否正在执行缩放动画
    private boolean scaling;
    // 播放进度是否已过半
    public boolean progressPastHalf;
    // 是否触摸了进度条外的占位区域
    private boolean touchPlaceholderView;
    /**
     * Screen width read once at construction; onSpeedChanged divides pixel offsets by it, so a
     * swipe of the full width maps to the whole 0 to 1000 range.
     */
    private float seekBarWidth = ResourceUtils.getScreenWidth();
    // 是否触摸了评论区域
    private boolean touchCommentView;
    // 进度条当前模式，默认为正常模式
    private int seekBarMode = SEEK_MODE_NORMAL;
    // 是否选中了合集卡片
    public boolean selectAggregationCard = false;
    // 判断是否在动画中
    private boolean animating = false;

    /**
     * True while a finger is on the bar or a tap or swipe is in progress; setProgressAndTime
     * updates the inline time labels only while it is true.
     */
    public boolean touching;
    public String videoId;
    /**
     * Last value written by setProgressAndTime; in full-screen mode updateProgressFromHistory
     * restores this value instead of the cached history position.
     */
    private int lastProgress;
    /**
     * Target position in milliseconds of the latest drag, sent in SeekBarShowEvent when the time
     * label is hidden.
     */
    private int currentPositionMs2;
    /**
     * Set from the ugc_seekBar_type attribute (value 1) in the constructor; most methods branch on
     * it, and the inline style methods return at once when it is set.
     */
    private boolean fullPlayView = false;
    private ObjectAnimator alphaAnimator;
    /**
     * Starts at -1, which equals neither VISIBLE nor GONE, so the first setControllerShown call
     * always passes the debounce check.
     */
    private int targetVisibility = -1;// 目标可见性状态，用于防抖

    /**
     * When false, showLoading refuses to show the bar and getOutTouchScope reports false.
     */
    public boolean shouldShowSeekBar = true; // 是否可以显示进度条
    /**
     * While a page swipe is in progress, updateProgress does not re-show a hidden bar.
     */
    private boolean viewPagerDragging; // 是否当前是viewpager拖拽中的状态
    private boolean forceHide; // 是否hide进度条
    private SeekBarListener seekBarListener;
    private SeekBarDragListener dragListener;
    private SeekBarVisibilityListener visibilityListener;

    /**
     * Only one grow or shrink animation runs at a time; setCoverVisible cancels the previous one
     * before starting another.
     */
    private ValueAnimator scaleAnimator2;

    /**
     * Runs on the main looper. onLayerShown, onKeyEvent and onSpeedChanged clear every callback
     * and message on it, which cancels the pending LabelEvent and restoreNormalRunnable as well as
     * anything posted through getUgcSeekBarHandler.
     */
    private final Handler uiHandler = new Handler(ExecutorUtils.getMainHandler().getLooper());
    /**
     * Reads videoId when it runs, not when it is posted; bindDetailPlayer removes it so that a
     * pending event is not sent under the newly bound video's id.
     */
    private Runnable sendEventRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new LabelEvent(videoId));
        }
    };

    /**
     * Told about finished seeks and mode changes. A listener must not add or remove itself from
     * inside a callback, because changing a HashSet while iterating it throws
     * ConcurrentModificationException.
     */
    public final Set<SeekBarProgressListener> seekBarListeners = new HashSet<>();


    /**
     * Posted 2 s after the release style is applied, to bring the inline bar back to normal style.
     */
    private Runnable restoreNormalRunnable = new Runnable() {
        @Override
        public void run() {
            shouldUseSharedPlayer();
        }
    };

    /**
     * Animating scaleY from 1 to 1 leaves the bar unchanged, so the 200 ms only delays the end
     * callback. At the end, the container is hidden if the view has meanwhile been switched to
     * full-screen mode; otherwise normal style is restored unless a setCoverVisible animation
     * still has scaling set.
     */
    private void animateSeekBarScale() {
        if (fullPlayView) {
            // 全屏模式不处理
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(ugcSeekBar, View.SCALE_Y, 1.0f, 1.0f);
        animatorSet.setDuration(200);
        animatorSet.play(scaleYAnimator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (ugcSeekBar == null) {
                    return;
                }

                if (fullPlayView) {
                    progressContainer.setVisibility(GONE);
                } else if (!scaling) { // 不在缩放动画中时恢复成正常模式
                    shouldUseSharedPlayer();
                }
            }
        });
    }

    public UgcSeekBarRelativeLayout(Context context) {
        this(context, null);
    }

    public UgcSeekBarRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the mode attribute first because the inflation, paddings, drawables and margins below
     * all depend on fullPlayView; a failure while reading is logged and leaves inline mode.
     */
    public UgcSeekBarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.UgcSeekBarRelativeLayout, defStyleAttr, 0);
            if (array.getInt(R.styleable.UgcSeekBarRelativeLayout_ugc_seekBar_type, 0) == 1) {
                fullPlayView = true;
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }

        // Attaches the shared layout to this view, and the findViewById calls below rely on its
        // ids.
        LayoutInflater.from(context).inflate(R.layout.immersive_small_video_seekbar_layout, this, true);
        rootView = findViewById(R.id.root_view);
        progressTimeView = findViewById(R.id.small_progress_time);
        ugcSeekBar = findViewById(R.id.player_seek_bar);
        ugcSeekBarFrameLayout = findViewById(R.id.small_progress_layout);
        progressContainer = findViewById(R.id.small_progress_layout_container);
        currentTimeView = findViewById(R.id.current_time_view);
        totalTimeView = findViewById(R.id.total_time_view);
        TextView timeDiver = findViewById(R.id.tv_time_diver);

        fullCurrentTimeView = findViewById(R.id.tv_current_play_time);
        fullTotalTimeView = findViewById(R.id.tv_video_total_time);

        // 触摸进度条外的占位区域时做标记
        View seekBarOutView = findViewById(R.id.v_seek_bar_out);
        if (seekBarOutView != null) {
            seekBarOutView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchPlaceholderView = true;
                    if (dragListener != null) {
                        dragListener.onDragTouch(true);
                    }
                    return false;
                }
            });
        }

        // The bottom bar is inflated only in full-screen mode, so inline fullBottomLayout and
        // speedView stay null and every later use checks them.
        ViewStub fullScreenBottomStub = findViewById(R.id.full_screen_bottom_stub);
        if (fullPlayView) {
            fullScreenBottomStub.setLayoutResource(R.layout.full_screen_view_layout_bottom);
            fullBottomLayout = (RelativeLayout) fullScreenBottomStub.inflate();

            // The speed label is shown only when this config switch is on; otherwise speedView
            // stays null and setSeepViewText changes nothing.
            if (CommonConfig.isSwitchOn("view_dialog_speed_up")) {
                speedView = fullBottomLayout.findViewById(R.id.tv_play_speed);
                speedView.setVisibility(View.VISIBLE);
            }
            ViewUtils2.setViewVisibility(fullBottomLayout, VISIBLE);
        }

        ViewUtils2.setViewVisibility(fullCurrentTimeView, fullPlayView ? VISIBLE : GONE);
        ViewUtils2.setViewVisibility(fullTotalTimeView, fullPlayView ? VISIBLE : GONE);
        fullPlayerVideoInfo = new FullPlayerVideoInfoDelegate(context);
        if (speedView != null) {
            speedView.setOnClickListener(new BaseClickListener() {
                @Override
                public void onSingleClick(View v) {
                    super.onSingleClick(v);
                    EventBus.getDefault().post(new SourceEvent(videoId));
                }
            });
        }

        ViewUtils2.setViewVisibility(rootView, fullPlayView ? GONE : VISIBLE);
        ugcSeekBar.setScaleY(1);
        // Hides rootView in both modes, whatever the line before chose; showLoading,
        // setControllerShown and setFullInfoViewDrag make it visible later.
        ViewUtils2.setViewVisibility(rootView, GONE);
        NightModeUtils.setViewNightMode(this, 0);
        progressTimeView.setVisibility(GONE);
        // Sends drags on the surrounding frame layout to onDragMove and onVisibilityChanged of
        // this instance.
        ugcSeekBarFrameLayout.setOnProgressTouchListener(this);
        final int padding = ResourceUtils.getScaledDimenPx(fullPlayView ? R.dimen.vv_small_seek_bar_padding_landscape
                : R.dimen.small_video_detail_user_name_margin);
        ugcSeekBarFrameLayout.setPadding(padding, 0, padding, 0);
        currentTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        totalTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        TextViewUtils.applyBoldStyle(currentTimeView, 1.05f);
        timeDiver.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        currentTimeView.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.small_progress_current_time_color));
        TextViewUtils.applyBoldStyle(totalTimeView, 1.05f);
        Typeface typeface = FontManager.getTypefaceByWeightWidth(65, 3);
        currentTimeView.setTypeface(typeface);
        totalTimeView.setTypeface(typeface);
        timeDiver.setTypeface(typeface);

        // On newer OS builds the two time labels get the asset font in place of the weight-based
        // one; the divider keeps the earlier typeface.
        if (ThemeShapeUtils.isOs14OrLater()) {
            Typeface romFont = FontManager.createFromAssetSafe(context.getAssets(), "Rom9Medium.ttf");
            currentTimeView.setTypeface(romFont);
            totalTimeView.setTypeface(romFont);
        }

        ugcSeekBar.setVisibility(View.VISIBLE);
        if (fullPlayView) {
            fullPlayerVideoInfo.bindActionViews(fullBottomLayout);
        }
        SeekBar.OnSeekBarChangeListener onSeekListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes are ignored entirely while the unlock view is shown, so neither
                // the labels nor the drag state change.
                if (UnlockManager.getInstance().unlockViewShowing) {
                    return;
                }
                PlayerController controller = getPlayerController();
                if (controller == null) {
                    return;
                }
                long totalDuration = controller.getDuration();
                // Progress is a value out of 1000 of the duration: progress 250 of an 80 000 ms
                // video formats as 20 000 ms. The product is computed as a long because
                // totalDuration is a long.
                String currentPlayTime = MediaUtils.formatTime((int) (progress * totalDuration / 1000));
                String totalPlayTime = MediaUtils.formatTime(totalDuration);
                currentTimeView.setText(currentPlayTime);
                totalTimeView.setText(totalPlayTime);
                // The check on the label's visibility limits this to the first user change while
                // the label is hidden, so onDragStart fires once per drag. Full-screen mode uses
                // its own time view instead.
                if (fromUser && progressTimeView.getVisibility() != VISIBLE && touching && !fullPlayView) {
                    setLoadingVisible(true);
                    if (dragListener != null) {
                        dragListener.onDragStart();
                    }
                }

                // Only changes made by a finger on the bar count as a drag; setProgress calls from
                // playback arrive with fromUser false and skip this block.
                if (fromUser && touching) {
                    setActionButtonsVisible(true);
                    // seekPending is still false only on the first change of a drag, so TextEvent
                    // is posted once per drag.
                    if (!seekPending) {
                        EventBus.getDefault().post(new TextEvent(videoId));
                    }

                    FullPlayerTimeView timeView = FullPlayerTimeManager.getInstance().getView();
                    if (timeView != null) {
                        timeView.updateTime(true, totalDuration, progress);
                    }

                    onLayerShown();
                    OnlineNavigator.getInstance().setEnabled(true);
                    // From here on, updateProgress stops moving the bar until the release clears
                    // the flag.
                    seekPending = true;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (UnlockManager.getInstance().unlockViewShowing) {
                    return;
                }
                HostConfig.getInstance().seekBarTouching = true;
                OnlineNavigator.getInstance().setEnabled(true);
                // In full-screen mode trackingTouch blocks updateProgress from the first touch,
                // before any progress change sets seekPending.
                if (fullPlayView) {
                    trackingTouch = true;
                    EventBus.getDefault().post(new TitleFlagEvent(videoId, true));
                }
                onLayerShown();
                setActionButtonsVisible(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (UnlockManager.getInstance().unlockViewShowing) {
                    return;
                }
                HostConfig.getInstance().seekBarTouching = false;
                trackingTouch = false;

                if (fullPlayView) {
                    fullCurrentTimeView.setVisibility(VISIBLE);
                    fullTotalTimeView.setVisibility(VISIBLE);
                }

                OnlineNavigator.getInstance().setEnabled(false);

                PlayerController controller = getPlayerController();
                if (controller == null) {
                    return;
                }
                int totalDuration = controller.getDuration();
                int before = totalDuration;
                int now = controller.getCurrentPosition();
                // The cast to long before multiplying keeps long videos from overflowing int: 3
                // 000 000 ms times progress 1000 is 3e9, past Integer.MAX_VALUE, while the long
                // product divided by 1000 gives back 3 000 000.
                before = (int) ((long) before * seekBar.getProgress() / 1000);
                // The player seeks, listeners learn the new position, setMaxSeekDone gets the
                // progress and playback resumes, all before the label is hidden and the style
                // timer starts.
                controller.seekDone(before);

                // 通知监听者拖动完成
                reportPlayStateChange(before);

                setMaxSeekDone(seekBar.getProgress());
                controller.start();
                setLoadingVisible(false);

                // Schedules the return to normal style 1.5 s from now, after first clearing every
                // pending callback on uiHandler.
                onKeyEvent(1500);
                // Compared against the position read before seekDone, so forward means the new
                // position is later than the old one; an equal position counts as backward.
                boolean forward = before > now;
                if (fullPlayView) {
                    // Only a release that followed a real progress change schedules the title flag
                    // and the delayed LabelEvent.
                    if (seekPending) {
                        createProgressView();
                    }
                    setAlpha(1);
                } else {
                    if (seekPending && dragListener != null) {
                        dragListener.onDragSeek(before);
                    }
                }
                // Cleared before the shrink animation starts, so updateProgress resumes moving the
                // bar.
                seekPending = false;
                setCoverVisible(false);
                setReplayVisible(forward);
            }
        };
        ugcSeekBar.setOnSeekBarChangeListener(onSeekListener);
        // The listener returns false, so the SeekBar still handles every event; it only records
        // the touch state.
        ugcSeekBar.setOnTouchListener((v, event) -> shouldBlockSeekTouch(v, event));
        // Full-screen mode sets its own drawables once. Inline, shouldUseSharedPlayer returns at
        // once because seekBarMode already starts as normal, so the first inline look is the one
        // from the layout.
        if (fullPlayView) {
            ugcSeekBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.full_player_control_view_seekbar));
            ugcSeekBar.setThumb(ResourceUtils.getDrawable(R.drawable.full_play_seek_bar_thumb_shape));
        } else {
            shouldUseSharedPlayer();
        }
        createPlayerView();
    }

    /**
     * Ends a full-screen seek: marks the shared time view as not showing, posts a TitleFlagEvent
     * with false to match the true posted in onStartTrackingTouch, and restarts a 3 s timer for
     * the LabelEvent so that quick successive seeks send only one.
     */
    private void createProgressView() {
        FullPlayerTimeView timeView = FullPlayerTimeManager.getInstance().getView();
        if (timeView != null) {
            timeView.showing = false;
        }

        EventBus.getDefault().post(new TitleFlagEvent(videoId, false));
        uiHandler.removeCallbacks(sendEventRunnable);
        uiHandler.postDelayed(sendEventRunnable, 3000);
    }

    /**
     * 立即隐藏全屏播控，不做动画
     */
    public void hideControllerImmediately() {
        // Cancelling runs the old fade's cancel callback, which sets rootView's alpha back to 1,
        // so the final alpha of 0 has to be set after it.
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        animating = false;
        // Recording GONE means a later setControllerShown(false) is skipped, while
        // setControllerShown(true) fades in from alpha 0.
        targetVisibility = GONE;
        rootView.setVisibility(GONE);
        if (fullBottomLayout != null) {
            fullBottomLayout.setVisibility(GONE);
        }
        rootView.setAlpha(0.0f);
    }

    // 根据是否全屏设置进度条容器的边距
    public void createPlayerView() {
        if (progressContainer != null) {
            int progressLayoutMarginStart = ResourceUtils.dpToPx(fullPlayView ? 82 : 0);
            int progressLayoutMarginEnd = ResourceUtils.dpToPx(fullPlayView ? 85 : 0);
            int progressLayoutContainerMarginBottom = ResourceUtils.getDimensionPxOffsetSafe(fullPlayView ?
                    R.dimen.progress_layout_container_margin_bottom_full
                    : R.dimen.progress_layout_container_margin_bottom);
            RelativeLayout.LayoutParams layoutParams =
                    (LayoutParams) progressContainer.getLayoutParams();
            layoutParams.setMargins(progressLayoutMarginStart, 0, progressLayoutMarginEnd, progressLayoutContainerMarginBottom);
            progressContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Clearing both drag flags lets updateProgress move the bar again.
     */
    public void isPlayingNow() {
        seekPending = false;
        trackingTouch = false;
    }

    /** Shows the player's play state: a playing player leaves no drag pending, a paused one shows its pause icon. */
    public void updatePlayState(boolean playing) {
        if (playing) {
            isPlayingNow();
        }
        if (detailPlayer != null) {
            detailPlayer.refreshPauseIcon();
        }
    }

    /**
     * Returns false until a player is bound, otherwise the player's hideGestureState result.
     */
    public boolean onFirstLayout() {
        if (detailPlayer == null) {
            return false;
        }

        return detailPlayer.hideGestureState();
    }

    /**
     * Clears every pending uiHandler callback before any early return, so even in full-screen mode
     * it cancels scheduled style restores and label events. The fade-in runs only inline and only
     * when the bar is hidden, animating alpha from 0 to 1 and scaleY from 0.7 to 1 together over
     * 200 ms.
     */
    public void onLayerShown() {
        uiHandler.removeCallbacksAndMessages(null);
        if (ugcSeekBar == null) {
            return;
        }

        if (getPlayerController() == null) {
            return;
        }

        if (fullPlayView) {
            return;
        }

        if (ugcSeekBar.getVisibility() == VISIBLE) {
            return;
        }
        ugcSeekBar.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ugcSeekBar, View.ALPHA, 0.0f, 1.0f);
        alpha.setInterpolator(new LinearInterpolator());
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(ugcSeekBar, View.SCALE_Y, 0.7f, 1.0f);
        animatorSet.setDuration(200);
        animatorSet.play(alpha).with(scaleYAnimator);
        animatorSet.start();
    }

    /**
     * 播控显示后绑定控制器
     *
     * @param playView 小视频播控控制器
     */
    public void bindDetailPlayer(SmallPlayControlView playView, String vId, boolean show, int sceneType, int contentDuration) {
        if (detailPlayer != null) {
            detailPlayer.ugcProgressListener = null;
        }
        playView.setUgcProgressListener(this);
        uiHandler.removeCallbacks(sendEventRunnable);
        detailPlayer = playView;
        updateProgressFromHistory(vId, sceneType, contentDuration);
        playerRef = new WeakReference<PlayerController>(detailPlayer.playController);

        videoId = vId;
        // 绑定的时候设置一下显隐状态
        setSeekViewsVisible(show);
        // 绑定时更新speed状态
        if (detailPlayer != null && detailPlayer.playController != null) {
            setSeepViewText(detailPlayer.playController.getSpeed());
        }
    }

    /**
     * 控制SeekBar和全屏播放器和播控的布局
     *
     * @param visible 是否显示
     */
    public void setControllerShown(final boolean visible) {
        // Ignored inline, while a fade is running, and when the same state was last requested; a
        // request made during a fade is dropped, not queued.
        if (!fullPlayView || animating || targetVisibility == (visible ? VISIBLE : GONE)) {
            return;
        }

        SeekBarManager.getInstance().visibleFlag = visible;
        targetVisibility = visible ? VISIBLE : GONE;
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }


        float alpha[] = visible ? new float[]{0.0f, 1.0f} : new float[]{1.0f, 0.0f};
        // Sets the start alpha at once so that no frame shows the old alpha before the animator's
        // first update; this layout itself stays fully opaque, since only rootView fades.
        rootView.setAlpha(visible ? 0.0f : 1.0f);
        setAlpha(1.0f);
        alphaAnimator = ObjectAnimator.ofFloat(rootView, View.ALPHA, alpha);
        alphaAnimator.setInterpolator(new BezierInterpolator(0.33f, 0.0f, 0.67f));

        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Everything is made visible at the start, even for a hide, so that the fade-out
                // can be seen; the end callback applies the final visibility.
                super.onAnimationStart(animation);
                animating = true;

                rootView.setVisibility(VISIBLE);
                if (visibilityListener != null && visible) {
                    visibilityListener.onShow();
                }

                ugcSeekBarFrameLayout.setVisibility(VISIBLE);
                ugcSeekBar.setVisibility(VISIBLE);
                if (fullBottomLayout != null) {
                    fullBottomLayout.setVisibility(VISIBLE);
                }
                progressContainer.setVisibility(VISIBLE);
                ugcSeekBarFrameLayout.setVisibility(VISIBLE);
                UgcSeekBarRelativeLayout.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;

                // onHide fires only after a fade-out has finished, while onShow fires when a
                // fade-in starts.
                if (visibilityListener != null && !visible) {
                    visibilityListener.onHide();
                }
                rootView.setVisibility(visible ? VISIBLE : GONE);
                if (fullBottomLayout != null) {
                    fullBottomLayout.setVisibility(visible ? VISIBLE : GONE);
                    // The bottom bar's alpha is set back to 1 after hiding, so the next show does
                    // not start transparent.
                    if (!visible) {
                        fullBottomLayout.setAlpha(1.0f);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade leaves both layers hidden with rootView at full alpha; the next
                // setControllerShown sets its own start alpha before fading.
                super.onAnimationCancel(animation);
                rootView.setVisibility(GONE);
                if (fullBottomLayout != null) {
                    fullBottomLayout.setVisibility(GONE);
                }
                rootView.setAlpha(1.0f);
            }
        });
        alphaAnimator.setDuration(200);
        alphaAnimator.start();
    }

    /**
     * 上报进度条拖动方向
     */
    public void setReplayVisible(boolean isFastForward) {
        if (detailPlayer == null || detailPlayer.getCurrentPlayerBean() == null) {
            return;
        }
        PlayerBean bean = detailPlayer.getCurrentPlayerBean();
        SeekbarDragReportBean seekbarDragReportBean = new SeekbarDragReportBean();
        seekbarDragReportBean.contentId = bean.videoId;
        seekbarDragReportBean.upId = bean.uploaderId;
        seekbarDragReportBean.upSource = bean.uploaderSource;
        seekbarDragReportBean.dragDirection = isFastForward ? "2" : "1";
        if (fullPlayView) {
            seekbarDragReportBean.currentPageId = "054";
            seekbarDragReportBean.detailPageSource = "21";
        } else {
            seekbarDragReportBean.currentPageId = "002-1";
            seekbarDragReportBean.detailPageSource = "1";
        }
        ReportFacade.onTraceImmediateEvent("004|190|302|203", seekbarDragReportBean);
    }

    /**
     * 控制进度条显隐
     *
     * @param visible 是否显示
     */
    public void showLoading(final boolean visible) {
        if (UnlockManager.getInstance().unlockViewShowing) {
            return;
        }
        if (visible && !shouldShowSeekBar) {
            return;
        }
        if (visible && ugcSeekBar.getVisibility() == VISIBLE && getVisibility() == VISIBLE) {
            return;
        }

        if (!visible && ugcSeekBar.getVisibility() == GONE && getVisibility() == GONE) {
            return;
        }
        setVisibility(visible ? VISIBLE : GONE);

        if (visible) {
            // rootView is revealed only when its alpha is not 0 or this layout is not fully
            // opaque; with rootView at alpha 0 (as hideControllerImmediately leaves it) and this
            // layout at alpha 1, rootView keeps its visibility.
            if (rootView.getAlpha() != 0.0f || getAlpha() != 1.0f) {
                rootView.setVisibility(VISIBLE);
            }
        } else {
            rootView.setVisibility(GONE);
        }

        ugcSeekBarFrameLayout.setVisibility(visible ? VISIBLE : GONE);
        ugcSeekBar.setVisibility(visible ? VISIBLE : GONE);
        setAlpha(visible ? 1.0f : 0.0f);
    }

    /**
     * 控制播放器当前播放时间动画显隐
     */
    public void setLoadingVisible(boolean visible) {
        if (progressTimeView == null) {
            return;
        }
        if (visible) {
            ViewUtils2.fadeInWithDuration(progressTimeView, 200);
            EventBus.getDefault().post(new SeekBarShowEvent(false, 0));
        } else {
            progressTimeView.setVisibility(View.GONE);
            EventBus.getDefault().post(new SeekBarShowEvent(true, currentPositionMs2));
        }
    }

    /**
     * 控制播控页显隐
     *
     * @param shouldShow 是否显示
     */
    public void setSeekViewsVisible(boolean shouldShow) {
        if (!shouldShow) {
            this.setVisibility(GONE);
            rootView.setVisibility(GONE);
            ugcSeekBarFrameLayout.setVisibility(GONE);
            return;
        }

        showLoading(true);
    }

    /**
     * 进度条纵向缩放动画
     *
     * @param showCover 是否放大
     */
    private void setCoverVisible(final boolean showCover) {
        if (fullPlayView) {
            return;
        }

        float scaleAlpha[] = showCover ? new float[]{0.3f, 1.0f} : new float[]{1.0f, 0.3f};

        if (scaleAnimator2 != null) {
            scaleAnimator2.cancel();
        }
        scaleAnimator2 = ValueAnimator.ofFloat(scaleAlpha);
        scaleAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                ugcSeekBar.setScaleY(value);
            }
        });
        scaleAnimator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                scaling = true;
                setActionButtonsVisible(false);
                uiHandler.removeCallbacks(restoreNormalRunnable);
                // The first frame jumps to 0.15 for a grow or to 1 for a shrink before the
                // animator's values take over.
                ugcSeekBar.setScaleY(showCover ? 0.15f : 1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only a shrink that runs to its end switches to release style and schedules the
                // return to normal 2 s later; a cancelled shrink clears scaling in its cancel
                // callback, so the end callback that follows does nothing.
                if (!showCover && scaling) {
                    createNetworkErrorView();
                    scaling = false;
                    uiHandler.removeCallbacks(restoreNormalRunnable);
                    uiHandler.postDelayed(restoreNormalRunnable, 2000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                uiHandler.removeCallbacks(restoreNormalRunnable);
                scaling = false;
            }
        });
        scaleAnimator2.setDuration(300);
        scaleAnimator2.start();
    }

    /**
     * 通知监听者拖动完成的位置
     *
     * @param playTime 播放时间
     */
    public void reportPlayStateChange(int playTime) {
        // Passes the seek target in milliseconds to each listener and skips null entries.
        Set<SeekBarProgressListener> listeners = seekBarListeners;
        for (SeekBarProgressListener listener : listeners) {
            if (listener != null) {
                listener.onSeekDone(playTime);
            }
        }
    }

    private void notifyModeChanged(int mode) {
        Set<SeekBarProgressListener> listeners = seekBarListeners;
        for (SeekBarProgressListener listener: listeners) {
            if (listener != null) {
                listener.onModeChanged(mode);
            }
        }
    }
    /**
     * Makes a separate mutable copy of the drawable, so that level and state changes on this bar
     * do not reach other drawables loaded from the same resource. The resource must be a layer
     * list because the result is cast to LayerDrawable; a missing resource gives null.
     */
    private LayerDrawable createProgressDrawable(int seekBarDrawableId) {

        Drawable d = ContextCompat.getDrawable(getContext(), seekBarDrawableId);
        if (d == null) {
            return null;
        }
        LayerDrawable layerDrawable = (LayerDrawable) d.getConstantState().newDrawable().mutate();
        return layerDrawable;
    }

    /**
     * 控制进度条样式模式
     */
    private void setActionButtonsVisible(final boolean shouldScale) {
        if (fullPlayView) {
            return;
        }

        if (seekBarMode == SEEK_MODE_DRAG) {
            return;
        }
        // 更改高度
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ugcSeekBar.getLayoutParams();
        params.height = ResourceUtils.getDimensionPixelOffset(R.dimen.play_view_seek_bar_height_drag);
        ugcSeekBar.setLayoutParams(params);
        seekBarMode = SEEK_MODE_DRAG;
        notifyModeChanged(SEEK_MODE_DRAG);

        if (dragListener != null) {
            dragListener.onDragTouch(true);
        }

        ugcSeekBar.setAlpha(1);
        ugcSeekBar.setThumb(ResourceUtils.getDrawable(R.drawable.seek_bar_thumb_shape_drag));
        ugcSeekBar.setProgressDrawable(createProgressDrawable(R.drawable.vv_small_player_control_view_seekbar));
        setMaxAndMinHeight((int) ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_drag));


        // Horizontal padding uses the normal bar height in every style, so the track keeps the
        // same ends when its thickness changes.
        ugcSeekBar.setPadding((int) ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_normal), 0,
                (int) ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_normal), 0);
        if (shouldScale) {
            // Putting the pivot at the bottom edge of the drag height makes the grow animation
            // expand upward.
            ugcSeekBar.setPivotY(ResourceUtils.getDimensionPixelOffset(R.dimen.play_view_seek_bar_height_drag));
            setCoverVisible(true);
        }
    }

    /**
     * 切换成松手后的进度条样式
     */
    public void createNetworkErrorView() {
        if (fullPlayView) {
            return;
        }

        if (seekBarMode == SEEK_MODE_RELEASE) {
            return;
        }
        // 更改高度
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ugcSeekBar.getLayoutParams();
        params.height =
                ResourceUtils.getDimensionPixelOffset(R.dimen.play_view_seek_bar_height_release);
        ugcSeekBar.setLayoutParams(params);
        seekBarMode = SEEK_MODE_RELEASE;
        notifyModeChanged(SEEK_MODE_RELEASE);

        if (dragListener != null) {
            dragListener.onDragTouch(false);
        }
        ugcSeekBar.setThumb(ResourceUtils.getDrawable(R.drawable.seek_bar_thumb_shape));
        ugcSeekBar.setProgressDrawable(createProgressDrawable(R.drawable.vv_small_player_control_view_seekbar_release));
        setMaxAndMinHeight((int) ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_release));
        ugcSeekBar.setPadding((int) ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_normal), 0,
                (int) ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_normal), 0);
        // The shrink ended at scaleY 0.3, so full scale is restored together with the new style.
        ugcSeekBar.setScaleY(1);
    }

    /**
     * 是否处于拖动模式
     */
    public boolean createMobileNetworkView() {
        return seekBarMode == SEEK_MODE_DRAG;
    }

    /**
     * 切换成正常模式的进度条样式
     */
    public void shouldUseSharedPlayer() {
        if (fullPlayView) {
            return;
        }

        if (seekBarMode == SEEK_MODE_NORMAL) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ugcSeekBar.getLayoutParams();
        params.height = ResourceUtils.getDimensionPixelOffset(R.dimen.play_view_seek_bar_height_normal);
        ugcSeekBar.setLayoutParams(params);
        seekBarMode = SEEK_MODE_NORMAL;
        notifyModeChanged(SEEK_MODE_NORMAL);
        if (dragListener != null) {
            dragListener.onDragTouch(false);
        }
        ugcSeekBar.setPadding((int) ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_normal), 0,
                (int) ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_normal), 0);
        setMaxAndMinHeight((int) ResourceUtils.getDimension(R.dimen.play_view_seek_bar_height_normal));
        ugcSeekBar.setAlpha(1);
        ugcSeekBar.setThumb(ResourceUtils.getDrawable(R.drawable.seek_bar_thumb_shape_small));
        ugcSeekBar.setProgressDrawable(createProgressDrawable(R.drawable.vv_player_small_video_progress_bar));
        ugcSeekBar.setScaleY(1);
    }

    /**
     * 滑动时的回调函数
     *
     * @param progress 滑动的距离
     */
    public void onSpeedChanged(float progress) {
        if (UnlockManager.getInstance().unlockViewShowing) {
            return;
        }
        if (CommonConfig.isSwitchOff("view_play_seekbar")) {
            return;
        }
        showLoading(true);
        OnlineNavigator.getInstance().setEnabled(true);
        // On a 1080 px wide screen, an offset of 270 px gives 0.25, which onSeekDelta turns into
        // 250 out of 1000.
        float percent = progress / seekBarWidth * 1.0f;
        touching = true;
        seekPending = true;
        uiHandler.removeCallbacksAndMessages(null);
        setLoadingVisible(true);
        setActionButtonsVisible(true);
        onSeekDelta(percent);
        if (dragListener != null) {
            dragListener.onDragStart();
        }
    }

    /**
     * 播放历史更新进度条
     *
     * @param id       ID
     * @param type     视频类型
     * @param duration 播放时长
     */
    private void updateProgressFromHistory(String id, int type, int duration) {
        if (ugcSeekBar != null && PlayerProgressCache.hasPosition(id, type) && duration > 0) {
            PlayerBean playerBean = new PlayerBean();
            playerBean.videoId = id;
            playerBean.sceneType = type;
            playerBean.totalDuration = duration / 1000;
            PlayerBean bean = PlayerProgressCache.restorePosition(playerBean);
            if (bean != null) {
                // Converts the cached position to a value out of 1000: 45 000 of a duration of 180
                // 000 gives 250. The bar is not set while a drag is active, and full-screen mode
                // uses lastProgress instead.
                int currentProgress = (int) (bean.currentPosition * 1.0f / duration * 1000f);
                if (!touching && !seekPending) {
                    ugcSeekBar.setProgress(fullPlayView ? lastProgress : currentProgress);
                }
            }
        }
    }

    /**
     * getAction is compared without masking, so pointer-down and pointer-up events of extra
     * fingers fall to default and leave the flags unchanged.
     */
    private boolean shouldBlockSeekTouch(View view, MotionEvent motionEvent) {
        // 记录进度条的触摸状态，不消耗事件
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                HostConfig.getInstance().seekBarTouching = true;
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                HostConfig.getInstance().seekBarTouching = false;
                touching = false;
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * 进度条百分比
     *
     * @param percent 进度变化占进度条的比例
     */
    public void onSeekDelta(float percent) {
        seekPending = true;
        int deltaProgress = (int) (percent * 1000f);
        int afterProgress = progressPermille + deltaProgress;
        int progress = afterProgress >= 1000 ? 1000 : afterProgress;
        progress = progress <= 0 ? 0 : progress;
        if (playerRef == null) {
            return;
        }
        PlayerController controller = getPlayerController();
        if (controller == null) {
            return;
        }
        long totalPlayTime = controller.getDuration();
        // Target time from the value out of 1000: 1000 of a 60 000 ms video gives 60 000 ms.
        long currentPlayTime = progress * totalPlayTime / 1000;
        currentPositionMs2 = (int) currentPlayTime;

        setProgressAndTime(progress, totalPlayTime, (int) currentPlayTime);
    }

    /**
     * 延迟一段时间后恢复进度条样式
     *
     * @param duration 延迟时间 ms
     */
    public void onKeyEvent(final int duration) {
        uiHandler.removeCallbacksAndMessages(null);
        if (ugcSeekBar == null) {
            return;
        }

        uiHandler.postDelayed(() -> animateSeekBarScale(), duration);
    }


    /**
     * 处理进度条的点击事件
     *
     * @param event 触摸事件
     */
    @Override
    public void onDragMove(MotionEvent event) {
        ugcSeekBar.onTouchEvent(event);
        touching = true;
    }

    /**
     * 拖动结束，按需把进度同步给播放器
     *
     * @param toShow 是否把进度同步给播放器
     */
    @Override
    public void onVisibilityChanged(boolean toShow) {
        touchPlaceholderView = false;
        if (dragListener != null) {
            dragListener.onDragTouch(false);
        }
        OnlineNavigator.getInstance().setEnabled(false);

        PlayerController playerController = getPlayerController();
        if (playerController == null) {
            return;
        }

        long totalDuration = playerController.getDuration();
        int oldPosition = playerController.getCurrentPosition();
        // totalDuration is a long, so the duration times the progress cannot overflow int before
        // the division.
        int position = (int) (totalDuration * ugcSeekBar.getProgress() / 1000);
        boolean isForward = position > oldPosition;
        currentPositionMs2 = position;

        if (toShow) {
            playerController.seekDone(position);
            reportPlayStateChange(position);
            setMaxSeekDone(ugcSeekBar.getProgress());
            playerController.start();
        }
        if (fullPlayView) {
            if (seekPending) {
                createProgressView();
            }
            setAlpha(1);
        } else {
            setCoverVisible(false);
            onKeyEvent(1500);
            setLoadingVisible(false);
            if (seekPending && dragListener != null) {
                dragListener.onDragSeek(position);
            }
        }
        seekPending = false;
        touching = false;
        // 上报拖动方向
        setReplayVisible(isForward);
    }

    /**
     * Receives each playback position in milliseconds. Skips while a drag is pending, so the thumb
     * stays where the finger put it, and also when the duration is not yet known. A position of 0
     * updates progressPermille but not the bar.
     */
    @Override
    public void updateProgress(int currentPlayTimeMs, boolean shouldShowLoading) {
        PlayerController controller = getPlayerController();
        if (controller == null) {
            return;
        }
        if(seekPending || trackingTouch){
            return;
        }
        long totalPlayTime = controller.getDuration();
        if (totalPlayTime <= 0) {
            return;
        }
        // 30 000 ms of 120 000 ms gives 250.
        progressPermille = (int) (currentPlayTimeMs * 1.0f / totalPlayTime * 1000);
        if (currentPlayTimeMs > 0) {
            setProgressAndTime(progressPermille, totalPlayTime, currentPlayTimeMs);
        }
        // Re-shows a hidden bar once playback is past 10 ms, if the caller allows it, no page
        // swipe is active and the clear-screen state is off; setShouldShowSeekBar(true) first
        // resets the drag state and the style.
        if (currentPlayTimeMs > 10 && shouldShowLoading && !viewPagerDragging && !ClearScreenHelper.getInstance().enabled) {
            if (getVisibility() != VISIBLE || ugcSeekBar.getVisibility() != VISIBLE) {
                setShouldShowSeekBar(true);
                showLoading(true);
            }
        }
    }

    /**
     * Writes the bar position and the time labels. Full-screen mode always updates its own labels
     * and shows them with the speed label; inline mode updates the large labels only while a
     * finger is down. Text is set only when it changes.
     */
    private void setProgressAndTime(int progressPermille, long totalPlayTime, int currentPlayTimeMs) {
        if (fullPlayView) {
            fullCurrentTimeView.setVisibility(VISIBLE);
            fullTotalTimeView.setVisibility(VISIBLE);
            if (speedView != null) {
                speedView.setVisibility(VISIBLE);
            }
        }
        ugcSeekBar.setProgress(progressPermille);
        lastProgress = progressPermille;
        if (fullPlayView) {
            String currentTimeStr = MediaUtils.formatTime(currentPlayTimeMs);
            String totalTimeStr = MediaUtils.formatTime(totalPlayTime);
            if (!TextUtils.equals(currentTimeStr, fullCurrentTimeView.getText())) {
                fullCurrentTimeView.setText(currentTimeStr);
            }
            if (!TextUtils.equals(totalTimeStr, fullTotalTimeView.getText())) {
                fullTotalTimeView.setText(totalTimeStr);
            }
        } else if (touching) {
            String currentTimeStr = MediaUtils.formatTime(currentPlayTimeMs);
            String totalTimeStr = MediaUtils.formatTime(totalPlayTime);
            if (!TextUtils.equals(currentTimeStr, currentTimeView.getText())) {
                currentTimeView.setText(currentTimeStr);
            }
            if (!TextUtils.equals(totalTimeStr, totalTimeView.getText())) {
                totalTimeView.setText(totalTimeStr);
            }
        }

        // Half-way check against the bar's max: with max 1000, a value of 600 gives 0.6 and sets
        // the flag, while exactly 500 or the full 1000 does not.
        if (!progressPastHalf) {
            int max = ugcSeekBar.getMax();
            if (max <= 0) {
                return;
            }
            float seekBarRate = ((float) progressPermille) / max;
            if (seekBarRate > 0.5f && seekBarRate < 1.0f) {
                progressPastHalf = true;
            }
        }
    }


    /**
     * 主窗口点击  显示出进度条
     */
    @Override
    public void onTap() {
        if (UnlockManager.getInstance().unlockViewShowing) {
            return;
        }
        OnlineNavigator.getInstance().setEnabled(true);
        setActionButtonsVisible(true);
        onLayerShown();
        touching = true;
    }

    private PlayerController getPlayerController() {
        if (playerRef == null) {
            return null;
        }

        return playerRef.get();
    }

    public View getSeekBarRootView() {
        return rootView;
    }

    /**
     * 设置seekbar的高度
     *
     * @param height 高度
     */
    private void setMaxAndMinHeight(int height) {
        if (ugcSeekBar == null) {
            return;
        }
        try {
            Class<?> clazz = ugcSeekBar.getClass();
            Class<?> superClass = clazz;
            boolean found = false;
            // 寻找 ProgressBar
            for (int i = 0; i <= 10; i++) {
                String name = superClass.getName();
                if ("ProgressBar".equals(name.substring(name.lastIndexOf(".") + 1))) {
                    found = true;
                    break;
                }
                superClass = superClass.getSuperclass();
            }
            if (!found) {
                return;
            }
            Field mMaxHeightField = superClass.getDeclaredField("mMaxHeight");
            mMaxHeightField.setAccessible(true);
            mMaxHeightField.set(ugcSeekBar, height);
            Field mMinHeightField = superClass.getDeclaredField("mMinHeight");
            mMinHeightField.setAccessible(true);
            mMinHeightField.set(ugcSeekBar, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the value out of 1000 to a percentage with integer division: 375 becomes 37.
     */
    private void setMaxSeekDone(int progress) {
        if (detailPlayer != null) {
            detailPlayer.setMaxSeekDone(progress / 10);
        }
    }

    public boolean getForceHide() {
        return forceHide;
    }

    public boolean getFullPlayView() {
        return fullPlayView;
    }

    public FullPlayerVideoInfoDelegate getFullPlayerVideoInfoDelegate() {
        return fullPlayerVideoInfo;
    }

    /**
     * False whenever the bar may not show; otherwise whether the current touch began on the
     * placeholder beside the bar or on the comment area.
     */
    public boolean getOutTouchScope() {
        if (!shouldShowSeekBar) {
            return false;
        }

        return touchPlaceholderView || touchCommentView;
    }

    public SeekBar getUgcSeekBar() {
        return ugcSeekBar;
    }

    public SmallSeekBarFrameLayout getUgcSeekBarFrameLayout() {
        return ugcSeekBarFrameLayout;
    }

    public Handler getUgcSeekBarHandler() {
        return uiHandler;
    }

    public void setForceHide(boolean forceHide) {
        this.forceHide = forceHide;
    }

    /**
     * Shows rootView and the bar at full alpha without animation. While dragging, the bottom bar
     * is hidden and the time labels turn INVISIBLE, keeping their space. targetVisibility is
     * updated too, so after drag true a setControllerShown(false) is skipped as already requested.
     */
    public void setFullInfoViewDrag(boolean drag) {
        targetVisibility = (drag ? GONE : VISIBLE);
        ViewUtils2.setAlphaValue(rootView, 1.0f);
        ViewUtils2.setViewVisibility(rootView, VISIBLE);
        ViewUtils2.setViewVisibility(progressContainer, VISIBLE);
        ViewUtils2.setViewVisibility(ugcSeekBar, VISIBLE);
        ViewUtils2.setViewVisibility(fullBottomLayout , drag ? GONE : VISIBLE);
        ViewUtils2.setViewVisibility(fullCurrentTimeView, drag ? INVISIBLE : VISIBLE);
        ViewUtils2.setViewVisibility(fullTotalTimeView, drag ? INVISIBLE : VISIBLE);
    }

    /**
     * Only changes the flag: the inflation and drawables chosen in the constructor stay as they
     * were, and createPlayerView reapplies the margins for the new value.
     */
    public void setFullPlayView(boolean fullPlayView) {
        this.fullPlayView = fullPlayView;
    }

    public void setListener(SeekBarListener listener) {
        this.seekBarListener = listener;
    }

    /**
     * The frame layout gets the same listener, so drags it handles reach that listener as well.
     */
    public void setSeekBarDragListener(SeekBarDragListener listener) {
        this.dragListener = listener;
        if (ugcSeekBarFrameLayout != null) {
            ugcSeekBarFrameLayout.setSeekBarDragListener(listener);
        }
    }

    public void setSeekBarVisibleChangeListener(SeekBarVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Maps the exact speeds 3, 2, 1.5, 1 and 0.5 to their labels. These values are exact in float,
     * so == matches them, and any other speed shows the default label.
     */
    public void setSeepViewText(float speed) {
        int kSpeedTxt = R.string.vv_base_speed;
        if (speed == 3.0f) {
            kSpeedTxt = R.string.kxk_play_speed_express;
        } else if (speed == 2.0f) {
            kSpeedTxt = R.string.kxk_play_speed_general_fast;
        } else if (speed == 1.5f) {
            kSpeedTxt = R.string.kxk_play_speed_fast;
        } else if (speed == 1.0f) {
            kSpeedTxt = R.string.vv_base_speed;
        } else if (speed == 0.5f) {
            kSpeedTxt = R.string.kxk_play_speed_slow;
        }

        if (speedView != null) {
            speedView.setText(ResourceUtils.getString(kSpeedTxt));
        }
    }

    public void setSelectAggregationCard(boolean select) {
        this.selectAggregationCard = select;
    }

    /**
     * Besides storing the flag, it resets the inline style to normal, hides the time label and
     * clears the drag state, so it also ends any drag in progress.
     */
    public void setShouldShowSeekBar(boolean shouldShow) {
        shouldShowSeekBar = shouldShow;
        shouldUseSharedPlayer();
        OnlineNavigator.getInstance().setEnabled(false);
        setLoadingVisible(false);
        seekPending = false;
        touching = false;
    }

    /**
     * Also reports the touch state to the drag listener.
     */
    public void setTouchCommentView(boolean touchCommentView) {
        this.touchCommentView = touchCommentView;
        if (dragListener != null) {
            dragListener.onDragTouch(touchCommentView);
        }
    }

    public void setTouchPlaceholderView(boolean touchPlaceholderView) {
        this.touchPlaceholderView = touchPlaceholderView;
        if (dragListener != null) {
            dragListener.onDragTouch(touchPlaceholderView);
        }
    }

    public void setViewPagerDrag(boolean dragging) {
        this.viewPagerDragging = dragging;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * onModeChanged receives one of the SEEK_MODE values 1 to 3.
     */
    public interface SeekBarProgressListener {
        void onSeekDone(int currentPosition);

        void onModeChanged(int mode);

    }

    public interface SeekBarListener {

    }

    /**
     * onDragTouch(true) is sent when the bar enters drag style or a touch lands beside it, and
     * false when it leaves drag style or a drag ends. onDragSeek gets the target in milliseconds
     * at the end of a drag while seekPending was set.
     */
    public interface SeekBarDragListener {
        void onDragSeek(int seekPlayTime);
        void onDragTouch(boolean hasTouchSeekbar);
        boolean isDragEnabled();

        void onDragStart();
    }
}
