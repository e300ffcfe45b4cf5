package com.vivo.adsdk.ads.config;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

/**
 * A position's Pangle settings from the SDK config ("panglePstConfig"): the Pangle app it
 * belongs to, its Pangle position id and whether deep links are supported (1).
 */
public class PanglePstConfig {
    private String pangleAppId;
    private String pangleAppName;
    private String pstId;
    private Integer supportDeeplink;

    /**
     * Null when the position has no Pangle settings.
     */
    public static PanglePstConfig parseJsonObjectToPanglePstConfig(JSONObject object) {
        if (object == null) {
            return null;
        }
        PanglePstConfig config = new PanglePstConfig();
        config.pangleAppId = JsonParserUtil.getString("pangleAppId", object);
        config.pangleAppName = JsonParserUtil.getString("pangleAppName", object);
        config.pstId = JsonParserUtil.getString("pstId", object);
        config.supportDeeplink = JsonParserUtil.getInt("supportDeeplink", object, 0);
        return config;
    }

    public String getPangleAppId() {
        return pangleAppId;
    }

    public String getPangleAppName() {
        return pangleAppName;
    }

    public String getPstId() {
        return pstId;
    }

    public Integer getSupportDeeplink() {
        return supportDeeplink;
    }
}
