/*
 * Tracks how long each video item of a RecyclerView stays on screen and hands batches of shown
 * items to an ExposeListener. startExposeItem gives an item an attach timestamp when it comes into
 * view; attach, scroll, focus and layout callbacks all call it. When the item leaves, focus is
 * lost or a flush runs, reportItem adds the elapsed time to its show time, marks it reported and
 * queues it in reportedVideos. stopExpose is the flush: it passes every laid-out child through
 * reportItem, then gives the listener a copy of the queue if the ReportCondition allows. Layout
 * positions are shifted by positionOffset before the data is indexed.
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

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Registers itself as the window-focus listener of the RecyclerView's ViewTreeObserver, so losing
 * focus flushes and regaining it restarts exposure.
 */
public class CommonExposeAdapter<T extends BaseVideo> extends MultiItemTypeAdapter<T> implements ViewTreeObserver.OnWindowFocusChangeListener {
    private ExposeListener exposeListener;
    private Rect groupRect;//显示视图的位置
    private String tag;//日志标志tag
    private boolean reportEnable;
    private boolean forbidPreloadExpose;
    private boolean reportOnScrollIdle;//是在滚动空闲状态上报数据
    private boolean reportOnDetach;//是在Item被DetachedFromWindow方法上报数据
    private ViewTreeObserver treeObserver;
    /**
     * Videos marked reported since the last flush. stopExpose hands a copy of this list to the
     * listener and then replaces it.
     */
    private LinkedList<BaseVideo> reportedVideos;//保存所有上报数据的列表
    /**
     * Videos whose exposure started since the last flush. Only its size is read, and it triggers a
     * flush once two are pending.
     */
    private LinkedList<BaseVideo> exposingVideos;//保存曝光数据的列表
    private ReportCondition reportCondition;//判断是否需要上报曝光
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private int orientation;
    /**
     * Example: with an offset of 2, layout position 5 maps to data index 3.
     */
    private int positionOffset = 0; // 保存adapter的偏移量，默认它的position和数据的position相等
    private View.OnAttachStateChangeListener attachStateListener;

    public CommonExposeAdapter(Context context) {
        super(context);
        reportOnScrollIdle = false;
        forbidPreloadExpose = false;
        reportOnDetach = true;
        groupRect = new Rect();
        reportEnable = true;
        reportedVideos = new LinkedList<>();
        exposingVideos = new LinkedList<>();
        // -1 means no orientation is known yet; onAttachedToRecyclerView sets it from the layout
        // manager.
        orientation = -1;
        tag = "{" + this + "}";
    }

    /**
     * Same defaults as the first constructor, with the data list and the scroll-idle flag supplied
     * by the caller.
     */
    public CommonExposeAdapter(Context context, List<T> datas, boolean reportOnScrollIdle) {
        super(context, datas);
        this.reportOnScrollIdle = false;
        this.forbidPreloadExpose = false;
        this.reportOnDetach = true;
        this.groupRect = new Rect();
        this.reportEnable = true;
        this.reportedVideos = new LinkedList<>();
        this.exposingVideos = new LinkedList<>();
        this.orientation = -1;
        tag = "{" + this + "}";
        this.reportOnScrollIdle = reportOnScrollIdle;
    }

    /**
     * Same defaults again; the given tag is folded into the log prefix.
     */
    public CommonExposeAdapter(Context context, String tag, boolean reportOnScrollIdle) {
        super(context);
        this.reportOnScrollIdle = false;
        this.forbidPreloadExpose = false;
        this.reportOnDetach = true;
        this.groupRect = new Rect();
        this.reportEnable = true;
        this.reportedVideos = new LinkedList<>();
        this.exposingVideos = new LinkedList<>();
        this.orientation = -1;
        this.tag = "{" + this + "@tag:" + tag + "}";
        this.reportOnScrollIdle = reportOnScrollIdle;
    }

    //判断视图顶部是否位于显示区域底部之上
    private boolean isHalfShow(View v, int pos) {
        // Screen coordinates of the child's visible part, compared with groupRect, which
        // initGroupRect also fills in screen coordinates.
        Rect childRect = new Rect();
        v.getGlobalVisibleRect(childRect);
        float helfHeight = (float) v.getHeight();
        float helfWidth = (float) v.getWidth();
        // A view that has not been measured or laid out has zero size and never counts as shown.
        if (helfHeight <= 0.0F || helfWidth <= 0.0F) {
            logInfo("height or width <=0.pos:" + pos + ", helfHeight:" + helfHeight + ", helfWidth:" + helfWidth);
            return false;
        } else {
            float visibleWidth = (float) (childRect.right - childRect.left);
            float visibleHight = (float) (childRect.bottom - childRect.top);
            logDebug("isHalfShow visibleWidth:" + visibleWidth + ", visibleHight:" + visibleHight + ", pos:" + pos);
            logDebug("isHalfShow pos:" + pos + ", childRect:" + childRect + ", mGroupRect:" + this.groupRect + ", helfHeight:" + helfHeight + ", helfWidth:" + helfWidth);
            // Only the top edge decides. Example: with groupRect.bottom 1800, a child whose
            // visible top is 1750 counts as shown, even with only 50 pixels of it in view.
            return childRect.top < this.groupRect.bottom;
        }
    }

    private boolean checkReportCondition() {
        // With no condition set, every flush passes.
        return this.reportCondition != null ? this.reportCondition.check() : true;
    }

    private void logDebug(String msg) {
    }

    private void logError(String msg) {
        VideoLog.e("CommonExposeAdapter", this.tag + msg);
    }

    private void logInfo(String msg) {
    }

    /**
     * Stops a video's running timer and may queue it. updateShowTime runs in every case that is
     * not skipped, so a video that is not queued still has its elapsed time added and its attach
     * time cleared. A forced report skips the canReport, show-time and enable checks. Both queuing
     * paths record the current view type and mark the video reported, so later calls skip it.
     * Negative positions, null videos and a detached adapter are only logged.
     */
    private void reportItem(BaseVideo video, int position, boolean forceReport) {
        if (video != null && this.recyclerView != null) {
            if (position < 0) {
                this.logError("reportItem position < 0 , pos:" + position);
            } else if (video.isReported()) {
                this.logDebug("reportItem isReported, pos:" + position);
            } else {
                this.updateShowTime(video, position);
                if (forceReport) {
                    int newItemViewType = this.getItemViewType(position);
                    video.setReported(true);
                    video.setItemType(newItemViewType);
                    this.logInfo("reportItem add success :pos:" + position + ", isReported:" + video.isReported() + ", isReportEnable:" + this.isReportEnable() + ", showtime:" + video.getShowTime());
                    this.reportedVideos.add(video);
                } else if (this.isReportable(video) && this.isReportEnable()) {
                    int newItemViewType = this.getItemViewType(position);
                    video.setReported(true);
                    video.setItemType(newItemViewType);
                    this.logInfo("reportItem add success :pos:" + position + ", isReported:" + video.isReported() + ", isReportEnable:" + this.isReportEnable() + ", showtime:" + video.getShowTime());
                    this.reportedVideos.add(video);
                } else {
                    this.logInfo("reportItem can't add :pos:" + position + ", isReported:" + video.isReported() + ", isReportEnable:" + this.isReportEnable() + ", showtime:" + video.getShowTime());
                }
            }
        } else {
            this.logDebug("reportItem video == null, pos:" + position);
        }

    }

    /**
     * stopExpose uses this when preload exposure is forbidden. A child is force-reported only if
     * its view is found again by position and passes isHalfShow, so items laid out beyond the
     * visible area are left out.
     */
    private void reportItemByPreLoadExpose(int i) {
        if (!this.forbidPreloadExpose) {
            this.logDebug("reportItemByPreLoadExpose mIsForbidPreloadExpose is false");
        } else {
            View child = this.layoutManager.getChildAt(i);
            int position = this.layoutManager.getPosition(child);
            View childAtPosition = this.layoutManager.findViewByPosition(position);
            if (childAtPosition == null) {
                return;
            }

            // Maps through getRealPosition, as reportChildItem below does.
            BaseVideo video = (BaseVideo) this.getData(this.getRealPosition(position));
            if (this.isHalfShow(childAtPosition, position) && video != null) {
                this.reportItem(video, position, true);
            }
        }

    }

    /**
     * stopExpose uses this otherwise: any child with data is passed on, and isReportable and the
     * enable flag decide whether it is queued.
     */
    private void reportChildItem(int i) {
        if (this.forbidPreloadExpose) {
            this.logDebug("reportItemByPreLoadExpose mIsForbidPreloadExpose is true");
        } else {
            View child = this.layoutManager.getChildAt(i);
            int position = this.layoutManager.getPosition(child);
            BaseVideo video = (BaseVideo) this.getData(this.getRealPosition(position));
            if (video != null) {
                this.reportItem(video, position, false);
            }

        }
    }

    /**
     * Starts the timer of one item. layoutPosition is first mapped to a data index, and reported
     * items, null data and a disabled adapter are skipped. The attach and start-report times are
     * only written when zero, so repeated calls from scrolling keep the first timestamp until
     * reportItem clears the attach time.
     */
    private void startExposeItem(View child, int layoutPosition) {
        if (child == null) {
            this.logInfo("startExposeItem: child is null");
        } else {
            int position = this.getRealPosition(layoutPosition);
            this.logDebug("startExposeItem start. realPos: " + position + ", layoutPos:" + layoutPosition);
            BaseVideo video = (BaseVideo) this.getData(position);
            if (video == null) {
                this.logInfo("startExposeItem video = null, pos:" + position);
            } else if (video.isReported()) {
                this.logDebug("startExposeItem isReported, pos:" + position);
            } else if (!this.isReportEnable()) {
                this.logDebug("startExposeItem isReportEnable: " + this.isReportEnable() + ", pos:" + position);
            } else {
                // The expose-view lookup only produces a log line; exposure starts whether or not
                // that view is found.
                if (this.getExposeViewId() != -1) {
                    View provideExposeView = child.findViewById(this.getExposeViewId());
                    if (provideExposeView == null) {
                        this.logInfo("startExposeItem: provideExposeView is null");
                    }
                }

                this.logDebug("startExposeItem start now.pos:" + position);
                long timeNow = System.currentTimeMillis();
                if (video.getAttachedTime() == 0L) {
                    video.setAttachedTime(timeNow);
                }

                if (video.getStartReportTime() == 0L) {
                    video.setStartReportTime(timeNow);
                }

                // Stores the data index, not the layout position, and makes this video pass the
                // canReport part of isReportable.
                video.setPosition(position);
                video.setCanReport(true);
                this.exposingVideos.add(video);
            }
        }
    }

    public boolean isReportable(BaseVideo video) {
        // canReport is set by startExposeItem, so a video whose exposure never started is only
        // reported when forced.
        return video.isCanReport() && !video.isReported() && video.getShowTime() >= 0L;
    }

    /**
     * Clears the reported flag only for items currently laid out, so they can be exposed and
     * reported again. All other items keep their flag.
     */
    public void resetReported() {
        if (this.layoutManager != null) {
            int childCount = this.layoutManager.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View child = this.layoutManager.getChildAt(i);
                int position = this.layoutManager.getPosition(child);
                BaseVideo video = (BaseVideo) this.getData(this.getRealPosition(position));
                if (video != null) {
                    video.setReported(false);
                }
            }

        }
    }

    /**
     * Unlike setReportEnable(false), this turns reporting off without flushing first, so
     * reportedVideos keeps whatever is queued.
     */
    public void forbidReport() {
        this.logInfo("forbidenReport");
        this.reportEnable = false;
    }

    /**
     * The default subtracts positionOffset; subclasses may map positions differently.
     */
    protected int getRealPosition(int layoutPosition) {
        return layoutPosition - positionOffset;
    }

    public boolean isReportEnable() {
        return this.reportEnable;
    }

    /**
     * -1 means no expose view; subclasses may return an id that is then looked up inside each item
     * view.
     */
    public int getExposeViewId() {
        return -1;
    }

    /**
     * Flushes first, then detaches the focus and scroll listeners and drops the expose listener,
     * so no later flush reaches it. isAlive is checked because a ViewTreeObserver that is no
     * longer alive throws when it is used.
     */
    public void release() {
        stopExpose();
        if (this.recyclerView == null) {
            VideoLog.e("CommonExposeAdapter", "release mRecyclerView == null");
            return;
        }

        if (this.treeObserver.isAlive()) {
            this.treeObserver.removeOnWindowFocusChangeListener(this);
        } else {
            VideoLog.e("CommonExposeAdapter", "release: mTreeObserver.is not alive！");
        }

        this.recyclerView.removeOnScrollListener(this.scrollListener);
        this.logDebug("release. mTreeObserver is the same :" + (this.treeObserver == this.recyclerView.getViewTreeObserver()));
        this.exposeListener = null;
    }

    public void setExposeListener(ExposeListener exposeListener) {
        this.exposeListener = exposeListener;
    }

    public void setForbidPreloadExpose(boolean forbidPreloadExpose) {
        this.forbidPreloadExpose = forbidPreloadExpose;
    }

    public void setReportCondition(ReportCondition reportCondition) {
        this.reportCondition = reportCondition;
    }

    public void setPositionOffset(int positionOffset) {
        this.positionOffset = positionOffset;
    }

    /**
     * Order matters. Enabling sets the flag before startExpose, because startExposeItem skips
     * items while reporting is disabled. Disabling flushes before clearing the flag, because
     * stopExpose does nothing once reporting is disabled.
     */
    public void setReportEnable(boolean reportEnable) {
        this.logInfo("setReportEnable : reportEnable:" + reportEnable);
        if (reportEnable) {
            this.reportEnable = reportEnable;
            this.startExpose();
        } else {
            this.stopExpose();
            this.reportEnable = reportEnable;
        }

    }

    /**
     * Adds the time since attach to the accumulated show time and clears the attach time, so the
     * same interval is never counted twice. Example: attached at 1000 ms and called at 1600 ms
     * with a show time of 200 gives a show time of 800 and an attach time of 0. A zero or negative
     * interval only clears the attach time.
     */
    public void updateShowTime(BaseVideo video, int position) {
        if (video.getAttachedTime() == 0L) {
            this.logDebug("showTime: getAttachedTime == 0, pos:" + position);
        } else {
            long temp = System.currentTimeMillis() - video.getAttachedTime();
            this.logDebug("showTime temp: " + temp + " pos:" + position);
            if (temp > 0L) {
                video.setShowTime(video.getShowTime() + temp);
                video.setAttachedTime(0L);
            } else {
                this.logDebug("showTime < 0 error pos:" + position);
                video.setAttachedTime(0L);
            }

        }
    }

    /**
     * Starts exposure for each child the layout manager currently holds. It runs on attach, after
     * the first layout, on every scroll step, on focus gain, on enable and after a removal.
     */
    public void startExpose() {
        this.logDebug("startExpose start.");
        if (this.layoutManager == null) {
            this.logInfo("startExpose mLayoutManager == null");
        } else {
            int childCount = this.layoutManager.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View child = this.layoutManager.getChildAt(i);
                int position = this.layoutManager.getPosition(child);
                this.startExposeItem(this.layoutManager.findViewByPosition(position), position);
            }

        }
    }

    /**
     * The flush step, which does nothing while reporting is disabled or before attach. Each
     * laid-out child goes through one of the two paths that forbidPreloadExpose selects. With a
     * listener set and at least one video queued, the listener gets a copy of the queue if the
     * condition passes. Otherwise the reported flags are cleared, so those videos can be reported
     * again. Both lists are then replaced; with no listener or an empty queue they are left as
     * they are.
     */
    public void stopExpose() {
        if (this.isReportEnable()) {
            this.logDebug("stopExpose start");
            if (this.layoutManager != null && this.isReportEnable()) {
                // Re-reads the layout manager, so a manager set on the RecyclerView after attach
                // is the one walked here.
                this.layoutManager = this.recyclerView.getLayoutManager();
                int childCount = this.layoutManager.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    if (this.forbidPreloadExpose) {
                        this.reportItemByPreLoadExpose(i);
                    } else {
                        this.reportChildItem(i);
                    }
                }

                if (this.exposeListener != null) {
                    this.logInfo("stopExpose onExpose before ");
                    if (this.reportedVideos.size() == 0) {
                        this.logInfo("stopExpose mVideos.size() == 0!");
                        return;
                    }

                    long costTimeNow = System.currentTimeMillis();
                    if (this.checkReportCondition()) {
                        // The listener receives a clone, so it never shares the adapter's own
                        // list.
                        this.exposeListener.onExpose((List) this.reportedVideos.clone());
                    } else {
                        Iterator iterator = this.reportedVideos.iterator();

                        while (iterator.hasNext()) {
                            BaseVideo video = (BaseVideo) iterator.next();
                            video.setReported(false);
                        }
                    }

                    long costTime = System.currentTimeMillis() - costTimeNow;
                    this.logInfo("stopExpose onExpose success. cost " + costTime + "ms, size: " + this.reportedVideos.size());
                    this.reportedVideos = new LinkedList<>();
                    this.exposingVideos = new LinkedList<>();
                }
            } else {
                this.logInfo("stopExpose mLayoutManager is null: " + (this.layoutManager == null) + ", isReportEnable:" + this.isReportEnable());
            }

        }
    }

    /**
     * Force-reports the item at position even if its exposure never started, then flushes all
     * laid-out children as well.
     */
    public void stopExposeItem(int position) {
        this.logDebug("stopExpose start. position:" + position);
        BaseVideo video = (BaseVideo) this.getData(position);
        if (video != null) {
            this.reportItem(video, position, true);
            this.stopExpose();
        }

    }

    @Override
    public void afterNotifyHandler() {
        this.logInfo("afterNotifyHandler");
        this.startExpose();
    }

    /**
     * Flushes before the data changes, so reports use the old data's positions; afterNotifyHandler
     * above then restarts exposure on the new data.
     */
    @Override
    public void beforeNotifyHandler() {
        this.logInfo("beforeNotifyHandler");
        this.stopExpose();
    }

    @Override
    public void clearData() {
        this.logInfo("clearData");
        // Flushes before super clears the data, so queued items are reported while their positions
        // still find them.
        this.stopExpose();
        super.clearData();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.initGroupRect(recyclerView);
        // One-shot listener: at attach time the RecyclerView may not be laid out yet, so its
        // visible rect is read again after the first global layout and exposure is restarted.
        this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (CommonExposeAdapter.this.recyclerView == null) {
                    CommonExposeAdapter.this.logError("onGlobalLayout mRecyclerView == null!");
                } else {
                    // Removing itself first keeps it from running on every later layout pass.
                    CommonExposeAdapter.this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    CommonExposeAdapter.this.logDebug("onGlobalLayout start.reGet rect");
                    CommonExposeAdapter.this.initGroupRect(CommonExposeAdapter.this.recyclerView);
                    CommonExposeAdapter.this.startExpose();
                }
            }
        });
        this.attachStateListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                CommonExposeAdapter.this.logDebug("onWindowAttached.");
                // A view's ViewTreeObserver can change once it is attached to a window, so the
                // stored one is refreshed for release to use.
                CommonExposeAdapter.this.treeObserver = CommonExposeAdapter.this.recyclerView.getViewTreeObserver();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                CommonExposeAdapter.this.recyclerView.removeOnAttachStateChangeListener(this);
                CommonExposeAdapter.this.logDebug("onWindowDetached.");
                if (CommonExposeAdapter.this.recyclerView == null) {
                    return;
                }

                // Leaving the window releases the adapter: it flushes, then removes its listeners.
                CommonExposeAdapter.this.release();
            }
        };
        this.recyclerView.addOnAttachStateChangeListener(this.attachStateListener);
        this.treeObserver = this.recyclerView.getViewTreeObserver();
        this.treeObserver.addOnWindowFocusChangeListener(this);
        this.layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager, so it takes the first branch; the second
        // applies only to StaggeredGridLayoutManager.
        if (this.layoutManager instanceof LinearLayoutManager) {
            this.orientation = ((LinearLayoutManager) this.layoutManager).getOrientation();
        } else if (this.layoutManager instanceof GridLayoutManager || this.layoutManager instanceof StaggeredGridLayoutManager) {
            this.orientation = RecyclerView.VERTICAL;
        }

        // The scroll listener restarts exposure on every scroll step and, when reportOnScrollIdle
        // is set, flushes once scrolling stops.
        recyclerView.addOnScrollListener(this.scrollListener);
        // Starts with the children already present; items laid out later are covered by the global
        // layout listener.
        this.startExpose();
        this.logDebug("onAttachedToRecyclerView end.mOrientation:" + this.orientation);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.logInfo("onDetachedFromRecyclerView start");
        this.stopExpose();
        this.release();
        // The attach listener is removed here as well as in its own detach callback.
        recyclerView.removeOnAttachStateChangeListener(this.attachStateListener);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        this.logDebug("onViewAttachedToWindow start, pos:" + position);
        this.startExposeItem(holder.itemView, position);
        // Flushes as soon as two or more exposures are pending since the last flush.
        if (this.exposingVideos.size() >= 2) {
            this.stopExpose();
        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (!this.reportOnDetach) return;
        if (!this.isReportEnable()) {
            this.logInfo("onViewDetachedFromWindow isReportEnable is false");
        } else {
            int position = holder.getLayoutPosition();
            this.logDebug("onViewDetachedFromWindow start, position:" + position);
            if (this.layoutManager == null) {
                this.logInfo("onViewDetachedFromWindow mLayoutManager == null");
            } else {
                BaseVideo video = (BaseVideo) this.getData(this.getRealPosition(position));
                if (video == null) {
                    this.logInfo("onViewDetachedFromWindow video == null error pos:" + position);
                } else if (video.isReported()) {
                    this.logDebug("onViewDetachedFromWindow video.isReported() error pos:" + position + ", video.isReported():" + video.isReported());
                } else if (video.getAttachedTime() == 0L) {
                    this.logInfo("onViewDetachedFromWindow video.getAttachedTime() == 0 error pos:" + position + ", video.getAttachedTime():" + video.getAttachedTime());
                } else {
                    this.reportItem(video, position, false);
                    // Flushes once more than two videos are queued, that is, when the third
                    // arrives.
                    if (this.reportedVideos.size() > 2) {
                        this.stopExpose();
                    }

                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        this.logInfo("onWindowFocusChanged: hasFocus:" + hasFocus);
        // Losing window focus flushes with the time counted so far; regaining it restarts the
        // timers of visible items.
        if (!hasFocus) {
            this.stopExpose();
        } else {
            this.startExpose();
        }

    }

    @Override
    public void removeData(int position) {
        this.logInfo("removeData position:" + position);
        // Reports the item before it leaves the data, since afterwards its position refers to
        // another item.
        this.stopExposeItem(position);
        super.removeData(position);
        // Restarts exposure 500 ms later on the RecyclerView's message queue. This needs the
        // adapter to be attached, because recyclerView is used directly.
        this.recyclerView.postDelayed(this::startExpose, 500);
    }

    public void initGroupRect(RecyclerView recyclerView) {
        if (recyclerView == null) {
            this.logError("initGroupRect : recyclerView == null!");
        } else {
            Rect globalVisibleRect = new Rect();
            recyclerView.getGlobalVisibleRect(globalVisibleRect);
            // Screen coordinates of the RecyclerView's visible part; isHalfShow compares each
            // child's visible top against its bottom.
            this.groupRect = globalVisibleRect;
            this.logDebug("initGroupRect: recyclerView.rect:" + this.groupRect);
        }
    }

    /**
     * Gate checked at each flush. Returning false means the queued videos are not sent and become
     * reportable again.
     */
    public interface ReportCondition {
        boolean check();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Flushes on idle only when reportOnScrollIdle was passed to a constructor.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && CommonExposeAdapter.this.reportOnScrollIdle) {
                CommonExposeAdapter.this.stopExpose();
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Called on every scroll step, so newly visible items start their timers while the
            // list is still scrolling.
            CommonExposeAdapter.this.startExpose();
        }
    };
}
