/*
 * A plain data holder for a user recall config, with a getter and setter for each field and a
 * toString that lists every field. The constants give a config key and two scene codes, which
 * HawkingConstants.getScaleForScene turns into a scale string.
 */
package com.vivo.base_library.config;

import com.vivo.base_library.beans.IMagazineBean;

public class UserRecallConfig implements IMagazineBean {
    /**
     * Key name under which this config is identified; it is kept as a public constant so callers
     * share one spelling.
     */
    public static final String KEY_RECALL_LOCK_GUIDE_CONFIG = "recall_lock_guide_config";
    /**
     * Scene code for the default case; getScaleForScene maps it to "0.75".
     */
    public static final String SCENE_DEFAULT = "1";
    /**
     * Scene code for the radical case; getScaleForScene maps it to "1.0", and any code other than
     * these two falls back to "0.75".
     */
    public static final String SCENE_RADICAL = "2";

    private String version;
    /**
     * Compared as text against SCENE_DEFAULT and SCENE_RADICAL; a null scene makes the switch in
     * getScaleForScene throw a NullPointerException.
     */
    private String scene;
    private String context;
    /**
     * The int limit and frequency fields read as 0 when the source never sets them, so 0 cannot be
     * told apart from absent.
     */
    private int dayFrequency;
    private int intervalFrequency;
    private int showLimit;
    private int totalExposureLimit;
    private String imgInfoUrl;
    private String imgInfoMd5;
    private String chainContext;
    private String introduceLink;

    public String getChainContext() {
        return chainContext;
    }

    public String getContext() {
        return context;
    }

    public int getDayFrequency() {
        return dayFrequency;
    }

    public String getImgInfoMd5() {
        return imgInfoMd5;
    }

    public String getImgInfoUrl() {
        return imgInfoUrl;
    }

    public int getIntervalFrequency() {
        return intervalFrequency;
    }

    public String getIntroduceLink() {
        return introduceLink;
    }

    public String getScene() {
        return scene;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public int getTotalExposureLimit() {
        return totalExposureLimit;
    }

    public String getVersion() {
        return version;
    }

    public void setChainContext(String chainContext) {
        this.chainContext = chainContext;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setDayFrequency(int dayFrequency) {
        this.dayFrequency = dayFrequency;
    }

    public void setImgInfoMd5(String imgInfoMd5) {
        this.imgInfoMd5 = imgInfoMd5;
    }

    public void setImgInfoUrl(String imgInfoUrl) {
        this.imgInfoUrl = imgInfoUrl;
    }

    public void setIntervalFrequency(int intervalFrequency) {
        this.intervalFrequency = intervalFrequency;
    }

    public void setIntroduceLink(String introduceLink) {
        this.introduceLink = introduceLink;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public void setTotalExposureLimit(int totalExposureLimit) {
        this.totalExposureLimit = totalExposureLimit;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * String fields are wrapped in single quotes, so a null value prints as 'null' and an empty
     * one as ''.
     */
    @Override
    public String toString() {
        return "UserRecallConfig{" +
                "version='" + version + '\'' +
                ", scene='" + scene + '\'' +
                ", context='" + context + '\'' +
                ", dayFrequency=" + dayFrequency +
                ", intervalFrequency=" + intervalFrequency +
                ", showLimit=" + showLimit +
                ", totalExposureLimit=" + totalExposureLimit +
                ", imgInfoUrl='" + imgInfoUrl + '\'' +
                ", imgInfoMd5='" + imgInfoMd5 + '\'' +
                ", chainContext='" + chainContext + '\'' +
                ", introduceLink='" + introduceLink + '\'' +
                '}';
    }
}
