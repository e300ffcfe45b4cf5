/*
 * FrameLayout whose handling of child touches is switched by one flag, and which logs a swipe
 * direction or a click from how far the touch moved from its down point. The flag set by
 * setIntercept is returned from both onInterceptTouchEvent and onTouchEvent. When it is true, the
 * layout takes events from its children and consumes them. When it is false, events pass to the
 * children, and any event that reaches the layout itself is declined; declining ACTION_DOWN means
 * the layout receives no more events from that gesture.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 自定义FrameLayout 可以控制拦截
 *
 */
public class CustomFrameLayout extends FrameLayout {
    private static final String TAG = "CustomRelativeLayout";
    /**
     * Threshold in pixels along one axis; a smaller move on both axes counts as a click on
     * release.
     */
    private static final int MIN_MOVE = 6;
    private boolean mIsIntercept = false;
    /**
     * Saved coordinates of the down point and the latest point, reset on each ACTION_DOWN.
     */
    private float x1, y1, x2, y2;
    private float mX1, mY1, mX2, mY2;
    private TouchEventCallBack mOnTouchEventCallBack;

    public CustomFrameLayout(@NonNull Context context) {
        super(context);
    }

    public CustomFrameLayout(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mX1 = event.getX();
            mY1 = event.getY();
        }

        if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_MOVE) {
            mX2 = event.getX();
            mY2 = event.getY();

            // The branches are checked in a fixed order, with vertical before horizontal, so a
            // move 10 up and 20 left is logged as the upward case.
            if (mY1 - mY2 > MIN_MOVE) {
                VideoLog.i(TAG, "");

            } else if (mY2 - mY1 > MIN_MOVE) {
                VideoLog.i(TAG, "swipe down");

            } else if (mX1 - mX2 > MIN_MOVE) {
                VideoLog.i(TAG, "swipe left");

            } else if (mX2 - mX1 > MIN_MOVE) {
                VideoLog.i(TAG, "swipe right");
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mX2 = event.getX();
            mY2 = event.getY();
            // All four differences must be below MIN_MOVE, so this branch logs only when the
            // touch barely moved.
            if (mY1 - mY2 < MIN_MOVE
                    && mY2 - mY1 < MIN_MOVE
                    && mX1 - mX2 < MIN_MOVE
                    && mX2 - mX1 < MIN_MOVE) {
                VideoLog.i(TAG, "click event");
            }
        }
        return mIsIntercept;
    }

    /**
     * Takes effect from the next event dispatched to the layout.
     */
    public void setIntercept(boolean isIntercept) {
        mIsIntercept = isIntercept;
    }

    public void setOnTouchEventCallBack(TouchEventCallBack callBack) {
    }

    public interface TouchEventCallBack {
    }
}
