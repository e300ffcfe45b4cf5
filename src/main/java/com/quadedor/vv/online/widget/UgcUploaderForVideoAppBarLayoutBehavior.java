/*
 * Extends the standard app bar scrolling so that pulling down while the bar is fully shown slides
 * the whole AppBarLayout further down into an over-scroll area, by at most one screen height. On
 * release it animates either back to its normal position or all the way down. Views are found
 * during layout by the tags "toolbar", "middle" and "overScroll", and setupViews captures their
 * heights once they exist. onNestedPreScroll sends each drag either to applyOverScroll, which
 * grows overScrollDistance and currentHeight, or to the base behaviour. onStopNestedScroll then
 * calls snapToEdge, which compares currentHeight with collapseThreshold, while the toolbar's alpha
 * follows the collapse fraction.
 */
package com.quadedor.vv.online.widget;

import android.view.animation.PathInterpolator;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;

import log.Logger;

public class UgcUploaderForVideoAppBarLayoutBehavior extends AppBarLayout.Behavior {


    /**
     * Accumulated over-scroll pull in pixels, never below zero; the snap animations run only while
     * it is positive, and they reset it to zero.
     */
    private float overScrollDistance;

    /**
     * Bottom edge that applyOverScroll last moved the bar to, between appBarHeight and
     * appBarHeight plus the screen height; it keeps its last value after a snap.
     */
    private int currentHeight;

    /**
     * Release point between the two snaps: appBarHeight plus 30% of the screen height.
     */
    private int collapseThreshold;

    /**
     * Set by snapToEdge: true when the last release chose the expand animation, false when it
     * chose the collapse one.
     */
    public static boolean sCollapsed;
    /**
     * 过度滚动区
     */
    private View overScrollView;

    public int middleHeight;
    /**
     * 标题栏
     */
    private Toolbar toolbar;

    private ViewGroup middleView;

    private int overScrollHeight;
    /**
     * Full measured height of the app bar; it stays 0 until setupViews runs and is refreshed by
     * appBarLayoutListener on each global layout.
     */
    private int appBarHeight;
    public static boolean sTestMode;
    private AppBarLayout appBarLayout;

    /**
     * Set true at the start of every nested scroll and cleared only by onNestedPreFling, which
     * makes animateCollapse jump back at once instead of animating.
     */
    private boolean nestedScrolling;

    /**
     * Set while an over-scroll animation runs; onNestedPreScroll and both snap methods do nothing
     * until an end listener clears it.
     */
    private boolean isAnimating = false;
    private boolean scrollLocked;

    private final static int ANIMATOR_DURATION = 350;

    /**
     * Refreshes middleHeight on each global layout, so it follows later size changes of the middle
     * view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener middleLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (middleView != null) {
                middleHeight = middleView.getMeasuredHeight();
            }
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener appBarLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (appBarLayout != null) {
                appBarHeight = appBarLayout.getMeasuredHeight();
            }
        }
    };

    /**
     * Kept in a field as a single instance, so the remove/add pair in onLayoutChild always refers
     * to the same listener.
     */
    private final AppBarLayout.OnOffsetChangedListener offsetListener = (appBarLayout, verticalOffset) -> updateToolbarAlpha(appBarLayout, verticalOffset);

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);

        // 初始化
        if (toolbar == null) {
            // These lookups repeat on each layout pass only while the view is still missing.
            toolbar = (Toolbar)parent.findViewWithTag("toolbar");
        }
        if (middleView == null) {
            middleView = (ViewGroup)parent.findViewWithTag("middle");
        }
        // setupViews runs once, on the pass where the over-scroll view is first found, and only if
        // the middle view has been found by then.
        if (overScrollView == null && (overScrollView = parent.findViewWithTag("overScroll")) != null && middleView != null) {
            setupViews(child);
        }
        // This runs on every layout pass, so the same offset listener is removed before it is added again.
        child.removeOnOffsetChangedListener(offsetListener);
        child.addOnOffsetChangedListener(offsetListener);
        return handled;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {

        nestedScrolling = true;
        // Targets of type DisInterceptNestedScrollView are always accepted; other targets go
        // through the base behaviour's check.
        if (target instanceof DisInterceptNestedScrollView) {
            return true;
        } else {
            return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if (isAnimating) {
            return;
        }

        // appbar 滚到顶, 继续滚出来一个过度滚动区
        if (!isAnimating && overScrollView != null &&
                ((dy < 0 && child.getBottom() >= appBarHeight) || (dy > 0 && child.getBottom() > appBarHeight))) { // appBarHeight还没来的及赋值是0
            // Pulling down (dy < 0) with the bar's bottom at or past its full height, or pushing
            // up while it is still past that height, moves the over-scroll area; everything else
            // is normal app bar scrolling. For example, with appBarHeight 600, a bottom of 650 and
            // dy 20, the push goes to applyOverScroll and shrinks the pull.
            applyOverScroll(child, target, dy);
        } else {
            if (dy > 0) {
                child.getBottom();
            }
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
            stopFlingAtEdge(dy, child, target, type);
        }
    }

    /**
     * 非触摸滚动到达边缘时停止嵌套滚动
     */
    private void stopFlingAtEdge(int dy, AppBarLayout child, View target, int type) {
        // Only flings (non-touch scrolls) are stopped. An offset of 0 means fully expanded and
        // -getTotalScrollRange() means fully collapsed. For example, with a range of 400, an
        // offset of -400 and dy 30, the fling is stopped.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            final int curOffset = getTopAndBottomOffset();
            if ((dy < 0 && curOffset == 0)
                    || (dy > 0 && curOffset == -child.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        // The snap is chosen from currentHeight before the base behaviour finishes handling the
        // stop.
        snapToEdge(abl);
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // While scrollLocked is set, the remaining scroll is not passed to the base behaviour and
        // no edge check runs.
        if (scrollLocked) {
            return;
        }
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopFlingAtEdge(dyUnconsumed, child, target, type);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {

        // 过度滚动区被下拉时停止内容滚动行为
        if (velocityY > 100 && overScrollDistance > 0) {
            // A fling faster than 100 px/s in the positive direction while the bar is
            // over-scrolled is consumed here, so neither the content nor the bar flings. Clearing
            // nestedScrolling makes the following collapse snap jump instead of animating.
            nestedScrolling = false;
            return true;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    public UgcUploaderForVideoAppBarLayoutBehavior() { }

    public UgcUploaderForVideoAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    private void setupViews(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
        appBarLayout.setClipChildren(false);
        appBarHeight = appBarLayout.getMeasuredHeight();
        // For example, appBarHeight 600 and a screen height of 2000 give a collapseThreshold of
        // 600 + 600 = 1200.
        collapseThreshold = (int) (appBarHeight + ResourceUtils.getScreenHeight()*0.3);
        overScrollHeight = overScrollView.getMeasuredHeight();
        middleHeight = middleView.getMeasuredHeight();
        // These listeners keep the heights current after later layouts; they are added only once,
        // because setupViews runs once.
        middleView.getViewTreeObserver().addOnGlobalLayoutListener(middleLayoutListener);
        this.appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(appBarLayoutListener);

    }

    private void updateToolbarAlpha(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // Alpha is the collapsed fraction: offset 0 (fully expanded) gives 0, offset -400 with a
        // 400 px range gives 1, and -100 gives 0.25.
        toolbar.setAlpha((float)Math.abs(verticalOffset) / totalScrollRange);
    }

    /**
     * 回弹时所处的位置的动画
     */
    private void snapToEdge(final AppBarLayout layout) {
        // With a threshold of 1200, a release at currentHeight 1100 animates back to 600, while a
        // release at 1300 animates down to appBarHeight plus the screen height.
        if (currentHeight <= collapseThreshold) {
            sCollapsed = false;
            animateCollapse(layout);
        } else {
            sCollapsed = true;
            animateExpand(layout);
        }
    }

    /**
     * 过度滚动区轻抬回弹展开 动画。
     */
    private void animateExpand(AppBarLayout layout) {
        if (isAnimating) {
            return;
        }
        // Does nothing unless the bar is over-scrolled; the distance is zeroed before animating,
        // so the next pull accumulates from zero.
        if (overScrollDistance > 0) {
            isAnimating = true;
            overScrollDistance = 0;
            // Animates the bottom edge from currentHeight to appBarHeight plus the screen height,
            // the same limit that applyOverScroll clamps to.
            final ValueAnimator animator = ValueAnimator.ofFloat(currentHeight, appBarHeight + ResourceUtils.getScreenHeight()).setDuration(ANIMATOR_DURATION);
            animator.setInterpolator(new PathInterpolator(0.34f,0.34f, 0.11f,0.98f));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int height = (int)(float)animation.getAnimatedValue();
                    if (layout != null) {
                        // Top is set to height minus appBarHeight, so the bar moves down as a
                        // block and keeps its own height.
                        layout.setTop(height - appBarHeight);
                        layout.setBottom(height);
                    }
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }
    }

    /**
     * 过度滚动区轻抬回弹收起 动画。
     */
    private void animateCollapse(final AppBarLayout layout) {
        if (isAnimating) {
            return;
        }
        if (overScrollDistance > 0) {
            isAnimating = true;
            overScrollDistance = 0;
            // During a nested scroll, the bar animates from currentHeight back to appBarHeight;
            // after a fling consumed in onNestedPreFling, it is put back at once.
            if (nestedScrolling) {
                final ValueAnimator animator = ValueAnimator.ofFloat(currentHeight, appBarHeight).setDuration(ANIMATOR_DURATION);
                animator.setInterpolator(new PathInterpolator(0.34f,0.34f, 0.11f,0.98f));
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int height = (int) (float) animation.getAnimatedValue();
                        if (appBarLayout != null) {
                            appBarLayout.setTop(height - appBarHeight);
                            appBarLayout.setBottom(height);
                        }
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animator.start();
            } else {
                if (appBarLayout != null) {
                    // Top 0 and bottom appBarHeight return the bar to its normal position with no
                    // animation.
                    appBarLayout.setTop(0);
                }
                if (layout != null) {
                    layout.setBottom(appBarHeight);
                }
                isAnimating = false;
            }
        }
    }

    /**
     * 过度滚动区的滚动行为
     */
    private void applyOverScroll(AppBarLayout child, View target, int dy) {
        // The drag is negated because dy < 0 pulls down and should grow the distance, and the
        // result is floored at zero. For example, with appBarHeight 600, a distance of 0 and dy
        // -50 give a distance of 50 and a currentHeight of 650 (top 50, bottom 650); a following
        // dy of 80 floors the distance to 0 and currentHeight to 600.
        overScrollDistance = overScrollDistance + (-dy);
        if (overScrollDistance <= 0) {
            overScrollDistance = 0;
        }
        float scale = overScrollDistance;
        int height = (int)((scale + appBarHeight));
        // Clamped so the bar's bottom never goes past appBarHeight plus the screen height.
        currentHeight = Math.min(height, appBarHeight + ResourceUtils.getScreenHeight());
        if(appBarLayout != null) {
            appBarLayout.setTop(currentHeight - appBarHeight);
            appBarLayout.setBottom(currentHeight);
        }
        Logger.debug("overScroll", "scale: "+ scale +"***" + currentHeight + "***" + overScrollView.getHeight() + overScrollView);
    }

    public void animateRestore() {
        if (appBarLayout == null) {
            return;
        }
        // Starts from the bar's current bottom (top plus appBarHeight) and ends at its normal
        // position; unlike the snaps, it has no isAnimating or overScrollDistance check.
        final ValueAnimator animator = ValueAnimator.ofFloat(appBarLayout.getTop() + appBarHeight, appBarHeight).setDuration(ANIMATOR_DURATION);
        animator.setInterpolator(new PathInterpolator(0.34f,0.34f, 0.11f,0.98f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int)(float)animation.getAnimatedValue();
                if (appBarLayout != null) {
                    appBarLayout.setTop(height - appBarHeight);
                    appBarLayout.setBottom(height);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (sTestMode) {
                    throw new NullPointerException();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }
}
