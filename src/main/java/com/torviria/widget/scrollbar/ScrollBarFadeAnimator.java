/*
 * Animates the fast scroller's parts in and out: the thumb and track as a pair, the text popup,
 * and the plain scroll bar. A flag for each part records its last requested state, so a repeated
 * show or hide returns early and does not restart an animation already running. The scroll bar
 * starts as visible, while the pair and the popup start hidden, so the first hidePair or hidePopup
 * call does nothing.
 */
package com.torviria.widget.scrollbar;

import android.view.View;
import android.view.animation.Interpolator;

import com.torviria.core.utils.VPathInterpolatorCompat;

/**
 * 淡入淡出动画效果
 */
public class ScrollBarFadeAnimator implements FastScroller.ScrollEffect {

    /**
     * 反馈条的出现、消失插值器，采用自定义曲线（0.25, 0.10, 0.25, 1.00）
     */
    private static final Interpolator mShowInterpolator = VPathInterpolatorCompat.create(0.25f, 0.10f, 0.25f, 1.00f);

    /**
     * 滚动条的出现、消失插值器，采用自定义曲线（0.25, 0.10, 0.25, 1.00）
     */
    private static final Interpolator mHideInterpolator = VPathInterpolatorCompat.create(0.25f, 0.10f, 0.25f, 1.00f);

    /**
     * 快速滑动条（Thumb）与滚动条（ScrollBar）成对出现、消失插值器，采用自定义曲线（0.33, 0.00, 0.67, 1.00）
     */
    private static final Interpolator mPairInterpolator = VPathInterpolatorCompat.create(0.33f, 0.00f, 0.67f, 1.00f);
    /**
     * Host view whose layout direction and width decide where a hidden scroll bar slides to.
     */
    private final View mHostView;
    private boolean mFadeEnabled = true;
    private boolean mPopupShown = false;
    private boolean mPairShown;
    private boolean mScrollBarVisible = true;

    public ScrollBarFadeAnimator(View hostView) {
        mHostView = hostView;
    }

    @Override
    public int getFadeDelay() {
        // Fixed delay that the scroller reads before fading parts out.
        return 2000;
    }

    @Override
    public void hidePair(View thumb, View scrollBar) {
        if (!mPairShown) {
            return;
        }

        mPairShown = false;
        thumb.animate().alpha(0.0f).setDuration(150L).setInterpolator(mPairInterpolator).start();
        scrollBar.animate().alpha(0.0f).setDuration(150L).setInterpolator(mPairInterpolator).start();
    }

    @Override
    public void hidePopup(View popupView) {
        if (!mPopupShown) {
            return;
        }

        mPopupShown = false;
        // The popup keeps translationX at 0 both when shown and when hidden, so it fades in place
        // without sliding.
        popupView.animate().alpha(0.0f).translationX(0.0F).setDuration(200).setInterpolator(mShowInterpolator).start();
    }

    @Override
    public void hideScrollBar(View ScrollBar) {
        if (!mScrollBarVisible) {
            return;
        }
        mScrollBarVisible = false;

        // The bar slides off the edge it sits against: the right edge in left-to-right layouts and
        // the left edge in right-to-left ones. A bar not touching that edge only fades. For
        // example, a 12 px bar whose right is 1080 in a 1080 px wide host gets translationX 12.
        boolean rtl = mHostView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int width = Math.max(ScrollBar.getWidth(), ScrollBar.getWidth());

        float toX = 0.0f;
        if (rtl) {
            if (ScrollBar.getLeft() == 0) {
                toX = -width;
            }
        } else {
            if (ScrollBar.getRight() == mHostView.getWidth()) {
                toX = width;
            }
        }
        ScrollBar.animate().alpha(0.0f).translationX(toX).setDuration(150).setInterpolator(mHideInterpolator).start();
    }

    @Override
    public boolean isFadeEnabled() {
        return mFadeEnabled;
    }

    @Override
    public void showPair(View thumb, View scrollBar) {
        if (mPairShown) {
            return;
        }

        mPairShown = true;
        thumb.animate().alpha(1.0f).setDuration(150L).setInterpolator(mPairInterpolator).start();
        scrollBar.animate().alpha(1.0f).setDuration(150L).setInterpolator(mPairInterpolator).start();
    }

    @Override
    public void showPopup(View PopupView) {
        if (mPopupShown) {
            return;
        }

        mPopupShown = true;
        PopupView.animate().alpha(1.0f).translationX(0.0F).setDuration(200).setInterpolator(mShowInterpolator).start();
    }

    @Override
    public void showScrollBar(View ScrollBar) {
        if (mScrollBarVisible) {
            return;
        }
        mScrollBarVisible = true;
        // Translation returns to 0, which undoes any slide applied when the bar was hidden.
        ScrollBar.animate().alpha(1.0f).translationX(0.0f).setDuration(150).setInterpolator(mHideInterpolator).start();
    }
}
