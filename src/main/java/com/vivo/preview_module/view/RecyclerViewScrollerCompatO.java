/*
 * Turns vertical drags into scroll steps for the base scroller. A down event records the screen Y,
 * each move scrolls by the negated change since the last Y, and release flings when the tracked
 * downward speed is high enough. While the current scroll is below its maximum, every touch is
 * intercepted, and each event passes through the one velocity tracker before dispatch.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.vivo.base_library.utils.LogUtils;
import com.vivo.preview_module.compat.RecyclerViewScroller;

public class RecyclerViewScrollerCompatO extends RecyclerViewScroller {

    private static final String TAG = "RecyclerViewScrollerCom";

    /**
     * 最近一次触摸的y坐标值，-2147483647 表示尚未记录
     */
    private int mLastTouchY = -2147483647;

    //速率
    private VelocityTracker mVelocityTracker;

    public RecyclerViewScrollerCompatO(Context context) {
        this(context,null);
    }

    public RecyclerViewScrollerCompatO(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public RecyclerViewScrollerCompatO(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        mVelocityTracker = VelocityTracker.obtain();
    }

    /**
     * 触摸移动回调
     */
    private void onMoving(int dy) {
        doScrollBy(dy);
    }

    /**
     * 触摸按下回调
     */
    protected void handleTouchDown(MotionEvent event) {
        mLastTouchY = (int) event.getRawY();
    }

    /**
     * 触摸移动回调
     */
    protected void handleTouchMove(MotionEvent event) {
        // A move with no recorded Y, such as one arriving after a release reset, only stores its
        // position and scrolls nothing.
        if(mLastTouchY == -2147483647)  {
            mLastTouchY = (int) event.getRawY();
            return;
        }

        // For example, if the finger moves from raw Y 500 to 530, dy is 30 and onMoving receives
        // -30.
        int dy = (int) (event.getRawY() - mLastTouchY);

        mLastTouchY = (int) event.getRawY();
        onMoving(-dy);
    }

    /**
     * 触摸抬起回调
     */
    protected void handleTouchUp(MotionEvent event) {
        //计算当前的速度
        mVelocityTracker.computeCurrentVelocity(1000);
        // computeCurrentVelocity(1000) gives pixels per second, so only speeds above 1500 px/s in
        // the positive Y direction fling, with the sign flipped.
        if (mVelocityTracker.getYVelocity() > 1500.0F) {
            onFling(-mVelocityTracker.getYVelocity());
        }
        // Restoring the marker makes the next move without a down only record its position.
        mLastTouchY = -2147483647;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.log(TAG, "onInterceptTouchEvent: " + mCurrentScrollY);
        if (mCurrentScrollY < mMaxScrollY) {
            //尚未滚动到最大位置时拦截触摸事件，由本View处理
            return true;
        } else {
            //已滚动到最大位置时不拦截，事件继续向下分发
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Added before the switch so the up event's own position counts in the velocity read on
        // release.
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event);
                break;

            case MotionEvent.ACTION_UP:
                handleTouchUp(event);
                break;

            default:
                break;
        }
        //恒返回true，消费所有触摸事件
        return true;
    }

    @Override
    protected void onTouchUp(int currentScroll) {
        // The passed scroll value is not used.
        doScrollUpOrDown();
    }
}
