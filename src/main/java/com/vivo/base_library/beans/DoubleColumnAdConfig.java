/*
 * Gson-mapped settings for ads in a double-column feed: the two ad slots and ids, spacing and
 * prefetch counts, playback timing, block sizes and fonts, mixing options, guide and button text,
 * and autoplay. Numeric settings use boxed Integer, so a key missing from the JSON stays null
 * instead of 0, and callers must null-check before unboxing. Four fields accept a second JSON key
 * through @SerializedName alternates.
 */
package com.vivo.base_library.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Description: 双列广告配置信息
 */
public class DoubleColumnAdConfig implements IMagazineBean {

    /**
     * 第一个广告位置
     */
    @SerializedName(value = "firstPosition", alternate = {"firstAdLine"})
    private Integer firstPosition;
    /**
     * 第二个广告位置
     */
    @SerializedName(value = "secondPosition", alternate = {"secondAdLine"})
    private Integer secondPosition;
    /**
     * 广告位id
     */
    private String adPositionId;
    /**
     * 第一个广告id
     */
    private String firstAdId;
    /**
     * 第二个广告id
     */
    private String secondAdId;
    /**
     * 广告间隔
     */
    private Integer adInterval;
    /**
     * 预拉的广告数
     */
    private Integer adNumberBeforeReq;
    /**
     * 广告播放时长
     */
    private Integer adPlaySpan;
    /**
     * 广告素材块高度
     */
    private Integer adItemHeight;
    /**
     * 广告块顶部字体大小
     */
    private Integer adTopFont;
    /**
     * 广告块底部字体大小
     */
    private Integer adBottomFont;
    /**
     * 播放百分比
     */
    @SerializedName(value = "playPercent", alternate = {"percentBeforeReq"})
    private Integer playPercent;
    /**
     * 总时长
     */
    @SerializedName(value = "totalDuration", alternate = {"videoSpanLimit"})
    private Integer totalDuration;
    /**
     * 混排配置
     */
    private MagazineConfigResponse.DoubleColumnMixArray doubleColumnMixArray;
    /**
     * Kept as a raw string with no parsing here; like the other unannotated fields, Gson maps it
     * from the key of the same name.
     */
    private String useServer;
    /**
     * 混排开关
     */
    private String mixArraySwitch;

    /**
     * 引导语
     */
    private String guideText;
    /**
     * 按钮文案
     */
    private String buttonText;
    /**
     * 广告是否自动播放
     */
    private Integer needAdAutoPlay;

    public Integer getAdBottomFont() {
        return adBottomFont;
    }

    /**
     * Null when unset; nothing here range-checks it, so zero or negative values pass through
     * unchanged.
     */
    public Integer getAdInterval() {
        return adInterval;
    }

    public Integer getAdItemHeight() {
        return adItemHeight;
    }

    public Integer getAdNumberBeforeReq() {
        return adNumberBeforeReq;
    }

    public Integer getAdPlaySpan() {
        return adPlaySpan;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public Integer getAdTopFont() {
        return adTopFont;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * Returns the nested mixing config object as Gson built it, or null when the key was absent;
     * mixArraySwitch is stored separately as a string.
     */
    public MagazineConfigResponse.DoubleColumnMixArray getDoubleColumnMixArray() {
        return doubleColumnMixArray;
    }

    public String getFirstAdId() {
        return firstAdId;
    }

    /**
     * Null when neither firstPosition nor firstAdLine was present in the JSON; Gson accepts either
     * key and, if both appear, keeps the one read last.
     */
    public Integer getFirstPosition() {
        return firstPosition;
    }

    public String getGuideText() {
        return guideText;
    }

    public String getMixArraySwitch() {
        return mixArraySwitch;
    }

    /**
     * A boxed Integer with no default, so unboxing it for an autoplay check throws
     * NullPointerException when the key was not sent.
     */
    public Integer getNeedAdAutoPlay() {
        return needAdAutoPlay;
    }

    /**
     * Gson fills playPercent from either playPercent or percentBeforeReq, so both server spellings
     * land here; null if neither is sent.
     */
    public Integer getPlayPercent() {
        return playPercent;
    }

    public String getSecondAdId() {
        return secondAdId;
    }

    /**
     * Same dual-key rule as getFirstPosition, with secondAdLine as the alternate key.
     */
    public Integer getSecondPosition() {
        return secondPosition;
    }

    /**
     * Filled from totalDuration or videoSpanLimit; the getter returns the boxed value, so an
     * absent key gives null.
     */
    public Integer getTotalDuration() {
        return totalDuration;
    }

    public String getUseServer() {
        return useServer;
    }

    public void setAdBottomFont(Integer adBottomFont) {
        this.adBottomFont = adBottomFont;
    }

    public void setAdInterval(Integer adInterval) {
        this.adInterval = adInterval;
    }

    public void setAdItemHeight(Integer adItemHeight) {
        this.adItemHeight = adItemHeight;
    }

    public void setAdNumberBeforeReq(Integer adNumberBeforeReq) {
        this.adNumberBeforeReq = adNumberBeforeReq;
    }

    public void setAdPlaySpan(Integer adPlaySpan) {
        this.adPlaySpan = adPlaySpan;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public void setAdTopFont(Integer adTopFont) {
        this.adTopFont = adTopFont;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDoubleColumnMixArray(MagazineConfigResponse.DoubleColumnMixArray doubleColumnMixArray) {
        this.doubleColumnMixArray = doubleColumnMixArray;
    }

    public void setFirstAdId(String firstAdId) {
        this.firstAdId = firstAdId;
    }

    /**
     * Setters bypass the alternate-key mapping; Gson writes fields directly, so these serve code
     * that builds or adjusts a config by hand.
     */
    public void setFirstPosition(Integer firstPosition) {
        this.firstPosition = firstPosition;
    }

    public void setGuideText(String guideText) {
        this.guideText = guideText;
    }

    public void setMixArraySwitch(String mixArraySwitch) {
        this.mixArraySwitch = mixArraySwitch;
    }

    public void setNeedAdAutoPlay(Integer needAdAutoPlay) {
        this.needAdAutoPlay = needAdAutoPlay;
    }

    public void setPlayPercent(Integer playPercent) {
        this.playPercent = playPercent;
    }

    public void setSecondAdId(String secondAdId) {
        this.secondAdId = secondAdId;
    }

    public void setSecondPosition(Integer secondPosition) {
        this.secondPosition = secondPosition;
    }

    public void setTotalDuration(Integer totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setUseServer(String useServer) {
        this.useServer = useServer;
    }

    @Override
    public String toString() {
        // Prints every field, including the nested mix config through its own toString, under the
        // primary field names rather than the alternate keys.
        return "DoubleColumnAdConfig{"
                + "firstPosition=" + firstPosition
                + ", secondPosition=" + secondPosition
                + ", adPositionId='" + adPositionId + '\''
                + ", firstAdId='" + firstAdId + '\''
                + ", secondAdId='" + secondAdId + '\''
                + ", adInterval=" + adInterval
                + ", adNumberBeforeReq=" + adNumberBeforeReq
                + ", adPlaySpan=" + adPlaySpan
                + ", adItemHeight=" + adItemHeight
                + ", adTopFont=" + adTopFont
                + ", adBottomFont=" + adBottomFont
                + ", playPercent=" + playPercent
                + ", totalDuration=" + totalDuration
                + ", doubleColumnMixArray=" + doubleColumnMixArray
                + ", useServer='" + useServer + '\''
                + ", mixArraySwitch='" + mixArraySwitch + '\''
                + ", guideText='" + guideText + '\''
                + ", buttonText='" + buttonText + '\''
                + ", needAdAutoPlay=" + needAdAutoPlay
                + '}';
    }
}
