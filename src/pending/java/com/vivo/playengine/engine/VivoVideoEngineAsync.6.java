package com.vivo.playengine.engine;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.vivo.playengine.engine.listener.OnDefinitionChangeCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.util.TraceUtil;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.engine.util.base.SystemUtils;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.ReportStartPlayInfo;
import com.vivo.playengine.model.report.LivePlayerFullBean;
import com.vivo.playengine.model.report.PlayerSdkAVBean;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode {
    private Runnable mGetPostionRunnable;
    @Nullable
    Handler mHandler;
    @Deprecated
    private SearchAdapterListener mSearchAdapterListener;
    protected IPlayModel mCurBean;
    protected IPlayModel mPreBean;
    private PlayerParams mCurrentPlayerParams;
    public UnitedPlayer mPlayerImpl;
    private ReportEventListener mReportEventListener;
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    private String mPrivateTraceId;
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();
    private long mFirstStartPlayTime;
    private boolean mUsePlayerSwap = false;
    private boolean mRenderStarted = false;
    private long mCreateTime;
    private boolean mUseProxy = true;
    private int mErrorCode;
    private UnitedPlayer mPreLoadPlayer;
    private PlayContext mPlayContext;
    private PlayerParams mPrepareAsyncParams;
    private volatile boolean mIsPrepareAsync = false;
    private long mBufferedPosition;
    private long mPosition;
    private long mCacheSizeWhenOpen;
    private boolean mFirstStart = true;
    private FirstFrameInfo mDrawFirstFrame = null;
    private boolean mCanStartPlay = true;
    private AtomicInteger mInternalId = new AtomicInteger(0);
    private volatile boolean mCanGetPostion = false;
    Runnable mPauseRunnable;
    Runnable mPreReleaseRunnable;

    private void _lambda$stop$15() {
        printDLog("stop");
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if(!isCurrentRealPlay){
            BBKLog.w("VivoVideoEngineAsync", "stop Failed");
        }
        // Stop is issued only while this engine owns the shared player, so it cannot stop a player
        // that another engine has bound.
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
            ReportEvent event = ReportEvent.create(5,
                    mCurBean, this, mLivePlayerFullBean);
            executeOnUIThread(() -> _lambda$notifyLiveReport$56(listener, event));
        }
    }


    /**
     * onStarting(true) fires only on the first start of this engine. onStarted fires on every
     * start. Both fire only while a lifecycle listener is set.
     */
    private void notifyStarted() {
        if (this.mLifeCycleListener != null) {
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
        playerSdkAVBean = JsonUtils.decode(data.avInfo, PlayerSdkAVBean.class);
        long createTs, startPlayTs, sniffDataReadStartTs,
                sniffDataReadEndTs, formatUnpackTs;
        long startCodecInitTs, endCodecInitTs, startVideoInitTs, endVideoInitTs;
        long startDecodeVideoTs, endDecodeVideoTs, startDecodeAudioTs, endDecodeAudioTs;
        long setSurfaceTs, lastVideoRenderTs, preRenderStartTs,
                preRenderEndTs, proxyAddTs, proxyStartTs;
        startPlayTs = getTs(playerSdkAVBean.startPlayTime);
        // Falls back to the engine's own start time when the SDK start timestamp is missing or
        // non-positive.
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
        // When pre-render ran, rendering is measured from setSurface. Otherwise it is measured
        // from whichever decode finished last.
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
        // mFirstStartPlayTime guards the report so that it is sent once per start. Later calls,
        // such as loops, skip straight to the cache bookkeeping below.
        if (mFirstStartPlayTime == 0) {
            mFirstStartPlayTime = System.currentTimeMillis();
            long delay = mFirstStartPlayTime - mCreateTime;
            getReportPlayerBean().firstStartPlayTime = mFirstStartPlayTime;
            long cacheSize = 0;
            if (bean != null) {
                // Cache size is queried only for on-demand, non-image content that has an address.
                // Otherwise it stays 0.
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
                        executeOnUIThread(() -> _lambda$reportStartPlay$10(listener, event));
                    }
                }
            }

            printDLog("singler_player start time:" + delay);
        }
        // 100*8192 bytes is 819200, the same 800 KB threshold that print uses for a proxy hit. At
        // or above it the video is recorded as fully cached. This check runs on every call, not
        // only the first one.
        if(mPlayerSdkReportBean.cacheSizeWhenOpen >= 100*8192){
            mPlayContext.getCacheControl().addFinishCacheVideoId(bean);
        }
        SystemUtils.initCpuUsage();
    }

    private void resetBufferDurationRange() {
        // Falls back to the previous bean when no current one is set.
        IPlayModel bean = mCurBean != null ? mCurBean : mPreBean;
        if (this.mPlayerImpl == null || bean == null) {
            return;
        }
        if (!mPlayContext.isUseProxyDataSource() || !bean.canCache()) {
            return;
        }
        Pair<Integer, Integer> rangePair =
                mPlayContext.getPlayRuntimeConfig().getWaterBufferRange(bean, this);
        long durationMs = this.mPlayerImpl.getDuration();
        if (durationMs > 0) {
            // Applies only when the clip is shorter than the configured maximum and that maximum
            // is above 10 s. The duration is floored to whole seconds with a 10 s minimum. For
            // example, a 7400 ms clip gives a minimum of 10000, so the range becomes 7000 to
            // 10000.
            if (durationMs < rangePair.second && rangePair.second > 10_000) {
                // The (int) cast applies to durationMs before the division, so a duration above
                // Integer.MAX_VALUE ms would wrap.
                int min = (int) durationMs / 1000 * 1000;
                min = Math.max(min, 10_000);
                this.mPlayerImpl.setBufferDurationRange(min - 3_000, min);
            }
        }
    }

    private void resetInternal() {
        printDLog("resetInternal");
        // While a shared player is in use, the reset is skipped entirely, so the view's
        // first-frame and render flags are not cleared either.
        if (mSearchAdapterListener != null && mSearchAdapterListener.shareContiansPlayer()) {
            BBKLog.d("VivoVideoEngineAsync", "share_player resetInternal stop");
            return;
        }

        if (this.mPlayerImpl == null) {
            return;
        }

        TraceUtil.beginSection("mPlayerImpl.reset");
        // If the shared UnitedDataPlayer is still bound to a different engine that needs a reset,
        // it is reset before this engine rebinds it, so the state of the other engine does not
        // carry over.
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
        // Clears first-frame state so that the next open reports its own first frame.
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
        this.mBufferedPosition = -1L;
        this.mPosition = -1L;
    }

    private void resetWhenRelease() {
        if (isCurrentRealPlay()) {
            // isCurrentRealPlay is relied on to mean mPlayerImpl is a UnitedDataPlayer, since the
            // cast here is unchecked.
            printDLog("reset when release, bind:" + ((UnitedDataPlayer) mPlayerImpl).getRealPlayer());
            resetOrPause();
            ((UnitedDataPlayer) mPlayerImpl).setNeedReset(false);
        }
    }

    /**
     * Position polling runs every 100 ms. The handler must be non-null here.
     */
    private void sendGetPositionMsg() {
        this.mHandler.postDelayed(mGetPostionRunnable, 100);
    }

    private void setCurrentParams(PlayerParams playerParams) {
        this.mCurrentPlayerParams = playerParams;
    }

    private void setCurrentPlayInfo(IPlayModel bean) {
        // Shared data is left untouched once this engine has been released.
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
        addFrameListenerIfNeed(playContext, needListenLifecycle);
        // The player is attached to the view only while this engine is the current real player.
        // The frame listener above is added regardless.
        if (isCurrentRealPlay()) {
            TraceUtil.beginSection("playerView.setPlayer");
            mPlayerSdkReportBean.playerSdkAVBean.userSetSurface = String.valueOf(System.currentTimeMillis());
            vivoPlayerView.setPlayer(this.mPlayerImpl);
            TraceUtil.endSection();
        }
    }

    /**
     * Any earlier polling is stopped first, and the id is bumped so that a callback from a
     * previous session can be told apart from the current one.
     */
    private void startGetCurPosition() {
        stopGetCurPosition();
        this.mCanGetPostion = true;
        mInternalId.addAndGet(1);
        sendGetPositionMsg();
    }

    private void startPlayInternal(IPlayModel bean) {
        boolean mUseMultiForContent;
        final boolean isReset;
        if (bean.useMultiBitrate()) {
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("USE_MULTI_BITRATE"));
        }
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_START_PLAY"));
        long bitrateEstimate = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
        mPlayerSdkReportBean.netSpeedBean.startPlaySpeed = bitrateEstimate;

        mPlayContext.getCacheControl().addPlayVideoId(bean);

        // A prepareAsync that is still pending is consumed here. If it succeeded (mErrorCode ==
        // 0), the prepared player is started directly and the method returns. If it failed, the
        // flag is cleared and the player is reinitialized below through doInit.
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
                    // The params are replaced only when the prepared content id matches this
                    // bean's videoId but the URL differs. An empty id or URL, or a null address,
                    // keeps the prepared params.
                    if (!TextUtils.isEmpty(beanUip) && !TextUtils.isEmpty(playerParamsUrl)
                            && !TextUtils.isEmpty(bean.videoId()) && bean.address() != null
                            && beanUip.equals(bean.videoId())
                            && !playerParamsUrl.equals(bean.address())) {
                        replaceParams(bean);
                    }
                }
                start();
                if (mPrepareAsyncParams != null) {
                    setCurrentParams(mPrepareAsyncParams);
                }
                return;
            } else {
                mIsPrepareAsync = false;
            }
        }
        // doInit runs when this engine is not the current real player, or after a failed prepare,
        // so that openPlay always acts on a player bound to this instance.
        if (!isCurrentRealPlay() || isReset) {  // prepare失败重新init,复用当前Player
            if (isReset) {
                BBKLog.d("VivoVideoEngineAsync", "reset when prepare error:" + mErrorCode);
            }
            doInit();
        }
        if (!mCanStartPlay) {
            addErrorMsg("-1", "multi call start play!");
        }
        final PlayerParams playerParams = createParams(mPlayerSdkReportBean, bean, this, false, mPrivateTraceId);
        // When createParams returns null, nothing is opened, and mCanStartPlay and mErrorCode stay
        // unchanged.
        if (playerParams == null) {
            return;
        }
        mUsePlayerSwap = false;
        reportStartPlay(bean);
        startGetCurPosition();
        String playUrl = playerParams.getPlayUrl();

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
        // This is cleared after every open, so a second startPlay without a reset in between logs
        // "multi call start play!" above but still proceeds.
        this.mCanStartPlay = false;
        mErrorCode = 0;
        ThreadUtils.getTaskThread().execute(() -> _lambda$startPlayInternal$11(playUrl));
    }

    private void stopGetCurPosition() {
        this.mCanGetPostion = false;
        this.mHandler.removeCallbacks(mGetPostionRunnable);
    }

    @Override
    public void changeToDlnaMode(boolean isDlnaMode) {

    }

    @Override
    public void changeResolution(IPlayModel bean, @Nullable final OnDefinitionChangeCompleteListener listener) {
        // The handler is created lazily on the main looper, because changeResolution may run
        // before any other code has created one.
        if(mHandler == null){
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.removeCallbacks(mPauseRunnable);
        mHandler.removeCallbacks(mPreReleaseRunnable);
        if (bean == null) {
            return;
        }
        start();
        // The preload player opens 3500 ms ahead of the current position, and nextPlayRealTime is
        // set 3500 ms ahead of now, so that when the main player reopens at nextPlayPos the
        // playhead of the old stream has roughly reached that point. For example, at position
        // 20000 ms the new stream starts at 23500 ms.
        final long nextPlayPos = bean.getCurrentPosition() + 3500;
        // mPreReleaseRunnable is scheduled 15 s out and is cancelled once the switch runs, so it
        // only takes effect if the preload never reaches BUFFERING_END in that time.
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
                    // Waits out the rest of the 3500 ms window measured from when the change was
                    // requested. If buffering ended later than that, the delay is negative and is
                    // clamped to 0 below, so the switch runs at once.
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
                            // Both pending runnables are cancelled before switching, so a queued
                            // pause or pre-release cannot act on the player after it has been
                            // reopened.
                            mHandler.removeCallbacks(mPauseRunnable);
                            mHandler.removeCallbacks(mPreReleaseRunnable);
                            if (mPlayerImpl != null) {
                                // The main player reopens the new address only when a listener is
                                // given and it returns true. Otherwise the current stream keeps
                                // playing, and the preload player is still released.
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

        // The preload player only buffers and must not start playing by itself. Its BUFFERING_END
        // state is what triggers the switch on the main player.
        mPreLoadPlayer.setPlayWhenReady(false);
        mPreLoadPlayer.openPlay(params);
    }
}
