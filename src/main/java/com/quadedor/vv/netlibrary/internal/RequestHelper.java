/*
 * Builds the parts of an outgoing HTTP request: a "key=value; key=value" info string, a JSON
 * request body and a fixed set of headers. buildInfoString chooses by type: type "1" produces a
 * signed parameter set through RequestSigner, and type "2" produces a device-info set through
 * buildDeviceInfo. buildRequestBody turns a JSONObject or a Map into UTF-8 JSON bytes through
 * toJsonBytes or mapToJsonBytes. All methods are static and share only the charset constant, and
 * addHeaders writes onto a Request.Builder the caller supplies.
 */
package com.quadedor.vv.netlibrary.internal;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.DeviceIdentifiers;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.netlibrary.UrlConfig;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Helper class that builds requests.
 */
public final class RequestHelper {
    /**
     * Charset name used by both body paths when turning JSON text into bytes.
     */
    private static final String CHARSET_UTF_8 = "UTF-8";

    /**
     * 这段代码用于构建一个键值对的字符串，支持两种类型的参数（"1"和"2"），并根据不同的类型进行不同的处理。
     * <p>
     * 对于参数"1"：
     * - 检查config是否有效，且config的URL不为空。
     * - 如果url不为空且以特定URL开头，才处理。
     * - 创建一个映射params，包含一些键值对，如"model"、"token"、"imei"、"em"、"openid"、"timestamp"等。
     * - 使用RequestSigner对这些参数进行签名，得到"ss"值，如果签名结果不为空，则将"ss"值放入参数字典中。
     * - 将"cs"、"elapsedtime"、"vaid"、"oaid"、"pixel"等值放入参数字典中。
     * - 将参数字典中的所有键值对转换成字符串格式，以"key=value"的形式，每个键值对之间用"; "分隔。
     * <p>
     * 对于参数"2"：
     * - 直接返回调用方法buildDeviceInfo的结果。
     * - 返回的字符串是构建的设备信息，包括IMEI、OAID、AAID、AppVersion、Model、EM、Timestamp等。
     * <p>
     * 对于其他情况，返回空字符串。
     *
     * @param config     初始化的URL配置，可能为空。
     * @param httpMethod 构建类型，可以是"1"或"2"。
     * @return 返回一个键值对字符串。
     */

    public static String buildInfoString(UrlConfig config, String httpMethod) {
        // result starts empty, so a null config, an empty URL or a type other than "1" or "2" all
        // return "".
        String result = "";
        if (null != config && !TextUtils.isEmpty(config.getUrl())) {
            if ("1".equals(httpMethod)) {
                String url = config.getUrl();
                StringBuilder builder = new StringBuilder();
                // For type "1", a URL without the fixed prefix returns the still-empty builder
                // before any signing is attempted.
                if (TextUtils.isEmpty(url) || !url.startsWith("https://clouddisk-api.example/")) {
                    result = builder.toString();
                    return result;
                }

                Map<String, String> infoMap = new HashMap<>();
                // Every non-alphanumeric character becomes an underscore, so "SM-G9 Pro" turns
                // into "SM_G9_Pro" and the value cannot contain the '=' or ';' separators used in
                // the output.
                String translatedModel = AppInfoUtils.getModel().replaceAll("[^a-zA-Z0-9]", "_");
                String tokenValue = AccountState.tokenValue;
                String cs = "0";
                // elapsedRealtime counts milliseconds since boot, while timeString is wall-clock
                // milliseconds; both are sent as decimal strings.
                String elapsedtime = String.valueOf(SystemClock.elapsedRealtime());
                String timeString = String.valueOf(System.currentTimeMillis());
                String openId = AccountState.openIdValue;
                HashMap<String, String> params = new HashMap<>();
                params.put("model", translatedModel);
                params.put("token", tokenValue);
                params.put("imei", "012345678987654");
                params.put("openid", openId);
                params.put("em", "012345678987654");
                params.put("timestamp", timeString);
                // The signature covers the URL and exactly the six entries in params, so a key put
                // into params after this call would go out unsigned.
                String ss = RequestSigner.sign(url, params);
                // If signing gives null or empty, nothing is added and type "1" returns "".
                if (!TextUtils.isEmpty(ss)) {
                    infoMap.put("ss", ss);
                    infoMap.put("cs", cs);
                    infoMap.put("elapsedtime", elapsedtime);
                    // The three identifier keys are sent only on API 29 and above, and vaid and
                    // oaid both take the getOaid value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        infoMap.put("vaid", DeviceIdentifiers.getOaid());
                        infoMap.put("aaid", DeviceIdentifiers.getAaid());
                        //oaid  和 vaid 是一样，后续研究
                        infoMap.put("oaid", DeviceIdentifiers.getOaid());
                    }
                    infoMap.put("pixel", ResourceUtils.getScreenWidth() + "x" + ResourceUtils.getScreenHeight());
                    infoMap.put("adrVerName", Build.VERSION.RELEASE);
                    infoMap.put("appVersion", String.valueOf(AppInfoUtils.getVersionCode()));
                    infoMap.put("appVersionName", AppInfoUtils.getVersionName());
                    infoMap.put("appPkgName", AppInfoUtils.getPackageName());
                    infoMap.put("av", String.valueOf(Build.VERSION.SDK_INT));

                    // Runs last, so a params value replaces any infoMap entry that has the same
                    // key.
                    infoMap.putAll(params);

                    // i counts the pairs already written so that "; " goes only between pairs;
                    // HashMap order is unspecified, so the key order in the string can differ from
                    // one call to the next.
                    int i = 0;
                    for (Map.Entry<String, String> entry : infoMap.entrySet()) {
                        if (i > 0) {
                            builder.append("; ");
                        }
                        builder.append(entry.getKey()).append('=').append(entry.getValue());
                        i++;
                    }

                }
                result = builder.toString();

            } else if ("2".equals(httpMethod)) {
                result = buildDeviceInfo();
            }
        }

        return result;
    }


    /**
     * 根据config是否启用云盘JSON构建请求体：
     * 启用时，reqObj不是JSONObject则使用一个空的json对象；
     * 否则将Map类型的reqObj转成json，Map为空时请求体内容为空。
     *
     * @param config  url配置，包括请求地址，请求方式等。
     * @param reqObj  请求参数，JSONObject或Map。
     * @return RequestBody
     */
    public static RequestBody buildRequestBody(@Nullable UrlConfig config, Object reqObj) {
        // In JSON mode only a JSONObject reqObj is sent; any other value, a Map included, is
        // replaced by an empty object, and the body becomes "{}".
        if (null != config && config.isCloudDiskJsonEnable()) {
            JSONObject jsonObject = new JSONObject();
            byte[] bytes = toJsonBytes(reqObj instanceof JSONObject ? (JSONObject) reqObj : jsonObject);
            return RequestBody.create(MediaType.parse("application/json"), bytes);
        } else {
            Map<String, Object> map = new HashMap<>();
            if (reqObj instanceof Map) {
                map = (Map<String, Object>) reqObj;
            }
            byte[] bytes = new byte[0];
            // A null, non-Map or empty reqObj leaves the bytes empty, so the body has no content.
            if (map != null && map.size() > 0) {
                // A two-entry map such as {"id":5,"name":"a"} becomes its JSON text encoded as
                // UTF-8 bytes.
                bytes = mapToJsonBytes(map, CHARSET_UTF_8);
            }
            return RequestBody.create(MediaType.parse("application/json"), bytes);
        }
    }

    /**
     * 创建设备信息字符串
     *
     * @return 设备信息键值对字符串
     */
    private static String buildDeviceInfo() {
        // Builds the type "1"-independent string for type "2" with no URL check or signature; here
        // appVersion holds the version name, whereas type "1" sends the version code under
        // appVersion.
        StringBuilder builder = new StringBuilder();
        HashMap<String, String> map = new HashMap<>();
        map.put("imei", "012345678987654");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            map.put("vaid", DeviceIdentifiers.getOaid());
            map.put("aaid", DeviceIdentifiers.getAaid());
            map.put("oaid", DeviceIdentifiers.getOaid());
        }
        map.put("appVersion", AppInfoUtils.getVersionName());
        map.put("model", AppInfoUtils.getModel().replaceAll("[^a-zA-Z0-9]", "_"));
        map.put("em", "012345678987654");
        // The timestamp is read on each call, so two calls never depend on a cached value.
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));

        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (i > 0) {
                builder.append("; ");
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
            i++;
        }
        return builder.toString();
    }

    /**
     * addHeader appends instead of replacing, so calling this twice on the same builder sends each
     * header twice.
     */
    public static void addHeaders(Request.Builder builder, String cookie) {
        // The cookie is passed through as given.
        builder.addHeader("cookie", cookie);
        // The user agent comes from the "http.agent" system property.
        builder.addHeader("useragent", System.getProperty("http.agent"));
        builder.addHeader("Content-Type", "application/json; charset=UTF-8");

    }

    /**
     * 将json对象转成utf-8的字节码
     *
     * @param json
     * @return 字节码，失败时为null
     */
    private static byte[] toJsonBytes(JSONObject json) {
        // Stays null when encoding throws, and the caller passes that result straight to
        // RequestBody.create.
        byte[] bytes = null;
        try {
            String jsonStr = json.toString();
            bytes = jsonStr.getBytes(CHARSET_UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 将map对象转成json的字节码
     *
     * @param map
     * @return 字节码，失败时为null
     */
    private static byte[] mapToJsonBytes(Map<String, Object> map, String charSet) {
        byte[] bytes = null;
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // putOpt skips an entry whose key or value is null, so such entries are left out
                // of the JSON.
                jsonObject.putOpt(entry.getKey(), entry.getValue());
            }
            String jsonStr = jsonObject.toString();
            bytes = jsonStr.getBytes(charSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

}
