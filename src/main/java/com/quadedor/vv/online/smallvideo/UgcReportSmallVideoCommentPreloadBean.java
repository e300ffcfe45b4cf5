/*
 * Extends the comment report with one Gson-serialised field, preload_time, so a preload event
 * carries the same request, algorithm, content and uploader keys as the comment report it builds
 * on.
 */
package com.quadedor.vv.online.smallvideo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentBean;

/**
 * 小视频评论预加载上报数据: the video's comment fields and the delay after which the comments were
 * preloaded.
 */
@Keep
public class UgcReportSmallVideoCommentPreloadBean extends UgcReportSmallVideoCommentBean {
    /**
     * 预加载时间
     */
    @SerializedName("preload_time")
    public String preloadTime;

    public UgcReportSmallVideoCommentPreloadBean(String requestId, String requestTime, String algId,
                                                 String contentId, String upId, String upSource,
                                                 String preloadTime) {
        // The first six arguments go to the parent in the same order they arrive, so swapping any
        // two puts their values under the wrong report keys.
        super(requestId, requestTime, algId, contentId, upId, upSource);
        this.preloadTime = preloadTime;
    }
}
