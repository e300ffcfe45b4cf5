/*
 * Decides during touch interception whether the parent may take a gesture, based on whether the
 * first child of this host's first child can still scroll horizontally. It acts only when that
 * view can scroll horizontally in at least one direction. On down it records the start point and
 * blocks the parent. Once the finger moves past the touch slop, a mostly vertical drag releases
 * the parent, and a horizontal drag keeps it blocked only while the view can still scroll that
 * way. The host never intercepts itself; it returns FrameLayout's default result.
 */
package com.quadedor.vv.baselibrary.ui.view.viewpager2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

public class ViewPagerNestedScrollHost extends FrameLayout {
    /**
     * Slop in pixels from ViewConfiguration; the initial point is set on down, and move distances
     * are measured from it.
     */
    private int touchSlop = 0;
    private float initialX = 0;
    private float initialY = 0;

    public ViewPagerNestedScrollHost(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ViewPagerNestedScrollHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewPagerNestedScrollHost(@NonNull Context context, @Nullable AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ViewPagerNestedScrollHost(@NonNull Context context, @Nullable AttributeSet attrs,
                                     int defStyleAttr,
                                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleInterceptTouchEvent(ev);
        // The helper only sets the parent's disallow flag; the return value is FrameLayout's own.
        return super.onInterceptTouchEvent(ev);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    private boolean canChildScroll(int orientation, float delta) {
        // The sign is inverted because a finger moving right (positive delta) asks whether the
        // content can scroll toward its start. Example: delta 30f gives direction -30, and delta
        // 1f gives -1.
        int direction = (int) -delta;
        // Returns false when the host's first child is not a ViewGroup or has no children.
        View child = getChildAt(0);
        if (!(child instanceof ViewGroup)) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) getChildAt(0);
        if (viewGroup == null || viewGroup.getChildCount() == 0) {
            return false;
        }
        View firstView = viewGroup.getChildAt(0);
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            return firstView.canScrollHorizontally(direction);
        } else if (orientation == ViewPager2.ORIENTATION_VERTICAL) {
            return firstView.canScrollVertically(direction);
        }
        // Any orientation other than the two ViewPager2 constants gives false.
        return false;
    }

    private void handleInterceptTouchEvent(MotionEvent ev) {
        // 如果 child View 都不能在水平方向上进行滑动了，就不用进行segue冲突消除了
        if (!(canChildScroll(ViewPager2.ORIENTATION_HORIZONTAL, -1f)
        || canChildScroll(ViewPager2.ORIENTATION_HORIZONTAL, 1f))) {
            return;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) { //1、记录按下位置

            initialX = ev.getX();
            initialY = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true); //2、让外部的vp不要去拦截

        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - initialX;
            float dy = ev.getY() - initialY;
            float scaledDx = Math.abs(dx);
            float scaledDy = Math.abs(dy);

            // Example with slop 8: dx 20, dy 5 takes the horizontal branch, while dx 3, dy 5
            // changes nothing until one axis passes the slop.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                //3、上下滑动则让外部的vp去拦截
                if (scaledDy > scaledDx) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    //4、左右滑动时，由内部的recyclerview去处理
                } else {
                    //5、参数表示是否禁止父布局拦截事件
                    getParent()
                            .requestDisallowInterceptTouchEvent(canChildScroll(ViewPager2.ORIENTATION_HORIZONTAL, dx));
                }
            }
        }
    }
}
