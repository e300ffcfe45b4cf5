/*
 * Builds OkHttp requests from a UrlConfig and sends them, either synchronously to get raw bytes or
 * asynchronously to hand a NetResponse to an INetCallback. buildRequest assembles the URL from
 * encoded params and an optional appended signature, then adds headers and cookies and picks a
 * GET, form, multipart or upload body. One static OkHttpClient is shared by all requests and
 * pre-connects. getClient rebuilds it when the global enabled flag changes or when a positive
 * timeout is asked for. Asynchronous calls made on the main thread are moved onto the pool
 * executor before anything is built.
 */
package com.quadedor.vv.netlibrary.internal;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.env.EnvironmentManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.ExceptionReporter;
import com.quadedor.vv.baselibrary.report.UgcNetMonitorBean;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.FileUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.netlibrary.Encryptor;
import com.quadedor.vv.netlibrary.HeaderProvider;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.MultipartFormData;
import com.quadedor.vv.netlibrary.NetConfig;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.ParamsProvider;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.report.ReportFacade;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Singleton reached through getInstance. The client cache and its flag are static fields, so every
 * caller and thread sees the same client.
 */
public final class NetConnector {

    /** A pre-connect only opens the connection; its answer is not read. */
    private static final Callback PRE_CONNECT_CALLBACK = new Callback() {
        // Failures are dropped because a pre-connect only warms the connection.
        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {
            // Closing the response hands the connection back to the client's pool, so later calls
            // to the same host can reuse it.
            response.close();
        }
    };

    private static NetConnector instance = new NetConnector();

    /**
     * Read by request, requestBytes and doPreConnect. getClient replaces it, and doPreConnect
     * creates it when it is still null.
     */
    private static OkHttpClient cachedClient;  // cached client

    /**
     * Holds NetGlobalState's enabled value from when the last client was built. getClient compares
     * against it to detect a toggle.
     */
    private static boolean cachedFlag;

    /**
     * Runs request again on a pool thread. There the main-thread check fails, so the request goes
     * on to be built and enqueued.
     */
    private void sendAsync(UrlConfig urlConfig, Object body, INetCallback callback) {
        request(urlConfig, body, callback);
    }

    public static NetConnector getInstance() {
        return instance;
    }

    /**
     * Blocking send used by execute. It marks the config executed, builds the request, runs it on
     * the calling thread and reads the whole body into memory. It returns null when the body is
     * absent or an IOException occurs. The finally block closes the response on every path,
     * including after the bytes were read.
     */
    private byte[] requestBytes(UrlConfig urlConfig, Object body) {
        urlConfig.setExecuted(true);
        OkHttpClient client = getClient(urlConfig);
        Response response = null;

        try {
            Request request = buildRequest(urlConfig, body);
            Call networkCall = client.newCall(request);
            // The DalreLorFirst mark is recorded on the config only when both the global manager
            // and this config enable it.
            if (BaseVideoManager.getInstance().isUseDalreLorFirst() && urlConfig.isUseDalreLorFirst()) {
                urlConfig.setHasUserDalreLorFirst(true);
            }

            response = networkCall.execute();
            ResponseBody body1 = response.body();
            byte[] rawBytes = null;
            if (body1 != null) {
                rawBytes = body1.bytes();
            }

            return rawBytes;
        } catch (IOException e) {
            VideoLog.printStackTrace(e);
            return null;
        } finally {
            FileUtils.closeQuietly(response);
        }
    }

    /**
     * The order of steps matters. The unsigned URL is built first, and the signature is computed
     * from it and appended. Headers, cookies and the body are then attached to the final URL.
     */
    private static Request buildRequest(final UrlConfig urlConfig, Object body) {
        // RequestHeaders supplies both the header list and the sourceType encoder that produces
        // every query string below.
        RequestHeaders headerList = new RequestHeaders(urlConfig);

        NetConfig.getInterceptor();
        String url = urlConfig.getUrl();

        Request.Builder builder = new Request.Builder();
        builder.tag(urlConfig);

        // Stays an empty map when no HeaderProvider is registered. Otherwise the provider's result
        // replaces it and feeds the query, signature and body params.
        Map<String, String> fetchParams = new HashMap<>();
        HeaderProvider provider = NetConfig.getHeaderProvider();
        if (provider != null) {
            fetchParams = provider.fetch();
        }

        // Empty when the config turns off appending. Otherwise the encoded output of buildParams
        // is concatenated straight onto the base URL.
        String params = urlConfig.isAppendParams() ? headerList.sourceType.encodeParams(buildParams(urlConfig, body, fetchParams)) : "";
        String requestUrl = url + params;

        // build sign
        Encryptor encryptor = NetConfig.getEncryptor();
        if (encryptor != null && urlConfig.isSign()) {
            String paramsUrl = requestUrl;

            // When common params travel in the POST body they are not in the URL. They are merged
            // back here so the signed string still covers them.
            if (urlConfig.isCommonParamsInPostBody()) {
                Map<String, String> finalParamsMap = buildParams(urlConfig, body, fetchParams);
                Map<String, String> commonParamsMap = buildCommonParams(urlConfig, fetchParams);
                finalParamsMap.putAll(commonParamsMap);
                paramsUrl = url + headerList.sourceType.encodeParams(finalParamsMap);
            }

            if (urlConfig.isPost()) {
                String queryPart = headerList.sourceType.encodeParams(JsonUtils2.toParamMap(body));
                paramsUrl += (paramsUrl.contains("?") && queryPart.startsWith("?") && queryPart.length() > 1) ? "&" + queryPart.substring(1) : queryPart;
            }
            // The signature is computed over paramsUrl but appended to requestUrl. The sent URL
            // therefore carries the unsigned query plus the sign parameter only.
            requestUrl = requestUrl + signParam(encryptor, requestUrl, paramsUrl);
        }

        Request.Builder urlBuilder = builder.url(requestUrl);
        List<HeaderEntry> entryList = headerList.headers;
        if (entryList != null) {
            for (HeaderEntry entry : entryList) {
                urlBuilder.addHeader(entry.name, entry.value);
            }
        }

        // The cookie header comes from the ParamsProvider entries. It is skipped when buildCookie
        // returns null or an empty string.
        if (urlConfig.hasCookie()) {
            String cookieHeader = buildCookie();
            if (!TextUtils.isEmpty(cookieHeader)) {
                urlBuilder.addHeader("cookie", cookieHeader);
            }
        }

        // RequestHelper builds an info string with argument "1". When that string is non-empty, it
        // is turned into headers on the builder.
        if (urlConfig.isNeedCloudDiskCookie()) {
            String cloudCookie = RequestHelper.buildInfoString(urlConfig, "1");
            if (!TextUtils.isEmpty(cloudCookie)) {
                RequestHelper.addHeaders(urlBuilder, cloudCookie);
            }
        }

        // Body selection. Uploads use the config's MultipartFormData. Multipart forms get every
        // HeaderProvider entry added as a text part. Other POSTs use a form body that includes
        // common params only when the config puts them in the body.
        if (urlConfig.isPost()) {
            if (urlConfig.isUpload()) {
                urlBuilder.post(convertBody(urlConfig.getMultipartFormData()));
            } else if (urlConfig.isMultipartForm()) {
                MultipartFormData.Builder builderMultipartFormData = urlConfig.getMultipartDataBuilder();
                for (Map.Entry<String, String> entry : fetchParams.entrySet()) {
                    builderMultipartFormData.addTextPart(entry.getKey(), entry.getValue());
                }
                urlBuilder.post(convertBody(builderMultipartFormData.build()));
            } else {
                if (urlConfig.isCommonParamsInPostBody()) {
                    if (urlConfig.isCloudDiskSpecialEnable()) {
                        urlBuilder.post(RequestHelper.buildRequestBody(urlConfig, body));
                    } else {
                        urlBuilder.post(buildPostBody(urlConfig, body, fetchParams));
                    }
                } else {
                    // Passing a null config makes buildPostBody skip common params, so only the
                    // body fields are sent.
                    urlBuilder.post(buildPostBody(null, body, fetchParams));
                }
            }
        } else if (urlConfig.isGet()) {
            urlBuilder.get();
        } else if (urlConfig.isCommonParamsInPostBody()) {
            urlBuilder.post(buildPostBody(urlConfig, new Object(), fetchParams));
        }

        // Asks for protobuf through Accept, in addition to any headers added above.
        if (urlConfig.isPb()) {
            urlBuilder.addHeader("Accept", "application/x-protobuf;charset=UTF-8");
        }

        // build request
        Request request = urlBuilder.build();
        NetLogger.logInfo("+++++++++ Request [" + request.method() + "]: " + request.url());

        return request;
    }

    /**
     * Synchronous request returning the raw response bytes, or null on failure.
     */
    public final byte[] execute(UrlConfig urlConfig, Object body) {
        try {
            return requestBytes(urlConfig, body);
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * Returns cachedClient only when the enabled flag is unchanged, the config asks for the
     * default timeout (zero or negative), and a client exists. A positive timeout always builds a
     * new client and overwrites the cache. Example: a call with timeout 3000 builds a client with
     * 3000 ms timeouts, and a following call with timeout 0 returns that same client.
     */
    private static OkHttpClient getClient(UrlConfig config) {
        int connectTimeOut = config.getTimeout();
        boolean currentChartEnable = NetGlobalState.getInstance().enabled;

        // A changed flag forces a rebuild whatever the timeout; createClient stores the new flag
        // value.
        if (cachedFlag != currentChartEnable) {
            OkHttpClient client = createClient(connectTimeOut);
            cachedClient = client;
        } else if (connectTimeOut <= 0 && cachedClient != null) {
            return cachedClient;
        } else {
            OkHttpClient client = createClient(connectTimeOut);
            cachedClient = client;
        }

        return cachedClient;
    }

    /**
     * In the test environment, system proxies are bypassed. A positive value sets connect, read
     * and write timeouts in milliseconds; otherwise all three are 6 seconds. Retry on connection
     * failure is on, and NetInterceptor sees every call.
     */
    private static OkHttpClient createClient(int connectTimeOut) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (EnvironmentManager.isTest()) {
            builder.proxy(Proxy.NO_PROXY);
        }

        builder.addInterceptor(new NetInterceptor());

        if (connectTimeOut > 0) {
            builder.connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS);
            builder.readTimeout(connectTimeOut, TimeUnit.MILLISECONDS);
            builder.writeTimeout(connectTimeOut, TimeUnit.MILLISECONDS);
        } else {
            builder.connectTimeout(6, TimeUnit.SECONDS);
            builder.readTimeout(6, TimeUnit.SECONDS);
            builder.writeTimeout(6, TimeUnit.SECONDS);
        }

        builder.retryOnConnectionFailure(true);

        // Stores the flag read at build time so getClient can notice a later toggle.
        boolean currentChartEnable = NetGlobalState.getInstance().enabled;
        cachedFlag = currentChartEnable;

        return builder.build();
    }

    /**
     * Returns early when data is null or the URL is not https. Monitoring JSON keys are copied
     * onto a UgcNetMonitorBean, with missing keys becoming empty strings or zero through
     * optString, optLong and optInt. The bean is reported by looking up
     * ReportFacade.onSingleDelayEvent through reflection and invoking it with the class object as
     * receiver, which a static method ignores.
     */
    private static void reportMonitor(UrlConfig urlConfig, Response response, JSONObject data) {
        if (data == null) {
            return;
        }
        if (!urlConfig.getUrl().startsWith("https://")) {
            return;
        }
        try {
            VideoLog.debug("net-sdk", "Connector onNetMonitorData: " + data);
            UgcNetMonitorBean netMonitorBean = new UgcNetMonitorBean();
            netMonitorBean.requestId = data.optString("request_id");
            netMonitorBean.requestStartTime = data.optLong("request_start_time");
            netMonitorBean.downloadSize = data.optLong("download_size");
            netMonitorBean.downloadTime = data.optLong("download_time");
            netMonitorBean.downloadException = data.optString("download_exception");
            netMonitorBean.location = data.optString("location");
            netMonitorBean.networkType = data.optString("network_type");
            netMonitorBean.networkAvailable = data.optInt("network_available");
            netMonitorBean.operatorName = data.optString("operator_name");
            netMonitorBean.clientIp = data.optString("client_ip");
            netMonitorBean.localDnsAddress = data.optString("local_dns_address");
            netMonitorBean.proxyType = data.optString("proxy_type");
            netMonitorBean.readCompleteTimeStamp = data.optString("read_complete_time_stamp");
            netMonitorBean.requestsInfo = data.optString("requests_info");
            netMonitorBean.exceptionInfo = data.optString("exception_info");
            // Server timing is copied only when both the Req-Time and Res-Time headers are present
            // and non-empty.
            if (response != null) {
                String serverRequestTime = response.header("Req-Time");
                String serverRespondTime = response.header("Res-Time");
                if (!TextUtils.isEmpty(serverRequestTime) && !TextUtils.isEmpty(serverRespondTime)) {
                    netMonitorBean.serverStartTime = serverRequestTime;
                    netMonitorBean.serverEndTime = serverRespondTime;
                }
            }
            // The three reflection errors are logged and swallowed here. Any other exception, such
            // as IllegalArgumentException from invoke, reaches the outer catch.
            try {
                int appId = ReportFacade.REPORT_APP_ID_UGC;
                Method reportSingleDelayEventMethod = ReportFacade.class.getMethod("onSingleDelayEvent", String.class, Object.class);
                reportSingleDelayEventMethod.invoke(ReportFacade.class, "00032|203", netMonitorBean);
            } catch (NoSuchMethodException e) {
                VideoLog.printStackTrace(e);
            } catch (IllegalAccessException e) {
                VideoLog.printStackTrace(e);
            } catch (InvocationTargetException e) {
                VideoLog.printStackTrace(e);
            }
        } catch (Exception e) {
            VideoLog.errorWithThrowable("net-sdk", "Connector onNetMonitorData", e);
        }
    }

    /**
     * Collects params for the URL query. Common params from fetchParams are added when the config
     * has them and they are not sent in the POST body. Body fields are added only for non-POST
     * requests. Entries with an empty key or value are dropped, and body fields are added second,
     * so they overwrite common params with the same key.
     */
    private static Map<String, String> buildParams(UrlConfig config, Object body, Map<String, String> fetchParams) {
        Map<String, String> paramsMap = new HashMap<>();

        if (!config.isCommonParamsInPostBody() && config.hasCommonParams() && fetchParams != null) {
            paramsMap.putAll(nonEmptyParams(fetchParams));
        }
        if (!config.isPost() && body != null) {
            Map<String, String> bodyParamsMap = JsonUtils2.toParamMap(body);
            paramsMap.putAll(nonEmptyParams(bodyParamsMap));
        }
        return paramsMap;
    }

    /**
     * Returns the non-empty HeaderProvider entries whatever isCommonParamsInPostBody says. It
     * returns an empty map when the config has no common params or fetchParams is null.
     */
    private static Map<String, String> buildCommonParams(UrlConfig config, Map<String, String> fetchParams) {
        Map<String, String> paramsMap = new HashMap<>();

        if (config.hasCommonParams() && fetchParams != null) {
            paramsMap = nonEmptyParams(fetchParams);
        }
        return paramsMap;
    }

    private static String signParam(Encryptor encryptor, String url, String signData) {
        if (encryptor == null) {
            return "";
        }

        String signStr = encryptor.getEncrypt(signData);
        if (!TextUtils.isEmpty(signStr)) {
            if (!url.contains("?")) {
                signStr = "?" + signStr;
            } else {
                signStr = "&" + signStr;
            }
        }
        return signStr;
    }

    private static RequestBody convertBody(MultipartFormData multipartFormData) {
        return RequestBodyBuilder.buildRequestBody(multipartFormData);
    }

    /**
     * Copies only entries whose key and value are both non-empty into a new map, leaving the input
     * untouched. A null input gives an empty map.
     */
    private static Map<String, String> nonEmptyParams(Map<String, String> params) {
        Map<String, String> paramMap = new HashMap<>();
        if (params == null) {
            return paramMap;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                paramMap.put(key, value);
            }
        }
        return paramMap;
    }

    /**
     * The form starts from common params, added only when a config is given, and is overlaid with
     * the body fields, which win on duplicate keys. Empty keys or values are skipped when adding
     * to the form, though the logged map still shows them.
     */
    private static RequestBody buildPostBody(@Nullable UrlConfig urlConfig, Object body, Map<String, String> fetchParams) {
        FormBody.Builder builder = new FormBody.Builder();

        Map<String, String> paramMap = new HashMap<>();
        if (urlConfig != null) {
            paramMap = buildCommonParams(urlConfig, fetchParams);
        }

        if (body != null) {
            Map<String, String> paramJsonStr = JsonUtils2.toParamMap(body);
            if (paramJsonStr != null) {
                paramMap.putAll(paramJsonStr);
            }
        }
        if (paramMap != null) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                final String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder.add(key, value);
                }
            }
        }
        NetLogger.logInfo(">>>>> post params: " + paramMap);
        return builder.build();
    }

    /**
     * Warms connections for a comma-separated URL list on a pool thread. It returns without work
     * when the global state is disabled or the list is empty.
     */
    public final void preConnect(String urls) {
        if (NetGlobalState.getInstance().isDisabled()) {
            VideoLog.debug("Connector", "doPreConnect return for protocolUnAccess");
            return;
        }
        if (TextUtils.isEmpty(urls)) {
            VideoLog.info("Connector", "doPreConnect return for urls is null");
            return;
        }
        ExecutorUtils.getThreadPoolExecutor().execute(() -> {
            doPreConnect(urls);
        });
    }

    /**
     * Asynchronous request. A blocked network reports -4. A call from the main thread is moved to
     * a pool thread. Build or send errors caught here are logged and reported to the callback as
     * a failure.
     */
    public final <T> void request(UrlConfig urlConfig, Object body, final INetCallback<T> callback) {
        try {
            if (!ExceptionReporter.getInstance().isNetworkAllowed()) {
                if (callback != null) {
                    callback.onFailure(new NetException(-4, ""));
                }
                return;
            }

            // The check compares thread ids with the main looper's thread. The rerun through
            // sendAsync on the pool thread repeats the network-allowed check.
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                ExecutorUtils.getThreadPoolExecutor().execute(() -> {
                    sendAsync(urlConfig, body, callback);
                });
                return;
            }

            OkHttpClient client = getClient(urlConfig);
            Request request = buildRequest(urlConfig, body);

            Call networkRequest = client.newCall(request);
            // 配置是使用ipDirectFirst & 外层逻辑是使用ipDirectFirst
            networkRequest.enqueue(new Callback() {

                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    if (callback != null) {
                        callback.onFailure(new NetException(-1, e.getMessage()));
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    // With no callback, the response is closed at once so its connection is
                    // released.
                    if (callback == null) {
                        response.close();
                        return;
                    }
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        callback.onFailure(new NetException(-1, ""));
                        return;
                    }
                    try {
                        // The callback's generic type decides the decoding. A type name containing
                        // byte[] receives the raw bytes, and one containing java.lang.String
                        // receives decoded text. For any other type no callback method is called,
                        // and the body is only closed.
                        String typeName = TypeResolver.resolveTypeArgument(callback).toString();
                        if (typeName.contains("byte[]")) {
                            byte[] rawBytes = responseBody.bytes();
                            // For bytes, the text slot of NetResponse is null and the raw bytes
                            // are the data.
                            NetResponse netResponse = new NetResponse(urlConfig.getUrl(), null, rawBytes, urlConfig.getKey(), urlConfig.getTag(), 0);
                            callback.onSuccess(netResponse);
                        } else if (typeName.contains("java.lang.String")) {
                            String result = null;
                            // Stream parsing decodes with the Content-Type charset, falling back
                            // to UTF-8 when the header or its charset is absent.
                            if (urlConfig.isUseStreamParsing()) {
                                MediaType trafInfo = responseBody.contentType();
                                Charset charset = trafInfo != null ? trafInfo.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
                                InputStream inputStream = responseBody.byteStream();

                                //  read data from stream
                                StringBuffer buffer = new StringBuffer();
                                // Reads the stream in 4096-byte chunks and decodes the collected
                                // bytes once, so a multi-byte character split across two chunks
                                // decodes correctly.
                                ByteArrayOutputStream collected = new ByteArrayOutputStream();
                                byte[] tempData = new byte[4096];
                                int count;
                                while ((count = inputStream.read(tempData)) != -1) {
                                    collected.write(tempData, 0, count);
                                }
                                buffer.append(new String(collected.toByteArray(), charset));
                                result = buffer.toString();
                            } else {
                                result = responseBody.string();
                            }
                            // The same decoded text fills both the raw and the data slots.
                            NetResponse netResponse = new NetResponse(urlConfig.getUrl(), result, result, urlConfig.getKey(), urlConfig.getTag(), 0);
                            callback.onSuccess(netResponse);
                        }
                    } catch (Exception e) {
                        callback.onFailure(new NetException(-1, ""));
                        VideoLog.printStackTrace(e);
                    } finally {
                        // Closing in finally releases the connection whichever branch ran.
                        FileUtils.closeQuietly(responseBody);
                    }
                }
            });
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(new NetException(-1, e.getMessage()));
            }
        }
    }

    /**
     * return Cookie String
     */
    private static String buildCookie() {
        ParamsProvider paramsProvider = NetConfig.getParamsProvider();
        if (paramsProvider == null) {
            return null;
        }

        Map<String, String> cookieMap = paramsProvider.fetch();
        if (cookieMap == null) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();

        int count = 0;
        Set<Map.Entry<String, String>> cookieSet = cookieMap.entrySet();

        for (Map.Entry<String, String> cookie : cookieSet) {
            if (count > 0) {
                buffer.append("; ");
            }
            String key = cookie.getKey();
            String value = cookie.getValue();

            buffer.append(key);
            buffer.append('=');
            buffer.append(value);
            count++;
        }
        return buffer.toString();
    }

    private void doPreConnect(String urls) {
        try {
            String[] urlLists = urls.split(",");
            VideoLog.debug("Connector", "doPreConnect " + (cachedClient == null));
            if (cachedClient == null) {
                cachedClient = createClient(0);
            }
            VideoLog.debug("Connector", "doPreConnect real do " + cachedClient);
            for (String url : urlLists) {
                Uri uri = Uri.parse(url);

                String scheme = uri.getScheme();
                String host = uri.getHost();
                if (!StringUtils2.isEmpty(scheme) && !StringUtils2.isEmpty(host)) {
                    cachedClient.newCall(new Request.Builder().url(scheme + "://" + host).head().build()).enqueue(PRE_CONNECT_CALLBACK);
                }
            }
            VideoLog.debug("Connector", "doPreConnect real do after");
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }
}
