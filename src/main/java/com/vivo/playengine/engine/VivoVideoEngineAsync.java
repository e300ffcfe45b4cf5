/*
 * Wraps one UnitedPlayer so that callers on any thread can drive it. Operations become AsyncMsg
 * messages that are chained in call order and handled on the play context's async handler. Queries
 * return Publishable values that are computed on that handler and observed on the main handler.
 * doInit installs a player listener that turns state changes, info codes and errors into
 * lifecycle, first-frame and caton callbacks, delivered through wrapper listeners that re-check
 * ownership of a recycled shared player before moving to the UI thread. Along the way a timeline
 * of PlayerStateBean labels and timestamps fills the report beans, which release and activity
 * pause turn into report events. The expected order is init, then prepareAsync or startPlay with a
 * model, then start, pause and seekTo, and release last.
 */
package com.vivo.playengine.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.TextureView;

import androidx.annotation.Nullable;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerDownloadListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerTimedTextListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.ReportEventCacheListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.listener.SeekDelegate;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.vivo.playengine.engine.util.rs.SimpleSubscribe;
import com.vivo.playengine.model.AsyncMsg;
import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.ErrorInfo;
import com.vivo.playengine.model.FirstFrameAfterCatonInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.FrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.LivePlayerFullBean;
import com.vivo.playengine.model.report.LiveVivoPlayerBean;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import com.vivo.playengine.engine.util.VideoUtils;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.StringUtils;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.report.PlayerSdkProxyBean;
import com.vivo.popcorn.config.ServerConfig;
import android.view.SurfaceView;
import com.vivo.playengine.engine.util.base.SystemUtils;
import com.vivo.playengine.engine.util.rs.Publishable;
import com.vivo.playengine.model.report.BufferInfo;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.preload.PreloadSizeRecorder;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.export.PlayerService;
import app.network.AppConfig;
import java.util.Arrays;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.vivo.playengine.engine.util.SoundtrackUtils;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.ReportFirstFrameInfo;
import com.vivo.playengine.preload.CacheSlidingWindow;
import java.util.HashMap;
import android.media.TimedText;
import android.view.View;
import android.view.ViewGroup;
import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.engine.listener.OnDefinitionChangeCompleteListener;
import com.vivo.playengine.engine.util.TraceUtil;
import com.vivo.playengine.model.ReportStartPlayInfo;
import com.vivo.playengine.model.report.PlayerSdkAVBean;
import com.vivo.playengine.model.ReportBaseInfo;
import com.vivo.playengine.model.ReportFullPlayInfo;
import com.vivo.playengine.model.ReportPlayStuckInfo;

// Asynchronous player engine: queues player calls, tracks position and first-frame state,
// and reports errors and playback events.
public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode {
    private static final String TAG = "VivoVideoEngineAsync";
    private static final boolean DEBUG_HTTP2 = false;
    public static final String PROXY_CACHE_DIR = ".proxy-cache";
    /**
     * Cache threshold in bytes: 800 × 1024 = 819,200. fillNewReportBean, print and reportStartPlay
     * repeat the same limit as literals (800 * 1024 and 100 * 8192), so a change here has to be
     * made there as well.
     */
    public static final long PRELOAD_LIMIT_SIZE = 800 * 1024;
    public static final long DEFAULT_VIDEO_CATON_TIME = 1 * 1000;
    public static final long DEFAULT_KAIXINKAN_CATON_TIME = 8 * 1000;

    /**
     * Keys read from the error map that the media error listener passes to buildErrorInfo; their
     * values become the error message and flag in the live error report.
     */
    private static final String ERROR_KEY = "error_msg";
    private static final String IS_VIVO_ERROR_CODE = "is_vivo_error_code";
    private static final String KEY_FFMPEG = "ffmpeg";
    private static final String KEY_NAME = "name";

    /**
     * Labels written into mPlayerSdkReportBean.playerSdkStateBeans. buildPreRenderInfo and
     * getPlayTime later match on these texts, and some call sites use string literals with the
     * same text, so renaming one breaks the report parsing.
     */
    private static final String PRIVATE_STATE_FIRST_FRAME = "FIRST_FRAME";

    private static final String PRIVATE_STATE_FIRST_FRAME_AFTER_CATON_DIED = "FIRST_FRAME_AFTER_CATON_DIED";
    private static final String PRIVATE_STATE_CATON_DIED = "STATE_CATON_DIED";
    private static final String PRIVATE_STATE_CATON_DIED_BEFORE_PLAY = "STATE_CATON_DIED_BEFORE_PLAY";
    private static final String PRIVATE_STATE_CATON_DIED_WHEN_START = "STATE_CATON_DIED_WHEN_START";
    private static final String PRIVATE_STATE_CALL_START = "CALL_START";
    private static final String PRIVATE_STATE_CALL_STOP = "CALL_STOP";
    private static final String PRIVATE_STATE_CALL_RESET = "CALL_RESET";
    private static final String PRIVATE_STATE_CALL_RELEASE = "CALL_RELEASE";
    private static final String PRIVATE_STATE_CALL_PREPARE_ASYNC = "CALL_PREPARE_ASYNC";
    private static final String PRIVATE_STATE_CALL_REPLACE_PARAMS = "CALL_REPLACE_PARAMS";
    private static final String PRIVATE_STATE_NOTIFY_STARTED = "NOTIFY_STARTED";
    private static final String PRIVATE_STATE_NOTIFY_FIRST_FRAME = "NOTIFY_FIRST_FRAME";
    private static final String PRIVATE_USE_MULTI_BITRATE = "USE_MULTI_BITRATE";
    private static final String PRIVATE_STATE_CALL_START_PLAY = "CALL_START_PLAY";
    private static final String PRIVATE_STATE_CALL_PAUSE = "CALL_PAUSE";
    private static final String PRIVATE_STATE_CALL_SEEK_TO = "CALL_SEEK_TO";

    /**
     * Counts every engine created in this process; it is only incremented. The value at creation
     * is stored as the report bean's position, and the current value goes into the start-play and
     * first-frame reports.
     */
    private static int sCount = 0;

    private SeekDelegate mSeekDelegate;
    private OnPlayerSeekCompleteListener mSeekCompleteListener;
    private IPlayerListener mPlayerListener;
    private PlayerParams mPrepareAsyncParams;

    private String mPrivateTraceId;
    protected IPlayModel mCurBean;
    private boolean mUseProxy = true;
    private boolean mUsePlayerSwap = false;
    /**
     * Set on the caller's thread by prepareAsync(model) before the task is queued, and cleared on
     * the worker once the prepared player is reused or preparation fails. startPlayInternal reads
     * it to choose between reusing the prepared player and opening a new one.
     */
    private volatile boolean mIsPrepareAsync = false;

    private OnPlayerTimedTextListener mTimedTextListener;
    private OnPlayerDownloadListener mOnPlayerDownloadListener;
    /**
     * Proxy cache size in bytes for the model, captured once by reportStartPlay. fillNewReportBean
     * reports it and uses it to choose preloadType.
     */
    private long mCacheSizeWhenOpen;
    /**
     * Set by addErrorMsg when an error text contains "Invalid NAL length"; release then deletes
     * the cache stored under the current model's cacheKey and clears the flag.
     */
    private boolean mInvalidCache = false;
    protected IPlayModel mPreBean;
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    protected OnPlayerErrorListener mErrorListener;
    private OnPlayerInfoListener mInfoListener;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;
    protected OnPlayerBufferingUpdateListener mBufferUpdateListener;
    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;
    /**
     * Second player that changeResolution opens paused at the target position;
     * mPreReleaseRunnable, the switch callback, releaseInternal or the next changeResolution
     * releases it.
     */
    private UnitedPlayer mPreLoadPlayer;
    /**
     * Tail of the chain of queued AsyncMsg objects. Each new message is linked behind it through
     * setNextMsg before it becomes the new tail; executeAsyncEnd sets it to null so nothing is
     * chained after the release message.
     */
    private AsyncMsg mLastMsg;

    /**
     * Video id of the model passed to the last prepareAsync(model); getPrepareAsyncContentId
     * exposes it only while that preparation is still pending.
     */
    private String mPrepareVidoeId;
    private float mSpeed = 1f;
    private int mReplaceSurfaceCount;
    /**
     * Last state received by the player listener, written only while this engine owns the player;
     * isPrepared, isPreparing and the caton check read it.
     */
    private Constants.PlayerState mPlayerState;
    public UnitedPlayer mPlayerImpl;
    /**
     * Held weakly so the engine does not keep a detached view alive; getVivoPlayerView returns
     * null once the view has been collected or release has cleared the reference.
     */
    private WeakReference<VivoPlayerView> mVivoPlayerView;
    private PlayContext mPlayContext;

    /**
     * Three report beans: mReportBean is the new-format summary filled by fillNewReportBean,
     * mPlayerSdkReportBean collects the state timeline, timings and caton counts, and
     * mLivePlayerFullBean holds live-stream timestamps and the first live error.
     */
    private VivoEngineReportBean mReportBean = new VivoEngineReportBean();
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();

    /**
     * True until notifyStarted fires onStarting for the first time, so onStarting is delivered
     * once per engine.
     */
    private boolean mFirstStart = true;
    /**
     * mIsRelease becomes true only at the end of releaseInternal on the worker thread, while
     * isReleasing is set on the caller's thread as soon as release is called; isRelease reports
     * either one.
     */
    private volatile boolean mIsRelease = false;
    private boolean isReleasing = false;
    /**
     * Code of the last player error, with 0 meaning none. handleError sets it; startInternal and
     * startPlayInternal re-initialise the player when it is non-zero, and a successful open resets
     * it to 0.
     */
    private int mErrorCode;
    private boolean mEnableOptVolume = false;
    private float mBaseAudioVolume;
    /**
     * First-frame info, null until the first frame is seen; resetInternal clears it, and
     * callPrepared needs it together with mRenderStarted.
     */
    private FirstFrameInfo mDrawFirstFrame = null;
    /**
     * Whether the view provider asked for a synthetic first frame; with it, a first-frame event
     * from the view also triggers handleRenderStarted if rendering was not yet reported.
     */
    private boolean mNeedFakeFirstFrame;
    private boolean mRenderStarted = false;
    /**
     * False after a successful open and true again after an error; a startPlay while it is false
     * still proceeds but records a "multi call start play!" error entry.
     */
    private boolean mCanStartPlay = true;
    /**
     * Position and buffered position in ms, cached by the polling runnable. -1 means unknown and
     * is set when a seek starts, so getCurrentPosition reports -1 until the next poll after the
     * seek completes.
     */
    private long mPosition;
    private long mBufferedPosition;
    /**
     * Cached duration in ms, filled asynchronously by callPrepared and by getDuration; it stays 0
     * until one of those lookups returns.
     */
    private int mDuration;
    /**
     * Set when a seek is issued and cleared at BUFFERING_END, so a caton detected in between is
     * flagged as seek-caused in the CatonFrameInfo.
     */
    private boolean maybeCatonFromSeek = false;
    /**
     * True from seekTo until the seek-complete callback; while it is set, polled positions are
     * discarded so an old position cannot overwrite the seek target.
     */
    private volatile boolean isSeeking;
    /**
     * Generation number for the position-polling loop. startGetCurPosition increments it, so a
     * callback from an earlier loop finds a different id and does not reschedule itself.
     */
    private AtomicInteger mInternalId = new AtomicInteger(0);
    private volatile boolean mCanGetPostion = false;
    private BufferControl mBufferControl = new BufferControl();
    /**
     * Media error listener installed by doInit; it only builds the live error report and leaves
     * normal error handling to the player listener's onError.
     */
    private IMediaPlayer.OnErrorListener mMediaErrorListener =
            (player, what, extra, map) -> handleLiveError(player, what, extra, map);
    /**
     * mCanNotifyStarted becomes true in callPrepared once the first frame is rendered; mStarted
     * becomes true at the STARTED state. Under flow control, onStarted is delivered only after
     * both are true, in whichever order they arrive.
     */
    private boolean mCanNotifyStarted = false;
    private boolean mStarted = false;
    /**
     * Starts as a ReportEventCacheListener so events raised before setReportEventListener go to
     * that object, which later receives the real listener.
     */
    private ReportEventListener mReportEventListener = new ReportEventCacheListener();
    /**
     * When true the UnitedPlayer is shared between engines: release only resets it instead of
     * releasing it, and isCurrentRealPlay checks ownership before each operation.
     */
    private boolean mRecycle = false;
    protected boolean mPlayCompleted = false;
    private long mCreateTime;
    private boolean mUseSoftDecoder;
    @Nullable
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * changeResolution and its switch callback remove this runnable from mHandler before going on.
     */
    Runnable mPauseRunnable = () -> pauseOnCallback();

    /**
     * Posted by changeResolution 15 s after it starts the preload player, so that player is
     * released even if it never reaches BUFFERING_END.
     */
    Runnable mPreReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPreLoadPlayer != null) {
                mPreLoadPlayer.release();
            }
        }
    };

    // Polls position info and keeps polling while the player is alive and this is the current id.
    private Runnable mGetPostionRunnable = new Runnable() {
        @Override
        public void run() {
            // The id is captured before the async read so the callback can tell whether polling
            // was restarted or stopped while the read was pending.
            final int id = mInternalId.get();
            getPositionInfo().subscribe(new SimpleSubscribe<Pair<Integer, Integer>>() {
                @Override
                public void onNext(Pair<Integer, Integer> pair) {
                    // Positions read during a seek would be the old position, so they are dropped
                    // and the -1 set by seekTo stays in place.
                    if (!isSeeking) {
                        mPosition = pair.first.intValue();
                        mBufferedPosition = pair.second.intValue();
                    }
                    int currentId = mInternalId.get();
                    // The loop reschedules itself every 100 ms only while the engine is not
                    // released, polling is enabled and no newer loop has started; any of these
                    // failing ends this chain.
                    if (!mIsRelease && currentId == id && mCanGetPostion) {
                        sendGetPositionMsg();
                    }
                }
            });
        }
    };

    private PlayerParams mCurrentPlayerParams;
    /**
     * Last high or low water level reported by the player; startPlayWithModel replays it to the
     * cache control for the new model.
     */
    private Constants.BufferLevelState mBufferLevelState;

    /**
     * mFirstStartPlayTime is set once by reportStartPlay and mFirstRenderTime once by
     * handleRenderStarted; both are wall-clock ms and 0 until set. Their difference is the
     * reported first-render cost.
     */
    private long mFirstRenderTime;
    private long mFirstStartPlayTime;


    /**
     * Only the first live error of an engine is reported; buildErrorInfo clears this flag after
     * building it.
     */
    private boolean mIsFirstReportError = true;

    public VivoVideoEngineAsync(UnitedPlayer player, PlayContext playContext) {
        this(player, playContext, false);
    }

    /**
     * Rejects a null play context because every queued operation goes through its async handler.
     */
    public VivoVideoEngineAsync(UnitedPlayer player, PlayContext playContext, boolean recycle) {
        printDLog("player sdk create");
        sCount++;
        mRecycle = recycle;
        if (playContext == null) {
            throw new IllegalArgumentException("player contxt is null");
        }
        mPlayContext = playContext;
        mCreateTime = System.currentTimeMillis();
        // Trace id of the form "<creation millis>_<hex hash>", for example a hash of 255 gives a
        // suffix "ff". It is attached to every AsyncMsg, the player parameters and each report.
        mPrivateTraceId = String.valueOf(mCreateTime) + "_" + Integer.toHexString(hashCode());
        mPlayerImpl = player;
        mEnableOptVolume = playContext.isEnableOptVolume();
        mBaseAudioVolume = playContext.getBaseAudioVolume();
        // The engine's creation order, taken from the static counter after it was incremented.
        mPlayerSdkReportBean.position = sCount;
    }

    private void printDLog(String msg) {
        BBKLog.d(TAG, "%s,sdk :%s, player:%s", msg, this, mPlayerImpl);
    }

    private static void printDLog(String msg, VivoVideoEngineAsync realPlayer) {
        BBKLog.d(TAG, "%s,sdk :%s, player:%s", msg, realPlayer, realPlayer == null ? "null" : realPlayer.mPlayerImpl);
    }

    private void printDLog(String msg, Throwable throwable) {
        BBKLog.d(TAG, msg + "," + "sdk :" + this + ", player:" + mPlayerImpl, throwable);
    }

    /**
     * Both overloads defer building the AsyncMsg to executeAsyncInternal, so no message is created
     * when the call already runs on the async looper; the second overload passes its flag through
     * to the message.
     */
    private void executeAsync(CancelableRunnable runnable, String tag) {
        executeAsyncInternal(runnable, () -> createAsyncMsg(runnable, tag));
    }

    private void executeAsync(CancelableRunnable runnable, boolean ignore, String tag) {
        executeAsyncInternal(runnable, () -> createAsyncMsgWithFlag(runnable, ignore, tag));
    }

    @Override
    public void prepareAsync() {
        // Plain prepare of data already set through setDataSource; the model-based overload is the
        // one that fills the prepare-async report fields.
        executeAsync(() -> prepareAsyncInternal(), "PREPAREASYNC");
    }

    @Override
    public void setDataSource(String path) {
        executeAsync(() -> setDataSourceInternal(path), "SET_DATASOURCE");
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        executeAsync(() -> setDataSourceInternal(context, uri), "SET_DATASOURCE");
    }


    /**
     * A null message adds nothing to either error list; an empty one is still recorded but cannot
     * mark the cache invalid.
     */
    private void addErrorMsg(String tracer, String msg) {
        if (msg != null) {
            mReportBean.failList.add(new ErrorInfo(tracer, msg, System.currentTimeMillis()));
            mPlayerSdkReportBean.errorMsgs.add(msg);
        }

        // An "Invalid NAL length" error marks the cached data as unusable, and release then
        // deletes the cache of the current model.
        if (!TextUtils.isEmpty(msg) && msg.contains("Invalid NAL length")) {
            mInvalidCache = true;
        }
    }

    private void addFrameListenerIfNeed(PlayContext playContext, boolean startPlay) {
        // Nothing to hook without a view; a collected weak reference is treated the same way.
        if (mVivoPlayerView == null) {
            return;
        }

        VivoPlayerView vivoPlayerView = getVivoPlayerView();
        if (vivoPlayerView == null) {
            return;
        }

        // When the view is not a UnitedPlayerView, its hooked surface is not a TextureView, or
        // that TextureView is already available, no frame listener is used: the first frame is
        // treated as drawn now and handled with the current flow-control state.
        if (!(vivoPlayerView instanceof UnitedPlayerView) ||
                !(((UnitedPlayerView) vivoPlayerView).getHookSurfaceView() instanceof TextureView) ||
                ((((UnitedPlayerView) vivoPlayerView).getHookSurfaceView() instanceof TextureView) && ((TextureView) (((UnitedPlayerView) vivoPlayerView).getHookSurfaceView())).isAvailable())) {
            mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
            handleOnFirstFrame(mDrawFirstFrame, getFlowControlState());
            return;
        }
        UnitedPlayerView view = (UnitedPlayerView) vivoPlayerView;

        // The caton threshold comes from the playing model, or from the prepared model when
        // nothing has started; a non-positive value from the runtime config falls back to the
        // context default.
        IPlayModel model = mCurBean;
        if (model == null) {
            model = mPreBean;
        }
        long catonTime = playContext.getPlayRuntimeConfig().catonTime(model);
        if (catonTime <= 0) {
            catonTime = playContext.getCatonTime();
        }
        // Registers the caton check on the view with that threshold; the context decides whether
        // the check also runs while playback is starting.
        view.addCartonCheckTask(catonTime, playContext.isCatonCheckWhenStart());

        view.setFrameListener(new UnitedPlayerView.FrameListener() {
            @Override
            public boolean isCatonCheckEnable() {
                // Caton checks run only while the player is active (not paused, stopped or
                // completed), the engine is not released, and the view is still attached to a
                // window.
                Constants.PlayerState state = mPlayerState;
                Reference<VivoPlayerView> surfaceViewRef = mVivoPlayerView;
                return state != null
                        && state != Constants.PlayerState.PAUSED
                        && state != Constants.PlayerState.STOPPED
                        && state != Constants.PlayerState.PLAYBACK_COMPLETED
                        && !isRelease()
                        && surfaceViewRef != null
                        && surfaceViewRef.get() != null
                        && surfaceViewRef.get().isAttachedToWindow();
            }

            // frameType: 0 first frame, 1 caton, 2 first frame after caton
            @Override
            public void onKeyFrame(int frameType, FrameInfo info) {
                switch (frameType) {
                    case 1:
                        // Each frame type must arrive with its matching info subclass; a
                        // mismatched pair is ignored.
                        if (!(info instanceof CatonFrameInfo)) {
                            return;
                        }
                        onFrameCaton((CatonFrameInfo) info);
                        break;
                    case 0:
                        if (!(info instanceof FirstFrameInfo)) {
                            return;
                        }
                        onFirstFrame((FirstFrameInfo) info);
                        // With a synthetic first frame the view's first frame stands in for
                        // RENDER_STARTED, so handleRenderStarted runs unless the player already
                        // reported rendering.
                        if (mNeedFakeFirstFrame) {
                            if (!mRenderStarted) {
                                handleRenderStarted();
                            }
                        }
                        break;
                    case 2:
                        if (!(info instanceof FirstFrameAfterCatonInfo)) {
                            return;
                        }
                        onFirstFrameAfterCaton(((FirstFrameAfterCatonInfo) info).recoverUseTime);
                        break;
                }
            }

            public void onFirstFrame(FirstFrameInfo firstFrameInfo) {
                handleOnFirstFrame(firstFrameInfo, getFlowControlState());
            }

            public void onFrameCaton(CatonFrameInfo caton) {
                // The caton is labelled by whether a first frame had already been drawn, so
                // cataton before playback can be told apart in the timeline.
                if (mDrawFirstFrame != null) {
                    mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CATON_DIED));
                } else {
                    mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CATON_DIED_BEFORE_PLAY));
                }
                // Marks the caton as seek-caused when it falls between a seek call and the next
                // BUFFERING_END.
                caton.seekCaton = maybeCatonFromSeek;
                printDLog("is seek carton:" + caton.seekCaton);
                if (mLifeCycleListener != null) {
                    mLifeCycleListener.onCarton(caton);
                }
            }

            public void onFirstFrameAfterCaton(long recoverUseTime) {
                BBKLog.d(TAG, "onFirstFrameAfterCaton, useTime:" + recoverUseTime);
                // Records the recovery time in the timeline as the state's value.
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_FIRST_FRAME_AFTER_CATON_DIED, String.valueOf(recoverUseTime)));
            }
        }, startPlay);
    }

    private void buildErrorInfo(int what, int extra, Map<String, Object> map) {
        // Only the first live error is reported; later errors are only logged.
        if (!mIsFirstReportError) {
            BBKLog.d(TAG, "live has report errorinfo");
            return;
        }
        LiveVivoPlayerBean bean = new LiveVivoPlayerBean();
        bean.mWhat = what;
        bean.mExtra = extra;

        // The error message falls back to an empty string when the map has no usable entry, while
        // the flag is only set when its key is present.
        if (map != null && map.containsKey(ERROR_KEY) && map.get(ERROR_KEY) != null) {
            bean.mErrorMsg = map.get(ERROR_KEY).toString();
        } else {
            bean.mErrorMsg = "";
        }
        if (map != null && map.containsKey(IS_VIVO_ERROR_CODE)) {
            bean.mIsVivoErrorCode = map.get(IS_VIVO_ERROR_CODE).toString();
        }
        // The encoded bean becomes the live report's error field, and notifyLiveReport sends the
        // whole live bean.
        mLivePlayerFullBean.mErrorInfo = JsonUtils.encode(bean);
        if (mReportEventListener != null) {
            notifyLiveReport();
        }
        mIsFirstReportError = false;
    }

    // Takes the pre-render window from the recorded states, stopping at the first start-play call.
    private void buildPreRenderInfo(VivoEngineReportBean reportBean, SinglePlayerFullBean fullBean) {
        if (reportBean == null || fullBean == null) {
            return;
        }
        // For example, the sequence CALL_PREPARE_ASYNC at 100, PREPARED at 250 gives start 100 and
        // end 250; if CALL_START_PLAY comes before PREPARED, the loop stops early and only the
        // start, if any, is set.
        List<PlayerStateBean> stateBeans = fullBean.playerSdkStateBeans;
        if (stateBeans == null || stateBeans.size() <= 0) {
            return;
        }
        for (PlayerStateBean stateBean : fullBean.playerSdkStateBeans) {
            if (TextUtils.isEmpty(stateBean.state)) {
                continue;
            }
            if (PRIVATE_STATE_CALL_START_PLAY.equals(stateBean.state)) {
                return;
            }
            if (PRIVATE_STATE_CALL_PREPARE_ASYNC.equals(stateBean.state)) {
                reportBean.preRenderStartTs = stateBean.receiveStateTime;
                continue;
            }
            if ("PREPARED".equals(stateBean.state)) {
                reportBean.preRenderEndTs = stateBean.receiveStateTime;
                return;
            }
        }
    }

    @Override
    public void prepareAsync(IPlayModel model, boolean ijkPlayer) {
        // The video id and the pending flag are set on the caller's thread so that
        // getPrepareAsyncContentId and a following startPlay see them before the queued task runs.
        if (model != null) {
            mPrepareVidoeId = model.videoId();
        }
        mIsPrepareAsync = true;
        executeAsync(() -> prepareAsyncWithBean(model, ijkPlayer), "PREPAREASYNC");
    }

    private void callPrepared() {
        // Players of type MEDIA_PLAYER count as rendering as soon as this is reached.
        if (mPlayerImpl != null && mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER) {
            mRenderStarted = true;
        }

        BBKLog.d(TAG, "callPrepared : %s, %s, %s", mDrawFirstFrame, mRenderStarted, this);
        // Prepared and first-frame notifications need both a drawn first frame and a render start;
        // whichever arrives second triggers the rest of this method.
        if (mDrawFirstFrame == null || !mRenderStarted) {
            return;
        }

        // The duration is fetched asynchronously and arrives on the main handler, so mDuration may
        // still be 0 right after this call.
        getDurationInternal().subscribe(new SimpleSubscribe<Integer>() {
            @Override
            public void onNext(Integer integer) {
                mDuration = integer;
            }
        });
        // Under flow control, onPrepared is held back from the PREPARED state and delivered here,
        // after the first frame.
        if (getFlowControlState()) {
            onPrepared();
            if (mLifeCycleListener != null) {
                mLifeCycleListener.onPrepared();
            }
        }

        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_NOTIFY_FIRST_FRAME));
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onFirstFrame(mDrawFirstFrame);
        }
        // From here the started notification may be sent; if STARTED already arrived it is sent
        // now, otherwise handleOnStarted sends it later.
        mCanNotifyStarted = true;
        if (mStarted) {
            notifyStarted();
        }
    }

    /**
     * Used only for debuggable contexts, where a missing package name, content source or play
     * scene makes handleNewReportBean throw.
     */
    private boolean checkReportBean(VivoEngineReportBean reportBean) {
        if (TextUtils.isEmpty(reportBean.pkgName)) {
            BBKLog.e(TAG, "missing param pkg_name");
            return false;
        }
        if (TextUtils.isEmpty(reportBean.upSource)) {
            BBKLog.e(TAG, "missing param content_source");
            return false;
        }
        if (TextUtils.isEmpty(reportBean.playScene)) {
            BBKLog.e(TAG, "missing param play_scence");
            return false;
        }

        return true;
    }

    private void clearCurrentPlayInfo() {
        // Clears the shared current url, cache key and player only when the shared player is bound
        // to this engine, so releasing another engine leaves them in place.
        UnitedPlayer currentPlayer = VivoVideoEngineShareData.getCurrentPlayer();
        if (!(currentPlayer instanceof UnitedDataPlayer)) {
            return;
        }
        if (((UnitedDataPlayer) currentPlayer).getRealPlayer() == this) {
            printDLog("clear player info");
            VivoVideoEngineShareData.setCurrentPlayUrl(null);
            VivoVideoEngineShareData.setCurrentCacheKey(null);
            VivoVideoEngineShareData.setCurrentPlayer(null);
        }
    }
    /**
     * Lets executeAsyncInternal build the message only when it is actually needed.
     */
    private interface Callable<T> {
        T call();
    }

    private void executeAsyncStart(final CancelableRunnable runnable) {
        // The first and last messages of an engine use dedicated factories with the INIT and
        // RELEASE tags.
        executeAsyncInternal(runnable, () -> createInitAsyncMsg(runnable));
    }

    private void executeAsyncEnd(final CancelableRunnable runnable) {
        executeAsyncInternal(runnable, () -> createReleaseAsyncMsg(runnable));
        // Dropping the tail means any later call starts a new chain instead of linking behind the
        // release message.
        mLastMsg = null;
    }

    private void executeAsyncInternal(final Runnable runnable, Callable<AsyncMsg> callble) {
        // On the async looper the runnable runs at once and is not chained. From any other thread,
        // a message is built, linked behind the previous tail and sent, so tasks run in call order
        // on the worker.
        if (Looper.myLooper() == mPlayContext.getAsyncHandler().getLooper()) {
            runnable.run();
        } else {
            AsyncMsg msg = callble.call();
            if (mLastMsg != null) {
                mLastMsg.setNextMsg(msg);
            }
            mLastMsg = msg;
            mPlayContext.getAsyncHandler().sendMessage(msg.createMessage(mPlayContext.getAsyncHandler()));
        }
    }

    private void executeOnUIThread(Runnable runnable) {
        ThreadUtils.runOnUIThread(runnable);
    }

    /**
     * Query results also join the chain, so a query sent after an operation is answered after that
     * operation runs.
     */
    private AsyncMsg createSubScribeAsyncMsg(String desc) {
        AsyncMsg msg = new AsyncMsg(mPrivateTraceId, desc);
        if (mLastMsg != null) {
            mLastMsg.setNextMsg(msg);
        }
        mLastMsg = msg;
        return msg;
    }
    private void copyProxyInfo(VivoEngineReportBean reportBean, PlayerSdkProxyBean proxyInfo) {
        if (reportBean == null || proxyInfo == null) {
            return;
        }
        // Copies the proxy task timestamps and flags onto the summary report field by field.
        reportBean.proxyAddTask = proxyInfo.proxyAddTask;
        reportBean.proxyStartTask = proxyInfo.proxyStartTask;
        reportBean.proxyReady = proxyInfo.proxyReady;

        reportBean.proxyFinished = proxyInfo.proxyFinished;
        reportBean.proxyError = proxyInfo.proxyError;
        reportBean.proxyErrorMsg = proxyInfo.proxyErrorMsg;
        reportBean.proxyForbidden = proxyInfo.proxyForbidden;
        reportBean.proxyPlayError = proxyInfo.proxyPlayError;
    }
    /**
     * Returns null when the engine or model is missing, the model has no address, or no real play
     * url can be derived from it; only the last case also reports error "20000" to the error
     * listener.
     */
    private static PlayerParams createParams(SinglePlayerFullBean reportBean, IPlayModel model, VivoVideoEngineAsync impl, boolean isPreload, String traceId) {

        if (impl == null || model == null) {
            return null;
        }
        final String address = model.address();
        if (!StringUtils.isNullOrEmpty(address)) {
            String startPlayUrl = VideoUtils.getRealPlayUrl(Uri.parse(address));
            if (!isPreload) {
                printDLog("startPlay url:" + model, impl);
            } else {
                printDLog("prepare Play url:" + model, impl);
            }
            if (StringUtils.isNullOrEmpty(startPlayUrl)) {
                if (impl.mErrorListener != null) {
                    impl.mErrorListener.onError(impl.mPlayerWrapper,
                            new com.vivo.playengine.engine.listener.ErrorInfo("20000", -1));
                }
                return null;
            }

            // The model's unique play id becomes the cache key, so cache lookups in reports use
            // the same key.
            String cacheKey = model.playVideoUniqId();
            String originId = model.videoId();

            PlayerParams playerParams = new PlayerParams(startPlayUrl);
            playerParams.setContentId(model.videoId());
            String localProxyUrl = model.getShareUrl();
            if (!TextUtils.isEmpty(localProxyUrl)) {
                BBKLog.i("VivoVideoEngineAsync", "localProxyUrl");
                playerParams.setShareUrl(localProxyUrl);
            }
            playerParams.setIsPreload(isPreload);
            playerParams.setOpenTrafficStat(true);
            playerParams.setTraceId(traceId);
            // Proxy buffer limits of 128 KiB (131,072 bytes) and 512 KiB (524,288 bytes); loading
            // is rechecked every 128 KiB.
            playerParams.setProxyBufferSizeBytes(131072L, 524288L);
            playerParams.setAppId(model.ctx().getModule());
            playerParams.setUseRangeRequest(model.useRangeDownload());
            String ua = null;
            if (model.extras() != null) {
                ua = (String)model.extras().get("User-Agent");
            }
            if (!TextUtils.isEmpty(ua)) {
                playerParams.setUserAgent(ua);
            }
            playerParams.setContinueLoadingCheckIntervalBytes(131072);
            playerParams.setUsePcdn(model.isUsePcdn());
            // A positive saved position starts playback there and is recorded for the report; an
            // image model then overrides it with its own position.
            int startPosition = model.getCurrentPosition();
            if (startPosition > 0) {
                playerParams.setBookmarkPoint(startPosition);
                impl.getReportPlayerBean().startCurrentPosition = startPosition;
            }
            if (model.isImage()) {
                playerParams.setBookmarkPoint(model.getImagePosition());
            }
            // The proxy cache is skipped when the model cannot be cached or the module's server
            // config disables the proxy; in that case the player caches media itself unless the
            // address is a "file" url.
            if (!model.canCache() || !ServerConfig.getInstance(impl.mPlayContext.getModule()).isProxyEnabled()) {
                printDLog("use origin player", impl);
                impl.mUseProxy = false;
                // local files are not cached again
                playerParams.setCacheMedia(!(!TextUtils.isEmpty(model.address()) && model.address().startsWith("file")));
                reportBean.useProxy = "0";
            } else {
                printDLog("use proxy cache", impl);
                // With player timeouts enabled, reads time out after 10 s and preload timeouts are
                // not retried; otherwise the read timeout is Integer.MAX_VALUE ms. The connect
                // timeout is 3 s in both cases.
                if (model.ctx().isEnablePlayerTimeout()) {
                    playerParams.setRetryWhenPreloadTimeOut(false);
                    playerParams.setReadTimeoutMillis(10000);
                } else {
                    playerParams.setReadTimeoutMillis(Integer.MAX_VALUE);
                }
                playerParams.setConnectTimeoutMillis(3000);
                impl.mUseProxy = true;
                playerParams.setUseProxyCache(true);
                playerParams.setUseProxyDataSource(impl.mPlayContext.isUseProxyDataSource());
                reportBean.useProxy = "1";
            }
            playerParams.setDisableProxy(model.ctx().getPlayRuntimeConfig().disableProxy());
            playerParams.setCacheKey(cacheKey);
            playerParams.setSeedUrl(model.seedAddress());
            BBKLog.d("VivoVideoEngineAsync", "play by videoId, count:" + sCount + ",originId:" + originId
                    + ",cachekey:" + cacheKey);
            VivoVideoEngineUtils.addSharedFileDir(model);
            playerParams.setUseCustomLoadControl(true);
            //mpd
            playerParams.setUseMpdContent(model.useMpdContent());
            playerParams.setMpdContent(model.getMpdContent());
            playerParams.setDashManifest(model.getDashManifest());
            playerParams.setFormatIndex(model.getFormatIndex());
            //buffer
            Pair<Integer, Integer> pair = model.ctx().getPlayRuntimeConfig().getWaterBufferRange(model, impl);
            impl.mBufferControl.init(impl, model, pair.first, pair.second, model.videoId());
            Pair<Integer, Integer> pair2 = model.ctx().getPlayRuntimeConfig().getWaterBufferLevel(model, impl);
            impl.mPlayerImpl.setBufferLevel(pair2.first, pair2.second);
            Pair<Float, Float> pair3 = model.ctx().getPlayRuntimeConfig().getBufferForPlaybackProportion();
            impl.mPlayerImpl.setBufferForPlaybackProportion(pair3.first, pair3.second);
            //volume
            if (impl.mEnableOptVolume) {
                // Loudness strings carry a " dB" suffix, so "-12.5 dB" becomes -12.5f. A parse
                // failure is only printed, leaving the base volume and any value already set.
                try {
                    playerParams.setBaseAudioVolume(impl.mBaseAudioVolume);
                    String meanVolume = model.meanVolume();
                    if (!TextUtils.isEmpty(meanVolume)) {
                        playerParams.setMeanAudioVolume(Float.parseFloat(meanVolume.replace(" dB", "")));
                    }
                    String maxVolume = model.maxVolume();
                    if (!TextUtils.isEmpty(maxVolume)) {
                        playerParams.setMaxAudioVolume(Float.parseFloat(maxVolume.replace(" dB", "")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            printDLog("base volume:" + playerParams.getBaseAudioVolume()
                    + ",mean volume:" + playerParams.getMeanAudioVolume()
                    + ",max volume:" + playerParams.getMaxAudioVolume(), impl);
            return playerParams;
        }
        return null;
    }

    private void fillNewReportBean(VivoEngineReportBean bean, SinglePlayerFullBean bean2,
        long endTime) {
        // Must run after fillOldReportBean, which fills the caton counts and exit flag read here.
        bean.releaseTs = String.valueOf(System.currentTimeMillis());
        buildPreRenderInfo(bean, bean2);
        bean.contentId = bean2.contentId;
        bean.isPlay = bean2.firstRenderTime > 0;
        bean.isExit = bean2.isExit;

        if (mPlayerImpl != null) {
            bean2.cFps = (int) mPlayerImpl.getVideoFrameRate();
        }

        // First render minus first start-play time, e.g. 1,350 − 1,000 = 350 ms.
        bean.firstRenderCostTime = bean2.firstRenderTime - bean2.firstStartPlayTime;

        // Played seconds are estimated as rendered frames divided by fps, e.g. 750 frames at 25
        // fps gives 30.
        if (mVivoPlayerView != null && mVivoPlayerView.get() instanceof UnitedPlayerView
            && bean2.cFps != 0) {
            bean.playDuration = ((UnitedPlayerView) mVivoPlayerView.get()).getFrameCount()
                / bean2.cFps; //播放时长
        }
        bean.videoFormat = bean2.cVideoFormat;
        int lowSize = 0;
        // The class follows the shorter side: 1920×1080 gives 1080, so "1080p"; 720×1280 gives
        // 720, so "720p"; a zero width or height gives an empty string.
        if (bean2.cWidth == 0 || bean2.cHeight == 0) {
            bean.resolution = "";
        } else {
            lowSize = Math.min(bean2.cWidth, bean2.cHeight);
            if (lowSize < 360) {
                bean.resolution = "<360p";
            } else if (lowSize >= 360 && lowSize < 420) {
                bean.resolution = "360p";
            } else if (lowSize >= 420 && lowSize < 600) {
                bean.resolution = "480p";
            } else if (lowSize >= 600 && lowSize < 900) {
                bean.resolution = "720p";
            } else if (lowSize >= 900 && lowSize < 1564) {
                bean.resolution = "1080p";
            } else if (lowSize >= 1564 && lowSize < 3072) {
                bean.resolution = "2K";
            } else if (lowSize >= 3072 && lowSize < 6144) {
                bean.resolution = "4K";
            } else if (lowSize >= 6144 && lowSize < 8192) {
                bean.resolution = "8K";
            } else if (lowSize >= 8192) {
                bean.resolution = ">8K";
            }
        }
        bean.bitrate = bean2.cBitrate;
        bean.width = bean2.cWidth;
        bean.height = bean2.cHeight;
        bean.frame = bean2.cFps;
        bean.startPosition = bean2.startCurrentPosition;
        bean.useProxy = mUseProxy;
        if (mCurBean != null) {
            bean.listPos = PreLoadErrorManager.getInstance()
                .getValue("position", mCurBean.uuid());
            bean.prerenderAddError = PreLoadErrorManager.getInstance()
                .getValue("prerender_error", mCurBean.uuid());
            bean.proxyAddTaskError = PreLoadErrorManager.getInstance()
                .getValue("proxy_error", mCurBean.uuid());
            bean.preRenderCallTs = PreLoadErrorManager.getInstance()
                .getValue("prerender_timestamp", mCurBean.uuid());
        }

        //预加载总容量
        if (mPlayerImpl != null && !TextUtils.isEmpty(mPlayerImpl.appId())) {
            bean.totalCache = SystemUtils.getLocalProxyTotalSizeMB(
                PlayerService.get(mPlayerImpl.appId()).settings().getCacheConfig().getCacheFile());
        }

        //预加载类型
        boolean isLargeCache = mCacheSizeWhenOpen >= 800 * 1024;
        if (!isLargeCache) {
            bean.preloadType = mUsePlayerSwap ? 2 : 0;
        } else if (mUsePlayerSwap) {
            bean.preloadType = 3;
        } else {
            bean.preloadType = 1;
        }
        //是否硬解
        bean.isHard = true;

        bean.cacheSize = mCacheSizeWhenOpen;

        //播放引擎
        int playerType = 0;
        if (mPlayerImpl != null) {
            if (mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER_ORI) {
                playerType = 1;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER) {
                playerType = 2;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.EXO_PLAYER) {
                playerType = 3;
            } else if (mPlayerImpl.getPlayerType() == Constants.PlayerType.IJK_PLAYER) {
                playerType = 4;
            }
        }
        bean.playerType = playerType;
        bean.startPlayTime = mFirstStartPlayTime;
        bean.preparedTs = mFirstRenderTime;
        bean.firstRenderTs = mFirstRenderTime;
        bean.endTs = endTime;
        bean.faileInfo = JsonUtils.encode(bean.failList);
        bean.stateList = JsonUtils.encode(bean2.playerSdkStateBeans);
        // When rendering started before start play was recorded (a prepared player), the negative
        // cost is replaced by 1.
        if (!TextUtils.isEmpty(bean.stateList) && bean.stateList
            .contains("RENDER_STARTED")
            && bean2.firstStartPlayTime > bean2.firstRenderTime && bean2.firstRenderTime > 0) {
            bean.firstRenderCostTime = 1;
        }
        if (mPlayerSdkReportBean.playerSdkAVBean != null) {
            mPlayerSdkReportBean.playerSdkAVBean.userCallStartPlay = String.valueOf(bean.startPlayTime);
        }
        bean.avInfo = JsonUtils.encode(mPlayerSdkReportBean.playerSdkAVBean);
        if (mCurBean != null) {
            // Prerender speed is read from PreLoadErrorManager by the model's uuid and parsed as a
            // float.
            mPlayerSdkReportBean.netSpeedBean.prerenderSpeed = Float.parseFloat(PreLoadErrorManager.getInstance()
                .getValue("prerender_speed", mCurBean.uuid()));
        }
        bean.netInfo = JsonUtils.encode(mPlayerSdkReportBean.netSpeedBean);

        JSONObject json = AppConfig.getInstance().getJson();
        if (json != null) {
            bean.location = json.optString("clientIP");
            bean.operator = json.optString("operatorName");
        }

        if (mCurBean != null) {
            String playUrl = mCurBean.address();
            if (!TextUtils.isEmpty(playUrl)) {
                bean.playUrl = playUrl;
            }
        }
        bean.catonCountOfNoSeekPerSecond = bean2.catonCountNoSeek1s;
        bean.catonTimeOfNoSeekPerSecond = bean2.catonTimeNoSeek1s;
        bean.catonCountOfReplayPerSecond = bean2.catonCountReplay1s;
        bean.catonTimeOfReplayPerSecond = bean2.catonTimeReplay1s;
        bean.catonCountOfSeekPerSecond = bean2.catonCountSeek1s;
        bean.catonTimeOfSeekPerSecond = bean2.catonTimeSeek1s;

        bean.catonTimePerSecond = bean2.catonTime1s;
        bean.catonCountPerSecond = bean2.catonCount1s;
        bean.catonTime = bean2.catonTime;
        bean.catonCount = bean2.catonCount;
        // Accumulated playing time from the state timeline; see getPlayTime.
        bean.playTime = getPlayTime(bean.stateList); //播放累进
        bean.cpuInfo = SystemUtils.calcCpuUsage();
        if (mPlayContext != null && mCurBean != null) {
            bean.cacheControlType = mPlayContext.getCacheControlType(); //缓存控制
            bean.memInfo = SystemUtils.getCurrentMemory(mPlayContext.enableMemInfoRange());
            bean.bufferRate = mCurBean.bufferRate();
            bean.cacheRate = mCurBean.cacheRate();
            bean.cacheCount = mCurBean.cacheCount();
            bean.dynamicBuffer = BufferControl.isDynamicBuffer(mCurBean);
        }
        if (mPlayerImpl != null) {
            VideoSizeInfo videoSizeInfo = mPlayerImpl.getVideoSizeInfo();
            if (videoSizeInfo != null) {
                bean.sar = videoSizeInfo.pixelWidthHeightRatio;
                bean.degree = videoSizeInfo.unappliedRotationDegrees;
            }
            VivoPlayerView vivoPlayerView = getVivoPlayerView();
            if (vivoPlayerView != null && vivoPlayerView instanceof UnitedPlayerView) {
                if (((UnitedPlayerView) vivoPlayerView).getHookSurfaceView() != null) {
                    if (((UnitedPlayerView) vivoPlayerView)
                        .getHookSurfaceView() instanceof TextureView) {
                        bean.surfaceType = 2;
                    } else if (((UnitedPlayerView) vivoPlayerView)
                        .getHookSurfaceView() instanceof SurfaceView) {
                        bean.surfaceType = 1;
                    } else {
                        bean.surfaceType = 0;
                    }
                }
            }

            if (mCurBean != null) {
                // Pattern 1 when the model uses a fixed cache size or lacks a positive duration,
                // preload duration or bitrate; pattern 2 otherwise.
                bean.preloadPattern = (mCurBean.useFixedCacheSize()
                    || mCurBean.getVideoDurationSeconds() <= 0
                    || mCurBean.getPreloadDurationSeconds() <= 0
                    || mCurBean.getBitrateKbps() <= 0) ? 1 : 2;
                bean.preloadDuration = mCurBean.getPreloadDurationSeconds();
                bean.preloadSize = PreloadSizeRecorder.getInstance().get(mCurBean.address());
            }

            // Read from the player directly, not from the polled cache, so values are current at
            // report time.
            bean.bufferPosition = mPlayerImpl.getBufferedPosition();
            bean.endPosition = mPlayerImpl.getCurrentPosition();
            bean.videoTime = mPlayerImpl.getDuration();
            if (mCurBean != null && !TextUtils.isEmpty(mCurBean.playVideoUniqId())) {
                String videoUid = mCurBean.playVideoUniqId();
                bean.downloadSize = VivoVideoEngineUtils.getCacheSize(
                    PlayContext.getCtxByModule(mPlayerImpl.appId()).getVideoProxyCacheManager(),
                    videoUid);
            }
            if (mCurBean != null && !TextUtils.isEmpty(mCurBean.playVideoUniqId())) {
                String videoUid = mCurBean.playVideoUniqId();
                try {
                    // Any failure reading the PCDN data is printed and the rest of the report
                    // continues.
                    bean.addExtra("pcdn_flow_info",
                        Arrays.toString(PCdnSdkManager.getInstance().getFlowInfo(videoUid)));
                    bean.addExtra("pcdn_mode", String.valueOf(
                        PCdnSdkManager.getInstance().isUsePCdn(mPlayContext.getModule()) ? 2 : 0));
                    bean.addExtra("pcdn_provider", mPlayContext.getPcdnProvider());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mCurBean != null) {
                String seedUrl = mCurBean.seedAddress();
                if (!TextUtils.isEmpty(seedUrl)) {
                    try {
                        bean.addExtra("seedUrl", seedUrl);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                bean.addExtra("SoftDecoder", mUseSoftDecoder);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            String mediaInfo = mPlayerImpl.getMediaInfo();
            if (!TextUtils.isEmpty(mediaInfo)) {
                try {
                    BBKLog.i("VivoVideoEngineAsync", "getMediaInfo: " + mediaInfo);
                    // The media info JSON may overwrite format, width, height and frame rate with
                    // the container's values; a missing key throws and skips the rest of this
                    // block, keeping the fields already set.
                    JSONObject jo = new JSONObject(mediaInfo);
                    bean.moovSize = jo.getLong("moov_size");
                    bean.moovPosition = jo.getLong("moov_pos");
                    bean.fileSize = jo.getLong("file_size");
                    bean.videoFormat = jo.getString("format");
                    bean.sBitrate = String.valueOf(jo.getInt("rate"));
                    if (jo.has("video_track")) {
                        JSONArray videoTrack = jo.getJSONArray("video_track");
                        JSONObject vTrack = videoTrack.getJSONObject(0);
                        bean.vidoeDuration = vTrack.getLong("duration") / 1000;
                        bean.frame = vTrack.getInt("fps");
                        bean.sFrame = String.valueOf(bean.frame);
                        bean.codec = vTrack.getString("mime_type");
                        bean.width = vTrack.getInt("width");
                        bean.height = vTrack.getInt("height");
                        bean.firstVideoOffset = vTrack.getInt("first_offset");
                        bean.firstVideoPts = String.valueOf(vTrack.getInt("first_pts"));
                    }
                    if (jo.has("audio_track")) {
                        JSONArray audioTrack = jo.getJSONArray("audio_track");
                        JSONObject aTrack = audioTrack.getJSONObject(0);
                        bean.audioMimeType = aTrack.getString("mime_type");
                        bean.audioDuration = aTrack.getLong("duration") / 1000;
                        bean.firstAudioOffset = aTrack.getLong("first_offset");
                        bean.firstAudioPts = String.valueOf(aTrack.getLong("first_pts"));
                        bean.audioSampleRate = String.valueOf(aTrack.getLong("sample_rate"));
                        bean.audioChannelCount = String.valueOf(aTrack.getInt("channel_count"));
                    }
                    // With moov_pos 1 the played size is moov plus the played share of the rest,
                    // e.g. moov 200,000, file 10,000,000, position 30,000 of 60,000 ms gives
                    // 200,000 + 9,800,000 × 0.5 = 5,100,000 bytes; fmp4 files scale the whole
                    // file.
                    if (bean.fileSize > 0 && bean.videoTime > 0 && bean.isPlay) {
                        if (bean.moovPosition == 1) {
                            bean.playedSize = bean.moovSize + (int) (
                                (bean.fileSize - bean.moovSize)
                                    * ((float) bean.endPosition / bean.videoTime));
                        } else if ("fmp4".equals(bean.getVideoFormat())) {
                            bean.playedSize =
                                (long) (bean.fileSize * ((float) bean.endPosition / bean.videoTime));
                        }
                    }
                    // Without a measured cache size the download is estimated the same way from
                    // the buffered position and capped at the file size.
                    if (bean.downloadSize <= 0 && bean.videoTime > 0 && bean.moovPosition == 1) {
                        bean.downloadSize = bean.moovSize + (int) (
                            (bean.fileSize - bean.moovSize)
                                * ((float) bean.bufferPosition / bean.videoTime));
                        if (bean.downloadSize > bean.fileSize) {
                            bean.downloadSize = bean.fileSize;
                        }
                    }
                    // A completed play with no seek counts the whole file as played and
                    // downloaded.
                    if (!TextUtils.isEmpty(bean.stateList) && bean.stateList
                        .contains("PLAYBACK_COMPLETED")
                        && !bean.stateList.contains("CALL_SEEK_TO")) {
                        bean.playedSize = bean.fileSize;
                        bean.downloadSize = bean.fileSize;
                    }
                    PlayDataProfiler.profile(bean);
                } catch (Exception e) {
                    BBKLog.i("VivoVideoEngineAsync", "getMediaInfo err: " + e.getMessage());
                }
            } else {
                BBKLog.i("VivoVideoEngineAsync", "getMediaInfo null");
            }
        }

        // Proxy fields are copied last, after the media-info parsing above.
        if (mPlayContext != null) {
            // Proxy info is copied after media info, so its fields take precedence where they
            // overlap. It is the played content's: the report bean's proxy part, which
            // copyFromCacheData takes over from the content's cached bean.
            copyProxyInfo(bean, mPlayerSdkReportBean.playerSdkProxyBean);
        }
        // The bitrate is computed and the preload summary logged after every field is set.
        VivoVideoEngine.calcBitrate(bean);
        VivoVideoEngine.printPreloadInfo(this, mCurBean, bean);
    }

    private void fillOldReportBean(SinglePlayerFullBean bean) {
        if (mCurBean != null) {
            // The content id is taken from the playing model; the trace id falls back to "null"
            // when empty.
            bean.contentId = mCurBean.videoId();
        }
        bean.traceId = TextUtils.isEmpty(mPrivateTraceId) ? "null" : mPrivateTraceId;
        bean.isExit = false;
        // Milliseconds since first start play, or since the epoch if start play was never
        // reported.
        bean.leaveDuration = System.currentTimeMillis() - mFirstStartPlayTime;
        if (mPlayerImpl != null && mPlayerImpl.getLoadingInfo() != null
            && mPlayerImpl.getLoadingInfo().getBufferInfo() != null) {
            // Caton totals and per-second values come from the player's loading info over the
            // window from first render to now.
            BufferInfo bufferInfo = new BufferInfo(mPlayerImpl.getLoadingInfo().getBufferInfo(),
                mFirstRenderTime, System.currentTimeMillis());
            BufferInfo.ReportInfo reportInfo = bufferInfo.mReportInfo;
            bean.catonTime = (int) reportInfo.mTotalCatonTime;
            bean.catonCount = (int) reportInfo.mTotalCatonCount;
            bean.catonTime1s = (int) reportInfo.mCatonTime;
            bean.catonCount1s = (int) reportInfo.mCatonCount;
            bean.catonCountSeek1s = (int) reportInfo.mSeekCatonCount;
            bean.catonTimeSeek1s = (int) reportInfo.mSeekCatonTime;
            bean.catonCountNoSeek1s = (int) reportInfo.mNoSeekCatonCount;
            bean.catonTimeNoSeek1s = (int) reportInfo.mNoSeekCatonTime;
            bean.catonCountReplay1s = (int) reportInfo.mReplayCatonCount;
            bean.catonTimeReplay1s = (int) reportInfo.mReplayCatonTime;
        }
    }

    private long getBufferSpeedByte() {
        // Returns a random value between 102,400 and 203,776 bytes (1,024 × 100 to 1,024 × 199).
        return 1024 * (100 + new Random().nextInt(100));
    }

    private Publishable<Integer> getDurationInternal() {
        // Without a player the result is an immediate 0; otherwise the duration is read on the
        // async handler and cast to int.
        if (mPlayerImpl == null) {
            return Publishable.just(0);
        } else {
            return Publishable.fromCallable(() -> (int) mPlayerImpl.getDuration()).subscribeOn(
                mPlayContext.getAsyncHandler(),
                createSubScribeAsyncMsg("getDurationInternal")).observeOn(
                ThreadUtils.getMainHandler());
        }
    }

    private boolean getFlowControlState() {
        // A lifecycle listener that returns a non-null flow-control value overrides the context's
        // setting.
        return (mLifeCycleListener != null && mLifeCycleListener.isFlowControl() != null)
            ? mLifeCycleListener.isFlowControl() : mPlayContext.flowControlState();
    }

    // 累计状态列表中从播放状态到暂停状态（或列表末尾）之间的时长
    private static long getPlayTime(String stateList) {
        // Example: STARTED at 1,000, PAUSED at 4,000, RENDER_STARTED at 5,000, last entry at 6,000
        // gives 3,000 + 1,000 = 4,000 ms. The last entry only closes an open interval and is never
        // checked as a play or pause state.
        if (TextUtils.isEmpty(stateList)) {
            return 0;
        }
        long playTime = 0;
        try {
            JSONArray stateArray = new JSONArray(stateList);
            if (stateArray.length() > 0) {
                int len = stateArray.length();
                boolean isPlayable = false;
                long playStart = 0;
                long playEnd;
                boolean isStart = false;
                for (int index = 0; index < len; index++) {
                    JSONObject stateInfo = (JSONObject) stateArray.get(index);
                    long stateTime = stateInfo.getLong("state_t");
                    String state = stateInfo.getString("state");
                    if (index < len - 1) {
                        // A second playing state inside an open interval does not move its start.
                        if (isPlayingState(state) && !isStart) {
                            isPlayable = true;
                            isStart = true;
                            playStart = stateTime;
                        } else if (isPauseState(state)) {
                            playEnd = stateTime;
                            if (playStart > 0 && isStart) {
                                playTime += playEnd - playStart;
                            }
                            playStart = 0;
                            isStart = false;
                        }
                    } else if (index == len - 1 && isStart) {
                        playEnd = stateTime;
                        playTime += playEnd - playStart;
                    }
                }
                // A timeline without any playing state reports 0; a parse error keeps the time
                // summed so far.
                if (!isPlayable) {
                    playTime = 0;
                }
            }
        } catch (Exception e) {
            BBKLog.w("VivoVideoEngineAsync", "to json error: " + e.getMessage());
        }
        BBKLog.i("VivoVideoEngineAsync", "playTime: " + playTime);
        return playTime;
    }

    private Publishable<Pair<Integer, Integer>> getPositionInfo() {
        // Without a player the pair is an immediate (0, 0); otherwise positions are read on the
        // async handler and delivered on the main handler.
        if (mPlayerImpl == null) {
            return Publishable.just(new Pair<>(0, 0));
        }
        return Publishable.fromCallable(this::getPositionInfoInternal)
                .subscribeOn(mPlayContext.getAsyncHandler(),
                createSubScribeAsyncMsg("GET_POSITIONINFO"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    private Pair<Integer, Integer> getPositionInfoInternal() {
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "getPositionInfo Failed");
        }
        // Negative positions are reported as 0, and a non-owner gets (0, 0).
        if (mPlayerImpl != null && isCurrentRealPlay) {
            long curPos = mPlayerImpl.getCurrentPosition();
            curPos = curPos > 0 ? (int) curPos : 0;
            long bufferPos = mPlayerImpl.getBufferedPosition();
            bufferPos = bufferPos > 0 ? (int) bufferPos : 0;
            return new Pair<>((int) curPos, (int) bufferPos);
        } else {
            return new Pair<>(0, 0);
        }
    }

    private String getStartPlayEventTimestamp(Map<String, String> headers) {
        // Player info events may carry their own "timestamp" header; otherwise the time of
        // handling is used.
        if (headers != null && headers.containsKey("timestamp")) {
            return headers.get("timestamp");
        }
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Parses a ms timestamp string; empty or unparsable text gives 0.
     */
    private static long getTs(final String time) {
        long ts = 0L;
        try {
            if (!TextUtils.isEmpty(time)) {
                ts = Long.parseLong(time);
            }
        } catch (Exception ignore) {
        }
        return ts;
    }

    private boolean isDowncastLive() {
        boolean isLive = false;
        if (mCurBean != null && mLifeCycleListener != null) {
            isLive = mLifeCycleListener.isDowncastLive(mCurBean);
        }
        return isLive;
    }

    // With recycled players, only the player currently bound to the shared data player may operate it.
    private boolean isCurrentRealPlay() {
        // Released engines lose access. A shared player with no bound engine may be used by any
        // engine that is not released; otherwise only the bound engine may use it. A player that
        // is not a UnitedDataPlayer is always usable.
        if (!mRecycle) {
            return true;
        }
        if (mIsRelease) {
            return false;
        }
        if (mPlayerImpl instanceof UnitedDataPlayer) {
            UnitedDataPlayer sdkPlayer = (UnitedDataPlayer) mPlayerImpl;
            IRealPlayer realPlayer = sdkPlayer.getRealPlayer();
            return (realPlayer == null && !mIsRelease) || realPlayer == this;
        }
        return true;
    }

    private void handleOnPrepared(boolean fake) {
        // The buffer range is adjusted in both modes; only the prepared notification depends on
        // flow control.
        resetBufferDurationRange();
        // Under flow control, onPrepared is delayed until callPrepared sees the first frame.
        if (fake) {
            return;
        }
        onPrepared();
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPrepared();
        }
    }

    private void handleOnStarted(boolean fake) {
        // Without flow control onStarted goes out at once; with it, only after callPrepared has
        // allowed it.
        if (!fake) {
            notifyStarted();
        } else {
            if (mCanNotifyStarted) {
                notifyStarted();
            }
        }
    }

    private void handleOnFirstFrame(FirstFrameInfo info, boolean fake) {
        // Without flow control the first frame is recorded and passed on at once, each time it
        // arrives.
        if (!fake) {
            mDrawFirstFrame = info;
            printDLog("single player receive first frame when flow control == false");
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("FIRST_FRAME"));
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_FIRST_FRAME"));
            if (mLifeCycleListener != null) {
                mLifeCycleListener.onFirstFrame(mDrawFirstFrame);
            }
        } else {
            // Under flow control only the first frame goes through callPrepared; later frames do
            // so only for a shared player.
            if (mDrawFirstFrame == null) {
                mDrawFirstFrame = info;
                printDLog("single player receive first frame");
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("FIRST_FRAME"));
                callPrepared();
            } else {
                if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
                    printDLog("single player receive first frame for sharedPlayer");
                    callPrepared();
                }
            }
        }
    }

    private void handleRenderStarted() {
        mPlayerSdkReportBean.isPlay = 1;
        // The first-render metrics and the report are produced once per engine; later render
        // starts only update the timestamps below.
        if (mFirstRenderTime == 0) {
            mPlayerSdkReportBean.netSpeedBean.firstFrameSpeed =
                    VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
            mFirstRenderTime = System.currentTimeMillis();
            getReportPlayerBean().firstRenderTime = mFirstRenderTime;
            // Cost from the first start-play call to the first render, sent in both time slots of
            // the report.
            long diffCreateTime = mFirstRenderTime - mFirstStartPlayTime;
            if (mCurBean != null && !mCurBean.isImage()) {
                String videoFormat = mPlayerImpl.getVideoFormat();
                // The bitrate is divided by 1,000 before reporting, e.g. 1,500,000 becomes 1,500.
                long bitrate = mPlayerImpl.getBitrate() / 1000;
                String bitrate_str = String.valueOf(bitrate);
                String resolution = String.valueOf(mPlayerImpl.getVideoWidth() + "x" + mPlayerImpl.getVideoHeight());
                getReportPlayerBean().cBitrate = bitrate;
                getReportPlayerBean().cVideoFormat = mPlayerImpl.getVideoFormat();
                getReportPlayerBean().cAudioFormat = mPlayerImpl.getAudioFormat();
                getReportPlayerBean().cHeight = mPlayerImpl.getVideoHeight();
                getReportPlayerBean().cWidth = mPlayerImpl.getVideoWidth();
                getReportPlayerBean().cFps = (int) mPlayerImpl.getVideoFrameRate();

                long moovSize = -1;
                long moovPos = -1;
                ReportEventListener reportEventListener = mReportEventListener;
                String mediaInfo = mPlayerImpl.getMediaInfo();
                if (!TextUtils.isEmpty(mediaInfo)) {
                    try {
                        BBKLog.i("VivoVideoEngineAsync", "getMediaInfo: " + mediaInfo);
                        JSONObject jsonObject = new JSONObject(mediaInfo);
                        moovSize = jsonObject.getLong("moov_size");
                        moovPos = jsonObject.getLong("moov_pos");
                    } catch (Exception e) {
                        BBKLog.i("VivoVideoEngineAsync", "getMediaInfo err: " + e.getMessage());
                    }
                }
                if (mReportEventListener != null) {
                    ReportFirstFrameInfo firstFrameInfo = new ReportFirstFrameInfo(mPrivateTraceId,
                            mUseProxy, mUsePlayerSwap, sCount, mFirstRenderTime, diffCreateTime,
                            diffCreateTime, mCacheSizeWhenOpen, videoFormat, bitrate_str,
                            resolution, getReportPlayerBean(), moovPos, moovSize);
                    // The first-frame report event is type 2, handed to the listener captured
                    // above on the UI thread.
                    final ReportEvent event = ReportEvent.create(2, mCurBean, VivoVideoEngineAsync.this, firstFrameInfo);
                    executeOnUIThread(() -> reportFirstFrameToListener(reportEventListener, event));
                }
            }
            printDLog("singler_player first render diffCreateTime: " + diffCreateTime + ",diffStageTime:" + diffCreateTime);
        }
        final long renderStarTime = System.currentTimeMillis();
        mPlayerSdkReportBean.playerSdkAVBean.firstFrameTime = String.valueOf(renderStarTime);
        mPlayerSdkReportBean.playerSdkAVBean.userFirstFrameTime = String.valueOf(renderStarTime);
        mRenderStarted = true;
        if (mCurBean != null && mCurBean.isLive()) {
            mLivePlayerFullBean.mLivePreparedTime = renderStarTime;
            mLivePlayerFullBean.mRenderStartedTime = renderStarTime;
            // A live stream counts its first frame as drawn at render start, so callPrepared can
            // proceed without a view frame.
            mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
        }
        callPrepared();
    }

    private void handleNewReportBean(boolean isExit) {
        final long endTs = System.currentTimeMillis();
        // The old bean is filled first because the new one reads its caton counts, exit flag and
        // timeline.
        fillOldReportBean(mPlayerSdkReportBean);
        mPlayerSdkReportBean.isExit = isExit;
        fillNewReportBean(mReportBean, mPlayerSdkReportBean, endTs);
        // Event type 7 carries the summary; in a debuggable context a summary missing a required
        // field throws after it has been sent.
        final ReportEvent event = ReportEvent.create(7, mCurBean, this, mReportBean);
        ReportEventListener reportEventListener = mReportEventListener;
        if (reportEventListener != null) {
            executeOnUIThread(() -> reportNewBeanToListener(reportEventListener, event));
        }
        if (mPlayContext != null && mPlayContext.isDebuggable() && !checkReportBean(mReportBean)) {
            throw new RuntimeException("REPORT_EVENT_NEW_FULL_PLAY_INFO missing report param");
        }
    }

    private static void reportCollectedToListener(ReportEventListener listener, final ReportEvent event) {
        listener.onReport(event);
    }

    private static void reportCollectedToListenerAgain(ReportEventListener listener, final ReportEvent event) {
        listener.onReport(event);
    }

    private static void reportNewBeanToListener(ReportEventListener listener, final ReportEvent event) {
        listener.onReport(event);
    }

    private static void reportFirstFrameToListener(ReportEventListener listener, final ReportEvent event) {
        listener.onReport(event);
    }

    private boolean onWaterBufferLevelChanged(IMediaPlayer mp, Constants.BufferLevelState state) {
        BBKLog.d("VivoVideoEngineAsync", "water buffer level changed:" + state + ",player:" + mp);
        // Only high and low levels are kept. The level is sent to the cache control only when the
        // reporting player is the one behind the engine that last opened a play, and a "file"
        // address is always treated as high.
        if (state == Constants.BufferLevelState.BUFFER_LEVEL_HIGH || state == Constants.BufferLevelState.BUFFER_LEVEL_LOW) {
            mBufferLevelState = state;
            IRealPlayer player = VivoVideoEngineShareData.getLastOpenPlaySdk();
            if (player != null) {
                UnitedPlayer playerImpl = player.getPlayer();
                if (playerImpl != null) {
                    CacheSlidingWindow.CacheResource bean = player.getCurrentBean();
                    if (bean != null && !TextUtils.isEmpty(player.getCurrentBean().address())) {
                        if (!TextUtils.isEmpty(bean.address()) && bean.address().startsWith("file")) {
                            // local files always count as high water level
                            mBufferLevelState = Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
                            state = Constants.BufferLevelState.BUFFER_LEVEL_HIGH;
                        }
                        if (playerImpl.getPlayerImpl() == mp) {
                            BBKLog.d("VivoVideoEngineAsync", "water buffer level changed filter:" + state + ",player:" + mp + ", uri:" + bean.address());
                            mPlayContext.getCacheControl().notifyWaterLevel(bean.uuid(), player.getCurrentBean().address(), mBufferLevelState == Constants.BufferLevelState.BUFFER_LEVEL_HIGH);
                        }
                    }
                }
            }
        }
        return true;
    }

    private void onSeekCompleteHandler(IMediaPlayer mp) {
        BBKLog.d("VivoVideoEngineAsync", "onSeekComplete");
        if (!isCurrentRealPlay()) return;
        // Seek completion clears the seek flag and keeps the unknown position until the next poll.
        if (isSeeking) {
            isSeeking = false;
            resetPositionInfo();
        }
    }

    private boolean onNetworkEventHandler(int event, Map extra) {
        // Records live connection timings; the logged names show which network stage each code
        // marks.
        switch (event) {
            case 1:
                mLivePlayerFullBean.mHttpOpenTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent EVENT_WILL_HTTP_OPEN ");
                break;
            case 2:
                mLivePlayerFullBean.mHttpFinishedTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent EVENT_DID_HTTP_OPEN ");
                break;
            case 5:
                mLivePlayerFullBean.mDnsOpenTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent EVENT_WILL_DNS_OPEN ");
                break;
            case 6:
                mLivePlayerFullBean.mDnsFinishedTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent EVENT_DID_DNS_OPEN ");
                break;
            case 131073:
                mLivePlayerFullBean.mTcpOpenTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent CTRL_WILL_TCP_OPEN ");
                break;
            case 131074:
                mLivePlayerFullBean.mTcpFinishedTime = System.currentTimeMillis();
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent CTRL_DID_TCP_OPEN ");
                break;
            default:
                BBKLog.d("VivoVideoEngineAsync", "onNetworkEvent default ");
                break;
        }
        return true;
    }

    private static boolean isPauseState(String state) {
        // Pause, buffering start, error and reset all close a playing interval in getPlayTime.
        return !TextUtils.isEmpty(state) &&
                (state.equals("PAUSED") ||
                        state.equals("BUFFERING_START") || state.equals("ERROR") || state.equals("CALL_RESET"));
    }

    private static boolean isPlayingState(String state) {
        return (!TextUtils.isEmpty(state) &&
                (state.equals("STARTED") ||
                        state.equals("RENDER_STARTED")));
    }

    private AsyncMsg createAsyncMsg(CancelableRunnable r, String tag) {
        // The message factories differ only in the flags and tag passed to AsyncMsg; init and
        // release use fixed tags.
        return new AsyncMsg(mPrivateTraceId, r, true, tag);
    }

    private AsyncMsg createAsyncMsgWithFlag(CancelableRunnable r, boolean checkVideoSdk, String tag) {
        return new AsyncMsg(mPrivateTraceId, r, checkVideoSdk, tag);
    }

    private AsyncMsg createReleaseAsyncMsg(CancelableRunnable r) {
        return new AsyncMsg(mPrivateTraceId, r, false, true, false, "RELEASE");
    }

    private AsyncMsg createInitAsyncMsg(CancelableRunnable r) {
        return new AsyncMsg(mPrivateTraceId, r, true, false, false, "INIT");
    }

    private String getContainerFormatInternal() {
        String containerFormat = "";
        // Each of these readers runs on the async handler and returns an empty or false default
        // when this engine does not own the player or the read fails.
        try {
            boolean isCurrentRealPlay = isCurrentRealPlay();
            if (!isCurrentRealPlay) {
                BBKLog.w("VivoVideoEngineAsync", "getContainerFormat Failed");
            }
            if (mPlayerImpl != null && isCurrentRealPlay) {
                containerFormat = mPlayerImpl.getContainerFormat();
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return containerFormat;
    }

    private Boolean isPlayingInternal() {
        boolean isPlaying = false;
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "isPlaying Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            isPlaying = mPlayerImpl.isPlaying();
        }
        return isPlaying;
    }

    private Boolean isLoopingInternal() {
        boolean isLooping = false;
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "isLooping Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            isLooping = mPlayerImpl.isLooping();
        }
        return isLooping;
    }

    private String getVideoFormatInternal() {
        String videoFormat = "";
        try {
            boolean isCurrentRealPlay = isCurrentRealPlay();
            if (!isCurrentRealPlay) {
                BBKLog.w("VivoVideoEngineAsync", "getVideoFormat Failed");
            }
            if (mPlayerImpl != null && isCurrentRealPlay) {
                videoFormat = mPlayerImpl.getVideoFormat();
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return videoFormat;
    }

    private String getAudioFormatInternal() {
        String audioFormat = "";
        try {
            boolean isCurrentRealPlay = isCurrentRealPlay();
            if (!isCurrentRealPlay) {
                BBKLog.w("VivoVideoEngineAsync", "getAudioFormat Failed");
            }
            if (mPlayerImpl != null && isCurrentRealPlay) {
                audioFormat = mPlayerImpl.getAudioFormat();
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return audioFormat;
    }

    private Integer getDurationValue() {
        int duration = 0;
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "getDuration Failed");
        }
        if (mPlayerImpl != null && isCurrentRealPlay) {
            long val = mPlayerImpl.getDuration();
            // A negative or zero duration is reported as 0.
            duration = val > 0 ? (int) val : 0;
        }
        return duration;
    }

    private String getMediaFormatInternal(final int streamType, final int index) {
        String format = "";
        try {
            if (mPlayerImpl != null) {
                format = mPlayerImpl.getMediaFormat(streamType, index);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return format;
    }

    private Integer getSelectedMediaTrackInternal(final int trackType) {
        Integer track = 0;
        try {
            if (mPlayerImpl != null) {
                track = mPlayerImpl.getSelectedMediaTrack(trackType);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return track;
    }

    private Map getMediaTrackMapInternal(final int stream_type) {
        // Returns an empty map unless the player has tracks of that type; names are passed through
        // SoundtrackUtils.
        Map<Integer, String> map = new HashMap<Integer, String>();
        try {
            if (mPlayerImpl != null && mPlayerImpl.getMediaTrackMap(stream_type) != null && mPlayerImpl.getMediaTrackMap(stream_type).size() > 0) {
                map = SoundtrackUtils.soundTrackName(mPlayerImpl.getMediaTrackMap(stream_type));
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return map;
    }

    private Integer getMediaTrackCountInternal(final int trackType) {
        Integer mediaCount = 0;
        if (mPlayerImpl != null) {
            mediaCount = mPlayerImpl.getMediaTrackCount(trackType);
        }
        return mediaCount;
    }

    private void initInternal() {
        printDLog("init");
        doInit();
    }

    private boolean handleLiveError(IMediaPlayer mp, int what, int extra, Map<String, Object> info) {
        // Only live models report errors here; the return value tells the player the error was
        // handled.
        if (mCurBean != null && mCurBean.isLive()) {
            // 直播重上报error
            buildErrorInfo(what, extra, info);
        }

        return true;
    }

    private void pauseOnCallback() {
        pause();
    }

    private static void dispatchReport(ReportEventListener listener, ReportEvent ev) {
        listener.onReport(ev);
    }

    private void onActivityPauseCheck() {
        UnitedPlayer player = VivoVideoEngineShareData.getCurrentPlayer();
        if (!(player instanceof UnitedDataPlayer)) {
            return;
        }
        // Builds the exit report only when the shared player is bound to this engine.
        if (((UnitedDataPlayer) player).getRealPlayer() == this) {
            handleNewReportBean(true);
        }
    }

    private void pauseWithStack(String stack) {
        printDLog("pause");
        boolean play = isCurrentRealPlay();
        if (!play) {
            BBKLog.w("VivoVideoEngineAsync", "pause Failed");
        }
        // Polling stops even when this engine no longer owns the player.
        stopGetCurPosition();
        VivoPlayerView playerView = getVivoPlayerView();
        // The pause goes through the view and is recorded with its reason only when a view exists
        // and this engine owns the player.
        if (playerView != null && play) {
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_PAUSE", stack));
            printDLog("pause success,stack:" + stack);
            playerView.pause();
        }
    }

    private void prepareAsyncInternal() {
        printDLog("prepareAsync");
        if (mPlayerImpl == null) {
            return;
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_PREPARE_ASYNC"));
        mPlayerImpl.prepareAsync();
    }

    private void prepareAsyncWithBean(IPlayModel bean, boolean startProxyCache) {
        printDLog("prepareAsyncWithBean");
        if (bean == null) {
            return;
        }
        if (mPlayerImpl == null) {
            // The prerender error codes record the failure cause for the model's uuid: 2 no
            // player, 3 refused by the runtime config, 4 no parameters.
            PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 2);
            return;
        }
        if (!bean.ctx().getPlayRuntimeConfig().canPreloadPlayer(bean, this)) {
            PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 3);
            mIsPrepareAsync = false;
            return;
        }
        this.mPreBean = bean;
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_PREPARE_ASYNC"));
        mPlayerSdkReportBean.isPreload = true;
        PlayerParams params = createParams(mPlayerSdkReportBean, bean, this, true, mPrivateTraceId);
        if (params == null) {
            PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 4);
            mIsPrepareAsync = false;
            return;
        }
        getReportPlayerBean().prepareAsyncTime = System.currentTimeMillis();
        params.setStartProxyCache(startProxyCache);
        mPlayerImpl.setPlayerParams(params);
        // The prepared player loads with playback held, and the parameters are kept so
        // startPlayInternal can compare them with the model it later plays.
        mPlayerImpl.setPlayWhenReady(false);
        mPlayerImpl.openPlay(params);
        mPrepareAsyncParams = params;
    }

    private static void replaceSurface(VivoPlayerView surface) {
        // Removing the view and adding it back at the same index recreates its surface.
        ViewGroup parent = (ViewGroup) surface.getParent();
        if (parent != null && parent.indexOfChild(surface) != -1) {
            int index = parent.indexOfChild(surface);
            parent.removeView(surface);
            parent.addView(surface, index);
        }
    }

    private void releaseInternal() {
        // The current model is re-enabled for proxy use, its preload cancelled unless live, and
        // reports collected while listeners are still set.
        mPlayerSdkReportBean.netSpeedBean.releaseSpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_RELEASE"));
        printDLog("release");
        if (mPlayerImpl != null) {
            if (mCurBean != null) {
                mCurBean.setUseProxy(true);
                if (!mCurBean.isLive()) {
                    mPlayContext.getCacheControl().cancelPreload(mCurBean);
                }
                collectReportInfo();
            }
            mPlayerImpl.removePlayListener(mPlayerListener);
            // A recycled shared player is only reset, so another engine can reuse it; otherwise it
            // is released.
            if (mRecycle) {
                resetWhenRelease();
            } else {
                mPlayerImpl.release();
            }
        }
        // 软解时重新挂载播放View以重建surface
        VivoPlayerView playerView = getVivoPlayerView();
        // When soft decoding was used, the view is remounted on the UI thread to recreate its
        // surface.
        if (mPlayContext != null && mPlayContext.isFFmpegSoftDecode() && mUseSoftDecoder && playerView != null) {
            BBKLog.d("VivoVideoEngineAsync", "replace surface when release");
            executeOnUIThread(() -> {
                replaceSurface(playerView);
            });
        }
        if (playerView != null) {
            playerView.unbindPlayer();
            if (playerView instanceof UnitedPlayerView) {
                ((UnitedPlayerView) playerView).setFrameListener(null, mNeedFakeFirstFrame);
            }
            mVivoPlayerView = null;
        }
        // Dropping every listener stops later callbacks from reaching the owner after release.
        mReportEventListener = null;
        mLifeCycleListener = null;

        mBufferUpdateListener = null;
        mSizeChangedListener = null;
        mErrorListener = null;
        mInfoListener = null;
        mTimedTextListener = null;
        mPlayerListener = null;

        mPlayerImpl = null;
        if (mPreLoadPlayer != null) {
            mPreLoadPlayer.release();
            mPreLoadPlayer = null;
        }

        // Set last, so until this point the engine still counts as the owner of a shared player.
        mIsRelease = true;
    }

    private static void dispatchStartPlayReport(ReportEventListener listener, ReportEvent ev) {
        listener.onReport(ev);
    }

    private void seekToInternal(int msec) {
        printDLog("seekTo, position:" + msec);
        boolean play = isCurrentRealPlay();
        if (!play) {
            BBKLog.w("VivoVideoEngineAsync", "seekTo Failed");
        }
        if (mPlayerImpl != null && play) {
            // A seek delegate, when set, performs the seek in place of the player.
            if (mSeekDelegate != null) {
                mSeekDelegate.handleSeek(mPlayerImpl, msec);
            } else {
                mPlayerImpl.seekTo(msec);
            }
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_SEEK_TO", String.valueOf(msec)));
            // Only a seek that was actually issued marks the next caton as seek-caused.
            maybeCatonFromSeek = true;
        }
    }

    private void selectMediaTrackInternal(int type, int index) {
        try {
            if (mPlayerImpl != null) {
                mPlayerImpl.selectMediaTrack(type, index);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    private void setBufferDurationRangeInternal(int delayBufferDuration, int resumeBufferDuration) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setBufferDurationRange(delayBufferDuration, resumeBufferDuration);
        }
    }

    private void setBufferLevelInternal(int level, int minDurationUs) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setBufferLevel(level, minDurationUs);
        }
    }

    private void setDataSourceInternal(String playUrl) {
        printDLog("setDataSource");
        if (mPlayerImpl == null) {
            return;
        }
        try {
            mPlayerImpl.setDataSource(playUrl);
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    private void setDataSourceInternal(Context context, Uri playUri) {
        printDLog("setDataSource");
        if (mPlayerImpl == null) {
            return;
        }
        try {
            mPlayerImpl.setDataSource(context, playUri);
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    private void setLoopingInternal(boolean looping) {
        printDLog("setLooping");
        if (mPlayerImpl == null) {
            return;
        }
        mPlayerImpl.setLooping(looping);
    }

    private static void dispatchBufferingUpdate(OnPlayerBufferingUpdateListener listener, IRealPlayer player, long buffered) {
        listener.onBufferingUpdate(player, buffered);
    }

    private void onBufferingUpdateInternal(OnPlayerBufferingUpdateListener listener, IRealPlayer player, long buffered) {
        // These wrappers drop callbacks from a player this engine no longer owns and deliver the
        // rest on the UI thread.
        if (!isCurrentRealPlay()) {
            return;
        }
        executeOnUIThread(() -> {
            dispatchBufferingUpdate(listener, player, buffered);
        });
    }

    private static void dispatchError(OnPlayerErrorListener listener, IRealPlayer player,
            com.vivo.playengine.engine.listener.ErrorInfo info) {
        listener.onError(player, info);
    }

    private void onErrorInternal(OnPlayerErrorListener listener, IRealPlayer player,
            com.vivo.playengine.engine.listener.ErrorInfo error) {
        if (!isCurrentRealPlay()) {
            return;
        }
        executeOnUIThread(() -> {
            dispatchError(listener, player, error);
        });
    }

    private static void dispatchInfo(OnPlayerInfoListener listener, IRealPlayer player, int what, int extra) {
        listener.onInfo(player, what, extra);
    }

    private void onInfoInternal(OnPlayerInfoListener listener, IRealPlayer player, int what, int extra) {
        if (!isCurrentRealPlay()) {
            return;
        }
        // 200: 播放完成
        if (what == 200) {
            // A looping player does not end, so a PLAYBACK_COMPLETED state is sent to the player
            // listener by hand; in every case the report marks the play as completed.
            if (mPlayerListener != null && mPlayerImpl != null && mPlayerImpl.isLooping()) {
                mPlayerListener.onStateChanged(Constants.PlayerState.PLAYBACK_COMPLETED);
            }
            SinglePlayerFullBean bean = getReportPlayerBean();
            mPlayCompleted = true;
            bean.isPlayCompleted = mPlayCompleted;
        }
        executeOnUIThread(() -> {
            dispatchInfo(listener, player, what, extra);
        });
    }

    private void dispatchSeekComplete(OnPlayerSeekCompleteListener listener) {
        listener.onSeekComplete(mPlayerWrapper);
    }

    private void onSeekCompleteInternal(OnPlayerSeekCompleteListener listener, IMediaPlayer mp) {
        BBKLog.d("VivoVideoEngineAsync", "onSeekComplete");
        if (!isCurrentRealPlay()) {
            return;
        }
        if (isSeeking) {
            isSeeking = false;
            resetPositionInfo();
        }
        executeOnUIThread(() -> {
            dispatchSeekComplete(listener);
        });
    }

    private static void dispatchTimedText(OnPlayerTimedTextListener listener, IRealPlayer player, TimedText text) {
        listener.onTimedText(player, text);
    }

    private void onTimedTextInternal(OnPlayerTimedTextListener listener, IRealPlayer player, TimedText text) {
        if (!isCurrentRealPlay()) {
            return;
        }
        executeOnUIThread(() -> {
            dispatchTimedText(listener, player, text);
        });
    }

    private static void dispatchVideoSizeChanged(OnPlayerVideoSizeChangedListener listener, IRealPlayer player, int width, int height) {
        listener.onVideoSizeChanged(player, width, height);
    }

    private void onVideoSizeChangedInternal(OnPlayerVideoSizeChangedListener listener, IRealPlayer player, int width, int height) {
        if (!isCurrentRealPlay()) {
            return;
        }
        executeOnUIThread(() -> {
            dispatchVideoSizeChanged(listener, player, width, height);
        });
    }

    private void setPlayerViewInternal(IPlayViewProvider view) {
        printDLog("setplayerview,playerview:" + view);
        if (mPlayerImpl == null) {
            return;
        }
        // A view is stored even if it is later collected; the synthetic-first-frame flag and the
        // binding apply only while it exists.
        mVivoPlayerView = new WeakReference<>(view.getPlayView());
        if (getVivoPlayerView() != null) {
            mNeedFakeFirstFrame = view.fakeFirstFrame();
            setPlayViewInternal(view.getPlayView(), mPlayContext, mNeedFakeFirstFrame);
        }
    }

    private void setSpeedInternal(float speed) {
        printDLog("setSpeed:" + speed);
        if (mPlayerImpl != null) {
            mPlayerImpl.setSpeed(speed);
        }
    }

    private void setSuspendBufferingInternal(boolean suspend) {
        printDLog("setSuspendBuffering");
        if (mPlayerImpl != null) {
            mPlayerImpl.setSuspendBuffering(suspend);
        }
    }

    private void setVideoTextureViewInternal(TextureView textureView) {
        printDLog("setVideoTextureView null");
        if (mPlayerImpl != null) {
            mPlayerImpl.setVideoTextureView(textureView);
        }
    }

    private void setVideoTrackEnabledInternal(boolean enabled) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setVideoTrackEnabled(enabled);
        }
    }

    private void setVolumeInternal(float volume) {
        printDLog("setVolume");
        if (mPlayerImpl == null) {
            return;
        }
        mPlayerImpl.setVolume(volume);
    }

    private void startInternal() {
        printDLog("start");
        if (mPlayerImpl == null) {
            return;
        }
        VivoVideoEngineShareData.setLastOpenPlaySdk(this);
        // Updates the first start-play time only when one has already been recorded.
        if (mFirstStartPlayTime != 0) {
            mFirstStartPlayTime = System.currentTimeMillis();
        }

        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_START"));
        // Not owning the player, or a previous error, re-initialises it and restarts the current
        // model instead of resuming.
        if (!isCurrentRealPlay() || mErrorCode != 0) {
            if (mErrorCode != 0) {
                BBKLog.d("VivoVideoEngineAsync", "reset when error:" + mErrorCode);
            }
            doInit();
            if (mCurBean != null) {
                startPlayInternal(mCurBean);
            }
        } else {
            // Starting with no model reports error "10001" to the error listener.
            if (mCurBean == null) {
                if (mErrorListener != null) {
                    mErrorListener.onError(mPlayerWrapper,
                            new com.vivo.playengine.engine.listener.ErrorInfo("10001", -1));
                }
                return;
            }
            mPlayerImpl.start();
            startGetCurPosition();
            if (mCurrentPlayerParams != null) {
                // The last opened parameters are re-stored as current after resuming.
                setCurrentParams(mCurrentPlayerParams);
            }
        }
    }

    private void replaceSurfaceOnError() {
        View surface = getVivoPlayerView();
        // Remounts the view after an error and counts the remount for the full-play report.
        if (surface != null) {
            BBKLog.d("VivoVideoEngineAsync", "replace surface, code:" + mErrorCode);
            ViewGroup parent = (ViewGroup) surface.getParent();
            if (parent != null && parent.indexOfChild(surface) != -1) {
                int index = parent.indexOfChild(surface);
                parent.removeView(surface);
                parent.addView(surface, index);
                mReplaceSurfaceCount++;
            }
        }
    }


    private void startPlayWithModel(IPlayModel bean) {
        printDLog("startPlay");
        mCurBean = bean;
        VivoVideoEngineShareData.setLastOpenPlaySdk(this);
        // The last water level is replayed for the new model so the cache control knows it before
        // the new player reports one.
        if (mBufferLevelState != null && !TextUtils.isEmpty(bean.address()) && mPlayerImpl != null) {
            BBKLog.d("VivoVideoEngineAsync", "water buffer level changed filter1:" + mBufferLevelState + ",player:" + mPlayerImpl.getPlayerImpl());
            mPlayContext.getCacheControl().notifyWaterLevel(bean.uuid(), bean.address(), mBufferLevelState == Constants.BufferLevelState.BUFFER_LEVEL_HIGH);
        }
        if (mPlayerImpl == null) {
            return;
        }
        // Buffered position at open, stored in the summary report.
        mReportBean.startBufferPos = mPlayerImpl.getBufferedPosition();

        // For a model that cannot be cached and one of these two error codes, the view is
        // remounted on the UI thread and the player re-initialised before reopening.
        if (!bean.canCache()) {
            // 出现这两种错误码时重新挂载View并重新初始化
            if (mErrorCode == 302200 || mErrorCode == 401012) {
                executeOnUIThread(() -> {
                    this.replaceSurfaceOnError();
                });
                doInit();
            }
        }
        startPlayInternal(bean);
    }

    private void setExtractorDataSourceInternal(String playUrl) {
        try {
            if (mPlayerImpl == null) {
                BBKLog.e("VivoVideoEngineAsync", "setExtractorDataSource error.mPlayerImpl is null ");
                return;
            }
            if (StringUtils.isNullOrEmpty(playUrl)) {
                BBKLog.e("VivoVideoEngineAsync", "setExtractorDataSource error.playUrl:" + playUrl);
                return;
            }
            // The url is parsed into a Uri with the application context; an empty url or missing
            // player only logs.
            mPlayerImpl.setExtractorDataSource(PlayContext.getAppCtx(), Uri.parse(playUrl));
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

    private void _lambda$stop$15() {
        printDLog("stop");
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if(!isCurrentRealPlay){
            BBKLog.w("VivoVideoEngineAsync", "stop Failed");
        }
        // The stop is recorded only when it reached an owned player.
        if (this.mPlayerImpl != null && isCurrentRealPlay) {
            this.mPlayerImpl.stop();
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_STOP"));
        }
    }

    private void _lambda$updateVolume$63(float leftVolume, float rightVolume) {
        if (this.mPlayerImpl != null) {
            this.mPlayerImpl.updateVolume(leftVolume, rightVolume);
        }
    }

    private void notifyLiveReport() {
        if (this.mReportEventListener != null) {
            ReportEventListener listener = mReportEventListener;
            // Live report events are type 5 and carry the whole live bean.
            ReportEvent event = ReportEvent.create(5,
                    mCurBean, this, mLivePlayerFullBean);
            executeOnUIThread(() -> dispatchReport(listener, event));
        }
    }


    private void notifyStarted() {
        if (this.mLifeCycleListener != null) {
            // onStarting is passed to the listener and to the subclass hook once, before the first
            // onStarted.
            if (mFirstStart) {
                this.mLifeCycleListener.onStarting(mFirstStart);
                onStarting(mFirstStart);
                mFirstStart = false;
            }
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("NOTIFY_STARTED"));
            this.mLifeCycleListener.onStarted();
        }
    }

    private static void print(VivoEngineReportBean data) {
        PlayerSdkAVBean playerSdkAVBean;
        // Logs a breakdown of the startup stages from the decoded AV timings; a failed timestamp
        // parse counts as 0.
        playerSdkAVBean = JsonUtils.decode(data.avInfo, PlayerSdkAVBean.class);
        long createTs, startPlayTs, sniffDataReadStartTs,
                sniffDataReadEndTs, formatUnpackTs;
        long startCodecInitTs, endCodecInitTs, startVideoInitTs, endVideoInitTs;
        long startDecodeVideoTs, endDecodeVideoTs, startDecodeAudioTs, endDecodeAudioTs;
        long setSurfaceTs, lastVideoRenderTs, preRenderStartTs,
                preRenderEndTs, proxyAddTs, proxyStartTs;
        startPlayTs = getTs(playerSdkAVBean.startPlayTime);
        // Start of the breakdown: the player's start-play time, or the report's start-play time
        // when the player gave none.
        createTs = startPlayTs <= 0 ? data.startPlayTime : startPlayTs;
        sniffDataReadStartTs = getTs(playerSdkAVBean.sniffReadDataStartTime);
        sniffDataReadEndTs = getTs(playerSdkAVBean.sniffReadDataEndTime);
        formatUnpackTs = getTs(playerSdkAVBean.formatUnpack);
        startCodecInitTs = getTs(playerSdkAVBean.audioCodecInitStart);
        endCodecInitTs = getTs(playerSdkAVBean.audioCodecInitEnd);
        startVideoInitTs = getTs(playerSdkAVBean.videoCodecInitStart);
        endVideoInitTs = getTs(playerSdkAVBean.videoCodecInitEnd);
        startDecodeAudioTs = getTs(playerSdkAVBean.decodeAudioStartTime);
        endDecodeAudioTs = getTs(playerSdkAVBean.decodeAudioEndTime);
        startDecodeVideoTs = getTs(playerSdkAVBean.decodeVideoStartTime);
        endDecodeVideoTs = getTs(playerSdkAVBean.decodeVideoEndTime);
        setSurfaceTs = getTs(playerSdkAVBean.setSurface);
        lastVideoRenderTs = data.firstRenderTs;
        // Each cost is the gap between two stages, e.g. start at 1,000 and sniff start at 1,040
        // gives startToSniff 40.
        long createToSniffDataCost = sniffDataReadStartTs - createTs;
        long sniffReadDataCost = sniffDataReadEndTs - sniffDataReadStartTs;
        long sniffToUnpackCost = formatUnpackTs - sniffDataReadEndTs;
        long unpackToInitCodecCost =
                Math.min(startCodecInitTs, startVideoInitTs) - formatUnpackTs;
        long initAudioCodecCost = endCodecInitTs - startCodecInitTs;
        long initVideoCodecCost = endVideoInitTs - startVideoInitTs;
        long initCodecToDecodeCost = startDecodeVideoTs - endVideoInitTs;
        long decodeVideoCost = endDecodeVideoTs - startDecodeVideoTs;
        long decodeAudioCost = endDecodeAudioTs - startDecodeAudioTs;
        long videoRenderCost;
        // With a prerender, render cost is measured from surface set; otherwise from the later of
        // the two decode ends.
        if (getTs(data.preRenderEndTs) > 0) {
            videoRenderCost = lastVideoRenderTs - setSurfaceTs;
        } else {
            videoRenderCost = lastVideoRenderTs - Math.max(endDecodeAudioTs, endDecodeVideoTs);
        }
        preRenderStartTs = getTs(data.preRenderStartTs);
        preRenderEndTs = getTs(data.preRenderEndTs);
        proxyAddTs = getTs(data.proxyAddTask);
        proxyStartTs = getTs(data.proxyStartTask);
        long cacheSize = data.cacheSize, moovSize = data.moovSize, fileSize = data.fileSize;
        // 预渲染命中
        boolean preRenderHit = preRenderEndTs > preRenderStartTs && preRenderStartTs > 0;
        // 代理命中：代理已启动且缓存不小于800KB并大于moov大小，或缓存已达文件大小
        boolean proxyHit = (proxyStartTs > 0 && cacheSize >= 800 * 1024 && cacheSize > moovSize) || (cacheSize >= fileSize);

        String costStr = "---cost: " + data.firstRenderCostTime + "---"
                + "\nstartToSniff: " + createToSniffDataCost
                + "\nsniffCost: " + sniffReadDataCost
                + "\nsniffToUnpack: " + sniffToUnpackCost
                + "\nunpackToCodecInit: " + unpackToInitCodecCost
                + "\ninitAudioCodecCost: " + initAudioCodecCost
                + "\ninitVideoCodecCost: " + initVideoCodecCost
                + "\ninitCodecToDecode: " + initCodecToDecodeCost
                + "\ndecodeVideoCost: " + decodeVideoCost
                + "\ndecodeAudioCost: " + decodeAudioCost
                + "\nrenderCost: " + videoRenderCost
                + "\n---cost end ---";
        String strategyStr = "---strategy start ---"
                + "\nproxy open: " + (proxyAddTs > 0)
                + "\nproxy hit: " + proxyHit
                + "\npreRender open: " + (preRenderStartTs > 0)
                + "\npreRender hit: " + preRenderHit
                + "\n---strategy end ---";
        BBKLog.i("VivoVideoEngineAsync-parseData", data.avInfo);
        BBKLog.i("VivoVideoEngineAsync-parseData", strategyStr);
        BBKLog.i("VivoVideoEngineAsync-parseData", costStr);
    }

    /**
     * 一次启播，只上报一次
     * 瞬时的播放/循环播放不会再上报
     */
    private void reportStartPlay(IPlayModel bean) {
        // Runs the start-play report only on the first call for this engine.
        if (mFirstStartPlayTime == 0) {
            mFirstStartPlayTime = System.currentTimeMillis();
            long delay = mFirstStartPlayTime - mCreateTime;
            getReportPlayerBean().firstStartPlayTime = mFirstStartPlayTime;
            long cacheSize = 0;
            if (bean != null) {
                // Cache size is read only for on-demand video with an address; live streams and
                // images report 0.
                if (!bean.isLive() && !bean.isImage() && bean.address() != null) {
                    cacheSize = VivoVideoEngineUtils.getCacheSize(mPlayContext.getVideoProxyCacheManager(), bean.playVideoUniqId());
                }
                mCacheSizeWhenOpen = cacheSize;

                if (!bean.isImage()) {
                    mPlayerSdkReportBean.cacheSizeWhenOpen = cacheSize;
                    ReportEventListener listener = mReportEventListener;
                    if (listener != null) {
                        ReportStartPlayInfo info = new ReportStartPlayInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap,
                                cacheSize, delay, getReportPlayerBean());
                        ReportEvent event = ReportEvent.create(1, mCurBean, this, info);
                        executeOnUIThread(() -> dispatchStartPlayReport(listener, event));
                    }
                }
            }

            printDLog("singler_player start time:" + delay);
        }
        // A cache of at least 819,200 bytes (100 × 8,192) adds the model to the finished-cache
        // list on every call.
        if(mPlayerSdkReportBean.cacheSizeWhenOpen >= 100*8192){
            mPlayContext.getCacheControl().addFinishCacheVideoId(bean);
        }
        SystemUtils.initCpuUsage();
    }

    private void resetBufferDurationRange() {
        // Shortens the buffer range for short videos: for 8,500 ms with an upper bound of 15,000,
        // 8,000 is raised to 10,000 and the range becomes 7,000 to 10,000.
        IPlayModel bean = mCurBean != null ? mCurBean : mPreBean;
        if (this.mPlayerImpl == null || bean == null) {
            return;
        }
        // Applies only when the proxy data source is used and the model can be cached.
        if (!mPlayContext.isUseProxyDataSource() || !bean.canCache()) {
            return;
        }
        Pair<Integer, Integer> rangePair =
                mPlayContext.getPlayRuntimeConfig().getWaterBufferRange(bean, this);
        long durationMs = this.mPlayerImpl.getDuration();
        if (durationMs > 0) {
            if (durationMs < rangePair.second && rangePair.second > 10_000) {
                int min = (int) durationMs / 1000 * 1000;
                min = Math.max(min, 10_000);
                this.mPlayerImpl.setBufferDurationRange(min - 3_000, min);
            }
        }
    }

    private void resetInternal() {
        printDLog("resetInternal");
        // A player shared with another view is left as it is.
        if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
            BBKLog.d("VivoVideoEngineAsync", "share_player resetInternal stop");
            return;
        }

        if (this.mPlayerImpl == null) {
            return;
        }

        TraceUtil.beginSection("mPlayerImpl.reset");
        // A shared player still bound to another engine and marked for reset is reset before this
        // engine takes it.
        if (mPlayerImpl instanceof UnitedDataPlayer && ((UnitedDataPlayer) mPlayerImpl).getRealPlayer() != null
                && ((UnitedDataPlayer) mPlayerImpl).getRealPlayer() != this
                && ((UnitedDataPlayer) mPlayerImpl).isNeedReset()) {
            printDLog("reset when init, bind:" + ((UnitedDataPlayer) mPlayerImpl).getRealPlayer());
            resetOrPause();
        }
        if (mPlayerImpl instanceof UnitedDataPlayer) {
            ((UnitedDataPlayer) mPlayerImpl).setRealPlayer(this);
        }
        TraceUtil.endSection();
        // First-frame state is cleared for the new play, on the engine and on the view.
        mDrawFirstFrame = null;
        mRenderStarted = false;
        VivoPlayerView playerView = getVivoPlayerView();
        if (playerView instanceof UnitedPlayerView) {
            ((UnitedPlayerView) playerView).resetFirstFrameInternal();
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_RESET"));
    }

    private void resetOrPause() {
        mPlayerImpl.reset();
    }

    private void resetPositionInfo() {
        // -1 marks the position as unknown until the next poll.
        this.mBufferedPosition = -1L;
        this.mPosition = -1L;
    }

    private void resetWhenRelease() {
        if (isCurrentRealPlay()) {
            // Resets the shared player only while this engine owns it, then marks it as needing no
            // further reset.
            printDLog("reset when release, bind:" + ((UnitedDataPlayer) mPlayerImpl).getRealPlayer());
            resetOrPause();
            ((UnitedDataPlayer) mPlayerImpl).setNeedReset(false);
        }
    }

    private void sendGetPositionMsg() {
        // Schedules one poll 100 ms later on the main handler; each poll reschedules itself.
        this.mHandler.postDelayed(mGetPostionRunnable, 100);
    }

    private void setCurrentParams(PlayerParams playerParams) {
        this.mCurrentPlayerParams = playerParams;
    }

    private void setCurrentPlayInfo(IPlayModel bean) {
        // Nothing is published for a null model or a released engine.
        if (bean == null || isRelease()) {
            return;
        }
        VivoVideoEngineShareData.setCurrentPlayUrl(bean.address());
        VivoVideoEngineShareData.setCurrentCacheKey(bean.cacheKey());
        VivoVideoEngineShareData.setCurrentPlayer(this.mPlayerImpl);
    }

    private void setPlayViewInternal(VivoPlayerView vivoPlayerView, PlayContext playContext, boolean needListenLifecycle) {

        printDLog("setPlayViewInternal,playerview:" + vivoPlayerView);
        if (vivoPlayerView == null) {
            return;
        }
        // The frame listener is added before the player is bound so the first frame is not missed.
        addFrameListenerIfNeed(playContext, needListenLifecycle);
        if (isCurrentRealPlay()) {
            TraceUtil.beginSection("playerView.setPlayer");
            mPlayerSdkReportBean.playerSdkAVBean.userSetSurface = String.valueOf(System.currentTimeMillis());
            vivoPlayerView.setPlayer(this.mPlayerImpl);
            TraceUtil.endSection();
        }
    }

    private void startGetCurPosition() {
        // Restarting removes any pending poll and bumps the generation so an in-flight poll does
        // not continue.
        stopGetCurPosition();
        this.mCanGetPostion = true;
        mInternalId.addAndGet(1);
        sendGetPositionMsg();
    }

    private void startPlayInternal(IPlayModel bean) {
        boolean mUseMultiForContent;
        final boolean isReset;
        // Records the multi-bitrate flag and the start-play call, plus the estimated bitrate,
        // before any branch.
        if (bean.useMultiBitrate()) {
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("USE_MULTI_BITRATE"));
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_START_PLAY"));
        long bitrateEstimate = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
        mPlayerSdkReportBean.netSpeedBean.startPlaySpeed = bitrateEstimate;

        mPlayContext.getCacheControl().addPlayVideoId(bean);

        // A pending prepareAsync that succeeded is reused: the player just starts, after replacing
        // its parameters if the video id matches but the address changed.
        isReset = mIsPrepareAsync;
        if (isReset) {
            if (mErrorCode == 0) {  //prepare成功再进行else
                printDLog("startPlay url when prepareAsync :" + bean);
                this.mIsPrepareAsync = false;
                mUsePlayerSwap = true;
                reportStartPlay(bean);
                if (mPrepareAsyncParams != null) {
                    String beanUip = mPrepareAsyncParams.getContentId();
                    String playerParamsUrl = mPrepareAsyncParams.getPlayUrl();
                    if (!TextUtils.isEmpty(beanUip) && !TextUtils.isEmpty(playerParamsUrl)
                            && !TextUtils.isEmpty(bean.videoId()) && bean.address() != null
                            && beanUip.equals(bean.videoId())
                            && !playerParamsUrl.equals(bean.address())) {
                        replaceParams(bean);
                    }
                }
                // Resumes the prepared player through the public start, which queues another task.
                start();
                if (mPrepareAsyncParams != null) {
                    setCurrentParams(mPrepareAsyncParams);
                }
                return;
            } else {
                mIsPrepareAsync = false;
            }
        }
        // Not owning the player, or a failed preparation, re-initialises it before opening anew.
        if (!isCurrentRealPlay() || isReset) {  // prepare失败重新init,复用当前Player
            if (isReset) {
                BBKLog.d("VivoVideoEngineAsync", "reset when prepare error:" + mErrorCode);
            }
            doInit();
        }
        if (!mCanStartPlay) {
            addErrorMsg("-1", "multi call start play!");
        }
        // A null result stops the play; createParams has already reported when the url could not
        // be resolved.
        final PlayerParams playerParams = createParams(mPlayerSdkReportBean, bean, this, false, mPrivateTraceId);
        if (playerParams == null) {
            return;
        }
        mUsePlayerSwap = false;
        reportStartPlay(bean);
        startGetCurPosition();
        String playUrl = playerParams.getPlayUrl();

        // When the shared player belongs to the original view, it is opened without setting
        // playWhenReady.
        mUseMultiForContent = (mSearchAdapterListener != null && mSearchAdapterListener.shareIsOrignalPlayView(bean));
        if (mUseMultiForContent) {
            BBKLog.d("VivoVideoEngineAsync", "share_player open entrance player");
            mPlayerImpl.openPlay(playerParams);
        } else {
            mPlayerImpl.setPlayWhenReady(true);
            TraceUtil.beginSection("mPlayerImpl.openPlay");
            mPlayerImpl.openPlay(playerParams);
            TraceUtil.endSection();
            BBKLog.d("VivoVideoEngineAsync", "share_player open common play");
        }
        setCurrentParams(playerParams);
        // Marks the open as done and clears the error so later start calls resume instead of
        // re-initialising.
        this.mCanStartPlay = false;
        mErrorCode = 0;
        ThreadUtils.getTaskThread().execute(() -> _lambda$startPlayInternal$11(playUrl));
    }

    /**
     * Off the main thread after an open: the play url's host joins the context's pre-connected
     * hosts, so the next videos from it find connections ready.
     */
    private void _lambda$startPlayInternal$11(String playUrl) {
        // Skips an empty url or a context without a pre-connection manager.
        if (TextUtils.isEmpty(playUrl) || mPlayContext == null || mPlayContext.getPreConnectionManger() == null) {
            return;
        }
        Uri uri = Uri.parse(playUrl);
        mPlayContext.getPreConnectionManger().addHost(uri.getScheme(), uri.getHost());
    }

    private void stopGetCurPosition() {
        // Disables polling and removes the queued poll.
        this.mCanGetPostion = false;
        this.mHandler.removeCallbacks(mGetPostionRunnable);
    }

    @Override
    public void changeToDlnaMode(boolean isDlnaMode) {

    }

    @Override
    public void changeResolution(IPlayModel bean, @Nullable final OnDefinitionChangeCompleteListener listener) {
        // Switches to another stream by preloading it in a second player and, once that player
        // buffers, reopening the main player at the same target position.
        if(mHandler == null){
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.removeCallbacks(mPauseRunnable);
        mHandler.removeCallbacks(mPreReleaseRunnable);
        if (mPreLoadPlayer != null) {
            mPreLoadPlayer.release();
            mPreLoadPlayer = null;
        }
        if (bean == null) {
            return;
        }
        start();
        // The switch aims 3.5 s ahead, e.g. a position of 10,000 ms gives a bookmark of 13,500 and
        // a switch no earlier than 3.5 s from now.
        final long nextPlayPos = bean.getCurrentPosition() + 3500;
        mHandler.postDelayed(mPreReleaseRunnable, 15 * 1000);
        final long nextPlayRealTime = System.currentTimeMillis() + 3500;
        String finalTarget = bean.address();
        if (TextUtils.isEmpty(finalTarget)) {
            return;
        }
        PlayerParams params = new PlayerParams(finalTarget);
        params.setCacheMedia(true);
        params.setContentId(finalTarget);
        params.setUseCustomLoadControl(true);
        params.setBookmarkPoint((int) nextPlayPos);
        mPreLoadPlayer = new UnitedPlayer(PlayContext.getAppCtx(), params);
        mPreLoadPlayer.addPlayListener(new IPlayerListener() {
            @Override
            public void onStateChanged(Constants.PlayerState currentState) {
                if (currentState == Constants.PlayerState.BUFFERING_END) {
                    final long realPlayTime = System.currentTimeMillis();
                    // The remaining wait until the target time, at least 0, so a slow preload
                    // switches at once.
                    long delayPlayTime = nextPlayRealTime - realPlayTime;

                    long finalDelayTime = delayPlayTime;
                    if (finalDelayTime <= 0) {
                        finalDelayTime = 0;
                    }
                    printDLog("preload onStateChanged: BUFFERING_END, delayTime = " + finalDelayTime);
                    Handler UIHandler = new Handler(Looper.getMainLooper());
                    UIHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.removeCallbacks(mPauseRunnable);
                            mHandler.removeCallbacks(mPreReleaseRunnable);
                            if (mPlayerImpl != null) {
                                // The listener decides whether to switch; the preload player is
                                // released either way.
                                if (listener != null && listener.onChangeCompleted()) {
                                    PlayerParams params = new PlayerParams(finalTarget);
                                    params.setCacheMedia(true);
                                    params.setContentId(finalTarget);
                                    params.setUseCustomLoadControl(true);
                                    params.setBookmarkPoint((int) nextPlayPos);
                                    mPlayerImpl.setPlayWhenReady(true);
                                    mPlayerImpl.openPlay(params);
                                }
                            }
                            if (mPreLoadPlayer != null) {
                                mPreLoadPlayer.release();
                            }
                        }
                    }, finalDelayTime);
                }
            }

            @Override
            public void onBufferingUpdate(int bufferPercentage) {
            }

            @Override
            public void onBufferingSpeedUpdate(long bufferingSpeed) {
            }

            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            }

            @Override
            public void onError(int what, String errorDetail, Map<String, Object> extraInfo) {
            }

            @Override
            public void onTrackChanged(int groupIndex) {
            }

            @Override
            public void onReleased() {
            }

            @Override
            public void onCmd(Constants.PlayCMD currentCMD) {
            }
        });

        mPreLoadPlayer.setPlayWhenReady(false);
        mPreLoadPlayer.openPlay(params);
    }

    public void collectReportInfo() {
        ReportEventListener listener = mReportEventListener;
        // Nothing is collected without a listener or a current model.
        if (listener == null || mCurBean == null) {
            return;
        }
        handleNewReportBean(false);
        // 总体播放流程
        ReportBaseInfo bean = new ReportFullPlayInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, mPlayerSdkReportBean, false);
        bean.getFullBean().replaceSurfaceCount = mReplaceSurfaceCount;
        final ReportEvent playController = ReportEvent.create(3, mCurBean, this, bean);
        executeOnUIThread(() -> reportCollectedToListener(listener, playController));
        // 卡顿功能上报
        ReportPlayStuckInfo playStuckBean = new ReportPlayStuckInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, false, getReportPlayerBean());
        UnitedPlayer unitedPlayer = getPlayer();
        if (unitedPlayer != null) {
            playStuckBean.setMediaLoadingInfo(unitedPlayer.getLoadingInfo().clone());
            playStuckBean.setPlayerType(unitedPlayer.getPlayerType());
        }
        final ReportEvent playStuckInfo = ReportEvent.create(4, mCurBean, this, playStuckBean);
        executeOnUIThread(() -> reportCollectedToListenerAgain(listener, playStuckInfo));

        // Live models also send the live report.
        if (mCurBean.isLive()){
            notifyLiveReport();
        }
    }

    protected void doInit() {
        if (mPlayerImpl == null) {
            return;
        }
        printDLog("doInit");
        // Resets first so this engine is bound to the shared player before new listeners are
        // added.
        resetInternal();
        mPlayerImpl.setPlayWhenReady(true);
        if (mPlayerListener != null) {
            mPlayerImpl.removePlayListener(mPlayerListener);
        }
        mPlayerImpl.setScreenOnWhilePlaying(true);
        mPlayerImpl.setWakeMode(PlayContext.getAppCtx(), 10);
        // Default buffer settings; createParams later applies the model's water level.
        mPlayerImpl.setBufferDurationRange(5000, 10000);
        mPlayerImpl.setBufferLevel(5000, 10000);
        mPlayerImpl.setOnErrorListener(mMediaErrorListener);
        mPlayerImpl.setOnBufferChangedListener((player, mBufferLevelState) -> onWaterBufferLevelChanged(player, mBufferLevelState));
        mPlayerImpl.setOnSeekCompleteListener((player) -> {
            onSeekCompleteHandler(player);
            deliverSeekComplete();
        });

        mPlayerImpl.setOnNetworkEventListener((event, extras) -> onNetworkEventHandler(event, extras));

        // The three-argument callback is ignored; the four-argument one does the work.
        mPlayerImpl.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer unitedPlayer, int what, int extra) {
                return false;
            }

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra, Map<String, String> object) {
                // Info from a player bound to another engine is ignored.
                if (!isCurrentRealPlay()) {
                    return false;
                }
                if (what == 10005){
                    BBKLog.d("VivoVideoEngineAsync", "onInfo what " + what + " MEDIA_INFO_IJK_OPEN_INPUT");
                    mLivePlayerFullBean.mOpenInputTime = System.currentTimeMillis();
                }else if (what == 10006){
                    BBKLog.d("VivoVideoEngineAsync", "onInfo what " + what + " MEDIA_INFO_IJK_FIND_STREAM_INFO");
                    mLivePlayerFullBean.mFindStreamInfoTime = System.currentTimeMillis();
                }else if (what == 10007){
                    BBKLog.d("VivoVideoEngineAsync", "onInfo what " + what + " MEDIA_INFO_IJK_COMPONENT_OPEN");
                    mLivePlayerFullBean.mCodecPreparedTime = System.currentTimeMillis();
                }else if (what == 10003){
                    BBKLog.d("VivoVideoEngineAsync", "onInfo what " + what + " MEDIA_INFO_IJK_AUDIO_DECODED_START");
                    mLivePlayerFullBean.mAudioDecodedTime = System.currentTimeMillis();
                }else if (what == 10004){
                    BBKLog.d("VivoVideoEngineAsync", "onInfo what " + what + " MEDIA_INFO_IJK_VIDEO_DECODED_START");
                    mLivePlayerFullBean.mVideoDecodedTime = System.currentTimeMillis();
                } else if (what == 110) {
                    // The other codes copy each event's timestamp into the AV timing field named
                    // in the branch.
                    mPlayerSdkReportBean.playerSdkAVBean.sniffVideoStartTime = getStartPlayEventTimestamp(object);
                } else if (what == 111) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffVideoEndTime = getStartPlayEventTimestamp(object);
                } else if (what == 100) {
                    mPlayerSdkReportBean.playerSdkAVBean.onPreparedTime = getStartPlayEventTimestamp(object);
                } else if (what == 103) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeVideoStartTime = getStartPlayEventTimestamp(object);
                } else if (what == 105) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeVideoEndTime = getStartPlayEventTimestamp(object);
                } else if (what == 104) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeAudioStartTime = getStartPlayEventTimestamp(object);
                } else if (what == 106) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeAudioEndTime = getStartPlayEventTimestamp(object);
                } else if (what == 109) {
                    mPlayerSdkReportBean.playerSdkAVBean.startPlayTime = getStartPlayEventTimestamp(object);
                    mPlayerSdkReportBean.playerSdkProxyBean.proxyStartPlay = mPlayerSdkReportBean.playerSdkAVBean.startPlayTime;
                } else if (what == 113) {
                    mPlayerSdkReportBean.playerSdkAVBean.formatUnpack = getStartPlayEventTimestamp(object);
                } else if (what == 114) {
                    // Only the first video codec init start is kept, while the field still holds
                    // "-1".
                    if ("-1".equals(mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitStart)) {
                        mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitStart = getStartPlayEventTimestamp(object);
                    }
                    // A decoder whose name contains "ffmpeg" marks soft decoding, which makes
                    // release remount the view.
                    if (mPlayContext!=null && mPlayContext.isFFmpegSoftDecode() && object != null  && object.containsKey("name")) {
                        String decoderName = object.get("name");
                        if (!TextUtils.isEmpty(decoderName) && decoderName.contains("ffmpeg")) {
                            mUseSoftDecoder = true;
                        }
                    }
                } else if (what == 115) {
                    mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitEnd = getStartPlayEventTimestamp(object);
                } else if (what == 116) {
                        mPlayerSdkReportBean.playerSdkAVBean.setSurface = getStartPlayEventTimestamp(object);
                        mPlayerSdkReportBean.playerSdkAVBean.codecSetSurface = getStartPlayEventTimestamp(object);
                } else if (what == 117) {
                    mPlayerSdkReportBean.playerSdkAVBean.decodeNothingRead = getStartPlayEventTimestamp(object);
                } else if (what == 118) {
                    mPlayerSdkReportBean.playerSdkAVBean.audioCodecInitStart = getStartPlayEventTimestamp(object);
                } else if (what == 119) {
                    mPlayerSdkReportBean.playerSdkAVBean.audioCodecInitEnd = getStartPlayEventTimestamp(object);
                } else if (what == 120) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffReadDataStartTime = getStartPlayEventTimestamp(object);
                } else if (what == 121) {
                    mPlayerSdkReportBean.playerSdkAVBean.sniffReadDataEndTime = getStartPlayEventTimestamp(object);
                } else if (what == 1002) {
                    mPlayerSdkReportBean.playerSdkAVBean.codecFirstFrameTime = getStartPlayEventTimestamp(object);
                } else if (what == 130) {
                    mPlayerSdkReportBean.playerSdkAVBean.openUrlStart = getStartPlayEventTimestamp(object);
                } else if (what == 131) {
                    mPlayerSdkReportBean.playerSdkAVBean.openUrlEnd = getStartPlayEventTimestamp(object);
                }
                // All info codes, handled here or not, are forwarded to the info listener.
                if (mInfoListener != null) {
                    mInfoListener.onInfo(mPlayerWrapper, what, extra);
                }
                return false;
            }
        });
        mPlayerListener = new IPlayerListener() {
            @Override
            public void onCmd(Constants.PlayCMD cmd) {

            }
            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                VivoVideoEngineAsync.this.onVideoSizeChanged(width, height);
                if (mSizeChangedListener != null) {
                    mSizeChangedListener.onVideoSizeChanged(mPlayerWrapper, width, height);
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            @Override
            public void onBufferingSpeedUpdate(long speed) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                if (mBufferUpdateListener != null) {
                    mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, speed);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Map<String, Object> extra) {
                if (!isCurrentRealPlay()) {
                    return;
                }
                handleError(errorCode, errorMsg, extra);
            }

            @Override
            public void onTrackChanged(int flag) {

            }

            @Override
            public void onReleased() {
                if (!isCurrentRealPlay()) {
                    return;
                }
                if (mLifeCycleListener != null) {
                    mLifeCycleListener.onReleased();
                }
            }

            @Override
            public void onStateChanged(Constants.PlayerState state) {
                printDLog("onStateChanged: " + state.name());
                if (!isCurrentRealPlay()) {
                    return;
                }
                // The state is stored and recorded only when this engine owns the player.
                mPlayerState = state;
                printDLog("onStateChangedReceive: " + state.name());
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(state.name()));
                // A subclass may veto a state by returning false; RENDER_STARTED is handled
                // regardless.
                if (!VivoVideoEngineAsync.this.onStateChanged(state) && state != Constants.PlayerState.RENDER_STARTED) {
                    return;
                }
                switch (state) {
                    case PREPARING:
                    case INITIALIZED:
                        // 开始拉流
                        if (mCurBean!= null && mCurBean.isLive()){
                            mLivePlayerFullBean.mLivePreparingTime = System.currentTimeMillis();
                        }
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onPreparing();
                        }
                        if (mBufferUpdateListener != null) {
                            // Preparing and buffering start report the random byte value from
                            // getBufferSpeedByte.
                            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, getBufferSpeedByte());
                        }
                        break;
                    case PREPARED:
                        handleOnPrepared(getFlowControlState());
                        break;
                    case BUFFERING_START:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onPreparing();
                        }
                        // 开始缓冲
                        BBKLog.i("VivoVideoEngineAsync", "onBufferingUpdate: speed byte: " + getBufferSpeedByte());
                        if (mBufferUpdateListener != null) {
                            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, getBufferSpeedByte());
                        }
                        break;
                    case BUFFERING_END:
                        maybeCatonFromSeek = false;
                        break;
                    case STARTED:
                        // 拉流开始
                        if (mCurBean!= null && mCurBean.isLive()){
                            mLivePlayerFullBean.mLiveStartPullTime = System.currentTimeMillis();
                        }
                        // STARTED sets mStarted and starts buffer monitoring; PAUSED and
                        // PLAYBACK_COMPLETED stop it.
                        mStarted = true;
                        handleOnStarted(getFlowControlState());
                        mBufferControl.startListen();
                        break;
                    case RENDER_STARTED:
                        handleRenderStarted();
                        break;
                    case PAUSED:
                        onLifeCyclePaused();
                        mBufferControl.stopListen();
                        break;
                    case STOPPED:
                    case END:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onStopped();
                        }
                        break;
                    case IDLE:
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onIdle();
                        }
                        break;
                    case PLAYBACK_COMPLETED:
                        getReportPlayerBean().isPlayCompleted = mPlayCompleted = true;
                        if (mLifeCycleListener != null) {
                            mLifeCycleListener.onCompleted();
                        }
                        mBufferControl.stopListen();
                        break;
                    default:
                        break;
                }
            }
        };
        // Listener tagged with this engine's hash code.
        mPlayerImpl.addPlayListener(mPlayerListener, String.valueOf(hashCode()));
        // A view set earlier is rebound with a cleared first-frame state.
        final VivoPlayerView vivoPlayerView = getVivoPlayerView();
        if (vivoPlayerView != null && mPlayContext != null) {
            if (vivoPlayerView instanceof UnitedPlayerView) {
                ((UnitedPlayerView) vivoPlayerView).resetFirstFrameInternal();
            }
            setPlayViewInternal(vivoPlayerView, mPlayContext, mNeedFakeFirstFrame);
        }
    }

    @Override
    public Publishable<String> getAudioFormat() {
        // Without a player the result is an immediate empty string.
        if (mPlayerImpl == null) {
            return Publishable.<String>just("");
        }
        return Publishable.<String>fromCallable(() -> getAudioFormatInternal())
                .subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_AUDIOFORMAT"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public int getAudioSessionId() {
        // Returns -1 when there is no player.
        return mPlayerImpl != null ? mPlayerImpl.getAudioSessionId() : -1;
    }

    @Override
    public int getBufferedPosition() {
        // Returns the polled buffered position, 0 when unknown or not the owner.
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "getBufferedPosition Failed");
        }
        return mPlayerImpl != null && isCurrentRealPlay ? (mBufferedPosition > 0 ? (int)mBufferedPosition : 0) : 0;
    }

    @Override
    public void init() {
        // Queued as the first message of the chain.
        executeAsyncStart(this::initInternal);
    }

    @Override
    public void onActivityPause() {
        IRealPlayerAsyncApi.super.onActivityPause();
        // Queues the exit report; it is built only if this engine owns the shared player.
        executeAsync(this::onActivityPauseCheck, "onActivityPause");
    }

    /**
     * player内部busy提示，停止进度更新检测
     */
    @Override
    public void onPlayerBusy() {
        // Stops polling; only the next start restarts it.
        printDLog("player busy");
        stopGetCurPosition();
    }

    @Override
    public void prepare() {
        // Synchronous prepare is not supported and throws.
        throw new RuntimeException("Stub");
    }

    @Override
    public void pause(String pauseReason) {
        // The reason is recorded with the pause in the timeline.
        executeAsync(() -> pauseWithStack(pauseReason), "PAUSE");
    }

    /**
     * 释放播放器资源
     *
     * mInvalidCache为true时进行相关的缓存删除操作
     */
    @Override
    public void release() {
        // Returns at once once released; calls during release go on to queue another release.
        if (mIsRelease) return;

        // A cache marked invalid is deleted by its key before the engine goes away.
        if (mInvalidCache) {
            if (mPlayContext != null && mPlayContext.getVideoProxyCacheManager() != null) {
                if (mCurBean != null && !TextUtils.isEmpty(mCurBean.cacheKey())) {
                    mPlayContext.getVideoProxyCacheManager().deleteCache(mCurBean.cacheKey());
                }
            }
        }
        mInvalidCache = false;

        //停止监听缓冲
        mBufferControl.stopListen();

        stopGetCurPosition();

        // The shared play info is cleared only on the first call.
        if (!isReleasing) {
            clearCurrentPlayInfo();
        }
        isReleasing = true;

        executeAsyncEnd(this::releaseInternal);
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public void reset() {
        // Only logs; resetting happens inside doInit.
        printDLog("reset");
    }

    @Override
    public void seekTo(int msec) {
        // Set on the caller's thread so getCurrentPosition reports -1 at once.
        isSeeking = true;//seek开始
        resetPositionInfo();
        executeAsync(() -> seekToInternal(msec), "SEEKTO");
    }


    /**
     * @return player播放引擎类型
     */
    @Override
    public PlayerType getPlayType() {
        return PlayerType.UNITED_PLAYER;
    }

    @Override
    public UnitedPlayer getPlayer() {
        return mPlayerImpl;
    }

    @Override
    public String getProxyUrl() {
        //返回代理链接给其他组件
        if (mPlayerImpl != null) {
            // Returns null when there is no player.
            return mPlayerImpl.getProxyUrl();
        }
        return null;
    }

    @Override
    public String getPrepareAsyncContentId() {
        // Empty string unless a preparation is pending and the engine is not released.
        if (!isRelease() && mIsPrepareAsync && !TextUtils.isEmpty(mPrepareVidoeId)) {
            return mPrepareVidoeId;
        }
        return "";
    }

    @Override
    public void setOnBufferingUpdateListener(OnPlayerBufferingUpdateListener listener) {
        printDLog("setOnBufferingUpdateListener");
        // Each listener is wrapped so callbacks pass the ownership check and arrive on the UI
        // thread.
        mBufferUpdateListener = (player, position) -> onBufferingUpdateInternal(listener, player, position);
    }

    @Override
    public void setOnErrorListener(OnPlayerErrorListener listener) {
        printDLog("setOnErrorListener");
        mErrorListener = (player, errorInfo) -> onErrorInternal(listener, player, errorInfo);
    }

    @Override
    public void setOnInfoListener(OnPlayerInfoListener listener) {
        printDLog("setOnInfoListener");
        mInfoListener = (player, what, extra) -> onInfoInternal(listener, player, what, extra);
    }


    @Override
    public void setBufferLeve(int minLev, int maxLev) {
        // Buffer settings are queued and reach the player in call order.
        executeAsync(() -> setBufferLevelInternal(minLev, maxLev), "SET_BUFFERLEVE");
    }

    @Override
    public void setBufferDurationRange(int startTime, int endTime) {
        executeAsync(() -> setBufferDurationRangeInternal(startTime, endTime), "SET_BUFFERDURATIONRANGE");
    }

    /**
     *  只有播放是开启才能正确获取时长
     *
     */
    @Override
    public int getDuration() {
        // Returns the cached duration; when it is 0 after start, a refresh is requested and a
        // later call sees it.
        boolean playState = isCurrentRealPlay();
        if (!playState) {
            BBKLog.w("VivoVideoEngineAsync", "getDuration Failed");
        }
        if (mPlayerImpl == null || !playState) return 0;
        /*如果没有duration,重新赋值*/
        if (mDuration == 0 && mStarted) {
            getDurationInternal().subscribe(new SimpleSubscribe<Integer>() {
                @Override
                public void onNext(Integer duration) {
                    mDuration = duration;
                }
            });
        }
        return mDuration;
    }

    @Override
    public int getCurrentPosition() {
        // Returns -1 while seeking or until the next poll after a seek, 0 for a non-owner or no
        // player.
        if (mPlayerImpl == null) return 0;
        // 播放位置的判定优先级：seek > 更新进度 >获取进度
        int pos = -1;
        boolean playState = isCurrentRealPlay();
        if (!playState) {
            BBKLog.w("VivoVideoEngineAsync", "getCurrentPosition Failed");
        }
        if (mPlayerImpl == null || !playState) return 0;
        if (!isSeeking && mPosition != -1L) {
            pos = (mPosition > 0) ? (int) mPosition : 0;
        }
        return pos;
    }

    /**
     *  播放器上报数据
     */
    @Override
    public SinglePlayerFullBean getReportPlayerBean() {
        return mPlayerSdkReportBean;
    }

    public void replaceParams(IPlayModel reportModel) {
        BBKLog.d("VivoVideoEngineAsync", "call replace params");
        // Replaces only the url, content id and cache key of the prepared player.
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_REPLACE_PARAMS"));
        PlayerParams params = new PlayerParams(reportModel.address());
        params.setContentId(reportModel.videoId());
        params.setCacheKey(reportModel.playVideoUniqId());
        mPlayerImpl.replacePlayerParams(params);
    }


    public LivePlayerFullBean getLivePlayerFullBean() {
        return mLivePlayerFullBean;
    }

    public long getFirstStartTime() {
        return mFirstStartPlayTime;
    }

    public long getFirstRenderTime() {
        return mFirstRenderTime;
    }


    @Override
    public boolean isRelease() {
        // True from the start of release, not only after it finishes.
        return mIsRelease || isReleasing;
    }

    @Override
    public float getDownloadSpeed() {
        return -1;
    }

    @Override
    public VideoSizeInfo getVideoSizeInfo() {
        return (mPlayerImpl == null) ? null : mPlayerImpl.getVideoSizeInfo();
    }

    @Override
    public String getTraceId() {
        return mPrivateTraceId;
    }

    @Override
    public IPlayModel getCurrentBean() {
        return mCurBean;
    }

    @Override
    public void selectMediaTrack(int trackIndex, int trackType) {
        // Arguments are passed as type then index.
        executeAsync(() -> selectMediaTrackInternal(trackType, trackIndex), "SELECT_MEDIATRACK");
    }

    /**
     * 设置是否循环播放
     *
     * @param looping 是否循环
     */
    @Override
    public void setLooping(final boolean looping) {
        executeAsync(() -> setLoopingInternal(looping), "SET_LOOPING");
    }

    @Override
    public boolean isPrepared() {
        Constants.PlayerState mCurrentState = mPlayerState;
        // Paused counts as prepared; buffering states do not.
        return mCurrentState == Constants.PlayerState.PREPARED
                || mCurrentState == Constants.PlayerState.GOP_STARTED
                || mCurrentState == Constants.PlayerState.STARTED
                || mCurrentState == Constants.PlayerState.BEGIN_PLAY
                || mCurrentState == Constants.PlayerState.PAUSED;

    }

    @Override
    public boolean isPreparing() {
        return mPlayerState == Constants.PlayerState.PREPARING;
    }

    @Override
    public VivoPlayerView getVivoPlayerView() {
        return mVivoPlayerView== null ? null:mVivoPlayerView.get();
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        return mPlayerState;
    }

    /**
     * 异步返回当前播放器内部的播放状态
     */
    @Override
    public Publishable<Boolean> isPlaying() {

        // Reads the playing state on the async handler, false for a non-owner.
        return Publishable.fromCallable(this::isPlayingInternal).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("ISPLAYING")).observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public Publishable<Integer> getSelectedMediaTrack(int trackType) {
        if (mPlayerImpl == null) return Publishable.just(0);

        return Publishable.fromCallable(() -> getSelectedMediaTrackInternal(trackType)).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_SELECTEDMEDIATRACK")).observeOn(ThreadUtils.getMainHandler());

    }

    @Override
    public Publishable<Map<Integer, String>> getMediaTrackMap(int trackType) {
        if (mPlayerImpl == null) return Publishable.just(new HashMap<>());
        return Publishable.<Map<Integer, String>>fromCallable(() -> getMediaTrackMapInternal(trackType)).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_MEDIATRACKMAP")).observeOn(ThreadUtils.getMainHandler());

    }

    @Override
    public Publishable<Integer> getMediaTrackCount(int trackType) {
        if (mPlayerImpl == null) return Publishable.just(0);
        return Publishable.fromCallable(() -> getMediaTrackCountInternal(trackType)).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_MEDIATRACKCOUNT")).observeOn(ThreadUtils.getMainHandler());

    }

    @Override
    public Publishable<String> getMediaFormatByIndex(int trackType, int streamIndex) {
        if (mPlayerImpl == null) return Publishable.just("");
        return Publishable.fromCallable(() -> getMediaFormatInternal(trackType, streamIndex)).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_MEDIAFORMATBYINDEX")).observeOn(ThreadUtils.getMainHandler());

    }

    @Override
    public Publishable<String> getVideoFormat() {
        if (mPlayerImpl == null) return Publishable.just("");
        return Publishable.fromCallable(this::getVideoFormatInternal)
                .subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_VIDEOFORMAT"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public Publishable<String> getContainerFormat() {
        if (mPlayerImpl == null) return Publishable.just("");
        return Publishable.fromCallable(this::getContainerFormatInternal).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_CONTAINERFORMAT")).observeOn(ThreadUtils.getMainHandler());

    }

    @Override
    public Publishable<Boolean> isLooping() {
        printDLog("isLooping");
        if (mPlayerImpl == null) return Publishable.just(false);
        return Publishable.fromCallable(this::isLoopingInternal).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("IS_LOOPING")).observeOn(ThreadUtils.getMainHandler());

    }

    protected void handleError(int what,String des,Map<String,Object> infoMap){
        // Stores the error so the next start re-initialises and a new start play is allowed.
        mErrorCode = what;
        mCanStartPlay = true;
        String desc = des;
        // A non-empty "error_stack" entry replaces the description.
        if(infoMap != null && infoMap.containsKey("error_stack")){
            String errorStack = (String)infoMap.get("error_stack");
            if(!TextUtils.isEmpty(errorStack)){
                desc = errorStack;
            }
        }
        printDLog("onError,code:" + what + ",message:"+desc);

        if(mErrorListener != null){
            mErrorListener.onError(mPlayerWrapper, new com.vivo.playengine.engine.listener.ErrorInfo(String.valueOf(what),-1,desc));
        }
        // The error is added to the report only when the model's address gives a real play url.
        if(mCurBean!= null && !TextUtils.isEmpty(mCurBean.address())){
            String realPlayUrl = VideoUtils.getRealPlayUrl(Uri.parse(mCurBean.address()));
            if(TextUtils.isEmpty(realPlayUrl)){
                return;
            }
            addErrorMsg(String.valueOf(what),desc);
        }
    }

    /**
     * Subclass hooks; the base versions do nothing, and onStateChanged accepts every state.
     */
    protected void onStarting(boolean once) {
    }

    protected void onPrepared() {
    }

    protected boolean onStateChanged(Constants.PlayerState playerState) {
        return true;
    }

    protected void onLifeCyclePaused(){
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onPaused();
        }
    }
    /**
     * on video size changed
     *
     * @param width  video width
     * @param height video height
     */
    protected void onVideoSizeChanged(int width, int height) {
    }

    /**
     * Forwards a buffering value to the buffering listener.
     */
    protected void onBufferingPositionUpdate(long percent,int occurPlayTime) {
        if (mBufferUpdateListener != null) {
            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, percent);
        }
    }

    @Override
    public void setOnLifeCycleListener(OnPlayerLifeCycleListener lifeCycleListener)
    {
        printDLog("setOnLifeCycleListener");
        // Every lifecycle callback is dropped when this engine no longer owns the player and is
        // otherwise delivered on the UI thread.
        this.mLifeCycleListener = new OnPlayerLifeCycleListener()
        {
            @Override
            public void onStarted()
            {
                printDLog("onStarted");
                if (!isCurrentRealPlay()) {
                    printDLog("onStarted : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onStarted();
                });
            }

            @Override
            public void onStopped()
            {
                printDLog("onStopped");
                if (!isCurrentRealPlay()) {
                    printDLog("onStopped : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onStopped();
                });
            }

            @Override
            public void onPaused()
            {
                printDLog("onPaused");
                if (!isCurrentRealPlay()) {
                    printDLog("onPaused : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onPaused();
                });
            }

            @Override
            public void onFirstFrame(FirstFrameInfo info)
            {
                printDLog("onFirstFrame");
                if (!isCurrentRealPlay()) {
                    printDLog("onFirstFrame : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onFirstFrame(info);
                });
            }

            @Override
            public void onCompleted()
            {
                printDLog("onCompleted");
                if (!isCurrentRealPlay()) {
                    printDLog("onCompleted : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onCompleted();
                });
            }

            @Override
            public void onCarton(CatonFrameInfo catonFrameInfo)
            {
                printDLog("onCarton");
                if (!isCurrentRealPlay()) {
                    printDLog("onCarton : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onCarton(catonFrameInfo);
                });
            }

            @Override
            public void onIdle()
            {
                printDLog("onIdle");
                if (!isCurrentRealPlay()) {
                    printDLog("onIdle : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onIdle();
                });
            }

            @Override
            public void onPreparing()
            {
                printDLog("onPreparing");
                if (!isCurrentRealPlay()) {
                    printDLog("onPreparing : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onPreparing();
                });
            }

            @Override
            public void onPrepared()
            {
                printDLog("onPrepared");
                if (!isCurrentRealPlay()) {
                    printDLog("onPrepared : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onPrepared();
                });
            }

            @Override
            public void onReleased()
            {
                printDLog("onReleased");
                if (!isCurrentRealPlay()) {
                    printDLog("onReleased : not currentRealPlay");
                    return;
                }
                executeOnUIThread(() -> {
                    lifeCycleListener.onReleased();
                });
            }

            @Override
            public Boolean isFlowControl()
            {
                // Flow control is asked from the caller's listener on the calling thread.
                return lifeCycleListener.isFlowControl();
            }
        };
    }

    @Override
    public void setOnSeekCompleteListener(final OnPlayerSeekCompleteListener seekCompleteListener)
    {
        // doInit installs the same handler, so the listener also fires after re-initialisation.
        printDLog("setOnSeekCompleteListener");
        mSeekCompleteListener = seekCompleteListener;
        UnitedPlayer playerImpl = mPlayerImpl;
        if (playerImpl == null) {
            return;
        }
        // Attaches directly to the underlying player; if mPlayerImpl is still null at this point
        // the listener is only kept in the field and nothing is attached to a player.
        playerImpl.setOnSeekCompleteListener(iMediaPlayer -> {
            onSeekCompleteHandler(iMediaPlayer);
            deliverSeekComplete();
        });
    }

    private void deliverSeekComplete() {
        // The ownership check runs on the UI thread, at delivery time.
        final OnPlayerSeekCompleteListener listener = mSeekCompleteListener;
        if (listener == null) {
            return;
        }
        executeOnUIThread(() -> {
            if (isCurrentRealPlay()) {
                listener.onSeekComplete(this);
            } else {
                printDLog("setOnSeekCompleteListener : not currentRealPlay");
            }
        });
    }

    @Override
    public void setOnTimedTextListener(final OnPlayerTimedTextListener timedTextListener)
    {
        printDLog("setOnTimedTextListener");
        // Timed text and size changes are checked for ownership at delivery time on the UI thread.
        mTimedTextListener = (realPlayer, timedText) -> {
            executeOnUIThread(() -> {
                if (isCurrentRealPlay()) {
                    timedTextListener.onTimedText(this, timedText);
                } else {
                    printDLog("setOnTimedTextListener : not currentRealPlay");
                }
            });
        };
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnPlayerVideoSizeChangedListener sizeChangedListener)
    {
        printDLog("setOnVideoSizeChangedListener");
        mSizeChangedListener = (realPlayer, width, height) -> {
            executeOnUIThread(() -> {
                if (isCurrentRealPlay()) {
                    sizeChangedListener.onVideoSizeChanged(this, width, height);
                } else {
                    printDLog("onVideoSizeChanged : not currentRealPlay");
                }
            });
        };
    }

    @Override
    public void setPlayerView(final IPlayViewProvider viewProvider)
    {
        // The view is set on the worker, and only by the owner.
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                setPlayerViewInternal(viewProvider);
            }
        }, "SET_PLAYERVIEW");
    }

    @Override
    public void setReportEventListener(ReportEventListener report)
    {
        // The cache listener receives the real listener and keeps being used; otherwise the
        // listener is replaced.
        if (mReportEventListener instanceof ReportEventCacheListener) {
            ((ReportEventCacheListener)mReportEventListener).setReportListener(report);
        } else {
            mReportEventListener = report;
        }
    }

    @Override
    public void setSearchAdapterListener(SearchAdapterListener listener)
    {
        mSearchAdapterListener = listener;
    }

    @Override
    public void setSeekDelegate(SeekDelegate seekDelegate)
    {
        mSeekDelegate = seekDelegate;
    }

    @Override
    public void setSpeed(float speed)
    {
        // The stored speed changes at once even if the player never receives it.
        mSpeed = speed;
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                setSpeedInternal(speed);
            }
        }, "SET_SPEED");
    }

    @Override
    public void setSuspendBuffering(boolean suspendBuffering)
    {
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                setSuspendBufferingInternal(suspendBuffering);
            }
        }, "SET_SUSPENDBUFFERING");
    }

    @Override
    public void setVideoTextureView(final TextureView videoTextureView)
    {
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                setVideoTextureViewInternal(videoTextureView);
            }
        }, "SET_VIDEOTEXTUREVIEW");
    }

    @Override
    public void setVideoTrackEnabled(boolean enabled)
    {
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                setVideoTrackEnabledInternal(enabled);
            }
        }, "SET_VIDEOTRACKENABLED");
    }


    @Override
    public void setVolume(final float volume)
    {
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                setVolumeInternal(volume);
            }
        }, "SET_VOLUME");
    }

    @Override
    public void start()
    {
        // The shared play info is updated on the caller's thread before the start task runs.
        setCurrentPlayInfo(mCurBean);
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                startInternal();
            }
        }, "START");
    }

    @Override
    public void startPlay(final IPlayModel bean)
    {
        // The check runs on the worker thread, so a startPlay call for a newer model made in the
        // meantime replaces mCurBean and this older task then skips startPlayWithModel; only the most
        // recent model is ever started.
        mCurBean = bean;
        // Shared play info is updated on the caller's thread, so it names this model even before
        // the task runs.
        setCurrentPlayInfo(bean);
        executeAsync(() -> {
            if (isCurrentRealPlay()
            && bean == mCurBean) {
                startPlayWithModel(bean);
            }
        }, "STARTPLAY");
    }

    @Override
    public void stop()
    {
        // Stop and volume changes are queued and apply only for the owner.
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                _lambda$stop$15();
            }
        }, "STOP");
    }

    @Override
    public void updateVolume(float left, float right)
    {
        executeAsync(() -> {
            if (isCurrentRealPlay()) {
                _lambda$updateVolume$63(left, right);
            }
        }, "UPDATE_VOLUME");
    }

}
