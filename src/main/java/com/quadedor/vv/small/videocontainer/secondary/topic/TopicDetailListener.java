package com.quadedor.vv.small.videocontainer.secondary.topic;

/**
 * 话题详情回调接口。
 * <p>
 * onDetailLoaded 与 onRefresh 为 default 空实现，调用方按需覆写；onLoadFailed 必须实现。
 */
public interface TopicDetailListener {

    /**
     * An empty default means a listener that does not override it simply ignores the detail.
     */
    default void onDetailLoaded(VideoTopicDetailOutput output) {
    }

    default void onRefresh() {
    }

    void onLoadFailed(int loadType);
}
