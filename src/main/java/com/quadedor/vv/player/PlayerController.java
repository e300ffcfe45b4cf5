/*
 * Wraps one play-engine player for a single video or image set and turns the engine's lifecycle,
 * error, buffering, ad and report callbacks into calls on a PlayerListener. init picks or creates
 * the engine player and wires every callback, so it must run before the methods that use mPlayer
 * or mPlayerModel without a null check. Two state values are kept: the client state
 * (mPlayerState), set by start, pause, stop, errors and audio-focus loss, and the SDK state
 * (mPlayerSDKState), set by engine callbacks; isPlaying and the other state queries read the
 * client state. A start call flows to doPlay, which checks the URI and network and requests audio
 * focus, then either asks PlayerModel to refetch an expired URL or calls startPlay on the engine.
 * While the client state is STARTED, a Handler task polls the position every 40 ms and pushes it
 * to the listener; audio-focus loss, screen-off and media buttons pause or resume through the same
 * paths.
 */
package com.quadedor.vv.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.AppSwitch;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.storage.ReportMonitor;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.AudioUtils;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NonNullConcurrentMap;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.export.ZenveNix;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.player.error.ErrorListener;
import com.quadedor.vv.player.error.PlayErrorHandler;
import com.quadedor.vv.player.event.SwitchState;
import com.quadedor.vv.player.model.RetryModel;
import com.quadedor.vv.player.preload.PreloadPlayerManager;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.player.report.PlayerReportRecord;
import com.quadedor.vv.player.search.RealPlayerSearchManager;
import com.quadedor.vv.player.search.SearchPlayerUtils;
import com.quadedor.vv.player.speed.UgcRealSpeedManager;
import com.quadedor.vv.player.utils.PlayerReportUtils;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.inhouse.single.UgcPlayReportBean;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.report.trace.SlideTracer;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.IRealPlayerAsyncApi;
import com.vivo.playengine.engine.IRealPlayerSyncApi;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.RealPlayerFactory;
import com.vivo.playengine.engine.UnitedPlayerView;
import com.vivo.playengine.engine.VivoEngineReportBean;
import com.vivo.playengine.engine.VivoVideoEngine;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.listener.ErrorInfo;
import com.vivo.playengine.engine.listener.OnPlayAdsListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.provider.PlayerTypeProvider;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.rs.Publishable;
import com.vivo.playengine.engine.util.rs.SimpleSubscribe;
import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.ReportFirstFrameInfo;
import com.vivo.playengine.model.ReportFullPlayInfo;
import com.vivo.playengine.model.ReportPlayStuckInfo;
import com.vivo.playengine.model.ReportStartPlayInfo;
import com.vivo.playengine.model.report.SinglePlayerFullBean;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import playtrack.PlayerTrackManager;
import trackdata.PlayerConfig;
import org.greenrobot.eventbus.EventBus;

@Keep
public class PlayerController implements AudioManager.OnAudioFocusChangeListener,
        View.OnAttachStateChangeListener, VivoVideoEngineUtils.PauseReasonCode {

    /**
     * Used by isPlayCompleted: the real duration must exceed this value and the position must be
     * within this distance of the end, both in the units getCurrentPosition returns.
     */
    public static final int DURATION_THRESHOLD = 100;
    /**
     * Delay between position polls in updateProgressCallbackTask, which comes to about 25 listener
     * updates per second while playing.
     */
    public static final int PLAYBACK_POSITION_REFRESH_INTERVAL_MS = 40;
    private static final String TAG = "PlayerController";
    private static final String PLAY_REPORT_STYLE = "report_style";
    private static final String VIDEO_FROM_UPLOADER_TOP_ENTER = "uploader_top_enter";
    /**
     * Static, so one AudioManager is shared by every controller; it is fetched lazily in init, and
     * requestAudioFocus and abandonAudioFocus dereference it without a null check.
     */
    private static AudioManager mAudioManager;
    private static final String APPID = "203";
    /**
     * Created once per controller in the constructor and handed out unchanged by
     * getSwitchScreenReportHelper.
     */
    private final PlayerReportRecord mSwitchScreenReportHelper;
    public String className;
    /**
     * Set from outside through setErrorType and cleared to null when the engine reports preparing,
     * prepared, started or ad start.
     */
    private PlayerErrorType mPlayerErrorType;
    /**
     * Set by pause(boolean, String) and cleared only by clearPausedStatus; focusChange copies it
     * into mIsPausedBeforeAudioLoss.
     */
    private boolean mIsPausedByUser;
    private boolean mIsPausedByAudioLoss;
    /**
     * Most recent host passed to bindHost; isNowHost compares callers against it once two or more
     * hosts are bound.
     */
    private String mLastHost;
    private Set<String> mHosts = new HashSet<>();
    /**
     * Snapshot of mIsPausedByUser taken on each audio-focus loss.
     */
    private boolean mIsPausedBeforeAudioLoss = false;
    private PlayerType mPlayerType;
    // 客户端所处状态
    private State mPlayerState = State.IDLE;
    /**
     * SDK state, updated only through setCurrentPlayerSDKState or setAllState; starts as IDLE,
     * like the client state.
     */
    private State mPlayerSDKState = mPlayerState;
    private PlayerModel mPlayerModel;
    /**
     * Engine player; assigned in init and used without null checks by most public playback
     * methods.
     */
    private IRealPlayer mPlayer;
    /**
     * Becomes true when the SDK state reaches PREPARED or STARTED and false only when the client
     * state is set to IDLE, so it can stay true through pause and stop.
     */
    private boolean mPrepared = false;
    private AudioFocusRequest mAudioFocusRequest;
    private PlayerBean mCurrentPlayerBean;
    private PlayerListener mListener;
    /**
     * Self-rescheduling position poll; set to null by stopUpdatingCallbackWithPosition so the next
     * start builds it again.
     */
    private Runnable mSeekBarPositionUpdateTask;
    /**
     * Created either by getAudioFocusRequest or by startUpdatingCallbackWithPosition, whichever
     * runs first, on the calling thread's looper, and then shared by both.
     */
    private Handler mHandler;
    /**
     * Weak, so holding the controller does not keep a detached view alive; getPlayerView returns
     * null once it is collected.
     */
    private WeakReference<PlayerView> mPlayerView;
    /**
     * Set once by release and never cleared; after that, start and the no-argument doPlay return
     * at once.
     */
    private boolean mIsReleased = false;
    /**
     * Tracks whether this controller believes it holds audio focus; requestAudioFocus returns
     * early while it is true.
     */
    private boolean mAudioRequested = false;
    //视频播放失败，上报过误码，播放结束上报用
    private boolean mPlayFailed;
    /**
     * Set by markShared and cleared when the view attaches; while true, ignore() makes pause and
     * release do nothing.
     */
    private boolean mCanShared;
    /**
     * Last position read by the poll; a later non-playing poll compares against it to spot
     * progress that has stopped while the network is down.
     */
    private int mCurrentProgressTime;
    private MediaSession mMediaSession;
    /**
     * Default handler adds one step to the base reportPlayFailure: a non-null isFinalFail is
     * copied into mPlayFailed, which the render report for event 7 sends as 1 or 0. A handler set
     * through setErrorHandler replaces this one and no longer updates mPlayFailed.
     */
    private ErrorListener mErrorHandler = new PlayErrorHandler() {
        @Override
        public void reportPlayFailure(PlayerBean playerBean, String contentId, PlayerController playerController,
                                      int type, String role, String reportErrorCode, String cause_error_code, int retryCount, int totalRetryCount, Boolean isFinalFail) {
            super.reportPlayFailure(playerBean, contentId, playerController, type, role, reportErrorCode,
                    cause_error_code, retryCount, totalRetryCount, isFinalFail);
            if (isFinalFail != null) {
                mPlayFailed = isFinalFail;
            }
        }
    };
    private boolean mIsMuted = false;
    private boolean mAdPlaying = false;
    /**
     * Last status passed to getServiceParams; onPageInvisible does nothing while it equals "End",
     * and init resets it to null for each new engine.
     */
    private String mLastReportState;
    /**
     * False until the engine reports prepared or started; reset to false only by reset().
     */
    private boolean mCanGetDuration = false;
    /**
     * Mirrors the last value given to setLooping while a player existed; the bridge's isLooping
     * reads it.
     */
    private boolean mIsLooping;
    /**
     * Raised when start was blocked by the unlock view and cleared only by reset().
     */
    private boolean mInterceptionStartWithUnLcokView = false;
    /**
     * Handed to every bean in fillData so the bean can decide its own player type.
     */
    private PlayerTypeProvider mPlayerTypeProvider;

    /**
     * 播放器sdk的生命周期回调
     */
    private BasePlayerBridge mTrackedLifeCycleListener;

    /**
     * Callback for a URL refetch: success goes back through the guarded doPlay(), so a released or
     * disabled controller does not start; failure resets the client state to IDLE and reports the
     * network as unavailable.
     */
    private PlayerModel.RetryCallback mGetPlayUrlFromNetListener = new PlayerModel.RetryCallback() {
        @Override
        public void onRetrySuccess() {
            doPlay();
        }

        @Override
        public void onRetryFailed(NetException e) {
            setCurrentState(State.IDLE);
            if (mListener != null) {
                mListener.onRenderStateReset(new PlayerError(PlayerErrorType.ERROR_NETWORK_UNAVAILABLE));
            }
        }
    };

    /**
     * Same as the two-argument form with no type provider.
     */
    public PlayerController(PlayerBean playerBean) {
        this(playerBean, null);
    }

    /**
     * fillData records the bean and its player type here, but mPlayerModel is still null, so the
     * bean only reaches the model when init creates it.
     */
    public PlayerController(PlayerBean playerBean, PlayerTypeProvider playerTypeProvider) {
        mPlayerTypeProvider = playerTypeProvider;
        fillData(playerBean);
        mSwitchScreenReportHelper = new PlayerReportRecord();
    }

    /**
     * Guarded entry used after a successful URL refetch: it skips playback once released or while
     * the listener reports the controller disabled.
     */
    private void doPlay() {
        if (mIsReleased) {
            VideoLog.debug(TAG, "doPlay failed when release");
            return;
        }
        if (mListener != null && !mListener.isControllerEnabled()) {
            VideoLog.debug(TAG, "doPlay failed when invisible");
            return;
        }
        doPlay(false);
    }

    /**
     * Initializes with the bean given at construction or by the last fillData.
     */
    public void init() {
        init(mCurrentPlayerBean);
    }

    /**
     * Order matters: the engine player is chosen first, then looping, the model and every listener
     * are attached to it, so a later init on the same controller rewires the new engine. The
     * lifecycle bridge captures playerBean and contentId from this call.
     */
    private void init(final PlayerBean playerBean) {
        // Fetched once for the whole class; focus requests and abandons later rely on it.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) GlobalContext.get().getSystemService(Context.AUDIO_SERVICE);
        }

        //来电播放注册电话监听
        registerPhoneCallListener();

        //手机锁屏状态注册广播
        registerScreenCallback();

        VideoLog.debug(TAG, "RealPlayer.create(type):" + mPlayerType);
        // When the search manager holds a player: the same video id reuses that player; a
        // different id releases it and takes a pre-prepared player for this bean. With a null
        // bean, mPlayer keeps whatever it held before.
        if (RealPlayerSearchManager.getInstance().hasPlayer()) {
            if (playerBean != null && playerBean.videoId.equals(
                    RealPlayerSearchManager.getInstance().currentVideoId)) {
                VideoLog.debug(TAG, "share_player second user search player");
                mPlayer = RealPlayerSearchManager.getInstance().player;
            } else if (playerBean != null && !playerBean.videoId.equals(
                    RealPlayerSearchManager.getInstance().currentVideoId)) {
                //当两次详情播放不一致时，需要重新生成一个新的player
                SearchPlayerUtils.releaseIfActive();
                mPlayer = PlayContext.getCtxByModule("com.kaixinkan.ugc.video").getRealPlayerFactory()
                        .getPrepareAsyncRealPlayer(playerBean.videoId);
            }
        } else {
            if (playerBean != null) {
                mPlayer = PlayContext.getCtxByModule("com.kaixinkan.ugc.video").getRealPlayerFactory()
                        .getPrepareAsyncRealPlayer(playerBean.videoId);
            }
        }

        // A missing or already released player is replaced by a new one of mPlayerType, which
        // falls back to SINGLE_UNITED_PLAYER, and any player still held for search is released.
        if (mPlayer != null && !mPlayer.isRelease()) {
            VideoLog.debug(TAG, "video use pre-create sdk");
        } else {
            VideoLog.debug(TAG, "init with bean:" + playerBean + ",this:" + PlayerController.this);
            if (mPlayerType == null) {
                mPlayerType = PlayerType.SINGLE_UNITED_PLAYER;
            }
            mPlayer = RealPlayerFactory.create(mPlayerType, "com.kaixinkan.ugc.video");
            mPlayer.init();
            SearchPlayerUtils.releaseIfActive();
        }

        String videoId = "";
        String reqId = "";

        // An image set switches off the four event ids in the PlayerConfig built below.
        boolean isImagePlayer = (playerBean != null && playerBean.isImageSet) ? true : false;

        // Runs after mPlayer is assigned because setLooping ignores the call when there is no
        // player.
        setLooping(true);
        VideoLog.debug(TAG, "use video player:" + mPlayer);
        // Created only on the first init; later inits keep the existing model and its bean.
        if (mPlayerModel == null) {
            mPlayerModel = new PlayerModel();
            mPlayerModel.playerBean = playerBean;
        }

        if (playerBean != null) {
            videoId = playerBean.videoId;
            reqId = playerBean.ugcReqId;
        }

        // Engine report hook: events for models that are not PlayerBean, or that are images, are
        // dropped. The rest are dispatched by id: 1 start info, 2 first frame, 3 full play, 4
        // stuck info, 7 engine render bean. Other ids are ignored.
        mPlayer.setReportEventListener((ReportEvent reportEvent) -> {
            int eventId = reportEvent.getEventId();
            IRealPlayer player = reportEvent.getEngine();
            IPlayModel model = reportEvent.getModel();
            if (!(model instanceof PlayerBean)) {
                return;
            }
            if (model.isImage()) {
                return;
            }
            PlayerBean bean = (PlayerBean) model;

            if (eventId == 1) {
                ReportStartPlayInfo extra = (ReportStartPlayInfo) reportEvent.getExtra();
                PlayerReportUtils.reportStart(model.videoId(), extra.getCostTime(),
                        extra.getCacheSizeWhenOpen(), extra.isUsePreplayer(),
                        extra.isUseProxy(), extra.getTraceId(), bean.mHasBitrate, bean.mHasLowerBitrate, bean.mUseBitrate, bean.mUseLowerBitrate, bean.mSelectedIndex, bean.mSpeed, bean.bitrate);
            } else if (eventId == 2) {
                ReportFirstFrameInfo reportFirstFrameInfo = (ReportFirstFrameInfo) reportEvent.getExtra();
                // For example, a render time of 5000 and a cost from create of 300 give 4700,
                // which is kept only if no player-create time has been recorded yet.
                long firstFrameTime = (reportFirstFrameInfo.getRenderTime() - reportFirstFrameInfo.getCostfromCreateTime());
                ReportMonitor.recordSeekPosition(reportFirstFrameInfo.getPlayerCount());
                if (ReportMonitor.getPlayerCreateTime() <= 0) {
                    ReportMonitor.recordPlayerCreateTime(firstFrameTime);
                }
                if (ReportMonitor.getPlayerStartTime() <= 0) {
                    ReportMonitor.recordPlayerStart(reportFirstFrameInfo.getRenderTime());
                }
                SlideTracer slideTracer = SlideTracer.getInstance();
                // Slide frame-rate tracing ends here when the tracer's map is empty (the scene is
                // then stored as FALSE) or when the scene maps to TRUE; any other stored value
                // keeps tracing running.
                if (!TextUtils.isEmpty(slideTracer.sceneKey)) {
                    boolean stopTracing = true;
                    if (Utils.isEmpty(slideTracer.playStateMap)) {
                        slideTracer.playStateMap.put(slideTracer.sceneKey, Boolean.FALSE);
                    } else if (!Boolean.TRUE.equals(slideTracer.playStateMap.get(slideTracer.sceneKey))) {
                        stopTracing = false;
                    }
                    if (stopTracing) {
                        // 首次播放时结束滑动帧率统计并上报
                        slideTracer.tracing = false;
                        if (TextUtils.isEmpty(slideTracer.sceneKey)) {
                            VideoLog.debug("SlideTracer", "stopTracingForPlay return (tag is null)");
                        } else {
                            int total = slideTracer.fpsSamples.size();
                            if (total <= 0) {
                                VideoLog.debug("SlideTracer", "stopTracingForPlay return (data is null)");
                            } else {
                                int dropCount = 0;
                                // Counts samples whose frame value is below the integer refresh
                                // rate; each read locks the sample array because the tracer may
                                // still be writing to it.
                                for (int index = 0; index < total; index++) {
                                    int frameValue;
                                    synchronized (slideTracer.fpsSamples) {
                                        int key = slideTracer.fpsSamples.keyAt(index);
                                        frameValue = slideTracer.fpsSamples.get(key);
                                    }
                                    if (frameValue < (int) slideTracer.refreshRate) {
                                        dropCount++;
                                    }
                                }
                                // Percentage with two decimals; for example 12 drops out of 60
                                // samples gives 12 / 60 * 100 = "20.00". Locale.US keeps a dot as
                                // the decimal separator.
                                String dropRate = String.format(Locale.US, "%.2f", dropCount * 1.0F / total * 100.0F);
                                long cost = PageTracer.getInstance().takeCostMillis(slideTracer.sceneKey);
                                // A negative cost skips the report and leaves the samples in
                                // place; a cost of exactly zero still reports but leaves playCost
                                // unset.
                                if (cost < 0L) {
                                    VideoLog.debug("SlideTracer", "stopTracingForPlay return (cost < 0)");
                                } else {
                                    VideoLog.debugFormat("SlideTracer",
                                            "stopTracingForPlay total: %s, drop: %s, rate: %s%%, cost: %sms--> %s in %s",
                                            total, dropCount, dropRate, cost, slideTracer.sceneKey, slideTracer.activityRef.get());
                                    SlideTracer.FirstPlayEvent playEvent = new SlideTracer.FirstPlayEvent();
                                    playEvent.playFps = String.valueOf((int) slideTracer.refreshRate);
                                    playEvent.playFpsAll = String.valueOf(total);
                                    playEvent.playFpsDrop = String.valueOf(dropCount);
                                    playEvent.playPerDrop = dropRate;
                                    if (cost > 0L) {
                                        playEvent.playCost = String.valueOf(cost);
                                    }
                                    long scene = SlideTracer.playSceneCode(slideTracer.sceneKey);
                                    // Scene code is sent only when positive.
                                    if (scene > 0L) {
                                        playEvent.playScene = String.valueOf(scene);
                                    }
                                    ReportFacade.onSingleImmediateEvent("00269|203", playEvent);
                                    // Samples are cleared only after a report was sent, so the
                                    // next measurement starts empty.
                                    synchronized (slideTracer.fpsSamples) {
                                        slideTracer.fpsSamples.clear();
                                    }
                                }
                            }
                        }
                    }
                }
                PlayerReportUtils.reportFirstRender(bean.videoId(), reportFirstFrameInfo.getCostfromCreateTime(),
                        reportFirstFrameInfo.getCostFromStartPlayTime(), reportFirstFrameInfo.getCacheSizeWhenOpen(),
                        reportFirstFrameInfo.isUsePreplayer(), reportFirstFrameInfo.isUseProxy(),
                        reportFirstFrameInfo.getTraceId(), reportFirstFrameInfo.getCodec(), reportFirstFrameInfo.getVideoBiteRate(),
                        reportFirstFrameInfo.getVideoResolution());
            } else if (eventId == 3) {
                ReportFullPlayInfo reportFullPlayInfo = (ReportFullPlayInfo) reportEvent.getExtra();
                PlayerReportUtils.reportSinglePlayerFull(player, bean, reportFullPlayInfo.getFullBean(),
                        reportFullPlayInfo.isExit(), reportFullPlayInfo.getTraceId());
            } else if (eventId == 4) {
                ReportPlayStuckInfo info = (ReportPlayStuckInfo) reportEvent.getExtra();
                PlayerReportUtils.reportLoadingInfo(player, info.isExit());
            } else if (eventId == 7) {
                VivoEngineReportBean info = (VivoEngineReportBean) reportEvent.getExtra();
                if (info != null) {
                    info.isFailed = mPlayFailed ? 1 : 0;
                }
                PlayerReportUtils.reportSingleRender(info, bean, mIsMuted);
            }
        });

        // Only the engine class that accepts a search adapter gets one; it lets the engine ask
        // whether a shared search player exists and whether a model is the video that player
        // shows.
        if (mPlayer instanceof VivoVideoEngine) {
            ((VivoVideoEngine) mPlayer).setSearchAdapterListener(new SearchAdapterListener() {

                @Override
                public boolean shareContiansPlayer() {
                    return RealPlayerSearchManager.getInstance().hasPlayer();
                }

                @Override
                public boolean shareIsOrignalPlayView(IPlayModel model) {
                    // True only for a non-empty video id equal to the search manager's current id.
                    return !TextUtils.isEmpty(model.videoId()) && model.videoId().equals(
                            RealPlayerSearchManager.getInstance().currentVideoId);
                }
            });
        }

        // A previous engine's final "End" status must not stop onPageInvisible from notifying this
        // new one.
        mLastReportState = null;

        // 设置错误回调监听
        mPlayer.setOnErrorListener((player, info) -> {
            handleOnError(info);
        });

        PlayerTrackManager.getInstance();
        final String contentId = videoId;
        // Content and request ids fall back to "" when empty. Each of the four event ids takes one
        // of two values chosen by isSearchResult, and all four are null for an image set.
        PlayerConfig info = new PlayerConfig(
                APPID,
                StringUtils2.isEmpty(contentId) ? "" : contentId,
                StringUtils2.isEmpty(reqId) ? "" : reqId,
                isImagePlayer ? null : (playerBean != null && playerBean.isSearchResult ? "028|004|94|203" : "004|001|94|203"),
                isImagePlayer ? null : (playerBean != null && playerBean.isSearchResult ? "028|004|372|203" : "004|001|372|203"),
                isImagePlayer ? null : (playerBean != null && playerBean.isSearchResult ? "028|004|383|203" : "004|001|383|203"),
                isImagePlayer ? null : (playerBean != null && playerBean.isSearchResult ? "028|004|253|203" : "004|001|253|203"));

        //变化值字段上报
        SparseArray<String> array = new SparseArray<String>();
        array.put(7, "play_time");
        PlayerConfig.setKeyNames(array);

        // Lifecycle bridge between the engine and this controller: each callback updates the SDK
        // state, the flags and the listener, then calls the base tracker. isComplete is raised on
        // completion and cleared by the next successful getServiceParams.
        mTrackedLifeCycleListener = new BasePlayerBridge(GlobalContext.get(), getPlayer(), info) {
            private boolean isComplete;

            @Override
            protected boolean isLooping() {
                return mIsLooping;
            }

            @Override
            public Boolean isFlowControl() {
                // False for image sets and image ads; null in every other case, including when
                // there is no bean.
                if (mCurrentPlayerBean == null) {
                    return null;
                } else if (mCurrentPlayerBean.isImageSet
                        || mCurrentPlayerBean.isImageAd) {
                    return false;
                } else {
                    return null;
                }
            }

            // Clears any earlier error type before moving the SDK state to PREPARING and telling
            // the listener through its onPrepared callback.
            @Override
            public void onPreparing() {
                super.onPreparing();
                mPlayerErrorType = null;
                setCurrentPlayerSDKState(State.PREPARING);
                if (mListener != null) {
                    mListener.onPrepared();
                }
            }

            // Reaching PREPARED sets mPrepared; initializeProgressCallback sends a position of 0
            // so the progress display starts from the beginning.
            @Override
            public void onPrepared() {
                super.onPrepared();
                mPlayerErrorType = null;
                setCurrentPlayerSDKState(State.PREPARED);
                initializeProgressCallback();
                mCanGetDuration = true;
                if (mListener != null) {
                    mListener.onBuffering();
                }
            }

            @Override
            public void onStarting(boolean isPreloadVideo) {
                super.onStarting(isPreloadVideo);
                if (mListener != null) {
                    PlayerListener finalPlayerControllerListener = mListener;
                }
            }

            // Order: SDK state and ad flag first, then the stored speed is applied, the listener
            // is told, and polling starts. The base tracker is notified only while a listener is
            // attached.
            @Override
            public void onStarted() {
                mCanGetDuration = true;
                mPlayerErrorType = null;
                setCurrentPlayerSDKState(State.STARTED);
                mAdPlaying = false;
                setCurrentPlaySpeed();
                if (mListener != null) {
                    mListener.onBufferingEnd();
                    // When a last frame time is known, the controller overlay is hidden as soon as
                    // playback starts.
                    if (getLastFrameTime() > 0) {
                        mListener.onControllerHide();
                    }
                }
                startUpdatingCallbackWithPosition();
                if (mListener != null) {
                    super.onStarted();
                }
            }

            @Override
            public void onPaused() {
                // The old state is read before the change; if the client side already paused,
                // PAUSED is reported as the old state instead of the SDK value.
                State oldState = mPlayerSDKState;
                if (mPlayerState == State.PAUSED) {
                    oldState = State.PAUSED;
                }
                setCurrentPlayerSDKState(State.PAUSED);
                if (mListener != null) {
                    mListener.onSeekStart();
                }
                if (mListener != null) {
                    mListener.onStateChanged(oldState);
                }
                stopUpdatingCallbackWithPosition(false);
                // Saves the paused position in PlayerProgressCache under the current bean, using
                // the player held by the bridge.
                if (player != null) {
                    int position = player.getCurrentPosition();
                    PlayerProgressCache.savePosition(getPlayerBean(), position);
                }
                super.onPaused();
            }

            @Override
            public void onStopped() {
                // Stopping halts polling with isClearPost true, so the listener also gets a
                // position of 0.
                setCurrentPlayerSDKState(State.STOPPED);
                if (mListener != null) {
                    mListener.onVideoSizeChanged();
                }
                stopUpdatingCallbackWithPosition(true);
                super.onStopped();
            }

            @Override
            public void onCompleted() {
                // Looping is asked of the engine asynchronously; when it is not looping the client
                // state becomes PAUSED, and in both cases the listener gets position 0 and
                // onPlayStart. isComplete is set right after subscribing, so it is true for the
                // next getServiceParams.
                PlayerController.this.isLooping().subscribe(new SimpleSubscribe<Boolean>() {
                    @Override
                    public void onNext(Boolean isLooping) {
                        if (!isLooping) {
                            setCurrentState(State.PAUSED);
                        }
                        if (mListener != null) {
                            mListener.onKeyEvent(0);
                            mListener.onPlayStart();
                        }
                    }
                });
                isComplete = true;
                super.onCompleted();
            }

            @Override
            public void onCarton(CatonFrameInfo info) {
                super.onCarton(info);
                // Stalls are ignored for image sets; for video they are treated as an error with
                // code "40000", which puts the client state back to IDLE.
                if (playerBean != null && playerBean.isImageSet) {
                    VideoLog.info(TAG, "onCarton not handle isImageSet");
                    return;
                }
                handleOnError(new ErrorInfo("40000", -1));
            }

            @Override
            protected ConcurrentHashMap getServiceParams(String curStatus) {

                if (DebugUtils2.isDebug()) {
                    VideoLog.debugFormat(TAG, "getServiceParams curStatus: %s, id: %s, isComplete: %s",
                            curStatus, contentId, isComplete);
                }
                // Stored so onPageInvisible can tell whether the last reported status was "End".
                mLastReportState = curStatus;
                ConcurrentHashMap params = null;
                if (mListener != null) {
                    try {
                        PlayerListener finalPlayerControllerListener = mListener;
                        // isComplete is cleared only after the listener returns without throwing,
                        // so a failed call keeps the completion flag for the next report.
                        params = finalPlayerControllerListener.getSubtitleInfo(mLastReportState, isComplete);
                        isComplete = false;
                    } catch (Exception e) {
                        DebugUtils2.logDebug("getUnitServiceParams exception" + e.getMessage());
                    }
                } else {
                    DebugUtils2.logDebug("getServiceParams called but player released");
                }
                // A null result or a missing listener falls back to an empty NonNullConcurrentMap;
                // report_style is then set to "1" in every case.
                if (params == null) {
                    params = new NonNullConcurrentMap();
                }
                params.put(PLAY_REPORT_STYLE, "1");
                return params;
            }

            @Override
            public void onFirstFrame(FirstFrameInfo info) {
                super.onFirstFrame(info);
                if (mListener != null) {
                    mListener.onFirstFrameInfo(info);
                }
            }

            @Override
            public void onIdle() {
                super.onIdle();
                // Idle and released both reset the client and SDK states together.
                setAllState(State.IDLE);
            }

            @Override
            public void onReleased() {
                VideoLog.info(TAG, "really onReleased");
                setAllState(State.IDLE);
                super.onReleased();
            }
        };
        PlayerTrackManager.setEnabled(true);
        mPlayer.setOnLifeCycleListener(mTrackedLifeCycleListener);
        // 缓存进度回调
        mPlayer.setOnBufferingUpdateListener((playModel, percent) -> {
            if (mListener != null) {
                mListener.onPositionChanged(percent);
            }
        });
        // 部分信息监听
        mPlayer.setOnInfoListener((playModel, main, sub) -> {
            VideoLog.info(TAG, "onInfo: main: " + main + ", sub: " + sub);
        });
        // 解码分辨率变化
        mPlayer.setOnVideoSizeChangedListener((playModel, i, i1) -> {
            VideoLog.debug(TAG, "live " + "setOnVideoSizeChangedListener");
        });
        // 设置字幕监听
        mPlayer.setOnTimedTextListener((playModel, timedText) -> {
        });
        mPlayer.setOnPlayAdsListener(new OnPlayAdsListener() {
            @Override
            public void onAdCountdown(int duration) {
                if (mListener != null) {
                    mListener.isPlayingAd();
                }
            }

            // An ad start counts as STARTED on the SDK side and raises mAdPlaying, which start()
            // later reads to choose between onScreenSwitch and onBufferingEnd.
            @Override
            public void onAdStartPlaying() {
                mPlayerErrorType = null;
                setCurrentPlayerSDKState(State.STARTED);
                mAdPlaying = true;
                if (mListener != null) {
                    mListener.onScreenSwitch();
                }
            }

            @Override
            public void onAdComplete() {
                // Ad completion clears mAdPlaying; onStarted clears it as well.
                mAdPlaying = false;
                if (mListener != null) {
                    mListener.onBackPressed();
                }
            }

            @Override
            public void onAdClick(int ads_Type, String purl) {
                if (mListener != null) {
                    PlayerListener listener = mListener;
                }
            }
        });
    }

    /**
     * Returns true only when a pause was actually sent to the engine: the client state must be
     * STARTED and the caller must pass the host and shared checks. Audio focus is released with
     * the pause.
     */
    public boolean pause(String stackTrace, String likelyCaller) {
        if (mPlayerState != State.STARTED) {
            VideoLog.debug(TAG, "ignore pause when state:" + mPlayerState);
            return false;
        }
        VideoLog.debug(TAG, "pause by playController");
        if (ignore(likelyCaller)) {
            // 非当前宿主或已脱离窗口，不处理
            return false;
        }
        String stackMsg = VivoVideoEngineUtils.addStack(stackTrace, "1_3");
        mPlayer.pause(stackMsg);
        abandonAudioFocus();
        // This is the SDK state, read before the client state changes, and it is passed to the
        // listener as the old state.
        State oldState = mPlayerSDKState;
        // In SDK play mode the client state moves to PAUSED only once prepared; an earlier pause
        // stops the engine but leaves the client state STARTED.
        if (isPrepared() || !PreloadPlayerManager.isPlayModeSdk()) {
            setCurrentState(State.PAUSED);
        }

        if (mListener != null) {
            mListener.onSeekStart();
        }

        if (mListener != null) {
            mListener.onStateChanged(oldState);
        }

        return true;
    }

    /**
     * Release with no host, which always passes the host check.
     */
    public boolean release() {
        return release(null);
    }

    /**
     * Returns false when the host check fails or when the search manager still holds a player; in
     * that second case onPageInvisible has already run but nothing is released. The engine is
     * released only once, and true is returned on every later call that gets past the checks.
     */
    public boolean release(String release) {
        if (ignore(release)) {
            VideoLog.debug(TAG, "skip release");
            return false;
        }
        // Tracking is told about the source change before the engine goes away.
        onPageInvisible();
        if (RealPlayerSearchManager.getInstance().hasPlayer()) {
            VideoLog.debug(TAG, "share_player contains player");
            return false;
        }
        if (!TextUtils.isEmpty(release) && mHosts.remove(release)) {
            VideoLog.debug(TAG, "remove host : " + release + ", this:" + PlayerController.this);
        }
        VideoLog.info(TAG, "release: start");
        //放弃音频焦点
        abandonAudioFocus();
        stopUpdatingCallbackWithPosition(true);
        if (!mIsReleased) {
            mPlayer.release();
            setCurrentState(State.IDLE);
            if (mListener != null) {
                mListener.onPlayPause();
            }
            mIsReleased = true;
        }
        return true;
    }

    public void start() {
        start(false);
    }

    /**
     * Guards run in order: released, listener disabled, missing bean (throws
     * IllegalArgumentException), unlock view, restricted minor mode. Then a shared search player
     * only marks STARTED. Otherwise a controller that is not running goes through doPlay, and a
     * running one resumes the engine.
     */
    public void start(boolean checkDataChange) {
        // 播放器被释放了
        if (isReleased()) {
            VideoLog.debug(TAG, "skip start when release");
            return;
        }
        if (mListener != null && !mListener.isControllerEnabled()) {
            VideoLog.debug(TAG, "doPlay failed when invisible");
            return;
        }
        PlayerBean bean = getPlayerBean();
        if (null == bean) {
            throw new IllegalArgumentException("bean is empty, this:" + this);
        }
        VideoLog.debug(TAG, "INTO_DETAIL start ");
        boolean isLock = UnlockManager.getInstance()
                .shouldShowUnlockView(bean.videoId, bean.isAdsType());
        if (isLock) {
            VideoLog.error(TAG, "start return by isShowUnlockView ----------------" + bean.title);
            mInterceptionStartWithUnLcokView = true;
            return;
        }

        if (MinorModeManager.isMinorMode() && MinorModeManager.getInstance().isRestricted()) {
            VideoLog.info(TAG, "start return for locked by child mode----------------" + bean.title);
            return;
        }

        VideoLog.debug(TAG, "start playerController real " + bean.title);
        registerScreenCallback();

        if (RealPlayerSearchManager.getInstance().hasPlayer()) {
            setCurrentState(State.STARTED);
            VideoLog.debug(TAG, "share_player common play without start");
            return;
        }

        // Running means client STARTED or PAUSED; for example PAUSED gives false and resumes
        // below, while IDLE or STOPPED gives true and starts a fresh doPlay.
        boolean dataChanged = !isRunning();
        // With checkDataChange on an already running player, playback is sent back to position 0
        // instead of reloading.
        if (checkDataChange && !dataChanged) {
            mPlayer.seekTo(0);
        }

        if (dataChanged) {
            setCurrentState(State.IDLE);
        }
        if (dataChanged) {
            VideoLog.info(TAG, "init: do play");
            doPlay(false);
            return;
        } else if (isPreparing()) {
            VideoLog.info(TAG, "init: isPreparing");
            if (mListener != null) {
                mListener.onPrepared();
            }
        }
        // A player that is already STARTED skips the engine start but still rebinds the bean to
        // the listener below.
        if (!isPlaying()) {
            if (!TrafficSaveManager.getInstance().checked) {
                requestAudioFocus();
            }
            // Replaying a finished image ad rebinds the bean and posts a SwitchState event before
            // starting again.
            if (isPlayCompleted() && getPlayerBean() != null && getPlayerBean().isImageAd) {
                if (mListener != null) {
                    mListener.onPlayerBeanBound(mPlayerModel.playerBean);
                }
                EventBus.getDefault().post(new SwitchState());
            }
            VideoLog.info(TAG, "init: start, this:" + PlayerController.this);
            setCurrentState(State.STARTED);
            mPlayer.start();
            startUpdatingCallbackWithPosition();
        }
        if (mListener != null) {
            mListener.onPlayerBeanBound(bean);
            // While the SDK side has not reported STARTED, the listener hears onScreenSwitch
            // during an ad and onBufferingEnd otherwise.
            if (!compareSdkState(State.STARTED)) {
                if (mAdPlaying) {
                    mListener.onScreenSwitch();
                } else {
                    mListener.onBufferingEnd();
                }
            }
        }
    }

    /**
     * Core playback path: bind the bean, check the URI and network, take audio focus unless
     * traffic-save has been checked, then either refetch the URL or hand the bean to the engine.
     */
    private void doPlay(boolean useCache) {
        VideoLog.debug(TAG, "doPlay");
        PlayerBean bean = mPlayerModel.playerBean;
        if (mListener != null) {
            mListener.onPlayerBeanBound(bean);
        }
        // A null bean fails this check (it has no URI), so the bean is non-null from here on.
        if (!checkUriAvailable(bean)) {
            VideoLog.debug(TAG, "doPlay checkUriAvailable false");
            return;
        }
        PlayerManager.getInstance();
        PlayerManager.getInstance();
        if (!TrafficSaveManager.getInstance().checked) {
            requestAudioFocus();
        }
        PlayerBean playerBean = mPlayerModel.playerBean;
        // 图集、地址未过期或视频已完整缓存时直接播放，否则重新获取地址
        if (playerBean == null
                || !playerBean.isImageSet
                && 0 != playerBean.urlAvailableTime
                && System.currentTimeMillis() >= playerBean.urlAvailableTime
                && !(!TextUtils.isEmpty(playerBean.videoId)
                && null != playerBean.videoUri
                && VivoVideoEngineUtils.isVideoComplete(
                PlayContext.getVideoProxyManagerByModule("com.kaixinkan.ugc.video"), playerBean.playVideoUniqId()))
        ) {
            doRetry();
            return;
        }
        if (useCache) { //使用缓存标识
            bean.useCache = false;
            VideoLog.debug(TAG, "doPlay useCache false");
        }
        VideoLog.debug(TAG, "doPlay mPlayer startPlay");
        mPlayer.startPlay(bean);
        // The client state becomes STARTED as soon as startPlay is issued, before any engine
        // callback.
        setCurrentState(State.STARTED);
    }

    /**
     * Records whether the user caused the pause, then pauses with a null caller, which the host
     * check always accepts.
     */
    void pause(boolean isUserPause, String stackTrace) {
        mIsPausedByUser = isUserPause;
        String stackMsg = VivoVideoEngineUtils.addStack(stackTrace, "1_6");
        pause(stackMsg, null);
    }

    /**
     * Image sets pass at once. A missing URI or empty path sends error "20000" to the error
     * handler and fails. Without a network connection, full screen passes; otherwise the listener
     * gets a network-unavailable reset and the method still returns true.
     */
    private boolean checkUriAvailable(PlayerBean playerBean) {
        // 图集直接返回
        if (playerBean != null && playerBean.isImageSet) {
            return true;
        }

        Uri uri = playerBean != null ? playerBean.videoUri : null;
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            if (mErrorHandler != null && mListener != null) {
                mErrorHandler.onError(new ErrorInfo("20000"),
                        this, mListener);
            }
            return false;
        } else if (NetworkUtils2.isMobileOrEthernet() && !isAllowMobilePlay()) {
            if (mListener != null) {
                mListener.onRenderStateReset(
                        new PlayerError(PlayerErrorType.ERROR_MOBILE_NETWORK_CONFIRM));
            }
            return false;
        } else if (!NetworkUtils2.isNetworkConnected()) {
            if (mListener != null) {
                if (mListener.isFullScreen()) {
                    VideoLog.debug(TAG, "doPlay checkUriAvailable cache is preload");
                    return true;
                }
                mListener.onRenderStateReset(
                        new PlayerError(PlayerErrorType.ERROR_NETWORK_UNAVAILABLE));
            }
            // TrafficSaveManager.enabled doubles as a shown-once flag for the no-network toast;
            // the stalled-progress check in updateProgressCallbackTask uses the same flag.
            if (!TrafficSaveManager.getInstance().enabled) {
                ToastUtils.showCenterResourceToast(R.string.ugc_video_play_no_net_work_hint);
                TrafficSaveManager.getInstance().enabled = true;
            }
            VideoLog.debug(TAG, "doPlay checkUriAvailable net is connected false");
        }
        return true;
    }

    private boolean compareClientState(State stateE) {
        return compareState(mPlayerState, stateE);
    }

    private boolean compareSdkState(State stateE) {
        return compareState(mPlayerSDKState, stateE);
    }

    private static boolean compareState(State current, State target) {
        return current == target;
    }

    /**
     * While a refetch is in flight, the listener is only told again through onPrepared. Otherwise,
     * while PlayerModel allows retries, a new one starts; once they are used up, a final failure
     * is reported, with role "30002" if a network is present or "30000" if not.
     */
    private void doRetry() {
        if (mPlayerModel.retrying) {
            if (mListener != null) {
                mListener.onPrepared();
            }
            return;
        }
        boolean netAvailable = NetworkUtils2.isNetworkConnected();
        String role = netAvailable ? "30002" : "30000";

        if (mPlayerModel.needRetry()) {
            if (mListener != null) {
                mListener.onPrepared();
            }
            PlayerModel.RetryCallback listener = mGetPlayUrlFromNetListener;
            if (listener == null) {
                VideoLog.debug("PlayerModel", "Listener is null, retry failed.");
                return;
            }
            mPlayerModel.retry(null, listener);
        } else {
            //最后上报是否最终失败
            reportPlayFailed(role);
            setCurrentState(State.IDLE);
            if (mListener != null) {
                mListener.onRenderStateReset(new PlayerError(PlayerErrorType.ERROR_NETWORK_UNAVAILABLE));
            }
        }
    }

    /**
     * A null bean clears the model's bean (once the model exists) but leaves mCurrentPlayerBean
     * and mPlayerType as they were.
     */
    private void fillData(PlayerBean bean) {
        if (bean != null) {
            bean.setPlayerTypeProvider(mPlayerTypeProvider);
            mPlayerType = bean.getPlayerType();
            mCurrentPlayerBean = bean;
        }
        if (mPlayerModel != null) {
            mPlayerModel.playerBean = bean;
        }
    }

    /**
     * Runs on the main thread through onAudioFocusChange. Regaining focus only sets the flag and
     * does not resume. Every loss records whether the user had paused, and pauses only when the
     * client state is STARTED.
     */
    private void focusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT: // 获得焦点
                mAudioRequested = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS: // 失去焦点
                mAudioRequested = false;
                boolean shouldPause = false;
                // Verify whether is the previous play url is same or not
                if (!PreloadPlayerManager.isPlayModeSdk()) {
                    // 使用VivoVideoEngineShareData判断
                    PlayerBean bean = getPlayerBean();
                    if (bean != null && bean.videoUri != null && VivoVideoEngineShareData
                            .getCurrentPlayUrl().equals(bean.videoUri.toString())) {
                        shouldPause = isPlaying();
                    }
                } else {
                    shouldPause = isPlaying();
                }
                mIsPausedBeforeAudioLoss = mIsPausedByUser;
                if (!shouldPause) {
                    break;
                }
                VideoLog.debug(TAG, "pause when audio loss");
                mAudioRequested = false;
                mPlayer.pause("1_4");
                mIsPausedByAudioLoss = true;
                setCurrentState(State.PAUSED);
                if (null != mListener) {
                    mListener.onSeekEnd();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: // 失去焦点，还能播放音乐
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 短暂失去焦点,但是失去焦点之后还会播放
                mIsPausedBeforeAudioLoss = mIsPausedByUser;
                mAudioRequested = false;
                if (!isPlaying()) {
                    break;
                }
                VideoLog.debug(TAG, "pause whe focus change");
                mPlayer.pause("1_5");
                mIsPausedByAudioLoss = true;
                setCurrentState(State.PAUSED);
                if (null != mListener) {
                    mListener.onSeekEnd();
                }
                break;
        }
    }

    /**
     * Built once with AUDIOFOCUS_GAIN; focus callbacks are delivered on a Handler bound to the
     * looper of the thread that first calls this.
     */
    @TargetApi(26)
    private AudioFocusRequest getAudioFocusRequest() {
        if (null == mAudioFocusRequest) {
            mHandler = new Handler();
            mAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(this, mHandler).build();
        }
        return mAudioFocusRequest;
    }

    /**
     * The client state is always reset to IDLE; code "100009" then stops there and never reaches
     * the error handler.
     */
    private void handleOnError(ErrorInfo info) {
        VideoLog.error(TAG, "onError: main: " + info.main + ", sub: " + info.sub);
        setCurrentState(State.IDLE);
        if (TextUtils.equals(info.main, "100009")) {
            return;
        }
        if (mListener != null && mErrorHandler != null) {
            mErrorHandler.onError(info, this, mListener);
        }
    }

    /**
     * True when the caller is not the current host or the controller is marked shared; pause and
     * release then skip their work.
     */
    private boolean ignore(String likelyCaller) {
        if (!isNowHost(likelyCaller)) {
            VideoLog.debug(TAG, "ignore not host , hostTag:" + likelyCaller);
            return true;
        }
        if (mCanShared) {
            VideoLog.debug(TAG, "ignore when detach");
            return true;
        }
        return false;
    }

    /**
     * Sends a position of 0 to the listener when the engine reports prepared.
     */
    private void initializeProgressCallback() {
        if (null != mListener) {
            PlayerListener listener = mListener;
            int duration = 0;
            listener.onKeyEvent(duration);
        }
    }

    private boolean isAllowMobilePlay() {
        return true;
    }

    /**
     * Done through reflection: ZenveNix.getInstance, then notifyShowVideoCover(false). Any failure
     * is only logged.
     */
    private void notifyRemoveCoverImage() {
        {
            try {
                Class clazz = ZenveNix.class;
                Method method = clazz.getMethod("getInstance");
                Object proxyPlayer = method.invoke(clazz);
                Method setVisibleMethod = ZenveNix.class.getMethod("notifyShowVideoCover", Boolean.TYPE);
                if (setVisibleMethod != null) {
                    setVisibleMethod.invoke(ZenveNix.class.cast(proxyPlayer), false);
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
    }

    /**
     * 注册媒体按键回调
     */
    private void registerMediaButton() {
        if (null != mMediaSession) {
            return;
        }
        mMediaSession = new MediaSession(GlobalContext.get(), "player_controller");
        mMediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mMediaSession.setActive(true);
        mMediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                if (null == mediaButtonIntent) {
                    return true;
                }
                KeyEvent event = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (event == null) {
                    return true;
                }
                int action = event.getAction();
                // Only key-up events act, so one press toggles once; every event, handled or not,
                // is reported as consumed.
                if (action != KeyEvent.ACTION_UP) {
                    return true;
                }
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        // The four keys toggle: pause as a user pause, or start only when playback
                        // is not complete and the app is in the foreground.
                        if (isPlaying()) {
                            pause(true, "2_11");
                        } else { //这里对应的是用户start()方法
                            if (!isPlayCompleted() && ForegroundMonitor.getInstance().inForeground) {
                                start();
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    private void registerPhoneCallListener() {
        PlayerManager.getInstance();
        new Object() {
        };
    }

    /**
     * Stores this controller's listener on the shared PlayerManager, replacing any earlier one, so
     * the controller registered last receives screen events. The broadcast receiver itself is
     * registered only once per PlayerManager.
     */
    private void registerScreenCallback() {
        PlayerManager playerManager = PlayerManager.getInstance();
        PlayerManager.ScreenStateListener screenStateListener = new PlayerManager.ScreenStateListener() {
            @Override
            public void onScreenOff() {
                // Screen-off pauses the engine directly without changing the client state, so
                // isPlaying still reports true afterwards.
                if (isPlaying()) {
                    mPlayer.pause("1_8");
                }
            }

            @Override
            public void onScreenOn() {
                PlayerManager.getInstance();
            }
        };
        UgcSdkConfigOutput configOutput = MagazineConfig.getInstance().config;
        // Registration goes ahead unless isVivoMagazine() is true and a loaded config has a
        // screenOffSwitch other than 1; with no config loaded it goes ahead.
        boolean screenOffEnabled = configOutput == null || configOutput.screenOffSwitch == 1;
        if (!AppSwitch.isVivoMagazine() || screenOffEnabled) {
            playerManager.screenListener = screenStateListener;
            if (playerManager.screenReceiver != null) {
                return;
            }
            playerManager.screenReceiver = new PlayerManager.PlayerView2(playerManager);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            ReceiverUtils.registerReceiver(playerManager.screenReceiver, filter);
        }
    }

    /**
     * Reports nothing for a missing bean, an image set, or a videoType other than 1 or 2.
     */
    private void reportPlayFailed(String role) {
        PlayerBean bean = getPlayerBean();
        if (null == bean) {
            return;
        }
        //图集不上报
        if (bean.isImageSet) {
            return;
        }
        int videoType = bean.videoType;
        if (videoType != 1 && videoType != 2) {
            return;
        }
        reportPlayFailedForUgc(bean.videoId, videoType, bean.uploaderId, bean.uploaderSource, role);
    }

    /**
     * Sends a final-failure event with only the error code, ids and uploader set, the other fields
     * being the literal string "null", and marks the engine's report bean as a final failure.
     */
    private void reportPlayFailedForUgc(String contentId, int videoType, String upId, String uploaderSource, String playFailErrorCode) {

        UgcPlayReportBean bean = new UgcPlayReportBean();
        bean.contentId = contentId;
        bean.playFailErrorCode = playFailErrorCode;
        bean.playFailErrorMsg = "null";
        bean.playFailCauseErrorCode = "null";
        bean.playFailCauseErrorMsg = "null";
        bean.playErrorReason = "null";
        bean.playFailTimes = "null";
        bean.isFinalFail = "1";
        bean.upId = upId;
        bean.upSource = uploaderSource;

        ReportFacade.onSingleImmediateEvent("00007|203", bean);
        setIsFinalFail(1);
    }

    /**
     * Focus is abandoned before being asked for again so the request starts from a released state.
     * A refused request mutes playback, an image set with ad music off is always muted, and beans
     * with isUploaderTopNotExpand keep their mute state.
     */
    private void requestAudioFocus() {
        // 播放器播放期间的焦点监听
        if (mAudioRequested) {
            return;
        }
        mAudioManager.abandonAudioFocus(this);
        int request = requestAudioFocusOrNot();
        mAudioRequested = request == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        PlayerBean playerBean = getPlayerBean();
        if (playerBean != null && !playerBean.isUploaderTopNotExpand) {
            if (playerBean.isImageSet && playerBean.imageSetAdMusicOff) {
                mute(true);
            } else {
                mute(!mAudioRequested);
            }
        }

        PlayerListener listener = mListener;
        // Media keys are hooked only while the listener reports isLocked.
        if (listener != null && listener.isLocked()) {
            registerMediaButton();
        }
    }

    private int requestAudioFocusOrNot() {
        return mAudioManager.requestAudioFocus(getAudioFocusRequest());
    }

    /**
     * Does nothing when the view was collected or has no engine view yet.
     */
    private void resetFirstFrame() {
        PlayerView playerView = getPlayerView();
        if (null == playerView) {
            return;
        }
        UnitedPlayerView unitedPlayerView = playerView.getUnitedPlayerView();
        if (null == unitedPlayerView) {
            return;
        }
        unitedPlayerView.resetFirstFrame();
    }

    private void setAllState(State state) {
        setCurrentState(state);
        setCurrentPlayerSDKState(state);
    }

    /**
     * Applies the stored speed for this bean after playback starts. Image sets reset the speed
     * manager; videos reset it when the scene type changes or when the stored key differs from
     * this bean's key.
     */
    private void setCurrentPlaySpeed() {
        PlayerBean bean = getPlayerBean();
        if (null == bean) {
            return;
        }
        PlayerListener listener = mListener;
        if (listener != null && listener.isControllerShowing()) {
            return;
        }
        String videoFrom = bean.videoFrom;
        // Speed is not touched for the uploader_top feed or while the listener's long-press
        // speed-up is on (isControllerShowing).
        if (VIDEO_FROM_UPLOADER_TOP_ENTER.equals(videoFrom)) {
            // 不记录uploader_top流的播放速度
            return;
        }

        UgcRealSpeedManager ugcRealSpeedManager = UgcRealSpeedManager.getInstance();
        if (bean.isImageSet) {
            ugcRealSpeedManager.reset();
        } else {
            //根据新的scenenType 重置速度
            if (bean.sceneType != ugcRealSpeedManager.sceneType) {
                ugcRealSpeedManager.reset();
            }
            // The key is the aggregation id, or the video id when that is empty; for example a
            // stored key "a" and a bean with no aggregation id and video id "b" triggers a reset.
            String key = TextUtils.isEmpty(bean.aggregationId) ? bean.videoId : bean.aggregationId;
            //根据新的key 重置速度
            if (!StringUtils2.isEmpty(ugcRealSpeedManager.speedKey) && !StringUtils2
                    .isEmpty(key) && !ugcRealSpeedManager.speedKey.equals(key)) {
                ugcRealSpeedManager.reset();
            }
        }

        String speedKey = TextUtils.isEmpty(bean.aggregationId) ? bean.videoId : bean.aggregationId;
        int speedscene = bean.sceneType;
        float speed = UgcRealSpeedManager.getInstance().getSpeed(speedKey, speedscene);
        VideoLog.debug(TAG, "setCurrentPlaySpeed speed " + speed);
        // A stored speed of zero or less leaves the engine speed as it is.
        if (speed > 0) {
            setSpeed(speed);
        }
    }

    /**
     * Setting the same state again is a logged no-op. PREPARED or STARTED also sets mPrepared,
     * which this method never clears.
     */
    private void setCurrentPlayerSDKState(@NonNull final State state) {
        if (compareSdkState(state)) {
            VideoLog.debug(TAG,
                    "skip set current sdk state, current sdk state:" + state + ", this:"
                            + PlayerController.this);
            return;
        }
        VideoLog.debug(TAG,
                "current sdk state:" + state + ", this:" + PlayerController.this);
        mPlayerSDKState = state;
        if (compareState(state, State.PREPARED) || compareState(state, State.STARTED)) {
            mPrepared = true;
        }
    }

    /**
     * Setting the same state again is a logged no-op; IDLE also clears mPrepared.
     */
    private void setCurrentState(@NonNull final State state) {
        if (compareClientState(state)) {
            VideoLog.debug(TAG,
                    "skip set current state, current state:" + state + ", this:"
                            + PlayerController.this);
            return;
        }
        VideoLog.debug(TAG, "current state:" + state + ", this:" + PlayerController.this);
        mPlayerState = state;
        if (compareState(state, State.IDLE)) {
            mPrepared = false;
        }
    }

    private void startPlayAfterCall() {
        boolean isPaused = isPaused();
        boolean isAppForeground = ForegroundMonitor.getInstance().inForeground;
        if (isPaused && isAppForeground && !mIsPausedBeforeAudioLoss) {
            mPlayer.start();
        }
    }

    /**
     * Removing any pending copy before posting keeps a single poll loop even when start is called
     * repeatedly.
     */
    private void startUpdatingCallbackWithPosition() {
        PlayerBean playerBean = getPlayerBean();
        VideoLog.debugFormat(TAG, "startUpdatingCallbackWithPosition : %s",
                playerBean == null ? null : playerBean.title);
        if (mHandler == null) {
            mHandler = new Handler(Looper.myLooper());
        }
        if (mSeekBarPositionUpdateTask == null) {
            mSeekBarPositionUpdateTask = () -> updateProgressCallbackTask();
        }
        mHandler.removeCallbacks(mSeekBarPositionUpdateTask);
        mHandler.post(mSeekBarPositionUpdateTask);
    }

    /**
     * Removes every pending message on the shared handler, not only the poll; with isClearPost the
     * listener also gets position 0.
     */
    private void stopUpdatingCallbackWithPosition(boolean isClearPost) {
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mSeekBarPositionUpdateTask = null;
            if (isClearPost && mListener != null) {
                mListener.onKeyEvent(0);
            }
        }
    }

    private void unRegisterMediaButton() {
        if (null != mMediaSession) {
            mMediaSession.setCallback(null);
            mMediaSession.setActive(false);
            mMediaSession.release();
            mMediaSession = null;
        }
    }

    /**
     * Reschedules itself only while the client state is STARTED, so the loop ends on the first
     * poll after a pause, stop or error. That last poll checks for a dropped network.
     */
    private void updateProgressCallbackTask() {
        if (mPlayer == null) {
            return;
        }
        if (isPlaying()) {
            int currentPosition = mPlayer.getCurrentPosition();
            mCurrentProgressTime = currentPosition;
            PlayerBean bean = mPlayerModel.playerBean;
            if (null != bean) {
                bean.currentPosition = currentPosition;
            }
            if (mListener != null) {
                mListener.onKeyEvent(currentPosition);
            }
            mHandler.postDelayed(mSeekBarPositionUpdateTask, PLAYBACK_POSITION_REFRESH_INTERVAL_MS);
        } else {
            if (!TrafficSaveManager.getInstance().enabled && NetworkUtils2.isNetworkUnavailable()) {
                VideoLog.debugFormat(TAG, "show network notConnect : is Playing %s", isPlaying());
                //网络在播放，但是播放进度没更新的状态
                if (mPlayer.getCurrentPosition() >= mCurrentProgressTime) {
                    ToastUtils.showCenterResourceToast(R.string.ugc_video_play_no_net_work_hint);
                    TrafficSaveManager.getInstance().enabled = true;
                }
            }
        }
    }

    /**
     * Needs the static AudioManager from init. Also tears down the media-button session, since
     * media keys are hooked only while focus is held.
     */
    public void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(this);
        mAudioRequested = false;
        unRegisterMediaButton();
    }

    public void adClick() {
        if (null != mPlayer) {
            mPlayer.adClick();
        }
    }

    /**
     * 绑定host 生命周期
     */
    public void bindHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        if (mHosts.add(host)) {
            VideoLog.debug(TAG, "bind host : " + host + ", this:" + PlayerController.this);
        }
        mLastHost = host;
    }

    /**
     * Lets callers push a completion into the tracking bridge without an engine callback.
     */
    public void callSupperOnCompleted() {
        if (null != mTrackedLifeCycleListener) {
            mTrackedLifeCycleListener.notifyCompleted();
        }
    }

    //通过canGetDuration来判断是否可以拿到duration，播放是否已经真正开始
    public boolean canGetDuration() {
        return mCanGetDuration;
    }

    void clearPausedStatus() {
        mIsPausedByUser = false;
        mIsPausedByAudioLoss = false;
    }

    /**
     * The bean must be non-null because the log line reads its videoId, and init must have run so
     * mPlayerModel exists. The change test uses PlayerBean.equals.
     */
    public boolean fillDataNotifyChanged(PlayerBean playerBean) {
        boolean isDataChanged = !Objects.equals(mPlayerModel.playerBean, playerBean);
        VideoLog.debug("for_landscape",
                "fillDataNotifyChanged: isDataChanged = " + isDataChanged + "---" + playerBean.videoId);
        fillData(playerBean);
        return isDataChanged;
    }

    public int getBufferedPosition() {
        return mPlayer.getBufferedPosition();
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public float getDownloadSpeed() {
        return mPlayer.getDownloadSpeed();
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    public IRealPlayer getPlayer() {
        return mPlayer;
    }

    public PlayerBean getPlayerBean() {
        return mPlayerModel.playerBean;
    }

    public PlayerErrorType getPlayerErrorType() {
        return mPlayerErrorType;
    }

    public PlayerModel getPlayerModel() {
        return mPlayerModel;
    }

    /**
     * 播放器类型
     */
    public PlayerType getPlayerType() {
        return mPlayerType;
    }

    @Nullable
    public PlayerView getPlayerView() {
        if (null != mPlayerView && null != mPlayerView.get()) {
            return mPlayerView.get();
        }
        return null;
    }

    public String getProxyUrl() {
        if (mPlayer == null) {
            return null;
        } else {
            return mPlayer.getProxyUrl();
        }
    }

    /**
     * Null when there is no player or the engine has no report bean yet.
     */
    public Map<String, String> getReportPlayInfo() {
        if (mPlayer == null) {
            return null;
        }
        SinglePlayerFullBean reportPlayerBean = mPlayer.getReportPlayerBean();
        if (reportPlayerBean == null) {
            return null;
        }
        return reportPlayerBean.transformShowInfo();
    }

    public State getSdkPlayState() {
        return mPlayerSDKState;
    }

    public float getSpeed() {
        return mPlayer.getSpeed();
    }

    public PlayerReportRecord getSwitchScreenReportHelper() {
        return mSwitchScreenReportHelper;
    }

    public boolean interceptionStartWithUnLcokView() {
        return mInterceptionStartWithUnLcokView;
    }

    public boolean isAdPlaying() {
        return mAdPlaying;
    }

    public boolean isIdle() {
        return compareClientState(State.IDLE);
    }

    /**
     * Async engines return their own publisher, sync engines have the current value wrapped, and
     * any other player reports false.
     */
    public Publishable<Boolean> isLooping() {
        Publishable<Boolean> ref = null;
        if (mPlayer instanceof IRealPlayerAsyncApi) {
            ref = ((IRealPlayerAsyncApi) mPlayer).isLooping();
        } else if (mPlayer instanceof IRealPlayerSyncApi) {
            ref = Publishable.just(((IRealPlayerSyncApi) mPlayer).isLooping());
        } else {
            ref = Publishable.just(false);
        }
        return ref;
    }

    public boolean isLoopingSyn() {
        return mIsLooping;
    }

    public boolean isMuted() {
        return mIsMuted;
    }

    /**
     * A caller counts as host when either string is empty, when fewer than two hosts are bound, or
     * when it matches mLastHost. For example, with hosts {A, B} and last B, caller A is refused
     * and caller B is accepted.
     */
    public boolean isNowHost(String likelyCaller) {
        return TextUtils.isEmpty(likelyCaller)
                || TextUtils.isEmpty(mLastHost)
                || mHosts.size() < 2
                || mLastHost.equals(likelyCaller);
    }

    public boolean isPaused() {
        return compareClientState(State.PAUSED);
    }

    public boolean isPausedByAudioLoss() {
        return mIsPausedByAudioLoss;
    }

    public boolean isPausedByUser() {
        return mIsPausedByUser;
    }

    /**
     * Evaluates as (not playing AND duration above 100 AND |position - duration| below 100) OR the
     * engine's own completion flag. For example, position 9950 with duration 10000 while paused
     * gives gap 50, so it is complete.
     */
    public boolean isPlayCompleted() {
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getRealDuration();
        int gap = position - duration;
        VideoLog.debug(TAG, "gap:" + Math.abs(gap));
        return !isPlaying()
                && duration > DURATION_THRESHOLD
                && (Math.abs(gap) < DURATION_THRESHOLD) || mPlayer.isPlayCompleted();
    }

    public boolean isPlaying() {
        return compareClientState(State.STARTED);
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public boolean isPreparing() {
        return compareClientState(State.PREPARING);
    }

    public boolean isReleased() {
        return mIsReleased;
    }

    public boolean isRunning() {
        return isPlaying() || isPaused();
    }

    public boolean isStoped() {
        return compareClientState(State.STOPPED);
    }

    public void markShared(boolean isShared) {
        mCanShared = isShared;
    }

    /**
     * The host entrance can force a mute even when false is passed; the engine volume is set to 0
     * or 1.
     */
    public void mute(boolean mute) {
        mIsMuted = mute || needMuteByHostEntrance();
        if (mPlayer != null) {
            mPlayer.setVolume(mIsMuted ? 0 : 1);
        }
    }

    /**
     * Any pageFrom other than 910 also resets the shared AudioUtils mute flag before returning
     * false. For 910, the mute applies only when the bean or the global host entrance is
     * "magazine_slide_tab", and then follows AudioUtils.isMuted.
     */
    private boolean needMuteByHostEntrance() {
        PlayerBean bean = getPlayerBean();
        if (bean == null) {
            return false;
        }
        VideoLog.debug(TAG, "host = " + bean.hostEntrance + " , s = " + ReportFacade.sHostEntrance
                + " , playerBean.pageFrom = " + bean.pageFrom + " , title = " + bean.title);
        if (bean.pageFrom != 910) {
            AudioUtils.setMuted(false, true);
            return false;
        }
        if (!"magazine_slide_tab".equals(bean.hostEntrance) && !"magazine_slide_tab".equals(ReportFacade.sHostEntrance)) {
            return false;
        }
        boolean isMute = AudioUtils.isMuted();
        VideoLog.debug(TAG, "isMute = " + isMute);
        return isMute;
    }

    /**
     * Focus changes may arrive off the main thread; they are moved to the main-thread executor
     * before touching player state.
     */
    @Override
    public void onAudioFocusChange(final int focusChange) {
        ExecutorUtils.getMainThreadExecutor().execute(() -> focusChange(focusChange));
    }

    public void onCallSharePlayerStartedForUnit() {
        if (mTrackedLifeCycleListener != null) {
            mTrackedLifeCycleListener.notifyStarted();
        }
    }

    /**
     * Skipped without a listener or once the last reported status was "End", so a finished play is
     * not reported again.
     */
    public void onPageInvisible() {
        if (mListener == null) {
            return;
        }

        if (TextUtils.equals(mLastReportState, "End")) {
            return;
        }

        if (null != mTrackedLifeCycleListener) {
            mTrackedLifeCycleListener.onSourceChanged();
        }
    }

    /**
     * Reattaching clears the shared mark so pause and release work again.
     */
    @Override
    public void onViewAttachedToWindow(View v) {
        mCanShared = false;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    /**
     * Running and playing: user pause, with the string passed on as the stack tag. Running and
     * paused: plain resume. Not running: start(true).
     */
    public void playOrPause(final String likelyCaller) {
        if (isRunning()) {
            if (isPlaying()) {
                pause(true, likelyCaller);
            } else {
                start();
            }
        } else {
            start(true);
        }
    }

    /**
     * Clears the duration and unlock flags, resets the engine, moves the client state to IDLE
     * (clearing mPrepared), resets the first frame and zeroes the progress display.
     */
    public void reset() {
        mCanGetDuration = false;
        mInterceptionStartWithUnLcokView = false;
        mPlayer.reset();
        setCurrentState(State.IDLE);
        resetFirstFrame();
        stopUpdatingCallbackWithPosition(true);
    }

    /**
     * Polling restarts before the seek so position updates continue from the new point.
     */
    public void seekDone(int position) {
        startUpdatingCallbackWithPosition();
        seekTo(position);
    }

    public void seekTo(int position) {
        mPlayer.seekTo(position);
    }

    /**
     * Polling stops without zeroing the progress, so the bar holds still while the user drags it.
     */
    public void seeking(int position) {
        stopUpdatingCallbackWithPosition(false);
    }

    public void setErrorHandler(@NonNull ErrorListener handler) {
        mErrorHandler = handler;
    }

    public void setErrorType(PlayerErrorType playerErrorType) {
        this.mPlayerErrorType = playerErrorType;
    }

    /**
     * No-op without a player or an engine report bean.
     */
    public void setIsFinalFail(int isFinalFail) {
        if (mPlayer == null) {
            return;
        }
        SinglePlayerFullBean reportPlayerBean = mPlayer.getReportPlayerBean();
        if (reportPlayerBean == null) {
            return;
        }

        reportPlayerBean.finalFail = isFinalFail;
    }

    /**
     * Without a player the call is dropped and mIsLooping keeps its old value.
     */
    public void setLooping(boolean looping) {
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
            mIsLooping = looping;
        }
    }

    public void setPlayerControllerListener(PlayerListener listener) {
        mListener = listener;
    }

    /**
     * A null view is ignored. The attach listener moves from the old view to the new one, the
     * current bean is bound, the engine view is created from mPlayerType only when missing, and
     * the view is passed to the player once it exists.
     */
    public void setPlayerView(PlayerView playerView) {
        if (null == playerView) {
            return;
        }
        if (mPlayerView != null) {
            PlayerView oldView = mPlayerView.get();
            if (oldView != null) {
                oldView.removeOnAttachStateChangeListener(this);
            }
        }

        playerView.addOnAttachStateChangeListener(this);
        playerView.bindPlayModel(mCurrentPlayerBean);
        mPlayerView = new WeakReference<>(playerView);
        if (playerView.getUnitedPlayerView() == null) {
            playerView.initWithPlayerType(mPlayerType);
        }
        if (null != mPlayer) {
            mPlayer.setPlayerView(playerView);
        }
    }

    public void setRetryUrlModel(RetryModel model) {
        mPlayerModel.urlModel = model;
    }

    public void setSpeed(float speed) {
        mPlayer.setSpeed(speed);
        if (null != mListener) {
            mListener.onSpeedChanged(speed);
        }
    }

    /**
     * Any non-zero volume counts as unmuted; unlike mute(), the host-entrance rule is not applied
     * here.
     */
    public void setVolume(float volume) {
        if (mPlayer != null) {
            mPlayer.setVolume(volume);
            mIsMuted = volume == 0;
        }
    }

    /**
     * Restarts from position 0 when the bean changed or playFlowForTabLandscape is set; needs a
     * non-null bean and an initialized model.
     */
    @Deprecated
    public void startPlayWithData(PlayerBean bean, boolean playFlowForTabLandscape) {
        boolean isDataChanged = !Objects.equals(mPlayerModel.playerBean, bean);
        VideoLog.debug("for_landscape",
                "startPlayWithData: isDataChanged = " + isDataChanged + "---" + bean.videoId);
        fillData(bean);
        start(isDataChanged || playFlowForTabLandscape);
    }

    /**
     * After a play error, the bean can be told not to use its cache before start(true) runs.
     */
    public void startWhenPlayError(boolean checkDataChange) {
        //回传缓存的资源不可用，此时需要将其设置为不可用
        if (checkDataChange) {
            PlayerBean bean = mPlayerModel.playerBean;
            if (bean != null) {
                VideoLog.debug(TAG, "doPlay useCache false");
                bean.useCache = false;
            }
        }
        start(true);
    }

    /**
     * Only rebinds the bean to the model and listener; no playback is started.
     */
    public void startWithReplayState(PlayerBean playerBean) {
        fillData(playerBean);
        if (mListener != null) {
            mListener.onPlayerBeanBound(playerBean);
        }
    }

    /**
     * Stops the engine, releases audio focus and sets the client state to STOPPED, then tells the
     * listener through onVideoSizeChanged.
     */
    public void stop() {
        mPlayer.stop();
        abandonAudioFocus();
        setCurrentState(State.STOPPED);
        if (null != mListener) {
            mListener.onVideoSizeChanged();
        }
    }

    // 更新播放信息
    public void updatePlayInfo() {
        // Re-sends the current bean to the listener only when both exist.
        if (mListener != null) {
            PlayerBean playerBean = mPlayerModel.playerBean;
            if (playerBean != null) {
                // 告诉数据变化
                mListener.onPlayerBeanBound(playerBean);
            }
        }
    }

    /**
     * Shared by the client and SDK state fields.
     */
    @Keep
    public enum State {
        IDLE, PREPARING, PREPARED, STARTED, PAUSED, STOPPED
    }

}
