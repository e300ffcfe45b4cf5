/*
 * Exposure item for a hot rank post or topic. getExposeAppData adds its id, name and int list type
 * to the inherited ExposeAppData as analytics strings. A null id or name is sent as the text
 * "null".
 */
package com.quadedor.vv.report.exposeitem;

import com.vivo.expose.model.ExposeAppData;

/**
 * 热榜帖子/话题 曝光事件
 *
 */
public final class HotRankExposeItem extends BaseExposeItem {
    private String hotRankId;
    private String hotRankName;
    private int hotRankListType;

    public HotRankExposeItem(String hotRankId, String hotRankName, int hotRankListType) {
        this.hotRankId = hotRankId;
        this.hotRankName = hotRankName;
        this.hotRankListType = hotRankListType;
    }

    @Override
    public final ExposeAppData getExposeAppData() {
        ExposeAppData exposeAppData = super.getExposeAppData();
        exposeAppData.putAnalytics("hotrank_id", String.valueOf(hotRankId));
        exposeAppData.putAnalytics("hotrank_name", String.valueOf(hotRankName));
        exposeAppData.putAnalytics("hotrank_list_type", String.valueOf(hotRankListType));
        return exposeAppData;
    }
}
