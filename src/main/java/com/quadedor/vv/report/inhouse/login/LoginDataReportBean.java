package com.quadedor.vv.report.inhouse.login;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** Where a login was started from, for the login report. */
@Keep
public class LoginDataReportBean {
    @SerializedName("login_source")
    private String loginSource;

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }
}
