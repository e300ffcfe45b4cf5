/*
 * Adds an exit flag, a player type and MediaLoadingInfo to the base report data for a
 * stuck-playback report.
 */
package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.report.MediaLoadingInfo;

public class ReportPlayStuckInfo extends ReportBaseInfo {


    private Constants.PlayerType mPlayerType;

    public MediaLoadingInfo getMediaLoadingInfo() {
        return mMediaLoadingInfo;
    }

    public void setMediaLoadingInfo(MediaLoadingInfo mediaLoadingInfo) {
        mMediaLoadingInfo = mediaLoadingInfo;
    }

    private MediaLoadingInfo mMediaLoadingInfo;

    private boolean mIsExit;


    /**
     * Only the exit flag is set here; the player type and loading info stay null until their
     * setters are called.
     */
    public ReportPlayStuckInfo(String url, boolean isH265, boolean isMotoPhone, boolean isExit, SinglePlayerFullBean mSinglePlayerFullBean) {
        super(url, isH265, isMotoPhone, mSinglePlayerFullBean);
        mIsExit = isExit;

    }

    public Constants.PlayerType getPlayerType() {
        return mPlayerType;
    }

    public boolean isExit() {
        return mIsExit;
    }

    public void setExit(boolean exit) {
        mIsExit = exit;
    }

    public void setPlayerType(Constants.PlayerType playerType) {
        mPlayerType = playerType;
    }
}
