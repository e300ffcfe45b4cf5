/*
 * Snaps the owner's auto-scroll countdown layout to full opacity and zero vertical offset when its
 * fade-in animator ends. Android also calls onAnimationEnd after a cancel, so the layout lands in
 * its final state either way. The other callbacks do nothing, and a missing layout is skipped.
 */
package com.quadedor.vv.small.fullplayer;

import android.animation.Animator;
import android.widget.LinearLayout;

import com.quadedor.vv.baselibrary.utils.ViewUtils2;

/**
 * 自动滑动提示出现动画结束时恢复最终状态
 */
final class AutoScrollShowListener implements Animator.AnimatorListener {
    final CommonVideoFullScreenViewDelegate owner;

    AutoScrollShowListener(CommonVideoFullScreenViewDelegate owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        LinearLayout layout = owner.autoScrollLayout;
        if (layout == null) {
            return;
        }
        ViewUtils2.setAlphaValue(layout, 1.0F);
        owner.autoScrollLayout.setTranslationY(0.0F);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
