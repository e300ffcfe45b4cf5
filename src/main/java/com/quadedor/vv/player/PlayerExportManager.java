/*
 * Process-wide holder for a player listener and a one-time volume fade-in. getInstance lazily
 * creates the single manager, using double-checked locking on the volatile instance field.
 * setListener stores the listener and then posts a PlaceholderEvent on the default EventBus.
 * IncreaseVolumeCallback, the update listener and the end listener share the manager's
 * volumeRestored flag. A buffering end fades the device volume from 0 up to its current level, and
 * once that fade ends or is cancelled the flag blocks any later fade.
 */
package com.quadedor.vv.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.player.event.PlaceholderEvent;
import com.quadedor.vv.player.utils.AudioVolumeUtils;

import org.greenrobot.eventbus.EventBus;

public class PlayerExportManager {

    public PlayerListener listener;
    public static volatile PlayerExportManager instance;
    public boolean volumeRestored;

    public PlayerExportManager() {
        volumeRestored = false;
    }

    public final void setListener(PlayerListener playerListener) {
        listener = playerListener;
        EventBus eventBus = EventBus.getDefault();
        PlaceholderEvent placeholderEvent = new PlaceholderEvent();
        eventBus.post(placeholderEvent);
    }

    public static PlayerExportManager getInstance() {
        if (instance == null) {
            synchronized (PlayerExportManager.class) {
                if (instance == null) {
                    instance = new PlayerExportManager();
                }
            }
        }
        return instance;
    }

    public static final class IncreaseVolumeCallback implements PlayerListener  {

        private final PlayerExportManager manager;

        public IncreaseVolumeCallback(PlayerExportManager exportManager) {
            manager = exportManager;
        }

        @Override
        public final void onBufferingEnd() {
            // Skips the fade once an earlier animation has ended or been cancelled, since both
            // paths set volumeRestored.
            if (!manager.volumeRestored) {
                int volume = AudioVolumeUtils.getVolume();
                // At volume 0 there is nothing to fade toward, so no animator starts and
                // volumeRestored stays false, letting a later buffering end try again.
                if (volume == 0) {
                    VideoLog.info("PlayerExportManager", "animateToIncreaseVolume current is 0");
                } else {
                    VideoLog.infoFormat("PlayerExportManager", "animateToIncreaseVolume : %s", volume);
                    // Fade the volume in from 0 to the current level
                    ValueAnimator animator = ValueAnimator.ofInt(0, volume);
                    animator.setDuration(2000L);
                    animator.addListener(new VolumeAnimatorListener(manager));
                    animator.addUpdateListener(new VolumeAnimatorUpdateListener(manager));
                    animator.start();
                }
            }
        }
    }

    static final class VolumeAnimatorListener extends AnimatorListenerAdapter {

        private final PlayerExportManager manager;

        VolumeAnimatorListener(PlayerExportManager exportManager) {
            manager = exportManager;
        }

        @Override
        public final void onAnimationCancel(Animator animator) {
            manager.volumeRestored = true;
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            manager.volumeRestored = true;
        }
    }

    /**
     * Applies each animated step to the device volume; lastValue starts at -1 so the first value,
     * 0, is always applied.
     */
    static final class VolumeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final PlayerExportManager manager;

        VolumeAnimatorUpdateListener(PlayerExportManager exportManager) {
            manager = exportManager;
            this.lastValue = -1;
        }

        int lastValue;

        @Override
        public final void onAnimationUpdate(ValueAnimator animator) {
            int value = (Integer) animator.getAnimatedValue();
            // An int animator repeats the same value over several frames, e.g. fading to 10 yields
            // only the values 0 to 10 across many frames, so each level is set once rather than on
            // every frame.
            if (value != this.lastValue) {
                AudioVolumeUtils.setVolume(value);
                this.lastValue = value;
            }

        }
    }

}
