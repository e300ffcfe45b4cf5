/*
 * Measures a bottom sheet inside a CoordinatorLayout, places it at a top offset chosen by its
 * state, and moves it between collapsed, half-expanded, expanded and hidden positions in answer to
 * direct drags and nested scrolls. Direct touches go to a ViewDragHelper whose callback limits the
 * drag and, on release, picks a target top and state. Scrolls from the first nested-scrolling
 * descendant are handled in onNestedPreScroll and onStopNestedScroll with release rules of the
 * same kind. Both paths end in startSettlingAnimation, which slides the view and reposts a
 * SettlingRunnable each frame until setStateInternal records the target. CoordinatorLayout calls
 * onMeasureChild before onLayoutChild, and the floating flag, inset offsets and maxHeight set
 * during measuring feed every offset computed at layout. Registered BottomSheetCallback objects
 * hear slide, state, layout, hide and scroll-ability changes, and SavedState carries the state and
 * chosen settings across recreation.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.customview.view.AbsSavedState;
import androidx.customview.widget.ViewDragHelper;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.RefreshRateRequester;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One instance belongs to one CoordinatorLayout child through its layout params; from() returns it
 * for that child, and the sheet view itself is held only weakly once the first layout has run.
 */
public class VBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    // States: 1 dragging, 2 settling, 3 expanded, 4 collapsed, 5 hidden, 6 half expanded.
    int activePointerId;
    /**
     * Listeners in registration order; addBottomSheetCallback skips duplicates, and each dispatch
     * loop walks the list by index, casting every entry to BottomSheetCallback.
     */
    private final ArrayList callbacks = new ArrayList<>();
    /**
     * Returned by shouldUseFloatingSheet only while floatingCached is true.
     */
    private boolean cachedFloating = false;
    private boolean draggable = true;
    /**
     * Bit mask read by applySavedState: 1 restores peekHeight, 2 fitToContents, 4 hideable and 8
     * skipCollapsed; 0 restores none of them and -1 restores all four.
     */
    private int saveFlags = 0;
    /**
     * When true, expanded means a top at fitToContentsOffset, and the release and nested-stop
     * rules choose only between that top and collapsedOffset, with no half-expanded stop.
     */
    private boolean fitToContents = true;
    private boolean reservedFlag = false;
    /**
     * Upper bound passed to VelocityTracker.computeCurrentVelocity in getYVelocity; it stays 0
     * when the no-argument constructor was used.
     */
    private float maxFlingVelocity;
    /**
     * When true, shouldHide answers yes at once, so any downward release of a hideable sheet hides
     * it instead of collapsing.
     */
    private boolean skipCollapsed;
    private Context context;
    private boolean useSystemFillet = true;
    /**
     * Allows state 5, lets clampViewPositionVertical reach parentHeight, and widens the helper's
     * drag range to the whole parent height.
     */
    boolean hideable;
    /**
     * Weak reference to the sheet, set on the first onLayoutChild and cleared on attach and
     * detach; while it is null, setters and setState only store values and nothing is moved or
     * reported.
     */
    WeakReference viewRef;

    /**
     * Y of the last ACTION_DOWN seen by onInterceptTouchEvent; both touch methods measure later
     * moves from it against the helper's touch slop.
     */
    private int initialTouchY;

    /**
     * When true, calculatePeekHeight skips the minimum-touch-target rule and returns peekHeight +
     * insetBottom.
     */
    private boolean skipPeekPadding;
    float halfExpandedRatio = 0.5f;
    private boolean floatingLayout;
    private boolean draggingWithHelper;
    /**
     * Chooses how onLayoutChild shrinks a child that leaves less than minHeight above it, and
     * which floor getExpandedOffset applies when fitToContents is false.
     */
    private boolean fullHeightContent;

    /**
     * If positive, and neither gestureInsetBottomIgnored nor skipPeekPadding is set, the collapsed
     * peek is at least minPeekHeight plus minTouchTargetSize.
     */
    private int minPeekHeight;

    /**
     * Added to the peek height in the automatic case and in the case that ignores the gesture
     * inset.
     */
    private int insetBottom;

    private boolean gestureInsetBottomIgnored;

    /**
     * While true, releases and nested-scroll stops only hide or return to lastStableState, upward
     * nested pre-scrolls are refused, and clamping is measured from the last stable position.
     */
    private boolean stateLocked = false;

    /**
     * Reassigned from shouldUseFloatingSheet on every measure; a floating sheet sits
     * bottomInsetOffset above the parent bottom and is clipped by its outline instead of being
     * stretched to the parent bottom.
     */
    private boolean floating;

    /**
     * Once set, both touch methods decline the rest of the gesture; onInterceptTouchEvent clears
     * it when the matching up or cancel arrives.
     */
    private boolean ignoreEvents;

    /**
     * True from a down over the nested scrolling child until up or cancel, so tryCaptureView
     * refuses the sheet and nested scrolling moves it instead.
     */
    boolean touchingScrollingChild;

    /**
     * Connects the ViewDragHelper to the sheet: it decides capture, limits each move, forwards
     * position changes to callbacks and outlines, and picks the settle target on release.
     */
    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        // Set each time tryCaptureView gets past its refusals; onViewReleased subtracts it from
        // the release time to give shouldExpandOnUpwardDrag a gesture duration.
        private long actionStartTime;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // No new capture while the sheet is already in the dragging state.
            if (state == 1) {
                return false;
            }

            if (touchingScrollingChild) {
                return false;
            }

            // An expanded sheet leaves a pointer that began on the scrolling child to that child
            // while the child can still scroll towards its start, so the list scrolls back before
            // the sheet moves.
            if (state == 3 && activePointerId == pointerId) {
                View scroll = nestedScrollingChildRef != null ? (View) nestedScrollingChildRef.get() : null;
                if (scroll != null && scroll.canScrollVertically(-1)) {
                    return false;
                }
            }
            actionStartTime = System.currentTimeMillis();
            // Only the view this behavior laid out can be captured.
            return viewRef != null && viewRef.get() == child;
        }

        @Override
        public void onViewPositionChanged(
                @NonNull View changedView, int left, int top, int dx, int dy) {
            // Callbacks hear the new top before any outline or layout change is made.
            dispatchOnSlide(top);
            // Above the expanded offset the sheet is in elastic overscroll: a floating sheet keeps
            // its outline at the expanded position, while an attached one is relaid so its bottom
            // still reaches parentHeight and no gap opens below it.
            if (top < getExpandedOffset()) {
                if (floating) {
                    updateOutline(getExpandedOffset(), changedView);
                } else {
                    changedView.layout(changedView.getLeft(), changedView.getTop(),
                            changedView.getRight(), parentHeight);
                }
            } else {
                // During a hide slide the outline is left as it was.
                if (!hiding) {
                    updateOutline(top, changedView);
                }
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Only the helper's dragging state (1) is forwarded; settling and the final state come
            // from startSettlingAnimation and SettlingRunnable.
            if (state == 1 && draggable) {
                setStateInternal(1);
            }
        }

        // True when the top is below the midpoint between the expanded offset and the parent
        // bottom; with parentHeight 2000 and an expanded offset of 400 the midpoint is 1200.
        private boolean isPastHalfway(View child) {
            return child.getTop() > (parentHeight + getExpandedOffset()) / 2;
        }

        // Picks a target top and state from the release velocity and position, then hands both to
        // startSettlingAnimation; a negative yvel means the finger was moving upwards.
        @Override
        public void onViewReleased(@NonNull View released, float xvel, float yvel) {
            int top;
            int targetState;

            // A locked sheet can only hide or go back to the stop it last rested at.
            if (stateLocked) {
                if (hideable && shouldHide(released, yvel)) {
                    top = parentHeight;
                    targetState = 5;

                } else {
                    if (lastStableState == 4) {
                        top = collapsedOffset;
                        targetState = 4;
                    } else if (lastStableState == 6) {
                        top = halfExpandedOffset;
                        targetState = 6;
                    } else {
                        top = getExpandedOffset();
                        targetState = 3;
                    }
                }


            } else {
                // Upward release: with fitToContents it always expands; otherwise the subclass
                // hooks and the half stop decide.
                if (yvel < 0) {

                    if (fitToContents) {
                        top = fitToContentsOffset;
                        targetState = 3;
                    } else {
                        int currentTop = released.getTop();
                        long actionUpTime = System.currentTimeMillis();
                        long timeDiff = actionUpTime - actionStartTime;
                        // Top as a percentage of the parent height, passed to
                        // shouldExpandOnUpwardDrag; a top of 600 in a parent of 2000 gives 30.
                        float compareRatio = (currentTop * 100.0f) / parentHeight;
                        if (shouldSkipHalfExpandedStateWhenDragging()) { //拉伸过程不进入半展开态，直接全展开或者收起
                            if (shouldExpandOnUpwardDrag(timeDiff, compareRatio)) {
                                // Dragged upwards enough, expand the sheet
                                top = expandedOffset;
                                targetState = 3;
                            } else {
                                // Didn't drag far enough, collapse back
                                top = collapsedOffset;
                                targetState = 4;
                            }
                        }else{
                            // With the half stop in use, a sheet still below halfExpandedOffset
                            // stops there and one already above it expands.
                            if (currentTop > halfExpandedOffset) {
                                top = halfExpandedOffset;
                                targetState = 6;
                            } else {
                                top = getExpandedOffset();
                                targetState = 3;
                            }
                        }
                    }

                } else if (hideable && shouldHide(released, yvel)) {
                    // Hide if not too slow.
                    if ((Math.abs(xvel) < Math.abs(yvel) && yvel > 500) || isPastHalfway(released)) {
                        top = parentHeight;
                        targetState = 5;
                    } else if (fitToContents) {
                        top = fitToContentsOffset;
                        targetState = 3;

                    } else if (Math.abs(released.getTop() - getExpandedOffset()) >=
                            Math.abs(released.getTop() - halfExpandedOffset)) {
                        top = halfExpandedOffset;
                        targetState = 6;
                    } else {
                        top = getExpandedOffset();
                        targetState = 3;

                    }
                } else if (yvel == 0.f || Math.abs(xvel) > Math.abs(yvel)) {
                    // If the Y velocity is 0 or the swipe was mostly horizontal indicated by the X velocity
                    // being greater than the Y velocity, settle to the nearest correct height.
                    int currentTop = released.getTop();
                    if (fitToContents) {
                        if (Math.abs(currentTop - fitToContentsOffset)
                                < Math.abs(currentTop - collapsedOffset)) {
                            top = fitToContentsOffset;
                            targetState = 3;
                        } else {
                            top = collapsedOffset;
                            targetState = 4;
                        }
                    } else {
                        // Above the half stop the top itself is compared with its distance to
                        // collapsed: a top of 300 with collapsedOffset 1500 gives 300 < 1200, so
                        // the sheet expands.
                        if (currentTop < halfExpandedOffset) {
                            if (currentTop < Math.abs(currentTop - collapsedOffset)) {
                                top = getExpandedOffset();
                                targetState = 3;
                            } else {
                                if (shouldSkipHalfExpandedStateWhenDragging()) {
                                    top = collapsedOffset;
                                    targetState = 4;
                                } else {
                                    top = halfExpandedOffset;
                                    targetState = 6;
                                }
                            }
                        } else {
                            // Below the half stop the sheet goes to whichever of the half and
                            // collapsed stops is closer.
                            if (Math.abs(currentTop - halfExpandedOffset)
                                    < Math.abs(currentTop - collapsedOffset)) {
                                if (shouldSkipHalfExpandedStateWhenDragging()) {
                                    top = collapsedOffset;
                                    targetState = 4;
                                } else {
                                    top = halfExpandedOffset;
                                    targetState = 6;
                                }
                            } else {
                                top = collapsedOffset;
                                targetState = 4;
                            }
                        }
                    }
                } else {
                    // A downward fling that does not hide collapses in fit mode, and otherwise
                    // stops at the closer of the half and collapsed stops.
                    if (fitToContents) {
                        top = collapsedOffset;
                        targetState = 4;
                    } else {
                        // Settle to the nearest height.
                        int currentTop = released.getTop();
                        if (Math.abs(currentTop - halfExpandedOffset)
                                < Math.abs(currentTop - collapsedOffset)) {
                            if (shouldSkipHalfExpandedStateWhenDragging()) {
                                top = collapsedOffset;
                                targetState = 4;
                            } else {
                                top = halfExpandedOffset;
                                targetState = 6;
                            }
                        } else {
                            top = collapsedOffset;
                            targetState = 4;
                        }
                    }
                }

            }
            // Release settles pass this hook's result; the base class returns true, which sends
            // them through the skip-animation branch of startSettlingAnimation.
            boolean sm = shouldSkipSmoothAnimation();
            startSettlingAnimation(released, targetState, top, sm);

        }


        // Maps the helper's proposed top to an allowed one. Above the reference stop the step is
        // damped: dy is divided by |stop - top| / 4 + 5, so 40 px above an expanded offset of 400
        // a dy of -15 becomes -15 / 15 = -1 px. The hard limit is 35 px above the stop.
        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            if (stateLocked) {
                // Locked on collapsed: the sheet may rise only 35 px above collapsedOffset and go
                // lower only when hideable.
                if (lastStableState == 4) {
                    if (child.getTop() <= collapsedOffset) {
                        int moveTop = top - dy + dy / (
                                Math.abs(collapsedOffset - top) / 4
                                        + 5);
                        // collapsedOffset - 35: gap + add elastic overscroll bounce
                        return MathUtils.clamp(moveTop, collapsedOffset - 35, hideable ? parentHeight : collapsedOffset);
                    }
                    return MathUtils.clamp(top, collapsedOffset - 35, hideable ? parentHeight : collapsedOffset);
                } else {
                    // Locked on another stop: damped above the expanded offset, limited below by
                    // collapsed, or parentHeight when hideable.
                    if (child.getTop() <= getExpandedOffset()) {
                        int moveTop = top - dy + dy / (
                                Math.abs(getExpandedOffset() - top) / 4
                                        + 5);
                        // getExpandedOffset() - 35: gap + add elastic overscroll bounce
                        return MathUtils.clamp(moveTop, getExpandedOffset() - (elasticOverscroll ? 35 : 0), hideable ? parentHeight : collapsedOffset);
                    }
                    return MathUtils.clamp(top, getExpandedOffset() - (elasticOverscroll ? 35 : 0), hideable ? parentHeight : collapsedOffset);
                }


            } else {
                // Unlocked sheet at or above the expanded offset gets the same damped overscroll.
                if (child.getTop() <= getExpandedOffset()) {
                    int moveTop = top - dy + dy / (
                            Math.abs(getExpandedOffset() - top) / 4
                                    + 5);
                    // getExpandedOffset() - 35: gap + add elastic overscroll bounce
                    return MathUtils.clamp(moveTop, getExpandedOffset() - (elasticOverscroll ? 35 : 0), hideable ? parentHeight : collapsedOffset);

                } else {
                    // A sheet that cannot hide is damped by computeDragDistance once at or below
                    // collapsed and may sink at most 350 px under it; between the stops it may
                    // pass collapsed by 35 px.
                    if (!hideable) {
                        if (child.getTop() >= collapsedOffset) {
                            int moveTop = top - dy + computeDragDistance(dy, child.getTop() - collapsedOffset);
                            return MathUtils.clamp(moveTop, getExpandedOffset() - (elasticOverscroll ? 350 : 0), collapsedOffset + 350);
                        }
                        return MathUtils.clamp(top, getExpandedOffset() - (elasticOverscroll ? 35 : 0), collapsedOffset + 35);

                    } else {
                        // A hideable sheet may be dragged down to parentHeight, fully off the
                        // bottom.
                        return MathUtils.clamp(top, getExpandedOffset() - (elasticOverscroll ? 35 : 0), parentHeight);
                    }
                }
            }
        }


        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // The sheet never moves sideways.
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // The helper uses this range for its touch slop check and settle duration: the whole
            // parent when hideable, otherwise down to collapsedOffset.
            if (hideable) {
                return parentHeight;
            } else {
                return collapsedOffset;
            }
        }
    };

    /**
     * First descendant with nested scrolling enabled, searched once in onLayoutChild; the
     * reference may hold null when no such view exists.
     */
    WeakReference nestedScrollingChildRef;
    /**
     * Created on the first onLayoutChild and cleared on attach and detach, so every use checks it
     * for null.
     */
    ViewDragHelper viewDragHelper;
    /**
     * Last canScrollVertically(-1) of the scroll target; in the expanded state it stops a downward
     * pre-scroll from moving the sheet while the list still has content above.
     */
    boolean childCanScrollUp = false;
    /**
     * Last value passed to setStateInternal even when it did not change the state;
     * startSettlingAnimation checks it for 1 to tell a hide that ends a drag.
     */
    int lastState = 5;
    /**
     * Current state code; the sheet starts collapsed.
     */
    int state = 4;
    /**
     * Last of 3, 4, 6 or (when hideable) 5; locked gestures return to it and
     * startSettlingAnimation compares the target with it.
     */
    int lastStableState = 5;
    private int unusedOffset = -1;
    /**
     * Gap under a floating sheet, 30 dp on a pad and 12 dp elsewhere, added to the navigation bar
     * inset to form bottomInsetOffset.
     */
    private int bottomSheetGap = VResUtils.dp2Px(VDeviceUtils.isPad() ? 30 : 12);
    private boolean useFloating = false;

    /**
     * When false, a non-floating parent gets bottom padding equal to the navigation bar inset.
     */
    private boolean applyBottomInsetToLayout = true;
    /**
     * Floating gap plus navigation bar inset when floating, else 0; subtracted from the measured
     * height and from several offsets.
     */
    private int bottomInsetOffset = 0;
    int parentWidth;
    int parentHeight;
    /**
     * Space kept above the child in onLayoutChild, and the expanded floor when fullHeightContent
     * is false.
     */
    private int minHeight;

    /**
     * When not 0, replaces the status-bar headroom rule in onMeasureChild: measured height plus
     * extraHeight must fit, or topInsetOffset takes the overflow.
     */
    int extraHeight = 0;
    /**
     * -1 means unset; any other value is used directly as topInsetOffset, overriding the computed
     * headroom.
     */
    private int fixedHeight = -1;

    /**
     * Width cap applied through getChildMeasureSpec; -1 means none.
     */
    private int maxWidth = -1;

    /**
     * Recomputed on every measure by updateMaxHeight.
     */
    private int maxHeight = -1;

    /**
     * Value from setMaxHeight; -1 makes updateMaxHeight derive 75% of a display height instead.
     */
    private int maxHeightOverride = -1;

    private int childHeight;

    /**
     * When not -1, measureHeightSpec forces an exact height of this value or the available height,
     * whichever is smaller.
     */
    private int maxMeasuredHeight = -1;

    /**
     * 370 dp on a pad, 340 dp elsewhere; besides its width use, it is the height the half-expanded
     * stop shows and the exact height of maxHeightMode 1.
     */
    private int defaultMaxWidth = VResUtils.dp2Px(VDeviceUtils.isPad() ? 370 : 340);
    private ResponsiveState displayFeature;

    /**
     * Top at which the whole child is visible, never above topInsetOffset; both the expanded and
     * collapsed offsets are kept at or below it.
     */
    int fitToContentsOffset;
    int halfExpandedOffset;
    int expandedOffset;
    int collapsedOffset;
    /**
     * Headroom kept above the sheet, set in onMeasureChild and added to the expanded offset.
     */
    private int topInsetOffset = 0;
    /**
     * Explicit peek in pixels, never negative; calculatePeekHeight ignores it while peekHeightAuto
     * is set.
     */
    private int peekHeight;
    /**
     * When not 0 on a floating sheet, calculateCollapsedOffset lifts the collapsed stop by
     * bottomInsetOffset.
     */
    private int peekGap = 0;
    /**
     * Set by setPeekHeight(-1); the peek then equals the child height plus insetBottom.
     */
    private boolean peekHeightAuto;

    private int minTouchTargetSize;

    private boolean applyBottomPadding = true;
    private boolean elasticOverscroll = true;
    private WindowManager windowManager;
    private boolean floatingDisabled = false;
    /**
     * The four inset fields are read from root window insets on API 30 and later during measuring.
     */
    private int statusBarInset = 0;
    private int navBarLeftInset = 0;
    private int navBarRightInset = 0;
    private int navBarBottomInset = 0;
    /**
     * Computed in the constructor and replaced during measuring by the radius a
     * VCustomRoundRectLayout sheet reports.
     */
    private int systemCornerRadius;

    /**
     * Fires on scrolls anywhere in the scrolling child's view tree and tells every callback
     * whether that child can still scroll towards its start.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View scrollingChild = nestedScrollingChildRef != null ? (View) nestedScrollingChildRef.get() : null;
            if (scrollingChild != null) {
                for (int i = 0; i < callbacks.size(); i++) {
                    BottomSheetCallback callback = (BottomSheetCallback) callbacks.get(i);
                    callback.onCanScrollUpChanged(scrollingChild.canScrollVertically(-1));
                }
            }
        }
    };
    /**
     * Obtained lazily by both touch methods and recycled by reset on each ACTION_DOWN, so it holds
     * one gesture only.
     */
    private VelocityTracker velocityTracker;
    /**
     * Created on the first settle and then reused; it keeps the view it was created with.
     */
    private SettlingRunnable settleRunnable = null;

    private int peekHeightMin;

    /**
     * Handler bound to the looper of the constructing thread; it delays release of the
     * refresh-rate request.
     */
    private final Handler handler = new Handler();

    private boolean floatingCached = false;

    /**
     * -1 uses the layout height capped by maxHeight; any other value sends measureHeightSpec to
     * computeTargetHeight for an exact height.
     */
    private int maxHeightMode = -1;

    /**
     * Set when a hide slide starts and cleared by setStateInternal for any state but 2; while set,
     * touches and new nested scrolls are refused.
     */
    private boolean hiding = false;

    /**
     * Set by setStatePendingSettle and cleared by the next startSettlingAnimation that targets a
     * new stable state.
     */
    private boolean pendingStateSettle = false;
    /**
     * Makes onMeasureChild read the navigation bar bottom inset; navBarSidesRequested reads the
     * left and right insets as well.
     */
    private boolean navBarBottomRequested = false;
    private boolean navBarSidesRequested = false;
    private boolean skipSmoothAnim = false;
    /**
     * When false, requests for state 3 become 4 in setState and startSettlingAnimation, and
     * onStopNestedScroll does not mark the sheet expanded.
     */
    private boolean expandable = true;

    /**
     * With this constructor context stays null until onMeasureChild takes it from the child.
     */
    public VBottomSheetBehavior() {
    }


    /**
     * Picks maxWidth from resources by device and ROM checks, then applies defaults through the
     * setters; viewRef is still null here, so the setters only store values and nothing is laid
     * out or reported.
     */
    public VBottomSheetBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        minTouchTargetSize = context.getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (VDeviceUtils.isPad()) {
            if (VDisplayUtils.getCurrentDockedSide(this.context) == 0 || VDisplayUtils.getCurrentDockedSide(this.context) == 2) {
                setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_rom16_0));
            } else {
                setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_pad_rom14_0));
            }
        } else if (VRomVersionUtils.isDomesticStyle(this.context)) {
            if (VRomVersionUtils.isOverSeas()) {
                setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_oversea_vos));
            } else {
                setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_rom16_0));
            }
        } else if (DomesticSearchView.isFeatureDisabled()) {
            setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_rom14_0));
        } else if (DomesticSearchView.isVosRomAbove6(context)){
            setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_vos));

        } else if (DomesticSearchView.isVosRom6(context)){
            setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_fos15_0));
        } else {
            setMaxWidth(context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_max_width_fos14_0));
        }
        // -1 clears the override, so updateMaxHeight later derives 75% of a display height.
        setMaxHeight(-1);
        setPeekHeight(-1);
        setHideable(false);
        setGestureInsetBottomIgnored(false);
        setFitToContents(true);
        setSkipCollapsed(false);
        setDraggable(true);
        setSaveFlags(0);
        setHalfExpandedRatio(0.5f);
        setExpandedOffset(0);
        // Needs context and useSystemFillet, so it runs after both are set.
        this.systemCornerRadius = computeCornerRadius();
        this.skipPeekPadding = false;
        this.floatingLayout = false;
        this.draggingWithHelper = false;
        this.fullHeightContent = true;
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();


    }

    /**
     * The helper gets touches only once it exists and either the sheet is draggable or a drag is
     * running, so a drag can finish after draggable is turned off.
     */
    private boolean shouldHandleDraggingWithHelper() {
        return viewDragHelper != null && (draggable || state == 1);
    }

    public void setPeekHeight(int peekHeight) {
        setPeekHeight(peekHeight, false);
    }

    /**
     * -1 switches to the automatic peek; any other value is stored as at least 0. Only a real
     * change recomputes the collapsed offset, and only a collapsed, laid-out sheet then moves, by
     * settling when animate is true or by relayout otherwise.
     */
    public final void setPeekHeight(int peekHeight, boolean animate) {
        boolean layout = false;
        if (peekHeight == -1) {
            if (!peekHeightAuto) {
                peekHeightAuto = true;
                layout = true;
            }
        } else if (peekHeightAuto || this.peekHeight != peekHeight) {
            peekHeightAuto = false;
            this.peekHeight = Math.max(0, peekHeight);
            layout = true;
        }
        // If sheet view is already laid out, recalculate the collapsed offset
        // based on new setting.
        // Otherwise, let onLayoutChild handle this later.
        if (layout) {
            updatePeekHeight(animate);
        }
    }

    /**
     * Returns the behavior of a CoordinatorLayout child; throws IllegalArgumentException when the
     * view has other layout params or a behavior of another type.
     */
    public static VBottomSheetBehavior from(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior =
                ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof VBottomSheetBehavior)) {
            throw new IllegalArgumentException(
                    "The view is not associated with VBottomSheetBehavior behavior=" + behavior);
        }

        return (VBottomSheetBehavior) behavior;
    }

    /**
     * Without a laid-out sheet nothing happens and the next onLayoutChild computes the offset; a
     * sheet in any state but collapsed keeps its position.
     */
    private void updatePeekHeight(boolean animated) {
        if (viewRef != null) {
            calculateCollapsedOffset();
            if (state == 4) {
                View view = (View) viewRef.get();
                if (view != null) {
                    if (animated) {
                        settleToStatePendingLayout(state);
                    } else {
                        view.requestLayout();
                    }
                }
            }
        }
    }

    /**
     * Callers check viewRef for null first; if the weakly held view has been collected, nothing
     * happens.
     */
    private void settleToStatePendingLayout(int state) {
        final View child = (View) viewRef.get();
        if (child == null) {
            return;
        }
        // Defer the settle until the pending layout pass has finished.
        ViewParent parent = child.getParent();
        if (parent != null && parent.isLayoutRequested() && ViewCompat.isAttachedToWindow(child)) {
            child.post(new Runnable() {
                @Override
                public void run() {
                    settleToState(child, state);
                }
            });
        } else {
            settleToState(child, state);
        }
    }

    /**
     * Parcels the state and four settings in the fixed order state, peekHeight, fitToContents,
     * hideable, skipCollapsed, with booleans as 1 or 0 ints; the reading constructor and
     * writeToParcel must keep the same order.
     */
    protected static class SavedState extends AbsSavedState {

        public static final Creator<SavedState> CREATOR =
                new ClassLoaderCreator<SavedState>() {
                    @NonNull
                    @Override
                    public SavedState createFromParcel(@NonNull Parcel in, ClassLoader loader) {
                        return new SavedState(in, loader);
                    }

                    @Nullable
                    @Override
                    public SavedState createFromParcel(@NonNull Parcel in) {
                        return new SavedState(in, null);
                    }

                    @NonNull
                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        final int state;

        int peekHeight;

        boolean fitToContents;

        boolean hideable;

        boolean skipCollapsed;

        /**
         * Reads fields in the order writeToParcel wrote them; the super constructor consumes the
         * parent's state first.
         */
        public SavedState(@NonNull Parcel source, ClassLoader loader) {
            super(source, loader);
            state = source.readInt();
            peekHeight = source.readInt();
            fitToContents = source.readInt() == 1;
            hideable = source.readInt() == 1;
            skipCollapsed = source.readInt() == 1;
        }

        /**
         * Captures the behavior's live values, including a dragging or settling state, which
         * restore turns into collapsed.
         */
        public SavedState(Parcelable superState, @NonNull VBottomSheetBehavior<?> behavior) {
            super(superState);
            state = behavior.state;
            peekHeight = behavior.peekHeight;
            fitToContents = behavior.fitToContents;
            hideable = behavior.hideable;
            skipCollapsed = behavior.skipCollapsed;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(state);
            dest.writeInt(peekHeight);
            dest.writeInt(fitToContents ? 1 : 0);
            dest.writeInt(hideable ? 1 : 0);
            dest.writeInt(skipCollapsed ? 1 : 0);
        }
    }


    /**
     * True only on a fold device whose configuration text contains "multi-landscape" and whose
     * width/height ratio in dp is under 0.7; 500 by 800 dp gives 0.625. A true result keeps the
     * sheet from floating.
     */
    private boolean isFoldMultiLandscape(Context context) {
        if (!VDeviceUtils.isFold()) {
            return false;
        }
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        String stringConfig = config.toString();
        float dpRatio = config.screenWidthDp * 1f / config.screenHeightDp;
        if (stringConfig.contains("multi-landscape") && dpRatio < 0.7f) {
            return true;
        }
        return false;
    }

    /**
     * Requests a new layout of the sheet on each insets change and passes the insets on unchanged,
     * so the next measure reads fresh insets.
     */
    private static WindowInsetsCompat onApplyInsets(
            final View toplayout, View view, WindowInsetsCompat insets) {
        toplayout.requestLayout();
        return insets;
    }

    /**
     * Installed on API 29 and later only, on the first onLayoutChild.
     */
    private void setWindowInsetsListener(View container) {
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion >= Build.VERSION_CODES.Q) {
            ViewCompat.setOnApplyWindowInsetsListener(container, ((v, insets) -> {
                return onApplyInsets(container, v, insets);
            }));
        }

    }
    /**
     * Damps a drag below the collapsed stop: at zero overshoot it keeps 30% of dy, and the share
     * falls linearly to 0 at 350 px; dy 20 with overshoot 175 gives (1 - 0.5) * 20 * 0.3 = 3.
     */
    private int computeDragDistance(int dy, int overshoot) {
        return computeSettleDistance(dy, overshoot);
    }
    private int computeSettleDistance(float dy, float overshoot) {
        float scale = 350;
        float damping = 0.3f;
        if (overshoot == 0) {
            return (int)(dy * damping);
        }
        if (Math.abs(overshoot) >= scale) {
            return 0;
        }

        // The further past the collapsed offset, the less the drag moves the sheet.
        float speedFactor = (1 - Math.abs(overshoot) / scale);
        return (int)(speedFactor * dy * damping);
    }

    /**
     * Copies only the settings selected by saveFlags; the state itself is restored by the caller
     * whatever the flags are.
     */
    private void applySavedState(SavedState save) {
        int flags = saveFlags;
        if (flags == 0) {
            return;
        }
        if (flags == -1 || (flags & 1) == 1) {
            peekHeight = save.peekHeight;
        }
        if (flags == -1 || (flags & 2) == 2) {
            fitToContents = save.fitToContents;
        }
        if (flags == -1 || (flags & 4) == 4) {
            hideable = save.hideable;
        }
        if (flags == -1 || (flags & 8) == 8) {
            skipCollapsed = save.skipCollapsed;
        }
    }

    /**
     * The half stop shows defaultMaxWidth pixels from the bottom, not above topInsetOffset, lifted
     * by bottomInsetOffset when floating. With parent 2000, defaultMaxWidth 1020, topInset 0 and
     * fit 600 it is 980; if that value were not below fit, the half stop would equal fit.
     */
    private void calculateHalfExpandedOffset() {
        if (Math.max(topInsetOffset, parentHeight - defaultMaxWidth) > fitToContentsOffset) {
            halfExpandedOffset = Math.max(topInsetOffset, parentHeight - defaultMaxWidth);
            if (floating) {
                halfExpandedOffset = halfExpandedOffset - bottomInsetOffset;
            }
        } else {
            //compare computed fit to contents value with system half expanded offset
            halfExpandedOffset = fitToContentsOffset;

        }

    }

    /**
     * In the touch-target branch insetBottom is not added: peek 200, minPeekHeight 100 and a 144
     * px target give max(200, 244) = 244.
     */
    private int calculatePeekHeight() {
        if (peekHeightAuto) {
            return childHeight + insetBottom;
        }
        int peekHeight;
        if ((gestureInsetBottomIgnored || skipPeekPadding) || minPeekHeight <= 0) {
            peekHeight = this.peekHeight + insetBottom;
        } else {
            peekHeight = Math.max(this.peekHeight, minPeekHeight + minTouchTargetSize);
        }
        return peekHeight;
    }

    /**
     * The collapsed stop never rises above fitToContentsOffset. In fit mode a stored peekHeight of
     * 0 or less, which includes the automatic case after setPeekHeight(-1), makes collapsed equal
     * fit. Parent 2000, peek 300 and fit 600 give 1700.
     */
    public void calculateCollapsedOffset() {
        int peekHeight = calculatePeekHeight();

        if (fitToContents) {
            if(this.peekHeight <= 0 ){
                collapsedOffset = fitToContentsOffset;
            }else {
                collapsedOffset = Math.max(parentHeight - peekHeight, fitToContentsOffset);
            }
        } else {

            collapsedOffset = Math.max(parentHeight - peekHeight, fitToContentsOffset);
        }
        // A floating sheet with a peek gap keeps its peek above the floating gap.
        if (floating && peekGap != 0 ) {
            collapsedOffset = Math.max(parentHeight - peekHeight-bottomInsetOffset, fitToContentsOffset);
        }
    }

    /**
     * Caps the framework spec at maxSize: an EXACTLY spec stays exact at the smaller size, any
     * other becomes AT_MOST of the smaller size, or of maxSize when the size is 0; -1 means no
     * cap.
     */
    private int getChildMeasureSpec(int parentMeasureSpec, int padding, int maxSize, int childDimension) {
        int childMeasureSpec = ViewGroup.getChildMeasureSpec(parentMeasureSpec, padding, childDimension);
        if (maxSize == -1) {
            return childMeasureSpec;
        }
        int mode = View.MeasureSpec.getMode(childMeasureSpec);
        int size = View.MeasureSpec.getSize(childMeasureSpec);
        if (mode != View.MeasureSpec.EXACTLY) {
            return View.MeasureSpec.makeMeasureSpec(size != 0 ? Math.min(size, maxSize) : maxSize,
                    View.MeasureSpec.AT_MOST);
        }
        return View.MeasureSpec.makeMeasureSpec(Math.min(size, maxSize), View.MeasureSpec.EXACTLY);
    }

    /**
     * Only a parsed scale of exactly 0 counts as disabled; a missing or unparsable setting ends in
     * the catch and counts as enabled.
     */
    private boolean isAnimationDisabled() {
        String scaleStr = Settings.Global.getString(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
        boolean isGlobalAnimBlock = false;
        try {
            float scale = Float.parseFloat(scaleStr);
            if (scale == 0f) {
                isGlobalAnimBlock = true;
            }
        } catch (Exception ignore) {

        }
        return isGlobalAnimBlock;
    }


    /**
     * slideOffset is 0 at collapsed, 1 at expanded and negative below collapsed. Collapsed 1500,
     * expanded 500 and top 1000 give 0.5; top 1750 in a parent of 2000 gives (1500 - 1750) / 500 =
     * -0.5. The last argument is the visible height, parentHeight - top.
     */
    void dispatchOnSlide(int top) {
        if (viewRef == null) {
            return;
        }
        View bottomSheet = (View) viewRef.get();
        if (bottomSheet == null || callbacks.isEmpty()) {
            return;
        }
        float slideOffset;
        if (top <= collapsedOffset && collapsedOffset != getExpandedOffset())  {
            slideOffset = (float) (collapsedOffset - top)/(float) (collapsedOffset - getExpandedOffset());
        } else {
            slideOffset = (float) (collapsedOffset - top) / (float) (parentHeight - collapsedOffset);
        }
        for (int i = 0; i < callbacks.size(); i++) {
            BottomSheetCallback callback = (BottomSheetCallback) callbacks.get(i);
            callback.onSlide(bottomSheet, slideOffset, top, parentHeight - top);
        }
    }


    /**
     * Pixels per second for the tracked pointer, capped by maxFlingVelocity; 0 when no tracker
     * exists.
     */
    private float getYVelocity() {
        if (velocityTracker == null) {
            return 0f;
        }
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return velocityTracker.getYVelocity(activePointerId);
    }

    /**
     * An override wins; otherwise a window value of 256 uses the app display height, devices 8 or
     * 2 use the real height, and the rest use the longer real side. The cap is 75% of that, so
     * 2400 px gives 1800.
     */
    private void updateMaxHeight() {
        if(maxHeightOverride != -1 ) {
            maxHeight = maxHeightOverride;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            int height;
            if (displayFeature != null) {
                if (displayFeature.getWindow() == 256) {
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    height = metrics.heightPixels;

                } else {
                    if (displayFeature.supportsDevice(8) || displayFeature.supportsDevice(2)) {
                        windowManager.getDefaultDisplay().getRealMetrics(metrics);
                        height = metrics.heightPixels;
                    } else {
                        windowManager.getDefaultDisplay().getRealMetrics(metrics);
                        height = Math.max(metrics.heightPixels, metrics.widthPixels);
                    }
                }
            } else {
                windowManager.getDefaultDisplay().getRealMetrics(metrics);
                height = Math.max(metrics.heightPixels, metrics.widthPixels);
            }
            maxHeight = (int)(height * 0.75f);
        }
    }

    /**
     * Always true here, so the nested-scroll handlers react only to the tracked scrolling child.
     */
    public boolean isNestedScrollingCheckEnabled() {
        return true;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Sets the state and lastStableState without moving the view or telling callbacks; other
     * values, and 5 on a sheet that cannot hide, are ignored.
     */
    public void setStableState(int state) {
        if (state == 4
                || state == 3
                || state == 6
                || (hideable && state == 5)) {
            this.state = state;
            this.lastStableState = state;

        }
    }

    public void removeBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.remove(callback);
    }

    public void setPeekGap(int peekGap) {
        this.peekGap = peekGap;
    }

    public void setNavBarSidesRequested(boolean navBarSidesRequested) {
        this.navBarSidesRequested = navBarSidesRequested;
    }

    /**
     * Read by computeCornerRadius.
     */
    public void setUseSystemFillet(boolean useSystemFillet) {
        this.useSystemFillet = useSystemFillet;

    }

    public void setApplyBottomPadding(boolean applyBottomPadding) {
        this.applyBottomPadding = applyBottomPadding;
    }

    /**
     * Window and device data that shouldUseFloatingSheet and updateMaxHeight consult; null means
     * never floating and the longer real display side.
     */
    public void setDisplayFeature(ResponsiveState displayFeature) {
        this.displayFeature = displayFeature;
    }

    /**
     * The flag is set before the equality check, so it stays set even when the state already
     * matches.
     */
    public void setStatePendingSettle(int state) {
        pendingStateSettle = true;
        if (state == this.state) {
            return;
        }
        if (viewRef == null) {
            if (state == 4 || state == 3 || state == 6 || (hideable && state == 5)) {
                this.state = state;
                this.lastStableState = state;
            }
            return;
        }
        settleToStatePendingLayout(state);
    }

    public void enableNavBarBottomInset() {
        navBarBottomRequested = true;
    }


    /**
     * Dropping the view and helper makes the next onLayoutChild rebuild both for whatever view now
     * owns these params.
     */
    @Override
    public void onAttachedToLayoutParams(@NonNull CoordinatorLayout.LayoutParams layoutParams) {
        super.onAttachedToLayoutParams(layoutParams);
        viewRef = null;
        viewDragHelper = null;
    }

    @Override
    public void onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams();
        viewRef = null;
        viewDragHelper = null;
    }

    @Override
    public boolean onInterceptTouchEvent( CoordinatorLayout parent, V child, MotionEvent event) {
        // A hidden, undraggable, hiding or locked-settling sheet ignores the whole gesture.
        if (!child.isShown() || !draggable || hiding || (state == 2 && stateLocked)) {
            ignoreEvents = true;
            return false;
        }
        int action = event.getActionMasked();
        // Record the velocity
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture clears the pointer id and the old tracker before a new tracker records
            // this down.
            reset();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchingScrollingChild = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // Reset the ignore flag
                if (ignoreEvents) {
                    ignoreEvents = false;
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                int initialX = (int) event.getX();
                initialTouchY = (int) event.getY();
                // Only intercept nested scrolling events here if the view not being moved by the
                // ViewDragHelper.
                if (state != 2) {
                    View scroll = nestedScrollingChildRef != null ? (View) nestedScrollingChildRef.get() : null;
                    if (scroll != null && parent.isPointInChildBounds(scroll, initialX, initialTouchY)) {
                        activePointerId = event.getPointerId(event.getActionIndex());
                        touchingScrollingChild = true;
                    }
                }
                // A down outside the sheet that did not land on the scrolling child ignores the
                // gesture.
                ignoreEvents =
                        activePointerId == MotionEvent.INVALID_POINTER_ID
                                && !parent.isPointInChildBounds(child, initialX, initialTouchY);
                break;
            default: // fall out
        }
        // The parent takes the gesture once the helper finds a drag past slop on the sheet.
        if (!ignoreEvents && viewDragHelper != null && viewDragHelper.shouldInterceptTouchEvent(event)) {
            return true;
        }
        // We have to handle cases that the ViewDragHelper does not capture the bottom sheet because
        // it is not the top most view of its parent. This is not necessary when the touch event is
        // happening over the scrolling content as nested scrolling logic handles that case.
        View scroll = nestedScrollingChildRef != null ? (View) nestedScrollingChildRef.get() : null;
        // Catches moves that leave the scrolling child's bounds after passing viewDragHelper.getTouchSlop(),
        // when the helper did not capture the sheet.
        return action == MotionEvent.ACTION_MOVE
                && scroll != null
                && !ignoreEvents
                && state != 1
                && !parent.isPointInChildBounds(scroll, (int) event.getX(), (int) event.getY())
                && viewDragHelper != null
                && Math.abs(initialTouchY - event.getY()) > viewDragHelper.getTouchSlop();
    }

    /**
     * Runs after onMeasureChild, so the inset offsets, floating flag and maxHeight used below are
     * already current for this pass.
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // A child that does not fit system windows under a parent that does is switched on, so
        // both apply insets alike.
        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            child.setFitsSystemWindows(true);
        }

        // First layout: stores the view, installs the insets listener and reads the minimum peek
        // dimension.
        if (viewRef == null) {
            peekHeightMin = parent.getResources().getDimensionPixelSize(R.dimen.design_bottom_sheet_peek_height_min);
            setWindowInsetsListener(child);
            viewRef = new WeakReference<>(child);
            if (ViewCompat.getImportantForAccessibility(child)
                    == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
                ViewCompat.setImportantForAccessibility(child, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
        if (viewDragHelper == null) {
            viewDragHelper = ViewDragHelper.create(parent, dragCallback);
        }
        // Top before the parent relays the child, so a drag or settle in progress survives the
        // layout.
        int savedTop = child.getTop();
        // First let the parent lay it out
        parent.onLayoutChild(child, layoutDirection);

        parentWidth = parent.getWidth();
        parentHeight = parent.getHeight();
        childHeight = child.getHeight();


        // Parent 2000, child 1950 and minHeight 100: full-height content makes childHeight 2000,
        // otherwise it becomes 1900.
        if ((parentHeight - childHeight) < minHeight) {
            if (fullHeightContent) {
                childHeight = parentHeight;
            } else {
                childHeight = parentHeight - minHeight;
            }
        }

        // Parent 2000, child 1200, bottomInsetOffset 60 and topInset 0 give 740.
        fitToContentsOffset = Math.max(topInsetOffset, parentHeight - childHeight - bottomInsetOffset);
        // The half and collapsed stops both depend on fitToContentsOffset, so they are computed
        // after it.
        calculateHalfExpandedOffset();
        calculateCollapsedOffset();

        // canSlide is true only for a draggable sheet whose collapsed stop is below its fit stop.
        for (int i = 0; i < callbacks.size(); i++) {
            ((BottomSheetCallback) callbacks.get(i)).onLayoutChanged((View) viewRef.get(), draggable && fitToContentsOffset < collapsedOffset);
        }

        // Offset the bottom sheet
        if (state == 3) {
            // The offsets are added to the top the parent gave, so they land at the target when
            // that top is 0.
            ViewCompat.offsetTopAndBottom(child, getExpandedOffset());
            applyOutlineClip(getExpandedOffset(), child);
        } else if (state == 6) {
            ViewCompat.offsetTopAndBottom(child, halfExpandedOffset);
            applyOutlineClip(halfExpandedOffset, child);
        } else if (hideable && state == 5) {
            ViewCompat.offsetTopAndBottom(child, parentHeight);
        } else if (state == 4) {
            ViewCompat.offsetTopAndBottom(child, collapsedOffset);

            lastStableState = 4;
            applyOutlineClip(collapsedOffset, child);
        } else if (state == 1 || state == 2) {
            // A dragging or settling sheet goes back to its pre-layout top.
            ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
            if (child.getTop() < getExpandedOffset()) {
                if (!floating) {
                    child.layout(child.getLeft(), child.getTop(), child.getRight(), parentHeight);
                }
            }
        }

        if( child.getVisibility() == View.VISIBLE) {
            // Translation is included, so callbacks get the drawn position.
            dispatchOnSlide(child.getTop() + (int) child.getTranslationY());
        }
        if (nestedScrollingChildRef == null) {
            // Now, find the view to nest scrolling with.
            nestedScrollingChildRef =
                    new WeakReference<>(findScrollingChild(child));
        }


        View scroll = (View) nestedScrollingChildRef.get();
        if (scroll != null) {
            // Removing before adding keeps repeated layouts from registering the listener twice.
            scroll.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            scroll.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
        return true;
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull V child, int parentWidthSpec, int widthUsed, int parentHeightSpec, int heightUsed) {
        // Covers the no-argument constructor, which leaves context and windowManager unset.
        if (context == null) {
            context = child.getContext();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        // Insets are read only on API 30 and later; the navigation bar insets stay 0 unless
        // requested.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if(child.getRootWindowInsets()!=null){

                statusBarInset = child.getRootWindowInsets().getInsets(WindowInsets.Type.statusBars()).top;
                navBarBottomInset = 0;
                navBarLeftInset = 0;
                navBarRightInset = 0;
                if(navBarBottomRequested) {
                    navBarBottomInset = child.getRootWindowInsets().getInsets(WindowInsets.Type.navigationBars()).bottom;
                }
                if(navBarSidesRequested) {
                    navBarBottomInset = child.getRootWindowInsets().getInsets(WindowInsets.Type.navigationBars()).bottom;
                    navBarLeftInset = child.getRootWindowInsets().getInsets(WindowInsets.Type.navigationBars()).left;
                    navBarRightInset = child.getRootWindowInsets().getInsets(WindowInsets.Type.navigationBars()).right;
                }
            }
        }
        // Stores the floating decision for this pass and branches on it: a floating sheet has no
        // padding of its own, while an attached one takes the navigation bar inset as bottom
        // padding.
        if(floating = shouldUseFloatingSheet()){
            bottomInsetOffset = bottomSheetGap+ navBarBottomInset;
            child.setPadding(0,0,0,0);
            parent.setPadding(navBarLeftInset,0,navBarRightInset,0);
        } else {
            bottomInsetOffset = 0;
            child.setPadding(0, 0, 0, applyBottomPadding ? navBarBottomInset : 0);
            parent.setPadding(navBarLeftInset, 0, navBarRightInset, !applyBottomInsetToLayout ? navBarBottomInset : 0);
        }
        if(child instanceof VCustomRoundRectLayout){
            this.systemCornerRadius = ((VCustomRoundRectLayout) child).getSystemRadius();
        }

        // Must run before the height spec below, which reads maxHeight.
        updateMaxHeight();

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

        int childWidthSpec = getChildMeasureSpec(
                parentWidthSpec,
                parent.getPaddingLeft()
                        + parent.getPaddingRight()
                        + layoutParams.leftMargin
                        + layoutParams.rightMargin
                        + widthUsed,
                maxWidth,
                layoutParams.width);

        int childHeightSpec = measureHeightSpec(
                parentHeightSpec,
                parent.getPaddingTop()
                        + parent.getPaddingBottom()
                        + layoutParams.topMargin
                        + layoutParams.bottomMargin
                        + heightUsed,
                maxHeight,
                layoutParams.height);
        // Headroom without a status bar inset: with 30 dp at 90 px, an available 2000 and a
        // computed 1990, topInsetOffset becomes 90 - 10 = 80.
        int heightComputed = View.MeasureSpec.getSize(childHeightSpec);
        int measureHeight = View.MeasureSpec.getSize(parentHeightSpec);
        if(statusBarInset == 0 ) {
            if ((heightComputed+ VResUtils.dp2Px(30)) < measureHeight ) {
                topInsetOffset =0;
            } else {
                topInsetOffset = VResUtils.dp2Px(30)-(measureHeight - heightComputed );
            }
        }else{
            // When side insets are requested, the status bar inset counts against the available
            // height as well.
            if(navBarSidesRequested ) {
                if ((heightComputed + VResUtils.dp2Px(8) +statusBarInset)< measureHeight) {
                    topInsetOffset = 0;
                } else {
                    topInsetOffset = VResUtils.dp2Px(8)-((measureHeight - statusBarInset) - heightComputed);
                }
            } else {
                if ((heightComputed + VResUtils.dp2Px(8)) < measureHeight) {
                    topInsetOffset = 0;
                } else {
                    topInsetOffset = VResUtils.dp2Px(8) - (measureHeight - heightComputed );
                }
            }
        }
        // A non-zero extraHeight replaces the result above with the same rule using extraHeight.
        if(extraHeight!=0){
            if((heightComputed+extraHeight)< measureHeight){
                topInsetOffset =0;
            }else{
                topInsetOffset= extraHeight-(measureHeight - heightComputed);
            }
        }
        if (fixedHeight != -1) {
            topInsetOffset = fixedHeight;
        }
        // Subtracting from the packed spec lowers its size part by topInsetOffset +
        // bottomInsetOffset, so the sheet is measured without the headroom and the floating gap.
        child.measure(childWidthSpec, childHeightSpec-topInsetOffset-bottomInsetOffset);
        return true;
    }

    /**
     * Builds the height spec in one of three ways: forced by maxMeasuredHeight, capped by
     * maxHeight, or exact from maxHeightMode.
     */
    private int measureHeightSpec(
            int parentHeightSpec, int heightPadding, int maxHeight, int layoutHeight) {
        int maxHeightSize = View.MeasureSpec.getSize(parentHeightSpec);


        if (this.maxMeasuredHeight != -1) {
            int maxAllowedHeight = Math.min(this.maxMeasuredHeight, maxHeightSize);
            return View.MeasureSpec.makeMeasureSpec(maxAllowedHeight, View.MeasureSpec.EXACTLY);
        }
        if (maxHeightMode == -1 ) {

            int childHeightSpec =
                    ViewGroup.getChildMeasureSpec( parentHeightSpec, heightPadding, layoutHeight);
            if (maxHeight == -1) {
                return childHeightSpec;
            }
            int resultMode = View.MeasureSpec.getMode(childHeightSpec);
            int resultSize = View.MeasureSpec.getSize(childHeightSpec);
            // AT_MOST 2000 with maxHeight 1800 gives AT_MOST 1800, a zero size gives AT_MOST 1800,
            // and EXACTLY 2000 gives EXACTLY 1800.
            int finalSize = resultMode != View.MeasureSpec.EXACTLY
                    ? (resultSize == 0 ? maxHeight : Math.min(resultSize, maxHeight))
                    : Math.min(resultSize, maxHeight);
            return View.MeasureSpec.makeMeasureSpec(finalSize,
                    resultMode == View.MeasureSpec.EXACTLY
                            ? View.MeasureSpec.EXACTLY
                            : View.MeasureSpec.AT_MOST);
        } else {
            // The mode's height is made exact but never above the parent's size.
            int targetHeight = computeTargetHeight() ;
            int resultHeight = View.MeasureSpec.makeMeasureSpec(Math.min(targetHeight,maxHeightSize), View.MeasureSpec.EXACTLY);
            return resultHeight;
        }
    }

    /**
     * Mode 0 gives 150 dp, mode 1 the defaultMaxWidth value, and any other mode the current
     * maxHeight.
     */
    private int computeTargetHeight() {
        switch (maxHeightMode) {
            case 0:
                return VResUtils.dp2Px(150);
            case 1:
                return defaultMaxWidth;
            default:
                return maxHeight;
        }
    }

    /**
     * Returning true consumes the tracked child's fling, so the list flings only when the sheet is
     * expanded and the default behavior declines.
     */
    @Override
    public boolean onNestedPreFling(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull V child,
            @NonNull View target,
            float velocityX,
            float velocityY) {
        return isNestedScrollingCheckEnabled()
                && nestedScrollingChildRef != null
                && target == nestedScrollingChildRef.get()
                && (state != 3
                || super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY));
    }

    @Override
    public void onNestedPreScroll(
            CoordinatorLayout coordinatorLayout,
            V child,
            View target,
            int dx,
            int dy,
            int[] consumed,
            int type) {
        // Fling-driven (non-touch) scrolls never move the sheet.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            return;
        }

        View scrollingChild = nestedScrollingChildRef != null ? (View) nestedScrollingChildRef.get() : null;
        if (isNestedScrollingCheckEnabled() && target != scrollingChild) {
            return;
        }
        for (int i = 0; i < callbacks.size(); i++) {
            BottomSheetCallback callback = (BottomSheetCallback) callbacks.get(i);
            callback.onCanScrollUpChanged(target.canScrollVertically(-1));
        }
        int currentTop = child.getTop();
        // A positive dy moves content up, so the sheet's proposed top is the current top minus dy.
        int newTop = currentTop - dy;

        if (dy > 0) { // Upward scroll
            if (stateLocked) {
                return;
            }

            // Past the expanded stop only the part up to it is consumed: top 520, expanded 500 and
            // dy 40 give consumed 20, leaving the other 20 to the list.
            if (newTop < getExpandedOffset()) {
                consumed[1] = currentTop - getExpandedOffset();
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                setStateInternal(3);
                childCanScrollUp = target.canScrollVertically(-1);
            } else if (draggable) {
                // Between the stops the sheet takes the whole dy and enters dragging.
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
                setStateInternal(1);
            } else {
                return;
            }

        } else if (dy < 0) { // Downward scroll
            // Downward moves touch the sheet only once the list is at its start.
            if (!target.canScrollVertically(-1)) {
                // Top 1480, collapsedOffset 1500 and dy -40 give consumed -20, stopping exactly at
                // collapsed.
                if (newTop > collapsedOffset && !hideable) {
                    if (stateLocked) {
                        return;
                    }

                    consumed[1] = currentTop - collapsedOffset;
                    ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                    setStateInternal(4);
                } else {
                    if (draggable) {
                        // Preserve touch interception before the top.
                        if (currentTop == getExpandedOffset() && state == 3 && childCanScrollUp) {
                            return;
                        }
                        consumed[1] = dy;
                        ViewCompat.offsetTopAndBottom(child, -dy);
                        setStateInternal(1);
                    } else {
                        return;
                    }
                }
            }
        }

        // Slide, outline and the last dy are updated only when the sheet handled this step;
        // onStopNestedScroll reads lastNestedScrollDy and nestedScrolled.
        int newTopAfter = child.getTop();
        dispatchOnSlide(newTopAfter);
        updateOutline(newTopAfter, child);
        lastNestedScrollDy = dy;
        nestedScrolled = true;
    }

    /**
     * Sign of the last handled dy: positive up, 0 none, negative down; reset in
     * onStartNestedScroll.
     */
    private int lastNestedScrollDy;

    /**
     * True once a pre-scroll step from the tracked child was handled; onStopNestedScroll settles
     * only then.
     */
    private boolean nestedScrolled;

    /**
     * Leftover scroll is not used; the sheet moves only during pre-scroll.
     */
    @Override
    public void onNestedScroll(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull V child,
            @NonNull View target,
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed,
            int type,
            @NonNull int[] consumed) {
    }

    @Override
    public void onRestoreInstanceState( CoordinatorLayout parent, V child, Parcelable state) {
        // applySavedState runs before the state is copied, so the settings are back before the
        // state is recorded.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(parent, child, ss.getSuperState());
        // Intermediate states are restored as collapsed state
        applySavedState(ss);
        // No view or callbacks are touched here; the next onLayoutChild places the sheet from the
        // restored state.
        if (ss.state == 1 || ss.state == 2) {
            this.state = 4;
            lastStableState = 4;
        } else {
            this.state = ss.state;
            lastStableState = ss.state;
        }

    }


    @Override
    public Parcelable onSaveInstanceState( CoordinatorLayout parent, V child) {
        return new SavedState(super.onSaveInstanceState(parent, child), (VBottomSheetBehavior<?>) this);

    }

    @Override
    public boolean onStartNestedScroll(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull V child,
            @NonNull View directTargetChild,
            @NonNull View target,
            int axes,
            int type) {
        // Per-gesture tracking starts fresh, so onStopNestedScroll sees only this gesture.
        lastNestedScrollDy = 0;
        nestedScrolled = false;


        // Only vertical scrolls are accepted, and none while hiding or while a locked sheet
        // settles.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && !hiding && !(state == 2 && stateLocked);
    }

    @Override
    public void onStopNestedScroll(
            @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull V child,
            @NonNull View target,
            int type) {
        int targetState;
        // The listener and pre-scroll reports may lag, so callbacks get a final reading at the end
        // of every nested scroll.
        childCanScrollUp = target.canScrollVertically(-1);
        for (int i = 0; i < callbacks.size(); i++) {
            BottomSheetCallback callback = (BottomSheetCallback) callbacks.get(i);
            callback.onCanScrollUpChanged(childCanScrollUp);
        }
        int currentTop = child.getTop();

        // A sheet resting exactly at the expanded stop is only marked expanded, with no settle.
        if(currentTop == getExpandedOffset() && expandable) {
            setStateInternal(3);
            return;
        }
        if (isNestedScrollingCheckEnabled()) {
            View scrollingChild = nestedScrollingChildRef != null ? (View) nestedScrollingChildRef.get() : null;
            // Only a gesture that moved the sheet through the tracked child settles it.
            if (nestedScrollingChildRef == null || target != scrollingChild || !nestedScrolled) {
                return;
            }

        }


        int finalTop;
        if( stateLocked) {
            if (hideable && shouldHide(child, getYVelocity())) {
                finalTop = parentHeight;
                targetState = 5;

            } else {
                if (lastStableState == 4) {
                    finalTop = collapsedOffset;
                    targetState = 4;
                } else if (lastStableState == 6) {
                    finalTop = halfExpandedOffset;
                    targetState = 6;
                } else {
                    finalTop = getExpandedOffset();
                    targetState = 3;
                }
            }


        } else {
            // Same kinds of rules as onViewReleased, but the sign of the last dy stands in for the
            // release velocity and the tracker's velocity decides hiding.
            if (lastNestedScrollDy > 0) {
                // Scrolling upward

                if (fitToContents) {
                    finalTop = fitToContentsOffset;
                    targetState = 3;
                } else {
                    if (currentTop > halfExpandedOffset) {
                        finalTop = halfExpandedOffset;
                        targetState = 6;
                    } else {
                        finalTop = getExpandedOffset();
                        targetState = 3;
                    }
                }

            } else if (hideable && shouldHide(child, getYVelocity())) {
                // Hiding
                targetState = 5;
                finalTop = parentHeight;

            } else if (lastNestedScrollDy == 0) {
                if (fitToContents) {
                    if (Math.abs(currentTop - fitToContentsOffset) < Math.abs(currentTop - collapsedOffset)) {
                        finalTop = fitToContentsOffset;
                        targetState = 3;
                    } else {
                        finalTop = collapsedOffset;
                        targetState = 4;
                    }
                } else {
                    if (currentTop < halfExpandedOffset) {
                        if (currentTop < Math.abs(currentTop - collapsedOffset)) {
                            finalTop = getExpandedOffset();
                            targetState = 3;
                        } else {
                            if (shouldSkipHalfExpandedStateWhenDragging()) {
                                finalTop = collapsedOffset;
                                targetState = 4;
                            } else {
                                finalTop = halfExpandedOffset;
                                targetState = 6;
                            }
                        }
                    } else {
                        if (Math.abs(currentTop - halfExpandedOffset) < Math.abs(currentTop - collapsedOffset)) {
                            finalTop = halfExpandedOffset;
                            targetState = 6;
                        } else {
                            finalTop = collapsedOffset;
                            targetState = 4;
                        }
                    }
                }
            } else {
                if (fitToContents) {
                    finalTop = collapsedOffset;
                    targetState = 4;
                } else {

                    // Snapping to the nearest stop when scrolling downward
                    if (Math.abs(currentTop - halfExpandedOffset) < Math.abs(currentTop - collapsedOffset)) {
                        finalTop = halfExpandedOffset;
                        targetState = 6;
                    } else {
                        finalTop = collapsedOffset;
                        targetState = 4;
                    }
                }
            }
        }
        // Nested-scroll settles always pass false, so they use the non-skip branch of
        // startSettlingAnimation.
        startSettlingAnimation(child, targetState, finalTop, false);
        nestedScrolled = false;
    }




    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        // Same refusals as the intercept path, apart from draggable, which
        // shouldHandleDraggingWithHelper checks.
        if (!child.isShown() || (state == 2 && stateLocked) || hiding) {
            return false;
        }
        int action = event.getActionMasked();
        // A down during a drag is consumed so the running drag keeps its events.
        if (state == 1 && action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // The helper sees the event before reset clears the tracker and pointer id on a down.
        if (shouldHandleDraggingWithHelper()) {
            viewDragHelper.processTouchEvent(event);
        }


        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // The ViewDragHelper tries to capture only the top-most View. We have to explicitly tell it
        // to capture the bottom sheet in case it is not captured and the touch slop is passed.
        if (shouldHandleDraggingWithHelper() && action == MotionEvent.ACTION_MOVE && !ignoreEvents) {
            // Slop is measured from the down recorded in onInterceptTouchEvent.
            if (Math.abs(initialTouchY - event.getY()) > viewDragHelper.getTouchSlop()) {
                viewDragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
            }
        }
        // The gesture is claimed unless it is being ignored.
        return !ignoreEvents;
    }
    /**
     * -1 equals MotionEvent.INVALID_POINTER_ID.
     */
    private void reset() {
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    /**
     * Reports the current state again without changing it; onShowComplete uses it.
     */
    void dispatchStateChanged() {
        if (viewRef == null) {
            return;
        }

        View sheet = (View) viewRef.get();
        if (sheet == null) {
            return;
        }

        for (int i = 0; i < callbacks.size(); i++) {
            BottomSheetCallback callback = (BottomSheetCallback) callbacks.get(i);
            callback.onStateChanged(sheet, state);
        }

    }

    /**
     * In fit mode this is the fit stop. Otherwise it is the lowest of expandedOffset + topInset, a
     * floor and the fit stop; parent 2000, maxHeight 1800, bottomInset 0, topInset 50 and
     * expandedOffset 0 give max(50, 250, fit).
     */
    public int getExpandedOffset() {

        if (fitToContents) {
            return this.fitToContentsOffset;
        } else {
            int expanded = this.expandedOffset + this.topInsetOffset;
            int maxHeightOffset = this.fullHeightContent ? (this.parentHeight - this.maxHeight - this.bottomInsetOffset + topInsetOffset) : this.minHeight;
            return Math.max(Math.max(expanded, maxHeightOffset), this.fitToContentsOffset);
        }
    }

    public int getState() {
        return state;
    }

    public boolean isFitToContents() {
        return fitToContents;
    }

    public boolean isHideable() {
        return hideable;
    }

    /**
     * Update the bottom sheet outline and clip depending on the sheet's position and the floating state.
     */
    void applyOutlineClip(int sheetTop, View bottomSheet) {
        if (bottomSheet != null) {
            if (!floating) {
                // An attached sheet's outline is rebuilt from the view's size when it is drawn, so
                // it follows later size changes.
                bottomSheet.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {

                        int left = 0;
                        int top = 0;
                        int right = view.getWidth();
                        int height = view.getHeight();

                        if(right > 0 && height > 0 ) {


                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // On API 33 and later the outline comes from a path built by
                                // G2CornerUtil.
                                outline.setPath(G2CornerUtil.getG2RoundConerPath(null, 0, 0, view.getWidth(), view.getHeight(), systemCornerRadius, true, true, false, false));

                            } else {
                                // The rect reaches one radius below the view, so only the top
                                // corners show as rounded.
                                outline.setRoundRect(left, top, right, height+systemCornerRadius, systemCornerRadius);

                            }

                        } else {
                            // A view without size yet gets a plain rectangle.
                            outline.setRect(left, top, right, height);
                        }
                    }

                });
            } else {
                // The values are fixed when the provider is made; parent 2000, top 800 and
                // bottomInsetOffset 100 give an outline bottom of 1100, and a top below collapsed
                // is measured at collapsed.
                final int maxHeight = collapsedOffset;
                final int fitHeight = Math.min(sheetTop, maxHeight);
                final int y = fitHeight;
                final int radius  = systemCornerRadius;

                bottomSheet.setOutlineProvider(new ViewOutlineProvider() {
                            @Override
                            public void getOutline(View view, Outline outline) {
                                int left = 0;
                                int top = 0;
                                int right = view.getWidth();
                                // Bottom of the visible sheet above the floating gap.
                                int bottom = parentHeight - y - bottomInsetOffset;

                                // Falls back to a plain rounded rect when the helper reports that
                                // it did not set the outline.
                                if (!G2CornerUtil.setOutLineG2RoundRect(outline,left,top,right,bottom,radius,view)){
                                    outline.setRoundRect(left, top, right, bottom, radius);

                                }
                            }

                        });

            }
            // Only a VCustomRoundRectLayout sheet has a blur clip to update.
            if (bottomSheet instanceof VCustomRoundRectLayout) {
                ((VCustomRoundRectLayout) bottomSheet).updateBlurClip(floating);
            }
            // The outline only clips once clipping to it is turned on.
            bottomSheet.setClipToOutline(true);
        }
    }

    /**
     * Called on every move; only a floating sheet gets a new provider, while an attached one keeps
     * the provider it already has.
     */
    void updateOutline(int sheetTop, View bottomSheet) {
        if (bottomSheet != null) {

            if( floating) {
                // A sheet below collapsed keeps the collapsed outline, so the rounded bottom does
                // not sink into the gap.
                final int y = sheetTop > collapsedOffset ? collapsedOffset: sheetTop;
                bottomSheet.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        int left = 0;
                        int top = 0;
                        int right = view.getWidth();
                        // Bottom of the visible sheet above the floating gap.
                        int height = parentHeight-y- bottomInsetOffset;

                        outline.setRoundRect(left, top, right, height, systemCornerRadius);
                    }
                });
            }
            bottomSheet.setClipToOutline(true);
        }

    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /** Whether the dragging helper holds the sheet (state 1). */
    public boolean isDragging() {
        return state == 1;
    }

    /** A floating sheet clips its blur to its outline, as applyOutlineClip sets it. */
    public boolean isBlurClipToOutline() {
        return floating;
    }

    /** Whether the sheet may rise to the expanded state; one that may not settles collapsed instead. */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /** Once the sheet's enter animation has ended, the callbacks hear the state it rests in. */
    public void onShowComplete() {
        dispatchStateChanged();
    }

    /** The dialog shows or hides the sheet; the callbacks hear whether it is visible. */
    public void setSheetVisibility(int visibility) {
        View sheet = viewRef == null ? null : (View) viewRef.get();
        if (sheet == null) {
            return;
        }
        for (int i = 0; i < callbacks.size(); i++) {
            ((BottomSheetCallback) callbacks.get(i)).onSheetVisibilityChanged(sheet, visibility == View.VISIBLE);
        }
    }

    /**
     * Throws for negative values; the offset matters only when fitToContents is false.
     */
    public void setExpandedOffset(int offset) {
        if (offset < 0) {
            throw new IllegalArgumentException("offset must be greater than or equal to 0");
        }
        this.expandedOffset = offset;
    }

    /**
     * Half-expanded becomes expanded because fit mode has no half stop; setStateInternal tells
     * callbacks but does not move the view.
     */
    public void setFitToContents(boolean fitToContents) {
        if (this.fitToContents == fitToContents) {
            return;
        }
        this.fitToContents = fitToContents;
        if (viewRef != null) {
            calculateCollapsedOffset();
        }
        setStateInternal(this.fitToContents && state == 6 ? 3 : state);
    }

    public void setGestureInsetBottomIgnored(boolean gestureInsetBottomIgnored) {
        this.gestureInsetBottomIgnored = gestureInsetBottomIgnored;
    }

    /**
     * Rejects values outside the open range (0, 1) and recomputes the half stop for a laid-out
     * sheet.
     */
    public void setHalfExpandedRatio(float ratio) {
        if (ratio <= 0.0f || ratio >= 1.0f) {
            throw new IllegalArgumentException("ratio must be a float value between 0 and 1");
        }
        this.halfExpandedRatio = ratio;
        if (viewRef != null) {
            calculateHalfExpandedOffset();
        }
    }

    /**
     * Turning hiding off while hidden brings the sheet back to collapsed through setState.
     */
    public void setHideable(boolean hideable) {
        if (this.hideable != hideable) {
            this.hideable = hideable;
            if (!hideable && state == 5) {
                setState(4);
            }
        }
    }

    /**
     * Takes effect on the next measure; -1 returns to the derived 75% value.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeightOverride = maxHeight;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setSaveFlags(int flags) {
        this.saveFlags = flags;
    }

    public void setSkipCollapsed(boolean skipCollapsed) {
        this.skipCollapsed = skipCollapsed;
    }

    /**
     * A hide request is dropped while settling; before layout only stable values are stored;
     * afterwards the sheet settles once any pending layout is done.
     */
    public void setState(int state) {
        if (!expandable && state == 3) {
            state = 4;
        }
        if (this.state == 2 && state == 5) {
            return;
        }
        if (viewRef == null) {
            if (state == 4 || state == 3 || state == 6 || (hideable && state == 5)) {
                this.state = state;
                this.lastStableState = state;
            }
            return;
        }
        settleToStatePendingLayout(state);
    }

    /**
     * The base returns false, so the half stop stays in use; an override makes release and stop
     * logic choose collapsed instead in several branches.
     */
    public boolean shouldSkipHalfExpandedStateWhenDragging() {
        return false;
    }

    public boolean shouldSkipSmoothAnimation() {
        return true;
    }

    /**
     * Consulted only for upward releases without the half stop; the base value leaves those sheets
     * collapsing.
     */
    public boolean shouldExpandOnUpwardDrag(long timeDiff, float relativeYPosition) {
        return false;  // Default: Don't expand on upward drag
    }




    /**
     * Depth-first, in child order, returning the first view with nested scrolling enabled, the
     * given view included, or null.
     */
    View findScrollingChild(View view) {
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                View scrollingChild = findScrollingChild(group.getChildAt(i));
                if (scrollingChild != null) {
                    return scrollingChild;
                }
            }
        }
        return null;
    }

    /**
     * Floating only with a display feature that reports device 2 with window 1, 2, 16, 32 or 64,
     * or device 8 with window 1 or 16; the earlier checks rule it out first.
     */
    public boolean shouldUseFloatingSheet() {

        if (floatingCached) {
            return cachedFloating;
        }
        if((DomesticSearchView.isFeatureEnabled()) && !DomesticSearchView.isVosRomAbove6(context)) {
            return false;
        }
        if (floatingDisabled) {
            return false;
        }
        if (isFoldMultiLandscape(context)) {
            return false;
        }
        if (displayFeature != null) {
            if ((displayFeature.supportsDevice(2) && (displayFeature.getWindow() == 1 ||
                    displayFeature.getWindow() == 2 || displayFeature.getWindow() == 16 ||
                    displayFeature.getWindow() == 32 || displayFeature.getWindow() == 64)) ||
                    (displayFeature.supportsDevice(8) && (displayFeature.getWindow() == 1 || displayFeature.getWindow() == 16))) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * Projects the top 0.1 s ahead and hides when that lands more than half a peek from collapsed:
     * top 1600, velocity 1000, collapsed 1500 and peek 300 give 1700, and 200 / 300 = 0.67 > 0.5.
     */
    boolean shouldHide(View child, float yVelocity) {
        if (skipCollapsed) {
            return true;
        }
        if (child.getTop() < collapsedOffset) {
            // It should not hide, but collapse.
            return false;
        }

        int peekHeight = calculatePeekHeight();

        float newTop = child.getTop() + yVelocity * 0.1f;
        return Math.abs(newTop - collapsedOffset) / (float) peekHeight > 0.5f;
    }

    void startSettlingAnimation(View child, int state, int top, boolean skipAnimation) {
        // A sheet that may not expand settles collapsed instead.
        if (!expandable && state == 3) {
            state = 4;
            top = collapsedOffset;
        }
        // On ROM 15 and later with API 35 and later, a refresh-rate request is made for the
        // animation and released 650 ms later when its id is not -1.
        if (VRomVersionUtils.getCurrentRomVersion()>= 15.0f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            long requestId = RefreshRateRequester.acquire(
                    "Animation",
                    "VSheetStateChang for SystemAnimation",
                    -1,
                    0,
                    500,
                    0,
                    0,
                    0,
                    0,
                    600,
                    android.os.Process.myPid(),
                    0,
                    0,
                    0);
            VLogUtils.d("BottomSheetBehavior", "RefreshRateRequester result =" + requestId);
            if (requestId != -1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RefreshRateRequester.release(requestId);
                    }
                }, 650L);
            }
        }
        if (viewDragHelper != null) {
            boolean settling = false;

            // Every branch slides to the same top; they differ only in whether hiding is set,
            // onHideStarted is sent and pendingStateSettle is cleared.
            if (skipAnimation) {
                if (state == 5) {
                    settling = viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top);
                    hiding = true;
                    if (viewRef != null && viewRef.get() != null && !callbacks.isEmpty()) {

                        for (int i = 0; i < callbacks.size(); i++) {
                            ((BottomSheetCallback) callbacks.get(i)).onHideStarted();
                        }
                    }
                } else if (state != lastStableState) {
                    if (child.getTop() < getExpandedOffset()) {
                        settling = viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top);
                    } else {

                        if (peekGap == 2) {
                            settling = viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top);

                        } else {
                            settling = viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top);

                        }

                    }
                } else {
                    settling = viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top);
                }
            } else if (state == 5) {
                if (lastState == 1) {
                    settling = viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top);
                    hiding = true;
                    if (viewRef != null && viewRef.get() != null && ! callbacks.isEmpty() ) {

                        for (int i = 0; i < callbacks.size(); i++) {
                            ((BottomSheetCallback) callbacks.get(i)).onHideStarted();
                        }
                    }

                } else {

                    if (Math.abs(top - child.getTop()) > defaultMaxWidth) {
                        settling = viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top);
                    } else {
                        settling = viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top);
                    }
                    hiding = true;

                    if (viewRef != null && viewRef.get() != null && !callbacks.isEmpty()) {

                        for (int i = 0; i < callbacks.size(); i++) {
                            ((BottomSheetCallback) callbacks.get(i)).onHideStarted();
                        }
                    }

                }
            } else if (state != lastStableState) {

                if (pendingStateSettle) {

                    settling = viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top);
                    pendingStateSettle = false;
                } else {
                    settling = viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top);
                }

            } else {
                settling = viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top);
            }


            // While the helper is sliding, the state is settling and one runnable carries the
            // slide; a second call only changes its target.
            if (settling) {
                setStateInternal(2);
                if (settleRunnable == null) {
                    // If the singleton SettleRunnable instance has not been instantiated, create a new one.
                    settleRunnable = new SettlingRunnable(child, state);
                }

                if (!settleRunnable.settlePending) {
                    // If the settleRunnable has not been posted, then it's pending is now true.
                    settleRunnable.settleTargetState = state;
                    ViewCompat.postOnAnimation(child, settleRunnable);
                    settleRunnable.settlePending = true;

                } else {
                    // If the settleRunnable has been posted then it's not pending and we can just update the
                    // new state.
                    settleRunnable.settleTargetState = state;
                }
                return;
            }
        }
        // No helper, or nothing to slide: the state is set at once.
        setStateInternal(state);

    }

    void dispatchOnSettling(int state) {
        if (!callbacks.isEmpty()) {
            for (int i = 0; i < callbacks.size(); i++) {
                ((BottomSheetCallback) callbacks.get(i)).onSettling(state);
            }
        }
    }

    public boolean isHiding() {
        return hiding;
    }


    /**
     * Reposts itself each frame while viewDragHelper.continueSettling(true) returns true, then sets the target
     * state. It keeps the view it was first created with.
     */
    private class SettlingRunnable implements Runnable {
        private boolean settlePending;
        int settleTargetState;

        private final View settleView;

        SettlingRunnable(View settleView, int targetState) {
            this.settleView = settleView;
            this.settleTargetState = targetState;
        }

        @Override
        public void run() {
            if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {

                ViewCompat.postOnAnimation(settleView, this);

            } else {
                setStateInternal(settleTargetState);
            }
            settlePending = false;
        }
    }

    /**
     * Picks a radius by ROM: newer ROMs take the theme fillet for style 103, and on 14 up to 15
     * with useSystemFillet the system fillet level 0, 2 or 3 picks the matching resource, any
     * other level level 1.
     */
    private int computeCornerRadius() {
        int systemRadius;
        if (DomesticSearchView.isFeatureEnabled()) {
            if(DomesticSearchView.isVosRomAbove6(context)){
                systemRadius = VThemeIconUtils.getFilletByStyle(context, 103,useSystemFillet);
            } else if (DomesticSearchView.isVosRom6(context)){
                systemRadius =  context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1);
            }else{
                systemRadius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0);
            }
        } else if (VRomVersionUtils.getMergedRomVersion(context)>=15.0f) {
            systemRadius = VThemeIconUtils.getFilletByStyle(context, 103,useSystemFillet);
        } else {
            systemRadius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1);

            if (useSystemFillet && VRomVersionUtils.getMergedRomVersion(context) >= 14.0f) {
                switch (VThemeIconUtils.getSystemFilletLevel()) {
                    case 0:
                        systemRadius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0);
                        break;
                    case 2:
                        systemRadius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve2);
                        break;
                    case 3:
                        systemRadius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve3);
                        break;
                    default:
                        systemRadius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1);
                        break;
                }
            }
        }
        return systemRadius;

    }

    /**
     * hiding clears for any state but settling and lastState always updates; lastStableState and
     * callbacks change only on a real change, and callbacks only while the view is alive.
     */
    void setStateInternal(int state) {
        if (state != 2) {
            hiding = false;
        }
        lastState = state;
        if (this.state == state) {
            return;
        }
        this.state = state;
        if((state == 4 || state == 3 || state == 6
                ||(hideable&& state==5))){
            this.lastStableState = state;
        }
        if (viewRef == null) {
            return;
        }

        View bottomSheet = (View) viewRef.get();
        if (bottomSheet == null) {
            return;
        }

        for (int i = 0; i < callbacks.size(); i++) {
            BottomSheetCallback callback = (BottomSheetCallback) callbacks.get(i);
            callback.onStateChanged(bottomSheet, state);

        }

    }

    /**
     * Maps a requested state to a top; a hidden request on a sheet that cannot hide, or an unknown
     * code, only logs.
     */
    void settleToState(View child, int state) {
        int top;
        int targetState;

        if (state == 4) {
            top = collapsedOffset;
            targetState = 4;
        } else if (state == 3) {
            top = getExpandedOffset();
            targetState = 3;

        } else if (state == 6) {
            top = halfExpandedOffset;
            targetState = 6;
            // Fit 1300 with a half stop of 1300 turns the request into expanded at 1300.
            if (fitToContents && top <= fitToContentsOffset) {
                // Skip to the expanded state if we would scroll past the height of the contents.
                top = fitToContentsOffset;
                targetState = 3;
            }
        } else if (hideable && state == 5) {
            top = parentHeight;
            targetState = 5;
        } else {

            VLogUtils.w(
                    "BottomSheetBehavior",
                    "The bottom sheet may be in an invalid state. Ensure `hideable` is true when using `STATE_HIDDEN`.");
            return;
        }
        // With animations off the sheet jumps, the outline updates, and this.state and callbacks
        // are set directly rather than through setStateInternal.
        if(isAnimationDisabled()) {
            ViewCompat.offsetTopAndBottom(child, top - child.getTop());
            updateOutline(top,child);
            this.state = targetState;
            for (int i = 0; i < callbacks.size(); i++) {
                View bottomSheet = (View) viewRef.get();
                if (bottomSheet == null) {
                    return;
                }
                BottomSheetCallback callback = (BottomSheetCallback) callbacks.get(i);
                callback.onStateChanged(bottomSheet, targetState);
            }
        }else{
            startSettlingAnimation(child, targetState, top, false);
        }
    }


    /**
     * onSettling and onSheetVisibilityChanged have empty defaults; the rest must be implemented.
     * onCanScrollUpChanged comes from the scroll listener, from pre-scroll and from the end of
     * each nested scroll.
     */
    public abstract static class BottomSheetCallback {
        public abstract void onLayoutChanged(View bottomSheet, boolean canSlide) ;



        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset, int actualTop, int slideDistance);


        public abstract void onHideStarted();

        public void onSettling(int stateBeingSet) {
        }

        public abstract void onCanScrollUpChanged(boolean canScrollVertically);

        public void onSheetVisibilityChanged(View bottomSheet, boolean isVisible) {
        }
    }

}
