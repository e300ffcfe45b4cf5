/*
 * Vertical layout that slides its content down to reveal a header placed above it, in three bands:
 * scroll 0 hides it, a hold line sits at mHeaderPadding, and a damped overscroll runs up to
 * mMaxScrollY. The pull is kept as a negative scrollY, so most calculations use its absolute
 * value. dispatchTouchEvent sees every event first, feeds the velocity tracker and toggles
 * interception. onInterceptTouchEvent decides whether to take the gesture, and onTouchEvent drags
 * the header and on release configures and starts the ReboundOverScroller. update applies each
 * scroller step, and on a spring back to zero it can hand leftover speed to the list as a fling.
 */
package com.vivo.preview_module.view.HoldingLayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.vivo.base_library.utils.LogUtils2;

import java.util.Map;

public class HoldingLayout extends LinearLayout implements ScrollController, SpringBackListener {

    private static final String TAG = "HoldingLayout";

    /**
     * Pointer and last Y tracked only by dispatchTouchEvent, kept apart from mActivePointerId and
     * mTouchY because dispatch sees every event while the intercept and touch handlers see only
     * part of the gesture.
     */
    private int mDispatchActivePointerId;
    private float mDispatchY;

    public enum HeaderType {
        BS
    }

    private final int INVALID_POINTER = -1;

    private BaseHeaderLayout mHeaderLayout;
    private HeaderType mHeaderType;
    private ReboundOverScroller mReboundOverScroller;
    private Context mContext;

    /**
     * 滚动结束和默认状态
     */
    public static final int RESET = 0;

    /**
     * 拖动时
     */
    public static final int SCROLLING = 1;

    /**
     * 持有模式下的不可滚动时的状态
     */
    public static final int HOLDING = 2;

    private WindowManager mWindowManager;
    private int mScreenHeight;

    /**
     * Deepest allowed pull in pixels, the hold line plus mMaxOverScrollY, set in initViewPosition.
     */
    private int mMaxScrollY;

    /**
     * Hold line in pixels: 222dp, also used for the negative top padding, until initViewPosition
     * replaces it with the header's image bottom.
     */
    private int mHeaderPadding; // 弹性阻尼有关参数
    /**
     * Damping factor reached at the full overscroll; see getDampingParams.
     */
    private float mMaxDampingParams;

    private static final int LISTVIEW_ATUOFLING_MIN_DISTANCE = 15;
    private static final int LISTVIEW_ATUOFLING_MIN_VELOCTITY = 600;
    private static final int MAXIMUM_FLING_VELOCITY = 25000;
    private static final int MAXIMUM_SCROLL_OVERY = 100;
    private static final int MINIMUM_FLING_VELOCITY = 2000;

    /**
     * Compared with the release velocity after it is scaled by 0.2, in pixels per second.
     */
    private int mMinimumVelocity = 2000;// 离手后最小速度
    private int mMaximumVelocity = 25000;// 离手后最大速度
    private static final int SPRING_FLING_VELOCITY = 8000;// 离手后触发惯性滑动的最小速度

    private HeaderStateChangedListener mHeaderStateChangedListener;

    private AbsListView mListView;
    private int mListViewPaddingTop;
    /**
     * Converted from dp to pixels once in initCommonParams; the velocity next to it stays in
     * pixels per second.
     */
    private int mListViewAutoFlingMinDistance = 15;
    private int mListViewAutoFlingMinVelocity = 600;

    /**
     * Set when a release springs back to zero; update clears it the first time the header comes
     * within mListViewAutoFlingMinDistance, so the list is flung at most once per release.
     */
    private boolean isSpringBackScroll;
    /**
     * Release velocity with its sign flipped, so an upward finger gives a positive value.
     */
    private int mSpringBackVelocity;

    private boolean isFlingUp; // 是否手速向上的滑动

    private int mMaxOverScrollY = 100; // 最大可接受的下拉偏移量

    private float mTouchX;
    private float mTouchY;
    private int mTouchDownRecord; //按下时的滑动距离
    /**
     * Pull distance at release; a release farther out than mTouchDownRecord counts as a net pull
     * during the gesture.
     */
    private int mTouchUpRecord;

    private VelocityTracker mVelocityTracker;
    private int mActivePointerId;

    /**
     * Value returned by every onInterceptTouchEvent call; actions that do not set it return the
     * last decision.
     */
    private boolean mIntercepted;
    private boolean mInterceptEnable = true;

    /**
     * 是否是持有模式下touch
     */
    private boolean isHoldingModeTouch;

    private OnCanInterceptListener mOnCanInterceptListener;

    public HoldingLayout(Context context) {
        this(context, null);
    }

    public HoldingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each dp field is converted to pixels exactly once by these calls, so running them again
     * would scale those fields twice.
     */
    public HoldingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initCommonParams(context);
        inflateHeaderLayout(context);
        initSpringParams(context);
    }

    /**
     * Uses the system display density and rounds half up; at density 3.0, 15dp gives 45.5, which
     * truncates to 45.
     */
    private int dp2px(int dimens) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dimens * density + 0.5f);
    }

    /**
     * The header is added as the first child, before any inflated children, and the negative top
     * padding lifts it above the visible area so scroll 0 hides it.
     */
    private void inflateHeaderLayout(Context context) {
        mHeaderLayout = new BSHeaderLayout(context);
        mHeaderLayout.setHoldingLayout(this);
        LayoutParams headerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(mHeaderLayout, headerLayoutParams);
        mHeaderPadding = dp2px(222);
        setPadding(getPaddingLeft(), -mHeaderPadding, getPaddingRight(), getPaddingBottom());
    }

    private void initCommonParams(Context context) {
        mContext = context;
        mListViewAutoFlingMinDistance = dp2px(mListViewAutoFlingMinDistance);
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
    }

    private void initSpringParams(Context context) {
        mReboundOverScroller = new ReboundOverScroller(context);
        mReboundOverScroller.setScrollController(this);
        mMaxOverScrollY = dp2px(mMaxOverScrollY);
    }

    /**
     * Runs once after the first layout, when the header has measured sizes. With image bottom 600,
     * mMaxOverScrollY 300 and screen height 2400, mMaxScrollY becomes 900 and mMaxDampingParams
     * floorDiv(1800, 300) = 6.
     */
    private void initViewPosition() {
        if (mHeaderLayout == null) {
            throw new IllegalStateException("please check HoldingLayout, HeaderLayout");
        }
        if (mListView != null) {
            // Records the list's top padding, the value isListViewInTopEdge treats as the top.
            mListViewPaddingTop = mListView.getPaddingTop();
        }

        mHeaderLayout.setState(BaseHeaderLayout.State.NORMAL);
        int imageViewBottom = mHeaderLayout.getImageViewBottom();
        mHeaderPadding = imageViewBottom;
        mMaxScrollY = imageViewBottom + mMaxOverScrollY;
        mMaxDampingParams = floorDiv(mScreenHeight - imageViewBottom, mMaxOverScrollY);
    }

    /**
     * Takes the last AbsListView child as the list; setListView can replace it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView instanceof AbsListView) {
                mListView = (AbsListView)getChildAt(i);
            } else {
                LogUtils2.debug(TAG, "please check HoldingLayout, this layout need ListView");
            }
        }

        // Setup that needs measured sizes waits for the first global layout, and the listener
        // removes itself so it runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initViewPosition();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Linear factor that is 1 at the hold line and mMaxDampingParams at mMaxOverScrollY past it;
     * the finger delta is divided by it. With the numbers above, 150px past the line gives (6 - 1)
     * * 150 / 300 + 1 = 3.5, so a 35px move scrolls 10px. A zero overscroll range or a negative
     * offset gives 1, meaning no damping.
     */
    private float getDampingParams(int currentY) {
        if (mMaxOverScrollY == 0 || currentY < 0) {
            return 1;
        }
        return (mMaxDampingParams - 1) * currentY / mMaxOverScrollY + 1; // 基于斜率算法
    }

    /**
     * True with no list or no visible children; otherwise true only when the first item is showing
     * and its top sits exactly at the list's recorded top padding.
     */
    private boolean isListViewInTopEdge() {
        if (mListView == null || mListView.getChildAt(0) == null) {
            return true;
        }
        return mListView.getFirstVisiblePosition() == 0 &&
                mListView.getChildAt(0).getTop() == mListViewPaddingTop;
    }

    /**
     * A pull needs the list at its top and either the header already out (scrollY below zero) or
     * the layout at rest with the finger moving down (positive delta).
     */
    private boolean isReadyForPull(float y) {
        LogUtils2.debug(TAG, "isListViewInTopEdge:" + isListViewInTopEdge() + " scrollY:" + getScrollY() + " deltaY:" + y);
        return isListViewInTopEdge() &&
                (getScrollY() < 0 || getScrollY() == 0 && y > 0);
    }

    /**
     * Moves the layout by a finger delta y, positive when moving down. Below the hold line the
     * move is one to one and progress is reported against mHeaderPadding. Past it the delta is
     * damped and progress is reported as distance beyond the line against mMaxOverScrollY.
     */
    private void pullHeaderLayout(float y) {
        int currentScrollY = getScrollY();
        // 上拉:HoldingLayout 上移 currentScrollY>0, 下拉: HoldingLayout下移 currentScrollY<0
        int currentY = Math.abs(currentScrollY);
        int nextY = (int) (currentY + y);
        // Marks the header as being dragged, leaving NORMAL or HOLD.
        if (BaseHeaderLayout.State.NONE != mHeaderLayout.getState()) {
            mHeaderLayout.setState(BaseHeaderLayout.State.NONE);
        }
        boolean boolPull = nextY > mHeaderPadding;
        if (!boolPull) {
            mHeaderLayout.onPositionChanged(nextY, mHeaderPadding, boolPull);
        } else {
            // Damping uses the offset before this move, so one large delta is damped at a single
            // rate.
            y /= getDampingParams(currentY - mHeaderPadding);
            nextY = (int) (currentY + y) - mHeaderPadding;
            mHeaderLayout.onPositionChanged(nextY, mMaxOverScrollY, boolPull);
        }

        // Clamps at both ends: at scrollY -10 a y of -15 would pass zero, so the layout snaps to
        // 0. A downward move reaching mMaxScrollY pins at -mMaxScrollY. Otherwise scrollBy gets
        // the delta with its sign flipped, because pulling makes scrollY more negative.
        if (y < 0 && currentScrollY - y >= 0) {
            scrollTo(0, 0);
        } else if (y > 0 && (currentY + y >= mMaxScrollY)) {
            scrollTo(0, -mMaxScrollY);
        } else {
            scrollBy(0, -(int) y);
        }

    }

    /**
     * Takes no gesture at all while interception is turned off through setInterceptEnabled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mInterceptEnable) {
            return false;
        }
        final int action = ev.getActionMasked();
        final int index = ev.getActionIndex();
        float deltaX;
        float deltaY;
        float absX;
        float absY;
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                // A new touch stops any running rebound so the finger picks the header up where it
                // is.
                mReboundOverScroller.abort();
                mTouchX = ev.getX(0);
                mTouchY = ev.getY(0);
                mTouchDownRecord = Math.abs(getScrollY());
                mSpringBackVelocity = 0;
                isFlingUp = false;
                // At or beyond the hold line this touch is holding-mode, and the flag later
                // decides whether an upward fling is passed on to the list. It is set again on
                // every DOWN here.
                int scrollYtemp = Math.abs(getScrollY());
                if (scrollYtemp >= mHeaderPadding) {
                    isHoldingModeTouch = true;
                } else {
                    isHoldingModeTouch = false;
                }
                // With the header neither hidden nor exactly at the hold line, for example caught
                // mid-rebound, the gesture is taken at DOWN.
                if (scrollYtemp != 0 && mHeaderPadding != scrollYtemp) {
                    mIntercepted = true;
                } else {
                    mIntercepted = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = ev.getX(index) - mTouchX;
                deltaY = ev.getY(index) - mTouchY;
                absX = Math.abs(deltaX);
                absY = Math.abs(deltaY);
                mTouchX = ev.getX(index);
                mTouchY = ev.getY(index); 
                // Mostly horizontal moves are left to children; a vertical move is taken only if a
                // pull can start, and a zero vertical delta keeps the previous decision.
                if (absX > absY) {
                    mIntercepted = false;
                } else {
                    if (0 != absY ) {
                        mIntercepted = isReadyForPull(deltaY);
                    } 
                }                
                break;
            default:
                break;
        }
        return mIntercepted;
    }

    /**
     * Handles the gesture once it is taken. DOWN returns true so later events arrive here;
     * exceptions are logged and swallowed, and the other actions return the superclass result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            final int action = ev.getActionMasked();
            final int index = ev.getActionIndex();
            float deltaY;
            int pointerId;
            int scrollY;
            int scrollYabs;
            float velocityY;
            switch(action) {
                case MotionEvent.ACTION_DOWN:
                    mTouchDownRecord = Math.abs(getScrollY());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // After UP or CANCEL there is no active pointer, so stray moves are ignored.
                    if (-1 == mActivePointerId) {
                        return false;
                    }
                    int scrollIndex = ev.findPointerIndex(mActivePointerId);
                    // mTouchY carries on from the value onInterceptTouchEvent last stored, so the
                    // first delta here is measured from the last intercepted move.
                    deltaY = ev.getY(scrollIndex) - mTouchY;
                    mTouchY = ev.getY(scrollIndex);
                    if (isReadyForPull(deltaY)) {
                        pullHeaderLayout(deltaY);
                    } else {
                        mHeaderLayout.setState(BaseHeaderLayout.State.NORMAL);
                        // When a pull can no longer continue, the header is reset and the event is
                        // dispatched again as a DOWN, so the gesture restarts through dispatch and
                        // interception and can reach the list.
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(ev);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mActivePointerId = -1;
                    // Velocity in pixels per second, capped at mMaximumVelocity; the tracker holds
                    // every event because dispatchTouchEvent adds each one.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    scrollY = getScrollY();
                    scrollYabs = Math.abs(scrollY);
                    mTouchUpRecord = scrollYabs;
                    if (scrollYabs < mHeaderPadding) { // 弹回底部阶段，不再继续惯性回弹滑动，只滑动到拉伸临界状态
                        //惯性回弹
                        velocityY = mVelocityTracker.getYVelocity();
                        // An upward release in a touch that began at or beyond the hold line is
                        // recorded so update can still fling the list.
                        if (velocityY < 0 && isHoldingModeTouch) {
                            isFlingUp = true;
                        }
                        // Only a fifth of the release speed drives the fling: 12000 px/s scales to
                        // 2400, which is above 2000 and flings the header, while 9000 scales to
                        // 1800 and falls through to the spring cases.
                        float velocityScale = 0.2f;
                        float scaledVelocityY = velocityY * velocityScale;
                        if (scaledVelocityY > mMinimumVelocity) {
                            // The scroller works on positive distances, the negative of scrollY.
                            mReboundOverScroller.fling(-scrollY, (int) scaledVelocityY,
                                    0, mHeaderPadding, mMaxOverScrollY);
                        } else if (scrollYabs > mHeaderPadding / 2 && (mTouchUpRecord - mTouchDownRecord) > 0) {
                            // Otherwise, past half the hold line and pulled farther than at DOWN,
                            // the header settles at the hold line.
                            mReboundOverScroller.springBackTo(-getScrollY(), mHeaderPadding);
                        } else {
                            // Any other release springs back to zero with the release velocity,
                            // and update may later pass that speed to the list.
                            isSpringBackScroll = true; // 触发fling
                            mSpringBackVelocity = (int) -velocityY;
                            mReboundOverScroller.springBackWithVelocity(-getScrollY(), 0, (int) velocityY);
                        }
                    } else {
                        // At or beyond the hold line, every release settles back on the hold line.
                        mReboundOverScroller.springBackTo(-getScrollY(), mHeaderPadding);
                    }
                    // Each branch above only configures the scroller; this call starts whichever
                    // motion was set.
                    mReboundOverScroller.start(this);                  
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    pointerId = ev.getPointerId(index);
                    if (mActivePointerId == pointerId) {
                        // When the active pointer lifts, tracking moves to the other of the first
                        // two pointers.
                        final int newIndex = (index == 0) ? 1 : 0;
                        mActivePointerId = ev.getPointerId(newIndex);
                        mTouchY = ev.getY(newIndex);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The newest pointer takes over the drag.
                    mActivePointerId = ev.getPointerId(index);
                    mTouchY = ev.getY(index);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils2.warn(TAG, "onTouchEvent exception, " + e);
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Sees every event before interception, so it feeds the velocity tracker and keeps its own
     * pointer and Y.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        final int index = ev.getActionIndex();
        mVelocityTracker.addMovement(ev);
        float deltaY;
        int pointerId;
        int scrollIndex;
        switch (action){
            case MotionEvent.ACTION_MOVE:
                if (INVALID_POINTER == mDispatchActivePointerId) {
                    return false;
                }
                scrollIndex = ev.findPointerIndex(mDispatchActivePointerId);
                deltaY = ev.getY(scrollIndex) - mDispatchY;
                final float absDiff = Math.abs(deltaY);
                mDispatchY = ev.getY(scrollIndex);
                // requestDisallowInterceptTouchEvent on this group sets its own disallow flag
                // before the superclass dispatch checks it, so onInterceptTouchEvent is skipped
                // for this move unless a pull is possible. The request also propagates to
                // ancestors.
                if (isReadyForPull(deltaY)) {
                    requestDisallowInterceptTouchEvent(false);
                } else {
                    requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerId = ev.getPointerId(index);
                if (mDispatchActivePointerId == pointerId) {
                    final int newIndex = (index == 0) ? 1 : 0;
                    mDispatchActivePointerId = ev.getPointerId(newIndex);
                    mDispatchY = ev.getY(newIndex);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mDispatchActivePointerId = ev.getPointerId(index);
                mDispatchY = ev.getY(index);
                break;
            case MotionEvent.ACTION_DOWN:
                // DOWN resets tracking to the first pointer.
                mDispatchActivePointerId = ev.getPointerId(0);
                mDispatchY = ev.getY(0);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Aborts the rebound, then sets the header to NORMAL when fully hidden or HOLD when exactly at
     * the hold line; any other position leaves its state unchanged.
     */
    @Override
    public void stop() {
        mReboundOverScroller.abort();
        int currentScrollY = getScrollY();
        int currentY = Math.abs(currentScrollY);
        if (currentScrollY == 0) {
            mHeaderLayout.setState(BaseHeaderLayout.State.NORMAL);
        }
        if (mHeaderPadding == currentY) {
            mHeaderLayout.setState(BaseHeaderLayout.State.HOLD);
        }
    }

    @Override
    public void continueToSpringBack() {

    }

    /**
     * Applies one scroller step. The distance is clamped to zero or above, reported to the header
     * in the same two bands as pullHeaderLayout, and applied as a negative scroll capped at
     * mMaxScrollY.
     */
    @Override
    public void update() {
        int currentScrollY = mReboundOverScroller.getCurrentDistance();
        currentScrollY = currentScrollY > 0 ? currentScrollY : 0;
        // Once a spring back to zero comes within mListViewAutoFlingMinDistance, the leftover
        // speed goes to the list.
        if (isSpringBackScroll && currentScrollY <= mListViewAutoFlingMinDistance) {
            isSpringBackScroll = false;
            // Recorded speeds of 8000 or more are used as they are; slower ones take the
            // scroller's current velocity with its sign flipped. A release at -9000 px/s was
            // stored as 9000 and flings the list at 9000, while a result of 600 or less flings at
            // 600 only when isFlingUp is set.
            int velocity = mSpringBackVelocity < SPRING_FLING_VELOCITY ?
                    (int) -mReboundOverScroller.getCurrentVelocity() : mSpringBackVelocity;
            if (mListView != null) {
                if (velocity > mListViewAutoFlingMinVelocity) {
                    mListView.fling(velocity);
                } else if (isFlingUp) {
                    mListView.fling(mListViewAutoFlingMinVelocity);
                }
            }
        }

        int distance = currentScrollY - mHeaderPadding;
        boolean boolPull = distance > 0;
        if (boolPull) {
            mHeaderLayout.onPositionChanged(distance, mMaxOverScrollY, boolPull);
        } else {
            mHeaderLayout.onPositionChanged(currentScrollY, mHeaderPadding, boolPull);
        }

        scrollTo(0, -(currentScrollY >= mMaxScrollY ? mMaxScrollY : currentScrollY));
        postInvalidateOnAnimation();
    }

    /**
     * Rounds the quotient toward negative infinity: floorDiv(-7, 2) is -4, where -7 / 2 gives -3.
     */
    public static int floorDiv(int x, int y) {
        int r = x / y;
        // if the signs are different and modulo not zero, round down
        if ((x ^ y) < 0 && (r * y != x)) {
            r--;
        }
        return r;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The tracker is recycled here and obtained again when the view is attached.
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    public void setOnCanInterceptListener(OnCanInterceptListener listener){}

    /**
     * 头布局部分回调
     */
    public void addSubViewsToHeader(View rootView) {
        // Null is rejected with IllegalStateException before it reaches the header.
        if (rootView == null) {
            throw new IllegalStateException("added view cannot be null");
        }
        mHeaderLayout.addSubViews(rootView);
    }

    public Map<String, Object> getHeaderSubViews() {
        return mHeaderLayout.getSubViews();
    }

    public void adjustHeaderSubViewsState(int state, float percentage) {
        mHeaderLayout.adjuseSubViewsInNoarmalState(state, percentage);
    }


    /**
     * Jumps straight back to scroll 0 with no animation and no header callback, unlike springBack,
     * which animates.
     */
    public void resetBackToTop() {
        final int scrollY = getScrollY();
        if (scrollY != 0) {
            setScrollY(0);
        }
    }

    /**
     * 开启回弹
     */
    public void springBack() {
        final int scrollY = getScrollY();
        // Animates from the current offset back to zero; nothing happens when the layout is
        // already there.
        if (mReboundOverScroller != null && scrollY != 0) {
            mReboundOverScroller.springBackTo(-scrollY, 0);
            mReboundOverScroller.start(this);
        }
    }

    /**
     * 设置头部左侧按钮点击事件
     */
    public void setLeftButtonListener(android.view.View.OnClickListener listener) {
        if (mHeaderLayout == null) {
            LogUtils2.error(TAG, "initBackButton error, return for mHeaderLayout == null");
            return;
        }
        mHeaderLayout.setLeftButtonListener(listener);
    }

    /**
     * 设置头部标题
     */
    public void setTitle(int titleResId) {
        if (mHeaderLayout == null) {
            LogUtils2.error(TAG, "initTitle error, return for mTitle == null");
            return;
        }
        mHeaderLayout.setTitle(titleResId);
    }

    /**
     * 设置HeaderLayout
     */
    public void setHeaderLayout(BaseHeaderLayout newHeaderLayout) {
        // Also returns on null, because instanceof is false for null.
        if (!(newHeaderLayout instanceof BaseHeaderLayout)) {
            return;
        }
        replaceHeaderView(newHeaderLayout, mHeaderLayout);
    }

    /**
     * Puts the new header at the old one's index in the old one's parent, with match-parent width
     * and wrap-content height, and makes it the current header.
     */
    private void replaceHeaderView(BaseHeaderLayout addHeaderLayout, BaseHeaderLayout removeHeaderLayout) {
        if (addHeaderLayout == null) {
            return;
        }
        ViewGroup parent =  (ViewGroup) removeHeaderLayout.getParent();
        int index = parent.indexOfChild(removeHeaderLayout);
        parent.removeView(removeHeaderLayout);
        mHeaderLayout = addHeaderLayout;
        parent.addView(mHeaderLayout, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderLayoutType(HeaderType headerLayoutType) {
        if (headerLayoutType == mHeaderType) {
            return;
        }
        mHeaderType = headerLayoutType;
        BaseHeaderLayout headerLayout = mHeaderLayout;
        // Only BS, ordinal 0, builds a new BSHeaderLayout. mHeaderType starts null, so the first
        // call with BS replaces the header built in the constructor.
        switch (mHeaderType.ordinal()) {
            case 0:
                headerLayout = new BSHeaderLayout(mContext);
                break;
            default:
                break;
        }
        BaseHeaderLayout addHeaderLayout = headerLayout;
        BaseHeaderLayout removeHeaderLayout = mHeaderLayout;
        replaceHeaderView(addHeaderLayout, removeHeaderLayout);
    }

    public void setHeaderStateChangedListener(HeaderStateChangedListener headerStateChangedListener) {
        
    }

    /**
     * Replaces the list found in onFinishInflate.
     */
    public void setListView(AbsListView listView) {
        mListView = listView;
    }

    public interface HeaderStateChangedListener {
    }

    public interface OnCanInterceptListener {
    }

    /**
     * When false, onInterceptTouchEvent returns false for every event.
     */
    public void setInterceptEnabled(boolean interceptEnable) {
        mInterceptEnable = interceptEnable;
    }
}
