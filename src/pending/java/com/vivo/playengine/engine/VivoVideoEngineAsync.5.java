package com.vivo.playengine.engine;

import android.content.Context;
import android.media.TimedText;
import android.net.Uri;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.OnPlayerSeekCompleteListener;
import com.vivo.playengine.engine.listener.OnPlayerTimedTextListener;
import com.vivo.playengine.engine.listener.OnPlayerVideoSizeChangedListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SeekDelegate;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.StringUtils;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.PreLoadErrorManager;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;
import java.lang.ref.WeakReference;
import java.util.Map;

public class VivoVideoEngineAsync extends RealPlayer implements IRealPlayerAsyncApi, ErrorCode {

    public UnitedPlayer mPlayerImpl;
    protected IPlayModel mCurBean;
    protected IPlayModel mPreBean;

    private SeekDelegate mSeekDelegate;
    private VivoEngineReportBean mReportBean = new VivoEngineReportBean();
    private SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();
    private IPlayerListener mPlayerListener;
    protected OnPlayerBufferingUpdateListener mBufferUpdateListener;
    private OnPlayerInfoListener mInfoListener;
    protected OnPlayerErrorListener mErrorListener;
    protected OnPlayerLifeCycleListener mLifeCycleListener;
    private OnPlayerVideoSizeChangedListener mSizeChangedListener;
    private OnPlayerTimedTextListener mTimedTextListener;

    private boolean mRecycle;
    private int mErrorCode;
    private Constants.BufferLevelState mBufferLevelState;
    private int mReplaceSurfaceCount;
    private long mFirstStartPlayTime;
    private boolean mNeedFakeFirstFrame;
    private boolean mUseSoftDecoder;

    private PlayerParams mCurrentPlayerParams;
    private PlayerParams mPrepareAsyncParams;
    private UnitedPlayer mPreLoadPlayer;
    private WeakReference<VivoPlayerView> mVivoPlayerView;
    private PlayContext mPlayContext;
    private String mPrivateTraceId;

    private volatile boolean mIsRelease = false;
    private volatile boolean isSeeking;

    private boolean maybeCatonFromSeek = false;// 看是否seek导致的卡顿

    protected boolean mPlayCompleted;

    private ReportEventListener mReportEventListener;

    private boolean handleLiveError(IMediaPlayer mp, int what, int extra, Map<String, Object> info) {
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
        stopGetCurPosition();
        VivoPlayerView playerView = getVivoPlayerView();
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
            // Values 2, 3 and 4 under "prerender_error" record which step stopped the preload: no
            // player, preload refused by the runtime config, or no params built.
            PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 2);
            return;
        }
        if (!bean.ctx().getPlayRuntimeConfig().canPreloadPlayer(bean, this)) {
            PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 3);
            return;
        }
        this.mPreBean = bean;
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_PREPARE_ASYNC"));
        mPlayerSdkReportBean.isPreload = true;
        PlayerParams params = createParams(mPlayerSdkReportBean, bean, this, true, mPrivateTraceId);
        if (params == null) {
            PreLoadErrorManager.getInstance().setValue("prerender_error", bean.uuid(), 4);
            return;
        }
        getReportPlayerBean().prepareAsyncTime = System.currentTimeMillis();
        params.setStartProxyCache(startProxyCache);
        mPlayerImpl.setPlayerParams(params);
        // The player opens the source with play-when-ready off, so it buffers and prepares but
        // does not start until start is called.
        mPlayerImpl.setPlayWhenReady(false);
        mPlayerImpl.openPlay(params);
        // Params are kept only after openPlay has been issued; every early return leaves
        // mPrepareAsyncParams unchanged.
        mPrepareAsyncParams = params;
    }

    /**
     * Removing the view and adding it back at the same index forces the view to be detached and
     * reattached, which rebuilds its surface without changing the layout order.
     */
    private static void replaceSurface(VivoPlayerView surface) {
        ViewGroup parent = (ViewGroup) surface.getParent();
        // A view with no parent, or one no longer listed among its parent's children, is left
        // alone.
        if (parent != null && parent.indexOfChild(surface) != -1) {
            int index = parent.indexOfChild(surface);
            parent.removeView(surface);
            parent.addView(surface, index);
        }
    }

    private void releaseInternal() {
        // Network speed and the release state entry are recorded first, while mPlayContext and the
        // report bean are still in use.
        mPlayerSdkReportBean.netSpeedBean.releaseSpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_RELEASE"));
        printDLog("release");
        if (mPlayerImpl != null) {
            if (mCurBean != null) {
                mCurBean.setUseProxy(true);
                if (!mCurBean.isLive()) {
                    // Live streams have no preload to cancel; for on-demand models the cache
                    // preload for this model is dropped on release.
                    mPlayContext.getCacheControl().cancelPreload(mCurBean);
                }
                collectReportInfo();
            }
            mPlayerImpl.removePlayListener(mPlayerListener);
            if (mRecycle) {
                resetWhenRelease();
            } else {
                // With mRecycle set, the SDK player is reset instead of released so it can be
                // reused; its listener is removed first so stale callbacks from the recycled
                // player never reach this engine.
                mPlayerImpl.release();
            }
        }
        // 软解时重新挂载播放View以重建surface
        VivoPlayerView playerView = getVivoPlayerView();
        // The surface is only remounted when the context runs FFmpeg soft decoding and this engine
        // actually used the soft decoder.
        if (mPlayContext != null && mPlayContext.isFFmpegSoftDecode() && mUseSoftDecoder && playerView != null) {
            BBKLog.d("VivoVideoEngineAsync", "replace surface when release");
            // playerView is captured before mVivoPlayerView is cleared below, so the posted
            // remount still holds the view.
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

        // Set last, after all listeners and players are cleared, so a reader seeing true finds the
        // teardown already done.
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
        // Seeks are dropped when this engine is not the current real player; the warning is logged
        // but nothing is sent to the SDK.
        if (mPlayerImpl != null && play) {
            if (mSeekDelegate != null) {
                mSeekDelegate.handleSeek(mPlayerImpl, msec);
            } else {
                mPlayerImpl.seekTo(msec);
            }
            mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_SEEK_TO", String.valueOf(msec)));
            // Marks the next stall as possibly caused by this seek.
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
        // Callbacks from an engine that is no longer the current real player are dropped, so a
        // stale player never reaches UI listeners.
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
        // Position info is reset only once per seek; a second completion with isSeeking already
        // false skips the reset but still notifies the listener.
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
        // The play view is held weakly, so the engine does not keep a detached view alive;
        // getVivoPlayerView can return null once it is collected.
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
        // The timestamp is only refreshed when it is already non-zero, so a start with
        // mFirstStartPlayTime still at 0 leaves it at 0.
        if (mFirstStartPlayTime != 0) {
            mFirstStartPlayTime = System.currentTimeMillis();
        }

        mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_START"));
        // A start when this engine is not the current real player, or after any recorded error,
        // rebuilds the player through doInit and reopens mCurBean instead of resuming the existing
        // player.
        if (!isCurrentRealPlay() || mErrorCode != 0) {
            if (mErrorCode != 0) {
                BBKLog.d("VivoVideoEngineAsync", "reset when error:" + mErrorCode);
            }
            doInit();
            if (mCurBean != null) {
                startPlayInternal(mCurBean);
            }
        } else {
            // With no current model there is nothing to resume, so code "10001" is reported
            // through the error listener and the SDK player is not started.
            if (mCurBean == null) {
                if (mErrorListener != null) {
                    mErrorListener.onError(mPlayerWrapper,
                            new com.vivo.playengine.engine.listener.ErrorInfo("10001", -1));
                }
                return;
            }
            mPlayerImpl.start();
            startGetCurPosition();
            // The stored params are applied again after each resume, so settings held in
            // mCurrentPlayerParams are re-pushed to the player.
            if (mCurrentPlayerParams != null) {
                setCurrentParams(mCurrentPlayerParams);
            }
        }
    }

    private void replaceSurfaceOnError() {
        View surface = getVivoPlayerView();
        if (surface != null) {
            BBKLog.d("VivoVideoEngineAsync", "replace surface, code:" + mErrorCode);
            ViewGroup parent = (ViewGroup) surface.getParent();
            // Same remount as replaceSurface, but each successful remount also increments
            // mReplaceSurfaceCount.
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
        // The water-level notice is sent before the null check on mPlayerImpl fails, but it needs
        // mPlayerImpl itself to be non-null, so a released engine never notifies the cache.
        if (mBufferLevelState != null && !TextUtils.isEmpty(bean.address()) && mPlayerImpl != null) {
            BBKLog.d("VivoVideoEngineAsync", "water buffer level changed filter1:" + mBufferLevelState + ",player:" + mPlayerImpl.getPlayerImpl());
            mPlayContext.getCacheControl().notifyWaterLevel(bean.uuid(), bean.address(), mBufferLevelState == Constants.BufferLevelState.BUFFER_LEVEL_HIGH);
        }
        if (mPlayerImpl == null) {
            return;
        }
        // The buffered position is captured before any reinit below, so it reflects the player
        // state at the moment play was requested.
        mReportBean.startBufferPos = mPlayerImpl.getBufferedPosition();

        // Only models that cannot be cached take the view remount and reinit path for these two
        // error codes; cacheable models go straight to startPlayInternal.
        if (!bean.canCache()) {
            // 出现这两种错误码时重新挂载View并重新初始化
            if (mErrorCode == 302200 || mErrorCode == 401012) {
                // The view is remounted on the UI thread while doInit runs right away on the
                // calling thread, so the new player may be set up before the remount has happened.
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
            // Null or empty URLs are rejected before Uri.parse is reached.
            if (StringUtils.isNullOrEmpty(playUrl)) {
                BBKLog.e("VivoVideoEngineAsync", "setExtractorDataSource error.playUrl:" + playUrl);
                return;
            }
            mPlayerImpl.setExtractorDataSource(PlayContext.getAppCtx(), Uri.parse(playUrl));
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
    }

}
