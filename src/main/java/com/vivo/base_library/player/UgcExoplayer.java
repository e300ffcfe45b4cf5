/*
 * Adapts a playback engine to the player base class: control calls are forwarded to mPlayer, and
 * the engine's lifecycle, buffering, size and error callbacks are turned back into base-class
 * events and into mState. setDataSource resolves the URI, takes a cached PlayerBean or builds one,
 * and hands over any pending PlayerView. start then either begins a session from the bean or
 * restarts the existing one. While playing, a task polls the position every 40 ms, rewinds each
 * clip once it reaches MAX_PLAY_TIME and pauses after a set number of rewinds. Once released, by
 * destroy or the engine's release callback, the callbacks and most control calls return early.
 */
package com.vivo.base_library.player;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;
import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.PlayerView;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.RealPlayerFactory;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playengine.engine.VivoVideoEngine;
import com.vivo.playengine.engine.listener.ErrorInfo;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.listener.OnPlayerInfoListener;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;

import java.util.Random;

import app.dispatch.BundlePool;
import app.model.ClassInfo;
import playback.PlayerBeanCache;
import playback.PlayerViewHolder;
import playback.VideoUrlFetcher;
import media.player.AppContextSource;
import media.player.PlayerInitializer;
import media.player.PlayerRegistry;

public class UgcExoplayer extends BaseInternalPlayer {
    private static final String TAG = "UgcExoplayer";
    /**
     * Number of rewinds to 0 that updatePosition allows before it pauses instead; the pause and
     * stop callbacks reset the counter.
     */
    private static final int MAX_CYCLE_TIMES = 30;
    /**
     * Position, in the units of getCurrentPosition, at or past which updatePosition rewinds to 0.
     */
    private static final int MAX_PLAY_TIME = 10000;
    /**
     * Allows one URL refetch per data source, since setDataSource resets mRetryCount to 0.
     */
    private static final int RETRY_MAX_TIME = 1;
    /**
     * Passed with WATER_HIGH_LEVEL as the lower and upper bound of the engine's buffer duration
     * range.
     */
    public static final int WATER_LOW_LEVEL = 5000;
    public static final int WATER_HIGH_LEVEL = 10000;
    /**
     * Delay between position polls in updatePosition, about 25 checks a second.
     */
    private static final int PLAYBACK_POSITION_REFRESH_INTERVAL_MS = 40;
    private int mRetryCount = 0;
    private int mCurrentCycleTimes = 0;
    private Runnable mPlayPositionUpdateTask;
    /**
     * Set by destroy or onReleased and never cleared in this class, so an instance cannot be
     * played again after release.
     */
    private boolean mIsRelease = false;
    private Constants.PlayerState mPlayerState = Constants.PlayerState.IDLE;
    /**
     * Mirror of the engine lifecycle, written only by the callbacks; isPlaying reads it, so it
     * changes only once the engine reports the change.
     */
    private PlayerController.State mState = PlayerController.State.IDLE;
    private String mPlayUrl = "";
    private String mVideoId = "";
    /**
     * True until the first start of a session; stop, reset and onReleased set it back so the next
     * start goes through startPlay again.
     */
    private boolean mFirstInit = true;
    /**
     * mHandler posts to the main thread; mTaskHandler posts to the looper of the constructing
     * thread and carries the position polling.
     */
    private Handler mHandler;
    private Handler mTaskHandler;
    private final Context mAppContext;
    private IRealPlayer mPlayer;
    /**
     * Playback description for the current URL, taken from PlayerBeanCache or built in
     * setDataSource and start; replaceParams swaps its URI on a retry.
     */
    private PlayerBean mPlayerBean;
    public static final int PLAN_ID = 300;

    /**
     * Handlers are created before initPlayer so that every listener it installs has a handler to
     * post to.
     */
    public UgcExoplayer() {
        mHandler = new Handler(Looper.getMainLooper());
        mTaskHandler = new Handler(Looper.myLooper());
        mAppContext = AppContextSource.getAppContext();
        initPlayer();
    }

    /**
     * Returns a random value from 100 * 1024 to 199 * 1024, since nextInt(100) yields 0 to 99; for
     * example 42 gives 142 * 1024 = 145408.
     */
    private long getBufferSpeedByte() {
        Random random = new Random();
        return (random.nextInt(100) + 100) * 1024L;
    }

    /**
     * The Runnable is created once and reused; removing pending posts before posting again keeps a
     * single polling chain even if onStarted fires repeatedly.
     */
    private void initPlayPositionUpdateTask() {
        if (mPlayPositionUpdateTask == null) {
            mPlayPositionUpdateTask = new Runnable() {

                @Override
                public void run() {
                    updatePosition();
                }
            };
        }
        mTaskHandler.removeCallbacks(mPlayPositionUpdateTask);
        mTaskHandler.post(mPlayPositionUpdateTask);
    }

    /**
     * Creates and configures the engine once per instance: looping on, buffer range, and listeners
     * that each return early after release.
     */
    private void initPlayer() {
        LogUtils2.debug(TAG, "initPlayer");
        mPlayer = RealPlayerFactory.create(PlayerType.SINGLE_UNITED_PLAYER, "com.vivo.magazine");
        mPlayer.init();
        // Must follow create and init, because setLooping dereferences mPlayer.
        setLooping(true);
        mPlayer.setBufferDurationRange(WATER_LOW_LEVEL, WATER_HIGH_LEVEL);
        mPlayer.setOnErrorListener(new OnPlayerErrorListener() {
            @Override
            public void onError(IRealPlayer mp, final ErrorInfo errorInfo) {
                if (mIsRelease) {
                    LogUtils2.info(TAG, "onError mIsRelease:" + errorInfo);
                    return;
                }
                LogUtils2.info(TAG, "onError : " + errorInfo);
                // A retry needs a non-empty video id from the data source and an unused retry; a
                // refetched bean is played through replaceParams, and a failed fetch or an
                // exhausted retry submits event -88015.
                if (mRetryCount < RETRY_MAX_TIME && mVideoId != null && mVideoId.length() > 0) {
                    mRetryCount++;
                    LogUtils2.debug(TAG, "onError retry");
                    VideoUrlFetcher.fetch(mVideoId, new VideoUrlFetcher.VideoUrlCallback() {
                        @Override
                        public void onSuccess(PlayerBean playerBean) {
                            LogUtils2.debug(TAG, "onError retry success");
                            replaceParams(playerBean);
                        }

                        @Override
                        public void onFailure() {
                            LogUtils2.debug(TAG, "onError retry error");
                            submitPlayerEvent(-88015, null);
                        }
                    });
                } else {
                    LogUtils2.debug(TAG, "onError toast");
                    submitPlayerEvent(-88015, null);
                }
            }
        });
        mPlayer.setOnLifeCycleListener(new OnPlayerLifeCycleListener() {
            @Override
            public void onCompleted() {
                LogUtils2.debug(TAG,
                        "OnPlayerLifeCycleListener onCompleted : mIsRelease " + mIsRelease);
                if (mIsRelease) {
                    return;
                }
            }

            @Override
            public void onIdle() {
                LogUtils2.debug(TAG, "OnPlayerLifeCycleListener onIdle : mIsRelease " + mIsRelease);
                if (mIsRelease) {
                    return;
                }
                mState = PlayerController.State.IDLE;
            }

            @Override
            public void onPaused() {
                LogUtils2.debug(TAG,
                        "OnPlayerLifeCycleListener onPaused : mIsRelease " + mIsRelease);
                if (mIsRelease) {
                    return;
                }
                // Pausing or stopping resets the rewind counter, so the next play gets the full
                // MAX_CYCLE_TIMES rewinds.
                mCurrentCycleTimes = 0;
                submitPlayerEvent(-99005, null);
                mState = PlayerController.State.PAUSED;
            }

            @Override
            public void onPrepared() {
                LogUtils2.debug(TAG,
                        "OnPlayerLifeCycleListener onPrepared : mIsRelease " + mIsRelease);
                if (mIsRelease) {
                    return;
                }
                submitPlayerEvent(-99018, null);
                mState = PlayerController.State.PREPARED;
            }

            @Override
            public void onPreparing() {
                LogUtils2.debug(TAG,
                        "OnPlayerLifeCycleListener onPreparing : mIsRelease " + mIsRelease);
                if (mIsRelease) {
                    return;
                }
                // Reports the random figure from getBufferSpeedByte through the same call as the
                // engine's buffering updates.
                submitBufferingUpdate(((int) getBufferSpeedByte()), null);
                mState = PlayerController.State.PREPARING;
            }

            @Override
            public void onReleased() {
                LogUtils2.debug(TAG,
                        "OnPlayerLifeCycleListener onReleased : mIsRelease " + mIsRelease);
                if (mIsRelease) {
                    return;
                }
                // Marks the instance released so later callbacks and control calls return early,
                // and stops position polling.
                mFirstInit = true;
                mIsRelease = true;
                removePlayPositionUpdateTask();
                mState = PlayerController.State.IDLE;
            }

            @Override
            public void onStarted() {
                LogUtils2.debug(TAG,
                        "OnPlayerLifeCycleListener onStarted : mIsRelease " + mIsRelease);
                if (mIsRelease) {
                    return;
                }
                // Each start relaunches the polling chain that enforces the play limit.
                submitPlayerEvent(-99015, null);
                submitPlayerEvent(-99006, null);
                initPlayPositionUpdateTask();
                mState = PlayerController.State.STARTED;
            }

            @Override
            public void onStopped() {
                LogUtils2.debug(TAG,
                        "OnPlayerLifeCycleListener onStopped : mIsRelease " + mIsRelease);
                if (mIsRelease) {
                    return;
                }
                mCurrentCycleTimes = 0;
                submitPlayerEvent(-99007, null);
                mState = PlayerController.State.STOPPED;
            }
        });
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mIsRelease) {
                return;
            }
            submitBufferingUpdate((int) percent, null);
        });
        mPlayer.setOnInfoListener(new OnPlayerInfoListener() {
            @Override
            public void onInfo(IRealPlayer player, int main, int sub) {
                LogUtils2.info(TAG, "onInfo: main: " + main + ", sub: " + sub);
            }
        });
        mPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mIsRelease) {
                return;
            }
            // The size is read and the event submitted on the main thread; int_arg3 and int_arg4
            // are always 0.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = BundlePool.obtain();
                    bundle.putInt("int_arg1", getVideoWidth());
                    bundle.putInt("int_arg2", getVideoHeight());
                    bundle.putInt("int_arg3", 0);
                    bundle.putInt("int_arg4", 0);
                    submitPlayerEvent(-99017, bundle);
                }
            });
        });
    }

    /**
     * Registers this class in PlayerRegistry under PLAN_ID, selects that id with setLevel, then
     * initializes PlayerInitializer with the application.
     */
    public static void init(Application app) {
        PlayerRegistry.register(new ClassInfo(PLAN_ID, UgcExoplayer.class.getName(), "ugcExoplayer"));
        PlayerRegistry.setLevel(PLAN_ID);
        PlayerInitializer.init(app);
        initPlayerSdk(app);
    }

    private static void initPlayerSdk(Application app) {
        LogUtils2.debug(TAG, "initPlayerSdk");
    }

    private void removePlayPositionUpdateTask() {
        if (mTaskHandler != null) {
            mTaskHandler.removeCallbacks(mPlayPositionUpdateTask);
        }
    }

    /**
     * Copies only the refetched URI into the existing bean, keeping its id and type, then calls
     * startPlay on the main thread.
     */
    private void replaceParams(final PlayerBean playerBean) {
        if (mPlayer == null || mIsRelease) {
            return;
        }
        mPlayerBean.videoUri = playerBean.videoUri;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayer != null && mPlayerBean != null) {
                    mPlayer.startPlay(mPlayerBean);
                }
            }
        });
    }

    /**
     * Reposts itself every PLAYBACK_POSITION_REFRESH_INTERVAL_MS until release or pause. Example:
     * with the counter at 29, reaching 10000 seeks to 0 and makes it 30; the next pass past 10000
     * pauses and resets it to 0, so a clip plays 31 times before stopping.
     */
    private void updatePosition() {
        if (mPlayer == null || mIsRelease) {
            return;
        }
        int current = mPlayer.getCurrentPosition();
        // Past the play limit: loop back to the start, or pause after too many loops
        if (current >= MAX_PLAY_TIME) {
            if (mCurrentCycleTimes >= MAX_CYCLE_TIMES) {
                mCurrentCycleTimes = 0;
                pause();
                return;
            } else {
                mCurrentCycleTimes++;
                seekTo(0);
            }
        }
        mTaskHandler.postDelayed(mPlayPositionUpdateTask, PLAYBACK_POSITION_REFRESH_INTERVAL_MS);
    }

    @Override
    public void destroy() {
        if (mIsRelease) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
        mState = PlayerController.State.IDLE;
        mIsRelease = true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    public int getBufferedPosition() {
        if (mIsRelease) {
            LogUtils2.warn(TAG, "getBufferedPosition Failed");
        }
        if (null == mPlayer) {
            return 0;
        }
        return mPlayer.getBufferedPosition();
    }

    @Override
    public int getCurrentPosition() {
        if (mPlayer == null || mIsRelease) {
            LogUtils2.debug(TAG, "getCurrentPosition 0 mIsRelease " + mIsRelease);
            return 0;
        }
        return mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (mPlayer == null || mIsRelease) {
            LogUtils2.debug(TAG, "getDuration 0 mIsRelease " + mIsRelease);
            return 0;
        }
        return mPlayer.getDuration();
    }

    @Override
    public int getVideoHeight() {
        if (mPlayer instanceof VivoVideoEngine) {
            UnitedPlayer player = ((VivoVideoEngine) mPlayer).getPlayer();
            if (player != null) {
                return player.getVideoHeight();
            }
        }
        return 1080;
    }

    @Override
    public int getVideoWidth() {
        if (mPlayer instanceof VivoVideoEngine) {
            UnitedPlayer player = ((VivoVideoEngine) mPlayer).getPlayer();
            if (player != null) {
                return player.getVideoWidth();
            }
        }
        return 720;
    }

    @Override
    public boolean isPlaying() {
        if (mIsRelease || mPlayer == null) {
            LogUtils2.debug(TAG, "isPlaying false mIsRelease " + mIsRelease);
            return false;
        }
        return mState == PlayerController.State.STARTED;
    }

    @Override
    public void pause() {
        if (mPlayer == null || mIsRelease) {
            LogUtils2.debug(TAG, "pause, mIsRelease " + mIsRelease);
            return;
        }
        // Polling stops first, so no position checks or rewinds run while paused.
        removePlayPositionUpdateTask();
        mPlayer.pause();
    }

    @Override
    public void reset() {
        mState = PlayerController.State.IDLE;
        mFirstInit = true;
    }

    @Override
    public void resume() {
        if (mPlayer == null || mIsRelease) {
            LogUtils2.debug(TAG, "resume, mIsRelease " + mIsRelease);
            return;
        }
        LogUtils2.debug(TAG, "resume");
        start();
    }

    @Override
    public void seekTo(int msec) {
        if (mPlayer == null || mIsRelease) {
            LogUtils2.debug(TAG, "seekTo, mIsRelease " + mIsRelease);
            return;
        }
        LogUtils2.debug(TAG, "seekTo " + msec);
        mPlayer.seekTo(msec);
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        LogUtils2.debug(TAG, "setDataSource");
        if (null == mPlayer) {
            return;
        }
        // A non-empty data string wins over the DataSource URI; with neither, error -88015 is
        // submitted with a message and the method returns before touching the engine.
        String path = dataSource.getData();
        // The tag becomes the id that error retry refetches by, and the retry budget starts over
        // for the new source.
        mVideoId = dataSource.getTag();
        mRetryCount = 0;
        Uri uri = dataSource.getUri();
        if (!TextUtils.isEmpty(path)) {
            uri = Uri.parse(path);
        } else if (uri == null) {
            uri = null;
        }
        if (uri == null) {
            Bundle bundle = BundlePool.obtain();
            bundle.putString("string_data", "Incorrect setting of playback data!");
            bundle.putBoolean("bool_data", true);
            submitErrorEvent(-88015, bundle);
            return;
        }
        try {
            mPlayUrl = uri.toString();
            LogUtils2.debug(TAG, "setDataSource " + mPlayUrl);
            mPlayer.setDataSource(mAppContext, uri);
            // A cached bean for the URL is preferred; otherwise one is built from the parsed URL,
            // the tag as id, and type 2.
            if ((mPlayerBean = PlayerBeanCache.get(mPlayUrl)) == null) {
                mPlayerBean = new PlayerBean();
                mPlayerBean.videoUri = UriUtils.parse(mPlayUrl);
                mPlayerBean.videoId = mVideoId;
                mPlayerBean.videoType = 2;
            }
            Bundle bundle = BundlePool.obtain();
            bundle.putSerializable("serializable_data", dataSource);
            submitPlayerEvent(-99001, bundle);
            // A PlayerView left in PlayerViewHolder is bound to the bean and attached to the
            // engine, then cleared from the holder, so each view is taken by one setDataSource
            // call.
            PlayerView playerView = PlayerViewHolder.getInstance().getPlayerView();
            if (playerView != null) {
                playerView.bindPlayModel(mPlayerBean);
                if (playerView.getUnitedPlayerView() == null) {
                    playerView.initWithPlayerType(PlayerType.SINGLE_UNITED_PLAYER);
                }
                playerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                if (mPlayer != null) {
                    mPlayer.setPlayerView(playerView);
                }
                PlayerViewHolder.getInstance().setPlayerView(null);
            }
        } catch (Exception e) {
            // Failures after the URI check are only logged; no error event is submitted for them.
            LogUtils2.info(TAG, "setDataSource exception : " + e);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        LogUtils2.debug(TAG, "setDisplay");
    }

    public void setLooping(boolean looping) {
        LogUtils2.debug(TAG, "setLooping " + mPlayer.hashCode());
        if (null == mPlayer) {
            return;
        }
        mPlayer.setLooping(looping);
    }

    @Override
    public void setSpeed(float speed) {
        LogUtils2.debug(TAG, "setSpeed speed " + speed);
        if (null != mPlayer) {
            mPlayer.setSpeed(speed);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        LogUtils2.debug(TAG, "setSurface");
    }

    @Override
    public void setVolume(float left, float right) {
        LogUtils2.debug(TAG, "setVolume left " + left);
        if (null == mPlayer) {
            return;
        }
        mPlayer.setVolume(left);
    }

    @Override
    public void start() {
        LogUtils2.debug(TAG, "start");
        if (mPlayer == null || mIsRelease) {
            LogUtils2.debug(TAG, "start, mIsRelease " + mIsRelease);
            return;
        }
        LogUtils2.debug(TAG, "start mFirstInit " + mFirstInit + " isPlaying " + isPlaying());
        if ((mPlayerBean = PlayerBeanCache.get(mPlayUrl)) == null) {
            mPlayerBean = new PlayerBean();
            mPlayerBean.videoUri = UriUtils.parse(mPlayUrl);
            mPlayerBean.videoId = mVideoId;
            mPlayerBean.videoType = 2;
        }
        // A fresh session calls startPlay with the whole bean; otherwise a non-playing engine is
        // restarted with start, preceded by prepareAsync when mPlayerState is STOPPED.
        if (mFirstInit) {
            LogUtils2.debug(TAG, "start " + mPlayUrl);
            mFirstInit = false;
            mPlayer.startPlay(mPlayerBean);
        } else if (!isPlaying()) {
            if (mPlayerState == Constants.PlayerState.STOPPED) {
                mPlayer.prepareAsync();
            }
            mPlayer.start();
        }
        // Runs whichever branch was taken, including when the engine was already playing.
        PlayerBeanCache.onPlayStarted(mPlayUrl);
    }

    @Override
    public void start(int msc) {
        LogUtils2.debug(TAG, "start msc " + msc);
        start();
    }

    @Override
    public void stop() {
        if (mPlayer == null || mIsRelease) {
            LogUtils2.debug(TAG, "stop, mIsRelease " + mIsRelease);
            return;
        }
        LogUtils2.debug(TAG, "stop");
        removePlayPositionUpdateTask();
        // Stopping marks the session as new, so the next start calls startPlay instead of the
        // engine's start.
        mFirstInit = true;
        mPlayer.stop();
    }
}
