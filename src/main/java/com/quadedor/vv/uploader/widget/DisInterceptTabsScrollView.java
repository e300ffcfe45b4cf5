/*
 * Scroll view that, during a touch move clearly more vertical than horizontal, asks its ancestors
 * not to intercept the gesture, and withdraws that request on up or cancel; each event's position
 * is kept so the next move is measured against it.
 */
package com.quadedor.vv.uploader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.quadedor.vv.online.widget.UgcTabsScrollView;

public class DisInterceptTabsScrollView extends UgcTabsScrollView {
    private float mLastX;
    private float mLastY;

    public DisInterceptTabsScrollView(Context context) {
        super(context);
    }

    public DisInterceptTabsScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DisInterceptTabsScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Deltas come from the previous event, not from the touch down; example: (100,200)
                // to (103,210) gives dx 3 and dy 10, and 0.5 × 10 = 5 > 3, so interception is
                // disallowed.
                float dx = Math.abs(x - mLastX);
                float dy = Math.abs(y - mLastY);
                // 纵向滑动明显大于横向滑动时，禁止父容器拦截事件
                if (dy > 0 && 0.5f * dy > dx) {
                    requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Stored after every action, including down, so the first move is compared with the down
        // point.
        mLastX = x;
        mLastY = y;
        return super.onTouchEvent(ev);
    }

}
