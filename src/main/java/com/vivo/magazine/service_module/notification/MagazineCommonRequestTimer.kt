/*
 * Schedules one exact wake-up alarm at a time that sends a broadcast for the given action, and
 * passes each matching broadcast to the callback. The receiver is registered at construction, so
 * the timer is listening before the first setAlarm. setAlarm cancels any earlier pending intent
 * before it builds a new one. release unregisters the receiver, cancels the alarm and drops the
 * callback, so later broadcasts reach nothing.
 */
package com.vivo.magazine.service_module.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.sdk.init.AlarmManagerHolder
import callbacks.DnsCacheManager
import com.vivo.base_library.utils.ComponentUtil
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.DateUtils2
import java.util.Calendar

/**
 * 通用请求定时器：通过 AlarmManager 定时发送广播，收到广播后回调
 */
class MagazineCommonRequestTimer(
    private val context: Context,
    private val action: String,
    private val requestCode: Int,
    private var callback: DnsCacheManager?
) {

    companion object {
        private const val TAG = "MagazineConfigCommonTimer"
    }

    private var receiver: BroadcastReceiver? = null
    private var alarmManager: AlarmManager? = null
    private var pendingIntent: PendingIntent? = null

    init {
        LogUtils2.debug(TAG, "init RequestTimer")
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val getAction = intent?.action
                // The scheduled time travels as an extra; it is 0 when the extra is missing and
                // null when the intent is null.
                val getTimeMillis = intent?.getLongExtra("alarmTimeMillisSet", 0)
                LogUtils2.debug(
                    TAG,
                    "onReceive getAction = $getAction, " +
                            "getTimeMillis = $getTimeMillis, " +
                            "action = $action, nowTime = ${System.currentTimeMillis()}"
                )
                // Only this timer's own action triggers the callback, which gets the action and
                // the time carried by the broadcast.
                if (action == getAction) {
                    callback?.invoke(action, getTimeMillis)
                }

            }
        }
        val itf = IntentFilter()
        itf.addAction(action)
        // From Android 13 the receiver is registered as not exported, so other apps cannot send to
        // it; older versions go through ComponentUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, itf, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ComponentUtil.registerBroadcastExported(
                context,
                receiver,
                itf
            )
        }
    }

    fun setAlarm(timeMillis: Long) {
        LogUtils2.debug(TAG, "on alarm set nextTime = $timeMillis")
        if (alarmManager == null) {
            alarmManager = AlarmManagerHolder.getAlarmManager(context)
        }
        if (pendingIntent != null) {
            pendingIntent?.let { alarmManager?.cancel(it) }
        }
        val intent = Intent(action)
        intent.setPackage(context.packageName)
        intent.putExtra("alarmTimeMillisSet", timeMillis)
        // The same request code and action with FLAG_UPDATE_CURRENT match the existing pending
        // intent, so its extra is replaced with the new time.
        pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        calendar.timeZone = DateUtils2.getGmt8TimeZone()
        // setExact can throw, for example when exact alarms are not permitted; the error is then
        // logged and no alarm is set.
        try {
            alarmManager?.setExact(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                pendingIntent!!
            )
        } catch (e: Exception) {
            LogUtils2.warnWithThrowable(
                TAG,
                "updateRequestTime error: ", e
            )
        }
    }

    fun cancelAlarm() {
        pendingIntent?.let { alarmManager?.cancel(it) }
    }

    fun release() {
        LogUtils2.debug(TAG, "release requestTimer")
        // Unregistering a receiver that is not registered throws; catching it lets a repeated
        // release still clear the fields below.
        try {
            context.unregisterReceiver(receiver)
        } catch (e: Exception) {
            LogUtils2.warnWithThrowable(
                TAG,
                "release requestTimer error: ",
                e
            )
        }
        receiver = null
        pendingIntent?.let { alarmManager?.cancel(it) }
        pendingIntent = null
        callback = null
    }
}
