/*
 * Drives a VerticalViewPager through an animator. When the animation starts, a synthetic
 * ACTION_DOWN at point (0, 0) goes into the pager's onTouchEvent. When it ends, the pager and that
 * point pass to one of two static VerticalViewPager methods, chosen by endDrag.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;

/**
 * 动画开始时发送按下事件，结束时交由VerticalViewPager处理
 *
 */
final class FakeDragAnimatorListener extends AnimatorListenerAdapter {
    final VerticalViewPager pager;
    final long time;
    final int x;
    final int y;
    final boolean endDrag;

    FakeDragAnimatorListener(VerticalViewPager pager, long time, boolean endDrag) {
        this.pager = pager;
        this.time = time;
        this.x = 0;
        this.y = 0;
        this.endDrag = endDrag;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        MotionEvent motionEvent = MotionEvent.obtain(time, time,
                MotionEvent.ACTION_DOWN, x, y, 0);
        pager.onTouchEvent(motionEvent);

        motionEvent.recycle();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // True calls access$13000 and false calls access$12600, each with the same (0, 0) point as
        // the down event.
        if (endDrag) {
            VerticalViewPager.access$13000(pager, x, y);
        } else {
            VerticalViewPager.access$12600(pager, x, y);
        }
    }
}
