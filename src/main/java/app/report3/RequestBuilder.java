/*
 * Serializes a FavoriteInfo plus the calling app's identity into JSON strings. The report form
 * picks content fields by level and adds label, a fixed type of 8, app label, package name,
 * version code and name, an uptime timestamp and the enabled flag; the click form carries only the
 * subtitle as url and the package name. Both return null if building the JSON throws, and both
 * need a non-null FavoriteInfo.
 */
package app.report3;

import android.content.Context;
import android.os.SystemClock;

import content.FavoriteInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestBuilder {
    public static String buildReportJson(Context context, FavoriteInfo msgData) {
        try {
            JSONObject jSONObject = new JSONObject();
            // Level 0 sends title and subtitle as url, level 2 sends detail as summary, and any
            // other level sends neither; classification always carries the raw level.
            if (msgData.getLevel() == 0) {
                jSONObject.put("title", msgData.getTitle());
                jSONObject.put("url", msgData.getSubtitle());
            } else if (msgData.getLevel() == 2) {
                jSONObject.put("summary", msgData.getDetail());
            }
            jSONObject.put("classification", msgData.getLevel());
            jSONObject.put("imageUri", msgData.getLabel());
            jSONObject.put("type", 8);
            jSONObject.put("packageLabel", VersionUtils.getAppLabel(context, context.getPackageName()));
            jSONObject.put("packageName", context.getPackageName());
            jSONObject.put("packageVersionCode", VersionUtils.getVersionCode(context, context.getPackageName()));
            jSONObject.put("packageVersionName", VersionUtils.getVersionName(context, context.getPackageName()));
            // uptimeMillis counts from boot and excludes deep sleep, so this is not wall-clock
            // time and restarts after a reboot.
            jSONObject.put("createTimeDes", SystemClock.uptimeMillis());
            jSONObject.put("needToast", msgData.isEnabled());
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String buildClickReportJson(Context context, FavoriteInfo msgData) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("url", msgData.getSubtitle());
            jSONObject.put("packageName", context.getPackageName());
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
