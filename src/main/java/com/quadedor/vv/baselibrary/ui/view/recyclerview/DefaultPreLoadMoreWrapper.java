/*
 * Wraps a MultiItemTypeAdapter with a LoadMoreView footer and requests the next page while the
 * user is still scrolling down, once the last visible position comes within half of the last
 * page's size of the end. loadingInProgress gates automatic requests: the scroll and bind paths
 * set it when they call the PreLoadMoreListener, and loadFinished, finishNoMore and showLoadFailed
 * clear it, so each request must be answered by one of these before another preload fires.
 * lastLoadCount, recorded from addData, loadFinished and updateData, sets the preload distance.
 * The scroll listener is added when the adapter is attached to a RecyclerView and removed on
 * detach.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.vivo.base_library.utils.ListUtils;

import java.util.List;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

/**
 * Wraps an adapter, appends a load-more footer and requests the next page before the end is reached.
 */
public class DefaultPreLoadMoreWrapper extends HeaderAndFooterWrapper {

    protected PreLoadMoreListener preLoadListener;
    /**
     * Null until the footer's first bind, then the most recently bound footer.
     */
    private LoadMoreView loadMoreView;
    private int marginTop;
    /**
     * True from a scroll or bind request until the caller reports the outcome; while set, no
     * further automatic request is made.
     */
    private boolean loadingInProgress = false;
    /**
     * 最后加载的条数
     */
    private int lastLoadCount;
    protected String loadingMsg;
    private RequestHost activityWrapper;
    protected boolean horizontal = false;

    /**
     * Allows one extra showLoading on the first state-0 bind; switched off after it or once
     * no-more data is shown on bind.
     */
    private boolean preLoadEnabled = true;

    private RecyclerView recyclerView;
    /**
     * When true, every bind shows the default no-more text and skips loading.
     */
    private boolean showNoMore = false;

    /**
     * 这个listener需要在滑动到底时调进来
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Ignores scroll states other than idle, and any moment before the list is attached
            // and the footer bound.
            if (DefaultPreLoadMoreWrapper.this.recyclerView == null ||
                    loadMoreView == null || newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }

            boolean canScroll = horizontal ? DefaultPreLoadMoreWrapper.this.recyclerView.canScrollHorizontally(1)
                    : DefaultPreLoadMoreWrapper.this.recyclerView.canScrollVertically(1);
            final boolean isFailed = loadMoreView.isErrorState();
            // !!! add isFailed() to check if it's failure mode
            if (!canScroll && isFailed && preLoadListener != null) {
                if (!NetworkUtils.isNetConnected()) {
                    ToastUtils.showToast(R.string.no_net_error_msg);
                }
                // A load already under way suppresses this retry; only the toast is shown.
                if (!loadingInProgress) {
                    loadMoreView.showLoading(loadingMsg);
                    preLoadListener.onPreLoadMoreRequested(403);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (DefaultPreLoadMoreWrapper.this.recyclerView == null) {
                return;
            }
            //dy > 0 表示向下滑动
            if (!loadingInProgress && recyclerView.canScrollVertically(1) && dy > 0
                    && (loadMoreView == null || loadMoreView.getState() != 3)) {
                //向下滚动
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int lastVisibleItemPosition = -1;
                // Layout managers other than these two skip the preload.
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else {
                    return;
                }
                // Positions start at 0, so last visible position 39 means 40 items up to the
                // bottom of the screen.
                int visibleItemCount = lastVisibleItemPosition + 1;
                if (recyclerView.getAdapter() != null && preLoadListener != null) {
                    // Item count of the whole adapter, including headers and footers.
                    int totalItemCount = recyclerView.getAdapter().getItemCount();
                    // Integer division runs before Math.ceil, so lastLoadCount 7 gives 3 and 20
                    // gives 10. With totalItemCount 50 and lastLoadCount 20, the request fires
                    // once visibleItemCount reaches 40. visibleItemCount is 0 when nothing is laid
                    // out, which fails the first test.
                    boolean shouldLoad = visibleItemCount > 0 && (visibleItemCount >= totalItemCount - Math.ceil(lastLoadCount / 2));
                    if (shouldLoad) {
                        // The footer may not be bound yet, since it only binds when it scrolls
                        // into view.
                        if (loadMoreView != null) {
                            loadMoreView.showLoading(loadingMsg);
                        }
                        preLoadListener.onPreLoadMoreRequested(403);
                        loadingInProgress = true;
                    }
                }
            }
        }
    };

    /**
     * Passes false, so this wrapper uses the vertical footer layout.
     */
    public DefaultPreLoadMoreWrapper(Context context, MultiItemTypeAdapter adapter, final RequestHost activityWrapper) {
        super(context, adapter);
        initPreLoad(activityWrapper, false);
    }

    private void initPreLoad(RequestHost activityWrapper, boolean isHorizontal) {
        this.horizontal = isHorizontal;
        this.activityWrapper = activityWrapper;
        loadingMsg = ResourceUtils.getString(R.string.vv_base_loading);

        setFooterDelegate(new FooterDelegate() {

            @Override
            public int getFooterLayoutId() {
                return getLoadMoreLayoutId();
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                // Returning false keeps this delegate from claiming any data item.
                return false;
            }

            @Override
            public void convert(AdapterViewHolder holder, Object o, int position) {
                // Re-read on every bind, since the footer may come back in a different holder.
                loadMoreView = (LoadMoreView) holder.getView(R.id.load_more_footer);
                // 0 leaves the layout's own top margin in place.
                if (marginTop != 0) {
                    loadMoreView.setMarginTop(marginTop);
                }
                // 绑定
                onLoadMoreViewBound(loadMoreView);
                //此处判断是否没有更多推荐内容
                if (showNoMore) {
                    // Also turns off the one-time loading display and returns before any request.
                    preLoadEnabled = false;
                    loadMoreView.showNoMoreData(ResourceUtils.getString(R.string.load_more_no_more));
                    return;
                }

                // state 0 requests a load, state 3 shows the no-more-data message
                final int state = loadMoreView.getState();
                if (state == 0) {
                    // This path sets loadingInProgress, so a scroll preload waits for this request.
                    if (preLoadListener != null && !loadingInProgress) {
                        loadMoreView.showLoading(loadingMsg);
                        preLoadListener.onPreLoadMoreRequested(403);
                        loadingInProgress = true;
                    }
                    // Only on the first state-0 bind: the loading text is shown even when no
                    // listener is set or a request is pending, then the flag is turned off.
                    if (preLoadEnabled) {
                        if (loadMoreView != null) {
                            loadMoreView.showLoading(loadingMsg);
                        }
                        preLoadEnabled = false;
                    }
                } else if (state == 3) {
                    // An empty stored message leaves the footer unchanged.
                    if (!TextUtils.isEmpty(loadMoreView.getNoMoreDataMsg())) {
                        loadMoreView.showNoMoreData(loadMoreView.getNoMoreDataMsg());
                    }
                }
            }
        });
    }

    /**
     * Hook called on every footer bind before the no-more and state handling; empty by default.
     */
    protected void onLoadMoreViewBound(LoadMoreView loadMoreView) {
    }

    /**
     * Unlike updateData, leaves lastLoadCount as it was.
     */
    @Override
    public void setData(List datas) {
        super.setData(datas);
    }

    @Override
    public void addData(List datas) {
        // An empty page keeps the previous count, so the preload distance is unchanged.
        if (!ListUtils.isEmpty(datas)) {
            setLoadCount(datas.size());
        }
        super.addData(datas);
    }


    /**
     * Returns early on a null list; otherwise stores it for the scroll checks and registers the
     * listener.
     */
    protected void attachScrollListener(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        if (scrollListener == null) {
            return;
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * @return the horizontal footer layout or the default footer layout
     */
    public int getLoadMoreLayoutId() {
        return horizontal ? R.layout.vv_base_online_video_load_more_view_horizontal :
                R.layout.vv_base_online_video_load_more_view;
    }

    /**
     * Removes the listener from the list stored at attach; does nothing if none was stored.
     */
    protected void detachScrollListener() {
        if (recyclerView == null) {
            return;
        }
        if (scrollListener == null) {
            return;
        }
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachScrollListener(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        detachScrollListener();
    }

    /**
     * reset the footer, eg: on pull to refresh
     */
    public void resetLoadMore() {
        if (loadMoreView != null) {
            loadMoreView.reset();
        }
    }

    /**
     * Clears loadingInProgress even when no footer is bound yet; once bound, the footer's state 3
     * stops scroll preloads.
     */
    public void finishNoMore(String msg) {
        if (loadMoreView != null) {
            loadMoreView.showNoMoreData(msg);
        }
        loadingInProgress = false;
    }

    /**
     * A null argument is ignored, so a listener once set cannot be cleared here.
     */
    public void setPreLoadListener(PreLoadMoreListener preLoadListener) {
        if (preLoadListener != null) {
            this.preLoadListener = preLoadListener;
        }
    }

    /**
     * 设置加载的条数
     */
    public void setLoadCount(int lastLoadCount) {
        // Sets the preload distance, half this count rounded down.
        this.lastLoadCount = lastLoadCount;
    }


    /**
     * Clears the flag before the null check, so a failure reported before the footer binds still
     * lets the next preload fire.
     */
    public void showLoadFailed() {
        loadingInProgress = false;
        if (loadMoreView == null) {
            return;
        }
        String start = ResourceUtils.getString(horizontal ? R.string.load_more_footer_fail_more_horizontal :
                R.string.vv_base_load_fail);
        String mark = ResourceUtils.getString(R.string.load_more_footer_fail_retry);
        // The last mark.length() characters of start become the tappable retry link; mark must not
        // be longer than start, or setSpan rejects the range.
        SpannableString ss = new SpannableString(start);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (preLoadListener == null) {
                    return;
                }
                // A tapped retry shows the loading text and calls the listener directly.
                loadMoreView.showLoading(loadingMsg);
                preLoadListener.onPreLoadMoreRequested(404);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtils.getColor(R.color.vv_base_ugc_lib_theme_color));
                ds.setUnderlineText(false);
            }
        }, ss.length() - mark.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        loadMoreView.showClickableMessage(ss);
    }

    /**
     * @param datas              数据
     * @param lookMorePageUrl    more page url
     * @param isIncreaseLoadData true when incremental loading
     */
    public void loadFinished(List datas, String lookMorePageUrl, boolean isIncreaseLoadData) {
        // A null or empty page marks the end of the data without touching lastLoadCount.
        if (datas == null || datas.size() == 0) {
            if (loadMoreView != null) {
                loadMoreView.showFooterText(lookMorePageUrl, true);
            }
        } else {
            // The new page's size becomes the preload distance for the next scroll.
            setLoadCount(datas.size());
            addData(datas);
            // When false, data is added without notifying; the caller refreshes the list.
            if (isIncreaseLoadData) {
                notifyDataSetChangedByCustom();
            }
            if (loadMoreView != null) {
                loadMoreView.showFooterText(lookMorePageUrl, false);
            }
        }

        // Cleared on both the empty and non-empty paths so the next preload can fire.
        loadingInProgress = false;
    }

    /**
     * Replaces all data and records its size, so the preload threshold follows the new list.
     */
    public void updateData(List datas) {
        if (!ListUtils.isEmpty(datas)) {
            setLoadCount(datas.size());
        }
        super.setData(datas);
    }

    public interface PreLoadMoreListener {
        /**
         * @param type 403 for automatic requests, 404 for a retry clicked on the footer
         */
        void onPreLoadMoreRequested(int type);
    }
}
