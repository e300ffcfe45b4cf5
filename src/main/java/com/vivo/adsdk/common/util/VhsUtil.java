/*
 * Wraps an HTTP DNS library: init configures it with a package name, getIps resolves a host name
 * to IP addresses, and handlerConnection prepares an HTTPS connection so that certificate checks
 * use the original host name. The library version and the presence of the socket factory class are
 * each found once and cached in volatile flags. handlerConnection chooses its socket factory from
 * the version check, and the Context it passes comes from VAdContext, which must be set first. The
 * library calls and the version read catch any Throwable, log it and fall back.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;

import com.vivo.httpdns.BuildConfig;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;

import java.lang.reflect.Field;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class VhsUtil {
    public static final String TAG = "VhsUtil";
    private static volatile boolean existTlsSniSocketFactoryClass = false;
    private static boolean isEnableVersion = true;
    private static volatile int vhsVersion;
    private static volatile boolean isBigger2521 = false;
    private static volatile boolean isEnterGetVersion = false;
    private static volatile boolean loadedTlsSniSocketFactoryClass = false;

    /**
     * Returns the library's result, or null when it throws, for example a NoClassDefFoundError
     * when the library is absent at run time; callers must treat null as having no answer.
     */
    public static String[] getIps(String hostName, String country) {
        String[] strArrayRequire = null;
        try {
            strArrayRequire = HttpDnsSDKService.getIpsByHostSync(hostName, country);
        } catch (Throwable e) {
            VOpenLog.w(TAG, "getIps " + e.getMessage());
        }
        return strArrayRequire;
    }

    public static void handlerConnection(final HttpsURLConnection connection, final String host) {
        try {
            // From library version 2521 onward the factory is built from the app Context and the
            // host; below that version it is built from the connection itself.
            if (isBiggerThan2521()) {
                connection.setSSLSocketFactory(new TlsSniSocketFactory(VAdContext.getGAppContext(), host));
            } else {
                connection.setSSLSocketFactory(new TlsSniSocketFactory(connection));
            }
            connection.setHostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // The certificate is checked against the original host, not the resolved address
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                }
            });
        } catch (Throwable e) {
            VOpenLog.w(TAG, "handlerConnection " + e.getMessage());
        }
    }

    /**
     * It is synchronized together with isIsEnableVersion, so a reader sees the flag from a
     * finished init. The flag is true before any init runs. A failed init sets it to false, and a
     * later successful call sets it back to true.
     */
    public static synchronized void init(Context context, String str) {
        try {
            HttpDnsSDKService.init(context, new ConfigOptions.Builder().setPackageName(str).build());
            isEnableVersion = true;
        } catch (Throwable th) {
            isEnableVersion = false;
            VOpenLog.w(TAG, "init " + th.getMessage());
        }
    }

    /**
     * Reads the library's BuildConfig.VERSION_CODE by reflection on the first call and caches the
     * answer. For example, 2520 gives false and 2521 or 2600 gives true, so the threshold is
     * inclusive. On failure nothing is cached and the next call tries again. The method is not
     * synchronized, so two first callers may both do the read.
     */
    public static boolean isBiggerThan2521() {
        if (!isEnterGetVersion) {
            try {
                Field declaredField = BuildConfig.class.getDeclaredField("VERSION_CODE");
                vhsVersion = ((Integer) declaredField.get(null)).intValue();
                if (vhsVersion < 2521) {
                    VOpenLog.d(TAG, "no bigger, version is " + vhsVersion);
                    isBigger2521 = false;
                    // isEnterGetVersion is written after isBigger2521, so a thread that sees it as
                    // true also sees the stored answer.
                    isEnterGetVersion = true;
                    return false;
                }
                VOpenLog.d(TAG, "bigger, version is " + vhsVersion);
                isBigger2521 = true;
                isEnterGetVersion = true;
                return true;
            } catch (Throwable th) {
                VOpenLog.e(TAG, "isBiggerThan2521 error :" + th.getMessage());
                return false;
            }
        }
        VOpenLog.d(TAG, "version is bigger:" + isBigger2521 + ", vhs version:" + vhsVersion);
        return isBigger2521;
    }

    /**
     * Once loadedTlsSniSocketFactoryClass is true, the path without the lock returns the cached
     * answer. The flag is written after the result, so it never exposes an unset result. Callers
     * that arrive before the first lookup finishes may each run the lookup inside the lock.
     */
    public static boolean isExistTlsSniSocketFactoryClass() {
        if (loadedTlsSniSocketFactoryClass) {
            return existTlsSniSocketFactoryClass;
        }
        synchronized (VhsUtil.class) {
            existTlsSniSocketFactoryClass = ClassUtil.isExistClass("com.vivo.httpdns.http.TlsSniSocketFactory");
            loadedTlsSniSocketFactoryClass = true;
            return existTlsSniSocketFactoryClass;
        }
    }

    public static synchronized boolean isIsEnableVersion() {
        return isEnableVersion;
    }
}
