package com.vivo.adsdk.ads.unified.common;

/**
 * The ad a patch (pre-roll) ad callback is about, as the media sees it: its request, position, ad
 * and material ids, token, and the code its countdown closed with.
 */
public class NativeAdBean {
    private String reqId;
    private String positionID;
    private String adMuuid;
    private String adUUID;
    private String token;
    private int closeCode;

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getPositionID() {
        return positionID;
    }

    public void setPositionID(String positionID) {
        this.positionID = positionID;
    }

    public String getAdMuuid() {
        return adMuuid;
    }

    public void setAdMuuid(String adMuuid) {
        this.adMuuid = adMuuid;
    }

    public String getAdUUID() {
        return adUUID;
    }

    public void setAdUUID(String adUUID) {
        this.adUUID = adUUID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCloseCode() {
        return closeCode;
    }

    public void setCloseCode(int closeCode) {
        this.closeCode = closeCode;
    }
}
