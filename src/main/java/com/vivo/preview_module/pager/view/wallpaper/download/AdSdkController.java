/*
 * Decides from a JSON request result whether a download control is on, based on its dldStyle
 * value, and remembers the answer in enabled across calls.
 */
package com.vivo.preview_module.pager.view.wallpaper.download;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class AdSdkController {
    private boolean enabled = false;

    public AdSdkController() {
    }

    public boolean isControlOpen(String requestResult) {
        LogUtils2.debug("ADSDKController", "controlIsOpen..." + requestResult);
        String dldStyle = null;

        try {
            JSONObject jsonObject = new JSONObject(requestResult);

            try {
                dldStyle = JsonParserUtil.getString("dldStyle", jsonObject);
                LogUtils2.debug("ADSDKController", "dldStyle........." + dldStyle);
            } catch (Exception e) {
                LogUtils2.debug("ADSDKController", "error:" + e.getMessage());
            }
        } catch (Exception e) {
            LogUtils2.debug("ADSDKController", "error:" + e.getMessage());
            return enabled;
        }

        // "2" turns it on, and "" or "1" turn it off. Null (when reading the key fails), any other
        // value, or unparseable JSON keep the previous answer. Example: "2" and then "3" both
        // return true.
        if (!"".equals(dldStyle) && !"1".equals(dldStyle)) {
            if ("2".equals(dldStyle)) {
                enabled = true;
            }
        } else {
            enabled = false;
        }

        return enabled;
    }
}
