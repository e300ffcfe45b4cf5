/*
 * Watches the horizontal collection list and, when a forward drag settles with the last item fully
 * shown, posts a refresh on the surrounding HorizontalRefreshLayout. onScrolled records the
 * direction of the latest movement in scrolledDown, and onScrollStateChanged reads and resets it
 * once scrolling goes idle.
 */
package com.quadedor.vv.uploader.uploaderdetail.delegate;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.quadedor.vv.online.storage.OnlineVideo;

final class CollectionScrollListener extends RecyclerView.OnScrollListener {

    final UgcCollectionItemDelegate delegate;
    final OnlineVideo video;
    final HorizontalRefreshLayout refreshLayout;

    /**
     * True when the most recent onScrolled call moved forward (dx above zero); any later zero or
     * negative dx clears it.
     */
    boolean scrolledDown = false;

    CollectionScrollListener(UgcCollectionItemDelegate delegate, OnlineVideo video, HorizontalRefreshLayout refreshLayout) {
        this.delegate = delegate;
        this.video = video;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The cast relies on the LinearLayoutManager that UgcCollectionItemDelegate installs on
        // this list.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Example: with four items in the layout, the refresh is posted only when position 3 is
        // the last completely visible item after a forward drag, and the runnable runs 100 ms
        // later.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 当前(最后一个)显示完全的item位置
            int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();
            // A video with zero or one collection never triggers the refresh; this counts the full
            // list, not the at most four items shown.
            if (video.aggregationInfoList.size() <= 1) {
                return;
            }
            // 判断这次滚动是否是向左滚动
            if (scrolledDown) {
                // 判断是否滚到最后一个item
                if (lastItemPosition == totalItemCount - 1) {
                    // 松手触发刷新
                    refreshLayout.postDelayed(new HorizontalRefreshLayout.RefreshRunnable(refreshLayout), 100);
                }
                // Cleared after each idle check so an idle state reached without new forward
                // movement does not post again.
                scrolledDown = false;
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 如果大于0，表示正在向左滚动
        if (dx > 0) {
            scrolledDown = true;
        } else {
            // 向右
            scrolledDown = false;
        }
    }
}
