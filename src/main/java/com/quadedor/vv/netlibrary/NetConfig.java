/*
 * Process-wide static settings read by request code: base URL, default response type, header and
 * parameter providers, interceptor, encryptor and report listener. baseUrl is fixed once by the
 * static block and has no setter. Each field with a setter stays null until that setter runs, and
 * a later call replaces the value for every request.
 */
package com.quadedor.vv.netlibrary;

import com.quadedor.vv.netlibrary.internal.NetInterceptor;
import com.quadedor.vv.netlibrary.internal.NetLogger;
import com.vivo.base_library.utils.ActivityRequestBuilder;

public final class NetConfig {

    /**
     * Only forwards the switch to NetLogger; nothing is stored here.
     */
    public static void setLogEnabled(boolean enabled) {
        NetLogger.setEnabled(enabled);
    }

    private static String baseUrl;

    private static Class<? extends IServerResponse> responseType;

    // header提供器
    private static HeaderProvider headerProvider;

    // 通用参提供器
    private static ParamsProvider paramsProvider;

    private static NetInterceptor interceptor;

    private static Encryptor encryptor;

    //上报数据
    private static ReportListener reportListener;

    static {
        // The server the "magazine.server" setting names; a path built with the host prefix is appended to this.
        baseUrl = ActivityRequestBuilder.getServerUrl();

    }

    /**
     * UrlConfig.getFinalHost treats a null or empty value here as no host, so URLs become the bare
     * path.
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static Class<? extends IServerResponse> getResponseType() {
        return responseType;
    }

    public static HeaderProvider getHeaderProvider() {
        return headerProvider;
    }

    public static ParamsProvider getParamsProvider() {
        return paramsProvider;
    }

    public static NetInterceptor getInterceptor() {
        return interceptor;
    }

    public static Encryptor getEncryptor() {
        return encryptor;
    }

    public static ReportListener getReportListener() {
        return reportListener;
    }

    public static void setResponseType(Class<? extends IServerResponse> type) {
        responseType = type;
    }

    public static void setHeaderProvider(HeaderProvider provider) {
        headerProvider = provider;
    }

    public static void setParamsProvider(ParamsProvider provider) {
        paramsProvider = provider;
    }

    public static void setEncryptor(Encryptor provider) {
        encryptor = provider;
    }

    public static void setReportListener(ReportListener reportListener) {
        NetConfig.reportListener = reportListener;
    }
}
