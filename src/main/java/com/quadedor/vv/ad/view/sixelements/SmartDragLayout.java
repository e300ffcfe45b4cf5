/*
 * Hosts a single child as a bottom sheet that slides by scrolling this card rather than moving the
 * child. With gestures enabled the child is laid out just below the bottom edge, so scrollY 0
 * hides it and scrollY equal to its height shows it fully. open() and close() start OverScroller
 * animations that computeScroll replays through scrollTo, while finger drags, intercepted downward
 * swipes and nested scrolls from an inner list call scrollTo directly. scrollTo clamps the
 * position, tints the background and reports open/close transitions and progress to the two
 * listener interfaces, and finishScroll snaps a released drag to one end.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.cardview.widget.CardView;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;

/**
 * <pre>
 * Description: 实现了视图拖动及滚动动画逻辑
 * </pre>
 */
public class SmartDragLayout extends CardView implements NestedScrollingParent {
    private static final String TAG = "SmartDragLayout";
    private static final int DECELERATE_NORMAL = 0;
    private static final int DECELERATE_INTERPOLATOR = 1;
    private final int SLIDE_ANGLE = 45;
    /**
     * Vertical movement in pixels that onInterceptTouchEvent needs before a gesture counts as a
     * drag; onTouchEvent uses the system slop for taps instead.
     */
    private final int TOUCH_SLOP = ResourceUtils.dpToPx(3f);  // touch slop

    private final int SCROLL_TO_SLOP = 300;  // 顶部向下滑动时，scrollTo 单次跳变超过此距离则不滚动

    /**
     * mIsScrollUp records whether the last applied scrollTo raised scrollY, which finishScroll
     * uses to pick its threshold; mIsScrollTop is set only through setScrollTop and gates both
     * interception and the jump filter in scrollTo.
     */
    private boolean mIsScrollUp, mCanLongClick, mIsScrollDown, mIsScrollTop;
    private int mCurrentY;  // scrollTo 目标Y 位置
    private int mInterpolatorMode; // 动画插值器
    /**
     * When true, unconsumed nested scroll from the inner list is not applied to this layout.
     */
    private boolean mIsRecyclerCannotMove;

    /**
     * Pointer position at ACTION_DOWN in onInterceptTouchEvent, the origin for the swipe angle.
     */
    float downX, downY;

    private int mShowAnimDuration = 300;
    private int mDismissAnimDuration = 350;

    public OverScroller scroller;
    private View child;
    private CloseListener listener;
    private ScrollListener mScrollListener;
    private int mMinY, mMaxY;
    /**
     * Last pointer position seen by onTouchEvent; mTouchY advances on each move so drags are
     * applied as increments.
     */
    private float mTouchX, mTouchY;
    private long mDownTime;
    // 根据滚动比例计算背景颜色
    private FadeColorPopupAnimator bgAnimator = new FadeColorPopupAnimator();

    /**
     * Last state reported to CloseListener, so onOpen and onClose fire once per transition rather
     * than on every scroll step.
     */
    private Status.LayoutStatus status = Status.LayoutStatus.Close;
    private boolean enableGesture = true;  // 是否支持上下拖动。一般默认支持。
    // 是否点击外部时关闭弹窗
    private boolean dismissOnTouchOutside = true;
    // 是否有阴影背景
    private boolean hasShadowBg = true;
    /**
     * isUserClose must be true for onClose to fire; close() and every touch dispatch set it, and
     * detaching clears it. isUserOpen makes the next scrollTo fire onOpenStart once.
     */
    private boolean isUserClose = false;
    private boolean isUserOpen = false;


    public SmartDragLayout(Context context) {
        this(context, null);
    }

    public SmartDragLayout(Context context, AttributeSet attrs) { this(context, attrs, 0);}

    public SmartDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Snaps to fully open or closed after a release, with a threshold chosen by the last
     * direction. With mMaxY 600, a drag that was opening opens once scrollY is above 200, while
     * one that was closing stays open only above 514, so a short pull down is enough to close.
     */
    private void finishScroll() {
        if (!enableGesture) return;
        int topWhenFinishScroll;
        if (mIsScrollUp) {
            topWhenFinishScroll = (mMaxY - mMinY) / 3;
        } else {
            topWhenFinishScroll = (mMaxY - mMinY) * 6 / 7;
        }
        int finishOnCurrStatus = getScrollY() > topWhenFinishScroll ? mMaxY : mMinY;
        scroller.startScroll(getScrollX(), getScrollY(), 0, finishOnCurrStatus - getScrollY(), 400);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void init(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }

        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.SmartDragLayout);
            if (ta != null) {
                mInterpolatorMode = ta.getInteger(R.styleable.SmartDragLayout_interpolator_mode, DECELERATE_NORMAL);
            }
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }

        // Only DECELERATE_INTERPOLATOR gives a DecelerateInterpolator; any other attribute value
        // keeps OverScroller's default curve.
        if (mInterpolatorMode != DECELERATE_INTERPOLATOR) {
            scroller = new OverScroller(context);
        } else {
            scroller = new OverScroller(context, new DecelerateInterpolator());
        }

        final float SMART_DRAG_RADIUS = 10f;
        setCardElevation(ResourceUtils.dpToPx(SMART_DRAG_RADIUS));
        // The card starts without a colour until scrollTo applies the faded shade from bgAnimator.
        setBackgroundColor(Color.TRANSPARENT);
    }

    public boolean canLongClick() {
        return mCanLongClick;
    }

    /**
     * Animates scrollY back to mMinY over mDismissAnimDuration; isUserClose lets scrollTo fire
     * onClose when it reaches 0.
     */
    public void close() {  // 关闭操作的动画主要体现
        if (mScrollListener != null) {
            mScrollListener.onCloseStart();
        }
        isUserClose = true;
        isUserOpen = false;
        scroller.startScroll(getScrollX(), getScrollY(), 0, (int) (mMinY - getScrollY()), mDismissAnimDuration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void dismissOnTouchOutside(boolean b) {
        this.dismissOnTouchOutside = b;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch marks a close as user-driven, so a drag that ends closed reports onClose.
        isUserClose = true;
        return super.dispatchTouchEvent(ev);
    }

    public void enableGesture(boolean enableGesture) {
        this.enableGesture = enableGesture;
    }

    //动画时长
    public int getCloseAnimDuration() {
        return mDismissAnimDuration;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    public int getShowAnimDuration() {
        return mShowAnimDuration;
    }

    public void hasShadowBg(boolean hasShadowBg) {
        this.hasShadowBg = hasShadowBg;
    }

    public boolean isRecyclerCannotMove() {
        return mIsRecyclerCannotMove;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reset so a reattached layout neither snaps with a stale direction nor reports onClose
        // before the user acts.
        mIsScrollUp = false;
        isUserClose = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mIsScrollDown = false;
                // Long press stays possible only between a down and the first movement past the
                // slop; any scrollTo also clears it.
                mCanLongClick = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                float dx = Math.abs(x - downX);
                float dy = Math.abs(y - downY);
                boolean isMove = dy > TOUCH_SLOP;

                // 手指向下滑 + 滑动角度超过 SLIDE_ANGLE 度 + 滑动距离超过 TOUCH_SLOP
                double angle = Math.asin(dy / Math.sqrt(dx * dx + dy * dy)) / Math.PI * 180;
                int moveStatus = y < downY ? -1 : y == downY ? 0 : 1; // -1-up, 0-unmove, 1-down
                // The angle is measured from horizontal: dx 3 and dy 10 give about 73 degrees and
                // qualify, while a diagonal rounds to 45 and does not. Requiring dy above the slop
                // also keeps the hypotenuse above zero.
                boolean isStatusDown = y > downY && Math.round((float) angle) > SLIDE_ANGLE && isMove;
                if (isMove) {
                    mCanLongClick = false;
                }
                mIsScrollDown = isStatusDown;

                // The gesture is taken from the child only when the caller has flagged its content
                // as at the top, so the sheet moves instead of the list.
                if (isStatusDown && mIsScrollTop) {
                    result = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                mCanLongClick = false;
                break;
            default:
                break;
        }

        if (result) {
            return true;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the tracked child is positioned, centred horizontally. mMaxY is its height, the
        // scroll distance that reveals it fully from below the bottom edge; with gestures off it
        // is pinned flush to the bottom instead.
        mMaxY = child.getMeasuredHeight();
        mMinY = 0;
        int l = getMeasuredWidth() / 2 - child.getMeasuredWidth() / 2;
        if (enableGesture) {
            child.layout(l, getMeasuredHeight(), l + child.getMeasuredWidth(), getMeasuredHeight() + child.getMeasuredHeight());
        } else {
            child.layout(l, getMeasuredHeight() - child.getMeasuredHeight(), l + child.getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings are never consumed here; onStopNestedScroll handles the release.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Upward scroll goes to the sheet first until it is fully open. With scrollY 580, mMaxY
        // 600 and dy 30, finalY 610 is not below the max, so nothing is consumed, the sheet clamps
        // at 600 and the list still gets all 30.
        if (dy > 0) {
            int finalY = getScrollY() + dy;
            if (finalY < mMaxY) {
                consumed[1] = dy;
            }
            scrollTo(getScrollX(), finalY);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (enableGesture) {
            // A finger on the list cancels any running open or close animation.
            scroller.abortAnimation();
        }

        // A negative dyUnconsumed means the list is at its top while the finger pulls down, which
        // lowers scrollY and closes the sheet.
        if (!isRecyclerCannotMove()) {
            scrollTo(getScrollX(), getScrollY() + dyUnconsumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {

        // Notified even when the scroll is then refused.
        if (mScrollListener != null) {
            mScrollListener.onScrollStart();
        }

        // Refusing when gestures are off means the nested callbacks below are not called for that
        // scroll.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL && enableGesture;
    }

    @Override
    public void onStopNestedScroll(View target) {
        finishScroll();
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // While an animation runs, touches are not consumed and the stored points are cleared.
        if (scroller.computeScrollOffset()) {
            mTouchX = mTouchY = 0;
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                mTouchY = event.getY();
                mDownTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:

                // 点击outside关闭窗口本身功能
                Rect rect = new Rect();
                // A move that leaves the child's on-screen area counts as a click on this layout
                // and skips dragging for that event.
                child.getGlobalVisibleRect(rect);
                if (!ViewUtils2.isPointInRect(event.getRawX(), event.getRawY(), rect)) {
                    performClick();
                    return true;
                }

                if (!enableGesture) return true;
                int dy = (int) (event.getY() - mTouchY);

                // A finger moving down gives a positive dy and lowers scrollY, toward closed; each
                // move applies only the change since the previous one.
                scrollTo(getScrollX(), getScrollY() - dy);
                mTouchY = event.getY();
                if (mScrollListener != null) {
                    mScrollListener.onScrollStart();
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                finishScroll();
                Rect rect2 = new Rect();
                child.getGlobalVisibleRect(rect2);

                // 点击outside关闭窗口本身功能
                if (!ViewUtils2.isPointInRect(event.getRawX(), event.getRawY(), rect2)) {
                    if (!dismissOnTouchOutside)  // 默认为true
                        return true;
                    // A tap outside the child is a release within the system touch slop of the
                    // stored point and under 350 ms after down; moves advance mTouchY, so the
                    // distance is measured from the last move.
                    float distance = (float) Math.sqrt(Math.pow(event.getX() - mTouchX, 2) + Math.pow(event.getY() - mTouchY, 2));
                    long touchDeltaTime = System.currentTimeMillis() - mDownTime;
                    if (distance < ViewConfiguration.get(getContext()).getScaledTouchSlop() && touchDeltaTime < 350) {
                        performClick();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the most recently added view is tracked and laid out.
        this.child = child;
    }

    public void open() {
        isUserOpen = true;
        // Animates to mMaxY over mShowAnimDuration; isUserOpen makes the first resulting scrollTo
        // report onOpenStart.
        scroller.startScroll(getScrollX(), getScrollY(), 0, (int) (mMaxY - getScrollY()), mShowAnimDuration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void scrollTo(int x, int y) {
        // 本窗口整体的滑动

        mCanLongClick = false;
        // While an intercepted downward swipe is at the top, negative targets are dropped and a
        // jump over SCROLL_TO_SLOP is stored but not applied: with mCurrentY 600, a call for 200
        // only stores 200, and a following call for 190 moves normally.
        if (mIsScrollDown && mIsScrollTop) {
            if (y < 0) {
                return;
            } else if (Math.abs(mCurrentY - y) > SCROLL_TO_SLOP) {
                mCurrentY = y;
                return;
            }
        }

        if (y > mMaxY) y = (int) mMaxY;
        if (y < mMinY) y = (int) mMinY;
        mCurrentY = y;
        // fraction is 0 when closed and 1 when fully open; y 300 of 600 gives 0.5.
        float fraction = (y - mMinY) * 1f / (mMaxY - mMinY);

        if (hasShadowBg) setBackgroundColor(bgAnimator.evaluateColor(fraction));

        if (listener != null) {
            // onClose needs a user-driven close, but onOpen fires on reaching the top however it
            // got there.
            if (isUserClose && fraction == 0f && status != Status.LayoutStatus.Close) {
                status = Status.LayoutStatus.Close;
                listener.onClose();
            } else if (fraction == 1f && status != Status.LayoutStatus.Open) {
                status = Status.LayoutStatus.Open;
                listener.onOpen();
            }
        }

        // Compared before super.scrollTo, so this is the direction of this step.
        mIsScrollUp = y > getScrollY();
        if (null != mScrollListener) {
            if (isUserOpen) {
                isUserOpen = false;
                mScrollListener.onOpenStart();
            }
            mScrollListener.onScrolled(x, y);
            boolean isCanChangeAlpha = true;
            float alpha = 0.25f;
            // Alpha falls from 1 to 0.25 over the first half, so fraction 0.2 gives 0.7. Past half
            // it stays 0.25 and is flagged as not changeable.
            if (fraction <= 0.5) {
                alpha = 1 - fraction * 1.5f;
            } else {
                isCanChangeAlpha = false;
            }
            mScrollListener.onBackgroundAlpha(alpha, isCanChangeAlpha);
        }
        // Applied last so getScrollY above still held the previous position.
        super.scrollTo(x, y);
    }

    public void setDismissAnimDuration(int animDuration) {
        mDismissAnimDuration = animDuration;
    }

    public void setOnCloseListener(CloseListener listener) {
        this.listener = listener;
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    public void setRecyclerCannotMove(boolean recyclerCannotMove) {
        this.mIsRecyclerCannotMove = recyclerCannotMove;
    }

    public void setScrollTop(boolean isScrollTop) {
        this.mIsScrollTop = isScrollTop;
    }

    public void setShowAnimDuration(int animDuration) {
        mShowAnimDuration = animDuration;
    }

    public interface CloseListener {
        void onOpen();

        void onClose();
    }

    public interface ScrollListener {
        void onCloseStart();

        void onOpenStart();

        void onScrollStart();

        void onScrolled(int x, int y);

        void onBackgroundAlpha(float alpha, boolean canChange);
    }
}
