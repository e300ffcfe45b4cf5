/*
 * Registers itself on the Application as an activity lifecycle listener and mirrors activity
 * creation, resumption and destruction into the shared ActivityStackManager stack. Creation and
 * destruction are also sent to MonitorUtils with codes 1 and 3, plus the activity's toString text.
 * onInit casts the given Context to Application, so it must receive the application itself or a
 * ClassCastException follows.
 */
package com.quadedor.vv.export.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.monitor.MonitorUtils;
import com.quadedor.vv.baselibrary.utils.ActivityStackManager;

/**
 * Module: EXPORT
 * Description: Activity生命周期管理注册
 */
public final class ActivityLifecycleInitializer extends AppInitTask
        implements android.app.Application.ActivityLifecycleCallbacks {

    @Override
    public void onInit(Context context) {
        Application applicationContext = (Application) context;
        applicationContext.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //应用程序栈记录界面
        ActivityStackManager.pushActivity(activity);
        // Passes null as the text when activity is null, so toString() is never called on a null
        // activity.
        MonitorUtils.reportActivityStack(activity,
                1,
                activity != null ? activity.toString() : null);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume pushes too, so every resume, including the first one after creation, goes through
        // ActivityStackManager.pushActivity.
        ActivityStackManager.pushActivity(activity);

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //应用程序栈销毁界面
        ActivityStackManager.removeActivity(activity);
        // Code 3 is sent on destruction, paired with code 1 sent on creation.
        MonitorUtils.reportActivityStack(activity,
                3,
                activity != null ? activity.toString() : null);
    }
}
