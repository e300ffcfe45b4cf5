package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Posted when the full-screen player closes: the video it ends on and its play state, for the
 * page below to take over; or, with a type, an action the page below is to carry out on exit
 * (TrackEvent.TYPE_FIRST, TYPE_SECOND with the aggregation page to open).
 */
public class FullScreenExitEvent {
    public boolean playing;
    public OnlineVideo video;
    public boolean multiplePlay;
    public int multiplePlayerPosition = -1;
    public boolean multiplePlayerVisible;
    public boolean slideUp;
    public boolean adPlaying;
    /** Whether the full-screen player moved to another video than the one it opened with. */
    public boolean changed;
    public boolean fromShare;
    public int sceneType;
    public int exitSource;
    /** Whether the page below hides the video it showed when the player opened. */
    public boolean hideCurrent;

    public int type;
    public String jumpTarget;
    public int jumpSource;

    public FullScreenExitEvent(boolean playing, OnlineVideo video, boolean multiplePlay,
            int multiplePlayerPosition, boolean multiplePlayerVisible, boolean slideUp) {
        this.playing = playing;
        this.video = video;
        this.multiplePlay = multiplePlay;
        this.multiplePlayerPosition = multiplePlayerPosition;
        this.multiplePlayerVisible = multiplePlayerVisible;
        this.slideUp = slideUp;
    }

    public FullScreenExitEvent(int type) {
        this.type = type;
    }

    public FullScreenExitEvent(int type, String jumpTarget, int jumpSource) {
        this.type = type;
        this.jumpTarget = jumpTarget;
        this.jumpSource = jumpSource;
    }
}
