/*
 * Parses a JSON string that describes a mini program into its origin id, path, source id and two
 * extension strings.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class MiniProgram implements Serializable {
    public static final int MINI_PROGRAM_OR_GAME = 1;
    public static final int MINI_NATIVE_PAGE = 2;

    private String jsonStr;
    private String originId;
    private String path;
    private int sourceId;
    private String wechatExtData;
    private String wechatExtInfo;
    public MiniProgram(String json) {
        // The raw text is saved before parsing, so it is kept even when the JSON cannot be parsed.
        this.jsonStr = json;
        // Any exception during parsing is swallowed. Fields already assigned keep their values and
        // the rest stay null or 0; for example, if reading sourceId threw, originId and path would
        // still be set.
        try {
            JSONObject jsonObject = new JSONObject(json);
            originId = JsonParserUtil.getString("originId", jsonObject);
            path = JsonParserUtil.getString("path", jsonObject);
            sourceId = JsonParserUtil.getInt("sourceId", jsonObject);
            wechatExtData = JsonParserUtil.getString("wechatExtData", jsonObject);
            wechatExtInfo = JsonParserUtil.getString("wechatExtInfo", jsonObject);
        } catch (Exception e) {
        }
    }

    public String getOriginId() {
        return originId;
    }

    public String getPath() {
        return path;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getWechatExtData() {
        return wechatExtData;
    }

    public String getWechatExtInfo() {
        return wechatExtInfo;
    }
}
