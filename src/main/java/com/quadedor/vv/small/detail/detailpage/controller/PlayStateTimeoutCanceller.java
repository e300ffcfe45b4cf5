/*
 * Cancels the controller's pending play-start timeout on the main handler as soon as any play
 * state change is reported. Because of this, the timeout only fires when playback never changes
 * state.
 */
package com.quadedor.vv.small.detail.detailpage.controller;

import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

final class PlayStateTimeoutCanceller implements SmallPlayControlView.PlayStateChangeListener {

    PlayStateTimeoutCanceller(CommonVerticalController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPlayStateChanged() {
        if (controller.timeoutRunnable != null) {
            ExecutorUtils.getMainHandler().removeCallbacks(controller.timeoutRunnable);
        }
    }

    final
    CommonVerticalController controller;
}
