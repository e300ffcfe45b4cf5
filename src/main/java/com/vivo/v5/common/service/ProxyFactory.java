/*
 * Builds JDK dynamic proxies for interfaces, either around a handler the caller supplies or around
 * a plain object wrapped in an InvokerBase.
 */
package com.vivo.v5.common.service;

import com.vivo.v5.common.LogUtils2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class ProxyFactory {
    private ProxyFactory() {}
    
    public static <T> T newProxy(Class<T> cls,
                                 InvocationHandler handler) {
        if (!cls.isInterface()) {
            throw new IllegalArgumentException("class must be interface!");
        }
        
        // Proxies are defined in the class loader that loaded ProxyFactory.
        ClassLoader loader = ProxyFactory.class.getClassLoader();
        return (T) Proxy.newProxyInstance(loader,
            new Class<?>[]{cls},
            handler);
    }
    
    public static <T> T createProxy(Class<T> cls,
                                    Object real) {
        if (real != null && real instanceof InvocationHandler) {
            throw new IllegalArgumentException("invocation handler use createDetail");
        }
        
        // A null object is still accepted: the resulting proxy returns a default for every call.
        if (real == null) {
            LogUtils2.logWarn("ProxyService", cls + " create proxy with null obj");
        }
        
        return newProxy(cls, new InvokerBase(real));
    }
    
}
