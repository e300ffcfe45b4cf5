/*
 * Drives a fling for a LockScreenScrollView using an OverScroller with a quintic ease-out curve,
 * re-posting itself on each animation frame. startFling resets the scroller and the stopped flag.
 * run then polls the scroller frame by frame until the view reports isDoubleColumnScrollTop, hands
 * the current velocity to the view's fling and stops posting. stopFling or the scroller finishing
 * also ends the loop.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

public class FlingAnimator implements Runnable {
    private static final Interpolator INTERPOLATOR
            = (input) -> easeOutQuint(input);
    private final OverScroller scroller;
    private final LockScreenScrollView scrollView;
    private boolean stopped;

    public FlingAnimator(Context context, LockScreenScrollView view) {
        scroller = new OverScroller(context, INTERPOLATOR);
        scrollView = view;
    }

    private static float easeOutQuint(float x) {
        // For example, x=0 gives 0, x=0.5 gives 1-0.03125=0.96875 and x=1 gives 1, so most of the
        // motion comes early.
        x = x - 1;
        return x * x * x * x * x + 1;
    }

    public void startFling(int velocity) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        stopped = false;
        // Only y moves, with unbounded limits so the scroller never clamps; positions are never
        // read and only the decaying velocity is used.
        scroller.fling(0, 0, 0, velocity, 0, 0,
                Integer.MIN_VALUE, Integer.MAX_VALUE);
        scrollView.postOnAnimation(this);
    }

    public void stopFling() {
        stopped = true;
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset() && !stopped) {
            if (scrollView.isDoubleColumnScrollTop()) {
                // getCurrVelocity returns a magnitude, so the view always receives a negative
                // value whatever the starting sign.
                int y = -(int) scroller.getCurrVelocity();
                scrollView.fling(y);
            } else {
                scrollView.postOnAnimation(this);
            }
        }
    }
}
