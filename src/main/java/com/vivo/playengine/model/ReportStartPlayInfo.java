package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;

/**
 * The start-play report: how long the engine took from its creation to the first start, and how
 * much of the video was cached when it opened.
 */
public class ReportStartPlayInfo extends ReportBaseInfo {
    private final long mCacheSizeWhenOpen;
    private final long mCostTime;

    public ReportStartPlayInfo(String traceId, boolean useProxy, boolean usePreplayer, long cacheSizeWhenOpen,
                               long costTime, SinglePlayerFullBean singlePlayerFullBean) {
        super(traceId, useProxy, usePreplayer, singlePlayerFullBean);
        mCacheSizeWhenOpen = cacheSizeWhenOpen;
        mCostTime = costTime;
    }

    public long getCacheSizeWhenOpen() {
        return mCacheSizeWhenOpen;
    }

    public long getCostTime() {
        return mCostTime;
    }
}
