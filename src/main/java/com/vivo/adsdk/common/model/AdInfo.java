/*
 * Holds one ad's identifiers, style code, material ids and an optional Guide. uuid, token,
 * positionId, adStyle and materialids are public fields that can be set directly or through their
 * setters, while the guide is private and reachable only through getGuide and setGuide.
 */
package com.vivo.adsdk.common.model;

/**
 * 单条广告详细信息
 */
public class AdInfo {
    /**
     * 广告唯一标识
     */
    public String uuid;

    /**
     * 扩展token信息
     */
    public String token;

    /**
     * 广告位id
     */
    public String positionId;

    /**
     * 广告样式
     */
    public int adStyle;

    /**
     * 素材Id，点击上报使用
     */
    public String materialids;

    /**
     * 引导帮助
     */
    private Guide mGuide;

    public int getAdStyle() {
        return adStyle;
    }

    public Guide getGuide() {
        return mGuide;
    }

    public String getMaterialids() {
        return materialids;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setGuide(Guide guide) {
        mGuide = guide;
    }

    public void setMaterialids(String materialids) {
        this.materialids = materialids;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Builds a debug string from the five public fields only; the Guide is left out, and null
     * strings print as null inside the quotes.
     */
    @Override
    public String toString() {
        return "AdInfo{" +
                "uuid='" + uuid + '\'' +
                ", token='" + token + '\'' +
                ", positionId='" + positionId + '\'' +
                ", adStyle=" + adStyle +
                ", materialids='" + materialids + '\'' +
                '}';
    }
}
