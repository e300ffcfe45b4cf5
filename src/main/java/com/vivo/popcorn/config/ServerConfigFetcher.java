/*
 * Sends device and app details to the configuration server and saves its reply into ServerConfig.
 * reportAppInfo builds a JSON body, adds the config code and app id, and posts it on a new thread
 * through ConfigRequest. When the reply has HTTP 200 and retcode 0, the proxy state and the
 * optional real app id are taken from the first element of data. They are written to the
 * ServerConfig for the same app id. The OkHttpClient is created lazily on first use and reused by
 * later requests.
 */
package com.vivo.popcorn.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mediabase.utils.JsonParserUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.vivo.popcorn.BuildInfo;
import com.vivo.popcorn.base.context.PreferencesManager;
import com.vivo.popcorn.consts.Constant;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerConfigFetcher {
    /**
     * Shared across requests; null until the first request creates it.
     */
    private static OkHttpClient httpClient = null;

    /**
     * 主动上报设备以及APP信息给服务器
     * @param appId appId
     */
    public static void reportAppInfo(String appId){
        JSONObject jsonObject = buildDeviceInfo();
        if (jsonObject == null) {
            return;
        }
        try {
            // If adding these keys fails, the error is only printed and the request is still sent
            // without them.
            jsonObject.put(Constant.Server.PARAM_CONFIG_CODE, Constant.Server.CODE_POPCORN);
            jsonObject.put(Constant.Server.PARAM_APP_ID, appId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ConfigRequest r = new ConfigRequest();

        r.url  = Constant.Server.URL_BASE;
        r.body = jsonObject.toString();
        r.appId = appId;

        // The post runs off the calling thread, so reportAppInfo returns before any response
        // arrives.
        Thread tr = new Thread(r);
        tr.start();
    }

    private static JSONObject buildDeviceInfo() {
        JSONObject jsonObject = new JSONObject();
        // An exception, such as an unknown package, stops filling further keys, but the partly
        // filled object is still returned.
        try {
            jsonObject.put(Constant.Server.PARAM_SDK_VERSION, BuildInfo.versionCode());
            jsonObject.put(Constant.Server.PARAM_SDK_VERSION_NAME, BuildInfo.versionName());
            jsonObject.put(Constant.Server.PARAM_ANDROID_VERSION, Build.VERSION.SDK_INT);
            jsonObject.put(Constant.Server.PARAM_VIVO_MODEL, Build.MODEL);

            Context ctx = PreferencesManager.getInstance().getContext();
            if (ctx != null) {
                String pkgName = ctx.getPackageName();
                jsonObject.put(Constant.Server.PARAM_APP_PACKAGE, pkgName);
                PackageManager packageMgr = ctx.getPackageManager();
                PackageInfo pkgInfo = packageMgr.getPackageInfo(pkgName, 0);
                if (pkgInfo != null) {
                    jsonObject.put(Constant.Server.PARAM_APP_VERSION, pkgInfo.versionCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private static class ConfigRequest implements Runnable{
        private String url;
        private String body;
        private String appId;

        private Response postJson(String url, String body) {
            if (httpClient == null) {
                httpClient = new OkHttpClient();
            }
            // An empty url or body yields null without any network call.
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(body)) {
                return null;
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
            Response response = null;
            try {
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                // Network exceptions are swallowed and leave response null.
                response = httpClient.newCall(request).execute();
            } catch (Exception e) {
            }

            if (response == null) {
                return null;
            }
            // Bodies of non-200 responses are closed here; a 200 response is returned open, and
            // parseResponse closes it.
            if (response.code() != 200) {
                if (response.body() != null) {
                    response.body().close();
                }
                return null;
            }
            return response;
        }

        private void parseResponse(Response  response){
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 4];
                int count = 0;
                // Reads the whole body into memory in 4 KB chunks before parsing it as JSON.
                while ((count = response.body().byteStream().read(buffer, 0, 1024  *  4)) > 0) {
                    output.write(buffer, 0, count);
                }
                JSONObject json = new JSONObject(output.toString());
                int retCode = JsonParserUtils.getInt("retcode", json);
                // A non-zero retcode leaves the stored configuration unchanged.
                if(retCode != 0){
                    return;
                }
                JSONArray data = json.getJSONArray("data");
                if(data == null || data.length() < 1){
                    return;
                }
                // Only the first element of data is read; its proxy state is stored even when the
                // key is absent, using whatever value the parser returns.
                int proxyState = JsonParserUtils.getInt(Constant.Server.PROXY_STATE, data.getJSONObject(0));
                ServerConfig.getInstance(appId).putInt(Constant.Server.PROXY_STATE, proxyState);

                String realAppId = JsonParserUtils.getRawString(Constant.Server.REAL_APP_ID, data.getJSONObject(0));
                // An empty real app id keeps the value already stored.
                if(!TextUtils.isEmpty(realAppId)){
                    ServerConfig.getInstance(appId).putString(Constant.Server.REAL_APP_ID, realAppId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the body on every path, including parse failures.
                if (response.body() != null) {
                    response.body().close();
                }
            }
        }

        @Override
        public void run() {
            // Without a url or body no client is created and nothing is sent.
            if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.body)) {
                return;
            }
            if (httpClient == null) {
                httpClient = new OkHttpClient();
            }

            Response response = postJson(this.url, this.body);
            if (response == null) {
                return;
            }
            parseResponse(response);
        }

    }
}
