/*
 * FrameLayout that detects an upward drag and reports it through UpSlideListener, then intercepts
 * the rest of the gesture. Detection runs only when setSwipeDirectionBefore has set 2, a listener
 * is set and allows sliding, and the view is not paused. Until an up-slide starts,
 * dispatchTouchEvent offers each event to the TouchDispatcher first. While the
 * handling-no-more-view flag is set, every touch is intercepted and consumed until UP or CANCEL.
 */
package com.vivo.preview_module.column.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.vivo.base_library.utils.LogUtils2;

public class UpSlideFrameLayout extends FrameLayout {

    private static final String TAG = "UpSlideFrameLayout";
    /**
     * When set, all events are intercepted and consumed. ACTION_UP or ACTION_CANCEL clears it in
     * dispatchTouchEvent and onTouchEvent.
     */
    private boolean mIsHandlingNoMoreView = false;
    /**
     * 70% of this scaled slop is the minimum vertical travel before an up-slide is recognised.
     */
    private final int mTouchSlop;
    private float mLastMotionX;
    private float mLastMotionY;
    private final int mMaximumVelocity;
    private UpSlideListener mUpSlideListener;
    private VelocityTracker mVelocityTracker;
    /**
     * Set once the current gesture qualifies as an up-slide, and reset on ACTION_DOWN. While it is
     * true, dispatchTouchEvent skips the TouchDispatcher.
     */
    private boolean mIsUpSlide;
    private boolean isPause;
    private TouchDispatcher mTouchDispatch;
    /**
     * 2: 上下滑动，仅此时检测上滑
     */
    private int mSwipeDirectionFromChild;

    public UpSlideFrameLayout(Context context) {
        this(context, null);
    }

    public UpSlideFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpSlideFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public UpSlideFrameLayout(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * The tracker is created lazily and is recycled on UP or CANCEL in checkMoveAction.
     */
    private void acquireVelocityTrackerAndAddMovement(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void checkMoveAction(MotionEvent event) {
        if (mIsHandlingNoMoreView)
            return;
        // Any other direction turns off an up-slide in progress and skips velocity tracking.
        if (mSwipeDirectionFromChild != 2) {
            mIsUpSlide = false;
            return;
        }
        acquireVelocityTrackerAndAddMovement(event);
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                determineScrollingStart(event);
                break;
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                mIsUpSlide = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The end of the gesture is reported with delta 0 and the y velocity in pixels per
                // second. Upward flings give a negative value because screen y grows downward.
                if (mUpSlideListener != null) {
                    mUpSlideListener.onUpSlide(0, (int) getVelocityY());
                }
                releaseVelocityTracker();
                break;
        }
    }

    private float getVelocityY() {
        if (mVelocityTracker == null) {
            return 0;
        }

        final VelocityTracker velocityTracker = mVelocityTracker;
        // Units of 1000 give pixels per second, capped at the system's maximum fling velocity.
        velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
        return velocityTracker.getYVelocity();
    }

    protected void determineScrollingStart(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // dy is negative when the finger moves up.
        float dy = y - mLastMotionY;
        float absDelta = Math.abs(x - mLastMotionX);
        float absDeltaX = absDelta;
        absDelta = Math.abs(y - mLastMotionY);
        float absDeltaY = absDelta;
        if (mIsHandlingNoMoreView)
            return;

        // Once an up-slide is recognised, each move reports the upward distance since the last
        // event as a positive delta. Moves pass -Integer.MAX_VALUE as the velocity, while the
        // release in checkMoveAction passes the measured one.
        if (mIsUpSlide) {
            if (mUpSlideListener != null) {
                mUpSlideListener.onUpSlide(-dy, -Integer.MAX_VALUE);
            }
            // Only y is advanced, so each delta is the increment since the previous move.
            mLastMotionY = y;
            return;
        }

        float thresh = mTouchSlop * 0.7f;
        float precentH = 0;
        if (absDeltaX > 0 || absDeltaY > 0) {
            // atan2 of the two absolute deltas lies between 0 and 90 degrees, and for upward moves
            // it is mirrored to 180 minus that angle. For example, dx 3 and dy -10 give about 73
            // degrees, which becomes about 107.
            double t = Math.atan2(absDeltaY, absDeltaX);
            precentH = (float) Math.toDegrees(t);
            if (dy < 0) {
                precentH = 180 - precentH;
            } else if (precentH < 0) {
                precentH += 360;
            }
        }
        // A move counts as an up-slide if it goes up more than the threshold and either its
        // vertical travel exceeds 0.8 times its horizontal travel or its angle falls between 45
        // and 135 degrees. For example, a slop of 10 gives a threshold of 7, so dy -8 with dx 5
        // qualifies.
        boolean isBigWww = precentH > 45 && precentH < 135;
        // 只有手指向上移动时才判定为上滑
        if (dy < 0 && ((absDeltaY > thresh) && absDeltaY > absDeltaX * 0.8f || (absDeltaY > thresh) && isBigWww)) {
            // With the flag set, onInterceptTouchEvent returns true, and the rest of the gesture
            // goes to onTouchEvent.
            mIsUpSlide = true;
            if (mUpSlideListener != null) {
                mUpSlideListener.onUpSlide(-dy, -Integer.MAX_VALUE);
            }
            mLastMotionY = y;
            return;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (ev == null) {
                return super.dispatchTouchEvent(ev);
            }

            // The start point and flag reset are also recorded here, so they hold even when the
            // interception checks are skipped, such as while paused.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                mIsUpSlide = false;
            }

            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mIsHandlingNoMoreView = false;
            }

            // The dispatcher sees each event first until an up-slide starts. If it consumes an
            // event, the children never receive that event.
            if (mTouchDispatch != null && !isPause && !mIsUpSlide) {
                if (mTouchDispatch.dispatchTouchEvent(ev)) {
                    return true;
                }
            }

            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtils2.error(TAG, "dispatchTouchEvent failed " + e);
            // Any exception is logged and the event is reported as unhandled.
            return false;
        }
    }

    public boolean isPause() {
        return isPause;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true before any other check, so children get no events while the flag is set.
        if (mIsHandlingNoMoreView)
            return true;
        if (mUpSlideListener != null && !mUpSlideListener.isSlideDisabled() && !isPause) {
            checkMoveAction(ev);
            mIsHandlingNoMoreView = false;
            if (mIsUpSlide) {
                LogUtils2.info(TAG, "isUpSlide ");
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mIsHandlingNoMoreView) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mIsHandlingNoMoreView = false;
            }
            return true;
        }
        // After interception, moves keep arriving here, which keeps the up-slide deltas flowing to
        // the listener.
        if (mUpSlideListener != null && !mUpSlideListener.isSlideDisabled() && !isPause) {
            checkMoveAction(ev);
            mIsHandlingNoMoreView = false;
        }
        return super.onTouchEvent(ev);
    }

    protected void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    public void setHandlingNoMoreView(boolean handlingNoMoreView) {
        mIsHandlingNoMoreView = handlingNoMoreView;
    }

    public void setListener(TouchDispatcher touchDispatch) {
        this.mTouchDispatch = touchDispatch;
    }

    public void setPause(boolean bPause) {
        isPause = bPause;
    }

    /**
     * Only the value 2 enables up-slide detection.
     */
    public void setSwipeDirectionBefore(int swipeDirection) {
        mSwipeDirectionFromChild = swipeDirection;
    }

    public void setUpSlideListener(UpSlideListener listener) {
        mUpSlideListener = listener;
    }

    public interface UpSlideListener {

        /**
         * Receives a positive deltaY for each upward move with velocity -Integer.MAX_VALUE, then
         * deltaY 0 with the measured y velocity on release or cancel.
         */
        void onUpSlide(float deltaY, int velocity);

        boolean isSlideDisabled();

    }

    public interface TouchDispatcher {

         /**
          * Returning true consumes the event before the layout's own dispatch.
          */
         boolean dispatchTouchEvent(MotionEvent event);

    }
}
