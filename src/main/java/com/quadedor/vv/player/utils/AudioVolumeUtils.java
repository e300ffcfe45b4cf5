/*
 * Looks up the system AudioManager once, at class load, through GlobalContext, then reads and sets
 * only the music stream's volume. The getter returns 0 and the setter does nothing if no
 * AudioManager was obtained. The setter passes no flags, so no volume UI is requested.
 */
package com.quadedor.vv.player.utils;

import android.content.Context;
import android.media.AudioManager;

import com.quadedor.vv.baselibrary.GlobalContext;

public abstract class AudioVolumeUtils {
    private static AudioManager audioManager;

    static {
        audioManager = (AudioManager) GlobalContext.get().getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getVolume() {
        if (audioManager == null) {
            return 0;
        }
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return volume;
    }

    public static void setVolume(int volume) {
        if (audioManager == null) {
            return;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
