/*
 * Turns an event string sent from H5 into the payload handed back to the page: processEvent first
 * merges device and app parameters into the JSON through adaptParams, then gzips, encrypts and
 * Base64-encodes the bytes as the flags ask. adaptParams reads pt_v, id_transform and
 * h5_sdk_version from the extras JSON and passes them to adaptAllParams, which fills "common", its
 * "ext_com" child and the identifier fields. computeIdentifiers builds the bit mask that
 * fillIdentifiers passes to the provider, and fillParams performs the fill-only-if-empty writes.
 * All methods are static and keep no state between calls.
 */
package com.vivo.analytics.web;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.analytics.core.utils.AppUtils;
import com.vivo.analytics.core.utils.EncryptUtil;
import com.vivo.analytics.core.utils.EnvUtils;
import com.vivo.analytics.core.utils.GzipUtil;
import com.vivo.analytics.dispatch.VisualTransmit;
import com.vivo.analytics.internal.RuntimeEnvironment;
import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.event.params.CommonParamsProvider;
import com.vivo.analytics.event.params.ParamsFactory;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * H5事件处理
 * @hide
 */
class JsEventProcessor {
    private static final String TAG = "JsEventProcessor";

    /**
     * Fallback H5 SDK version when extras omit it; being below 3000, it sends computeIdentifiers
     * to its legacy branch unless id_transform is given.
     */
    private static final int DEFAULT_VALUE = 0;
    private static final String H5_SDK_VERSION_KEY = "h5_sdk_version";

    private static final String ID_TRANSFORM_KEY = "id_transform";

    /**
     * The value of this key picks where identifiers go: 1 (also the default) means the event's
     * "common" object, 2 means each "v_com" inside the "sen" array, and anything else skips them.
     */
    private static final String PT_VERSION_KEY = "pt_v";

    /**
     * 兼容的事件处理
     *
     * @param event   event 字符串
     * @return base64 字符串
     */
    public static String processEvent(Context context, String event, int eventType, boolean compress, boolean encrypt, String extras) {
        // Only verbose logging includes extras; otherwise just the flags are logged.
        if (Logger.isVerbose()) {
            Logger.info(TAG, "processEvent() eventType: " + eventType + ", compress: " + compress + ", encrypt: " + encrypt + ", extras: " + extras);
        } else {
            Logger.debug(TAG, "processEvent() eventType: " + eventType + ", compress: " + compress + ", encrypt: " + encrypt);
        }

        if (Logger.isVerbose()) {
            Logger.info(TAG, "event size: " + (event != null ? event.length() : -1) + ", event: " + event);
        }

        // A null context or a null or empty event yields an empty string before any parsing.
        if (context == null || TextUtils.isEmpty(event)) {
            return "";
        }

        try {
            // 公共参数处理
            long s = SystemClock.elapsedRealtime();
            // Common params are merged into every event, whether or not it is encrypted.
            String newEvent = adaptParams(context.getApplicationContext(), event, extras);
            if (Logger.isVerbose()) {
                Logger.debug(TAG, "adapted event: " + newEvent);
            }
            if (Logger.isVerbose()) {
                Logger.info(TAG, "add common params use time: " + (SystemClock.elapsedRealtime() - s) + " ms, size: " + newEvent.length());
            }

            // The adapted JSON, before compression or encryption, is forwarded here; this step is
            // skipped when adaptation threw.
            VisualTransmit.getInstance().onJsEvent(newEvent);

            // If adaptation throws, event keeps the caller's original text and is still
            // compressed, encrypted and encoded below.
            event = newEvent;
        } catch (Exception e) {
            if (Logger.isVerbose()) {
                Logger.error(TAG, "add common params exception!", e);
            } else {
                Logger.error(TAG, "add common params exception: " + e.getMessage());
            }
        }

        try {
            // Bytes are taken as UTF-8, so the sizes logged below are byte counts, not character
            // counts.
            byte[] bytes = event.getBytes("UTF-8");

            if (Logger.isVerbose()) {
                Logger.info(TAG, "origin event size: " + bytes.length);
            }

            // 压缩
            long s = SystemClock.elapsedRealtime();
            if (compress) {
                // Gzip runs before encryption, so the encrypted bytes are the compressed ones; if
                // either step yields null, the rest is skipped and the method ends in the
                // empty-string return.
                bytes = GzipUtil.compress(bytes);
            }
            if (Logger.isVerbose()) {
                Logger.info(TAG, "compress: " + compress + ", use time: " + (SystemClock.elapsedRealtime() - s) + " ms, size: " + (bytes != null ? bytes.length : -1));
            }


            // 加密
            s = SystemClock.elapsedRealtime();
            if (encrypt && bytes != null) {
                bytes = EncryptUtil.encrypt(context, bytes);
            }
            if (Logger.isVerbose()) {
                Logger.info(TAG, "encrypt: " + encrypt + ", use time: " + (SystemClock.elapsedRealtime() - s) + " ms, size: " + (bytes != null ? bytes.length : -1));
            }

            // base64
            if (bytes != null && bytes.length > 0) {
                // Base64.DEFAULT wraps lines and ends with a newline, so longer payloads come back
                // as multi-line text.
                String ret = Base64.encodeToString(bytes, Base64.DEFAULT);

                if (Logger.isVerbose()) {
                    Logger.info(TAG, "dest string size: " + ret.length() + ", content: " + ret);
                }
                return ret;
            }
        } catch (Exception e) {
            if (Logger.isVerbose()) {
                Logger.error(TAG, "js handle data error", e);
            } else {
                Logger.error(TAG, "js handle data error: " + e.getMessage());
            }
        }

        // Reached on an encoding exception or when the bytes are null or empty.
        return "";
    }

    /**
     * 适配公共参数和分组标识
     */
    private static String adaptParams(Context context, String event, String extras) {
        // Unlike processEvent, failures here return the input unchanged, so the caller carries on
        // with the raw event.
        if (context == null || TextUtils.isEmpty(event)) {
            return event;
        }

        // data 转 JSONObject
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(event);
        } catch (Exception e) {
            if (Logger.isVerbose()) {
                Logger.error(TAG, "adaptParams Exception", e);
            } else {
                Logger.error(TAG, "adaptParams Exception: " + e.getMessage());
            }
        }

        // Text that is not a JSON object is passed through untouched, with no common params added.
        if (jsonObj == null) {
            return event;
        }

        int ptVersion = 1;
        int h5SdkVersion = DEFAULT_VALUE;
        boolean hasIdTransform = false;
        boolean idTransform = false;
        // pt_v is read first with getInt, so a non-numeric value throws and leaves id_transform
        // and h5_sdk_version at their defaults too.
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject jsonObject = new JSONObject(extras);

                // 获取PT版本号
                if (jsonObject.has(PT_VERSION_KEY)) {
                    ptVersion = jsonObject.getInt(PT_VERSION_KEY);
                }

                if (jsonObject.has(ID_TRANSFORM_KEY)) {
                    // Only the key's presence matters for hasIdTransform: even
                    // "id_transform":false moves computeIdentifiers into its counting branch.
                    hasIdTransform = true;
                    idTransform = jsonObject.optBoolean(ID_TRANSFORM_KEY);
                }

                if (jsonObject.has(H5_SDK_VERSION_KEY)) {
                    h5SdkVersion = jsonObject.optInt(H5_SDK_VERSION_KEY, DEFAULT_VALUE);
                }
            } catch (Exception e) {
                if (Logger.isVerbose()) {
                    Logger.error(TAG, "adaptParams Exception", e);
                } else {
                    Logger.error(TAG, "adaptParams Exception: " + e.getMessage());
                }
            }
        }

        CommonParamsProvider provider = ParamsFactory.getInstance(context);
        return adaptAllParams(provider, jsonObj, ptVersion, idTransform, hasIdTransform, h5SdkVersion);
    }

    /**
     * 适配全量参数
     */
    private static String adaptAllParams(CommonParamsProvider provider, JSONObject jsonObj, int ptVersion, boolean defaultIdTransform, boolean hasIdTransform, int h5SdkVersion) {
        // Events without a "common" key get nothing added and are just re-serialized.
        if (jsonObj != null && jsonObj.has("common")) {
            try {
                JSONObject common = jsonObj.optJSONObject("common");
                // A.适配普通参数
                if (common != null) {
                    // Extra params go straight into common; fillParams only writes keys that are
                    // missing or empty, so values sent by H5 win.
                    boolean changed = fillParams(common, provider.getExtraParams());

                    // app_version_name 为空时补齐
                    String appVersionNameInput = common.optString("app_version_name", "");
                    // app_version_name counts as missing when absent or empty, and is then read
                    // from the app itself.
                    if(TextUtils.isEmpty(appVersionNameInput)){
                        String appVersionName = AppUtils.getAppVersionName(provider.getContext());
                        common.put("app_version_name", appVersionName);
                        changed = true;
                    }

                    if (Logger.isVerbose()) {
                        Logger.debug(TAG, "adaptNormalParams() changed: " + changed);
                    }

                    // ext_com is created and attached if absent, so the provider's common params
                    // are filled into it either way.
                    JSONObject extObject = common.optJSONObject("ext_com");
                    if (extObject == null) {
                        extObject = new JSONObject();
                        common.put("ext_com", extObject);
                    }
                    boolean ecChanged = fillParams(extObject, provider.getCommonParams());
                    if (Logger.isVerbose()) {
                        Logger.debug(TAG, "adaptExtraParams() changed: " + ecChanged);
                    }
                }

                // B.适配每条数据中的资源标识
                switch (ptVersion) {
                    case 1:
                        if (common != null) {
                            // Layout 1: one mask is computed from the keys already in common, and
                            // its identifiers are written into common itself.
                            boolean changed = fillIdentifiers(provider, common, computeIdentifiers(provider, common, hasIdTransform, h5SdkVersion), defaultIdTransform);
                            if (Logger.isVerbose()) {
                                Logger.debug(TAG, "adaptIdentifiersParams() changed: " + changed);
                            }
                        }
                        break;
                    case 2:
                        JSONArray jsonArray = null;

                        try {
                            // A missing or non-array "sen" is logged and leaves the event without
                            // per-item identifiers.
                            jsonArray = jsonObj.getJSONArray("sen");
                        } catch (Throwable t) {
                            if (Logger.isVerbose()) {
                                Logger.error(TAG, "adaptParams getJSONArray Exception", t);
                            } else {
                                Logger.error(TAG, "adaptParams getJSONArray Exception: " + t.getMessage());
                            }
                        }

                        if (jsonArray != null) {
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject item = null;
                                JSONObject vCom = null;
                                try {
                                    // Items that are not objects or that lack "v_com" are skipped;
                                    // each v_com gets its own mask, because computeIdentifiers
                                    // looks at that object's keys.
                                    item = jsonArray.getJSONObject(i);
                                    if (item.has("v_com")) {
                                        vCom = item.getJSONObject("v_com");
                                    }
                                } catch (Throwable t) {
                                    if (Logger.isVerbose()) {
                                        Logger.error(TAG, "adaptParams getJSONObject exception: ", t);
                                    } else {
                                        Logger.error(TAG, "adaptParams getJSONObject exception: " + t.getMessage());
                                    }
                                }

                                if (vCom != null) {
                                    boolean changed = fillIdentifiers(provider, vCom, computeIdentifiers(provider, vCom, hasIdTransform, h5SdkVersion), defaultIdTransform);
                                    if (Logger.isVerbose()) {
                                        Logger.debug(TAG, "adaptIdentifiersParams() changed: " + changed);
                                    }
                                }
                            }
                        }
                        break;
                    default:
                }
            } catch (Throwable t) {
                // Any failure is logged and the object is still serialized, keeping the fills done
                // before the error.
                if (Logger.isVerbose()) {
                    Logger.error(TAG, "adaptParams exception.", t);
                }

                Logger.error(TAG, "adaptParams exception: " + t.getMessage());
            }
        }

        return jsonObj != null ? jsonObj.toString() : "";
    }

    /**
     * 适配资源标识
     */
    private static boolean fillIdentifiers(CommonParamsProvider provider, JSONObject common, int identifiers, boolean idTransform) {
        // Writes the identifier params chosen by the mask into the given object, then adds entries
        // that depend on the platform level and the default-identifiers switch; returns whether
        // anything was written.
        boolean changed = false;
        // getParamsMap supplies the fields for the mask, and fillParams keeps any non-empty value
        // already present.
        if (common != null) {
            // B.适配每条数据中的资源标识
            changed = fillParams(common, provider.getParamsMap(identifiers, idTransform, true));

            // 是否默认资源标识开启
            boolean identifiersEnable = provider.getConfig() == null || provider.getConfig().isDefaultIdentifiersEnable();
            // A missing config counts as defaults on. On Android Q or later, or with defaults off,
            // only the single entry from getEntryIfEnabled is added; otherwise three entries are
            // added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !identifiersEnable) {
                Map.Entry<String, String> imEntryExt = provider.getEntryIfEnabled(idTransform);
                // Unlike fillParams, this put happens only when the key is absent, so an existing
                // empty value is left as it is.
                if (!common.has(imEntryExt.getKey())) {
                    try {
                        common.put(imEntryExt.getKey(), imEntryExt.getValue());
                        changed = true;
                    } catch (Throwable t) {
                        if (Logger.isVerbose()) {
                            Logger.error(TAG, "put im key exception: ", t);
                        } else {
                            Logger.error(TAG, "put im key exception: " + t.getMessage());
                        }
                    }
                }
            } else {
                // 兼容标识
                Map.Entry<String, String> imEntry = null;
                // id_transform from extras picks which of the two entries is added.
                if (idTransform) {
                    imEntry = provider.getAppComEntry();
                } else {
                    imEntry = provider.getSourceEntry();
                }
                if (!common.has(imEntry.getKey())) {
                    try {
                        common.put(imEntry.getKey(), imEntry.getValue());
                        changed = true;
                    } catch (Throwable t) {
                        if (Logger.isVerbose()) {
                            Logger.error(TAG, "put im key exception: ", t);
                        } else {
                            Logger.error(TAG, "put im key exception: " + t.getMessage());
                        }
                    }
                }

                Map.Entry<String, String> snEntry = provider.getSysVersionEntry();
                if (!common.has(snEntry.getKey())) {
                    try {
                        common.put(snEntry.getKey(), snEntry.getValue());
                        changed = true;
                    } catch (Throwable t) {
                        if (Logger.isVerbose()) {
                            Logger.error(TAG, "put sn key exception: ", t);
                        } else {
                            Logger.error(TAG, "put sn key exception: " + t.getMessage());
                        }
                    }
                }

                Map.Entry<String, String> emEntry = provider.getModelEntry();
                if (!common.has(emEntry.getKey())) {
                    try {
                        common.put(emEntry.getKey(), emEntry.getValue());
                        changed = true;
                    } catch (Throwable t) {
                        if (Logger.isVerbose()) {
                            Logger.error(TAG, "put em key exception: ", t);
                        } else {
                            Logger.error(TAG, "put em key exception: " + t.getMessage());
                        }
                    }
                }
            }
        }

        return changed;
    }

    /**
     * 计算 标识
     *
     * @param common          普通参数
     */
    private static int computeIdentifiers(CommonParamsProvider provider, JSONObject common, boolean hasIdTransform, int h5SdkVersion) {
        // 是否默认资源标识开启
        boolean identifiersEnable = provider.getConfig() != null ? provider.getConfig().isDefaultIdentifiersEnable() : true;

        // Builds the identifier bit mask. H5 SDKs at 3000 or above, or events with id_transform,
        // OR together the provider's report counts for keys present; older ones get all ten bits
        // or the app's pending count. The result may then be ANDed with the main app's mask.
        int identifiers = 0;

        if (h5SdkVersion >= 3000 || hasIdTransform) {
            Map<String, Integer> map = provider.getReportCounts();
            // Example: with report counts {a:1, b:4} and common holding a and b, the mask is 1|4 =
            // 5; null values add nothing.
            for (String next : map.keySet()) {
                if (common.has(next)) {
                    Integer identifier = map.get(next);
                    if (identifier != null) {
                        identifiers = identifiers | identifier;
                    }
                }
            }

            // Bit 0x200 (512) is added here only when the H5 SDK is below 3000, which on this
            // branch means id_transform was given.
            if (h5SdkVersion < 3000 && EnvUtils.isOaidSupported() && identifiersEnable) {
                // 支持oaid机型 & 开启了默认资源标识 => 填oaid
                identifiers |= 0x200;
            }
        } else {
            // With defaults on, the legacy branch sets the ten low bits (1023, binary 1111111111);
            // with defaults off, it takes the app's pending count instead.
            if (identifiersEnable) {
                // 旧版本，默认开启 => [1,1,1,1,1,1,1,1,1,1]
                identifiers = 1023;
            } else {
                // 旧版本，默认关闭
                RuntimeEnvironment runtimeEnvironment = provider.getReporter();
                // Without a runtime environment the mask is 0.
                identifiers = runtimeEnvironment == null ? 0 : runtimeEnvironment.getPendingCount(runtimeEnvironment.getAppId());
            }
        }

        // 支持H5 SDK的资源标识开关
        int h5IdentifiersMinVersion = provider.getConfig() == null ? Integer.MAX_VALUE : provider.getConfig().getH5IdentifiersMinVersion();
        if (Logger.isVerbose()) {
            Logger.info(TAG, "h5IdentifiersMinVersion:" + h5IdentifiersMinVersion);
        }
        String androidVersion = "0";
        if (provider.getPixelEntry() != null) {
            // The pixel entry's value is taken as a version string, and its major number is the
            // part before the first dot, e.g. "10.0" gives 10; text that does not parse leaves 0.
            androidVersion = (String) provider.getPixelEntry().getValue();
        }
        int version = 0;
        try {
            version = Integer.parseInt(androidVersion.split("\\.")[0]);
        } catch (NumberFormatException e) {
            if (Logger.isVerbose()) {
                Logger.error(TAG, "convert androidVersion error: ", e);
            } else {
                Logger.error(TAG, "convert androidVersion error: " + e.getMessage());
            }
        }

        if (Logger.isVerbose()) {
            Logger.info(TAG, "Android Version:" + androidVersion);
        }

        // With no config the minimum was set to Integer.MAX_VALUE, so this holds only for a major
        // version of exactly that value.
        if (version >= h5IdentifiersMinVersion) {
            RuntimeEnvironment runtimeEnvironment = provider.getReporter();
            int mainIdentifiers = runtimeEnvironment == null ? 0 : runtimeEnvironment.getPendingCount(runtimeEnvironment.getAppId());

            if (Logger.isVerbose()) {
                Logger.info(TAG, "H5 SDK identifiers:" + Integer.toBinaryString(identifiers));
            }
            ///取开关标识和子app中的标识的交集
            identifiers = identifiers & mainIdentifiers;
            if (Logger.isVerbose()) {
                Logger.info(TAG, "main appId identifiers:" + Integer.toBinaryString(mainIdentifiers) + ", identifiers" + Integer.toBinaryString(identifiers));
            }
        }

        return identifiers;
    }

    /**
     * 填充参数
     */
    private static boolean fillParams(JSONObject jsonObject, Map<String, String> paramsMap) {
        // Copies each map entry into the object when the key is absent or holds an empty value,
        // returning true if any write happened; an empty or null map changes nothing.
        boolean changed = false;
        if (jsonObject != null && paramsMap != null && paramsMap.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                // Each entry is tried on its own, so a failing put is logged and the loop moves on
                // to the next one.
                try {
                    String key = next.getKey();
                    // A null map value is stored as the text "null", not as JSON null.
                    String value = next.getValue() == null ? "null" : next.getValue();
                    if (jsonObject.has(key)) {
                        String oldValue = jsonObject.optString(key, "");
                        if (TextUtils.isEmpty(oldValue)) {
                            jsonObject.put(key, value);
                            changed = true;
                        }
                    } else {
                        jsonObject.put(key, value);
                        changed = true;
                    }
                } catch (Throwable t) {
                    if (Logger.isVerbose()) {
                        Logger.error(TAG, "fill params exception.", t);
                    } else {
                        Logger.error(TAG, "fill params exception." + t.getMessage());
                    }
                }
            }
        }
        return changed;
    }
}
