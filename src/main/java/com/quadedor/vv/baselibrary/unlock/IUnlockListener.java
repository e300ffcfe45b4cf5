package com.quadedor.vv.baselibrary.unlock;

/** Callbacks of the video settings dialog shown on the lock screen. */
public interface IUnlockListener {

    void onUnlockSettingsClick(int click);

    void onVisibleChanged(boolean visible);
}
