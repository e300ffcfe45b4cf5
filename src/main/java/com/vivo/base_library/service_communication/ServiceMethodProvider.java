package com.vivo.base_library.service_communication;

import android.os.Bundle;

/**
 * The service methods the lock-screen side calls on the magazine service; each call goes through
 * ServiceMethodInvocationHandler's proxy as a Bundle naming the method.
 */
public interface ServiceMethodProvider {
    void notifyOperationPosition(Bundle args);

    void notifyScreenState(Bundle args);

    void checkFiles(Bundle args);

    void checkRecallState(Bundle args);

    void dropOffAd(Bundle args);

    void updateWallpaperExposeCount(Bundle args);

    void reorderList(Bundle args);

    void jumpAppStore(Bundle args);

    void notifySaveWallpaperInfo(Bundle args);

    void updatePinned(Bundle args);

    void notifyStartDelayDpLink(Bundle args);

    void onCustomWallpaperChange(Bundle args);

    void updateCustom(Bundle args);

    void onLockRecallGuideCommand(Bundle args);

    void onKeyguardAutoPlayStateUpdate(Bundle args);

    void notifySubscribeUpdate(Bundle args);

    void checkIfShowLockScreenGuideAnim(Bundle args);

    void checkIfShowLockTip(Bundle args);

    void openAutoPlayWhenSystemModeExit(Bundle args);

    void adWallpaperExpose(Bundle args);

    void clearAdCache(Bundle args);

    void jumpAdBySDK(Bundle args);
}
