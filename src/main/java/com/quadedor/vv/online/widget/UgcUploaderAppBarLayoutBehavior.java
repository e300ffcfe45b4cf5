/*
 * Stretches the app bar when the list is pulled down at full height and springs it back
 * afterwards; otherwise it keeps the stock collapsing behavior. onLayoutChild finds the tagged
 * views and records their heights. onNestedPreScroll turns pull distance into a scale for the
 * over-scroll view and a lower bottom edge for the bar and middle view. onStopNestedScroll returns
 * them with a 350 ms animation driven by ExpandUpdateListener, or at once. The animating flag,
 * shared with the listener classes, blocks input until it is cleared, and flings are cut short
 * through reflection on superclass fields.
 */
package com.quadedor.vv.online.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.OverScroller;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.online.widget.recyclerview.VerticalOnlineVideoRecyclerView;

import java.lang.reflect.Field;

public class UgcUploaderAppBarLayoutBehavior extends AppBarLayout.Behavior {
    /**
     * Set while a spring-back runs. Touch scrolls are swallowed and stop calls are ignored until
     * an end listener clears it.
     */
    boolean animating = false;
    protected RecyclerView recyclerView;
    ViewGroup middleView;
    View overScrollView;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    /**
     * dragOffset is the accumulated pull in pixels, capped at 500. scale is the over-scroll view's
     * scale derived from it and is never below 1.
     */
    private float dragOffset, scale;
    public ScaleProgressListener scaleListener;// 缩放监听器
    public boolean scrollLocked;
    int expandedBottom;
    private int overScrollHeight;
    int appBarHeight;
    public int middleHeight;
    private boolean nestedScrollStarted;
    /**
     * Both global-layout listeners keep the recorded heights current when the views re-measure.
     * They stay attached until removeLayoutListeners is called.
     */
    private ViewTreeObserver.OnGlobalLayoutListener middleLayoutListener = () -> {
        if (middleView != null) {
            middleHeight = middleView.getMeasuredHeight();
        }
    };
    private ViewTreeObserver.OnGlobalLayoutListener appBarLayoutListener = () -> {
        if (appBarLayout != null) {
            appBarHeight = appBarLayout.getMeasuredHeight();
        }
    };

    public UgcUploaderAppBarLayoutBehavior() {
    }

    public UgcUploaderAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return handleInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
        float velocityX, float velocityY) {
        AppBarLayout appBarLayout = child;
        // 当快速向上滑动时，取消缩放
        if (velocityY > 100 && dragOffset > 0) {
            // A fast upward fling while stretched is consumed here. Clearing this flag makes
            // onStopNestedScroll snap the bar back at once instead of animating.
            nestedScrollStarted = false;
            return true;
        }
        return super.onNestedPreFling(coordinatorLayout, appBarLayout, target, velocityX,
            velocityY);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
        int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
            dxUnconsumed, dyUnconsumed, type);
    }

    /**
     * 关键代码，获取关键的几个控件引用
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean layoutChild = super.onLayoutChild(parent, abl, layoutDirection);
        // Views are looked up by tag once and then kept, so the layout must tag them toolbar,
        // middle, recycle and overScroll.
        if (toolbar == null) {
            toolbar = parent.findViewWithTag("toolbar");
        }
        if (middleView == null) {
            middleView = parent.findViewWithTag("middle");
        }
        if (recyclerView == null) {
            recyclerView = parent.findViewWithTag("recycle");
        }
        if (overScrollView == null) {
            overScrollView = parent.findViewWithTag("overScroll");
            // Heights are recorded and listeners attached only in the pass where overScrollView is
            // first found and middleView already exists.
            if (overScrollView != null && null != middleView) {
                // Lets the scaled over-scroll view draw outside the app bar bounds.
                abl.setClipChildren(false);
                appBarHeight = abl.getMeasuredHeight();
                overScrollHeight = overScrollView.getMeasuredHeight();
                middleHeight = middleView.getMeasuredHeight();
                appBarLayout = abl;
                middleView.getViewTreeObserver().addOnGlobalLayoutListener(middleLayoutListener);
                appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(appBarLayoutListener);
            }
        }
        // Gives animateExpand and removeLayoutListeners a bar even when the over-scroll set-up did
        // not run.
        if (appBarLayout == null) {
            appBarLayout = abl;
        }
        return layoutChild;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl,
        View target, int type) {
        // Only a positive dragOffset means the bar is stretched; at zero or below, nothing is
        // reset here.
        if (animating) {
            // 动画过程中禁止操作
        } else if (dragOffset > 0) {
            animating = true;
            dragOffset = 0;
            if (nestedScrollStarted) {
                // Animates the scale from its current value back to 1. ExpandUpdateListener
                // applies each frame, and ResetAnimatorListener clears animating at the end.
                ValueAnimator bounceAnimator = ValueAnimator.ofFloat(scale, 1f).setDuration(350L);
                bounceAnimator.setInterpolator(new CubicBezierInterpolator(0.34f, 0.34f, .11f, .98f));
                bounceAnimator.addUpdateListener(new ExpandUpdateListener(this, abl));
                bounceAnimator.addListener(new ResetAnimatorListener(this));
                bounceAnimator.start();
            } else {
                // Immediate reset: the scale returns to 1, the bar bottom to its laid-out height
                // and the middle view to just above that bottom, and progress is reported as 0.
                ViewCompat.setScaleX(overScrollView, 1f);
                ViewCompat.setScaleY(overScrollView, 1f);
                if (abl != null) {
                    abl.setBottom(appBarHeight);
                }
                if (middleView != null) {
                    middleView.setTop(appBarHeight - middleHeight);
                    middleView.setBottom(appBarHeight);
                }
                animating = false;
                if (scaleListener != null) {
                    scaleListener.onScaleProgress(0f);
                }
            }
        }
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }

    // 滑动监听
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl,
        View target, int dx, int dy, int[] consumed, int type) {
        // 执行动画中停止滑动
        if (animating) {
            // During the spring-back, upward scrolls from the video list are marked fully consumed
            // so the list stays put. No scroll reaches the superclass until the animation ends.
            if (target instanceof VerticalOnlineVideoRecyclerView && dy > 0 && consumed != null
                && consumed.length >= 2) {
                consumed[1] = dy;
            }
            return;
        }
        // The stretch branch runs on a downward pull at full height, or while the bar is already
        // pulled past its laid-out height. Otherwise the default collapsing behavior handles the scroll.
        boolean scrollUpMaxOffset = dy < 0 && abl.getBottom() >= appBarHeight;
        // A bottom below appBarHeight means the bar is still stretched, so upward scrolls shrink
        // it instead of collapsing it.
        boolean scrollDownMaxOffset = dy > 0 && abl.getBottom() > appBarHeight;
        if (overScrollView != null && (scrollUpMaxOffset || scrollDownMaxOffset)) {
            if (target instanceof VerticalOnlineVideoRecyclerView && consumed != null
                && consumed.length >= 2) {
                // The video list's scroll is consumed even when scrollLocked is set, so the list
                // does not move while the bar is at or beyond full height.
                consumed[1] = dy;
            }
            // 锁定时不处理拉伸
            if (scrollLocked) {
            } else {
                // Pulling down gives a negative dy, so the offset grows. Example: from 0, dy -100
                // gives dragOffset 100 and scale 1.2; with overScrollHeight 300 the bottom becomes
                // appBarHeight + (int)(200 * 0.2) = appBarHeight + 40, and progress becomes 0.2 /
                // 0.3 ≈ 0.67. Scrolling up can take dragOffset below 0, and the scale then stays
                // 1.
                dragOffset += -dy;
                dragOffset = Math.min(dragOffset, 500);
                scale = Math.max(1f, 1 + dragOffset / 500);

                ViewCompat.setScaleX(overScrollView, scale);
                ViewCompat.setScaleY(overScrollView, scale);
                // 拉伸AppBarLayout
                expandedBottom = appBarHeight + (int) (overScrollHeight / 1.5 * (scale - 1f));
                abl.setBottom(expandedBottom);
                target.setScrollY(0);
                // 中间区域跟随底部移动
                if (middleView != null) {
                    middleView.setTop(expandedBottom - middleHeight);
                    middleView.setBottom(expandedBottom);
                }
                if (null != scaleListener) {
                    float progress = Math.min((scale - 1) / .3f, 1f);
                    scaleListener.onScaleProgress(progress);
                }
            }
        } else {
            // The bar is neither stretched nor pulled at full height here, so the stock collapse
            // or expand runs, followed by the fling edge check.
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
            stopFlingIfAtEdge(dy, abl, target, type);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child,
        View directTargetChild, View target, int nestedScrollAxes, int type) {
        // A new gesture stops any fling still moving the bar. It also marks the scroll as
        // touch-started, so a later stop animates the spring-back.
        cancelFling(child);
        nestedScrollStarted = true;
        if (target instanceof DisInterceptNestedScrollView) {
            return true;
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes,
            type);
    }

    private void stopFlingIfAtEdge(int dy, AppBarLayout abl, View target, int type) {
        // 惯性滑动到达边界时停止嵌套滑动
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            final int curOffset = getTopAndBottomOffset();
            // Applies only during a fling: offset 0 is fully expanded and -totalScrollRange is
            // fully collapsed. Example: range 400, offset -400 and dy 30 stop the fling, because
            // the bar cannot move further.
            if ((dy < 0 && curOffset == 0) || (dy > 0 && curOffset == -abl.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    /**
     * 滑动监听
     */
    public void handleNestedScroll(CoordinatorLayout parent, AppBarLayout child, View target,
        int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // When locked, the unconsumed part of the scroll is dropped and the bar stays where it is.
        if (scrollLocked) {
            // 锁定时不处理滑动
        } else {
            super.onNestedScroll(parent, child, target, dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed, type);
            stopFlingIfAtEdge(dyUnconsumed, child, target, type);
        }
    }

    private void cancelFling(AppBarLayout layout) {
        try {
            // Both fields are looked up before anything changes. A missing field therefore only
            // logs a stack trace and leaves the fling running.
            Field flingRunnableField = getFlingRunnableField();
            Field scrollerField = getScrollerField();
            flingRunnableField.setAccessible(true);
            scrollerField.setAccessible(true);

            // Removes the posted fling runnable and nulls the field, then halts the scroller if it
            // is still moving.
            Runnable flingRunnable = (Runnable) flingRunnableField.get(this);
            OverScroller overScroller = (OverScroller) scrollerField.get(this);
            if (flingRunnable != null) {
                layout.removeCallbacks(flingRunnable);
                flingRunnableField.set(this, null);
            }
            if (overScroller != null && !overScroller.isFinished()) {
                overScroller.abortAnimation();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private boolean handleInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout ablView,
        MotionEvent motionEvent) {
        // Each new touch cancels the bar's fling. If the touch, shifted by the status bar height
        // plus 48dp, falls outside the list's global visible rect, the list's own scroll is
        // stopped too.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelFling(ablView);
            if (recyclerView != null) {
                float x = motionEvent.getX();
                float y = motionEvent.getY() + StatusBarUtils.getStatusBarHeight()
                    + ResourceUtils.dpToPx(48.0f);
                Rect recycleRectf = new Rect();
                recyclerView.getGlobalVisibleRect(recycleRectf);
                if (!recycleRectf.contains((int) x, (int) y)) {
                    recyclerView.stopScroll();
                }
            }
        }
        return super.onInterceptTouchEvent(parent, ablView, motionEvent);
    }

    private Field getFlingRunnableField() throws NoSuchFieldException {
        try {
            // First tries the m-prefixed name two superclass levels above the runtime class, then
            // the plain name one level higher. If neither exists, the second lookup throws.
            return getClass().getSuperclass().getSuperclass().getDeclaredField("mFlingRunnable");
        } catch (NoSuchFieldException e) {
            // Do nothing
        }
        return getClass().getSuperclass().getSuperclass().getSuperclass()
            .getDeclaredField("flingRunnable");
    }

    private Field getScrollerField() throws NoSuchFieldException {
        try {
            return getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
        } catch (NoSuchFieldException e) {
            // Do nothing
        }
        return getClass().getSuperclass().getSuperclass().getSuperclass()
            .getDeclaredField("scroller");
    }

    /**
     * 展开动画
     */
    public final void animateExpand() {
        // Returns early when there is no bar, no CoordinatorLayout params or no AppBarLayout
        // behavior, or when the bar is already fully expanded at offset 0.
        final View view = this.appBarLayout;
        if (view == null) {
            return;
        }

        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof CoordinatorLayout.LayoutParams)) {
            return;
        }

        final CoordinatorLayout.Behavior behavior =
            ((CoordinatorLayout.LayoutParams) lp).getBehavior();
        if (!(behavior instanceof AppBarLayout.Behavior)) {
            return;
        }

        final AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
        final int currentOffset = appBarBehavior.getTopAndBottomOffset();
        if (currentOffset == 0) {
            // 已经完全展开
            return;
        }

        // Expands through the bar and also through a separate animator. That animator moves the
        // offset from its current value to 0 over 350 ms, for example from -300 to 0, with the
        // same curve as the spring-back.
        this.appBarLayout.setExpanded(true, true);

        final ValueAnimator bounceAnimator =
            ValueAnimator.ofInt(currentOffset, 0).setDuration(350L);
        bounceAnimator.setInterpolator(new CubicBezierInterpolator(0.34f, 0.34f, .11f, .98f));
        bounceAnimator.addUpdateListener(
            animation -> appBarBehavior.setTopAndBottomOffset((Integer) animation.getAnimatedValue()));
        bounceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (null != scaleListener) {
                    scaleListener.onScaleStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clears animating, so any scroll block ends with the animation.
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Do nothing
            }
        });
        bounceAnimator.start();
    }

    /**
     * Detaches both height listeners. Call this when the views are discarded, because the
     * listeners refer to this behavior.
     */
    public final void removeLayoutListeners() {
        if (null != middleView) {
            middleView.getViewTreeObserver().removeOnGlobalLayoutListener(middleLayoutListener);
        }
        if (null != appBarLayout) {
            appBarLayout.getViewTreeObserver()
                .removeOnGlobalLayoutListener(appBarLayoutListener);
        }
    }

    /**
     * Receives stretch progress, which is 0 at rest, reaches 1 at a scale of 1.3 and stays at 1
     * beyond that.
     */
    public interface ScaleProgressListener {
        void onScaleProgress(float progress);

        default void onScaleStart() {
        }
    }

}
