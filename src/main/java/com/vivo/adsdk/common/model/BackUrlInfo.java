/*
 * An immutable pair of strings set once by the constructor: the return address and the label for
 * its button.
 */
package com.vivo.adsdk.common.model;

import java.io.Serializable;

/**
 * 媒体的回跳信息：从广告的deeplink跳出后，返回媒体的地址与返回按钮文案。
 */
public class BackUrlInfo implements Serializable {
    private String backUrl;
    private String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getBtnName() {
        return btnName;
    }
}
