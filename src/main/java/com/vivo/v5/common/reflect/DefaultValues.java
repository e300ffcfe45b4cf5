/*
 * Maps a type to a fallback value: -1 of the matching width for int, long, float and double and
 * their wrappers, false for the boolean types, and an empty string for String.
 */
package com.vivo.v5.common.reflect;

import com.vivo.v5.common.service.ProxyFactory;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 通过java的隐式类型转换写入基础数据默认值
 *
 * @hide
 */
public final class DefaultValues {

    private static ConcurrentHashMap<Class, Object> defaults = new ConcurrentHashMap<>();

    static {
        defaults.put(int.class, -1);
        defaults.put(Integer.class, -1);
        defaults.put(float.class, -1F);
        defaults.put(Float.class, -1F);
        defaults.put(long.class, -1L);
        defaults.put(Long.class, -1L);
        defaults.put(double.class, -1D);
        defaults.put(Double.class, -1D);
        defaults.put(boolean.class, false);
        defaults.put(Boolean.class, false);
        defaults.put(String.class, "");
    }

    public static <T> T getDefault(Class<T> type, boolean proxy) {
        if (type == null) {
            return null;
        }
        T def = (T) defaults.get(type);
        if (def != null) {
            return def;
        }
        // Interfaces not in the map get a proxy from ProxyFactory only when proxy is true, and a
        // non-null proxy is stored for reuse; any other type, or a proxy that comes back null,
        // yields null.
        if (proxy && type.isInterface()) {
            def = (T) ProxyFactory.createProxy(type, (Object) null);
            if (def != null) {
                defaults.put(type, def);
            }
        }
        return def;
    }

}
