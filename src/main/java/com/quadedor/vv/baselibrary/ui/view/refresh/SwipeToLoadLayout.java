/*
 * Lays out a target view with a refresh header above it and a load-more footer below it, and turns
 * a vertical drag at either end of the target into pull-to-refresh or push-to-load-more. A touch
 * goes from onInterceptTouchEvent or onTouchEvent to startDrag; after that, moveHeader or
 * moveFooter changes the offsets that onLayout reads, and onRelease chooses between refreshing,
 * loading and scrolling back. State is held in the int status (negative for refresh, positive for
 * load more), in the three offsets and in at most one scrollAnimator. Callers end the work with
 * setRefresh or setLoadingMore(false, ...), which show the result and then animate back to
 * resetLayout. findTargetView has to run before measuring so the three children are known.
 */
package com.quadedor.vv.baselibrary.ui.view.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.export.R;

/**
 * 包裹一个目标View（id为swipe_target），上方为刷新头部（swipe_refresh_header），下方为加载更多尾部
 * （swipe_load_more_footer）。目标View到顶后下拉触发刷新，到底后上推触发加载更多，
 * 头部与尾部实现SwipeTrigger接收滑动过程的回调。
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final String TAG = "SwipeToLoadLayout";

    /**
     * 头部、尾部随目标View一起移动
     */
    private static final int STYLE_CLASSIC = 0;
    /**
     * 头部盖在目标View之上滑出，目标View不动
     */
    private static final int STYLE_ABOVE = 1;
    /**
     * 头部固定在目标View之下，目标View移开后露出
     */
    private static final int STYLE_BLEW = 2;
    /**
     * 头部停在露出区域的中间
     */
    private static final int STYLE_SCALE = 3;

    /**
     * 手指滑动距离与View移动距离之比
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Lengths in ms of the offset animations run by onRelease, startRefreshing, startLoadingMore,
     * setRefresh and finishLoadMore.
     */
    private static final int DEFAULT_SWIPING_TO_REFRESH_TO_DEFAULT_DURATION = 200;
    private static final int DEFAULT_RELEASE_TO_REFRESHING_DURATION = 200;
    private static final int DEFAULT_REFRESH_COMPLETE_TO_DEFAULT_DURATION = 300;
    private static final int DEFAULT_SWIPING_TO_LOAD_MORE_TO_DEFAULT_DURATION = 200;
    private static final int DEFAULT_RELEASE_TO_LOADING_MORE_DURATION = 200;
    private static final int DEFAULT_LOAD_MORE_COMPLETE_TO_DEFAULT_DURATION = 300;
    /**
     * How long a non-empty refresh result text stays before the header scrolls back; it is also
     * the default of loadMoreCompleteDelayDuration.
     */
    private static final int DEFAULT_REFRESH_COMPLETE_DELAY_DURATION = 300;

    /**
     * 刷新来源：手指下拉
     */
    private static final int REFRESH_BY_PULL = 0;
    /**
     * 刷新来源：代码调用setRefresh(true, ...)
     */
    private static final int REFRESH_BY_CODE = 1;

    /**
     * 拖动状态：开始拖动、松手
     */
    private static final int DRAG_STATE_DRAGGING = 1;
    private static final int DRAG_STATE_RELEASED = 2;

    /**
     * Found by id in findTargetView, and either may be null; every use checks for that first.
     */
    private View refreshHeaderView;
    private View targetView;
    /**
     * 加载更多尾部，没有尾部时为null
     */
    public View loadMoreFooterView;

    /**
     * 刷新头部的滑动回调
     */
    public SwipeTrigger refreshHeader;
    /**
     * 加载更多尾部的滑动回调，加载完成时收到onComplete
     */
    public SwipeTrigger loadMoreCompleteListener;

    private RefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    private ScrollListener scrollListener;
    private ICanRefreshListener canRefreshListener;
    private IDragAlphaListener dragAlphaListener;

    /**
     * 当前状态，取值见Status
     */
    public int status = Status.STATUS_DEFAULT;
    /**
     * 是否正在加载更多
     */
    public boolean loadingMore;
    /**
     * 加载完成后延迟收起尾部的任务
     */
    public Runnable loadMoreCompleteRunnable;
    /**
     * 加载完成提示停留的时长
     */
    public int loadMoreCompleteDelayDuration = DEFAULT_REFRESH_COMPLETE_DELAY_DURATION;

    /**
     * These flags only stop new drags and code-started refresh or load; work already running goes
     * on.
     */
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private int headerSwipeStyle = STYLE_CLASSIC;
    private int footerSwipeStyle = STYLE_CLASSIC;
    private int headerInitialPosition;
    /**
     * When above 0, caps headerOffset in moveHeader and lowers the refresh trigger distance to
     * match.
     */
    private int maxHeadViewMove;

    /**
     * Heights including vertical margins, set in onMeasure; they are the reveal needed to pass
     * from swiping to release.
     */
    private int headerHeight;
    private int footerHeight;
    /**
     * headerOffset and footerOffset are how far the header or footer is revealed, in px, and are
     * never below 0 after a move; targetOffset shifts the target down (header) or up (footer), and
     * is 0 in STYLE_ABOVE.
     */
    private int headerOffset;
    private int footerOffset;
    private int targetOffset;

    /**
     * A finger has to move further than this from initDownY before a drag starts.
     */
    private final int touchSlop;
    /**
     * initDownY is used only for the slop test; lastY is the active pointer's previous y, so each
     * move adds only its own delta.
     */
    private float initDownY;
    private float lastY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * True from startDrag until the finger lifts or the gesture is cancelled; moveHeader and
     * moveFooter report !dragging to the triggers as an automatic move.
     */
    private boolean dragging;

    /**
     * The single running offset animation; animateOffset cancels it before starting another, so
     * two animations never fight over the offsets.
     */
    private ValueAnimator scrollAnimator;
    private Runnable refreshCompleteRunnable;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Makes the framework ask getChildDrawingOrder, which is what puts STYLE_BLEW headers and
        // footers under the target.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A layout built in code has to call findTargetView itself after adding its children, or
        // nothing is found.
        findTargetView();
    }

    /**
     * 按id查找头部、目标View和尾部，头部、尾部需实现SwipeTrigger
     */
    public void findTargetView() {
        targetView = findViewById(R.id.swipe_target);
        View header = findViewById(R.id.swipe_refresh_header);
        refreshHeaderView = header;
        // A header that does not implement SwipeTrigger is still laid out and moved, but gets no
        // callbacks.
        refreshHeader = header instanceof SwipeTrigger ? (SwipeTrigger) header : null;
        updateHasFooterView();
        if (targetView == null) {
            VideoLog.debug(TAG, "no swipe target view");
        }
    }

    /**
     * 尾部被替换或移除后重新查找尾部
     */
    public void updateHasFooterView() {
        View footer = findViewById(R.id.swipe_load_more_footer);
        loadMoreFooterView = footer;
        loadMoreCompleteListener = footer instanceof SwipeTrigger ? (SwipeTrigger) footer : null;
        // onMeasure only updates footerHeight while a footer exists, so a footer that is removed
        // would otherwise leave its old height behind.
        if (footer == null) {
            footerHeight = 0;
        }
    }

    public View getFooterView() {
        return loadMoreFooterView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sets this layout's own size from the specs alone; each child is then
        // measured against the full specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (targetView != null) {
            measureChildWithMargins(targetView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (refreshHeaderView != null) {
            measureChildWithMargins(refreshHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) refreshHeaderView.getLayoutParams();
            headerHeight = refreshHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (loadMoreFooterView != null) {
            measureChildWithMargins(loadMoreFooterView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) loadMoreFooterView.getLayoutParams();
            footerHeight = loadMoreFooterView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int height = getMeasuredHeight();
        if (refreshHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) refreshHeaderView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top;
            // Header top by style. With headerHeight 100 and no padding, margin or initial
            // position: classic at offset 0 gives top -100 (hidden), and at offset 60 gives -40,
            // so 60px show and the target is also down 60. STYLE_BLEW stays at 0 under the target.
            // STYLE_SCALE gives (60-100)/2 = -20, which centres the header on the 60px gap.
            if (headerSwipeStyle == STYLE_BLEW) {
                top = paddingTop + headerInitialPosition + lp.topMargin;
            } else if (headerSwipeStyle == STYLE_SCALE) {
                top = paddingTop + headerInitialPosition + lp.topMargin + (headerOffset - headerHeight) / 2;
            } else {
                top = paddingTop + headerInitialPosition + lp.topMargin - headerHeight + headerOffset;
            }
            refreshHeaderView.layout(left, top, left + refreshHeaderView.getMeasuredWidth(),
                    top + refreshHeaderView.getMeasuredHeight());
        }
        if (targetView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) targetView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            // The target is shifted by targetOffset, so in the classic style it moves together
            // with the header or footer.
            int top = paddingTop + lp.topMargin + targetOffset;
            targetView.layout(left, top, left + targetView.getMeasuredWidth(), top + targetView.getMeasuredHeight());
        }
        if (loadMoreFooterView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) loadMoreFooterView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int bottom;
            // Footer bottom mirrors the header. With footerHeight 80: classic at offset 0 puts its
            // bottom at height+80 (hidden), and at offset 50 at height+30, so 50px show.
            // STYLE_SCALE centres it in the gap the target leaves, and STYLE_BLEW keeps it at the
            // bottom edge.
            if (footerSwipeStyle == STYLE_BLEW) {
                bottom = height - getPaddingBottom() - lp.bottomMargin;
            } else if (footerSwipeStyle == STYLE_SCALE) {
                bottom = height - getPaddingBottom() - lp.bottomMargin - (footerOffset - footerHeight) / 2;
            } else {
                bottom = height - getPaddingBottom() - lp.bottomMargin + footerHeight - footerOffset;
            }
            loadMoreFooterView.layout(left, bottom - loadMoreFooterView.getMeasuredHeight(),
                    left + loadMoreFooterView.getMeasuredWidth(), bottom);
        }
    }

    /**
     * 样式为STYLE_BLEW的头部、尾部先于目标View绘制，其余盖在目标View之上
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Three passes over the children: STYLE_BLEW header or footer first, then the target, then
        // the rest, returning the child index of the drawingPosition-th match. Example with
        // children header 0, target 1, footer 2, a classic header and a STYLE_BLEW footer: the
        // order is 2, 1, 0.
        int targetIndex = indexOfChild(targetView);
        if (targetIndex < 0) {
            return drawingPosition;
        }
        int position = 0;
        for (int pass = 0; pass < 3; pass++) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                boolean below = (child == refreshHeaderView && headerSwipeStyle == STYLE_BLEW)
                        || (child == loadMoreFooterView && footerSwipeStyle == STYLE_BLEW);
                boolean inPass = pass == 0 ? below : pass == 1 ? i == targetIndex : !below && i != targetIndex;
                if (inPass && position++ == drawingPosition) {
                    return i;
                }
            }
        }
        return drawingPosition;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Margin params are needed because onMeasure and onLayout cast every child's params to
        // MarginLayoutParams; checkLayoutParams makes the framework convert any other kind.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Pull is allowed only while the target cannot scroll further up; canRefreshListener is asked
     * on every move that passes the slop before a drag starts.
     */
    private boolean canPullToRefresh() {
        return refreshEnabled && refreshHeaderView != null && targetView != null
                && !targetView.canScrollVertically(-1)
                && (canRefreshListener == null || canRefreshListener.isCanRefresh());
    }

    /**
     * Push needs the target to be unable to scroll further down; there is no listener check here.
     */
    private boolean canPushToLoadMore() {
        return loadMoreEnabled && loadMoreFooterView != null && targetView != null
                && !targetView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The gesture is taken from the children only once a move passes the slop toward an end
        // the target has reached; returning true sends the rest of the gesture to onTouchEvent.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initDownY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                // Any status other than default (refreshing, complete, or still scrolling back)
                // blocks a new drag.
                if (index < 0 || status != Status.STATUS_DEFAULT) {
                    break;
                }
                float y = ev.getY(index);
                float dy = y - initDownY;
                // Say slop is 8 and the down was at y 100: a move to 109 gives dy 9 and starts a
                // refresh drag if the target is at its top, and a move to 91 gives -9 and starts a
                // load-more drag if it is at its bottom.
                if (dy > touchSlop && canPullToRefresh()) {
                    startDrag(Status.STATUS_SWIPING_TO_REFRESH, y);
                } else if (dy < -touchSlop && canPushToLoadMore()) {
                    startDrag(Status.STATUS_SWIPING_TO_LOAD_MORE, y);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                dragging = false;
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    /**
     * lastY is set to the current y, so the distance spent passing the slop is not added to the
     * offset. Any scroll-back still running is cancelled, and the parent is asked not to intercept
     * so it cannot take the drag away.
     */
    private void startDrag(int newStatus, float y) {
        dragging = true;
        lastY = y;
        cancelScroll();
        setStatus(newStatus);
        SwipeTrigger trigger = newStatus == Status.STATUS_SWIPING_TO_REFRESH ? refreshHeader : loadMoreCompleteListener;
        if (trigger != null) {
            trigger.onPrepare();
        }
        if (dragAlphaListener != null) {
            dragAlphaListener.onDragStateChanged(DRAG_STATE_DRAGGING);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                initDownY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                float y = event.getY(index);
                // Repeats the slop test for touches that did not pass through interception;
                // returning false while not dragging leaves the move unconsumed.
                if (!dragging) {
                    float dy = y - initDownY;
                    if (status == Status.STATUS_DEFAULT && dy > touchSlop && canPullToRefresh()) {
                        startDrag(Status.STATUS_SWIPING_TO_REFRESH, y);
                    } else if (status == Status.STATUS_DEFAULT && dy < -touchSlop && canPushToLoadMore()) {
                        startDrag(Status.STATUS_SWIPING_TO_LOAD_MORE, y);
                    }
                    return dragging;
                }
                // Finger delta times DRAG_RATE: 30px down adds 15 to headerOffset, and 20px up
                // gives moved -10, which adds 10 to footerOffset. Math.max stops both at 0 when
                // the finger goes back past the start.
                float moved = (y - lastY) * DRAG_RATE;
                lastY = y;
                if (Status.isSwipingToRefresh(status)) {
                    moveHeader(Math.max(0, headerOffset + Math.round(moved)));
                } else if (Status.isSwipingToLoadMore(status)) {
                    moveFooter(Math.max(0, footerOffset - Math.round(moved)));
                }
                return true;
            }
            // A new finger takes over, and lastY is reset so the gap between the two fingers is
            // not counted as a move.
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = event.getActionIndex();
                activePointerId = event.getPointerId(index);
                lastY = event.getY(index);
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                // When the tracked finger lifts, tracking moves to pointer 0, or to pointer 1 if
                // pointer 0 was the one lifted, and lastY restarts there.
                if (event.getPointerId(index) == activePointerId) {
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastY = event.getY(newIndex);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // Only a gesture that became a drag is released; a plain tap ends here with no
                // change.
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Example: headerHeight 120 with maxHeadViewMove 80 gives 80, since moveHeader would never let
     * the offset reach 120; with the cap at 0 it gives 120.
     */
    private int refreshTriggerOffset() {
        return maxHeadViewMove > 0 ? Math.min(headerHeight, maxHeadViewMove) : headerHeight;
    }

    /**
     * Used by finger moves and by animation frames alike. The status only switches between swiping
     * and release-to-refresh; while refreshing or complete, only the offsets change. The offset >
     * 0 test stops a zero trigger distance from firing at rest.
     */
    private void moveHeader(int offset) {
        if (maxHeadViewMove > 0) {
            offset = Math.min(offset, maxHeadViewMove);
        }
        headerOffset = offset;
        targetOffset = headerSwipeStyle == STYLE_ABOVE ? 0 : offset;
        if (status == Status.STATUS_SWIPING_TO_REFRESH && offset >= refreshTriggerOffset() && offset > 0) {
            setStatus(Status.STATUS_RELEASE_TO_REFRESH);
        } else if (status == Status.STATUS_RELEASE_TO_REFRESH && offset < refreshTriggerOffset()) {
            setStatus(Status.STATUS_SWIPING_TO_REFRESH);
        }
        if (refreshHeader != null) {
            refreshHeader.onMove(offset, Status.isRefreshComplete(status), !dragging);
        }
        // onLayout reads the new offsets, so each move needs a new layout.
        requestLayout();
    }

    /**
     * Same as moveHeader, but the threshold is footerHeight with no cap, and the target moves up
     * by the offset.
     */
    private void moveFooter(int offset) {
        footerOffset = offset;
        targetOffset = footerSwipeStyle == STYLE_ABOVE ? 0 : -offset;
        if (status == Status.STATUS_SWIPING_TO_LOAD_MORE && offset >= footerHeight && offset > 0) {
            setStatus(Status.STATUS_RELEASE_TO_LOAD_MORE);
        } else if (status == Status.STATUS_RELEASE_TO_LOAD_MORE && offset < footerHeight) {
            setStatus(Status.STATUS_SWIPING_TO_LOAD_MORE);
        }
        if (loadMoreCompleteListener != null) {
            loadMoreCompleteListener.onMove(offset, Status.isLoadMoreComplete(status), !dragging);
        }
        requestLayout();
    }

    /**
     * Past the trigger, release starts the work; short of it, the header or footer scrolls back
     * and resetLayout runs. Releases in any other status change nothing.
     */
    private void onRelease() {
        if (dragAlphaListener != null) {
            dragAlphaListener.onDragStateChanged(DRAG_STATE_RELEASED);
        }
        if (status == Status.STATUS_RELEASE_TO_REFRESH) {
            startRefreshing(REFRESH_BY_PULL);
        } else if (status == Status.STATUS_SWIPING_TO_REFRESH) {
            scrollHeaderTo(0, DEFAULT_SWIPING_TO_REFRESH_TO_DEFAULT_DURATION, this::resetLayout);
        } else if (status == Status.STATUS_RELEASE_TO_LOAD_MORE) {
            startLoadingMore();
        } else if (status == Status.STATUS_SWIPING_TO_LOAD_MORE) {
            scrollFooterTo(0, DEFAULT_SWIPING_TO_LOAD_MORE_TO_DEFAULT_DURATION, this::resetLayout);
        }
    }

    /**
     * The header scrolls to the trigger offset and, with no end action, stays there until
     * setRefresh(false, ...). The listener gets the source: 0 for a pull, 1 from code.
     */
    private void startRefreshing(int source) {
        setStatus(Status.STATUS_REFRESHING);
        if (refreshHeader != null) {
            refreshHeader.onRelease();
        }
        scrollHeaderTo(refreshTriggerOffset(), DEFAULT_RELEASE_TO_REFRESHING_DURATION, null);
        if (refreshHeader instanceof RefreshTrigger) {
            ((RefreshTrigger) refreshHeader).onRefresh();
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(source);
        }
    }

    /**
     * The footer scrolls to its full height and stays there until setLoadingMore(false, ...).
     */
    private void startLoadingMore() {
        setStatus(Status.STATUS_LOADING_MORE);
        loadingMore = true;
        if (loadMoreCompleteListener != null) {
            loadMoreCompleteListener.onRelease();
        }
        scrollFooterTo(footerHeight, DEFAULT_RELEASE_TO_LOADING_MORE_DURATION, null);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void scrollHeaderTo(int to, int duration, Runnable end) {
        animateOffset(headerOffset, to, duration, true, end);
    }

    private void scrollFooterTo(int to, int duration, Runnable end) {
        animateOffset(footerOffset, to, duration, false, end);
    }

    /**
     * Each frame goes through moveHeader or moveFooter, so status changes and onMove callbacks
     * follow the animation too. A cancelled animator still calls onAnimationEnd, so the flag keeps
     * the end action, such as resetLayout, from running.
     */
    private void animateOffset(int from, int to, int duration, boolean header, Runnable end) {
        cancelScroll();
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (header) {
                moveHeader(value);
            } else {
                moveFooter(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        scrollAnimator = animator;
        animator.start();
    }

    private void cancelScroll() {
        if (scrollAnimator != null) {
            // The field is cleared before cancel, so it never points at an animator that has been
            // cancelled.
            ValueAnimator animator = scrollAnimator;
            scrollAnimator = null;
            animator.cancel();
        }
    }

    /**
     * 结束刷新并显示提示文字
     */
    public void setRefresh(String text) {
        setRefresh(false, text);
    }

    /**
     * refreshing为true时自动下拉并开始刷新；为false时结束刷新，头部显示text后收起
     */
    public void setRefresh(boolean refreshing, String text) {
        // Only starts from default, and goes through swiping straight to refreshing; the header
        // animates from 0 to the trigger offset.
        if (refreshing) {
            if (status != Status.STATUS_DEFAULT || !refreshEnabled || refreshHeaderView == null) {
                return;
            }
            if (refreshHeader instanceof RefreshTrigger) {
                ((RefreshTrigger) refreshHeader).onAutoRefreshPrepare();
            }
            setStatus(Status.STATUS_SWIPING_TO_REFRESH);
            if (refreshHeader != null) {
                refreshHeader.onPrepare();
            }
            startRefreshing(REFRESH_BY_CODE);
            return;
        }
        // Only ends a refresh that is running, so repeated calls, or a call with no refresh going,
        // do nothing.
        if (!Status.isRefreshing(status)) {
            return;
        }
        setStatus(Status.STATUS_REFRESH_COMPLETE);
        if (refreshHeader != null) {
            refreshHeader.onComplete(text);
        }
        // Any earlier pending scroll-back is removed first. Empty text posts it with no delay;
        // otherwise the header shows the text for 300ms, then scrolls to 0 and resets.
        removeCallbacks(refreshCompleteRunnable);
        refreshCompleteRunnable = () -> scrollHeaderTo(0, DEFAULT_REFRESH_COMPLETE_TO_DEFAULT_DURATION, this::resetLayout);
        postDelayed(refreshCompleteRunnable, TextUtils.isEmpty(text) ? 0 : DEFAULT_REFRESH_COMPLETE_DELAY_DURATION);
    }

    /**
     * 结束加载更多并显示提示文字
     */
    public void setLoadingMore(String text) {
        setLoadingMore(false, text);
    }

    /**
     * loadingMore为true时自动上推并开始加载；为false时结束加载，尾部显示text，延迟后收起
     */
    public void setLoadingMore(boolean loadingMore, String text) {
        if (loadingMore) {
            if (status != Status.STATUS_DEFAULT || !loadMoreEnabled || loadMoreFooterView == null) {
                return;
            }
            setStatus(Status.STATUS_SWIPING_TO_LOAD_MORE);
            if (loadMoreCompleteListener != null) {
                loadMoreCompleteListener.onPrepare();
            }
            startLoadingMore();
            return;
        }
        // The flag is cleared even when the status is not loading more.
        this.loadingMore = false;
        if (!Status.isLoadingMore(status)) {
            return;
        }
        // Unlike refresh, the footer gets onComplete only for non-empty text.
        if (!TextUtils.isEmpty(text) && loadMoreCompleteListener != null) {
            loadMoreCompleteListener.onComplete(text);
        }
        removeCallbacks(loadMoreCompleteRunnable);
        showLoadMoreComplete();
        // After loadMoreCompleteDelayDuration the runnable calls finishLoadMore, which scrolls the
        // footer back, resets, and then calls scrollToNext.
        loadMoreCompleteRunnable = new LoadMoreCompleteRunnable(this);
        postDelayed(loadMoreCompleteRunnable, loadMoreCompleteDelayDuration);
    }

    /**
     * 进入加载完成状态，尾部停在原处显示结果
     */
    public void showLoadMoreComplete() {
        // Only the status changes; the footer keeps its offset, and moveFooter no longer switches
        // status while it is in this state.
        setStatus(Status.STATUS_LOAD_MORE_COMPLETE);
    }

    /**
     * 收起尾部，之后通知滚动到下一个
     */
    private void finishLoadMore() {
        // scrollToNext is called only after the scroll back ends without being cancelled.
        scrollFooterTo(0, DEFAULT_LOAD_MORE_COMPLETE_TO_DEFAULT_DURATION, () -> {
            resetLayout();
            if (scrollListener != null) {
                scrollListener.scrollToNext();
            }
        });
    }

    public boolean isRefreshing() {
        return Status.isRefreshing(status);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Every change is logged through StatusHelper; a direct call sets the status without any
     * trigger or listener callbacks.
     */
    public void setStatus(int status) {
        this.status = status;
        StatusHelper.update(status);
    }

    /**
     * 回到默认状态，头部、尾部收起
     */
    public void resetLayout() {
        cancelScroll();
        // Read before the status and offsets are cleared, it picks which trigger gets onReset: the
        // footer after any load-more status or a footer offset, and the header otherwise.
        boolean wasLoadMore = footerOffset != 0 || Status.isSwipingToLoadMore(status) || Status.isLoadMoreComplete(status)
                || Status.isLoadingMore(status);
        headerOffset = 0;
        footerOffset = 0;
        targetOffset = 0;
        setStatus(Status.STATUS_DEFAULT);
        if (wasLoadMore) {
            if (loadMoreCompleteListener != null) {
                loadMoreCompleteListener.onReset();
            }
        } else if (refreshHeader != null) {
            refreshHeader.onReset();
        }
        requestLayout();
    }

    /**
     * 取消所有延迟任务与动画，立即回到默认状态
     */
    public void resetForced() {
        // Clearing dragging means the next move or lift in this gesture does not continue the drag
        // or call onRelease.
        removeCallbacks(refreshCompleteRunnable);
        removeCallbacks(loadMoreCompleteRunnable);
        loadingMore = false;
        dragging = false;
        resetLayout();
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setICanRefreshListener(ICanRefreshListener listener) {
        canRefreshListener = listener;
    }

    public void setIDragAlphaListener(IDragAlphaListener listener) {
        dragAlphaListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * 头部与尾部的滑动样式
     */
    public void setSwipeStyle(int style) {
        // Takes the STYLE values 0 to 3; any other value is laid out like classic and moves the
        // target.
        headerSwipeStyle = style;
        footerSwipeStyle = style;
        requestLayout();
    }

    /**
     * 只设置头部的滑动样式
     */
    public void setHeaderSwipeStyle(int style) {
        headerSwipeStyle = style;
        requestLayout();
    }

    /**
     * 头部收起时底边的位置
     */
    public void setHeaderInitialPosition(int position) {
        headerInitialPosition = position;
        requestLayout();
    }

    /**
     * 头部最多下移的距离，不大于0时不限制
     */
    public void setMaxHeadViewMove(int max) {
        // No layout is requested; the cap applies from the next move.
        maxHeadViewMove = max;
    }

    public void setLoadMoreCompleteDelayDuration(int duration) {
        loadMoreCompleteDelayDuration = duration;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending runnables and the animation are dropped here. A complete status could then never
        // be left, so it is reset; refreshing and loading are kept so setRefresh or
        // setLoadingMore(false, ...) can still end them.
        removeCallbacks(refreshCompleteRunnable);
        removeCallbacks(loadMoreCompleteRunnable);
        cancelScroll();
        if (Status.isRefreshComplete(status) || Status.isLoadMoreComplete(status)) {
            resetLayout();
        }
    }

    /**
     * 延迟收起加载更多尾部
     */
    public static final class LoadMoreCompleteRunnable implements Runnable {
        /**
         * Holds the layout so that finishLoadMore can run when the posted delay ends.
         */
        private final SwipeToLoadLayout layout;

        public LoadMoreCompleteRunnable(SwipeToLoadLayout layout) {
            this.layout = layout;
        }

        @Override
        public void run() {
            layout.finishLoadMore();
        }
    }

    /**
     * 状态取值：小于0为刷新过程，大于0为加载更多过程
     */
    public static final class Status {
        private static final int STATUS_REFRESH_COMPLETE = -4;
        private static final int STATUS_REFRESHING = -3;
        private static final int STATUS_RELEASE_TO_REFRESH = -2;
        private static final int STATUS_SWIPING_TO_REFRESH = -1;
        private static final int STATUS_DEFAULT = 0;
        private static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
        private static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
        private static final int STATUS_LOADING_MORE = 3;
        private static final int STATUS_LOAD_MORE_COMPLETE = 4;

        private Status() {
        }

        public static boolean isRefreshing(int status) {
            return status == STATUS_REFRESHING;
        }

        public static boolean isLoadingMore(int status) {
            return status == STATUS_LOADING_MORE;
        }

        private static boolean isRefreshComplete(int status) {
            return status == STATUS_REFRESH_COMPLETE;
        }

        private static boolean isLoadMoreComplete(int status) {
            return status == STATUS_LOAD_MORE_COMPLETE;
        }

        /**
         * Both the before-trigger and past-trigger statuses count as swiping, so finger moves keep
         * going to moveHeader across the threshold.
         */
        private static boolean isSwipingToRefresh(int status) {
            return status == STATUS_SWIPING_TO_REFRESH || status == STATUS_RELEASE_TO_REFRESH;
        }

        private static boolean isSwipingToLoadMore(int status) {
            return status == STATUS_SWIPING_TO_LOAD_MORE || status == STATUS_RELEASE_TO_LOAD_MORE;
        }

        /**
         * Only used for the log line in StatusHelper.update.
         */
        private static String name(int status) {
            switch (status) {
                case STATUS_REFRESH_COMPLETE:
                    return "refresh complete";
                case STATUS_REFRESHING:
                    return "refreshing";
                case STATUS_RELEASE_TO_REFRESH:
                    return "release to refresh";
                case STATUS_SWIPING_TO_REFRESH:
                    return "swiping to refresh";
                case STATUS_SWIPING_TO_LOAD_MORE:
                    return "swiping to load more";
                case STATUS_RELEASE_TO_LOAD_MORE:
                    return "release to load more";
                case STATUS_LOADING_MORE:
                    return "loading more";
                case STATUS_LOAD_MORE_COMPLETE:
                    return "load more complete";
                default:
                    return "default";
            }
        }
    }

    /**
     * 记录状态变化
     */
    public static final class StatusHelper {
        private StatusHelper() {
        }

        /**
         * Called from setStatus for every change, including a change to the same value.
         */
        public static void update(int status) {
            VideoLog.debug(TAG, "status: " + Status.name(status));
        }
    }

    /**
     * 下拉刷新回调，参数为刷新来源：0手指下拉，1代码触发
     */
    public interface RefreshListener {
        void onRefresh(int source);
    }

    /**
     * 上推加载更多回调
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * 加载更多完成、尾部收起后回调
     */
    public interface ScrollListener {
        void scrollToNext();
    }

    /**
     * 每次下拉前询问是否允许刷新
     */
    public interface ICanRefreshListener {
        boolean isCanRefresh();
    }

    /**
     * 拖动状态回调：1开始拖动，2松手
     */
    public interface IDragAlphaListener {
        void onDragStateChanged(int state);
    }

    /**
     * 头部、尾部接收滑动过程的回调
     */
    public interface SwipeTrigger {
        /**
         * Called once a drag starts, or when work is started from code, before any onMove.
         */
        void onPrepare();

        /**
         * @param y 头部或尾部露出的距离
         * @param isComplete 是否已处于完成状态
         * @param automatic 是否为松手后的自动滑动
         */
        void onMove(int y, boolean isComplete, boolean automatic);

        /**
         * Called when refreshing or loading starts, before the scroll to the trigger offset.
         */
        void onRelease();

        /**
         * A refresh always calls this, even with empty text; load more calls it only for non-empty
         * text.
         */
        void onComplete(String text);

        /**
         * After resetLayout, only the one trigger chosen by wasLoadMore gets this.
         */
        void onReset();
    }

    /**
     * 刷新头部在开始刷新时收到onRefresh
     */
    public interface RefreshTrigger {
        /**
         * Called only when the header's SwipeTrigger also implements this interface, after its
         * scroll to the trigger offset starts and before refreshListener runs.
         */
        void onRefresh();

        /**
         * 代码触发刷新、头部尚未露出前回调
         */
        default void onAutoRefreshPrepare() {
        }
    }
}
