/*
 * Shared exposure event constants. Each one pairs an event name with an analytics event id and a
 * JSON key through withAnalytics. The class holds only static fields and is declared abstract. The
 * hot rank events cover the rank word, topic pop-view item and rank list item.
 */
package com.quadedor.vv.report.exposeitem;

import com.vivo.expose.model.ExposeEvent;

/**
 *
 * 各列表曝露日志信息(曝露文档上的事件)，在这里定义列表曝露及单列个人中心详情页的曝露事件
 *
 */
public abstract class ExposeReportTypes {

    /**
     * 热榜/话题次层曝露
     */
    public static final ExposeEvent hotRankWordExpose = new ExposeEvent("event_hot_rank_word_expose").withAnalytics("050|001|02|203", "event_hot_rank_word_expose_json_key");
    public static final ExposeEvent hotTopicPopviewItemExpose = new ExposeEvent("event_hot_topic_popview_item_expose").withAnalytics("050|003|02|203", "event_hot_topic_popview_item_expose_json_key");
    public static final ExposeEvent hotRankListItemExpose = new ExposeEvent("event_hot_rank_list_item_expose").withAnalytics("050|002|02|203", "event_hot_rank_list_item_expose_json_key");

    /**
     * Events for profile lists: another user's liked and uploaded works, and the current user's
     * liked works.
     */
    public static final ExposeEvent uploaderLikesExpose = new ExposeEvent("uploader_likes_expose").withAnalytics("011|006|02|203", "uploader_likes_expose_event_json_key");
    public static final ExposeEvent uploaderWorksExpose = new ExposeEvent("uploader_works_expose").withAnalytics("011|005|02|203", "uploader_works_expose_event_json_key");
    public static final ExposeEvent mineLikesExpose = new ExposeEvent("mine_likes_expose").withAnalytics("012|029|02|203", "mine_likes_expose_event_json_key");
}
