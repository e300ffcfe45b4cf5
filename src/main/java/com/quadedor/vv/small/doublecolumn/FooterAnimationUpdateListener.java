/*
 * Applies each frame of the collapse animation to DoubleColumnLoadMoreFooter. It moves the header
 * by the animated height, copies that height into the list's top margin when params is non-null,
 * and on systems with blur support hides the header early.
 */
package com.quadedor.vv.small.doublecolumn;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.torviria.core.utils.VBlurUtils;

final class FooterAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DoubleColumnLoadMoreFooter footer;
    final FrameLayout.LayoutParams params;

    FooterAnimationUpdateListener(DoubleColumnLoadMoreFooter footer, FrameLayout.LayoutParams params) {
        this.footer = footer;
        this.params = params;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        DoubleColumnLoadMoreFooter f = this.footer;
        // Once 100 ms of play time has passed, and only if the system supports blur, the header is
        // set GONE before the 350 ms collapse ends.
        if (animator != null && f.loadMoreView != null
                && VBlurUtils.isSystemSupportBlur(GlobalContext.get())
                && animator.getCurrentPlayTime() >= 100L) {
            ViewUtils2.setViewVisibility(f.loadMoreView, View.GONE);
        }
        int currentHeight = (Integer) animator.getAnimatedValue();
        // Translation and margin keep updating after the early hide, so the list still slides up
        // to margin 0.
        f.loadMoreView.setTranslationY(currentHeight - f.headerHeight);
        FrameLayout.LayoutParams params = this.params;
        if (params != null) {
            params.topMargin = currentHeight;
            f.recyclerView.setLayoutParams(params);
        }
    }
}
