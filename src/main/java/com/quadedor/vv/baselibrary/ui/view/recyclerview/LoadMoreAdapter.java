/*
 * Wraps an inner MultiItemTypeAdapter and adds a footer row holding a LoadMoreView that drives
 * paging. Each time the footer is bound, convert keeps the view, applies styling, resets its state
 * and, when idle with a listener, asks for more data. Calls made before any footer is bound are
 * either dropped or, for the no-more message, stored and shown on the next bind. A scroll listener
 * retries the request when the list is at its end and the footer is in an error state. Requests
 * carry code 403 for the automatic and scroll paths and 404 for the tapped retry.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;

import java.util.List;

/**
 * 加载更多适配器
 */
public class LoadMoreAdapter extends HeaderAndFooterWrapper {
    /**
     * Set only in convert; every public footer method returns early or defers while it is null.
     */
    protected LoadMoreView loadMoreView;
    protected LoadMoreListener loadMoreListener;

    /**
     * Passed to the LoadMoreView on each bind.
     */
    private int loadMoreViewType = 0;

    // 标记Footer更新请求到达时，Footer尚未初始化
    private boolean hideFooterPending = false;
    /**
     * Records a showNoMoreData call made before the footer existed; convert shows pendingNoMoreMsg
     * then.
     */
    private boolean noMoreMsgPending = false;
    private String pendingNoMoreMsg;
    private boolean noMoreShown = false;
    private String loadingText;

    // 是否横向加载更多
    public boolean horizontal = false;
    /**
     * -1 means no color is set, so convert leaves the view's own text color.
     */
    public int loadMoreTextColor = -1;
    // 是否对 KxkTextView 强制使用夜间模式
    public boolean useKxkTextView = false;

    /**
     * Margins of 0 mean unset; convert applies only values other than zero.
     */
    public int marginTop;
    public int marginBottom;

    public int marginStart, marginEnd;

    @Override
    public void setHeaderDelegate(FooterDelegate headerDelegate) {
        super.setHeaderDelegate(headerDelegate);

        // The inner ExposeAdapter subtracts mHeaderCount to map positions to data, so it has to
        // match this wrapper's header count.
        if (getInnerAdapter() != null && getInnerAdapter() instanceof ExposeAdapter) {
            ((ExposeAdapter) getInnerAdapter()).mHeaderCount = getHeaderCnt();
        }
    }

    public LoadMoreAdapter(Context context, MultiItemTypeAdapter adapter,
                           RequestHost ImageLoaderHelper) {
        super(context, adapter);
        setupFooter(ImageLoaderHelper);
    }

    public LoadMoreAdapter(Context context, MultiItemTypeAdapter adapter, int loadMoreViewType) {
        super(context, adapter);
        this.loadMoreViewType = loadMoreViewType;

        setupFooter(null);
    }

    public LoadMoreAdapter(Context context, MultiItemTypeAdapter adapter) {
        super(context, adapter);
        setupFooter(null);
    }

    /**
     * Every constructor funnels here, so the footer delegate and the loading text exist before any
     * bind.
     */
    private void setupFooter(RequestHost ImageLoaderHelper) {
        horizontal = false;
        this.mImageLoaderHelper = ImageLoaderHelper;
        loadingText = ResourceUtils.getString(R.string.vv_base_loading);

        setFooterDelegate(
                new FooterDelegate() {
                    @Override
                    public final boolean isForViewType(Object item, int viewType) {
                        return false;
                    }

                    @Override
                    public final int getFooterLayoutId() {
                        // horizontal is read on each call, so it has to be set before the footer
                        // is inflated to change the layout.
                        return horizontal ? R.layout.vv_base_online_video_load_more_view_horizontal
                                : R.layout.vv_base_online_video_load_more_view;
                    }

                    @Override
                    public final void convert(AdapterViewHolder holder, Object item, int position) {
                        // Kept from the most recent bind, so later state calls go to the footer
                        // currently shown.
                        loadMoreView = (LoadMoreView) holder.getView(R.id.load_more_footer);
                        loadMoreView.setLoadMoreViewType(loadMoreViewType);
                        if (loadMoreTextColor != -1) {
                            loadMoreView.setTextViewColor(loadMoreTextColor);
                        }
                        if (useKxkTextView) {
                            TextView textView = loadMoreView.textView;
                            if (textView instanceof KxkTextView) {
                                ((KxkTextView) textView).forceNightMode();
                            }
                        }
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
                        // Synchronize state
                        if (loadMoreView.getState() != 3) {
                            // Every state other than 3 is passed through setIdle before the switch
                            // below.
                            resetFooterState();
                        }
                        // In state 0 a bind starts a load, unless a pending hide request applies
                        // while the footer is forced to show, which only clears that flag. In
                        // state 3 the stored no-more message is shown again.
                        switch (loadMoreView.getState()) {
                            case 0:
                                // 空闲状态下，若无待处理的隐藏请求，触发加载。
                                if (hideFooterPending && isForceShowFooter()) {
                                    hideFooterPending = false;
                                } else if (loadMoreListener != null) {
                                    requestLoadMore();
                                }
                                break;
                            case 3:
                                if (!TextUtils.isEmpty(loadMoreView.getNoMoreDataMsg())) {
                                    loadMoreView.showNoMoreData(loadMoreView.getNoMoreDataMsg());
                                }
                                break;
                        }

                        // Footer 初始化前收到的"没有更多"请求，在此补充显示。
                        if (noMoreMsgPending && !noMoreShown) {
                            // A deferred no-more call is shown here, falling back to the default
                            // string when the stored message was empty or null.
                            noMoreMsgPending = false;
                            showNoMoreData(!TextUtils.isEmpty(pendingNoMoreMsg) ? pendingNoMoreMsg
                                    : ResourceUtils.getString(R.string.load_more_no_more));
                        }
                    }
                });
    }

    // 显示加载中并请求加载更多
    protected final void requestLoadMore() {
        // Needs loadMoreView and loadMoreListener to be set; the only caller in convert checks the
        // listener first.
        loadMoreView.showLoading(loadingText);
        loadMoreListener.onLoadMoreRequested(403);
    }

    public final void setLoadMoreListener(LoadMoreListener listener) {
        // Null is ignored, so a listener, once set, cannot be removed through this method.
        if (listener != null) {
            loadMoreListener = listener;
        }
    }

    public final void setLoadingMessage(String text) {
        if (loadMoreView == null) {
            return;
        }

        loadMoreView.hideLoadMore(text);
    }

    public final void appendData(List list, String noMoreMsg) {
        // Data is added and the list notified only when the page is not empty.
        if (list != null && list.size() != 0) {
            addData(list);
            notifyDataSetChangedByCustom();
        }
        if (loadMoreView != null) {
            // A non-empty page leaves the footer able to load more; an empty or null page sets the
            // no-more flag on the footer text.
            if (list != null && list.size() != 0) {
                // 加载更多
                loadMoreView.showFooterText(noMoreMsg, false);
            } else {
                // 没有更多
                loadMoreView.showFooterText(noMoreMsg, true);
            }
        }
    }

    public final void showLoadMore() {
        if (loadMoreView == null) {
            return;
        }

        loadMoreView.showFooterText(null, false);
    }

    /**
     * Before the footer is bound, the message is stored and shown from convert instead of being
     * lost.
     */
    public final void showNoMoreData(String msg) {
        if (loadMoreView != null) {
            loadMoreView.showNoMoreData(msg);
        } else {
            pendingNoMoreMsg = msg;
            noMoreMsgPending = true;
        }
    }

    public final void showLoadFailed() {
        // Builds the failure text with its last action.length() characters clickable. Example: a
        // 10-character message with a 4-character action makes characters 6 to 10 the tap target.
        if (loadMoreView == null) {
            return;
        }

        // 加载失败
        String msg =
                ResourceUtils.getString(
                        horizontal ? R.string.load_more_footer_fail_more_horizontal
                                : R.string.vv_base_load_fail);

        // The span range assumes msg ends with this action text.
        String action = ResourceUtils.getString(R.string.load_more_footer_fail_retry);

        SpannableString spanStr = new SpannableString(msg);

        spanStr.setSpan(
                new ClickableSpan() {
                    @Override
                    public final void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);

                        // 设置字体颜色
                        ds.setColor(HostColorUtils.getHostColor());
                        // 去掉下边线
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public final void onClick(View widget) {
                        if (loadMoreListener == null) {
                            return;
                        }

                        // 继续加载
                        loadMoreView.showLoading(loadingText);
                        // A tap on the retry text shows loading and requests with code 404; it
                        // does nothing without a listener.
                        loadMoreListener.onLoadMoreRequested(404);
                    }
                },
                spanStr.length() - action.length(),
                spanStr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        loadMoreView.showClickableMessage(spanStr);
    }

    /**
     * Does nothing until a footer has been bound.
     */
    public final void resetFooterState() {
        if (loadMoreView != null) {
            loadMoreView.setIdle();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Uses the same RecyclerView reference that onDetachedFromRecyclerView unregisters from.
        mRecyclerView = recyclerView;
        // 添加底部加载更多监听器
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView.removeOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(
                        RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if (mRecyclerView == null || loadMoreView == null) {
                        return;
                    }

                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {

                        return;
                    }

                    // Direction 1 asks whether more content lies to the right or below; false
                    // means the end of the list is reached.
                    boolean canScrollMore =
                            horizontal ? mRecyclerView.canScrollHorizontally(1) : mRecyclerView.canScrollVertically(1);

                    boolean inErrorState = loadMoreView.isErrorState();
                    // 已滚动到底部且处于错误状态时重新加载
                    if (!canScrollMore && inErrorState && loadMoreListener != null) {
                        // 断网时给出提示
                        if (!NetworkUtils2.isNetworkConnected()) {
                            ToastUtils.showResourceToast(R.string.kxk_sdk_no_net_error_msg);
                        }

                        loadMoreView.showLoading(loadingText);
                        // Only reached when a listener is set.
                        loadMoreListener.onLoadMoreRequested(403);
                    }
                }
            };

    /**
     * Gets a request code: 403 from bind and scroll, 404 from the tapped retry.
     */
    public interface LoadMoreListener {
        void onLoadMoreRequested(int requestCode);
    }
}
