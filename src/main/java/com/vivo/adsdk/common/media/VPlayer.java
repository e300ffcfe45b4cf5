/*
 * Plays one video into a TextureView, using a UnitedPlayer when VideoPlayerUtils reports that its
 * player dependency is compiled in and an Android MediaPlayer otherwise. A caller sets an
 * IMPlayListener, then either passes a source to setMediaSource, which builds or resets the player
 * and prepares it asynchronously, or hands in an existing player through one of the two player
 * setters. Playback starts only once both isPrepared and isSurfaceCreated are true, so onPrepared
 * and onSurfaceTextureAvailable each attempt play(), and whichever event arrives second triggers
 * the start. Deferred steps first run a task through ThreadUtils.commonNonUiExecute that asks the
 * listener's onAllowPlay, and only then post the real work through ThreadUtils.uiExecute. Player
 * callbacks come back through static listener classes holding weak references, and the reported
 * video size is kept to fit the TextureView inside its parent.
 */
package com.vivo.adsdk.common.media;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.adsdk.ads.unified.nativead.view.video.VideoPlayerUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Registered as the TextureView's SurfaceTextureListener, so the texture's lifecycle drives
 * isSurfaceCreated and the Surface handed to the player.
 */
public class VPlayer implements TextureView.SurfaceTextureListener {

    /**
     * Callbacks to the owner of this VPlayer; the MediaPlayer and IMediaPlayer overloads of
     * onPrepared and onBufferingUpdate exist because either backend may be the active one.
     */
    public interface IMPlayListener {

        /**
         * Asked inside every deferred prepare, play and retry task; returning false cancels that
         * step silently, with no error callback.
         */
        boolean onAllowPlay();

        // MediaPlayer内部错误的监听
        void onInternalError(int what, int extra);

        void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent);

        void onPrepared(IMediaPlayer mp);

        void onBufferingUpdate(MediaPlayer mediaPlayer, int percent);

        void onPrepared(MediaPlayer mp);

        void onStart();

        void onComplete();

        void onError(String msg);
    }

    private static final String TAG = "VPlayer";

    /**
     * The TextureView that receives frames; its parent ViewGroup's size is the box
     * tryResetSurfaceSize fits the video into.
     */
    private TextureView mSurfaceView;

    /**
     * When true the video fills the whole parent and overflows one axis through negative margins;
     * when false it is only shrunk to fit, and only if it is larger than the parent.
     */
    private boolean mIsCenterCrop = false;
    private boolean isSurfaceCreated = false;
    /**
     * Set true by onPrepared and cleared at the start of each setMediaSource load, so play() never
     * starts a player that is still being reloaded.
     */
    private boolean isPrepared = false;
    private IMPlayListener mPlayListener;
    /**
     * Applied when a player is created or adopted, and again whenever setSilent is called.
     */
    private boolean mIsSilent = false;
    /**
     * Only ever set to true, so for the life of this object just the first reported error triggers
     * a reload in onError.
     */
    private boolean mIsRetry = false;
    private String mMediaSource;
    /**
     * The methods below act on whichever of mMediaPlayer and proxyPlayer is non-null, and on both
     * in turn if both are set.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture; it is created lazily in play() and safelyPlay(), and
     * released when the texture is destroyed or in destroy().
     */
    private Surface surface;
    /**
     * Both stay at -1 until the first size callback; the checks for positive values keep the refit
     * from running before any video size is known.
     */
    private int currentVideoWidth = -1;
    private int currentVideoHeight = -1;
    private UnitedPlayer proxyPlayer;
    /**
     * Position given through setLastProgress; play() seeks to it once and then resets it to 0, so
     * it is used for a single start only.
     */
    private int lastPlayProgress = 0;

    /**
     * Checked just before start() in play(): when false, play() still attaches the surface and
     * seeks, but leaves the player paused.
     */
    private boolean isPageResume = true;

    /**
     * On the first call this builds the player and wires every listener; later calls reset the
     * existing player instead, which returns a MediaPlayer to the Idle state that setDataSource
     * requires.
     */
    private void createPlayerIfNeed() {
        if(VideoPlayerUtils.hasCompileVivoPlayerDependency()) {
            if (proxyPlayer == null) {
                PlayerParams playerParams = new PlayerParams();
                playerParams.setSupportUrlRedirect(false);
                playerParams.setUseCustomLoadControl(true);
                proxyPlayer = new UnitedPlayer(VAdContext.getGAppContext(), playerParams);
                // Autoplay stays off so preparing never starts playback by itself; the start is
                // left to play() once a surface exists.
                proxyPlayer.setPlayWhenReady(false);
                proxyPlayer.setScreenOnWhilePlaying(true);
                proxyPlayer.setLooping(false);
                proxyPlayer.setBufferDurationRange(5000, 10000);
                // The silent flag may have been set before any player existed, so it is applied
                // here at creation.
                if (mIsSilent) {
                    proxyPlayer.setVolume(0.0f);
                }
                proxyPlayer.setScreenOnWhilePlaying(true);
                proxyPlayer.setOnVideoSizeChangedListener(new VPlayerIMediaOnVideoSizeChangedListener(this));
                proxyPlayer.setOnCompletionListener(new VPlayerCompletionIMediaPlayer(this));
                proxyPlayer.setOnPreparedListener(new VPlayerPrepareListenerIMediaPlayer(this));
                proxyPlayer.setOnBufferingUpdateListener(new VPlayerIMediaOnBufferingUpdateListener(this));
                proxyPlayer.setOnErrorListener(new VPlayerIMediaErrorListener(this));
            } else {
                proxyPlayer.reset();
            }
        } else {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                if (mIsSilent) {
                    mMediaPlayer.setVolume(0f, 0f);
                }
                mMediaPlayer.setScreenOnWhilePlaying(true);
                mMediaPlayer.setOnVideoSizeChangedListener(new VPlayerMediaOnVideoSizeChangedListener(this));
                mMediaPlayer.setOnCompletionListener(new VPlayerCompletionMediaPlayer(this));
                mMediaPlayer.setOnPreparedListener(new VPlayerPrepareListenerMediaPlayer(this));
                mMediaPlayer.setOnBufferingUpdateListener(new VPlayerMediaOnBufferingUpdateListener(this));
                mMediaPlayer.setOnErrorListener(new VPlayerMediaErrorListener(this));
            } else {
                mMediaPlayer.reset();
            }
        }
    }

    /**
     * The TextureView must already be attached to a ViewGroup parent, because the constructor
     * casts getParent() and registers a layout listener on it.
     */
    public VPlayer(TextureView surfaceView) {
        mSurfaceView = surfaceView;
        mSurfaceView.setSurfaceTextureListener(this);
        ViewGroup parent = (ViewGroup) mSurfaceView.getParent();
        parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Refits when any edge of the parent moves, for example when the parent rotates
                // from 1080x1920 to 1920x1080, but only once at least one video dimension is
                // known.
                if ((left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom)
                        && (currentVideoWidth > 0 || currentVideoHeight > 0)) {
                    tryResetSurfaceSize(mSurfaceView, currentVideoWidth, currentVideoHeight);
                }
            }
        });
    }

    /**
     * Adopts an already created MediaPlayer. The source is not given to that player; it is only
     * stored for setMediaSource, which safelyPlay and the retry in onError call, and which resets
     * the adopted player before loading the source. If no listener is set, an empty source passes
     * the check but the task does nothing, because it needs a listener that allows play.
     */
    public void setMediaPlayer(final MediaPlayer mediaPlayer, String mediaSource, final boolean isPrepared) {
        mMediaSource = mediaSource;
        VADLog.d(TAG, "the mediaSource is " + mMediaSource);
        if (TextUtils.isEmpty(mMediaSource) && null != mPlayListener) {
            mPlayListener.onError("mediaSource is null");
            return;
        }
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                if (mPlayListener != null && mPlayListener.onAllowPlay()) {
                    VPlayer.this.mMediaPlayer = mediaPlayer;
                    if (mIsSilent) {
                        mediaPlayer.setVolume(0f, 0f);
                    }
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    mediaPlayer.setOnPreparedListener(new VPlayerPrepareListenerMediaPlayer(VPlayer.this));
                    mediaPlayer.setOnVideoSizeChangedListener(new VPlayerMediaOnVideoSizeChangedListener(VPlayer.this));
                    mediaPlayer.setOnCompletionListener(new VPlayerCompletionMediaPlayer(VPlayer.this));
                    mediaPlayer.setOnBufferingUpdateListener(new VPlayerMediaOnBufferingUpdateListener(VPlayer.this));
                    mediaPlayer.setOnErrorListener(new VPlayerMediaErrorListener(VPlayer.this));
                    // A player that is already prepared will not fire its prepared callback again,
                    // so onPrepared is invoked directly to set the flag and attempt playback.
                    if (isPrepared) {
                        onPrepared(mediaPlayer);
                    }
                }
            }
        });
    }

    /**
     * Same as setMediaPlayer, but adopts a UnitedPlayer into proxyPlayer and wires the
     * IMediaPlayer listener classes.
     */
    public void setVivoMediaPlayer(final UnitedPlayer mediaPlayer, String mediaSource, final boolean isPrepared) {
        mMediaSource = mediaSource;
        VADLog.d(TAG, "the mediaSource is " + mMediaSource);
        if (TextUtils.isEmpty(mMediaSource) && null != mPlayListener) {
            mPlayListener.onError("mediaSource is null");
            return;
        }
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                if (mPlayListener != null && mPlayListener.onAllowPlay()) {
                    VPlayer.this.proxyPlayer = mediaPlayer;
                    if (mIsSilent) {
                        proxyPlayer.setVolume(0.0f);
                    }
                    proxyPlayer.setScreenOnWhilePlaying(true);
                    proxyPlayer.setOnPreparedListener(new VPlayerPrepareListenerIMediaPlayer(VPlayer.this));
                    proxyPlayer.setOnVideoSizeChangedListener(new VPlayerIMediaOnVideoSizeChangedListener(VPlayer.this));
                    proxyPlayer.setOnCompletionListener(new VPlayerCompletionIMediaPlayer(VPlayer.this));
                    proxyPlayer.setOnBufferingUpdateListener(new VPlayerIMediaOnBufferingUpdateListener(VPlayer.this));
                    proxyPlayer.setOnErrorListener(new VPlayerIMediaErrorListener(VPlayer.this));
                    if (isPrepared) {
                        onPrepared(proxyPlayer);
                    }
                }
            }
        });
    }

    public boolean isPageResume() {
        return isPageResume;
    }

    public void setPageResume(boolean pageResume) {
        isPageResume = pageResume;
    }

    /**
     * Loads the source into a fresh or reset player and starts asynchronous preparation. An empty
     * source reports "mediaSource is null" when a listener exists; the load runs only after
     * onAllowPlay agrees, and playback then continues through onPrepared, onPreparePlay and
     * play().
     */
    public void setMediaSource(String mediaSource) {
        mMediaSource = mediaSource;
        VADLog.d(TAG, "the mediaSource is " + mMediaSource);
        if (TextUtils.isEmpty(mMediaSource) && null != mPlayListener) {
            mPlayListener.onError("mediaSource is null");
            return;
        }

        VADLog.i(TAG, "The HardwareAccelerated:" + mSurfaceView.isHardwareAccelerated());

        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                if (mPlayListener != null && mPlayListener.onAllowPlay()) {
                    ThreadUtils.uiExecute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Cleared before the reset so any play() attempt made during the
                                // reload sees an unprepared player and skips starting.
                                isPrepared = false;
                                createPlayerIfNeed();
                                if (proxyPlayer != null) {
                                    proxyPlayer.setDataSource(mMediaSource);
                                    proxyPlayer.prepareAsync();
                                }
                                if (mMediaPlayer != null) {
                                    mMediaPlayer.setDataSource(mMediaSource);
                                    mMediaPlayer.prepareAsync();
                                }
                                VADLog.d(TAG, "prepareAsync meidia");
                            } catch (Exception e) {
                                if (null != mPlayListener) {
                                    mPlayListener.onError("set source error");
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Unmuting always sets full volume (1.0), not any level the player had before it was muted.
     */
    public void setSilent(boolean silent) {
        mIsSilent = silent;
        // The volume of an existing player follows the flag in both directions.
        if (mIsSilent) {
            if (proxyPlayer != null) {
                proxyPlayer.setVolume(0.0f);
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(0f, 0f);
            }
        } else {
            if (proxyPlayer != null) {
                proxyPlayer.setVolume(1.0f);
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(1f, 1f);
            }
        }
    }

    /**
     * With a known video size the view is refitted at once; otherwise the flag takes effect at the
     * next video size callback.
     */
    public void setCenterCrop(boolean isCenterCrop) {
        mIsCenterCrop = isCenterCrop;
        if (mSurfaceView != null && currentVideoWidth > 0 && currentVideoHeight > 0) {
            tryResetSurfaceSize(mSurfaceView, currentVideoWidth, currentVideoHeight);
        }
    }

    public void setPlayListener(IMPlayListener playListener) {
        mPlayListener = playListener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        VADLog.d(TAG, "onSurfaceTextureAvailable");
        // play() does nothing unless the player is already prepared; in that case the attempt from
        // onPrepared came too early, and this call is the one that starts playback.
        isSurfaceCreated = true;
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                if (mPlayListener != null && mPlayListener.onAllowPlay()) {
                    ThreadUtils.uiExecute(new Runnable() {
                        @Override
                        public void run() {
                            play();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        VADLog.d(TAG, "onSurfaceTextureSizeChanged:" + width + " " + height);
        // Refits only once a video size is known, because the fit needs both video dimensions.
        if (currentVideoHeight > 0 && currentVideoWidth > 0) {
            tryResetSurfaceSize(mSurfaceView, currentVideoWidth, currentVideoHeight);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        VADLog.d(TAG, "onSurfaceTextureDestroyed");
        // With the flag cleared, play() skips starting, safelyPlay falls back to reloading, and
        // onCompletion stops forwarding until a new texture is available.
        isSurfaceCreated = false;
        // The player is paused when the surface goes away. The Surface wrapping this texture is
        // dropped so the next texture gets a new one, and returning true lets the view release
        // the SurfaceTexture.
        safelyPause();
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public boolean isPrepared() {
        return isPrepared;
    }

    /**
     * proxyPlayer is asked first; if it throws, the check falls through to mMediaPlayer, and an
     * exception there yields false.
     */
    public boolean isPlaying() {
        if (proxyPlayer != null) {
            try {
                return proxyPlayer.isPlaying();
            } catch (Exception e) {

            }
        }
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.isPlaying();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The UnitedPlayer position is cast to int. The result is 0 when no player exists or when each
     * existing player throws.
     */
    public int getCurrentPosition() {
        if (proxyPlayer != null) {
            try {
                return (int) proxyPlayer.getCurrentPosition();
            } catch (Exception e) {
                VOpenLog.d(TAG, "" + e.getMessage());
            }

        }
        if (mMediaPlayer != null) {
            try {
                return mMediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                VOpenLog.d(TAG, "" + e.getMessage());
            }
        }
        return 0;
    }

    /**
     * Unlike getCurrentPosition, exceptions from the player are not caught here and reach the
     * caller.
     */
    public int getDuration() {

        if (proxyPlayer != null) {
            return (int) proxyPlayer.getDuration();
        }
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Consumed by the next play() that passes its checks, which seeks to this value before
     * starting.
     */
    public void setLastProgress(int lastProgress) {
        lastPlayProgress = lastProgress;
    }

    public boolean isSurfaceCreated() {
        return isSurfaceCreated;
    }

    /**
     * The size is kept so later layout changes, texture size changes and center-crop toggles can
     * refit without a new callback.
     */
    public void onVideoSizeChanged(int width, int height) {
        VADLog.d(TAG, "onVideoSizeChanged " + width + " " + height);
        currentVideoWidth = width;
        currentVideoHeight = height;
        tryResetSurfaceSize(mSurfaceView, width, height);
    }

    /**
     * Resizes the TextureView through its MarginLayoutParams so the video keeps its aspect ratio
     * inside the parent. Any exception, such as a null parent or layout params that are not margin
     * params, is logged and the layout is left unchanged.
     */
    private void tryResetSurfaceSize(View surfaceView, int videoWidth, int videoHeight) {
        try {
            ViewGroup parent = (ViewGroup) surfaceView.getParent();
            int screen_width = parent.getWidth();
            int screen_height = parent.getHeight();
            // A parent not yet laid out reports zero size; nothing is changed then, and the
            // parent's layout listener refits later.
            if (screen_width > 0 && screen_height > 0) {
                ViewGroup.MarginLayoutParams marginLP = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
                // Example: video 1920x1080 (ratio about 1.778) in a 1080x1920 parent (0.5625). The
                // ratio is not smaller, so the height becomes 1920, the width becomes
                // (int)(1920*1.778)=3413, and the margin is 1080-3413=-2333, giving -1166 on the
                // left and right so the overflow is centered.
                if (mIsCenterCrop) {
                    if (((float) videoWidth / (float) videoHeight) < ((float) screen_width / (float) screen_height)) {
                        marginLP.width = screen_width;
                        marginLP.height = (int) ((float) screen_width / ((float) videoWidth / (float) videoHeight));
                        int margin = (screen_height - marginLP.height);
                        marginLP.setMargins(0, margin / 2, 0, margin / 2);
                    } else {
                        marginLP.height = screen_height;
                        marginLP.width = (int) (screen_height * ((float) videoWidth / (float) videoHeight));
                        int margin = (screen_width - marginLP.width);
                        marginLP.setMargins(margin / 2, 0, margin / 2, 0);
                    }
                } else {
                    // Example: video 1920x1080 in a 1080x800 parent. The video is larger and wider
                    // (1.778 > 1.35), so the width becomes 1080, the height (int)(1080/1.778)=607,
                    // and the margin 800-607=193 gives 96 at the top and bottom. A video that
                    // already fits keeps the earlier params, including any sizes and margins from
                    // a previous fit.
                    if (videoWidth > screen_width || videoHeight > screen_height) {
                        if ((float) videoWidth / (float) videoHeight > (float) screen_width / (float) screen_height) {
                            marginLP.width = screen_width;
                            marginLP.height = (int) ((float) screen_width / ((float) videoWidth / (float) videoHeight));
                            int margin = (screen_height - marginLP.height);
                            marginLP.setMargins(0, margin / 2, 0, margin / 2);
                        } else {
                            marginLP.height = screen_height;
                            marginLP.width = (int) (screen_height * ((float) videoWidth / (float) videoHeight));
                            int margin = (screen_width - marginLP.width);
                            marginLP.setMargins(margin / 2, 0, margin / 2, 0);
                        }
                    }
                }
                // The params object is reassigned even when unchanged, which requests a new layout
                // with its current values.
                surfaceView.setLayoutParams(marginLP);
            }
        } catch (Exception e) {
            VADLog.d(TAG, "tryResetSurfaceSize error", e);
        }
    }

    /**
     * When the player is prepared and the surface exists, this starts it right away on the
     * caller's thread, without onAllowPlay, isPageResume or lastPlayProgress. Otherwise it reloads
     * the source through setMediaSource, and playback then follows the usual onPrepared path. A
     * failure is reported as "play error".
     */
    public void safelyPlay() {
        try {
            if (isPrepared&&isSurfaceCreated) {
                if (proxyPlayer != null) {
                    // The surface is attached only when the position is 0, treated as a first
                    // start; resuming from a later position keeps the surface already set on the
                    // player.
                    if (proxyPlayer.getCurrentPosition()==0) {
                        if (surface == null || !surface.isValid()) {
                            surface = new Surface(mSurfaceView.getSurfaceTexture());
                        }
                        proxyPlayer.setSurface(surface);
                    }
                    proxyPlayer.start();
                    if(mPlayListener!=null){
                        mPlayListener.onStart();
                    }
                }
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.getCurrentPosition() == 0) {
                        if (surface == null || !surface.isValid()) {
                            surface = new Surface(mSurfaceView.getSurfaceTexture());
                        }
                        mMediaPlayer.setSurface(surface);
                    }
                    mMediaPlayer.start();
                    if(mPlayListener!=null){
                        mPlayListener.onStart();
                    }
                }
            } else {
                setMediaSource(mMediaSource);
            }
        } catch (Exception e) {
            VADLog.d(TAG, "play error", e);
            if(null!= mPlayListener){
                mPlayListener.onError("play error");
            }
        }
    }

    /**
     * Failures are only logged; the listener is not told about a failed pause.
     */
    public void safelyPause() {
        try {
            if (proxyPlayer != null) {
                proxyPlayer.pause();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
        } catch (Exception e) {
            VADLog.d(TAG, "pause error", e);
        }
    }

    /**
     * Stop, reset and release each sit in their own try, so a failure in one still lets the later
     * steps run. The listener is cleared only when a player existed. Once it is null,
     * setMediaSource and every step gated on onAllowPlay do nothing until setPlayListener is
     * called again.
     */
    public void destroy() {
        if (proxyPlayer != null) {
            VADLog.d(TAG, "realese MPlayer");
            try {
                proxyPlayer.stop();
            } catch (Exception e) {
                VADLog.d(TAG, "release Mediaplayer error", e);
            }

            try {
                proxyPlayer.reset();
            } catch (Exception e) {
                VADLog.d(TAG, "release Mediaplayer error", e);
            }
            try {
                proxyPlayer.release();
            } catch (Exception e) {
                VADLog.d(TAG, "release Mediaplayer error", e);
            }
            proxyPlayer = null;
            mPlayListener = null;
        }
        if (mMediaPlayer != null) {
            VADLog.d(TAG, "realese MPlayer");
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
                VADLog.d(TAG, "release Mediaplayer error", e);
            }
            try {
                mMediaPlayer.reset();
            } catch (Exception e) {
                VADLog.d(TAG, "release Mediaplayer error", e);
            }
            try {
                mMediaPlayer.release();
            } catch (Exception e) {
                VADLog.d(TAG, "release Mediaplayer error", e);
            }
            mMediaPlayer = null;
            mPlayListener = null;
        }
        // The Surface is released after the players, which have already let go of it through stop,
        // reset and release.
        if (surface != null) {
            try {
                surface.release();
            } catch (Exception e) {
            }
            surface=null;
        }
    }

    /**
     * Completion is forwarded only while the player is prepared and the surface exists, so a
     * completion arriving after the texture is gone is dropped.
     */
    public void onCompletion() {
        VADLog.d(TAG, "onCompletion");
        if (isPrepared && isSurfaceCreated && mPlayListener != null) {
            mPlayListener.onComplete();
        }
    }

    /**
     * The pair (-38, 0) is ignored: it returns false without notifying the listener. Any other
     * error goes to onInternalError. The first such error schedules one reload of mMediaSource and
     * returns true as handled; every later error returns false.
     */
    public boolean onError(int arg1, int arg2) {
        VOpenLog.d(TAG, "onError:" + arg1 + " " + arg2);
        if (arg1 == -38 && arg2 == 0) {
            return false;
        }
        if (mPlayListener != null) {
            mPlayListener.onInternalError(arg1, arg2);
        }
        if (!mIsRetry) {
            mIsRetry = true;
            ThreadUtils.commonNonUiExecute(new Runnable() {
                @Override
                public void run() {
                    if (mPlayListener != null && mPlayListener.onAllowPlay()) {
                        ThreadUtils.uiExecute(new Runnable() {
                            @Override
                            public void run() {
                                // setMediaSource repeats the onAllowPlay check on its own, so a
                                // retry passes through that gate twice.
                                setMediaSource(mMediaSource);
                            }
                        });
                    }
                }
            });
            VADLog.d(TAG, "retry play");
            return true;
        }
        return false;
    }

    /**
     * Calls play() directly on the caller's thread; play() itself checks the prepared and surface
     * flags and defers the actual start behind onAllowPlay.
     */
    public void onResume() {
        play();
    }

    /**
     * Called from both onPrepared overloads; playback is attempted only after the listener's
     * onAllowPlay agrees.
     */
    public void onPreparePlay() {
        ThreadUtils.commonNonUiExecute(new Runnable() {
            @Override
            public void run() {
                if (mPlayListener != null && mPlayListener.onAllowPlay()) {
                    ThreadUtils.uiExecute(new Runnable() {
                        @Override
                        public void run() {
                            play();
                        }
                    });
                }
            }
        });
    }

    /**
     * Requires both isPrepared and isSurfaceCreated; otherwise it does nothing. Unlike safelyPlay,
     * it attaches the surface on every call, then defers the start behind onAllowPlay. Inside that
     * deferred step it either seeks to lastPlayProgress and starts once the seek completes, or
     * starts at once, in both cases skipping start() while isPageResume is false.
     */
    private void play() {
        try {
            if (isPrepared && isSurfaceCreated) {
                if (proxyPlayer != null) {
                    if (surface == null || !surface.isValid()) {
                        surface = new Surface(mSurfaceView.getSurfaceTexture());
                    }
                    proxyPlayer.setSurface(surface);
                    ThreadUtils.commonNonUiExecute(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayListener != null && mPlayListener.onAllowPlay()) {
                                ThreadUtils.uiExecute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (lastPlayProgress > 0) {
                                                proxyPlayer.seekTo(lastPlayProgress);
                                                // Cleared right after the seek is requested, so a
                                                // later play() starts from the current position
                                                // instead of seeking back.
                                                lastPlayProgress = 0;
                                                proxyPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                                                    @Override
                                                    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                                                        try {
                                                            // The one-shot listener removes itself first, so a
                                                            // later seek does not restart playback through it.
                                                            proxyPlayer.setOnSeekCompleteListener(null);
                                                            // The page state is read when the seek finishes, not
                                                            // when it was requested, so a page paused during the
                                                            // seek stays paused.
                                                            if (!isPageResume) {
                                                                return;
                                                            }
                                                            proxyPlayer.start();
                                                            if (mPlayListener != null) {
                                                                mPlayListener.onStart();
                                                            }
                                                        } catch (Exception e) {
                                                            VOpenLog.w(TAG, "" + e.getMessage());
                                                            if (mPlayListener != null) {
                                                                mPlayListener.onError("play error");
                                                            }
                                                        }
                                                    }
                                                });
                                            } else {
                                                if (!isPageResume) {
                                                    return;
                                                }
                                                proxyPlayer.start();
                                                if (mPlayListener != null) {
                                                    mPlayListener.onStart();
                                                }
                                            }
                                        } catch (Exception e) {
                                            VOpenLog.w(TAG, "" + e.getMessage());
                                            if (mPlayListener != null) {
                                                mPlayListener.onError("play error");
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                // Same sequence as the proxyPlayer branch, using the Android MediaPlayer seek
                // listener.
                if (mMediaPlayer != null) {
                    if (surface == null || !surface.isValid()) {
                        surface = new Surface(mSurfaceView.getSurfaceTexture());
                    }
                    mMediaPlayer.setSurface(surface);
                    ThreadUtils.commonNonUiExecute(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayListener != null && mPlayListener.onAllowPlay()) {
                                ThreadUtils.uiExecute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (lastPlayProgress > 0) {
                                                mMediaPlayer.seekTo(lastPlayProgress);
                                                lastPlayProgress = 0;
                                                mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                                                    @Override
                                                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                                                        try {
                                                            mMediaPlayer.setOnSeekCompleteListener(null);
                                                            if (!isPageResume) {
                                                                return;
                                                            }
                                                            mMediaPlayer.start();
                                                            if (mPlayListener != null) {
                                                                mPlayListener.onStart();
                                                            }
                                                        } catch (Exception e) {
                                                            VOpenLog.w(TAG, "" + e.getMessage());
                                                            if (mPlayListener != null) {
                                                                mPlayListener.onError("play error");
                                                            }
                                                        }
                                                    }
                                                });
                                            } else {
                                                if (!isPageResume) {
                                                    return;
                                                }
                                                mMediaPlayer.start();
                                                if (mPlayListener != null) {
                                                    mPlayListener.onStart();
                                                }
                                            }
                                        } catch (Exception e) {
                                            VOpenLog.w(TAG, "" + e.getMessage());
                                            if (mPlayListener != null) {
                                                mPlayListener.onError("play error");
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            VADLog.d(TAG, "play error", e);
            if (null != mPlayListener) {
                mPlayListener.onError("play error");
            }
        }
    }

    /**
     * Each listener class holds this VPlayer only weakly, so the player keeping the listener does
     * not keep the VPlayer alive; once the VPlayer is collected, events are dropped.
     */
    private static class VPlayerCompletionIMediaPlayer implements IMediaPlayer.OnCompletionListener {

        private final WeakReference<VPlayer> mVPlayer;

        public VPlayerCompletionIMediaPlayer(VPlayer vplayer) {
            mVPlayer = new WeakReference<>(vplayer);
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            VPlayer vPlayer = mVPlayer.get();
            if (vPlayer != null) {
                vPlayer.onCompletion();
            }
        }
    }

    private static class VPlayerCompletionMediaPlayer implements MediaPlayer.OnCompletionListener {

        private final WeakReference<VPlayer> mVPlayer;

        public VPlayerCompletionMediaPlayer(VPlayer vplayer) {
            mVPlayer = new WeakReference<>(vplayer);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            VPlayer vPlayer = mVPlayer.get();
            if (vPlayer != null) {
                vPlayer.onCompletion();
            }
        }
    }

    /**
     * Returns the handled flag from VPlayer.onError, which is true only when a retry was
     * scheduled.
     */
    private static class VPlayerMediaErrorListener implements MediaPlayer.OnErrorListener {

        private final WeakReference<VPlayer> mVPlayer;

        public VPlayerMediaErrorListener(VPlayer vplayer) {
            mVPlayer = new WeakReference<>(vplayer);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            VPlayer vPlayer = mVPlayer.get();
            if (vPlayer != null) {
                return vPlayer.onError(what, extra);
            }
            // Returning false lets MediaPlayer go on to call its completion listener after an
            // error that VPlayer.onError did not handle.
            return false;
        }
    }

    /**
     * The extra map from the IMediaPlayer callback is ignored; only the two codes go to the shared
     * retry logic in VPlayer.onError.
     */
    private static class VPlayerIMediaErrorListener implements IMediaPlayer.OnErrorListener {

        private final WeakReference<VPlayer> mVPlayer;

        public VPlayerIMediaErrorListener(VPlayer vplayer) {
            mVPlayer = new WeakReference<>(vplayer);
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra, Map<String, Object> map) {
            VPlayer vPlayer = mVPlayer.get();
            if (vPlayer != null) {
                return vPlayer.onError(what, extra);
            }
            return false;
        }
    }

    /**
     * Forwards MediaPlayer buffering percentages to VPlayer.onBufferingUpdate.
     */
    private static class VPlayerMediaOnBufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

        private final WeakReference<VPlayer> mVPlayer;

        public VPlayerMediaOnBufferingUpdateListener(VPlayer vplayer) {
            mVPlayer = new WeakReference<>(vplayer);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            VPlayer vPlayer = mVPlayer.get();
            if (vPlayer != null) {
                vPlayer.onBufferingUpdate(mp, percent);
            }
        }
    }

    private static class VPlayerIMediaOnBufferingUpdateListener implements IMediaPlayer.OnBufferingUpdateListener {

        private final WeakReference<VPlayer> mVPlayer;

        public VPlayerIMediaOnBufferingUpdateListener(VPlayer vplayer) {
            mVPlayer = new WeakReference<>(vplayer);
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            VPlayer vPlayer = mVPlayer.get();
            if (vPlayer != null) {
                vPlayer.onBufferingUpdate(mp, percent);
            }
        }
    }

    /**
     * Passes the new size to VPlayer.onVideoSizeChanged, which stores it and refits the view.
     */
    private static class VPlayerMediaOnVideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {

        private final WeakReference<VPlayer> mVPlayer;

        public VPlayerMediaOnVideoSizeChangedListener(VPlayer vplayer) {
            mVPlayer = new WeakReference<>(vplayer);
        }


        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            VPlayer vPlayer = mVPlayer.get();
            if (vPlayer != null) {
                vPlayer.onVideoSizeChanged(width, height);
            }
        }
    }

    private static class VPlayerIMediaOnVideoSizeChangedListener implements IMediaPlayer.OnVideoSizeChangedListener {

        private final WeakReference<VPlayer> mVPlayer;

        public VPlayerIMediaOnVideoSizeChangedListener(VPlayer vplayer) {
            mVPlayer = new WeakReference<>(vplayer);
        }


        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int i, int i1) {
            VPlayer vPlayer = mVPlayer.get();
            if (vPlayer != null) {
                vPlayer.onVideoSizeChanged(i, i1);
            }
        }
    }

    /**
     * Forwards MediaPlayer preparation to VPlayer.onPrepared, which sets the flag and attempts
     * playback.
     */
    private static class VPlayerPrepareListenerMediaPlayer implements MediaPlayer.OnPreparedListener {

        private final WeakReference<VPlayer> mVPlayer;

        public VPlayerPrepareListenerMediaPlayer(VPlayer vplayer) {
            mVPlayer = new WeakReference<>(vplayer);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            VPlayer vPlayer = mVPlayer.get();
            VADLog.d(TAG, "VPlayerPrepareListenerMediaPlayer onPrepared");
            if (vPlayer != null) {
                vPlayer.onPrepared(mp);
            }
        }
    }

    private static class VPlayerPrepareListenerIMediaPlayer implements IMediaPlayer.OnPreparedListener {

        private final WeakReference<VPlayer> mVPlayer;

        public VPlayerPrepareListenerIMediaPlayer(VPlayer vplayer) {
            mVPlayer = new WeakReference<>(vplayer);
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            VPlayer vPlayer = mVPlayer.get();
            VADLog.d(TAG, "VPlayerPrepareListenerIMediaPlayer onPrepared");
            if (vPlayer != null) {
                vPlayer.onPrepared(mp);
            }
        }
    }


    /**
     * Each buffering update is logged at error level through android.util.Log before it is
     * forwarded to the listener.
     */
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.e(VPlayer.TAG, String.format("percent = %s", percent));
        if (mPlayListener != null) {
            mPlayListener.onBufferingUpdate(mp, percent);
        }
    }

    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        Log.e(VPlayer.TAG, String.format("percent = %s", percent));
        if (mPlayListener != null) {
            mPlayListener.onBufferingUpdate(mp, percent);
        }
    }

    /**
     * The flag is set before the listener is told, so isPrepared() already returns true inside its
     * onPrepared. This method is also called directly by setMediaPlayer for a player that was
     * already prepared.
     */
    public void onPrepared(MediaPlayer mp) {
        VADLog.d(VPlayer.TAG, "MediaPlayer onPrepared");
        isPrepared = true;
        if (mPlayListener != null) {
            mPlayListener.onPrepared(mp);
        }
        onPreparePlay();
    }

    /**
     * IMediaPlayer counterpart of the method above, called from the listener class or from the
     * UnitedPlayer setter.
     */
    public void onPrepared(IMediaPlayer mp) {
        VADLog.d(VPlayer.TAG, "IMediaPlayer onPrepared");
        isPrepared = true;
        if (mPlayListener != null) {
            mPlayListener.onPrepared(mp);
        }
        onPreparePlay();
    }
}
