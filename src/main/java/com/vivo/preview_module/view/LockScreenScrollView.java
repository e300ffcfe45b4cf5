/*
 * Coordinates vertical scrolling between this outer scroll view, which holds a pager, and a
 * double-column RecyclerView below it. onInterceptTouchEvent records the down point and claims
 * vertical drags through shouldInterceptChild. onTouchEvent forwards moves and upward flings into
 * the list once this view can scroll no further down. doubleColumnTouch instead scrolls this view
 * from the list's own touch events until the handover offset from getMaxScrollDistance is reached.
 * A ScrollStateMonitor reports idle through OnScrollIdleListener, and a release above the down
 * point reports through OnUpSlideListener.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ScrollStateMonitor;
import com.vivo.preview_module.adapter.IWallpaperPager;

import zenvenix.wrapper.ZenveNixWrapper;

public class LockScreenScrollView extends VFastNestedScrollView {

    private static final String TAG = "LockScreenScrollView";
    /**
     * Runs upward flings of the list on this view; created on the first such fling and stopped by
     * endFling.
     */
    private FlingAnimator mDoubleColumnViewFling;
    /**
     * When this view is exactly the cached screen height, getMaxScrollDistance subtracts no bar
     * heights.
     */
    private View mDoubleContainer;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN, written by both onInterceptTouchEvent and
     * onTouchEvent and read by the slop and direction checks.
     */
    private float mDownX;
    private float mDownY;
    private boolean mIsUpSlide; // 是否是上滑事件
    /**
     * Raw Y of the previous move seen by onTouchEvent, seeded at ACTION_DOWN in
     * onInterceptTouchEvent; each move scrolls the list by the difference.
     */
    private float mLastMotionY;
    /**
     * Previous raw Y for doubleColumnTouch only, kept up to date even while it passes events
     * through.
     */
    private int mLastTouchY;
    private int mMaximumVelocity;
    private OnScrollIdleListener mOnScrollIdleListener;
    private OnUpSlideListener mOnUpSlideListener;
    private IWallpaperPager mPagerView;
    private RecyclerView mDoubleColumnView;
    private boolean mScrollEnable = true;
    private int mStatusBarHeight;
    private int mTitleBarHeight;
    private int mTouchSlop;
    private VelocityTracker mVelocityTracker;

    /**
     * Each move adds its distance from the down point, not from the previous move: down at y 100
     * with moves at 110 and 120 gives 10 + 20 = 30.
     */
    private int mDistanceX;
    private int mDistanceY;
    /**
     * Outcome of the last vertical intercept decision; it gates the idle and up-slide callbacks
     * and makes doubleColumnTouch pass events through.
     */
    private boolean isInterceptTouch;
    /**
     * Whether the gesture began inside the list's bounds; a mostly horizontal drag that began
     * there is not intercepted.
     */
    private boolean isTouchDoubleColumnInside = false;

    /**
     * Reports idle only when the monitor passes state 0 and the current gesture was taken by this
     * view.
     */
    private final ScrollStateMonitor scrollStateHelper = new ScrollStateMonitor(state -> {
        if (state == 0 && mOnScrollIdleListener != null && isInterceptTouch) {
            mOnScrollIdleListener.onScrollIdle();
        }
        return null;
    });

    /**
     * Set by scrollTo when it skips a call and cleared by the next call that goes through; while
     * set, computeScroll does nothing.
     */
    private boolean isLowAndroidVersionScroll = false;
    private boolean isFloatPageShowing;


    public LockScreenScrollView(Context context) {
        this(context, null);
    }

    public LockScreenScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockScreenScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Raw Y grows downward, so a release above the down point counts as an upward slide.
     */
    private void checkMoveAction(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            int y = (int) event.getRawY();
            if (mOnUpSlideListener != null && isInterceptTouch && mDownY > y) {
                mOnUpSlideListener.onUpSlide(0, (int) getVelocityY());
            }
        }
    }

    private void endFling() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
        if (mDoubleColumnViewFling != null) {
            mDoubleColumnViewFling.stopFling();
        }
    }

    /**
     * Velocity in pixels per second, capped at the system maximum fling velocity; negative when
     * the finger moves up.
     */
    private float getVelocityY() {
        if (mVelocityTracker == null) {
            return 0;
        }

        // 1000即1s内运动过的像素
        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
        return mVelocityTracker.getYVelocity();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mTitleBarHeight = CommonUtil2.getCachedToolbarHeight(getContext());
        mStatusBarHeight = CommonUtil2.getStatusBarHeightCompat(getContext());
        mVelocityTracker = VelocityTracker.obtain();
        mMaximumVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
    }

    /**
     * With no pager there is nothing to scroll past, so every vertical drag is intercepted.
     * Otherwise a downward drag past touch slop is intercepted only while the list is at its top.
     * An upward drag past slop is intercepted only while this view is short of the handover
     * offset. With slop 8 and down at 500, a move to 490 gives -10 and counts as up.
     */
    private boolean shouldInterceptChild(int y) {
        if (null == mPagerView) {
            return true;
        }
        boolean isDown = (int) (y - mDownY) > mTouchSlop && getScrollY() >= 0
                && isDoubleColumnScrollTop();
        int maxScrollY = getMaxScrollDistance();
        boolean isUp = (int) (y - mDownY) < -mTouchSlop && getScrollY() < maxScrollY;
        LogUtils2.debug(TAG, "shouldInterceptChild down = " + isDown + "  up = " + isUp + "  isDoubleColumnScrollY()  = " + isDoubleColumnScrollTop());
        return isDown || isUp;
    }

    // Skips the scroll computation while a scrollTo call is being suppressed.
    @Override
    public void computeScroll() {
        if (isLowAndroidVersionScroll) {
            LogUtils2.info(TAG, "computeScroll isLowAndroidVersionScroll");
            return;
        }
        super.computeScroll();
    }

    /**
     * The monitor sees every event, including those a child ends up consuming.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scrollStateHelper.onTouchEvent(ev);
        if (null != mDoubleColumnView) {
            ZenveNixWrapper.Companion.getInstance().onDoubleColumnTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True once doubleColumnTouch has claimed the current gesture; reset on ACTION_DOWN.
     */
    private boolean interceptDoubleColumnTouch = false;

    /**
     * Scrolls this view by the finger's movement and returns true once it has claimed the gesture;
     * a settling list is stopped first.
     */
    public boolean doubleColumnTouch(MotionEvent event) {
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();
        if (null != mDoubleColumnView && mDoubleColumnView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            mDoubleColumnView.stopScroll();
        }
        fling(0);
        // Once this view intercepts or has reached the handover offset, events pass through
        // untouched, but mLastTouchY still follows the finger so a later delta starts from the
        // current point.
        if (isInterceptTouch || getScrollY() >= getMaxScrollDistance()) {
            int dy = (int) (y - mLastTouchY);
            if (isInterceptTouch && dy < 0) {
                LogUtils2.debug(TAG, "isInterceptTouch dy " + dy);
            }
            mLastTouchY = y;
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                interceptDoubleColumnTouch = false;
                mLastTouchY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                int dy = y - mLastTouchY;
                mLastTouchY = y;
                if (!interceptDoubleColumnTouch) {
                    final int dx = (int) Math.abs(mDownX - x);
                    int dy1 = (int) Math.abs(mDownY - mLastTouchY);
                    // Claims only a mostly vertical drag past touch slop, and only toward a side
                    // this view can still move: down while the list is at its top, up while this
                    // view has not reached the offset.
                    if (dy1 > dx && Math.abs(mDownY - (int) event.getRawY()) > mTouchSlop
                            && getScrollY() <= getMaxScrollDistance()) {
                        if ((dy > 0 && isDoubleColumnScrollTop()) || (dy < 0 && getScrollY() != getMaxScrollDistance())) {
                            interceptDoubleColumnTouch = true;
                            // Content follows the finger: a finger moving up by 20 gives dy -20
                            // and scrolls this view 20 pixels further.
                            scrollBy(0, -dy);
                        }
                    }
                } else {
                    scrollBy(0, -dy);

                }
                break;
            default:
                break;

        }
        return interceptDoubleColumnTouch;
    }

    /**
     * Offset at which the pager is scrolled off and the list takes over. It is the pager height
     * plus its double-column margin, minus the title and status bar heights unless the container
     * fills the cached screen height. Pager 1200, margin 40 and bars of 150 and 80 give 1010;
     * without a pager it is 0.
     */
    public int getMaxScrollDistance() {
        if (null == mPagerView) {
            return 0;
        }
        int disY;
        if (null == mDoubleContainer || mDoubleContainer.getHeight() != CommonUtil2.getCachedScreenHeight()) {
            disY = mTitleBarHeight + mStatusBarHeight;
        } else {
            disY = 0;
        }
        return mPagerView.getHeight() + mPagerView.getDoubleColumnMargin()
                - disY;
    }

    public boolean isDoubleColumnCanScroll() {
        return (getScrollY() >= getMaxScrollDistance());
    }

    /**
     * Returns true when there is no list, when the list cannot scroll up, or when its layout
     * manager is not a StaggeredGridLayoutManager. Otherwise the first span's first visible
     * position must be 0, and the layout manager's child at that index must have the same top as
     * the list.
     */
    public boolean isDoubleColumnScrollTop() {
        boolean isTop = true;
        if (null != mDoubleColumnView && mDoubleColumnView.canScrollVertically(-1)) {
            RecyclerView.LayoutManager layoutManager = mDoubleColumnView.getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

                int[] firstVisibleItemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
                    int position = firstVisibleItemPositions[0];

                    View view = staggeredGridLayoutManager.getChildAt(position);
                    isTop = !(view == null ||
                            position != 0 || view.getTop() != mDoubleColumnView.getTop());
                }
            }

        }
        return isTop;
    }

    /**
     * ACTION_DOWN resets the per-gesture state and stops flings. Each move then decides
     * interception from the accumulated distances, and other actions fall back to the superclass.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (null != mDoubleColumnView) {
            mDoubleColumnView.fling(0, 0);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mLastMotionY = ev.getRawY();
                isInterceptTouch = false;
                mDistanceX = 0;
                mDistanceY = 0;
                endFling();
                isTouchDoubleColumnInside = CommonUtil2.isTouchInside(mDoubleColumnView, mDownX, mDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                final int y = (int) ev.getRawY();
                int x = (int) ev.getRawX();
                mDistanceX += Math.abs(mDownX - x);
                mDistanceY += Math.abs(mDownY - y);
                LogUtils2.debug(TAG, "onInterceptTouchEvent   " + y + "   " + (mDistanceX > mDistanceY) + "  canScrollVertically(-1)" + canScrollVertically(-1) + "   canScrollVertically(1)" + canScrollVertically(1));

                // A mostly vertical drag is decided by shouldInterceptChild, and the result is
                // kept in isInterceptTouch.
                if (mDistanceY > mDistanceX) {
                    return isInterceptTouch = shouldInterceptChild(y);
                }
                if (isTouchDoubleColumnInside) {
                    return false;
                }
                // A mostly horizontal drag outside the list is intercepted only when raw Y lies
                // beyond the remaining distance to the handover offset and either distance exceeds
                // touch slop.
                return y > (getMaxScrollDistance() - getScrollY()) && (mDistanceX > mTouchSlop || mDistanceY > mTouchSlop);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Each scroll change tells the monitor that scrolling has started, so idle is reported only
     * after it stops.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollStateHelper.onScrollStart();
    }

    /**
     * The tracker records every event before any early return, so both the fling velocity and the
     * up-slide velocity cover the whole gesture. Exceptions are logged, and the event is reported
     * as not handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(event);

            // 判断是否上滑
            checkMoveAction(event);

            // 判断是否允许滚动
            if (!mScrollEnable) {
                // 结束滚动
                endFling();
                // With scrolling disabled the event is consumed, so the superclass never scrolls.
                return true;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    endFling();
                    break;

                case MotionEvent.ACTION_MOVE: {
                    float curY = event.getRawY();
                    float offsetY = curY - mLastMotionY;
                    mLastMotionY = curY;

                    if (mDoubleColumnView != null && !canScrollVertically(1)) {
                        // Once this view cannot scroll further down, moves drive the list
                        // directly. An upward move scrolls the list forward by the same amount. A
                        // downward move scrolls it back until it reaches its top, after which the
                        // superclass scrolls this view.
                        if (offsetY < 0) {
                            // 上滑，列表滑动
                            mDoubleColumnView.scrollBy(0, (int) Math.abs(offsetY));
                            return true;
                        } else if (!isDoubleColumnScrollTop()) {
                            // 还可以往下滑动
                            mDoubleColumnView.scrollBy(0, -(int) Math.abs(offsetY));
                            return true;
                        }

                    }

                    break;
                }

                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // At the bottom, an upward release is replayed as a list fling, with the
                    // velocity clamped to the maximum and its sign flipped: -3000 becomes a fling
                    // of 3000.
                    if (!canScrollVertically(1) && mVelocityTracker != null) {
                        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        float yVelocity = mVelocityTracker.getYVelocity();
                        float velocity = Math.max(-mMaximumVelocity,
                                Math.min(yVelocity, mMaximumVelocity));
                        if (mDoubleColumnView != null && velocity < 0) {
                            mDoubleColumnView.fling(0, (int) -velocity);
                        }
                    }

                    break;
            }
            return super.onTouchEvent(event);
        } catch (Exception e) {
            LogUtils2.error(TAG, "onTouchEvent  " + e);
            return false;
        }
    }

    /**
     * Detaches from the list and stops the monitor; onTouchEvent obtains a new tracker if events
     * still arrive. The up-slide listener is cleared only when a list was attached.
     */
    public void release() {
        if (null != mDoubleColumnView) {
            mDoubleColumnView.setOnFlingListener(null);
            mDoubleColumnView = null;
            mOnUpSlideListener = null;
        }
        mDoubleColumnViewFling = null;
        mVelocityTracker = null;
        scrollStateHelper.stop();
    }

    // Ignores a scrollTo to the current position while a float page is showing on older Android versions.
    @Override
    public void scrollTo(int x, int y) {
        // Cleared on every call, so computeScroll resumes after the next scroll that is not
        // skipped.
        isLowAndroidVersionScroll = false;
        if (isFloatPageShowing && !BuildFeatures.isAtLeastAndroid9() && getScrollY() == y) {
            LogUtils2.info(TAG, "scrollTo  return");
            isLowAndroidVersionScroll = true;
            return;
        }
        super.scrollTo(x, y);
    }

    /**
     * Detaches the fling listener from any previous list before switching; null just clears the
     * list.
     */
    public void setDoubleColumnView(RecyclerView view) {
        if (null != mDoubleColumnView) {
            mDoubleColumnView.setOnFlingListener(null);
        }
        mDoubleColumnView = view;
        if (null == mDoubleColumnView) {
            return;
        }
        // With nested scrolling off, the list does not hand scroll to this view; coordination goes
        // through this class's touch handling.
        mDoubleColumnView.setNestedScrollingEnabled(false);
        mDoubleColumnView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if (velocityY < 0) {
                    if (mDoubleColumnViewFling == null) {
                        mDoubleColumnViewFling = new FlingAnimator(getContext(), LockScreenScrollView.this);
                    }
                    mDoubleColumnViewFling.startFling(velocityY);
                }
                // Returning false lets the list run its own fling as well; an upward fling, with
                // negative velocityY, also drives this view.
                return false;
            }
        });
    }

    public void setDoubleContainer(View view) {
        mDoubleContainer = view;
    }

    public void setFloatPageShowing(boolean floatPageShowing) {
        isFloatPageShowing = floatPageShowing;
    }

    public void setLowAndroidVersionScroll(boolean lowAndroidVersionScroll) {
        isLowAndroidVersionScroll = lowAndroidVersionScroll;
    }

    public void setOnScrollIdleListener(OnScrollIdleListener onScrollIdleListener) {
        mOnScrollIdleListener = onScrollIdleListener;
    }

    public void setOnUpSlideListener(OnUpSlideListener onUpSlideListener) {
        this.mOnUpSlideListener = onUpSlideListener;
    }

    public void setPagerView(IWallpaperPager pagerView) {
        mPagerView = pagerView;
    }

    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }

    /**
     * Called when the monitor reports idle after a gesture this view intercepted.
     */
    public interface OnScrollIdleListener {
        void onScrollIdle();
    }

    /**
     * checkMoveAction is the only caller in this class; it passes percent 0 and the Y velocity in
     * pixels per second, negative for upward.
     */
    public interface OnUpSlideListener {
        /**
         * 监听上滑
         */
        void onUpSlide(float percent, int velocityY);
    }

}
