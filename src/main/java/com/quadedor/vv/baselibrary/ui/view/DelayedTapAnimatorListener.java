/*
 * Replays a tap on a VerticalViewPager in step with an animator. When the animation starts, a
 * synthetic ACTION_DOWN at the stored point goes into the pager's onTouchEvent. When it ends, the
 * matching ACTION_UP is posted to the pager and sent 200 ms later.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;

/**
 * 动画开始时发送按下事件，结束后延迟200毫秒发送抬起事件
 *
 */
final class DelayedTapAnimatorListener extends AnimatorListenerAdapter {
    final VerticalViewPager pager;
    final long time;
    final int x;
    final int y;

    DelayedTapAnimatorListener(VerticalViewPager pager, long time, int x, int y) {
        this.pager = pager;
        this.time = time;
        this.x = x;
        this.y = y;
    }

    private void sendUp(long time, int x, int y) {
        // The up event reuses the stored time as both down time and event time, the same as the
        // down event.
        MotionEvent motionEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0);
        pager.onTouchEvent(motionEvent);

        motionEvent.recycle();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The lambda runs on the pager's thread after the delay, so the pager holds the press for
        // 200 ms past the end of the animation.
        pager.postDelayed(() -> sendUp(time, x, y), 200L);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        MotionEvent motionEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        pager.onTouchEvent(motionEvent);

        motionEvent.recycle();
    }
}
