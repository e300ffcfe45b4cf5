/*
 * Hosts an ad's landing video inside a FrameLayout: it inflates the player, exception, end-card
 * and download layers, drives a VPlayer on a TextureView, and shows an install/open button for the
 * advertised app. Player callbacks, a network broadcast receiver and user clicks all switch these
 * layers' visibility on the main thread, and a main-looper Handler polls playback and download
 * progress every 200 ms. Two small records are persisted in a "video_pref" store: when mobile-data
 * playback was last allowed, and the last video URL with its position. That store is MMKV once it
 * is initialized and reports "migrate_success"; otherwise it is SharedPreferences. Callers must
 * call setAdModel before clicks or status polling can work, pass a source through one of the
 * setMedia methods, and forward onResume, onPause and onDestroy from the page.
 */
package com.vivo.adsdk.common.adview;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IDownloadCondition;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.ads.unified.nativead.view.video.VideoPlayerUtils;
import com.vivo.adsdk.ads.view.RoundImageView;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.media.VPlayer;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADDeepLink;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.receiver.NetConnectChangedReceiver;
import com.vivo.adsdk.common.util.AppDownLoadHelper;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.common.web.WebViewStatusUtils;
import com.vivo.adsdk.common.adview.e.LandingVideoReporter;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.ic.NetUtils;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class VivoVideoView extends FrameLayout implements View.OnClickListener, VPlayer.IMPlayListener, AppDownLoadHelper.IDownloadListener, Handler.Callback {
    public static final String TAG = "VivoVideoView";

    /**
     * 视频加载
     */
    private ImageView mPreview;
    /**
     * Video surface handed to VPlayer in init; VPlayer renders frames into it.
     */
    private TextureView mSurfaceView;
    /**
     * Overlay used both for the playback-error message and for the mobile-data prompt; onResume
     * and the status-icon touch handler treat it as a blocking layer while it is visible.
     */
    private View mExceptionLay;
    private TextView mExceptionDesc;
    private TextView mRefreshTv;
    private TextView mSettingNetTv;
    private TextView mContinuePlay;
    private View mPlayOver;
    private View mDownLoadLay;
    private View mDownloadBtnLay;
    private TextView mPkgTitleTv;
    private TextView mPkgDownloadTv;
    private ProgressBar mPkgDownloadProgress;
    private RoundImageView mPkgIcon;
    private View mReplayLay;
    private ProgressBar mLoadVideoProgress;
    private ImageView mPlayStatusView;
    /**
     * True while the status icon currently shows the play image because the touch handler found
     * the player paused; onResume uses it to hide that icon when playback resumes.
     */
    private boolean mIsPauseIcon = false; // 播放/停止icon
    private ProgressBar mLoadingProgress;

    /**
     * 下载管理
     */
    private AppDownLoadHelper mAppDownLoadHelper;
    /**
     * Last status string reported by AppDownLoadHelper. "1" is the only value that keeps progress
     * polling alive and lets onPkgDownloadProgress write a percentage.
     */
    private String pkgDownloadStatus = "";
    /**
     * Lets loadPreviewImageSuccess retry once, after layout, when the view has no size yet.
     */
    private boolean firstLoadPreviewImage = true;
    /**
     * Stays -1 until onPkgSilentDownState runs; only the value 1 enables direct download from the
     * button.
     */
    private int appStoreSupportState = -1;
    private boolean allowAppSilentDownload = true; //是否允许应用商店静默下载,默认允许

    private ADModel mAdModel;
    private VPlayer mMPlayer;

    private IActionDismiss mActionDismiss;
    private IDownloadCondition mDownloadCondition;

    /**
     * Play state code sent with every LandingVideoReporter.reportPlayAction call. It starts at 1,
     * and the handlers below overwrite it when the player or network state changes.
     */
    private int v_status = 1;

    public static final int UPDATE_PKG_DOWNLOAD_PROGRESS = 1;
    public static final int UPDATE_PKG_DOWNLOAD_STATUS = 2;
    public static final int UPDATE_VIDEO_PLAY_PROGRESS = 3;
    public static final int SHOW_EXCEPTION = 4;
    /**
     * Bound to the main looper with this view as callback, so handleMessage and every posted
     * runnable run on the UI thread even when they are posted from player, receiver or background
     * threads.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper(), this);

    /**
     * Volatile because it is written from receiver and click callbacks and read through allowPlay
     * when the player asks for permission. A value of -1 blocks playback until a click or a
     * reconnect sets it back to 1.
     */
    private volatile int preNetException = 0; //网络状态，-1：网络断开，1：网络已连接

    /**
     * Set in onComplete and cleared in onStart; the touch handler and the network receiver use it
     * to tell a finished video from a paused one.
     */
    private boolean playedFinish = false; //是否已播放完毕
    /**
     * Makes the two error callbacks report only the first error seen by this view; nothing shown
     * resets it.
     */
    private boolean firstReportError = true;

    /**
     * URL of the current video, used as the key for saving and restoring playback position.
     */
    private String mediaSource;//视频地址
    private Context context;
    private NetConnectChangedReceiver mReceiver;

    public VivoVideoView(Context context) {
        this(context, null);
    }

    public VivoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VivoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    /**
     * 是否允许播放
     */
    private boolean allowPlay() {
        // A disconnect recorded by the receiver vetoes playback outright, before any preference or
        // network lookup.
        if (preNetException == -1) {
            return false;
        } else {
            long last = 0;
            if (MMKVUtils.getInstance().isMMKVInit()) {
                MMKV mmkv = MMKV.mmkvWithID("video_pref");
                if (mmkv.decodeBool("migrate_success")) {
                    last = mmkv.decodeLong("last_allow_play_video_time", 0);
                } else {
                    SharedPreferences sp = context.getSharedPreferences("video_pref", Activity.MODE_PRIVATE);
                    last = sp.getLong("last_allow_play_video_time", 0);
                }
            } else {
                SharedPreferences sp = context.getSharedPreferences("video_pref", Activity.MODE_PRIVATE);
                last = sp.getLong("last_allow_play_video_time", 0);
            }
            // True when the last recorded permission lies within 24 hours of now, in either
            // direction. With last = 0, meaning never allowed, the difference is the whole epoch
            // time and the result is false.
            boolean moreDay = Math.abs(System.currentTimeMillis() - last) < 1000 * 60 * 60 * 24;
            boolean connectWifi = NetUtils.isConnectWifi(context);
            boolean connect4G = NetUtils.isConnectMobile(context);
            // Wi-Fi always allows playback; mobile data allows it only inside that 24-hour window.
            // With no Wi-Fi and no mobile connection the result is false.
            return connectWifi || (connect4G && moreDay);
        }
    }

    /**
     * Tries the ad's deep link and falls back to launching the app, then reports which of the two
     * happened, using the caller's actionType.
     */
    private void dealDeeplink(final ADModel model, final int actionType) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Report target: 4 when the deep link succeeded, 5 when it fell back to
                // openAppSafely.
                int target = 0;
                try {
                    if (!DeepLinkUtil.dealDeeplink(context, model, null)) {
                        openAppSafely(model);
                        target = 5;
                    } else {
                        WebViewStatusUtils.getInstance().notifyDpJump("vivoVideoView5", model);
                        target = 4;
                    }
                    // The report is inside the try block, so an exception from the jump also skips
                    // the report and is only logged.
                    LandingVideoReporter.reportPackageDownload(mAdModel, target, actionType);

                } catch (Exception e) {
                    VOpenLog.w(TAG, "" + e.getMessage());
                }
            }
        };
        // When a dismiss handler is set, it decides when the task runs, and it is given action
        // code 1 plus the model from BuryPort. Without one, the task runs at once on the calling
        // thread.
        if (mActionDismiss != null) {
            mActionDismiss.doActionDismiss(task, 1, BuryPort.getADModel(model));
        } else {
            task.run();
        }
    }

    private void init(Context context) {
        // The view IDs below must exist in vivo_ad_video_view, because every lookup is used
        // without a null check.
        LayoutInflater.from(context).inflate(R.layout.vivo_ad_video_view, this, true);
        mPreview = this.findViewById(R.id.vivo_ad_preview);
        mSurfaceView = this.findViewById(R.id.vivo_ad_surface);
        mSurfaceView.setVisibility(VISIBLE);
        mExceptionLay = this.findViewById(R.id.vivo_ad_exception_lay);
        mExceptionDesc = this.findViewById(R.id.vivo_ad_exception_desc);
        mRefreshTv = this.findViewById(R.id.vivo_ad_refresh);
        mRefreshTv.setOnClickListener(this);
        mSettingNetTv = this.findViewById(R.id.vivo_ad_setting_net);
        mSettingNetTv.setOnClickListener(this);
        mContinuePlay = this.findViewById(R.id.vivo_ad_continue_play);
        mContinuePlay.setOnClickListener(this);
        mPlayOver = this.findViewById(R.id.vivo_ad_play_over);
        mDownloadBtnLay = this.findViewById(R.id.vivo_ad_download_btn_lay);
        mDownLoadLay = this.findViewById(R.id.vivo_ad_download_lay);
        mPkgTitleTv = this.findViewById(R.id.vivo_ad_pkg_title);
        mPkgTitleTv.setOnClickListener(this);
        mPkgDownloadTv = this.findViewById(R.id.vivo_ad_pkg_download_text);
        // Dims the button while it is pressed and restores it on release. It returns false so the
        // click listener registered next still receives the click.
        mDownloadBtnLay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setAlpha(0.7f);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.setAlpha(1.0f);
                        break;
                }
                return false;
            }
        });
        mDownloadBtnLay.setOnClickListener(this);
        mPkgDownloadProgress = this.findViewById(R.id.vivo_ad_pkg_download_progress);
        mPkgIcon = findViewById(R.id.vivo_ad_pkg_icon);
        mPkgIcon.setOnClickListener(this);
        mPkgIcon.setRoundRadius(DensityUtils.dp2px(context, 20));
        mReplayLay = this.findViewById(R.id.vivo_ad_replay_lay);
        mReplayLay.setOnClickListener(this);
        mLoadVideoProgress = this.findViewById(R.id.vivo_ad_load_video_progress);
        mPlayStatusView = this.findViewById(R.id.vivo_ad_play_status);
        mPlayStatusView.setOnClickListener(this);
        mLoadingProgress = this.findViewById(R.id.vivo_ad_loading_video);
        View playStatusLay = this.findViewById(R.id.vivo_ad_play_status_lay);
        // Reveals the play/pause icon on any touch of the video area, unless the download,
        // exception or loading layer is showing. It returns false so the touch still reaches the
        // views underneath.
        playStatusLay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mDownLoadLay.getVisibility() == VISIBLE || mExceptionLay.getVisibility() == VISIBLE || mLoadingProgress.getVisibility() == VISIBLE) {
                    return false;
                }
                mPlayStatusView.setVisibility(VISIBLE);
                // After playback has finished, the icon is made visible but its image is left
                // unchanged.
                if (playedFinish) {
                    return false;
                }
                // The icon offers the opposite action: a pause image while playing and a play
                // image while stopped, recording the latter in mIsPauseIcon.
                if (mMPlayer.isPlaying()) {
                    mIsPauseIcon = false;
                    mPlayStatusView.setImageResource(R.drawable.vivo_ad_pause);
                } else {
                    mIsPauseIcon = true;
                    mPlayStatusView.setImageResource(R.drawable.vivo_ad_play);
                }
                return false;
            }
        });
        // The player is created here, so mMPlayer is non-null for the whole life of the view; only
        // the null checks elsewhere guard against it.
        mMPlayer = new VPlayer(mSurfaceView);
        mMPlayer.setPlayListener(this);
        mMPlayer.setCenterCrop(false);
        mMPlayer.setSilent(false);
        // Read once at construction; later SDK changes to this flag do not reach an existing view.
        allowAppSilentDownload = VivoADSDKImp.getInstance().isAllowAppSilentDownload();

    }

    /**
     * 应用是否存在
     */
    private boolean isAppInstalled(ADModel model) {
        // A null model counts as not installed.
        if (model != null) {
            return CommonHelper.isAppInstalled(context, model.getAppPackage());
        }
        return false;
    }

    /**
     * 安全启动App
     */
    private void openAppSafely(final ADModel model) {
        // Notifies pre-jump and post-jump around the launch. Through the dismiss handler it uses
        // action code 100 and tag "vivoVideoView1"; run directly it uses tag "vivoVideoView2".
        if (mActionDismiss != null) {
            mActionDismiss.doActionDismiss(new Runnable() {
                @Override
                public void run() {
                    WebViewStatusUtils.getInstance().notifyPreJump("vivoVideoView1", model);
                    CommonHelper.openAppSafely(context, model.getAppPackage());
                    WebViewStatusUtils.getInstance().notifyDpJump("vivoVideoView1", model);
                }
            }, 100, BuryPort.getADModel(model));
        } else {
            WebViewStatusUtils.getInstance().notifyPreJump("vivoVideoView2", model);
            CommonHelper.openAppSafely(context, model.getAppPackage());
            WebViewStatusUtils.getInstance().notifyDpJump("vivoVideoView2", model);
        }
    }

    /**
     * 打开应用商店
     */
    private void openAppStore(final ADModel model) {
        // Same pattern as openAppSafely, but it opens the app store for the model, with action
        // code 101 and tags "vivoVideoView3"/"vivoVideoView4".
        if (mActionDismiss != null) {
            mActionDismiss.doActionDismiss(new Runnable() {
                @Override
                public void run() {
                    WebViewStatusUtils.getInstance().notifyPreJump("vivoVideoView3", model);
                    CommonHelper.openAppStore(context, model, true);
                    WebViewStatusUtils.getInstance().notifyDpJump("vivoVideoView3", model);
                }
            }, 101, BuryPort.getADModel(model));
        } else {
            WebViewStatusUtils.getInstance().notifyPreJump("vivoVideoView4", model);
            CommonHelper.openAppStore(context, model, true);
            WebViewStatusUtils.getInstance().notifyDpJump("vivoVideoView4", model);
        }
    }

    /**
     * 注册网络变化广播
     */
    private void registerNetReceiver(Context context) {
        // Listens to the Wi-Fi state and connectivity broadcasts. Each attach creates a new
        // receiver and replaces mReceiver, so only the latest one can be unregistered in
        // onDetachedFromWindow.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.net.wifi.STATE_CHANGE");
        mIntentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        mIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mReceiver = new NetConnectChangedReceiver();
        mReceiver.setListener(new NetConnectChangedReceiver.NetStateListener() {
            @Override
            public void onNetStateChanged(int netType, boolean isConnected) {
                Log.d(TAG, "netType: " + netType + " isConnected: " + isConnected);
                if (isConnected) {
                    preNetException = 1;
                    // netType 1 clears any prompt or error and either restores the end card or
                    // resumes playback. Any other connected type goes through the mobile-data
                    // check in the else branch.
                    if (netType == 1) {
                        mExceptionLay.setVisibility(GONE);
                        // Playback counts as finished when the position is non-zero and has
                        // reached the duration. When the vivo player dependency is not compiled
                        // in, the playedFinish flag is used instead.
                        if ((mMPlayer.getCurrentPosition() != 0 && (mMPlayer.getCurrentPosition() >= mMPlayer.getDuration()))
                                || (!VideoPlayerUtils.hasCompileVivoPlayerDependency() && playedFinish)) {
                            mPlayOver.setVisibility(VISIBLE);
                            mDownLoadLay.setVisibility(VISIBLE);
                        } else {
                            mPlayOver.setVisibility(GONE);
                            mDownLoadLay.setVisibility(GONE);
                            // Playback resumes only while the hosting page is resumed, so a
                            // reconnect in the background does not start playback.
                            if (mMPlayer.isPageResume()) {
                                mMPlayer.safelyPlay();
                            }
                        }
                    } else {
                        // Reads the same last-allow time as allowPlay; see the class overview for
                        // how the store is chosen.
                        long lastPlayTime = 0;
                        if (MMKVUtils.getInstance().isMMKVInit()) {
                            MMKV mmkv = MMKV.mmkvWithID("video_pref");
                            if (mmkv.decodeBool("migrate_success")) {
                                lastPlayTime = mmkv.decodeLong("last_allow_play_video_time", 0);
                            } else {
                                SharedPreferences sp = context.getSharedPreferences("video_pref", Activity.MODE_PRIVATE);
                                lastPlayTime = sp.getLong("last_allow_play_video_time", 0);
                            }
                        } else {
                            SharedPreferences sp = context.getSharedPreferences("video_pref", Activity.MODE_PRIVATE);
                            lastPlayTime = sp.getLong("last_allow_play_video_time", 0);
                        }
                        // The prompt is shown only when permission is 24 hours old or more, or was
                        // never given; a recent permission lets playback continue silently.
                        boolean lastDay = Math.abs(System.currentTimeMillis() - lastPlayTime) >= 1000 * 60 * 60 * 24;
                        if (lastDay) {
                            mLoadingProgress.setVisibility(GONE);
                            mPreview.setVisibility(GONE);
                            mExceptionLay.setVisibility(VISIBLE);
                            String needCostSize = "";
                            long size = 0;
                            ADModel ADModel = mAdModel;
                            if (ADModel != null) {
                                ArrayList<ADMaterial> materials = ADModel.getMaterials();
                                if (materials != null) {
                                    // The loop keeps the size of the last material whose preview
                                    // flag is false; with no such material the size stays 0.
                                    for (ADMaterial material : materials) {
                                        if (!material.getPreviewImageFlag()) {
                                            size = material.getSize();
                                        }
                                    }
                                }
                                // Threshold is 1000*1024-1024 = 1022976. For example, size 2048 is
                                // not above it but is above 999, so it prints 2048/1024 as
                                // "2.0MB". Size 500 prints "500KB". Size 2097152 prints
                                // 2097152/1048576 as "2.0GB". A null model leaves the string
                                // empty.
                                if (size > 1000 * 1024 - 1024) {
                                    needCostSize = String.format("%.1fGB", size / (float) (1024 * 1024));
                                } else if (size > 999) {
                                    needCostSize = String.format("%.1fMB", size / 1024f);
                                } else {
                                    needCostSize = size + "KB";
                                }
                            }
                            // The message tells the user that continuing on a non-Wi-Fi network
                            // will use the formatted amount of traffic. Only the continue button
                            // is offered; refresh and settings are hidden.
                            mExceptionDesc.setText(String.format("非Wi-Fi网络，继续播放将消耗%s流量", needCostSize));
                            mRefreshTv.setVisibility(GONE);
                            mSettingNetTv.setVisibility(GONE);
                            mContinuePlay.setVisibility(VISIBLE);
                            mPlayOver.setVisibility(GONE);
                            mDownLoadLay.setVisibility(GONE);
                            // Pauses playback until the user taps continue, which records the
                            // permission time; v_status becomes 3 for later reports.
                            mMPlayer.safelyPause();
                            v_status = 3;
                        }
                    }
                } else {
                    // On disconnect, allowPlay is blocked, playback pauses, the error overlay is
                    // shown and v_status becomes 4.
                    preNetException = -1;
                    mMPlayer.safelyPause();
                    showPlayException();
                    v_status = 4;
                }
            }
        });
        try {
            // Failures, such as a missing receiver-flags overload on older platforms, are caught
            // and only logged, leaving the view without network updates.
            context.registerReceiver(mReceiver, mIntentFilter, Context.RECEIVER_EXPORTED);
        } catch (Throwable e) {
            VOpenLog.d(TAG, "" + e.getMessage());
        }
    }

    /**
     * 播放异常
     */
    private void showPlayException() {
        // Switches to the error layer: the loading spinner, preview, end card, download card and
        // status icon are hidden, and the refresh and network-settings actions are offered.
        mLoadingProgress.setVisibility(GONE);
        mPreview.setVisibility(GONE);
        mExceptionLay.setVisibility(VISIBLE);
        mExceptionDesc.setText("视频播放异常，请尝试刷新或检查网络设置");
        mRefreshTv.setVisibility(VISIBLE);
        mSettingNetTv.setVisibility(VISIBLE);
        mContinuePlay.setVisibility(GONE);
        mPlayOver.setVisibility(GONE);
        mDownLoadLay.setVisibility(GONE);
        mPlayStatusView.setVisibility(GONE);
    }

    /**
     * 反注册网络变化广播
     */
    private void unRegisterNetReceiver(Context context) {
        try {
            // Catches the exception thrown when the receiver was never registered or is already
            // gone.
            context.unregisterReceiver(mReceiver);
        } catch (Throwable e) {
            VOpenLog.d(TAG, "" + e.getMessage());
        }
    }

    /**
     * 更新文件下载文字
     *
     * @param status 下载状态
     */
    private void updatePkgDownloadTv(String status, ADModel ADModel) {
        // An installed app overrides any download status. Its label depends only on whether the
        // deep link is usable: status 1 and a non-empty URL.
        if (ADModel != null) {
            if (isAppInstalled(ADModel)) {
                ADDeepLink deepLink = ADModel.getDeepLink();
                if (deepLink != null && deepLink.getStatus() == 1 && !TextUtils.isEmpty(deepLink.getUrl())) {
                    mPkgDownloadTv.setText("查看详情");
                } else {
                    mPkgDownloadTv.setText("立即打开");
                }
            } else {
                // An empty status means no download yet. Ad styles 2 and 5 get an install label;
                // every other style gets a details label.
                if (TextUtils.isEmpty(status)) {
                    int adStyle = ADModel.getAdStyle();
                    if (adStyle == 2 || adStyle == 5) {
                        mPkgDownloadTv.setText("立即安装");
                    } else {
                        mPkgDownloadTv.setText("查看详情");
                    }
                } else if ("0".equals(status)) {
                    mPkgDownloadTv.setText("立即安装");
                } else if ("1".equals(status)) {
                    // Status "1" clears the label because onPkgDownloadProgress fills it with a
                    // percentage while downloading.
                    mPkgDownloadTv.setText("");
                } else if ("2".equals(status)) {
                    mPkgDownloadTv.setText("正在安装");
                } else if ("3".equals(status) || "4".equals(status)) {
                    ADDeepLink deepLink = ADModel.getDeepLink();
                    if (deepLink != null && deepLink.getStatus() == 1 && !TextUtils.isEmpty(deepLink.getUrl())) {
                        mPkgDownloadTv.setText("查看详情");
                    } else {
                        mPkgDownloadTv.setText("立即打开");
                    }
                } else if ("5".equals(status)) {
                    mPkgDownloadTv.setText("重新安装");
                } else if ("6".equals(status)) {
                    mPkgDownloadTv.setText("重新下载");
                } else if ("7".equals(status)) {
                    mPkgDownloadTv.setText("等待下载");
                } else if ("8".equals(status) || "9".equals(status)) {
                    mPkgDownloadTv.setText("继续安装");
                } else if ("10".equals(status)) {
                    mPkgDownloadTv.setText("安装中");
                }
            }
        }
        // For every status except "1", the bar is filled to its maximum, so the button shows as
        // solid instead of a partial download.
        if (!"1".equals(status)) {
            mPkgDownloadProgress.setProgress(mPkgDownloadProgress.getMax());
        }
    }

    private void updatePkgIcon(ADModel ADModel) {
        // The app info icon URL wins; the source avatar is the fallback. With neither, the default
        // icon is shown without a download.
        String url = "";
        if (ADModel != null) {
            ADAppInfo appInfo = ADModel.getAppInfo();
            if (appInfo != null) {
                url = appInfo.getIconUrl();
            }
            if (TextUtils.isEmpty(url)) {
                url = ADModel.getSourceAvatar();
            }
        }
        if (!TextUtils.isEmpty(url)) {
            // UPDATE_PKG_DOWNLOAD_STATUS here is only a tag that tells ImageCallback to treat the
            // file as the app icon.
            MaterialDownload.downloadUrl(false, url, true, new ImageCallback(this, UPDATE_PKG_DOWNLOAD_STATUS),
                    1);
        } else {
            loadPkgIconFail();
        }
    }

    private void updatePreviewImage(ADModel ADModel) {
        // The first material flagged as a preview is used. With no such material nothing is
        // downloaded, and the preview keeps whatever the layout gives it.
        ADMaterial previewMaterial = null;
        if (ADModel != null) {
            ArrayList<ADMaterial> materials = ADModel.getMaterials();
            if (materials != null && !materials.isEmpty()) {
                for (ADMaterial material : materials) {
                    if (material.getPreviewImageFlag()) {
                        previewMaterial = material;
                        break;
                    }
                }
            }
        }
        // UPDATE_PKG_DOWNLOAD_PROGRESS is reused as the tag that routes the result to
        // loadPreviewImageSuccess.
        if (previewMaterial != null) {
            MaterialDownload.downloadUrl(false, previewMaterial.getPicUrl(), true, new ImageCallback(this, UPDATE_PKG_DOWNLOAD_PROGRESS),
                    1);
        }
    }

    /**
     * Returns 0 instead of failing when no player exists.
     */
    public int getCurrentPosition() {
        if (mMPlayer != null) {
            return mMPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Runs on the main looper. Download progress re-polls every 200 ms while the status is "1". A
     * status message asks the helper to query the package. Play progress recomputes the bar and
     * spinner. SHOW_EXCEPTION shows the error layer.
     */
    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        if (UPDATE_PKG_DOWNLOAD_PROGRESS == what) {
            if (mAppDownLoadHelper != null) {
                mAppDownLoadHelper.updateDownloadProgress();
                // Polling stops by itself once pkgDownloadStatus leaves "1", because no new
                // message is queued.
                if ("1".equals(pkgDownloadStatus)) {
                    mUIHandler.sendEmptyMessageDelayed(UPDATE_PKG_DOWNLOAD_PROGRESS, 200);
                }
            }
        } else if (UPDATE_PKG_DOWNLOAD_STATUS == what) {
            if (mAppDownLoadHelper != null) {
                // The result comes back through onPkgDownloadStatus; setAdModel sends this message
                // so the button starts with the right label.
                mAppDownLoadHelper.queryPackageStatus();
            }
        } else if (UPDATE_VIDEO_PLAY_PROGRESS == what) {
            // A duration of 0 or less, before the player knows it, skips the bar update but still
            // keeps polling while playing.
            long duration = mMPlayer.getDuration();
            if (duration > 0) {
                int currentPosition = mMPlayer.getCurrentPosition();
                // Percentage of the video played. For example, position 2500 of duration 10000
                // gives 25.
                int progress = (int) (currentPosition * 100f / duration);
                mLoadVideoProgress.setProgress(progress);
                // Playback counts as smooth when the played percentage is behind the buffered one
                // or the end is reached. With 40% buffered, 25 < 40 hides the spinner and sets
                // v_status 2. At 45% played with 40% buffered, the spinner shows, the status icon
                // hides and v_status becomes 7.
                if (progress < mLoadVideoProgress.getSecondaryProgress() || duration <= currentPosition) {
                    v_status = 2;
                    mLoadingProgress.setVisibility(GONE);
                } else {
                    //加载中
                    v_status = 7;
                    mLoadingProgress.setVisibility(VISIBLE);
                    mPlayStatusView.setVisibility(GONE);
                }
            }
            // The 200 ms loop runs only while playing; it is restarted by onStart. Stopping hides
            // any spinner left over.
            if (mMPlayer.isPlaying()) {
                mUIHandler.sendEmptyMessageDelayed(UPDATE_VIDEO_PLAY_PROGRESS, 200);
            } else {
                mLoadingProgress.setVisibility(GONE);
            }
        } else if (SHOW_EXCEPTION == what) {
            showPlayException();
        }
        return false;
    }

    /**
     * Posts through the main handler because it can be called from a background thread.
     */
    void loadPkgIconFail() {
        mUIHandler.post(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                // 显示默认图标
                mPkgIcon.setImageResource(R.drawable.vivo_ad_pkg_default_icon);
            }
        }));
    }

    /**
     * Decodes the downloaded icon down-sampled to 64 dp square on the calling thread, then posts
     * only the bitmap assignment to the UI thread. A null bitmap or any exception falls back to
     * the default icon.
     */
    void loadPkgIconSuccess(final File file) {
        int iconSize = DensityUtils.dp2px(context, 64);
        try {
            final Bitmap bitmap = BitmapUtil.getFitSampleBitmap(file.getAbsolutePath(), iconSize, iconSize);
            if (bitmap != null) {
                mUIHandler.post(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mPkgIcon.setImageBitmap(bitmap);
                    }
                }));
            } else {
                loadPkgIconFail();
            }
        } catch (Exception e) {
            VOpenLog.d(TAG, "" + e.getMessage());
            loadPkgIconFail();
        }
    }

    /**
     * Preview failures are ignored; the preview layer keeps its current content.
     */
    void loadPreviewImageFail() {
    }

    /**
     * Decodes the preview to this view's measured size. When the size is not yet known, the first
     * call re-posts itself with View.post, which runs after layout on the UI thread. If the size
     * is still zero on that second attempt, firstLoadPreviewImage is already false and nothing is
     * decoded.
     */
    void loadPreviewImageSuccess(final File file) {
        int width = getWidth();
        int height = getHeight();
        // Because of precedence this reads (width > 0 && height > 0) || !firstLoadPreviewImage;
        // the inner check then keeps a zero-sized retry from decoding.
        if (width > 0 && height > 0 || !firstLoadPreviewImage) {
            if (width > 0 && height > 0) {
                try {
                    final Bitmap bitmap = BitmapUtil.getFitSampleBitmap(file.getAbsolutePath(), width, height);
                    if (bitmap != null) {
                        mUIHandler.post(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                mPreview.setImageBitmap(bitmap);
                            }
                        }));
                    } else {
                        loadPreviewImageFail();
                    }
                } catch (Exception e) {
                    VOpenLog.d(TAG, "" + e.getMessage());
                    loadPreviewImageFail();
                }
            }
        } else {
            firstLoadPreviewImage = false;
            VivoVideoView.this.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    loadPreviewImageSuccess(file);
                }
            }));
        }
    }

    // IMPlayListener
    @Override
    public boolean onAllowPlay() {
        // VPlayer asks here before starting playback; the answer comes from allowPlay's network
        // and 24-hour rules.
        return allowPlay();
    }

    /**
     * Pairs with onDetachedFromWindow. The download helper attaches only if setAdModel already
     * created it, and the network receiver is registered on every attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAppDownLoadHelper != null) {
            mAppDownLoadHelper.attach();
        }
        registerNetReceiver(getContext());
    }

    /**
     * The buffering percentage becomes the bar's secondary progress, which the play-progress poll
     * compares against the played percentage.
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        VADLog.d(TAG, "vivo mediaPlayer onBufferingUpdate:" + percent);
        mLoadVideoProgress.setSecondaryProgress(percent);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        VADLog.d(TAG, "mediaPlayer onBufferingUpdate:" + percent);
        mLoadVideoProgress.setSecondaryProgress(percent);
    }

    /**
     * Dispatches by view ID. Refresh, settings, continue, replay and the status icon report a play
     * action with action codes 3, 4, 2, 1 and 6 respectively. The icon, title and button clicks
     * report a package action.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        int target = 0;
        if (vId == R.id.vivo_ad_refresh) {
            refreshVideo();
        } else if (vId == R.id.vivo_ad_setting_net) {
            // Only opens the system Wi-Fi settings; playback is not changed until the network
            // receiver or refresh reacts.
            CommonHelper.openWifiSetting(context);
            LandingVideoReporter.reportPlayAction(mAdModel, mMPlayer.getCurrentPosition(), v_status, 4);
        } else if (vId == R.id.vivo_ad_continue_play) {
            // Continue records the current time as the last permission. allowPlay, refreshVideo
            // and the receiver then accept mobile data for the next 24 hours.
            preNetException = 1;
            mExceptionLay.setVisibility(GONE);
            if (mMPlayer != null) {
                mMPlayer.safelyPlay();
            }
            if (MMKVUtils.getInstance().isMMKVInit()) {
                MMKV mmkv = MMKV.mmkvWithID("video_pref");
                if (mmkv.decodeBool("migrate_success")) {
                    mmkv.encode("last_allow_play_video_time", System.currentTimeMillis());
                } else {
                    SharedPreferences sp = context.getSharedPreferences("video_pref", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong("last_allow_play_video_time", System.currentTimeMillis());
                    editor.apply();
                }
            } else {
                SharedPreferences sp = context.getSharedPreferences("video_pref", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("last_allow_play_video_time", System.currentTimeMillis());
                editor.apply();
            }
            LandingVideoReporter.reportPlayAction(mAdModel, mMPlayer.getCurrentPosition(), v_status, 2);
        } else if (vId == R.id.vivo_ad_download_btn_lay
                || vId == R.id.vivo_ad_pkg_title
                || vId == R.id.vivo_ad_pkg_icon) {

            // actionType identifies the clicked element for reports: 1 icon, 2 title, 3 download
            // button.
            int actionType = 0;
            if (vId == R.id.vivo_ad_pkg_icon) {
                //icon点击
                actionType = 1;
            } else if (vId == R.id.vivo_ad_pkg_title) {
                //标题点击
                actionType = 2;
            } else if (vId == R.id.vivo_ad_download_btn_lay) {
                //下载按钮点击
                actionType = 3;
            }
            // With no ad model the click does nothing and sends no report.
            final ADModel model = mAdModel;
            if (model != null) {
                // An installed app with a usable deep link goes through dealDeeplink, which
                // reports on its own, so this branch returns before the shared report below.
                if (isAppInstalled(model)) {
                    ADDeepLink deepLink = model.getDeepLink();
                    if (deepLink != null && deepLink.getStatus() == 1 && !TextUtils.isEmpty(deepLink.getUrl())) {
                        //开启deepLink
                        dealDeeplink(model, actionType);
                        return;
                    } else {
                        openAppSafely(model);
                        target = 5;
                    }
                } else {
                    // Silent download needs both the store's support state of 1 and the SDK flag.
                    // Otherwise, and also before onPkgSilentDownState has run, the app store is
                    // opened with target 3.
                    if (appStoreSupportState == 1 && allowAppSilentDownload) {
                        //直接下载
                        if (mAppDownLoadHelper != null) {
                            // Starts the download and kicks off progress polling at once, without
                            // waiting for the first status callback. If the helper is null, target
                            // stays 0 but the report below is still sent.
                            mAppDownLoadHelper.downloadApp();
                            mUIHandler.sendEmptyMessage(UPDATE_PKG_DOWNLOAD_PROGRESS);
                            target = 7;
                        }

                    } else {
                        openAppStore(model);
                        target = 3;

                    }
                }
                LandingVideoReporter.reportPackageDownload(mAdModel, target, actionType);
            }
        } else if (vId == R.id.vivo_ad_replay_lay) {
            // Replay clears the network veto so allowPlay does not block the restart, then hides
            // the end-card layers.
            preNetException = 1;
            mMPlayer.safelyPlay();
            mPlayOver.setVisibility(GONE);
            mDownLoadLay.setVisibility(GONE);
            mReplayLay.setVisibility(GONE);
            LandingVideoReporter.reportPlayAction(mAdModel, mMPlayer.getCurrentPosition(), v_status, 1);
        } else if (vId == R.id.vivo_ad_play_status) {
            // Toggles playback based on the player's live state rather than on the icon: pausing
            // sets v_status 6, playing sets 5. The report is sent after the toggle, with the
            // position at that moment.
            preNetException = 1;
            mPlayStatusView.setVisibility(View.GONE);
            mIsPauseIcon = false;
            if (mMPlayer.isPlaying()) {
                mMPlayer.safelyPause();
                v_status = 6;
            } else {
                mMPlayer.safelyPlay();
                v_status = 5;
            }
            LandingVideoReporter.reportPlayAction(mAdModel, mMPlayer.getCurrentPosition(), v_status, 6);
        }
    }

    /**
     * Shows the end card with a replay action, fills the bar to 100, decides whether the download
     * card can appear, sets the app title, refreshes the button label, and clears the saved
     * position so the next load of this URL starts from 0.
     */
    @Override
    public void onComplete() {
        v_status = 2;
        playedFinish = true;
        final ADModel model = mAdModel;
        mPlayOver.setVisibility(VISIBLE);
        mReplayLay.setVisibility(VISIBLE);
        mLoadingProgress.setVisibility(GONE);
        mLoadVideoProgress.setProgress(100);
        if (model != null) {
            // Ad style 1 shows the download card only when a deep link object exists and the app
            // is installed. Every other style needs an app info with a non-empty package.
            if (model.getAdStyle() == 1) {
                if (model.getDeepLink() != null && isAppInstalled(model)) {
                    mDownLoadLay.setVisibility(VISIBLE);
                    mExceptionLay.setVisibility(View.GONE);
                } else {
                    //广告没有deepLink或者应用不存在
                    mDownLoadLay.setVisibility(GONE);
                }
            } else {
                ADAppInfo appInfo = model.getAppInfo();
                if (appInfo == null || TextUtils.isEmpty(appInfo.getAppPackage())) {
                    mDownLoadLay.setVisibility(GONE);
                } else {
                    mDownLoadLay.setVisibility(VISIBLE);
                    mExceptionLay.setVisibility(View.GONE);
                }
            }
            mPlayStatusView.setVisibility(View.GONE);
        } else {
            mDownLoadLay.setVisibility(GONE);
            mExceptionLay.setVisibility(View.GONE);
        }
        // The title is the app name cut to at most 20 characters; if that is empty, the source cut
        // to at most 10. For example, a 25-character name keeps its first 20 characters. With
        // neither present the title is empty.
        String pkgTitle = "";
        if (model != null) {
            ADAppInfo appInfo = model.getAppInfo();
            if (appInfo != null) {
                pkgTitle = appInfo.getName();
                if (!TextUtils.isEmpty(pkgTitle)) {
                    pkgTitle = pkgTitle.substring(0, Math.min(20, pkgTitle.length()));
                }
            }
            if (TextUtils.isEmpty(pkgTitle)) {
                pkgTitle = model.getSource();
                if (!TextUtils.isEmpty(pkgTitle)) {
                    pkgTitle = pkgTitle.substring(0, Math.min(10, pkgTitle.length()));
                }
            }
        }
        mPkgTitleTv.setText(pkgTitle + "");
        // Uses the cached download status, so the label matches any download that ran during
        // playback.
        updatePkgDownloadTv(pkgDownloadStatus, mAdModel);

        // 播放完成后重置缓存的播放进度
        if (!TextUtils.isEmpty(mediaSource)) {
            // Stores the URL with position 0, so setMediaSource and the setMediaPlayer methods
            // restore nothing for a finished video.
            if (MMKVUtils.getInstance().isMMKVInit()) {
                MMKV mmkv = MMKV.mmkvWithID("video_pref");
                if (mmkv.decodeBool("migrate_success")) {
                    mmkv.encode("last_play_video_url", mediaSource);
                    mmkv.encode("last_play_video_progress", 0);
                } else {
                    SharedPreferences sp = context.getSharedPreferences("video_pref", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("last_play_video_url", mediaSource);
                    editor.putInt("last_play_video_progress", 0);
                    editor.apply();
                }
            } else {
                SharedPreferences sp = context.getSharedPreferences("video_pref", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("last_play_video_url", mediaSource);
                editor.putInt("last_play_video_progress", 0);
                editor.apply();
            }
        }
    }

    /**
     * Sends the final progress report while the player can still give its duration and position,
     * then destroys the player. It releases the download helper and drops all pending handler
     * messages, which ends both polling loops. The view should not be reused after this.
     */
    public void onDestroy() {
        if (mMPlayer != null) {
            LandingVideoReporter.reportVideoProgress(mAdModel,
                    playedFinish,
                    mMPlayer.getDuration(),
                    mMPlayer.getCurrentPosition());
            mMPlayer.destroy();
        }
        if (mAppDownLoadHelper != null) {
            mAppDownLoadHelper.release();
        }
        // A null token removes every callback and message of this handler, including any pending
        // SHOW_EXCEPTION.
        mUIHandler.removeCallbacksAndMessages(null);
        mActionDismiss = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAppDownLoadHelper != null) {
            mAppDownLoadHelper.deAttach();
        }
        // Unregisters the receiver created by the last attach; the helper detaches only if it
        // exists.
        unRegisterNetReceiver(getContext());
    }

    /**
     * Errors may arrive off the UI thread, so the error layer is shown through a post. Only the
     * first error of this view is reported.
     */
    @Override
    public void onError(String err) {
        mUIHandler.post(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                showPlayException();
            }
        }));
        if (firstReportError) {
            firstReportError = false;
            LandingVideoReporter.reportVideoError(mAdModel, "" + err, "", "");
        }
    }

    @Override
    public void onInternalError(int internalWhat, int internalExtra) {
        // The 300 ms delay gives a following onPrepared the chance to cancel the error layer with
        // removeMessages. The report uses the internal codes as strings.
        mUIHandler.sendEmptyMessageDelayed(SHOW_EXCEPTION, 300);
        if (firstReportError) {
            firstReportError = false;
            LandingVideoReporter.reportVideoError(mAdModel, "", "" + internalWhat, "" + internalExtra);
        }
    }

    /**
     * Marks the page as paused so reconnects do not resume playback, then pauses and drops a
     * loading spinner that would otherwise stay on screen.
     */
    public void onPause() {
        if (mMPlayer != null) {
            mMPlayer.setPageResume(false);
            mMPlayer.safelyPause();
        }
        // The spinner is hidden here because onResume skips resuming while it is visible.
        if (mLoadingProgress.getVisibility() == VISIBLE) {
            mLoadingProgress.setVisibility(GONE);
        }
    }

    /**
     * Progress is shown only while the cached status is "1". Updates that arrive after the status
     * changes are ignored, so they cannot overwrite the final label.
     */
    @Override
    public void onPkgDownloadProgress(String pkgPath, int progress) {
        if ("1".equals(pkgDownloadStatus)) {
            mPkgDownloadProgress.setProgress(progress);
            mPkgDownloadTv.setText(progress + "%");
        }
    }

    /**
     * Caches the status, refreshes the label and starts or stops the polling loop. A delay of 0
     * queues the first poll behind the current UI work.
     */
    @Override
    public void onPkgDownloadStatus(String pkgPath, String status) {
        pkgDownloadStatus = status;
        updatePkgDownloadTv(status, mAdModel);
        if ("1".equals(status)) {
            mUIHandler.sendEmptyMessageDelayed(UPDATE_PKG_DOWNLOAD_PROGRESS, 0);
        } else {
            mUIHandler.removeMessages(UPDATE_PKG_DOWNLOAD_PROGRESS);
        }
    }

    /**
     * Stored for onClick; it is not validated.
     */
    @Override
    public void onPkgSilentDownState(int state) {
        appStoreSupportState = state;
    }

    /**
     * Cancels any pending delayed error, then waits for player info code 1002 before reporting the
     * start and clearing overlays. The icon download starts here, once the video is prepared.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        mUIHandler.removeMessages(SHOW_EXCEPTION);
        mp.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == 1002) {
                    mUIHandler.post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            VADLog.d(TAG, "onPrepared IMediaPlayer");
                            LandingVideoReporter.reportVideoStart(mAdModel, mMPlayer.getDuration());
                            hideLoadingView();
                        }
                    }));
                }
                return true;
            }

        });
        // The icon loads once per prepare, so a re-prepare downloads it again.
        updatePkgIcon(mAdModel);
    }

    /**
     * Same flow for the platform MediaPlayer: start is reported and overlays hidden on
     * MEDIA_INFO_VIDEO_RENDERING_START.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mUIHandler.removeMessages(SHOW_EXCEPTION);
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            VADLog.d(TAG, "onPrepared mediaPlayer");
                            LandingVideoReporter.reportVideoStart(mAdModel, mMPlayer.getDuration());
                            hideLoadingView();
                        }
                    });

                }
                return true;
            }
        });
        updatePkgIcon(mAdModel);
    }

    /**
     * Clears preview, replay, end card, download card and error layer once frames render. The
     * loading spinner and status icon are left to the progress poll and the touch handler.
     */
    private void hideLoadingView() {
        mPreview.setVisibility(GONE);
        mReplayLay.setVisibility(GONE);
        mPlayOver.setVisibility(GONE);
        mDownLoadLay.setVisibility(GONE);
        mExceptionLay.setVisibility(GONE);
    }

    /**
     * Marks the page as resumed, but restarts the player only when no blocking layer (download
     * card, error or spinner) is visible. This keeps an end card or data prompt from being skipped
     * by returning to the page.
     */
    public void onResume() {
        if (mMPlayer != null) {
            mMPlayer.setPageResume(true);
            if ((mDownLoadLay.getVisibility() != VISIBLE)
                    && (mExceptionLay.getVisibility() != VISIBLE)
                    && (mLoadingProgress.getVisibility() != VISIBLE)) {
                // A spinner is shown while the player or its surface is not ready yet.
                if (!mMPlayer.isPrepared() || !mMPlayer.isSurfaceCreated()) {
                    mLoadingProgress.setVisibility(VISIBLE);
                }
                // A play icon left visible from a paused state is hidden because playback is about
                // to resume.
                if (mIsPauseIcon) {
                    mPlayStatusView.setVisibility(GONE);
                    mIsPauseIcon = false;
                }
                mMPlayer.onResume();
            }
        }
    }

    /**
     * Clears the finished flag, starts the 200 ms progress loop, and saves position 0 for the
     * current URL.
     */
    @Override
    public void onStart() {
        playedFinish = false;
        // The first poll is delayed 200 ms, and each poll re-queues itself only while the player
        // is playing.
        mUIHandler.sendEmptyMessageDelayed(UPDATE_VIDEO_PLAY_PROGRESS, 200);
        // OnStart开始播放缓存
        if (!TextUtils.isEmpty(mediaSource)) {
            if (MMKVUtils.getInstance().isMMKVInit()) {
                MMKV mmkv = MMKV.mmkvWithID("video_pref");
                if (mmkv.decodeBool("migrate_success")) {
                    mmkv.encode("last_play_video_url", mediaSource);
                    mmkv.encode("last_play_video_progress", 0);
                } else {
                    SharedPreferences sp = context.getSharedPreferences("video_pref", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("last_play_video_url", mediaSource);
                    editor.putInt("last_play_video_progress", 0);
                    editor.apply();
                }
            } else {
                SharedPreferences sp = context.getSharedPreferences("video_pref", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("last_play_video_url", mediaSource);
                editor.putInt("last_play_video_progress", 0);
                editor.apply();
            }
        }
    }

    /**
     * When the window becomes hidden while playing, it saves the URL with the current position and
     * pauses. The setMedia methods restore that position when the same URL is loaded again.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != View.VISIBLE) {
            if (mMPlayer != null && mMPlayer.isPlaying()) {
                // 缓存视频地址与进度
                if (!TextUtils.isEmpty(mediaSource)) {
                    if (MMKVUtils.getInstance().isMMKVInit()) {
                        MMKV mmkv = MMKV.mmkvWithID("video_pref");
                        if (mmkv.decodeBool("migrate_success")) {
                            mmkv.encode("last_play_video_url", mediaSource);
                            mmkv.encode("last_play_video_progress", mMPlayer.getCurrentPosition());
                        } else {
                            SharedPreferences sp = context.getSharedPreferences("video_pref", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("last_play_video_url", mediaSource);
                            editor.putInt("last_play_video_progress", mMPlayer.getCurrentPosition());
                            editor.apply();
                        }
                    } else {
                        SharedPreferences sp = context.getSharedPreferences("video_pref", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("last_play_video_url", mediaSource);
                        editor.putInt("last_play_video_progress", mMPlayer.getCurrentPosition());
                        editor.apply();
                    }
                }
                // Pause happens after the save, so the stored position is the one at which
                // playback stopped.
                mMPlayer.safelyPause();
            }
        }
    }

    /**
     * Hides the error layer, repeats allowPlay's network and 24-hour check in a background task,
     * then posts either a play or the error layer back to the main handler.
     */
    public void refreshVideo() {
        if (mExceptionLay != null) {
            mExceptionLay.setVisibility(GONE);
        }
        // Unlike allowPlay, this check ignores preNetException; a successful check resets it to 1
        // before playing.
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                long last = 0;
                SharedPreferences sp = context.getSharedPreferences("video_pref", Activity.MODE_PRIVATE);
                if (MMKVUtils.getInstance().isMMKVInit()) {
                    MMKV mmkv = MMKV.mmkvWithID("video_pref");
                    if (mmkv.decodeBool("migrate_success")) {
                        last = mmkv.decodeLong("last_allow_play_video_time", 0);
                    } else {
                        last = sp.getLong("last_allow_play_video_time", 0);
                    }
                } else {
                    last = sp.getLong("last_allow_play_video_time", 0);
                }
                boolean moreDay = Math.abs(System.currentTimeMillis() - last) < 1000 * 60 * 60 * 24;
                boolean connectWifi = NetUtils.isConnectWifi(context);
                boolean connect4G = NetUtils.isConnectMobile(context);
                if (connectWifi || (connect4G && moreDay)) {
                    mUIHandler.post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            preNetException = 1;
                            mMPlayer.safelyPlay();
                        }
                    }));
                } else {
                    mUIHandler.post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            showPlayException();
                        }
                    }));
                }
            }
        });
        // The report is sent at once with the current position and v_status, before the background
        // check has decided anything.
        LandingVideoReporter.reportPlayAction(mAdModel, mMPlayer.getCurrentPosition(), v_status, 3);
    }

    /**
     * Forwarded to the download helper if it exists. setAdModel also applies the stored value, so
     * the call order does not matter.
     */
    public void setActionDismiss(IActionDismiss actionDismiss) {
        this.mActionDismiss = actionDismiss;
        if (mAppDownLoadHelper != null) {
            mAppDownLoadHelper.setActionDismiss(actionDismiss);
        }
    }

    /**
     * Uses the current time in milliseconds as the referrer click timestamp.
     */
    public void setAdModel(ADModel model) {
        setAdModel(model, System.currentTimeMillis());
    }

    /**
     * The model must be non-null, because it is written to before anything else. Each call builds
     * a new download helper bound to this view and queues a status query, so the button label
     * reflects the new model.
     */
    public void setAdModel(ADModel model, long referrerClickTimestampSeconds) {
        model.setReferrerClickTimestampSeconds(String.valueOf(referrerClickTimestampSeconds));
        mAdModel = model;
        updatePreviewImage(model);
        // The previous helper, if any, is replaced without release or detach, and attach happens
        // only in onAttachedToWindow. A model set after attaching therefore gets a helper that
        // this view has not attached.
        mAppDownLoadHelper = new AppDownLoadHelper(context, model);
        if (mActionDismiss != null) {
            mAppDownLoadHelper.setActionDismiss(mActionDismiss);
        }
        mAppDownLoadHelper.setDownloadListener(this);
        // Sent with no delay; the helper's status callback then sets the label and may start
        // progress polling.
        mUIHandler.sendEmptyMessage(UPDATE_PKG_DOWNLOAD_STATUS);
    }

    /**
     * The condition is kept and forwarded only to an existing helper. setAdModel does not apply it
     * to a new one, so it should be set after the model.
     */
    public void setDownloadCondition(IDownloadCondition downloadCondition) {
        this.mDownloadCondition = downloadCondition;
        if (mAppDownLoadHelper != null) {
            mAppDownLoadHelper.setDownloadCondition(downloadCondition);
        }
    }

    /**
     * Adopts an existing platform player. If the stored URL equals this one, the saved position is
     * restored. Buffering above 0 seeds the secondary bar. An empty URL records mediaSource but
     * does nothing else.
     */
    public void setMediaPlayer(MediaPlayer mediaPlayer, String url, boolean isPlay, int bufferingProgress) {
        mediaSource = url;
        if (mMPlayer != null && !TextUtils.isEmpty(url)) {
            int progress = 0;
            String videoUrl = "";
            SharedPreferences sp = context.getSharedPreferences("video_pref", Activity.MODE_PRIVATE);
            if (MMKVUtils.getInstance().isMMKVInit()) {
                MMKV mmkv = MMKV.mmkvWithID("video_pref");
                if (mmkv.decodeBool("migrate_success")) {
                    videoUrl = mmkv.decodeString("last_play_video_url", "");
                    progress = mmkv.decodeInt("last_play_video_progress", 0);
                } else {
                    videoUrl = sp.getString("last_play_video_url", "");
                    progress = sp.getInt("last_play_video_progress", 0);
                }
            } else {
                videoUrl = sp.getString("last_play_video_url", "");
                progress = sp.getInt("last_play_video_progress", 0);
            }
            // Only an exact URL match restores the position; any other URL starts from VPlayer's
            // default.
            if (url.equals(videoUrl)) {
                mMPlayer.setLastProgress(progress);
            }
            // A buffering value of 0 or less leaves the secondary bar untouched.
            if (bufferingProgress > 0) {
                mLoadVideoProgress.setSecondaryProgress(bufferingProgress);
            }
            mMPlayer.setMediaPlayer(mediaPlayer, url, isPlay);
        }
    }

    /**
     * Same as setMediaPlayer, but for a UnitedPlayer instance passed to
     * VPlayer.setVivoMediaPlayer.
     */
    public void setMediaPlayerVivo(UnitedPlayer vivoMediaPlayer, String url, boolean isPlay, int bufferingProgress) {
        mediaSource = url;
        if (mMPlayer != null && !TextUtils.isEmpty(url)) {
            int progress = 0;
            String videoUrl = "";
            SharedPreferences sp = context.getSharedPreferences("video_pref", Activity.MODE_PRIVATE);
            if (MMKVUtils.getInstance().isMMKVInit()) {
                MMKV mmkv = MMKV.mmkvWithID("video_pref");
                if (mmkv.decodeBool("migrate_success")) {
                    videoUrl = mmkv.decodeString("last_play_video_url", "");
                    progress = mmkv.decodeInt("last_play_video_progress", 0);
                } else {
                    videoUrl = sp.getString("last_play_video_url", "");
                    progress = sp.getInt("last_play_video_progress", 0);
                }
            } else {
                videoUrl = sp.getString("last_play_video_url", "");
                progress = sp.getInt("last_play_video_progress", 0);
            }
            if (url.equals(videoUrl)) {
                mMPlayer.setLastProgress(progress);
            }
            if (bufferingProgress > 0) {
                mLoadVideoProgress.setSecondaryProgress(bufferingProgress);
            }
            mMPlayer.setVivoMediaPlayer(vivoMediaPlayer, url, isPlay);
        }
    }


    /**
     * Lets VPlayer load the URL itself, after restoring the saved position when the stored URL
     * matches. No buffering value is seeded here.
     */
    public void setMediaSource(String url) {
        mediaSource = url;
        if (mMPlayer != null && !TextUtils.isEmpty(url)) {
            int progress = 0;
            String videoUrl = "";
            SharedPreferences sp = context.getSharedPreferences("video_pref", Activity.MODE_PRIVATE);
            if (MMKVUtils.getInstance().isMMKVInit()) {
                MMKV mmkv = MMKV.mmkvWithID("video_pref");
                if (mmkv.decodeBool("migrate_success")) {
                    videoUrl = mmkv.decodeString("last_play_video_url", "");
                    progress = mmkv.decodeInt("last_play_video_progress", 0);
                } else {
                    videoUrl = sp.getString("last_play_video_url", "");
                    progress = sp.getInt("last_play_video_progress", 0);
                }
            } else {
                videoUrl = sp.getString("last_play_video_url", "");
                progress = sp.getInt("last_play_video_progress", 0);
            }
            if (url.equals(videoUrl)) {
                mMPlayer.setLastProgress(progress);
            }
            mMPlayer.setMediaSource(url);
        }
    }

    /**
     * Download callback for the preview and icon images. It routes a result to the view by the tag
     * given at creation, and does nothing once the view has been collected.
     */
    static class ImageCallback implements RequestCallback<File> {
        /**
         * Weak reference, so a pending download does not keep a destroyed view and its context
         * alive.
         */
        private WeakReference<VivoVideoView> viewRef;
        /**
         * Either UPDATE_PKG_DOWNLOAD_PROGRESS for the preview or UPDATE_PKG_DOWNLOAD_STATUS for
         * the icon; any other value is ignored.
         */
        private int imageType;

        public ImageCallback(VivoVideoView view, int imageType) {
            viewRef = new WeakReference<>(view);
            this.imageType = imageType;
        }

        @Override
        public void onSuccess(final File file) {
            final VivoVideoView view = viewRef.get();
            if (view != null) {
                final int type = imageType;
                // The bitmap is decoded in a task given to ThreadUtils.commonNonUiExecute; the
                // load methods post only the final image assignment to the UI handler.
                ThreadUtils.commonNonUiExecute(new Runnable() {
                    @Override
                    public void run() {
                        if (type == UPDATE_PKG_DOWNLOAD_PROGRESS) {
                            view.loadPreviewImageSuccess(file);
                        } else if (type == UPDATE_PKG_DOWNLOAD_STATUS) {
                            view.loadPkgIconSuccess(file);
                        }
                    }
                });
            }
        }

        /**
         * Failures are forwarded on the calling thread. The preview failure does nothing, and the
         * icon failure posts the default image.
         */
        @Override
        public void onFailed(int errorCode, long errorExtra, String errorMsg) {
            VivoVideoView view = viewRef.get();
            if (view != null) {
                int type = imageType;
                if (type == UPDATE_PKG_DOWNLOAD_PROGRESS) {
                    view.loadPreviewImageFail();

                } else if (type == UPDATE_PKG_DOWNLOAD_STATUS) {
                    view.loadPkgIconFail();
                }
            }
        }

    }
}
