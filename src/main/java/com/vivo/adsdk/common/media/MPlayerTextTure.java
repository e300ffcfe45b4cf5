/*
 * Plays a video into a TextureView, using the UnitedPlayer from the player SDK when the dependency
 * check passes and the platform MediaPlayer otherwise. setMediaSource creates or resets that
 * player and prepares it asynchronously. Playback starts only after both the prepared callback and
 * the surface-available callback have fired, whichever arrives last. Player events come in through
 * static weak-reference listeners that forward to onPrepared, onVideoSizeChanged, onCompletion and
 * onError, which notify the registered listener. The known video size, parent layout changes and
 * the center-crop flag all feed tryResetSurfaceSize, which rewrites the view's layout params.
 */
package com.vivo.adsdk.common.media;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.adsdk.ads.unified.nativead.view.video.VideoPlayerUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 视频播放处理类
 */
public class MPlayerTextTure implements TextureView.SurfaceTextureListener {

    private static final String TAG = "MPlayer";

    /**
     * Only one of mMediaPlayer and proxyPlayer is created, chosen by the same dependency check in
     * createPlayerIfNeed and setMediaSource.
     */
    private MediaPlayer mMediaPlayer;
    private UnitedPlayer proxyPlayer;
    private String mMediaSource;
    /**
     * The Surface built from the TextureView's SurfaceTexture is reused across play() calls and
     * released in destroy and when the texture is destroyed.
     */
    private Surface surface;
    private TextureView mSurfaceView;
    private MPlayer.IMPlayListener mPlayListener;
    private boolean mIsCenterCrop = false;
    /**
     * isSurfaceCreated and isPrepared together gate play(), so the start call waits until both the
     * texture and the player are ready.
     */
    private boolean isSurfaceCreated = false;
    private boolean isPrepared = false;
    private boolean mIsSilent = false;
    /**
     * Allows exactly one automatic reload of the source after the first player error; nothing
     * shown clears it again.
     */
    private boolean mIsRetry = false;
    /**
     * A value of -1 means no video size has been reported yet, and the resize paths skip sizing
     * until a positive size arrives.
     */
    private int currentVideoWidth = -1;
    private int currentVideoHeight = -1;

    /**
     * The view must already have a ViewGroup parent at construction, because the parent is cast
     * and given a layout listener here.
     */
    public MPlayerTextTure(TextureView surfaceView) {
        mSurfaceView = surfaceView;
        mSurfaceView.setSurfaceTextureListener(this);
        ViewGroup parent = (ViewGroup) mSurfaceView.getParent();
        parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Re-sizes only when the parent's bounds actually moved, and only once a video
                // size is known, so the video keeps its ratio after the container is laid out
                // again.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    if (currentVideoWidth > 0 || currentVideoHeight > 0) {
                        tryResetSurfaceSize(mSurfaceView, currentVideoWidth, currentVideoHeight);
                    }
                }
            }
        });
    }

    /**
     * Builds the chosen player once with listeners and settings, and on later calls only resets it
     * so a new data source can be set on the same instance.
     */
    private void createPlayerIfNeed() {
        if (VideoPlayerUtils.hasCompileVivoPlayerDependency()) {
            if (proxyPlayer == null) {
                PlayerParams playerParams = new PlayerParams();
                playerParams.setSupportUrlRedirect(false);
                playerParams.setUseCustomLoadControl(true);
                proxyPlayer = new UnitedPlayer(VAdContext.getGAppContext(), playerParams);
                // With play-when-ready off, preparing never starts playback by itself, and play()
                // is the only place that starts it.
                proxyPlayer.setPlayWhenReady(false);
                proxyPlayer.setScreenOnWhilePlaying(true);
                proxyPlayer.setLooping(false);
                proxyPlayer.setBufferDurationRange(5000, 10000);
                // The silent flag is applied only when the player is created; setSilent covers
                // players that already exist.
                if (mIsSilent) {
                    proxyPlayer.setVolume(0.0f);
                }
                proxyPlayer.setScreenOnWhilePlaying(true);
                proxyPlayer.setOnVideoSizeChangedListener(new MPlayerOnVideoSizeChangedListenerIMediaPlayer(this));
                proxyPlayer.setOnCompletionListener(new MPlayerCompletionListenerIMediaPlayer(this));
                proxyPlayer.setOnPreparedListener(new MPlayerPrepareListenerIMediaPlayer(this));
                proxyPlayer.setOnErrorListener(new MPlayerErrorListenerIMediaPlayer(this));
            } else {
                proxyPlayer.reset();
            }

        } else {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                if (mIsSilent) {
                    mMediaPlayer.setVolume(0.0f, 0.0f);
                }
                mMediaPlayer.setScreenOnWhilePlaying(true);
                mMediaPlayer.setOnVideoSizeChangedListener(new MPlayerOnVideoSizeChangedListenerMediaPlayer(this));
                mMediaPlayer.setOnCompletionListener(new MPlayerCompletionListenerMediaPlayer(this));
                mMediaPlayer.setOnPreparedListener(new MPlayerPrepareListenerMediaPlayer(this));
                mMediaPlayer.setOnErrorListener(new MPlayerErrorListenerMediaPlayer(this));
            } else {
                mMediaPlayer.reset();
            }
        }
    }

    /**
     * Pauses whichever player exists, and logs instead of throwing if a player is in a state where
     * pause is rejected.
     */
    private void pause() {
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
     * Called from both onPrepared and onSurfaceTextureAvailable; the call that finds both flags
     * set attaches the surface and starts playback.
     */
    private void play() {
        try {
            if (isPrepared && isSurfaceCreated) {
                if (proxyPlayer != null) {
                    // A new Surface is made when none exists or the old one became invalid, for
                    // example after the texture was destroyed and recreated.
                    if (surface == null || !surface.isValid()) {
                        surface = new Surface(mSurfaceView.getSurfaceTexture());
                    }
                    proxyPlayer.setSurface(surface);
                    proxyPlayer.start();
                    if (mPlayListener != null) {
                        mPlayListener.onStart();
                    }
                }

                if (mMediaPlayer != null) {
                    if (surface == null || !surface.isValid()) {
                        surface = new Surface(mSurfaceView.getSurfaceTexture());
                    }
                    mMediaPlayer.setSurface(surface);
                    mMediaPlayer.start();
                    if (mPlayListener != null) {
                        mPlayListener.onStart();
                    }
                }
            }
        } catch (Exception e) {
            VADLog.d(TAG, "play error", e);
            if (mPlayListener != null) {
                mPlayListener.onError("play error");
            }
        }
    }

    /**
     * Sizes the TextureView inside its parent so the video keeps its aspect ratio, using negative
     * margins to center an overflowing view. The parent must be laid out with a nonzero size and
     * the view's params must be RelativeLayout params, otherwise the exception is logged and
     * nothing changes.
     */
    private void tryResetSurfaceSize(View surfaceView, int videoWidth, int videoHeight) {
        try {
            ViewGroup parent = (ViewGroup) surfaceView.getParent();
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();

            if (parentWidth > 0 && parentHeight > 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                // Center crop fills the parent and lets one side overflow. Example: parent
                // 1080x1920 (ratio 0.5625), video 1920x1080 (ratio about 1.778): the video is
                // wider, so height becomes 1920, width (int)(1920*1.778) is 3413, and marginX is
                // (1080-3413)/2, which is -1166.
                if (mIsCenterCrop) {
                    float videoRatio = ((float) videoWidth) / ((float) videoHeight);
                    float parentRatio = ((float) parentWidth) / ((float) parentHeight);
                    if (videoRatio < parentRatio) {
                        lp.width = parentWidth;
                        lp.height = (int) (parentWidth / videoRatio);
                        int marginY = (parentHeight - lp.height) / 2;
                        lp.setMargins(0, marginY, 0, marginY);
                    } else {
                        lp.height = parentHeight;
                        lp.width = (int) (parentHeight * videoRatio);
                        int marginX = (parentWidth - lp.width) / 2;
                        lp.setMargins(marginX, 0, marginX, 0);
                    }
                } else {
                    // Without center crop, the view is only resized when the video exceeds the
                    // parent on some side; otherwise lp keeps whatever size and margins it already
                    // had.
                    if (videoWidth > parentWidth || videoHeight > parentHeight) {
                        float videoRatio = ((float) videoWidth) / ((float) videoHeight);
                        float parentRatio = ((float) parentWidth) / ((float) parentHeight);
                        // Fits the video inside the parent. Example: parent 1080x1920, video
                        // 1920x1080: the video ratio is larger, so width becomes 1080, height
                        // (int)(1080/1.778) is 607, and marginY is (1920-607)/2, which is 656.
                        if (videoRatio > parentRatio) {
                            lp.width = parentWidth;
                            lp.height = (int) (parentWidth / videoRatio);
                            int marginY = (parentHeight - lp.height) / 2;
                            lp.setMargins(0, marginY, 0, marginY);
                        } else {
                            lp.height = parentHeight;
                            lp.width = (int) (parentHeight * videoRatio);
                            int marginX = (parentWidth - lp.width) / 2;
                            lp.setMargins(marginX, 0, marginX, 0);
                        }
                    }
                }
                surfaceView.setLayoutParams(lp);
            }
        } catch (Exception e) {
            VADLog.d(TAG, "tryResetSurfaceSize error", e);
        }
    }

    /**
     * Stops, resets and releases whichever player exists, drops the listener and releases the
     * surface. Each player is handled in its own try block, so a failure on one does not skip the
     * surface release.
     */
    public void destroy() {
        if (proxyPlayer != null) {
            VADLog.d(TAG, "realese vivo MPlayer");
            try {
                proxyPlayer.stop();
                proxyPlayer.reset();
                proxyPlayer.release();
                proxyPlayer = null;
                mPlayListener = null;
            } catch (Exception e) {
                VADLog.d(TAG, "release vivo Mediaplayer error", e);
            }
        }
        if (mMediaPlayer != null) {
            VADLog.d(TAG, "realese MPlayer");
            try {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
                mPlayListener = null;
            } catch (Exception e) {
                VADLog.d(TAG, "release Mediaplayer error", e);
            }
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * Only proxyPlayer is consulted, so this returns 0 whenever the platform MediaPlayer is the
     * active player or nothing has been created.
     */
    public int getCurrentPosition() {
        if (proxyPlayer != null) {
            return (int) proxyPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Like getCurrentPosition, this reads only proxyPlayer and returns 0L otherwise.
     */
    public long getDuration() {
        if (proxyPlayer != null) {
            return proxyPlayer.getDuration();
        }
        return 0L;
    }

    public void onCompletion() {
        VADLog.d(TAG, "onCompletion");
        if (mPlayListener != null) {
            mPlayListener.onComplete();
        }
    }

    /**
     * On the first error, setMediaSource is rerun with the stored source on the UI thread, and
     * true tells the player the error was handled. Later errors return false without notifying the
     * listener here.
     */
    public boolean onError(int what, int extra) {
        VADLog.d(TAG, "onError:" + what + " " + extra);
        if (!mIsRetry) {
            mIsRetry = true;
            ThreadUtils.uiExecute(new Runnable() {
                @Override
                public void run() {
                    setMediaSource(mMediaSource);
                }
            });
            VADLog.d(TAG, "retry play");
            return true;
        }
        return false;
    }

    /**
     * Marks the player ready, then tries to start; if the texture is not available yet,
     * onSurfaceTextureAvailable will start it later.
     */
    public void onPrepared() {
        VADLog.d(TAG, "onPrepared");
        isPrepared = true;
        play();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int i, int i1) {
        VADLog.d(TAG, "onSurfaceTextureAvailable");
        isSurfaceCreated = true;
        play();
    }

    /**
     * Clears the surface flag so play() cannot start until the texture returns, pauses, and
     * releases the Surface built on this texture. Returning true lets the TextureView release the
     * SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        VADLog.d(TAG, "onSurfaceTextureDestroyed");
        isSurfaceCreated = false;
        pause();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        VADLog.d(TAG, "onSurfaceTextureSizeChanged:" + width + " " + height);
        if (currentVideoHeight > 0 && currentVideoWidth > 0) {
            tryResetSurfaceSize(mSurfaceView, currentVideoWidth, currentVideoHeight);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Stores the reported size for later layout changes, then resizes right away.
     */
    public void onVideoSizeChanged(int width, int height) {
        VADLog.d(TAG, "onVideoSizeChanged " + width + " " + height);
        currentVideoWidth = width;
        currentVideoHeight = height;
        tryResetSurfaceSize(mSurfaceView, width, height);
    }

    /**
     * Switching the mode reapplies the layout at once when a video size is already known.
     */
    public void setCenterCrop(boolean isCenterCrop) {
        this.mIsCenterCrop = isCenterCrop;
        if (mSurfaceView != null && currentVideoWidth > 0 && currentVideoHeight > 0) {
            tryResetSurfaceSize(mSurfaceView, currentVideoWidth, currentVideoHeight);
        }
    }

    /**
     * Any previous playback is replaced: the player is reset and prepared again, and playback
     * waits for the next onPrepared.
     */
    public void setMediaSource(String mediaSource) {
        this.mMediaSource = mediaSource;
        VADLog.d(TAG, "the mediaSource is " + mediaSource);

        // An empty source is reported only when a listener is set; in that case the method returns
        // before touching the player.
        if (TextUtils.isEmpty(mediaSource) && mPlayListener != null) {
            mPlayListener.onError("mediaSource is null");
            return;
        }

        VADLog.i(TAG, "The HardwareAccelerated:" + mSurfaceView.isHardwareAccelerated());

        try {
            // Cleared before preparing so a surface callback arriving meanwhile cannot start the
            // old, reset player.
            isPrepared = false;
            createPlayerIfNeed();

            if (VideoPlayerUtils.hasCompileVivoPlayerDependency()) {
                proxyPlayer.setDataSource(mMediaSource);
                proxyPlayer.prepareAsync();
            } else {
                mMediaPlayer.setDataSource(mMediaSource);
                mMediaPlayer.prepareAsync();
            }

            VADLog.d(TAG, "prepareAsync meidia");
        } catch (Exception e) {
            if (mPlayListener != null) {
                mPlayListener.onError("set source error");
            }
        }
    }

    public void setPlayListener(MPlayer.IMPlayListener playListener) {
        mPlayListener = playListener;
    }

    /**
     * Passing true mutes any existing player and makes players created later start muted. Passing
     * false only stores the flag and does not raise the volume.
     */
    public void setSilent(boolean isSilent) {
        mIsSilent = isSilent;
        if (isSilent) {
            if (proxyPlayer != null) {
                proxyPlayer.setVolume(0.0f);
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(0.0f, 0.0f);
            }
        }
    }

    /**
     * Each static listener below holds this object weakly, so the player's callbacks do not keep
     * it alive. Once it is collected, the callbacks do nothing, and error callbacks return false.
     */
    private static class MPlayerOnVideoSizeChangedListenerIMediaPlayer implements IMediaPlayer.OnVideoSizeChangedListener {

        private final WeakReference<MPlayerTextTure> mMPlayer;

        public MPlayerOnVideoSizeChangedListenerIMediaPlayer(MPlayerTextTure mPlayer) {
            mMPlayer = new WeakReference<>(mPlayer);
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
            MPlayerTextTure mPlayer = mMPlayer.get();
            if (mPlayer != null) {
                mPlayer.onVideoSizeChanged(width, height);
            }
        }
    }

    private static class MPlayerPrepareListenerIMediaPlayer implements IMediaPlayer.OnPreparedListener {

        private final WeakReference<MPlayerTextTure> mMPlayer;

        public MPlayerPrepareListenerIMediaPlayer(MPlayerTextTure mPlayer) {
            mMPlayer = new WeakReference<>(mPlayer);
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            MPlayerTextTure mPlayer = mMPlayer.get();
            if (mPlayer != null) {
                mPlayer.onPrepared();
            }
        }
    }

    private static class MPlayerCompletionListenerIMediaPlayer implements IMediaPlayer.OnCompletionListener {

        private final WeakReference<MPlayerTextTure> mMPlayer;

        public MPlayerCompletionListenerIMediaPlayer(MPlayerTextTure mPlayer) {
            mMPlayer = new WeakReference<>(mPlayer);
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            MPlayerTextTure mPlayer = mMPlayer.get();
            if (mPlayer != null) {
                mPlayer.onCompletion();
            }
        }
    }

    private static class MPlayerErrorListenerIMediaPlayer implements IMediaPlayer.OnErrorListener {

        private final WeakReference<MPlayerTextTure> mMPlayer;

        public MPlayerErrorListenerIMediaPlayer(MPlayerTextTure mPlayer) {
            mMPlayer = new WeakReference<>(mPlayer);
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra, Map<String, Object> metaDatas) {
            MPlayerTextTure mPlayer = mMPlayer.get();
            if (mPlayer != null) {
                return mPlayer.onError(what, extra);
            }
            return false;
        }
    }

    private static class MPlayerOnVideoSizeChangedListenerMediaPlayer implements MediaPlayer.OnVideoSizeChangedListener {

        private final WeakReference<MPlayerTextTure> mMPlayer;

        public MPlayerOnVideoSizeChangedListenerMediaPlayer(MPlayerTextTure mPlayer) {
            mMPlayer = new WeakReference<>(mPlayer);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            MPlayerTextTure mPlayer = mMPlayer.get();
            if (mPlayer != null) {
                mPlayer.onVideoSizeChanged(width, height);
            }
        }
    }

    private static class MPlayerPrepareListenerMediaPlayer implements MediaPlayer.OnPreparedListener {

        private final WeakReference<MPlayerTextTure> mMPlayer;

        public MPlayerPrepareListenerMediaPlayer(MPlayerTextTure mPlayer) {
            mMPlayer = new WeakReference<>(mPlayer);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            MPlayerTextTure mPlayer = mMPlayer.get();
            if (mPlayer != null) {
                mPlayer.onPrepared();
            }
        }
    }

    private static class MPlayerCompletionListenerMediaPlayer implements MediaPlayer.OnCompletionListener {

        private final WeakReference<MPlayerTextTure> mMPlayer;

        public MPlayerCompletionListenerMediaPlayer(MPlayerTextTure mPlayer) {
            mMPlayer = new WeakReference<>(mPlayer);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            MPlayerTextTure mPlayer = mMPlayer.get();
            if (mPlayer != null) {
                mPlayer.onCompletion();
            }
        }
    }

    private static class MPlayerErrorListenerMediaPlayer implements MediaPlayer.OnErrorListener {

        private final WeakReference<MPlayerTextTure> mMPlayer;

        public MPlayerErrorListenerMediaPlayer(MPlayerTextTure mPlayer) {
            mMPlayer = new WeakReference<>(mPlayer);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            MPlayerTextTure mPlayer = mMPlayer.get();
            if (mPlayer != null) {
                return mPlayer.onError(what, extra);
            }
            return false;
        }
    }

    /**
     * Callbacks for playback events: start after the surface is attached, completion, and errors
     * carrying a short message.
     */
    public interface IMPlayListener {
        void onError(String errorMsg);

        void onStart();

        void onComplete();
    }
}
