/*
 * Wraps a list adapter with a load-more footer that starts hidden. Each bind of the footer
 * re-captures the footer view into loadMoreView and hides it. showFooterLoading and hideFooter
 * then work on that captured view, so they do nothing until the footer has been bound at least
 * once.
 */
package com.quadedor.vv.small.videocontainer.recommenduploader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ItemViewDelegate;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.small.R;

/**
 * 推荐up主列表的页脚 -- footer不是常显的，而是根据加载状态显隐
 * 默认隐藏Footer，通过showFooterLoading/hideFooter控制显示or隐藏
 *
 */
public class RecommendUploaderWrapper extends DefaultLoadMoreWrapper {

    /**
     * 0 means no top margin has been set; any other value is applied on each footer bind.
     */
    private int footerMarginTop;
    /**
     * Read once at setup and reused by every showFooterLoading call.
     */
    private String loadingText;

    public RecommendUploaderWrapper(Context context, MultiItemTypeAdapter adapter) {
        super(context, adapter);

        setupLoadMoreFooter();
    }

    private void setupLoadMoreFooter() {
        loadingText = ResourceUtils.getString(R.string.vv_base_loading);

        // isForViewType always returns false, so this delegate never claims an ordinary list item
        // and is reached only as the load-more delegate.
        setLoadMoreDelegate(new ItemViewDelegate() {
            @Override
            public int getItemViewLayoutId() {
                return getLoadMoreLayoutId();
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return false;
            }

            @Override
            public void convert(BaseViewHolder holder, Object o, int position) {
                // Rebinding replaces the stored reference and hides the footer again, so a
                // recycled footer starts hidden until showFooterLoading is called.
                loadMoreView = (LoadMoreView) holder.getView(R.id.load_more_footer);
                loadMoreView.setVisibility(View.GONE);

                if (footerMarginTop != 0) {
                    loadMoreView.setMarginTop(footerMarginTop);
                }

                // 无更多数据时，footer显示无更多数据的提示
                if (loadMoreView.getState() == 3
                        && !TextUtils.isEmpty(loadMoreView.getNoMoreDataMsg())) {
                    loadMoreView.onNoData(loadMoreView.getNoMoreDataMsg());
                    onNoMoreData();
                }
            }
        });
    }

    public void hideFooter() {
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
            loadMoreView.onHideView();
        }
    }

    public void showFooterLoading() {
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.VISIBLE);
            loadMoreView.onLoading(loadingText);
        }
    }

    /**
     * Does not call super. It only stores the value, which takes effect the next time the footer
     * is bound.
     */
    @Override
    public void setMarginTop(int marginTop) {
        footerMarginTop = marginTop;
    }
}
