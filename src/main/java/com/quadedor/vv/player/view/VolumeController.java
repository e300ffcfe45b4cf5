package com.quadedor.vv.player.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;

/**
 * Shows a progress view for volume changes and hides it through hideRunnable on handler.
 */
public final class VolumeController {
    public AudioManager audioManager;
    public PlayerProgressView progressView;
    /**
     * Handler() binds to the constructing thread's looper, so build this on a looper thread.
     */
    public Handler handler = new Handler();

    public Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
        }
    };

    public VolumeController(PlayerProgressView playerProgressView, Context context) {
        progressView = playerProgressView;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    // Moves the music volume one fifteenth of its range up or down, clamped to [0, max].
    public final int calculateVolume(boolean isVolumeUp) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Step is maxVolume / 15 with integer division, at least 1: max 15 gives 1, max 30 gives 2,
        // and a max below 15 gives 1.
        int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + ((isVolumeUp ? 1 : -1) * Math.max(1, maxVolume / 15));
        if (newVolume < 0) {
            return 0;
        }
        return newVolume > maxVolume ? maxVolume : newVolume;
    }

}
