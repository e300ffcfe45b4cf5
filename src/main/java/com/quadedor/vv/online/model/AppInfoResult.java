/*
 * Bean for app details: name, remark, icon URL and package name, each with a getter and a setter.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

@Keep
public class AppInfoResult {
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppRemark() {
        return appRemark;
    }

    public void setAppRemark(String appRemark) {
        this.appRemark = appRemark;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * The accessor is named for the package name but the field is pname, so Gson uses the key
     * pname.
     */
    public String getPackageName() {
        return pname;
    }

    public void setPackageName(String pname) {
        this.pname = pname;
    }

    private String appName;
    private String appRemark;
    private String iconUrl;
    private String pname;
}
