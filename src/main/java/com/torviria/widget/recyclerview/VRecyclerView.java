/*
 * A RecyclerView subclass that adds five kinds of behaviour: scroll tracking, scroll-to-top, item
 * highlighting, click-while-scrolling and responsive grid layout. onScrolled keeps a running
 * scroll offset, and scrollTopBack reads it to decide how far to travel. highlightBackground posts
 * a delayed call to hidlightBackgroundInternal, which uses getChildIndexOfLightItemPos to find the
 * item on screen and plays a fade-in then fade-out colour layer over the item's background; if the
 * item is not fully visible it scrolls there first and retries once scrolling goes idle.
 * onTouchEvent records the item under the finger on down and, on lift while the list is still
 * moving, performExClickIfNeed may click it when finger travel and fling velocity are small. Grid
 * and indent calls are forwarded to a GridIndentDelegate, and onBreakPointChange swaps the item
 * decoration when the breakpoint's column total changes.
 */
package com.torviria.widget.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.OverScroller;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.responsive.ResponsiveManager;
import com.torviria.widget.responsive.GridContainer;
import com.torviria.widget.responsive.GridContainerProvider;
import com.torviria.widget.responsive.GridIndentDelegate;
import com.torviria.widget.responsive.GridIndentListener;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.scrollbar.FastScroller;
import com.torviria.widget.scrollbar.ScrollBarBuilder;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import layout.breakpoint.BreakPointListener;
import layout.breakpoint.GridOp;
import grid.GridRule;
import interpolator.SpringInterpolator;

/**
 * Acts as its own BreakPointListener: bindGridRule registers this view with the rule, and every
 * GridContainer method below delegates to mVGridDelegate.
 */
public class VRecyclerView extends RecyclerView implements GridContainerProvider, BreakPointListener {

    private static final String TAG = "VRecyclerView";

    /**
     * Running horizontal scroll offset in pixels, seeded from computeHorizontalScrollOffset on the
     * first scroll after attach and then advanced by each dx.
     */
    private int mScrolledDx = 0;

    /**
     * Vertical counterpart of mScrolledDx; scrollTopBack(boolean, int) uses it to decide whether
     * the list is already at the top.
     */
    private int mScrolledDy = 0;
    /**
     * Allows onScrolled to seed the counters only once per attach; onAttachedToWindow sets it back
     * to true.
     */
    private boolean isFirstScroll = true;


    private RecyclerViewMarker spacingListener;

    /**
     * 标识自己是否参与了断点的滤波
     */
    private boolean isReferenceSelf;

    /**
     * Created in the constructor before loadAttr; it is the object every GridContainerProvider
     * method forwards to, and it also receives configuration changes.
     */
    private GridIndentDelegate mVGridDelegate;
    /**
     * Last GridOp received in onBreakPointChange; null until the first breakpoint callback
     * arrives.
     */
    private GridOp curGridOp;
    private int lastPosition;
    private long lastScrollTime;

    /**
     * 定位到第一个item所需要的时间
     */
    private static final int SCROLL_DURATION = 1000;

    /**
     * Shared interpolator for smoothScrollToPositionWithOffset; a spring scrollTopBack replaces it
     * with a SpringInterpolator, and that replacement stays in place for later smooth scrolls.
     */
    private Interpolator bezierinterpolator =
            new PathInterpolator(0.20F, 0.90F, 0.10F, 1f);


    /**
     * 标识是否允许执行高亮
     */
    private boolean highlightBackground = true;

    /**
     * 高亮开始前的延时
     */
    private long mHighlightDelay = 600L;
    /**
     * 高亮渐入时长
     */
    private long mHighlightInDuration = 350L;
    /**
     * 高亮渐出时长
     */
    private long mHighlightOutDuration = 350L;

    /**
     * Background the highlighted child had before the highlight; it is restored when the animation
     * ends or is cancelled, and after the fixed delay when animations are off.
     */
    private Drawable mPreHightlightBackground = null;
    /**
     * Highlight colour at alpha 0, the starting and final value of the fade.
     */
    private int mHighlightColorStart = 0x00000000;
    /**
     * Highlight colour at alpha 0.15, the peak of the fade; also shown statically when animations
     * are disabled.
     */
    private int mHighlightColorEnd = 0x00000000;
    /**
     * Single ColorDrawable reused by both animators' update listeners; each frame only its colour
     * changes, so no drawable is allocated per frame.
     */
    private ColorDrawable mColorDrawale = null;
    /**
     * Child whose background is currently being animated; the animator listeners read it, so it
     * must still point at the old child when a previous animation is cancelled.
     */
    private View mChildView = null;
    // 列表步距
    private int spanCount;

    // 列表总步距
    private int spanSum;
    private SpeedListener listener;
    /**
     * Last spring choice passed to scrollTopBack or setIsSpringEffect; onKeyScrollTopBack reuses
     * it.
     */
    private boolean mIsSpringEffect;

    /**
     * 按下时的原始坐标，用于判断抬起时是否为点击
     */
    private float mLastDownRawX;

    /**
     * Screen-space Y at ACTION_DOWN, compared with the lift position against the touch slop.
     */
    private float mLastDownRawY;
    /**
     * Pointer tracked across down, pointer-down and move events; if the pointer is gone on a move,
     * tracking falls back to the first pointer.
     */
    private int mActivePointerId = -1;

    /**
     * True while a scroll-to-top is in flight; cleared when the scroll state returns to idle, or
     * through setScrollTopBack.
     */
    private boolean scrollTopBack = false;

    public VRecyclerView(@NonNull Context context) {
        this(context, null);
    }


    public VRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The global-theme flag is read before the delegate is built, and attributes are loaded last,
     * so values from XML override the field defaults.
     */
    public VRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.1.4");
        // Stored once here; getDefaultHightColor reads it to decide whether to look up the theme's
        // highlight colour.
        isApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        mVGridDelegate = new GridIndentDelegate(this, context, attrs, defStyleAttr, R.style.GridLayout);
        // loadAttr returns at once when attrs is null, so a view built in code keeps the defaults:
        // fast scroller off, click-while-scrolling off, status-bar scroll-to-top on.
        loadAttr(attrs, defStyleAttr);
    }

    /**
     * 列表项高亮动画。
     * <br/>
     * 该接口功能基于android 5.0(API21)及其以上系统提供；
     *
     * @param itemPosition : 需要高亮的Item在列表中数据内的实际位置，包含了Header的位置；<p/>
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void highlightBackground(final int itemPosition) {
        // Setting the flag again undoes an earlier cancelHighlightBackground; the posted runnable
        // checks the flag only when it runs, so a cancel during the delay still stops it.
        highlightBackground = true;
        // Uses the default 600 ms delay and passes colour 0, which hidlightBackgroundInternal
        // replaces with getDefaultHightColor.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hidlightBackgroundInternal(itemPosition, 0);
            }
        }, mHighlightDelay);
    }

    @Override
    public void refreshViewIndent() {
        getGridContainer().refreshViewIndent();
    }

    /**
     * 回到顶部；useSpringEffect为true时使用弹簧效果。
     */
    public void scrollTopBack(boolean useSpringEffect, int duration) {
        // Nothing to do when the running offset plus top padding is 0; because onScrolled snaps
        // values within ±1 pixel to 0, a one-pixel remainder also counts as at the top.
        if (getScrolledDy() + getPaddingTop() == 0) {
            return;
        }
        // Marks the scroll-to-top as running; onScrollStateChanged clears the flag on idle.
        scrollTopBack = true;
        // Passes the scrolled distance plus padding; for example, scrolled 800 px with 24 px top
        // padding gives dy 824, and the spring branch then scrolls by -824.
        scrollTopBack(useSpringEffect, mScrolledDx + getPaddingStart(), getScrolledDy() + getPaddingTop(), duration);
    }

    @Override
    public void refreshViewIndent(View view) {
        getGridContainer().refreshViewIndent(view);
    }

    /**
     * 给VRecyclerView的customer提供此回调
     */
    public interface SpeedListener {
    }

    /**
     * Marker type with no methods, held in mVViewTranslationListeners.
     */
    public interface TranslationListener {

    }


    public void setGridSpanListener(RecyclerViewMarker spacingListener) {
    }

    /**
     * 按键触发回到顶部，受vStatusBarScrollTopBack属性控制。
     *
     * @return
     */
    public boolean onKeyScrollTopBack() {
        // Returns true whether or not the scroll ran; the spring choice is the one stored by the
        // last scrollTopBack or setIsSpringEffect call.
        if (isStatusBarScrollTopBack) {
            scrollTopBack(mIsSpringEffect);
        }
        return true;
    }

    public void scrollTopBack(boolean useSpringEffect) {
        // Supplies 1000 ms, but the four-argument overload replaces it with the spring's own
        // duration, and the non-spring branch does not read it.
        scrollTopBack(useSpringEffect, 1000);
    }

    /**
     * 延时后执行高亮
     *
     * @param itemPosition  需要高亮的Item在列表中数据内的实际位置，包含了Header的位置
     * @param drawableDelay 高亮开始前的延时|毫秒
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void highlightBackground(final int itemPosition, long drawableDelay) {
        // Same as the one-argument version, but the caller chooses the delay in milliseconds
        // instead of mHighlightDelay.
        highlightBackground = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hidlightBackgroundInternal(itemPosition, 0);
            }
        }, drawableDelay);
    }

    /**
     * 延时后执行高亮，自定义高亮颜色
     *
     * @param itemPosition   需要高亮的Item在列表中数据内的实际位置，包含了Header的位置
     * @param drawableDelay  高亮开始前的延时|毫秒
     * @param highlightColor 高亮背景颜色，为0时使用默认颜色
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void highlightBackground(final int itemPosition, long drawableDelay, @ColorInt int highlightColor) {
        highlightBackground = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // A highlightColor of 0 makes hidlightBackgroundInternal use the default colour;
                // otherwise only its RGB is kept, because the alpha is replaced by 0 and 0.15.
                hidlightBackgroundInternal(itemPosition, highlightColor);
            }
        }, drawableDelay);
    }

    public void scrollTopBack(boolean useSpringEffect, int dx, int dy) {
        // Uses the same 1000 ms default as the one-argument overload, with the caller's distances.
        scrollTopBack(useSpringEffect, dx, dy, 1000);
    }

    /**
     * 列表滚动回到顶部
     *
     * @param useSpringEffect true:有回弹效果;false:无回弹效果
     */
    public void scrollTopBack(boolean useSpringEffect, int dx, int dy, int duration) {
        // Stored so that a later onKeyScrollTopBack uses the same style.
        mIsSpringEffect = useSpringEffect;
        if (useSpringEffect) {
            // A new SpringInterpolator replaces the shared bezier one, so later
            // smoothScrollToPositionWithOffset calls also use the spring curve.
            bezierinterpolator = new SpringInterpolator(0f, 1f, 1f, 0f, 1);
            SpringInterpolator nativeBackInterpolation = (SpringInterpolator) bezierinterpolator;
            // The scroll length comes from the spring itself, so the duration parameter is
            // overwritten here.
            duration = (int) nativeBackInterpolation.getDuration();
            nativeBackInterpolation.setValueThreshold(0.0001f);
            // Negative distances move the content back by exactly the amount scrolled, for example
            // dy 824 becomes a scroll of -824.
            smoothScrollBy(-dx, -dy, bezierinterpolator, duration);
        } else {
            // When the first visible item is beyond 50, the list jumps to 50 first so the smooth
            // scroll covers at most about 50 items; from item 400 it jumps to 50, then animates to
            // 0.
            if (findFirstVisibleItemPosition() > 50) {
                scrollToPosition(50);
            }
            // Smooth-scrolls to position 0 with zero offset through LinearSmoothScrollerOffset,
            // using the current shared interpolator.
            smoothScrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * @param rootView
     * @param points   the points to be transformed
     * @return
     */
    private View findOnClickedView(View rootView, float[] points) {
        // Walks down from rootView to the deepest view under the point that has a click listener;
        // it returns rootView itself when none is found, and null only for a null root.
        if (rootView == null) {
            return null;
        }
        // The incoming point is in this list's coordinates; each transform moves it into the local
        // space of the view being descended into.
        transformPointToViewLocal(points, rootView);
        View parent = rootView;
        View transformedChild = null;
        while (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int childCount = group.getChildCount();
            boolean found = false;
            // Children are scanned from index 0 upward and the first visible, enabled child
            // containing the point wins.
            for (int i = 0; i < childCount; i++) {
                View childView = group.getChildAt(i);
                if (childView != null && childView.getVisibility() == View.VISIBLE && childView.isEnabled()
                        && isTransformedTouchPointInView(points[0], points[1], childView, null)) {
                    transformPointToViewLocal(points, childView);
                    parent = childView;
                    found = true;
                    break;
                }
            }
            // Descent stops as soon as no child at the current level contains the point.
            if (!found) {
                break;
            }
            // Remembers the deepest clickable view so far; a non-clickable leaf below it does not
            // replace it.
            if (parent.hasOnClickListeners()) {
                transformedChild = parent;
            }
        }
        // Falls back to the list item root when no descendant with a click listener was found, so
        // performClick then runs on the item view itself.
        if (transformedChild != null && transformedChild.hasOnClickListeners()) {
            return transformedChild;
        } else {
            return rootView;
        }

    }

    /**
     * 滚动中抬起手指时，若位移和滚动速度足够小，则对手指下的子视图执行点击
     *
     * @param event
     */
    private void performExClickIfNeed(MotionEvent event) {
        // Any exception along the way, for example from a missing layout manager, is caught and
        // only logged, so a failed attempt never breaks touch handling.
        try {
            // Adapter position recorded at ACTION_DOWN, or -1 when no item was under the finger;
            // findViewByPosition then yields no view and the method returns.
            int motionPosition = mScrollingClickPostion;
            VLogUtils.d(TAG, "performExClickIfNeed, motionPosition=" + motionPosition);
            View childView = getLayoutManager().findViewByPosition(motionPosition);
            float[] transformedPoint = new float[2];
            // Finger travel is measured in raw screen coordinates against the system touch slop;
            // for example, a down at (100, 500) and a lift at (104, 506) passes a slop of 8.
            final int touchSlop = ViewConfiguration.getTouchSlop();
            float dx = Math.abs(event.getRawX() - mLastDownRawX);
            float dy = Math.abs(event.getRawY() - mLastDownRawY);
            // Falls back to the first pointer when the index lookup fails.
            int pointerIndex = event.findPointerIndex(event.getActionIndex());
            if (pointerIndex == -1) {
                pointerIndex = 0;
            }
            // getXDispatchLocation exists only from API 34; loadAttr enables isScrollClickable
            // only above TIRAMISU (API 33), which keeps this call behind that level.
            float x = event.getXDispatchLocation(pointerIndex);
            float y = event.getYDispatchLocation(pointerIndex);

            // The fling scroller is read by reflection; if it cannot be read the method returns
            // without clicking.
            OverScroller overScroller = (android.widget.OverScroller) getViewFlingerScroller();
            if (childView == null || overScroller == null) {
                return;
            }
            float mCurrentVelocity = overScroller.getCurrVelocity();
            VLogUtils.d(TAG, "mCurrentVelocity:" + mCurrentVelocity);
            // Any travel beyond the slop, or a fling still faster than VELOCITY_THRESHOLD (160),
            // counts as a scroll rather than a tap.
            if (dx > touchSlop || dy > touchSlop || mCurrentVelocity > VELOCITY_THRESHOLD) {
                return;
            }
            // The lift must fall strictly inside the horizontal padding, and items that handle
            // focus themselves are skipped.
            boolean inList = event.getX() > getPaddingLeft() && event.getX() < getWidth() - getPaddingRight();
            if (inList && !childView.hasExplicitFocusable()) {
                transformedPoint[0] = x;
                transformedPoint[1] = y;

                // The item is looked up again under the lift point, so the click target comes from
                // where the finger rose, not from the recorded position.
                View ChildView = findChildViewUnder((int) event.getX(), (int) event.getY());
                View clickedView = findOnClickedView(ChildView, transformedPoint);
                VLogUtils.d(TAG, "performExClickIfNeed click inList:" + inList + ", childView:" + clickedView);
                if (clickedView != null) {
                    // The pressed state is set around performClick so that any pressed-state
                    // visuals update for the synthetic click.
                    clickedView.setPressed(true);
                    clickedView.performClick();
                    clickedView.setPressed(false);
                }
            }
        } catch (Exception e) {
            VLogUtils.d(TAG, "performExClickIfNeed failed.");
        }
    }

    /**
     * 设置列表默认网格间距
     *
     * @param spanCount
     * @param spacing
     * @param includeEdge
     */
    private void setGridRules(int spanCount, int spacing, int includeEdge) {
        // Removes every item decoration, including any the caller added, so only the new spacing
        // decoration remains.
        while (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
        // Spacing is applied with edge inclusion always false, whatever the third argument is.
        addItemDecoration(new VGridSpacingItemDecoration(spanCount, spacing, false));
    }

    @Nullable
    private int getChildIndexOfLightItemPos(int itemPosition, @ColorInt int highlightColor) {
        // Returns the child index of the item only when it is completely visible; every other case
        // returns -1, and the off-screen case may start a scroll that retries later.
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            if (itemPosition >= 0 && getAdapter().getItemCount() > itemPosition) {
                // Full visibility decides whether the highlight can run now; a partly clipped item
                // takes the scroll path.
                int firstVisibleItemPosition = findFirstCompletelyVisibleItemPosition();
                int lastVisibleItemPosition = findLastCompletelyVisibleItemPosition();
                if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= 0) {
                    if (itemPosition >= firstVisibleItemPosition && itemPosition <= lastVisibleItemPosition) {
                        int firstVisiableItemPosition = findFirstVisibleItemPosition();
                        VLogUtils.d(TAG, "getChildIndexOfLightItemPos: " + "itemPosition : " + itemPosition + " , firstVisiableItemPosition : " + firstVisiableItemPosition);
                        // The index is counted from the first partly visible item; for example,
                        // first visible 10, fully visible 11 to 18, item 14 gives child index 4.
                        return itemPosition - firstVisiableItemPosition;
                    } else {
                        // 视图不在当前可见页，需要滚动到可见页
                        if (mNeedScroll) {
                            // Brings the item to the start of the list (offset 0) before
                            // highlighting it.
                            smoothScrollToPositionWithOffset(itemPosition, 0);
                            // One-shot listener that removes itself once scrolling is idle and
                            // re-enters hidlightBackgroundInternal with the same position and
                            // colour.
                            this.addOnScrollListener(new OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                    VLogUtils.i(TAG, "onScrollStateChanged: newState = " + newState);
                                    // Dragging and settling states are ignored; only idle ends the
                                    // wait.
                                    if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                                    VRecyclerView.this.removeOnScrollListener(this);
                                    hidlightBackgroundInternal(itemPosition, highlightColor);
                                }
                            });
                        }
                        // -1 makes the caller stop; the highlight, if any, comes later from the
                        // scroll listener.
                        return -1;
                    }
                } else {
                    //不支持第一个Item位置的默认获取；
                    VLogUtils.w(TAG, "hidlightBackgroundInternal: your layoutMananger【" + VStringUtils.getObjectSimpleName(getLayoutManager()) + "】 is not support;please Rewrite Method 【VRecyclerView#getFirstVisiblePosition】");
                    // Reached when the find helpers return -1, as they do for layout managers that
                    // are neither Linear nor StaggeredGrid, or when nothing is laid out.
                    return -1;
                }
            } else {
                VLogUtils.w(TAG, "hidlightBackgroundInternal: itemPosition is not avaliable; itemPosition = " + itemPosition);
                return -1;
            }
        } else {
            VLogUtils.w(TAG, "hidlightBackgroundInternal: your adapter itemCount is zero; or your adapter is null");
            return -1;
        }
    }

    /**
     * Reports the reverse-layout flag for linear (including grid) and staggered managers and false
     * for any other, so smoothScrollToPositionWithOffset aims from the correct end.
     */
    protected boolean getReverseLayout() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        boolean itemPositionBase = false;
        if (layoutManager instanceof LinearLayoutManager) {
            itemPositionBase = (((LinearLayoutManager) layoutManager)).getReverseLayout();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            itemPositionBase = (((StaggeredGridLayoutManager) layoutManager)).getReverseLayout();
        }
        return itemPositionBase;
    }

    /**
     * GridLayoutManager extends LinearLayoutManager and so takes the first branch; staggered grids
     * take the value for the first span with -1 as fallback, and other managers get -1.
     */
    protected int findFirstCompletelyVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int itemPositionBase = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            itemPositionBase = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            itemPositionBase = VCollectionUtils.getItem(((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(null), 0, -1);
        }
        return itemPositionBase;
    }

    /**
     * Same dispatch as above, but counts partly visible items; getChildIndexOfLightItemPos uses it
     * as the base for child indices.
     */
    protected int findFirstVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int itemPositionBase = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            itemPositionBase = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            itemPositionBase = VCollectionUtils.getItem(((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null), 0, -1);
        }
        return itemPositionBase;
    }

    /**
     * Last fully visible adapter position under the same dispatch; -1 for unsupported managers.
     */
    protected int findLastCompletelyVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int itemPositionBase = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            itemPositionBase = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            itemPositionBase = VCollectionUtils.getItem(((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null), 0, -1);
        }
        return itemPositionBase;
    }

    /**
     * Last partly visible adapter position under the same dispatch.
     */
    protected int findLastVisibleItemPosition() {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        int itemPositionBase = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            itemPositionBase = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            itemPositionBase = VCollectionUtils.getItem(((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null), 0, -1);
        }
        return itemPositionBase;
    }

    private static final String ANIMATION_ON_VALUE = "1";
    private static final String ANIMATION_OFF_VALUE = "0";

    /**
     * True only when the global animator duration scale setting reads exactly "0"; an unset (null)
     * value gives false.
     */
    private boolean isAnimatorDurationScaleDisable() {
        String value = Settings.Global.getString(getContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
        boolean result = TextUtils.equals(ANIMATION_OFF_VALUE, value);
        return result;
    }


    /**
     * Returns true for types other than X, Y and Z; invokeTranslationListener then returns at
     * once.
     */
    private static boolean isAvaliableTransType(int type) {
        if (type != TRANSLATION_TYPE_X && type != TRANSLATION_TYPE_Y && type != TRANSLATION_TYPE_Z) {
            return true;
        }
        return false;
    }

    /**
     * 滚动至指定列表项，并且在该列表项最终位置已绘制时，对其进行高亮回弹；
     *
     * @param itemPosition：滚动至指定列表项坐标
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void hidlightBackgroundInternal(int itemPosition, @ColorInt int highlightColor) {
        // Checked again at run time, so cancelHighlightBackground also stops pending posted runs
        // and idle retries.
        if (!highlightBackground) {
            VLogUtils.i(TAG, "hidlightBackgroundInternal: " + "itemPosition : " + itemPosition + " , highlightBackground : " + highlightBackground);
            return;
        }
        // Cancelling fires onAnimationCancel, which restores the old child's saved background;
        // this must happen before mChildView and mPreHightlightBackground are replaced below.
        if (hidlightInOut != null) {
            hidlightInOut.cancel();
        }
        // May start a smooth scroll and register the idle retry; a negative result means there is
        // nothing to highlight now.
        int childIndexOfLightItemPos = getChildIndexOfLightItemPos(itemPosition, highlightColor);
        if (childIndexOfLightItemPos < 0) {
            VLogUtils.w(TAG, "hidlightBackgroundInternal: cur posItemView is not  visiable， and scroll To  this position;");
            return;
        }
        // Linear and grid managers look the view up by adapter position; other managers fall back
        // to the child index.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            VLogUtils.d(TAG, "hidlightBackgroundInternal: " + "firstVisibleItemPosition : " + ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
            mChildView = getLayoutManager().findViewByPosition(itemPosition);
        } else {
            mChildView = getChildAt(childIndexOfLightItemPos);
        }
        VLogUtils.i(TAG, "hidlightBackgroundInternal: " + "childIndex : " + childIndexOfLightItemPos + " , mChildView : " + mChildView);
        if (mChildView == null) {
            VLogUtils.d(TAG, "hidlightBackgroundInternal can't get child, pls check childIndex.");
            return;
        }
        // 获取背景色
        if (highlightColor == 0) {
            highlightColor = getDefaultHightColor();
        }
        // Only the RGB of the colour survives; for example, 0xFF3366CC gives start 0x003366CC and,
        // with (int)(0.15 × 255) = 38 = 0x26, end 0x263366CC.
        mHighlightColorStart = getColorWithAlpha(0F, highlightColor);
        mHighlightColorEnd = getColorWithAlpha(0.15F, highlightColor);
        // Saved so that the end, cancel and delayed-restore paths can put it back.
        mPreHightlightBackground = mChildView.getBackground();
        if (mPreHightlightBackground != null && DefaultBeldeDexChecker.getBeldeDexChecker(mPreHightlightBackground).isClickableDrawable(mPreHightlightBackground)) {
            // 背景为点击效果Drawable时不执行高亮
            return;
        }
        boolean isAnimatorDurationScaleDisable = isAnimatorDurationScaleDisable();
        VLogUtils.i(TAG, "hidlightBackgroundInternal: " + "animatorDurationScaleDisable = " + isAnimatorDurationScaleDisable
                + ";mHighlightColorStart = " + mHighlightColorStart + ";mHighlightColorEnd = " + mHighlightColorEnd
                + ";mPreHightlightBackground = " + mPreHightlightBackground);
        // With animations disabled, the peak colour is shown flat for the combined in and out time
        // (350 + 350 = 700 ms by default), then the saved background returns.
        if (isAnimatorDurationScaleDisable) {
            mColorDrawale = new ColorDrawable(mHighlightColorEnd);
            VViewUtils.setBackground(mChildView, mColorDrawale);
            mChildView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VViewUtils.setBackground(mChildView, mPreHightlightBackground);
                }
            }, mHighlightInDuration + mHighlightOutDuration);
            return;
        }
        //创建层叠布局
        LayerDrawable layerDrawable = null;
        // Below Q with no existing background, a single-layer drawable holds only the highlight;
        // its layer gets the HIGHLIGHT_DRAWABLE id so setDrawableByLayerId finds it in both
        // layouts.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q && mPreHightlightBackground == null) {
            Drawable[] layers = new Drawable[1];
            layers[SRC_DRAWABLE] = new ColorDrawable(mHighlightColorStart);
            layerDrawable = new LayerDrawable(layers);
            layerDrawable.setId(SRC_DRAWABLE, HIGHLIGHT_DRAWABLE);
        } else {
            // Otherwise the original background stays at layer 0 and the highlight colour is drawn
            // above it at layer 1.
            Drawable[] layers = new Drawable[2];
            layers[SRC_DRAWABLE] = mPreHightlightBackground;
            layers[HIGHLIGHT_DRAWABLE] = new ColorDrawable(mHighlightColorStart);
            layerDrawable = new LayerDrawable(layers);
            layerDrawable.setId(SRC_DRAWABLE, SRC_DRAWABLE);
            layerDrawable.setId(HIGHLIGHT_DRAWABLE, HIGHLIGHT_DRAWABLE);
        }
        // Cubic Bézier control points for the fade-in curve.
        PathInterpolator highlightInInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);
        // ofArgb blends each channel separately, so the value moves from alpha 0 to alpha 0.15
        // with the RGB unchanged.
        ValueAnimator valueAnimatorIn = ValueAnimator.ofArgb(mHighlightColorStart, mHighlightColorEnd);
        valueAnimatorIn.setInterpolator(highlightInInterpolator);
        valueAnimatorIn.setDuration(mHighlightInDuration);
        // Final copy so the anonymous listeners can capture the layer drawable.
        LayerDrawable finalLayerDrawable = layerDrawable;
        valueAnimatorIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                              @Override
                                              public void onAnimationUpdate(ValueAnimator animation) {
                                                  // Created on the first frame when no drawable exists
                                                  // yet; later frames only change its colour.
                                                  if (mColorDrawale == null) {
                                                      mColorDrawale = new ColorDrawable((int) animation.getAnimatedValue());
                                                  } else {
                                                      mColorDrawale.setColor((int) animation.getAnimatedValue());
                                                  }
                                                  // Puts the recoloured drawable into the highlight
                                                  // layer and sets the layer drawable as the child's
                                                  // background, which makes the child redraw.
                                                  finalLayerDrawable.setDrawableByLayerId(HIGHLIGHT_DRAWABLE, mColorDrawale);
                                                  mChildView.setBackground(finalLayerDrawable);

                                              }
                                          }
        );
        valueAnimatorIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling the fade-in restores the saved background at once; the fade-in's own
                // end does nothing, so the fade-out continues from the peak colour.
                mChildView.setBackground(mPreHightlightBackground);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        PathInterpolator highlightOutInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        // Runs from peak back to alpha 0 along the second curve.
        ValueAnimator valueAnimatorOut = ValueAnimator.ofArgb(mHighlightColorEnd, mHighlightColorStart);
        valueAnimatorOut.setInterpolator(highlightOutInterpolator);
        valueAnimatorOut.setDuration(mHighlightOutDuration);
        valueAnimatorOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                               @Override
                                               public void onAnimationUpdate(ValueAnimator animation) {
                                                   if (mColorDrawale == null) {
                                                       mColorDrawale = new ColorDrawable((int) animation.getAnimatedValue());
                                                   } else {
                                                       mColorDrawale.setColor((int) animation.getAnimatedValue());
                                                   }
                                                   finalLayerDrawable.setDrawableByLayerId(HIGHLIGHT_DRAWABLE, mColorDrawale);
                                                   mChildView.setBackground(finalLayerDrawable);
                                               }
                                           }
        );
        valueAnimatorOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The saved background returns when the fade-out finishes, so the layer drawable
                // does not stay on the child.
                mChildView.setBackground(mPreHightlightBackground);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mChildView.setBackground(mPreHightlightBackground);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Fade-in then fade-out, 700 ms in total by default; kept in a field so the next highlight
        // can cancel it.
        hidlightInOut = new AnimatorSet();
        hidlightInOut.playSequentially(valueAnimatorIn, valueAnimatorOut);
        hidlightInOut.start();
    }

    /**
     * Set once in the constructor from VGlobalThemeUtils.
     */
    private final boolean isApplyGlobalTheme;
    /**
     * Running highlight animation, or null before the first highlight.
     */
    private AnimatorSet hidlightInOut;
    /**
     * Used both as an array index and as a layer id in the LayerDrawable.
     */
    private static final int SRC_DRAWABLE = 0;
    private static final int HIGHLIGHT_DRAWABLE = 1;
    /**
     * Written by the theme callbacks in getDefaultHightColor and returned right after
     * setSystemColorOS4; it keeps its previous value if no callback writes it.
     */
    private int defaultHightColor;

    /**
     * 获取系统默认的高亮颜色值
     *
     * @return
     */
    protected int getDefaultHightColor() {
        // In the VReflectionUtils.isOverSeas case, the colour comes from VThemeIconUtils
        // callbacks; otherwise from a theme resource or a version-based fallback.
        final int DEFAULT_OS4_FOCUSRECT_100 = R.color.torviria_vrecyclerview_item_high_light_background_rom13_5;
        if (VReflectionUtils.isOverSeas()) {
            VThemeIconUtils.setSystemColorOS4(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    defaultHightColor = VThemeIconUtils.getMyDynamicColorByType(getContext(),
                            VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                    // Scales the colour's own alpha by 0.15 and keeps its RGB; an opaque colour
                    // gets alpha 38 (0x26).
                    defaultHightColor = (int) (0.15f * Color.alpha(defaultHightColor)) << 24 | (0xFFFFFF & defaultHightColor);
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    defaultHightColor = VThemeIconUtils.getMyDynamicColorByType(getContext(),
                            VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                    // The night-mode variant scales by 0.2, so an opaque colour gets alpha 51
                    // (0x33).
                    defaultHightColor = (int) (0.2f * Color.alpha(defaultHightColor)) << 24 | (0xFFFFFF & defaultHightColor);
                }

                @Override
                public void setViewDefaultColor() {
                    defaultHightColor = VResUtils.getColor(getContext(), DEFAULT_OS4_FOCUSRECT_100);
                }
            });
            return defaultHightColor;
        }
        int defaultColorId = 0;
        if (isApplyGlobalTheme) {
            // 应用全局主题高亮色
            defaultColorId = VResUtils.getIdentifier(getContext(), "color_list_item_background_highlight", "color", "vivo");
        }
        // Used when the global theme is off or the named colour resource was not found; merged
        // versions of 15.0 and above get the rom15_0 colour, lower ones the rom13_5 colour.
        if (!VResUtils.isAvailableResId(defaultColorId)) {
            // 默认高亮色
            float targetVersions = 15.0f;
            if (VRomVersionUtils.getMergedRomVersion(getContext()) >= targetVersions) {
                defaultColorId = R.color.torviria_vrecyclerview_item_high_light_background_rom15_0;
            } else {
                defaultColorId = R.color.torviria_vrecyclerview_item_high_light_background_rom13_5;
            }
        }
        return VResUtils.getColor(getContext(), defaultColorId);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(motionEvent);
        return onInterceptTouchEvent;
    }

    /**
     * Compared with OverScroller.getCurrVelocity; a lift during a fling faster than this is not
     * turned into a click.
     */
    private static final int VELOCITY_THRESHOLD = 160; // 滚动速度阈值；低于该值时抬起可触发点击

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only records state; the event always goes to super afterwards, so normal scrolling is
        // unaffected.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View motionView = findChildViewUnder((int) motionEvent.getX(), (int) motionEvent.getY());
                if (motionView != null) {
                    // Adapter position of the item under the finger, read later by
                    // performExClickIfNeed.
                    mScrollingClickPostion = getChildAdapterPosition(motionView);
                } else {
                    mScrollingClickPostion = -1;
                }
                // Screen-space coordinates, so the lift comparison is not shifted by content
                // moving under the finger.
                mLastDownRawX = motionEvent.getRawX();
                mLastDownRawY = motionEvent.getRawY();
                mActivePointerId = motionEvent.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                mActivePointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (motionEvent.findPointerIndex(mActivePointerId) == -1) {
                    mActivePointerId = motionEvent.getPointerId(0);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // Only a lift while the list is still dragging or settling is checked; an ordinary
                // tap on an idle list is left to the child views.
                if (isScrollClickable && getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    performExClickIfNeed(motionEvent);
                }
                break;
        }
        return super.onTouchEvent(motionEvent);
    }


    /**
     * Adapter position under the last ACTION_DOWN, or -1.
     */
    private int mScrollingClickPostion;


    public void addSpeedListener(SpeedListener speedListener) {
    }

    public void cancelHighlightBackground() {
        VLogUtils.i(TAG, "cancelHighlightBackground: " + "highlightBackground : " + highlightBackground);
        // Stops pending and retried highlights; an animation already playing is not cancelled
        // here.
        highlightBackground = false;
    }

    /**
     * When false, an off-screen highlight target is neither scrolled to nor retried.
     */
    private boolean mNeedScroll = true; // 当前是否需要滚动，默认需要

    public void needScroll(boolean needScroll) {
        mNeedScroll = needScroll;
        VLogUtils.i(TAG, "cancelScroll: " + "needScroll : " + mNeedScroll);
    }

    private static final int TRANSLATION_TYPE_X = 1;
    private static final int TRANSLATION_TYPE_Y = 2;
    private static final int TRANSLATION_TYPE_Z = 3;

    /**
     * HashSet, so adding the same listener twice stores it once.
     */
    private Set<VRecyclerView.TranslationListener> mVViewTranslationListeners = new HashSet<>();
    // 为false时不执行View自身的位移，仅通知监听
    private boolean translationXEnable = true;
    /**
     * When false, setTranslationY skips the view's own movement but still informs the fast
     * scroller and the listeners.
     */
    private boolean translationYEnable = true;
    private boolean translationZEnable = true;

    public void addCustomTransLationListener(TranslationListener listener) {
        mVViewTranslationListeners.add(listener);
    }

    public void removeCustomTranslationListener(TranslationListener listener) {
        mVViewTranslationListeners.remove(listener);
    }

    public void clearCustomTranslationListener() {
        mVViewTranslationListeners.clear();
    }

    public void setTranslationXEnable(boolean translationXEnable) {
        this.translationXEnable = translationXEnable;
    }

    public void setTranslationYEnable(boolean translationYEnable) {
        this.translationYEnable = translationYEnable;
    }

    public void setTranslationZEnable(boolean translationZEnable) {
        this.translationZEnable = translationZEnable;
    }

    /**
     * Translation listeners are told even when the view itself does not move.
     */
    @Override
    public void setTranslationX(float translation) {
        if (translationXEnable) {
            super.setTranslationX(translation);
        }
        invokeTranslationListener(translation, TRANSLATION_TYPE_X);
    }

    private void invokeTranslationListener(float translation, int type) {
        // Types other than X, Y and Z return here before any listener is reached.
        if (isAvaliableTransType(type)) {
            return;
        }
        if (mVViewTranslationListeners != null && !mVViewTranslationListeners.isEmpty()) {
            for (TranslationListener mVViewTranslationListener : mVViewTranslationListeners) {
                // 监听接口没有回调方法，存在监听时此处抛出空指针
                if (type == TRANSLATION_TYPE_X) {
                    throw null;
                } else if (type == TRANSLATION_TYPE_Y) {
                    throw null;
                } else if (type == TRANSLATION_TYPE_Z) {
                    throw null;
                }
            }
        }
    }

    @Override
    public void setTranslationY(float translation) {
        if (translationYEnable) {
            super.setTranslationY(translation);
        }
        // The fast scroller is told about the Y translation before the translation listeners run.
        invokeVFastScroller_onScrollChanged(translation);
        invokeTranslationListener(translation, TRANSLATION_TYPE_Y);
    }

    @Override
    public void setTranslationZ(float translation) {
        if (translationZEnable) {
            super.setTranslationZ(translation);
        }
        invokeTranslationListener(translation, TRANSLATION_TYPE_Z);
    }


    // 记录列表累计滚动距离
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // The first callback after attach, with both counters at 0, seeds them from the view's
        // computed offsets; seeded 1200, then dy 30 gives 1230.
        if (mScrolledDy == 0 && mScrolledDx == 0 && isFirstScroll) {
            mScrolledDx = computeHorizontalScrollOffset();
            mScrolledDy = computeVerticalScrollOffset();
            isFirstScroll = false;
            VLogUtils.d(TAG, "onScrolled isFirstScroll mScrolledDx:"+mScrolledDx+", mScrolledDy:"+mScrolledDy);
        }
        mScrolledDx += dx;
        mScrolledDy += dy;
        // Values of -1, 0 or 1 snap to 0, so rounding leftovers do not keep scrollTopBack from
        // seeing the top.
        mScrolledDx = mScrolledDx >= -1 && mScrolledDx <= 1 ? 0 : mScrolledDx;
        mScrolledDy = mScrolledDy >= -1 && mScrolledDy <= 1 ? 0 : mScrolledDy;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }

    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    @Nullable
    public RecyclerView.LayoutManager getLayoutManager() {
        return super.getLayoutManager();
    }


    /**
     * Running vertical offset from onScrolled, not a fresh computeVerticalScrollOffset.
     */
    public int getScrolledDy() {
        return mScrolledDy;
    }

    public int getScrolledDx() {
        return mScrolledDx;
    }


    /**
     * 是否启用快速滚动条
     */
    private boolean isVFastScrollerEnable = false;

    // 列表滚动中抬起可触发点击
    private boolean isScrollClickable = false;

    // 状态栏点击回到顶部
    private boolean isStatusBarScrollTopBack = true;

    /**
     * Fast-scroller padding read from XML or set through setVFastSCrollerPadding; only top and
     * bottom are passed to the scroller.
     */
    private Rect mRectFFasterScrollPadding = new Rect();
    /**
     * Holds the FastScroller or null; every reader checks instanceof before casting.
     */
    private Object mTagVFastScroll;


    private void loadAttr(@Nullable AttributeSet attrs, int defStyleAttr) {
        if (attrs == null) {
            return;
        }
        // The defStyleAttr is passed through, so a theme style can supply these attributes.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.VRecyclerView, defStyleAttr, 0);
        isVFastScrollerEnable = typedArray.getBoolean(R.styleable.VRecyclerView_vVFastScrollerEnable, false);
        int paddingStart = typedArray.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingStart, 0);
        mRectFFasterScrollPadding.left = paddingStart;
        int paddingTop = typedArray.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingTop, 0);
        mRectFFasterScrollPadding.top = paddingTop;

        int paddingEnd = typedArray.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingEnd, 0);
        mRectFFasterScrollPadding.right = paddingEnd;

        int paddingBottom = typedArray.getDimensionPixelSize(R.styleable.VRecyclerView_vVFastScrollerPaddingBottom, 0);
        mRectFFasterScrollPadding.bottom = paddingBottom;

        // Enabled only when VRomVersionUtils.isDomesticStyle16 holds and the SDK is above
        // TIRAMISU; then the attribute defaults to true, otherwise it is false whatever the XML
        // says.
        isScrollClickable = VRomVersionUtils.isDomesticStyle16(getContext()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU ? typedArray.getBoolean(R.styleable.VRecyclerView_vScrollClickable, true) : false;

        // 状态栏点击回到顶部
        isStatusBarScrollTopBack = typedArray.getBoolean(R.styleable.VRecyclerView_vStatusBarScrollTopBack, true);

        // The TypedArray is recycled after the last read.
        typedArray.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Creates the fast scroller on attach if XML enabled it; an existing scroller is kept.
        initVFasterScroller();
        // Lets onScrolled seed the counters again after reattach, but only while both are still 0.
        isFirstScroll = true;
    }

    private void initVFasterScroller() {
        if (!isVFastScrollerEnable) {
            return;
        }
        // Goes through the internal setter because the public one returns early when the flag
        // already matches.
        setVFastScrollerEnableInternal(true);
    }

    /**
     * 将位移变化通知给快速滚动条
     *
     * @param translationY 当前y的值
     */
    private void invokeVFastScroller_onScrollChanged(float translationY) {
        if (!isVFastScrollerEnable) {
            return;
        }
        FastScroller vFastScroller = getVFastScroller();
        if (vFastScroller != null) {
            // Forwards the view's Y translation, not a scroll delta.
            vFastScroller.updateScrollOffset(translationY);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The grid delegate gets the new configuration after the view has handled it.
        mVGridDelegate.handleConfigChange(newConfig);
    }

    @Override
    public void onBreakPointChange(GridOp gridOp) {
        VLogUtils.d(TAG, "onBreakPointChange : " + gridOp.toString());
        curGridOp = gridOp;
        // Breakpoint space and margins come in dp and are converted to pixels.
        int gridSpace = VPixelUtils.dp2Px(gridOp.getGridLayout().getSpace());
        int gridMargins = VPixelUtils.dp2Px(gridOp.getGridLayout().getMargins());
        int spanSum = gridOp.getGridLayout().getSum();
        int span = (int) gridOp.getGridPair().getSpan();
        int childSpan = (int) gridOp.getGridChild().getChildSpan();
        VLogUtils.d(TAG, "onBreakPointChange gridSpace:" + gridSpace + ", gridMargins:" + gridMargins + ", span:" + span
                + ", spanSum:" + spanSum + ", childSpan:" + childSpan);
        // spanSum starts at 0, so the first breakpoint with a non-zero column total always
        // applies.
        if (this.spanSum == spanSum) {//列总数没变,不需要刷新
            return;
        }
        if (getLayoutManager() instanceof GridLayoutManager) {
            // Grid managers get the breakpoint's span and full gap; the whole decoration list is
            // replaced.
            this.setGridRules(span, gridSpace, gridMargins);
            this.spanSum = spanSum;
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int spanCount = span;
            int childColumn = childSpan;
            if (childColumn > 0) {
                // Staggered grids derive columns from the total and the child span; for example,
                // total 12 and child span 4 give 3 columns, and child span 0 keeps the manager's
                // span count.
                spanCount = spanSum / childColumn;
            } else {
                spanCount = ((StaggeredGridLayoutManager) getLayoutManager()).getSpanCount();
            }
            // Gap and margins are split in half; for example, space 16 and margins 24 pass spacing
            // 8 and edge value 16.
            this.setGridRules(spanCount, gridSpace / 2, gridMargins - gridSpace / 2);
            this.spanSum = spanSum;
        } else {
            // Other layout managers only record the total, so a later identical total is still
            // skipped.
            this.spanSum = spanSum;
        }

    }

    @Override
    public void setCustomResponsiveState(ResponsiveState customResponsiveState) {
        getGridContainer().setCustomResponsiveState(customResponsiveState);
    }

    @Override
    public int getIndentType() {
        return getGridContainer().getIndentType();
    }

    @Override
    public void setIndentType(int indentType) {
        getGridContainer().setIndentType(indentType);
    }

    @Override
    public void setCustomDefaultIndent(int indent) {
        getGridContainer().setCustomDefaultIndent(indent);
    }

    @Override
    public int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    @Override
    public boolean isSystemIndentSupport() {
        return getGridContainer().isSystemIndentSupport();
    }

    @Override
    public void setFoldPageMargin(int foldPageMargin) {
        getGridContainer().setFoldPageMargin(foldPageMargin);
    }

    @Override
    public int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }

    @Override
    public void setSplitScreen(boolean isSplitScreen) {
        getGridContainer().setSplitScreen(isSplitScreen);
    }

    @Override
    public boolean isSplitScreen() {
        return getGridContainer().isSplitScreen();
    }

    @Override
    public void setLeftSplitScreen(boolean isLeftSplitScreen) {
        getGridContainer().setLeftSplitScreen(isLeftSplitScreen);
    }

    @Override
    public boolean isLeftSplitScreen() {
        return getGridContainer().isLeftSplitScreen();
    }

    @Override
    public ResponsiveState getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }

    /**
     * The single delegate every GridContainer call on this view goes to.
     */
    @Override
    public GridContainer getGridContainer() {
        return mVGridDelegate;
    }

    @Override
    public void setCardStyle(boolean isCardStyle) {
        getGridContainer().setCardStyle(isCardStyle);
    }

    @Override
    public boolean isCardStyle() {
        return getGridContainer().isCardStyle();
    }

    @Override
    public void setOffset(int offset) {
        getGridContainer().setOffset(offset);
    }

    @Override
    public int getOffset() {
        return getGridContainer().getOffset();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only when the bound rule targets this view; the call is posted so it runs after the
        // current layout pass finishes.
        if (isReferenceSelf) {
            post(new Runnable() {
                @Override
                public void run() {
                    VLogUtils.d(TAG, "onLayout filterBreakPoint");
                    filterBreakPoint(-2, null, null, null);
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Idle ends any scroll-to-top, whether it finished or was interrupted.
        if (state == SCROLL_STATE_IDLE) {
            scrollTopBack = false;
        }
    }

    /**
     * 获取列表断点状态
     *
     * @return
     */
    public GridOp getCurGridOp() {
        return curGridOp;
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        // Registers this view as the breakpoint listener before the delegate binds the rule.
        gridRule.registerListener(getBreakPointChangeListener());
        getGridContainer().bindGridRule(gridRule);
        // True only when the rule type is "component" and its target id equals this view's id;
        // onLayout then re-runs the breakpoint filter.
        isReferenceSelf = TextUtils.equals(gridRule.getType(), "component") && gridRule.getTargetId() == getId();
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return this;
    }

    @Override
    public void setGridIndentListener(GridIndentListener gridIndentListener) {
        getGridContainer().setGridIndentListener(gridIndentListener);
    }

    @Override
    public void setFullColumn(boolean isFullColumn) {
        getGridContainer().setFullColumn(isFullColumn);
    }

    @Override
    public ResponsiveManager getBaseStateManager() {
        return getGridContainer().getBaseStateManager();
    }

    @Override
    public void resetIndent() {
        getGridContainer().resetIndent();
    }

    protected int getColorWithAlpha(float alpha, int baseColor) {
        // Clamps to 0 to 255; for example, 0.15 gives 38, 1.2 gives 255 and -0.5 gives 0.
        int alpha2 = Math.min(255, Math.max(0, (int) (alpha * 255)));
        // The lower 24 bits are masked, so adding the alpha byte cannot carry into it.
        return (alpha2 << 24) + (baseColor & 0xFFFFFF);
    }

    @Override
    public void setGridIndent(boolean isGridIndent) {
        getGridContainer().setGridIndent(isGridIndent);
    }

    @Override
    public boolean isGridIndent() {
        return getGridContainer().isGridIndent();
    }

    @Override
    public int getGridIndent() {
        return getGridContainer().getGridIndent();
    }

    public void setScrollTopExpandListener(DrawableMarker listener) {
    }

    public DrawableMarker getScrollTopExpandListener() {
        return scrollTopExpandListener;
    }

    public void setScrollTopBack(boolean scrollTopBack) {
        // Lets a caller set or clear the in-flight flag outside the normal start and idle points.
        this.scrollTopBack = scrollTopBack;
    }

    public void setIsSpringEffect(boolean isSpringEffect) {
        // Changes only the stored choice; no scroll starts here.
        mIsSpringEffect = isSpringEffect;
    }

    private DrawableMarker scrollTopExpandListener;

    public void smoothScrollToPositionWithOffset(int position, int offset) {
        // Built fresh each time with whatever interpolator is current, which may be a spring left
        // by an earlier spring scrollTopBack.
        LinearSmoothScrollerOffset smoothScroller = new LinearSmoothScrollerOffset(getContext(), bezierinterpolator);
        smoothScroller.setOffset(offset);
        // Without the reverse flag the offset would be measured from the wrong end in reversed
        // layouts.
        smoothScroller.setReverseLayout(getReverseLayout());
        smoothScroller.setTargetPosition(position);
        // Requires a layout manager; the scroller is handed to it to run.
        getLayoutManager().startSmoothScroll(smoothScroller);
    }

    public void setVFastSCrollerPadding(Rect rect) {
        // A null rect becomes an empty one, which clears the padding.
        if (rect == null) {
            rect = new Rect();
        }
        // With no fast scroller the call is ignored and the rect is not stored.
        if (!(mTagVFastScroll instanceof FastScroller)) {
            return;
        }
        FastScroller vFastScroller = (FastScroller) mTagVFastScroll;
        mRectFFasterScrollPadding.set(rect);
        // Only top and bottom reach the scroller; left and right are kept in the rect.
        vFastScroller.setScrollbarPadding(mRectFFasterScrollPadding.top, mRectFFasterScrollPadding.bottom);
    }

    public Rect getVFastSCrollerPadding() {
        // Returns the live internal Rect, so changes to it affect the stored padding without being
        // pushed to the scroller.
        return mRectFFasterScrollPadding;
    }

    public boolean isVFastScrollerEnable() {
        return isVFastScrollerEnable;
    }

    public void setVFastScrollerEnable(boolean enabled) {
        // Skips a call that matches the current flag, so the scroller is not rebuilt.
        if (enabled == isVFastScrollerEnable) {
            return;
        }
        setVFastScrollerEnableInternal(enabled);
    }

    public FastScroller getVFastScroller() {
        // Null when the scroller is disabled or createVFastScrollBar returned null.
        if (!(mTagVFastScroll instanceof FastScroller)) {
            return null;
        }
        return (FastScroller) mTagVFastScroll;
    }


    private Object viewFlinger;
    private Field overScrollerFiled;
    /**
     * Reads RecyclerView's internal fling helper and its OverScroller by reflection; the helper
     * and field are cached after the first successful lookup.
     */
    private Object getViewFlingerScroller() {
        if (viewFlinger == null) {
            viewFlinger = VReflectionUtils.getDeclaredFieldValue(this, "mViewFlinger");
        }
        if (viewFlinger == null) {
            return null;
        }
        if (overScrollerFiled == null) {
            overScrollerFiled = VReflectionUtils.getDeclaredField(viewFlinger,"mOverScroller");
        }
        if (overScrollerFiled == null) {
            return null;
        }
        overScrollerFiled.setAccessible(true);
        try {
            // Any failure reading the field gives null; performExClickIfNeed then skips the click.
            return overScrollerFiled.get(viewFlinger);
        } catch (Exception e) {
        }
        return null;
    }

    private void setVFastScrollerEnableInternal(boolean enabled) {
        // The flag is set before any scroller exists, so it can be true while mTagVFastScroll
        // stays null if no scroller is built.
        isVFastScrollerEnable = enabled;
        FastScroller vFastScroller = null;
        if (mTagVFastScroll instanceof FastScroller) {
            vFastScroller = (FastScroller) mTagVFastScroll;
        }
        if (enabled) {
            // Enabling builds a scroller only when none exists.
            if (vFastScroller == null) {
                mTagVFastScroll = createVFastScrollBar();
            }
        } else {
            if (vFastScroller != null) {
                // Disabling turns off the existing scroller and drops the reference, so enabling
                // again builds a new one.
                vFastScroller.setScrollBarEnabled(enabled);
            }
            mTagVFastScroll = null;
        }
        // The standard vertical scrollbar is shown only while the fast scroller is off, so the two
        // never appear together.
        setVerticalScrollBarEnabled(!enabled);
    }

    protected FastScroller createVFastScrollBar() {
        ScrollBarBuilder vFastScrollerBuilder =
            getScrollBarBuilder(new ScrollBarBuilder(this).resetDefaults());
        // A subclass can return null from getScrollBarBuilder, and then no fast scroller is
        // created.
        if (vFastScrollerBuilder == null) {
            // 子类可重写getScrollBarBuilder返回null，此时不创建快速滚动条
            return null;
        }
        FastScroller scroller = vFastScrollerBuilder.build();
        // Applies the XML or stored top and bottom padding to the new scroller.
        scroller.setScrollbarPadding(mRectFFasterScrollPadding.top, mRectFFasterScrollPadding.bottom);
        return scroller;
    }

    /**
     * Subclasses can change the builder or return null to build no scroller; this default returns
     * it unchanged.
     */
    protected ScrollBarBuilder getScrollBarBuilder(ScrollBarBuilder vFastScrollerBuilder) {
        return vFastScrollerBuilder;
    }
}
