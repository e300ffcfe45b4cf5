package com.quadedor.vv.online.model;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns server Videos into OnlineVideo models with the request parameters of a RequestInfo. The
 * conversion itself is OnlineVideoConverter's: the RequestInfo is carried over to the VideoMeta it
 * reads, and the fields VideoMeta has no place for are set on the result. A video that cannot be
 * built gives null, and is left out of a list.
 */
public final class VideoConverter {

    private VideoConverter() {
    }

    /**
     * One video requested at requestTime; position and requestType as in RequestInfo.
     */
    public static OnlineVideo toOnlineVideo(Videos video, long requestTime, int position, int requestType) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestTime = String.valueOf(requestTime);
        requestInfo.timestamp = requestTime;
        requestInfo.position = position;
        requestInfo.requestType = requestType;
        return toOnlineVideo(video, requestInfo);
    }

    public static OnlineVideo toOnlineVideo(Videos video, RequestInfo requestInfo) {
        if (video == null || requestInfo == null) {
            return null;
        }
        OnlineVideo onlineVideo = OnlineVideoConverter.convertToOnlineVideo(video, toVideoMeta(requestInfo));
        if (onlineVideo != null) {
            fill(onlineVideo, requestInfo);
            onlineVideo.positionInData = requestInfo.position;
        }
        return onlineVideo;
    }

    public static OnlineVideo convert(Videos video, RequestInfo requestInfo) {
        return toOnlineVideo(video, requestInfo);
    }

    /**
     * One page of videos; a null list gives an empty list.
     */
    public static List<OnlineVideo> convert(List<Videos> videos, RequestInfo requestInfo) {
        List<OnlineVideo> onlineVideos = new ArrayList<>();
        if (videos == null || requestInfo == null) {
            return onlineVideos;
        }
        List converted = OnlineVideoConverter.convertVideoList(videos, toVideoMeta(requestInfo));
        for (Object item : converted) {
            OnlineVideo onlineVideo = (OnlineVideo) item;
            fill(onlineVideo, requestInfo);
            onlineVideos.add(onlineVideo);
        }
        return onlineVideos;
    }

    public static List<OnlineVideo> convertList(List<Videos> videos, RequestInfo requestInfo) {
        return convert(videos, requestInfo);
    }

    public static List<OnlineVideo> convertVideos(List<Videos> videos, RequestInfo requestInfo) {
        return convert(videos, requestInfo);
    }

    public static List<OnlineVideo> toOnlineVideos(List<Videos> videos, RequestInfo requestInfo) {
        return convert(videos, requestInfo);
    }

    public static List<OnlineVideo> toOnlineVideosForUgc(List<Videos> videos, RequestInfo requestInfo) {
        return convert(videos, requestInfo);
    }

    public static List<OnlineVideo> convertRecommendVideos(List<Videos> videos, RequestInfo requestInfo) {
        return convert(videos, requestInfo);
    }

    public static List<OnlineVideo> convertUploaderVideos(List<Videos> videos, RequestInfo requestInfo) {
        return convert(videos, requestInfo);
    }

    /**
     * The VideoMeta fields OnlineVideoConverter copies onto each OnlineVideo, from the request.
     */
    private static VideoMeta toVideoMeta(RequestInfo requestInfo) {
        VideoMeta meta = new VideoMeta();
        // -> reqId, realReqId, serverTraceId, reqUrl
        meta.location = requestInfo.reqId;
        meta.authorId = requestInfo.realReqId != null ? requestInfo.realReqId : requestInfo.requestId;
        meta.source = requestInfo.serverTraceId != null ? requestInfo.serverTraceId : requestInfo.traceId;
        meta.cursor = requestInfo.url;
        // -> ugcReqId, ugcRequestTime, ugcSessionId, ugcExportPageFrom
        meta.coverUrl = requestInfo.serverReqId;
        meta.author = requestInfo.requestTime;
        meta.playUrl = requestInfo.sessionId;
        meta.category = requestInfo.exportPageFrom != 0 ? requestInfo.exportPageFrom : requestInfo.ugcPageFrom;
        // -> sceneType, categoryId and channelId, topicPageNum, canShowFollowGuidanceByPush
        meta.channelType = requestInfo.sceneType != 0 ? requestInfo.sceneType
                : (requestInfo.scene != 0 ? requestInfo.scene : requestInfo.pageType);
        meta.sourceType = requestInfo.categoryId;
        meta.height = requestInfo.page != 0 ? requestInfo.page : requestInfo.pageNum;
        meta.hasMore = requestInfo.isFromPush;
        return meta;
    }

    private static void fill(OnlineVideo onlineVideo, RequestInfo requestInfo) {
        onlineVideo.hotCharName = requestInfo.hotCharName;
        onlineVideo.pageFrom = requestInfo.pageFrom;
        onlineVideo.listType = requestInfo.listType;
    }
}
