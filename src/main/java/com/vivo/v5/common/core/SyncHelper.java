/*
 * Fetches host configuration with a blocking HTTP GET and stores two values from the reply in the
 * shared preferences of CoreManager's ConfigStore. buildConfigUrl turns SDK, core, Android, device
 * and app details into query parameters through UrlBuilder; updateConfigFromServer sends the
 * request, reads the whole body, checks retcode and saves appId and switch from the first data
 * entry. It returns true only when that entry was read; a non-200 status, nonzero retcode, empty
 * data or any exception gives false. Because the network I/O is synchronous, Android requires
 * calling it off the main thread.
 */
package com.vivo.v5.common.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.v5.BuildInfo;
import com.vivo.v5.common.JsonUtils5;
import com.vivo.v5.common.LogUtils2;
import com.vivo.v5.common.ProxySystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 从服务端同步配置的工具类
 * <p>
 */

public final class SyncHelper {

    private static final String TAG = "ServerConfigs";



    public static boolean updateConfigFromServer() {
        HttpURLConnection connection = null;
        InputStream in = null;
        boolean updateResult = false;

        try {
            URL url = new URL(buildConfigUrl(CoreManager.getContext()));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            //设置连接超时为5秒
            connection.setConnectTimeout(5000);
            //URLConnection此时实际上会真正的打开链接进行连接，你前面所做的端口设置等等都是在做连接前的预处理工作
            connection.connect();
            // 请求加载到服务器端，返回的应答码。 请求成功是200
            int resultCode = connection.getResponseCode();
            if (resultCode == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                // The body is copied in 16 KB chunks into memory and decoded with the default
                // charset before JSON parsing.
                byte[] buf = new byte[16384];
                int ret = 0;
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                while ((ret = in.read(buf)) != -1) {
                    outstream.write(buf, 0, ret);
                }
                String context = outstream.toString();
                JSONObject jsonObject = new JSONObject(context);
                // A missing retcode throws JSONException and ends in the catch block; this early
                // return still runs finally, which disconnects and closes the stream.
                if (jsonObject.getInt("retcode") != 0) {
                    LogUtils2.logWarn(TAG, "server data error resultCode != 0");
                    return false;
                }
                JSONArray dataArray = jsonObject.getJSONArray("data");

                if (dataArray.length() > 0) {
                    // Only the first data element is used; a non-object element fails the cast and
                    // is handled as an exception.
                    JSONObject ignoreObject = (JSONObject) dataArray.get(0);
                    int appId = JsonUtils5.getInt("appId", ignoreObject);
                    boolean switchBool = JsonUtils5.getBoolean("switch", ignoreObject);
                    ConfigStore config = CoreManager.getConfig();
                    // With no ConfigStore or prefs the writes are skipped, yet the result is still
                    // true; commit writes synchronously.
                    if (null != config) {
                        if (null != config.prefs) {
                            config.prefs.edit().putInt("v5_host_app_id", appId).commit();
                        }

                        if (null != config.prefs) {
                            config.prefs.edit().putBoolean("v5_core_switch_bool", switchBool).commit();
                        }
                    }
                    LogUtils2.logDebug(TAG, "updateConfigFromServerSync " + ignoreObject.toString());
                    updateResult = true;
                } else {
                    LogUtils2.logWarn(TAG, "server data error data[] is empty!");
                    updateResult = false;
                }
            }
        } catch (Exception e) {
            // Nulling the connection stops finally from disconnecting it again.
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) connection.disconnect();
            try {
                if (in != null) in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            in = null;
        }
        return updateResult;
    }

    /**
     * Collects report parameters into a map for UrlBuilder; with a null context only code is sent.
     */
    private static String buildConfigUrl(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", "BC0001");
        /**
         * 以下属性为上报
         */
        if (null == context) {
            return UrlBuilder.buildUrl("https://config.example/v1/get.do", params);
        }

        params.put("nSdkVersion", BuildInfo.getSdkVerCode());
        long coreVerCode1 = CoreManager.getCoreVerCode();
        // A negative version from CoreManager is replaced by the one in the installed package's
        // meta-data, which itself is -1 when unavailable.
        if (coreVerCode1 < 0) {
            coreVerCode1 = ApkInfo.getCoreVersion();
        }
        params.put("nCoreVersion", coreVerCode1);
        params.put("nAndroidSdkInt", android.os.Build.VERSION.SDK_INT);
        // Display name order: the internet-name property, then the market-name property, then
        // Build.MODEL when both are empty or unknown; a property value lacking the brand word in
        // any letter case gets that word and a space prepended, e.g. market name X9 with no
        // internet name becomes the prefixed X9.
        String ro_vivo_internet_name = ProxySystemUtils.getSystemProperty("ro.vivo.internet.name", "unknown");
        String name = "unknown";
        if ("unknown".equals(ro_vivo_internet_name) || TextUtils.isEmpty(ro_vivo_internet_name)) {
            String ro_vivo_market_name = ProxySystemUtils.getSystemProperty("ro.vivo.market.name", "unknown");
            if (TextUtils.isEmpty(ro_vivo_market_name) || "unknown".equals(ro_vivo_market_name)) {
                name = Build.MODEL;
            } else {
                if (ro_vivo_market_name.toLowerCase().contains("vivo")) {
                    name = ro_vivo_market_name;
                } else {
                    name = "vivo " + ro_vivo_market_name;
                }
            }
        } else {
            if (ro_vivo_internet_name.toLowerCase().contains("vivo")) {
                name = ro_vivo_internet_name;
            } else {
                name = "vivo " + ro_vivo_internet_name;
            }
        }
        params.put("strMarketName", name);
        params.put("strVivoVersion", ProxySystemUtils.getSystemProperty("ro.vivo.product.version", ""));
        params.put("strVivoModel", android.os.Build.MODEL);
        String packageName = context.getPackageName();
        params.put("strAppPackage", packageName);
        try {
            // If the host package lookup fails, nAppVersion is left out of the URL.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                params.put("nAppVersion", packageInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return UrlBuilder.buildUrl("https://config.example/v1/get.do", params);
    }
}
