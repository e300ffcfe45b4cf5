/*
 * Parses an appointment JSON string into a type, a status and an optional AppointmentDetailModel
 * built from its detail object.
 */
package com.vivo.adsdk.common.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约信息：类型、预约状态和预约详情；空或无法解析的字符串各项取默认值。
 */
public class AppointmentModel implements Serializable {
    private int type;
    private int status;
    private AppointmentDetailModel appointmentDetailModel;

    public AppointmentModel(String json) {
        // A null or empty string leaves every field at its default: type 0, status 0 and no
        // detail.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            type = JsonParserUtil.getInt("type", jsonObject);
            status = JsonParserUtil.getInt("status", jsonObject);
            JSONObject detail = JsonParserUtil.getObject("detail", jsonObject);
            // Without a detail object, getAppointmentDetailModel returns null even when type and
            // status were read.
            if (detail != null) {
                appointmentDetailModel = new AppointmentDetailModel(detail);
            }
        } catch (JSONException e) {
            type = 0;
            status = 0;
        }
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public AppointmentDetailModel getAppointmentDetailModel() {
        return appointmentDetailModel;
    }
}
