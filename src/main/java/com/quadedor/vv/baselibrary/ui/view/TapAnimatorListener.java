/*
 * Replays a full tap on a VerticalViewPager over an animator's life. When the animation starts, a
 * synthetic ACTION_DOWN at the stored point goes straight into the pager's onTouchEvent. When it
 * ends, an ACTION_UP follows at once.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;

/**
 * 动画开始时发送按下事件，结束时发送抬起事件
 *
 */
final class TapAnimatorListener extends AnimatorListenerAdapter {
    final VerticalViewPager pager;
    final long time;
    final int x;
    final int y;

    TapAnimatorListener(VerticalViewPager pager, long time, int x, int y) {
        this.pager = pager;
        this.time = time;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        MotionEvent motionEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        pager.onTouchEvent(motionEvent);

        motionEvent.recycle();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Both events carry the same down time, event time and point, so the up reports no
        // movement and no elapsed time since the down.
        MotionEvent motionEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0);
        pager.onTouchEvent(motionEvent);

        motionEvent.recycle();
    }
}
