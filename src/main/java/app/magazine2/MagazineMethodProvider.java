/*
 * Static helpers dispatch an integer method id and arguments to a MethodInvoker, reached by
 * casting a Context or passed in directly. Each helper catches Exception and logs it, so a failure
 * looks the same to callers as a null result.
 */
package app.magazine2;

import android.content.Context;

import com.vivo.base_library.utils.LogUtils2;

import app.callback.ResultCallback;

public abstract class MagazineMethodProvider {

    public static Object invokeSync(Context context, int method, Object... args) {
        try {
            // A Context that does not implement MethodInvoker is not an error; the call just
            // returns null.
            if (context instanceof MethodInvoker) {
                Object result = ((MethodInvoker) context).invokeMethod(method, args);
                if (result != null) {
                    return result;
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            LogUtils2.error("MagazineMethodProvider", "invoke sync :e " + e);
            return null;
        }
    }

    public static Object invokeSyncWithInvoker(MethodInvoker loader, int method, Object... args) {
        if (loader == null) {
            return null;
        }
        try {
            Object result = loader.invokeMethod(method, args);
            if (result != null) {
                return result;
            }
            return null;
        } catch (Exception e) {
            LogUtils2.error("MagazineMethodProvider", "invoke sync :e " + e);
            return null;
        }
    }

    public static void invokeAsync(Context context, int method, ResultCallback resultCallback) {
        try {
            // The callback is passed as the single vararg argument and any return value is
            // discarded, so results arrive only if the invoker calls back.
            if (context instanceof MethodInvoker) {
                ((MethodInvoker) context).invokeMethod(method, resultCallback);
            }
        } catch (Exception e) {
            LogUtils2.error("MagazineMethodProvider", "invoke async :e " + e);
        }
    }
}
