package com.vivo.playengine.engine;

import android.net.Uri;
import android.text.TextUtils;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.VideoUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.engine.util.rs.Publishable;
import com.vivo.playengine.engine.util.rs.SimpleSubscribe;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.LivePlayerFullBean;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.VideoSizeInfo;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.ui.VivoPlayerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi,ErrorCode {

    private Constants.PlayerState mPlayerState;
    public UnitedPlayer mPlayerImpl;

    //player的监听
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    protected OnPlayerBufferingUpdateListener mBufferUpdateListener;
    protected OnPlayerErrorListener mErrorListener;
    private OnPlayerInfoListener mInfoListener;

    private volatile boolean mIsPrepareAsync = false;
    private boolean mInvalidCache = false; //为true时,release中进行本地缓存的删除

    private WeakReference<VivoPlayerView> mVivoPlayerView;
    private PlayContext mPlayContext;

    private float mSpeed = 1.0f; //播放速度

    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private LivePlayerFullBean mLivePlayerFullBean = new LivePlayerFullBean();

    private volatile boolean mIsRelease = false;
    private boolean isReleasing = false;
    private String mPrepareVidoeId;
    private boolean mCanStartPlay = true;
    private boolean mStarted;//播放过才能调用获取时长的方法
    private int mDuration;
    protected IPlayModel mCurBean;
    private BufferControl mBufferControl=new BufferControl();//自定义缓冲控制器

    private String mPrivateTraceId;

    // 避免误将外部传入的seek位置当作进度
    private volatile boolean isSeeking;
    private long mPosition;
    private int mErrorCode;
    private long mFirstRenderTime;
    private long mFirstStartPlayTime;

    @Override
    public void init() {
        executeAsyncStart(this::_lambda$init$2);
    }

    @Override
    public void onActivityPause() {
        // The interface default runs first, on the calling thread; the engine-specific pause work
        // is queued to run asynchronously afterwards.
        IRealPlayer.super.onActivityPause();
        executeAsync(this::_lambda$onActivityPause$21, "onActivityPause");
    }

    /**
     * player内部busy提示，停止进度更新检测
     */
    @Override
    public void onPlayerBusy() {
        printDLog("player busy");
        // A busy player stops progress polling so that stale positions are not reported while it
        // is busy.
        stopGetCurPosition();
    }

    @Override
    public void prepare() {
        throw new RuntimeException("Stub");
    }

    @Override
    public void pause(String pauseReason) {
        executeAsync(() -> _lambda$pause$14(pauseReason), "PAUSE");
    }

    /**
     * 释放播放器资源
     *
     * mInvalidCache为true时进行相关的缓存删除操作
     */
    @Override
    public void release() {
        // Runs at most once per release: once mIsRelease is set, later calls return here before
        // deleting cache or queueing another release task.
        if (mIsRelease) return;

        // The cache is deleted only when invalidation was requested and a non-empty cacheKey
        // exists; the flag is then cleared so the same entry is never deleted twice.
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

        // clearCurrentPlayInfo runs only on the first call; a repeat call while the asynchronous
        // release is still pending skips it but still queues another release task.
        if (!isReleasing) {
            clearCurrentPlayInfo();
        }
        // Set before the async release is queued so isRelease() reports true at once, and
        // getPrepareAsyncContentId and getCurrentPosition stop trusting player state.
        isReleasing = true;

        executeAsyncEnd(this::_lambda$release$20);
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public void reset() {
        printDLog("reset");
    }

    @Override
    public void seekTo(int msec) {
        // Set before the seek is queued so getCurrentPosition stops reporting the old progress in
        // the gap before the worker thread runs the seek.
        isSeeking = true;//seek开始
        resetPositionInfo();
        executeAsync(() -> _lambda$seekTo$16(msec), "SEEKTO");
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
            return mPlayerImpl.getProxyUrl();
        }
        return null;
    }

    @Override
    public String getPrepareAsyncContentId() {
        // Returns the prepared content id only while an async prepare is active and the engine is
        // not being released; otherwise an empty string, never null.
        if (!isRelease() && mIsPrepareAsync && !TextUtils.isEmpty(mPrepareVidoeId)) {
            return mPrepareVidoeId;
        }
        return "";
    }

    @Override
    public void setOnBufferingUpdateListener(OnPlayerBufferingUpdateListener listener) {
        printDLog("setOnBufferingUpdateListener");
        // Each setter wraps the caller's listener in a new lambda and replaces any earlier one, so
        // only the last registered listener of each kind is called.
        mBufferUpdateListener = (player, position) -> _lambda$setOnBufferingUpdateListener$29(listener, player, position);
    }

    @Override
    public void setOnErrorListener(OnPlayerErrorListener listener) {
        printDLog("setOnErrorListener");
        mErrorListener = (player, errorInfo) ->  _lambda$setOnErrorListener$35(listener, player, errorInfo);
    }

    @Override
    public void setOnInfoListener(OnPlayerInfoListener listener) {
        printDLog("setOnInfoListener");
        mInfoListener = (player, what, extra) -> _lambda$setOnInfoListener$37(listener, player, what, extra);
    }


    @Override
    public void setBufferLeve(int minLev, int maxLev) {
        executeAsync(() -> _lambda$setBufferLeve$46(minLev, maxLev), "SET_BUFFERLEVE");
    }

    @Override
    public void setBufferDurationRange(int startTime, int endTime) {
        executeAsync(() -> _lambda$setBufferDurationRange$45(startTime, endTime), "SET_BUFFERDURATIONRANGE");
    }

    /**
     *  只有播放是开启才能正确获取时长
     *
     */
    @Override
    public int getDuration() {
        boolean playState = isCurrentRealPlay();
        if (!playState) {
            BBKLog.w("VivoVideoEngineAsync", "getDuration Failed");
        }
        // Returns 0 when there is no player or this engine is not the current real player, so
        // callers cannot tell "unknown" from a zero-length video.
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
        if (mPlayerImpl == null) return 0;
        // 播放位置的判定优先级：seek > 更新进度 >获取进度
        int pos = -1;
        boolean playState = isCurrentRealPlay();
        if (!playState) {
            BBKLog.w("VivoVideoEngineAsync", "getCurrentPosition Failed");
        }
        if (mPlayerImpl == null || !playState) return 0;
        // While a seek is in flight mPosition may still hold the pre-seek value, so -1 is returned
        // instead; a negative stored position is clamped to 0.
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

    /**
     * Passes the new address, content id and unique id as cache key straight to the live player;
     * mPlayerImpl must already exist, and the call is logged in the report bean first.
     */
    public void replaceParams(IPlayModel reportModel) {
        BBKLog.d("VivoVideoEngineAsync", "call replace params");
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
        return mIsRelease || isReleasing;
    }

    @Override
    public float getDownloadSpeed() {
        // Download speed is not measured by this engine; -1 always means unavailable.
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
        executeAsync(() -> _lambda$selectMediaTrack$49(trackIndex, trackType), "SELECT_MEDIATRACK");
    }

    /**
     * 设置是否循环播放
     *
     * @param looping 是否循环
     */
    @Override
    public void setLooping(final boolean looping) {
        executeAsync(() -> _lambda$setLooping$23(looping), "SET_LOOPING");
    }

    @Override
    public boolean isPrepared() {
        // Reads the volatile-free state once into a local so all comparisons see the same value
        // even if another thread changes it.
        Constants.PlayerState mCurrentState = mPlayerState;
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
        // The view is held weakly, so this can return null once the view has been collected, even
        // after it was set.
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

        // The query runs on the play context's async handler and the result is delivered on the
        // main thread; mPlayContext must be non-null here, unlike the track getters that check
        // mPlayerImpl first.
        return Publishable.fromCallable(this::_lambda$isPlaying$13).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("ISPLAYING")).observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public Publishable<Integer> getSelectedMediaTrack(int trackType) {
        // With no player, a default value is emitted right away instead of posting work to the
        // async handler.
        if (mPlayerImpl == null) return Publishable.just(0);

        return Publishable.fromCallable(() -> _lambda$getSelectedMediaTrack$51(trackType)).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_SELECTEDMEDIATRACK")).observeOn(ThreadUtils.getMainHandler());

    }

    @Override
    public Publishable<Map<Integer, String>> getMediaTrackMap(int trackType) {
        if (mPlayerImpl == null) return Publishable.just(new HashMap<>());
        return Publishable.fromCallable(() -> _lambda$getMediaTrackMap$47(trackType)).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_MEDIATRACKMAP")).observeOn(ThreadUtils.getMainHandler());

    }

    @Override
    public Publishable<Integer> getMediaTrackCount(int trackType) {
        if (mPlayerImpl == null) return Publishable.just(0);
        return Publishable.fromCallable(() -> _lambda$getMediaTrackCount$48(trackType)).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_MEDIATRACKCOUNT")).observeOn(ThreadUtils.getMainHandler());

    }

    @Override
    public Publishable<String> getMediaFormatByIndex(int trackType, int streamIndex) {
        if (mPlayerImpl == null) return Publishable.just("");
        return Publishable.fromCallable(() -> _lambda$getMediaFormatByIndex$50(trackType, streamIndex)).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_MEDIAFORMATBYINDEX")).observeOn(ThreadUtils.getMainHandler());

    }

    @Override
    public Publishable<String> getVideoFormat() {
        if (mPlayerImpl == null) return Publishable.just("");
        return Publishable.fromCallable(this::_lambda$getVideoFormat$52)
                .subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_VIDEOFORMAT"))
                .observeOn(ThreadUtils.getMainHandler());
    }

    @Override
    public Publishable<String> getContainerFormat() {
        if (mPlayerImpl == null) return Publishable.just("");
        return Publishable.fromCallable(this::_lambda$getContainerFormat$54).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("GET_CONTAINERFORMAT")).observeOn(ThreadUtils.getMainHandler());

    }

    @Override
    public Publishable<Boolean> isLooping() {
        printDLog("isLooping");
        if (mPlayerImpl == null) return Publishable.just(false);
        return Publishable.fromCallable(this::_lambda$isLooping$24).subscribeOn(mPlayContext.getAsyncHandler(), createSubScribeAsyncMsg("IS_LOOPING")).observeOn(ThreadUtils.getMainHandler());

    }

    /**
     * Records the error code and re-allows start so a later start can try again after a failure.
     */
    protected void handleError(int what,String des,Map<String,Object> infoMap){
        mErrorCode = what;
        mCanStartPlay = true;
        String desc = des;
        // A non-empty error_stack from the info map replaces the plain description in the log, the
        // listener and the recorded message.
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
        // The error message is stored only when the current model has an address that resolves to
        // a non-empty real play URL; the listener is notified either way.
        if(mCurBean!= null && !TextUtils.isEmpty(mCurBean.address())){
            String realPlayUrl = VideoUtils.getRealPlayUrl(Uri.parse(mCurBean.address()));
            if(TextUtils.isEmpty(realPlayUrl)){
                return;
            }
            addErrorMsg(String.valueOf(what),desc);
        }
    }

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
     * Only the percent is forwarded to the listener; occurPlayTime is dropped.
     */
    protected void onBufferingPositionUpdate(long percent,int occurPlayTime) {
        if (mBufferUpdateListener != null) {
            mBufferUpdateListener.onBufferingUpdate(mPlayerWrapper, percent);
        }
    }
}
