/*
 * Locks touch on the tab view's pager while a tab-switch animation runs: start forbids touch, and
 * end or cancel lift the lock. Only a CommonViewPager is affected; any other pager is left alone,
 * and repeats do nothing.
 */
package com.quadedor.vv.online.widget;

import android.animation.Animator;

import com.quadedor.vv.baselibrary.ui.view.CommonViewPager;

/**
 * 动画进行期间禁止 ViewPager 触摸
 */
final class ViewPagerTouchLockListener implements Animator.AnimatorListener {
    final UgcTabsScrollView scrollView;

    ViewPagerTouchLockListener(UgcTabsScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Cancel also unlocks, or a cancelled jump would leave the pager unable to take touches.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {
        if (this.scrollView.viewPager instanceof CommonViewPager) {
            ((CommonViewPager)this.scrollView.viewPager).setForbidenTouch(false);
        }

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.scrollView.viewPager instanceof CommonViewPager) {
            ((CommonViewPager)this.scrollView.viewPager).setForbidenTouch(false);
        }

    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (this.scrollView.viewPager instanceof CommonViewPager) {
            ((CommonViewPager)this.scrollView.viewPager).setForbidenTouch(true);
        }

    }
}
