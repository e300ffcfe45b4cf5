/*
 * Adapter that fixes a tab's text view, layout params, selected flag, start and end values and
 * indicator view at construction. On every animator frame it passes them, with the animator, to
 * the static UgcTabsScrollView.updateTabAnimation, which does the actual work.
 */
package com.quadedor.vv.online.widget;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class TabScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final UgcTabsScrollView tabsScrollView;

    public final TextView textView;

    public final FrameLayout.LayoutParams layoutParams;

    public final boolean selected;

    public final int startValue;

    public final int endValue;

    public final View indicatorView;

    public TabScrollUpdateListener(UgcTabsScrollView tsv, TextView tv, FrameLayout.LayoutParams lp, boolean s,
        int sv, int ev, View iv) {
        this.tabsScrollView = tsv;
        this.textView = tv;
        this.layoutParams = lp;
        this.selected = s;
        this.startValue = sv;
        this.endValue = ev;
        this.indicatorView = iv;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        // Only the animator's state changes between frames; every other argument is the same
        // captured value.
        UgcTabsScrollView.updateTabAnimation(tabsScrollView, textView, layoutParams, selected, startValue,
            endValue, indicatorView, it);
    }

}
