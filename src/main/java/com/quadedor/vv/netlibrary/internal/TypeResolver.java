/*
 * Finds the first generic type argument a callback object was declared with, so responses can be
 * converted to it. Both LoaderNetCall and ResponseDispatcher rely on it. Interfaces the runtime
 * class implements directly are checked first. Only a class with no direct interfaces falls back
 * to its generic superclass and then its grandparent's generic superclass.
 */
package com.quadedor.vv.netlibrary.internal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 类型解析工具类
 * 解析回调类中泛型参数的实际类型
 */
public final class TypeResolver {
    /**
     * 获取回调接口泛型参数的实际类型
     *
     * @param callback 回调对象
     * @return 泛型参数的Type，如果无法解析则返回null
     */
    public static Type resolveTypeArgument(Object callback) {
        if (callback == null) {
            return null;
        }

        // 优先尝试从类的泛型接口中获取
        Type[] genericInterfaces = callback.getClass().getGenericInterfaces();
        // A class that implements interfaces, none of them parameterized, skips the else branch
        // and returns null without looking at superclasses.
        if (genericInterfaces.length > 0) {
            for (Type type : genericInterfaces) {
                if (type instanceof ParameterizedType) {
                    Type[] typeArgs = ((ParameterizedType) type).getActualTypeArguments();
                    if (typeArgs.length > 0) {
                        // For new INetCallback<User>() {...}, the interface is INetCallback<User>,
                        // so this returns User.class. Only the first parameterized interface is
                        // consulted.
                        return typeArgs[0]; // 返回第一个泛型参数
                    }
                }
            }
        } else {
            // 如果没有泛型接口，尝试从父类的泛型中获取
            Type genericSuperclass = callback.getClass().getGenericSuperclass();
            if (genericSuperclass == null) {
                return null;
            }

            // For new BaseCallback<List<String>>() {...}, this returns a ParameterizedType whose
            // toString is "java.util.List<java.lang.String>".
            if (genericSuperclass instanceof ParameterizedType) {
                Type[] typeArgs = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
                if (typeArgs.length > 0) {
                    return typeArgs[0]; // 返回第一个泛型参数
                }
            }

            // 如果父类也没有泛型，尝试从父类的父类中获取（向上查找）
            Class<?> superClass = callback.getClass().getSuperclass();
            if (superClass == null) {
                return null;
            }
            Type superGenericSuperclass = superClass.getGenericSuperclass();
            if (superGenericSuperclass == null) {
                return null;
            }

            if (superGenericSuperclass instanceof ParameterizedType) {
                Type[] typeArgs = ((ParameterizedType) superGenericSuperclass).getActualTypeArguments();
                if (typeArgs.length > 0) {
                    return typeArgs[0]; // 返回第一个泛型参数
                }
            }
        }

        return null;
    }
}
