/*
 * Holds one process-wide proxy setting and derives per-URL proxy authorization strings from it.
 * setProxy takes a string map, builds an HTTP or SOCKS Proxy plus two auth prefixes, or resets to
 * Proxy.NO_PROXY when required entries are missing. getProxyAuthInfo hashes the order prefix with
 * the URL host, and shouldUseProxy is true only when a non-direct proxy is set and that string is
 * non-empty. The URL overloads turn malformed input into null or false.
 */
package com.vivo.mediabase.proxy;

import android.text.TextUtils;

import com.vivo.playengine.engine.util.base.StringUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

public class ProxyInfoManager {
    public static final String PROXY_HTTP_TYPE = "http";
    public static final String PROXY_SOCKS_TYPE = "socks";
    public static final String PROXY_AUTH = "Proxy-Authorization";

    public static final String TYPE = "type";
    public static final String DOMAIN = "domain";
    public static final String PORT = "port";

    public static final String ORDER_ID = "orderId";
    public static final String ORDER_KEY = "orderKey"; // 密码，用作鉴权用
    public static final String PACKAGE_NAME = "packageName";

    private static ProxyInfoManager sInstance;

    // 鉴权码前缀，用作计算md5
    private String mAuthInfoPrefixForMd5;

    // 鉴权码前缀
    private String mAuthInfoPrefix;
    // 代理
    private Proxy mProxy = Proxy.NO_PROXY;

    /**
     * Checks once without the lock and again under the class lock, so racing first callers create
     * a single instance.
     */
    public static ProxyInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (ProxyInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new ProxyInfoManager();
                }
            }
        }
        return sInstance;
    }

    public Proxy getProxy() {
        return mProxy;
    }

    public String getProxyAuthInfo(String videoUrl) {
        try {
            return getProxyAuthInfo(new URL(videoUrl));
        } catch (Exception e) {
            // A malformed or null URL string gives null instead of throwing.
            return null;
        }
    }

    public String getProxyAuthInfo(URL videoUrl) {
        if (mProxy.type() == Proxy.Type.DIRECT) {
            return null;
        }

        if (null == videoUrl || videoUrl.toString().startsWith("http://127.0.0.1")) {
            return null;
        }

        String host = videoUrl.getHost();
        // With orderId "7", orderKey "k" and host "a.com", "7|k|a.com" is hashed and the result is
        // "1|7|pkg|" plus that hash; a missing orderId or orderKey becomes the text "null".
        String text = mAuthInfoPrefixForMd5 + host;
        String md5 = StringUtils.MD53(text);
        return mAuthInfoPrefix + md5;
    }

    public boolean shouldUseProxy(String videoUrl) {
        try {
            return shouldUseProxy(new URL(videoUrl));
        } catch (Exception e) {
            return false;
        }
    }

    public boolean shouldUseProxy(URL videoUrl) {
        String proxyAuthInfo = getProxyAuthInfo(videoUrl);
        // Both conditions must hold; a URL skipped above yields null and therefore false.
        return !(mProxy.type() == Proxy.Type.DIRECT || TextUtils.isEmpty(proxyAuthInfo));
    }

    public void setProxy(Map<String, String> proxyInfos) {

        // A null or empty map resets everything to a direct connection.
        if (null == proxyInfos || proxyInfos.isEmpty()) {
            clearProxyInfo();
            return;
        }
        String type = proxyInfos.get(TYPE);
        String domain = proxyInfos.get(DOMAIN);
        String port = proxyInfos.get(PORT);
        String orderId = proxyInfos.get(ORDER_ID);
        String orderKey = proxyInfos.get(ORDER_KEY);
        String packageName = proxyInfos.get(PACKAGE_NAME);
        // Only type, domain and port are required; order and package entries are not checked.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(domain) || TextUtils.isEmpty(port)) {
            clearProxyInfo();
            return;
        }

        mAuthInfoPrefixForMd5 = orderId + "|" + orderKey + "|";
        mAuthInfoPrefix = "1" + "|" + orderId + "|" + packageName + "|";
        mProxy = generateProxy(type, domain, port);
    }

    private void clearProxyInfo() {
        mAuthInfoPrefixForMd5 = null;
        mAuthInfoPrefix = null;
        mProxy = Proxy.NO_PROXY;
    }

    private Proxy generateProxy(String proxyType, String domain, String port) {
        Proxy.Type type = Proxy.Type.DIRECT;
        if (PROXY_HTTP_TYPE.equalsIgnoreCase(proxyType)) {
            type = Proxy.Type.HTTP;
        } else if (PROXY_SOCKS_TYPE.equalsIgnoreCase(proxyType)) {
            type = Proxy.Type.SOCKS;
        }

        // An unknown type string falls back to a direct connection, so no auth string is produced.
        if (type == Proxy.Type.DIRECT) {
            return Proxy.NO_PROXY;
        }

        try {
            // A non-numeric port, or one outside 0 to 65535, is caught and gives NO_PROXY, while
            // the prefixes set earlier stay in place.
            int p = Integer.valueOf(port);
            return new Proxy(type, new InetSocketAddress(domain, p));
        } catch (Exception e) {
        }
        return Proxy.NO_PROXY;
    }
}
