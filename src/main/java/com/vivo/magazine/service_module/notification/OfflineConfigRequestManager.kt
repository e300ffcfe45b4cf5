/*
 * Decides when to ask for the offline configuration, using daily hour windows read from
 * preferences as "start_end" pairs separated by commas, with "7_23" as the fallback. startTrigger
 * registers a receiver and runs setNextAlarmTimer. Inside a window, a one-shot timer is set for a
 * delay derived from the time left before the window's end; outside one, a wake-up alarm is set
 * for the next window start. That alarm's broadcast reaches the same receiver, which evaluates the
 * windows again. When the timer fires, the request is made, and onRequestResult must then be
 * called to set the next clock alarm.
 */
package com.vivo.magazine.service_module.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import app.sdk.init.AlarmManagerHolder
import callback.JumpCallback
import com.vivo.base_library.utils.ActivityRequestBuilder
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.ComponentUtil
import com.vivo.base_library.utils.DateUtils2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings
import prefs.PreferenceHelper
import java.util.Calendar

/**
 * Alarm and receiver state is held per instance, so release on the same instance undoes what
 * startTrigger set up.
 */
class OfflineConfigRequestManager(
    private val context: Context,
    private val callback: JumpCallback?
) {
    /**
     * May be null, in which case the calls to set and cancel clock alarms do nothing.
     */
    private var alarmManager: AlarmManager? = AlarmManagerHolder.getAlarmManager(context)

    private var clockReceiver: BroadcastReceiver? = null
    /**
     * Stops a second registration when startTrigger is called more than once.
     */
    private var receiverRegistered = false

    /**
     * Created the first time a window is entered and reused after that; setClockAlarm cancels it
     * so only one kind of alarm waits at a time.
     */
    private var timer: MagazineCommonRequestTimer? = null

    /**
     * Kept so the previous clock alarm can be cancelled before a new one is set, and again in
     * release.
     */
    private var alarmIntent: PendingIntent? = null

    private class TimeIntervalComparator : Comparator<List<Int>> {
        override fun compare(o1: List<Int>, o2: List<Int>): Int {
            // Orders intervals by start hour only; hasOverlap relies on this order.
            return compareValues(o1.first(), o2.first())
        }
    }

    // 请求离线配置
    private fun scheduleRequest() {
        ThreadDispatcher.getInstance().postWork {
            requestOfflineConfig()
        }
    }

    private fun requestOfflineConfig() {
        // Each early exit still calls onRequestResult(false), so a refused request schedules the
        // next window instead of leaving no alarm pending.
        if (!ServiceSettings.getInstance().isNetPermissionGranted()) {
            onRequestResult(false)
            LogUtils2.info(TAG, "Magazine has no permission.")
            return
        }

        if (!ServiceSettings.getInstance().isMagazineSlideOrAutoPlayEnabled()) {
            onRequestResult(false)
            LogUtils2.info(TAG, "Magazine is closed.")

            return
        }
        // When the callback is null, no request is made and no onRequestResult follows from here.
        callback?.invoke("offlineConfig_request")
    }

    /**
     * Expects intervals sorted by start hour and compares each end with the next start. An end
     * equal to the next start is allowed, so "7_10,10_13" passes while "7_11,10_13" does not.
     */
    private fun hasOverlap(intervals: List<List<Int>>): Boolean {
        for (i in intervals.indices) {
            // Stops before the last element so that i + 1 never goes past the end of the list.
            if (i == intervals.size - 1) return false
            if (intervals[i][1] > intervals[i + 1][0]) return true
        }
        return false
    }

    private fun onTimeTrigger(endHour: Int) {
        val timeInMillis = getTriggerTimeMillis(endHour)
        // Measured to the end hour on the current day in the GMT+8 calendar. For example, at 14:30
        // with an end of 23 the delay is 8.5 hours, or 30,600,000 ms, before randomisation.
        var delayTimeMillis = timeInMillis - System.currentTimeMillis()

        LogUtils2.debug(TAG, "onTimeTriggerAsync: timeInMillis = $delayTimeMillis")

        // 已过结束时间或测试环境时，一分钟后触发
        if (delayTimeMillis <= 0 || ActivityRequestBuilder.isTestHostEnabled()) {
            delayTimeMillis = 60000L
        }

        if (timer == null) {
            timer = MagazineCommonRequestTimer(
                context,
                "com.vivo.magazine.ACTION_OFFLINE_CONFIG",
                1003
            ) { action, alarmTimeMillisSet ->
                onTimerCallback(action, alarmTimeMillisSet)
            }
        }

        // The timer fires at now plus the value CommonUtil2 derives from the remaining time, not
        // at the end hour itself.
        val delay = CommonUtil2.getRandomDelayMillis(delayTimeMillis)
        val nextTrigger = delay + System.currentTimeMillis()
        LogUtils2.debug(TAG, "set trigger time: ${DateUtils2.formatCachedDate(nextTrigger)}")

        timer?.setAlarm(nextTrigger)
    }

    private fun onTimerCallback(action: String?, alarmTimeMillisSet: Long) {
        // Requests only if the alarm had been set for today; an alarm that fires on a later day
        // evaluates the windows again instead.
        if (DateUtils2.isSameDay(alarmTimeMillisSet)) {
            LogUtils2.debug(TAG, "callback requestTimer with action: $action, isToday")
            scheduleRequest()
        } else {
            LogUtils2.debug(TAG, "callback requestTimer with action: $action, isAnotherDay")
            setNextAlarmTimer()
        }
    }

    private fun registerClockReceiver() {
        if (receiverRegistered) return

        clockReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                LogUtils2.info(
                    TAG,
                    "onReceive, action: ${intent?.action} ,time: ${System.currentTimeMillis()}"
                )
                setNextAlarmTimer()
            }
        }

        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            // The custom action is the broadcast that setClockAlarm schedules, so window starts
            // and system clock changes both lead back to setNextAlarmTimer.
            addAction("com.vivo.magazine.ACTION_CLOCK_CONFIG_AUTO")
        }

        ComponentUtil.registerBroadcastExported(context, clockReceiver, filter)
        receiverRegistered = true
    }

    fun startTrigger() {
        LogUtils2.debug(TAG, "startTrigger.")
        registerClockReceiver()
        setNextAlarmTimer()
    }

    private fun setNextAlarmTimer() {
        val calendar = getCurrentCalendar()
        // Read before the intervals load on another thread, so the hour is the one at call time.
        val nowHour = calendar.get(Calendar.HOUR_OF_DAY)

        loadTimeIntervals { timeIntervals ->
            val triggerInterval = timeIntervals.firstOrNull {
                val start = it.getOrNull(0) ?: return@firstOrNull false
                val end = it.getOrNull(1) ?: return@firstOrNull false

                // Start is inclusive and end is exclusive. With [[7,10],[14,20]], hour 8 picks
                // [7,10]; hour 12 and hour 21 match nothing.
                nowHour in start until end
            }

            val startTrigger = triggerInterval?.getOrNull(0)
            val endTrigger = triggerInterval?.getOrNull(1)

            ThreadDispatcher.getInstance().postMain {
                if (startTrigger != null && endTrigger != null) {
                    onTimeTrigger(endTrigger)
                    LogUtils2.debug(
                        TAG,
                        "startTrigger isTimeBetween $startTrigger - $endTrigger with nowHour: $nowHour"
                    )
                } else {
                    // Continuing the example, hour 12 gives a 14:00 alarm today, and hour 21 finds
                    // no later start, so it gives 7:00 tomorrow.
                    val (targetHour, triggerTomorrow) = findNextIntervalPair(
                        timeIntervals,
                        nowHour,
                        false
                    )

                    setAlarmAtHour(calendar, targetHour, triggerTomorrow)
                    LogUtils2.debug(
                        TAG,
                        "The time is out of trigger and set $targetHour:00 with now: ${
                            DateUtils2.formatCachedDate(System.currentTimeMillis())
                        }"
                    )
                }
            }
        }
    }

    /**
     * Unlike setNextAlarmTimer, this never arms the in-window timer; it only sets a clock alarm
     * for a window start.
     */
    fun setNextClockAlarm(isNextDay: Boolean, reason: String) {
        LogUtils2.debug(TAG, "set nextClockAlarm reason: $reason")

        loadTimeIntervals { timeIntervals ->
            ThreadDispatcher.getInstance().postMain {
                val calendar = getCurrentCalendar()
                val nowHour = calendar.get(Calendar.HOUR_OF_DAY)

                val (targetHour, triggerTomorrow) = findNextIntervalPair(
                    timeIntervals,
                    nowHour,
                    isNextDay
                )
                setAlarmAtHour(calendar, targetHour, triggerTomorrow)
            }
        }
    }

    private fun setAlarmAtHour(calendar: Calendar, targetHour: Int, triggerTomorrow: Boolean) {
        setCalendarHour(calendar, targetHour)
        if (triggerTomorrow) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            LogUtils2.debug(TAG, "setNextDayAlarmTimer $targetHour:00 the next day.")
        }

        setClockAlarm(calendar.timeInMillis)
    }

    /**
     * Only start hours are used, and a start must be strictly after nowHour. With a single window
     * 7_23, a call at hour 10 returns (7, true). first() expects at least one interval, which
     * validation and the default provide.
     */
    private fun findNextIntervalPair(
        timeIntervals: List<List<Int>>,
        nowHour: Int,
        triggerTomorrow: Boolean
    ): Pair<Int, Boolean> {
        val intervals = timeIntervals.mapNotNull { it.firstOrNull() }

        return if (triggerTomorrow) {
            intervals.first() to true
        } else {
            val selectHour = intervals.firstOrNull { nowHour < it }

            if (selectHour != null) {
                selectHour to false
            } else {
                intervals.first() to true
            }
        }
    }

    private fun loadTimeIntervals(onIntervals: (List<List<Int>>) -> Unit) {
        val task = Runnable {
            readIntervalAndInvoke(onIntervals)
        }

        // Preference reads are moved off the main thread; a caller already on another thread runs
        // the task inline, so onIntervals never runs on the calling main thread.
        if (Looper.getMainLooper().isCurrentThread) {
            ThreadDispatcher.getInstance().postWork(task)
        } else {
            task.run()
        }
    }

    private fun readIntervalAndInvoke(onIntervals: (List<List<Int>>) -> Unit) {
        val offlineRequestOpportunity =
            PreferenceHelper.getPreferences(context).getString(
                "offline_request_time_interval",
                "7_23"
            )
        LogUtils2.debug(TAG, "get offlineRequestOpportunity by sp: $offlineRequestOpportunity")

        // An unparsable or invalid stored value falls back to the default windows rather than
        // leaving no schedule.
        val intervals = getValidTimeIntervals(offlineRequestOpportunity ?: "7_23")
        onIntervals(intervals)
    }

    private fun getValidTimeIntervals(offlineRequestOpportunity: String): List<List<Int>> {
        fun String.parseInterval(): List<List<Int>> {
            // An empty or non-numeric part makes toInt throw, which the catch below turns into the
            // default.
            return this.split(",")
                .map { interval ->
                    interval.split("_").map { it.toInt() }
                }
                .sortedWith(TimeIntervalComparator())
        }

        try {
            val rawIntervals = offlineRequestOpportunity.parseInterval()

            if (validateTimeIntervals(rawIntervals)) {
                return rawIntervals
            }
        } catch (e: Exception) {
            LogUtils2.warn(TAG, "valid time error: ${e.message}")
        }

        LogUtils2.debug(
            TAG,
            "use default offlineRequestOpportunity: 7_23"
        )
        return "7_23".parseInterval()
    }

    private fun validateTimeIntervals(params: List<List<Int>>): Boolean {

        if (params.isEmpty()) {
            LogUtils2.info(TAG, "time inValid, params is empty")
            return false
        }

        params.forEach {
            if (it.size != 2) {
                LogUtils2.info(TAG, "time inValid, params format error")
                return false
            }
        }

        params.forEach {
            val (startHour, endHour) = it

            // Hours must fall within 7..23 and each window must last at least three hours. For
            // example, "7_9" fails and "20_23" passes.
            if (startHour !in 7..23 || endHour !in 7..23 || startHour >= endHour || (endHour - startHour) < 3) {
                LogUtils2.info(TAG, "time inValid, params startHour endHour error")

                return false
            }
        }

        if (hasOverlap(params)) {
            LogUtils2.info(TAG, "time inValid, params overlap")
            return false
        }

        return true
    }

    private fun getCurrentCalendar(): Calendar {
        return Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            // Setting the zone after the instant keeps the same moment but makes the hour fields
            // read in GMT+8, whatever the device zone is.
            timeZone = DateUtils2.getGmt8TimeZone()
        }
    }

    private fun getTriggerTimeMillis(endHour: Int): Long {
        val calendar = getCurrentCalendar()
        // Keeps the current date, so the result can lie in the past once the end hour has gone by;
        // onTimeTrigger handles that case.
        setCalendarHour(calendar, endHour)

        return calendar.timeInMillis
    }

    private fun setCalendarHour(calendar: Calendar, hour: Int) {
        calendar.apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    private fun setClockAlarm(timeInMillis: Long) {
        alarmIntent?.let {
            alarmManager?.cancel(it)
        }
        // With request code 1004 and FLAG_UPDATE_CURRENT, the same broadcast identity is reused
        // each time.
        alarmIntent = PendingIntent.getBroadcast(
            context,
            1004,
            Intent("com.vivo.magazine.ACTION_CLOCK_CONFIG_AUTO"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        try {
            alarmManager?.set(AlarmManager.RTC_WAKEUP, timeInMillis, alarmIntent!!)
            // The in-window timer is cancelled only after the clock alarm was set without an
            // exception.
            timer?.cancelAlarm()
        } catch (t: Exception) {
            LogUtils2.errorWithThrowable(
                TAG,
                "setClockAlarm exception: ",
                t
            )
        }

        if (LogUtils2.DEBUG_ENABLED) {
            LogUtils2.debug(TAG, "offline config next alarm: $timeInMillis")
        }
    }

    fun release() {
        LogUtils2.debug(TAG, "release offline config request manager.")
        timer?.release()

        clockReceiver?.let {
            try {
                // The state below is reset even when unregistering throws, so a later startTrigger
                // can register again.
                context.unregisterReceiver(it)
            } catch (e: Exception) {
                LogUtils2.warnWithThrowable(TAG, "unregisterReceiver ClockTimerReceiver error: ", e)
            }
            receiverRegistered = false
            clockReceiver = null
        }

        alarmIntent?.let {
            alarmManager?.cancel(it)
            alarmIntent = null
        }
    }

    fun onRequestResult(isRequestSuccess: Boolean) {
        LogUtils2.debug(TAG, "requestOfflineConfigResult: $isRequestSuccess")
        val reason = if (isRequestSuccess) "request success" else "request failed"
        // On success the next clock alarm goes to tomorrow's first window start. On failure it
        // goes to the next window starting later today, or to tomorrow's first window if none
        // does.
        setNextClockAlarm(isRequestSuccess, reason)
    }

    companion object {
        private const val TAG = "MagazineConfigRequest"

    }
}
