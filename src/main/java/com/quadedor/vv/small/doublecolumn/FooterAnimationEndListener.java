/*
 * Runs when the collapse animation in DoubleColumnLoadMoreFooter ends: it marks the footer ready
 * again and hides its LoadMoreView.
 */
package com.quadedor.vv.small.doublecolumn;

import android.animation.Animator;
import android.view.View;

import com.quadedor.vv.baselibrary.utils.ViewUtils2;

final class FooterAnimationEndListener implements Animator.AnimatorListener {
    final DoubleColumnLoadMoreFooter footer;

    FooterAnimationEndListener(DoubleColumnLoadMoreFooter footer) {
        this.footer = footer;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        DoubleColumnLoadMoreFooter f = this.footer;
        // Only onAnimationEnd acts, so the header is hidden only after the collapse has played
        // out.
        f.ready = true;
        ViewUtils2.setViewVisibility(f.loadMoreView, View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
