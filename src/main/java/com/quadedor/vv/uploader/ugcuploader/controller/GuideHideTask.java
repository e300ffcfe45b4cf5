/*
 * Timer task that shrinks the location tip's width to zero on the main executor, unless the guide
 * has been dismissed.
 */
package com.quadedor.vv.uploader.ugcuploader.controller;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.quadedor.vv.baselibrary.utils.ExecutorUtils;

import java.util.TimerTask;

final class GuideHideTask
    extends TimerTask {

    final VideoLocationGuideController controller;

    GuideHideTask(VideoLocationGuideController controller) {
        this.controller = controller;
    }

    private void animateLocationHide() {
        int originalWidth = this.controller.tipText.getWidth();
        ValueAnimator animator = ValueAnimator
            .ofInt(originalWidth, 0).setDuration(300L);
        final ViewGroup.LayoutParams params =
            this.controller.tipText.getLayoutParams();
        animator.addUpdateListener(
            new LocationTagWidthAnimator(this.controller, params,
                originalWidth));
        animator.start();
    }

    @Override
    public void run() {
        // cancelGuideTimer sets this flag, so a task that fires after the guide was stopped does
        // nothing.
        if (controller.guideDismissed) {
            return;
        }
        // run is called on the Timer's own thread, so the view animation is handed to the main
        // executor.
        ExecutorUtils.getMainExecutor().execute(this::animateLocationHide);
    }
}
