/*
 * A ViewGroup that acts as a nested-scrolling parent and slides its main content child vertically
 * by setting its translation instead of re-laying it out. The position lives in mCurrentScrollY,
 * which runs from 0 to mMaxScrollY (the screen's vertical size). At mMaxScrollY the content sits
 * at its laid-out place, and lower values push it further down. dispatchTouchEvent only observes
 * touches, recording whether a finger is down, and that flag gates how the nested scroll callbacks
 * feed deltas into doScrollBy. A fast downward fling, or forceScrollBottom, animates the position
 * to 0 through scrollSmoothAnim, and each frame passes through doScroll.
 */
package com.cynoza;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.BezierUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;

/**
 * recyclerview伸缩
 */
public class RecyclerViewScroller extends ViewGroup implements NestedScrollingParent2 {
    private static final String TAG = "RecyclerViewScroller";
    /**
     * onLayout positions children only when exactly this many are present.
     */
    private static final int CHILD_COUNT = 2;

    public static final float FIRST_POP_SCALE = 0.4f;
    private ValueAnimator mAnimator;
    protected ScrollCallback mCallback;
    private View mMainContent;

    /**
     * Upper bound for mCurrentScrollY, set once from the screen size at construction; at this
     * value the content's translation is zero.
     */
    protected int mMaxScrollY;
    protected int mCurrentScrollY;
    /**
     * Floor used when a subclass returns false from canScrollDownOfStart; it equals the starting
     * position, so the content then cannot move below where it began.
     */
    protected int mStartScrollY;
    protected boolean mSupportPullExitFromTop = false;
    protected boolean mHasReachTop;
    /**
     * Set by onNestedPreScroll and cleared on each touch down, so onTouchUp acts only for gestures
     * in which a child actually scrolled.
     */
    private boolean mUserTouchPreScroll = false;
    protected int mTouchSlop;
    protected boolean mScrollingUp = false;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; the nested scroll callbacks move the
     * content only while this is true.
     */
    private boolean isTouching = false;
    private int touchDownY;

    public interface ScrollCallback {
    }

    public RecyclerViewScroller(Context context) {
        this(context, null);
    }

    public RecyclerViewScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The second element of getScreenSize serves as both the maximum and the start, so the
        // view begins fully at the top with zero translation.
        mMaxScrollY = CommonUtil2.getScreenSize(context)[1];
        mStartScrollY = mCurrentScrollY = CommonUtil2.getScreenSize(context)[1];
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Clamps the position into [0, mMaxScrollY]; for example, with a max of 2400 a value of 2500
     * becomes 2400 and -10 becomes 0.
     */
    private void constrinScrollY() {
        if (mCurrentScrollY < 0) {
            mCurrentScrollY = 0;
        }
        if (mCurrentScrollY > mMaxScrollY) {
            mCurrentScrollY = mMaxScrollY;
        }
    }

    /**
     * Subclasses return false to stop both finger and animated moves from going below
     * mStartScrollY.
     */
    protected boolean canScrollDownOfStart() {
        // 界面是否支持向下滑到底部
        return true;
    }

    /**
     * Applies an absolute position for animation frames. The order matters: clamp first, then
     * translate, so translation stays within [0, screen height]. For frames started with animation
     * false, a frame is dropped once the top is reached and pull-exit is off.
     */
    private void doScroll(int scrollY, boolean animation) {
        if (!animation) {
            if (!mSupportPullExitFromTop && scrollExitFromTop()) {
                LogUtils2.info(TAG, "forbid scroll exit from top");
                return;
            }
        }

        // 不支持向下滑到底部
        if (!canScrollDownOfStart() && scrollY < mStartScrollY) {
            scrollY = mStartScrollY;
        }

        mCurrentScrollY = scrollY;
        constrinScrollY();
        updateViewTransY();
        updateScrollProgress();
    }

    private void handleTouchDown(MotionEvent event) {
        isTouching = true;
        mUserTouchPreScroll = false;
        touchDownY = (int) event.getY();
    }

    private void handleTouchMove(MotionEvent event) {

    }

    private void handleTouchUp(MotionEvent event) {
        isTouching = false;
        // Only the absolute vertical distance between down and up is passed on, so onTouchUp
        // cannot tell the direction.
        int yDelta = (int) Math.abs(event.getY() - touchDownY);
        onTouchUp(yDelta);
    }

    private boolean nestedScrollBlocked() {
        // While a smooth animation runs, nested scroll deltas are ignored so finger input and the
        // animator do not both write mCurrentScrollY.
        return mAnimator != null && mAnimator.isRunning();
    }

    private boolean scrollExitFromTop() {
        return mCurrentScrollY >= mMaxScrollY;
    }

    private void updateViewTransY() {
        // Translation is screen height minus position; for example, a 2400 screen at position 1800
        // moves the content 600 pixels down. mMainContent must already be found by
        // onFinishInflate.
        mMainContent.setTranslationY(CommonUtil2.getScreenSize(getContext())[1] - mCurrentScrollY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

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

            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                break;

            default:
                break;
        }

        // Events are only observed here and always still dispatched to children.
        return super.dispatchTouchEvent(event);
    }

    protected void doScrollUpOrDown() {

    }

    /**
     * Relative move driven by nested scrolling; a positive dy moves the position up toward
     * mMaxScrollY. For example, 2000 plus dy 50 gives 2050. A single delta larger than 300 pixels
     * in either direction is discarded.
     */
    protected void doScrollBy(int dy) {
        if (!mSupportPullExitFromTop && scrollExitFromTop()) {
            LogUtils2.info(TAG, "forbid scroll exit from top");
            return;
        }

        if (Math.abs(dy) > 300) {
            LogUtils2.info(TAG, "dy value is > 300, wrong slide.");
            return;
        }

        // Direction of the latest accepted delta, recorded for subclasses.
        mScrollingUp = dy > 0;
        int tempY = mCurrentScrollY + dy;
        // 不支持向下滑到底部
        if (!canScrollDownOfStart() && tempY < mStartScrollY) {
            tempY = mStartScrollY;
        }

        mCurrentScrollY = tempY;
        constrinScrollY();
        updateViewTransY();
        updateScrollProgress();
    }

    public void forceScrollBottom() {
        // Animating by minus the current position ends at 0, the fully lowered state; passing true
        // replaces any running animation.
        scrollSmoothAnim(0 - mCurrentScrollY, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMainContent = findViewById(R.id.main_body);
    }

    protected void onFling(float velocityY) {
        // Only a velocity below -1500 lowers the content; slower or positive flings do nothing
        // here.
        if (velocityY < -1500) {
            forceScrollBottom();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != CHILD_COUNT) {
            return;
        }
        View top = getChildAt(0);
        // The first child gets 60 percent of the max height and the second the full max height,
        // both anchored at the top-left; the second moves only through translation.
        top.layout(0, 0, top.getMeasuredWidth(), (int) (mMaxScrollY * 0.6f));
        View content = getChildAt(1);
        content.layout(0, 0, content.getMeasuredWidth(), mMaxScrollY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is measured with this view's own specs unchanged.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // At the top, the fling gets the default handling; otherwise it is reported as consumed,
        // so the child does not fling.
        if (mCurrentScrollY >= mMaxScrollY) {
            return super.onNestedPreFling(target, velocityX, velocityY);
        }

        onFling(velocityY);

        return true;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed,
                                  int type) {
        // Marked even when nothing is consumed, so onTouchUp knows a nested scroll happened in
        // this gesture.
        mUserTouchPreScroll = true;
        if (mCurrentScrollY < mMaxScrollY) {
            if (!nestedScrollBlocked() && isTouching) {
                // Below the top the parent claims the whole vertical delta before the child sees
                // it, so the list does not scroll until the content has reached the top.
                consumed[1] = dy;
                doScrollBy(dy);
            }
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
        // At the top only the delta the child could not use moves the content; otherwise any
        // non-touch (fling) nested scroll on the target is stopped so momentum does not carry on.
        if (mCurrentScrollY >= mMaxScrollY && !nestedScrollBlocked() && isTouching) {
            doScrollBy(dyUnconsumed);
        } else {
            ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Every nested scroll on any axis is accepted.
        return true;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
    }

    protected void onTouchUp(int touchOffset) {
        // Requires both a movement of at least the touch slop and a nested pre-scroll during the
        // gesture.
        if (touchOffset >= mTouchSlop && mUserTouchPreScroll) {
            doScrollUpOrDown();
        }
    }

    protected void scrollSmoothAnim(final int value, final boolean animation) {
        // A zero distance starts no animation.
        if (value == 0) {
            return;
        }

        // With a running animation, a caller passing true cancels it and takes over, while a
        // caller passing false leaves it running and returns.
        if (mAnimator != null && mAnimator.isRunning()) {
            if (animation) {
                mAnimator.cancel();
            } else {
                return;
            }
        }

        // Captured once so each frame computes an absolute position as start plus animated offset.
        final int startY = mCurrentScrollY;

        PointF p1 = new PointF(0.111f, 0.033f);
        PointF p2 = new PointF(0.13f, 0.228f);
        PointF p3 = new PointF(0.167f, 0.381f);
        PointF p4 = new PointF(0.307f, 0.986f);
        PointF p5 = new PointF(0.339f, 1f);

        // Animates an offset from 0 to value over 350 ms; for example, start 2400 and value -2400
        // give position 1200 when the offset reaches -1200.
        mAnimator = ValueAnimator.ofFloat(0, value);
        mAnimator.setInterpolator(BezierUtils.createInterpolator(new PointF[]{p1, p2, p3, p4, p5}));
        mAnimator.setDuration(350);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float animatedValue = (float) (animator.getAnimatedValue());
                int scrollY = startY + (int) animatedValue;
                doScroll(scrollY, animation);
            }
        });
        mAnimator.start();
    }

    public void setCallback(ScrollCallback callback) {
        mCallback = callback;
        // If the view is already at the top when the callback is attached, it is marked as having
        // reached it.
        if (mCurrentScrollY == mMaxScrollY) {
            mHasReachTop = true;
        }
    }

    protected void updateScrollProgress() {
        // mHasReachTop is only ever set to true here, never cleared.
        if (mCurrentScrollY == mMaxScrollY) {
            mHasReachTop = true;
        } else if (mCurrentScrollY != 0) {
            // Between the ends no progress state changes.
        }
    }
}
