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
import com.vivo.playengine.engine.util.base.JsonUtils;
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

// Asynchronous player engine: queues player calls, tracks position and first-frame state,
// and reports errors and playback events.
public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode {
    private static final String TAG = "VivoVideoEngineAsync";
    private static final boolean DEBUG_HTTP2 = false;
    public static final String PROXY_CACHE_DIR = ".proxy-cache";
    public static final long PRELOAD_LIMIT_SIZE = 800 * 1024;
    public static final long DEFAULT_VIDEO_CATON_TIME = 1 * 1000;
    public static final long DEFAULT_KAIXINKAN_CATON_TIME = 8 * 1000;

    private static final String ERROR_KEY = "error_msg";
    private static final String IS_VIVO_ERROR_CODE = "is_vivo_error_code";
    private static final String KEY_FFMPEG = "ffmpeg";
    private static final String KEY_NAME = "name";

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

    private static int sCount = 0;

    private SeekDelegate mSeekDelegate;
    private IPlayerListener mPlayerListener;
    private PlayerParams mPrepareAsyncParams;

    private String mPrivateTraceId;
    protected IPlayModel mCurBean;
    private boolean mUseProxy = true;
    private boolean mUsePlayerSwap = false;
    private volatile boolean mIsPrepareAsync = false;

    private OnPlayerTimedTextListener mTimedTextListener;
    private OnPlayerDownloadListener mOnPlayerDownloadListener;
    private long mCacheSizeWhenOpen;
    private boolean mInvalidCache = false;
    protected IPlayModel mPreBean;
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    protected OnPlayerErrorListener mErrorListener;
    private OnPlayerInfoListener mInfoListener;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;
    protected OnPlayerBufferingUpdateListener mBufferUpdateListener;
    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;
    private UnitedPlayer mPreLoadPlayer;
    private AsyncMsg mLastMsg;

    private String mPrepareVidoeId;
    private float mSpeed = 1f;
    private int mReplaceSurfaceCount;
    private Constants.PlayerState mPlayerState;
    public UnitedPlayer mPlayerImpl;
    private WeakReference<VivoPlayerView> mVivoPlayerView;
    private PlayContext mPlayContext;

    private VivoEngineReportBean mReportBean = new VivoEngineReportBean();
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();

    private boolean mFirstStart = true;
    private volatile boolean mIsRelease = false;
    private boolean isReleasing = false;
    private int mErrorCode;
    private boolean mEnableOptVolume = false;
    private float mBaseAudioVolume;
    private FirstFrameInfo mDrawFirstFrame = null;
    private boolean mNeedFakeFirstFrame;
    private boolean mRenderStarted = false;
    private boolean mCanStartPlay = true;
    private long mPosition;
    private long mBufferedPosition;
    private int mDuration;
    private boolean maybeCatonFromSeek = false;
    private volatile boolean isSeeking;
    private AtomicInteger mInternalId = new AtomicInteger(0);
    private volatile boolean mCanGetPostion = false;
    private BufferControl mBufferControl = new BufferControl();
    private IMediaPlayer.OnErrorListener mMediaErrorListener =
            (player, what, extra, map) -> onMediaError(player, what, extra, map);
    private boolean mCanNotifyStarted = false;
    private boolean mStarted = false;
    private ReportEventListener mReportEventListener = new ReportEventCacheListener();
    private boolean mRecycle = false;
    protected boolean mPlayCompleted = false;
    private long mCreateTime;
    private boolean mUseSoftDecoder;
    @Nullable
    Handler mHandler = new Handler(Looper.getMainLooper());

    Runnable mPauseRunnable = () -> runPauseTask();

    /**
     * The preload player is released only if one was created.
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
            // The id is captured before the asynchronous query so the callback can tell whether it
            // still belongs to the current polling chain.
            final int id = mInternalId.get();
            getPositionInfo().subscribe(new SimpleSubscribe<Pair<Integer, Integer>>() {
                @Override
                public void onNext(Pair<Integer, Integer> pair) {
                    // While a seek is in progress the polled values are dropped, so the cached
                    // position is not overwritten with values reported during the seek.
                    if (!isSeeking) {
                        mPosition = pair.first.intValue();
                        mBufferedPosition = pair.second.intValue();
                    }
                    int currentId = mInternalId.get();
                    // Polling re-arms only while this run's id is still current. If mInternalId
                    // changed after the poll started, the chain stops here, so an older chain
                    // cannot keep running next to a newer one.
                    if (!mIsRelease && currentId == id && mCanGetPostion) {
                        sendGetPositionMsg();
                    }
                }
            });
        }
    };

    private PlayerParams mCurrentPlayerParams;
    private Constants.BufferLevelState mBufferLevelState;

    private long mFirstRenderTime;
    private long mFirstStartPlayTime;


    private boolean mIsFirstReportError = true;

    public VivoVideoEngineAsync(UnitedPlayer player, PlayContext playContext) {
        this(player, playContext, false);
    }

    public VivoVideoEngineAsync(UnitedPlayer player, PlayContext playContext, boolean recycle) {
        printDLog("player sdk create");
        // sCount counts every engine ever created in the process and is never decremented here.
        // Its value becomes this report's position, so the first engine reports 1 and the third
        // reports 3.
        sCount++;
        mRecycle = recycle;
        // The counter is bumped before this null check, so a rejected construction still uses up a
        // number.
        if (playContext == null) {
            throw new IllegalArgumentException("player contxt is null");
        }
        mPlayContext = playContext;
        mCreateTime = System.currentTimeMillis();
        // The trace id joins the creation time and the identity hash in hex, for example
        // "1700000000000_1a2b3c", so two engines made in the same millisecond still differ.
        mPrivateTraceId = String.valueOf(mCreateTime) + "_" + Integer.toHexString(hashCode());
        mPlayerImpl = player;
        mEnableOptVolume = playContext.isEnableOptVolume();
        mBaseAudioVolume = playContext.getBaseAudioVolume();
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
     * Every public call is queued through executeAsyncInternal and does its work later in the
     * matching do* method, not on the caller's thread.
     */
    private void executeAsync(CancelableRunnable runnable, String tag) {
        executeAsyncInternal(runnable, () -> runAsyncTask(runnable, tag));
    }

    private void executeAsync(CancelableRunnable runnable, boolean ignore, String tag) {
        executeAsyncInternal(runnable, () -> runAsyncTask(runnable, ignore, tag));
    }

    @Override
    public void prepareAsync() {
        executeAsync(() -> doPrepareAsync(), "PREPAREASYNC");
    }

    @Override
    public void setDataSource(String path) {
        executeAsync(() -> doSetDataSource(path), "SET_DATASOURCE");
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        executeAsync(() -> doSetDataSource(context, uri), "SET_DATASOURCE");
    }


    private void addErrorMsg(String tracer, String msg) {
        // A null message is neither recorded nor counted. An empty message is still recorded.
        if (msg != null) {
            mReportBean.failList.add(new ErrorInfo(tracer, msg, System.currentTimeMillis()));
            mPlayerSdkReportBean.errorMsgs.add(msg);
        }

        // The substring check sets mInvalidCache, which marks the cache as invalid. An empty or
        // null message cannot set it.
        if (!TextUtils.isEmpty(msg) && msg.contains("Invalid NAL length")) {
            mInvalidCache = true;
        }
    }

    private void addFrameListenerIfNeed(PlayContext playContext, boolean startPlay) {
        if (mVivoPlayerView == null) {
            return;
        }

        VivoPlayerView vivoPlayerView = getVivoPlayerView();
        if (vivoPlayerView == null) {
            return;
        }

        // Three cases report the first frame at once, with no frame listener: the view is not a
        // UnitedPlayerView, its hook surface is not a TextureView, or that TextureView is already
        // available. Only an unavailable TextureView gets the caton check and frame listener
        // below.
        if (!(vivoPlayerView instanceof UnitedPlayerView) ||
                !(((UnitedPlayerView) vivoPlayerView).getHookSurfaceView() instanceof TextureView) ||
                ((((UnitedPlayerView) vivoPlayerView).getHookSurfaceView() instanceof TextureView) && ((TextureView) (((UnitedPlayerView) vivoPlayerView).getHookSurfaceView())).isAvailable())) {
            mDrawFirstFrame = new FirstFrameInfo(System.currentTimeMillis(), true);
            handleOnFirstFrame(mDrawFirstFrame, getFlowControlState());
            return;
        }
        UnitedPlayerView view = (UnitedPlayerView) vivoPlayerView;

        IPlayModel model = mCurBean;
        if (model == null) {
            model = mPreBean;
        }
        // A caton time of zero or less from the runtime config falls back to the play context's
        // value. The model falls back to mPreBean when there is no current bean.
        long catonTime = playContext.getPlayRuntimeConfig().catonTime(model);
        if (catonTime <= 0) {
            catonTime = playContext.getCatonTime();
        }
        view.addCartonCheckTask(catonTime, playContext.isCatonCheckWhenStart());

        view.setFrameListener(new UnitedPlayerView.FrameListener() {
            @Override
            public boolean isCatonCheckEnable() {
                Constants.PlayerState state = mPlayerState;
                Reference<VivoPlayerView> surfaceViewRef = mVivoPlayerView;
                // Caton checking is on only in an active state, with a null state counting as
                // inactive. The engine must not be released, and the view must still be referenced
                // and attached to a window.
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
                        // With mNeedFakeFirstFrame set, the drawn first frame also stands in for
                        // the render-started event if that has not arrived yet.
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
                // A caton before any first frame is recorded under a separate state, so stalls
                // before playback can be told apart from stalls during it.
                if (mDrawFirstFrame != null) {
                    mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CATON_DIED));
                } else {
                    mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_CATON_DIED_BEFORE_PLAY));
                }
                // The seek flag is copied onto the caton info before listeners get it, so they can
                // tell caton after a seek from other caton.
                caton.seekCaton = maybeCatonFromSeek;
                printDLog("is seek carton:" + caton.seekCaton);
                if (mLifeCycleListener != null) {
                    mLifeCycleListener.onCarton(caton);
                }
            }

            public void onFirstFrameAfterCaton(long recoverUseTime) {
                BBKLog.d(TAG, "onFirstFrameAfterCaton, useTime:" + recoverUseTime);
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(PRIVATE_STATE_FIRST_FRAME_AFTER_CATON_DIED, String.valueOf(recoverUseTime)));
            }
        }, startPlay);
    }

    private void buildErrorInfo(int what, int extra, Map<String, Object> map) {
        // Only the first error is encoded and reported. mIsFirstReportError is cleared after the
        // first call, so every later error returns early.
        if (!mIsFirstReportError) {
            BBKLog.d(TAG, "live has report errorinfo");
            return;
        }
        LiveVivoPlayerBean bean = new LiveVivoPlayerBean();
        bean.mWhat = what;
        bean.mExtra = extra;

        // A missing or null message becomes "" so the encoded bean always has a message field.
        if (map != null && map.containsKey(ERROR_KEY) && map.get(ERROR_KEY) != null) {
            bean.mErrorMsg = map.get(ERROR_KEY).toString();
        } else {
            bean.mErrorMsg = "";
        }
        // Only the key's presence is checked here. A present key mapped to null would throw on
        // toString.
        if (map != null && map.containsKey(IS_VIVO_ERROR_CODE)) {
            bean.mIsVivoErrorCode = map.get(IS_VIVO_ERROR_CODE).toString();
        }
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
        List<PlayerStateBean> stateBeans = fullBean.playerSdkStateBeans;
        if (stateBeans == null || stateBeans.size() <= 0) {
            return;
        }
        // This scans states in recorded order. A prepare-async entry sets the start timestamp, and
        // a later one overwrites it. PREPARED sets the end and stops the scan. A start-play entry
        // seen first ends the scan with no end set.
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
        if (model != null) {
            mPrepareVidoeId = model.videoId();
        }
        // The flag is set on the calling thread before the task is queued, so mIsPrepareAsync is
        // already visible before doPrepareAsync runs.
        mIsPrepareAsync = true;
        executeAsync(() -> doPrepareAsync(model, ijkPlayer), "PREPAREASYNC");
    }

    private void callPrepared() {
        // A MEDIA_PLAYER-type player is treated as render-started as soon as it is prepared.
        if (mPlayerImpl != null && mPlayerImpl.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER) {
            mRenderStarted = true;
        }

        BBKLog.d(TAG, "callPrepared : %s, %s, %s", mDrawFirstFrame, mRenderStarted, this);
        // Prepared and first-frame callbacks go out only once both a first frame has been drawn
        // and rendering has started. Whichever arrives second makes the call that gets past this
        // check.
        if (mDrawFirstFrame == null || !mRenderStarted) {
            return;
        }

        getDurationInternal().subscribe(new SimpleSubscribe<Integer>() {
            @Override
            public void onNext(Integer integer) {
                mDuration = integer;
            }
        });
        // The prepared callback is gated by the flow-control state, but the first-frame
        // notification below is not.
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
        // Started may have been requested before the first frame. mStarted records that request,
        // and notifyStarted runs here once notifying is allowed.
        mCanNotifyStarted = true;
        if (mStarted) {
            notifyStarted();
        }
    }

    /**
     * All three fields are required. This returns false at the first empty one and logs which
     * parameter is missing.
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
        UnitedPlayer currentPlayer = VivoVideoEngineShareData.getCurrentPlayer();
        if (!(currentPlayer instanceof UnitedDataPlayer)) {
            return;
        }
        // Shared current-play info is cleared only when the shared current player wraps this
        // engine, so one engine cannot clear another's state.
        if (((UnitedDataPlayer) currentPlayer).getRealPlayer() == this) {
            printDLog("clear player info");
            VivoVideoEngineShareData.setCurrentPlayUrl(null);
            VivoVideoEngineShareData.setCurrentCacheKey(null);
            VivoVideoEngineShareData.setCurrentPlayer(null);
        }
    }

}
