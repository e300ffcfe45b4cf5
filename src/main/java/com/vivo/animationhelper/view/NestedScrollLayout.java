/*
 * Makes the first child of a LinearLayout stretch past the edge of its scroll range and spring
 * back. It does this by translating that child along the layout's orientation. As a
 * nested-scrolling parent, it first uses incoming pre-scroll deltas to pull an existing stretch
 * back toward zero. Scroll that the child leaves unconsumed then becomes new stretch. Each
 * pre-fling also drives a private OverScroller; computeScroll follows it frame by frame and starts
 * a bounce animation once the child can't scroll further, and that bounce always ends in a
 * recovery animation back to zero. mMoveDistance holds the current translation and is shared by
 * every path, and touch dispatch cancels motion on press and starts recovery on release.
 */
package com.vivo.animationhelper.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.animationhelper.R;
import com.vivo.animationhelper.helper.SpringEffectHelper;
import com.vivo.animationhelper.interpolator.ViscousFluidInterpolator;
import com.vivo.animationhelper.utils.LogUtil;
import com.vivo.animationhelper.utils.Utils;

/**
 * 可嵌套滑动的布局，目前只支持单一方向的嵌套布局，暂不支持垂直、水平混合布局
 */
public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {

    private static final String TAG = "NestedScrollLayout";

    /**
     * Direction tags passed to overScroll; doOverScrollAnim only tells DOWN and RIGHT apart from
     * the rest when choosing which side of the cap to apply.
     */
    private static final int ORIENTATION_UP = 0;
    private static final int ORIENTATION_DOWN = 1;
    private static final int ORIENTATION_LEFT = 2;
    private static final int ORIENTATION_RIGHT = 3;

    // 最大能拉伸的距离
    private static final int MAX_PULL_VERTICAL_DISTANCE = 160;
    /**
     * Cap, in pixels, on the starting value of a horizontal bounce animation; the vertical cap
     * above plays the same role.
     */
    private static final int MAX_PULL_HORIZONTAL_DISTANCE = 120;
    /**
     * onScroll multiplies each unconsumed delta by this, so the content moves half as far and in
     * the opposite sign; for example, dyUnconsumed -40 adds +20 to the translation.
     */
    private static final float SCROLL_FACTOL = -0.5f;

    // 回弹动画时间
    private static final int RECOVERY_ANIM_DURATION = 300;
    /**
     * Records the axes accepted in onNestedScrollAccepted and clears them in onStopNestedScroll.
     */
    private final NestedScrollingParentHelper mParentHelper;

    /**
     * Current translation of the content view along the active axis; positive means shifted down
     * or right, and 0 means at rest. It changes only in transContent.
     */
    private float mMoveDistance;
    /**
     * Last scroller position read by computeScroll, so each frame works with a delta; onPreFling
     * resets it to 0 because every fling starts at origin 0.
     */
    private int mLastScrollX;
    private int mLastScrollY;
    /**
     * Simulates a fling's path to learn when and how fast the content would hit an edge; this view
     * itself is never scrolled by it. Created once in initScroller.
     */
    private OverScroller mScroller;
    /**
     * Lazily created, then reused by every recovery with new start values.
     */
    private ValueAnimator mRecoveryAnim = null;
    /**
     * The first child, the only view that is laid out, translated and checked for scrollability.
     */
    private View mContentLayout;

    // 上、下、左、右能拉伸的最大距离
    private int mMaxPullUpDistance;
    /**
     * Set to one third of the window height in onFinishInflate; transContent rejects vertical
     * translations whose absolute value exceeds it, in either direction.
     */
    private int mMaxPullDownDistance;
    /**
     * One third of the window width; transContent uses it as the limit for horizontal translations
     * in either direction.
     */
    private int mMaxPullLeftDistance;
    private int mMaxPullRightDistance;

    // RecyclerView 内容的滚动器使用的五次方减速插值器
    private static final Interpolator sQuinticInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Computes (t-1)^5 + 1, which maps 0 to 0 and 1 to 1, while t = 0.5 already gives
            // 0.96875, so most motion happens early.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };
    /**
     * Lower bound, in milliseconds, on the bounce duration returned by getOverScrollTime.
     */
    private int mOverScrollMinDuring = 65;
    private ValueAnimator mOverScrollAnim = null;
    /**
     * Set when a bounce starts and cleared when it ends, so computeScroll starts at most one
     * bounce per overscroll.
     */
    private boolean mIsOverScrollTriggered = false;

    /**
     * Edge switches read by transContent; see the setters for how they pair up.
     */
    private boolean mIsTopOverScrollEnabled = true;
    private boolean mIsBottomOverScrollEnabled = true;
    private boolean mIsLeftOverScrollEnabled = true;
    private boolean mIsRightOverScrollEnabled = true;
    /**
     * Raw screen position at ACTION_DOWN; MOVE offsets are measured from here, not from the
     * previous move.
     */
    private float mLastX = 0;
    private float mLastY = 0;
    /**
     * Becomes true after the third MOVE, which stops further requestDisallowInterceptTouchEvent
     * changes for the rest of the gesture.
     */
    private boolean mConsumeMoveEvent = false;
    private int mMoveIndex = 0;

    private boolean mIsTouchEnable = true;
    private boolean mIsDisalowInteceptEnable = false;

    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LogUtil.i(TAG, "AnimationHelper version code : 1.0.0.6");
        mParentHelper = new NestedScrollingParentHelper(this);
        // Enables nested scrolling for this view.
        setNestedScrollingEnabled(true);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout, defStyleAttr, 0);
        try {
            int count = ta.getIndexCount();
            // Only the attributes actually set in XML are visited, so any attribute left out keeps
            // its field default.
            for (int i = 0; i < count; i++) {
                int attr = ta.getIndex(i);
                if (attr == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    boolean enable = ta.getBoolean(attr, false);
                    setDisallowInterceptEnable(enable);
                } else if (attr == R.styleable.NestedScrollLayout_touch_enable) {
                    boolean enable = ta.getBoolean(attr, true);
                    setTouchEnable(enable);
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if a setter throws.
            ta.recycle();
        }
    }

    private void abortScroller() {
        // mScroller is created only in onFinishInflate, so it may still be null here.
        if (mScroller != null) {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        }
    }

    private void cancelAllAnim() {
        cancelAnimation(mRecoveryAnim);
        cancelAnimation(mOverScrollAnim);
    }

    private void cancelAnimation(ValueAnimator anim) {
        if (anim != null && anim.isRunning()) {
            anim.cancel();
        }
    }

    /**
     * Stops any fling and animation, then animates from the clamped delta to 0. Each frame feeds
     * half the value into onScroll, which adds to the current translation. The stretch therefore
     * accumulates over the frames rather than being set outright.
     */
    private void doOverScrollAnim(int orientation, float deltaValue) {
        abortScroller();
        cancelAllAnim();
        // DOWN and RIGHT values are capped from above at the limit; the other orientations are
        // floored at its negative.
        if (getOrientation() == VERTICAL) {
            if (orientation == ORIENTATION_DOWN) {
                deltaValue = Math.min(MAX_PULL_VERTICAL_DISTANCE, deltaValue);
            } else {
                deltaValue = Math.max(-MAX_PULL_VERTICAL_DISTANCE, deltaValue);
            }
        } else if (getOrientation() == HORIZONTAL) {
            if (orientation == ORIENTATION_RIGHT) {
                deltaValue = Math.min(MAX_PULL_HORIZONTAL_DISTANCE, deltaValue);
            } else {
                deltaValue = Math.max(-MAX_PULL_HORIZONTAL_DISTANCE, deltaValue);
            }
        }
        // Remaining fling distance on the active axis; only used to choose the duration.
        int distance = getOrientation() == VERTICAL ? mScroller.getFinalY() - mScroller.getCurrY() :
                mScroller.getFinalX() - mScroller.getCurrX();
        if (mOverScrollAnim == null) {
            mOverScrollAnim = ValueAnimator.ofFloat(deltaValue, 0);
            mOverScrollAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // onScroll scales again by -0.5, so a frame value of -30 becomes onScroll(-15)
                    // and adds +7.5 pixels to the translation.
                    onScroll(value * 0.5f);
                }
            });
            mOverScrollAnim.setInterpolator(new LinearInterpolator());
            mOverScrollAnim.addListener(new AnimatorListenerAdapter() {
                // Per-listener flag, reset on each start because the same animator is restarted
                // many times; it lets a cancelled bounce skip the recovery.
                boolean isCancel = false;

                @Override
                public void onAnimationCancel(Animator animation) {
                    isCancel = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isCancel) {
                        // Springs back from whatever translation the bounce built up.
                        doRecoveryAnim(mMoveDistance);
                    }
                    // Clears the parent helper's axes and re-arms computeScroll for the next
                    // bounce.
                    onStopNestedScroll(null);
                    mIsOverScrollTriggered = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isCancel = false;
                }
            });
        } else {
            mOverScrollAnim.setFloatValues(deltaValue, 0);
        }
        long during = getOverScrollTime(distance);
        mOverScrollAnim.setDuration(during);
        mOverScrollAnim.start();
    }

    /**
     * Animates the translation from deltaValue back to 0 over 300 ms. Each frame writes the
     * absolute value through transContent. A zero offset, or a recovery already running, makes the
     * call a no-op, so repeated UP or CANCEL events do not restart it.
     */
    private void doRecoveryAnim(final float deltaValue) {
        if (deltaValue == 0) {
            return;
        }
        if (mRecoveryAnim != null && mRecoveryAnim.isRunning()) {
            return;
        }

        if (mRecoveryAnim == null) {
            mRecoveryAnim = ValueAnimator.ofFloat(deltaValue, 0);
            mRecoveryAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    transContent(value);
                }
            });
            mRecoveryAnim.setInterpolator(new ViscousFluidInterpolator());
            mRecoveryAnim.setDuration(RECOVERY_ANIM_DURATION);
        } else {
            mRecoveryAnim.setFloatValues(deltaValue, 0);
        }

        mRecoveryAnim.start();
    }

    /**
     * Duration is (2000 * |distance| / window size)^0.44, floored at mOverScrollMinDuring. For
     * example, a distance of half the window height gives 1000^0.44, about 20 ms, so 65 ms is
     * returned.
     */
    private long getOverScrollTime(int distance) {
        float x;
        if (getOrientation() == VERTICAL) {
            int height = Utils.getWindowHeight(getContext());
            x = Math.abs(distance / (float) height);
        } else {
            int width = Utils.getWindowWidth(getContext());
            x = Math.abs(distance / (float) width);
        }
        float value = 2000.0f * x;
        double power = 0.44;
        long during = (long) Math.pow(value, power);
        return Math.max(mOverScrollMinDuring, during);
    }

    /**
     * Throws if the layout has no child. A RecyclerView child is also passed to
     * SpringEffectHelper.setSpringEffect.
     */
    private void initContentView() {
        mContentLayout = getChildAt(0);
        if (mContentLayout == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
        if (mContentLayout instanceof RecyclerView) {
            SpringEffectHelper.setSpringEffect(getContext(), mContentLayout, true);
        }
    }

    /**
     * Runs once; must follow initContentView because the content type chooses between the quintic
     * interpolator with SpringEffectHelper's hook and a default OverScroller.
     */
    private void initScroller() {
        if (mScroller != null) {
            return;
        }
        if (mContentLayout instanceof RecyclerView) {
            mScroller = new OverScroller(getContext(), sQuinticInterpolator);
            SpringEffectHelper.hookOverScroller(getContext(), mScroller);
        } else {
            mScroller = new OverScroller(getContext());
        }
    }

    /**
     * Starts a fling from origin 0 on the layout's axis with unbounded limits and resets the
     * matching last position; invalidate makes computeScroll run on the next frame.
     */
    private void onPreFling(float velocityX, float velocityY) {
        if (getOrientation() == VERTICAL) {
            mLastScrollY = 0;
            mScroller.fling(0, 0, 0,
                    (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            mLastScrollX = 0;
            mScroller.fling(0, 0, (int) velocityX,
                    0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    /**
     * When the content is stretched and the scroll moves against the stretch, consumes scroll to
     * undo it before the child scrolls. For example, with mMoveDistance 30: dy 10 consumes 10 and
     * leaves 20, while dy 50 consumes 30, resets to 0 and passes 20 on to the child.
     */
    private void onPreScroll(int dx, int dy, int[] consumed) {

        if (getOrientation() == VERTICAL) {
            if (dy > 0 && mMoveDistance > 0) {
                if (dy > mMoveDistance) {
                    consumed[1] = (int) (consumed[1] + mMoveDistance);
                    transContent(0);
                } else {
                    consumed[1] += dy;
                    transContent(mMoveDistance - dy);
                }
            }
            if (dy < 0 && mMoveDistance < 0) {
                if (dy < mMoveDistance) {
                    consumed[1] = (int) (consumed[1] + mMoveDistance);
                    transContent(0);
                } else {
                    consumed[1] += dy;
                    transContent(mMoveDistance - dy);
                }
            }
        } else {
            if (dx > 0 && mMoveDistance > 0) {
                if (dx > mMoveDistance) {
                    consumed[0] = (int) (consumed[0] + mMoveDistance);
                    transContent(0);
                } else {
                    consumed[0] += dx;
                    transContent(mMoveDistance - dx);
                }
            }
            if (dx < 0 && mMoveDistance < 0) {
                if (dx < mMoveDistance) {
                    consumed[0] = (int) (consumed[0] + mMoveDistance);
                    transContent(0);
                } else {
                    consumed[0] += dx;
                    transContent(mMoveDistance - dx);
                }
            }
        }
    }

    /**
     * The new translation is the current one plus deltaValue * -0.5; transContent may still reject
     * it.
     */
    private void onScroll(float deltaValue) {
        if (deltaValue == 0) return;
        float originLocation = mMoveDistance;
        float bugOrigin = originLocation + deltaValue * SCROLL_FACTOL;
        transContent(bugOrigin);
    }

    private void onStartScroll() {
        abortScroller();
        cancelAllAnim();
    }

    private void overScroll(int orientation, int deltaValue) {
        LogUtil.d(TAG, "overScroll, orientation = " + orientation + ", offset = " + deltaValue);
        mIsOverScrollTriggered = true;
        doOverScrollAnim(orientation, deltaValue);
    }

    /**
     * Applies a translation unless a switch or the limit forbids it. Rejected values are dropped,
     * not clamped, so mMoveDistance keeps its old value.
     */
    private void transContent(float location) {
        // Positive values are blocked if either the left or the top switch is off, whatever the
        // orientation.
        if ((!mIsLeftOverScrollEnabled || !mIsTopOverScrollEnabled) && location > 0) {
            return;
        }
        if ((!mIsRightOverScrollEnabled || !mIsBottomOverScrollEnabled) && location < 0) {
            return;
        }
        if (getOrientation() == VERTICAL) {
            if (Math.abs(location) > mMaxPullDownDistance) {
                return;
            }
        } else {
            if (Math.abs(location) > mMaxPullLeftDistance) {
                return;
            }
        }
        mMoveDistance = location;
        if (mContentLayout != null) {
            if (getOrientation() == VERTICAL) {
                mContentLayout.setTranslationY(mMoveDistance);
            } else {
                mContentLayout.setTranslationX(mMoveDistance);
            }
        }
    }

    /**
     * Advances the fling each frame and turns its position into a per-frame delta. When the motion
     * heads toward an edge the child can't scroll past, the translation is not already on the
     * opposite side and no bounce is running, the delta starts a bounce. It then invalidates to
     * keep frames coming.
     */
    @Override
    public void computeScroll() {
        if (mScroller != null && !mScroller.isFinished()) {
            if (mScroller.computeScrollOffset()) {
                if (getOrientation() == VERTICAL) {
                    int curY = mScroller.getCurrY();
                    int deltaValue = curY - mLastScrollY;
                    mLastScrollY = curY;

                if (!mIsOverScrollTriggered && deltaValue < 0 && mMoveDistance >= 0 && !Utils.canChildScrollDown(mContentLayout)) {
                    overScroll(ORIENTATION_DOWN, deltaValue);
                } else if (!mIsOverScrollTriggered && deltaValue > 0 && mMoveDistance <= 0 && !Utils.canChildScrollUp(mContentLayout)) {
                        overScroll(ORIENTATION_UP, deltaValue);
                    }
                } else {
                    int curX = mScroller.getCurrX();
                    int deltaValue = curX - mLastScrollX;
                    mLastScrollX = curX;
                    if (!mIsOverScrollTriggered && deltaValue < 0 && mMoveDistance >= 0 && !Utils.canChildScrollRight(mContentLayout)) {
                        overScroll(ORIENTATION_RIGHT, deltaValue);
                    } else if (!mIsOverScrollTriggered && deltaValue > 0 && mMoveDistance <= 0 && !Utils.canChildScrollLeft(mContentLayout)) {
                        overScroll(ORIENTATION_LEFT, deltaValue);
                    }
                }
                invalidate();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When touch is disabled, every event is swallowed and none reaches the children.
        if (!mIsTouchEnable) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press halts any fling, bounce or recovery, so the finger takes over
                // mid-motion.
                onStartScroll();
                mMoveIndex = 0;
                mConsumeMoveEvent = false;
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Springs back from any stretch left by the gesture.
                doRecoveryAnim(mMoveDistance);
                if (mIsDisalowInteceptEnable) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //触摸点相对按下位置的xy偏移
                float currentX = event.getRawX() - mLastX;
                float currentY = event.getRawY() - mLastY;
                // During the first three MOVE events, asks the parent not to intercept when the
                // movement is mostly along the layout's axis, and allows interception otherwise.
                if (!mConsumeMoveEvent && mIsDisalowInteceptEnable) {
                    ViewParent parent = getParent();
                    if (getOrientation() == LinearLayout.HORIZONTAL) {
                        //和布局方向一致
                        if (Math.abs(currentX) >= Math.abs(currentY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        if (Math.abs(currentX) < Math.abs(currentY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                mMoveIndex++;
                if (mMoveIndex > 2) {
                    mConsumeMoveEvent = true;
                }
                break;
            default:
                break;

        }
        // Every event still goes to the normal dispatch, so children and nested scrolling see it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops animators and the scroller so no frame callbacks run after detaching.
        cancelAllAnim();
        abortScroller();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Order matters: initScroller picks its interpolator from the child found here. Pull
        // limits are one third of the window size.
        initContentView();
        initScroller();
        mMaxPullUpDistance = mMaxPullDownDistance = Utils.getWindowHeight(getContext()) / 3;
        mMaxPullRightDistance = mMaxPullLeftDistance = Utils.getWindowWidth(getContext()) / 3;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child is positioned, at its padding and margins; it relies on its layout
        // params being MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContentLayout.getLayoutParams();
        mContentLayout.layout(
                getPaddingLeft() + params.leftMargin,
                getPaddingTop() + params.topMargin,
                getPaddingLeft() + params.leftMargin + mContentLayout.getMeasuredWidth(),
                getPaddingTop() + params.topMargin + mContentLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After LinearLayout measures itself, each child is measured again against the full specs
        // with no used space, as if it had the layout to itself.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i ++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * Always starts the fling simulation. Returns true, consuming the fling, only when the
     * velocity points against the current stretch; for example, a translation of 40 with velocityY
     * > 0.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        LogUtil.d(TAG, "onNestedPreFling, velocityY = " + velocityY + ", moveDistance = " + mMoveDistance);
        onPreFling(velocityX, velocityY);
        if (getOrientation() == LinearLayout.VERTICAL) {
            return (velocityY > 0 && mMoveDistance > 0) || (velocityY < 0 && mMoveDistance < 0);
        } else {
            return (velocityX > 0 && mMoveDistance > 0) || (velocityX < 0 && mMoveDistance < 0);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        LogUtil.d(TAG, "onNestedPreScroll, dx = " + dx + ", dy = " + dy);
        onPreScroll(dx, dy, consumed);
    }

    /**
     * The child's leftover scroll on the active axis becomes new stretch through onScroll.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        LogUtil.d(TAG, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
        if (getOrientation() == LinearLayout.VERTICAL) {
            onScroll(dyUnconsumed);
        } else {
            onScroll(dxUnconsumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        mParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts only the axis matching the orientation: bit 2 is the vertical scroll axis and
        // bit 1 the horizontal one.
        if (getOrientation() == LinearLayout.VERTICAL) {
            return (axes & 2) != 0;
        } else {
            return (axes & 1) != 0;
        }
    }

    /**
     * Only clears the helper; springing back is started by touch release or the end of a bounce.
     */
    @Override
    public void onStopNestedScroll(View target) {
        LogUtil.d(TAG, "onStopNestedScroll");
        mParentHelper.onStopNestedScroll(target);
    }

    /**
     * transContent pairs this with the right switch, so turning it off blocks every negative
     * translation on both axes.
     */
    public void setBottomOverScrollEnable(boolean enable){
        mIsBottomOverScrollEnabled = enable;
    }
    /**
     * 设置滑动时是否请求父View不拦截触摸事件(不建议代码中使用)
     */
    public void setDisallowInterceptEnable(boolean enable) {
        //默认不开启
        LogUtil.d(TAG, "setDisalowInterceptEnable, enable = " + enable);
        mIsDisalowInteceptEnable = enable;
    }
    /**
     * Paired with the top switch; turning it off blocks every positive translation on both axes.
     */
    public void setLeftOverScrollEnable(boolean enable){
        mIsLeftOverScrollEnabled = enable;
    }

    public void setRightOverScrollEnable(boolean enable){
        mIsRightOverScrollEnabled = enable;
    }

    public void setTopOverScrollEnable(boolean enable){
        mIsTopOverScrollEnabled = enable;
    }

    /**
     * When false, dispatchTouchEvent swallows every event.
     */
    public void setTouchEnable(boolean enable) {
        mIsTouchEnable = enable;
    }
}
