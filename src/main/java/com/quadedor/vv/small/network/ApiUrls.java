/*
 * Declares the small-video module's server endpoints as static constants, each built once when the
 * class loads through a UrlConfig builder chain. Every entry calls setSign and usePost. Most paths
 * are appended to the UGC video host, one is joined to the config host and one is a relative path
 * marked with setPrefix. The class holds nothing but these constants and the host string they
 * share.
 */
package com.quadedor.vv.small.network;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

public abstract class ApiUrls {
    /**
     * Read once when the class initializes, so every URL below keeps the host NetworkHostConfig
     * returned at that moment; a host changed later is not picked up here.
     */
    private static final String baseUrl = NetworkHostConfig.getUgcVideoHost();
    /**
     * setSign, usePost and setMonitor flag the request before build() produces the stored config,
     * and most entries below follow this same chain.
     */
    public static final UrlConfig recommendUrl = new UrlConfig(baseUrl +"/api/home/inner/recommend").setSign().usePost().setMonitor().build();
    public static final UrlConfig firstRelatedRecommendUrl = new UrlConfig(baseUrl +"/api/home/inner/recommend/first/related").setSign().usePost().setMonitor().build();
    public static final UrlConfig slideRecommendPreUrl = new UrlConfig(baseUrl +"/api/home/slide/recommend/pre").setSign().usePost().setMonitor().build();
    public static final UrlConfig slideRecommendUrl = new UrlConfig(baseUrl +"/api/home/slide/recommend").setSign().usePost().setMonitor().build();
    public static final UrlConfig feedsRecommendPreUrl = new UrlConfig(baseUrl +"/api/home/feeds/recommend/pre").setSign().usePost().setMonitor().build();
    /**
     * Built from exactly the same path and flags as feedsRecommendPreUrl, so the two constants
     * describe the same request.
     */
    public static final UrlConfig feedsRecommendPreAltUrl = new UrlConfig(baseUrl +"/api/home/feeds/recommend/pre").setSign().usePost().setMonitor().build();
    public static final UrlConfig tabRecommendUrl = new UrlConfig(baseUrl +"/api/home/tab/recommend").setSign().usePost().setMonitor().build();
    public static final UrlConfig feedsFocusUrl = new UrlConfig(baseUrl +"/api/home/feeds/focus").setSign().usePost().setMonitor().build();
    /**
     * This path is relative rather than appended to baseUrl, and it calls setPrefix in place of
     * setMonitor.
     */
    public static final UrlConfig smallVideoCategoryUrl = new UrlConfig("list/catetory/smallVideo").setSign().usePost().setPrefix().build();
    public static final UrlConfig topicDetailLightUrl = new UrlConfig(baseUrl +"/api/topic/detail/v2/light").setSign().usePost().setMonitor().build();
    public static final UrlConfig topicDetailUrl = new UrlConfig(baseUrl +"/api/topic/detail/v2").setSign().usePost().setMonitor().build();
    public static final UrlConfig channelFeedsInfoUrl = new UrlConfig(baseUrl +"/api/explore/channel/feeds/info").setSign().usePost().setMonitor().build();
    /**
     * Adds setIgnoreBlock to the usual flags; appInfoUrl is the only other entry here that does.
     */
    public static final UrlConfig videoDetailUrl = new UrlConfig(baseUrl +"/api/video/detail").setSign().usePost().setMonitor().setIgnoreBlock().build();
    public static final UrlConfig browserPushVideoDetailUrl = new UrlConfig(baseUrl + "/api/browser/push/video/detail").setSign().usePost().setMonitor().build();
    public static final UrlConfig playedCountIncrUrl = new UrlConfig(baseUrl +"/api/count/played/incr").setSign().usePost().setMonitor().build();
    public static final UrlConfig topicVideosLightUrl = new UrlConfig(baseUrl +"/api/topic/videos/v2/light").setSign().usePost().setMonitor().build();
    public static final UrlConfig topicVideosUrl = new UrlConfig(baseUrl +"/api/topic/videos/v2").setSign().usePost().setMonitor().build();
    public static final UrlConfig channelModuleInfoUrl = new UrlConfig(baseUrl +"/api/explore/channel/module/info").setSign().usePost().setMonitor().build();
    public static final UrlConfig channelMoreVideosUrl = new UrlConfig(baseUrl +"/api/explore/channel/manual/moreVideos").setSign().usePost().setMonitor().build();
    public static final UrlConfig horizontalScreenFeedsUrl = new UrlConfig(baseUrl +"/api/horizontal/screen/feeds/recommend").setSign().usePost().setMonitor().build();//横屏
    public static final UrlConfig videoBatchDetailUrl = new UrlConfig(baseUrl +"/api/video/batch/detail").usePost().setSign().setMonitor().build();
    public static final UrlConfig subFeedsListUrl = new UrlConfig(baseUrl +"/api/sub/feeds/listSubFeeds").setSign().usePost().setMonitor().build();
    /**
     * Joined to NetworkHostConfig.getConfigHost() at class load rather than to baseUrl.
     */
    public static final UrlConfig appInfoUrl = new UrlConfig(NetworkHostConfig.getConfigHost()+"/api/query/appInfo").setSign().usePost().setMonitor().setIgnoreBlock().build();
    public static final UrlConfig hotRankVideoDetailUrl = new UrlConfig(baseUrl + "/api/hotrank/queryHotVideoDetail").usePost().setSign().build().setMonitor();
    public static final UrlConfig hotTopicFeedUrl =  new UrlConfig(baseUrl + "/api/hotTopic/feed").setSign().setMonitor().usePost().build();
    public static final UrlConfig hotTopicMoreVideoFeedUrl =  new UrlConfig(baseUrl + "/api/hotTopic/moreVideo/feed").setSign().setMonitor().usePost().build();

    //大双列关键词请求
    public static final UrlConfig doubleColumnRelateWordUrl = new UrlConfig(baseUrl +"/api/double/column/relate/word").setSign().setMonitor().usePost().build();

    //青少年设置手机号接口
    public static final UrlConfig setTeenagerPhoneUrl =new UrlConfig(baseUrl+"/api/teenager/setPhone").setSign().setMonitor().usePost().build();
    //短信验证码获取
    public static final UrlConfig sendVerifyCodeUrl =new UrlConfig(baseUrl+"/api/mss/sendVerifyCode/v2").setSign().setMonitor().usePost().build();
    //查询手机号验证状态
    public static final UrlConfig queryVerifyPhoneUrl =new UrlConfig(baseUrl+"/api/teenager/query/verify/phone").setSign().setMonitor().usePost().build();
    //验证短信验证码接口
    public static final UrlConfig checkVerifyCodeUrl =new UrlConfig(baseUrl+"/api/mss/checkVerifyCode/v2").setSign().setMonitor().usePost().build();

}
