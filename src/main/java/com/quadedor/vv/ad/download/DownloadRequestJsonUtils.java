/*
 * Builds the status request body from a list of app info JSON strings.
 */
package com.quadedor.vv.ad.download;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.utils.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求下载json数据处理
 */
public abstract class DownloadRequestJsonUtils {

    /**
     * 构造包名、版本名称、版本号的json
     *
     * @param downloadDataList 包名列表
     * @return json数据
     */
    public static String buildPackageStatusJson(List downloadDataList) {
        // Empty input yields an empty string, which DownloadManager2 treats as a reason not to
        // query.
        if (CollectionUtils.isCollectionEmpty(downloadDataList)) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        JSONObject valueJson = new JSONObject();
        JSONArray packageArray = new JSONArray();

        // Each element must be a string holding an appInfo object. Parse or cast failures are
        // logged and the partly filled entry is still appended, so the array has one entry per
        // input; a missing versionCode, for example, leaves only package_name and version_name in
        // that entry.
        for (Object appInfoJsonStr : downloadDataList) {
            JSONObject jsonData = new JSONObject();
            try {
                JSONObject appInfoJson = new JSONObject((String) appInfoJsonStr)
                        .getJSONObject("appInfo");
                jsonData.put("package_name", appInfoJson.getString("appPackage"));
                jsonData.put("version_name", appInfoJson.getString("versionName"));
                jsonData.put("version_code", appInfoJson.getString("versionCode"));
            } catch (Exception e) {
                VideoLog.logThrowable(e);
            }
            packageArray.put(jsonData);
        }

        try {
            valueJson.put("value", packageArray);
            jsonObject.put("info", valueJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result has the shape {"info":{"value":[...]}}.
        return jsonObject.toString();
    }
}
