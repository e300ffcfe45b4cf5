/*
 * Creates HttpURLConnection objects without connecting, gives HTTPS ones a TLSv1.2 socket factory,
 * and copies header maps onto a connection.
 */
package com.vivo.adsdk.vivohttp.net;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpConnectionUtils {
    /**
     * setRequestProperty replaces a header of the same name and fails once the connection is
     * connected, so call this before connecting.
     */
    public static void setHeaders(Map<String, String> headers, HttpURLConnection connection){
        if (headers == null || connection == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    public static HttpURLConnection openConnection(URL url) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) url.openConnection();
            if (con instanceof HttpsURLConnection) {
                configureTls((HttpsURLConnection) con);
            }
        } catch (Throwable throwable) {
            // Failures, including IOException or a NullPointerException for a null url, reach the
            // caller unchecked.
            throw sneakyThrow(throwable);
        }
        return con;
    }

    public static void configureTls(HttpsURLConnection httpsURLCon) {
        //手动强制开启TLS
        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null arguments select the default key managers, trust managers and random source; on
            // failure the connection keeps its default factory.
            sslContext.init(null, null, null);
            httpsURLCon.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException and the cast is erased, so the
        // original throwable is thrown unchanged.
        throw (T) thrown;
    }
}
