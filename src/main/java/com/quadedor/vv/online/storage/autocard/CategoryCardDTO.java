/*
 * Holds the data for the category-entry sub-card: its display texts and cover, a jump link, a
 * contentId key, and the video or brand-zone video it shows.
 */
package com.quadedor.vv.online.storage.autocard;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * 轮播卡-分类入口卡数据实体类
 *
 */

@Keep
public class CategoryCardDTO {
    /**
     * 品牌角标
     */
    public String cover;
    /**
     * 大标题（本地tag ）
     */
    public String coverTitle;

    /**
     * 话题卡标题（本地tag）
     */
    public String topicTitle;

    /**
     * 小标题（服务端下发）
     */
    public String icon;

    /**
     * Videos model for this card, held beside the brand-zone onlineVideo field further down.
     */
    public Videos videoBO;
    /**
     * 标签（如ＭＶ）
     */
    public String category;

    /**
     * 分类入口卡跳转链接
     */
    public String link;

    /**
     * 唯一key，与Videos一致，视频的VideoId和⼴告的posItemId
     */
    public String contentId;

    /**
     * 品牌专区视频
     */
    public OnlineVideo onlineVideo;
}
