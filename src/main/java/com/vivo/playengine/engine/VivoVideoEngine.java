/*
 * Wraps one UnitedPlayer behind the engine's synchronous player API. It passes transport calls
 * straight through and turns the player's callbacks into the engine's lifecycle, error and
 * buffering listener calls. A caller runs init to attach the internal listener. It may then call
 * prepareAsync ahead of time and later startPlay with the same address, which only starts
 * playback; startPlay alone opens and prepares with play-when-ready set. startPlay also records
 * this engine, its player, address and cache key in VivoVideoEngineShareData. After release drops
 * the player, calls that would reach the player do nothing, and the position, state and playing
 * getters return 0, END or false.
 */
package com.vivo.playengine.engine;

import android.text.TextUtils;

import com.vivo.playengine.engine.listener.ErrorInfo;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;

import java.util.Map;

/**
 * The synchronous play engine, for a context that does not use the async API
 * (PlayContext.isUsePlayerAsyncApi() false): every call goes straight to its UnitedPlayer on the
 * caller's thread, and the player's states reach the lifecycle listener as they come.
 */
public class VivoVideoEngine extends RealPlayer implements IRealPlayerSyncApi {
    private static final String TAG = "VivoVideoEngine";

    /**
     * Null either from the constructor or after release, and every method checks it first. Once
     * released, init also returns early, so the engine cannot be brought back.
     */
    private UnitedPlayer mPlayerImpl;
    private final PlayContext mPlayContext;
    /**
     * Chooses between stop and release of the player in release().
     */
    private final boolean mRecycle;
    /**
     * Set by startPlay and returned by getCurrentBean, which
     * VivoVideoEngineUtils.getCurrentPlayModel reads for the last opened engine; release does not
     * clear it.
     */
    private IPlayModel mCurBean;
    /**
     * The model opened by prepareAsync that startPlay has not started yet; startPlay compares
     * addresses with it and clears it on either path.
     */
    private IPlayModel mPrepareBean;
    /**
     * Makes release run once; init sets it back to false, but only while the player is still held.
     */
    private boolean mReleased;
    /**
     * Kept apart from the player so that each open applies it again, and getSpeed answers even
     * with no player.
     */
    private float mSpeed = 1.0f;
    private VivoPlayerView mPlayerView;
    private OnPlayerLifeCycleListener mLifeCycleListener;
    private OnPlayerErrorListener mErrorListener;
    private OnPlayerBufferingUpdateListener mBufferingUpdateListener;
    private SearchAdapterListener mSearchAdapterListener;

    /**
     * Added to the player in init and removed in release, so the listeners below hear from the
     * player only between those two calls.
     */
    private final IPlayerListener mPlayerListener = new IPlayerListener() {
        @Override
        public void onCmd(Constants.PlayCMD cmd) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        @Override
        public void onBufferingUpdate(int percent) {
            // The player's percent is dropped; the listener gets the player's buffered position
            // from getBufferedPosition instead.
            if (mBufferingUpdateListener != null) {
                mBufferingUpdateListener.onBufferingUpdate(VivoVideoEngine.this, getBufferedPosition());
            }
        }

        @Override
        public void onBufferingSpeedUpdate(long speed) {
        }

        @Override
        public void onError(int errorCode, String errorMsg, Map<String, Object> extra) {
            BBKLog.w(TAG, "onError, code:" + errorCode + ", msg:" + errorMsg);
            if (mErrorListener != null) {
                // The numeric code becomes the main code as text, with no sub code; for example
                // code 20000 with message "m" gives ErrorInfo("20000", -1, "m").
                mErrorListener.onError(VivoVideoEngine.this, new ErrorInfo(String.valueOf(errorCode), -1, errorMsg));
            }
        }

        @Override
        public void onTrackChanged(int flag) {
        }

        @Override
        public void onReleased() {
            if (mLifeCycleListener != null) {
                mLifeCycleListener.onReleased();
            }
        }

        @Override
        public void onStateChanged(Constants.PlayerState state) {
            // Read once into a local, so a listener swapped or cleared on another thread between
            // the check and the call cannot cause a null dereference.
            OnPlayerLifeCycleListener listener = mLifeCycleListener;
            if (listener == null) {
                return;
            }
            switch (state) {
                case PREPARING:
                // A rebuffer during playback reaches the listener as onPreparing, the same as the
                // first prepare.
                case BUFFERING_START:
                    listener.onPreparing();
                    break;
                case PREPARED:
                    listener.onPrepared();
                    break;
                case STARTED:
                    listener.onStarted();
                    break;
                case PAUSED:
                    listener.onPaused();
                    break;
                case STOPPED:
                // Both a stop and the player's end state report onStopped.
                case END:
                    listener.onStopped();
                    break;
                case PLAYBACK_COMPLETED:
                    listener.onCompleted();
                    break;
                case IDLE:
                    listener.onIdle();
                    break;
                // States not listed above are not reported.
                default:
                    break;
            }
        }
    };

    /**
     * A null player is accepted and makes every player call a no-op; only a null context is
     * rejected.
     */
    public VivoVideoEngine(UnitedPlayer player, PlayContext playContext, boolean recycle) {
        if (playContext == null) {
            throw new IllegalArgumentException("player contxt is null");
        }
        mPlayerImpl = player;
        mPlayContext = playContext;
        mRecycle = recycle;
    }

    /**
     * The video's mean bitrate in kbps (bits per millisecond), from its file size and duration,
     * where the media info gave none.
     */
    static void calcBitrate(VivoEngineReportBean bean) {
        // A positive bitrate is kept, and a missing size or duration leaves the field alone, so
        // there is no division by zero.
        if (bean == null || bean.bitrate > 0 || bean.fileSize <= 0 || bean.vidoeDuration <= 0) {
            return;
        }
        // Bits per millisecond equal kilobits per second: 2,000,000 bytes over 10,000 ms gives
        // 16,000,000 / 10,000 = 1600 kbps.
        bean.bitrate = bean.fileSize * 8f / bean.vidoeDuration;
    }

    /**
     * Logs what was preloaded for the model the engine plays.
     */
    static void printPreloadInfo(IRealPlayer engine, IPlayModel model, VivoEngineReportBean bean) {
        if (bean == null) {
            return;
        }
        // A null model logs "uuid:null" instead of failing.
        BBKLog.d(TAG, "preload info, engine:" + engine + ", uuid:" + (model == null ? null : model.uuid())
                + ", cache size:" + bean.getCacheSize() + ", preload size:" + bean.preloadSize
                + ", file size:" + bean.fileSize + ", bitrate:" + bean.bitrate);
    }

    public UnitedPlayer getPlayer() {
        return mPlayerImpl;
    }

    public void setSearchAdapterListener(SearchAdapterListener listener) {
        mSearchAdapterListener = listener;
    }

    @Override
    public void init() {
        if (mPlayerImpl == null) {
            return;
        }
        mReleased = false;
        mPlayerImpl.addPlayListener(mPlayerListener);
        // Links a data player back to this engine; release undoes the link only if it still points
        // here.
        if (mPlayerImpl instanceof UnitedDataPlayer) {
            ((UnitedDataPlayer) mPlayerImpl).setRealPlayer(this);
        }
    }

    /**
     * Opens the model's address and prepares it; with pause the player holds still once prepared
     * until start or startPlay.
     */
    @Override
    public void prepareAsync(IPlayModel model, boolean pause) {
        // A model with an empty address is ignored, so mPrepareBean only ever holds a non-empty
        // address.
        if (mPlayerImpl == null || model == null || TextUtils.isEmpty(model.address())) {
            return;
        }
        // Recorded before opening so a later startPlay of the same address can skip the reopen.
        mPrepareBean = model;
        open(model, !pause);
    }

    @Override
    public void startPlay(IPlayModel model) {
        if (mPlayerImpl == null || model == null) {
            return;
        }
        mCurBean = model;
        // From here the shared state names this engine as the current one, even when the open
        // below fails.
        VivoVideoEngineShareData.setLastOpenPlaySdk(this);
        VivoVideoEngineShareData.setCurrentPlayer(mPlayerImpl);
        VivoVideoEngineShareData.setCurrentPlayUrl(model.address());
        VivoVideoEngineShareData.setCurrentCacheKey(model.cacheKey());
        if (model.ctx() != null) {
            model.ctx().getCacheControl().addPlayVideoId(model);
        }
        // The view is attached to this player unless the search page reports that the model is the
        // one its own view already shows.
        if (mPlayerView != null && (mSearchAdapterListener == null || !mSearchAdapterListener.shareIsOrignalPlayView(model))) {
            mPlayerView.setPlayer(mPlayerImpl);
        }
        // A model prepared ahead only needs to start.
        if (mPrepareBean != null && TextUtils.equals(mPrepareBean.address(), model.address())) {
            // Cleared before starting, so a second startPlay with the same address opens the
            // source afresh.
            mPrepareBean = null;
            start();
            return;
        }
        // A different address, or nothing prepared, replaces the data source and prepares with
        // play-when-ready.
        mPrepareBean = null;
        open(model, true);
    }

    private void open(IPlayModel model, boolean playWhenReady) {
        try {
            // A failing setDataSource goes to the error listener as main code "-1", and nothing is
            // prepared.
            mPlayerImpl.setDataSource(model.address());
        } catch (Exception e) {
            BBKLog.w(TAG, "setDataSource failed:" + e);
            mPlayerListener.onError(-1, e.toString(), null);
            return;
        }
        // Speed and play-when-ready are set before prepareAsync so they are in place when
        // preparation begins.
        mPlayerImpl.setSpeed(mSpeed);
        mPlayerImpl.setPlayWhenReady(playWhenReady);
        if (mLifeCycleListener != null) {
            // Listeners learn before preparation whether playback will begin by itself once
            // prepared.
            mLifeCycleListener.onStarting(playWhenReady);
        }
        mPlayerImpl.prepareAsync();
    }

    @Override
    public void start() {
        if (mPlayerImpl != null) {
            mPlayerImpl.start();
        }
    }

    @Override
    public void pause(String tag) {
        // The tag is only logged and is not passed to the player.
        BBKLog.d(TAG, "pause, tag:" + tag);
        if (mPlayerImpl != null) {
            mPlayerImpl.pause();
        }
    }

    @Override
    public void stop() {
        if (mPlayerImpl != null) {
            mPlayerImpl.stop();
        }
    }

    /**
     * A recycled engine's player stays for the next engine; only this engine lets go of it.
     */
    @Override
    public void release() {
        // A second release, or a release with no player, does nothing.
        if (mReleased || mPlayerImpl == null) {
            return;
        }
        mReleased = true;
        // The listener is detached first, so the stop or release below no longer reaches this
        // engine's listeners; onReleased is sent directly further down instead.
        mPlayerImpl.removePlayListener(mPlayerListener);
        if (mPlayerImpl instanceof UnitedDataPlayer && ((UnitedDataPlayer) mPlayerImpl).getRealPlayer() == this) {
            ((UnitedDataPlayer) mPlayerImpl).setRealPlayer(null);
        }
        if (mRecycle) {
            mPlayerImpl.stop();
        } else {
            mPlayerImpl.release();
        }
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onReleased();
        }
        // From here every player call is a no-op and the getters fall back to 0, false or END.
        mPlayerImpl = null;
    }

    @Override
    public boolean isRelease() {
        return mReleased;
    }

    @Override
    public void seekTo(int position) {
        if (mPlayerImpl != null) {
            mPlayerImpl.seekTo(position);
        }
    }

    @Override
    public int getBufferedPosition() {
        return mPlayerImpl == null ? 0 : (int) mPlayerImpl.getBufferedPosition();
    }

    @Override
    public Constants.PlayerState getCurrentPlayState() {
        // A released or player-less engine reports END.
        return mPlayerImpl == null ? Constants.PlayerState.END : mPlayerImpl.getCurrentPlayState();
    }

    @Override
    public int getCurrentPosition() {
        return mPlayerImpl == null ? 0 : (int) mPlayerImpl.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mPlayerImpl == null ? 0 : (int) mPlayerImpl.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mPlayerImpl != null && mPlayerImpl.isPlaying();
    }

    @Override
    public boolean isLooping() {
        return mPlayerImpl != null && mPlayerImpl.isLooping();
    }

    @Override
    public void setLooping(boolean looping) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setLooping(looping);
        }
    }

    @Override
    public float getSpeed() {
        return mSpeed;
    }

    @Override
    public void setSpeed(float speed) {
        // Stored even without a player so the next open applies it.
        mSpeed = speed;
        if (mPlayerImpl != null) {
            mPlayerImpl.setSpeed(speed);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (mPlayerImpl != null) {
            mPlayerImpl.setVolume(volume);
        }
    }

    @Override
    public void setPlayerView(IPlayViewProvider provider) {
        // A null provider clears the view; the view receives the player only in startPlay.
        mPlayerView = provider == null ? null : provider.getPlayView();
    }

    @Override
    public VivoPlayerView getVivoPlayerView() {
        return mPlayerView;
    }

    @Override
    public void setOnBufferingUpdateListener(OnPlayerBufferingUpdateListener listener) {
        mBufferingUpdateListener = listener;
    }

    @Override
    public void setOnErrorListener(OnPlayerErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnLifeCycleListener(OnPlayerLifeCycleListener listener) {
        mLifeCycleListener = listener;
    }

    @Override
    public IPlayModel getCurrentBean() {
        return mCurBean;
    }
}
