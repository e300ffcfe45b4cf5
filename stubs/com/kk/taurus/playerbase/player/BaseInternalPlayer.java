// Stand-in for PlayerBase (com.kk.taurus.playerbase), another company's video player library that no
// registry serves: the engine under a video view; a subclass plays and reports its player, error
// and buffering events to the one listener the view sets.
package com.kk.taurus.playerbase.player;

import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.kk.taurus.playerbase.entity.DataSource;

public abstract class BaseInternalPlayer {

    public interface EventListener {
        void onPlayerEvent(int eventCode, Bundle bundle);

        void onErrorEvent(int eventCode, Bundle bundle);

        void onBufferingUpdate(int percent, Bundle bundle);
    }

    /**
     * One listener here takes player, error and buffering events alike; the library's player keeps
     * a separate listener, with its own setter, for each of the three.
     */
    private EventListener eventListener;

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    protected final void submitPlayerEvent(int eventCode, Bundle bundle) {
        if (eventListener != null) {
            eventListener.onPlayerEvent(eventCode, bundle);
        }
    }

    protected final void submitErrorEvent(int eventCode, Bundle bundle) {
        if (eventListener != null) {
            eventListener.onErrorEvent(eventCode, bundle);
        }
    }

    protected final void submitBufferingUpdate(int percent, Bundle bundle) {
        if (eventListener != null) {
            eventListener.onBufferingUpdate(percent, bundle);
        }
    }

    public abstract void setDataSource(DataSource dataSource);

    public abstract void setDisplay(SurfaceHolder surfaceHolder);

    public abstract void setSurface(Surface surface);

    public abstract void setVolume(float left, float right);

    public abstract void setSpeed(float speed);

    public abstract boolean isPlaying();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getAudioSessionId();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void start();

    public abstract void start(int msc);

    public abstract void pause();

    public abstract void resume();

    public abstract void seekTo(int msec);

    public abstract void stop();

    public abstract void reset();

    public abstract void destroy();
}
