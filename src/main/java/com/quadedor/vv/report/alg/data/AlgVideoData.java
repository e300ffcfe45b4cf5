/*
 * Plain holder for a video that AlgDataManager reports on; its ids, scene and slide type feed the
 * action items.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

/**
 * 算法视频数据
 */
@Keep
public class AlgVideoData {

    public int videoType;

    public String traceId;

    public String reqId;

    public String src; // source

    public String itemId;

    public String partnerVideoId;

    public String hostEntrance;

    public int slideType;

    public int isAdContent;

    public int sceneType;

    public int pageFrom;

    public String hostSource;

    public long startTime;

    /**
     * Transient, so Gson skips it when serializing.
     */
    public transient boolean isFirstVideo;
}
