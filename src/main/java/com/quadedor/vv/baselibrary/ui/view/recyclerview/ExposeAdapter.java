/*
 * Tracks which list rows have been exposed on screen and hands batches of their data items to an
 * ExposeListener. A row becomes a candidate when its view is attached or found visible
 * (onItemAttached stamps its attach time and allows reporting). reportItem then adds up its show
 * time, marks it reported and queues it in mPendingReports. flushExpose first scans the visible
 * children to queue them too, then passes a copy of the queue to the listener, or clears the
 * reported flags if the ExposeChecker refuses, and resets both caches. Flushes come from scroll
 * idle, losing window focus, cache thresholds, data changes and detaching, and nothing happens
 * until onAttachedToRecyclerView has set the layout manager.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ExposeAdapter<T extends BaseVideo> extends MultiItemTypeAdapter<T>
        implements ViewTreeObserver.OnWindowFocusChangeListener {
    // Log tag used by logMessage and release; each instance adds its own mTag after it.
    protected static final String TAG = "CommonExposeAdapter";

    /** 为 true 时，列表滚动停止后对可见条目进行曝光 */
    public boolean needReportOnIdle = false;

    /**
     * 条目曝光模式：为 true 时只曝光当前可见的条目，
     * 通过 {@link #enableItemExpose} 开启
     */
    protected boolean mItemExposeMode = false;
    /** 收到一个 Item 的 onViewDetachedFromWindow 事件后， 是否将已展示过的条目进行曝光，默认值为 true */
    public boolean mReportOnDetach = true;
    /** RecyclerView 的可见范围 */
    private Rect mScreenRect = new Rect();
    // Master switch: while false, onItemAttached, non-forced reports, detach reports and
    // flushExpose all do nothing.
    public boolean mExposeEnabled = true;
    /** 已经处于 Attached 状态的 曝光数据缓存 */
    public LinkedList mAttachedReports = new LinkedList<T>();
    /** 待上报的曝光数据缓存 */
    protected LinkedList mPendingReports = new LinkedList<T>();
    /** 是否限制曝光位置不超过上次曝光位置的下一个 */
    private boolean mLimitExposeRange;
    // Adapter position of the last item exposed in item mode, starting at -1; isInExposeRange
    // measures from it.
    protected int mLastExposePosition = -1;
    /** 头部条目数量 */
    public int mHeaderCount;
    /** 决定是否执行曝光回调，为 null 时总是回调 */
    public ExposeChecker mExposeChecker;
    // Receives each flushed batch; when null, flushExpose returns and leaves the queued items in
    // mPendingReports.
    public ExposeListener mExposeListener;
    protected RecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    private ViewTreeObserver mTreeObserver;
    // Set from the layout manager on attach; stays -1 if that manager is neither linear nor
    // grid-based.
    private int mOrientation = -1;
    // Per-instance prefix for log messages, built from this object's toString and an optional tag.
    private String mTag;
    // Scrolling keeps marking visible rows as attached; only the idle state can flush them, and
    // only when needReportOnIdle is set.
    private RecyclerView.OnScrollListener mScrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(
                        RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && needReportOnIdle) {
                        flushExpose();
                    }

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        onIdle();
                    }
                }

                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Called for every scroll step, so rows scrolled into view get an attach time
                    // right away rather than when scrolling stops.
                    reportVisibleItems();
                }
            };
    /** 缓存条目数达到该阈值时触发 flushExpose */
    public int mReportThreshold = 2;

    //==============================================================================================
    public ExposeAdapter(Context context) {
        super(context);
        // This constructor leaves needReportOnIdle false, so scroll idle does not flush.
        mTag = "{" + this + "}";
    }

    public ExposeAdapter(Context context, List<T> datas) {
        super(context, datas);
        mTag = "{" + this + "}";
        // With initial data, flushing on scroll idle is switched on.
        needReportOnIdle = true;
    }

    public ExposeAdapter(Context context, String tag, boolean includeReporting) {
        super(context);
        mTag = "{" + this + "@tag:" + tag + "}";
        needReportOnIdle = includeReporting;
    }

    // Returns the visible share of a view as a percentage from 0 to 100, for example a 200 px tall
    // view with 50 px on screen gives 25. It returns 0 for a null view, for a view with no visible
    // rect, or for zero height.
    public static float visibleRatio(View view) {
        if (view == null) {
            return 0.f;
        }

        Rect rect = new Rect();
        float ratio = 0.f;

        // The zero-height check guards the division below.
        if (view.getGlobalVisibleRect(rect) && view.getHeight() != 0) {
            ratio = (float) rect.height() / view.getHeight() * 100f;
        }

        return ratio;
    }

    // Adds the time since the item was attached to its total show time and clears the attach time,
    // so the same span is never counted twice. Example: attached at 1000 ms, now 1500 ms, show
    // time grows by 500. The position argument is not read.
    private static void accumulateShowTime(BaseVideo item, int pos) {
        // An attach time of 0 means no span is running, so there is nothing to add.
        if (item.getAttachedTime() == 0) {
            return;
        }

        final long currentTime = System.currentTimeMillis();
        final long delTime = currentTime - item.getAttachedTime();

        // A zero or negative span, for example after a clock change, only clears the attach time.
        if (delTime > 0) {
            item.setShowTime(item.getShowTime() + delTime);

            // 重置起始时间
            item.setAttachedTime(0);
        } else {
            item.setAttachedTime(0);
        }
    }

    // A non-forced report needs reporting to have been allowed by onItemAttached, no earlier
    // report, and a show time that is not negative.
    private static boolean canReport(BaseVideo item) {
        return item.isCanReport() && !item.isReported() && item.getShowTime() >= 0;
    }

    // After a notify, the rows now on screen are marked as attached again.
    @Override
    public void afterNotifyHandler() {
        reportVisibleItems();
    }

    // Before a notify, rows still tied to the old data are flushed while their positions still
    // match.
    @Override
    public void beforeNotifyHandler() {
        flushExpose();
    }

    @Override
    public void clearData() {
        // The flush runs before the data is cleared, because getData can no longer find the items
        // afterwards.
        flushExpose();
        super.clearData();
    }

    protected void onIdle() {
    }

    /**
     * 条目曝光模式下，曝光部分可见且在曝光范围内的条目
     */
    protected void exposeItemAt(int index) {
        View child;

        // Used only in item expose mode. It reports the child at layout index index when part of
        // it is visible and it lies within the expose range.
        if (!mItemExposeMode || mLayoutManager == null) {
            return;
        }

        child = mLayoutManager.getChildAt(index);

        if (child == null) {
            return;
        }

        int position = mLayoutManager.getPosition(child);
        View view = mLayoutManager.findViewByPosition(position);

        if (view == null) {
            return;
        }

        // Adapter positions include header rows, so mHeaderCount is subtracted to get the data
        // index.
        T item = getData(position - mHeaderCount);

        // This is a forced report, so the canReport test and the enabled check inside reportItem
        // do not apply here.
        if (visibleRatio(view) > 0.f && isInExposeRange(position) && item != null) {
            mLastExposePosition = position;

            reportItem(item, position, true);
        }
    }

    // Marks the item bound at an adapter position as on screen, unless it is already reported or
    // exposure is off. Repeated calls keep the first attach time and the first start time. The
    // item is appended to mAttachedReports on every call, so repeated scans can add it more than
    // once, and that list's size is what the attach threshold counts.
    public final void onItemAttached(View itemView, int position) {
        if (itemView == null) {
            return;
        }

        int dataIndex = position - mHeaderCount;
        T bindVideo = getData(dataIndex);

        if (bindVideo == null) {
            return;
        }

        if (bindVideo.isReported()) {
            return;
        }

        if (!mExposeEnabled) {
            return;
        }

        // Attach time and start time are set only when they are 0, so the repeated calls from
        // scrolling do not restart the timing.
        long currentTime = System.currentTimeMillis();

        if (bindVideo.getAttachedTime() == 0) {
            bindVideo.setAttachedTime(currentTime);
        }

        // 不重复计算
        if (bindVideo.getStartReportTime() == 0) {
            bindVideo.setStartReportTime(currentTime);
        }

        // always update
        bindVideo.setPosition(position - mHeaderCount);
        // allow report
        bindVideo.setCanReport(true);
        // Only the size of mAttachedReports is read here; flushExpose replaces it with an empty
        // list.
        mAttachedReports.add(bindVideo);
    }

    // Stores the RecyclerView's on-screen rectangle as the expose area; a null view keeps the
    // previous rectangle.
    public final void initScreenRect(RecyclerView recyclerView) {
        if (recyclerView == null) {
            logMessage("initGroupRect : recyclerView == null!");
            return;
        }

        Rect rect = new Rect();

        recyclerView.getGlobalVisibleRect(rect);
        mScreenRect = rect;
    }

    // Queues an item for the next flush after adding up its show time. A forced report skips the
    // canReport test and the enabled check; a normal report needs both. Already reported items and
    // negative positions are ignored, and the item type is looked up at that adapter position.
    protected final void reportItem(BaseVideo item, int position, boolean forceReport) {
        if (item == null || mRecyclerView == null) {
            return;
        }

        if (position < 0) {
            logMessage("reportItem position < 0 , pos:" + position);
            return;
        }

        if (item.isReported()) {
            return;
        }

        // Show time is added before the checks below, so canReport sees the total that includes
        // this span.
        accumulateShowTime(item, position);

        if (forceReport) {
            int itemType = getItemViewType(position);

            item.setReported(true);
            item.setItemType(itemType);

            mPendingReports.add(item);
            return;
        }

        if (canReport(item) && mExposeEnabled) {
            int itemType = getItemViewType(position);

            item.setReported(true);
            item.setItemType(itemType);

            mPendingReports.add(item);
        }
    }

    // Order matters: when enabling, the flag is set before rescanning, because onItemAttached does
    // nothing while disabled. When disabling, the flush runs before the flag is cleared, because
    // flushExpose returns early while disabled.
    public final void setExposeEnabled(boolean enabled) {
        if (enabled) {
            mExposeEnabled = enabled;
            reportVisibleItems();
        } else {
            flushExpose();
            mExposeEnabled = enabled;
        }
    }

    // Runs onItemAttached for every child the layout manager currently holds. It only records
    // attach state and queues nothing.
    public void reportVisibleItems() {
        if (mLayoutManager == null) {
            return;
        }

        int childCount = mLayoutManager.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = mLayoutManager.getChildAt(i);

            if (child == null) {
                continue;
            }

            int position = mLayoutManager.getPosition(child);
            View view = mLayoutManager.findViewByPosition(position);
            onItemAttached(view, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The stored RecyclerView is required by reportItem and flushExpose; until it is set,
        // reportItem returns at once.
        mRecyclerView = recyclerView;
        // 记录曝光范围
        initScreenRect(recyclerView);
        // One-shot listener: after the first global layout it removes itself, takes the expose
        // area again from the laid-out view and rescans the visible rows.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        if (mRecyclerView == null) {
                            logMessage("onGlobalLayout mRecyclerView == null!");
                            return;
                        }

                        mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // 布局完成后重新计算曝光范围
                        initScreenRect(mRecyclerView);
                        reportVisibleItems();
                    }
                });

        // 跟踪 RecyclerView 的 attach 状态，detach 时释放监听
        mRecyclerView.addOnAttachStateChangeListener(
                new View.OnAttachStateChangeListener() {
                    // The view tree observer can change across window attachments, so the latest
                    // one is kept for release to unregister from.
                    @Override
                    public final void onViewAttachedToWindow(View v) {
                        // Should be set to the latest observer
                        mTreeObserver = mRecyclerView.getViewTreeObserver();
                    }

                    @Override
                    public final void onViewDetachedFromWindow(View v) {
                        // Detaching from the window unregisters this listener and calls release.
                        mRecyclerView.removeOnAttachStateChangeListener(this);

                        if (mRecyclerView == null) {
                            return;
                        }

                        //退出时清除 部分监听
                        release();
                    }
                });

        // The focus listener is registered on this observer, so losing window focus flushes and
        // gaining it rescans.
        mTreeObserver =
                mRecyclerView.getViewTreeObserver();

        mTreeObserver.addOnWindowFocusChangeListener(this);

        // GridLayoutManager is a subclass of LinearLayoutManager and takes the first branch;
        // staggered grids are treated as vertical.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // set member mLayoutManager
        mLayoutManager = layoutManager;

        // 设置横竖屏模式
        if (layoutManager instanceof LinearLayoutManager) {
            mOrientation = ((LinearLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof GridLayoutManager
                || layoutManager instanceof StaggeredGridLayoutManager) {
            // use vertical mode by default
            mOrientation = LinearLayoutManager.VERTICAL;
        }

        // 绑定Scroll
        recyclerView.addOnScrollListener(mScrollListener);
        // Rows already on screen at attach time get their attach timestamps right away.
        reportVisibleItems();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Pending items are flushed before release removes the listeners and drops the
        // ExposeListener.
        flushExpose();
        release();
    }

    /**
     * 记录 attach 的条目，缓存条目数达到 {@link #mReportThreshold} 时进行曝光
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Each attach marks the row, and a flush runs once mAttachedReports holds mReportThreshold
        // entries, which is 2 by default.
        int pos = holder.getAdapterPosition();

        onItemAttached(holder.itemView, pos);

        if (mAttachedReports.size() >= mReportThreshold) {
            flushExpose();
        }
    }

    // 在 {@link #mReportOnDetach} 为 true 时，将 detach 的已展示条目加入待上报缓存
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // A detach reports the row only if it was timed since it attached, meaning its attach time
        // is not 0.
        if (!mReportOnDetach) {
            return;
        }

        if (!mExposeEnabled) {
            return;
        }

        // Like onItemAttached, the data index below subtracts mHeaderCount.
        int pos = holder.getLayoutPosition();

        if (mLayoutManager == null) {
            return;
        }

        T item = getData(pos - mHeaderCount);

        if (item == null) {
            return;
        }

        if (item.isReported()) {
            return;
        }

        // An attach time of 0 means this row was never marked by onItemAttached, or its span was
        // already counted.
        if (item.getAttachedTime() == 0) {
            return;
        }

        // Non-forced report, so it also needs the canReport flag that onItemAttached set.
        reportItem(item, pos, false);

        // Strictly greater than the threshold: with the default of 2, the flush happens on the
        // third pending item.
        if (mPendingReports.size() > mReportThreshold) {
            flushExpose();
        }
    }

    /**
     * 失去焦点时上报曝光，获得焦点时记录可见条目
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus, such as when another window covers this one, flushes the batch; regaining
        // it starts timing the visible rows again.
        if (!hasFocus) {
            flushExpose();
        } else {
            reportVisibleItems();
        }
    }

    // When mLimitExposeRange is set, a position may be at most one past the last exposed data
    // position after shifting by the header count. Example: last 4, headers 1, positions up to 6
    // pass.
    protected final boolean isInExposeRange(int position) {
        boolean inRange = true;

        if (mLimitExposeRange) {
            inRange = position <= mLastExposePosition + mHeaderCount + 1;
        }

        return inRange;
    }

    /**
     * report all mPendingReports item
     */
    public final void flushExpose() {
        // Without a listener the method returns after the scan, so the queue keeps its items,
        // still marked reported, until a later flush that has one.
        if (!mExposeEnabled) {
            return;
        }

        if (mLayoutManager == null || !mExposeEnabled) {
            return;
        }

        // The layout manager is read again from the RecyclerView in case it was replaced since
        // attach. exposeVisibleItems then queues the rows on screen.
        mLayoutManager = mRecyclerView.getLayoutManager();

        // insert data to mPendingReports
        exposeVisibleItems();

        if (mExposeListener == null) {
            return;
        }

        int reportLoose = mPendingReports.size();

        if (reportLoose == 0) {
            return;
        }

        // 曝光回调：
        // 1. mExposeChecker 为 null 或 mExposeChecker.canExpose() 为 true 时回调曝光数据
        // 2. 否则将这些暂存数据的 isReported 置为 false，以便之后再次曝光
        if (isExposeAllowed()) {
            // The listener gets a clone, so the fresh lists assigned below do not change what it
            // received.
            mExposeListener.onExpose((List) mPendingReports.clone());
        } else {
            // When the checker refuses, the reported flags are cleared so the same items can be
            // queued and offered again on a later flush.
            for (T videoItem : (List<T>) mPendingReports) {
                videoItem.setReported(false);
            }
        }

        // reset
        mPendingReports = new LinkedList<T>();

        // Both caches are replaced on every path that reaches here, including when the checker
        // refused.
        mAttachedReports = new LinkedList<T>();
    }

    // Normal-mode counterpart of exposeItemAt: it does a non-forced report of the child at layout
    // index index. Position here is the adapter position.
    protected final void reportItemAtIndex(int index) {
        if (mItemExposeMode) {
            return;
        }

        if (mLayoutManager == null) {
            return;
        }

        View child = mLayoutManager.getChildAt(index);

        if (child == null) {
            return;
        }

        int position = mLayoutManager.getPosition(child);
        // Subtracts mHeaderCount to get the data index, like exposeItemAt.
        T item = getData(position - mHeaderCount);

        if (item != null) {
            reportItem(item, position, false);
        }
    }

    /**
     * 删除的时候，强制对被删除的条目进行一次曝光
     */
    @Override
    public void removeData(int position) {
        // Forced report and flush happen before super.removeData, while the item can still be
        // looked up at this position.
        T item = getData(position);

        if (item != null) {
            reportItem(item, position, true);
            flushExpose();
        }

        super.removeData(position);
        // After half a second the rows that shifted into view are marked as attached again. This
        // needs mRecyclerView to be set.
        mRecyclerView.postDelayed(this::reportVisibleItems, 500);
    }

    // Called by flushExpose to move every visible child into the pending queue, using one method
    // or the other depending on item expose mode.
    protected void exposeVisibleItems() {
        if (mLayoutManager == null) {
            return;
        }

        int childCount = mLayoutManager.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            // reporting individual
            if (mItemExposeMode) {
                exposeItemAt(i);
                continue;
            }

            reportItemAtIndex(i);
        }
    }

    // With no checker set, every flush is delivered.
    protected final boolean isExposeAllowed() {
        boolean exposeAllowed = true;

        if (mExposeChecker != null) {
            exposeAllowed = mExposeChecker.canExpose();
        }
        return exposeAllowed;
    }

    /** 重置可见条目的已曝光标记 */
    public final void resetReportedFlags() {
        // Clears the reported flag only on visible rows, so those rows can be exposed again on
        // later flushes.
        if (mLayoutManager == null) {
            return;
        }

        int childCount = mLayoutManager.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = mLayoutManager.getChildAt(i);

            if (child == null) {
                continue;
            }

            int pos = mLayoutManager.getPosition(child);
            T item = getData(pos - mHeaderCount);

            if (item != null) {
                item.setReported(false);
            }
        }
    }

    // Unregisters the focus and scroll listeners and drops the ExposeListener, flushing first
    // unless shouldFlushOnRelease says not to. It is called both on adapter detach and on window
    // detach.
    public final void release() {
        if (shouldFlushOnRelease()) {
            flushExpose();
        }

        if (mRecyclerView == null) {
            VideoLog.e(TAG, "release mRecyclerView == null");
            return;
        }

        // The observer is checked first because ViewTreeObserver throws IllegalStateException when
        // a dead one is used.
        if (mTreeObserver.isAlive()) {
            mTreeObserver.removeOnWindowFocusChangeListener(this);
        } else {
            VideoLog.e(TAG, "release: mTreeObserver.is not alive！");
        }

        mRecyclerView.removeOnScrollListener(mScrollListener);
        mRecyclerView.getViewTreeObserver();
        // With the listener dropped, later flushes return before handing out any batch.
        mExposeListener = null;
    }

    // Subclasses can return false to release without a final flush.
    protected boolean shouldFlushOnRelease() {
        return true;
    }

    public final void reattachScrollListener() {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener); // prevent possible duplicates
            mRecyclerView.addOnScrollListener(mScrollListener);
        }
    }

    // Switches the scan to exposeItemAt, which forces reports of partly visible rows. This cannot
    // be switched off again.
    public final void enableItemExpose() {
        mItemExposeMode = true;
    }

    private void logMessage(String log) {
        VideoLog.e(TAG, mTag + log);
    }

    // Asked on every flush; returning false sends the batch back for exposure later.
    public interface ExposeChecker {
        boolean canExpose();
    }
}
