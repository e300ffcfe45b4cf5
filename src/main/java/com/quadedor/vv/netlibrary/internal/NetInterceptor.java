/*
 * OkHttp interceptor that reads the UrlConfig attached as the request tag, collects request
 * parameters from the GET query string or a POST/PUT/DELETE/PATCH form body, and stores any
 * realReqId parameter on that config. It then cancels the call while NetGlobalState is disabled,
 * unless the config ignores blocking. For requests whose URL still contains the configured URL, it
 * opens a NetFluxStatManager entry and, after the rest of the chain returns or throws, reports
 * timing and status through NetMonitor.
 */
package com.quadedor.vv.netlibrary.internal;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.superutils.NetFluxStatManager;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.UrlConfig;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * OkHttp网络拦截器
 * 负责：
 * 1. 解析请求参数并设置请求ID
 * 2. 记录网络流量统计
 * 3. 上报请求监控指标（成功/失败、耗时）
 * 4. 处理请求取消状态
 *
 * @see Interceptor
 */
public final class NetInterceptor implements Interceptor {
    /**
     * 拦截器核心方法
     * 在OkHttp责任链中处理每个请求和响应
     *
     * @param chain 拦截器链，用于传递请求到下一个拦截器
     * @return 网络响应结果
     * @throws IOException 请求异常时抛出
     */
    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        // 获取当前请求对象
        Request request = chain.request();
        // 从请求标签中获取URL配置
        Object urlConfigTag = request.tag();
        // The tag is whatever object was attached when the Request was built; any tag that is not
        // a UrlConfig leaves urlConfig null.
        UrlConfig urlConfig = urlConfigTag != null && urlConfigTag instanceof UrlConfig
                ? (UrlConfig) urlConfigTag : null;
        // 获取请求方法类型
        String method = request.method();
        // 收集请求参数
        Map<String, String> paramMap = null;
        // GET请求：参数都在URL中
        if ("GET".equals(method)) {
            // Each name is paired with its first value in the URL.
            HttpUrl headers = request.url();
            Set<String> headerNameSet = headers.queryParameterNames();
            if (headerNameSet != null) {
                paramMap = new HashMap<>();
                for (String key : headerNameSet) {
                    String value = headers.queryParameter(key);
                    paramMap.put(key, value);
                }
            }
            // POST/PUT/DELETE/PATCH请求：参数在请求体中
        } else if ("POST".equals(method) ||
                "PUT".equals(method) ||
                "DELETE".equals(method) ||
                "PATCH".equals(method)
        ) {
            RequestBody requestBody = request.body();
            // 提取表单参数（Form表单形式）
            if (requestBody != null && requestBody instanceof FormBody) {
                // Only FormBody bodies are read, so multipart, JSON or raw bodies leave paramMap
                // null and the realReqId is reset to empty below.
                paramMap = parseFormParams(request);
            }
        }
        // 设置实际请求ID
        if(Utils.isEmpty(paramMap) || !paramMap.containsKey("realReqId")){
            // Writing an empty string when the parameter is absent keeps a realReqId from an
            // earlier request on the same config from carrying over.
            urlConfig.setRealReqId("");
        } else {
            urlConfig.setRealReqId(paramMap.get("realReqId"));
        }
        // 检查服务是否被禁用，如果禁用且不是忽略阻塞的请求，则取消请求
        if (!urlConfig.isIgnoreBlock() && NetGlobalState.getInstance().isDisabled()) {
            // Cancelling does not return here; execution continues to chain.proceed below with the
            // call already marked cancelled.
            chain.call().cancel();
        }
        if(!Utils.isEmpty(paramMap) && paramMap.containsKey("isColdFirstRefresh")){
            boolean isColdFirst = Boolean.parseBoolean(paramMap.get("isColdFirstRefresh"));
        }
        long startTime = 0;
        boolean isSkipStat = false;
        try {
            // 仅当请求URL包含配置的URL时才进行流量统计和监控上报
            HttpUrl requestUrl = request.url();
            // The check uses contains, not equals, so a request URL that has the configured URL
            // plus an appended query string still counts. A URL rewritten so it no longer contains
            // it skips both flux statistics and monitoring.
            isSkipStat = requestUrl == null || !requestUrl.toString().contains(urlConfig.getUrl());
            if (!isSkipStat) {
                // 添加流量统计项，记录请求开始时间
                startTime = System.currentTimeMillis();
                // startTime is only set on this path; when statistics are skipped it stays 0,
                // which NetMonitor rejects through its startTime <= 0 check.
                NetFluxStatManager.getInstance()
                        .addStatItem(urlConfig.getUrl(), startTime);
            }
            // 继续执行责任链，获取响应
            Response response = chain.proceed(request);
            // 如果不需要统计，直接返回
            if (isSkipStat) {
                return response;
            }
            int statusCode = response.code();
            // isSuccessful means a 2xx code. The five-argument call passes mustDrop true, so only
            // non-2xx responses and exceptions reach the report listener.
            if (response.isSuccessful()) {
                // 请求成功，不上报监控数据
                NetMonitor.reportMetrics(urlConfig, startTime, statusCode, "", true);
            } else {
                // 请求失败，上报监控数据并携带错误信息
                String msg = "unknown";
                NetMonitor.reportMetrics(urlConfig, startTime, statusCode, msg);
            }

            return response;
        } catch (Exception e) {
            Throwable ex = e;
            if (!isSkipStat) {
                // -1 stands in for the status code because no response exists when the chain
                // throws.
                NetMonitor.reportMetrics(urlConfig, startTime, -1, ex.getMessage());
            }
            // Any exception, runtime ones included, is rethrown as an IOException carrying only
            // the message text, without the original set as its cause.
            throw new IOException(ex.getMessage());
        }
    }
    /**
     * 解析POST请求的表单参数（Form表单格式）
     * 从请求体中提取应用层传入的请求参数
     *
     * @param request OkHttp请求对象
     * @return 参数Map（键值对格式），无参数时返回null
     */
    private static Map<String, String> parseFormParams(Request request) {
        // 尝试将请求体转换为FormBody
        FormBody formBody = null;
        try {
            formBody = (FormBody) request.body();
        } catch (ClassCastException e) {
            // 请求体不是Form格式，返回null
        }
        // A null body, or one that failed the cast above, yields null rather than an empty map.
        if (formBody != null) {
            Map<String, String> paramMap = null;
            int size = formBody.size();
            // A form with zero fields also returns null, so callers see no difference between an
            // empty form and no form.
            if (size > 0) {
                paramMap = new HashMap<>();
                // 遍历所有参数键值对
                for (int i = 0; i < size; i++) {
                    String name = formBody.name(i);      // 获取参数名
                    String value = formBody.value(i);     // 获取参数值
                    // HashMap.put keeps the last value for a repeated field name. A form with
                    // a=1&a=2 maps a to "2", whereas the GET branch keeps the first query value.
                    paramMap.put(name, value);
                }
            }
            return paramMap;
        }
        return null;
    }
}
