/*
 * Builds cookie strings, request bodies and upload request settings for cloud disk requests.
 * getCloudCommonCookie picks the signed (SSK) or the unsigned common cookie by a type flag. Both
 * cookie builders collect key/value pairs in a HashMap and join them into one string.
 * getCloudDiskCommonPostBody turns a JSONObject or a Map into JSON bytes.
 * getCloudDiskDefaultUploadPostBody reads x-yun-* entries from a Map, passes them and the common
 * cookie to the builder, and picks an octet body by x-yun-type.
 */
package com.quadedor.vv.netlibrary.internal;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.AppUtils;
import com.quadedor.vv.baselibrary.utils.DeviceIdUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.netlibrary.UrlConfig;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.util.HashMap;
import java.util.Map;

import account.MineNetDataSource;

import org.json.JSONObject;

public class CloudCookieHelper {

    private static final String TAG = "CloudCookieHelper";

    /**
     * Compared with Build.VERSION.SDK_INT; only at or above this value do the cookies carry the
     * vaid, aaid and oaid entries.
     */
    public static final int Q = 29;
    private static final String MEDIA_TYPE_JSON = "application/json";
    private static final String UTF8 = "UTF-8";

    private static final String MEDIA_TYPE_OCTET = "application/octet-stream";

    /**
     * These keys are looked up in the upload parameter map, and the same strings are handed to the
     * builder as names.
     */
    private static final String X_YUN_TYPE = "x-yun-type";
    private static final String X_YUN_BYTE = "x-yun-byte";
    private static final String X_YUN_PARTIDX = "x-yun-partidx";
    private static final String X_YUN_LENGTH = "x-yun-length";


    private static final String X_YUN_OPENID = "x-yun-openid";
    private static final String X_YUN_METAID = "x-yun-metaid";
    private static final String X_YUN_CHECKSUM = "x-yun-checksum";
    private static final String X_YUN_CHECKSUM_VERSION = "x-yun-checksum-version";
    private static final String X_YUN_STSTOKEN = "x-yun-ststoken";



    /**
     * Matched by string equality in getCloudCommonCookie; any other value yields an empty cookie.
     */
    interface ICookieTypeFlag {
        String TYPE_SSK = "1";
        String TYPE_COMMON = "2";
    }

    /**
     * Matched against the map's x-yun-type value; each of the three values reads its bytes from
     * x-yun-byte.
     */
    interface IUploadTypeFlag {
        String TYPE_THUMBNAIL = "1";
        String TYPE_COMMON = "2";
        String TYPE_PART = "3";

    }

    public static String getCloudCommonCookie(UrlConfig urlConfig, String type) {
        String cookie = "";
        // A null config or empty URL returns "" before the type is looked at, so callers test for
        // emptiness rather than null.
        if (urlConfig == null || TextUtils.isEmpty(urlConfig.getUrl())) {
            return cookie;
        }

        if (ICookieTypeFlag.TYPE_SSK.equals(type)) {
            // ss cs ...
            cookie = addCloudSSKCookie(urlConfig.getUrl());

        } else if (ICookieTypeFlag.TYPE_COMMON.equals(type)) {
            cookie = addCloudCommonCookie();
        }
        return cookie;
    }

    /**
     * 添加云盘请求头：cookie、useragent、Content-Type
     *
     * @param builder
     * @param cookieValue
     */
    public static void addCloudDiskHeader(Request.Builder builder, String cookieValue) {
        builder.a("cookie", cookieValue);
        builder.a("useragent", System.getProperty("http.agent"));
        builder.a("Content-Type", "application/json; charset=UTF-8");

    }

    /**
     * Returns "" unless the URL starts with the cloud disk prefix and a non-empty signature comes
     * back.
     */
    public static String addCloudSSKCookie(String url) {
        StringBuilder cookieSbr = new StringBuilder();
        // only requests to the cloud disk host carry the signed cookie
        if (!TextUtils.isEmpty(url) && url.startsWith("https://clouddisk-api.example/")) {
            Map<String, String> params = new HashMap<>();

            // Every character outside letters and digits becomes '_', so "AB-1 Pro" gives
            // "AB_1_Pro" and no ';' or '=' can reach the cookie.
            String model = AppUtils.getModel().replaceAll("[^a-zA-Z0-9]", "_");
            String token = MineNetDataSource.token;
            // elapsedtime is time since boot; timestamp is wall-clock milliseconds; both are read
            // once per call.
            String elapsedTime = String.valueOf(SystemClock.elapsedRealtime());
            String timestamp = String.valueOf(System.currentTimeMillis());
            String openId = MineNetDataSource.openId;

            HashMap<String, String> signParams = new HashMap<>();
            signParams.put("model", model);
            signParams.put("token", token);
            signParams.put("imei", "012345678987654");
            signParams.put("openid", openId);
            signParams.put("em", "012345678987654");
            signParams.put("timestamp", timestamp);

            // Only the six signParams entries and the URL are signed; the entries added to params
            // afterwards are not part of the signature.
            String ss = CoSignUtil.getSignForApp(url, signParams);

            // Stops before any pair is written, so a failed signature yields an empty cookie,
            // never a partial one.
            if (TextUtils.isEmpty(ss)) {
                return cookieSbr.toString();
            }
            params.put("ss", ss);
            params.put("cs", "0");
            params.put("elapsedtime", elapsedTime);
            if (Build.VERSION.SDK_INT >= Q) {
                params.put("vaid", DeviceIdUtils.getVaid());
                params.put("aaid", DeviceIdUtils.getAaid());
                params.put("oaid", DeviceIdUtils.getVaid());
            }
            params.put("pixel", ResourceUtils.getScreenWidth() + "x" + ResourceUtils.getScreenHeight());
            params.put("adrVerName", Build.VERSION.RELEASE);
            params.put("appVersion", String.valueOf(AppUtils.getVersionCode()));
            params.put("appVersionName", AppUtils.getVersionName());
            params.put("appPkgName", AppUtils.getPackageName());
            params.put("av", String.valueOf(Build.VERSION.SDK_INT));

            // signParams has no key in common with params, so putAll only adds entries and
            // overwrites none.
            params.putAll(signParams);

            // Writes "; " before every pair but the first, e.g. {cs=0, av=30} gives "cs=0; av=30";
            // pair order follows HashMap iteration, not insertion.
            int i = 0;
            for (Map.Entry<String, String> item : params.entrySet()) {
                if (i > 0) {
                    cookieSbr.append("; ");
                }
                cookieSbr.append(item.getKey()).append('=').append(item.getValue());
                i++;
            }
        }
        return cookieSbr.toString();
    }

    /**
     * Unlike the SSK cookie, this one has no signature, token or openid and no URL check, so it is
     * never empty.
     */
    public static String addCloudCommonCookie() {
        StringBuilder cookieSbr = new StringBuilder();
        Map<String, String> params = new HashMap<>();

        params.put("imei", "012345678987654");

        if (Build.VERSION.SDK_INT >= Q) {
            params.put("vaid", DeviceIdUtils.getVaid());
            params.put("aaid", DeviceIdUtils.getAaid());
            params.put("oaid", DeviceIdUtils.getVaid());
        }

        // Here appVersion holds the version name, while the SSK cookie stores the version code
        // under the same key.
        params.put("appVersion", AppUtils.getVersionName());
        params.put("model", AppUtils.getModel().replaceAll("[^a-zA-Z0-9]", "_"));
        params.put("em", "012345678987654");
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));

        int i = 0;
        for (Map.Entry<String, String> item : params.entrySet()) {
            if (i > 0) {
                cookieSbr.append("; ");
            }
            cookieSbr.append(item.getKey()).append('=').append(item.getValue());
            i++;
        }
        return cookieSbr.toString();
    }

    /**
     * urlConfig is dereferenced here, so callers pass a non-null config. The JSON flag chooses
     * between serializing a JSONObject and serializing a Map.
     */
    public static RequestBody getCloudDiskCommonPostBody(@Nullable UrlConfig urlConfig, Object obj) {
        if (urlConfig.isCloudDiskJsonEnable()){
            JSONObject jobBody = new JSONObject();
            // Any obj other than a JSONObject is replaced by a new empty object, which serializes
            // to "{}".
            byte[] data = getBodyJson(obj instanceof JSONObject ? (JSONObject) obj : jobBody);
            RequestBody requestBody = RequestBody.create(MediaType.d(MEDIA_TYPE_JSON), data);
            return requestBody;
        }

        Map<String, Object> map = new HashMap<>();
        byte[] data = getBody(obj instanceof Map ? (Map<String, Object>) obj : map);
        // getBody returns null for an empty map or a non-Map obj, and encodeParameters can also
        // return null; both become a zero-length body.
        if (data == null) {
            data = new byte[0];
        }

        RequestBody requestBody = RequestBody.create(MediaType.d(MEDIA_TYPE_JSON), data);
        return requestBody;
    }


    /**
     * 上传请求：设置 x-yun 请求头及 cookie，并按 x-yun-type 设置 body
     * @param builder
     * @param urlConfig
     * @param obj
     */
    public static void getCloudDiskDefaultUploadPostBody(Request.Builder builder, @Nullable UrlConfig urlConfig, Object obj) {
        Map<String, Object> map = new HashMap<>();
        // A non-Map obj becomes an empty map, so every lookup below returns null.
        Map<String, Object> postBodyMap = obj instanceof Map ? (Map<String, Object>) obj : map;

        builder.a(X_YUN_OPENID, (String) postBodyMap.get(X_YUN_OPENID));
        builder.a(X_YUN_METAID, (String) postBodyMap.get(X_YUN_METAID));
        builder.a(X_YUN_CHECKSUM, (String) postBodyMap.get(X_YUN_CHECKSUM));
        builder.a(X_YUN_CHECKSUM_VERSION, (String) postBodyMap.get(X_YUN_CHECKSUM_VERSION));
        builder.a(X_YUN_STSTOKEN, (String) postBodyMap.get(X_YUN_STSTOKEN));
        // Uses the unsigned common cookie; with a usable URL it is non-empty, and with a null
        // config or empty URL the cookie and headers are skipped.
        String cookieValue = CloudCookieHelper.getCloudCommonCookie(urlConfig, CloudCookieHelper.ICookieTypeFlag.TYPE_COMMON);
        if (!TextUtils.isEmpty(cookieValue)) {
            CloudCookieHelper.addCloudDiskHeader(builder, cookieValue);
        }

        // The x-yun-type value chooses the body; a missing or unknown type leaves the builder
        // without a body from this method.
        String type = (String) postBodyMap.get(X_YUN_TYPE);
        if (IUploadTypeFlag.TYPE_THUMBNAIL.equals(type)) {
            // The x-yun-byte value must be a byte[]; any other type throws ClassCastException.
            byte[] bodyData = (byte[]) postBodyMap.get(X_YUN_BYTE);
            builder.g(RequestBody.create(MediaType.d(MEDIA_TYPE_OCTET), bodyData));
        } else if (IUploadTypeFlag.TYPE_COMMON.equals(type)) {
            byte[] bodyData = (byte[]) postBodyMap.get(X_YUN_BYTE);
            builder.g(RequestBody.create(MediaType.d(MEDIA_TYPE_OCTET), bodyData));
            VideoLog.info(TAG, TAG + " --- getCloudDiskDefaultUploadPostBody --- type_common ");
        } else if (IUploadTypeFlag.TYPE_PART.equals(type)) {
            byte[] bodyData = (byte[]) postBodyMap.get(X_YUN_BYTE);
            // Part uploads also pass x-yun-partidx and x-yun-length, which must be Strings in the
            // map.
            builder.a(X_YUN_PARTIDX, (String) postBodyMap.get(X_YUN_PARTIDX));
            builder.a(X_YUN_LENGTH, (String) postBodyMap.get(X_YUN_LENGTH));
            builder.g(RequestBody.create(MediaType.d(MEDIA_TYPE_OCTET), bodyData));
            VideoLog.info(TAG, TAG + " --- getCloudDiskDefaultUploadPostBody --- type_part ");
        }
    }

    /**
     * Returns the JSON text as UTF-8 bytes, or null if encoding throws.
     */
    private static byte[] getBodyJson(JSONObject params) {
        try {
            return params.toString().getBytes(UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] getBody(Map<String, Object> params) {
        byte[] body = null;
        if (params != null && params.size() > 0) {
            body = encodeParameters(params, UTF8);
        }
        return body;
    }

    /**
     * putOpt skips null keys and values, so a null map value leaves its key out of the JSON; an
     * exception returns null.
     */
    private static byte[] encodeParameters(Map<String, Object> params, String paramsEncoding) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                jsonObject.putOpt(entry.getKey(), entry.getValue());
            }
            String paramString = jsonObject.toString();
            return paramString.getBytes(paramsEncoding);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
