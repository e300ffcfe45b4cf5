/*
 * Request body holding one target package name, set at construction and readable or replaceable
 * through its accessors.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

@Keep
public class AppInfoRequest {
    private String  targetPname;

    public String getTargetPname() {
        return targetPname;
    }

    public void setTargetPname(String targetPname) {
        this.targetPname = targetPname;
    }

    public AppInfoRequest(String targetPname) {
        this.targetPname = targetPname;
    }
}
