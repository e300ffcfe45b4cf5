/*
 * Wraps broadcast receiver registration and foreground-task lookup so callers need not branch on
 * Android version. On Android 13 and later, registration passes an exported or not-exported flag
 * read from Context by reflection, and earlier versions use the flagless overloads. The top
 * package lookup can run on ThreadDispatcher's worker thread, with the result handed to a callback
 * on the main thread. Failures are logged through LogUtils2 and mostly swallowed; registerReceiver
 * still lets an error from its fallback registration escape.
 */
package com.vivo.base_library.utils

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler

object ComponentUtil {

    /**
     * Reads Context.RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED by name at run time; a failed
     * lookup or cast throws to the caller, and every caller shown makes this call inside a try.
     */
    private fun getReceiverFlags(exported: Boolean): Int {
        return if (VersionUtils.isAtLeastAndroid13()) {
            ReflectionUtils.getStaticFieldValue(
                "android.content.Context",
                if (exported) "RECEIVER_EXPORTED" else "RECEIVER_NOT_EXPORTED"
            ) as Int
        } else {
            2
        }
    }

    @JvmStatic
    fun getTopPackageAsync(context: Context, function: ((String) -> Unit)?) {
        // The query runs off the main thread; a null callback still pays for the query but
        // receives nothing.
        ThreadDispatcher.getInstance().postWork { ComponentUtil.deliverTopPackage(context, function) }
    }

    private fun deliverTopPackage(context: Context, function: ((String) -> Unit)?) {
        val topActivityPkg = getTopActivityPackage(context)
        // The result is posted so the callback runs on the main thread after the worker query has
        // finished.
        ThreadDispatcher.getInstance()
            .postMain { ComponentUtil.notifyPackage(function, topActivityPkg) }
    }

    private fun notifyPackage(function: ((String) -> Unit)?, topActivityPkg: String) {
        function?.invoke(topActivityPkg)
    }

    @JvmStatic
    fun getTopActivityPackage(context: Context): String {

        var packageName = ""
        try {
            // Asks for a single task; an empty list makes get(0) throw, and the catch leaves the
            // empty string as the result.
            val runningTaskInfo = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningTasks(1)?.get(0)
            val topActivity = runningTaskInfo?.topActivity
            packageName = topActivity?.packageName.toString()
            LogUtils2.info("ComponentUtil", "top component: $topActivity")

        } catch (e: Exception) {
            LogUtils2.error("ComponentUtil", "getTopActivityPkg : " + e.message)

        }

        return packageName
    }

    @JvmStatic
    fun registerReceiver(
        context: Context?,
        broadcastReceiver: BroadcastReceiver?, intentFilter: IntentFilter?,
        exported: Boolean
    ): Intent? {
        // Without a context nothing is registered and null is returned.
        if (context == null) {
            return null
        }
        var intent: Intent? = null
        // registerReceiver returns the first sticky broadcast matching the filter, or null, so
        // callers can read current state from it.
        intent = try {
            if (VersionUtils.isAtLeastAndroid13()) {
                context.registerReceiver(broadcastReceiver, intentFilter, getReceiverFlags(exported))
            } else {
                context.registerReceiver(broadcastReceiver, intentFilter)
            }
        } catch (e: Exception) {
            // Any failure, including a failed flag lookup, registers again with the flagless
            // overload; an exception from that retry is not caught here.
            LogUtils2.error("ComponentUtil", e.toString())
            context.registerReceiver(broadcastReceiver, intentFilter)
        }
        return intent
    }

    @JvmStatic
    fun registerBroadcastExported(
        context: Context?,
        broadcastReceiver: BroadcastReceiver?, intentFilter: IntentFilter?
    ): Intent? {
        var intent: Intent? = null
        // Catches what registerReceiver lets escape, so this variant returns null instead of
        // throwing.
        try {
            intent = registerReceiver(context, broadcastReceiver, intentFilter, true)
        } catch (e: Exception) {
            LogUtils2.error("ComponentUtil", "registerBroadcastExported..." + e)
        }
        return intent
    }

    /**
     * Only senders holding permission are delivered, and onReceive runs on handler; unlike
     * registerReceiver there is no flagless retry, so a failure is only logged and a null context
     * does nothing.
     */
    @JvmStatic
    fun registerBroadcastExportedWithPermission(
        context: Context?,
        broadcastReceiver: BroadcastReceiver?, intentFilter: IntentFilter?,
        permission: String?, handler: Handler?
    ) {
        try {
            if (context != null) {
                if (VersionUtils.isAtLeastAndroid13()) {
                    context.registerReceiver(
                        broadcastReceiver,
                        intentFilter,
                        permission,
                        handler,
                        getReceiverFlags(true)
                    )
                } else {
                    context.registerReceiver(broadcastReceiver, intentFilter, permission, handler)
                }
            }
        } catch (e: Exception) {
            LogUtils2.error("ComponentUtil", "registerBroadcastExported..." + e)
        }
    }

    @JvmStatic
    fun registerBroadcastNotExported(
        context: Context?,
        broadcastReceiver: BroadcastReceiver?, intentFilter: IntentFilter?
    ) {
        // The sticky intent returned by registerReceiver is discarded here.
        try {
            registerReceiver(context, broadcastReceiver, intentFilter, false)
        } catch (e: Exception) {
            LogUtils2.error("ComponentUtil", "registerBroadcastNotExported..." + e)
        }
    }

    @JvmStatic
    fun unRegisterBroadcast(context: Context?, broadcastReceiver: BroadcastReceiver) {
        // Unregistering a receiver that is not registered throws, and that case is only logged.
        try {
            context?.unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
            LogUtils2.error("ComponentUtil", "unRegisterBroadcast :e $e")
        }
    }
}
