/*
 * Cookie-store contract shaped like the Android WebView CookieManager: accept policy, setting and
 * reading cookies per URL, removal and flushing to storage. Every method is marked ReflectCall
 * with minVersion 0.
 */
package com.vivo.v5.interfaces;

import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

@Keep
public interface ICookieManager {
    @ReflectCall(minVersion=0)
    void setAcceptCookie(boolean accept);

    @ReflectCall(minVersion=0)
    boolean acceptCookie();

    @ReflectCall(minVersion=0)
    void setAcceptFileSchemeCookies(boolean accept);

    @ReflectCall(minVersion=0)
    void setCookie(String url, String value);

    @ReflectCall(minVersion=0)
    void setCookie(String url, String value, ValueCallback<Boolean> callback);

    @ReflectCall(minVersion=0)
    String getCookie(String url);

    @ReflectCall(minVersion=0)
    String getCookie(String url, boolean privateBrowsing);

    @ReflectCall(minVersion=0)
    void removeSessionCookies(ValueCallback<Boolean> callback);

    @ReflectCall(minVersion=0)
    void removeAllCookie();

    /**
     * Asynchronous removals report through a ValueCallback; removeAllCookie, removeSessionCookie
     * and removeExpiredCookie take none.
     */
    @ReflectCall(minVersion=0)
    void removeAllCookies(ValueCallback<Boolean> callback);

    @ReflectCall(minVersion=0)
    void removeExpiredCookie();

    @ReflectCall(minVersion=0)
    boolean hasCookies();

    @ReflectCall(minVersion=0)
    boolean hasCookies(boolean incognito);

    @ReflectCall(minVersion=0)
    void flush();

    @ReflectCall(minVersion=0)
    void flushCookieStore();

    @ReflectCall(minVersion=0)
    void removeSessionCookie();
}
