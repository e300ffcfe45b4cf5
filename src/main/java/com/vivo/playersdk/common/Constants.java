/*
 * Shared constants for the player SDK: int code tables in static holder classes, enums for play
 * commands, buffer levels, player states and player engines, plus report timing values, report
 * parameter keys and on/off switch values. PlaySDKConfig takes its starting redirect timeout from
 * here.
 */
package com.vivo.playersdk.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants {

    /**
     * Video is 0 and audio is 1, so any other int is not a known media type.
     */
    public static class MediaType {
        public static final int VIDEO_TYPE = 0;
        public static final int AUDIO_TYPE = 1;
    }

    public enum PlayCMD {
        OPEN,
        START,
        PAUSE,
        STOP,
        SEEK
    }

    public enum BufferLevelState {
        BUFFER_UNKNOWN,
        BUFFER_LEVEL_LOW,
        BUFFER_LEVEL_NORMAL,
        BUFFER_LEVEL_HIGH
    }

    public static class CallerType {
        public static final int BROWSER_CORE = 0;
        public static final int BROWSER_APP = 1;
        public static final int VIDEO_APP = 2;
        public static final int QUICK_APP = 3;
        public static final int MUSIC_APP = 4;
    }

    /**
     * Codes start at 1 here, unlike the other tables, so 0 is not a valid source type.
     */
    public static class SourceType {
        /**
         * 默认走播放器本身的类型
         */
        public static final int DEFAULT = 1;
        public static final int LOCAL_PROXY_TYPE = 2;
    }

    public static class SurfaceType {
        public static final int UNKNOWN = 0;
        public static final int SURFACE_VIEW = 1;
        public static final int TEXTURE_VIEW = 2;
    }

    /*
     *需要使用时间的地方的默认值约定
     */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;


    public enum PlayerState {
        ERROR,
        IDLE,
        END,
        INITIALIZED,
        PREPARING,
        PREPARED,
        BEGIN_PLAY,
        RENDER_STARTED,
        GOP_STARTED,
        STARTED,
        PAUSED,
        PLAYBACK_COMPLETED,
        STOPPED,
        BUFFERING_START,
        BUFFERING_END
    }

    public enum PlayerType {
        MEDIA_PLAYER_ORI,
        MEDIA_PLAYER,
        EXO_PLAYER,
        IJK_PLAYER
    }

    /**
     * 3 * 1000 gives 3000 milliseconds; PlaySDKConfig uses it as the starting value of its
     * redirect timeout.
     */
    public static final int DEDAULT_REPORT_REQUEST_TIME_OUT = 3 * 1000;//3s
    /**
     * Value in milliseconds, as the trailing note says.
     */
    public static final int REPORT_PALY_BEGIN_DELAY = 200;//200 ms
    public static final String NET_INFO_ID = "00132|203";
    public static final String PARAMS_ERROR_MSG = "error_msg";
    public static final String PARAMS_ERROR_STACK = "error_stack";
    public static final String PARAMS_HEADER_FIELDS = "header_fields";
    public static final String PARAMS_IS_VIVO_ERROR_CODE = "is_vivo_error_code";
    public static final String PLAYER_INFO_ID = "00129|203";
    public static final String SDK_VERSION = "1.3.7.7";
    /**
     * Switch values form three states: 0 off, 1 on, and -1 for a switch nobody has set yet, kept
     * apart from both.
     */
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_UNDEFINED = -1;
    /**
     * -1 can never be a real track index, which counts from 0.
     */
    public static final int MEDIA_TRACK_INVALID = -1;

    /**
     * With SOURCE retention the annotation is dropped when compiling, so it can't be read at
     * runtime; it has no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SwitchState {
    }

    public static final String VIDEO_FORMAT_UNKNOWN = "unknown";
}
