/*
 * After a shrink animation ends, returns the image to full scale on both axes and swaps in the
 * given drawable, so the icon's next animation starts from scale 1.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

final class ScaleResetListener  extends AnimatorListenerAdapter {
    final ImageView imageVu ; final int resId;
    ScaleResetListener(ImageView imageVu, int resId) {
        this.imageVu = imageVu;
        this.resId = resId;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        imageVu.setScaleX(1);
        imageVu.setScaleY(1);
        imageVu.setImageResource(resId);
    }
}
