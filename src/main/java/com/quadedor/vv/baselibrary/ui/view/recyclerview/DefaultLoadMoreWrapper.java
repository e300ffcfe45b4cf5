/*
 * Wraps a MultiItemTypeAdapter through HeaderAndFooterWrapper and installs a footer delegate whose
 * LoadMoreView drives paging. Each footer bind resets the view unless it is in state 3, then
 * either asks the LoadMoreListener for the next page or shows the no-more-data text. Callers
 * report each page through handleLoadResult, loadMoreFinished, finishLoad, finishLoadWithMessage
 * or showLoadFailed, which only change the footer once it has been bound; showNoMoreData alone is
 * held for the next bind. A scroll listener added when the adapter is attached retries a failed
 * load when the list comes to rest at its end.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;

import java.util.List;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

/**
 * Wraps an adapter and appends a load-more footer.
 */
public class DefaultLoadMoreWrapper extends HeaderAndFooterWrapper {

    /**
     * Null until the footer's first bind, then the most recently bound footer; most public methods
     * return early while it is null.
     */
    protected LoadMoreView loadMoreView;
    private boolean showMarginTop = true;
    protected LoadMoreListener loadMoreListener;
    private boolean horizontal = false;
    /**
     * Passed to the footer on every bind; this class never assigns it.
     */
    private int loadMoreViewType = 0;
    protected RecyclerView recyclerView;
    /**
     * @see #setSkipLoadMore(boolean)
     */
    private boolean skipLoadMore = false;

    /**
     * Set by showNoMoreData together with pendingNoMoreMsg when no footer is bound yet, and
     * consumed on the next bind.
     */
    private boolean noMoreDataPending = false;
    private String pendingNoMoreMsg;
    private boolean noMoreShown = false;

    private boolean unusedFlag = false;


    /**
     * 这个listener需要在滑动到底时调进来
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Only a settled scroll, with an attached list and a bound footer, is considered.
            if (DefaultLoadMoreWrapper.this.recyclerView == null ||
                    loadMoreView == null || newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }

            // Direction 1 means toward the end, so false means the list sits at its last item or
            // right edge.
            boolean canScroll = horizontal ? DefaultLoadMoreWrapper.this.recyclerView.canScrollHorizontally(1)
                    : DefaultLoadMoreWrapper.this.recyclerView.canScrollVertically(1);
            final boolean isFailed = loadMoreView.isErrorState();
            // !!! add isFailed() to check if it's failure mode
            if (!canScroll && isFailed && loadMoreListener != null) {
                // The toast only warns; the retry below is still sent while offline.
                if (!NetworkUtils.isNetConnected()) {
                    ToastUtils.showToast(R.string.no_net_error_msg);
                }
                // state must be failed
                loadMoreView.showLoading(loadingMsg);
                // Needs a listener here; as on the bind path, the null check above guards this call.
                loadMoreListener.onLoadMoreRequested(403);
            }
        }
    };

    /**
     * Read once in initLoadMore and shown as the footer text while a page is loading.
     */
    private String loadingMsg;
    private RequestHost activityWrapper;

    /**
     * Both constructors pass false to initLoadMore, so these wrappers use the vertical footer
     * layout.
     */
    public DefaultLoadMoreWrapper(Context context, MultiItemTypeAdapter adapter, final RequestHost activityWrapper) {
        super(context, adapter);
        initLoadMore(activityWrapper, false);
    }

    public DefaultLoadMoreWrapper(Context context, MultiItemTypeAdapter adapter) {
        super(context, adapter);
        initLoadMore(null, false);
    }

    private void initLoadMore(RequestHost activityWrapper, boolean isHorizontal) {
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
                // Re-read on each bind because the footer may come back in a different holder.
                loadMoreView = (LoadMoreView) holder.getView(R.id.load_more_footer);
                loadMoreView.setLoadMoreViewType(loadMoreViewType);
                // Margins from the setters apply first; hideFooterMarginTop then forces the top
                // margin to 0 even when setMarginTop was given a value.
                applyMargins();
                if (!showMarginTop) {
                    loadMoreView.setMarginTop(0);
                }
                // Subclasses see the footer after margins are set but before the reset and state
                // handling below.
                onLoadMoreViewBound(loadMoreView);

                // The footer is reset on each bind before its state is read, unless it shows no
                // more data, so the state below otherwise reflects whatever reset() leaves.
                if (loadMoreView.getState() != 3) {
                    resetLoadMore();
                }
                // add support to show No More data if needed
                // state 0 requests a load, state 3 shows the no-more-data message
                final int state = loadMoreView.getState();
                if (state == 0) {
                    // request load more data if necessary
                    if (skipLoadMore && isForceShowFooter()) {
                        skipLoadMore = false;
                    } else if (loadMoreListener != null) {
                        requestLoad(loadingMsg);
                    }
                } else if (state == 3) {
                    // An empty stored message leaves the footer as it is and onNoMoreData is not
                    // called.
                    if (!TextUtils.isEmpty(loadMoreView.getNoMoreDataMsg())) {
                        loadMoreView.showNoMoreData(loadMoreView.getNoMoreDataMsg());
                        onNoMoreData();
                    }
                }

                // Runs after the state handling, so a deferred no-more message replaces the
                // loading text a state-0 bind just showed; clearing the pending flag makes it show
                // once.
                if (noMoreDataPending && !noMoreShown) {
                    noMoreDataPending = false;
                    showNoMoreData(TextUtils.isEmpty(pendingNoMoreMsg)
                            ? ResourceUtils.getString(R.string.load_more_no_more) : pendingNoMoreMsg);
                }
            }
        });
    }

    /**
     * A value of 0 means keep the layout's own margin, so the setters cannot force a margin to
     * zero; only the top one can be cleared, through hideFooterMarginTop.
     */
    private void applyMargins() {
        if (marginTop != 0) {
            loadMoreView.setMarginTop(marginTop);
        }
        if (marginBottom != 0) {
            loadMoreView.setMarginBottom(marginBottom);
        }
        if (marginStart != 0) {
            loadMoreView.setMarginStart(marginStart);
        }
        if (marginEnd != 0) {
            loadMoreView.setMarginEnd(marginEnd);
        }
    }

    /**
     * Hook called on every footer bind; empty by default.
     */
    protected void onLoadMoreViewBound(LoadMoreView loadMoreView) {
    }

    /**
     * Hook called only from the bind path when a stored no-more message is shown, not from
     * showNoMoreData.
     */
    protected void onNoMoreData() {
    }

    /**
     * With a bound footer the message is shown at once; otherwise it is kept for the next bind.
     */
    public void showNoMoreData(String hintMsg) {
        if (loadMoreView != null) {
            loadMoreView.showNoMoreData(hintMsg);
        } else {
            // Deferred until the next footer bind, which shows hintMsg, or the default
            // no-more-data text when hintMsg is empty.
            pendingNoMoreMsg = hintMsg;
            noMoreDataPending = true;
        }
    }

    /**
     * Needs a bound footer and a non-null listener; the bind path checks the listener first, and
     * HideLoadingViewWrapper overrides this to control the footer's visibility.
     */
    protected void requestLoad(String msg) {
        loadMoreView.showLoading(loadingMsg);
        loadMoreListener.onLoadMoreRequested(403);
    }

    /**
     * set LoadMoreListener listener , it won't work if you don't set
     *
     * @param loadMoreListener load more listener
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        // A null argument is ignored, so a listener once set cannot be cleared here.
        if (loadMoreListener != null) {
            this.loadMoreListener = loadMoreListener;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the scroll listener can test whether this list can still scroll.
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView.removeOnScrollListener(scrollListener);
    }

    /**
     * reset the footer, eg: on pull to refresh
     */
    public void resetLoadMore() {
        // Does nothing before the footer's first bind.
        if (loadMoreView != null) {
            loadMoreView.reset();
        }
    }

    /**
     * 设置是否跳过LoadMore逻辑
     * <br/>在布局初始化时（即onBindViewHolder），如果状态是加载中则检查是否需要skipLoadMore
     * <br/>true: 跳过加载更多，并重置skipLoadMore为false, 后续滚动到底部时将可以正常加载更多
     * <br/>false: 正常加载更多
     *
     */
    public void setSkipLoadMore(boolean skipLoadMore) {
        // Read on the next state-0 footer bind, which decides whether to clear it.
        this.skipLoadMore = skipLoadMore;
    }

    /**
     * Returns without effect before the footer is bound, so a failure reported that early is not
     * shown.
     */
    public void showLoadFailed() {
        if (loadMoreView == null) {
            return;
        }
        String start = ResourceUtils.getString(horizontal ? R.string.load_more_footer_fail_more_horizontal :
                R.string.vv_base_load_fail);
        String mark = ResourceUtils.getString(R.string.load_more_footer_fail_retry);
        // The clickable range is the last mark.length() characters of start; for a 10-character
        // start and a 4-character mark, characters 6 to 9 respond to taps. mark must not be longer
        // than start, or setSpan rejects the negative start index.
        SpannableString ss = new SpannableString(start);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (loadMoreListener == null) {
                    return;
                }
                // A tapped retry shows the loading text before calling the listener, which reports
                // the result through the finish methods.
                loadMoreView.showLoading(loadingMsg);
                loadMoreListener.onLoadMoreRequested(404);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the clickable part in the theme color and without the default link
                // underline.
                ds.setColor(ResourceUtils.getColor(R.color.vv_base_ugc_lib_theme_color));
                ds.setUnderlineText(false);
            }
        }, ss.length() - mark.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        loadMoreView.showClickableMessage(ss);
    }

    /**
     * @return the horizontal footer layout or the default footer layout
     */
    public int getLoadMoreLayoutId() {
        return horizontal ? R.layout.vv_base_online_video_load_more_view_horizontal :
                R.layout.vv_base_online_video_load_more_view;
    }

    /**
     * After a header is set, an inner CommonExposeAdapter is told to shift its positions by the
     * header count so they line up with the wrapper's positions.
     */
    @Override
    public void setHeaderDelegate(FooterDelegate delegate) {
        super.setHeaderDelegate(delegate);
        if (getInnerAdapter() != null && getInnerAdapter() instanceof CommonExposeAdapter) {
            ((CommonExposeAdapter) getInnerAdapter()).setPositionOffset(getHeaderCnt());
        }
    }

    /**
     * load more finished
     */
    public void finishLoad(String lookMorePageUrl) {
        if (loadMoreView == null) {
            return;
        }
        // Passes the URL with the no-more flag false, keeping the footer ready for more pages.
        loadMoreView.showFooterText(lookMorePageUrl, false);
    }

    /**
     * @param datas           datas you would like to show
     * @param lookMorePageUrl 加载更多结束后所依据的url
     */
    public void loadMoreFinished(List datas, String lookMorePageUrl) {
        // Always notifies after appending.
        handleLoadResult(datas, lookMorePageUrl, true);
    }

    /**
     * @param datas           加载到的新数据
     * @param lookMorePageUrl passed to the footer
     * @param isAppendData    whether to call notifyDataChanged after adding the data
     */
    public void handleLoadResult(List datas, String lookMorePageUrl, boolean isAppendData) {
        // Returns before addData, so a page delivered before the footer's first bind is not added
        // to the list.
        if (loadMoreView == null) {
            return;
        }
        // A null or empty page marks the end: the footer gets the no-more flag and the data is
        // left unchanged.
        if (datas == null || datas.size() == 0) {
            loadMoreView.showFooterText(lookMorePageUrl, true/* has no more data*/);
            return;
        }
        addData(datas);
        // When false the data is added without notifying, leaving the refresh to the caller.
        if (isAppendData) {
            notifyDataSetChangedByCustom();
        }
        loadMoreView.showFooterText(lookMorePageUrl, false);
    }

    /**
     * @param message show message
     */
    public void finishLoadWithMessage(String message) {
        if (loadMoreView == null) {
            return;
        }
        // Shows the message with the no-more flag set, ending paging without adding data.
        loadMoreView.showFooterText(message, true);
    }

    /**
     * Also holds for later binds, since the bind path rechecks showMarginTop.
     */
    public void hideFooterMarginTop() {
        showMarginTop = false;
        if (loadMoreView != null) {
            loadMoreView.setMarginTop(0);
        }
    }

    private int marginTop;

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    private int marginBottom;

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    private int marginStart;
    private int marginEnd;

    public interface LoadMoreListener {
        /**
         * @param type 403 for automatic requests, 404 for a retry clicked on the footer
         */
        void onLoadMoreRequested(int type);

        /**
         * Empty default, so implementers need not provide it; this class never calls it.
         */
        default void onLoadFinishedWithLookMore() {

        }
    }
}
