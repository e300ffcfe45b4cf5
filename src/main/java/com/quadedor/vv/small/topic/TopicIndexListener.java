package com.quadedor.vv.small.topic;

/**
 * 索引变化回调
 *
 */

public interface TopicIndexListener {
    /**
     * 回调当前的索引
     *
     * @param index 当前索引
     */
    void onIndexChanged(int index);
}
