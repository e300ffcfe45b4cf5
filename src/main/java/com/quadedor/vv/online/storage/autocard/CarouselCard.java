package com.quadedor.vv.online.storage.autocard;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 轮播卡片数据实体类
 *
 */
@Keep
public class CarouselCard {
    /**
     * 轮播卡片里面包含的子卡片信息（话题卡、分类入口卡等）
     */
    @SerializedName("list")
    public List<CarouselInfoBO> carouselInfoList;
}
