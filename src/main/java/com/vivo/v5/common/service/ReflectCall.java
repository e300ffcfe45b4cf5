/*
 * Runtime annotation that InvokerBase reads to gate each proxied call on the core version and to
 * decide whether null results are replaced.
 */
package com.vivo.v5.common.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 反射调用引擎方法的注解。
 *
 * 框架使用注解的minVersion()和当前使用的引擎版本进行比对，来决定是否可以调用引擎方法，
 * 从而避免无用的反射调用和调用出错。没有该注解的方法会直接进行真实反射调用。
 *
 * 例如，设置minVersion = 35，则当V35以下引擎被启动时，调用这样的接口则直接返回null或默认值。
 */
@Target(ElementType.METHOD)         // 注解使用范围：方法
@Retention(RetentionPolicy.RUNTIME) // 注解的生命周期：跟随runtime
public @interface ReflectCall {
    
    /**
     * Compared with strict greater-than, so a core version equal to minVersion still runs the
     * call.
     */
    int minVersion();
    
    // returnMode() 若 = 1（默认），则不对返回值进行修正，引擎返回结果为null，客户端也收到null。
    // returnMode() 若为其它值，则对引擎返回的null值进行修正，客户端不会收到null。
    int returnMode() default 1;
}
