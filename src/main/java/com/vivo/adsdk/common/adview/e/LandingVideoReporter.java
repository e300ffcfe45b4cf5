/*
 * Builds and sends analytics events for a landing-page video. Each public method starts a fresh
 * string map and lets fillCommonParams add the ad's identifiers. It then adds its own event fields
 * as decimal strings and passes the map with an event endpoint to ReportUtils.sendReporter. No
 * state is kept between calls, so the methods can be called in any order.
 */
package com.vivo.adsdk.common.adview.e;

import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ReportUtils;

import java.util.HashMap;

public class LandingVideoReporter {

    /**
     * 视频播放开始上报
     *
     * @param model
     * @param duration
     */
    public static void reportVideoStart(ADModel model, int duration) {
        // A new map per call keeps one event's fields out of the next.
        HashMap<String, String> keyValueTable = new HashMap<>();
        fillCommonParams(model, keyValueTable);
        keyValueTable.put("v_duration", duration + "");
        ReportUtils.sendReporter("https://adlog.example/landingTopVideoStart", keyValueTable);
    }

    /**
     * 视频播放错误上报
     * @param model
     * @param reason
     * @param what
     * @param extra
     */
    public static void reportVideoError(ADModel model, String reason, String what, String extra) {
        HashMap<String, String> keyValueTable = new HashMap<>();
        fillCommonParams(model, keyValueTable);
        // Concatenating with an empty string turns a null argument into the text null rather than
        // a null map value.
        keyValueTable.put("reason", reason + "");
        keyValueTable.put("what", what + "");
        keyValueTable.put("extra", extra + "");
        ReportUtils.sendReporter("https://adlog.example/landingTopVideoError", keyValueTable);
    }

    /**
     * 视频播放进度上报
     * @param model
     * @param isCompletion
     * @param duration
     * @param curPosition
     */
    public static void reportVideoProgress(ADModel model, boolean isCompletion, int duration, int curPosition) {
        HashMap<String, String> keyValueTable = new HashMap<>();
        fillCommonParams(model, keyValueTable);
        // Completion is sent as 1 or 0.
        keyValueTable.put("is_finish", isCompletion ? "1" : "0");
        keyValueTable.put("v_duration", duration + "");
        // In this event the duration key carries the playback position, while v_duration holds the
        // total length passed in.
        keyValueTable.put("duration", curPosition + "");
        ReportUtils.sendReporter("https://adlog.example/landingTopVideoProgress", keyValueTable);
    }

    /**
     * 下载按钮点击上报
     * @param model
     * @param clickTurn
     * @param clickarea
     */
    public static void reportPackageDownload(ADModel model, int clickTurn, int clickarea) {
        HashMap<String, String> keyValueTable = new HashMap<>();
        fillCommonParams(model, keyValueTable);
        keyValueTable.put("clickTurn", clickTurn + "");
        keyValueTable.put("clickarea", clickarea + "");
        ReportUtils.sendReporter("https://adlog.example/landingTopVideoPkgDownload", keyValueTable);
    }

    /**
     * 播放行为上报
     * @param model
     * @param duration
     * @param status
     * @param clickarea
     */
    public static void reportPlayAction(ADModel model, int duration, int status, int clickarea) {
        HashMap<String, String> keyValueTable = new HashMap<>();
        fillCommonParams(model, keyValueTable);
        keyValueTable.put("duration", duration + "");
        keyValueTable.put("v_status", status + "");
        keyValueTable.put("clickarea", clickarea + "");
        ReportUtils.sendReporter("https://adlog.example/landingTopVideoPlayAction", keyValueTable);
    }

    /**
     * 填充相同参数
     *
     * @param model
     * @param keyValueTable
     */
    private static void fillCommonParams(ADModel model, HashMap<String, String> keyValueTable) {
        // With a null model no shared fields are added, but the caller still sends the event with
        // its own fields.
        if (model == null) return;
        if (keyValueTable != null) {
            keyValueTable.put("uuid", model.getAdUUID());
            keyValueTable.put("puuid", model.getPositionID());
            StringBuilder sb = null;
            if (model.getMaterials() != null) {
                for (ADMaterial material : model.getMaterials()) {
                    // The builder stays null until the first material, so a comma goes only
                    // between entries: materials A, B, C give A,B,C.
                    if (sb == null) {
                        sb = new StringBuilder();
                    } else {
                        sb.append(",");
                    }
                    sb.append(material.getMaterialUUID());
                }
                // An empty material list sends muuid as an empty string, while a null list leaves
                // the muuid key out entirely.
                if (sb != null) {
                    keyValueTable.put("muuid", sb.toString());
                } else {
                    keyValueTable.put("muuid", "");
                }
            }
            // The token is added whether or not materials exist.
            keyValueTable.put("token", model.getToken());
        }
    }
}
