/*
 * Mutable bean describing one report: level, action, SDK type, URL, ad identifiers and token, a
 * type, and the fields vf, vg and ve, each with a plain getter and setter. Nothing is validated or
 * derived, so every value reads back exactly as it was set.
 */
package com.vivo.adsdk.visiablereports;

public class ReportMode {
    private int mLevel;
    private int mAction;
    private int mSdkType;

    private String adToken;
    private int type;
    private String uuid;
    private String subPuuid;
    private String adUuid;
    private String adMuuid;
    /**
     * Starts as an empty string, unlike the other string fields, which start null, so getUrl
     * returns "" until set; setUrl(null) still stores null.
     */
    private String mUrl = "";
    private String vf;
    private int vg = 0;

    private int ve = 0;

    public ReportMode() {
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSubPuuid() {
        return subPuuid;
    }

    public String getAdUuid() {
        return adUuid;
    }

    public String getAdMuuid() {
        return adMuuid;
    }

    public int getVe() {
        return ve;
    }

    public String getAdToken() {
        return adToken;
    }

    public int getLevel() {
        return mLevel;
    }

    public int getAction() {
        return mAction;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getSdkType() {
        return mSdkType;
    }

    public String getVf() {
        return vf;
    }

    public int getVg() {
        return vg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVe(int ve) {
        this.ve = ve;
    }

    public void setAdMuuid(String adMuuid) {
        this.adMuuid = adMuuid;
    }

    public void setAdUuid(String adUuid) {
        this.adUuid = adUuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSubPuuid(String subPuuid) {
        this.subPuuid = subPuuid;
    }

    public void setAction(int action) {
        this.mAction = action;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public void setAdToken(String adToken) {
        this.adToken = adToken;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setSdkType(int sdkType) {
        mSdkType = sdkType;
    }

    public void setVf(String vf) {
        this.vf = vf;
    }

    public void setVg(int vg) {
        this.vg = vg;
    }

    @Override
    public String toString() {
        // Covers only level, action and URL, with no space before "Action", so level 2, action 1
        // and URL "" print as "Level : 2Action : 1 Url : ".
        return "Level : " + mLevel
                + "Action : " + mAction
                + " Url : " + mUrl;
    }
}
