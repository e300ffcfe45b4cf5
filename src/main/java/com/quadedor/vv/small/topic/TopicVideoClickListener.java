package com.quadedor.vv.small.topic;

import android.view.View;

import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * 视频点击回调
 */

public interface TopicVideoClickListener {

    /**
     * 点击回调接口
     * @param position 位置
     * @param onlineVideo video 数据
     */
    void onItemClick(int position, OnlineVideo onlineVideo);

    /**
     * 获取当前点击的Item的ImageBean
     * @param clickFeedCoverView 被点击的封面 view
     * @param onlineVideo video 数据
     * @param position 位置
     * @return 默认返回 null
     */
    default ImageBean getImageBean(View clickFeedCoverView, OnlineVideo onlineVideo, int position) {
        // Returns null unless an implementation supplies an image for the clicked cover.
        return null;
    }
}
