/*
 * Defines a source of small-video list data. It registers SmallVideoDetailCallback listeners,
 * exposes and edits the list by index or video id, and reports whether more pages exist. The load,
 * refresh, error, follow, update and uploader hooks are empty by default, so an implementer
 * overrides only the ones it needs.
 */
package com.quadedor.vv.online.smallvideo;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

public interface SmallVideoDataCallback {

    void addListener(SmallVideoDetailCallback callback);

    void removeListener(SmallVideoDetailCallback callback);

    /**
     * 加载更多数据
     */
    default void onLoadMore() {}

    /**
     * 刷新数据
     */
    default void onRefresh() {}

    boolean hasMore();

    default void onError() {}

    int indexOfVideo(String videoId);

    void reload();

    void removeAt(int index);

    void removeById(String videoId);

    void setVideoStatus(String videoId, int type);

    void clear();

    List getVideos();

    void setVideos(List videos);

    int getCount();

    boolean isEmpty();

    void selectIndex(int index);

    default void onFollowChanged(String authorId, boolean followed) {}

    default void onVideoUpdated(OnlineVideo video) {}

    default void onUploaderVideosLoaded(UgcUploaderDetailVideoListOutput output) {}
}
