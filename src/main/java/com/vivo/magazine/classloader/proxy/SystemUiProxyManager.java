/*
 * Keeps a name-to-proxy map. registerProxy builds a typed proxy for a known name through
 * ProxyFactory and stores it, replacing any earlier entry, and getProxy looks entries up.
 */
package com.vivo.magazine.classloader.proxy;

import android.text.TextUtils;

import com.vivo.magazine.classloader.util.MSLog;

import java.util.HashMap;

/**
 * 管理magazine插件端proxy的注册
 */
public class SystemUiProxyManager {
    private static final String TAG = "SUM";

    public static class ProxyName {
        public static final String KEYGUARD_MAGAZINE = "KeyguardMagazine";
    }

    private HashMap<String, BaseSystemUIProxy> mProxys = new HashMap<String, BaseSystemUIProxy>();

    public SystemUiProxyManager() {
    }

    /**
     * 获取插件端proxy
     */
    public BaseSystemUIProxy getProxy(String name) {
        return mProxys.get(name);
    }

    /**
     * 插件端proxy注册
     */
    public void registerProxy(String name, Object obj) {
        if (TextUtils.isEmpty(name) || obj == null) {
            MSLog.i(TAG, "name is null, " + name + "or, obj is null" + obj);
            return;
        }

        // A second registration under the same name drops the old proxy, so the newest wrapped
        // object wins.
        BaseSystemUIProxy proxy = mProxys.get(name);
        if (proxy != null) {
            MSLog.i(TAG, "already register" + proxy);
            //这里覆盖已注册的proxy
            mProxys.remove(name);
        }
        // An unknown name gets null from the factory and is not stored, so getProxy later returns
        // null for it.
        proxy = ProxyFactory.create(name, obj);
        if (proxy != null) {
            mProxys.put(name, proxy);
        }
    }

    static class ProxyFactory {
        /**
         * Only KEYGUARD_MAGAZINE is mapped, and each call creates a fresh proxy around obj.
         */
        public static BaseSystemUIProxy create(String name, Object obj) {
            BaseSystemUIProxy proxy = null;
            if (ProxyName.KEYGUARD_MAGAZINE.equals(name)) {
                proxy = new KeyguardMagazineProxy(obj);
            }

            return proxy;
        }
    }
}
