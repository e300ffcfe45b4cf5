package com.quadedor.vv.online.util;

import android.text.TextUtils;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.UUID;

/**
 * Process-wide request facts of the video that a push opened: the video saved from its detail
 * request, with its hot list name, list type, recommend type and request id, until reset.
 */
public final class RequestIdUtils {
    private static OnlineVideo savedVideo;
    private static String listType;
    private static boolean fromPush;
    private static String sourceTag;
    private static boolean reqFlag;

    private RequestIdUtils() {
    }

    public static String createRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Keeps the pushed video so that the pages it opens find it and its request facts.
     */
    public static synchronized void save(OnlineVideo video) {
        savedVideo = video;
        if (video != null) {
            listType = String.valueOf(video.listType);
            fromPush = true;
        }
    }

    public static synchronized OnlineVideo getCachedVideo(String videoId) {
        if (savedVideo != null && !TextUtils.isEmpty(videoId) && videoId.equals(savedVideo.videoId)) {
            return savedVideo;
        }
        return null;
    }

    public static synchronized void reset() {
        savedVideo = null;
        listType = null;
        fromPush = false;
        sourceTag = null;
        reqFlag = false;
    }

    public static synchronized String getHotCharName() {
        return savedVideo == null ? null : savedVideo.hotCharName;
    }

    public static synchronized Integer getRecType() {
        return savedVideo == null ? null : savedVideo.recType;
    }

    public static synchronized String getPushRequestId() {
        return savedVideo == null ? null : savedVideo.ugcReqId;
    }

    public static synchronized String getListType() {
        return listType;
    }

    public static synchronized void setListType(String type) {
        listType = type;
    }

    public static synchronized boolean isFromPush() {
        return fromPush;
    }

    public static synchronized void setFromPush(boolean push) {
        fromPush = push;
    }

    public static synchronized String getSourceTag() {
        return sourceTag;
    }

    public static synchronized boolean getReqFlag() {
        return reqFlag;
    }
}
