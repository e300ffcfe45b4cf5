/*
 * Adapts UnitedPlayer from the imported player SDK to the BaseVideoPlayer contract, mirroring
 * MediaVideoPlayer: the constructor configures the player and registers listeners that translate
 * its events into calls on the inherited videoCallback. Callers set the path, call prepare, which
 * prepares asynchronously, and start after onPrepared. Calls into the player are wrapped so
 * exceptions are logged or reported instead of thrown. After release the reference is null, so
 * methods skip the player and getters return 0.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;

import java.util.Map;

public class VideoPlayer extends BaseVideoPlayer {

    private static final String TAG = VideoPlayer.class.getSimpleName();

    /**
     * Null only after release; every method checks it first.
     */
    private UnitedPlayer proxyPlayer;

    public VideoPlayer(Context context) {
        PlayerParams params = new PlayerParams();
        params.setSupportUrlRedirect(false);
        params.setUseCustomLoadControl(true);

        // Built on the application context from VAdContext, not on the context argument.
        proxyPlayer = new UnitedPlayer(VAdContext.getGAppContext(), params);
        // Play-when-ready is off, so preparing alone never begins playback; start must be called.
        proxyPlayer.setPlayWhenReady(false);
        proxyPlayer.setScreenOnWhilePlaying(true);
        proxyPlayer.setLooping(false);
        proxyPlayer.setBufferDurationRange(5000, 10000);

        // The listener fields are final and assigned by their initializers before this body runs,
        // so none of these registrations receives null.
        proxyPlayer.setOnPreparedListener(onPreparedListener);
        proxyPlayer.setOnInfoListener(onInfoListener);
        proxyPlayer.setOnErrorListener(onErrorListener);
        proxyPlayer.setOnCompletionListener(onCompletionListener);
        proxyPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
    }

    private final IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            if (videoCallback != null) {
                videoCallback.onPrepared();
            }
        }
    };

    private final IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Only three codes are translated and all others are ignored; unlike MediaVideoPlayer
            // there is no case that turns an info code into onError.
            switch (what) {
                // what 为状态码
                case 1002:
                    // Reports the player's current video width and height.
                    if (videoCallback != null) {
                        videoCallback.onInfo(mp.getVideoWidth(), mp.getVideoHeight());
                    }
                    break;
                case 701:
                    if (videoCallback != null) {
                        videoCallback.onLoading();
                    }
                    break;
                case 702:
                    if (videoCallback != null) {
                        videoCallback.onLoadEnd();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private final IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {
        // The extras map is dropped; only what and extra reach the callback.
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra, Map<String, Object> extras) {
            if (videoCallback != null) {
                videoCallback.onError(what, extra);
            }
            return false;
        }
    };

    private final IMediaPlayer.OnCompletionListener onCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer player) {
            if (videoCallback != null) {
                videoCallback.onCompletion();
            }
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer player, int percent) {
            if (videoCallback != null) {
                videoCallback.onBufferingUpdate(percent);
            }
        }
    };


    /**
     * Both getters return 0 when released or when the player throws.
     */
    @Override
    public long getCurrentPosition() {
        if (proxyPlayer != null) {
            try {
                return proxyPlayer.getCurrentPosition();
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (proxyPlayer != null) {
            try {
                return proxyPlayer.getDuration();
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    @Override
    public void setVolume(float volume) {
        if (proxyPlayer != null) {
            try {
                proxyPlayer.setVolume(volume);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * onStart is sent even if start threw or the player was released.
     */
    @Override
    public void start() {
        if (proxyPlayer != null) {
            try {
                proxyPlayer.start();
            } catch (Throwable throwable) {
                VOpenLog.w(TAG, "start " + throwable.getMessage());
            }
        }
        if (videoCallback != null) {
            videoCallback.onStart();
        }
    }

    /**
     * A position of 0 or below starts without seeking; larger values are narrowed to int before
     * seekTo, and start follows at once.
     */
    @Override
    public void start(long position) {
        if (proxyPlayer != null) {
            try {
                if (position > 0) {
                    proxyPlayer.seekTo((int) position);
                }
                proxyPlayer.start();
            } catch (Throwable throwable) {
                VOpenLog.w(TAG, "start(long position) " + throwable.getMessage());
            }
        }
        if (videoCallback != null) {
            videoCallback.onStart();
        }
    }

    /**
     * Failures are reported as MEDIA_ERROR_UNKNOWN with extra 0, unlike MediaVideoPlayer which
     * passes MEDIA_ERROR_IO.
     */
    @Override
    public void prepare() {
        try {
            if (proxyPlayer != null) {
                proxyPlayer.setDataSource(videoPath);
                // 子线程处理，已经有Callback 回调
                proxyPlayer.prepareAsync();
            }
        } catch (Exception e) {
            VOpenLog.w(TAG, "prepare " + e.getMessage());
            if (videoCallback != null) {
                videoCallback.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }


    /**
     * Failures are only logged and never reach the callback.
     */
    @Override
    public void setSurface(Surface surface) {
        if (proxyPlayer != null) {
            try {
                proxyPlayer.setSurface(surface);
            } catch (Throwable throwable) {
                VOpenLog.w(TAG, "setSurface " + throwable.getMessage());
            }
        }
    }

    /**
     * Unlike MediaVideoPlayer, pause is wrapped, so a failure is logged and onPause is still sent.
     */
    @Override
    public void pause() {
        if (proxyPlayer != null) {
            try {
                proxyPlayer.pause();
            } catch (Throwable throwable) {
                VOpenLog.w(TAG, "pause " + throwable.getMessage());
            }
        }
        if (videoCallback != null) {
            videoCallback.onPause();
        }
    }

    /**
     * stop and release share one try, so a throw from stop skips release; the finally drops the
     * reference either way, and onRelease fires on every call, including repeats.
     */
    @Override
    public void release() {
        if (proxyPlayer != null) {
            try {
                proxyPlayer.stop();
                proxyPlayer.release();
            } catch (Throwable throwable) {
                VOpenLog.w(TAG, "release " + throwable.getMessage());
            } finally {
                proxyPlayer = null;
            }
        }
        if (videoCallback != null) {
            videoCallback.onRelease();
        }
    }

    /**
     * Stored only; read at the next prepare.
     */
    @Override
    public void setVideoPath(String path) {
        videoPath = path;
    }

}
