/*
 * Builds a self-contained video ad card: a VVideoView inside a VideoViewLayout, overlaid with a
 * cover image, a pause icon, a network-error text, a thin bottom progress bar, a duration badge
 * and a Lottie label animation. Playback events from the video view arrive through mediaCallback,
 * which switches these overlays, runs a once-per-second progress poll on the main thread and
 * forwards events to an optional MediaListener. A one-shot global-layout listener may autostart
 * playback. After that, attach, visibility and focus changes resume or pause it, but only once
 * playback has started and only when the host does not control the media. The label animation file
 * is taken from a local path or downloaded in the background, and playAnimation works only after
 * it has loaded.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.list.view.LabelLottieAnimationView;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.ModeSwitch;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.request.AdFileRequest;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.vivohttp.RequestCallback;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Implements ModeSwitch so the host can switch no-image mode and dark mode after construction;
 * both are also applied once at the end of the constructor.
 */
public class LabelExpressVideoView extends RelativeLayout implements ModeSwitch{
    private static final String TAG ="LabelExpressVideoView";
    private VVideoView videoView;
    private ADModel adModel;

    /**
     * URL of the first material, used both as the video path and as the key matched against the
     * saved last-played URL in getLastProgress.
     */
    private final String picUrl;
    
    /**
     * Every child view is added to this container so that RelativeLayout rules such as
     * ALIGN_BOTTOM against native_express_video can resolve against the video view.
     */
    public final VideoViewLayout mVideoLayout;

    private ImageView preImageView;
    private ImageView pauseImageView;

    private final TextView noNetTv;

    private final ProgressBar loadProgressBar;

    private final TextView totalTimeTv;


    /**
     * Set on the first onVideoStart and cleared by reset, resetNoNet and resetEnding; it gates the
     * auto resume and pause in visibilityChanged and makes MediaListener.onVideoStart fire once
     * per start cycle.
     */
    private boolean isStart = false;

    /**
     * Keeps the last non-zero position and duration, so a momentary zero from the player does not
     * reset the progress bar.
     */
    private int currentPosition;
    private int duration;
    private boolean isFeedbackShowing = false;

    /**
     * These three flags, plus isFeedbackShowing, are combined by isVisible; hasWindowFocus starts
     * true and visible starts false until attach.
     */
    private boolean hasWindowFocus = true;
    private boolean visible = false;
    private boolean attached = false;
    /**
     * Error code and text from the last onVideoNoNetError, replayed in an AdError when the user
     * taps the no-network text; before any such error they are 0 and null.
     */
    private int what = 0;
    private String desc;
    /**
     * Progress poller on the main looper: each tick recomputes the percentage and reschedules
     * itself one second later while the video is playing. onVideoStart and onVideoResume clear
     * pending messages before sending one, so only one chain runs at a time.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (videoView != null) {
                try {
                    if (videoView.getCurrentPosition() != 0) {
                        currentPosition = videoView.getCurrentPosition();
                    }
                    if (videoView.getDuration() != 0) {
                        duration = videoView.getDuration();
                    }
                    if (currentPosition != 0 && duration != 0) {
                        // Example: position 15000 and duration 60000 give 15000 * 100.0 / 60000 =
                        // 25, matching the bar's max of 100.
                        int progress = (int) (currentPosition * 100.0f / duration);
                        loadProgressBar.setProgress(progress);
                    }
                } catch (Exception e) {
                }
                // Checked outside the try block, so a failed position query still keeps the poll
                // alive while playing; pause, reset and resetNoNet also remove pending ticks.
                if (videoView.isPlaying()) {
                    progressHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
            return false;
        }
    });
    private boolean isNoImageMode;
    private boolean isMediaControl;
    private MediaListener mediaListener;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Cached cover bitmap, so switching no-image mode off again reuses it instead of loading it
     * again.
     */
    private Bitmap mPreviewBitmap = null;
    private PlayCondition mPlayCondition;
    /**
     * Set only on the main thread after setAnimationFromLocal succeeds; playAnimation refuses to
     * run until it is true.
     */
    private boolean mMotionLoaded = false;
    private final ADMaterial adMaterial;
    private int mediaSceneType;
    private boolean isDarkMode;
    private String previewUrl;
    private LabelLottieAnimationView mLabelLottieAnimationView;
    /**
     * Invoked from the loader's thread, so the bitmap is handed to the main thread before it
     * touches the view; on failure nothing changes and the background drawable from changeDarkMode
     * stays visible.
     */
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {
        @Override
        public void onSuccess(final Bitmap bitmap, String picUrl) {
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    mPreviewBitmap = bitmap;
                    preImageView.setImageBitmap(mPreviewBitmap);
                }
            }));
        }

        @Override
        public void onFail(String failReason) {

        }
    };

    /**
     * Child order matters: views added later draw above earlier ones, so the cover, pause icon,
     * texts, bar and finally the Lottie view stack over the video. The video view gets its id
     * before any child that aligns to native_express_video is added.
     */
    public LabelExpressVideoView(Context context, ADModel adModel, boolean mediaControl, int previewImgId, boolean isNoImageMode, int mediaSceneType, boolean mIsDarkMode, PlayCondition playCondition, String previewUrl) {
        super(context);
        this.adModel = adModel;
        isMediaControl = mediaControl;
        this.isNoImageMode = isNoImageMode;
        this.mediaSceneType = mediaSceneType;
        this.isDarkMode = mIsDarkMode;
        this.mPlayCondition = playCondition;
        this.previewUrl = previewUrl;
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mVideoLayout = new VideoViewLayout(getContext());
        addView(mVideoLayout, lp);
        // Local alias of the same container object; the remaining children are added through it.
        RelativeLayout mVideoLayout = this.mVideoLayout;

        videoView = new VVideoView(context, null, adModel, isMediaControl, mPlayCondition);
        videoView.setId(R.id.native_express_video);
        // Precondition: adModel is non-null and has at least one material, otherwise this get(0)
        // throws and the view cannot be built.
        adMaterial = adModel.getMaterials().get(0);



        mVideoLayout.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setMediaCallback(mediaCallback);
        picUrl = adMaterial.getPicUrl();

        videoView.setVideoPath(picUrl, adModel.getPositionID(), adModel.getReqId());
        preImageView = new ImageView(context);
        preImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mVideoLayout.addView(preImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        pauseImageView = new ImageView(context);
        pauseImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vivo_ad_video_pause));
        pauseImageView.setVisibility(VISIBLE);
        LayoutParams ivSp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivSp.addRule(CENTER_IN_PARENT);
        mVideoLayout.addView(pauseImageView, ivSp);

        noNetTv = new TextView(context);
        noNetTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.vivo_ad_no_net_drawable));
        noNetTv.setVisibility(GONE);
        noNetTv.setText("连接网络");
        noNetTv.setPadding(DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 5));
        noNetTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        noNetTv.setTextColor(getResources().getColor(R.color.Write));
        RelativeLayout.LayoutParams noNetLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noNetLp.addRule(CENTER_IN_PARENT);
        mVideoLayout.addView(noNetTv, noNetLp);
        // Tapping the no-network text does not retry playback; it only reports the stored error to
        // the listener, if one is set.
        noNetTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaListener != null) {
                    mediaListener.onVideoNoNetError(new AdError(what, desc));
                }
            }
        });


        // Horizontal bar with max 100: the primary progress comes from progressHandler and the
        // secondary progress is the buffering percent from onBufferingUpdate.
        loadProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        loadProgressBar.setVisibility(GONE);
        loadProgressBar.setMax(100);
        loadProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.vivo_ad_load_native_video_progress));

        // A 2dp-high strip aligned to the bottom edge of the video view.
        LayoutParams loadP = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 2));
        loadP.addRule(ALIGN_BOTTOM, R.id.native_express_video);
        mVideoLayout.addView(loadProgressBar, loadP);

        totalTimeTv = new TextView(getContext());
        totalTimeTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.vivo_ad_total_time_drawable));
        totalTimeTv.setText(DataProcessUtil.getTotalTime(adModel));
        totalTimeTv.setTextColor(getResources().getColor(R.color.Write));
        totalTimeTv.setIncludeFontPadding(false);
        totalTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        totalTimeTv.setPadding(DensityUtils.dp2px(getContext(), 8), DensityUtils.dp2px(getContext(), 3), DensityUtils.dp2px(getContext(), 8), DensityUtils.dp2px(getContext(), 3));
        RelativeLayout.LayoutParams totalTimeLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        totalTimeLp.addRule(ALIGN_RIGHT, R.id.native_express_video);
        totalTimeLp.addRule(ALIGN_BOTTOM, R.id.native_express_video);
        totalTimeLp.rightMargin = DensityUtils.dp2px(getContext(), 8);
        totalTimeLp.bottomMargin = DensityUtils.dp2px(getContext(), 8);
        mVideoLayout.addView(totalTimeTv, totalTimeLp);

        // load the label animation from the local cache, otherwise download it first
        final String motionUrl = ADModelUtil.getMotionUrl(adModel);
        // The motion path is resolved off the main thread and the result is posted back.
        // postAtFrontOfQueue puts it ahead of pending main-thread work, and the runnables check
        // the animation view for null because that field is assigned later in this constructor.
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                final String motionPath = MaterialDownload.getPath(motionUrl, false, true);
                if (!TextUtils.isEmpty(motionPath)){
                    mUIHandler.postAtFrontOfQueue(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mLabelLottieAnimationView != null){
                                    mLabelLottieAnimationView.setAnimationFromLocal(motionPath,motionUrl);
                                    mMotionLoaded = true;
                                }
                            } catch (Throwable e) {
                                VOpenLog.e(TAG,e.getMessage() + "");
                            }
                        }
                    }));
                }else {
                    // When nothing is cached locally, the file is downloaded under the MD5 of its
                    // URL. On success it is loaded into the animation view; on failure the
                    // animation is cancelled and mMotionLoaded stays false.
                    AdFileRequest.from(true)
                            .setIsSpareAd(false)
                            .setFileName(MD5Util.md5Encode(motionUrl))
                            .setIsNativeExpress(true)
                            .requestGet()
                            .setRequestedPriority(2)
                            .setUrl(motionUrl)
                            .setRequestCallback(new RequestCallback<File>() {
                                @Override
                                public void onSuccess(final File file) {
                                    mUIHandler.postAtFrontOfQueue(new SafeRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (null != file) {
                                                    String filePath = file.getPath();
                                                    if (mLabelLottieAnimationView != null){
                                                        mLabelLottieAnimationView.setAnimationFromLocal(filePath,motionUrl);
                                                        mMotionLoaded = true;
                                                    }
                                                }
                                            } catch (Throwable e) {
                                                VOpenLog.e(TAG,e.getMessage() + "");
                                            }
                                        }
                                    }));
                                }

                                @Override
                                public void onFailed(int cost, long requestDate, final String str) {
                                    // Only the cost value is logged; the failure text is not used.
                                    VOpenLog.e(TAG,cost + "");
                                    mUIHandler.post(new SafeRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mLabelLottieAnimationView != null){
                                                mLabelLottieAnimationView.cancelAnimation();
                                            }
                                        }
                                    }));
                                }
                            })
                            .submit();
                }
            }
        });
        RelativeLayout.LayoutParams animationlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLabelLottieAnimationView = new LabelLottieAnimationView(getContext());



        mVideoLayout.addView(mLabelLottieAnimationView, animationlp);
        // Starts hidden; changeNoImageMode below shows it when images are allowed, and
        // playAnimation shows it again.
        mLabelLottieAnimationView.setVisibility(GONE);
        // Both mode calls need preImageView and the Lottie view to exist, which is why they run
        // after those views are added.
        changeNoImageMode(isNoImageMode);
        changeDarkMode(isDarkMode);
        // When the video view shows its traffic tips, the cover, pause icon, error text and
        // progress bar are hidden and only the duration badge remains.
        videoView.setNetworkTrafficTipsListener(new VVideoView.NetworkTrafficTipsListener() {
            @Override
            public void onShowedNetworkTrafficTips() {
                pauseImageView.setVisibility(GONE);
                preImageView.setVisibility(GONE);
                noNetTv.setVisibility(GONE);
                totalTimeTv.setVisibility(VISIBLE);
                if (loadProgressBar != null) {
                    loadProgressBar.setVisibility(GONE);
                }
            }
        });

    }

    /**
     * Autoplay only when the host does not control the media and NetUtils reports network type
     * 100.
     */
    private boolean autoStartVideo() {
        return !isMediaControl && NetUtils.getNetType(getContext()) == 100;
    }

    /**
     * Returns the saved progress only if the saved URL equals picUrl; an empty picUrl or a
     * different saved URL yields 0. Example: a saved URL equal to picUrl with a saved progress of
     * 4200 returns 4200.
     */
    private int getLastProgress() {
        int progress = 0;

        if (!TextUtils.isEmpty(picUrl)) {
            SharedPreferences sp = getContext().getSharedPreferences("video_pref", Context.MODE_PRIVATE);
            String lastPlayUrl = sp.getString("last_play_video_url", "");
            if (picUrl.equals(lastPlayUrl)) {
                progress = sp.getInt("last_play_video_progress", 0);
            }
        }

        return progress;
    }

    /**
     * Receives playback events from the video view and keeps the overlays, the progress poll and
     * the MediaListener in step with them.
     */
    protected IMediaCallback mediaCallback = new IMediaCallback() {

        @Override
        public void onProgress(long currentPosition, long duration) {
        }

        @Override
        public void onVideoPause(boolean isManualPause) {
            // Each pause reports the current position as the played length, or 0 without a video
            // view.
            DataReportUtil.playFinished(adModel, videoView == null ? 0 : videoView.getCurrentPosition());
            // Only a pause not triggered manually brings back the cover and pause icon; the
            // duration badge is shown in both cases.
            if (!isManualPause) {
                pauseImageView.setVisibility(VISIBLE);
                preImageView.setVisibility(VISIBLE);
            }
            noNetTv.setVisibility(GONE);
            totalTimeTv.setVisibility(VISIBLE);
            loadProgressBar.setVisibility(GONE);
            progressHandler.removeCallbacksAndMessages(null);
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }

        }

        @Override
        public void onVideoStart() {
            pauseImageView.setVisibility(GONE);
            noNetTv.setVisibility(GONE);
            preImageView.setVisibility(GONE);
            totalTimeTv.setVisibility(GONE);
            loadProgressBar.setVisibility(VISIBLE);
            // Hook for subclasses, called on every start before the progress poll is restarted.
            startForEnding();
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.sendEmptyMessageDelayed(0, 1000);
            if (mediaListener != null) {
                // onVideoStart reaches the listener once per start cycle; onVideoPlay is sent on
                // every start.
                if (!isStart) {
                    isStart = true;
                    mediaListener.onVideoStart();
                }
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoPrepared() {


        }

        @Override
        public void onVideoResume() {
            pauseImageView.setVisibility(GONE);
            preImageView.setVisibility(GONE);
            noNetTv.setVisibility(GONE);
            totalTimeTv.setVisibility(GONE);
            loadProgressBar.setVisibility(VISIBLE);
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler.sendEmptyMessageDelayed(0, 1000);
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoError(int what, int extra, String des) {
            // The error resets the overlays to the cover state before the listener is told.
            reset();

            if (mediaListener != null) {
                mediaListener.onVideoError(new AdError(what, des));
            }
        }

        @Override
        public void onVideoCompletion() {
            // Completion reports the full duration as the played length.
            DataReportUtil.playFinished(adModel, videoView == null ? 0 : videoView.getDuration());
            // Runs reset through the overridable hook first, then pins the bar at 100 and hides
            // it.
            resetForCompletion();

            loadProgressBar.setProgress(100);
            loadProgressBar.setVisibility(GONE);

            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoNoNetError(int what, int extra, String des) {
            // The overlays are switched to the no-network state, then the code and text are stored
            // for the tap handler on noNetTv.
            resetNoNet();
            LabelExpressVideoView.this.what = what;
            desc = des;
        }

        @Override
        public void onBufferingUpdate(int percent) {
            if (loadProgressBar != null) {
                loadProgressBar.setSecondaryProgress(percent);
            }
        }

        @Override
        public void netWorkReceiver(int netType) {
        }

        @Override
        public void removeCover() {
            pauseImageView.setVisibility(GONE);
            preImageView.setVisibility(GONE);
        }
    };

    /**
     * Like reset, but shows the no-network text in place of the pause icon and duration badge.
     */
    private void resetNoNet() {
        isStart = false;
        progressHandler.removeCallbacksAndMessages(null);
        preImageView.setVisibility(VISIBLE);
        pauseImageView.setVisibility(GONE);
        totalTimeTv.setVisibility(GONE);
        noNetTv.setVisibility(VISIBLE);
        resetForEnding();
    }

    /**
     * Empty hooks that subclasses override to show or clear an ending card around playback events.
     */
    protected void showEndingCard() {}

    protected void startForEnding() {}

    protected void resetForEnding() {}

    /**
     * By default completion behaves exactly like reset.
     */
    protected void resetForCompletion() {
        reset();
    }

    /**
     * start play video, with wifi auto, otherwise play if allowed or show mobile net tips
     * 开始播放视频，wifi自动播放，否则按播放条件播放或显示流量提示
     */


    public void start(final boolean isMediaTriggered) {
        // true skips the play condition; visibilityChanged and the layout listener use it.
        // Otherwise a null PlayCondition plays at once, and with one the checks run on an
        // executor: wifi plays, allowPlay plays, anything else shows the traffic tips. Each
        // outcome is sent back to the UI thread.
        if (isMediaTriggered) {
            startInner();
        } else {
            if (mPlayCondition == null){
                startInner();
            }else {
                ThreadUtils.submitOnExecutor(new SafeCallable<>(new Callable() {
                    @Override
                    public Object call() {
                        if(NetUtils.isWifiConnected(getContext())) {
                            ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                                @Override
                                public void run() {

                                    startInner();
                                }
                            }));
                        } else if(mPlayCondition.allowPlay()) {
                            ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                                @Override
                                public void run() {

                                    startInner();
                                }
                            }));

                        } else {
                            ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                                @Override
                                public void run() {

                                    showNetworkTrafficTips();

                                }
                            }));
                        }
                        return "";
                    }

                }));
            }
        }
    }

    /**
     * Same as start(false), so the play condition is checked.
     */
    public void start() {
        start(false);
    }

    /**
     * Does nothing while feedback is showing. An unprepared player is prepared at the saved
     * progress, then started and resumed; a prepared one is only started.
     */
    private void startInner() {
        if (!isFeedbackShowing) {
            videoView.setMediaTrigger(true);
            int lastProgress = getLastProgress();
            videoView.hideAdExceptionLay();
            if (videoView.needPrepare()) {
                videoView.prepare(lastProgress);
                videoView.startPlay();
                videoView.resume();
            } else {
                videoView.startPlay();
            }
        }

    }

    /**
     * Returns to the cover with the pause icon and duration hidden, then calls showEndingCard; it
     * does not stop the progress poll.
     */
    public void resetEnding() {
        isStart = false;
        preImageView.setVisibility(VISIBLE);
        pauseImageView.setVisibility(GONE);
        totalTimeTv.setVisibility(GONE);
        noNetTv.setVisibility(GONE);
        showEndingCard();
    }

    /**
     * The player is paused at once, while the cover and pause icon are shown via uiExecute.
     */
    public void pause() {
        videoView.pause(false);
        videoView.hideAdExceptionLay();
        ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                pauseImageView.setVisibility(VISIBLE);
                preImageView.setVisibility(VISIBLE);
            }
        }));

    }

    /**
     * 是否可见需要判断 {@link #visible},{@link #attached},{@link #hasWindowFocus},{@link #isFeedbackShowing}
     * 只有他们均为true时视频自动播放。
     *
     * @return 是否可见
     */

    protected boolean isVisible() {
        return attached && visible && hasWindowFocus && !isFeedbackShowing;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Visibility is read with isShown on attach, because onVisibilityChanged may not have
        // fired for the current state.
        visible = isShown();
        visibilityChanged();
        // Registered on each attach; the listener removes itself after its first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        visibilityChanged();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Fires for this view or an ancestor, so the flag follows whichever view changed last.
        visible = visibility == VISIBLE ? true : false;
        visibilityChanged();
    }
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.hasWindowFocus = hasWindowFocus;
        visibilityChanged();
    }


    /**
     * Only acts when the host does not control the media and playback has started. It resumes with
     * start(true), which skips the play condition, or pauses.
     */
    private void visibilityChanged() {
        if (!isMediaControl) {

            if (isStart) {
                if (isVisible()) {
                    start(true);
                } else {
                    pause();
                }
            }
        }
    }

    /**
     * Prepares without a start position, unlike startInner, which passes the saved progress.
     */
    public void prepare() {

        videoView.prepare();
    }

    /**
     * Overlays and the progress poll are reset before the player is released.
     */
    public void release() {
        reset();
        videoView.release();
    }

    /**
     * Back to the idle cover state: the poll stops and the cover, pause icon and duration badge
     * are shown.
     */
    public void reset() {
        isStart = false;
        progressHandler.removeCallbacksAndMessages(null);
        preImageView.setVisibility(VISIBLE);
        pauseImageView.setVisibility(VISIBLE);
        totalTimeTv.setVisibility(VISIBLE);
        noNetTv.setVisibility(GONE);
        resetForEnding();
    }

    /**
     * The pause happens only when the host does not control the media, but the flag is always set;
     * it makes isVisible false and blocks startInner.
     */
    public void showFeedback() {
        if (videoView != null && !isMediaControl) {
            videoView.pause(false);
        }
        isFeedbackShowing = true;
    }

    /**
     * Mirror of showFeedback: the player resumes only when the view controls its own media.
     */
    public void closeFeedback() {
        if (videoView != null && !isMediaControl) {
            videoView.resume();
        }

        isFeedbackShowing = false;
    }

    /**
     * Returns 0 when there is no video view.
     */
    public int getCurrentPosition() {

        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        if (isNoImageMode){
            preImageView.setImageBitmap(null);
            mLabelLottieAnimationView.setVisibility(GONE);
        }else {
            if (mPreviewBitmap == null) {
                LoadBitmapCallable loadBitmapCallable = new LoadBitmapCallable(DataProcessUtil.getFeedPreImageUrl(adModel,previewUrl), mLoadBitmapCallback);
                loadBitmapCallable.setOnlyLocalLoad(true);
                loadBitmapCallable.setNeedAlpha(true);
                loadBitmapCallable.setReqHeight(0);
                loadBitmapCallable.setReqWidth(0);
                loadBitmapCallable.setSpared(false);
                loadBitmapCallable.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(loadBitmapCallable);
            }else {
                preImageView.setImageBitmap(mPreviewBitmap);
            }
            mLabelLottieAnimationView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        if (mediaSceneType == 1){
            if (isDarkMode ){
                preImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_dark_mode_drawable));
            }else {
                preImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_no_image_background_drawable));
            }
        }else {
            preImageView.setBackground(getResources().getDrawable(R.drawable.vivo_ad_feed_big_no_image_background_drawable));
        }
    }

    /**
     * One-shot: after the first global layout it may autostart playback, then unregisters itself.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (autoStartVideo()) {
                start(true);
            }

            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Always 0 in this class.
     */
    public int getTemplateType() {
        return 0;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Returns false, and leaves the view untouched, until the motion file has been loaded.
     */
    public boolean playAnimation(){
        if (mLabelLottieAnimationView != null && mMotionLoaded){
            mLabelLottieAnimationView.setVisibility(VISIBLE);
            mLabelLottieAnimationView.playAnimation();
            return true;
        }
        return false;
    }
    public void resumeAnimation(){
        if (mLabelLottieAnimationView != null){
            mLabelLottieAnimationView.setVisibility(VISIBLE);
            mLabelLottieAnimationView.resumeAnimation();
        }

    }
    public void pauseAnimation(){
        if (mLabelLottieAnimationView != null){
            mLabelLottieAnimationView.setVisibility(VISIBLE);
            mLabelLottieAnimationView.pauseAnimation();
        }
    }
    /**
     * Hides the animation view as well as stopping it; playAnimation or resumeAnimation make it
     * visible again.
     */
    public void cancelAnimation(){
        if (mLabelLottieAnimationView != null){
            mLabelLottieAnimationView.setVisibility(GONE);
            mLabelLottieAnimationView.cancelAnimation();
        }

    }
    /**
     * show message when mobile data traffic
     * 开始弹出流量播放弹窗
     */
    public void showNetworkTrafficTips() {
        // Only asks the video view to show the tips; the listener set in the constructor then
        // adjusts the overlays.
        if (null != videoView) {
            videoView.showNetworkTrafficTips();
        }
    }
}
