/*
 * OkHttp interceptor that reads a request's parameters and copies realReqId onto the UrlConfig
 * carried as the request tag. It cancels the call when offline or when protocol access is blocked,
 * and reports timing and outcome through MonitorHelper. parseParams takes query parameters for GET
 * and form fields for POST, PUT, DELETE and PATCH form bodies, and null otherwise. Reporting
 * happens only when the request URL contains the configured URL; any exception from downstream is
 * reported and rethrown as an IOException.
 */
package com.quadedor.vv.netlibrary.internal;

import androidx.annotation.NonNull;

import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.netlibrary.UrlConfig;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import network.NetworkState;
import monitor.SlideBarAdSource;

public class NetworkMonitorInterceptor implements Interceptor {
    private static final String REQUEST_TYPE_GET = "GET";
    private static final String REQUEST_TYPE_POST = "POST";
    private static final String REQUEST_TYPE_PUT = "PUT";
    private static final String REQUEST_TYPE_DELETE = "DELETE";
    private static final String REQUEST_TYPE_PATCH = "PATCH";


    /**
     * Returns null for a non-form body, where the failed cast is swallowed, or for a form with no
     * fields.
     */
    private static Map<String, String> doForm(Request request) {
        Map<String, String> map = null;
        FormBody formBody = null;
        try {
            formBody = (FormBody) request.body();
        } catch (ClassCastException e) {
        }
        if (formBody != null) {
            int size = formBody.size();
            if (size > 0) {
                map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    map.put(formBody.j(i), formBody.l(i));
                }
            }
        }
        return map;
    }

    /**
     * Returns an empty map rather than null when the URL has no query.
     */
    private static Map<String, String> doGet(Request request) {
        Map<String, String> map = null;
        HttpUrl url = request.url();
        Set<String> names = url.queryParameterNames();
        if (names != null) {
            Iterator<String> iterator = names.iterator();
            int queryIndex = 0;
            map = new HashMap<>();
            while (iterator.hasNext()) {
                String paramName = iterator.next();
                // Values are looked up by name; for a repeated name, the first value is kept.
                map.put(paramName, url.queryParameter(paramName));
                queryIndex++;
            }
        }
        return map;
    }

    /**
     * Null also comes back for other methods and for non-form bodies, so callers test the result
     * with ListUtils.isEmpty.
     */
    public static Map<String, String> parseParams(Request request) {
        String requestMethod = request.method();
        Map<String, String> resultMap = null;
        if (REQUEST_TYPE_GET.equals(requestMethod)) {
            resultMap = doGet(request);
        } else if (REQUEST_TYPE_POST.equals(requestMethod) || REQUEST_TYPE_PUT.equals(requestMethod)
                || REQUEST_TYPE_DELETE.equals(requestMethod) || REQUEST_TYPE_PATCH.equals(requestMethod)) {
            RequestBody requestBody = request.body();
            if (requestBody != null && requestBody instanceof FormBody) {
                resultMap = doForm(request);
            }

        }
        return resultMap;
    }

    private UrlConfig getRequestUrlConfig(Request request) {
        if (request == null) {
            return null;
        }
        Object tag = request.tag();
        // A missing tag, or a tag of another type, gives null.
        if (!(tag instanceof UrlConfig)) {
            return null;
        }
        return (UrlConfig) tag;
    }

    /**
     * 返回 true 时不上报：url 或配置为空，或请求 url 不包含配置的 url
     */
    private boolean needBlockReport(HttpUrl url, UrlConfig urlConfig) {
        if (url == null || urlConfig == null) {
            return true;
        }
        // This is a plain substring test: a request URL ending in /api/list?page=2 is reported for
        // a config URL of /api/list.
        return !url.toString().contains(urlConfig.getUrl());
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        UrlConfig urlConfig = getRequestUrlConfig(request);
        Map<String, String> paramMap = parseParams(request);
        // The value is overwritten on every request, with an empty string when realReqId is
        // absent.
        urlConfig.setRealReqId(ListUtils.isEmpty(paramMap) || !paramMap.containsKey("realReqId") ? "" : paramMap.get("realReqId"));
        // cancel does not return early; the request still reaches chain.proceed below.
        if (!NetworkState.isNetworkAvailable()) {
            chain.call().cancel();
        }
        // Configs marked ignoreBlock skip the protocol access check.
        if (!urlConfig.isIgnoreBlock() && NetWorkManager.getInstance().protocolUnAccess()) {
            chain.call().cancel();
        }
        // Because of Boolean.parseBoolean, only "true" in any letter case counts, and a missing
        // key gives false.
        boolean isColdFirstRefresh = !ListUtils.isEmpty(paramMap) && paramMap.containsKey("isColdFirstRefresh") ?
                Boolean.parseBoolean(paramMap.get("isColdFirstRefresh")) : false;

        // This is declared before the try so the catch knows whether the request is reported.
        boolean interceptBlockReport = false;
        long startTime = 0;
        try {
            interceptBlockReport = needBlockReport(request.url(), urlConfig);
            if (!interceptBlockReport) {
                startTime = System.currentTimeMillis();
                SlideBarAdSource.getInstance().recordRequestStart(urlConfig.getUrl(), startTime);
            }
            Response response = chain.proceed(request);
            if (interceptBlockReport) {
                return response;
            }
            int responseCode = response.code();
            // isSuccessful covers codes 200 to 299; any other code is reported as failed with the
            // reason "unknown".
            if (response.isSuccessful()) {
                MonitorHelper.reportSuccess(urlConfig, startTime, responseCode, isColdFirstRefresh);
            } else {
                MonitorHelper.reportFailed(urlConfig, startTime, responseCode, "unknown", isColdFirstRefresh);
            }
            return response;
        } catch (Exception exception) {
            if (!interceptBlockReport) {
                MonitorHelper.reportFailed(urlConfig, startTime, -1, exception.getMessage(), isColdFirstRefresh);
            }
            // Only the message is kept; the original exception is not attached as the cause.
            throw new IOException(exception.getMessage());
        }
    }
}
