/*
 * Implements a horizontally paging ViewGroup that lays its children side by side and moves between
 * them with touch drags, flings and programmatic snaps. Page indices are unbounded and can go
 * negative; they are mapped onto the child list with PageUtil.wrap, so scrolling can continue past
 * either end. Touches pass through onInterceptTouchEvent and onTouchEvent into a three-state
 * machine (rest, horizontal scroll, vertical scroll). Horizontal moves call scrollBy, and on
 * release a target page is chosen from the X velocity and scroll position, then animated with
 * PageScroller, which computeScroll advances frame by frame. dispatchDraw finds the one or two
 * pages under the viewport and shifts children with translationX so wrapped pages appear in place,
 * while a PagedViewListener receives drag, vertical swipe, fling and page-change callbacks.
 */
package com.vivo.preview_module.pager.view.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import bf.PageScroller;
import u9.AccessibilityUtil;
import u9.Logger;
import u9.PageUtil;
import utils.ScreenUtil;
import vf.ScrollInterpolator;

public class KeyguardPagedView extends ViewGroup {
    private static final String TAG = "KeyguardPagedView";

    protected static final int INVALID_POINTER = -1;
    /**
     * Besides its velocity role, this also caps snap animation duration in milliseconds in
     * snapToPage.
     */
    protected static final int FLING_THRESHOLD_VELOCITY = 600;
    /**
     * MIN_FLING_VELOCITY and MIN_SNAP_VELOCITY are copied into fields; MIN_SNAP_VELOCITY scaled by
     * density also sets mFlingNextThreshold.
     */
    protected static final int MIN_FLING_VELOCITY = 250;
    protected static final int MIN_SNAP_VELOCITY = 1500;

    protected static final float NANOTIME_DIV = 1000000000.0f;

    /**
     * Touch states: REST means no gesture is claimed, SCROLLING means the content follows
     * horizontal moves, and SCROLL_UP means vertical moves are forwarded to the listener.
     */
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private static final int TOUCH_STATE_SCROLL_UP = 2;
    public static final int PAGE_TOUCH_DURATION = 100;
    /**
     * Used both as the time unit for computeCurrentVelocity, giving pixels per second, and as the
     * velocity that forces a snap in the fling direction.
     */
    private static final int SNAP_VELOCITY = 1000;      //快速滚动的临界速度

    /**
     * Initial and reset page; the scroll position of page n is n * mPagedWidth.
     */
    private int mDefaultPage = 2;   //默认显示的页
    /**
     * Fling threshold velocity for causing a snap to the next page
     */
    private int mFlingNextThreshold;


    /**
     * True only when a down caught a running snap animation; it allows the half-page bias in
     * handleTouchUp and is cleared when the fling direction reverses.
     */
    private boolean mToNext;

    private long mDownTime;
    private long mUpTime;

    protected int mFlingThresholdVelocity;
    protected int mMinFlingVelocity;
    protected int mMinSnapVelocity;
    protected float mDensity;

    /**
     * All paged view related information
     */
    private PageScroller mScroller;
    /**
     * Unbounded page indices; mLastPage is the last page reported to the listener, so
     * notifyPagedChanged reports only when the two differ.
     */
    private int mCurPage, mLastPage;
    private int mTouchSlop;
    private int mTouchState = TOUCH_STATE_REST;
    protected int mActivePointerId = INVALID_POINTER;
    protected int mMaximumVelocity;

    private VelocityTracker mVelocityTracker;
    /**
     * Display width captured at construction and used as the page width in all scroll math, while
     * getVisiblePages divides by the measured width.
     */
    private int mPagedWidth;
    /**
     * Child count times mPagedWidth, recomputed on every getVisiblePages call and used to shift
     * wrapped children by whole laps.
     */
    protected int mPagedViewWholeWidth;
    /**
     * Y at the down event, used to measure the vertical drag passed to onIdleDrag.
     */
    private float mDownY;
    private float mLastMotionX;
    private float mLastMotionY;
    private PagedViewListener mMessenger;
    private boolean mScrollEnable = true;

    private boolean mFirstLayout = true;
    /**
     * Counts page changes caused by drags only (isDrag true).
     */
    private int mScrollCount = 0;

    private float mDeltaX;
    private int mTargetPage;
    private com.vivo.preview_module.pager.view.ClickDetector mClickListener;

    protected int[] mTempVisiblePagesRange = new int[2];
    /**
     * X velocity of the previous release, compared with the next one to detect a reversed fling; a
     * down with no animation running resets it to 0.
     */
    private int mLastVelocityX;

    /**
     * Set when a snap or animated snapToNext starts; cleared on down, on pageEndMoving and on a
     * non-animated snapToNext.
     */
    private boolean mIsFlinging;

    protected int mPagingTouchSlop;

    private boolean mSupportWeakAnim = false;
    private boolean mIsSupportTalkback = false;

    public KeyguardPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyguardPagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mScroller = new PageScroller(context, new ScrollInterpolator());
        mCurPage = mLastPage = mDefaultPage;

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mPagingTouchSlop = configuration.getScaledPagingTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mDensity = getResources().getDisplayMetrics().density;

        // Velocity needed to count as a significant move; with density 3.0 this is 4500 pixels per
        // second.
        mFlingNextThreshold =  (int) (MIN_SNAP_VELOCITY * mDensity);                //切换下一页的速度
        mFlingThresholdVelocity = FLING_THRESHOLD_VELOCITY;
        mMinFlingVelocity = MIN_FLING_VELOCITY;
        mMinSnapVelocity = MIN_SNAP_VELOCITY;

        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        mPagedWidth = context.getResources().getDisplayMetrics().widthPixels;

        setHapticFeedbackEnabled(false);
        mSupportWeakAnim = ScreenUtil.isSupportWeakAnim(context);
        mIsSupportTalkback = AccessibilityUtil.isTalkbackEnabled(context);
    }

    public interface PagedViewListener {
        boolean hasNext();
        void onDown();
        void onFling(int velocity);

        void onDirectionChanged(boolean isDirectionChanged);
        void onVerticalScroll(float y, int velocityY);
        void onPagedChanged(boolean toNext, int page, boolean isDrag,int duration);
        void onPageEndMoving();
        void onPageBeginMoving();
        void onScroll(float delta);
        void onIdleDrag(float deltaX);
    }

    /**
     * This method determines whether the gesture starts a horizontal scroll or an upward scroll.
     */
    protected void determineScrollingStart(MotionEvent ev) {
        determineScrollingStart(ev, 1.0f);
    }

    /**
     * This method determines whether the gesture starts a horizontal scroll or an upward scroll.
     */
    protected void determineScrollingStart(MotionEvent ev, float touchSlopScale) {
        // Disallow scrolling if we don't have a valid pointer index

        int pointerIndex = ev.findPointerIndex(mActivePointerId);
        // Without the active pointer the touch state is left unchanged.
        if (pointerIndex == -1) return;

        final float x = ev.getX(pointerIndex);
        final float y = ev.getY(pointerIndex);
        final int xDiff = (int) Math.abs(x - mLastMotionX);
        final int yDiff = (int) Math.abs(y - mLastMotionY);


        // A horizontal move wins only past the slop and when it outweighs the vertical move; for
        // example, with slop 8, xDiff 20 and yDiff 5 starts scrolling. The last motion point
        // resets here so the first scroll delta starts from the crossing point.
        if (xDiff > mTouchSlop && xDiff > yDiff) {
            mTouchState = TOUCH_STATE_SCROLLING;
            mLastMotionX = x;
            mLastMotionY = y;
            requestParentDisallowInterceptTouchEvent(true);
            pageBeginMoving();
        } else if (yDiff > mTouchSlop && yDiff > xDiff) {
            // mLastMotionY is not updated in this branch, so the first vertical delta reported in
            // handleTouchMove includes the distance moved before the slop was crossed.
            mTouchState = TOUCH_STATE_SCROLL_UP;
        }
    }

    /**
     * Draws the end page first and the start page second, so the start page is painted on top of
     * the end page during a transition.
     */
    private void drawVisibleChild(Canvas canvas, int startPage, int endPage, long drawingTime) {
        int pageCount = getChildCount();
        for (int pageIndex = endPage; pageIndex >= startPage; pageIndex--) {
            int index = PageUtil.wrap(pageIndex, pageCount);
            View child = getChildAt(index);
            if (child != null) {
                // x is the gap between the unbounded index and its wrapped child index; dividing
                // by pageCount gives whole laps. For example, if wrap maps 4 to 1 with three
                // pages, x is 3, one lap, and the child shifts by mPagedViewWholeWidth.
                int x = pageIndex - PageUtil.wrap(pageIndex, pageCount);
                child.setTranslationX(x / pageCount * mPagedViewWholeWidth);
            }
        }
        View startView = getChildAt(PageUtil.wrap(startPage, pageCount));
        View endView = getChildAt(PageUtil.wrap(endPage, pageCount));
        // offset is how far the viewport has moved past the start page's left edge. Shifting the
        // end page left by the remaining width pins it under the viewport while the start page
        // slides over it.
        if (startPage != endPage) {
            int scaledScrollX = getScrollX(); // 这里获取当前的滚动距离
            int anchor = startPage * mPagedWidth;
            int offset = scaledScrollX - anchor;
            int endScreenX = mPagedWidth - offset;
            // 非弱动画模式下，后一页只位移一半距离
            if(!mSupportWeakAnim) {
                // Halving the shift makes the end page move at half speed. With width 1080 and
                // offset 270, the shift is 405 instead of 810, so the end page's left edge sits
                // 405 px right of the viewport's left edge.
                endScreenX = (mPagedWidth - offset) / 2;
            }
            float translate = endView.getTranslationX() - endScreenX;
            endView.setTranslationX(translate);
            drawChild(canvas, endView, drawingTime);
        }
        drawChild(canvas, startView, drawingTime);
        // Clears translations on children not drawn this frame so offsets from an earlier frame do
        // not linger.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != startView && v != endView) {
                v.setTranslationX(0);
            }
        }
    }

    /**
     *  Returns the current vertical velocity in pixels per second.
     */
    private float getVelocityY() {
        // Unit 1000 gives pixels per second, clamped to the system maximum fling velocity.
        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
        return mVelocityTracker.getYVelocity();
    }

    private void handleTouchMove(MotionEvent ev) {
        if (mTouchState == TOUCH_STATE_SCROLLING) {
            // Scroll to follow the motion event
            int pointerIndex = ev.findPointerIndex(mActivePointerId);
            if (pointerIndex == -1) return;

            final float x = ev.getX(pointerIndex);
            final float deltaX = mLastMotionX - x;

            final float y = ev.getY(pointerIndex);

            // Moves under one pixel are ignored without updating mLastMotionX, so slow moves
            // accumulate until they reach a full pixel.
            if (Math.abs(deltaX) >= 1.0f) {
                int scrollX = getScrollX();

                // The content scrolls only when the listener reports another wallpaper; otherwise
                // it stays put, but the motion point and the onScroll callback still update.
                if (hasNextWallpaper()) {
                    scrollBy((int) deltaX, 0);
                    mDeltaX = deltaX;
                } else {
                    mDeltaX = 0;
                }

                mLastMotionX = x;
                mLastMotionY = y;

                requestParentDisallowInterceptTouchEvent(true);

                if(mMessenger != null){
                    mMessenger.onScroll(deltaX);
                }
            }
        }else if (mTouchState == TOUCH_STATE_SCROLL_UP) {
            int pointerIndex = ev.findPointerIndex(mActivePointerId);
            if (pointerIndex == -1) {
                return;
            }
            final float y = ev.getY(pointerIndex);
            final float deltaY = mLastMotionY - y;

            int nPointerCount = ev.getPointerCount();
            // The pointer id of the last pointer is checked; it is 0 while the first finger is the
            // only or last one down.
            int nIndex = nPointerCount - 1;
            if (nIndex >= 0) {
                Logger.d(TAG, "ev.getPointerCount()....................." + ev.getPointerCount() + "," + ev.getPointerId(nIndex));
                // 单指向上滑动，或开启talkback时任意手指向上滑动，才通知上滑
                if (mMessenger != null && (ev.getPointerId(nIndex) == 0 || mIsSupportTalkback)) {
                    // During the move a constant is passed in place of a velocity; the measured Y
                    // velocity is sent with a zero delta on release by
                    // notifyVelocityYOnScrollUpOver.
                    mMessenger.onVerticalScroll(deltaY, 0x80000001);
                }
            }
            mLastMotionY = y;
        } else {
            determineScrollingStart(ev);
        }
    }

    private boolean hasNextWallpaper(){
        boolean hasNext = false;
        if(mMessenger != null){
            hasNext = mMessenger.hasNext();
        }
        return hasNext;
    }

    private void notifyVelocityYOnScrollUpOver() {
        // Must run before the touch state resets and the tracker is released, which is the order
        // onTouchEvent uses.
        if (mTouchState == TOUCH_STATE_SCROLL_UP) {
            if (mMessenger != null) {
                mMessenger.onVerticalScroll(0, (int)getVelocityY());
            }
        }
    }

    private void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept) {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private void snapToPage(int whichPage) {
        // If the view is already at the target page, nothing happens: no animation, no page update
        // and no notification.
        if(getScrollX()!= whichPage*mPagedWidth){
            final int delta = whichPage * mPagedWidth - getScrollX();

            // Reads the velocity from the tracker's last computeCurrentVelocity call, so the
            // tracker must still exist; callers run this before releaseVelocityTracker.
            float velocity = mVelocityTracker.getXVelocity();
            int screenWidth = mPagedWidth / 2;
            // The distance ratio is capped at one page, and the sine curve scales half the width
            // by about 0.77 to 1.23. With width 1080 and delta 540, the ratio 0.5 gives sin 0 and
            // a distance of 540.
            float distanceRatio = Math.min(1f, 1.0f * Math.abs(delta) / mPagedWidth);
            float distanceInfluenceForSnapDuration = distanceInfluenceForSnapDuration(distanceRatio);

            float distance = screenWidth + distanceInfluenceForSnapDuration * screenWidth;

            velocity = Math.abs(velocity);
            int duration;
            if (velocity > 0) {
                duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
            } else {
                final float pageDelta = (float) Math.abs(delta) / mPagedWidth;
                duration = (int) ((pageDelta + 1) * 100);
            }

            int snapDuration = Math.min(duration, FLING_THRESHOLD_VELOCITY);

            Logger.i(TAG, "startScrollSpring:" + ",getScrollX:" + getScrollX() + ",delta:" + delta + ",duration:"
                    + snapDuration + ",velocity:" + velocity + ",mPagedWidth:" + mPagedWidth + ",halfWidth:" + screenWidth);
            // The velocity passed to the scroller gets the same sign as the scroll delta.
            if(delta<0){
                mScroller.startScroll(getScrollX(), delta, snapDuration, -velocity);
            }else{
                mScroller.startScroll(getScrollX(), delta, snapDuration, velocity);
            }
            mIsFlinging = true;
            // mCurPage moves to the target when the animation starts, so the page-change
            // notification reflects where the scroll will end.
            mCurPage = whichPage;
            invalidate();
            notifyPagedChanged(true,snapDuration);
        }
    }

    protected VelocityTracker acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        return mVelocityTracker;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // 下标不超过当前子view数量
        index = Math.min(getChildCount(), index);
        // The clamp makes an index past the end append the child; ViewGroup also treats -1 as
        // append.
        super.addView(child, index, params);
        child.setDrawingCacheEnabled(false);
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame copies the scroller position and posts another
        // invalidate to draw the next frame.
        if (mScroller.computeScrollOffset()) {

            int y = mScroller.getCurrY();
            scrollTo(mScroller.getCurrX(), y);

            postInvalidate();
        } else if (mTouchState == TOUCH_STATE_REST) {
            // This branch runs on every draw pass while the view is at rest, not only once after
            // an animation ends.
            pageEndMoving();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final int childCount = getChildCount();
        if (childCount > 0) {
            getVisiblePages(mTempVisiblePagesRange);
            int leftScreen = mTempVisiblePagesRange[0];
            int rightScreen = mTempVisiblePagesRange[1];

            final long drawingTime = getDrawingTime();

            canvas.save();
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
            // Clips to the viewport in scrolled coordinates, so translated children outside the
            // visible page are not painted.
            canvas.clipRect(getScrollX(), getScrollY(), getScrollX() + getRight() - getLeft(),
                    getScrollY() + getBottom() - getTop());

            drawVisibleChild(canvas, leftScreen, rightScreen, drawingTime);
            canvas.restore();
        }
    }

    protected void getVisiblePages(int[] range) {
        getVisiblePages(range, false);
    }

    /**
     * Computes floor(scrollX / width) and the next page to its right; when scrollX is an exact
     * multiple of the width, both ends are the same page. With width 1080: scrollX 1620 gives [1,
     * 2], -540 gives [-1, 0], and -1080 gives [-1, -1].
     */
    protected void getVisiblePages(int[] range, boolean ignorePostion) {
        final int pageCount = getChildCount();
        if (pageCount > 0) {
            final int pageWidth = getMeasuredWidth(); // ignoring padding
            // Before a real measure, the range [-1, -1] is returned.
            if (pageWidth <= 1) {
                range[0] = -1;
                range[1] = -1;
                return;
            }
            int left = 0;
            int right = 0;
            mPagedViewWholeWidth = mPagedWidth * pageCount;
            final int scrollX = getScrollX();
            if (scrollX > 0) {
                int scrollLeft = scrollX / pageWidth;
                int scrollRight = 0;
                if (scrollX % pageWidth == 0) {
                    scrollRight = scrollLeft;
                } else {
                    scrollRight = scrollLeft + 1;
                }
                left = scrollLeft;
                right = scrollRight;
            } else if (scrollX < 0) {
                // Java division truncates toward zero, so subtracting 1 turns it into a floor for
                // negative offsets; the exact-multiple case adds the 1 back.
                int scrollLeft = (scrollX / pageWidth) - 1;
                int scrollRight = 0;
                if (scrollX % pageWidth == 0) {
                    scrollLeft += 1;
                    scrollRight = scrollLeft;
                } else {
                    scrollRight = scrollLeft + 1;
                }
                left = scrollLeft;
                right = scrollRight;
            } else {
                left = 0;
                right = 0;
            }
            range[0] = left;
            range[1] = right;

        } else {
            range[0] = -1;
            range[1] = -1;
        }
    }

    /**
     * Maps a ratio in [0, 1] to about [-0.233, 0.233], so mid-distance snaps keep the base
     * duration and shorter or longer ones get slightly less or more.
     */
    float distanceInfluenceForSnapDuration(float f) {
        f -= 0.5f; // center the values about 0.
        f *= 0.3f * Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    public int getCurPage() {
        return mCurPage;
    }

    public int getPageWidth(){
        return mPagedWidth;
    }

    public int getScrollCount() {
        return mScrollCount;
    }

    protected void handleTouchUp(MotionEvent ev) {
        Logger.i(TAG, "handleTouchMove mTouchState = " + mTouchState);
        if (mTouchState == TOUCH_STATE_SCROLLING) {
            final VelocityTracker velocityTracker = mVelocityTracker;
            // Gives pixels per second, clamped to the system maximum.
            velocityTracker.computeCurrentVelocity(SNAP_VELOCITY, mMaximumVelocity);
            int velocityX = (int) velocityTracker.getXVelocity();
            boolean isDirectChanged = false;

            // A release in the opposite direction to the previous fling cancels the bias from
            // catching an animation.
            if (velocityX > 0 && mLastVelocityX < 0) {
                mToNext = false;
                isDirectChanged = true;
            } else if (velocityX < 0 && mLastVelocityX > 0) {
                mToNext = false;
                isDirectChanged = true;
            }
            // The listener is called without a null check here, so setMessenger must have been
            // called before a horizontal drag ends.
            mMessenger.onDirectionChanged(isDirectChanged);

            // The half-page bias applies only when the gesture caught a running animation and is
            // faster than mFlingNextThreshold, which lets quick repeated flings advance an extra
            // page.
            final boolean isSignificantMove = mToNext && (Math.abs(velocityX) > mFlingNextThreshold);
            if (velocityX > SNAP_VELOCITY) {
                if (getScrollX() >= 0) {
                    // Target is the page at or left of the viewport, minus the bias. With width
                    // 1080, scrollX 2300 and no bias, the target is 2; a positive fling snaps to 2
                    // and a negative one to 3. With the bias, (2300 - 540) / 1080 gives 1.
                    mTargetPage = (getScrollX() - (isSignificantMove ? (mPagedWidth * 1 / 2) : 0)) / mPagedWidth;
                } else {
                    // Negative positions subtract 1 to emulate floor after Java's truncating
                    // division.
                    mTargetPage = (getScrollX() - (isSignificantMove ? (mPagedWidth * 1 / 2) : 0)) / mPagedWidth - 1;
                }
            } else {
                if (getScrollX() >= 0) {
                    mTargetPage = (getScrollX() + (isSignificantMove ? (mPagedWidth * 1 / 2) : 0)) / mPagedWidth;
                } else {
                    mTargetPage = (getScrollX() + (isSignificantMove ? (mPagedWidth * 1 / 2) : 0)) / mPagedWidth - 1;
                }
            }

            // Without another wallpaper, no snap happens and the view stays where the drag left
            // it.
            if (hasNextWallpaper()) {
                if (velocityX > SNAP_VELOCITY) {
                    snapToPage(mTargetPage);
                } else if (velocityX < -SNAP_VELOCITY) {
                    snapToPage(mTargetPage + 1);
                } else {
                    // Slow releases snap to the nearest page, with rounding chosen by the sign of
                    // scrollX.
                    if (getScrollX() >= 0) {
                        snapToDestination(true);
                    } else {
                        snapToDestination(false);
                    }
                }
            }
            
            mLastVelocityX = velocityX;
            mMessenger.onFling(velocityX);
        } else {
            // Non-horizontal releases report the vertical distance since down when the pager was
            // idle, then snap to the nearest page either way.
            int pointerIndex = ev.findPointerIndex(mActivePointerId);
            if (pointerIndex == -1) return;
            if(isPagedViewIdleState()){
                if(mMessenger != null){
                    mMessenger.onIdleDrag(ev.getY(pointerIndex)-mDownY);
                }
            }
            if (getScrollX() >= 0) {
                snapToDestination(true);
            } else {
                snapToDestination(false);
            }
        }

    }

    public boolean isFlinging(){
        return mIsFlinging;
    }

    /**
     * 未在惯性滑动且没有触摸滑动时为静止状态
     */
    public boolean isPagedViewIdleState(){
        return !mIsFlinging && mTouchState == TOUCH_STATE_REST;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        /*
         * This method JUST determines whether we want to intercept the motion.
         * If we return true, onTouchEvent will be called and we do the
         * actual scrolling there.
         */
        // Skip touch handling if scrolling is disabled

        if(blockTouches(ev)){
            // While scrolling is disabled, the default ViewGroup behavior decides interception.
            return super.onInterceptTouchEvent(ev);
        }

        // Treat animating scrolls differently.
        if (!mScroller.isFinished()) {
            // Any running animation claims the gesture so the down in onTouchEvent can stop it.
            return true;
        }

        // The action is not masked, so pointer-down and pointer-up actions match no case below and
        // leave the state unchanged.
        final int action = ev.getAction();

        if ((action == MotionEvent.ACTION_MOVE) && (mTouchState != TOUCH_STATE_REST)) {
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId != INVALID_POINTER) {
                    determineScrollingStart(ev);                //如果向上滑，那么页面变成SCROLL_UP
                    break;
                }
                // 没有收到ACTION_DOWN时，把这次MOVE当作ACTION_DOWN处理
            case MotionEvent.ACTION_DOWN:
                // Remember location of down
                mLastMotionX = x;
                mLastMotionY = y;
                // get previous snap completed state
                boolean finishedScrolleding = (Math.abs(mScroller.getFinalX() - mScroller.getCurrX()) < mTouchSlop)
                        || mScroller.isFinished(); //如果最终点 与 当前点的滑动距离小于touchslop
                if (finishedScrolleding) {
                    mTouchState = TOUCH_STATE_REST;
                    mScroller.abortAnimation(); // if we're catching the scroller, we need to flag that we're done.
                } else {
                    mTouchState = TOUCH_STATE_SCROLLING;
                }

                mActivePointerId = ev.getPointerId(0);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release the drag
                mTouchState = TOUCH_STATE_REST;
                mActivePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                break;
        }

        // Events are intercepted only once a gesture is claimed, whether horizontal or vertical.
        return mTouchState != TOUCH_STATE_REST;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Visible children are placed consecutively at their measured widths; GONE children take
        // no space.
        int childLeft = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth() ;
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }

        for(int i=0;i<getChildCount();i++){
            View view = getChildAt(i);
            view.setDrawingCacheEnabled(false);
        }

        // On the first layout only, the scroll position jumps to the current page; later layouts
        // keep the scroll position.
        if (mFirstLayout) {
            mFirstLayout = false;
            setScrollX(mCurPage * mPagedWidth);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // An exact width is required; each child is then measured with the parent's own specs, so
        // every page is as wide as the pager.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-aligns the scroll position to the current page after a size change, without
        // animation.
        snapToEdge();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(blockTouches(ev)){
            return super.onTouchEvent(ev);
        }

        final int action = ev.getAction();
        // Every unblocked event is added to the velocity tracker, creating it on first use.
        acquireVelocityTrackerAndAddMovement(ev);

        final float x = ev.getX();
        final float y = ev.getY();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 将mToNext初始化为false，不然每次点击事件会认为还需要切换页面
                mToNext = false;
                // Catching a running animation stops it in place and marks the gesture for the
                // half-page bias.
                if (!mScroller.isFinished()) {
                    mToNext = true;
                    mScroller.abortAnimation();
                } else {
                    // This assigns 0, since TOUCH_STATE_REST is 0.
                    mLastVelocityX = TOUCH_STATE_REST;
                }
                mDownTime = SystemClock.uptimeMillis();

                mIsFlinging = false;
                // Remember where the motion event started
                mLastMotionX = x;
                mLastMotionY = y;

                mDownY = y;

                mActivePointerId = ev.getPointerId(0);

                // The touch state may already be SCROLLING when onInterceptTouchEvent claimed the
                // gesture mid-animation.
                if(mTouchState == TOUCH_STATE_SCROLLING){
                    pageBeginMoving();
                }
                if (mMessenger != null) {
                    mMessenger.onDown();
                }

                break;

            case MotionEvent.ACTION_MOVE:
                handleTouchMove(ev);
                break;

            case MotionEvent.ACTION_UP:
                mUpTime = SystemClock.uptimeMillis();
                handleTouchUp(ev);
                // The vertical velocity is sent before the state resets and the tracker is
                // recycled, since both are needed for it.
                notifyVelocityYOnScrollUpOver();
                mTouchState = TOUCH_STATE_REST;
                mActivePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancel snaps to the nearest page, using the tracker's last computed velocity
                // for the duration.
                if (getScrollX() >= 0) {
                    snapToDestination(true);
                } else {
                    snapToDestination(false);
                }
                notifyVelocityYOnScrollUpOver();
                releaseVelocityTracker();
                mTouchState = TOUCH_STATE_REST;
                mActivePointerId = INVALID_POINTER;
                mUpTime = SystemClock.uptimeMillis();
                break;
        }
        // The click listener receives every unblocked event and is called without a null check, so
        // it must be set before touches arrive.
        mClickListener.handleEvent(ev);
        return true;
    }

    public void pageBeginMoving() {
        if(mMessenger!=null){
            mMessenger.onPageBeginMoving();
        }
    }

    public void pageEndMoving() {
        mIsFlinging = false;
        if(mMessenger!=null){
            mMessenger.onPageEndMoving();
        }

    }

    /**
     * Recycles the tracker and drops the reference, so the next acquire obtains a fresh one.
     */
    protected void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
    }

    private boolean blockTouches(MotionEvent ev){
        return !mScrollEnable;
    }

        /**
         * Jumps straight to the default page without animation; because mLastPage is reset too, no
         * page change is reported.
         */
        public void reset(){
        mCurPage = mLastPage = mDefaultPage;
        setScrollX(mDefaultPage*mPagedWidth);
        invalidate();
    }

    public void setClickListener(com.vivo.preview_module.pager.view.ClickDetector listener) {
        mClickListener = listener;
    }

    public void setMessenger(PagedViewListener messenger) {
        mMessenger = messenger;
    }

    public void setScrollEnable(boolean enable){
        mScrollEnable = enable;
    }

    /**
     * Sets the page and jumps to it without animation; a request for the current page does
     * nothing.
     */
    public void snapToByPosition(int position){
        if(mCurPage==position){
            return;
        }

        mCurPage = position;
        snapToEdge();
    }

    public void snapToDestination(boolean toRight) {         //background 根据松手时的位置设置滑动的方向
        final int screenWidth = mPagedWidth;
        int coefficient = toRight ? 1 : -1;
        int offset = (screenWidth / 2);

        // Rounds the scroll position to the nearest page on the given side. With width 1080:
        // scrollX 1700 with toRight gives 2240 / 1080 = 2, and scrollX -1700 with toLeft gives
        // -2240 / 1080 = -2.
        int whichPage = coefficient * ((coefficient * getScrollX()) + offset) / screenWidth;

        snapToPage(whichPage);
    }

    public void snapToEdge() {
        int scrollX = mCurPage * mPagedWidth;
        // Scrolls by the exact difference to the current page's position, so any leftover drag
        // offset is removed.
        int delta = scrollX - getScrollX();
        scrollBy(delta, 0);
        invalidate();
        notifyPagedChanged(false);
    }

    public void snapToNext(boolean needAnim) {
        // delta first undoes any offset from the current page; adding one width then moves to the
        // next page over 600 ms.
        int currentScrollX = mCurPage * mPagedWidth;
        int delta = currentScrollX - getScrollX();
        mCurPage ++;
        final int duration = 600;
        if(needAnim){
            mScroller.startScroll(getScrollX(), 0, delta + mPagedWidth, 0, duration);
            mIsFlinging = true;
        }else{
            // Without animation, the position jumps directly to the new page.
            setScrollX(mCurPage*mPagedWidth);
            mIsFlinging = false;
        }
        invalidate();
        notifyPagedChanged(false);
    }

    public void notifyPagedChanged(boolean isDrag){
        notifyPagedChanged(isDrag,-1);
    }

    public void notifyPagedChanged(boolean isDrag,int duration){
        // Nothing is reported without a listener, and mLastPage then stays unchanged, so the
        // change is reported on a later call once a listener is set.
        if(mLastPage!=mCurPage && mMessenger!=null) {
            if(isDrag) {
                mScrollCount += 1;
            }
            // Direction is compared on unbounded indices, and the page sent is wrapped to a child
            // index; duration is -1 when no duration is given.
            boolean toNext = mLastPage < mCurPage;
            mLastPage = mCurPage;
            mMessenger.onPagedChanged(toNext, PageUtil.wrap(mCurPage,getChildCount()), isDrag,duration);
        }
    }
}
