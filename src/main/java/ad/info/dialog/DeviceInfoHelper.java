/*
 * Builds JSON strings that describe the device and the client app. getDeviceInfo writes the same
 * fields as getBasicInfo plus device identifier fields. Each method fills its JSONObject inside
 * one try block, so a getter that throws stops the remaining puts. The method then logs a warning
 * and returns the partial JSON instead of throwing. The finished string is also logged when debug
 * logging is enabled.
 */
package ad.info.dialog;

import android.content.Context;
import android.os.SystemClock;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SystemPropertyUtil2;
import com.vivo.base_library.utils.VersionUtils;

import org.json.JSONObject;

public abstract class DeviceInfoHelper {

    private static final String TAG = "DeviceInfoHelper";

    /**
     * Returns the fuller set: the identifier keys come first, so if one of their getters throws,
     * none of the basic fields are written.
     */
    public static String getDeviceInfo(Context context) {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("imei", CommonUtil2.getDeviceIdentifier(context));
            deviceInfo.put("vaid", CommonUtil2.getVaid(context));
            deviceInfo.put("oaid", CommonUtil2.getOaid(context));
            deviceInfo.put("aaid", CommonUtil2.getAaid(context));
            deviceInfo.put("e", CommonUtil2.getEmmcId());
            deviceInfo.put("model", SystemPropertyUtil2.getBbkModel());
            // Two clocks are sent: elapsedRealtime counts milliseconds since boot, while timestamp
            // below is wall-clock milliseconds since the epoch.
            deviceInfo.put("elapsedtime", SystemClock.elapsedRealtime());
            // Width in pixels from the current display metrics, which follows the current
            // orientation.
            deviceInfo.put("pixel", context.getResources().getDisplayMetrics().widthPixels);
            deviceInfo.put("av", VersionUtils.sdkInt);
            deviceInfo.put("adrVerName", VersionUtils.releaseVersion);
            deviceInfo.put("timestamp", System.currentTimeMillis());
            deviceInfo.put("netType", CommonUtil2.getNetworkType(context));
            deviceInfo.put("product", CommonUtil2.getEncodedModel(context));
            deviceInfo.put("clientPackageName", "com.vivo.magazine");
            // userId is always sent as an empty string.
            deviceInfo.put("userId", "");
            deviceInfo.put("clientVersion", CommonUtil2.getVersionNameWithContext(context));
            // Version name of a separate package, looked up by its package name rather than taken
            // from this client.
            deviceInfo.put("app_version",
                CommonUtil2.getAppVersionName(context, "com.evmerel.appstore"));

        } catch (Exception e) {
            LogUtils2.warnWithThrowable(TAG, "error in getDeviceInfo", e);
        }
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "getBasicInfo" + deviceInfo.toString());
        }
        return deviceInfo.toString();
    }

    /**
     * Same keys and order as getDeviceInfo without imei, vaid, oaid, aaid and e, so a throwing
     * getter here can only cut off basic fields.
     */
    public static String getBasicInfo(Context context) {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("model", SystemPropertyUtil2.getBbkModel());
            deviceInfo.put("elapsedtime", SystemClock.elapsedRealtime());
            deviceInfo.put("pixel", context.getResources().getDisplayMetrics().widthPixels);
            deviceInfo.put("av", VersionUtils.sdkInt);
            deviceInfo.put("adrVerName", VersionUtils.releaseVersion);
            deviceInfo.put("timestamp", System.currentTimeMillis());
            deviceInfo.put("netType", CommonUtil2.getNetworkType(context));
            deviceInfo.put("product", CommonUtil2.getEncodedModel(context));
            deviceInfo.put("clientPackageName", "com.vivo.magazine");
            deviceInfo.put("userId", "");
            deviceInfo.put("clientVersion", CommonUtil2.getVersionNameWithContext(context));
            deviceInfo.put("app_version",
                CommonUtil2.getAppVersionName(context, "com.evmerel.appstore"));

        } catch (Exception e) {
            LogUtils2.warnWithThrowable(TAG, "error in getDeviceInfo", e);
        }
        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "getBasicInfo" + deviceInfo.toString());
        }
        return deviceInfo.toString();
    }
}
