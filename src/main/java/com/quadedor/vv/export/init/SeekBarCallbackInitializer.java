/*
 * Installs an anonymous OnlineVideoController on OnlineVideoManager and maps each controller call
 * onto small-video singletons. Auto-switch calls go to AutoScrollManager, and the playback-state,
 * pause and speed calls act on the current seek bar layout from SeekBarManager. show opens a note
 * through NoteLauncher, and getPosition scales the image ad play time by 1000.
 */
package com.quadedor.vv.export.init;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.note.ui.NoteLauncher;
import com.quadedor.vv.online.OnlineNavigator;
import com.quadedor.vv.online.OnlineVideoController;
import com.quadedor.vv.online.OnlineVideoManager;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;

public final class SeekBarCallbackInitializer extends AppInitTask {
    @Override
    public final void onInit(Context context) {
        OnlineVideoController controller = new OnlineVideoController() {
            @Override
            public final void setCoverUrl(String videoId) {
                AutoScrollManager.getInstance().changeAutoSwitchStatus(videoId);
            }

            @Override
            public final boolean isSameVideo(String videoId) {
                // The answer is the auto-switch status that AutoScrollManager holds for the id.
                return AutoScrollManager.getInstance().getAutoSwitchStatus(videoId);
            }

            @Override
            public final boolean isPlaying() {
                // With no seek bar layout registered, the result is false; otherwise it is the
                // layout's out-of-touch-scope flag.
                UgcSeekBarRelativeLayout seekBarLayout = SeekBarManager.getInstance().getLayout();
                if (seekBarLayout != null) {
                    return seekBarLayout.getOutTouchScope();
                }
                return false;
            }

            @Override
            public final void pause() {
                // Does nothing without a layout. Otherwise it clears the touch placeholder and
                // disables navigation, and only when a seek is pending does it signal the layout
                // visible.
                UgcSeekBarRelativeLayout seekBarLayout = SeekBarManager.getInstance().getLayout();
                if (seekBarLayout != null) {
                    seekBarLayout.setTouchPlaceholderView(false);
                    OnlineNavigator.getInstance().setEnabled(false);
                    if (seekBarLayout.seekPending) {
                        seekBarLayout.onVisibilityChanged(true);
                    }
                }
            }

            @Override
            public final void setSpeed(float speed) {
                UgcSeekBarRelativeLayout seekBarLayout = SeekBarManager.getInstance().getLayout();
                if (seekBarLayout != null) {
                    // Shows the seek bar and re-enables navigation before applying the speed,
                    // reversing what pause turns off.
                    SeekBarManager.getInstance().updateVisibility(true, false);
                    OnlineNavigator.getInstance().setEnabled(true);
                    seekBarLayout.onSpeedChanged(speed);
                }
            }

            @Override
            public final void show(Context context, View container, FragmentParam param, OnlineVideo video, boolean switched) {
                // Only the switched flag comes from the caller; the flag before it is always false
                // and the last argument is null.
                NoteLauncher.openNote(context, container, param, video, false, switched, null);
            }

            @Override
            public final int getPosition() {
                // Scaled by 1000, so 15 becomes 15000; any value above 2147483 overflows int.
                return SmallVideoFacade.getInstance().getImageAdPlayTime() * 1000;
            }
        };
        // Set on every onInit call, replacing any controller assigned earlier.
        OnlineVideoManager.getInstance().controller = controller;
    }
}
