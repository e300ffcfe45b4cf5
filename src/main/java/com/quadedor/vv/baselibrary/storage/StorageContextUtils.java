/*
 * Picks the Context used to open preference files. On API levels above P it calls
 * createDeviceProtectedStorageContext through reflection; on other levels it uses the given
 * context as is.
 */
package com.quadedor.vv.baselibrary.storage;

import android.content.Context;
import android.os.Build;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.Method;

/**
 * SDK 28 以上使用设备保护存储上下文 {@link #createDeviceProtectedContext}，结果会被缓存
 */
 
public abstract class StorageContextUtils {
    private static Context storageContext = null;

    public static Context getStorageContext(Context context) {
        // Whatever the first call resolves is returned for every later call, whatever context
        // those calls pass. A null result is not kept, so the next call tries again.
        if (storageContext == null) {
            // P is API 28, so the device-protected path applies from API 29 onward.
            storageContext = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? createDeviceProtectedContext(context) : context;
        }
        return storageContext;
    }

    private static Context createDeviceProtectedContext(Context context) {
        if (context != null) {
            try {
                Class<?> contextClass = context.getClass();
                // getMethod finds only public methods, including inherited ones, so it resolves on
                // the runtime class of any Context subclass.
                Method method = contextClass.getMethod("createDeviceProtectedStorageContext");
                method.setAccessible(true);
                return (Context) method.invoke(context);
            } catch (Throwable e) {
                VideoLog.printStackTrace(e);
            }
        }
        // With a null context or a failed reflective call, the given context is returned
        // unchanged.
        return context;
    }
}
