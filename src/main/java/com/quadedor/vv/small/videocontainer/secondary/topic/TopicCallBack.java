package com.quadedor.vv.small.videocontainer.secondary.topic;

import com.quadedor.vv.netlibrary.NetException;

/**
 * 话题视频列表回调: the topic detail answer and the position the list page shows. A page that only
 * follows the position leaves the detail calls as they are.
 */
public interface TopicCallBack {

    default void onDetailLoaded(VideoTopicDetailOutput output) {
    }

    default void onDetailFailed(int status, NetException exception) {
    }

    void onPositionChanged(int position, String videoId);
}
