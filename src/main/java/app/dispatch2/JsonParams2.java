/*
 * Turns JSON strings sent by web pages into values and download objects. Parse errors never escape
 * the public parsers: they are logged and a default comes back. That default is null, 0, or an
 * object filled only up to the failing field. The three get...Value helpers return a sentinel (-1,
 * -1L or null) when the object is null or lacks the key. They throw JSONException only when a
 * present value has the wrong type, and the parsers catch it.
 */
package app.dispatch2;

import android.text.TextUtils;

import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.base_library.utils.LogUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import ad.info.dialog.AdInfo2;

/**
 * 解析json数据 实用方法
 */
public abstract class JsonParams2 {

    /**
     * Expects a JSON object at the top level: '{"callback":"onDone"}' gives "onDone". An array or
     * malformed text makes the cast or the tokenizer throw, which is caught and returns null.
     */
    public static String getCallbackInfo(String jsInfo) {
        if (TextUtils.isEmpty(jsInfo)) {
            LogUtils2.warn("AppDownLoadManager", "callBack js info is null");
            return null;
        }
        try {
            return getStringValue((JSONObject) new JSONTokener(jsInfo).nextValue(), "callback");
        } catch (Exception error) {
            LogUtils2.warn("AppDownLoadManager", "getJsCallBack failed  " + error);
            return null;
        }
    }

    /**
     * Reads the first element of a JSON array: '[{"isSupportSilentDownload":1}]' gives 1. Empty or
     * unparseable input gives 0, but a first element without the key gives -1.
     */
    public static int getSilentDownState(String jsInfo) {
        if (TextUtils.isEmpty(jsInfo)) {
            LogUtils2.warn("AppDownLoadManager", "js info is null");
            return 0;
        }
        try {
            return getIntValue(new JSONArray(jsInfo).getJSONObject(0), "isSupportSilentDownload");
        } catch (Exception error) {
            LogUtils2.warn("AppDownLoadManager", "getSilentDownState failed " + error);
            return 0;
        }
    }

    /**
     * Same shape as getSilentDownState but for isVCardUser, except that empty input returns 0
     * without logging.
     */
    public static int getVcardState(String jsInfo) {
        if (TextUtils.isEmpty(jsInfo)) {
            return 0;
        }
        try {
            return getIntValue(new JSONArray(jsInfo).getJSONObject(0), "isVCardUser");
        } catch (Exception error) {
            LogUtils2.warn("AppDownLoadManager", "getVcardState failed " + error);
            return 0;
        }
    }

    /**
     * The -1 sentinel cannot be told apart from a stored value of -1.
     */
    public static int getIntValue(JSONObject json, String name) throws JSONException {
        if (json != null && json.has(name)) {
            return json.getInt(name);
        } else {
            return -1;
        }
    }

    public static long getLongValue(JSONObject json, String name) throws JSONException {
        if (json != null && json.has(name)) {
            return json.getLong(name);
        } else {
            return -1L;
        }
    }

    public static String getStringValue(JSONObject json, String name) throws JSONException {
        if (json != null && json.has(name)) {
            return json.getString(name);
        } else {
            return null;
        }
    }

    /**
     * 解析json数据
     *
     * @return 返回 h5广告 对象
     */
    public static AdInfo2 parseAdInfo(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return new AdInfo2();
        }
        AdInfo2 info = new AdInfo2();
        // adId holds the whole raw JSON text, not a field read from it.
        info.adId = (jsonStr);
        try {
            // Fields are assigned in order, so if parsing fails part way, the earlier ones keep
            // their values and the object is still returned.
            JSONObject json = (JSONObject) new JSONTokener(jsonStr).nextValue();
            info.positionId = getStringValue(json, "positionId");
            info.adUuid = getStringValue(json, "adUuid");
            info.token = getStringValue(json, "token");
            // optJSONObject gives null when "materials" is absent or not an object, so
            // materialUuid becomes null instead of throwing.
            info.materialUuid = getStringValue(json.optJSONObject("materials"), "uuid");
            JSONObject appInfo = json.optJSONObject("appInfo");
            // A missing "appInfo" leaves the id at -1.
            info.idInfo.setId(getLongValue(appInfo, "id"));
            if (LogUtils2.DEBUG_ENABLED) {
                LogUtils2.debug("AppDownLoadManager", "adInfo:" + info.toString());
            }
        } catch (Exception error) {
            LogUtils2.warn("AppDownLoadManager", "stringToH5AdInfo failed " + error);
        }
        return info;
    }

    public static AppDownloadManager.DownloadInfo parsePackageData(String dataStr) {
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug("AppDownLoadManager", "dl info=" + dataStr);
        }
        if (TextUtils.isEmpty(dataStr)) {
            return new AppDownloadManager.DownloadInfo();
        }
        AppDownloadManager.DownloadInfo downloadInfo = new AppDownloadManager.DownloadInfo();
        try {
            PackageData info = new PackageData();
            // packageData is attached before any parsing, so a failure still returns it, partly
            // filled.
            downloadInfo.packageData = info;

            JSONObject json = (JSONObject) new JSONTokener(dataStr).nextValue();
            // Unlike the helpers, getJSONObject throws when "info", "appInfo" or "stat" is
            // missing, which ends parsing at that point.
            json = json.getJSONObject("info");
            JSONObject appInfo = json.getJSONObject("appInfo");
            info.mId = (getLongValue(appInfo, "id"));
            info.mPackageName = (getStringValue(appInfo, "package_name"));
            info.mDownloadUrl = (getStringValue(appInfo, "download_url"));
            info.mIconUrl = (getStringValue(appInfo, "icon_url"));
            info.mTotalSize = (getLongValue(appInfo, "size"));

            try {
                // version_code arrives as a string. A missing key gives parseInt(null), which
                // throws NumberFormatException just as a non-numeric value does. It is caught
                // here, so the remaining fields are still parsed.
                info.mVersionCode = (Integer.parseInt(getStringValue(appInfo, "version_code")));
            } catch (NumberFormatException error) {
                LogUtils2.warn("AppDownLoadManager", "stringToPackageData parseInt  " + error);
            }
            info.mVersionName = (getStringValue(appInfo, "version_name"));
            info.mOffical = (getIntValue(appInfo, "offical"));
            info.mTitleZh = (getStringValue(appInfo, "title_zh"));
            info.mTitleEn = (getStringValue(appInfo, "title_en"));
            info.mScore = (getIntValue(appInfo, "score"));
            info.mRatersCount = (getIntValue(appInfo, "raters_count"));
            JSONObject statInfo = json.getJSONObject("stat");
            info.mModuleId = (getStringValue(statInfo, "module_id"));
            // Several stat keys are stored under other names: cfrom as th_cfrom_page,
            // channel_ticket as th_channel, encryptParam as aidl_param.
            info.mThirdParams.put("cp", getStringValue(statInfo, "cp"));
            info.mThirdParams.put("cpdps", getStringValue(statInfo, "cpdps"));
            info.mThirdParams.put("th_cfrom_page", getStringValue(statInfo, "cfrom"));
            info.mThirdParams.put("th_pn", getStringValue(statInfo, "th_pn"));
            info.mThirdParams.put("th_ver", getStringValue(statInfo, "th_ver"));
            info.mThirdParams.put("th_trace", getStringValue(statInfo, "th_trace"));
            info.mThirdParams.put("th_channel", getStringValue(statInfo, "channel_ticket"));
            info.mThirdParams.put("aidl_param", getStringValue(statInfo, "encryptParam"));
            // Read last, so any earlier failure leaves appState unset.
            downloadInfo.appState = (getStringValue(statInfo, "app_state"));
        } catch (Exception error) {
            LogUtils2.warn("AppDownLoadManager", "stringToPackageData failed " + error);
        }
        return downloadInfo;
    }
}
