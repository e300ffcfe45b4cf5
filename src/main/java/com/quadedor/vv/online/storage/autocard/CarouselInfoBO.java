/*
 * Holds one sub-card of a carousel: its id and type, payload fields for category, topic, hot,
 * video and brand-video content, a flag against repeat ad-expose reports, and its position.
 */
package com.quadedor.vv.online.storage.autocard;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * 轮播卡实体-子卡信息
 *
 */
@Keep
public class CarouselInfoBO {
    /**
     * autoplayCardList 里面的row_id
     */
    public int id;

    /**
     * 子卡类型
     */
    public int type;

    public CategoryCardDTO categoryCardDTO;
    public TopicCardDTO topicCardDTO;
    public HotCardDTO hotCardDTO;
    public Videos videoBO;
    public OnlineVideo brandVideo;

    public boolean hasAdExposeReported; // 广告曝光是否上报
    // 在自动播卡片中的位置
    public int positionInData;
}
