/*
 * Forwards a RecyclerView's vertical finger movement to one ScrollListener, based on raw screen Y,
 * while the list still scrolls as usual. onTouchEvent records an anchor on down, reports each move
 * beyond mTouchSlop as a scroll delta, and on up reports which way the finger was last moving.
 * Integer.MAX_VALUE marks that no anchor is set. All events are passed on to the superclass
 * afterwards.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.recyclerview.VRecyclerView;

public class ScrollRecycleView extends VRecyclerView {

    private static final String TAG = "ScrollRecycleView";

    private static final int DEFAULT_LAST_TOUCH_Y = Integer.MAX_VALUE;
    /**
     * Anchor for scroll deltas. It moves only when a delta is reported, so moves smaller than the
     * slop add up until they pass it.
     */
    private int mLastTouchY = DEFAULT_LAST_TOUCH_Y;
    /**
     * Previous raw Y of every move, used only to tell direction from the latest step.
     */
    private int mLastTouchRealY = DEFAULT_LAST_TOUCH_Y;

    private ScrollListener mListener;

    private int mTouchSlop;
    private static final int MOVING_DOWN = 1;
    private static final int MOVING_UP = 2;
    /**
     * -1 while no direction has been seen since the last down or up; otherwise MOVING_DOWN or
     * MOVING_UP.
     */
    private int mIsMovingDown = -1;

    public interface ScrollListener {
        void onScrolledBy(int dy);
        void onDragEnded(boolean isMovingDown);
    }

    public ScrollRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public ScrollRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void handleMove(MotionEvent e) {
        int y = (int) e.getRawY();
        int dy = y - mLastTouchY;

        // The sign is flipped for the listener. A finger moving down 30px past the slop reports
        // onScrolledBy(-30) and moves the anchor to the new Y.
        if (Math.abs(dy) > mTouchSlop) {
            notifyScrollDy(dy);
            mLastTouchY = y;
        }

        // judge the real move direction
        if (y > mLastTouchRealY) {
            mIsMovingDown = MOVING_DOWN;
        } else if (y < mLastTouchRealY) {
            mIsMovingDown = MOVING_UP;
        }
        mLastTouchRealY = y;
    }

    private void notifyScrollDy(int dy) {
        if (mListener != null) {
            mListener.onScrolledBy(-dy);
        }
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void addCustomScrollListener(ScrollListener listener) {
        mListener = listener;
    }

    public void backTop() {
        smoothScrollToPosition(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = (int) ev.getRawY();//record the first point
                mLastTouchRealY = (int) ev.getRawY();
                mIsMovingDown = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastTouchY == DEFAULT_LAST_TOUCH_Y) {
                    //if there are more than one finger pressed on window，
                    // the action_down will not be received，
                    // so add state MotionEvent.ACTION_MOVE for double insurance
                    mLastTouchY = (int) ev.getRawY();
                    mLastTouchRealY = (int) ev.getRawY();
                } else {
                    handleMove(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap or a drag with no vertical step only clears the anchors; onDragEnded fires
                // only once a direction was seen.
                if (mIsMovingDown == -1) {//clear the first point
                    mLastTouchY = DEFAULT_LAST_TOUCH_Y;
                    mLastTouchRealY = DEFAULT_LAST_TOUCH_Y;
                } else {
                    if (mListener != null) {
                        mListener.onDragEnded(mIsMovingDown == MOVING_DOWN ? true : false);
                    }
                    mLastTouchY = DEFAULT_LAST_TOUCH_Y;
                    mLastTouchRealY = DEFAULT_LAST_TOUCH_Y;
                    mIsMovingDown = -1;
                }
                break;
            default:

                break;
        }

        return super.onTouchEvent(ev);
    }
}
