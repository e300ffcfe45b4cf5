/*
 * Gives the first child an elastic overscroll. Scroll distance that a nested scrolling child
 * leaves unconsumed past an edge becomes a damped translation of that child along the layout's
 * orientation, and a spring pulls it back to rest when the nested scroll stops. The offset lives
 * in mMoveDistance, and transContent is the one place where it and the child's translation change,
 * applying the per-edge enables and the screen-sized limits. Nested pre-scroll events first eat
 * into an existing offset and nested scroll events grow it. Flings are replayed on a
 * SpringScroller whose positions computeScroll reads each frame, first to detect the child
 * reaching an edge and then to drive the bounce.
 */
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.R;
import com.vivo.sybenix.nestedScroll.FlingEffectHelper;
import com.vivo.sybenix.nestedScroll.SpringEffectHelper2;
import com.vivo.sybenix.nestedScroll.ViewScrollUtils;

import sybenix.SpringLog;
import constants.SpringScroller;

/**
 * The single content child is translated, never scrolled. mMoveDistance mirrors that translation:
 * it is zero at rest, positive past the top or left edge and negative past the bottom or right
 * edge.
 */
@Deprecated
public class NestedDragLayout extends LinearLayout implements NestedScrollingParent {

    private static final String TAG = "NestedDragLayout";

    /**
     * Tag for the verbose logs written on every scroll step or animation frame.
     */
    private static final String TAG_FRQ = "test>>>";

    /**
     * Sign applied to each damped step in onScroll. At -1, an unconsumed scroll in the positive
     * direction yields a negative offset, so content dragged past the bottom moves up with the
     * finger.
     */
    private float mScrollFactor = -1.0f;

    /**
     * Drag modes accepted by setDragCallMode; values outside this range are not stored.
     */
    public static final int DRAG_BEYOND_TOP = 1;
    public static final int DRAG_BEYOND_BOTTOM = 2;
    public static final int DRAG_BEYOND_LEFT = 3;
    public static final int DRAG_BEYOND_RIGHT = 4;

    /**
     * Set once a fling has hit an edge or a spring back has started. While set, computeScroll
     * copies scroller positions into the offset instead of watching for a new edge hit; it is
     * cleared when the scroller finishes.
     */
    private boolean mIsOverScrollTriggered = false;
    private boolean mIsTopOverScrollEnabled = true;
    private boolean mIsBottomOverScrollEnabled = true;
    private boolean mIsLeftOverScrollEnabled = true;
    private boolean mIsRightOverScrollEnabled = true;

    /**
     * Per-direction limits on the offset, each the screen height or width when its edge is enabled
     * and 0 otherwise. Pull-down and pull-right belong to the top and left edges (positive
     * offsets); pull-up and pull-left belong to the bottom and right edges (negative offsets).
     */
    private int mMaxPullDownDistance;
    private int mMaxPullUpDistance;
    private int mMaxPullLeftDistance;
    private int mMaxPullRightDistance;
    /**
     * Larger of the two limits on the current axis, kept current by refreshBound.
     */
    private int mMaxDistance;

    /**
     * Scroller position from the previous frame, which computeScroll turns into a per-frame delta.
     * onPreFling resets it to 0 because every fling is started at position 0.
     */
    private int mLastScrollX;
    private int mLastScrollY;

    /**
     * Raw screen coordinates of ACTION_DOWN. They are not updated on moves, so the deltas in
     * dispatchTouchEvent are measured from the start of the gesture.
     */
    private float mLastX = 0;
    private float mLastY = 0;
    /**
     * Becomes true once a gesture has had three moves, which ends the intercept decisions for that
     * gesture; mMoveIndex counts the moves.
     */
    private boolean mConsumeMoveEvent = false;
    private int mMoveIndex = 0;
    private boolean mIsTouchEnable = true;
    private boolean mIsDisalowInteceptEnable = false;
    /**
     * Set on ACTION_DOWN so that the first ACTION_MOVE, not the touch down itself, aborts a
     * running fling or spring.
     */
    private boolean mNeedStartScroll = false;

    /**
     * Written by both setMultiplier and setVelocityMultiplier and read only by getMultiplier.
     */
    private float mMultiplier = 1.0f;

    private View mContentLayout;
    private DragCallback mNestedDragCallback;
    /**
     * Damping coefficients for onScroll. Each step is divided by mCoeffZoom * zoom^mCoeffPow +
     * mCoeffFix * (1 + zoom)^mCoeffFixFactorPow, where zoom is the current offset divided by the
     * limit in the drag direction.
     */
    private float mCoeffZoom = 2.5f;
    private float mCoeffPow = 1.0f;
    private float mCoeffFix = 1.0f;
    private float mCoeffFixFactorPow = 1.2f;

    // current mMoveDistance
    private float mMoveDistance;
    private float mDragCallDistance = 600f;
    /**
     * Returned to STATUS_DEFAULT when the scroller finishes, or when a touch down finds the
     * content at rest.
     */
    private int mStatus = RefreshStatus.STATUS_DEFAULT;
    private int mDragMode = DRAG_BEYOND_TOP;
    private final NestedScrollingParentHelper mParentHelper;
    /**
     * Created in onFinishInflate. The fling and spring paths, setBounceConfig and setSpringConfig
     * all dereference it, so they need inflation to have finished.
     */
    private SpringScroller mScroller;

    public NestedDragLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedDragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mParentHelper = new NestedScrollingParentHelper(this);
        setNestedScrollingEnabled(true);
        // Reads only the disallow-intercept and touch-enable flags; the finally block recycles the
        // array even if a setter throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout, defStyleAttr, 0);
        try {
            final int indexCount = typedArray.getIndexCount();
            for (int index = 0; index < indexCount; index++) {
                final int attr = typedArray.getIndex(index);
                if (attr == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    setDisallowInterceptEnable(typedArray.getBoolean(attr, false));
                } else if (attr == R.styleable.NestedScrollLayout_touch_enable) {
                    setTouchEnable(typedArray.getBoolean(attr, true));
                }
            }
        } finally {
            typedArray.recycle();
        }
    }

    public void addDragCallback(DragCallback callback) {
    }

    public void addDragCallback(DragCallback callback, float dragCallDistance) {
        mDragCallDistance = dragCallDistance;
    }

    /**
     * Stops a running fling or spring, both on the first move of a touch and on detach, so no
     * further frames keep driving the offset.
     */
    private void abortScroller() {
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    private void doDragCall() {
    }

    /**
     * Called when a fling first reaches an edge. It hands the scroller's current velocity,
     * negated, to overFlingY or overFlingX with 0 for the other arguments. Codes 0 and 1 are
     * vertical edges and 2 and 3 horizontal ones; a code that does not match the current
     * orientation only schedules a redraw.
     */
    private void doSpringBack(int orientation, float dy) {
        SpringLog.verbose(TAG, "doSpringBack orientation=" + orientation + " , offset = " + dy);
        if (getOrientation() == VERTICAL) {
            int velocity = (int) mScroller.getCurrVelocityY();
            if (orientation == 0) {
                mScroller.overFlingY(0, 0, -velocity);
            } else if (orientation == 1) {
                mScroller.overFlingY(0, 0, -velocity);
            }
        } else if (getOrientation() == HORIZONTAL) {
            int velocity = (int) mScroller.getCurrVelocityX();
            if (orientation == 2) {
                mScroller.overFlingX(0, 0, -velocity);
            } else if (orientation == 3) {
                mScroller.overFlingX(0, 0, -velocity);
            }
        }
        // Schedules the next frame so computeScroll starts reading the new motion.
        postInvalidateOnAnimation();
    }

    private void handleDrag(float distance) {
    }

    private void initContentView() {
        // Only the first child is translated and laid out, so it must exist once inflation
        // finishes.
        mContentLayout = getChildAt(0);
        if (mContentLayout == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
        // For these two scrolling containers FlingEffectHelper is tried first, and
        // SpringEffectHelper2 is used only when it reports failure.
        if (mContentLayout instanceof RecyclerView || mContentLayout instanceof NestedScrollView) {
            boolean success = FlingEffectHelper.setFlingEffect(getContext(), mContentLayout, true);
            if (!success) {
                SpringEffectHelper2.setSpringEffect(getContext(), mContentLayout, true);
            }
        }
    }

    private void initScroller() {
        // A second call keeps the existing scroller and any spring or bounce configuration already
        // set on it.
        if (mScroller != null) {
            return;
        }
        mScroller = new SpringScroller(getContext());
        mScroller.setDebugEnabled(false);
    }

    /**
     * Replays the child's fling on the scroller from position 0, unbounded on the current axis and
     * fixed at 0 on the other, so computeScroll can follow where the fling travels. The velocity
     * is truncated to int.
     */
    private void onPreFling(float velocityX, float velocityY) {
        if (getOrientation() == VERTICAL) {
            mLastScrollY = 0;
            mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            mLastScrollX = 0;
            mScroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    /**
     * Lets scrolling that points back toward rest shrink an existing offset before the child
     * scrolls. Example: at offset 50, dy 20 consumes 20 and leaves offset 30, while dy 80 consumes
     * only 50, resets the offset to 0 and leaves 30 for the child. Motion away from rest, or any
     * motion at offset 0, is left to the child. The float offset is truncated when it is added to
     * the int consumed array.
     */
    private void onPreScroll(int dx, int dy, int[] consumed) {
        if (getOrientation() == VERTICAL) {
            if (dy > 0 && mMoveDistance > 0) {
                if (dy > mMoveDistance) {
                    consumed[1] += mMoveDistance;
                    transContent(0);
                } else {
                    consumed[1] += dy;
                    transContent(-dy + mMoveDistance);
                }
            } else if (dy < 0 && mMoveDistance < 0) {
                if (dy < mMoveDistance) {
                    consumed[1] += mMoveDistance;
                    transContent(0);
                } else {
                    consumed[1] += dy;
                    transContent(-dy + mMoveDistance);
                }
            }
        } else {
            // Same rule on the x axis, using dx and consumed[0].
            if (dx > 0 && mMoveDistance > 0) {
                if (dx > mMoveDistance) {
                    consumed[0] += mMoveDistance;
                    transContent(0);
                } else {
                    consumed[0] += dx;
                    transContent(-dx + mMoveDistance);
                }
            } else if (dx < 0 && mMoveDistance < 0) {
                if (dx < mMoveDistance) {
                    consumed[0] += mMoveDistance;
                    transContent(0);
                } else {
                    consumed[0] += dx;
                    transContent(-dx + mMoveDistance);
                }
            }
        }
    }

    /**
     * Turns scroll the child could not consume into a damped change of the offset. Example with
     * the default coefficients: at offset 0 with dy 30, zoom is 0, the denominator is 1, the step
     * is 30 and the new offset is -30. At offset -30 with a 2000 px limit, zoom is 0.015, the
     * denominator is about 1.056, the step truncates to 28 and the new offset is -58.
     */
    private void onScroll(float dy) {
        if (dy == 0.0f) return;
        float bound;
        if (getOrientation() == VERTICAL) {
            bound = dy > 0.0f ? (float) mMaxPullUpDistance : (float) mMaxPullDownDistance;
        } else {
            bound = dy > 0.0f ? (float) mMaxPullLeftDistance : (float) mMaxPullRightDistance;
        }
        // A disabled edge has a limit of 0, so no drag starts toward it, and zoom below never
        // divides by zero.
        if (bound == 0.0f) return;
        float overScrollTop = (float) Math.abs(mMoveDistance);
        float zoom = overScrollTop / bound;
        float fixFactor = (float) Math.pow((1.0f + zoom), mCoeffFixFactorPow);
        // The int cast truncates, so once the denominator exceeds |dy| a step becomes 0 and the
        // offset stops growing for that event size.
        float fix = (float) ((int) (dy / (mCoeffZoom * (float) Math.pow(zoom, (double) mCoeffPow) + mCoeffFix * fixFactor)));
        float newOverScrollTop = (float) (mMoveDistance + fix * mScrollFactor);
        handleDrag(newOverScrollTop);
        // transContent may still refuse the new value if it passes the larger limit or points at a
        // disabled edge.
        transContent(newOverScrollTop);
    }

    /**
     * After an edge hit or the start of a spring back, the scroller's absolute position is used
     * directly as the offset.
     */
    private void onSpringScroll(float curr) {
        transContent(curr);
    }

    private void onStartScroll() {
        abortScroller();
        mNeedStartScroll = false;
    }

    /**
     * Marks the edge hit before starting the spring, so later frames in computeScroll follow the
     * scroller position instead of testing for another edge.
     */
    private void overScroll(int orientation, int dy) {
        SpringLog.verbose(TAG, "overScroll, orientation = " + orientation + ", offset = " + dy);
        mIsOverScrollTriggered = true;
        doSpringBack(orientation, dy);
    }

    private void refreshBound() {
        if (getOrientation() == VERTICAL) {
            mMaxDistance = Math.max(mMaxPullDownDistance, mMaxPullUpDistance);
        } else {
            mMaxDistance = Math.max(mMaxPullLeftDistance, mMaxPullRightDistance);
        }
        SpringLog.verbose(TAG, "mMaxDistance=" + mMaxDistance);
    }

    private void setStatus(int status) {
        SpringLog.verbose(TAG, "setStatus from:" + mStatus + " to:" + status);
        mStatus = status;
        RefreshStatus.printStatus(mStatus);
    }

    /**
     * Only this method writes mMoveDistance and the child's translation. A refused value leaves
     * both unchanged rather than clamping, so the offset keeps its last accepted value.
     */
    private void transContent(float distance) {
        SpringLog.verbose(TAG_FRQ, "transContent : distance = " + distance);
        // These checks tie enabled edges to signs on the current axis. If the top (vertical) or
        // left (horizontal) edge is disabled, every positive offset is refused. If the bottom or
        // right edge is disabled, every negative offset is refused.
        boolean vertical = getOrientation() == LinearLayout.VERTICAL;
        if (vertical ? !mIsTopOverScrollEnabled : !mIsLeftOverScrollEnabled) {
            if (distance > 0) {
                return;
            }
        }
        if (vertical ? !mIsBottomOverScrollEnabled : !mIsRightOverScrollEnabled) {
            if (distance < 0) {
                return;
            }
        }
        // The limit here is the larger of both limits on this axis, not the limit for the
        // distance's own sign.
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (Math.abs(distance) > Math.max(mMaxPullDownDistance, mMaxPullUpDistance)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(mMaxPullLeftDistance, mMaxPullRightDistance)) {
                return;
            }
        }
        mMoveDistance = distance;
        // The offset is stored even before a content child exists.
        if (mContentLayout != null) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                mContentLayout.setTranslationY(mMoveDistance);
            } else {
                mContentLayout.setTranslationX(mMoveDistance);
            }
        }
    }

    /**
     * Runs every frame while the scroller is active. Before an edge hit it checks the per-frame
     * delta: motion toward an edge the child can no longer scroll past, while the offset is not
     * already on the other side, calls overScroll with code 0 (vertical, dy < 0), 1 (dy > 0), 2
     * (horizontal, dx < 0) or 3 (dx > 0). After the hit, each frame copies the scroller position
     * into the offset.
     */
    @Override
    public void computeScroll() {
        if (mScroller != null && !mScroller.isFinished() && mScroller.computeScrollOffset()) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                int currY = mScroller.getCurrY();
                // mLastScrollY is updated on every frame, even before an edge hit, so the delta
                // always covers a single frame.
                int dy = currY - mLastScrollY;
                mLastScrollY = currY;
                if (!mIsOverScrollTriggered && dy < 0 && mMoveDistance >= 0 && !ViewScrollUtils.canScrollUp(mContentLayout)) {
                    SpringLog.verbose(TAG, "ORIENTATION_DOWN overScroll");
                    overScroll(0, dy);
                } else if (!mIsOverScrollTriggered && dy > 0 && mMoveDistance <= 0 && !ViewScrollUtils.canScrollDown(mContentLayout)) {
                    SpringLog.verbose(TAG, "ORIENTATION_UP overScroll");
                    overScroll(1, dy);
                } else {
                    if (mIsOverScrollTriggered) {
                        SpringLog.verbose(TAG_FRQ, "currY=" + currY);
                        onSpringScroll(currY);
                    }
                }
            } else {
                int currX = mScroller.getCurrX();
                int dx = currX - mLastScrollX;
                mLastScrollX = currX;
                if (!mIsOverScrollTriggered && dx < 0 && mMoveDistance >= 0 && !ViewScrollUtils.canScrollLeft(mContentLayout)) {
                    SpringLog.verbose(TAG, "ORIENTATION_RIGHT overScroll");
                    overScroll(2, dx);
                } else if (!mIsOverScrollTriggered && dx > 0 && mMoveDistance <= 0 && !ViewScrollUtils.canScrollRight(mContentLayout)) {
                    SpringLog.verbose(TAG, "ORIENTATION_LEFT overScroll");
                    overScroll(3, dx);
                } else {
                    if (mIsOverScrollTriggered) {
                        SpringLog.verbose(TAG_FRQ, "currX=" + currX);
                        onSpringScroll(currX);
                    }
                }
            }
            // invalidate keeps frames coming until computeScrollOffset reports the end of the
            // animation.
            invalidate();
        } else {
            // The scroller is finished, so status and the edge-hit flag are reset for the next
            // fling or drag.
            if (!RefreshStatus.isDefaultStatus(mStatus)) {
                setStatus(RefreshStatus.STATUS_DEFAULT);
            }
            SpringLog.verbose(TAG, "computeScroll finish!");
            mIsOverScrollTriggered = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With touch disabled every event is swallowed: it returns true without dispatching to
        // children.
        if (!mIsTouchEnable) {
            return true;
        }
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mNeedStartScroll = true;
                mMoveIndex = 0;
                mConsumeMoveEvent = false;
                mLastX = ev.getRawX();
                mLastY = ev.getRawY();
                // Status is reset here only when the content is already at rest.
                if (mMoveDistance == 0 && !RefreshStatus.isDefaultStatus(mStatus)) {
                    setStatus(RefreshStatus.STATUS_DEFAULT);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The first move aborts any fling or spring still animating, so a finger that
                // catches moving content takes over from it.
                if (mNeedStartScroll) {
                    onStartScroll();
                }
                float deltaX = ev.getRawX() - mLastX;
                float deltaY = ev.getRawY() - mLastY;
                // For the first three moves, ancestors are told not to intercept when the gesture
                // runs mostly along this layout's axis. Horizontal layouts claim ties (|dx| ==
                // |dy|), while vertical ones leave ties to the parent.
                if (!mConsumeMoveEvent && mIsDisalowInteceptEnable) {
                    ViewParent parent = getParent();
                    if (getOrientation() == HORIZONTAL) {
                        if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else if (Math.abs(deltaX) < Math.abs(deltaY)) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                mMoveIndex++;
                if (mMoveIndex > 2) {
                    mConsumeMoveEvent = true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing the claim at the end of the gesture lets ancestors intercept the next
                // one.
                if (mIsDisalowInteceptEnable) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public float getMultiplier() {
        return mMultiplier;
    }

    public float getScrollFactor() {
        return mScrollFactor;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any animation so it does not keep requesting frames after the view leaves the
        // window.
        abortScroller();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content and the scroller must exist before any nested scroll arrives. The limits
        // come from the edge flags at this point and use the whole screen size, not this view's
        // size; the edge setters recompute them later.
        initContentView();
        initScroller();
        int height = ViewScrollUtils.getScreenHeight(getContext());
        int width = ViewScrollUtils.getScreenWidth(getContext());
        mMaxPullDownDistance = mIsTopOverScrollEnabled ? height : 0;
        mMaxPullUpDistance = mIsBottomOverScrollEnabled ? height : 0;
        mMaxPullLeftDistance = mIsRightOverScrollEnabled ? width : 0;
        mMaxPullRightDistance = mIsLeftOverScrollEnabled ? width : 0;
        refreshBound();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child is positioned, at the padding plus its margins with its measured
        // size; LinearLayout's own layout is not run.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mContentLayout.getLayoutParams();
        mContentLayout.layout(mlp.leftMargin + getPaddingLeft(), mlp.topMargin + getPaddingTop(),
                mlp.leftMargin + getPaddingLeft() + mContentLayout.getMeasuredWidth(),
                mlp.topMargin + getPaddingTop() + mContentLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After LinearLayout measures, each child is measured again against the full parent specs
        // with no space marked as used, so the content's measured size does not depend on its
        // siblings.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int childIndex = 0; childIndex < getChildCount(); ++childIndex) {
            measureChildWithMargins(getChildAt(childIndex), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Fling handling happens in onNestedPreFling; this only defers to the base class.
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        SpringLog.verbose(TAG, "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + mMoveDistance);
        // At rest, a fling toward a disabled edge is refused before any scroller fling starts.
        if (mMoveDistance == 0) {
            if (getOrientation() == VERTICAL) {
                if (!mIsTopOverScrollEnabled) if (velocityY < 0) return false;
                if (!mIsBottomOverScrollEnabled) if (velocityY > 0) return false;
            } else {
                if (!mIsLeftOverScrollEnabled) if (velocityX < 0) return false;
                if (!mIsRightOverScrollEnabled) if (velocityX > 0) return false;
            }
        }

        // The fling is replayed on the scroller and consumed only when it points back toward rest
        // from an existing offset, for example velocityY > 0 with a positive offset; in that case
        // the child does not fling.
        onPreFling(velocityX, velocityY);
        if (getOrientation() == VERTICAL) {
            return velocityY > 0 && mMoveDistance > 0 || velocityY < 0 && mMoveDistance < 0;
        } else {
            return velocityX > 0 && mMoveDistance > 0 || velocityX < 0 && mMoveDistance < 0;
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onPreScroll(dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        SpringLog.verbose(TAG_FRQ, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
        // Only the unconsumed part on this layout's axis drives the drag.
        if (getOrientation() == LinearLayout.VERTICAL)
            onScroll(dyUnconsumed);
        else
            onScroll(dxUnconsumed);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        mParentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts only nested scrolls on the layout's own axis; any other scroll is left to the
        // child.
        if (getOrientation() == LinearLayout.VERTICAL) {
            return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (nestedScrollAxes & SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        SpringLog.verbose(TAG, "onStopNestedScroll, mMoveDistance = " + mMoveDistance);
        // When the drag ends with an offset, a spring starts from that offset (truncated to int)
        // with 0 for both remaining arguments. The edge-hit flag makes computeScroll copy the
        // spring's positions into the offset until it finishes.
        if (mMoveDistance != 0) {
            mIsOverScrollTriggered = true;
            if (getOrientation() == VERTICAL) {
                mScroller.springBackY((int) mMoveDistance, 0, 0);
            } else {
                mScroller.springBackX((int) mMoveDistance, 0, 0);
            }
            postInvalidateOnAnimation();
        }
    }

    public void removeDragCallback() {
        // do nothing.
    }

    public void resetSpring() {
        // Same spring as in onStopNestedScroll but without the nonzero check, so it also runs when
        // the content is already at rest.
        SpringLog.verbose(TAG, "directReset: mMoveDistance=" + mMoveDistance);
        mIsOverScrollTriggered = true;
        if (getOrientation() == VERTICAL) {
            mScroller.springBackY((int) mMoveDistance, 0, 0);
        } else {
            mScroller.springBackX((int) mMoveDistance, 0, 0);
        }
        postInvalidateOnAnimation();
    }

    public void setBottomOverScrollEnable(boolean enable) {
        // Enabling restores the screen-height limit for negative vertical offsets; disabling sets
        // it to 0, which stops onScroll from dragging toward that edge. The current offset is left
        // as it is.
        mMaxPullUpDistance = enable ? ViewScrollUtils.getScreenHeight(getContext()) : 0;
        mIsBottomOverScrollEnabled = enable;
        refreshBound();
    }

    public void setBounceConfig(double tension, double friction) {
        // Requires the scroller from onFinishInflate.
        mScroller.setBounceConfig(tension, friction);
    }

    public void setDisallowInterceptEnable(boolean enable) {
        SpringLog.verbose(TAG, "setDisalowInterceptEnable, enable = " + enable);
        this.mIsDisalowInteceptEnable = enable;
    }

    public void setDragCallDistance(float distance) {
        mDragCallDistance = distance;
    }

    public void setDragCallMode(int mode) {
        // Values outside DRAG_BEYOND_TOP..DRAG_BEYOND_RIGHT are ignored and keep the previous
        // mode.
        if (mode >= DRAG_BEYOND_TOP && mode <= DRAG_BEYOND_RIGHT) {
            mDragMode = mode;
        }
    }

    public void setLeftOverScrollEnable(boolean enable) {
        // The left edge governs positive horizontal offsets, so it sets mMaxPullRightDistance.
        mMaxPullRightDistance = enable ? ViewScrollUtils.getScreenWidth(getContext()) : 0;
        mIsLeftOverScrollEnabled = enable;
        refreshBound();
    }

    public void setMultiplier(float multiplier) {
        mMultiplier = multiplier;
    }

    public void setRightOverScrollEnable(boolean enable) {
        // The right edge governs negative horizontal offsets, so it sets mMaxPullLeftDistance.
        mMaxPullLeftDistance = enable ? ViewScrollUtils.getScreenWidth(getContext()) : 0;
        mIsRightOverScrollEnabled = enable;
        refreshBound();
    }

    public void setScrollFactor(Float factor) {
        mScrollFactor = factor;
    }

    public void setSpringConfig(double tension, double friction) {
        // Requires the scroller from onFinishInflate.
        mScroller.setSpringConfig(tension, friction);
    }

    public void setTopOverScrollEnable(boolean enable) {
        // The top edge governs positive vertical offsets, so it sets mMaxPullDownDistance.
        mMaxPullDownDistance = enable ? ViewScrollUtils.getScreenHeight(getContext()) : 0;
        mIsTopOverScrollEnabled = enable;
        refreshBound();
    }

    public void setTouchEnable(boolean enable) {
        // When false, dispatchTouchEvent swallows every event before children see it.
        mIsTouchEnable = enable;
    }

    public void setVelocityMultiplier(float multiplier) {
        // Writes the same field as setMultiplier.
        mMultiplier = multiplier;
    }

    public interface DragCallback {
    }

    /**
     * Status codes are negative for the refresh states, positive for the load-more states and 0
     * for rest; only the rest status is set in this class.
     */
    private static abstract class RefreshStatus {
        private static final int STATUS_DEFAULT = 0;
        private static final int STATUS_SWIPING_TO_REFRESH = -1;
        private static final int STATUS_RELEASE_TO_REFRESH = -2;
        private static final int STATUS_REFRESHING = -3;
        private static final int STATUS_REFRESH_RETURNING = -4;
        private static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
        private static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
        private static final int STATUS_LOADING_MORE = 3;
        private static final int STATUS_LOAD_MORE_RETURNING = 4;

        /**
         * Any code outside the nine constants maps to "status_illegal!".
         */
        private static String statusToString(int status) {
            switch (status) {
                case STATUS_DEFAULT:
                    return "status_default";
                case STATUS_SWIPING_TO_REFRESH:
                    return "status_swiping_to_refresh";
                case STATUS_RELEASE_TO_REFRESH:
                    return "status_release_to_refresh";
                case STATUS_REFRESHING:
                    return "status_refreshing";
                case STATUS_REFRESH_RETURNING:
                    return "status_refresh_returning";
                case STATUS_SWIPING_TO_LOAD_MORE:
                    return "status_swiping_to_load_more";
                case STATUS_RELEASE_TO_LOAD_MORE:
                    return "status_release_to_load_more";
                case STATUS_LOADING_MORE:
                    return "status_loading_more";
                case STATUS_LOAD_MORE_RETURNING:
                    return "status_load_more_returning";
                default:
                    break;
            }
            return "status_illegal!";
        }

        private static boolean isDefaultStatus(int status) {
            return status == STATUS_DEFAULT;
        }

        private static void printStatus(int status) {
            // Logged at info level, unlike the verbose logs elsewhere in the layout.
            SpringLog.info("STATUS", "printStatus:" + statusToString(status));
        }
    }
}
