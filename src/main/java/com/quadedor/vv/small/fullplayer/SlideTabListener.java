/*
 * Keeps the mute state in step with the music volume on each volume change. A volume above zero
 * while muted unmutes, a zero volume while unmuted mutes, and the owner's page controller follows;
 * that controller must be set. Each change also restarts a 5 s timer whose hideTipRunnable
 * unregisters the volume receiver.
 */
package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.baselibrary.utils.AudioUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;

/**
 * 音量变化时同步静音状态
 */
final class SlideTabListener implements com.quadedor.vv.small.slidetab.SlideTabListener {
    final CommonVideoFullScreenViewDelegate owner;

    SlideTabListener(CommonVideoFullScreenViewDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onVolumeChanged() {
        ExecutorUtils.getMainHandler().removeCallbacks(owner.hideTipRunnable);
        ExecutorUtils.getMainHandler().postDelayed(owner.hideTipRunnable, 5000L);

        int musicVolume = AudioUtils.getMusicVolume();
        if (musicVolume > 0 && AudioUtils.isMuted()) {
            AudioUtils.setMuted(false, true);
            owner.pageController.setMuted(false);
        } else if (musicVolume == 0 && !AudioUtils.isMuted()) {
            AudioUtils.setMuted(true, true);
            owner.pageController.setMuted(true);
        }
    }
}
