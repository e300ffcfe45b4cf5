/*
 * Plain holder for an app advertised in an ad: name, package, icon string and Drawable, ad
 * identifiers, style, deep-link URL, token, position and materials id. It has only getters,
 * setters and toString, with no checks or derived values.
 */
package com.vivo.base_library.beans;

import android.graphics.drawable.Drawable;

public class OpenAdAppBean {

    private String appName;
    private String appPackage;
    private String appIcon;
    /**
     * Stored separately from the appIcon string; nothing here derives one from the other, so each
     * must be set on its own.
     */
    private Drawable appIconDrawable;
    private String adUUID;
    /**
     * A bare int with no range enforced by this class.
     */
    private int adStyle;
    private String dpLinkUrl;
    private String token;
    private String positionID;
    private String materialsId;

    public int getAdStyle() {
        return adStyle;
    }

    public String getAdUUID() {
        return adUUID;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public Drawable getAppIconDrawable() {
        return appIconDrawable;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getDpLinkUrl() {
        return dpLinkUrl;
    }

    public String getMaterialsId() {
        return materialsId;
    }

    public String getPositionID() {
        return positionID;
    }

    public String getToken() {
        return token;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setAdUUID(String adUUID) {
        this.adUUID = adUUID;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppIconDrawable(Drawable appIconDrawable) {
        this.appIconDrawable = appIconDrawable;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setDpLinkUrl(String dpLinkUrl) {
        this.dpLinkUrl = dpLinkUrl;
    }

    public void setMaterialsId(String materialsId) {
        this.materialsId = materialsId;
    }

    public void setPositionID(String positionID) {
        this.positionID = positionID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Prints every field. Strings appear in single quotes, and the Drawable appears through its
     * own toString, so a null prints as null.
     */
    @Override
    public String toString() {
        return "OpenAdAppBean{" +
                "appName='" + appName + '\'' +
                ", appPackage='" + appPackage + '\'' +
                ", appIcon='" + appIcon + '\'' +
                ", appIconDrawable=" + appIconDrawable +
                ", adUUID='" + adUUID + '\'' +
                ", adStyle=" + adStyle +
                ", dpLinkUrl='" + dpLinkUrl + '\'' +
                ", token='" + token + '\'' +
                ", positionID='" + positionID + '\'' +
                ", materialsId='" + materialsId + '\'' +
                '}';
    }
}
