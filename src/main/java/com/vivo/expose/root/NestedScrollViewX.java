/*
 * Adds scroll-stop detection to NestedScrollView by polling. A touch ACTION_UP starts a task that
 * samples getScrollY every 100 ms. The task reports onScrolling while the value changes and
 * onScrollStopped once two samples match. Scroll position changes are forwarded as they happen
 * through onScrollChanged, and all callbacks go to the one ScrollListener set with
 * setOnScrollListener. mIsScrollFling keeps at most one polling chain running at a time.
 */
package com.vivo.expose.root;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.vivo.expose.utils.PriveVo;

/**
 * nestedscrollview 支持一些trick 操作方便，但是执行时机找不到，所以结合setOnTouchListener 检测
 */

class NestedScrollViewX extends NestedScrollView {
    private static final String TAG = "NestedScrollViewX";
    private static final long DELAY = 100;
    private ScrollListener mOnScrollListener;
    private int mCurrentScroll;
    private boolean mIsScrollFling = false;
    private Runnable mScrollCheckTask;

    public NestedScrollViewX(Context context) {
        super(context);
        init();
    }

    public NestedScrollViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedScrollViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mScrollCheckTask = new Runnable() {
            @Override
            public void run() {
                int scrollY = getScrollY();
                // Example: ACTION_UP arrives at scrollY 0. After 100 ms scrollY is 400, so
                // onScrolling fires and the task re-posts itself. At 200 ms it is still 400, so
                // the flag clears and onScrollStopped fires, about one DELAY after movement ends.
                if (mCurrentScroll == scrollY) {
                    mIsScrollFling = false;
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onScrollStopped();
                    }
                } else {
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onScrolling();
                    }
                    mCurrentScroll = getScrollY();
                    postDelayed(mScrollCheckTask, DELAY);
                }
            }
        };
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PriveVo.debug("ScrollViewX", "onTouch:"+event.getAction());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    startDetectScroll();
                }
                // Returning false leaves the event to NestedScrollView, so dragging and flinging
                // still work and this listener only observes.
                return false;
            }
        });
    }

    public boolean isAtBottom() {
        View view = getChildAt(getChildCount() - 1);
        // True when the last child's bottom plus the bottom padding equals the visible bottom
        // edge. For example, a child bottom of 1900, padding of 100 and height of 800 match at
        // scrollY 1200.
        return view.getBottom() + getPaddingBottom() == getHeight() + getScrollY();
    }

    public boolean isAtTop() {
        return getScrollY() <= 0;
    }

    public boolean isChildVisible(View view) {
        if(view == null) {
            return  false;
        }

        Rect r =new Rect();
        getHitRect(r);
        // True when any part of the view is visible on screen. The hit rect is overwritten with
        // the visible region, and only the boolean result is used.
        return view.getLocalVisibleRect(r);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(ScrollListener l) {
        mOnScrollListener = l;
    }


    public final void startDetectScroll() {
        // Ignored while a polling chain is running, so repeated ACTION_UP events do not post
        // duplicate tasks.
        if (!mIsScrollFling) {
            mIsScrollFling = true;
            mCurrentScroll = getScrollY();
            postDelayed(mScrollCheckTask, DELAY);
        }
    }

    public interface ScrollListener {
        void onScrollStopped();
        void onScrolling();
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
