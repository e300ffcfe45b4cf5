/*
 * Sensor orientation listener for SmallPlayControlView that turns device tilt into full-screen
 * changes. Each reading must pass a chain of early returns: blocked state, landscape pad,
 * multi-window, activity not visible, clear-screen mode and two lastPosition values. It then needs
 * a compound playback check and the system auto-rotate setting to be on. Surviving readings are
 * mapped by angle band to a PortraitRunnable, LandscapeRunnable or ReverseLandscapeRunnable,
 * posted to the owner's main handler so view changes run on the main thread, not in the sensor
 * callback.
 */
package com.quadedor.vv.small.detail.widget;

import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ClearScreenHelper;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.small.fullplayer.VideoDetailFullScreenFragment;
import com.quadedor.vv.small.videocontainer.secondary.VideoContainerState;

final class OrientationListener extends OrientationEventListener {
    /**
     * Package-visible so the posted runnables reach the view through this listener.
     */
    final SmallPlayControlView owner;

    OrientationListener(SmallPlayControlView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    /**
     * 处理屏幕旋转
     */
    @Override
    public void onOrientationChanged(int orientation) {
        // The shared isBlocked flag in PlayerStateHolder turns off all rotation handling.
        if (PlayerStateHolder.getInstance().isBlocked) {
            return;
        }
        if (ScreenUtils.isPad() && ScreenUtils.isLandscape()) {
            return;
        }
        if (ScreenUtils.isInMultiWindow(owner.getContext())) {
            return;
        }
        if (!ForegroundMonitor.getInstance().isActivityVisible(owner.getContext())) {
            return;
        }
        if (ClearScreenHelper.getInstance().hasDefaultKey() || ClearScreenHelper.getInstance().enabled) {
            return;
        }
        SmallVideoDetailPageItem localVideoDetailItem = owner.videoDetailItem;
        if (localVideoDetailItem != null && (localVideoDetailItem.lastPosition == 600 || localVideoDetailItem.lastPosition == 601)) {
            return;
        }
        // Rotation acts only while the page is visible to the user, the window has focus, the
        // player views exist and playback is running and not complete. None of the slide state,
        // the active secondary container or the disabled network flag may be set.
        if (owner.visibleStatusCallback != null && owner.visibleStatusCallback.getUserVisibleHint() && (owner.playController != null) && (owner.playerView != null) && (owner.windowFocused)
                && owner.controllerView != null && owner.isPlaying() && !owner.playController.isPlayCompleted()
                && !VideoDetailFullScreenFragment.sStateSlide && !VideoContainerState.isActive && !NetGlobalState.getInstance().isDisabled()) {
            try {
                // The auto-rotate setting is honoured: 0 means off, so nothing happens; if the
                // setting is missing, the exception is only logged and handling goes on as if
                // rotation were on.
                int autoRotateOn = Settings.System.getInt(owner.playerView.getContext().getContentResolver(), "accelerometer_rotation");
                if (autoRotateOn == 0) {
                    return;
                }
            } catch (Settings.SettingNotFoundException e) {
                VideoLog.printStackTrace(e);
            }
            // -1 is OrientationEventListener's unknown value, reported when the device lies near
            // flat.
            if (orientation == -1) {
                return;
            }
            // Upright readings above 350 or below 10 degrees exit full screen only when more than
            // 3000 ms have passed since lastFullScreenTime. So 355 degrees one second after
            // entering matches no band and is ignored. Readings 261 to 279 enter landscape and 81
            // to 99 reverse landscape; angles between the bands do nothing.
            if ((System.currentTimeMillis() - SmallPlayControlView.lastFullScreenTime > 3000L) && (orientation > 350 || orientation < 10)) {
                owner.mainHandler.post(new PortraitRunnable(this));
            } else if (orientation > 260 && orientation < 280) {
                owner.mainHandler.post(new LandscapeRunnable(this));
            } else if (orientation > 80 && orientation < 100) {
                owner.mainHandler.post(new ReverseLandscapeRunnable(this));
            }
        }
    }
}
