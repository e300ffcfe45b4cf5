package com.vivo.adsdk.ads.config;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One bidding entry of a position from the SDK config ("bidding"): the platform it bids on
 * (type), that platform's position id (pstUuid) and its ad slot display type.
 */
public class PstBiddingConfigDTO {
    private int type;
    private String pstUuid;
    private int displayType;

    /**
     * Null when the position has no bidding entries.
     */
    public static List<PstBiddingConfigDTO> parseJsonObjectToPstBiddingConfigDTO(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<PstBiddingConfigDTO> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            PstBiddingConfigDTO config = new PstBiddingConfigDTO();
            config.type = JsonParserUtil.getInt("type", object, 0);
            config.pstUuid = JsonParserUtil.getString("pstUuid", object);
            config.displayType = JsonParserUtil.getInt("displayType", object, 0);
            list.add(config);
        }
        return list;
    }

    public int getType() {
        return type;
    }

    public String getPstUuid() {
        return pstUuid;
    }

    public int getDisplayType() {
        return displayType;
    }
}
