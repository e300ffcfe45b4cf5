/*
 * Exposes the ad model's JSON string to page scripts through a JavaScript interface method, and
 * returns an empty string when the model is null.
 */
package com.vivo.adsdk.common.web.h5;

import android.webkit.JavascriptInterface;

import com.vivo.adsdk.common.model.ADModel;

public class AdInfoBridge {
    private ADModel adModel;

    public AdInfoBridge(ADModel adModel) {
        this.adModel = adModel;
    }

    @JavascriptInterface
    public String getAdInfo() {
        String result = "";
        if (adModel != null) {
            result = adModel.getJsonStr();
        }
        return result;
    }
}
