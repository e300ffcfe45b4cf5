/*
 * Behavior for an AppBarLayout that, when the user drags down on a fully expanded bar, stretches
 * the bar and scales the view tagged "overScroll" instead of scrolling, then puts everything back
 * when the nested scroll stops. onLayoutChild finds the tagged toolbar, middle and overScroll
 * views and records their resting heights. onNestedPreScroll sends each drag either to
 * stretchOverScroll or to the default AppBarLayout handling, and onStopNestedScroll calls
 * animateRestore. dragDistance, scaleFactor and expandedBottom are written by the stretch and read
 * by the restore, and the animating flag blocks scroll handling while a restore plays. The
 * toolbar's alpha follows how far the bar has collapsed.
 */
package com.quadedor.vv.uploader.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.ad.view.BezierInterpolator;
import com.quadedor.vv.online.widget.DisInterceptNestedScrollView;

/**
 * 支持下拉放大头部并回弹的 AppBarLayout 行为
 */
public class UploaderAppBarLayoutBehavior extends AppBarLayout.Behavior {

    /**
     * Resting height of the middle view, which is kept pinned so its bottom sits on the bar's
     * bottom edge.
     */
    public int middleHeight;
    private View overScrollView;
    private ViewGroup middleView;
    private int overScrollHeight;
    private int appBarHeight;
    /**
     * When true, onNestedScroll returns before any default scrolling or fling stopping.
     */
    private boolean scrollLocked;
    private Toolbar toolbar;

    private boolean animating = false;
    /**
     * Downward drag accumulated in pixels, capped at 500; zero or less means the header is not
     * stretched.
     */
    private float dragDistance;
    private float scaleFactor;
    /**
     * Bar bottom set by the last stretch step; the restore animation starts from it.
     */
    private int expandedBottom;
    /**
     * Set when a nested scroll starts and cleared by a consumed fling; it chooses between the
     * animated and the instant restore.
     */
    private boolean nestedScrollActive;

    // A zero total scroll range makes the alpha NaN or infinite.
    private final AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            // Example: offset -150 with a total range of 300 gives alpha 0.5, so the toolbar is
            // transparent when expanded and opaque when fully collapsed.
            toolbar.setAlpha( Float.valueOf(Math.abs(offset))
                    / Float.valueOf(appBarLayout.getTotalScrollRange()));
        }
    };

    public UploaderAppBarLayoutBehavior() {
    }

    public UploaderAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout appBarLayout, int layoutDirection) {
        final boolean ret = super.onLayoutChild(parent, appBarLayout, layoutDirection);
        // Each tag lookup runs only while its field is still null, so the views are found once and
        // then reused.
        if (toolbar == null)
            toolbar = (Toolbar) parent.findViewWithTag("toolbar");

        if (middleView == null){
            middleView = (ViewGroup) parent.findViewWithTag("middle");
        }

        if (overScrollView == null) {
            overScrollView = parent.findViewWithTag("overScroll");

            // Heights are recorded right after super.onLayoutChild, when the views have been laid
            // out, and only on the pass that first finds the overScroll view; recordHeights also
            // reads middleView, so the "middle" view must exist by then.
            if (overScrollView != null)
                recordHeights(appBarLayout);
        }

        // This runs on every layout pass, so the same listener is removed before it is added again.
        appBarLayout.removeOnOffsetChangedListener(offsetListener);
        appBarLayout.addOnOffsetChangedListener(offsetListener);

        return ret;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if (animating)
            return;

        // Stretch when dragging down (dy < 0) while the bar is at or past its resting height, or
        // when dragging up while it is still stretched; example: resting height 600, bottom 640
        // and dy 10 lowers dragDistance instead of collapsing the bar.
        if (!animating && overScrollView != null && ((dy < 0 && child.getBottom() >= appBarHeight)
                || (dy > 0 && child.getBottom() > appBarHeight))) {
            stretchOverScroll(child, target, dy);
        } else {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
            // After the default scroll, a fling that has reached either edge is stopped.
            stopFlingAtEdge(dy, child, target, type);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        nestedScrollActive = true;
        // Targets of this type are always accepted, whatever the scroll axes.
        if (target instanceof DisInterceptNestedScrollView) {
            return true;
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        // Restore runs before the default stop handling; it does nothing unless the header is
        // stretched.
        animateRestore(child);
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // A fling with velocityY above 100 while the header is stretched is consumed, and clearing
        // nestedScrollActive makes the following restore jump straight back.
        boolean fling = velocityY > 100f && dragDistance > 0;
        if( fling ){
            nestedScrollActive=false;
            return true;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    private void recordHeights(AppBarLayout appBarLayout) {
        // Turning off clipping lets the scaled overScroll view draw past the bar's bounds.
        appBarLayout.setClipChildren(false);
        appBarHeight = appBarLayout.getHeight();
        overScrollHeight = overScrollView.getHeight();
        middleHeight = middleView.getHeight();
    }

    private void animateRestore(AppBarLayout appBarLayout) {

        if (animating)
            return;

        // dragDistance is zeroed at once, so a second stop call before the animation ends finds
        // nothing to restore.
        if (dragDistance > 0) {
            animating = true;
            dragDistance = 0;

            if (nestedScrollActive) {

                // Scale goes from its current stretched value back to 1 over 350 ms.
                ValueAnimator restorationAnimator = ValueAnimator.ofFloat(scaleFactor, 1)
                        .setDuration(350);

                restorationAnimator.setInterpolator(new BezierInterpolator(0.34f, 0.34f, 0.11f, 0.98f));

                restorationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float animatedValue = (float) animation.getAnimatedValue();
                        ViewCompat.setScaleX(overScrollView, animatedValue);
                        ViewCompat.setScaleY(overScrollView, animatedValue);
                        // The bar's bottom moves linearly with the interpolated fraction; example:
                        // expandedBottom 800, appBarHeight 600 and fraction 0.5 give bottom 700,
                        // and the middle view spans 700 - middleHeight to 700.
                        appBarLayout.setBottom((int) (expandedBottom
                                - (expandedBottom - appBarHeight)
                                * animation.getAnimatedFraction()));
                        middleView.setTop((int) (expandedBottom
                                - (expandedBottom - appBarHeight)
                                * animation.getAnimatedFraction()-middleHeight));
                        middleView.setBottom((int) (expandedBottom
                                - (expandedBottom - appBarHeight)
                                * animation.getAnimatedFraction()));
                    }
                });
                restorationAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                restorationAnimator.start();
            } else {
                // Without an active nested scroll, scale, bar and middle view snap back in one
                // frame.
                ViewCompat.setScaleX(overScrollView, 1);
                ViewCompat.setScaleY(overScrollView, 1);
                appBarLayout.setBottom(appBarHeight);
                middleView.setTop(appBarHeight-middleHeight);
                middleView.setBottom(appBarHeight);
                animating = false;
            }

        }
    }

    private void stretchOverScroll(AppBarLayout appBarLayout, View target, int dy) {
        // A downward drag has negative dy, so it adds to the distance; upward drags subtract from
        // it.
        dragDistance += -dy;
        dragDistance = Math.min(dragDistance, 500);
        // Example: distance 250 gives scale 1.5, and the 500 cap limits scale to 2; Math.max keeps
        // the scale at 1 when upward drags push the distance below zero.
        scaleFactor = Math.max(1f, dragDistance / 500 + 1);
        ViewCompat.setScaleX(overScrollView, scaleFactor);
        ViewCompat.setScaleY(overScrollView, scaleFactor);
        // Example: appBarHeight 600, overScrollHeight 300 and scale 1.5 give 600 + (int)(300 / 1.5
        // × 0.5) = 700.
        expandedBottom = appBarHeight + (int) (overScrollHeight / 1.5 * (scaleFactor - 1));
        appBarLayout.setBottom(expandedBottom);
        // Holds the scrolling content at its top while the header stretches.
        target.setScrollY(0);
        middleView.setTop(expandedBottom-middleHeight);
        middleView.setBottom(expandedBottom);
    }

    private void stopFlingAtEdge(int dy, AppBarLayout abl, View target, int type) {
        // Only the fling phase, which has no finger on screen, is checked.
        if (type == ViewCompat.TYPE_NON_TOUCH) {

            int currentOffset = getTopAndBottomOffset();

            // Offset 0 means fully expanded and -totalScrollRange fully collapsed; a fling pushing
            // further past either edge is stopped there.
            if ((dy < 0 && currentOffset == 0) || (dy > 0 && currentOffset == -abl.getTotalScrollRange()))
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);

        }
    }


    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // While locked, neither default scrolling nor the fling edge check runs.
        if (scrollLocked)
            return;

        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopFlingAtEdge(dyUnconsumed, child, target, type);
    }
}
