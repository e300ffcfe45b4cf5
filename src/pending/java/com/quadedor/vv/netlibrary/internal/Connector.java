/*
 * Turns a UrlConfig and a parameter object into a signed request and runs it. The synchronous path
 * returns the raw body bytes; the asynchronous path hands a NetResponse to an INetCallback. Both
 * paths first get a client from getClient, which shares one static client and the protocol-access
 * state it was built with. They then build the request in getRequest, which merges global common
 * parameters, cookies, headers and the body according to the UrlConfig flags. Each call also
 * registers a monitor listener that turns network statistics into a report for https URLs.
 * Asynchronous calls made on the main thread are re-posted to a background executor before any of
 * this runs.
 */
package com.quadedor.vv.netlibrary.internal;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.report.UgcNetMonitorBean;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ReportAction;
import com.quadedor.vv.baselibrary.utils.ResponseUtils;
import com.quadedor.vv.netlibrary.HttpGlobalConfig;
import com.quadedor.vv.netlibrary.ICookieFetcher;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.IParamsFetcher;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.MultipartFormData;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.RequestInterceptor;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.netlibrary.UrlEncryptPolicy;
import com.vivo.network.okhttp3.a0_2;
import com.vivo.network.okhttp3.b0_2;
import com.vivo.network.okhttp3.d_2;
import com.vivo.network.okhttp3.p_2;
import com.vivo.network.okhttp3.w_2;
import com.vivo.network.okhttp3.y_2;
import com.vivo.network.okhttp3.z_2;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.quadedor.vv.baselibrary.GlobalContext;

import network.NetworkUtils;

import org.json.JSONObject;

import settings.SwitchUtils;

/**
 * 底层网络连接器，非线程安全
 */
public class Connector {
    private static final String TAG = "Connector";
    private static final String HEADER_ACCEPT = "Accept";
    private static final String MEDIA_TYPE_PB = "application/x-protobuf;charset=UTF-8";

    /**
     * Single shared instance. sClient and mPreProtocolState are static as well, so every caller
     * works on the same client.
     */
    private static Connector sConnector = new Connector();
    /**
     * Protocol-access value the current sClient was built with; getClient compares against it to
     * decide when to rebuild.
     */
    private static boolean mPreProtocolState;
    private static w_2 sClient;

    public static Connector get() {
        return sConnector;
    }

    /**
     * If no client exists yet, builds the default client ahead of time and calls e0 on it with a
     * scheme and host, all on a background thread. The whole step is skipped while the protocol is
     * not accessible, and failures are only logged.
     */
    public void doPreConnect() {
        if (NetWorkManager.getInstance().protocolUnAccess()) {
            VideoLog.log(TAG, "doPreConnect return for protocolUnAccess");
            return;
        }
        ExecutorUtils.getBackgroundExecutor().execute(() -> {
            try {
                VideoLog.log(TAG, "doPreConnect " + (sClient == null));
                if (sClient == null) {
                    // A zero timeout gives the 6-second default client, the same one getClient
                    // reuses for requests without their own timeout.
                    sClient = doGetClient(0);
                }
                if (sClient != null) {
                    VideoLog.log(TAG, "doPreConnect real do " + sClient);
                    String host = "api.example";
                    sClient.e0("https", host);
                    VideoLog.log(TAG, "doPreConnect real do after");
                }
            } catch (Exception e) {
                VideoLog.logException(e);
            }
        });
    }

    /**
     * 获取对应的 Client
     *
     * @param timeoutMillis 超时时间
     * @return Client
     */
    private w_2 doGetClient(int timeoutMillis) {
        w_2.b_2 builder = new w_2.b_2();
        builder.a(GlobalContext.get());
        if (SwitchUtils.isProxyDisabled()) {
            builder.q(Proxy.NO_PROXY);
        }

        builder.g(new NetworkMonitorInterceptor());
        // A positive timeout is applied in milliseconds to each of i, s and u; zero or negative
        // falls back to 6 seconds each. For example, 3000 gives 3000 ms for all three, while 0 or
        // -1 gives 6 s.
        if (timeoutMillis > 0) {
            builder.i(timeoutMillis, TimeUnit.MILLISECONDS)
                    .s(timeoutMillis, TimeUnit.MILLISECONDS)
                    .u(timeoutMillis, TimeUnit.MILLISECONDS);
        } else {
            builder.i(6, TimeUnit.SECONDS)
                    .s(6, TimeUnit.SECONDS)
                    .u(6, TimeUnit.SECONDS);
        }
        builder.t(true);
        HttpsConfig.httpsBuilder(builder);
        boolean protocolAccess = NetWorkManager.getInstance().protocolAccess();
        builder.b(protocolAccess);
        // Recorded so getClient can tell when protocol access has changed since this client was
        // built.
        mPreProtocolState = protocolAccess;
        return builder.h();
    }

    /**
     * Chooses between reusing and rebuilding the shared client. A change in protocol access always
     * rebuilds. Otherwise a stored client is reused only when the URL has no positive timeout. Any
     * positive timeout builds a fresh client and stores it in sClient, so later default requests
     * reuse that client until the next rebuild.
     */
    private w_2 getClient(UrlConfig url) {
        int timeoutMills = url.getTimeout();
        boolean protocolAccess = NetWorkManager.getInstance().protocolAccess();
        if (mPreProtocolState != protocolAccess) {
            return sClient = doGetClient(timeoutMills);
        }
        if (timeoutMills <= 0) {
            // 重用默认client
            if (sClient != null) {
                return sClient;
            }
        }
        return sClient = doGetClient(timeoutMills);
    }

    /**
     * 构建请求
     *
     * @param url url地址
     * @return ok Request对象
     */
    private y_2 getRequest(UrlConfig url, Object params) {
        // The global interceptor sees the RealRequest before anything is read from it, so any
        // headers or encode strategy set on it apply to this request.
        RealRequest realRequest = new RealRequest(url);
        RequestInterceptor interceptor = HttpGlobalConfig.getRequestInterceptor();
        if (interceptor != null) {
            interceptor.intercept(realRequest);
        }
        String baseUrl = url.getUrl();
        y_2.a_2 requestBuilder = new y_2.a_2();
        requestBuilder.j(url);
        // Starts empty so a missing fetcher leaves no common parameters; a present fetcher's map
        // replaces it.
        Map<String, String> commonParams = new HashMap<>();
        IParamsFetcher commonParamsFetcher = HttpGlobalConfig.getCommonParamsFetcher();
        if (commonParamsFetcher != null) {
            commonParams = commonParamsFetcher.fetch();
        }
        // The query string is built only when the URL asks for appended parameters; otherwise the
        // base URL is used as given before any sign is added.
        String encodedQueryParams = url.isAppendParams()
                ? realRequest.mEncodeStrategy.encodeParams(getQueryParams(url, params, commonParams))
                : "";
        String urlWithoutSign = baseUrl + encodedQueryParams;
        String finalUrl = urlWithoutSign;
        UrlEncryptPolicy urlEncryptPolicy = HttpGlobalConfig.getUrlEncryptPolicy();
        // Signing needs both a global policy and a URL flagged for it. The signed string
        // encryptUrl can differ from the URL that is sent, because it may also cover common
        // parameters and body parameters that never appear in the query.
        if (urlEncryptPolicy != null && url.isSign()) {
            // 补充加密URL Sign
            String encryptUrl = urlWithoutSign;
            // 公共参数放在body中时，签名需拼接完整的query参数和公共参数
            if (url.isCommonParamsInPostBody()) {
                // Query parameters are rebuilt here with the body-bound common parameters merged
                // in, so the signature covers values that travel only in the body.
                Map<String, String> commonParamsWithSign = getQueryParams(url, params, commonParams);
                commonParamsWithSign.putAll(getCommonParams(url, commonParams));
                encryptUrl = baseUrl + realRequest.mEncodeStrategy.encodeParams(commonParamsWithSign);
            }
            // 添加BodyParam用于sign校验
            if (url.isPost()) {
                String requestBodyParams = realRequest.mEncodeStrategy.encodeParams(JsonUtils.toMap(params));
                if (encryptUrl.contains("?") && requestBodyParams.startsWith("?") && requestBodyParams.length() > 1) {
                    requestBodyParams = "&" + requestBodyParams.substring(1);
                }
                encryptUrl += requestBodyParams;
            }
            // Only the sign is added to the URL actually sent; the extra text in encryptUrl is
            // used solely to compute the sign.
            finalUrl += getSignParam(urlEncryptPolicy, finalUrl, encryptUrl);
        }
        requestBuilder = requestBuilder.l(finalUrl);

        // 添加自定义请求头
        List<Header> headers = realRequest.mHeaders;
        if (headers != null) {
            for (Header header : headers) {
                requestBuilder.a(header.getName(), header.getValue());
            }
        }
        if (url.hasCookie()) {
            String cookie = getCookieHeader();
            if (!TextUtils.isEmpty(cookie)) {
                requestBuilder.a("cookie", cookie);
            }
        }
        // 添加云盘Cookie
        if (url.isNeedCloudDiskCookie()) {
            String cloudDiskCookie = CloudCookieHelper.getCloudCommonCookie(url, "1");
            if (!TextUtils.isEmpty(cloudDiskCookie)) {
                CloudCookieHelper.addCloudDiskHeader(requestBuilder, cloudDiskCookie);
            }
        }
        // For POST, uploads use the URL's multipart data, multipart forms get the common
        // parameters added as text parts, and other posts become form bodies. Only the
        // common-params-in-body case passes the URL to getNormalPostBody, and that is what pulls
        // the common parameters into the body.
        if (url.isPost()) {
            if (url.isUpload()) {
                // 上传文件
                requestBuilder.g(getMultipartPostBody(url.getMultipartFormData()));
            } else if (url.isMultipartForm()) {
                MultipartFormData.Builder formDateBuilder = url.getMultipartDataBuilder();
                for (String key : commonParams.keySet()) {
                    formDateBuilder.addTextPart(key, commonParams.get(key));
                }
                MultipartFormData formData = formDateBuilder.build();
                requestBuilder.g(getMultipartPostBody(formData));
            } else {
                if (url.isCommonParamsInPostBody()) {
                    if (url.isCloudDiskSpecialEnable()) {
                        requestBuilder.g(CloudCookieHelper.getCloudDiskCommonPostBody(url, params));
                    } else {
                        requestBuilder.g(getNormalPostBody(url, params, commonParams));
                    }
                } else {
                    requestBuilder.g(getNormalPostBody(null, params, commonParams));
                }
            }
        } else if (url.isGet()) {
            requestBuilder.c();
        } else if (url.isCommonParamsInPostBody()) {
            requestBuilder.g(getNormalPostBody(url, new Object(), commonParams));
        }

        // 对于PB协议，需要做特殊标识
        if (url.isPb()) {
            requestBuilder.a(HEADER_ACCEPT, MEDIA_TYPE_PB);
        }

        y_2 request = requestBuilder.b();
        NetLog.i("+++++++++ Request [" + request.f() + "]: " + request.j());
        return request;
    }

    private String getSignParam(UrlEncryptPolicy urlEncryptPolicy, String finalUrl, String encryptUrl) {
        String signParam;
        if (urlEncryptPolicy == null) {
            return "";
        }
        signParam = urlEncryptPolicy.getEncrypt(encryptUrl);
        if (!TextUtils.isEmpty(signParam)) {
            if (!finalUrl.contains("?")) {
                signParam = "?" + signParam;
            } else {
                signParam = "&" + signParam;
            }
        }
        return signParam;
    }

    /**
     * Joins the fetched cookie map as key=value pairs separated by a semicolon and a space, so
     * {a=1, b=2} gives a=1; b=2 in map iteration order. No fetcher or a null map gives null, and
     * an empty map gives an empty string; the caller skips both.
     */
    private String getCookieHeader() {
        ICookieFetcher cookieFetcher = HttpGlobalConfig.getCookieFetcher();
        if (cookieFetcher == null) {
            return null;
        }
        Map<String, String> params = cookieFetcher.fetch();
        if (params == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (Map.Entry<String, String> item : params.entrySet()) {
            if (i > 0) {
                sb.append("; ");
            }
            String key = item.getKey();
            String value = item.getValue();
            sb.append(key);
            sb.append('=');
            sb.append(value);
            i++;
        }
        return sb.toString();
    }

    private z_2 getMultipartPostBody(MultipartFormData formData) {
        return OkHttpMultipart.getRequestBody(formData);
    }

    /**
     * Merges common parameters (only when url is given) with the fields of paramObj, and paramObj
     * wins on duplicate keys. Every entry whose key and value are both non-empty is then added to
     * the form body.
     */
    private z_2 getNormalPostBody(@Nullable UrlConfig url,
                                  Object paramObj,
                                  Map<String, String> commonParams) {
        p_2.a_2 builder = new p_2.a_2();
        Map<String, String> params = new HashMap<>();
        if (url != null) {
            params.putAll(getCommonParams(url, commonParams));
        }
        if (paramObj != null) {
            Map<String, String> tmpMap = JsonUtils.toMap(paramObj);
            if (tmpMap != null) {
                params.putAll(tmpMap);
            }
        }
        if (params != null) {
            for (Map.Entry<String, String> entrtySet : params.entrySet()) {
                String key = entrtySet.getKey();
                String value = entrtySet.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder.a(key, value);
                }
            }
        }
        NetLog.i(">>>>> post params: " + params);
        return builder.b();
    }

    // 获取通用参数
    private Map<String, String> getCommonParams(@NonNull UrlConfig url, Map<String, String> commonParams) {
        Map<String, String> params = new HashMap<>();
        // Returns an empty map unless the URL accepts common parameters and some were fetched;
        // entries with an empty key or value are dropped.
        if (url.hasCommonParams() && commonParams != null) {
            params.putAll(filterEmptyMap(commonParams));
        }
        return params;
    }

    /**
     * 过滤键或值为空的条目
     */
    private Map<String, String> filterEmptyMap(Map<String, String> src) {
        // Always returns a new map, never the source; null input gives an empty map.
        Map<String, String> newMap = new HashMap<>();
        if (src == null) {
            return newMap;
        }
        for (Map.Entry<String, String> entrtySet : src.entrySet()) {
            String key = entrtySet.getKey();
            String value = entrtySet.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                newMap.put(key, value);
            }
        }
        return newMap;
    }

    /**
     * 获取QueryParams
     */
    private Map<String, String> getQueryParams(UrlConfig url, Object paramObj,
                                               Map<String, String> commParams) {
        // Common parameters go into the query only when they are not meant for the body. The
        // parameter object's fields go in only for non-POST requests, since POST sends them in the
        // body. For example, a GET with fields {id=7} and common {v=1} yields both, while a POST
        // with the same inputs yields only v=1.
        Map<String, String> queryParams = new HashMap<>();
        if (!url.isCommonParamsInPostBody() && url.hasCommonParams() && commParams != null) {
            queryParams.putAll(filterEmptyMap(commParams));
        }
        if (!url.isPost() && paramObj != null) {
            queryParams.putAll(filterEmptyMap(JsonUtils.toMap(paramObj)));
        }
        return queryParams;
    }

    /**
     * 同步执行
     */
    public byte[] execute(final UrlConfig url, final Object params) {
        url.setExecuted(true);
        w_2 client = getClient(url);

        y_2 request = getRequest(url, params);
        a0_2 response = null;
        try {
            // Runs the request and reads the whole body into bytes before the finally block closes
            // the response. Returns null on IOException or when the response has no body; other
            // exceptions propagate to the caller.
            response = client.b0(request,
                    (a0_2 resp, JSONObject netMonitorJson) -> {
                        reportRequestMonitorData(url, resp, netMonitorJson);
                    }, true, url.isHttpdnsFirstEnable()).l(true);
            b0_2 body = response.j();
            if (body != null) {
                return body.k();
            }
        } catch (IOException e) {
            VideoLog.logException(e);
        } finally {
            ResponseUtils.close(response);
        }
        return null;
    }

    /**
     * 异步执行
     */
    public <T> void enqueue(final UrlConfig url, final Object params, final INetCallback<T> cb) {
        // Fails fast with code -4 when no network is available, before touching the client; a null
        // callback gets no signal.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (cb != null) {
                cb.onFailure(new NetException(-4, ""));
            }
            return;
        }
        // On the main thread the whole call, including the network check, is re-run on a
        // background executor through enqueueNotInMainThread. As a result, client creation and
        // request building never happen on the main thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            enqueueNotInMainThread(url, params, cb);
            return;
        } else {
            w_2 client = getClient(url);
            y_2 request = getRequest(url, params);
            // Runs asynchronously: the first listener feeds monitor data to
            // reportRequestMonitorData, and the second receives the outcome.
            client.b0(request,
                    new wc.e_2() {
                        @Override
                        public void onReportData(a0_2 resp, JSONObject netMonitorData) {
                            reportRequestMonitorData(url, resp, netMonitorData);
                        }
                    }, true, url.isHttpdnsFirstEnable()).n(new com.vivo.network.okhttp3.e_2() {
                @Override
                public void onFailure(@NonNull d_2 call, @NonNull IOException e) {
                    // Transport failures map to code -1 with the exception message.
                    if (cb != null) {
                        cb.onFailure(new NetException(-1, e.getMessage()));
                    }
                }

                @Override
                public void onResponse(@NonNull d_2 call, @NonNull a0_2 response) {
                    if (cb == null) {
                        return;
                    }
                    b0_2 body = response.j();
                    if (body == null) {
                        cb.onFailure(new NetException(-1, ""));
                        return;
                    }
                    try {
                        // The callback's generic type decides how the body is read. A type string
                        // containing byte[] gets raw bytes, and one containing java.lang.String
                        // gets the decoded text. Any other type matches neither branch, so the
                        // callback is not called. An exception while reading reports code -1.
                        String objType = GenericUtils.getObjectType(cb).toString();
                        if (objType != null) {
                            if (objType.contains("byte[]")) {
                                byte[] bytes = body.k();
                                NetResponse data = new NetResponse(url.getUrl(), null, bytes,
                                        url.getKey(), url.getTag(), 0);
                                cb.onSuccess(data);
                            } else if (objType.contains("java.lang.String")) {
                                String bodyStr = body.u();
                                NetResponse data = new NetResponse(url.getUrl(), bodyStr, bodyStr,
                                        url.getKey(), url.getTag(), 0);
                                cb.onSuccess(data);
                            }
                        }
                    } catch (Exception e) {
                        cb.onFailure(new NetException(-1, ""));
                    } finally {
                        // Closes the body whether the callback succeeded or threw.
                        ResponseUtils.close(body);
                    }
                }
            },true);
        }
    }

    public static final int DEFAULT_DNS_CACHE_TIME = 24 * 60 * 60;

    public static final String DNS_CACHE_TIME = "dne_cache_time";

    // 在主线程调用时，切换到后台线程发起请求
    private <T> void enqueueNotInMainThread(UrlConfig url, Object params, INetCallback<T> cb) {
        // Re-enters enqueue from a background thread, where the network check runs again and the
        // main-thread test now falls through to the request.
        ExecutorUtils.getBackgroundExecutor().execute(() -> {
            enqueue(url, params, cb);
        });
    }

    private void reportRequestMonitorData(UrlConfig url, a0_2 response, JSONObject netMonitorData) {
        // Only https URLs that come with monitor data are reported.
        if (netMonitorData == null) {
            return;
        }
        if (!url.getUrl().startsWith("https://")) {
            return;
        }
        try {
            VideoLog.log("net-sdk", "Connector onNetMonitorData: " + netMonitorData);
            UgcNetMonitorBean netMonitorBean = new UgcNetMonitorBean();
            // Missing keys read as empty strings or zero through the opt getters, so partial data
            // still produces a report.
            netMonitorBean.requestId = netMonitorData.optString("request_id");
            netMonitorBean.requestStartTime = netMonitorData.optLong("request_start_time");
            netMonitorBean.downloadSize = netMonitorData.optLong("download_size");
            netMonitorBean.downloadTime = netMonitorData.optLong("download_time");
            netMonitorBean.downloadException = netMonitorData.optString("download_exception");
            netMonitorBean.location = netMonitorData.optString("location");
            netMonitorBean.networkType = netMonitorData.optString("network_type");
            netMonitorBean.networkAvailable = netMonitorData.optInt("network_available");
            netMonitorBean.operatorName = netMonitorData.optString("operator_name");
            netMonitorBean.clientIp = netMonitorData.optString("client_ip");
            netMonitorBean.localDnsAddress = netMonitorData.optString("local_dns_address");
            netMonitorBean.proxyType = netMonitorData.optString("proxy_type");
            netMonitorBean.readCompleteTimeStamp = netMonitorData.optString("read_complete_time_stamp");
            netMonitorBean.requestsInfo = netMonitorData.optString("requests_info");
            netMonitorBean.exceptionInfo = netMonitorData.optString("exception_info");
            if (response != null) {
                String serverStartTime = response.p().a("Req-Time");
                String serverEndTime = response.p().a("Res-Time");
                // Server timing headers are copied only when both are present, so the bean never
                // carries just one of them.
                if (!TextUtils.isEmpty(serverStartTime) && !TextUtils.isEmpty(serverEndTime)) {
                    netMonitorBean.serverStartTime = serverStartTime;
                    netMonitorBean.serverEndTime = serverEndTime;
                }
            }
            // 上报
            ReportAction.report("00032|156", netMonitorBean);
        } catch (Exception e) {
            VideoLog.logError("net-sdk", "Connector onNetMonitorData", e);
        }
    }
}
