package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;

/**
 * The whole-play report: the engine's full report bean, and whether the play ended by leaving.
 */
public class ReportFullPlayInfo extends ReportBaseInfo {
    private final boolean mIsExit;

    public ReportFullPlayInfo(String traceId, boolean useProxy, boolean usePreplayer,
                              SinglePlayerFullBean singlePlayerFullBean, boolean isExit) {
        super(traceId, useProxy, usePreplayer, singlePlayerFullBean);
        mIsExit = isExit;
    }

    public boolean isExit() {
        return mIsExit;
    }
}
