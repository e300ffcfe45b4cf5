/*
 * Keeps a static trust-all flag set through setTrustAll, and offers httpsBuilder, which returns
 * the given builder unchanged.
 */
package com.quadedor.vv.netlibrary.internal;

import okhttp3.OkHttpClient;

/**
 *  ssl证书校验配置
 *
 */
public class HttpsConfig {
    private static boolean sIsTrustedAll;



    public static OkHttpClient.Builder httpsBuilder(OkHttpClient.Builder builder) {
        return builder;
    }

    /**
     *  记录是否信任所有服务器证书的标记
     */
    public static void setTrustAll(boolean isTrustedAll)
    {
        HttpsConfig.sIsTrustedAll = isTrustedAll;
    }
}
