/*
 * Looks up Context.createCredentialProtectedStorageContext by reflection on every call and invokes
 * it on the given context. A null context, a platform without the method, or any failure during
 * lookup, invocation or cast all end in null after logging, so callers must handle a null result.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;

import java.lang.reflect.Method;

public final class FBUtil {
    public static final String TAG = "FBUtil";

    /**
     * 通过反射调用Context.createCredentialProtectedStorageContext()，失败时返回null
     */
    public static Context createCredentialProtectedStorageContext(Context context) {
        if (context == null) {
            return null;
        }
        Context tmp = null;
        try {
            Method m = Class.forName("android.content.Context").getMethod("createCredentialProtectedStorageContext");
            tmp = (Context) m.invoke(context);
        } catch (Throwable e) {
            // 可以捕获任何异常，包括: 转型错误、method invoke错误、NullPointerException等等
            VOpenLog.e(TAG, "createCredentialProtectedStorageContext " + e.getMessage());
        }
        return tmp;
    }
}
