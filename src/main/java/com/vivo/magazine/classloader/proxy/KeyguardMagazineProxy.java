/*
 * Turns the keyguard vertical-slide switch into a reflective write of the wrapped object's
 * mIsAnimating field. It reaches the registered proxy through the SystemUiWidgetsController for
 * the given context.
 */
package com.vivo.magazine.classloader.proxy;

import android.content.Context;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.classloader.SystemUiWidgetsController;
import com.vivo.magazine.classloader.util.MSLog;

public class KeyguardMagazineProxy extends BaseSystemUIProxy {
    private static final String TAG = "KeyguardMagazineProxy";
    private static final String PROPERTY_NAME_OF_IS_ANIMATING = "mIsAnimating";
    public KeyguardMagazineProxy(Object obj) {
        super(obj);
    }

    /**
     * @param isEnabled 是否允许垂直手势, 对应magazine端mIsAnimating字段取反
     */
    public static void setKeyguardVerticalCanSlide(Context context, boolean isEnabled) {
        LogUtils2.debug(TAG, "setKeyguardVerticalCanSlide:," + "canSlide:" + isEnabled);
        // A null context, or no proxy returned by the controller, makes the call a logged no-op.
        if (context == null) return;
        SystemUiWidgetsController systemUi = SystemUiWidgetsController.get(context);
        KeyguardMagazineProxy proxy = systemUi.getKeyguardMagazineProxy();
        if (proxy == null) {
            MSLog.i(TAG, "setKeyguardVerticalCanSlide proxy is null");
            return;
        }
        //canslide is true ,so animating is false
        proxy.setIsAnimating(!isEnabled);
    }

    /**
     * The boolean is boxed before Field.set, which unboxes it when the target field is a primitive
     * boolean.
     */
    public void setIsAnimating(boolean isAnimating) {
        updateFeild(PROPERTY_NAME_OF_IS_ANIMATING, isAnimating);
    }
}
