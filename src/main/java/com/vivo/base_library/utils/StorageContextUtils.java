/*
 * Provides a process-wide Context for file storage. On Android 9 and later it is the
 * device-protected storage context obtained by reflection, otherwise the context passed in. The
 * first non-null result is cached. isFileEncrypted separately checks whether the crypto type
 * property is block.
 */
package com.vivo.base_library.utils;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public abstract class StorageContextUtils {

    private static Context storageContext;

    private static Context createDeviceProtectedContext(Context context) {
        if (context != null) {
            try {
                // On any reflective failure the original context is kept and returned.
                context = (Context) ReflectionHelper.invokeNoArgMethod(context, context.getClass(), "createDeviceProtectedStorageContext");
            } catch (NoSuchMethodException e) {
                LogUtils2.error("CC", "NoSuchMethodException createFBEContext failed");
            } catch (IllegalAccessException e) {
                LogUtils2.error("CC", "IllegalAccessException createFBEContext failed");
            } catch (InvocationTargetException e) {
                LogUtils2.error("CC", "InvocationTargetException createFBEContext failed");
            }
        }
        return context;
    }

    public static Context getStorageContext(Context context) {
        // Later arguments are ignored once a context is cached; a null argument leaves the cache
        // empty, so the next call tries again.
        if (storageContext == null) {
            storageContext = BuildFeatures.isAtLeastAndroid9() ? createDeviceProtectedContext(context) : context;
        }
        return storageContext;
    }

    /**
     * ro.crypto.type 是否为 block
     */
    public static boolean isFileEncrypted() {
        // A missing property yields the default unknow, which gives false.
        String encryptType = SystemPropertyUtil2.getPropertyOrDefault("ro.crypto.type", "unknow");
        if ("block".equals(encryptType)) {
            return true;
        }
        return false;
    }
}
