/*
 * Frame listener that sets the tip's width and fades it in step, then hides it and restores its
 * width on the last frame.
 */
package com.quadedor.vv.uploader.ugcuploader.controller;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.quadedor.vv.baselibrary.log.VideoLog;

final class LocationTagWidthAnimator
    implements ValueAnimator.AnimatorUpdateListener {

    final ViewGroup.LayoutParams params;
    final VideoLocationGuideController controller;
    final int originalWidth;

    LocationTagWidthAnimator(VideoLocationGuideController controller,
                             ViewGroup.LayoutParams params,
                             int originalWidth) {
        this.controller = controller;
        this.params = params;
        this.originalWidth = originalWidth;
    }

    @Override
    public void
    onAnimationUpdate(ValueAnimator valueAnimator) {
        int width = (int) valueAnimator.getAnimatedValue();
        this.params.width = width;
        float w = width;
        try {
            // Alpha follows the share of width left: with an original width of 200 and a frame
            // value of 50, alpha is 0.25.
            float alpha = w / this.originalWidth;
            this.controller.tipText.setVisibility(View.VISIBLE);
            this.controller.tipText.setAlpha(alpha);
        } catch (ArithmeticException e) {
            VideoLog.printStackTrace(e);
        }
        // On the last frame the tip is gone and its width is put back, so it shows at full size
        // next time.
        if (width == 0) {
            this.controller.tipText.setVisibility(View.GONE);
            this.params.width = this.originalWidth;
        }
        // The params object is changed in place, and setting it again makes the view lay out with
        // the new width.
        this.controller.tipText.setLayoutParams(this.params);
    }
}
