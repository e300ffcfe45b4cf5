/*
 * Exposure item for a video cover, holding seven values set at construction; only coverId is
 * public and can be changed afterwards. Each getExposeAppData call writes all seven as analytics
 * strings into the inherited ExposeAppData.
 */
package com.quadedor.vv.report.exposeitem;

import com.vivo.expose.model.ExposeAppData;

public final class VideoCoverExposeItem extends BaseExposeItem {
    private int posId;
    private String upId;
    private String upSource;
    private String contentId;
    private String contentType;
    private String isHaveDynamicCover;
    public String coverId;

    public VideoCoverExposeItem(int posId, String upId, String upSource, String contentId, String contentType, String isHaveDynamicCover, String coverId) {
        this.posId = posId;
        this.upId = upId;
        this.upSource = upSource;
        this.contentId = contentId;
        this.contentType = contentType;
        this.isHaveDynamicCover = isHaveDynamicCover;
        this.coverId = coverId;
    }

    @Override
    public final ExposeAppData getExposeAppData() {
        ExposeAppData exposeAppData = super.getExposeAppData();
        // posId is an int, so it is written as digits (3 becomes "3"); null string fields become
        // the text "null".
        exposeAppData.putAnalytics("pos_id", String.valueOf(posId));
        exposeAppData.putAnalytics("up_id", String.valueOf(upId));
        exposeAppData.putAnalytics("up_source", String.valueOf(upSource));
        exposeAppData.putAnalytics("content_id", String.valueOf(contentId));
        exposeAppData.putAnalytics("content_type", String.valueOf(contentType));
        exposeAppData.putAnalytics("is_have_dynamic_cover", String.valueOf(isHaveDynamicCover));
        exposeAppData.putAnalytics("cover_id", String.valueOf(coverId));
        // Labels the data "expose" for debugging.
        exposeAppData.setDebugDescribe("expose");
        return exposeAppData;
    }
}
