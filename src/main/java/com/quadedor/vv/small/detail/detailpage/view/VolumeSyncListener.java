/*
 * Keeps the mute state in step with the system volume on every volume change. Volume above 0 while
 * muted unmutes, and volume 0 while unmuted mutes, updating AudioUtils, the page controller and
 * the icon animation together.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import com.quadedor.vv.baselibrary.utils.AudioUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.small.slidetab.SlideTabListener;

final class VolumeSyncListener implements SlideTabListener {

    final DetailPageDelegate detail;

    VolumeSyncListener(DetailPageDelegate detail) {
        this.detail = detail;
    }

    @Override
    public void onVolumeChanged() {
        // Removing the runnable and posting it again debounces it, so the receiver is unregistered
        // 5000 ms after the last volume change; for example, changes at 0 s and 3 s unregister it
        // at 8 s.
        ExecutorUtils.getMainHandler().removeCallbacks(detail.unregisterVolumeRunnable);
        ExecutorUtils.getMainHandler().postDelayed(detail.unregisterVolumeRunnable, 5000L);
        final int volume = AudioUtils.getVolume();
        if (volume > 0 && AudioUtils.isMuted()) {
            AudioUtils.setMuted(false, true);
            detail.pageController.setMuted(false);
            detail.iconAreaController.playMuteAnimation(false);
        } else if (volume == 0 && !AudioUtils.isMuted()) {
            AudioUtils.setMuted(true, true);
            detail.pageController.setMuted(true);
            detail.iconAreaController.playMuteAnimation(true);
        }
    }

}
