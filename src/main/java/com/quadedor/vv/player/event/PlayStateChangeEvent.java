/*
 * Carries a playback state code, such as the START, PAUSE or STOP constants, together with the id
 * of the video it refers to. @Keep stops code shrinking from removing or renaming the class.
 */
package com.quadedor.vv.player.event;

import androidx.annotation.Keep;

/** 播放状态变化事件 */
@Keep
public class PlayStateChangeEvent {
    public static final int START = 100;
    public static final int PAUSE = 101;
    public static final int STOP = 102;

    public int state; //播放状态
    public String videoId; //视频唯一id

    public PlayStateChangeEvent(int state, String videoId) {
        this.state = state;
        this.videoId = videoId;
    }
}
