/*
 * Immutable dislike reason read from one JSON object.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 负反馈（不感兴趣）原因：id、类型、展示名称和层级。
 */
public class ADDislikeInfo implements Serializable {
    private String id;
    private int type;
    private String name;
    private int level;

    public ADDislikeInfo(JSONObject jsonObject) {
        // Each of the four fields is read by its own key from the same object passed in.
        id = JsonParserUtil.getString("id", jsonObject);
        type = JsonParserUtil.getInt("type", jsonObject);
        name = JsonParserUtil.getString("name", jsonObject);
        level = JsonParserUtil.getInt("level", jsonObject);
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }
}
