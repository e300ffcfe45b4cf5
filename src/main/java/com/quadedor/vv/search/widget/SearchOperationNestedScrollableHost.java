/*
 * Hosts a horizontally scrolling child inside a row of an outer RecyclerView and decides which
 * views may take over each touch gesture. On its first pre-draw it walks up the view tree to the
 * nearest RecyclerView ancestor; until one is found, touches pass through unchanged. During a
 * gesture it tells its direct parent, and the RecyclerView's own parent, whether they may
 * intercept. That choice depends on whether the movement looks horizontal and whether the first
 * child can still scroll that way, and subclasses can override canChildScroll to change the second
 * test.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 运营位作为嵌入式 2级RecycleView ，运营位 父view拦截父RecycleView 的Touch事件
 */
public class SearchOperationNestedScrollableHost extends FrameLayout {
    /**
     * Coordinates of the previous event in this view's local space, used to get per-event deltas
     * in ACTION_MOVE.
     */
    private int lastX = 0;
    private int lastY = 0;
    private RecyclerView parentRecyclerView;
    /**
     * Latches to true once any move in the gesture is judged horizontal, and stays true until
     * ACTION_UP or ACTION_CANCEL.
     */
    private boolean horizontalSwipe = false;

    public SearchOperationNestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchOperationNestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                View parent = (View) getParent();
                while (parent != null && !(parent instanceof RecyclerView)) {
                    parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
                }
                // Stays null if no RecyclerView ancestor exists, which keeps dispatchTouchEvent in
                // pass-through mode.
                parentRecyclerView = (RecyclerView) parent;
                // The listener removes itself so the lookup runs once; returning false cancels the
                // current draw pass, so that frame is skipped.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (parentRecyclerView == null) {
            return super.dispatchTouchEvent(ev);
        }

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On touch down both ancestors are blocked from intercepting, so the gesture
                // starts out owned by this view; ACTION_MOVE then relaxes this.
                parentRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = x - lastX;
                int dy = y - lastY;
                // 判断滚动方向，水平滚动，禁止拦截，交给子控件处理
                if(Math.abs(dx*1.2) >= Math.abs(dy) && Math.abs(dx) >= 10) {
                    horizontalSwipe = true;
                }
                getParent().requestDisallowInterceptTouchEvent(horizontalSwipe);
                // The RecyclerView's parent is kept from intercepting while the child can still
                // scroll in the drag direction, and allowed once it cannot.
                parentRecyclerView.getParent().requestDisallowInterceptTouchEvent(canChildScroll(dx));
                break;
            // ACTION_CANCEL is handled like ACTION_UP, resetting horizontalSwipe and the disallow
            // flags.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                horizontalSwipe = false;
                parentRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                getParent().requestDisallowInterceptTouchEvent(false);
        }
        // These update on every action, including down, so the first move's delta is measured from
        // the down point.
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The sign is flipped because a finger moving right (positive dx) needs the content to scroll
     * toward its start, which is canScrollHorizontally with a negative direction; with no child
     * the answer is false.
     */
    protected boolean canChildScroll(float orientation) {
        int direction = (int) -orientation;
        if(this.getChildCount()<=0){
            return false;
        }else{
            View childView = this.getChildAt(0);
            if(childView==null){
                return false;
            }else{
                return childView.canScrollHorizontally(direction);
            }
        }
    }
}
