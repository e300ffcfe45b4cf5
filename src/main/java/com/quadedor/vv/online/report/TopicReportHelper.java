/*
 * Builds topic report payloads and sends each at once under a fixed event id. Three methods fill
 * TopicDateReportBean with the topic id and, as needed, content id, content type and tab name.
 * reportSearchTopic uses SearchTopicReportBean instead. reportTopicJump sends through the jump
 * variant of the call; the other three use the plain one.
 */
package com.quadedor.vv.online.report;

import android.text.TextUtils;

import com.quadedor.vv.report.ReportFacade;

public abstract class TopicReportHelper {

    // 二级话题屏幕曝光 二级话题浏览
    public static void reportTopicLayout(String twoTopicId, String layoutMode, String tabName) {
        TopicDateReportBean bean = new TopicDateReportBean();
        bean.topicId = twoTopicId;
        bean.layoutMode = layoutMode;
        // A null or empty tab name leaves tabName null instead of sending an empty string.
        if (!TextUtils.isEmpty(tabName)) {
            bean.tabName = tabName;
        }
        ReportFacade.onTraceImmediateEvent("015|001|28|203", bean);
    }

    // 内容曝光 二级话题下视频点击 二级话题下视频点击
    public static void reportTopicContent(String twoTopicId, String contentId, String tabName, boolean isImageSet) {
        TopicDateReportBean bean = new TopicDateReportBean();
        bean.topicId = twoTopicId;
        bean.contentId = contentId;
        if (!TextUtils.isEmpty(tabName)) {
            bean.tabName = tabName;
        }
        // isImageSet true gives "2"; false gives "1".
        bean.contentType = isImageSet ? TopicDateReportBean.CONTENT_IMAGE_SET : TopicDateReportBean.CONTENT_VIDEO;
        ReportFacade.onTraceImmediateEvent("015|004|02|203", bean);
    }

    // 二级话题上报
    public static void reportSearchTopic(String twoTopicId, String contentId, String pageId) {
        SearchTopicReportBean bean = new SearchTopicReportBean();
        // The page id is stored as requestId, since this bean has no separate page field.
        bean.requestId = pageId;
        bean.mTopicId = twoTopicId;
        bean.contentId = contentId;
        ReportFacade.onTraceImmediateEvent("004|020|02|203", bean);
    }

    /**
     * 话题合集跳转
     * 话题合集跳转上报
     */
    public static void reportTopicJump(String twoTopicId, String contentId, String tabName, boolean isImageSet) {
        TopicDateReportBean bean = new TopicDateReportBean();
        bean.topicId = twoTopicId;
        bean.contentId = contentId;
        if (!TextUtils.isEmpty(tabName)) {
            bean.tabName = tabName;
        }
        bean.contentType = isImageSet ? TopicDateReportBean.CONTENT_IMAGE_SET : TopicDateReportBean.CONTENT_VIDEO;
        // The fields match reportTopicContent, but the event goes out through the jump call under
        // its own id.
        ReportFacade.onTraceJumpImmediateEvent("015|004|01|203", bean);
    }
}
