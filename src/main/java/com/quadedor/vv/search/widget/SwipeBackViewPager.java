/*
 * Pager that decides, for each touch event, whether its ancestors may intercept, based on the page
 * being shown. On page 0, a leftward, mostly horizontal move keeps ancestors out, while a mostly
 * vertical move past the paging touch slop lets them back in. On page 1 with horizontal scrolling
 * turned off, a horizontal drag of at least the slop is dropped, so the pager never sees it. On
 * other pages, or on page 1 with scrolling on, ancestors are always kept from intercepting.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.CommonViewPager;

public class SwipeBackViewPager extends CommonViewPager {

    private float startX;
    private float startY;

    private float lastX;
    private float lastY;

    /**
     * Only checked on page 1; changed through setCanScrollHorizontal.
     */
    private boolean canScrollHorizontally = true;

    private int touchSlop = 0;

    public SwipeBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Paging touch slop in pixels, scaled for the device, and used as the threshold for both
        // the vertical and the horizontal checks.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (this.getCurrentItem() == 0) {
            float curX = ev.getX();
            float curY = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(curX - lastX);
                    float dy = Math.abs(curY - lastY);
                    // A move is taken as leftward and horizontal when x decreased and half the
                    // horizontal step exceeds the vertical step; dx=10, dy=4 qualifies (5 > 4),
                    // but dy=6 does not.
                    if (dx > 0 && curX - lastX < 0 &&  dx * 0.5f > dy) {
                        //更加偏向于水平滑动，进行拦截
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (dy > touchSlop && dx < touchSlop) { //偏向于垂直滑动
                        //不拦截
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            // These update on every page-0 action, including down, so the first move is measured
            // from the down point; on other pages they are not updated.
            lastX = curX;
            lastY = curY;
        } else if (getCurrentItem() == 1 && !canScrollHorizontally) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = ev.getX();
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    // Distances are taken from the down point of the gesture, not from the
                    // previous event.
                    float xDistance = Math.abs(ev.getX() - startX);
                    float yDistance = Math.abs(ev.getY() - startY);
                    if (xDistance > yDistance) {
                        if (xDistance >= touchSlop) {
                            // Returning false drops this event before the pager handles it, so the
                            // horizontal drag cannot move the page; for example, with a slop of
                            // 16, a move of dx=20, dy=5 is dropped.
                            return false;
                        }
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;

            }

        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        try {
            // Any Throwable from the base adapter setup is logged here and does not reach the
            // caller.
            super.setAdapter(adapter);
        } catch (Throwable throwable) {
            VideoLog.printStackTrace(throwable);
        }
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontally) {
        this.canScrollHorizontally = canScrollHorizontally;
    }
}
