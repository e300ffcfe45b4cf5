/*
 * Vertical container that collapses a top view by scrolling itself and then passes further
 * vertical drags to a bottom scrollable view, so both act as one continuous scroll. Its own
 * scrollY runs from 0 (top fully shown) to mTopViewHeight (top fully hidden), and the calculate*
 * helpers clamp each step to that range. onInterceptTouchEvent records where each gesture starts
 * and decides whether to take over vertical drags. onTouchEvent then sends each move to a
 * back-gesture detector, to its own scroll or to the bottom view, and on release snaps to one of
 * the two edges. Each scrollTo reports a progress fraction to the ScrollListener, and back-gesture
 * events are relayed to the BackCallback.
 */
package com.vivo.preview_module.column.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.vivo.base_library.utils.ScreenUtils;
import com.vivo.base_library.utils.BezierUtils;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.base_library.utils.ScrollStateUtils;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.preview_module.R;

import oc.BackMoveDetector;
import zh.NavBarHelper;

public class NestedScrollParentView extends LinearLayout {
    public static final int ANIMATION_DURATION_DEFAULT = 350;
    public static final int ANIMATION_DURATION_MEDIAUM = 400;
    public static final int CRITICAL_VELOCITY = 1500;
    private static final String TAG = "NestedScrollParentView";
    private static final int MOVE_DIRECTION_NONE = -1;
    private static final int MOVE_DIRECTION_VERTICAL = 1;
    private static final int MOVE_DIRECTION_HORIZONTAL = 2;
    /**
     * Locked once per gesture by indicateMoveDirection and reset to NONE on ACTION_DOWN.
     */
    private int mMoveDirection = MOVE_DIRECTION_NONE;
    /**
     * Collapse range of this view's scrollY, refreshed from the top view's measured height on
     * global layout; while it is 0, the scroll helpers and progress reporting do nothing.
     */
    private int mTopViewHeight;
    private Scroller mScroller;
    private int mDownY;
    private int mDownX;
    /**
     * Raw Y of the previous move event; onTouchEvent derives each step's dy from it, so
     * interception also updates it to avoid a jump on the first intercepted move.
     */
    private int mLastTouchY;
    private int mTouchSlop;
    private ViewGroup mBottomView;
    private ScrollListener mListener;
    private View mTopView;
    private VelocityTracker mVelocityTracker;
    private View mScrollChildView;
    /**
     * While true, upward drags are allowed even when ScrollStateUtils reports the scroll as
     * locked.
     */
    private boolean mRecommendationState = true;
    private BackCallback mBackResult;

    public NestedScrollParentView(Context context) {
        this(context, null);
    }

    public NestedScrollParentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollParentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        init(context);
    }

    /**
     * 滑动到边缘
     */
    private void autoScrollToEdge() {
        // Resting at either edge needs no snap; only a partly collapsed top is animated.
        if (getScrollY() == mTopViewHeight || getScrollY() == 0) {
            return;
        }
        // Units of 1000 give velocity in pixels per second, the unit CRITICAL_VELOCITY is compared
        // against.
        mVelocityTracker.computeCurrentVelocity(1000);
        float yVelocity = mVelocityTracker.getYVelocity();
        if (moveUpEnough(yVelocity)) {
            // The second argument is a delta: for top 600 and scrollY 350 it animates by +250 to
            // reach 600; the else branch animates by -scrollY back to 0.
            doScrollWebviewAnim(getScrollY(), mTopViewHeight - getScrollY());
        } else {
            doScrollWebviewAnim(getScrollY(), -getScrollY());
        }
    }


    /**
     * Scales the scroll distance against screen height using integer math and clamps the result to
     * 350..400 ms. With a 2000 px screen, distance 400 gives 1600/2000 = 0, so 0 ms, raised to
     * 350; distance 1000 gives 4000/2000 = 2, so 700 ms, lowered to 400. A non-positive screen
     * height keeps the 350 default.
     */
    private int caculateAnimDuration(int duration) {
        int[] view_size = ScreenUtils.getScreenSize(getContext());
        int max_screen_y = view_size[1];
        int result_duration = ANIMATION_DURATION_DEFAULT;
        if (max_screen_y > 0) {
            result_duration = duration * 4 / max_screen_y * ANIMATION_DURATION_DEFAULT;
            if (result_duration < ANIMATION_DURATION_DEFAULT) {
                result_duration = ANIMATION_DURATION_DEFAULT;
            } else if (result_duration > ANIMATION_DURATION_MEDIAUM) {
                result_duration = ANIMATION_DURATION_MEDIAUM;
            }
        }
        return result_duration;
    }

    /**
     * A downward finger move lowers scrollY; dy is cut so it cannot go below 0, e.g. scrollY 30
     * and dy 50 gives 30.
     */
    private int calculateScrollDownY(int dy) {
        int tmpDy;
        if (getScrollY() - dy < 0) {
            tmpDy = getScrollY();
        } else {
            tmpDy = dy;
        }
        return tmpDy;
    }

    /**
     * dy is negative here; for top 600, scrollY 580 and dy -40 the target 620 overshoots, so -20
     * is returned and scrollBy(0, 20) stops exactly at 600.
     */
    private int calculateScrollUpY(int dy) {
        int tmpDy;
        if (getScrollY() - dy > mTopViewHeight) {
            tmpDy = getScrollY() - mTopViewHeight;
        } else {
            tmpDy = dy;
        }
        return tmpDy;
    }

    private int calculateScrollY(boolean isDown, int dy) {
        int tmpDy;
        if (isDown) {
            tmpDy = calculateScrollDownY(dy);
        } else {
            tmpDy = calculateScrollUpY(dy);
        }
        return tmpDy;
    }

    /**
     * 顶部View滑动动画
     *
     * @param y 开始位置
     */
    private void doScrollWebviewAnim(final int y, int mDuration) {
        PointF p1 = new PointF(0.111f, 0.033f);
        PointF p2 = new PointF(0.13f, 0.228f);
        PointF p3 = new PointF(0.167f, 0.381f);
        PointF p4 = new PointF(0.307f, 0.986f);
        PointF p5 = new PointF(0.339f, 1.0f);
        ValueAnimator ani = ValueAnimator.ofFloat(mDuration);
        ani.setInterpolator(BezierUtils.createInterpolator(new PointF[]{p1, p2, p3, p4, p5}));
        ani.setDuration(caculateAnimDuration(Math.abs(mDuration)));
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                scrollTo(0, (int) (y + value));
            }
        });
        ani.start();
    }

    /**
     * feedCanScroll
     *
     * @return 是否可以滑动，默认可以滑动
     */
    private boolean feedCanScroll() {
        // Without a listener, scrolling is always permitted.
        if (mListener == null) {
            return true;
        } else {
            return mListener.canScroll();
        }
    }

    /**
     * 获取ScrollY
     *
     * @return ScrollY
     */
    private int getWebViewScrollY() {
        if (mBottomView == null) {
            return 0;
        }
        // For a CommonWebView the scroll position lives on its inner web view, so that view's
        // scrollY is read when it exists.
        if (mBottomView instanceof CommonWebView) {
            View webView = ((CommonWebView) mBottomView).getWebView();
            if (webView != null) {
                return webView.getScrollY();
            }
        }
        return mBottomView.getScrollY();

    }

    private void indicateMoveDirection(int yMove, int xMove) {
        if (mMoveDirection != MOVE_DIRECTION_NONE) {
            return;
        }
        // Horizontal is chosen only when the sideways displacement dominates and the gesture began
        // above the top view's height, so drags starting lower always count as vertical.
        if (Math.abs(xMove - mDownX) > Math.abs(yMove - mDownY) && mDownY < mTopViewHeight) {
            mMoveDirection = MOVE_DIRECTION_HORIZONTAL;
        } else {
            mMoveDirection = MOVE_DIRECTION_VERTICAL;
        }
    }

    private boolean mIsWebView;
    private void init(Context context) {
        PointF p1 = new PointF(0.111f, 0.033f);
        PointF p2 = new PointF(0.13f, 0.228f);
        PointF p3 = new PointF(0.167f, 0.381f);
        PointF p4 = new PointF(0.307f, 0.986f);
        PointF p5 = new PointF(0.339f, 1.0f);
        mScroller = new Scroller(getContext(), BezierUtils.createInterpolator(new PointF[]{p1, p2, p3, p4, p5}));
        // One tracker is kept for the view's lifetime and fed every event in onTouchEvent.
        mVelocityTracker = VelocityTracker.obtain();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // This wrapper forwards to mBackResult at call time, so setBackResult may be called before
        // or after construction and a null callback is ignored.
        mBackMoveDetector = new BackMoveDetector(context, new BackCallback() {
            @Override
            public void onBackProgress(float progress) {
                if (mBackResult != null) {
                    mBackResult.onBackProgress(progress);
                }
            }

            @Override
            public void onBackStarted() {
                if (mBackResult != null) {
                    mBackResult.onBackStarted();
                }
            }

            @Override
            public void onBackInvoked() {
                if (mBackResult != null) {
                    mBackResult.onBackInvoked();
                }
            }
        });
    }

    /**
     * True only when there is no permanent menu key and the secure setting navigation_gesture_on
     * reads 0; a missing setting (-1) or any exception yields false.
     */
    private boolean isVirtualKey() {
        boolean hasNavigationBar = false;
        try {
            ViewConfiguration configuration = ViewConfiguration.get(getContext());
            if (configuration.hasPermanentMenuKey()) {
                return false;
            }
            int gestureNavMode = Settings.Secure.getInt(getContext().getContentResolver(), "navigation_gesture_on", -1);
            if (gestureNavMode == 0) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "isVirtualKey", e);
            return false;
        }
        return hasNavigationBar;
    }

    private boolean moveUpEnough(float velocity) {
        // A fast upward fling (below -1500 px/s) collapses and a fast downward one expands; slower
        // releases collapse only when more than half of the top is hidden, e.g. top 600 needs
        // scrollY above 300.
        if (velocity < -CRITICAL_VELOCITY) {
            return true;
        } else if (velocity > CRITICAL_VELOCITY) {
            return false;
        }
        return getScrollY() > ((int) (0.5f * mTopViewHeight));
    }

    /**
     * 顶部View向下滑动
     *
     * @param dy 滑动距离
     */
    private void scrollDownDy(int dy, MotionEvent event) {
        if (mBottomView == null || mTopViewHeight <= 0) {
            return;
        }

        // Content already scrolled down in the bottom view is scrolled back first; the top view is
        // only revealed once the bottom view is at its start.
        int scrollY = getWebViewScrollY();
        if (scrollY != 0) {
            scrollWebviewDy(dy);
        } else {
            if (getScrollY() <= mTopViewHeight && getScrollY() > 0) {
                scrollBy(0, -calculateScrollY(true, dy));
            } else {
                // With the top fully shown there is nothing to reveal, so the drag is offered to
                // the back detector as the start of a back gesture.
                mBackMoveDetector.onDragStart(event);
            }
        }
    }

    private void scrollInYDirection(int dy, MotionEvent event) {
        if (dy > 0) {//手指向下滑动
            scrollDownDy(dy, event);
        } else if (dy < 0) {//手指向上滑动
            scrollUpDy(dy);
        }
    }

    /**
     * 顶部View向上滑动
     *
     * @param dy 滑动距离
     */
    private void scrollUpDy(int dy) {
        if (mTopViewHeight <= 0) {
            return;
        }
        // The bottom view only scrolls once the top is fully collapsed; until then the upward drag
        // collapses the top.
        if (getScrollY() == mTopViewHeight) {
            scrollWebviewDy(dy);
        } else if (getScrollY() >= 0 && getScrollY() < mTopViewHeight) {
            scrollBy(0, -calculateScrollY(false, dy));
        }
    }

    /**
     * webview滑动
     *
     * @param dy 滑动距离
     */
    private void scrollWebviewDy(int dy) {
        if (mBottomView == null) {
            return;
        }
        if (webviewCanScrollVertical()) {
            int webViewScrollY = getWebViewScrollY();
            // A downward drag (positive dy) scrolls the bottom view back by at most its current
            // offset, so it stops at 0 instead of overscrolling.
            int distance = webViewScrollY - dy;
            if (distance >= 0) {
                mBottomView.scrollBy(0, -dy);
            } else {
                mBottomView.scrollBy(0, -webViewScrollY);
            }
        }
    }

    /**
     * Sizes the feed area to the full screen height, minus the navigation bar when isVirtualKey
     * reports one, so that once the top is collapsed the feed fills the visible screen.
     */
    private void setScrollChildLayout() {
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int[] view_size = ScreenUtils.getScreenSize(getContext());
        int max_screen_y = view_size[1];
        layoutParams.height = max_screen_y;
        if (isVirtualKey()) {
            int barSize = NavBarHelper.getInstance().getNavigationBarHeight(getContext());
            layoutParams.height -= barSize;
        }
        mScrollChildView.setLayoutParams(layoutParams);
    }

    /**
     * Takes over a drag only after it passes the touch slop: downward when the bottom view is at
     * its start, upward while the top is not fully collapsed. Horizontal gestures are left to the
     * children.
     */
    private boolean shouldInterceptChild(int yMove) {
        if (mMoveDirection == MOVE_DIRECTION_HORIZONTAL) {
            return false;
        }
        int dValue = yMove - mDownY;

        boolean isDownScroll = dValue > mTouchSlop
                && getScrollY() >= 0
                && getWebViewScrollY() <= 0;

        boolean isUpScroll = dValue < -mTouchSlop
                && getScrollY() < mTopViewHeight;

        return isUpScroll || isDownScroll;
    }

    private boolean touchInFeedArea(MotionEvent ev) {
        float rawY = ev.getRawY();
        return rawY > (mTopViewHeight - getScrollY());
    }

    /**
     * @return webview是否可以滑动
     */
    private boolean webviewCanScrollVertical() {
        return mBottomView != null &&
                (mBottomView.canScrollVertically(-1)
                        || mBottomView.canScrollVertically(1));
    }

    /**
     * 返回到顶部
     */
    public void backToTop() {
        // Only runs from the fully collapsed position, animating by -scrollY back to 0.
        if (getScrollY() >= mTopViewHeight) {
            doScrollWebviewAnim(getScrollY(), -getScrollY());
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int currX = mScroller.getCurrX();
            int currY = mScroller.getCurrY();
            scrollTo(currX, currY);
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is removed here as well, because onGlobalLayout only removes itself once
        // the height matches the current scroll.
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        mLayoutListener = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTopView = findViewById(R.id.top_view);
        mScrollChildView = findViewById(R.id.column_feed_area);
        //减去虚拟键高度，避免被虚拟键遮住呈现出的滑动效果
        setScrollChildLayout();
        mTopView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //获得上方布局的高度
            mTopViewHeight = mTopView.getMeasuredHeight();
            // Keeps tracking the height until a layout pass finds the top exactly collapsed.
            if (mTopViewHeight == getScrollY()) {
                mTopView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used so that this view's own scrolling does not shift the
                // reference points.
                mDownY = (int) event.getRawY();
                mDownX = (int) event.getRawX();

                mLastTouchY = mDownY;
                mMoveDirection = MOVE_DIRECTION_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                int yMove = (int) event.getRawY();
                int xMove = (int) event.getRawX();

                indicateMoveDirection(yMove, xMove);

                boolean shouldInterceptChild = shouldInterceptChild(yMove);
                mLastTouchY = yMove;
                return shouldInterceptChild;
        }
        return false;
    }

    private BackMoveDetector mBackMoveDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mVelocityTracker.addMovement(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mBottomView != null) {
                    mBottomView.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //手指实时滑动偏移量
                int yMove = (int) event.getRawY();
                int dy = yMove - mLastTouchY;
                // Moves are blocked only when the recommendation state is off, the finger moves up
                // and ScrollStateUtils reports a lock. An active, unfinished back gesture then
                // gets the move ahead of any scrolling.
                if (mRecommendationState || dy >= 0 || !ScrollStateUtils.isScrollLocked()) {
                    if (mBackMoveDetector.isBackEnabled() && !mBackMoveDetector.isBackFinished()) {
                        mBackMoveDetector.onDragMove(dy);
                    } else if (feedCanScroll()) {
                        scrollInYDirection(dy, event);
                    }
                }
                mLastTouchY = yMove;
                break;
            case MotionEvent.ACTION_UP:
                // The snap animation starts first, then an unfinished back gesture receives the
                // release with the same velocity tracker.
                autoScrollToEdge();
                if (mBackMoveDetector.isBackEnabled() && !mBackMoveDetector.isBackFinished()) {
                    mBackMoveDetector.onDragRelease(event, mVelocityTracker);
                }
                break;
            default:
        }
        // Consuming every event keeps the rest of the gesture arriving here once this view handles
        // it.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (mListener != null && mTopViewHeight > 0) {
            // Progress is the visible fraction of the top view, clamped to 0..1: top 600 and
            // scrollY 150 give 0.75. The boolean is true once the top is fully hidden.
            float num = mTopViewHeight - getScrollY();
            float progress = (num * 1.0f) / mTopViewHeight;
            if (progress < 0) {
                progress = 0;
            } else if (progress > 1) {
                progress = 1;
            }
            mListener.onScrollChanged(getScrollY() >= mTopViewHeight, progress);
        }
    }

    public void setBackResult(BackCallback backResult) {
        mBackResult = backResult;
    }

    public void setBottomView(ViewGroup webView) {
        this.mBottomView = webView;
        mIsWebView = (mBottomView != null && mBottomView instanceof CommonWebView);
    }

    public void setScrollListener(ScrollListener lis) {
        this.mListener = lis;
    }

    public interface ScrollListener {
        /**
         * isAtBottom is true when the top view is fully collapsed; progress is 1 with the top
         * fully shown and 0 when hidden.
         */
        void onScrollChanged(boolean isAtBottom, float progress);

        /**
         * Queried on each move; returning false stops this view from scrolling itself or the
         * bottom view.
         */
        boolean canScroll();
    }

    public interface BackCallback {
        void onBackStarted();

        void onBackProgress(float backProgress);

        void onBackInvoked();
    }

    public void updateReComState(boolean recommendationState) {
        mRecommendationState = recommendationState;
    }
}
