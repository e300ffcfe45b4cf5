/*
 * Reads an appointment's display fields, link targets and time values from a JSON object into
 * fields that only getters expose. AppointmentModel builds it from the detail object of its own
 * JSON. The nested deep link becomes an ADDeepLink only when that object is present.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 预约详情：标题、图片、描述、链接、deeplink、包名、起止时间与提醒时间。
 */
public class AppointmentDetailModel implements Serializable {
    private String title;
    private String imgUrl;
    private String desc;
    private String linkUrl;
    private ADDeepLink adDeepLink;
    private String pkgName;
    private long startDate;
    private long endDate;
    private int reminderDate;

    public AppointmentDetailModel(JSONObject jsonObject) {
        title = JsonParserUtil.getString("title", jsonObject);
        imgUrl = JsonParserUtil.getString("imgUrl", jsonObject);
        desc = JsonParserUtil.getString("desc", jsonObject);
        linkUrl = JsonParserUtil.getString("linkUrl", jsonObject);
        // When deepLink is absent, adDeepLink stays null, so callers of getAdDeepLink must check
        // for null.
        JSONObject deepLink = JsonParserUtil.getObject("deepLink", jsonObject);
        if (deepLink != null) {
            adDeepLink = new ADDeepLink(deepLink);
        }
        pkgName = JsonParserUtil.getString("pkgName", jsonObject);
        // Both dates are read as long values and reminderDate as an int; no unit conversion
        // happens here.
        startDate = JsonParserUtil.getLong("startDate", jsonObject);
        endDate = JsonParserUtil.getLong("endDate", jsonObject);
        reminderDate = JsonParserUtil.getInt("reminderDate", jsonObject);
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public ADDeepLink getAdDeepLink() {
        return adDeepLink;
    }

    public String getPkgName() {
        return pkgName;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getReminderDate() {
        return reminderDate;
    }
}
