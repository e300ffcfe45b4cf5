/*
 * Gives one content child of a LinearLayout a spring over-scroll along the layout's orientation:
 * when the content cannot scroll further, the child is moved by view translation, drag steps are
 * damped, and a SpringScroller animates it back. As a nested scrolling parent, onPreScroll first
 * uses incoming scroll to pull a displaced child back toward zero, and onNestedScroll feeds
 * unconsumed scroll through the damping in onScroll into transContent. On a fling, onPreFling
 * starts a tracking fling on the same scroller; computeScroll compares its per-frame steps with
 * the list's own scroll steps to find the edge, then overScroll starts a spring whose positions
 * become the translation. mMoveDistance holds the offset applied to the child,
 * mIsOverScrollTriggered marks a running rebound, and mLastScrollX/Y hold the last scroller
 * position. onFinishInflate, which onViewAdded reruns, must come first, because layout, nested
 * scrolling and the spring setters use the content view and scroller it creates.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.IVivoHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.springkit.R;
import com.vivo.springkit.snap.FlingSnapHelper;
import com.vivo.sybenix.nestedScroll.NestedScrollCallback;
import com.vivo.sybenix.nestedScroll.ViewScrollUtils;
import physics.SpringMath;
import constants.PlaybackConstants;
import constants.SpringScroller;
import sybenix.SpringLog;
import sybenix.SystemUtil2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Layout that adds spring based over-scroll and rebound effects to its nested scrolling content,
 * vertically or horizontally depending on its orientation.
 */
public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {
    protected static final String TAG = "NestedScrollLayout";
    public static final float MILLISECONDS_PER_INCH = 100.0F;
    /**
     * Default pager-mode spring values; they seed mVpSpringTension and mVpSpringFriction, which
     * reach the scroller only when the content is treated as a pager.
     */
    public static final float DEFAULT_VP_SPRING_TENSION = 250.0F;
    public static final float DEFAULT_VP_SPRING_FRICTION = 30.0F;
    /**
     * ContentLayout was move distance.
     */
    protected float mMoveDistance;

    /**
     * Long overScroll內容偏移的比率。默認為-1, 即方向向下。
     */
    private float mScrollFactor = -1;

    /**
     * Spring scroller.
     */
    protected SpringScroller mScroller;

    /**
     * Mark ContentLayout is OverScroll.
     */
    protected boolean mIsOverScrollTriggered = false;
    /**
     * Set in onScroll and cleared in onStopNestedScroll, and only while
     * mIsDynamicDisallowIntercept is on.
     */
    protected boolean mIsOverDragTriggered = false;

    /**
     * Judge that the not rebound to the original position, when finger put ContentLayout
     * whether drop to top.
     */
    protected boolean mIsTopOverScrollEnabled = true;
    /**
     * 底部能否拉动超滚。
     */
    protected boolean mIsBottomOverScrollEnabled = true;
    /**
     * 左边能否拉动超滚。
     */
    protected boolean mIsLeftOverScrollEnabled = true;
    /**
     * 右边能否拉动超滚。
     */
    protected boolean mIsRightOverScrollEnabled = true;

    protected View mNestedScrollingTarget;
    /**
     * Parent-side bookkeeping of the accepted nested scroll axes.
     */
    protected final NestedScrollingParentHelper mParentHelper;
    /**
     * Forwards scroll and fling this layout leaves over to its own ancestors; it acts only when
     * mChildHelperNestedScrollingEnabled has been applied to it.
     */
    private final NestedScrollingChildHelper mChildHelper;
    /**
     * Raw screen position of the down event; it is not moved on ACTION_MOVE, so move deltas in
     * dispatchTouchEvent are totals since the finger went down.
     */
    private float mLastX = 0;
    private float mLastY = 0;
    /**
     * Becomes true on the third move event; after that the intercept decisions in
     * dispatchTouchEvent stop changing for the rest of the gesture.
     */
    private boolean mConsumeMoveEvent = false;
    /**
     * Counts move events since the last down.
     */
    private int mMoveIndex = 0;
    /**
     * When false, dispatchTouchEvent returns true at once and children receive no touch events.
     */
    private boolean mIsTouchEnable = true;
    /**
     * When true, the first moves of a gesture decide whether the parent may intercept, by
     * comparing the move against this layout's axis.
     */
    private boolean mIsDisalowIntecept = false;
    /**
     * 是否动态决定禁止父控件拦截事件
     * 如果设置为true，则在超滚拖动时禁止父控件拦截事件，停止滚动时恢复
     * 默认为true
     */
    protected boolean mIsDynamicDisallowIntercept = true;
    /**
     * Extra ancestors that receive the same disallow-intercept requests as the direct parent; null
     * entries are skipped.
     */
    private final List<ViewParent> mDisallowInterceptViews = new ArrayList();
    /**
     * Set on down and cleared by onStartScroll, so a running rebound is stopped by the finger at
     * most once per gesture.
     */
    private boolean mNeedStartScroll = false;
    /**
     * Scales the start velocity of both spring-back paths; for example 1000 px/s with 1.5 starts
     * the spring at 1500.
     */
    private float mMultiplier = 1.0f;
    /**
     * 阻尼系数。
     *
     * 越大阻尼越大。
     */
    private float mCoeffZoom = 2.5f;
    /**
     * 阻尼指数偏移量。
     */
    private float mCoeffPow = 1.0f;
    /**
     * 整体大小偏移量。
     */
    private float mCoeffFix = 1.0f;

    /**
     * Exponent applied to (1 + ratio) in the denominator of onScroll's damping.
     */
    private float mCoeffFixFactorPow = 1.2f;
    /**
     * Index of the content child; -1 until it is resolved.
     */
    private int mContentIndex = -1;
    protected final int[] mNestedScrollingV2ConsumedCompat = new int[2];
    /**
     * Per-direction over-scroll limits filled by setMaxPullDistance from the user value or screen
     * size, and 0 when that edge is disabled; onScroll divides by them and transContent drops
     * moves beyond the larger one of a pair.
     */
    private int mMaxPullDownDistance;
    private int mMaxPullUpDistance;
    private int mMaxPullRightDistance;
    private int mMaxPullLeftDistance;
    /**
     * Chooses the pager spring calls; set by content detection or setIsViewPager.
     */
    private boolean mIsViewPager = false;
    /**
     * Gates whether onNestedScroll passes unconsumed scroll to onScroll.
     */
    private boolean mEnableOverDrag = true;
    /**
     * Last move delta from dispatchTouchEvent.
     */
    private float mDeltaX = 0;
    private float mDeltaY = 0;
    /**
     * Pager spring values, applied by onFinishInflate and resetSpringParameter only in pager mode.
     */
    private float mVpSpringFriction = DEFAULT_VP_SPRING_FRICTION;
    private float mVpSpringTension = DEFAULT_VP_SPRING_TENSION;
    /**
     * Weakly held, so each use goes through isFlingSnapHelperValid and the layout falls back to
     * plain springs once the helper is gone.
     */
    private WeakReference<FlingSnapHelper> flingSnapHelperRef;
    /**
     * 用户自定义的向下最大超滚距离。
     *
     * 大于0时生效，否则使用默认配置。
     */
    private int mUserMaxPullDownDistance;
    /**
     * 用户自定义的向上最大超滚距离。
     *
     * 大于0时生效，否则使用默认配置。
     */
    private int mUserMaxPullUpDistance;
    /**
     * 用户自定义的向左最大超滚距离。
     *
     * 大于0时生效，否则使用默认配置。
     */
    private int mUserMaxPullRightDistance;
    /**
     * 用户自定义的向右最大超滚距离。
     *
     * 大于0时生效，否则使用默认配置。
     */
    private int mUserMaxPullLeftDistance;

    /**
     * Values of 0 or less are never passed to the scroller; positive values are applied after each
     * pager or fling-snap spring starts.
     */
    private int mDisplacementThreshold = -1;
    private int mVelocityThreshold = -1;
    /**
     * When false, overScroll starts the spring without first shifting the content by the edge
     * velocity.
     */
    private boolean mIsDisplacement = true;

    /**
     * 边缘回弹速度补偿因子
     */
    private float mEdgeReboundVelocityFactor = SystemUtil2.getFloatProperty("test_scroll_config_edge_rebound_factor", PlaybackConstants.scale);
    /**
     * Created on the first add; in every notification these run after the single mNestedListener.
     */
    private List<NestedScrollCallback> mNestedListeners;
    /**
     * Pager helper whose interpolated velocity replaces the scroller's velocity in doSpringBack
     * when in pager mode.
     */
    private IVivoHelper mVivoPagerSnapHelper;
    private NestedScrollCallback mNestedListener;
    /**
     * When true, a down outside the first child makes the whole gesture a direct drag of the
     * content.
     */
    private boolean allowedListenOutOfChild = false;
    /**
     * Set in onTouchEvent for an out-of-child down; moves then translate the content straight from
     * the finger delta, and up or cancel springs it back.
     */
    boolean isDrag = false;
    /**
     * Stored separately because the constructor's attribute setters run before mChildHelper
     * exists.
     */
    private boolean mChildHelperNestedScrollingEnabled = false;
    /**
     * Scratch arrays reused for every dispatch to ancestors and read right after each call.
     */
    protected int[] mParentOffsetInWindow = new int[2];
    protected int[] mParentConsumed = new int[2];
    /**
     * True from the first move of a gesture until up or cancel; onPreScroll forwards plain forward
     * scroll to ancestors only while it is set.
     */
    private boolean mIsTouchMove = false;
    /**
     * Last scroller position seen by computeScroll, used to turn absolute positions into per-frame
     * steps.
     */
    private int mLastScrollX;
    private int mLastScrollY;
    /**
     * Gaps from this layout's edges to the content's padded inner edges, recomputed in each
     * onLayout.
     */
    private int mChildLeftPadding = 0;
    private int mChildRightPadding = 0;
    private int mChildTopPadding = 0;
    private int mChildBottomPadding = 0;
    /**
     * Latest per-callback scroll delta reported by a RecyclerView content; cleared on each down.
     */
    private int mFlingLastOffsetX = 0;
    private int mFlingLastOffsetY = 0;
    /**
     * The content view that gets translated, resolved by initContentView.
     */
    private View mContentLayout;
    private RecyclerView.OnScrollListener mContentScrollListener;
    /**
     * When true, moves across the layout's axis during a rebound are swallowed instead of reaching
     * the children.
     */
    private boolean mIsConsumeMoveEvent = true;
    /**
     * In pager mode, tells computeScroll that a page change has settled.
     */
    private boolean mIsPageScrollEnd = false;

    /**
     * Delegates with a default style attribute of 0.
     */
    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout, defStyleAttr, 0);
        try {
            int indexCount = a.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    setDisallowIntercept(a.getBoolean(attr, false));
                } else if (attr == R.styleable.NestedScrollLayout_touch_enable) {
                    setTouchEnable(a.getBoolean(attr, true));
                } else if (attr == R.styleable.NestedScrollLayout_nested_scrolling_enable) {
                    setNestedChildEnable(a.getBoolean(attr, false));
                }
            }
        } finally {
            // The styled attributes are recycled in finally so a throwing setter still releases
            // them.
            a.recycle();
        }
        this.mParentHelper = new NestedScrollingParentHelper(this);
        this.mChildHelper = new NestedScrollingChildHelper(this);
        // Turns on this view's own nested scrolling flag as a child; the helper's enabled state
        // then comes from the stored attribute value.
        setNestedScrollingEnabled(true);
        this.mChildHelper.setNestedScrollingEnabled(mChildHelperNestedScrollingEnabled);
    }

    /**
     * 恢复位置轨迹状态到目标位置
     */
    public void recoverRebound() {
        // Unforced form: does nothing when the stored distance is already 0.
        recoverRebound(false);
    }
    
    /**
     * 恢复位置轨迹状态到目标位置
     * 
     * @param forceRecover 是否强制恢复，忽略当前状态判断
     */
    public void recoverRebound(boolean forceRecover) {
        // Aborts any running spring, then springs from the child's actual translation back to 0
        // and tells listeners the over-scroll was reset.
        SpringLog.verbose(TAG, "recoverRebound: mMoveDistance = " + mMoveDistance + ", forceRecover = " + forceRecover);
        
        // The unforced path trusts mMoveDistance, so it returns even if the view's translation
        // differs; hasAbnormalReboundState detects that case and autoRecoverIfNeeded forces
        // recovery.
        if (!forceRecover && mMoveDistance == 0) {
            SpringLog.verbose(TAG, "recoverRebound: no need to recover, mMoveDistance is 0");
            return;
        }
        
        // Stops the current spring so the new one starts from where the content really is rather
        // than running against it.
        if (mIsOverScrollTriggered) {
            abortScroller();
            SpringLog.verbose(TAG, "recoverRebound: abort current rebound animation");
        }
        
        float currentDistance = getCurrentTranslationDistance();
        
        // A translation within 1 px counts as settled unless forced; for example 0.6 px unforced
        // only logs, while forced it springs from (int) 0.6, that is 0.
        if (forceRecover || Math.abs(currentDistance) > 1.0F) {
            SpringLog.verbose(TAG, "recoverRebound: start recover animation, currentDistance = " + currentDistance);
            
            // Syncing the stored distance to the real translation keeps startRecoverAnimation's
            // start point and later transContent calls consistent.
            mMoveDistance = currentDistance;
            mIsOverScrollTriggered = true;
            
            if (mNestedListener != null) {
                mNestedListener.onOverScrollReset();
            }
            
            if (mNestedListeners != null) {
                for (int i = 0; i < mNestedListeners.size(); i++) {
                    mNestedListeners.get(i).onOverScrollReset();
                }
            }
            
            startRecoverAnimation();
            // Schedules computeScroll, which drives the spring frame by frame.
            postInvalidateOnAnimation();
        } else {
            SpringLog.verbose(TAG, "recoverRebound: no abnormal displacement detected");
        }
    }
    
    /**
     * 获取当前的位移距离
     */
    private float getCurrentTranslationDistance() {
        // Before the content is resolved there is no displacement to report.
        if (mContentLayout == null) {
            return 0.0F;
        }
        
        if (getOrientation() == VERTICAL) {
            return mContentLayout.getTranslationY();
        } else {
            return mContentLayout.getTranslationX();
        }
    }
    
    /**
     * 启动恢复动画
     */
    private void startRecoverAnimation() {
        // Creates the scroller here too, since this can be reached before onFinishInflate.
        if (mScroller == null) {
            initScroller();
        }
        
        if (getOrientation() == VERTICAL) {
            // Seeding the last position with the start value makes computeScroll's first step
            // relative to it; starting at 40, a first currY of 35 gives offsetY -5.
            mLastScrollY = (int) mMoveDistance;
            
            if (mIsViewPager) {
                // Pager mode uses the pager spring, and only positive thresholds are applied after
                // it starts.
                mScroller.viewPagerSpringBackY((int) mMoveDistance, 0, 0);
                
                if (mDisplacementThreshold > 0) {
                    mScroller.setDisplacementThreshold(mDisplacementThreshold);
                }
                
                if (mVelocityThreshold > 0) {
                    mScroller.setVelocityThreshold(mVelocityThreshold);
                }
            } else if (isFlingSnapHelperValid()) {
                // A live fling snap helper gets its own spring type; otherwise a plain spring runs
                // from the distance to 0 with zero velocity.
                mScroller.flingSnapSpringBackY((int) mMoveDistance, 0, 0);
            } else {
                mScroller.springBackY((int) mMoveDistance, 0, 0);
            }
        } else {
            // Horizontal mirror of the vertical branch, using the X positions.
            mLastScrollX = (int) mMoveDistance;
            
            if (mIsViewPager) {
                mScroller.viewPagerSpringBackX((int) mMoveDistance, 0, 0);
                
                if (mDisplacementThreshold > 0) {
                    mScroller.setDisplacementThreshold(mDisplacementThreshold);
                }
                
                if (mVelocityThreshold > 0) {
                    mScroller.setVelocityThreshold(mVelocityThreshold);
                }
            } else if (isFlingSnapHelperValid()) {
                mScroller.flingSnapSpringBackX((int) mMoveDistance, 0, 0);
            } else {
                mScroller.springBackX((int) mMoveDistance, 0, 0);
            }
        }
        
        SpringLog.verbose(TAG, "startRecoverAnimation: animation started for " + 
                         (getOrientation() == VERTICAL ? "VERTICAL" : "HORIZONTAL") + 
                         " direction, distance = " + mMoveDistance);
    }

    private NestedScrollLayout getSelf() {
        return this;
    }

    /**
     * Tests the point against child 0's bounds, with the vertical bounds shifted by this view's
     * scrollY; with no children it returns false. With top 0, bottom 500 and scrollY 0, y 499 is
     * inside and y 500 is not.
     */
    private boolean inChild(int x, int y) {
        int childCount = getChildCount();
        if (childCount > 0) {
            int scrollY = getScrollY();
            View child = getChildAt(0);
            return y >= child.getTop() - scrollY && y < child.getBottom() - scrollY && x >= child.getLeft() && x < child.getRight();
        } else {
            return false;
        }
    }

    /**
     * 设置超滚阻尼系数。
     *
     * @param coeffZoom 阻尼增大系数。
     *
     * @param coeffPow 阻尼增加指数。
     *
     * @param coeffFix 整体阻尼倍率，也就是说阻尼整体会放大该倍数。
     */
    public void setDampCoeff(float coeffZoom, float coeffPow, float coeffFix) {
        // These three values feed the damping formula in onScroll and take effect on the next drag
        // step.
        mCoeffZoom = coeffZoom;
        mCoeffPow = coeffPow;
        mCoeffFix = coeffFix;
    }

    /**
     * Multiplies the fling snap helper's fling velocity when doSpringBack starts an edge rebound.
     */
    public void setEdgeReboundVelocityFactor(float factor) {
        mEdgeReboundVelocityFactor = factor;
    }

    /**
     * Sets the exponent on (1 + ratio) in onScroll's damping denominator.
     */
    public void setDampCoeffFactorPow(float coeff) {
        mCoeffFixFactorPow = coeff;
    }

    /**
     * 设置后，当手指还未离开屏幕，中途scroller滑动即将有超滚过度现象里，设置是否提前开始回弹效果。
     *
     * @param enableOverDrag true表示提前开始，false表示不会提前开始
     */
    public void setEnableOverDrag(boolean enableOverDrag) { mEnableOverDrag = enableOverDrag; }

    public boolean isEnableOverDrag() {
        return mEnableOverDrag;
    }

    /**
     * 设置阻尼整体增大系数。
     *
     * 默认是2.5, 值越大 阻尼整体越大。
     */
    public void setDampCoeffZoom(float zoom) {
        mCoeffZoom = zoom;
    }

    /**
     * 设置阻尼指数偏移量。
     *
     * 默认是1。
     */
    public void setDampCoeffPow(float pow) {
        mCoeffPow = pow;
    }

    /**
     * 整体大小偏移量。
     */
    public void setDampCoeffFix(float fix) {
        mCoeffFix = fix;
    }

    /**
     * Init ContentLayout.
     */
    private void initContentView() {
        // The content is found only while the index is -1; onViewAdded resets it to force a new
        // search.
        if (this.mContentIndex == -1) {
            for (int i = 0; i < this.getChildCount(); i++) {
                View view = this.getChildAt(i);

                SpringLog.verbose(TAG, i + " = " + view.getClass());

                // The first RecyclerView or NestedScrollView child wins.
                if (view instanceof RecyclerView || view instanceof NestedScrollView) {
                    this.mContentIndex = i;

                    break;
                }
                try {
                    // A ViewPager2 child also wins and switches on pager mode; detection only ever
                    // sets that flag to true.
                    if (ViewPager2.class.isInstance(view)) {
                        mIsViewPager = true;
                        this.mContentIndex = i;
                        break;
                    }
                } catch(Exception e) {

                }
                // A child that does not match sets the fallback 0 and the loop goes on, so a later
                // recognised child still wins: [TextView, RecyclerView] gives 1, [TextView,
                // ImageView] gives 0.
                this.mContentIndex = 0;
            }
        }

        SpringLog.verbose(TAG, "Is ViewPager?= " + mIsViewPager);
        // With no children the index stays -1, getChildAt returns null, and the exception below is
        // thrown.
        View view = this.getChildAt(mContentIndex);
        mContentLayout = view;
        if (view == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }

        if(view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            // Records each RecyclerView scroll delta so computeScroll can take out the part the
            // list itself absorbed. One shared listener is reused and registered only once.
            if (mContentScrollListener == null) {
                mContentScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int x, int y) {
                        super.onScrolled(recyclerView, x, y);
                        // Only the delta along the layout's axis is kept.
                        if(getOrientation() == VERTICAL) {
                            mFlingLastOffsetY = y;
                        } else {
                            mFlingLastOffsetX = x;
                        }
                        SpringLog.debug(TAG, "ContentLayout onScrolled: "+ mFlingLastOffsetX + ", "+ mFlingLastOffsetY);
                    }
                };
            }
            // Removing before adding keeps the shared listener registered once when this runs
            // again after onViewAdded.
            recyclerView.removeOnScrollListener(mContentScrollListener);
            recyclerView.addOnScrollListener(mContentScrollListener);
        }
    }

    private void initScrollChangeListener() {
        // Runs only after the content index is known and at least one listener is set.
        if (this.mContentIndex >= 0 && (mNestedListener != null || mNestedListeners != null)) {
            View view = this.getChildAt(mContentIndex);
            if(view != null) {
                View reallyContentView;
                // In pager mode the relay is put on the pager's first child rather than on the
                // pager itself.
                if (mIsViewPager) {
                    ViewGroup groupView = (ViewGroup)view;
                    reallyContentView = groupView.getChildAt(0);
                } else {
                    reallyContentView = view;
                }
                reallyContentView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // Each scroll change goes to the single listener first, then to each
                        // listener in the list.
                        if(mNestedListener != null) {
                            mNestedListener.onNestedScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
                        }
                        if(mNestedListeners != null) {
                            for(int i = 0; i < mNestedListeners.size(); i++) {
                                mNestedListeners.get(i).onNestedScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
                            }
                        }
                    }
                });
            }
            return;
        }
    }

    private void initScroller() {
        // Idempotent, so the many callers can call it without replacing a running scroller.
        if (this.mScroller != null) {
            return;
        }
        this.mScroller = new SpringScroller(getContext());
        // Turns the scroller's flywheel off.
        this.mScroller.setFlywheel(false);
    }

    /**
     * True only while a helper was set and is still reachable through the weak reference.
     */
    private boolean isFlingSnapHelperValid() {
        return flingSnapHelperRef != null && flingSnapHelperRef.get() != null;
    }

    /**
     * Handle Spring scroller.
     */
    private void onSpringScroll(float distance) {
        // During a rebound, the scroller position is used as the absolute translation, not as a
        // step.
        SpringLog.verbose(TAG, "onSpringScroll:" + distance);
        transContent(distance);
    }

    private void onStartScroll() {
        // Called when the finger catches a rebounding content along the axis; clearing the flag
        // limits this to once per gesture.
        abortScroller();
        mNeedStartScroll = false;
    }

    /**
     * OverScroll on fling start.
     *
     * @param velocity offset per frame
     */
    private void overScroll(int orientation, int velocity) {
        // velocity is the per-frame step that crossed the edge; for example an offset of -20 moves
        // the content to translation 20, if that edge is enabled and within its limit, before the
        // spring starts.
        SpringLog.verbose(TAG, "OnFlingOverScrollStart, orientation = " + orientation + ", offset = " + velocity);

        // Listeners hear a reset before the content moves.
        if (mNestedListener != null) {
            mNestedListener.onOverScrollReset();
        }
        if (mNestedListeners != null) {
            for (int i = 0; i < mNestedListeners.size(); i++) {
                mNestedListeners.get(i).onOverScrollReset();
            }
        }
        if (mIsDisplacement) {
            transContent(-velocity);
        }

        // Mark that an overScroll rebound is running.
        mIsOverScrollTriggered = true;
        // A fling snap helper that is already rebounding gets the spring seeded from the
        // scroller's own velocity; otherwise doSpringBack picks the velocity source.
        if (isFlingSnapHelperValid() && flingSnapHelperRef.get().isRebounding()) {
            doFlingSnapHelperSpringBack(orientation, velocity);
        } else {
            doSpringBack(orientation, velocity);
        }
    }

    /**
     * Do damping springback animation.
     *
     * Orientation codes: 0 and 1 for vertical, 2 and 3 for horizontal.
     *
     * @param velocity velocity pre frame.
     */
    private void doSpringBack(int orientation, float velocity) {
        // The start velocity comes from the scroller, is replaced by the pager helper's
        // interpolated velocity in pager mode and then by the fling snap helper's velocity times
        // the edge factor, and is finally scaled by mMultiplier and negated.
        SpringLog.verbose(TAG, "doSpringBack orientation=" + orientation + " , offset = " + velocity);
        if (getOrientation() == VERTICAL) {
            int velocityY = (int) mScroller.getCurrVelocityY();
            if(mIsViewPager && mVivoPagerSnapHelper != null) {
                velocityY = (int)mVivoPagerSnapHelper.getVPInterpolatorVel();
                SpringLog.verbose("VivoPagerSnapHelper", "doSpringBack velocity=" + velocityY);
            }
            if (isFlingSnapHelperValid()) {
                // Both casts truncate; a fling velocity of 2000.7 with a factor of 0.5 gives
                // (int)(2000 * 0.5) = 1000.
                velocityY = (int) ((int) flingSnapHelperRef.get().getFlingVelocity() * mEdgeReboundVelocityFactor);
                SpringLog.verbose("FlingSnapHelper", "doSpringBack velocity=" + velocityY);
            }
            // The compound assignment multiplies as float and truncates back to int, so 1000 with
            // 1.5 gives 1500.
            velocityY *= mMultiplier;

            SpringLog.verbose(TAG, "doSpringBack velocityY=" + velocityY);
            if (mIsViewPager) {
                // Pager and fling-snap springs start at position 0.
                mScroller.viewPagerSpringBackY(0, 0, -velocityY);
                if (mDisplacementThreshold > 0) {
                    mScroller.setDisplacementThreshold(mDisplacementThreshold);
                }
                if (mVelocityThreshold > 0) {
                    mScroller.setVelocityThreshold(mVelocityThreshold);
                }
            } else {
                if (isFlingSnapHelperValid()) {
                    mScroller.flingSnapSpringBackY(0, 0, -velocityY);
                } else {
                    // Both vertical codes make the same call; it starts at -velocity, where
                    // overScroll just put the content, with the negated start velocity.
                    if (orientation == 0) {
                        mScroller.overScrollY((int) -velocity, 0, -velocityY);
                    } else if (orientation == 1) {
                        mScroller.overScrollY((int) -velocity, 0, -velocityY);
                    }
                }
            }
        } else if (getOrientation() == HORIZONTAL) {
            // Horizontal mirror of the vertical velocity selection.
            int velocityX = (int) mScroller.getCurrVelocityX();
            if(mIsViewPager && mVivoPagerSnapHelper != null) {
                velocityX = (int)mVivoPagerSnapHelper.getVPInterpolatorVel();
                SpringLog.verbose("VivoPagerSnapHelper", "doSpringBack velocity=" + velocityX);
            }
            if (isFlingSnapHelperValid()) {
                velocityX = (int) ((int) flingSnapHelperRef.get().getFlingVelocity() * mEdgeReboundVelocityFactor);
                SpringLog.verbose("FlingSnapHelper", "doSpringBack velocity=" + velocityX);
            }
            velocityX *= mMultiplier;

            SpringLog.verbose(TAG, "doSpringBack velocityX=" + velocityX);
            if(mIsViewPager) {
                mScroller.viewPagerSpringBackX(0, 0, -velocityX);
                if (mDisplacementThreshold > 0) {
                    mScroller.setDisplacementThreshold(mDisplacementThreshold);
                }
                if (mVelocityThreshold > 0) {
                    mScroller.setVelocityThreshold(mVelocityThreshold);
                }
            } else {
                if (isFlingSnapHelperValid()) {
                    mScroller.flingSnapSpringBackX(0, 0, -velocityX);
                } else {
                    if (orientation == 2) {
                        // Horizontal codes 2 and 3 make the same call, starting at -velocity.
                        mScroller.overScrollX((int) -velocity, 0, -velocityX);
                    } else if (orientation == 3) {
                        mScroller.overScrollX((int) -velocity, 0, -velocityX);
                    }
                }
            }
        }
        // Starts the frame loop that computeScroll continues.
        postInvalidateOnAnimation();
    }

    /**
     * FlingSnapHelper处理回弹效果
     *
     * @param velocity velocity velocity pre frame.
     */
    private void doFlingSnapHelperSpringBack(int orientation, float velocity) {
        // Unlike doSpringBack, positive thresholds are set before the spring starts, and the
        // velocity is always the scroller's own current velocity times mMultiplier.
        SpringLog.verbose(TAG, "doFlingSnapHelperSpringBack orientation=" + orientation + " , offset = " + velocity);
        if(mDisplacementThreshold > 0) {
            mScroller.setDisplacementThreshold(mDisplacementThreshold);
        }
        if(mVelocityThreshold > 0) {
            mScroller.setVelocityThreshold(mVelocityThreshold);
        }
        if (getOrientation() == VERTICAL) {
            int velocityY = (int) mScroller.getCurrVelocityY();
            velocityY *= mMultiplier;
            SpringLog.verbose(TAG, "doFlingSnapHelperSpringBack velocityY=" + velocityY);
            mScroller.flingSnapSpringBackY(0, 0, -velocityY);
        } else if (getOrientation() == HORIZONTAL) {
            int velocityX = (int) mScroller.getCurrVelocityX();
            velocityX *= mMultiplier;
            SpringLog.verbose(TAG, "doFlingSnapHelperSpringBack velocityX=" + velocityX);
            mScroller.flingSnapSpringBackX(0, 0, -velocityX);
        }

        postInvalidateOnAnimation();
    }

    /**
     * Do scroller.
     */
    @Override
    public void computeScroll() {
        // Short-circuit order keeps a null scroller from being touched; computeScrollOffset also
        // advances the animation by one step.
        boolean isFinish = mScroller == null || mScroller.isFinished() || !mScroller.computeScrollOffset();
        if (isFinish) {
            SpringLog.verbose(TAG, "isFinish="+isFinish);
        }

        if (!isFinish) {
            if (getOrientation() == VERTICAL) {
                // Step since the last frame, e.g. currY -50 after -20 gives offsetY -30.
                int currY = mScroller.getCurrY();
                int offsetY = currY - mLastScrollY;
                mLastScrollY = currY;
                if(isFlingSnapHelperValid() && flingSnapHelperRef.get().isRebounding()) {
                    SpringLog.verbose(TAG,"computeScroll: flingSnapHelper rebound Y: "+currY + ", "+flingSnapHelperRef.get().getTargetOffset());
                    // Over-scroll starts once per rebound, when the step moves toward a
                    // displacement of the matching sign and the helper reports an edge or the
                    // content cannot scroll further. The passed offset removes the list's own last
                    // step: offsetY -30 with a last list delta of -10 gives -20.
                    if (!mIsOverScrollTriggered && offsetY < 0 && mMoveDistance >= 0 && (flingSnapHelperRef.get().isEdgeReached() || !ViewScrollUtils.canScrollUp(mContentLayout))) {
                        SpringLog.verbose(TAG, "ORIENTATION_DOWN overScroll");
                        overScroll(2, offsetY - mFlingLastOffsetY);
                    } else if (!mIsOverScrollTriggered && offsetY > 0 && mMoveDistance <= 0 && (flingSnapHelperRef.get().isEdgeReached() || !ViewScrollUtils.canScrollDown(mContentLayout))) {
                        SpringLog.verbose(TAG, "ORIENTATION_UP overScroll");
                        overScroll(3, offsetY - mFlingLastOffsetY);
                    } else {
                        // Once a rebound is running, every frame sets the translation to the
                        // scroller position.
                        if (mIsOverScrollTriggered)
                            onSpringScroll(currY);
                    }
                } else {
                    // Without a rebounding fling snap helper, only the content's own scroll
                    // ability decides that the edge was reached.
                    if (!mIsOverScrollTriggered && offsetY < 0 && mMoveDistance >= 0 && !ViewScrollUtils.canScrollUp(mContentLayout)) {
                        SpringLog.verbose(TAG, "ORIENTATION_DOWN overScroll");
                        overScroll(0, offsetY - mFlingLastOffsetY);
                    } else if (!mIsOverScrollTriggered && offsetY > 0 && mMoveDistance <= 0 && !ViewScrollUtils.canScrollDown(mContentLayout)) {
                        SpringLog.verbose(TAG, "ORIENTATION_UP overScroll");
                        overScroll(1, offsetY - mFlingLastOffsetY);
                    } else {
                        if (mIsOverScrollTriggered)
                            onSpringScroll(currY);
                    }
                }
            } else {
                // Horizontal mirror, using the X steps and the list's last X delta.
                int currX = mScroller.getCurrX();
                int offsetX = currX - mLastScrollX;
                mLastScrollX = currX;
                if(isFlingSnapHelperValid() && flingSnapHelperRef.get().isRebounding()) {
                    SpringLog.verbose(TAG, "computeScroll: flingSnapHelper rebound: " + currX + ", "+ flingSnapHelperRef.get().getTargetOffset());
                    if (!mIsOverScrollTriggered && offsetX < 0 && mMoveDistance >= 0 && (flingSnapHelperRef.get().isEdgeReached() || !ViewScrollUtils.canScrollRight(mContentLayout))) {
                        SpringLog.verbose(TAG, "ORIENTATION_RIGHT overScroll");
                        overScroll(2, offsetX - mFlingLastOffsetX);
                    } else if (!mIsOverScrollTriggered && offsetX > 0 && mMoveDistance <= 0 && (flingSnapHelperRef.get().isEdgeReached() || !ViewScrollUtils.canScrollLeft(mContentLayout))) {
                        SpringLog.verbose(TAG, "ORIENTATION_LEFT overScroll");
                        overScroll(3, offsetX - mFlingLastOffsetX);
                    } else {
                        if (mIsOverScrollTriggered)
                            onSpringScroll(currX);
                    }
                } else {
                    if (!mIsOverScrollTriggered && offsetX < 0 && mMoveDistance >= 0 && !ViewScrollUtils.canScrollRight(mContentLayout)) {
                        SpringLog.verbose(TAG, "ORIENTATION_RIGHT overScroll");
                        overScroll(2, offsetX - mFlingLastOffsetX);
                    } else if (!mIsOverScrollTriggered && offsetX > 0 && mMoveDistance <= 0 && !ViewScrollUtils.canScrollLeft(mContentLayout)) {
                        SpringLog.verbose(TAG, "ORIENTATION_LEFT overScroll");
                        overScroll(3, offsetX - mFlingLastOffsetX);
                    } else {
                        if (mIsOverScrollTriggered)
                            onSpringScroll(currX);
                    }
                }
            }

            // In pager mode after a page settles, if the content can still scroll both ways it is
            // not at an edge, so the spring is aborted and no further frames are posted.
            if(mIsViewPager && mIsPageScrollEnd) {
                boolean mInvalidate = true;
                if(getOrientation() == HORIZONTAL) {
                    if (ViewScrollUtils.canScrollRight(mContentLayout) && ViewScrollUtils.canScrollLeft(mContentLayout)) {
                        SpringLog.verbose(TAG, "HORIZONTAL - invalidate false");
                        mInvalidate = false;
                    }
                } else {
                    if (ViewScrollUtils.canScrollUp(mContentLayout) && ViewScrollUtils.canScrollDown(mContentLayout)) {
                        SpringLog.verbose(TAG, "VERTICAL - invalidate false");
                        mInvalidate = false;
                    }
                }
                if(!mInvalidate) {
                    abortScroller();
                    return;
                }
            }

            // Invalidate to next frame.
            postInvalidateOnAnimation();
        } else {
            // Listeners hear onScrollEnd only if a rebound was running; clearing the flag lets the
            // next fling start a new over-scroll.
            if (mIsOverScrollTriggered && mNestedListener != null) {
                mNestedListener.onScrollEnd();
            }
            if (mIsOverScrollTriggered && mNestedListeners != null) {
                for (int i = 0; i < mNestedListeners.size(); i++) {
                    mNestedListeners.get(i).onScrollEnd();
                }
            }
            mIsOverScrollTriggered = false;
            SpringLog.verbose(TAG, "OnFlingOverScrollEnd");
        }
    }

    /**
     * 设置禁止父容器拦截事件。
     *
     */
    public void setDisallowIntercept(boolean disallow) {
        // Writes the same field as setDisallowInterceptEnable.
        SpringLog.verbose(TAG, "setDisallowIntercept, disallow = " + disallow);
        this.mIsDisalowIntecept = disallow;
    }

    /**
     * Set touch event enable.
     *
     * @param enable true to handle touch events.
     */
    public void setTouchEnable(boolean enable) {
        // With false, every touch event is consumed here before reaching the children.
        this.mIsTouchEnable = enable;
    }
    public void setConsumeMoveEvent(boolean enable) {
        // Controls whether cross-axis moves are swallowed while a rebound runs.
        SpringLog.verbose(TAG, "setConsumeMoveEvent: " + enable);
        this.mIsConsumeMoveEvent = enable;
    }

    public void setNestedChildEnable(boolean enable) {
        // Stores the flag first so it survives the constructor call that comes before the helper
        // exists.
        SpringLog.verbose(TAG, "setNestedChildEnable: " + enable);
        this.mChildHelperNestedScrollingEnabled = enable;
        if (this.mChildHelper != null) {
            this.mChildHelper.setNestedScrollingEnabled(this.mChildHelperNestedScrollingEnabled);
        }
    }
    /**
     * 设置是否动态决定禁止父控件拦截事件
     * 如果设置为true，则在超滚拖动时禁止父控件拦截事件，停止滚动时恢复
     * 默认为true
     */
    public void setDynamicDisallowInterceptEnable(boolean enable) {
        SpringLog.verbose(TAG, "setDynamicDisallowInterceptEnable, enable = " + enable);
        this.mIsDynamicDisallowIntercept = enable;
    }
    /**
     * 设置是否禁止父控件拦截事件
     * 使用SpringKit内置dispatchTouchEvent()方法设置是否禁止父控件拦截事件
     * 如果设置为true，则会根据滑动方向判断是否允许拦截事件
     * 默认为false
     */
    public void setDisallowInterceptEnable(boolean enable) {
        SpringLog.verbose(TAG, "setDisalowInterceptEnable, enable = " + enable);
        this.mIsDisalowIntecept = enable;
    }

    public void addDisallowInterceptView(ViewParent view) {
        // Each added parent also receives the disallow requests; adding one twice means it is
        // asked twice.
        this.mDisallowInterceptViews.add(view);
    }

    public void removeDisallowInterceptView(ViewParent view) {
        this.mDisallowInterceptViews.remove(view);
    }

    public void clearDisallowInterceptViews() {
        this.mDisallowInterceptViews.clear();
    }

    private void requestDisallowIntercept(boolean disallow) {
        // Sends the same request to every registered ancestor.
        for (ViewParent parent : mDisallowInterceptViews) {
            if (null != parent) {
                parent.requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        // Order matters: the content lookup sets pager mode, the scroller must exist before the
        // pager spring is applied, and the relay needs the resolved content index.
        super.onFinishInflate();
        SpringLog.verbose(TAG, "onFinishInflate");
        initContentView();
        initScroller();
        if(mIsViewPager) {
            mScroller.setSpringConfig(mVpSpringTension, mVpSpringFriction);
        }
        setMaxPullDistance();
        initScrollChangeListener();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Needs mContentLayout from onFinishInflate. With this layout at left 0 and right 1080, a
        // content at left 16 with padding 8 gives a left gap of 24, and a content right of 1064
        // with padding 8 gives a right gap of 24.
        super.onLayout(changed, l, t, r, b);
        int left = getLeft();
        int top = getTop();
        int right = getRight();
        int bottom = getBottom();
        SpringLog.verbose(TAG, "onLayout parent (" + left + ", " + top + ", " + right + ", " + bottom + ")");
        mChildLeftPadding = mContentLayout.getLeft() + mContentLayout.getPaddingLeft();
        mChildTopPadding = mContentLayout.getTop() + mContentLayout.getPaddingTop();
        mChildRightPadding = right - mContentLayout.getRight() + mContentLayout.getPaddingRight();
        mChildBottomPadding = bottom - mContentLayout.getBottom() + mContentLayout.getPaddingBottom();
        SpringLog.verbose(TAG, "mChildPadding: (" + mChildLeftPadding + ", " + mChildTopPadding + ", " + mChildRightPadding + ", " + mChildBottomPadding + ")");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the normal pass, each child is measured again against the full parent specs with
        // no space counted as used; the layout's own measured size stays the one from super.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    /**
     * Does nothing without a scroller or when it has already finished; the translation stays where
     * it was.
     */
    private void abortScroller() {
        if (mScroller == null) {
            return;
        }
        if(!mScroller.isFinished()) {
            SpringLog.verbose(TAG, "abortAnimation");
            mScroller.abortAnimation();
        }
    }

    /**
     * Content moving.
     *
     * @param dst move distance(px).
     */
    private void transContent(float dst) {
        // The only path besides cancelRebound that changes mMoveDistance and the translation.
        SpringLog.debug(TAG, "transContent : distance = " + dst);
        // Positive distances are dropped when the top (vertical) or left (horizontal) edge is
        // disabled, and negative ones when the bottom or right edge is disabled.
        boolean vertical = getOrientation() == VERTICAL;
        if (!(vertical ? mIsTopOverScrollEnabled : mIsLeftOverScrollEnabled) && dst > 0) {
            return;
        }
        if (!(vertical ? mIsBottomOverScrollEnabled : mIsRightOverScrollEnabled) && dst < 0) {
            return;
        }
        // Moves beyond the larger limit of the axis are dropped, not clamped; with limits of 2000,
        // a dst of 2100 leaves the last accepted translation in place.
        if (getOrientation() == VERTICAL) {
            if(Math.abs(dst) > Math.max(mMaxPullDownDistance, mMaxPullUpDistance)) {
                return;
            }
        } else {
            if(Math.abs(dst) > Math.max(mMaxPullLeftDistance, mMaxPullRightDistance)) {
                return;
            }
        }
        // Stored before it is applied, so even without content the distance is tracked.
        mMoveDistance = dst;

        // With no content view, only the stored distance changes and listeners are not told.
        if (mContentLayout != null) {
            if (getOrientation() == VERTICAL) {
                mContentLayout.setTranslationY(mMoveDistance);
            } else {
                mContentLayout.setTranslationX(mMoveDistance);
            }
            // Every accepted move is reported as onFling with the absolute translation.
            if (mNestedListener != null) {
                mNestedListener.onFling(mMoveDistance);
            }
            if (mNestedListeners != null) {
                for (int i = 0; i < mNestedListeners.size(); i++) {
                    mNestedListeners.get(i).onFling(mMoveDistance);
                }
            }
        }
    }

    /**
     * 设置是否支持顶部下拉回弹
     *
     * @param enable true支持回弹，false不支持回弹。
     */
    public void setTopOverScrollEnable(boolean enable) {
        // Acts only on a change; enabling takes the user limit when positive, else the screen
        // height, and disabling sets the limit to 0 so onScroll stops at that edge.
        if (enable != mIsTopOverScrollEnabled) {
            if(mUserMaxPullDownDistance > 0) {
                mMaxPullDownDistance = enable ? mUserMaxPullDownDistance : 0;
            } else {
                mMaxPullDownDistance = enable ? ViewScrollUtils.getScreenHeight(getContext()) : 0;
            }
            mIsTopOverScrollEnabled = enable;
        }
    }

    /**
     * 设置是否支持底部上拉回弹
     *
     * @param enable true支持回弹，false不支持回弹。
     */
    public void setBottomOverScrollEnable(boolean enable) {
        // Same pattern for the bottom edge and the pull-up limit.
        if (enable != mIsBottomOverScrollEnabled) {
            if(mUserMaxPullUpDistance > 0) {
                mMaxPullUpDistance = enable ? mUserMaxPullUpDistance : 0;
            } else {
                mMaxPullUpDistance = enable ? ViewScrollUtils.getScreenHeight(getContext()) : 0;
            }
            mIsBottomOverScrollEnabled = enable;
        }
    }

    /**
     * 设置是否支持左边回弹
     *
     * @param enable true支持回弹，false不支持回弹。
     */
    public void setLeftOverScrollEnable(boolean enable) {
        // The left edge's limit lives in the pull-right fields, the same pairing
        // setMaxPullDistance uses.
        if (enable != mIsLeftOverScrollEnabled) {
            if(mUserMaxPullRightDistance > 0) {
                mMaxPullRightDistance = enable ? mUserMaxPullRightDistance : 0;
            } else {
                mMaxPullRightDistance = enable ? ViewScrollUtils.getScreenWidth(getContext()) : 0;
            }
            mIsLeftOverScrollEnabled = enable;
        }
    }

    /**
     * 设置是否支持右边回弹
     *
     * @param enable true支持回弹，false不支持回弹。
     */
    public void setRightOverScrollEnable(boolean enable) {
        // The right edge's limit lives in the pull-left fields.
        if (enable != mIsRightOverScrollEnabled) {
            if(mUserMaxPullLeftDistance > 0) {
                mMaxPullLeftDistance = enable ? mUserMaxPullLeftDistance : 0;
            } else {
                mMaxPullLeftDistance = enable ? ViewScrollUtils.getScreenWidth(getContext()) : 0;
            }
            mIsRightOverScrollEnabled = enable;
        }
    }

    public void setScrollFactor(float value) {
        // Multiplies the damped drag step; -1 moves the content against the unconsumed scroll, and
        // 1 moves it with it.
        mScrollFactor = value;
    }

    /**
     * 设置弹簧回弹的张力参数
     */
    public void setSpringTension(float tension) {
        // Reaches the scroller at once only in pager mode; otherwise onFinishInflate applies it if
        // pager mode is set by then.
        this.mVpSpringTension = tension;
        resetSpringParameter();
    }

    /**
     * 设置弹簧回弹的阻尼参数
     */
    public void setSpringFriction(float friction) {
        this.mVpSpringFriction = friction;
        resetSpringParameter();
    }

    /**
     * 设置弹簧回弹的刚度参数
     */
    public void setSpringStiffness(float stiffness) {
        // Converts the stiffness with SpringMath and stores it as tension.
        this.mVpSpringTension = (float) SpringMath.stiffnessToTension(stiffness);
        resetSpringParameter();
    }

    /**
     * 设置弹簧回弹的阻尼比参数
     */
    public void setSpringDampingRatio(float dampingRatio) {
        // The friction is derived from the current tension, so set stiffness or tension before the
        // damping ratio.
        this.mVpSpringFriction = (float) SpringMath.dampingRatioToFriction(dampingRatio, mVpSpringTension);
        resetSpringParameter();
    }

    /**
     * 重置弹簧的物理参数
     */
    private void resetSpringParameter() {
        // Needs both pager mode and an existing scroller.
        if(this.mIsViewPager && mScroller != null) {
            mScroller.setSpringConfig(mVpSpringTension, mVpSpringFriction);
        }
    }

    public float getSpringFriction() {
        return mVpSpringFriction;
    }

    public float getSpringTension() {
        return mVpSpringTension;
    }

    public float getScrollFactor() {
        return mScrollFactor;
    }

    public float getEdgeReboundVelocityFactor() {
        return mEdgeReboundVelocityFactor;
    }

    /**
     * 程序侧设置手指抬起时的回弹系数。
     * 当初调用方想要自定义该值时调用此接口。
     *
     * @param tension 弹簧张力参数Tension。
     * @param friction 弹簧敛散系数friction。
     */
    public void setBounceConfig(double tension, double friction) {
        // Requires the scroller, which exists after onFinishInflate.
        mScroller.setBounceConfig(tension, friction);
    }

    /**
     * 程序侧设置快滑时的弹簧物理参数。
     * 当初调用方想要自定义该值时调用此接口。
     *
     * @param tension 弹簧张力参数Tension。
     * @param friction 弹簧敛散系数friction。
     */
    public void setFlingSnapConfig(double tension, double friction) {
        // Also requires the scroller to exist.
        mScroller.setFlingSnapConfig(tension, friction);
    }

    public void setSpringConfig(double tension, double friction) {
        mScroller.setSpringConfig(tension, friction);
    }

    public void setFlingSnapHelper(FlingSnapHelper helper) {
        // Held weakly; once the helper is collected, the springs fall back to the non-snap paths.
        flingSnapHelperRef = new WeakReference<>(helper);
    }

    /**
     * 设置是否是夹杂在ViewPager中的横向弹性效果。
     *
     *  true，使用ViewPager的回弹动画效果，false不使用。
     */
    public void setIsViewPager(boolean isViewPager) {
        // Only changes which spring calls are used; it does not push the pager spring values to
        // the scroller.
        mIsViewPager = isViewPager;
    }

    /**
     * 设置超滚效果的监听器。
     */
    public void setNestedListener(NestedScrollCallback listener) {
        // Hooks up the scroll-change relay, which does nothing until the content index is known;
        // onFinishInflate does it later in that case.
        mNestedListener = listener;
        initScrollChangeListener();
    }

    /**
     * 添加超滚效果的监听器。
     */
    public void addNestedScrollListener(@NonNull NestedScrollCallback listener) {
        // The list is created on the first add.
        if (mNestedListeners == null) {
            mNestedListeners = new ArrayList<>();
        }
        mNestedListeners.add(listener);
        initScrollChangeListener();
    }

    public void removeNestedScrollListener(@NonNull NestedScrollCallback listener) {
        if (mNestedListeners != null) {
            mNestedListeners.remove(listener);
        }
    }

    public void clearNestedScrollListeners() {
        if (mNestedListeners != null) {
            // Setting the list to null makes the relay and notification loops skip it.
            mNestedListeners.clear();
            mNestedListeners = null;
        }
    }

    /**
     * Set displacement threshold to judge fling animation end.
     */
    public void setDisplacementThreshold(int value) {
        // Applied only when positive, and re-applied each time a pager or fling-snap spring
        // starts, since onStartNestedScroll resets the scroller's values.
        mDisplacementThreshold = value;
    }

    /**
     * Set velocity threshold to judge fling animation end.
     */
    public void setVelocityThreshold(int value) {
        mVelocityThreshold = value;
    }

    /**
     * Set fling animation velocity multiplier.
     */
    public void setVelocityMultiplier(float value) {
        // Scales the start velocity of edge rebounds, for example 1.5 turns 1000 into 1500.
        mMultiplier = value;
    }

    /**
     * Set user max pull down distance.
     *
     * @param value 大于0时生效，否则使用默认配置。
     */
    public void setUserMaxPullDownDistance(int value) {
        // Recomputes all four limits at once.
        mUserMaxPullDownDistance = value;
        setMaxPullDistance();
    }

    /**
     * Set user max pull up distance.
     *
     * @param value 大于0时生效，否则使用默认配置。
     */
    public void setUserMaxPullUpDistance(int value) {
        mUserMaxPullUpDistance = value;
        setMaxPullDistance();
    }

    /**
     * Set user max pull left distance.
     *
     * @param value 大于0时生效，否则使用默认配置。
     */
    public void setUserMaxPullLeftDistance(int value) {
        mUserMaxPullLeftDistance = value;
        setMaxPullDistance();
    }

    /**
     * Set user max pull right distance.
     *
     * @param value 大于0时生效，否则使用默认配置。
     */
    public void setUserMaxPullRightDistance(int value) {
        mUserMaxPullRightDistance = value;
        setMaxPullDistance();
    }

    /**
     * Get user max pull down distance that is set by {@link #setUserMaxPullDownDistance(int) setUserMaxPullDownDistance}
     *
     * @return a value of 0 or less means the default distance is used.
     */
    public int getUserMaxPullDownDistance() {
        return mUserMaxPullDownDistance;
    }

    /**
     * Get user max pull up distance that is set by {@link #setUserMaxPullUpDistance(int) setUserMaxPullUpDistance}
     *
     * @return a value of 0 or less means the default distance is used.
     */
    public int getUserMaxPullUpDistance() {
        return mUserMaxPullUpDistance;
    }

    /**
     * Get user max pull left distance that is set by {@link #setUserMaxPullLeftDistance(int)}
     *
     * @return a value of 0 or less means the default distance is used.
     */
    public int getUserMaxPullLeftDistance() {
        return mUserMaxPullLeftDistance;
    }

    /**
     * Get user max pull right distance that is set by {@link #setUserMaxPullRightDistance(int) setUserMaxPullRightDistance}.
     *
     * @return a value of 0 or less means the default distance is used.
     */
    public int getUserMaxPullRightDistance() {
        return mUserMaxPullRightDistance;
    }

    /**
     * Set move distance to pull.
     */
    private void setMaxPullDistance() {
        // Screen size is read on each call, so a change of screen size is picked up the next time
        // this runs.
        int screenHeight = ViewScrollUtils.getScreenHeight(getContext());
        int screenWidth = ViewScrollUtils.getScreenWidth(getContext());

        // A positive user value wins; for example, with top over-scroll enabled and no user value
        // on a 2400 px tall screen, the pull-down limit is 2400.
        if (mUserMaxPullDownDistance > 0) {
            mMaxPullDownDistance = mIsTopOverScrollEnabled ? mUserMaxPullDownDistance : 0;
        } else {
            mMaxPullDownDistance = mIsTopOverScrollEnabled ? screenHeight : 0;
        }
        if (mUserMaxPullUpDistance > 0) {
            mMaxPullUpDistance = mIsBottomOverScrollEnabled ? mUserMaxPullUpDistance : 0;
        } else {
            mMaxPullUpDistance = mIsBottomOverScrollEnabled ? screenHeight : 0;
        }
        // The pull-left limit follows the right edge's enable flag, and the pull-right limit
        // follows the left edge's flag.
        if (mUserMaxPullLeftDistance > 0) {
            mMaxPullLeftDistance = mIsRightOverScrollEnabled ? mUserMaxPullLeftDistance : 0;
        } else {
            mMaxPullLeftDistance = mIsRightOverScrollEnabled ? screenWidth : 0;
        }
        if (mUserMaxPullRightDistance > 0) {
            mMaxPullRightDistance = mIsLeftOverScrollEnabled ? mUserMaxPullRightDistance : 0;
        } else {
            mMaxPullRightDistance = mIsLeftOverScrollEnabled ? screenWidth : 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running spring; the content keeps its current translation.
        abortScroller();
    }

    // NestedScrollingParent
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Requires the scroller from onFinishInflate; the thresholds are reset at the start of
        // each nested gesture.
        SpringLog.verbose(TAG, "onStartNestedScroll and reset Displacement+Velocity threshold");
        mScroller.resetDisplacementThreshold();
        mScroller.resetVelocityThreshold();

        if (getOrientation() == VERTICAL) {
            // Only nested scrolls along this layout's own axis are accepted.
            return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (axes & View.SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);

        SpringLog.verbose(TAG, "onNestedScrollAccepted");

        // Listeners are told only when a rebound is running.
        if (mIsOverScrollTriggered && mNestedListener != null) {
            mNestedListener.onScrollStart();
        }
        if (mIsOverScrollTriggered && mNestedListeners != null) {
            for (int i = 0; i < mNestedListeners.size(); i++) {
                mNestedListeners.get(i).onScrollStart();
            }
        }

        // Starts this layout's own nested scroll upward with only the matching axis bit; the
        // helper does nothing unless it is enabled.
        mParentHelper.onNestedScrollAccepted(child, target, axes);
        if (getOrientation() == VERTICAL) {
            this.mChildHelper.startNestedScroll(axes & View.SCROLL_AXIS_VERTICAL);
        } else {
            this.mChildHelper.startNestedScroll(axes & View.SCROLL_AXIS_HORIZONTAL);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        SpringLog.verbose(TAG, "onNestedPreScroll, dx = " + dx + ", dy = " + dy + ", mMoveDistance = " + mMoveDistance);
        // All pre-scroll logic is in onPreScroll so subclasses can override it.
        onPreScroll(dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        // Leftover scroll is offered to ancestors first; the call also fills mParentOffsetInWindow
        // with how far this view moved on screen.
        boolean dispatched = mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, mParentOffsetInWindow);
        SpringLog.verbose(TAG, "scrolled: " + dispatched + ", mParentOffsetInWindow: " + mParentOffsetInWindow[0] + ", " + mParentOffsetInWindow[1]);
        // When no ancestor takes part, the direct parent is told not to intercept so the drag
        // stays here.
        if(!dispatched) {
            ViewParent parent = getParent();
            if(parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        if (this.mEnableOverDrag) {
            SpringLog.verbose(TAG, "target.getY="+ target.getY() + " , target.getX=" + target.getX() + " , mConsumeMoveEvent=" + mConsumeMoveEvent);
            if (getOrientation() == VERTICAL) {
                SpringLog.verbose(TAG, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
                // The unconsumed amount plus the window shift becomes the over-drag step;
                // dyUnconsumed 12 with no shift gives onScroll(12).
                onScroll(dyUnconsumed + mParentOffsetInWindow[1]);
            } else {
                SpringLog.verbose(TAG, "onNestedScroll, dxConsumed = " + dxConsumed + ", dxUnconsumed = " + dxUnconsumed);
                onScroll(dxUnconsumed + mParentOffsetInWindow[0]);
            }
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings left after the child are passed only to ancestors.
        return this.mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // The own check runs first; a true result stops the child from flinging and skips the
        // ancestors.
        return this.startFlingIfNeed(velocityX, velocityY) || this.mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    private boolean startFlingIfNeed(float velocityX, float velocityY) {
        SpringLog.verbose(TAG, "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + mMoveDistance);

        // At rest, a fling toward a disabled edge starts no tracking fling and is left to the
        // child; for example with the top disabled, velocityY -3000 returns false.
        if (mMoveDistance == 0) {
            if (getOrientation() == VERTICAL) {
                if (!mIsTopOverScrollEnabled && velocityY < 0) {
                    return false;
                } else if (!mIsBottomOverScrollEnabled && velocityY > 0) {
                    return false;
                }
            } else {
                if (!mIsLeftOverScrollEnabled && velocityX < 0) {
                    return false;
                } else if (!mIsRightOverScrollEnabled && velocityX > 0) {
                    return false;
                }
            }
        }

        // While a rebound runs, every fling is consumed so the child cannot fling under it.
        if (mIsOverScrollTriggered) {
            SpringLog.verbose(TAG, "PreFling forbidden, Is over scrolling!");
            return true;
        } else {
            if (getOrientation() == VERTICAL) {
                // A velocity with the same sign as the displacement is consumed, e.g.
                // mMoveDistance 30 with velocityY 2000; otherwise a tracking fling starts and the
                // child flings too.
                if ((velocityY > 0 && mMoveDistance > 0) || (velocityY < 0 && mMoveDistance < 0)) {
                    SpringLog.verbose(TAG, "PreFling forbidden!");
                    return true;
                } else {
                    // do Prefling.
                    onPreFling(velocityX, velocityY);
                    return false;
                }
            } else {
                if ((velocityX > 0 && mMoveDistance > 0) || (velocityX < 0 && mMoveDistance < 0)) {
                    SpringLog.verbose(TAG, "PreFling forbidden!");
                    return true;
                } else {
                    // do Prefling.
                    onPreFling(velocityX, velocityY);
                    return false;
                }
            }
        }
    }

    /**
     * Fling touch when ACTION_UP.
     *
     * @param velocityX horizontal fling
     * @param velocityY vertical fling
     */
    protected void onPreFling(float velocityX, float velocityY) {
        // The fling starts at 0 with an unbounded range on the layout's axis, and the last
        // position is reset to match, so computeScroll's steps follow the child's fling until the
        // edge.
        if (getOrientation() == VERTICAL) {
            mLastScrollY = 0;
            mScroller.fling(0, 0,  0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            mLastScrollX = 0;
            mScroller.fling(0, 0,  (int) velocityX, 0,  Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        // Triggers a redraw so computeScroll starts sampling the fling.
        invalidate();
    }

    protected void onScroll(float dst) {
        if(dst == 0) {
            return;
        }

        // While dragging past the edge, the parent and registered views stop intercepting;
        // onStopNestedScroll undoes this.
        if(mIsDynamicDisallowIntercept) {
            mIsOverDragTriggered = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            requestDisallowIntercept(true);
        }

        float maxDistance;
        // A positive step pulls toward the up (vertical) or left (horizontal) limit, a negative
        // one toward down or right.
        if (getOrientation() == VERTICAL) {
            // vertical pull up.
            if (dst > 0) {
                maxDistance = mMaxPullUpDistance;
            } else {
                maxDistance = mMaxPullDownDistance;
            }
        } else {
            if (dst > 0) {
                maxDistance = mMaxPullLeftDistance;
            } else {
                maxDistance = mMaxPullRightDistance;
            }
        }

        // Nothing to do.
        if(maxDistance == 0) {
            return;
        }

        // A zero limit returned above, which also keeps this division safe. The step is divided by
        // zoom*ratio^pow + fix*(1+ratio)^factorPow: with defaults at rest the divisor is 1, so dst
        // 30 gives offset 30 and translation -30; at -1000 of a 2000 limit the divisor is about
        // 2.88, giving offset 10 and translation -1010.
        float distanceRatio = Math.abs(mMoveDistance) / maxDistance;
        float coeffRatio = (float)Math.pow(1 + distanceRatio, mCoeffFixFactorPow);

        int offset = (int)(dst / (mCoeffZoom * (float)Math.pow(distanceRatio,mCoeffPow) + mCoeffFix * coeffRatio));
        float distance = mMoveDistance + offset * mScrollFactor;
        transContent(distance);
    }

    @Override
    public void onStopNestedScroll(View target) {
        // Ends the nested scroll and springs any displacement back to 0.
        SpringLog.verbose(TAG, "onStopNestedScroll, mMoveDistance = " + mMoveDistance);

        this.mParentHelper.onStopNestedScroll(target);

        // Restores interception that onScroll disabled.
        if(mIsDynamicDisallowIntercept) {
            mIsOverDragTriggered = false;
            getParent().requestDisallowInterceptTouchEvent(false);
            requestDisallowIntercept(false);
        }

        // Always a plain spring here, in pager and fling-snap mode as well; marking the rebound
        // makes computeScroll apply its positions.
        if (mMoveDistance != 0) {
            mIsOverScrollTriggered = true;
            if (getOrientation() == VERTICAL) {
                mScroller.springBackY((int) mMoveDistance, 0, 0);
            } else {
                mScroller.springBackX((int) mMoveDistance, 0, 0);
            }
            postInvalidateOnAnimation();
        }
        // Ends the upward nested scroll started in onNestedScrollAccepted.
        this.mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Disabled touch consumes the event without dispatching it.
        if(!mIsTouchEnable) {
            return true;
        }

        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                SpringLog.verbose(TAG, "MotionEvent.ACTION_DOWN");
                // Each gesture starts fresh: the rebound may be caught again, the intercept
                // decision is reopened, and the list step history is cleared.
                mNeedStartScroll = true;
                mMoveIndex = 0;
                mConsumeMoveEvent = false;
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mFlingLastOffsetX = 0;
                mFlingLastOffsetY = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Deltas are measured from the down point, not from the previous move.
                float deltaX = event.getRawX() - mLastX;
                float deltaY = event.getRawY() - mLastY;

                mDeltaX = deltaX;
                mDeltaY = deltaY;

                if (mNeedStartScroll) {
                    mIsTouchMove = true;
                }

                // During a rebound, a move along the axis catches the content and stops the
                // spring, while a cross-axis move is swallowed when mIsConsumeMoveEvent is on.
                if(mIsOverScrollTriggered) {
                    if (getOrientation() == VERTICAL) {
                        if (Math.abs(deltaX) < Math.abs(deltaY)) {
                            if (mNeedStartScroll) {
                                onStartScroll();
                            }
                        } else {
                            if (mIsConsumeMoveEvent) {
                                SpringLog.verbose(TAG, "VERTICAL consume");
                                return true;
                            }
                        }
                    } else if (getOrientation() == HORIZONTAL) {
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            if (mNeedStartScroll) {
                                onStartScroll();
                            }
                        } else {
                            if (mIsConsumeMoveEvent) {
                                SpringLog.verbose(TAG, "HORIZONTAL consume");
                                return true;
                            }
                        }
                    }
                }

                // A direct drag moves the content by the full finger delta since down, without
                // damping or scroll factor.
                if(isDrag) {
                    if (getOrientation() == VERTICAL) {
                        transContent(deltaY);
                    } else {
                        transContent(deltaX);
                    }
                }

                // During the first three moves, the parent may intercept only when the move runs
                // across this layout's axis; ties count as along the axis when horizontal and
                // across it when vertical.
                if (!mConsumeMoveEvent && mIsDisalowIntecept) {
                    ViewParent parent = this.getParent();
                    if (getOrientation() == HORIZONTAL) {
                        if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            requestDisallowIntercept(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                            requestDisallowIntercept(false);
                        }
                    } else {
                        if (Math.abs(deltaX) < Math.abs(deltaY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            requestDisallowIntercept(true);
                        } else {
                            SpringLog.verbose(TAG, "request X");
                            parent.requestDisallowInterceptTouchEvent(false);
                            requestDisallowIntercept(false);
                        }
                    }
                }

                // After the third move the decision above is locked for the gesture.
                ++mMoveIndex;
                if (!mConsumeMoveEvent && mMoveIndex > 2) {
                    mConsumeMoveEvent = true;
                }
                return super.dispatchTouchEvent(event);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                SpringLog.verbose(TAG, "MotionEvent.ACTION_UP/ACTION_CANCEL");
                mIsTouchMove = false;
                // Interception is given back to the parent and registered views at the end of a
                // gesture.
                if (mIsDisalowIntecept) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    requestDisallowIntercept(false);
                }
                // A direct drag ends like a nested scroll: the content springs back and flags are
                // restored.
                if(isDrag) {
                    onStopNestedScroll(mContentLayout);
                }
                isDrag = false;
                break;

        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down outside the first child starts a direct drag when allowed; returning true then
        // keeps the following events coming to this view.
        if (allowedListenOutOfChild && event.getAction() == MotionEvent.ACTION_DOWN && !inChild((int)event.getX(), (int)event.getY())) {
            isDrag = true;
        }
        return super.onTouchEvent(event) || isDrag;
    }

    /**
     * Values from the last layout pass; 0 before the first one.
     */
    public int getChildLeftPadding() {
        return mChildLeftPadding;
    }

    public int getChildTopPadding() {
        return mChildTopPadding;
    }

    public int getChildRightPadding() {
        return mChildRightPadding;
    }

    public int getChildBottomPadding() {
        return mChildBottomPadding;
    }


    protected void onPreScroll(int dx, int dy, int[] consumed) {
        // While displaced, scroll back toward zero is consumed here first; only leftover goes on
        // to the ancestors and then the child.
        if (getOrientation() == VERTICAL) {
            if(dy > 0 && mMoveDistance > 0) {
                // Overshoot case: with mMoveDistance 20 and dy 50, 20 is consumed, the content
                // returns to 0, and 30 is offered to the ancestors.
                if (dy > mMoveDistance) {
                    consumed[1] += mMoveDistance;
                    int remainingDy = (int)((float)dy - this.mMoveDistance);
                    this.transContent(0.0F);
                    if (this.mChildHelper.dispatchNestedPreScroll(dx, remainingDy, this.mParentConsumed, this.mParentOffsetInWindow)) {
                        consumed[0] += this.mParentConsumed[0];
                        consumed[1] += this.mParentConsumed[1];
                    }
                    return;
                }

                // Partial case: with mMoveDistance 20 and dy 5, all 5 is consumed and the
                // translation becomes 15.
                consumed[1] += dy;
                float distance = -dy + mMoveDistance;
                this.transContent(distance);
                if (this.mChildHelper.dispatchNestedPreScroll(dx, 0, this.mParentConsumed, this.mParentOffsetInWindow)) {
                    consumed[0] += this.mParentConsumed[0];
                }

                return;
            }

            // Mirror for a negative displacement: with -20 and dy -50, -20 is consumed and -30 is
            // offered up.
            if(dy < 0 && mMoveDistance < 0) {
                if (dy < mMoveDistance) {
                    consumed[1] += mMoveDistance;
                    int remainingDy = (int)((float)dy - this.mMoveDistance);
                    this.transContent(0.0F);
                    if (this.mChildHelper.dispatchNestedPreScroll(dx, remainingDy, this.mParentConsumed, this.mParentOffsetInWindow)) {
                        consumed[0] += this.mParentConsumed[0];
                        consumed[1] += this.mParentConsumed[1];
                    }

                    return;
                }

                consumed[1] += dy;
                this.transContent(-dy + mMoveDistance);
                if (this.mChildHelper.dispatchNestedPreScroll(dx, 0, this.mParentConsumed, this.mParentOffsetInWindow)) {
                    consumed[0] += this.mParentConsumed[0];
                }

                return;
            }
            // With no displacement and nested child scrolling on, forward scroll during a touch
            // drag is offered to the ancestors before the child.
            if (mChildHelperNestedScrollingEnabled) {
                if(mIsTouchMove && dy > 0) {
                    if (this.mChildHelper.dispatchNestedPreScroll(dx, dy, this.mParentConsumed, this.mParentOffsetInWindow)) {
                        consumed[0] += this.mParentConsumed[0];
                        consumed[1] += this.mParentConsumed[1];
                    }
                    return;
                }
            }
        } else {
            // Horizontal mirror, using dx and consumed[0].
            if(dx > 0 && mMoveDistance > 0) {
                if ((float)dx > mMoveDistance) {
                    consumed[0] = (int)((float)consumed[0] + mMoveDistance);
                    int remainingDx = (int)((float)dx - this.mMoveDistance);
                    this.transContent(0.0F);
                    if (this.mChildHelper.dispatchNestedPreScroll(remainingDx, dy, this.mParentConsumed, this.mParentOffsetInWindow)) {
                        consumed[0] += this.mParentConsumed[0];
                        consumed[1] += this.mParentConsumed[1];
                    }

                    return;
                }

                consumed[0] += dx;
                float distance = -dx + mMoveDistance;
                this.transContent(distance);
                if (this.mChildHelper.dispatchNestedPreScroll(0, dy, this.mParentConsumed, this.mParentOffsetInWindow)) {
                    consumed[1] += this.mParentConsumed[1];
                }

                return;
            }

            if(dx < 0 && mMoveDistance < 0) {
                if ((float)dx < mMoveDistance) {
                    consumed[0] = (int)((float)consumed[0] + mMoveDistance);
                    int remainingDx = (int)((float)dx - this.mMoveDistance);
                    this.transContent(0.0F);
                    if (this.mChildHelper.dispatchNestedPreScroll(remainingDx, dy, this.mParentConsumed, this.mParentOffsetInWindow)) {
                        consumed[0] += this.mParentConsumed[0];
                        consumed[1] += this.mParentConsumed[1];
                    }

                    return;
                }

                consumed[0] += dx;
                this.transContent(-dx + mMoveDistance);
                if (this.mChildHelper.dispatchNestedPreScroll(0, dy, this.mParentConsumed, this.mParentOffsetInWindow)) {
                    consumed[1] += this.mParentConsumed[1];
                }

                return;
            }
            if (mChildHelperNestedScrollingEnabled) {
                if(mIsTouchMove && dx > 0) {
                    if (this.mChildHelper.dispatchNestedPreScroll(dx, dy, this.mParentConsumed, this.mParentOffsetInWindow)) {
                        consumed[0] += this.mParentConsumed[0];
                        consumed[1] += this.mParentConsumed[1];
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        // Each added child resets the content lookup and reruns the full setup; the scroller is
        // reused and the list listener stays registered only once.
        super.onViewAdded(child);
        SpringLog.verbose(TAG, "onViewAdded");
        this.mContentIndex = -1;
        onFinishInflate();
    }

    /**
     * Requires the scroller; restarts the fling-snap spring from 0 toward the given end with the
     * given velocity, on the layout's axis only.
     */
    public void refreshSpring(float endX, float endY, float velocityX, float velocityY) {
        if (getOrientation() == VERTICAL) {
            mScroller.flingSnapSpringBackY(0, (int) endY, (int) velocityY);
            SpringLog.verbose(TAG, "refreshSpring Y: " + endY + ", " + velocityY);
        } else {
            mScroller.flingSnapSpringBackX(0, (int) endX, (int) velocityX);
            SpringLog.verbose(TAG, "refreshSpring X: " + endX + ", " + velocityX);
        }
    }

    public boolean getAllowedListenOutOfChild() {
        return this.allowedListenOutOfChild;
    }

    public float getVelocityMultiplier() {
        return mMultiplier;
    }

    public SpringScroller getOverScroller() {
        return mScroller;
    }

    public void setAllowedListenOutOfChild(boolean value) {
        this.allowedListenOutOfChild = value;
    }

    public void setPageScrollStateChangeEnd(boolean flag) {
        // Read by computeScroll in pager mode to stop a spring once the page is not at an edge.
        mIsPageScrollEnd = flag;
    }

    public void setIsDisplacement(boolean flag) {
        // Controls the immediate jump that overScroll makes before starting a spring.
        mIsDisplacement = flag;
    }

    public void setVivoPagerSnapHelper(VivoPagerSnapHelper helper) {
        // Both setters write the same field, so the last call wins.
        mVivoPagerSnapHelper = helper;
    }

    /**
     * 设置抽象回弹 helper 供 上层类调用
     */
    public void setVivoHelper(IVivoHelper pager) {
        mVivoPagerSnapHelper = pager;
    }

    public boolean isNestedChildEnabled() {
        return mChildHelperNestedScrollingEnabled;
    }

    /**
     * 检测当前内容偏移是否处于异常状态，需要重置
     * 
     * @return true表示检测到异常状态需要重置，false表示状态正常
     */
    public boolean hasAbnormalReboundState() {
        // Without content nothing can be displaced.
        if (mContentLayout == null) {
            return false;
        }
        
        float currentDistance = getCurrentTranslationDistance();
        
        boolean hasMoveDistance = Math.abs(currentDistance) > 1.0F;
        
        boolean isAnimating = mIsOverScrollTriggered && 
                             mScroller != null && 
                             !mScroller.isFinished();
        
        // Abnormal when the content is displaced more than 1 px with no running rebound, or the
        // stored distance and the real translation differ by more than 1 px; translation 12 while
        // idle gives true, translation 0.5 with a stored 0 gives false.
        boolean abnormalState = (hasMoveDistance && !isAnimating) || 
                              (Math.abs(mMoveDistance - currentDistance) > 1.0F);
        
        SpringLog.verbose(TAG, "hasAbnormalReboundState: " +
                         "hasDisplacement = " + hasMoveDistance +
                         ", isRebounding = " + isAnimating +
                         ", mMoveDistance = " + mMoveDistance +
                         ", currentDistance = " + currentDistance +
                         ", abnormal = " + abnormalState);
        
        return abnormalState;
    }
    
    /**
     * 立即取消回弹动画，并把内容位置重置为零
     * 
     * @param recoverToZero 是否通知监听器
     */
    public void cancelRebound(boolean recoverToZero) {
        // Stops the spring and snaps the content straight to 0 with no animation; nothing changes
        // when there is no content view.
        abortScroller();
        
        if (mContentLayout != null) {
            mMoveDistance = 0.0F;
            
            if (getOrientation() == VERTICAL) {
                mContentLayout.setTranslationY(mMoveDistance);
            } else {
                mContentLayout.setTranslationX(mMoveDistance);
            }
            
            // Only with true are listeners told of the zero position and the end of scrolling.
            if (recoverToZero) {
                if (mNestedListener != null) {
                    mNestedListener.onFling(mMoveDistance);
                    mNestedListener.onScrollEnd();
                }
                
                if (mNestedListeners != null) {
                    for (int i = 0; i < mNestedListeners.size(); i++) {
                        mNestedListeners.get(i).onFling(mMoveDistance);
                        mNestedListeners.get(i).onScrollEnd();
                    }
                }
            }
        }
        
        // Redraw so the reset translation shows.
        invalidate();
    }
    
    /**
     * 自动检测并重置异常状态
     */
    public void autoRecoverIfNeeded() {
        // Forced recovery springs back even a translation within 1 px once a problem is detected.
        if (hasAbnormalReboundState()) {
            SpringLog.verbose(TAG, "autoRecoverIfNeeded: detected abnormal state, start recovery");
            recoverRebound(true);
        }
    }
}
