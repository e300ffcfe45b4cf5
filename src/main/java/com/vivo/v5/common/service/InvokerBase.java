/*
 * Acts as the InvocationHandler behind proxies, forwarding calls to the wrapped real object.
 * Unannotated methods are invoked directly, while ReflectCall methods are checked against the core
 * version and then resolved by name and parameter types through a cached SafeReflector. A failed
 * lookup or a null result becomes a default chosen by returnMode.
 */
package com.vivo.v5.common.service;

import androidx.annotation.Keep;

import com.vivo.v5.common.core.ApkInfo;
import com.vivo.v5.common.reflect.Reflector2.SafeReflector;
import com.vivo.v5.common.reflect.DefaultValues;
import com.vivo.v5.common.LogUtils2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 代理方法调用处理器
 */
public class InvokerBase implements InvocationHandler {
    Object real;
    /**
     * Built on the first annotated call; LazyInvoker sets it to null after swapping real, so the
     * next annotated call wraps the new object.
     */
    SafeReflector reflector;
    
    public InvokerBase(Object real) {
        this.real = real;
    }
    
    @Keep
    public final Object getReal() {
        return real;
    }
    
    /**
     * returnMode defaults to 1, so a plain annotation passes false to getDefault; only returnMode
     * 0 or a missing annotation pass true.
     */
    private static Object defaultValue(Class<?> returnType, ReflectCall call) {
        if (call == null) {
            return DefaultValues.getDefault(returnType, true);
        }
        
        int returnMode = call.returnMode();
        if (returnMode != 0) {
            return DefaultValues.getDefault(returnType, false);
        }
        
        return DefaultValues.getDefault(returnType, true);
    }
    
    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        final Object realObj = getReal();
        final ReflectCall call = method.getAnnotation(ReflectCall.class);
        
        // && binds before ||, so a null real object alone returns a default. For example,
        // minVersion 35 on core version 34 also returns a default without any reflection.
        if (realObj == null || call != null
                && call.minVersion() > ApkInfo.getCoreVersion()) {
            LogUtils2.logDebug("InvokerBase", "realObj is empty or method-version bigger than using-core");
            return defaultValue(method.getReturnType(), call);
        }
        
        // 没有方法注解，则不对齐方法进行处理。
        if (call == null) {
            LogUtils2.logDebug("InvokerBase", "ignore hook method " + method.getName());
            return method.invoke(realObj, args);
        }
        
        final SafeReflector cached = reflector;
        final SafeReflector r;
        // Later calls select the method on a copy of the cached reflector, not on the shared
        // instance.
        if (cached == null) {
            r = SafeReflector.wrap(realObj);
            if (reflector == null) {
                reflector = r;
            }
        } else {
            r = cached.copy();
        }
        final Class<?> parameters[] = method.getParameterTypes();
        r.selectMethodSafe(method.getName(), parameters);
        
        if (r.hasFailed()) {
            LogUtils2.logDebug("InvokerBase", "method " + method.getName() + " reflector failed");
            return defaultValue(method.getReturnType(), call);
        }
        
        final Object ret = r.invokeMethod(this.real, args);
        
        if (call.returnMode() == 1) {
            return ret;
        }
        
        return ret != null ? ret : defaultValue(method.getReturnType(), call);
    }
}
