package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;

/**
 * What every player report carries: the play's trace id, whether it went through the proxy and
 * whether a pre-created player was used, and the player SDK's full report bean.
 */
public class ReportBaseInfo {
    private final String mTraceId;
    private final boolean mUseProxy;
    private final boolean mUsePreplayer;
    protected final SinglePlayerFullBean mSinglePlayerFullBean;

    public ReportBaseInfo(String traceId, boolean useProxy, boolean usePreplayer, SinglePlayerFullBean singlePlayerFullBean) {
        mTraceId = traceId;
        mUseProxy = useProxy;
        mUsePreplayer = usePreplayer;
        mSinglePlayerFullBean = singlePlayerFullBean;
    }

    public String getTraceId() {
        return mTraceId;
    }

    public boolean isUseProxy() {
        return mUseProxy;
    }

    public boolean isUsePreplayer() {
        return mUsePreplayer;
    }

    /**
     * The engine's full report bean this report carries.
     */
    public SinglePlayerFullBean getFullBean() {
        return mSinglePlayerFullBean;
    }
}
