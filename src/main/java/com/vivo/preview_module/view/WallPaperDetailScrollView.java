/*
 * Hosts a vertically scrolling page whose own scrollY moves through three stacked regions: a
 * screen-tall image pager area at scrollY 0, then a web content container with a media info
 * header, then a list title and a RecyclerView list. onInterceptTouchEvent and doubleColumnTouch
 * decide when a vertical drag belongs to this view. onTouchEvent then moves scrollY by finger
 * deltas, clamped between 0 and getMaxScrollDistance, and hands further movement to the list once
 * the list is off its top or this view sits at its maximum. On release it either snaps between
 * bottom, default and top positions through ScrollListener animations or starts a ScrollController
 * fling. Bounds depend on updateScrollOffset and getTotalHeight having run, and release detaches
 * the list listeners and drops most references.
 */
package com.vivo.preview_module.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.webjs.WebJsDispatcher;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.magazine.classloader.WallPaperDetailTitleLayout;
import com.vivo.preview_module.pager.view.webview.WallPaperDetailFragment;
import com.vivo.preview_module.pager.view.webview.view.WallPaperDetailTopImagePager;
import com.vivo.preview_module.pager.view.webview.view.util.WallPaperBottomPresenter;

import preview.scroll.ScrollFlinger;
import preview.scroll.ScrollController;

import gesture.GestureHost;

/**
 * A scrollY of 0 shows the image area in full; topScrollDistance() (screen height minus title
 * height) scrolls it up under the title bar, and getMaxScrollDistance() additionally passes the
 * web content and list title, after which upward drags go to the list.
 */
public class WallPaperDetailScrollView extends RelativeLayout {
    private static final String TAG = "WallPaperDetailScrollView";
    /**
     * Offset added to the default scroll distance to get the top auto scroll location.
     */
    protected static final int AUTO_SCROLL_TO_TOP_OFFSET = 100;

    /**
     * The critical speed for scrolling to the top or bottom.
     */
    private static final int CRITICAL_VELOCITY = 1500;

    /**
     * Target of animateToDefault: a fraction of the screen height set only in updateScrollOffset
     * and capped at topScrollDistance(); it is 0 before that call.
     */
    protected float mDefaultScrollDistance;
    /**
     * Flag which indicates whether vertical scroll is enabled.
     */
    private boolean mScrollEnable = true;

    /**
     * Current scroller
     */
    private ScrollController mFlingController;
    /**
     * Snap thresholds for moveEnough: above mTopAutoScrollLocation a slow release snaps to the
     * top, and below mBottomAutoScrollLocation it snaps to the bottom. The top one is 0 and the
     * bottom one a quarter screen until updateScrollOffset replaces both.
     */
    protected int mTopAutoScrollLocation;
    private int mBottomAutoScrollLocation;

    /**
     * Temporary variable which is used when scroll the view.
     */
    private int mLastTouchX;
    /**
     * Raw Y of the previous event; onTouchEvent and doubleColumnTouch derive each move delta from
     * it and then overwrite it.
     */
    private int mLastTouchY;

    /**
     * Obtained in the constructor, fed events by both onInterceptTouchEvent and onTouchEvent,
     * cleared by endFling and recycled by release; the touch handlers obtain a new one when it is
     * null.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Supplied from outside; dispatchTouchEvent cancels it on each ACTION_DOWN that finds it
     * running, so the finger takes over from the animation.
     */
    private ObjectAnimator mTopAnimator;

    /**
     * Upper bound in px/s, passed to computeCurrentVelocity and used to clamp the fling velocity
     * in autoFilling.
     */
    private final int mMaximumVelocity;
    /**
     * While true, scrollTo ignores every request, so scrollBy steps do not move the view and no
     * listener callbacks fire.
     */
    private boolean isExiting = false;

    /**
     * data callback
     */
    private ScrollListener mListener;
    /**
     * Its height plus mMediaInfoLayout's height forms mTopContentHeight in getTopContentHeight.
     */
    private ViewGroup mWebViewContainer;
    private RecyclerView mDoubleColumnView;
    /**
     * Receives forwarded touch events whenever a touch falls inside the visible image area, so
     * taps and non-vertical moves still reach the pager.
     */
    protected WallPaperDetailTopImagePager mSyncScrollView;
    /**
     * Cached web-plus-header height; it stays 0 until getTotalHeight calls getTopContentHeight,
     * and getMaxScrollDistance and isDoubleColumnVisible read this cached value.
     */
    private int mTopContentHeight;

    /**
     * Created once so release can remove the same instance that setDoubleColumnView added.
     */
    private RecyclerView.OnScrollListener mDoubleColumnViewScrollListener;
    private ScrollFlinger mDoubleColumnFling;

    /**
     * Screen max height.
     */
    private int mMaxYValue;
    /**
     * Screen size read once from static fields; isGutterDrag compares the raw down point against
     * these edges.
     */
    private final int mWidth;
    private final int mHeight;
    /**
     * 16dp in pixels, e.g. 48 px at density 3; a gesture that starts this close to any screen edge
     * is neither intercepted nor handled here.
     */
    private final int mGutterSize;
    private final int mTouchSlop;
    /**
     * Set by doubleColumnTouch once it takes a list drag over; stays true until the next
     * ACTION_DOWN, so the rest of that gesture, ACTION_UP included, is forwarded to onTouchEvent.
     */
    private boolean interceptTouch = false;
    private static final int DEFAULT_GUTTER_SIZE = 16;
    /**
     * Raw coordinates of the gesture's ACTION_DOWN, set only in onInterceptTouchEvent; slop,
     * gutter and tap checks all measure from here.
     */
    private int mDownX;
    private int mDownY;
    /**
     * True while the move is mostly vertical and past touch slop from the down point; it is
     * recomputed on each move, and on ACTION_UP it decides whether onTouchEvent snaps or flings.
     */
    protected boolean isSlidingY;

    /**
     * Toolbar plus status bar height unless setTitleHeight replaces it; topScrollDistance
     * subtracts it so the title bar keeps covering that strip.
     */
    private int mTitleHeight;
    /**
     * Starts at 68dp and is refreshed from doubleColumnTitle in getTopContentHeight, falling back
     * to 68dp when the title reports 0.
     */
    private int mDoubleColumnTitleHeight;
    private final int mProgressHeight;
    private final int mMediaTitleMarginToHeight;
    /**
     * When true, drags may carry scrollY below topScrollDistance back into the image area and
     * releases there snap via autoScrollToEdge; when false, a downward drag coming from above
     * stops at topScrollDistance.
     */
    protected boolean mSupportPullExitFromTop = false;

    private WallPaperDetailTitleLayout mMediaInfoLayout;
    protected GestureHost mClickListener;
    private OnDragCheckListener checkOnDragListener;
    private View doubleColumnTitle;
    /**
     * Stays 0 unless gesture navigation is on; updateScrollOffset also zeroes it when the
     * navigation bar is not shown.
     */
    private int mNaviHeight;
    /**
     * Results of moveEnough, mapped by autoScrollToEdge to animateToTop, animateToDefault and
     * animateToBottom.
     */
    private final static int SCROLL_TYPE_TOP = 100;
    private final static int SCROLL_TYPE_DEFAULT = 200;
    private final static int SCROLL_TYPE_BOTTOM = 300;
    /**
     * While set, onTouchEvent declines every event and getMaxScrollDistance leaves the extra
     * screen height out of its total.
     */
    private boolean isNoNet;
    /**
     * True while a vertical drag moves this view or while the list reports the dragging state;
     * ACTION_UP and ACTION_CANCEL clear it.
     */
    private boolean isOnScroll;
    public WallPaperDetailScrollView(Context context) {
        this(context, null);
    }

    public WallPaperDetailScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Screen size is read from WallPaperDetailFragment's static fields at construction time;
     * updateScrollOffset re-reads the height later.
     */
    public WallPaperDetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mVelocityTracker = VelocityTracker.obtain();
        mMaxYValue = WallPaperDetailFragment.sScreenHeight;
        mGutterSize = (int) (context.getResources().getDisplayMetrics().density * DEFAULT_GUTTER_SIZE);
        mWidth = WallPaperDetailFragment.sScreenWidth;
        mHeight = WallPaperDetailFragment.sScreenHeight;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mProgressHeight = DensityUtil.dpToPx(getContext(), 1.3f);
        mTitleHeight = CommonUtil2.getCachedToolbarHeight(getContext()) + CommonUtil2.getStatusBarHeight(getContext());
        mDoubleColumnTitleHeight = DensityUtil.dpToPx(getContext(), 68f);
        mMediaTitleMarginToHeight  = DensityUtil.dpToPx(getContext(), 24f);
        mFlingController = new ScrollController(getContext(),this);
        // Provisional quarter-screen bottom threshold, replaced by updateScrollOffset.
        mBottomAutoScrollLocation = mMaxYValue / 4;
        if (CommonUtil2.isGestureNavigationOn(context)) {
            mNaviHeight = CommonUtil2.getNavigationBarHeight(context);
        }
    }

    /**
     * Starts a fling for a vertical drag released between topScrollDistance and the maximum; the
     * controller gets the current position, the velocity and both bounds. Exactly at
     * topScrollDistance without pull exit it does nothing.
     */
    private void autoFilling() {
        LogUtils2.debug(TAG,"autoFilling   getScrollY() "+getScrollY() + "    mSupportPullExitFromTop "+mSupportPullExitFromTop);
        if (getScrollY() < getMaxScrollDistance() && (getScrollY() != topScrollDistance() || mSupportPullExitFromTop)) {
            if (mVelocityTracker != null && mFlingController != null) {
                // Units of 1000 give pixels per second; a negative value means the finger moved
                // up, which increases scrollY.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                float yVelocity = mVelocityTracker.getYVelocity();
                yVelocity = Math.max(-mMaximumVelocity, Math.min(yVelocity, mMaximumVelocity));
                mFlingController.start(getScrollY(), (int) yVelocity,topScrollDistance(),getMaxScrollDistance());
            }
        }
    }

    /**
     * Snaps a release below topScrollDistance to one of three positions, acting only with pull
     * exit enabled and a listener set. The dy passed is always target minus current scrollY, e.g.
     * at 900 with default 1200 animateToDefault gets (900, 300).
     */
    private void autoScrollToEdge() {
        if (mSupportPullExitFromTop && getScrollY() < topScrollDistance()) {
            LogUtils2.debug(TAG,"autoScrollToEdge ");
            mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            float yVelocity = mVelocityTracker.getYVelocity();

            if (mListener == null) {
                return;
            }

            int scrollType = moveEnough(yVelocity);
            switch (scrollType) {
                case SCROLL_TYPE_TOP:
                    mListener.animateToTop(getScrollY(), mMaxYValue - getScrollY() - mTitleHeight);
                    break;
                case SCROLL_TYPE_DEFAULT:
                    mListener.animateToDefault(getScrollY(), (int) (defaultScrollDistance() - getScrollY()));
                    break;
                case SCROLL_TYPE_BOTTOM:
                    mListener.animateToBottom(getScrollY(), -getScrollY());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * deltaY is positive here (finger moved down) and is the amount scrollY will drop. Example:
     * with topScrollDistance 2200, scrollY 2250 and deltaY 80 without pull exit, the result is 50,
     * landing on 2200; from scrollY 30 with deltaY 80 it is 30, landing on 0.
     */
    private int calculateScrollDownY(int deltaY) {
        if (getScrollY() - deltaY < 0) {
            deltaY = getScrollY();
        } else if (!mSupportPullExitFromTop && getScrollY() > topScrollDistance() && (getScrollY() - deltaY) <= topScrollDistance()) {
            // Delta scroll to top
            deltaY = getScrollY() - topScrollDistance();
        }
        return deltaY;
    }

    /**
     * deltaY is negative here and scrolling by -deltaY must not pass the maximum. Example: max
     * 5383, scrollY 5350, deltaY -60 would reach 5410, so deltaY becomes -33 and the view stops at
     * 5383.
     */
    private int calculateScrollUpY(int deltaY) {
        if (getScrollY() - deltaY > getMaxScrollDistance()) {
            deltaY = getScrollY() - getMaxScrollDistance();
        }
        return deltaY;
    }

    private int calculateScrollY(boolean isScrollDown, int deltaY) {
        if (isScrollDown) {
            return calculateScrollDownY(deltaY);
        } else {
            return calculateScrollUpY(deltaY);
        }
    }

    /**
     * True when the list has room in either direction; a list that cannot scroll never receives
     * forwarded deltas.
     */
    private boolean doubleColumnViewCanScrollVertical() {
        if (mDoubleColumnView != null) {
            return mDoubleColumnView.canScrollVertically(-1) || mDoubleColumnView.canScrollVertically(1);
        }
        return false;
    }

    /**
     * Stops every fling source at once: clearing the velocity history makes the next release
     * measure only the new gesture, then the outer controller and the list flinger are halted.
     */
    private void endFling() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
        mFlingController.stop();
        if (mDoubleColumnFling != null) {
            mDoubleColumnFling.cancel();
        }
    }

    /**
     * Returns 0 when no list is attached.
     */
    private int getScrollViewScrollY() {
        if (mDoubleColumnView == null) {
            return 0;
        }
        return mDoubleColumnView.getScrollY();
    }

    /**
     * Recomputes the web-plus-header height and the list title height from current layout; a
     * missing view or an unmeasured height of 0 falls back to the full screen height, and a list
     * title of 0 falls back to 68dp.
     */
    private int getTopContentHeight() {
        if (mWebViewContainer == null || mMediaInfoLayout == null) {
            mTopContentHeight = mMaxYValue;
        } else {
            mTopContentHeight = mWebViewContainer.getHeight()  + mMediaInfoLayout.getHeight();
        }

        if (mTopContentHeight == 0) {
            mTopContentHeight = mMaxYValue;
        }

        if (doubleColumnTitle != null) {
            mDoubleColumnTitleHeight = doubleColumnTitle.getHeight();
        }

        if (mDoubleColumnTitleHeight == 0) {
            mDoubleColumnTitleHeight = DensityUtil.dpToPx(getContext(), 68f);
        }

        return mTopContentHeight;
    }

    /**
     * Uses the down point, not the current one, so a gesture that began at an edge stays excluded
     * for its whole length.
     */
    private boolean isGutterDrag() {
        return mDownX < mGutterSize || mDownX > mWidth - mGutterSize || mDownY < mGutterSize || mDownY > mHeight - mGutterSize;
    }

    /**
     * True only when the click listener's presenter is a WallPaperBottomPresenter reporting its
     * menu open; onTouchEvent then declines touches.
     */
    private boolean isMenuShowing() {
        return mClickListener != null && mClickListener.getPresenter() instanceof WallPaperBottomPresenter
                && ((WallPaperBottomPresenter)mClickListener.getPresenter()).isMenuShowing();
    }

    /**
     * judge the move direction is {@code SCROLL_TYPE_TOP} or {@code SCROLL_TYPE_DEFAULT}
     * or {@code SCROLL_TYPE_BOTTOM}.
     *
     * @param yVelocity : the Velocity of distance sliding up and down
     */
    private int moveEnough(float yVelocity) {
        // Negative velocity means the finger moved up. Example with default 1200, top threshold
        // 1300 and bottom threshold 600: a fast upward fling at scrollY 900 goes to default and at
        // 1400 to top; a fast downward fling at 900 goes to bottom; a slow release at 1400 goes to
        // top, at 900 to default, at 500 to bottom.
        if (yVelocity < -CRITICAL_VELOCITY) {
            if (getScrollY() < mTopAutoScrollLocation) {
                return SCROLL_TYPE_DEFAULT;
            }
            return SCROLL_TYPE_TOP;
        }
        if (yVelocity > CRITICAL_VELOCITY) {
            if (getScrollY() < mTopAutoScrollLocation) {
                return SCROLL_TYPE_BOTTOM;
            }
            return SCROLL_TYPE_DEFAULT;
        }
        if (getScrollY() > mTopAutoScrollLocation) {
            return SCROLL_TYPE_TOP;
        } else {
            if (getScrollY() > mBottomAutoScrollLocation) {
                return SCROLL_TYPE_DEFAULT;
            }
            return SCROLL_TYPE_BOTTOM;
        }
    }

    private void scrollDoubleColumnViewDy(int deltaY){
        if (doubleColumnViewCanScrollVertical()) {
            LogUtils2.debug(TAG,"scrollDoubleColumnViewDy");
            // Negated because a positive finger delta (moving down) must move the list toward its
            // start.
            mDoubleColumnView.scrollBy(0, -deltaY);
        }
    }

    private void scrollDownDy(int deltaY) {
        LogUtils2.debug(TAG,"scrollDownDy ");
        // Without pull exit, a downward drag resting exactly at topScrollDistance is dropped
        // entirely, list included.
        if (!mSupportPullExitFromTop && getScrollY() == topScrollDistance()) {
            return;
        }

        // The list scrolls back to its top first; only then does this view itself move down.
        if(!isDoubleColumnScrollTop()){
            scrollDoubleColumnViewDy(deltaY);
        } else {
            scrollBy(0, -calculateScrollY(true, deltaY));
        }
    }

    private void scrollInYDirection(int deltaY) {
        if (deltaY > 0) {
            // Pull down, showing webView content none DoubleColumnView
            scrollDownDy(deltaY);
        } else if (deltaY < 0) {
            // Pull up, show DoubleColumnView
            scrollUpDy(deltaY);
        }
    }

    /**
     * layout shows the WebView control fingers need to be scrolled down.
     *
     * @param deltaY show off the distance when sliding up and down
     */
    private void scrollUpDy(int deltaY) {
        LogUtils2.debug(TAG,"scrollUpDy");
        // At the maximum the list takes the upward drag; below it this view scrolls, clamped so it
        // stops on the maximum instead of passing the remainder to the list. Above the maximum
        // neither branch runs.
        if (getScrollY() == getMaxScrollDistance()) {
            scrollDoubleColumnViewDy(deltaY);
        } else if (getScrollY() >= 0 && getScrollY() < getMaxScrollDistance()) {
            scrollBy(0, -calculateScrollY(false, deltaY));
        }
    }

    /**
     * Compute whether the child view need to intercept the touch event.
     *
     * @param currentY raw Y of the current touch
     * @return true : in the vertical sliding, intercept the child view the
     * vertical direction of Touch Event; false: the child view do not
     * intercept Touch Event.
     */
    private boolean shouldInterceptChild(int currentY) {
        LogUtils2.debug(TAG,"shouldInterceptChild getScrollY() "+getScrollY());
        // Judges the total movement from the down point: downward needs the list at its top and
        // scrollY above 0, upward needs room below the maximum.
        if (!mScrollEnable || isGutterDrag()) {
            return false;
        }
        boolean isScrollDown = (currentY - mDownY) > mTouchSlop && getScrollY() > 0 && isDoubleColumnScrollTop();
        boolean isScrollUp = (currentY - mDownY) < -mTouchSlop && getScrollY() < getMaxScrollDistance();
        LogUtils2.debug(TAG,"shouldInterceptChild down = " + isScrollDown + "" +
                "  up = " + isScrollUp + "  isDoubleColumnScrollY()  = " + isDoubleColumnScrollTop());
        return isScrollUp || isScrollDown;
    }

    public void checkScrollYByWebViewHeightChange() {
        // Used after the content height changes; a shrunk maximum would otherwise leave scrollY
        // beyond it, where scrollUpDy no longer moves anything.
        if (getScrollY() > getMaxScrollDistance()) {
            // 强制恢复到底部
            scrollTo(0, getMaxScrollDistance());
        }

        // Reaching this branch implies mDoubleColumnView is set, since isDoubleColumnScrollTop
        // returns true without a list.
        if (!isDoubleColumnScrollTop()) {
            LogUtils2.debug(TAG,"checkScrollYByWebViewHeightChange DoubleColumnView.scrollToPosition(0)");
            mDoubleColumnView.scrollToPosition(0);
        }
    }

    public void clearClickTouchEvent() {
        if (mClickListener != null) {
            mClickListener.clearTouchEvent();
        }
    }

    /**
     * The default scroll distance of the {@link ViewPager} area.
     */
    public float defaultScrollDistance() {
        return mDefaultScrollDistance;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Cancelling before super lets children and onInterceptTouchEvent see the down with the
        // animation already stopped.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mTopAnimator != null && mTopAnimator.isRunning()) {
            mTopAnimator.cancel();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Fed the list's touch events to decide whether this view should take the drag over; returns
     * true from the first qualifying move until the next ACTION_DOWN, forwarding each of those
     * events to onTouchEvent. It reads mDownX and mDownY, which only onInterceptTouchEvent sets.
     */
    public boolean doubleColumnTouch(MotionEvent event) {
        int y = (int) event.getRawY();
        int x = (int) event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!interceptTouch) { // touch event 已被拦截就不继续判断
                    int dy = y - mLastTouchY;
                    mLastTouchY = y;
                    mLastTouchX = x;
                    int xDistance = Math.abs(mDownX - mLastTouchX);
                    // 左右滑动的距离
                    int yDistance = Math.abs(mDownY - mLastTouchY);
                    // 上下滑动的距离
                    if (yDistance > xDistance && Math.abs(mDownY-(int)event.getRawY()) > mTouchSlop){// 判断，如果上下滑动比左右滑动距离大，就拦截
                        isSlidingY = true;
                    } else {
                        isSlidingY = false;
                    }

                    // Takes over a vertical drag when the finger moves down with the list at its
                    // top, or moves up while this view is short of its maximum. Since mLastTouchY
                    // was just set to this y, the first forwarded move yields a delta of 0 in
                    // onTouchEvent.
                    if (isSlidingY && (getScrollY() <= getMaxScrollDistance())
                            && ((dy > 0 && isDoubleColumnScrollTop()
                            || (dy < 0 && getScrollY() != getMaxScrollDistance())))) {
                        LogUtils2.debug(TAG,"mDoubleColumnView) ");
                        interceptTouch = true;
                    }
                }
                break;
        }

        LogUtils2.debug(TAG,"mDoubleColumnView interceptTouch "+interceptTouch );
        if (interceptTouch) {
            onTouchEvent(event);
        }

        return interceptTouch;
    }

    /**
     * With network: top content plus list title plus progress strip plus screen height, minus the
     * title bar. Example: 3000 + 180 + 3 + 2400 - 200 = 5383; without network the 2400 is dropped.
     * It uses the cached mTopContentHeight, so it is current only after getTotalHeight.
     */
    public int getMaxScrollDistance() {
        int totalHeight = mTopContentHeight + mDoubleColumnTitleHeight - mTitleHeight + mProgressHeight + (!isNoNet ? mMaxYValue : 0);
        return totalHeight;
    }

    public int getNaviHeight() {
        return mNaviHeight;
    }

    public int getTitleHeight() {
        return mTitleHeight;
    }

    /**
     * Distance over which the top fades, never below 100; e.g. topScrollDistance 2200 and top
     * threshold 1300 give 900.
     */
    public int getTopAlphaDistance() {
        return Math.max(topScrollDistance() - mTopAutoScrollLocation, AUTO_SCROLL_TO_TOP_OFFSET);
    }

    public int getTopAutoScrollLocation() {
        return mTopAutoScrollLocation;
    }

    /**
     * getTopContentHeight runs before mDoubleColumnTitleHeight is read in left-to-right
     * evaluation, so the result uses refreshed heights and equals getMaxScrollDistance with
     * network. It also passes that maximum to the fling controller and resets the list to its
     * first item.
     */
    public int getTotalHeight() {
        int totalHeight = mMaxYValue + getTopContentHeight() + mDoubleColumnTitleHeight + mProgressHeight - mTitleHeight;
        LogUtils2.debug(TAG,"getTotalHeight " + totalHeight);
        if(mFlingController != null){
            mFlingController.fling(getMaxScrollDistance());
        }

        if (mDoubleColumnView != null) {
            mDoubleColumnView.scrollToPosition(0);
        }
        return totalHeight;
    }

    /**
     * How far scrolling has passed the image area and media info header, floored at 0; e.g. screen
     * 2400, header 300 and scrollY 3000 give 300.
     */
    public int getWebTopOffset() {
        if (mMediaInfoLayout == null) {
            return 0;
        }

        if (getScrollY() < mMaxYValue + mMediaInfoLayout.getHeight()) {
            return 0;
        }

        return getScrollY() - (mMaxYValue + mMediaInfoLayout.getHeight());
    }

    /**
     * 获取当前scroll 信息
     */
    public String getWebViewScrollInfo() {
        // Both values are converted to dp before WebJsDispatcher builds the string; a missing
        // header counts as 0.
        int scrollY = DensityUtil.pxToDp(getContext(), getScrollY());
        int infoHeight = mMediaInfoLayout == null ? 0 : DensityUtil.pxToDp(getContext(), mMediaInfoLayout.getHeight());
        return WebJsDispatcher.Companion.buildScrollInfo(scrollY,infoHeight);
    }

    public boolean isDefaultScrollLocation() {
        return (getScrollY() == mDefaultScrollDistance);
    }

    public boolean isDoubleColumnCanScroll() {
        return getScrollY() >= getMaxScrollDistance();
    }

    /**
     * 检测当双栏是否处于顶部
     */
    public boolean isDoubleColumnScrollTop(){
        LogUtils2.debug(TAG,"isDoubleColumnScrollY  ");
        // Returns true whenever it cannot tell otherwise: no list, a list that cannot scroll up, a
        // non-staggered layout manager or no visible positions. Otherwise it needs the first
        // column's first visible position to be 0 and the layout child at that index to have a
        // getTop equal to the list's getTop.
        if (mDoubleColumnView != null) {
            if ((mDoubleColumnView.canScrollVertically(-1))
                    && mDoubleColumnView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mDoubleColumnView.getLayoutManager();
                // first visible position before scroll
                int[] firstVisibleItem = layoutManager.findFirstVisibleItemPositions(null);

                if (firstVisibleItem != null && firstVisibleItem.length > 0) {
                    View firstVisibleView = layoutManager.getChildAt(firstVisibleItem[0]);
                    return firstVisibleView != null && firstVisibleItem[0] == 0 && firstVisibleView.getTop() == mDoubleColumnView.getTop();
                }
            }
            LogUtils2.debug(TAG,"isDoubleColumnScrollY  canScrollVertically ");
        }
        return true;
    }

    public boolean isDoubleColumnVisible() {
        // 0 means heights were never measured through getTotalHeight, so the list counts as
        // hidden.
        if (mTopContentHeight == 0) {
            return false;
        }
        return getScrollY() > mTopContentHeight + mDoubleColumnTitleHeight + mNaviHeight;
    }

    /**
     * Check If the bottom of the close button need to be displayed.
     *
     * @param currentY the current scroll Y
     * @return true : display close button; false: do not display
     */
    public boolean isNeedShowClose(int currentY) {
        return currentY < mBottomAutoScrollLocation;
    }

    /**
     * Check if the {@link WallPaperDetailTitleLayout} need to show a line.
     */
    public boolean isNeedShowLine(){
        // The line appears once scrolling is 24dp past topScrollDistance.
        return getScrollY() >= topScrollDistance() + mMediaTitleMarginToHeight;
    }

    public boolean isNoNet() {
        return isNoNet;
    }

    public boolean isOnDragExit() {
        boolean isDrag = checkOnDragListener != null && checkOnDragListener.isDragging();
        LogUtils2.debug(TAG,"isOnDragExit isDrag " + isDrag);
        return isDrag;
    }

    public boolean isOnScroll() {
        LogUtils2.debug(TAG,"isOnScroll   isOnScroll = " + isOnScroll);
        return isOnScroll;
    }

    public boolean isSupportPullExitFromTop() {
        return mSupportPullExitFromTop;
    }

    public boolean isWebScroll() {
        // True while scrollY has not passed the bottom of the web content: screen height plus top
        // content minus title plus progress.
        return getScrollY() <= mMaxYValue + mTopContentHeight - mTitleHeight  + mProgressHeight;
    }

    public boolean isWebViewScrollReady() {
        // True from topScrollDistance on, where the image area is fully under the title bar.
        return getScrollY() >= topScrollDistance();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x, y;
        // Masked so pointer-down and pointer-up actions match no case and end in the final return
        // false, never intercepted.
        int action = (ev.getAction() & MotionEvent.ACTION_MASK);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                endFling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
                break;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        x = (int) ev.getRawX();
        y = (int) ev.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mLastTouchY = y;
                mDownX = x;
                mLastTouchX = x;
                isSlidingY = false;
                // ACTION_DOWN is never intercepted so children receive the gesture start; only
                // later moves can be taken.
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                mLastTouchY = y;
                mLastTouchX = x;
                // Movement within slop on both axes leaves the gesture with the child.
                if (Math.abs(y - mDownY) < mTouchSlop && Math.abs(x - mDownX) < mTouchSlop) {
                    return false;
                } else {
                    return shouldInterceptChild(y);
                }
        }
        return false;
    }

    public void onScrollEnd() {
        if (mListener != null) {
            mListener.onScrollEnd();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declines the event and stops flings while scrolling is disabled, the touch began at an
        // edge, the menu is open, a drag-to-exit is running or there is no network.
        if (!mScrollEnable || isGutterDrag() || isMenuShowing() || isOnDragExit() || isNoNet) {
            endFling();
            return false;
        }
        int action, x, y;
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        mVelocityTracker.addMovement(event);

        // With scrollY at 0 the image fills the screen, and the click listener also receives every
        // event.
        if (mClickListener != null) {
            if (getScrollY() == 0) {
                mClickListener.handleTouchEvent(event);
            }
        }

        action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (touchInGroupImageViewArea(event) && mSyncScrollView != null) {
                    mSyncScrollView.onTouchEvent(event);
                }
                endFling();
                break;
            case MotionEvent.ACTION_UP:
                this.isOnScroll = false;
                if (touchInGroupImageViewArea(event) && mSyncScrollView != null) {
                    mSyncScrollView.onTouchEvent(event);
                    // A tap (within slop on both axes) on the image while it is partly scrolled
                    // animates the view back to 0.
                    if (mListener != null && Math.abs(mDownY - (int) event.getRawY()) < mTouchSlop
                        && Math.abs(mDownX - (int) event.getRawX()) < mTouchSlop
                        && getScrollY() != 0
                        && getScrollY() < mMaxYValue) {
                        mListener.animateToBottom(getScrollY(), -getScrollY());
                    }
                }
                // Only a vertical drag snaps or flings: below topScrollDistance it snaps when pull
                // exit is on, between there and the maximum it flings, and at the maximum nothing
                // starts here.
                if (isSlidingY) {
                    if (getScrollY() < topScrollDistance()) {
                        autoScrollToEdge();
                    } else if (getScrollY() < getMaxScrollDistance()) {
                        autoFilling();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.isOnScroll = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 上下翻动
                y = (int) event.getRawY();
                // Delta from the previous event, positive when the finger moves down.
                int deltaY = y - mLastTouchY;
                mLastTouchY = y;
                x = (int) event.getRawX();
                mLastTouchX = x;
                int xDistance = Math.abs(mDownX - mLastTouchX);
                // 左右滑动的距离
                int yDistance = Math.abs(mDownY - mLastTouchY);
                // 上下滑动的距离
                if (yDistance > xDistance && Math.abs(mDownY-(int)event.getRawY()) > mTouchSlop){// 判断，如果上下滑动比左右滑动距离大，就拦截
                    isSlidingY = true;
                } else {
                    isSlidingY = false;
                }
                // Moves that are not vertical and fall on the image go to the image pager instead.
                if (isSlidingY) {
                    scrollInYDirection(deltaY);
                    this.isOnScroll = true;
                } else if (touchInGroupImageViewArea(event) && mSyncScrollView != null) {
                    mSyncScrollView.onTouchEvent(event);
                }
                break;
        }
        // Once the guard passes every event is consumed, keeping the gesture here.
        return true;
    }

    /**
     * Detaches the list listeners, recycles the velocity tracker and drops collaborator
     * references; mTopAnimator and the created scroll listener object are kept.
     */
    public void release() {
        setOnScrollChangeListener(null);
        if (mDoubleColumnView != null) {
            mDoubleColumnView.removeOnScrollListener(mDoubleColumnViewScrollListener);
            mDoubleColumnView.setOnFlingListener(null);
        }
        mDoubleColumnView = null;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
        }
        mVelocityTracker = null;
        mListener = null;
        mSyncScrollView = null;
        mWebViewContainer = null;
        mMediaInfoLayout = null;
        mFlingController = null;
        mDoubleColumnFling = null;
        mClickListener = null;
        checkOnDragListener = null;
        doubleColumnTitle = null;
    }

    public void resetScrollToDefault() {
        if(mListener != null){
            mListener.animateToDefault(getScrollY(),(int)(defaultScrollDistance() - getScrollY()));
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // View.scrollBy calls scrollTo, so drag steps pass through this gate and the callbacks
        // below as well.
        if (isExiting) {
            return;
        }
        super.scrollTo(x, y);
        if (mListener != null) {
            // The listener learns whether the image area is fully covered and the requested y.
            mListener.onTopStateChanged(getScrollY() >= topScrollDistance());
            mListener.onScrollYChanged(y);
        }
    }

    /**
     * Stops the fling, clamps scrollY and resets the list, then animates to topScrollDistance;
     * does nothing without a controller or listener.
     */
    public void scrollTop() {
        if (mFlingController == null || mListener == null) {
            return;
        }
        mFlingController.stop();
        checkScrollYByWebViewHeightChange();
        mListener.animateToTop(getScrollY(), mMaxYValue - getScrollY() - mTitleHeight);
    }

    public void setCheckOnDragListener(OnDragCheckListener checkOnDragListener) {
        this.checkOnDragListener = checkOnDragListener;
    }

    public void setClickListener(GestureHost listener) {
        mClickListener = listener;
    }

    public void setDoubleColumnTitle(View doubleColumnTitle) {
        this.doubleColumnTitle = doubleColumnTitle;
    }

    public void setDoubleColumnView(RecyclerView doubleColumnView) {
        mDoubleColumnView = doubleColumnView;
        if (mDoubleColumnView == null) {
            return;
        }

        // Reusing one instance lets release remove exactly the listener that was added.
        if (mDoubleColumnViewScrollListener == null) {
            mDoubleColumnViewScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // isOnScroll follows the list: true only while its state is dragging.
                    isOnScroll = newState == RecyclerView.SCROLL_STATE_DRAGGING;
                }
            };
        }
        mDoubleColumnView.addOnScrollListener(mDoubleColumnViewScrollListener);
        mDoubleColumnView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // A negative velocityY flings the list toward its start; the ScrollFlinger bound
                // to this view is created on first use and given that velocity. Returning false in
                // every case lets RecyclerView run its own fling as well.
                if (velocityY < 0) {
                    // 下滑
                    if(mDoubleColumnFling == null){
                        mDoubleColumnFling = new ScrollFlinger(getContext(),WallPaperDetailScrollView.this);
                    }
                    mDoubleColumnFling.fling(velocityY);
                    return false;
                }
                return false;
            }
        });
    }

    public void setExiting(boolean exiting) {
        isExiting = exiting;
    }

    public void setListener(ScrollListener listener) {
        mListener = listener;
    }

    public void setMediaInfoLayout(WallPaperDetailTitleLayout mediaInfoLayout) {
        mMediaInfoLayout = mediaInfoLayout;
    }

    public void setNoNet(boolean noNet) {
        isNoNet = noNet;
    }

    /**
     * Sets whether the view is scrollable.
     *
     * @param scrollEnable If true, scrolling in the vertical direction
     *                     is allowed.
     */
    public void setScrollEnable(boolean scrollEnable) {
        mScrollEnable = scrollEnable;
    }

    public void setSupportPullExitFromTop(boolean supportPullExitFromTop) {
        mSupportPullExitFromTop = supportPullExitFromTop;
    }

    public void setSyncScrollView(WallPaperDetailTopImagePager syncScrollView) {
        mSyncScrollView = syncScrollView;
    }

    public void setTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
    }

    public void setTopAnimator(ObjectAnimator topAnimator) {
        mTopAnimator = topAnimator;
    }

    public void setWebViewContainer(ViewGroup webViewContainer) {
        mWebViewContainer = webViewContainer;
    }

    public void startFilling(int velocity) {
        LogUtils2.debug(TAG,"autoFilling   getScrollY() "+getScrollY() + "    mSupportPullExitFromTop "+mSupportPullExitFromTop);
        // Skipped only when locked at topScrollDistance without pull exit; the given velocity
        // reaches the controller without clamping.
        if (!(getScrollY() == topScrollDistance() && !mSupportPullExitFromTop)) {
            if (mFlingController != null) {
                mFlingController.start(getScrollY(), velocity,topScrollDistance(),getMaxScrollDistance());
            }
        }
    }

    public void startScrollToBottom() {
        if (mListener != null) {
            mListener.animateToBottom(getScrollY(), -getScrollY());
        }
    }

    public void startScrollToDefault() {
        if (mListener != null) {
            // Starts from 0 rather than the current scrollY and animates by
            // mDefaultScrollDistance.
            mListener.animateToDefault(0, (int) mDefaultScrollDistance);
        }
    }

    public void startScrollToTop() {
        if (mListener != null) {
            mListener.animateToTop(getScrollY(), mMaxYValue - getScrollY() - mTitleHeight);
        }
    }

    public void startScrollToTopImmediately(){
        // Jumps without animation to the static screen height minus title height, which equals
        // topScrollDistance while mMaxYValue holds that same static value.
        scrollTo(0,WallPaperDetailFragment.sScreenHeight - getTitleHeight());
        LogUtils2.debug(TAG,"startScrollToTopImmediately: " + ",SCREEN_HEIGHT:" + WallPaperDetailFragment.sScreenHeight + ",mMaxYValue:" + mMaxYValue + ",getTitleHeight:" + getTitleHeight());
    }

    public void syncScroll(int dy) {
        // Forwards an outside delta straight to the list, if it can scroll.
        scrollDoubleColumnViewDy(dy);
    }

    /**
     * 过度动画的临界点和播放详情图{@link ViewPager}的Y轴抛出坐标
     */
    public int topScrollDistance() {
        // Position where the image area is scrolled up to the title bar; also the lower bound
        // given to both fling starts.
        return  mMaxYValue - mTitleHeight;
    }

    /**
     * 判断触摸点是否在双栏分组图片交互区域
     * @param event
     */
    public boolean touchInGroupImageViewArea(MotionEvent event) {
        // 触摸点在分组图片Y轴上半部分
        return event.getRawY() <= mMaxYValue - getScrollY() && getScrollY() < mMaxYValue;
    }

    /**
     * 判断触摸点是否在webView交互区域
     * @param event
     */
    public boolean touchInWebViewArea(MotionEvent event) {
        // Past topScrollDistance the title bar covers the top strip, so the web area starts at the
        // title height instead of the image's bottom edge; it ends at screen height plus top
        // content minus scrollY either way. Example: screen 2400 and scrollY 1000 put its top at
        // raw Y 1400.
        if (getScrollY() > mMaxYValue - mTitleHeight) {
            return event.getRawY() > mTitleHeight && event.getRawY()
                    < mMaxYValue + mTopContentHeight - getScrollY();
        }

        return event.getRawY() > mMaxYValue - getScrollY()
                && event.getRawY() < mMaxYValue + mTopContentHeight - getScrollY();
    }

    public boolean touchUnFirstGroupImage(MotionEvent event) {
        // True for a touch on the image while the pager is not on its first page.
        return touchInGroupImageViewArea(event) && mSyncScrollView != null
            && mSyncScrollView.getCurrentItem() != 0;
    }

    public void updateScrollOffset(float topAutoScrollOffset, boolean isShowNavi) {
        // Rereads the screen height, so calling this after a size change moves every bound derived
        // from mMaxYValue.
        mMaxYValue = WallPaperDetailFragment.sScreenHeight;
        if (CommonUtil2.isGestureNavigationOn(getContext())) {
            mNaviHeight = CommonUtil2.getNavigationBarHeight(getContext());
        }
        // Example: screen 2400 and fraction 0.5 give default 1200, top threshold 1300 and bottom
        // threshold 600; with title 200, fraction 0.95 gives 2280, which is capped to 2200 and all
        // three become 2200.
        mDefaultScrollDistance = mMaxYValue * topAutoScrollOffset;
        if (mDefaultScrollDistance > mMaxYValue - mTitleHeight) {
            mDefaultScrollDistance = mMaxYValue - mTitleHeight;
            mTopAutoScrollLocation = (int) mDefaultScrollDistance;
            mBottomAutoScrollLocation = (int) mDefaultScrollDistance;
        } else {
            mTopAutoScrollLocation = (int) (mDefaultScrollDistance + AUTO_SCROLL_TO_TOP_OFFSET);
            mBottomAutoScrollLocation = (int) mDefaultScrollDistance / 2;
        }
        if(!isShowNavi) {
            mNaviHeight = 0;
        }
    }

    /**
     * Reports whether a drag-to-exit is in progress; while true onTouchEvent declines touches.
     */
    public interface OnDragCheckListener {
        boolean isDragging();
    }

    /**
     * Each animate call gets the current scrollY and the distance to its target, e.g.
     * animateToTop(900, 1300) for screen 2400 and title 200.
     */
    public interface ScrollListener {
        void animateToDefault(int y,int dy);
        void animateToTop(int y,int dy);
        void animateToBottom(int y,int dy);

        /**
         * callback function when onScrollEnd.
         */
        void onScrollEnd();

        /**
         * Both are called from scrollTo: topState is scrollY >= topScrollDistance, and scrollY is
         * the requested y.
         */
        void onTopStateChanged(boolean topState);
        void onScrollYChanged(int scrollY);
    }
}
