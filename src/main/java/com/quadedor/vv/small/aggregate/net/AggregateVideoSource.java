/*
 * Pages the videos of one aggregate through two CommonModel loaders over AggregateListDataSource
 * that share a single AggregateInput. refresh rewinds paging and replaces the cached list; release
 * fetches the next page and appends it, with at most one such load in flight. Each success copies
 * cursor, pcursor and hasMore from the response into both the fields and the input and advances
 * pageNo. It then tells the listeners, with page index 0 for refresh and 2 for load-more. The
 * listeners list is guarded by synchronizing on itself.
 */
package com.quadedor.vv.small.aggregate.net;

import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.smallvideo.SmallVideoListManager;
import com.quadedor.vv.online.smallvideo.SmallVideoLoadCallback;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.small.aggregate.net.input.AggregateInput;
import com.quadedor.vv.small.aggregate.net.output.AggregateVideoListOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频数据管理者
 **/
public final class AggregateVideoSource implements SmallVideoListManager {
    private int index;
    /**
     * Cached videos: replaced on a non-empty refresh and appended to on a non-empty load-more.
     */
    List videos = new ArrayList();
    final List listeners = new ArrayList();
    private Model refreshLoader;
    private Model loadMoreLoader;
    /**
     * Last cursor and pcursor from a response; release copies pcursor into the input before
     * loading.
     */
    int cursor = 0;
    String pcursor = null;
    AggregateInput input;
    /**
     * 是否还有更多数据
     */
    boolean hasMore;
    /**
     * 是否正在加载更多
     */
    boolean loadingMore;
    /**
     * 刷新时仍在进行的加载更多结果需丢弃
     */
    boolean discardLoadMore;

    @Override
    public final int getCurrentIndex() {
        return this.index;
    }

    @Override
    public final List getVideos() {
        return this.videos;
    }

    @Override
    public final boolean isLoading() {
        // Returns the latest hasMore taken from a response.
        return this.hasMore;
    }

    @Override
    public final void refresh() {
        input.cursor = 0;
        input.pageNo = 1;
        input.pageSize = 15;
        input.pcursor = null;
        // A load-more still in flight is flagged for discarding so that its late page is not
        // appended to the new list. loadingMore stays set until that response arrives, so release
        // does nothing in the meantime.
        if (loadingMore) {
            discardLoadMore = true;
        }
        refreshLoader.load(input, -1);
    }

    @Override
    public final void release() {
        // Starts a next-page load only when none is in flight; the flag is cleared by the success
        // or failure callback of loadMoreLoader.
        if (!loadingMore) {
            loadingMore = true;
            input.pcursor = pcursor;
            loadMoreLoader.load(input, 1);
        }
    }

    @Override
    public final void setCurrentIndex(int index) {
        this.index = index;
    }

    @Override
    public final void removeListener(SmallVideoLoadCallback callback) {
        synchronized (listeners) {
            listeners.remove(callback);
        }
    }

    @Override
    public final void addListener(SmallVideoLoadCallback callback) {
        synchronized (listeners) {
            // Duplicates are ignored, so each callback is notified once per dispatch.
            if (!listeners.contains(callback)) {
                listeners.add(callback);
            }
        }
    }

    final void dispatchVideos(List videos, int pageIndex, boolean hasMore) {
        synchronized (listeners) {
            // Callbacks run while the listeners lock is held.
            for (SmallVideoLoadCallback cb : (List<SmallVideoLoadCallback>) listeners) {
                cb.onDataLoaded(videos, pageIndex, hasMore);
            }
        }
    }

    /**
     * 小视频数据源
     */
    public AggregateVideoSource(String aggregateId, int type) {
        // Starts at page 1 of 15 with no pcursor. The session id and scene id are captured once
        // here and reused for every later page.
        input = new AggregateInput();
        input.aggregateId = aggregateId;
        input.aggregateType = type;
        input.sessionId = AlgDataManager.getInstance().getSessionId();
        input.reqId = AlgDataManager.getInstance().getSceneId(13);
        input.pcursor = null;
        input.pageNo = 1;
        input.pageSize = 15;

        refreshLoader = new CommonModel(new LoadingCallback() {

            @Override
            public void setLoading(boolean isLoading) {
                // 加载状态不通知监听者
                synchronized (listeners) {
                    for (SmallVideoLoadCallback cb : (List<SmallVideoLoadCallback>) listeners) {
                    }
                }
            }

            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void onSuccess(Object t, int type) {
                AggregateVideoListOutput output = (AggregateVideoListOutput) t;
                List<OnlineVideo> videos = output.onlineVideos;
                String pcursor = output.pcursor;
                int cur = output.cursor;
                boolean hasMore = output.hasMore;
                // Paging state is taken from the response and written back into the input so that
                // the next release continues after this page.
                AggregateVideoSource.this.pcursor = pcursor;
                cursor = cur;
                AggregateVideoSource.this.hasMore = hasMore;
                // 更新
                input.cursor = cursor;
                input.pcursor = pcursor;

                // An empty or null page still advances pageNo and is dispatched, but leaves the
                // cached list untouched.
                if (Utils.isEmpty(videos)) {
                    // 此时data可能为null
                    input.pageNo++;
                    dispatchVideos(videos, 0, hasMore);
                    return;
                }
                // 插入数据
                AggregateVideoSource.this.videos.clear();
                AggregateVideoSource.this.videos.addAll(videos);
                input.pageNo++;
                dispatchVideos(videos, 0, hasMore);
            }

            @Override
            public void onFailure(int type, NetException exception) {
                synchronized (listeners) {
                    for (SmallVideoLoadCallback cb : (List<SmallVideoLoadCallback>) listeners) {
                        // A refresh failure is reported with page index 0, a load-more failure
                        // with 2.
                        cb.onPageReleased(0);
                    }
                }
            }
        }, new ModelAdapter(AggregateListDataSource.getInstance()));

        loadMoreLoader = new CommonModel(new LoadingCallback() {
            @Override
            public void setLoading(boolean isLoading) {
                // 加载状态不通知监听者
                synchronized (listeners) {
                    for (SmallVideoLoadCallback cb : (List<SmallVideoLoadCallback>) listeners) {
                    }
                }
            }

            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void onSuccess(Object t, int type) {
                // A page requested before the latest refresh is dropped here, and both flags are
                // cleared so that load-more works again.
                if (discardLoadMore) {
                    discardLoadMore = false;
                    loadingMore = false;
                    return;
                }
                AggregateVideoListOutput output = (AggregateVideoListOutput) t;
                int cur = output.cursor;
                String pcursor = output.pcursor;
                boolean hasMore = output.hasMore;

                cursor = cur;
                AggregateVideoSource.this.hasMore = hasMore;
                input.cursor = cursor;
                input.pcursor = AggregateVideoSource.this.pcursor = pcursor;
                loadingMore = false;

                List<OnlineVideo> videos = output.onlineVideos;
                // An empty page advances pageNo and notifies onPageSelected(2) instead of
                // onDataLoaded; hasMore was already stored above.
                if (Utils.isEmpty(videos)) {
                    // 此时data可能为null
                    input.pageNo++;
                    synchronized (listeners) {
                        for (SmallVideoLoadCallback cb : (List<SmallVideoLoadCallback>) listeners) {
                            cb.onPageSelected(2);
                        }
                    }
                    return;
                }

                // 插入数据
                AggregateVideoSource.this.videos.addAll(videos);
                input.pageNo++;
                dispatchVideos(videos, 2, hasMore);
            }

            @Override
            public void onFailure(int type, NetException exception) {
                // loadingMore is cleared first so that release can retry, even when the failure
                // belonged to a discarded load.
                loadingMore = false;
                if (discardLoadMore) {
                    discardLoadMore = false;
                    return;
                }
                synchronized (listeners) {
                    for (SmallVideoLoadCallback cb : (List<SmallVideoLoadCallback>) listeners) {
                        cb.onPageReleased(2);
                    }
                }
            }
        }, new ModelAdapter(AggregateListDataSource.getInstance()));
    }
}
