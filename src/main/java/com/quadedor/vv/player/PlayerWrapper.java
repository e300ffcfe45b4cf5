/*
 * Contract for driving one player from a page: state queries, playback commands, and attaching its
 * container, retry model, report handler and completion listener. PlayerWrapperImpl implements it
 * by delegating to the container's controller, with fallback values when there is none.
 */
package com.quadedor.vv.player;

import android.view.ViewGroup;

import com.quadedor.vv.player.listener.PlayerEventListener;
import com.quadedor.vv.player.model.RetryModel;

public interface PlayerWrapper {

    BasePlayControlView getPlayerContainer();

    PlayerBean getPlayerBean();

    boolean isPaused();

    boolean isReleased();

    boolean isPlaying();

    boolean isStopped();

    boolean isLooping();

    boolean isPlayCompleted();

    int getCurrentPosition();

    int getDuration();

    float getSpeed();

    void play();

    void start(boolean startPlayNow);

    void stop();

    void release();

    void reset(PlayerBean playerBean);

    void mute(boolean mute);

    void setSpeed(float speed);

    boolean pause(String code);

    void setRetryUrlModel(RetryModel urlRetryModel);

    void setReportHandler(PlayerReportHandler reportHandler);

    /**
     * The implementation passes the negation of pageVisible on to the container.
     */
    void startPlayInContainer(ViewGroup playerContainer, PlayerBean playerBean, boolean pageVisible);

    void setLooping(boolean isLooping);

    void setOnPlayCompleteListener(PlayerEventListener listener);

    void onPageInvisible();

    void inflatePlayerView();

    void inflateView();
}
