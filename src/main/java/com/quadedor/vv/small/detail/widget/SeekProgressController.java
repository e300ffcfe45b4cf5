/*
 * Holds a progress view, an optional seek bar layout and a visibility flag, plus a task that swaps
 * the progress view for the seek bar. One constructor takes only the progress view; the other adds
 * the seek bar layout and its flag.
 */
package com.quadedor.vv.small.detail.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;

import com.quadedor.vv.player.view.PlayerProgressView;
import com.quadedor.vv.small.detail.widget.seekbar.SmallSeekBarFrameLayout;

public final class SeekProgressController {
    PlayerProgressView progressView;
    SmallSeekBarFrameLayout seekBarLayout;
    boolean seekBarVisible;
    private AudioManager audioManager;
    /**
     * Hides the progress view, then shows the seek bar only when seekBarVisible is true and the
     * layout exists. With the progress-only constructor the flag stays false, so only the hide
     * runs.
     */
    private Runnable toggleRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            if (!seekBarVisible) {
                return;
            }
            if (seekBarLayout != null) {
                seekBarLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Built with no Looper argument, so it binds to the looper of the constructing thread, which
     * must have one.
     */
    Handler handler = new Handler();

    /**
     * Progress-only variant: seekBarLayout stays null and seekBarVisible false.
     */
    public SeekProgressController(Context context, PlayerProgressView progressView) {
        this.progressView = progressView;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public SeekProgressController(Context context, SmallSeekBarFrameLayout seekBarLayout, PlayerProgressView progressView, boolean seekBarVisible) {
        this.seekBarLayout = seekBarLayout;
        this.progressView = progressView;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.seekBarVisible = seekBarVisible;
    }
}
