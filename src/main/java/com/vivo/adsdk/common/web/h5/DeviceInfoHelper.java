/*
 * Builds a JSON string of device, app and network details for H5 pages, and classifies the current
 * connection as 4g, wifi or other. getDeviceInfo puts every field inside one try block in a fixed
 * order. A failure partway therefore leaves only the fields put before it.
 */
package com.vivo.adsdk.common.web.h5;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.Utils;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.ic.NetUtils;
import com.vivo.playengine.engine.util.base.SystemUtils;

import org.json.JSONObject;

public class DeviceInfoHelper {

    public static String getDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("imei", DeviceInfo.getImei(context));
            json.put("vaid", DeviceInfo.getVaid());
            json.put("oaid", DeviceInfo.getOaid());
            json.put("e", DeviceInfo.getUsfid(context));
            json.put("model", SystemUtils.getSystemProperties("ro.product.model.bbk", "unknown"));
            json.put("elapsedtime", SystemClock.elapsedRealtime());
            // Only the screen width in pixels is sent, under the pixel key.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            json.put("pixel", width);
            json.put("av", String.valueOf(Build.VERSION.SDK_INT));
            json.put("adrVerName", Build.VERSION.RELEASE);
            json.put("timestamp", System.currentTimeMillis());
            json.put("netType", getNetType(context));
            json.put("product", DeviceInfo.getExternalModel(context));
            json.put("clientPackageName", context.getPackageName());
            // The userId key is always present, with an empty value.
            json.put("userId", "");
            json.put("clientVersion", String.valueOf(DeviceInfo.PackageUtil.getVerName()));
            json.put("app_version", String.valueOf(CommonHelper.getAppStoreVersionName(context)));
        } catch (Exception e) {
            VOpenLog.w("DeviceInfoHelper", "error in getDeviceInfo" + e.getMessage());
        }

        return json.toString();
    }

    public static String getNetType(Context context) {
        // The 4G check runs first, so a device for which both checks pass yields 4g. Any other
        // state, including no connection, yields other.
        String type = "other";
        if (Utils.isMoible4G(context)) {
            type = "4g";
        } else if (NetUtils.isConnectWifi(context)) {
            type = "wifi";
        }
        return type;
    }
}
