/*
 * Exposure item for an entry on a hot rank detail page, with eight public string fields set by the
 * constructor. Every getExposeAppData call reads the current field values again and writes them
 * into the inherited ExposeAppData under fixed analytics keys. Fields changed after construction
 * are therefore reflected in the next report.
 */
package com.quadedor.vv.report.exposeitem;

import com.vivo.expose.model.ExposeAppData;

public final class HotRankDetailExposeItem extends BaseExposeItem {
    public String detailPageSource;
    public String hotRankId;
    public String hotRankName;
    public String hotRankListId;
    public String posId;
    public String currentPageId;
    public String pageSourceId;
    public String hotRankListType;


    /**
     * The argument order puts the name before the id, unlike the field order; swapping them
     * compiles but mislabels both analytics keys.
     */
    public HotRankDetailExposeItem(String detailPageSource, String hotRankName, String hotRankId, String hotRankListId, String posId, String currentPageId, String pageSourceId, String hotRankListType) {
        this.detailPageSource = detailPageSource;
        this.hotRankName = hotRankName;
        this.hotRankId = hotRankId;
        this.hotRankListId = hotRankListId;
        this.posId = posId;
        this.currentPageId = currentPageId;
        this.pageSourceId = pageSourceId;
        this.hotRankListType = hotRankListType;
    }

    @Override
    public final ExposeAppData getExposeAppData() {
        ExposeAppData exposeAppData = super.getExposeAppData();
        // String.valueOf turns a null field into the text "null", so every key is always written.
        exposeAppData.putAnalytics("detail_page_source", String.valueOf(detailPageSource));
        exposeAppData.putAnalytics("hotrank_name", String.valueOf(hotRankName));
        exposeAppData.putAnalytics("hotrank_id", String.valueOf(hotRankId));
        exposeAppData.putAnalytics("hotrank_list_id", String.valueOf(hotRankListId));
        exposeAppData.putAnalytics("pos_id", String.valueOf(posId));
        exposeAppData.putAnalytics("current_page_id", String.valueOf(currentPageId));
        exposeAppData.putAnalytics("page_source_id", String.valueOf(pageSourceId));
        exposeAppData.putAnalytics("hotrank_list_type", String.valueOf(hotRankListType));
        // Labels the data "expose" for debugging.
        exposeAppData.setDebugDescribe("expose");
        return exposeAppData;
    }
}
