/*
 * Reads a named field from any object by reflection, searching the object's runtime class and then
 * each superclass in turn. Every failure is caught, logged and turned into a null result.
 * ResponseDispatcher uses it to pull code, message, data and id fields out of parsed server
 * responses.
 */
package com.quadedor.vv.netlibrary.internal;

import androidx.annotation.RestrictTo;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.Field;

/**
 * 反射字段工具类
 * 用于通过反射获取对象字段值，支持继承链查找
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ReflectionFields {
    /**
     * 通过字段名获取对象字段值
     *
     * @param obj 目标对象，如果为null则返回null
     * @param fieldName 字段名，如果为null或空字符串则返回null
     * @param <T> 字段值的类型
     * @return 字段值，如果获取失败则返回null
     */
    public static <T> T getFieldValue(final Object obj, final String fieldName) {
        // An empty or null name returns null without touching obj. A null obj fails inside
        // findField on getClass, and the catch below turns that into null as well.
        if (fieldName == null || fieldName.length() == 0) {
            return null;
        }

        try {
            // 查找字段（包括父类中的字段）
            Field field = findField(obj, fieldName);
            // The cast is unchecked and erased, so a field whose type differs from the caller's T
            // is returned as is. The ClassCastException appears at the caller's assignment, not
            // inside this try.
            @SuppressWarnings("unchecked")
            T value = (T) field.get(obj);
            return value;
        } catch (Exception e) {
            // 记录异常栈信息
            VideoLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * 在对象的类及其父类中查找字段
     * 自动设置字段为可访问状态
     *
     * @param obj 目标对象
     * @param fieldName 字段名
     * @return 找到的字段对象
     * @throws NoSuchFieldException 如果在类继承链中找不到指定字段
     */
    private static Field findField(Object obj, String fieldName) throws NoSuchFieldException {
        // The search starts from the runtime class, not the declared type, so fields added by
        // subclasses are found.
        Class<?> clazz = obj.getClass();
        // 遍历类继承链，直到找到字段或遍历完所有父类
        while (clazz != null) {
            try {
                // The nearest declaration wins. If a subclass and a superclass both declare
                // "code", the subclass's field is read.
                Field field = clazz.getDeclaredField(fieldName);
                // 设置字段为可访问（即使是private字段）
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                // 在父类中继续查找
                clazz = clazz.getSuperclass();
            }
        }
        // Reached only after Object's superclass, null, ends the loop.
        throw new NoSuchFieldException("Field " + fieldName + " not found in " + obj.getClass());
    }
}
