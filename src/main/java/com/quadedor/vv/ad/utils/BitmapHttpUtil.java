/*
 * Opens URL connections and applies a TLSv1.2 socket factory to HTTPS ones, then uses them to
 * download and decode one image. loadBitmap opens a connection through openConnection and follows
 * at most one 301 or 302 redirect with a second connection. It returns null instead of throwing
 * whenever the request or decoding fails.
 */
package com.quadedor.vv.ad.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public abstract class BitmapHttpUtil {

    /**
     * Builds the URL and delegates to openUrlConnection. Whether TLS setup happens depends only on
     * whether the result is an HTTPS connection. A malformed URL throws MalformedURLException,
     * which is an IOException.
     */
    public static HttpURLConnection openConnection(String urlPath, boolean trustTlsSpec) throws IOException {
        URL url = new URL(urlPath);
        return openUrlConnection(url);
    }

    public static HttpURLConnection openUrlConnection(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Plain HTTP connections are returned as opened, with no socket factory change.
        if (conn instanceof HttpsURLConnection) {
            trustTls12((HttpsURLConnection) conn);
        }
        return conn;
    }

    public static void trustTls12(HttpsURLConnection conn) {
        try {
            // 使用 TLSv1.2 的默认 SSLContext 作为连接的 SocketFactory
            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            // Null key managers, trust managers and random source make the context use the
            // platform defaults. If getInstance or init throws, the stack trace is printed and the
            // connection keeps its existing factory.
            sc.init(null, null, null);
            conn.setSSLSocketFactory(sc.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the decoded bitmap, or null for any non-200 final response, a redirect without a
     * Location header, a stream BitmapFactory cannot decode, or any exception. For example, a 302
     * whose target also answers 302 yields null, because only one hop is followed.
     */
    public static Bitmap loadBitmap(String bitmapUrl) {
        HttpURLConnection con = null;
        InputStream is = null;
        Bitmap bitmap = null;
        HttpURLConnection conRedirect = null;
        InputStream isRedirect = null;

        try {
            con = BitmapHttpUtil.openConnection(bitmapUrl, true);
            con.setRequestMethod("GET");
            // Connect and read timeouts are each 10 * 1000 = 10000 ms, applied to both the first
            // and the redirected request.
            con.setConnectTimeout(10 * 1000);
            con.setReadTimeout(10 * 1000);
            int responseCode = con.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = con.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
            } else if ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM)) {
                String redirectUrl = con.getHeaderField("location");
                // An empty or missing location header ends the method with a null bitmap.
                if (!TextUtils.isEmpty(redirectUrl)) {
                    conRedirect = BitmapHttpUtil.openConnection(redirectUrl, true);
                    conRedirect.setRequestMethod("GET");
                    conRedirect.setConnectTimeout(10 * 1000);
                    conRedirect.setReadTimeout(10 * 1000);
                    responseCode = conRedirect.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        isRedirect = conRedirect.getInputStream();
                        bitmap = BitmapFactory.decodeStream(isRedirect);
                    }
                }
            }
        } catch (IOException e) {
            VideoLog.debug("BitmapUtil", "" + e.getMessage());
        } catch (Exception e) {
            VideoLog.debug("BitmapUtil", "" + e.getMessage());
        } finally {
            // Each connection and stream is released in its own try, so a failure while releasing
            // one does not stop the others from being released.
            try {
                if (con != null) {
                    con.disconnect();
                }
            } catch (Exception e) {
                VideoLog.debug("BitmapUtil", "" + e.getMessage());
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                VideoLog.debug("BitmapUtil", "" + e.getMessage());
            }
            try {
                if (conRedirect != null) {
                    conRedirect.disconnect();
                }
            } catch (Exception e) {
                VideoLog.debug("BitmapUtil", "" + e.getMessage());
            }
            try {
                if (isRedirect != null) {
                    isRedirect.close();
                }
            } catch (Exception e) {
                VideoLog.debug("BitmapUtil", "" + e.getMessage());
            }
        }
        return bitmap;
    }

}
