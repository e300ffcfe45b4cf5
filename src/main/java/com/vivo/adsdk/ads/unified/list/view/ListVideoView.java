/*
 * A list-feed video ad cell: the constructor builds a title, a rounded video container and a
 * bottom row holding the source name, action text, dislike button and, for app ads, an app name
 * and an ending card. Inside the container the player, preview image, no-image placeholder, pause
 * icon, no-network label, mute toggle and ending card are stacked in that order, so later children
 * draw on top. The player reports through mediaCallback, which switches these overlays and
 * forwards events to the MediaListener given to setMediaListener. resume checks Wi-Fi and the
 * PlayCondition on a background thread and posts the outcome to the UI thread, where startInner
 * prepares at the saved progress or continues playback. showDislikeView sets a flag that blocks
 * startInner until closeDislikeView clears it.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.view.video.IMediaCallback;
import com.vivo.adsdk.ads.unified.nativead.view.video.NetUtils;
import com.vivo.adsdk.ads.unified.nativead.view.video.VVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.video.VideoViewLayout;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.FontSizeLimitUtils;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.ReflectUtils;
import com.vivo.adsdk.common.util.thread.SafeCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.concurrent.Callable;

/**
 * 列表页面的视频View
 */
public class ListVideoView extends BaseNativeListChildView {
    // 视频播放
    private VVideoView videoView;
    // 标题
    private TextView titleTextView;
    // 关闭按钮
    private ImageView closeButton;
    // 按钮
    private TextView button;
    // 广告源名称
    private TextView dspNameTextView;
    // App名字
    private TextView appNameTextView;
    // 无网提示
    private final TextView noNetTv;
    // 无网时的错误码
    private int what;
    // 无网时的异常描述
    private String desc;
    // 真实URL
    private String realVideoUrl;
    // 预览页URL
    private String preViewUrl;
    // 预览页View
    private BaseRoundImageView preImageView;
    // 是否是App类型广告
    private boolean isApp;
    // 无图View
    private BaseRoundImageView noImageView;
    // 播放暂停按钮
    private ImageView pauseImageView;
    /**
     * Created only for app ads and null otherwise, so every use checks for null first.
     */
    private ListEndingCardView listEndingCardView;
    // 是否弹框弹出
    private boolean isFeedbackShowing = false;
    // 是否静音
    private volatile boolean isMute = false;
    /**
     * Visible only while playback is running: onVideoStart shows it, and pause, recovery and
     * changeNoImageMode hide it again.
     */
    private ImageView muteImageView;
    /**
     * Caches the decoded preview so that a later setResource sets it directly instead of
     * submitting another load; it is written only on the UI thread by mLoadBitmapCallback.
     */
    private Bitmap mPreViewBitmap = null;
    // 播放条件，用于判断是否播放
    private PlayCondition mPlayCondition;
    /**
     * May stay null if setMediaListener is never called, so each forwarded event checks it first.
     */
    private MediaListener mediaListener;
    /**
     * Receives the result of the preview load that setResource submits to the executor; a failure
     * does nothing, leaving mPreViewBitmap null so the next setResource tries again.
     */
    LoadBitmapCallable.LoadBitmapCallback mLoadBitmapCallback = new LoadBitmapCallable.LoadBitmapCallback() {

        @Override
        public void onFail(String url) {

        }

        @Override
        public void onSuccess(Bitmap bitmap, String url) {
            // The view update and the cache write are posted to the UI handler because a view must
            // be changed on the UI thread.
            mUIHandler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    mPreViewBitmap = bitmap;
                    preImageView.setImageBitmap(bitmap);
                }
            }));
        }
    };
    /**
     * Player events drive the overlay views here; events the list cell does not use are left
     * empty.
     */
    protected IMediaCallback mediaCallback = new IMediaCallback() {
        @Override
        public void netWorkReceiver(int state) {

        }

        @Override
        public void onBufferingUpdate(int percent) {

        }

        @Override
        public void onProgress(long currentTime, long duration) {

        }

        @Override
        public void onVideoCompletion() {
            // The pause icon, preview and placeholder are all hidden so that the ending card shown
            // next is not covered.
            pauseImageView.setVisibility(GONE);
            preImageView.setVisibility(GONE);
            noImageView.setVisibility(GONE);
            if (listEndingCardView != null) {
                listEndingCardView.setVisibility(VISIBLE);
            }
            if (null != mediaListener) {
                mediaListener.onVideoCompletion();
            }
            // recovery re-shows the preview and pauses; the ending card still draws above it
            // because it was added to the container last, and for app ads the pause icon stays
            // hidden.
            recovery(isApp);
        }

        @Override
        public void onVideoError(int what, int extra, String desc) {
            // Playback errors go straight to the listener with the player's code and description;
            // extra is dropped.
            if (null != mediaListener) {
                mediaListener.onVideoError(new AdError(what, desc));
            }
        }

        @Override
        public void onVideoNoNetError(int what, int extra, String desc) {
            // The no-network error is only stored here, and it reaches the listener later when the
            // user taps noNetTv.
            ListVideoView.this.what = what;
            ListVideoView.this.desc = desc;
        }

        @Override
        public void onVideoPause(boolean isCompletion) {
            // A pause that comes from completion keeps the covers hidden, because
            // onVideoCompletion has already arranged the ending-card state.
            if (!isCompletion) {
                pauseImageView.setVisibility(VISIBLE);
                preImageView.setVisibility(VISIBLE);
            }
            if (null != mediaListener) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoPrepared() {

        }

        @Override
        public void onVideoResume() {
            pauseImageView.setVisibility(GONE);
            preImageView.setVisibility(GONE);
            noImageView.setVisibility(GONE);
            if (null != mediaListener) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoStart() {
            // Every start forces sound off and resets the icon, even if the user had unmuted an
            // earlier playback.
            videoView.setMute(true);
            muteImageView.setImageResource(R.drawable.vivo_ad_list_silent_icon);
            isMute = true;
            videoView.setVisibility(VISIBLE);
            pauseImageView.setVisibility(GONE);
            preImageView.setVisibility(GONE);
            noImageView.setVisibility(GONE);
            muteImageView.setVisibility(VISIBLE);
            if (null != mediaListener) {
                // The listener receives both a start event and a play event on the first start,
                // while a later resume reports only play.
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void removeCover() {
            pauseImageView.setVisibility(GONE);
            preImageView.setVisibility(GONE);
            noImageView.setVisibility(GONE);
        }
    };

    /**
     * The order of the addView calls on the video container sets the drawing order, player at the
     * bottom and ending card on top; the click handlers read fields assigned later in this
     * constructor, which are set before any click can occur.
     */
    public ListVideoView(Context context, ADModel ad, boolean app, String title, String appName, String dspName,
                         String realVideoUrl, String endingCardTitle, String endingCardDes,
                         PlayCondition playCondition, String preViewUrl) {
        super(context, app, ad);
        this.realVideoUrl = realVideoUrl;
        this.isApp = app;
        this.mPlayCondition = playCondition;
        this.preViewUrl = preViewUrl;
        /* 根布局 */
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        addView(relativeLayout, rootParams);

        /* 标题 */
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 312.0F),
                LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.topMargin = DensityUtils.dp2px(context, 12.0F);
        titleTextView = new TextView(getContext());
        titleTextView.setText(title);
        // This id anchors the video container through the BELOW rule.
        titleTextView.setId(R.id.list_title);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        titleTextView.setMaxLines(2);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        relativeLayout.addView(titleTextView, rl);

        /* 视频容器 */
        rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.addRule(RelativeLayout.BELOW, titleTextView.getId());
        rl.topMargin = DensityUtils.dp2px(context, 6.0F);
        VideoViewLayout imageViewLayout = new VideoViewLayout(getContext());
        imageViewLayout.setRoundRadius(DensityUtils.dp2px(context, 6.0F));
        // This id anchors the bottom row through the BELOW rule.
        imageViewLayout.setId(R.id.list_video_layout);
        relativeLayout.addView(imageViewLayout, rl);

        /* 视频控件 */
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fl.gravity = Gravity.CENTER;
        // The player starts GONE and becomes visible only through setResource or onVideoStart; the
        // URL is bound together with the ad's position and request ids.
        videoView = new VVideoView(context, null, ad, false, mPlayCondition);
        videoView.setMediaCallback(mediaCallback);
        videoView.setVideoPath(realVideoUrl, ad.getPositionID(), ad.getReqId());
        videoView.setVisibility(GONE);
        imageViewLayout.addView(videoView, fl);

        /* 预览页*/
        fl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        preImageView = new BaseRoundImageView(context);
        preImageView.setRoundRadius(DensityUtils.dp2px(context, 6.0F));
        preImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The preview stays hidden until setResource shows it.
        preImageView.setVisibility(GONE);
        imageViewLayout.addView(preImageView, fl);

        /* 无图View */
        fl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fl.gravity = Gravity.CENTER;
        noImageView = new BaseRoundImageView(getContext());
        noImageView.setRoundRadius(DensityUtils.dp2px(context, 6.0F));
        // The placeholder is visible by default and covers the container until setResource hides
        // it.
        imageViewLayout.addView(noImageView, fl);

        /* 播放暂停按钮 */
        fl = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.CENTER;
        pauseImageView = new ImageView(context);
        pauseImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vivo_ad_video_pause));
        // The pause icon starts visible, acting as the play cue before the first start.
        pauseImageView.setVisibility(VISIBLE);
        imageViewLayout.addView(pauseImageView, fl);

        rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        noNetTv = new TextView(context);
        noNetTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.vivo_ad_no_net_drawable));
        noNetTv.setVisibility(View.GONE);
        noNetTv.setText("连接网络");
        noNetTv.setPadding(DensityUtils.dp2px(context, 12.0F), DensityUtils.dp2px(context, 5.0F),
                DensityUtils.dp2px(context, 12.0F), DensityUtils.dp2px(context, 5.0F));
        noNetTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        noNetTv.setTextColor(getResources().getColor(R.color.Write));
        imageViewLayout.addView(noNetTv, rl);
        // Tapping reports the code and description stored by onVideoNoNetError; if no such error
        // has come in yet, these are 0 and null.
        noNetTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mediaListener) {
                    mediaListener.onVideoNoNetError(new AdError(what, desc));
                }
            }
        });

        fl = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 24.0F),
                DensityUtils.dp2px(context, 24.0F));
        fl.gravity = Gravity.RIGHT;
        fl.topMargin = DensityUtils.dp2px(context, 8.0F);
        fl.rightMargin = DensityUtils.dp2px(context, 8.0F);
        muteImageView = new ImageView(context);
        muteImageView.setPadding(DensityUtils.dp2px(context, 5.0F), DensityUtils.dp2px(context, 5.0F),
                DensityUtils.dp2px(context, 5.0F), DensityUtils.dp2px(context, 5.0F));
        muteImageView.setImageResource(R.drawable.vivo_ad_list_silent_icon);
        muteImageView.setBackground(getResources().getDrawable(R.drawable.video_bg_circle));
        // The isMute flag, the player's mute state and the icon are flipped together so that they
        // stay in step; onVideoStart resets all three to muted.
        muteImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMute) {
                    isMute = false;
                    videoView.setMute(false);
                    muteImageView.setImageResource(R.drawable.vivo_ad_list_no_silent_icon);
                } else {
                    isMute = true;
                    videoView.setMute(true);
                    muteImageView.setImageResource(R.drawable.vivo_ad_list_silent_icon);
                }
            }

        });
        // The mute toggle is hidden until playback starts.
        muteImageView.setVisibility(View.GONE);
        imageViewLayout.addView(muteImageView, fl);

        /* dsp name layout */
        rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 30.0F));
        rl.addRule(RelativeLayout.BELOW, imageViewLayout.getId());
        rl.bottomMargin = DensityUtils.dp2px(context, 6.0F);
        RelativeLayout dspNameLayout = new RelativeLayout(getContext());
        dspNameLayout.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayout.addView(dspNameLayout, rl);

        /* dsp name */
        rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl.addRule(RelativeLayout.CENTER_VERTICAL);
        dspNameTextView = new TextView(getContext());
        dspNameTextView.setId(R.id.list_dsp_name);
        dspNameTextView.setText(dspName);
        dspNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0F);
        dspNameTextView.setAlpha(0.6F);
        dspNameLayout.addView(dspNameTextView, rl);

        RelativeLayout.LayoutParams rl4Button = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 19.0F),
                DensityUtils.dp2px(context, 24.0F));
        rl4Button.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl4Button.addRule(RelativeLayout.CENTER_VERTICAL);
        FrameLayout closeBtnContainer = new FrameLayout(getContext());
        // This id must be set before buttonParams uses it in the LEFT_OF rule that places the
        // action text left of the dislike button.
        closeBtnContainer.setId(R.id.list_close_button);
        closeBtnContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });
        // The dislike icon sits in a fixed 19×24 dp frame at the right edge, and the frame takes
        // the clicks that go to onCloseClick.
        dspNameLayout.addView(closeBtnContainer, rl4Button);
        FrameLayout.LayoutParams fl4CloseButton = new
                FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fl4CloseButton.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        fl4CloseButton.rightMargin = 0;
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        closeBtnContainer.addView(closeButton, fl4CloseButton);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The right margin keeps a 19 dp gap between the action text and the dislike frame.
        buttonParams.addRule(RelativeLayout.LEFT_OF, R.id.list_close_button);
        buttonParams.rightMargin = DensityUtils.dp2px(context, 19.0F);
        button = new TextView(context);
        button.setId(R.id.list_ad_btn);
        button.setText(DataProcessUtil.getButtonDefaultText(context, ad));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        button.setTextColor(Color.parseColor("#456FFF"));
        dspNameLayout.addView(button, buttonParams);

        // Only app ads get the app-name label and the ending card; for other ads both fields stay
        // null.
        if (app) {
            /* 应用名字 */
            rl = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 181.0F), LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.CENTER_VERTICAL);
            // The app name is placed between the source name and the action text, width capped at
            // 181 dp, and trimmed with an ellipsis after one line.
            rl.addRule(RelativeLayout.RIGHT_OF, R.id.list_dsp_name);
            rl.addRule(RelativeLayout.LEFT_OF, R.id.list_ad_btn);
            rl.leftMargin = DensityUtils.dp2px(context, 15.0F);
            appNameTextView = new TextView(context);
            appNameTextView.setMaxLines(1);
            appNameTextView.setText(appName);
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            appNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            appNameTextView.setAlpha(0.6F);
            dspNameLayout.addView(appNameTextView, rl);
            // 限制字体大小
            FontSizeLimitUtils.resetFontsizeIfneeded(getContext(), appNameTextView, 7);

            // 添加结尾页布局
            fl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            listEndingCardView = new ListEndingCardView(context, endingCardTitle, appName, endingCardDes, ad);
            // The ending card starts INVISIBLE; onVideoCompletion shows it and resume hides it
            // again.
            listEndingCardView.setVisibility(View.INVISIBLE);
            imageViewLayout.addView(listEndingCardView, fl);
        }

        // The night-mode setting is applied by reflection to the dislike icon and the source name,
        // and then changeDarkMode sets the colours from the inherited isDarkMode flag.
        ReflectUtils.reflectSetNightMode(closeButton, 0);
        ReflectUtils.reflectSetNightMode(dspNameTextView, 0);
        changeDarkMode(isDarkMode);
        // The pause icon and preview are hidden when the player shows its data-traffic tips, so
        // that they do not cover the tips.
        videoView.setNetworkTrafficTipsListener(new VVideoView.NetworkTrafficTipsListener() {
            @Override
            public void onShowedNetworkTrafficTips() {
                pauseImageView.setVisibility(GONE);
                preImageView.setVisibility(GONE);
            }
        });
    }

    /**
     * The player is paused and its exception layer hidden at once, while the overlay changes are
     * passed through ThreadUtils.uiExecute.
     */
    @Override
    public void pause() {
        videoView.pause(false);
        videoView.hideAdExceptionLay();
        ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                pauseImageView.setVisibility(VISIBLE);
                preImageView.setVisibility(VISIBLE);
                muteImageView.setVisibility(GONE);
            }
        }));
    }

    /**
     * A visible ending card is hidden first. With no PlayCondition the playback starts at once.
     * Otherwise Wi-Fi always starts it; without Wi-Fi, allowPlay() chooses between starting and
     * showing the traffic tips.
     */
    @Override
    public void resume() {
        if (listEndingCardView != null) {
            if (listEndingCardView.getVisibility() == View.VISIBLE) {
                listEndingCardView.setVisibility(GONE);
            }
        }
        if (mPlayCondition == null) {
            startInner();
        } else {
            // 网络判断放在后台线程，结果回到UI线程处理
            ThreadUtils.submitOnExecutor(new SafeCallable<String>(new Callable<String>() {

                @Override
                public String call() {
                    // The network check and allowPlay run on an executor thread, and each branch
                    // posts its view work back to the UI thread.
                    if (NetUtils.isWifiConnected(getContext())) {
                        ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                startInner();
                            }
                        }));
                    } else {
                        if (mPlayCondition.allowPlay()) {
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
                    }
                    return "";
                }
            }));
        }
    }

    /**
     * The base-class cleanup runs first, and then the player is released.
     */
    @Override
    public void destroy() {
        super.destroy();
        videoView.release();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching pauses the player and restores the covers; passing false means the pause icon
        // is shown for app ads too.
        super.onDetachedFromWindow();
        recovery(false);
    }

    /**
     * The progress is read from the "video_pref" store only if the saved URL equals this view's
     * URL. For example, a saved URL equal to realVideoUrl with progress 12000 gives 12000, while a
     * different saved URL or an empty realVideoUrl gives 0.
     */
    private int getLastProgress() {
        int progress = 0;

        if (!TextUtils.isEmpty(realVideoUrl)) {
            SharedPreferences sp = getContext().getSharedPreferences("video_pref", Context.MODE_PRIVATE);
            String lastPalyVideoUrl = sp.getString("last_play_video_url", "");
            if (realVideoUrl.equals(lastPalyVideoUrl)) {
                progress = sp.getInt("last_play_video_progress", 0);
            }
        }

        return progress;
    }

    @Override
    public View getFeedBackShowView() {
        return closeButton;
    }

    @Override
    public void setScreenOn(boolean screenOn) {
        if (videoView != null) {
            videoView.setScreenOn(screenOn);
        }
    }

    @Override
    public TextView getButton() {
        return button;
    }

    /**
     * This undoes showDislikeView: the player resumes and startInner is allowed again.
     */
    @Override
    public void closeDislikeView() {
        if (videoView != null) {
            videoView.resume();
        }
        isFeedbackShowing = false;
    }

    /**
     * While the dislike dialog is open the player is paused, and the flag makes startInner do
     * nothing, so a resume cannot restart playback behind the dialog.
     */
    @Override
    public void showDislikeView() {
        if (videoView != null) {
            videoView.pause(false);
        }
        isFeedbackShowing = true;
    }

    @Override
    public void showNetworkTrafficTips() {
        if (videoView != null) {
            videoView.showNetworkTrafficTips();
        }
    }

    @Override
    public void prepare() {
        videoView.prepare();
    }

    /**
     * The appNameTextView checks are needed because that label exists only for app ads;
     * setBottomLine, from the base class, gets the same mode.
     */
    @Override
    public void changeDarkMode(boolean darkMode) {
        if (darkMode) {
            titleTextView.setTextColor(getResources().getColor(
                    R.color.vivo_ad_list_dark_mode_title_color));
            noImageView.setBackground(getResources().getDrawable(
                    R.drawable.vivo_ad_list_big_no_image_background_dark_mode_drawable));
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_dark_icon);
            dspNameTextView
                    .setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            if (null != appNameTextView) {
                appNameTextView
                        .setTextColor(getResources().getColor(R.color.vivo_color_80FFFFFF));
            }
        } else {
            titleTextView.setTextColor(getResources().getColor(R.color.vivo_ad_list_text_color));
            noImageView.setBackground(getResources().getDrawable(
                    R.drawable.vivo_ad_list_big_no_image_background_drawable));
            dspNameTextView
                    .setTextColor(getResources().getColor(R.color.vivo_color_66000000));
            if (null != appNameTextView) {
                appNameTextView
                        .setTextColor(getResources().getColor(R.color.vivo_color_66000000));
            }
            closeButton.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        }
        setBottomLine(darkMode);
    }

    @Override
    public void setResource() {
        super.setResource();
        // The first call submits a load that uses only local data; the bitmap arrives later
        // through mLoadBitmapCallback, and later calls reuse the cached bitmap.
        if (null == mPreViewBitmap) {
            LoadBitmapCallable loadBitmapCallable = new LoadBitmapCallable(preViewUrl, mLoadBitmapCallback);
            loadBitmapCallable.setOnlyLocalLoad(true);
            loadBitmapCallable.setNeedAlpha(true);
            loadBitmapCallable.setReqHeight(0);
            loadBitmapCallable.setReqWidth(0);
            loadBitmapCallable.setSpared(false);
            loadBitmapCallable.setNativeExpress(true);
            ThreadUtils.submitOnExecutor(loadBitmapCallable);
        } else {
            preImageView.setImageBitmap(mPreViewBitmap);
        }
        // The preview and the player are made visible at once, even before the load completes, so
        // the preview can be empty until the callback posts the bitmap.
        preImageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        noImageView.setVisibility(View.GONE);
    }

    @Override
    public void changeNoImageMode() {
        // The player is prepared and paused but hidden, so only the placeholder and pause icon
        // show; setResource reverses this.
        preImageView.setVisibility(GONE);
        videoView.prepare();
        videoView.pause(false);
        videoView.setVisibility(View.GONE);
        muteImageView.setVisibility(View.GONE);
        pauseImageView.setVisibility(View.VISIBLE);
        noImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setButton() {
        updateButton(button);
    }

    @Override
    public String getVideoUrl() {
        return realVideoUrl;
    }

    @Override
    public View getEndingCardView() {
        return listEndingCardView;
    }

    /**
     * Returns true for every instance, even though getEndingCardView returns null for non-app ads.
     */
    @Override
    public boolean isEndingCardView() {
        return true;
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public TextView getEndingCardDownloadView() {
        // Returns null for non-app ads, which have no ending card.
        if (listEndingCardView != null) {
            return listEndingCardView.getEndingCardDownloadView();
        }
        return null;
    }

    /**
     * Puts the cell back into its paused state: the preview returns over the video and the mute
     * toggle hides. The pause icon is shown only when isApp is false, so for app ads it does not
     * cover the ending card.
     */
    public void recovery(boolean isApp) {
        if (!isApp) {
            pauseImageView.setVisibility(VISIBLE);
        }
        preImageView.setVisibility(VISIBLE);
        videoView.pause(false);
        muteImageView.setVisibility(View.GONE);
    }

    /**
     * Does nothing while the dislike dialog is showing. A player that needs preparing is prepared
     * at the progress saved for this URL, then started and resumed; otherwise startPlay alone
     * continues it. The exception layer is hidden first in both cases.
     */
    private void startInner() {
        if (!isFeedbackShowing) {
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
}
