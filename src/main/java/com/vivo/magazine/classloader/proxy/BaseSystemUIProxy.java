/*
 * Wraps an arbitrary object so subclasses can write one of its declared fields by name through
 * reflection. A null wrapped object or any reflection failure is logged and ignored, never thrown.
 */
package com.vivo.magazine.classloader.proxy;

import com.vivo.magazine.classloader.util.MSLog;

import java.lang.reflect.Field;

public class BaseSystemUIProxy {
    private static final String TAG = "BaseProxy";
    private Object mInstance;
    public BaseSystemUIProxy(Object obj) {
        mInstance = obj;
    }

    /**
     * getDeclaredField searches only the runtime class itself. A field inherited from a superclass
     * is not found and ends in the warning branch.
     */
    protected void updateFeild(String field, Object val) {
        if (mInstance == null) {
            MSLog.i(TAG, "instance is null");
            return;
        }
        Class<? extends Object> clazz = mInstance.getClass();
        try {
            Field f = clazz.getDeclaredField(field);
            f.setAccessible(true);
            f.set(mInstance, val);
            MSLog.i(TAG, "updateField success: " + field + ", " + val);
        } catch (Exception e) {
            MSLog.w(TAG, "updateField err " + field + ", " + e.getMessage());
        }
    }
}
