package com.quadedor.vv.baselibrary.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.config.ExportAdConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * The ad settings of one scene, parsed from the host's ad config JSON (its DoubleColumnAdConfig):
 * where ads go in a list, which ad position ids they use and when a posterior ad plays.
 */
@Keep
public class UgcSdkConfigAdBean implements Cloneable {
    public int firstPosition;
    public int secondPosition;
    public int adInterval;
    public int adNumberBeforeReq;
    public String adPositionId;
    public String firstAdId;
    public String secondAdId;
    public int adItemHeight;
    public int adTopFont;
    public int adBottomFont;
    public int playPercent;
    public int totalDuration;
    public ExportAdConfig doubleColumnMixArray;
    public int useServer;
    public int mixArraySwitch;
    public int needAdAutoPlay;

    /** Shallow copy: the mix array stays shared with the original. */
    @NonNull
    @Override
    public UgcSdkConfigAdBean clone() {
        try {
            return (UgcSdkConfigAdBean) super.clone();
        } catch (CloneNotSupportedException e) {
            VideoLog.printStackTrace(e);
            return new UgcSdkConfigAdBean();
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "UgcSdkConfigAdBean{firstPosition=" + firstPosition + ", secondPosition=" + secondPosition
                + ", adInterval=" + adInterval + ", adNumberBeforeReq=" + adNumberBeforeReq
                + ", adPositionId='" + adPositionId + "', firstAdId='" + firstAdId + "', secondAdId='"
                + secondAdId + "', useServer=" + useServer + ", mixArraySwitch=" + mixArraySwitch + '}';
    }
}
