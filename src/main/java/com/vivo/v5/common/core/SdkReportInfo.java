/*
 * Builds a flat JSON object describing the core state, host app and device. Without a global
 * context it fills placeholders and sets ExtraMark to 1; otherwise ExtraMark is 0 and core
 * version, core type and load error code come from ApkInfo and V5Loader.
 */
package com.vivo.v5.common.core;

import android.content.Context;
import android.os.Build;

import com.vivo.v5.common.LogUtils2;
import com.vivo.v5.webkit.V5Loader;

import org.json.JSONException;
import org.json.JSONObject;

final class SdkReportInfo {

    /**
     * Reported as CoreVersion only when there is no context, keeping it apart from the -1 that
     * getCoreVersion returns for an unknown version.
     */
    private static final int MAX_VERSION = -2;

    private static final int DEFAULT_NUM = -1;

    private static final String DEFAULT_VALUE = "";

    /**
     * 拼接jsonObject
     */
    protected static JSONObject buildReport() {
        JSONObject jSdkReportInfo = new JSONObject();
        try {

            Context cxt = CoreManager.getContext();

            if (cxt == null) {
                jSdkReportInfo.put("ExtraMark", 1);
                jSdkReportInfo.put("CoreVersion", MAX_VERSION);
                jSdkReportInfo.put("CoreCommitId", DEFAULT_VALUE);
                jSdkReportInfo.put("CoreType", DEFAULT_NUM);
                jSdkReportInfo.put("LoadResult", DEFAULT_NUM);
                jSdkReportInfo.put("AppPackage", DEFAULT_VALUE);
                jSdkReportInfo.put("DeviceModel", Build.MODEL);
                jSdkReportInfo.put("OsVersion", Build.VERSION.RELEASE);
            } else {
                jSdkReportInfo.put("ExtraMark", 0);
                jSdkReportInfo.put("CoreVersion", ApkInfo.getCoreVersion());
                jSdkReportInfo.put("CoreCommitId", DEFAULT_VALUE);
                // 0 when V5Loader.useV5 is true, 1 otherwise.
                jSdkReportInfo.put("CoreType", V5Loader.useV5() ? 0 : 1);
                jSdkReportInfo.put("LoadResult", V5Loader.getErrorCode());
                // Only the last dot-separated segment is kept, e.g. com.example.app gives app.
                String[] packageNameArr = cxt.getPackageName().split("\\.");
                if (packageNameArr.length > 0) {
                    jSdkReportInfo.put("AppPackage", packageNameArr[packageNameArr.length - 1]);
                } else {
                    jSdkReportInfo.put("AppPackage", cxt.getPackageName());
                }

                jSdkReportInfo.put("DeviceModel", Build.MODEL);
                jSdkReportInfo.put("OsVersion", Build.VERSION.RELEASE);
            }
        } catch (JSONException e) {
            LogUtils2.logWarn("SDKReports", e.getMessage());
            e.printStackTrace();
        }
        return jSdkReportInfo;
    }


}
