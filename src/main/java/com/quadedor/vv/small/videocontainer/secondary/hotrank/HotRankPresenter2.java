/*
 * Declares what a hot-rank list presenter offers its callers: refreshing and loading more,
 * registering load callbacks, enabling, reading items, paging state and the rank sequence, and
 * releasing it.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import java.util.List;

public interface HotRankPresenter2 {
    void refresh();

    void addLoadCallback(HotRankContract callback);

    void setLoadCallback(HotRankContract callback);

    void setEnabled(boolean enable);

    List getItems();

    /**
     * 是否可触发加载更多
     */
    boolean hasMore();

    int getRankSeq();

    void setRankSeq(int rankSeq);

    void loadMore();

    void release();

    boolean isLoading();
}
