// Stand-in for PlayerBase (com.kk.taurus.playerbase), another company's video player library that no
// registry serves: the engine over android.media.MediaPlayer. It prepares a source asynchronously,
// starts when asked (at once, or once prepared) and reports each step with the event codes the
// app's covers read: -99001 source set, -99018 prepared, -99004 start, -99015 first frame shown,
// -99005 pause, -99006 resume, -99007 stop, -99016 complete, -99017 video size, -88000 error.
package com.kk.taurus.playerbase.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.kk.taurus.playerbase.entity.DataSource;

public class SysMediaPlayer extends BaseInternalPlayer {
    private static final String TAG = "SysMediaPlayer";

    private MediaPlayer player;
    private DataSource dataSource;
    private boolean prepared;
    private boolean preparing;
    private int startPosition = -1;
    private boolean startWhenPrepared;

    public SysMediaPlayer() {
        player = newPlayer();
    }

    private MediaPlayer newPlayer() {
        MediaPlayer mp = new MediaPlayer();
        mp.setOnPreparedListener(p -> {
            preparing = false;
            prepared = true;
            submitPlayerEvent(-99018, null);
            if (startWhenPrepared) {
                startWhenPrepared = false;
                start(startPosition);
            }
        });
        mp.setOnCompletionListener(p -> submitPlayerEvent(-99016, null));
        mp.setOnVideoSizeChangedListener((p, width, height) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("int_arg1", width);
            bundle.putInt("int_arg2", height);
            submitPlayerEvent(-99017, bundle);
        });
        mp.setOnInfoListener((p, what, extra) -> {
            // Only the first rendered frame is reported in this stub; the library's player also
            // turns MediaPlayer's buffering start and end info into player events.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                submitPlayerEvent(-99015, null);
            }
            return false;
        });
        mp.setOnBufferingUpdateListener((p, percent) -> submitBufferingUpdate(percent, null));
        mp.setOnErrorListener((p, what, extra) -> {
            prepared = false;
            preparing = false;
            Bundle bundle = new Bundle();
            bundle.putInt("int_arg1", what);
            bundle.putInt("int_arg2", extra);
            submitErrorEvent(-88000, bundle);
            return true;
        });
        return mp;
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        prepare();
        submitPlayerEvent(-99001, null);
    }

    private void prepare() {
        if (dataSource == null || player == null) {
            return;
        }
        try {
            player.reset();
            prepared = false;
            // Only a Uri, passed on as a string, or a path or URL is opened here; the library's
            // player also opens asset and raw-resource sources and passes request headers.
            if (dataSource.getUri() != null) {
                player.setDataSource(dataSource.getUri().toString());
            } else if (!TextUtils.isEmpty(dataSource.getData())) {
                player.setDataSource(dataSource.getData());
            } else {
                return;
            }
            preparing = true;
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "setDataSource failed", e);
            preparing = false;
            submitErrorEvent(-88000, null);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (player != null) {
            player.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void setVolume(float left, float right) {
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null && prepared) {
            PlaybackParams params = player.getPlaybackParams();
            player.setPlaybackParams(params.setSpeed(speed));
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public int getAudioSessionId() {
        return player != null ? player.getAudioSessionId() : 0;
    }

    @Override
    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    @Override
    public void start() {
        start(-1);
    }

    @Override
    public void start(int msc) {
        if (player == null) {
            return;
        }
        if (!prepared) {
            // Stopped or still preparing: play once the source is ready again.
            startWhenPrepared = true;
            startPosition = msc;
            if (!preparing) {
                prepare();
            }
            return;
        }
        if (msc > 0) {
            player.seekTo(msc);
        }
        player.start();
        submitPlayerEvent(-99004, null);
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (isPlaying()) {
            player.pause();
            submitPlayerEvent(-99005, null);
        }
    }

    @Override
    public void resume() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            submitPlayerEvent(-99006, null);
        } else if (!prepared) {
            start();
        }
    }

    @Override
    public void seekTo(int msec) {
        // This stub sends no event for a seek, nor when the seek completes; the library's player
        // reports both.
        if (player != null && prepared) {
            player.seekTo(msec);
        }
    }

    @Override
    public void stop() {
        startWhenPrepared = false;
        if (player != null && prepared) {
            player.stop();
            prepared = false;
            submitPlayerEvent(-99007, null);
        }
    }

    @Override
    public void reset() {
        stop();
        if (player != null) {
            player.reset();
        }
        prepared = false;
        preparing = false;
    }

    @Override
    public void destroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        preparing = false;
    }
}
