/*
 * Casts that yield null rather than throwing: an object is returned only if it is an instance of
 * the given class, and a list is returned only if it is a non-empty ArrayList whose first element
 * matches.
 */
package com.quadedor.vv.baselibrary.utils;

import java.util.ArrayList;
import java.util.List;

/**
* 类型转换工具类，方便处理Java语言自身不方便处理的类型转换问题，使代码更加简洁
*/
public abstract class CastUtils {

    /**
     * 增加ClassCastException try-catch，转换后对象不为空表示类型转换成功
     * @param object    待转换类型的对象
     * @param newClass  转换后类型的类对象
     * @return 转换后的对象
     */
    public static Object castOrNull(Object object, Class<?> newClass) {
        try {
            if (newClass.isInstance(object)) {
                return newClass.cast(object);
            }
        } catch (ClassCastException e) {
            return null;
        }
        return null;
    }

    /**
     * 检查List内容不为空并且第一个元素可以转为newClass类型，为防止运行期类型转换出错，待转换的是ArrayList类型
     * @param list  待转换的数组
     * @param newClass  转换后类型的类对象
     * @return  转换后的List对象
     */
    public static ArrayList castToArrayList(List<?> list, Class<?> newClass) {
        try {
            // Only element 0 is checked, so later elements may be of any type, and the same list
            // instance is returned as-is.
            if (!Utils.isEmpty(list) && list instanceof ArrayList && newClass.isInstance(list.get(0))) {
                return (ArrayList) list;
            }
        } catch (ClassCastException e) {
            return null;
        }
        return null;
    }
}
