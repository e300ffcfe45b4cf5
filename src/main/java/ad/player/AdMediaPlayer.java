/*
 * Each call maps straight onto the one wrapped MediaPlayer, so its state rules apply: set the data
 * source, call prepare, and start only after onPrepared arrives. The constructor registers every
 * MediaPlayer callback once, and each looks up the listener field when the event fires, so
 * setListener may be called before or after the callbacks are registered, and a null listener
 * drops events.
 */
package ad.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

/**
 * The ad video player over android.media.MediaPlayer: prepared asynchronously, times in
 * milliseconds, events handed on to the PlayerListener.
 */
public class AdMediaPlayer implements VideoPlayer {
    /**
     * One MediaPlayer for the object's whole life; after release() it cannot be used again.
     */
    private final MediaPlayer player = new MediaPlayer();
    private PlayerListener listener;

    public AdMediaPlayer() {
        player.setOnPreparedListener(mp -> {
            if (listener != null) listener.onPrepared();
        });
        player.setOnCompletionListener(mp -> {
            if (listener != null) listener.onCompletion();
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (listener != null) listener.onVideoSizeChanged(width, height);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            // Only the first-rendered-frame info is passed on, and returning false leaves every
            // info event unhandled.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && listener != null) {
                listener.onRenderingStart();
            }
            return false;
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) listener.onError("what=" + what + ", extra=" + extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener after an error.
            return true;
        });
    }

    @Override
    public void setDataSource(String url) throws IOException {
        player.setDataSource(url);
    }

    @Override
    public void prepare() {
        // Returns at once; readiness is reported later through onPrepared.
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }
}
