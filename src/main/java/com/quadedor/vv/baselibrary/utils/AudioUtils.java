package com.quadedor.vv.baselibrary.utils;

import android.content.Context;
import android.media.AudioManager;

import com.quadedor.vv.baselibrary.GlobalContext;

/**
 * The videos' global sound state: the mute switch every page shares (kept in the prefs when the
 * caller asks to save it) and the music stream's volume, which the volume keys change.
 */
public final class AudioUtils {

    private static final String KEY_MUTED = "ugc_video_muted";

    private static volatile Boolean muted;

    private AudioUtils() {
    }

    private static AudioManager audioManager() {
        return (AudioManager) GlobalContext.get().getSystemService(Context.AUDIO_SERVICE);
    }

    public static boolean isMuted() {
        if (muted == null) {
            muted = SpUtils.getBoolean(KEY_MUTED, false);
        }
        return muted;
    }

    public static void setMuted(boolean mute, boolean save) {
        muted = mute;
        if (save) {
            SpUtils.putBoolean(KEY_MUTED, mute);
        }
    }

    /** The state a video page starts in. */
    public static void configure(boolean mute, boolean save) {
        setMuted(mute, save);
    }

    public static int getVolume() {
        AudioManager manager = audioManager();
        return manager == null ? 0 : manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** One step up or down on the music stream; gives the volume after the step. */
    public static int adjustVolume(boolean increase) {
        AudioManager manager = audioManager();
        if (manager == null) {
            return 0;
        }
        manager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                increase ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
        return getVolume();
    }

    // The forms the module's callers use, each onto the member above that does that work.

    public static boolean isMute() {
        return isMuted();
    }

    public static void setMute(boolean mute, boolean save) {
        setMuted(mute, save);
    }

    public static int getMusicVolume() {
        return getVolume();
    }
}
