/*
 * A plain holder for one request's response ids and parameters. The caller sets the fields it
 * knows, and VideoConverter reads them, using several only as fallbacks for another field.
 */
package com.quadedor.vv.online.model;

/**
 * @Feature 视频请求信息：请求方把网络响应和请求参数放在这里，由VideoConverter带到每个OnlineVideo上
 */
public final class RequestInfo {
    //服务端返回的请求id
    public String realReqId;
    //服务端的traceId
    public String serverTraceId;
    /**
     * VideoConverter reads this when serverTraceId is null.
     */
    public String traceId;
    //请求地址
    public String url;
    //客户端请求id
    public String reqId;
    /**
     * VideoConverter falls back to this when realReqId is null.
     */
    public String requestId;
    //服务端列表的请求id
    public String serverReqId;
    //请求时间戳
    public String requestTime;
    public long timestamp;
    public String sessionId;
    public String hotCharName;
    public String tabId;
    public String moduleId;
    public String pageData;

    public int requestType;
    public int type;
    public int subType;
    public int flag;
    public int position;
    //场景
    public int sceneType;
    /**
     * Read when sceneType is 0; when this is also 0, pageType is used.
     */
    public int scene;
    public int pageType;
    public int pageId;
    //页面来源
    public int pageFrom;
    public int from;
    public int ugcPageFrom;
    /**
     * Takes priority over ugcPageFrom unless it is 0.
     */
    public int exportPageFrom;
    public int sourceType;
    public int sourceId;
    public int source;
    //栏目ID
    public int categoryId;
    public int cacheType;
    public int listType;
    public int loadType;
    public int loadMode;
    public int page;
    public int pageNum;
    public int pageIndex;

    public boolean isFromPush;
    public boolean isTopic;
    public boolean needPreload;
}
