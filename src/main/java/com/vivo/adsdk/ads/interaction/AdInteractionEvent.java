/*
 * Mutable holder for an interaction type, an SDK type and a raw parameter map, read by
 * CustomizedDownloadListener callbacks.
 */
package com.vivo.adsdk.ads.interaction;

import java.util.Map;

public class AdInteractionEvent {
    public static final String CUSTOMIZED_DOWNLOAD_BUTTON_KEY = "is_button"; // 是否为按钮
    public static final String CUSTOMIZED_DOWNLOAD_RESULT_KEY = "convert_result"; // 转化结果
    public static final int CUSTOMIZED_DOWNLOAD_TYPE = 100;

    int type;
    int sdkType;
    /**
     * setMap keeps the caller's map reference without copying it, so later changes by the caller
     * show through getMap.
     */
    Map params;

    public Map getMap() {
        return params;
    }

    public int getSdkType() {
        return sdkType;
    }

    public int getType() {
        return type;
    }

    public void setMap(Map map) {
        this.params = map;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
