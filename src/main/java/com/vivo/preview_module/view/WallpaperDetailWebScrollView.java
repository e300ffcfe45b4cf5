/*
 * Drives a two-child vertical panel whose own scrollY moves between three resting states: bottom
 * at 0, default at mMaxYValue - mTopViewHeight and top at mMaxYValue - mTopDistance. The first
 * child fills the first mMaxYValue pixels and the second child is laid out just below it. Vertical
 * drags are intercepted and move this container, or, once it is at the top, the nested view given
 * through setScrollView. On release, the position and fling velocity pick a state, and the
 * ScrollListener is asked to animate there. Every scrollTo recomputes whether the top is reached,
 * reports it to the listener and tells a TouchInterceptChild nested view whether to intercept
 * touches.
 */
package com.vivo.preview_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.vivo.base_library.utils.BezierUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.preview_module.pager.view.webview.view.WallPaperDetailTopImagePager;

import app.collection.anim.AnimLayoutUtils;

public class WallpaperDetailWebScrollView extends WallPaperDetailScrollView {
    private static final String TAG = "WallpaperDetailWebScrollView";
    /**
     * Arbitrary distinct tags for the three resting states that getScrollType picks between.
     */
    private static final int SCROLL_TYPE_DEFAULT = 0x271A;
    private static final int SCROLL_TYPE_TOP = 0x2774;
    private static final int SCROLL_TYPE_BOTTOM = 0x2711;
    /**
     * Velocities are in pixels per second, because autoScrollToEdge computes them over 1000 ms.
     */
    private static final int CRITICAL_VELOCITY = 1500;
    private static final int CRITICAL_QUIT_VELOCITY = 1500;
    private static final int CHILD_COUNT = 2;
    /**
     * Second entry of CommonUtil2.getScreenSize; it is the first child's height and the upper
     * bound that drags clamp scrollY to.
     */
    private final int mMaxYValue;
    private final VelocityTracker mVelocityTracker = VelocityTracker.obtain();
    private final Scroller mScroller = new Scroller(getContext(), BezierUtils.createInterpolator(AnimLayoutUtils.curvePoints));
    private final int mTouchSlop;
    private boolean mScrollEnable = true;
    private ScrollListener mScrollListener;
    /**
     * Zero until setTopHeight is called, which startScrollToTopImmediately treats as not yet
     * known.
     */
    private int mTopDistance;
    /**
     * Starts at AnimLayoutUtils.getMinContentHeight and is later rewritten by updateScrollOffset.
     */
    private int mTopViewHeight;
    private int mDownX;
    private int mDownY;
    private int mLastTouchX;
    private int mLastTouchY;
    private boolean mIsWaitingScrollTop;
    private boolean isScrollReady;
    private View mScrollView;
    private TouchInterceptChild mScrollChild;

    public WallpaperDetailWebScrollView(Context context) {
        this(context, null);
    }

    public WallpaperDetailWebScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperDetailWebScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxYValue = CommonUtil2.getScreenSize(context)[1];
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTopViewHeight = AnimLayoutUtils.getMinContentHeight(context);
    }

    private void autoScrollToEdge() {
        // The tracker holds the movements added in both onInterceptTouchEvent and onTouchEvent for
        // the current gesture.
        mVelocityTracker.computeCurrentVelocity(1000);

        //判断当前是否需要切换到某一状态
        float yVelocity = mVelocityTracker.getYVelocity();
        int scrollType = getScrollType(yVelocity);
        if (scrollType == SCROLL_TYPE_BOTTOM) {
            if (mScrollListener != null) {
                // Each animate call gets the current scrollY and the distance to its target:
                // bottom is 0, top is mMaxYValue - mTopDistance and default is mMaxYValue -
                // mTopViewHeight.
                mScrollListener.animateToBottom(getScrollY(), -getScrollY());
            }
        } else if (scrollType == SCROLL_TYPE_TOP) {
            if (mScrollListener != null) {
                mScrollListener.animateToTop(getScrollY(), mMaxYValue - getScrollY() - mTopDistance);
            }
        } else if (scrollType == SCROLL_TYPE_DEFAULT) {
            if (mScrollListener != null) {
                mScrollListener.animateToDefault(getScrollY(), mMaxYValue - getScrollY() - mTopViewHeight);
            }
        }
    }

    private int calculateScrollDownY(int dy) {
        //手指向下滑动
        if (getScrollY() - dy < 0) {
            // Clamps a downward finger move so scrollY stops at 0: with scrollY 50 and dy 80, dy
            // becomes 50 and scrollBy(0, -50) lands exactly on 0.
            dy = getScrollY();
        }

        return dy;
    }

    private int calculateScrollUpY(int dy) {
        //手指向上滑动
        if (getScrollY() - dy > mMaxYValue) {
            // dy is negative here, so scrollY - dy is the new scrollY; if that passes mMaxYValue,
            // dy is reduced so the container stops at mMaxYValue.
            dy = getScrollY() - mMaxYValue;
        }

        return dy;
    }

    private int calculateScrollY(boolean frontSwipe, int dy) {
        return frontSwipe ? calculateScrollDownY(dy) : calculateScrollUpY(dy);
    }

    private int getScrollType(float velocity) {
        // With mMaxYValue 2400 and mTopViewHeight 800: middleHeight is 1600 and ySpace is 240, so
        // a slow release above 1840 gives TOP, below 1120 gives BOTTOM and anything between gives
        // DEFAULT. A fling faster than 1500 upward gives TOP from 1120 up, otherwise DEFAULT. A
        // fling faster than 1500 downward gives DEFAULT above 1600 + 160 = 1760, otherwise BOTTOM.
        int middleHeight = mMaxYValue - mTopViewHeight;
        int ySpace = (int) (mTopViewHeight * 0.3);
        int currentType = getScrollY() > middleHeight + ySpace ?
                SCROLL_TYPE_TOP :
                (getScrollY() < middleHeight - ySpace * 2 ?
                        SCROLL_TYPE_BOTTOM : SCROLL_TYPE_DEFAULT);

        //根据滑动类型，确定方向
        if (velocity < -CRITICAL_VELOCITY) {
            //上滑置顶
            currentType = (getScrollY() >= middleHeight - ySpace * 2) ?
                    SCROLL_TYPE_TOP : SCROLL_TYPE_DEFAULT;
        } else if (velocity > CRITICAL_QUIT_VELOCITY) {
            //下滑缩小
            currentType = (getScrollY() > middleHeight + mTopViewHeight * 0.2) ?
                    SCROLL_TYPE_DEFAULT :
                    SCROLL_TYPE_BOTTOM;
        }

        return currentType;
    }

    private int getScrollViewScrollY() {
        return mScrollView == null ? 0 : mScrollView.getScrollY();
    }

    private boolean hasScrollViewMoved() {
        int currentYPosition = getScrollY();
        // Compares scrollY with two-thirds of mMaxYValue (1600 when mMaxYValue is 2400) and
        // reports movement once the gap reaches the touch slop.
        float initialYPosition = mMaxYValue * 0.6666666F;
        return Math.abs(currentYPosition - initialYPosition) >= mTouchSlop;
    }

    /**
     * dy here is mDownY - mLastTouchY, so it is negative when the finger has moved down.
     */
    private boolean hasScrolledScreenTop(int dy) {
        if (mScrollView == null) {
            return false;
        }

        // Below the top state the container itself must follow the drag, so the gesture is
        // intercepted.
        if (getScrollY() >= 0 && getScrollY() < mMaxYValue - mTopDistance) {
            return true;
        } else if (dy < 0 && !mScrollView.canScrollVertically(-1)) {
            // At the top state, a downward drag is taken back from the nested view only once that
            // view cannot scroll further toward its start.
            return true;
        }

        return false;
    }

    private void scrollDownDy(int dy) {
        if (mScrollView == null) {
            return;
        } else if (getScrollViewScrollY() != 0) {
            scrollScrollViewDy(dy);
        } else if (getScrollY() <= mMaxYValue && getScrollY() > 0) {
            scrollBy(0, -calculateScrollY(true, dy));
        }
    }

    private void scrollInYDirection(int dy) {
        if (dy > 0) {
            scrollDownDy(dy);
        } else if (dy < 0) {
            scrollUpDy(dy);
        }
    }

    private void scrollScrollViewDy(int dy) {
        if (scrollViewCanScrollVertical()) {
            // Never scrolls the nested view past 0: with its scrollY 30 and dy 50 it scrolls by
            // -30 instead of -50.
            if (getScrollViewScrollY() - dy >= 0) {
                mScrollView.scrollBy(0, -dy);
            } else {
                mScrollView.scrollBy(0, -getScrollViewScrollY());
            }

        }

    }

    private void scrollUpDy(int dy) {

        // Once the container reaches the top state, upward drags go to the nested view instead.
        if (getScrollY() >= mMaxYValue - mTopDistance) {
            scrollScrollViewDy(dy);
        } else if (getScrollY() >= 0 && getScrollY() < mMaxYValue - mTopDistance) {
            scrollBy(0, -calculateScrollY(false, dy));
        }
    }

    private boolean scrollViewCanScrollVertical() {
        if (mScrollView != null && (mScrollView.canScrollVertically(-1) || mScrollView.canScrollVertically(1))) {
            return true;
        }

        return false;
    }

    private boolean touchInScrollViewArea(MotionEvent ev) {
        //判断touch事件是否在scrollView区域内
        return ev.getRawY() >= mMaxYValue - mTopDistance - getScrollY();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public int getTopAutoScrollLocation() {
        if (mTopAutoScrollLocation == mDefaultScrollDistance) {
            // mTopAutoScrollLocation and mDefaultScrollDistance belong to the base class; when
            // they match, the location is moved 100 px lower.
            return mTopAutoScrollLocation - 100;
        }
        return super.getTopAutoScrollLocation();
    }

    public int getTopHeight() {
        return mTopDistance;
    }

    @Override
    public boolean isNeedShowLine() {
        return false;
    }

    public boolean isScrollReady() {
        return isScrollReady;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //当浏览器滑动到最顶部的时候，或者滑动的是图片区域，则ScrollView完全交给VivoWebView处理
        //当滑动处面与WebView相反的时候，ScrollView也不拦截事件，交给VivoWebView处理
        if (!mScrollEnable || !mSupportPullExitFromTop) {
            return false;
        }

        mVelocityTracker.addMovement(ev);

        int curY = (int) ev.getRawY();
        int curX = (int) ev.getRawX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // mDownX and mDownY are recorded only here; onTouchEvent reads them, since this
                // method sees each ACTION_DOWN before the children do.
                mLastTouchY = mDownY = curY;
                mLastTouchX = mDownX = curX;
                isSlidingY = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastTouchY = curY;
                mLastTouchX = curX;
                // The drag must go past the slop vertically while staying under it horizontally;
                // only then does hasScrolledScreenTop decide whether to take the gesture.
                if (Math.abs(mDownY - curY) > mTouchSlop) {
                    //Y方向滑动跨度大于X方向，则判定处于Y滑动方向
                    if (Math.abs(mDownX - mLastTouchX) < mTouchSlop) {
                        return hasScrolledScreenTop(mDownY - mLastTouchY);
                    }
                }

                break;

        }

        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout is skipped unless there are exactly two children.
        if (getChildCount() == CHILD_COUNT) {
            View child1 = getChildAt(0);
            child1.layout(0, 0, child1.getMeasuredWidth(), mMaxYValue);

            //确保子View在屏幕之外
            View child2 = getChildAt(1);
            int screenHeight = getRootView().getMeasuredHeight();
            // The second child starts at mMaxYValue, so it only comes into view as scrollY grows,
            // and it is as tall as the root view.
            child2.layout(0, mMaxYValue, child2.getMeasuredWidth(), mMaxYValue + screenHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //计算ScrollView大小
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured with this view's own specs, so each one may be as large as
            // this view.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }

        int screenHeight = viewHeight;
        // The measured size is the raw spec size, whatever the spec mode is.
        setMeasuredDimension(viewWidth, screenHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mScrollEnable || !mSupportPullExitFromTop) {
            return false;
        }

        mVelocityTracker.addMovement(ev);
        // The click listener only sees events while the container is fully at the bottom (scrollY
        // 0).
        if (mClickListener != null && getScrollY() == 0) {
            mClickListener.handleTouchEvent(ev);
        }

        int curY = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A down outside the image area is not forwarded, so the image pager does not see
                // that gesture start.
                if (!touchInGroupImageViewArea(ev)) {
                    //ScrollView只处理置顶和缩小，不处理置顶之外的事件，逻辑交给web处理
                    break;
                }

                if (mSyncScrollView != null) {
                    mSyncScrollView.onTouchEvent(ev);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                curY = (int) ev.getRawY();
                int dy = curY - mLastTouchY;
                mLastTouchY = curY;
                mLastTouchX = (int) ev.getRawX();
                // The move counts as vertical only if the vertical travel from the down point is
                // larger than the horizontal travel and also larger than the slop.
                isSlidingY = Math.abs(mDownY - mLastTouchY) <= Math.abs(mDownX - mLastTouchX) ?
                        false :
                        Math.abs(mDownY - (int) ev.getRawY()) > mTouchSlop;
                if (isSlidingY) {
                    // dy is positive when the finger moves down; vertical moves are consumed and
                    // never reach the image pager.
                    scrollInYDirection(dy);
                    return true;
                }

                if (touchInGroupImageViewArea(ev)) {
                    // 事件在图片区域时，同步给图片Pager
                    if (mSyncScrollView != null) {
                        mSyncScrollView.onTouchEvent(ev);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (touchInGroupImageViewArea(ev)) {
                    if (mSyncScrollView != null) {
                        mSyncScrollView.onTouchEvent(ev);
                        //如果是点击事件，处理缩小状态下的点击逻辑
                        if (mScrollListener != null
                                && Math.abs(mDownY - (int) ev.getRawY()) < mTouchSlop
                                && Math.abs(mDownX - (int) ev.getRawX()) < mTouchSlop
                                && getScrollY() != 0
                                && getScrollY() < mMaxYValue) {
                            mScrollListener.animateToBottom(getScrollY(), -getScrollY());
                        }
                    }
                }

                if (isSlidingY) {
                    // After a vertical drag the container settles, unless the finger was lifted
                    // inside the scroll view area and the container is still within the slop of
                    // two-thirds of mMaxYValue.
                    if (!touchInScrollViewArea(ev) || hasScrollViewMoved()) {
                        autoScrollToEdge();
                    }
                }
                break;
        }

        // Returns true while scrolling is enabled, so the rest of every gesture keeps coming here.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (mScrollListener != null) {
            // scrollBy also goes through scrollTo, so every container scroll refreshes
            // isScrollReady; nothing is updated while no listener is set.
            isScrollReady = getScrollY() >= mMaxYValue - mTopDistance;
            mScrollListener.onTopStateChanged(isScrollReady);
            mScrollListener.onScrollYChanged(y);

            if (mScrollChild != null) {
                mScrollChild.setShouldInterceptTouchEvent(isScrollReady);
            }
        }
    }

    @Override
    public void setListener(ScrollListener listener) {
        // The base class gets no listener; this class sends every notification through its own
        // mScrollListener.
        super.setListener(null);
        mScrollListener = listener;
    }

    @Override
    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }

    /**
     * 设置嵌套在整体的ScrollView
     */
    public void setScrollView(View scrollView) {
        mScrollView = scrollView;
        if (mScrollView instanceof TouchInterceptChild) {
            mScrollChild = (TouchInterceptChild) mScrollView;
        }
    }

    public void setTopHeight(int topDistance) {
        mTopDistance = topDistance;
        setTitleHeight(mTopDistance);
        // Carries out a startScrollToTopImmediately that was waiting because mTopDistance was
        // still 0.
        if (mIsWaitingScrollTop) {
            mIsWaitingScrollTop = false;
            scrollTo(0, mMaxYValue - mTopDistance);
        }
    }

    @Override
    public void startScrollToDefault() {
        if (mScrollListener != null) {
            mScrollListener.animateToDefault(getScrollY(), mMaxYValue - getScrollY() - mTopViewHeight);
        }
    }

    @Override
    public void startScrollToTop() {
        if (mScrollListener != null) {
            mScrollListener.animateToTop(getScrollY(), mMaxYValue - getScrollY() - mTopDistance);
        }
    }

    @Override
    public void startScrollToTopImmediately() {
        // With mTopDistance still 0 the top state is not known, so the jump waits for
        // setTopHeight.
        if (mTopDistance == 0) {
            mIsWaitingScrollTop = true;
        } else {
            scrollTo(0, mMaxYValue - mTopDistance);
        }
    }

    @Override
    public boolean touchInWebViewArea(MotionEvent ev) {
        //判断touchEvent事件是否在VivoWebView区域，并且当前状态是否需要拦截Touch事件
        //当ScrollView处于置顶回弹时，不应该拦截事件，否则ImageView无法接收到置顶后的Touch事件
        return !(getScrollY() < mMaxYValue - mTopDistance) || (ev != null && !(ev.getRawY() <= mMaxYValue - getScrollY())) ;
    }

    @Override
    public void updateScrollOffset(float offset, boolean isUpdateTop) {
        super.updateScrollOffset(offset, isUpdateTop);
        // offset is a fraction of mMaxYValue: with mMaxYValue 2400 and offset 0.6, mTopViewHeight
        // becomes 960.
        mTopViewHeight = (int) (mMaxYValue * (1 -offset));
    }
}
