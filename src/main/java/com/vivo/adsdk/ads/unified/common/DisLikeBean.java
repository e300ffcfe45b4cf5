package com.vivo.adsdk.ads.unified.common;

/**
 * What the media needs to show its own dislike panel for an ad: the dislike reasons (JSON), the
 * dislike and H5 dislike pages and the ad declaration page.
 */
public class DisLikeBean {
    private String dislikeInfoJson;
    private String disLikeUrlH5;
    private String adDeclareUrl;
    private String dislikeUrl;

    public String getDislikeInfoJson() {
        return dislikeInfoJson;
    }

    public void setDislikeInfoJson(String dislikeInfoJson) {
        this.dislikeInfoJson = dislikeInfoJson;
    }

    public String getDisLikeUrlH5() {
        return disLikeUrlH5;
    }

    public void setDisLikeUrlH5(String disLikeUrlH5) {
        this.disLikeUrlH5 = disLikeUrlH5;
    }

    public String getAdDeclareUrl() {
        return adDeclareUrl;
    }

    public void setAdDeclareUrl(String adDeclareUrl) {
        this.adDeclareUrl = adDeclareUrl;
    }

    public String getDislikeUrl() {
        return dislikeUrl;
    }

    public void setDislikeUrl(String dislikeUrl) {
        this.dislikeUrl = dislikeUrl;
    }
}
