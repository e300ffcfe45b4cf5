package com.quadedor.vv.small.videocontainer.secondary.base;

import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.detail.VideoSwitchEvent;

import java.util.List;

/**
 * 数据加载的接口。
 */
public interface DataLoader {

    /**
     * type is the load style reported back with the result; 0 is used for the first load.
     */
    boolean loadCurrentData(int type);

    void registerCallback(DataCallback callBack);
    void unregisterCallback(DataCallback callBack);

    /**
     * 下拉加载
     */
    boolean loadPullMore(int type);

    /**
     * 加载更多
     */
    boolean loadMoreData();

    /**
     * A detail pager reached its end at the given page and video: the next page is loaded when
     * there is one.
     */
    default void loadMore(int position, String videoId) {
        if (hasLoadMore()) {
            loadMoreData();
        }
    }



    boolean hasPullMore();

    boolean hasLoadMore();

    /**
     * Binds a page to this loader: it is told of each result until it unregisters.
     */
    default void bindPresenter(DataCallback callBack) {
        registerCallback(callBack);
    }

    /**
     * A detail page switched to another video (a topic page number rides on the event); loaders
     * that page by topic reload from it, the others keep this no-op.
     */
    default void onVideoSwitch(VideoSwitchEvent videoSwitchEvent) {
    }

    /**
     * 获取已加载的视频数据。
     */
    List getVideos();

    /**
     * Parameter names do not match their use; callers pass a load style and an identify.
     */
    void onRequestFailed(int color, String text);

    /**
     * 解析网络返回的视频列表
     */
    default List<OnlineVideo> parseResponse(NetResponse netResponse){
        // Returning null makes every response count as empty, so callbacks get onNoData.
        return null;
    };

    /**
     * 视频总条数
     */
    int getVideoCount();


}
