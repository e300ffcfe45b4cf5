/*
 * Reads a permission type, title and description from JSON. No getters are declared, so the values
 * are visible only through toString.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class PermissionDTO implements Serializable {

    private String permissionType;
    private String describe; // 权限描述
    private String title; // 权限标题

    public PermissionDTO(JSONObject jsonObject) {
        // A null object leaves all three fields null.
        if (jsonObject == null) {
            return;
        }
        permissionType = JsonParserUtil.getString("permissionType", jsonObject);
        describe = JsonParserUtil.getString("describe", jsonObject);
        title = JsonParserUtil.getString("title", jsonObject);
    }

    /**
     * Each field is quoted, so a null one prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "PermissionDTO{" +
                "permissionType='" + permissionType + '\'' +
                ", describe='" + describe + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
