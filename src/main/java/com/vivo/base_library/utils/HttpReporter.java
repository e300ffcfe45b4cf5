/*
 * Sends a single GET to a report URL through HttpURLConnection and tells the optional callback how
 * it went. It returns true only when a response with a code from 200 to 399 arrives, and it blocks
 * the calling thread for up to the connect and read timeouts.
 */
package com.vivo.base_library.utils;

import android.text.TextUtils;

import com.vivo.base_library.okhttp.OkHttpProxy;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpReporter {
    private static final String TAG = "e";

    private HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    public boolean doReport(String urlString, OkHttpProxy.ReportCallback callback) {
        boolean isSuccess = false;
        if (TextUtils.isEmpty(urlString)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = openConnection(new URL(urlString));
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(false);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            int result = connection.getResponseCode();
            LogUtils2.debug(TAG, "result " + result);
            // Example: a 204 counts as success and passes the response message to onResponse. A
            // 404 yields onFailure("http failed responseCode:404", urlString) and a false result.
            if (result >= 200 && result <= 399) {
                isSuccess = true;
                if (callback != null) {
                    callback.onResponse(connection.getResponseMessage());
                }
            } else if (callback != null) {
                callback.onFailure("http failed responseCode:" + result, urlString);
            }
        } catch (Exception e) {
            LogUtils2.warn(TAG, "Exception happens,  " + e);
            if (callback != null) {
                callback.onFailure("http failed exception:" + e, urlString);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return isSuccess;
    }
}
