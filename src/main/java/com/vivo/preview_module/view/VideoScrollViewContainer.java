/*
 * Stacks two children vertically, the first filling the screen height and the second starting just
 * below it, and moves them together by changing this view's scrollY from 0 (second child off
 * screen) up to the screen height. Touch moves are split between scrolling this container and
 * scrolling the attached RecyclerView's content, depending on where the second child sits and
 * whether the list is at its top. On release, a snap target is chosen from position and fling
 * velocity and handed to the ScrollListener. Every scrollTo reports the new position and the ready
 * state to that listener.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.utils.BezierUtils;
import com.vivo.base_library.utils.CommonUtil2;

import app.collection.anim.AnimLayoutUtils;

/**
 * 可上下滑动的布局，用于Preview视频滚动效果.
 */

public class VideoScrollViewContainer extends ViewGroup {
    private static final String TAG = "VideoScrollViewContainer";
    /** 滑动速度临界值. */
    private static final int CRITICAL_VELOCITY = 1500;
    /** 退出界面的滑动速度的临界值. */
    private static final int CRITICAL_QUIT_VELOCITY = CRITICAL_VELOCITY;
    /** 子view数量只能为2，否则不进行布局. */
    private static final int CHILD_COUNT = 2;
    /** 滑动处于默认位置. */
    private static final int SCROLL_TYPE_DEFAULT = 10010;
    /** 滑动处于底部位置. */
    private static final int SCROLL_TYPE_BOTTOM = 10001;
    /** 滑动处于顶部位置. */
    private static final int SCROLL_TYPE_TOP = 10100;
    // 顶部区域占屏幕的比例
    private float mTopHeightPercent;
    // 上面的初始top高度
    private int mTopViewHeight;
    // item顶部距离
    private int mTopDistance;
    // 屏幕高度，滚动的最大值
    private int mMaxYValue;
    /** 滑动标志. */
    private boolean mScrollEnable = true;
    /**
     * True once scrollY reaches mMaxYValue - mTopDistance, that is, once the second child's top is
     * mTopDistance below the screen top; it is refreshed only in scrollTo, and only while a
     * listener is set.
     */
    private boolean isScrollReady;
    /**
     * Advanced in computeScroll, where its positions are applied through the overridden scrollTo
     * so the listener sees them.
     */
    private final Scroller mScroller;
    private final VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    /** 是否等待topHeight设置后再滚动到顶部. */
    private boolean mIsWaitingScrollTop;
    /** 滑动的scrollView. */
    private RecyclerView mScrollView;
    /**
     * Raw screen Y of the gesture's down point, used for the slop test in onInterceptTouchEvent.
     */
    private int mDownY;
    /**
     * Raw Y of the last handled move; each move applies only the delta since this value.
     */
    private int mLastTouchY;
    /** 滚动状态监听器. */
    private ScrollListener mListener;

    /**
     * Snap callbacks receive the current scrollY and the signed distance to the target scrollY;
     * the container does not move itself when snapping, so moving there is left to the listener.
     */
    public interface ScrollListener {
        void onSnapToTop(int currentY, int dy);
        void onSnapToBottom(int currentY, int dy);
        void onSnapToDefault(int currentY, int dy);
        void onScrolled(int y, boolean fromScrollTo);
        void onScrollReadyChanged(boolean isScrollReady);
    }

    public VideoScrollViewContainer(Context context) {
        this(context, null);
    }

    public VideoScrollViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoScrollViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mScroller = new Scroller(getContext(), BezierUtils.createInterpolator(AnimLayoutUtils.curvePoints));
        mVelocityTracker = VelocityTracker.obtain();
        // Index 1 of the screen size is taken as the height; it is both the first child's height
        // and the largest scrollY.
        mMaxYValue = CommonUtil2.getScreenSize(context)[1];
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mTopViewHeight = AnimLayoutUtils.getMinContentHeight(context);
        // One third, so hasScrollViewMoved treats mMaxYValue * 2/3 as the resting scrollY until
        // setTopHeightPercent changes it.
        mTopHeightPercent = 0.33333334F;
    }

    public void setScrollView(RecyclerView scrollView) {
        mScrollView = scrollView;
    }

    /**
     * If startScrollToTopImmediately was called before a distance was known, the deferred jump to
     * the ready position happens here.
     */
    public void setTopHeight(int topHeight) {
        mTopDistance = topHeight;
        if (mIsWaitingScrollTop) {
            mIsWaitingScrollTop = false;
            scrollTo(0, mMaxYValue - topHeight);
        }
    }

    public void setTopViewHeight(int height) {
        mTopViewHeight = height;
    }

    public void setTopHeightPercent(float percent) {
        mTopHeightPercent = percent;
    }

    public int getTopHeight() {
        return mTopDistance;
    }

    public void startScrollToTopImmediately() {
        // A zero mTopDistance means setTopHeight has not supplied a value yet, so the jump is
        // deferred instead of scrolling all the way to mMaxYValue.
        if (mTopDistance == 0) {
            mIsWaitingScrollTop = true;
        } else {
            scrollTo(0, mMaxYValue - mTopDistance);
        }
    }

    public boolean isScrollReady() {
        return isScrollReady;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 子View使用与自身相同的测量规格
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children receive this view's own specs, but onLayout then ignores their measured
            // heights and uses mMaxYValue and the root view's height instead.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With any other child count, nothing is laid out.
        if (getChildCount() == CHILD_COUNT) {
            View topView = getChildAt(0);
            topView.layout(0, 0, topView.getMeasuredWidth(), mMaxYValue);
            View bottomView = getChildAt(1);
            // The second child starts one screen height down, so it is off screen at scrollY 0 and
            // its top reaches the screen top at scrollY mMaxYValue.
            bottomView.layout(0, mMaxYValue, bottomView.getMeasuredWidth(), mMaxYValue + getRootView().getMeasuredHeight());
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll passes through here, including those from computeScroll and scrollBy;
        // onScrollReadyChanged fires on each call, not only when the flag flips.
        super.scrollTo(x, y);
        if (mListener != null) {
            isScrollReady = getScrollY() >= mMaxYValue - mTopDistance;
            mListener.onScrollReadyChanged(isScrollReady);
            mListener.onScrolled(y, true);
        }
    }

    /**
     * Same as scrollTo, but lets the caller choose the fromScrollTo flag reported to onScrolled.
     */
    public void scrollTo(int x, int y, boolean fromScrollTo) {
        super.scrollTo(x, y);
        if (mListener != null) {
            isScrollReady = getScrollY() >= mMaxYValue - mTopDistance;
            mListener.onScrollReadyChanged(isScrollReady);
            mListener.onScrolled(y, fromScrollTo);
        }
    }

    private int getScrollViewScrollY() {
        // With no list set, the offset counts as 0, so downward drags move the container directly.
        if (mScrollView == null)
            return 0;

        return mScrollView.computeVerticalScrollOffset();
    }

    /**
     * 根据速度获取处于什么区间.
     */
    private int getScrollType(float yVelocity) {
        // 判断速度是否够快，要滑到下件位置
        // 还是往回弹，回到上件位置
        int defaultScrollY = mMaxYValue - mTopViewHeight;
        // Worked example with mMaxYValue 2400 and mTopViewHeight 800: the default scrollY is 1600
        // and deadZoom is 240, so a slow release below 1120 snaps to bottom, one above 1840 snaps
        // to top, and anything in between snaps to default.
        int deadZoom = (int) (mTopViewHeight * 0.3);

        // 滑到底部位置的异常值，回弹到底部位置
        int returnYBottom = (this.getScrollY() < (defaultScrollY - deadZoom * 2) ? SCROLL_TYPE_BOTTOM : SCROLL_TYPE_DEFAULT);
        // 滑到顶部位置的异常值，回弹到顶部位置
        int returnYTop = ((this.getScrollY() > (defaultScrollY + deadZoom)) ? SCROLL_TYPE_TOP : returnYBottom);
        // 自动滑动的位置
        int destScrollType;
        // A negative velocity means the finger moved up; an upward fling faster than 1500 px/s
        // always snaps to top, while a fast downward fling snaps to default only if scrollY
        // exceeds the default by more than 0.2 * mTopViewHeight (1760 in the example) and to
        // bottom otherwise.
        if (yVelocity < -CRITICAL_VELOCITY) {
            // item滑动到上件顶部
            destScrollType = SCROLL_TYPE_TOP;
        } else if (yVelocity > CRITICAL_QUIT_VELOCITY) {
            destScrollType = (this.getScrollY() > (defaultScrollY + mTopViewHeight * 0.2) ? SCROLL_TYPE_DEFAULT : SCROLL_TYPE_BOTTOM);
        } else {
            destScrollType = returnYTop;
        }
        return destScrollType;
    }

    private int calculateScrollY(boolean isScrollDown, int dy) {
        // dy is the finger delta (positive when moving down); the result is the amount the caller
        // subtracts from scrollY, clamped so scrollY stays between 0 and mMaxYValue.
        return isScrollDown ? calculateScrollDownY(dy) : calculateScrollUpY(dy);
    }

    private int calculateScrollDownY(int dy) {
        // For example, scrollY 100 and dy 150 would go below 0, so only 100 is returned and
        // scrollY lands on 0.
        if (getScrollY() - dy < 0) {
            // 往下滚动
            return getScrollY();
        } else {
            return dy;
        }
    }

    private int calculateScrollUpY(int dy) {
        // Here dy is negative; with scrollY 2300, dy -200 and mMaxYValue 2400 the result is -100,
        // so scrollY stops at 2400.
        if (getScrollY() - dy > mMaxYValue) {
            // 往上滚动
            return getScrollY() - mMaxYValue;
        } else {
            return dy;
        }
    }

    private void autoScrollToEdge() {
        // Velocity is in pixels per second and is built from every event added in onTouchEvent.
        mVelocityTracker.computeCurrentVelocity(1000);
        int destScrolType = getScrollType(mVelocityTracker.getYVelocity());

        switch(destScrolType){
            case SCROLL_TYPE_BOTTOM:
                if (mListener != null) {
                    // The bottom target is scrollY 0, so the distance is the negated current
                    // scrollY.
                    mListener.onSnapToBottom(getScrollY(), -getScrollY());
                }
                break;
            case SCROLL_TYPE_DEFAULT:
                if (mListener != null) {
                    // The default target is scrollY mMaxYValue - mTopViewHeight.
                    mListener.onSnapToDefault(getScrollY(), mMaxYValue - getScrollY() - mTopViewHeight);
                }
                break;
            case SCROLL_TYPE_TOP:
                if (mListener != null) {
                    // The top target is the ready position, mMaxYValue - mTopDistance.
                    mListener.onSnapToTop(getScrollY(), mMaxYValue - getScrollY() - mTopDistance);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True if the list can scroll in either direction; scrollScrollViewDy does nothing when this
     * is false.
     */
    private boolean scrollViewCanScrollVertical() {
        if (mScrollView != null
                && (mScrollView.canScrollVertically(-1) || mScrollView.canScrollVertically(1))) {
            return true;
        }

        return false;
    }

    /**
     * 判断触摸点是否落在scrollView所在区域内.
     */
    private boolean touchInScrollViewArea(MotionEvent event) {
        // Compares the raw touch Y with the bottom child's current on-screen top edge, mMaxYValue
        // - scrollY.
        return event.getRawY() >= (mMaxYValue - this.getScrollY());
    }

    private void scrollDownDy(int dy) {
        if (mScrollView == null)
            return;

        // While the list is scrolled, a downward drag first rewinds the list, and the container
        // moves down only once the list offset is 0.
        if (getScrollViewScrollY() != 0) {
            // scrollView有滚动偏移，此时先滚动scrollView的内容
            scrollScrollViewDy(dy);
        } else if (getScrollY() <= mMaxYValue && getScrollY() > 0) {
            // 滚动距离超过自身布局高度，设置为最大值
            int scrollDy = calculateScrollY(true, dy);
            // The scrollY > 0 guard leaves the container alone at its bottom position.
            scrollBy(0, -scrollDy);
        }
    }

    private void scrollUpDy(int dy) {
        if (getScrollY() >= (mMaxYValue - mTopDistance)) {
            // mTopDistance为上件距离顶部的距离，大于上件距离的时候要滚动scrollView内容
            scrollScrollViewDy(dy);
        } else if (getScrollY() >= 0 && getScrollY() < (mMaxYValue - mTopDistance)) {
            // item滚动 在最顶部的之上
            int scrollDy = calculateScrollY(false, dy);
            // The clamp is at mMaxYValue, not at the ready position, so one large move can carry
            // scrollY past the ready position; later upward moves then go to the list.
            scrollBy(0, -scrollDy);
        }
    }

    /**
     * 垂直方向滚动，分上下两个item.
     */
    private void scrollInYDirection(int dy) {
        // A dy of 0 is ignored.
        if (dy > 0) {
            scrollDownDy(dy);
        } else if (dy < 0) {
            scrollUpDy(dy);
        }
    }

    private void scrollScrollViewDy(int dy) {
        if (scrollViewCanScrollVertical()) {
            int originalScrollViewScroll = getScrollViewScrollY(); //recyclerView当前的滚动偏移
            // A positive dy (finger down) scrolls the content back toward its start, capped at the
            // current offset so it stops at 0; a negative dy always passes this check and scrolls
            // the content forward.
            if (originalScrollViewScroll - dy >= 0) {
                // 滚动距离没有达到顶部，直接滚动即可
                mScrollView.scrollBy(0, -dy);
            } else {
                // 滚动距离超过了，只滚回顶部
                mScrollView.scrollBy(0, -originalScrollViewScroll);
            }
        }
    }

    private boolean hasScrollViewMoved() {
        // mTopHeightPercent 顶部区域占屏幕的比例
        // 判断当前滚动位置是否偏离默认位置超过mTouchSlop
        float boundaryRatio = mMaxYValue * (1 - mTopHeightPercent); //默认位置
        // Compares this container's scrollY, not the list's offset, with mMaxYValue * (1 -
        // mTopHeightPercent); with 2400 and one third the resting value is 1600, and a release
        // within mTouchSlop of it skips snapping unless the touch is above the second child.
        return Math.abs(getScrollY() - boundaryRatio) >= mTouchSlop;
    }

    /**
     * Called with dy = down Y minus current Y, so a negative value means the finger moved down;
     * interception is wanted while the second child is below the ready position, or when pulling
     * down on a list that is already at its top.
     */
    private boolean hasScrolledScreenTop(int velocity) {
        if (mScrollView == null) {
            return false;
        }
        //GetScrollY 为items整个布局相对于顶部的滚动距离
        if (getScrollY() >= 0 && getScrollY() < (mMaxYValue - mTopDistance)) {
            return true;
        } else if (velocity < 0 && !mScrollView.canScrollVertically(-1)){
            // 最顶部向下滑动，手动处理
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void computeScroll() {
        // While an animation runs, each frame's position goes through scrollTo so the listener is
        // notified, and invalidate schedules the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mScrollEnable) {
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = (int) ev.getRawY();
                mLastTouchY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断相对于第一次down的值mDownY 是否大于mTouchSlop
                // mMaxYValue-mTopDistance  item顶部向上溢出的距离
                int move = (int) ev.getRawY();
                int dy = mDownY - move; //开始上滑的距离
                // Tracking the last Y here means the first move handled by onTouchEvent after
                // interception uses the delta from this event, not from the down point, so the
                // content does not jump by the slop.
                mLastTouchY = (int) ev.getRawY();

                // Returning true cancels the touch for the children and routes the rest of the
                // gesture to onTouchEvent.
                return Math.abs(mDownY - move) > mTouchSlop && hasScrolledScreenTop(dy);//手指移动距离大于移动阈值并且满足拦截条件
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 当滑动禁用后 不处理任何事件
        if (!mScrollEnable) {
            return false;
        }

        // Every event is fed to the tracker, so the release velocity used by autoScrollToEdge
        // reflects the whole gesture.
        mVelocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int move = (int) event.getRawY();
                int scrollYDis = move - mLastTouchY; //下滑时该值为正值
                scrollInYDirection(scrollYDis);
                mLastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_POINTER_UP:
                // 手指离开后自动滚动到边缘
                if (!touchInScrollViewArea(event)
                        || hasScrollViewMoved()) {
                    // A snap happens when the release is above the second child's top edge, or
                    // when scrollY has left the resting position by at least mTouchSlop.
                    autoScrollToEdge();
                }
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setListener(ScrollListener listener) {
        mListener = listener;
    }

    public void setScrollEnable(boolean enable) {
        // When disabled, both interception and touch handling return false immediately.
        mScrollEnable = enable;
    }
}
