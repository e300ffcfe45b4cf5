/*
 * Slides the child with id main_body up and down by setting its translationY from a scroll value
 * that is kept between 0 and mMaxScrollY, and both start at the screen height. As a
 * nested-scrolling parent, it takes vertical deltas from a scrolling child while the content is
 * still below the top and a finger is down. Until the top is reached it swallows flings, and a
 * fast downward fling animates the value back to 0. dispatchTouchEvent records the touch state
 * before events reach the children, so the nested callbacks can tell a live drag from inertia. On
 * touch-up the gesture distance goes to an overridable settle hook.
 */
package com.vivo.preview_module.compat;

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

import com.vivo.base_library.utils.BezierUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.preview_module.R;

public class RecyclerViewScroller extends ViewGroup implements NestedScrollingParent2 {

    private static final String TAG = "RecyclerViewScroller";

    /**
     * onLayout places children only when exactly this many are present.
     */
    private static final int CHILD_COUNT = 2;
    /**
     * Nothing in this class sets this to true, so once the value reaches mMaxScrollY, drag deltas
     * in doScrollBy and non-forced animation frames in doScroll are refused.
     */
    private boolean mSupportPullExitFromTop = false;
    // mCurrentScrollY means the scrolled distance of child view's top from bottom of the screen.
    protected int mMaxScrollY;
    /**
     * Clamped to 0..mMaxScrollY by constrinScrollY. The main content's translation is the screen
     * height minus this value: with a 2000 px screen and a value of 1500, the content sits 500 px
     * lower.
     */
    protected int mCurrentScrollY;
    private View mMainContent;
    /**
     * Reset on ACTION_DOWN and set by any nested pre-scroll during the gesture. It gates the
     * settle hook on touch-up.
     */
    private boolean mUserTouchPreScroll = false;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL. Nested deltas are applied only
     * while it is true, so deltas that arrive after release are ignored.
     */
    private boolean isTouching = false;
    private boolean mHasReachTop;
    private ScrollCallback mCallback;
    public static final float FIRST_POP_SCALE = 0.4f;
    protected int mTouchSlop;
    /**
     * Holds the latest smooth-scroll animation. While it is running, nested scroll deltas are
     * blocked.
     */
    private ValueAnimator mAnimator;
    private int touchDownY;

    public RecyclerViewScroller(Context context) {
        this(context, null);
    }

    public RecyclerViewScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The limit and the start value both use the screen height, not this view's measured
        // height, so the view starts fully up with a translation of 0.
        mMaxScrollY = CommonUtil2.getScreenSize(context)[1];
        mCurrentScrollY = CommonUtil2.getScreenSize(context)[1];
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(ev);
                break;
            case MotionEvent.ACTION_UP:
                handleTouchUp(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                break;
        }
        // The event is always forwarded. The state updates above run first, so nested callbacks
        // raised by this same event already see them.
        return super.dispatchTouchEvent(ev);
    }

    private void handleTouchDown(MotionEvent ev) {
        isTouching = true;
        mUserTouchPreScroll = false;
        touchDownY = (int) ev.getY();
    }

    private void handleTouchMove(MotionEvent ev) {
        //TODO:目前没有处理
    }

    private void handleTouchUp(MotionEvent ev) {
        isTouching = false;
        float touchUpY = ev.getY();

        // Only the vertical distance counts, and it has no sign, so upward and downward gestures
        // are measured the same way against the touch slop.
        int scrollDistance = (int) Math.abs(touchUpY - touchDownY);

        onTouchUp(scrollDistance);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // updateViewTransY dereferences this view, so the inflated layout needs a view with this
        // id before any scroll is applied.
        mMainContent = findViewById(R.id.main_body);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Every nested scroll is accepted, horizontal ones included; only the vertical component
        // is used below.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {

    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        mUserTouchPreScroll = true;
        // While the content is below the top, no animation runs and a finger is down, the whole
        // vertical delta is consumed, so the child list itself does not move.
        if (mCurrentScrollY < mMaxScrollY && !nestedScrollBlocked() && isTouching) {
            consumed[1] = dy;
            doScrollBy(dy);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        //RecyclerView已经到顶，向上滚动
        if (mCurrentScrollY >= mMaxScrollY && !nestedScrollBlocked() && isTouching) {
            doScrollBy(dyUnconsumed);
        } else {
            // In every other case the child's non-touch nested scroll is stopped, so fling inertia
            // cannot keep driving this view.
            ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Once the content is fully up, the fling gets default handling. Below the top it is
        // consumed here, so the child does not fling.
        if (mCurrentScrollY >= mMaxScrollY) {
            return super.onNestedPreFling(target, velocityX, velocityY);
        }
        onFling(velocityY);
        return true;
    }

    protected void onFling(float velocityY) {
        // Only a vertical velocity below -1500 starts the close animation; slower flings leave the
        // position unchanged.
        if (velocityY < -1500) {
            forceScrollBottom();
        }
    }

    protected void doScrollBy(int dy) {
        if (!mSupportPullExitFromTop && scrollExitFromTop()) {
            LogUtils.warn(TAG, "forbid scroll exit from top");
            return;
        }
        // A delta larger than 300 px in either direction is dropped entirely rather than clamped.
        if (Math.abs(dy) > 300) {
            LogUtils.warn(TAG, "dy value is > 300, wrong slide.");
            return;
        }

        // The value is clamped before the translation is set, so the view never receives an
        // out-of-range offset.
        mCurrentScrollY += dy;
        constrinScrollY();
        updateViewTransY();
        updateScrollProgress();
    }

    private void doScroll(int targetY, boolean forced) {
        if (!forced && !mSupportPullExitFromTop && scrollExitFromTop()) {
            LogUtils.warn(TAG, "forbid scroll exit from top");
            return;
        }
        mCurrentScrollY = targetY;
        constrinScrollY();
        updateViewTransY();
        updateScrollProgress();
    }

    /**
     * Animates by an offset relative to the value at the start. originY is captured once, so each
     * frame sets an absolute value instead of adding to the last one.
     */
    private void scrollSmoothAnim(int targetScrollY, boolean forced) {

        // A zero offset starts nothing, so forceScrollBottom does nothing when the value is
        // already 0.
        if (targetScrollY == 0) {
            return;
        }

        // A running animation wins over a non-forced request, which is dropped. A forced request
        // cancels it and restarts from the current value.
        if (mAnimator != null && mAnimator.isRunning() && !forced) {
            return;
        } else if (mAnimator != null && mAnimator.isRunning() && forced) {
            mAnimator.cancel();
        }
        final int originY = mCurrentScrollY;
        PointF[] mPoints = new PointF[]{
                new PointF(0.111f, 0.033f),
                new PointF(0.13f, 0.228f),
                new PointF(0.167f, 0.381f),
                new PointF(0.307f, 0.986f),
                new PointF(0.339f, 1.000f)
        };
        mAnimator = ValueAnimator.ofFloat(0, targetScrollY);
        mAnimator.setInterpolator(BezierUtils.createInterpolator(mPoints));
        // Lasts 350 ms and is eased by the Bezier interpolator built from the control points
        // above.
        mAnimator.setDuration(350);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // For example, with an origin of 1500 and a target offset of -1500, an animated
                // value of -750 sets the scroll to 750.
                int targetValue = originY + (int) animatedValue;
                doScroll(targetValue, forced);
            }
        });
        mAnimator.start();
    }

    protected void onTouchUp(int scrollDistance) {
        // The settle hook runs only for gestures of at least the touch slop that also produced a
        // nested pre-scroll.
        if (scrollDistance >= mTouchSlop) {
            if (mUserTouchPreScroll) {
                doScrollUpOrDown();
            }
        }
    }

    protected void doScrollUpOrDown() {
        // Does nothing here. It is protected so a subclass can choose where to settle after a
        // drag.
        return;
    }

    private boolean scrollExitFromTop() {
        return (mCurrentScrollY >= mMaxScrollY);
    }

    private boolean nestedScrollBlocked() {
        return mAnimator != null && mAnimator.isRunning();
    }

    private void constrinScrollY() {
        if (mCurrentScrollY < 0) {
            mCurrentScrollY = 0;
        }
        if (mCurrentScrollY > mMaxScrollY) {
            mCurrentScrollY = mMaxScrollY;
        }
    }

    private void updateScrollProgress() {
        // mHasReachTop only ever becomes true, here or in setCallback; nothing resets it.
        if (mCurrentScrollY == mMaxScrollY) {
            mHasReachTop = true;
            return;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child gets this view's own measure specs, so either child may be as large as
            // the parent.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With any other child count, no child is laid out.
        if (getChildCount() == CHILD_COUNT) {
            View topView = getChildAt(0);
            // For example, an mMaxScrollY of 2000 gives the first child 2000 × 0.6 = 1200 px of
            // height.
            int topViewMaxHeight = (int) (mMaxScrollY * (1 - FIRST_POP_SCALE));
            //第一个子视图高度为0.6倍窗口高度
            topView.layout(0, 0, topView.getMeasuredWidth(), topViewMaxHeight);
            View bottomView = getChildAt(1);
            // The second child spans the full screen height from the top and overlaps the first.
            bottomView.layout(0, 0, bottomView.getMeasuredWidth(), mMaxScrollY);
        }
    }

    private void updateViewTransY() {
        // Reads the screen height again instead of using mMaxScrollY.
        mMainContent.setTranslationY(CommonUtil2.getScreenSize(this.getContext())[1] - mCurrentScrollY);
    }


    public void setCallback(ScrollCallback callback) {
        mCallback = callback;
        if (mCurrentScrollY == mMaxScrollY) {
            mHasReachTop = true;
        }
    }

    public void forceScrollBottom() {
        // Animating by -mCurrentScrollY ends at 0, which pushes the main content down by a full
        // screen height. It is forced, so it overrides a running animation and the top guard.
        scrollSmoothAnim(-mCurrentScrollY, true);
    }

    public interface ScrollCallback {
    }
}
