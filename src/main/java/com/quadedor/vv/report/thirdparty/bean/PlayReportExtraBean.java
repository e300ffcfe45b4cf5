/*
 * Holds extra fields attached to a play report. None carries @SerializedName, so any Gson
 * serialization uses their Java names.
 */
package com.quadedor.vv.report.thirdparty.bean;

import androidx.annotation.Keep;

@Keep
public class PlayReportExtraBean {
    public int from;
    public int autoPlay;
    public String userId;
    public String clickUrl;
    public String topicId;
    public int replayCnt;


    /**
     * autoPlay is set to 0 explicitly. from, topicId and replayCnt keep their defaults until
     * assigned, and only autoPlay, topicId and userId have accessors.
     */
    public PlayReportExtraBean(String clickUrl, String userId) {
        this.clickUrl = clickUrl;
        this.userId = userId;
        this.autoPlay = 0;
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAutoPlay(int autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
