/*
 * Slides the first child of this FrameLayout vertically between a closed position (top at the full
 * height), an optional fold position (top at height minus mFoldHeight) and an open position (top
 * 0), driving the motion through the helper in mDragHelper. onInterceptTouchEvent decides whether
 * a gesture is a vertical drag and captures the child. onTouchEvent then feeds events to the
 * helper, and DragCallback clamps each position, turns it into a state change and listener calls,
 * and on release picks open, fold or dismiss. The public open, close and fold methods start timed
 * slides that computeScroll keeps running. Each slide also posts mAbortCheckRunnable, which stops
 * a slide still running 500 ms later. onLayout re-applies the last reported offset so that a
 * layout pass keeps the dragged position.
 */
package com.quadedor.vv.ad.view.slidingLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

public class AdSlidingLayout extends FrameLayout {

    /**
     * States are assigned by onViewPositionChanged from the child's top: CLOSE at mHeight, FOLD at
     * mHeight - mFoldHeight, OPEN at 0, and a sliding state while the top is between two of these.
     */
    public static final int STATE_CLOSE = 0;
    public static final int STATE_SLIDING_CLOSE_FOLD = 1;
    public static final int STATE_FOLD = 2;
    public static final int STATE_SLIDING_FOLD_OPEN = 3;
    public static final int STATE_OPEN = 4;
    public static final int STATE_SLIDING_CLOSE_OPEN = 5;
    /**
     * STYLE_FOLD only takes effect while mFoldHeight is positive, as checked by isFoldStyle.
     */
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_FOLD = 1;
    private static final String TAG = "AdSlidingLayout";
    private static final int INVALID_POINTER = -1;
    /**
     * Fling threshold compared with the release velocity in onViewReleased, 400 per density unit;
     * at density 3 it is 1200.
     */
    private final float mMinVelocity;
    private int mCurrentState = STATE_CLOSE;
    /**
     * Last offset reported by onViewPositionChanged; onLayout places the child here so a relayout
     * does not undo a drag.
     */
    private int mContentTop;
    private int mContentLeft;
    private ChildModeCallback mDragHelper;
    private int style = STYLE_DEFAULT;
    /**
     * Height of the strip left visible when folded; the fold line is mHeight - mFoldHeight, for
     * example 1000 - 200 = 800.
     */
    private int mFoldHeight;
    /**
     * Band below the child's top edge in which a touch cannot start a drag while folded;
     * canScrollVertically also adds it to the top edge.
     */
    private int mTopArrowAnimHeight = 0;
    private SlideListener mListener;
    /**
     * Set once a gesture is judged not to be a downward drag, so later MOVE events are not
     * intercepted; cleared on DOWN, UP and CANCEL.
     */
    private boolean mIsUnableToDrag = false;
    /**
     * Initial touch position of the gesture; it is zeroed when a gesture ends or a slide is
     * aborted, which makes canScrollVertically report false until the next DOWN.
     */
    private float mInitialMotionY;
    private float mInitialMotionX;
    private float mYDiff;
    private float mXDiff;
    /**
     * Set when a vertical drag has been recognised; onTouchEvent only consumes events while it is
     * true.
     */
    private boolean mIsBeingDragged;
    // The active pointer ID.
    private int mActivePointerId;
    /**
     * Supplied by setParentHeight; used as mHeight and as the start or target position by open,
     * open2Fold and closeBack.
     */
    private int mParentHeight;
    /**
     * Child top at ACTION_DOWN; onViewReleased measures the drag direction and distance from it.
     */
    private int mTop;
    /**
     * Basis of all thresholds; taken from the child's height on ACTION_DOWN or from mParentHeight
     * in open and open2Fold.
     */
    private int mHeight;
    /**
     * Optional source of the content's scroll position; when null the checks below fall back to
     * fixed defaults.
     */
    private ChildScrollListener mChildScrollListener;

    public AdSlidingLayout(Context context) {
        this(context, null);
    }

    public AdSlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final float density = context.getResources().getDisplayMetrics().density;
        // The helper receives this layout, the factor 0.8f as given, and the callback that turns
        // its movements into states.
        mDragHelper = ChildModeCallback.create(this, 0.8f, new DragCallback());
        mMinVelocity = 400.0f * density;
        setFocusable(true);
    }

    /**
     * Slides the first child from the bottom up to the fold line; getChildAt(0) must not be null.
     */
    public void fold(int duration) {
        View child = getChildAt(0);
        open2Fold(child, duration);
    }

    /**
     * Callback for the helper: it limits where the child may go, maps each new top to a state, and
     * settles the child after release.
     */
    private class DragCallback extends ChildModeCallback.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child is accepted; the gesture code itself only captures child 0.
            return true;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // With mHeight 1000 and mFoldHeight 200, a folded child whose listener forbids free
            // dragging cannot rise above 800, so it can only move down from the fold line.
            if (mCurrentState == STATE_FOLD) {
                if (mListener != null && !mListener.isFreeDragAllowed()) {
                    top = Math.max(top, mHeight - mFoldHeight);
                }
            }
            // While sliding between close and fold the top cannot pass above the fold line, and
            // while sliding between fold and open it cannot drop below it.
            if (mCurrentState == STATE_SLIDING_CLOSE_FOLD) {
                top = Math.max(top, mHeight - mFoldHeight);
            }
            if (mCurrentState == STATE_SLIDING_FOLD_OPEN) {
                top = Math.min(top, mHeight - mFoldHeight);
            }
            // The final clamp keeps the top within 0 to mHeight for every state.
            if (top < 0) {
                top = 0;
            }
            if (top > mHeight) {
                top = mHeight;
            }
            return top;
        }

        @Override
        public void onViewPositionChanged(View changedView, int l, int t, int dx, int dy) {
            Log.d("ViewDragCallback", "onViewPositionChanged mLeft:" + l + " mTop:" + t + " dx:" + dx + " dy:" + dy);
            // The stored offset is what onLayout uses, so a layout during or after a drag keeps
            // the child where it was moved.
            mContentLeft = l;
            mContentTop = t;
            // Without a fold only three outcomes exist: bottom means closed, top 0 means open, and
            // anything between means sliding.
            if (!isFoldStyle()) {
                if (t == mHeight && (mCurrentState == STATE_SLIDING_CLOSE_OPEN ||
                        mCurrentState == STATE_OPEN)) {
                    setCurrentState(STATE_CLOSE);
                    if (mListener != null) {
                        mListener.onClosed(STATE_CLOSE);
                    }
                    Log.d("ViewDragCallback", "--->>onClosed");
                } else if (t == 0 && (mCurrentState == STATE_SLIDING_CLOSE_OPEN ||
                        mCurrentState == STATE_CLOSE)) {
                    setCurrentState(STATE_OPEN);
                    if (mListener != null) {
                        mListener.onOpened();
                    }
                    Log.d("ViewDragCallback", "--->>onOpened");
                } else if (t > 0 && t < mHeight && (mCurrentState == STATE_CLOSE || mCurrentState == STATE_OPEN)) {
                    // The old state is kept so that onStartOpening fires only when leaving CLOSE,
                    // not when an open child starts moving down.
                    int oldState = mCurrentState;
                    setCurrentState(STATE_SLIDING_CLOSE_OPEN);
                    if (mListener != null) {
                        if (oldState == STATE_CLOSE) {
                            mListener.onStartOpening();
                        }
                    }
                    Log.d("ViewDragCallback", "--->>onClose2Open");
                } else {
                    // Other combinations, such as repeated positions inside the same sliding
                    // state, change nothing.
                    Log.d("ViewDragCallback", "--->>ignore, current state: " + mCurrentState);
                }
            } else {
                // Reaching the fold line from either sliding state settles as folded; onFoldFromOpen
                // is reported before the state change only when coming down from the open side.
                if (t == mHeight - mFoldHeight &&
                        (mCurrentState == STATE_SLIDING_CLOSE_FOLD || mCurrentState == STATE_SLIDING_FOLD_OPEN)) {
                    if (mCurrentState == STATE_SLIDING_FOLD_OPEN && mListener != null) {
                        mListener.onFoldFromOpen();
                    }
                    setCurrentState(STATE_FOLD);
                    if (mListener != null) {
                        mListener.onFold();
                    }
                    Log.d("ViewDragCallback", "--->onFold");
                } else if (t == mHeight && (mCurrentState == STATE_SLIDING_CLOSE_FOLD ||
                        mCurrentState == STATE_SLIDING_FOLD_OPEN ||
                        mCurrentState == STATE_FOLD ||
                        mCurrentState == STATE_OPEN
                )) {
                    // Reaching the bottom closes the child from any fold-style state except CLOSE
                    // and SLIDING_CLOSE_OPEN.
                    setCurrentState(STATE_CLOSE);
                    if (mListener != null) {
                        mListener.onClosed(STATE_CLOSE);
                    }
                    Log.d("ViewDragCallback", "--->onClosed");
                } else if (t == 0 && (mCurrentState == STATE_SLIDING_FOLD_OPEN ||
                        mCurrentState == STATE_SLIDING_CLOSE_OPEN ||
                        mCurrentState == STATE_FOLD ||
                        mCurrentState == STATE_CLOSE)) {
                    // Reaching the top counts as opened from the listed states.
                    setCurrentState(STATE_OPEN);
                    if (mListener != null) {
                        mListener.onOpened();
                    }
                    Log.d("ViewDragCallback", "--->onOpened");
                } else if (t > 0 && t < mHeight - mFoldHeight &&
                        (mCurrentState == STATE_OPEN || mCurrentState == STATE_FOLD)) {
                    // Moving above the fold line from OPEN or FOLD enters fold-to-open sliding;
                    // onFoldToOpen and onDragFromFold are only reported when the move starts at
                    // FOLD.
                    int oldState = mCurrentState;
                    setCurrentState(STATE_SLIDING_FOLD_OPEN);
                    if (mListener != null && oldState == STATE_FOLD) {
                        mListener.onFoldToOpen();
                        if (isFromDrag(changedView)) {
                            mListener.onDragFromFold();
                        }
                    }
                    Log.d("ViewDragCallback", "--->onFold2Open");
                } else if (t > mHeight - mFoldHeight && t < mHeight &&
                        (mCurrentState == STATE_CLOSE || mCurrentState == STATE_FOLD)) {
                    // Moving between the fold line and the bottom from CLOSE or FOLD enters
                    // close-to-fold sliding; onStartFolding fires only when leaving CLOSE.
                    int oldState = mCurrentState;
                    setCurrentState(STATE_SLIDING_CLOSE_FOLD);
                    if (mListener != null && oldState == STATE_CLOSE) {
                        mListener.onStartFolding();
                    }
                    Log.d("ViewDragCallback", "--->onClose2Fold");
                } else if (t == mHeight - mFoldHeight && mCurrentState == STATE_CLOSE) {
                    // Covers a closed child that lands exactly on the fold line without passing
                    // through a sliding position first.
                    setCurrentState(STATE_FOLD);
                    if (mListener != null) {
                        mListener.onFold();
                    }
                    Log.d("ViewDragCallback", "--->onFold, stuck");
                } else {
                    Log.d("ViewDragCallback", "--->ignore, current state: " + mCurrentState);
                }
            }
            // Progress is reported for every position, including those that change no state.
            notifyProgress(t);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            Log.d("ViewDragCallback", "onViewDragStateChanged state: " + state);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // In fold style a release with the top below mHeight starts no settle.
            if (isFoldStyle() && (mHeight -releasedChild.getTop()) < 0) {
                return;
            }
            // A fling needs vertical speed above mMinVelocity and at least equal to the horizontal
            // speed; its direction is judged against mTop, and a top equal to mTop starts no
            // slide.
            if (Math.abs(yvel) > mMinVelocity && Math.abs(xvel) <= Math.abs(yvel)) {
                if (releasedChild.getTop() > mTop) {
                    if (releasedChild.getTop() < mHeight - mFoldHeight && isFoldStyle()) {
                        //快速下滑，折叠状态
                        fold(releasedChild);
                    } else {
                        //快速下滑，关闭状态
                        dismiss(releasedChild);
                    }
                } else if (releasedChild.getTop() < mTop) {
                    //快速上滑，打开状态
                    open(releasedChild);
                }
            } else {
                // A slow release that moved down by a quarter of the height or more closes or
                // folds; with mTop 0 and mHeight 1000 the threshold is 250. From the fold line
                // (mTop 800) the threshold would be 1050, beyond the clamp, so folded drags always
                // take the other branch.
                if (releasedChild.getTop() >= mTop + mHeight / 4) {
                    //下滑距离超过1/4，如果为折叠展示，判断是否超过折叠状态线
                    if (releasedChild.getTop() < mHeight - mFoldHeight && isFoldStyle()) {
                        fold(releasedChild);
                    } else {
                        dismiss(releasedChild);
                    }
                } else {
                    //下滑距离未超过1/4
                    if (isFoldStyle()) {
                        //折叠展示
                        if (releasedChild.getTop() >= mHeight - mFoldHeight / 2) {
                            // With mHeight 1000 and mFoldHeight 200: a top of 900 or more
                            // dismisses, below 750 opens, and 750 to 899 returns to the fold line.
                            dismiss(releasedChild);
                        } else if (releasedChild.getTop() < mHeight - mFoldHeight - mFoldHeight / 4) {
                            open(releasedChild);
                        } else {
                            fold(releasedChild);
                        }
                    } else {
                        open(releasedChild);
                    }
                }
            }
        }
    }

    /**
     * Starts from the fold line when asked or when already folded in fold style, otherwise from
     * the bottom, and always slides to top 0. mParentHeight must be set first because it also
     * becomes mHeight.
     */
    public void open(int duration, boolean isFold) {
        if (mDragHelper == null) {
            return;
        }
        // The pending abort check from an earlier slide is removed so it cannot cut this slide
        // short; delayCheckForceAbort reposts a fresh one.
        removeCallbacks(mAbortCheckRunnable);
        mHeight = mParentHeight;
        if (isFold || (isFoldStyle() && mCurrentState == STATE_FOLD)) {
            mDragHelper.smoothSlideViewFromTo(getChildAt(0), mParentHeight - mFoldHeight, 0, duration);
        } else {
            mDragHelper.smoothSlideViewFromTo(getChildAt(0), mParentHeight, 0, duration);
        }
        // The invalidation makes the view call computeScroll, which advances the slide frame by
        // frame.
        ViewCompat.postInvalidateOnAnimation(AdSlidingLayout.this);
        delayCheckForceAbort();
    }

    /**
     * Only an open child asks the content whether it can be pulled down; in every other state, or
     * without a listener, pulling is allowed.
     */
    private boolean canPullDown() {
        if (mCurrentState == STATE_OPEN) {
            if (mChildScrollListener != null) {
                return mChildScrollListener.canChildPullDown();
            }
        }
        return true;
    }

    /**
     * Settles the released child at top 0 and arms the abort check, as the other settle methods
     * do.
     */
    private void open(final View releasedChild) {
        removeCallbacks(mAbortCheckRunnable);
        mDragHelper.smoothSlideViewTo(releasedChild, 0, 0);
        ViewCompat.postInvalidateOnAnimation(AdSlidingLayout.this);
        delayCheckForceAbort();
    }

    /**
     * Settles the released child at the fold line, measured with mHeight from the current gesture.
     */
    private void fold(final View releasedChild) {
        removeCallbacks(mAbortCheckRunnable);
        mDragHelper.smoothSlideViewTo(releasedChild, 0, mHeight - mFoldHeight);
        ViewCompat.postInvalidateOnAnimation(AdSlidingLayout.this);
        delayCheckForceAbort();
    }

    /**
     * After 500 ms mAbortCheckRunnable stops any slide still running, so a slide given a longer
     * duration ends where it is at that moment.
     */
    private void delayCheckForceAbort() {
        Log.d(TAG, "delayCheckForceAbort");
        postDelayed(mAbortCheckRunnable, 500);
    }

    /**
     * Settles the released child at mHeight, fully closed.
     */
    private void dismiss(final View releasedChild) {
        removeCallbacks(mAbortCheckRunnable);
        mDragHelper.smoothSlideViewTo(releasedChild, 0, mHeight);
        ViewCompat.postInvalidateOnAnimation(AdSlidingLayout.this);
        delayCheckForceAbort();
    }

    /**
     * Returns a readable name for logging; a null event gives an empty string and an unlisted
     * action gives its number.
     */
    private String getPrintAction(MotionEvent ev) {
        if (ev == null) {
            return "";
        }
        String action;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                action = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_MOVE:
                action = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_UP:
                action = "ACTION_UP";
                break;
            case MotionEvent.ACTION_POINTER_UP:
                action = "ACTION_POINTER_UP";
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                action = "ACTION_POINTER_DOWN";
                break;
            case MotionEvent.ACTION_CANCEL:
                action = "ACTION_CANCEL";
                break;
            default:
                action = String.valueOf(ev.getActionMasked());
        }
        return action;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * continueSettling(true) moves the child one step and returns true while the slide continues,
     * so another frame is requested until it ends.
     */
    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Every state change goes through here, so onStateChanged is reported before the specific
     * callbacks that follow it in onViewPositionChanged.
     */
    private void setCurrentState(int currentState) {
        mCurrentState = currentState;
        Log.d(TAG, "setCurrentState>>>" + mCurrentState);
        if (mListener != null) {
            mListener.onStateChanged(mCurrentState);
        }
    }

    /**
     * Helper state 0 counts as idle; any other value means a drag or a slide is in progress.
     */
    public boolean isMoving() {
        return mDragHelper.getViewDragState() != 0;
    }


    /**
     * Returns -1 when the pointer id is not in the event; callers test for -1 and stop handling
     * the event.
     */
    private float getMotionEventX(MotionEvent ev, int activePointerId) {
        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getX(ev, pointerIndex);
    }

    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, pointerIndex);
    }

    /**
     * Runs 500 ms after a slide starts; if the helper is still busy it clears the initial touch
     * position and aborts the slide.
     */
    private final Runnable mAbortCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDragHelper.getViewDragState() != 0) {
                mInitialMotionX = 0;
                mInitialMotionY = 0;
                abortAnim();//滑动未结束时主动取消
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "--->onAttachedToWindow--->");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "--->onDetachedFromWindow--->");
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        final int action = ev.getActionMasked();
        // A new touch during a running slide is left to the children and does not interrupt the
        // slide.
        if (action == MotionEvent.ACTION_DOWN && mDragHelper.getViewDragState() != 0) {
            return false;
        }
        // While disabled, or while open with content that cannot be pulled down, nothing is
        // intercepted; in the open case the parent is also told not to intercept, so the content
        // keeps the gesture.
        if (!isEnabled() || !canPullDown()) {
            if (!canPullDown() && mCurrentState == STATE_OPEN) {
                Log.d(TAG, "WebView is not at top, return false");
                requestParentDisallowInterceptTouchEvent(true);
            }
            return false;
        }
        // After a gesture has been classified, later MOVE events return the earlier decision
        // without checking again.
        if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP) {
            if (action != MotionEvent.ACTION_DOWN) {
                if (mIsBeingDragged) {
                    Log.v(TAG, "Intercept returning true!");
                    return true;
                }
                if (mIsUnableToDrag) {
                    Log.v(TAG, "Intercept returning false!");
                    return false;
                }
            }
            // Touches on the bottom view, given in raw screen coordinates, or content scrolled to
            // its bottom go to the default FrameLayout handling; on ACTION_DOWN this also skips
            // the setup below, so mHeight and mTop keep older values.
            if (isTouchBottomView((int) ev.getRawX(), (int) ev.getRawY()) || isWebViewContentBottom()) {
                return super.onInterceptTouchEvent(ev);
            }
        }
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                /*重置参数*/
                mActivePointerId = INVALID_POINTER;
                mIsBeingDragged = false;
                mDragHelper.cancel();
                mIsUnableToDrag = false;
                mInitialMotionX = 0;
                mInitialMotionY = 0;
                return false;
            case MotionEvent.ACTION_DOWN:
            {
                // A new touch removes the pending abort check and records the child's height and
                // top, which the release decisions use.
                removeCallbacks(mAbortCheckRunnable);
                final int activePointerId = ev.getPointerId(0);
                mActivePointerId = activePointerId;
                mIsBeingDragged = false;
                mIsUnableToDrag = false;
                View child = getChildAt(0);
                mHeight = child.getHeight();
                mTop = getChildAt(0).getTop();
                float posX = getMotionEventX(ev, mActivePointerId);
                float posY = getMotionEventY(ev, mActivePointerId);
                if (posX == -1 || posY == -1) {
                    return false;
                }
                mInitialMotionX = posX;
                mInitialMotionY = posY;
                mXDiff = 0;
                mYDiff = 0;
                // When open, the parent is blocked from the first event on, so it cannot take the
                // gesture before a drag is recognised.
                if (mCurrentState == STATE_OPEN) {
                    requestParentDisallowInterceptTouchEvent(true);
                }
            }
                break;

            case MotionEvent.ACTION_MOVE: {
                // A MOVE without a recorded DOWN pointer is ignored.
                if (mActivePointerId == INVALID_POINTER) {
                    return false;
                }
                final float x = getMotionEventX(ev, mActivePointerId);
                final float y = getMotionEventY(ev, mActivePointerId);
                if (x == -1 || y == -1) {
                    return false;
                }
                mXDiff = Math.abs(x - mInitialMotionX);
                mYDiff = Math.abs(y - mInitialMotionY);
                // While folded, a touch inside the top band does not drag; with the top at 800 and
                // a band of 60, y from 800 to 859 is blocked.
                if (mCurrentState == STATE_FOLD && y >= getSlidingTop() && y < (getSlidingTop() + mTopArrowAnimHeight)) {
                    mIsUnableToDrag = true;
                } else if (mCurrentState == STATE_OPEN && y - mInitialMotionY < 0) {
                    mIsUnableToDrag = true;
                } else if (mYDiff > mDragHelper.getTouchSlop() && mYDiff * .5f > mXDiff) {
                    // Content not scrolled to its top keeps the gesture so it can scroll itself.
                    if (!isWebViewContentTop()) {//如果webview不在顶部，则交由webview处理
                        return super.onInterceptTouchEvent(ev);
                    }
                    mIsBeingDragged = true;
                    requestParentDisallowInterceptTouchEvent(true);
                    mDragHelper.captureChildView(getChildAt(0), 0);
                } else if (mXDiff > mDragHelper.getTouchSlop() && mXDiff * .5f > mYDiff) {
                    mIsUnableToDrag = true;
                }
            }
        }

        // The helper still sees every event, with its exceptions ignored; the result is only
        // whether a drag has started.
        try {
            mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
        }
        return mIsBeingDragged;
    }

    /**
     * Does nothing while the layout has no parent.
     */
    private void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept) {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        // Events are only consumed after onInterceptTouchEvent has started a drag; otherwise they
        // are returned unhandled.
        if (!mIsBeingDragged) {
            return false;
        }
        if (!isEnabled() || !canPullDown()) {
            return super.onTouchEvent(ev);
        }
        final int action = ev.getActionMasked();
        // Zeroing the initial touch makes canScrollVertically report false once the gesture ends.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mInitialMotionX = 0;
            mInitialMotionY = 0;
        }
        // Moves the captured child and triggers onViewReleased on UP; the event is consumed even
        // if the helper throws.
        try {
            mDragHelper.processTouchEvent(ev);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Stops a running slide at its current position and redraws; does nothing when the helper is
     * idle.
     */
    public void abortAnim() {
        Log.d(TAG, "abortAnim");
        if (isMoving()) {
            mDragHelper.abort();
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * The direction is ignored: the result is true only if the gesture began below the child's top
     * (plus the arrow band when folded) and the view is visible; with top 800 and band 60, the
     * initial y must exceed 860.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        int slidingTop = getSlidingTop();
        if (mCurrentState == STATE_FOLD) {
            slidingTop += mTopArrowAnimHeight;
        }
        return mInitialMotionY > slidingTop && getVisibility() == VISIBLE;
    }

    /**
     * Returns 0 when there is no child.
     */
    public int getSlidingTop() {
        return getChildAt(0) != null ? getChildAt(0).getTop() : 0;
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    /**
     * Only acts when open and always slides to the bottom, whatever the style.
     */
    public void closeToClose(int duration) {
        if (mDragHelper == null) {
            return;
        }
        if (mCurrentState == STATE_OPEN) {
            removeCallbacks(mAbortCheckRunnable);
            mDragHelper.smoothSlideViewFromTo(getChildAt(0), 0, mHeight, duration);
            ViewCompat.postInvalidateOnAnimation(AdSlidingLayout.this);
            delayCheckForceAbort();
        }
    }

    /**
     * Only acts when open; in fold style it stops at the fold line instead of the bottom.
     */
    public void close(int duration) {
        if (mDragHelper == null) {
            return;
        }
        if (mCurrentState == STATE_OPEN) {
            removeCallbacks(mAbortCheckRunnable);
            if (isFoldStyle()) {
                mDragHelper.smoothSlideViewFromTo(getChildAt(0), 0, mHeight - mFoldHeight, duration);
            } else {
                mDragHelper.smoothSlideViewFromTo(getChildAt(0), 0, mHeight, duration);
            }
            ViewCompat.postInvalidateOnAnimation(AdSlidingLayout.this);
            delayCheckForceAbort();
        }
    }

    /**
     * When not attached to a window it skips the animation, sets CLOSE and reports the given
     * reason at once; otherwise it cancels any drag and slides from the current top to the bottom,
     * or to the fold line in fold style.
     */
    public void closeBack(int duration, int reason) {
        if (mDragHelper == null) {
            return;
        }
        if (getWindowToken() == null) {
            Log.d(TAG, "closeBack detached return");
            setCurrentState(STATE_CLOSE);
            if (mListener != null) {
                mListener.onClosed(reason);
            }
            return;
        }
        removeCallbacks(mAbortCheckRunnable);
        mDragHelper.cancel();
        View child = getChildAt(0);
        if (isFoldStyle()) {
            mDragHelper.smoothSlideViewFromTo(getChildAt(0), child != null ? child.getTop() : 0, mParentHeight - mFoldHeight, duration);
        } else {
            mDragHelper.smoothSlideViewFromTo(getChildAt(0), child != null ? child.getTop() : 0, mParentHeight, duration);
        }
        ViewCompat.postInvalidateOnAnimation(AdSlidingLayout.this);
        delayCheckForceAbort();
    }

    /**
     * In fold style, with mHeight 1000 and mFoldHeight 200, a top of 400 gives 400 / 800 = 0.5 and
     * a top of 900 gives 100 / 200 = 0.5; exactly at the fold line it reports -1, and below the
     * line it reports 1 while sliding toward open.
     */
    private void notifyProgress(int top) {
        if (isFoldStyle()) {
            float progress = 0;
            if (top < mHeight - mFoldHeight) {
                progress = top * 1.0f / (mHeight - mFoldHeight);
                progress = progress > 1 ? 1 : progress;
                progress = progress < 0 ? 0 : progress;
            } else if (top > mHeight - mFoldHeight) {
                progress = (top + mFoldHeight - mHeight) * 1.0f / mFoldHeight;
                progress = progress > 1 ? 1 : progress;
                progress = progress < 0 ? 0 : progress;
                if (mCurrentState == STATE_SLIDING_FOLD_OPEN) {
                    progress = 1;
                }
            } else if (top == mHeight - mFoldHeight) {
                progress = -1;
            }
            if (mListener != null) {
                mListener.onFoldProgress(progress, mCurrentState);
            }
        } else {
            // In the default style the progress is top / mHeight clamped to 0..1; nothing is
            // reported while mHeight is 0.
            if (mHeight != 0) {
                float progress = top * 1.0f / mHeight;
                progress = progress > 1 ? 1 : progress;
                progress = progress < 0 ? 0 : progress;
                if (mListener != null) {
                    mListener.onProgress(progress);
                }
            }
        }
    }

    /**
     * The style is reset before closeBack, so the child slides to the bottom, not the fold line;
     * the duration 0 makes the slide immediate, and CLOSE is set and reported again afterwards.
     */
    public void resetStyle(int reason) {
        style = STYLE_DEFAULT;
        mFoldHeight = 0;
        if (mCurrentState != STATE_CLOSE) {
            closeBack(0, reason);
        }
        setCurrentState(STATE_CLOSE);
    }

    public void setParentHeight(int height) {
        mParentHeight = height;
    }

    /**
     * Both the fold style and a positive fold height are needed; setFoldHeight(0) turns folding
     * off even when the style is STYLE_FOLD.
     */
    public boolean isFoldStyle() {
        return style == STYLE_FOLD && mFoldHeight > 0;
    }

    /**
     * Any value is stored; only STYLE_FOLD changes behaviour.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Changes the interpolator used by the helper's later slides.
     */
    public void updateInterpolator(Interpolator interpolator) {
        mDragHelper.setInterpolator(getContext(), interpolator);
    }

    public void setTopArrowAnimHeight(int topArrowAnimHeight) {
        mTopArrowAnimHeight = topArrowAnimHeight;
    }

    public void setFoldHeight(int height) {
        mFoldHeight = height;
    }

    /**
     * Slides the child from the bottom to the fold line, 1000 - 200 = 800 with those heights, and
     * sets mHeight from mParentHeight as open does.
     */
    public void open2Fold(View child, int duration) {
        if (mDragHelper == null) {
            return;
        }
        removeCallbacks(mAbortCheckRunnable);
        mHeight = mParentHeight;
        int fold2Top = mParentHeight - mFoldHeight;
        mDragHelper.smoothSlideViewFromTo(child, mParentHeight, fold2Top, duration);
        ViewCompat.postInvalidateOnAnimation(AdSlidingLayout.this);
        delayCheckForceAbort();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After FrameLayout places the child, it is moved back to the stored offset; before any
        // movement that offset is 0, 0, which puts the child at the top.
        super.onLayout(changed, l, t, r, b);
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        child.layout(mContentLeft, mContentTop, mContentLeft + child.getMeasuredWidth(),
                mContentTop + child.getMeasuredHeight());
    }

    /**
     * Receives the state changes from onViewPositionChanged, the progress from notifyProgress and,
     * through isFreeDragAllowed, a limit used when clamping a folded child.
     */
    public interface SlideListener {

        void onFold();

        default void onDragFromFold() {
        }

        void onFoldToOpen();

        void onFoldFromOpen();

        void onStartOpening();

        void onOpened();

        void onClosed(int reason);

        void onProgress(float progress);

        default void onFoldProgress(float progress, int currentState) {
        }

        default void onStartFolding() {
        }

        default void onStateChanged(int state) {
        }

        /**
         * The default allows a folded child to be dragged above the fold line.
         */
        default boolean isFreeDragAllowed() {
            return true;
        }

    }

    /**
     * 视图tag是否标记为拖动触发
     */
    private boolean isFromDrag(View changedView) {
        // A null tag or one that is not a Boolean throws on the cast and is reported as false.
        try {
            return (boolean) changedView.getTag();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * False without a listener; the coordinates are the raw screen values passed from
     * onInterceptTouchEvent.
     */
    private boolean isTouchBottomView(int touchX, final int touchY) {
        boolean touchViewRect = false;
        if (mChildScrollListener != null) {
            touchViewRect = mChildScrollListener.isTouchBottomView(touchX, touchY);
        }
        return touchViewRect;
    }

    /**
     * False without a listener, so without one interception never defers for this reason.
     */
    private boolean isWebViewContentBottom() {
        boolean isBottom = false;
        if (mChildScrollListener != null) {
            isBottom = mChildScrollListener.isWebViewContentBottom();
        }
        return isBottom;
    }

    /**
     * Treated as at the top without a listener or while folded, so folded content never blocks a
     * downward drag.
     */
    private boolean isWebViewContentTop() {
        boolean isTop = true;
        if (mChildScrollListener != null) {
            if(mCurrentState == STATE_FOLD){
                isTop = true;
            }else {
                isTop = mChildScrollListener.isWebViewContentTop();
            }
        }
        return isTop;
    }

    public void setChildScrollListener(ChildScrollListener mChildScrollListener) {
        this.mChildScrollListener = mChildScrollListener;
    }

    /**
     * Implemented by the owner of the scrollable content so that drags and content scrolling do
     * not compete for the same gesture.
     */
    public interface ChildScrollListener {
        boolean isWebViewContentTop();
        boolean canChildPullDown();
        boolean isTouchBottomView(int touchX, int touchY);
        boolean isWebViewContentBottom();
    }

}
