/*
 * Holds the data for the hot-topic sub-card as a list of ranked banner items, each with a rank
 * label, title, cover picture, tag text and video models.
 */
package com.quadedor.vv.online.storage.autocard;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * 轮播卡-热点卡数据实体类
 *
 */
@Keep
public class HotCardDTO {

    /**
     * 具体的轮播卡
     */
    public List<HotCardBannerDTO> list;


    /**
     * 轮播卡各个的item
     */
    @Keep
    public static class HotCardBannerDTO {

        /**
         * 热点前面的标识（01,02,）
         */
        public String rankId;

        /**
         * 视频标题
         */
        public String rankTitle;

        /**
         * 封面
         */
        public String cardPicture;

        /**
         * 标签文案（如热点、ＭＶ）
         */
        public String tag;

        /**
         * Videos model for this item, stored next to the OnlineVideo form in the field below.
         */
        public Videos videoBO;

        public OnlineVideo onlineVideo;
    }
}
