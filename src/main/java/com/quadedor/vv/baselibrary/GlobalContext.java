/*
 * Holds one process-wide Context in a static weak reference. set() must run before get() or
 * getAct(), which throw IllegalStateException until it has. getAct() returns the top activity from
 * ActivityStackManager when there is one and otherwise falls back to the stored context.
 */
package com.quadedor.vv.baselibrary;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;

import com.quadedor.vv.baselibrary.utils.ActivityStackManager;

import java.lang.ref.WeakReference;

/**
 * GlobalContext.set() 必须第一时间调用
 */
@Keep
public class GlobalContext {

    /**
     * Held weakly, so get() can return null once the referenced context has been collected.
     */
    private static WeakReference<Context> sWeakContext;
    //是否已设置上下文
    private static boolean isSet = false;

    public static Context get() {
        if (isSet) {
            return sWeakContext.get();
        } else {
            throw new IllegalStateException("null context, call GlobalContext.set() in Application");
        }
    }

    public static Context getAct() {
        if (isSet) {
            if (ActivityStackManager.getTopActivity() == null) {
                return sWeakContext.get();
            } else {
                return ActivityStackManager.getTopActivity();
            }
        } else {
            throw new IllegalStateException("null context, call GlobalContext.set() in Application");
        }
    }

    @MainThread
    public static void set(Context context) {
        //只接受Application或桌面宿主的上下文
        if (context instanceof Application || AppSwitch.isBBKLauncherHost(context)) {
            isSet = true;
            sWeakContext = new WeakReference<>(context);
        } else {
            throw new IllegalArgumentException("please set application context");
        }
    }

}
