/*
 * Adapts the platform MediaPlayer to the BaseVideoPlayer contract: five listeners registered in
 * the constructor turn player events into calls on the inherited videoCallback, and each public
 * method forwards to the player. Callers set the path, call prepare, and start after onPrepared
 * arrives. After release the player reference is null, so methods skip it, getters return 0 and
 * only callbacks still fire.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.media.MediaPlayer;
import android.view.Surface;

import com.vivo.adsdk.common.util.VOpenLog;

public class MediaVideoPlayer extends BaseVideoPlayer {

    private static final String TAG = MediaVideoPlayer.class.getSimpleName();

    private MediaPlayer mediaPlayer;

    /**
     * The listener fields below are assigned by their initializers before this constructor body
     * runs, so the registrations here never pass null.
     */
    public MediaVideoPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
    }

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (videoCallback != null) {
                videoCallback.onPrepared();
            }
        }
    };

    private MediaPlayer.OnInfoListener onInfoListener = new MediaPlayer.OnInfoListener() {

        // Only four codes are translated and every other one is ignored; rendering start passes
        // the current video width and height. Returning false marks the event as unhandled.
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (videoCallback != null) {
                        videoCallback.onInfo(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (videoCallback != null) {
                        videoCallback.onLoading();
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    if (videoCallback != null) {
                        videoCallback.onLoadEnd();
                    }
                    break;
                // network bandwidth info, reported as an error
                case 703:
                    if (videoCallback != null) {
                        videoCallback.onError(what, extra);
                    }
                    break;
            }
            return false;
        }
    };

    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {

        // Forwards the platform codes unchanged. Returning false makes the platform MediaPlayer
        // also invoke onCompletionListener, so the callback receives onError followed by
        // onCompletion.
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            if (videoCallback != null) {
                videoCallback.onError(what, extra);
            }
            return false;
        }
    };

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (videoCallback != null) {
                videoCallback.onCompletion();
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
            if (videoCallback != null) {
                videoCallback.onBufferingUpdate(percent);
            }
        }
    };

    /**
     * Returns 0 when released or when the player throws; getDuration uses the same fallback.
     */
    @Override
    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.getDuration();
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    @Override
    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVolume(volume, volume);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Not wrapped in try, so an IllegalStateException from starting an unprepared player reaches
     * the caller; onStart is sent even when the player has been released.
     */
    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (videoCallback != null) {
            videoCallback.onStart();
        }
    }

    /**
     * Positions of 0 or below start without seeking; otherwise the long is narrowed to int
     * milliseconds and start follows seekTo without waiting for the seek to finish.
     */
    @Override
    public void start(long position) {
        if (mediaPlayer != null) {
            if (position > 0) {
                mediaPlayer.seekTo((int) position);
            }
            mediaPlayer.start();
        }
        if (videoCallback != null) {
            videoCallback.onStart();
        }
    }

    /**
     * Reports any exception as MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO; a second prepare on one
     * instance lands here because setDataSource is rejected once a source is set.
     */
    @Override
    public void prepare() {
        try {
            if (mediaPlayer != null) {
                // setDataSource must come before prepareAsync; completion arrives later through
                // onPreparedListener, and failures here are reported through onError.
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            VOpenLog.w(TAG, "prepare " + e.getMessage());
            if (videoCallback != null) {
                videoCallback.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }


    /**
     * Failures are only logged, so a rejected surface shows no error through the callback.
     */
    @Override
    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(surface);
            } catch (Throwable throwable) {
                VOpenLog.w(TAG, "setSurface " + throwable.getMessage());
            }
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (videoCallback != null) {
            videoCallback.onPause();
        }
    }

    /**
     * stop is guarded on its own so release still runs when stopping is not allowed; onRelease
     * fires on every call, even repeated ones after the player is gone.
     */
    @Override
    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                VOpenLog.w(TAG, "stop " + e.getMessage());
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoCallback != null) {
            videoCallback.onRelease();
        }
    }

    /**
     * Only stores the path; it takes effect at the next prepare.
     */
    @Override
    public void setVideoPath(String path) {
        videoPath = path;
    }

}
