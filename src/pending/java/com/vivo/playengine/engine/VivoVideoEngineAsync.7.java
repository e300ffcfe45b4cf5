package com.vivo.playengine.engine;

import android.text.TextUtils;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.engine.util.rs.Publishable;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.ReportBaseInfo;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.ReportFullPlayInfo;
import com.vivo.playengine.model.ReportPlayStuckInfo;
import com.vivo.playengine.model.report.LivePlayerFullBean;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;
import java.util.Map;

public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode {

    private PlayContext mPlayContext;
    private boolean mUseProxy = true;
    private boolean mUseSoftDecoder;
    protected IPlayModel mCurBean;
    private boolean mUsePlayerSwap = false;
    private String mPrivateTraceId;
    private boolean mStarted;
    private int mReplaceSurfaceCount;
    private boolean mNeedFakeFirstFrame;
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();
    private boolean maybeCatonFromSeek = false;
    private long mBufferedPosition;
    private ReportEventListener mReportEventListener;
    private BufferControl mBufferControl = new BufferControl();
    protected boolean mPlayCompleted;
    protected OnPlayerBufferingUpdateListener mBufferUpdateListener;
    private OnPlayerInfoListener mInfoListener;
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    private IPlayerListener mPlayerListener;
    private Constants.PlayerState mPlayerState;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;
    private IMediaPlayer.OnErrorListener mMediaErrorListener;
    public UnitedPlayer mPlayerImpl;

    public void collectReportInfo() {
        // The listener is read into a local once. Both posted lambdas then dispatch to the same
        // instance even if the field changes before the UI thread runs them.
        ReportEventListener listener = mReportEventListener;
        // Nothing is reported without a listener or a current item.
        if (listener == null || mCurBean == null) {
            return;
        }
        // Report beans are refreshed before they are wrapped, so both reports below read the
        // updated state.
        handleNewReportBean(false);
        // 总体播放流程
        ReportBaseInfo bean = new ReportFullPlayInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, mPlayerSdkReportBean, false);
        bean.getFullBean().replaceSurfaceCount = mReplaceSurfaceCount;
        final ReportEvent playController = ReportEvent.create(3, mCurBean, this, bean);
        executeOnUIThread(() -> dispatchFullPlayReport(listener, playController));
        // 卡顿功能上报
        ReportPlayStuckInfo playStuckBean = new ReportPlayStuckInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, false, getReportPlayerBean());
        UnitedPlayer unitedPlayer = getPlayer();
        if (unitedPlayer != null) {
            // The loading info is cloned so this stuck report is a snapshot that later player
            // activity cannot change.
            playStuckBean.setMediaLoadingInfo(unitedPlayer.getLoadingInfo().clone());
            playStuckBean.setPlayerType(unitedPlayer.getPlayerType());
        }
        final ReportEvent playStuckInfo = ReportEvent.create(4, mCurBean, this, playStuckBean);
        executeOnUIThread(() -> dispatchPlayStuckReport(listener, playStuckInfo));

        // The live report is sent in addition to the two reports above, and only for live items.
        if (mCurBean.isLive()){
            notifyLiveReport();
        }
    }

    protected void doInit() {
        // Init does nothing until a player is assigned.
        if (mPlayerImpl == null) {
            return;
        }
        printDLog("doInit");
        // Internal state is reset before the player is reconfigured, so nothing from the previous
        // item carries into the new listeners.
        resetInternal();
        mPlayerImpl.setPlayWhenReady(true);
        if (mPlayerListener != null) {
            // Drop the listener from an earlier init before a new one is built and added below.
            // Without this, a repeated doInit would deliver every state change twice.
            mPlayerImpl.removePlayListener(mPlayerListener);
        }
        mPlayerImpl.setScreenOnWhilePlaying(true);
        mPlayerImpl.setWakeMode(PlayContext.getAppCtx(), 10);
        // The buffer duration range and the buffer level are set with the same bounds.
        mPlayerImpl.setBufferDurationRange(5000, 10000);
        mPlayerImpl.setBufferLevel(5000, 10000);
        mPlayerImpl.setOnErrorListener(mMediaErrorListener);
        mPlayerImpl.setOnBufferChangedListener((player, mBufferLevelState) -> onBufferLevelChanged(player, mBufferLevelState));
        mPlayerImpl.setOnSeekCompleteListener((player) -> onPlayerSeekComplete(player));

        mPlayerImpl.setOnNetworkEventListener((event, extras) -> onNetworkEvent(event, extras));

        mPlayerImpl.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer unitedPlayer, int what, int extra) {
                return false;
            }

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra, Map<String, String> object) {
                // Callbacks that arrive after this engine stops being the current real player are
                // ignored, so timestamps from a stale player never end up in this session's report
                // beans.
                if (!isCurrentRealPlay()) {
                    return false;
                }
                if (what == 10005){
                    BBKLog.d("VivoVideoEngineAsync", "onInfo what " + what + " MEDIA_INFO_IJK_OPEN_INPUT");
                    // One event fills both surface timestamps.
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
                    // The proxy start time always mirrors the AV start-play time taken from the
                    // same event.
                    mPlayerSdkReportBean.playerSdkProxyBean.proxyStartPlay = mPlayerSdkReportBean.playerSdkAVBean.startPlayTime;
                } else if (what == 113) {
                    mPlayerSdkReportBean.playerSdkAVBean.formatUnpack = getStartPlayEventTimestamp(object);
                } else if (what == 114) {
                    // "-1" marks the field as unset, so only the first codec-init-start timestamp
                    // is kept. Later events of this kind still run the decoder check below.
                    if ("-1".equals(mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitStart)) {
                        mPlayerSdkReportBean.playerSdkAVBean.videoCodecInitStart = getStartPlayEventTimestamp(object);
                    }
                    // Soft decoding is recorded only when FFmpeg soft decode is enabled and the
                    // decoder name reported in the extras contains "ffmpeg". Missing, null or
                    // empty names leave the flag as it is.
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
                if (mInfoListener != null) {
                    mInfoListener.onInfo(mPlayerWrapper, what, extra);
                }
                // The handler always returns false, whichever event it records.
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
                // Every state is logged. Only states for the current player are stored and
                // appended to the report's state list.
                printDLog("onStateChanged: " + state.name());
                if (!isCurrentRealPlay()) {
                    return;
                }
                mPlayerState = state;
                printDLog("onStateChangedReceive: " + state.name());
                mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean(state.name()));
                // Only states that the outer onStateChanged accepts go on to the switch below.
                // RENDER_STARTED is the one exception and is always handled, even when the outer
                // handler returns false.
                if (!VivoVideoEngineAsync.this.onStateChanged(state) && state != Constants.PlayerState.RENDER_STARTED) {
                    return;
                }
                switch (state) {
                    // PREPARING and INITIALIZED share one path. For live items it stamps the
                    // pull-start time, then notifies preparing and the current buffer speed.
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
                            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, getBufferSpeedByte());
                        }
                        break;
                    case PREPARED:
                        handleOnPrepared(getFlowControlState());
                        break;
                    case BUFFERING_START:
                        // Buffering start is reported to the lifecycle listener as preparing, the
                        // same as initial preparation.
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
                        // Any caton suspected from a seek is cleared once buffering finishes.
                        maybeCatonFromSeek = false;
                        break;
                    case STARTED:
                        // 拉流开始
                        if (mCurBean!= null && mCurBean.isLive()){
                            mLivePlayerFullBean.mLiveStartPullTime = System.currentTimeMillis();
                        }
                        mStarted = true;
                        handleOnStarted(getFlowControlState());
                        // Buffer monitoring runs only between STARTED and PAUSED or
                        // PLAYBACK_COMPLETED.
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
                        // The report bean and the local flag are set together, so the completion
                        // report and later checks agree.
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
        // The listener is registered under this instance's hashCode as its key, so each engine
        // keeps its own entry on the player.
        mPlayerImpl.addPlayListener(mPlayerListener, String.valueOf(hashCode()));
        final VivoPlayerView vivoPlayerView = getVivoPlayerView();
        // The view is attached only when both the view and the play context exist.
        if (vivoPlayerView != null && mPlayContext != null) {
            // The first-frame state of a UnitedPlayerView is reset before the view is attached
            // again, so the fake first frame option applies fresh for this init.
            if (vivoPlayerView instanceof UnitedPlayerView) {
                ((UnitedPlayerView) vivoPlayerView).resetFirstFrameInternal();
            }
            setPlayViewInternal(vivoPlayerView, mPlayContext, mNeedFakeFirstFrame);
        }
    }

    @Override
    public Publishable<String> getAudioFormat() {
        if (mPlayerImpl == null) {
            // With no player the result is published at once as an empty string. Otherwise the
            // query runs on the context's async handler and is observed on the main thread.
            return Publishable.<String>just("");
        }
        return Publishable.<String>fromCallable(() -> queryAudioFormat())
                .subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_AUDIOFORMAT"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public int getAudioSessionId() {
        // -1 means there is no player.
        return mPlayerImpl != null ? mPlayerImpl.getAudioSessionId() : -1;
    }

    @Override
    public int getBufferedPosition() {
        // The failure is logged but does not throw. The caller simply gets 0.
        boolean isCurrentRealPlay = isCurrentRealPlay();
        if (!isCurrentRealPlay) {
            BBKLog.w("VivoVideoEngineAsync", "getBufferedPosition Failed");
        }
        // Returns 0 when there is no player or this engine is not current. Negative positions are
        // clamped to 0, and the long is narrowed to int, so 5000 stays 5000.
        return mPlayerImpl != null && isCurrentRealPlay ? (mBufferedPosition > 0 ? (int)mBufferedPosition : 0) : 0;
    }
}
