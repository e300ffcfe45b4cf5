/*
 * Sorts the user into an integer crowd type from how many days have passed since their last
 * activity, using two timestamps kept in global settings and a server lookup as fallback.
 * saveLatestActiveTime records each activity. Before it overwrites the latest key, it moves the
 * old value into the non-today key when the day has changed, so that key holds the last activity
 * from an earlier day. getCrowdType runs calculateCrowdType on a background scope and posts the
 * result on the main thread. When the stored values are zero, queryUserActiveTimeWithRetry asks
 * the server, and ActiveTimeCallback resumes the suspended call with the reply. The
 * latestActiveTime field mirrors the latest key and is refreshed by the listener that
 * registerObserver installs.
 */
package com.vivo.base_library.utils

import app.callback.ResultCallback
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.UserActiveTimeInfo
import com.vivo.base_library.okhttp.OkHttpProxy
import java.util.Date
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UserLifecyclePerceptron : SettingGlobalHolder.SettingGlobalListener {
    private const val TAG = "UserLifecyclePerceptron"
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later getCrowdType and
     * saveLatestActiveTime launches still run.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private const val LAST_ACTIVE_TIME_KEY = "key_user_last_active_time"
    private const val LAST_ACTIVE_TIME_KEY_NON_TODAY = "key_user_last_active_time_non_today"

    /**
     * These codes are what callers receive through ResultCallback.onResult, so changing a value
     * changes what callers see.
     */
    private const val NORMAL_USER = 0
    private const val NEW_USER = 1
    private const val NEW_OLD_USER = 2
    private const val INACTIVE_UNCERTAIN_USER = 3
    private const val LOST_USER = 4
    private const val NEW_OLD_PRO_USER = 5
    private const val MONTHLY_USER = 6
    private const val UNCERTAIN_USER = 7

    /**
     * Written from the stored key, from server replies, from saveLatestActiveTime and from the
     * settings listener.
     */
    private val latestActiveTime = AtomicLong(0)

    private suspend fun calculateCrowdType(): Int =
        withContext(Dispatchers.Default) {
            var type = UNCERTAIN_USER
            // isUserTodayActive reads the latest key, and may reach the server, before the gap is
            // measured.
            val isUserTodayActive = isUserTodayActive()
            LogUtils2.info(TAG, "isUserTodayActive: $isUserTodayActive")
            // When the user is active today, needSync makes the gap count from the previous day's
            // activity instead of today's.
            val lastActiveTime = getLastActiveTime(isUserTodayActive)
            val activeTimeInterval = DateUtils2.countDaysBetween(
                Date(lastActiveTime),
                Date(System.currentTimeMillis())
            )
            LogUtils2.info(TAG, "activeTimeInterval: $activeTimeInterval days")
            // The first matching branch wins. Example: previous activity 10 days ago and active
            // today gives 10, which fails both under-7 branches and then matches NEW_OLD_PRO_USER.
            // A zero time with activity today is caught first as NEW_USER. A negative gap, meaning
            // a timestamp in the future, gives UNCERTAIN_USER.
            type = when {
                lastActiveTime == 0L && isUserTodayActive -> NEW_USER
                activeTimeInterval < 0 -> UNCERTAIN_USER
                activeTimeInterval < 7 && isUserTodayActive -> NORMAL_USER
                activeTimeInterval < 7 && !isUserTodayActive -> NEW_OLD_USER
                activeTimeInterval < 30 && isUserTodayActive -> NEW_OLD_PRO_USER
                activeTimeInterval < 30 && !isUserTodayActive -> INACTIVE_UNCERTAIN_USER
                activeTimeInterval >= 30 && isUserTodayActive -> MONTHLY_USER
                (lastActiveTime == 0L || activeTimeInterval >= 30) && !isUserTodayActive -> LOST_USER
                else -> UNCERTAIN_USER
            }
            type
        }

    private fun requestUserActiveTime(
        imei: String,
        oaid: String,
        vaid: String, callback: OkHttpProxy.Callback<UserActiveTimeInfo>
    ) {
        // With no identifier at all, onFailure resumes the query with -1, so each of the three
        // retries fails at once without a request.
        if (StringUtils2.isEmptyString(imei) && StringUtils2.isEmptyString(oaid) && StringUtils2.isEmptyString(vaid)) {
            LogUtils2.error(TAG, "error request!")
            callback.onFailure("error request!")
            return
        }
        val activityRequestBuilder =
            ActivityRequestBuilder(AppContextHolder.getApplication())
        val request = activityRequestBuilder.buildActiveInfoRequest(imei, oaid, vaid)
        // The request runs asynchronously and the callback fires later, which is why
        // queryUserActiveTime suspends.
        OkHttpProxy.get().enequeRequest(
            request.url,
            request.encryptedBody,
            UserActiveTimeInfo::class.java,
            callback
        )
    }

    // Retries up to three times while the query reports a failure (negative value).
    private suspend fun queryUserActiveTimeWithRetry(): Long =
        withContext(Dispatchers.Default) {
            // When offline it returns 0, not -1, so callers treat the user as having no recorded
            // history.
            val isNetworkConnected = NetworkUtils2.isNetworkConnected(AppContextHolder.getApplication())
            if (!isNetworkConnected) {
                return@withContext 0L
            }
            var count = 0
            var latestActiveTime: Long
            // A reply of -1 repeats the query. For example -1, -1, -1 stops at count 3 and is
            // coerced to 0. A thrown error sets 0, which ends the loop with no retry.
            do {
                try {
                    latestActiveTime = queryUserActiveTime()
                } catch (t: Throwable) {
                    LogUtils2.errorWithThrowable(TAG, "Query user active time failed", t)
                    latestActiveTime = 0L
                }
                count++
            } while (latestActiveTime < 0 && count < 3)
            latestActiveTime.coerceAtLeast(0L)
        }

    /**
     * The coroutine stays suspended until ActiveTimeCallback resumes it. A continuation may be
     * resumed only once, so each callback path resumes exactly one time.
     */
    private suspend fun queryUserActiveTime(): Long = suspendCoroutine { continuation ->
        val imei = CommonUtil2.getImei(AppContextHolder.getApplication())
        val oaid = CommonUtil2.getOaid(AppContextHolder.getApplication())
        val vaid = CommonUtil2.getVaid(AppContextHolder.getApplication())
        requestUserActiveTime(imei, oaid, vaid, ActiveTimeCallback(continuation))
    }

    /**
     * Example: latest key set to today 09:00 and non-today key set to three days ago. needSync
     * false returns today 09:00, while needSync true returns three days ago. If the value chosen
     * is zero, the server is queried.
     */
    suspend fun getLastActiveTime(needSync: Boolean): Long =
        withContext(Dispatchers.Default) {
            var lastActiveTime = SettingGlobalHolder.globalSettingsManager.getLong(
                AppContextHolder.getApplication(), LAST_ACTIVE_TIME_KEY, 0
            )
            // The memory copy follows the latest key even when the method returns the non-today
            // value.
            latestActiveTime.set(lastActiveTime)
            if (needSync || lastActiveTime == 0L) {
                lastActiveTime = SettingGlobalHolder.globalSettingsManager.getLong(
                    AppContextHolder.getApplication(), LAST_ACTIVE_TIME_KEY_NON_TODAY, 0
                )
                LogUtils2.info(TAG, "The latest active time non-today is：${DateUtils2.formatWallpaperTime(lastActiveTime)}")
            }
            if (lastActiveTime == 0L) {
                lastActiveTime = queryUserActiveTimeWithRetry()
            }
            lastActiveTime
        }

    /**
     * The user counts as active today when both timestamps format to the same string.
     */
    suspend fun isUserTodayActive(): Boolean = withContext(Dispatchers.Default) {
        DateUtils2.formatWallpaperTime(getLastActiveTime(false)) ==
                DateUtils2.formatWallpaperTime(System.currentTimeMillis())
    }

    /**
     * Any exception here is reported to the callback as UNCERTAIN_USER, so the callback gets a
     * value whether or not the calculation succeeds.
     */
    fun getCrowdType(callback: ResultCallback) {
        scope.launch {
            try {
                val crowdType = calculateCrowdType()
                launch(Dispatchers.Main) {
                    callback.onResult(crowdType)
                }
            } catch (e: Exception) {
                LogUtils2.errorWithThrowable(TAG, "Error get crowd type!", e)
                launch(Dispatchers.Main) {
                    callback.onResult(UNCERTAIN_USER)
                }
            }
        }
    }

    fun registerObserver() {
        LogUtils2.info(TAG, "Observer added")
        SettingGlobalHolder.globalSettingsManager.addListener(this)
        // Registering the key is what makes onSettingGlobalChange fire when another writer updates
        // the latest time.
        SettingGlobalHolder.globalSettingsManager.registerKeys(
            AppContextHolder.getApplication(), LAST_ACTIVE_TIME_KEY
        )
    }

    /**
     * The memory copy updates at once, while persisting runs later on the scope.
     */
    fun saveLatestActiveTime(timeStamp: Long) {
        latestActiveTime.set(timeStamp)
        scope.launch {
            LogUtils2.info(TAG, "The latest active time is：${DateUtils2.formatWallpaperTime(timeStamp)}")
            val lastActiveTime = SettingGlobalHolder.globalSettingsManager.getLong(
                AppContextHolder.getApplication(), LAST_ACTIVE_TIME_KEY, 0
            )
            // Example: stored latest is yesterday 20:00 and the new stamp is today 08:00.
            // Yesterday 20:00 moves into the non-today key. A later save at 09:00 is on the same
            // day and leaves that key unchanged.
            if (DateUtils2.isDifferentDay(lastActiveTime, timeStamp)) {
                SettingGlobalHolder.globalSettingsManager.putLong(
                    AppContextHolder.getApplication(), LAST_ACTIVE_TIME_KEY_NON_TODAY, lastActiveTime
                )
            }
            val lastActiveTimeNonToday = SettingGlobalHolder.globalSettingsManager.getLong(
                AppContextHolder.getApplication(), LAST_ACTIVE_TIME_KEY_NON_TODAY, 0
            )
            LogUtils2.info(TAG, "The latest active time non-today is：${DateUtils2.formatWallpaperTime(lastActiveTimeNonToday)}")
            // The returned value is discarded. The call is made for ActiveTimeCallback's side
            // effect of writing the non-today key.
            if (lastActiveTimeNonToday == 0L) {
                queryUserActiveTimeWithRetry()
            }
            // This write must come last so the read above still sees the previous day's value.
            SettingGlobalHolder.globalSettingsManager.putLong(
                AppContextHolder.getApplication(), LAST_ACTIVE_TIME_KEY, timeStamp
            )
        }
    }

    fun unregisterObserver() {
        LogUtils2.info(TAG, "Observer removed")
        SettingGlobalHolder.globalSettingsManager.removeListener(this)
        SettingGlobalHolder.globalSettingsManager.unregisterKeys(
            AppContextHolder.getApplication(), LAST_ACTIVE_TIME_KEY
        )
        // Running jobs on the scope are cancelled; later launches, including getCrowdType and
        // saveLatestActiveTime, still run.
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Only the latest key is watched. The read happens off the caller's thread before the memory
     * copy is updated.
     */
    override fun onSettingGlobalChange(key: String) {
        if (key == LAST_ACTIVE_TIME_KEY) {
            scope.launch {
                val lastActiveTime = SettingGlobalHolder.globalSettingsManager.getLong(
                    AppContextHolder.getApplication(), LAST_ACTIVE_TIME_KEY, 0L
                )
                latestActiveTime.set(lastActiveTime)
            }
        }
    }

    /**
     * Resumes with -1 for failures that should be retried, 0 when the server has no time for the
     * user, and otherwise the parsed time in milliseconds.
     */
    class ActiveTimeCallback(private val continuation: Continuation<Long>) :
        OkHttpProxy.Callback<UserActiveTimeInfo> {
        override fun onResponse(response: UserActiveTimeInfo?) {
            handleActiveTimeInfo(response)
        }

        override fun onFailure(message: String?) {
            LogUtils2.debug(TAG, "queryUserActiveTime onFailure: $message")
            continuation.resume(-1)
        }

        private fun handleActiveTimeInfo(activeTimeInfo: UserActiveTimeInfo?) {
            if (activeTimeInfo == null) {
                LogUtils2.error(TAG, "queryUserActiveTime failed: response is null")
                continuation.resume(-1)
                return
            }
            if (!activeTimeInfo.isRequestSuccess) {
                LogUtils2.debug(TAG, "queryUserActiveTime onResponse is failed")
                continuation.resume(-1)
                return
            }
            val userInfo = activeTimeInfo.userInfo
            if (userInfo == null) {
                LogUtils2.debug(TAG, "queryUserActiveTime onResponse userInfo is null")
                // A missing userInfo is not treated as a failure, so no retry follows and the user
                // counts as having no history.
                continuation.resume(0)
                return
            }
            val activeTime = userInfo.activeTime
            val activeTimeMillis = if (StringUtils2.isEmptyString(activeTime)) {
                0L
            } else {
                DateUtils2.parseDateToMillis(activeTime, "yyyy-MM-dd HH:mm:ss")
            }
            latestActiveTime.set(activeTimeMillis)
            if (activeTimeMillis != 0L) {
                val nonTodayActiveTime = SettingGlobalHolder.globalSettingsManager.getLong(
                    AppContextHolder.getApplication(), LAST_ACTIVE_TIME_KEY_NON_TODAY, 0L
                )
                // The server time replaces the stored non-today value only when daysBetween from
                // the stored value to it is not negative.
                val daysInterval = DateUtils2.daysBetween(nonTodayActiveTime, activeTimeMillis)
                if (daysInterval >= 0) {
                    SettingGlobalHolder.globalSettingsManager.putLong(
                        AppContextHolder.getApplication(),
                        LAST_ACTIVE_TIME_KEY_NON_TODAY,
                        activeTimeMillis
                    )
                }
            }
            LogUtils2.info(TAG, "The latest active time non-today is：${DateUtils2.formatWallpaperTime(activeTimeMillis)}")
            // This is the single resume for a successful reply, and the value becomes the result
            // of queryUserActiveTime.
            continuation.resume(activeTimeMillis)
        }
    }
}
