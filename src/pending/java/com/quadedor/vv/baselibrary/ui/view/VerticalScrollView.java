/*
 * A ScrollView that claims vertical drags for itself. While its first child is taller than it,
 * every dispatched event asks the parent not to intercept. Its intercept step records the down Y,
 * checks ScreenUtils once per gesture, and takes over any move past the touch slop in either
 * direction.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.quadedor.vv.baselibrary.utils.ScreenUtils;

public class VerticalScrollView extends ScrollView {

    private int touchSlop;
    private float lastTouchY;
    private boolean throughEvent = false;
    private boolean dragIntercepting;
    private ScrollChangedListener scrollChangedListener;
    public VerticalScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors read the scaled touch slop, so small moves stay below it.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View contentView = getChildAt(0);
        if (contentView != null) {
            int contentHeight = contentView.getHeight();
            int scrollViewHeight = this.getHeight();
            if (scrollViewHeight < contentHeight) {
                // Sent on every event, not only the down, so the request stays in force for the
                // whole gesture while content overflows. With no child, or with content that fits,
                // nothing is requested.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                // Checked only on the down and kept for the gesture, so a change in the setting
                // takes effect from the next gesture.
                dragIntercepting = ScreenUtils.isVerticalScrollEnabled(getContext());
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastTouchY;
                // With a slop of 8 px and the down at y=100, a move to y=105 falls through to
                // super, while y=109 or y=91 (abs dy 9) returns true.
                if (dragIntercepting && Math.abs(dy) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (throughEvent) {
            // Returning false leaves the event unhandled here, so ScrollView's own scrolling does
            // not run for it.
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollChanged(ScrollChangedListener listener) {
    }

    public void setThroughEvent(boolean throughEvent) {
        this.throughEvent = throughEvent;
    }

    public interface ScrollChangedListener {
    }
}
