/*
 * Installs an Application-wide lifecycle callback that passes each activity's create, start,
 * resume, stop and destroy events to the app's tracking helpers. On create and destroy, the
 * activity is added to and removed from UiActivityManager, ActivityStackManager and
 * PreviewSourceManager. On start and stop, the started-activity count in AppBackgroundMonitor goes
 * up and down. Paused and save-state events are ignored.
 */
package com.vivo.preview_module.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

import app.magazine.activity.ActivityStackManager
import app.magazine.activity.UiActivityManager
import app.background.AppBackgroundMonitor
import blur.adapter.BlurAdapter
import com.vivo.preview_module.pager.helper.LockPreviewActivityHelper
import ui.edge.EdgeToEdgeUtils
import app.storage.PreviewSourceManager

/**
 * 负责向 Application 注册 Activity 生命周期回调，统一收敛框架层监听入口。
 */
object ActivityLifecycleRegistrar {

    @JvmStatic
    fun registerLifecycleCallbacks(app: Application) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                UiActivityManager.onActivityCreated(activity)
                ActivityStackManager.getInstance().addActivity(activity)
                LockPreviewActivityHelper.getInstance().init(activity)
                // The key is the class simple name plus hashCode; onActivityDestroyed builds it
                // the same way, so the matching entry is the one removed.
                PreviewSourceManager.addActivity(activity.javaClass.kotlin.simpleName + "_" + activity.hashCode())
                SettingsReporter.onActivityCreate(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                AppBackgroundMonitor.getInstance().increaseStartActivityCount(activity)
                EdgeToEdgeUtils.setupEdgeToEdge(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                UiActivityManager.onActivityResumed(activity)
                ActivityStackManager.getInstance().onActivityCreated(activity)
                AppBackgroundMonitor.getInstance().onActivityResumed(activity)
                BlurAdapter.refreshBlurEnabled(activity)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                UiActivityManager.onActivityStopped(activity)
                // Pairs with increaseStartActivityCount in onActivityStarted; the two calls must
                // stay matched for the count to balance.
                AppBackgroundMonitor.getInstance().decreaseStartActivityCount(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                UiActivityManager.onActivityDestroyed(activity)
                AppBackgroundMonitor.getInstance().clearLastResumedActivity(activity)
                ActivityStackManager.getInstance().removeActivity(activity)
                PreviewSourceManager.removeActivity(activity.javaClass.kotlin.simpleName + "_" + activity.hashCode())
            }
        })
    }
}
