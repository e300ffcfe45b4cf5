/*
 * Keeps a cached session id backed by the "session_id" system setting, so readers of that setting
 * share one id. The id is loaded lazily or on a worker thread, created with
 * CommonUtil2.getDeviceUniqueKey when the setting is empty, and cleared to an empty string by
 * scheduleSessionReset. In the preview process it is also reloaded when the setting changes.
 */
package com.vivo.base_library.session

import android.content.Context
import android.text.TextUtils
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.ThreadDispatcher

class SessionManager private constructor() {
    /**
     * Null or empty means no id is known yet, and every read path checks for this with
     * TextUtils.isEmpty.
     */
    private var sessionId: String? = null

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SessionManager()
        }

        fun getInstance(): SessionManager {
            return instanceLazy.value
        }

    }

    private fun initSessionId() {
        LogUtils2.debug("SessionManager", "initSessionId $sessionId")
        if (TextUtils.isEmpty(sessionId)) {
            // 异步读取会话id
            ThreadDispatcher.getInstance().postWork { loadSessionId() }
        }
    }

    @Synchronized
    private fun loadSessionId() {
        try {
            // Runs under the same lock as getSessionId and keeps an id that is already held.
            if (!TextUtils.isEmpty(sessionId)) {
                return
            }
            sessionId = SettingGlobalHolder.getSystemSettingsManager().getString(AppContextHolder.getInstance(), "session_id")
            LogUtils2.debug("SessionManager", "initSessionId  getString $sessionId")
            if (TextUtils.isEmpty(sessionId)) {
                // 会话id为空时 创建
                sessionId = CommonUtil2.getDeviceUniqueKey()
                // Writing the new id back means the next load, here or in another reader of the
                // same setting, gets this id instead of creating another one.
                SettingGlobalHolder.getSystemSettingsManager()
                    .putString(AppContextHolder.getInstance(), "session_id", sessionId)
            }
        } catch (e: Exception) {
            LogUtils2.error("SessionManager", "initSessionId  getString $e")
        }
    }


    private fun onSettingChanged(uri: String?) {
        try {
            if ("session_id" == uri) {
                ThreadDispatcher.getInstance().postWork { reloadSessionId() }
            }
        } catch (e: Exception) {
            LogUtils2.error("SessionManager", "initSessionId  getString $e")
        }
    }

    /**
     * Takes the stored value as it is, even the empty one written by resetSessionId, which makes
     * the next getSessionId load or create a fresh id.
     */
    private fun reloadSessionId() {
        sessionId = SettingGlobalHolder.getSystemSettingsManager().getString(AppContextHolder.getInstance(), "session_id")
        LogUtils2.debug("SessionManager", "onSettingGlobalChange $sessionId")
    }

    private fun resetSessionId(context: Context){
        try {
            LogUtils2.debug("SessionManager", "resetSessionIdOnScreenOff ")
            SettingGlobalHolder.getSystemSettingsManager().putString(context, "session_id", "")
        }catch (e:Exception){
            LogUtils2.error("SessionManager", "resetSessionIdOnScreenOff $e")
        }
    }

    private fun generateSessionId(): String {
        val sessionId = CommonUtil2.getDeviceUniqueKey()
        // 异步 保存
        ThreadDispatcher.getInstance().postWork { saveSessionId(sessionId) }
        return sessionId
    }

    private fun saveSessionId(sessionId:String){
        try {
            LogUtils2.debug("SessionManager", "updateSessionId")
            SettingGlobalHolder.getSystemSettingsManager()
                .putString(AppContextHolder.getInstance(), "session_id", sessionId)
        } catch (e: Exception) {
            LogUtils2.error("SessionManager", "updateSessionId $e")
        }
    }

    @Synchronized
    fun getSessionId(): String {
        if (TextUtils.isEmpty(sessionId)) {
            // Runs the load on the caller's thread. Holding the same lock is fine because JVM
            // monitors are reentrant.
            loadSessionId()
        }
        // 会话id为空时 生成新的会话id
        val id = if (TextUtils.isEmpty(sessionId)) {
            LogUtils2.debug("SessionManager", "mAdSessionId isNullOrEmpty")
            // Only reached when the stored id could not be read or created.
            generateSessionId()
        } else {
            sessionId
        }
        // Example: with nothing cached and the settings read throwing, loadSessionId leaves the
        // field empty, a new key is generated and cached here, and saving it is queued.
        sessionId = id
        LogUtils2.debug("SessionManager", "getSessionId $sessionId")
        return id!!
    }


    fun init(context: Context) {
        initSessionId()
        if (CommonUtil2.isPreviewProcess(context)) {
            registerSettingObserver()
        }
    }

    /**
     *  注册会话id监听器
     */
    fun registerSettingObserver() {
        SettingGlobalHolder.getSystemSettingsManager().addListener { str: String? ->
            onSettingChanged(
                str
            )
        }
    }

    fun scheduleSessionReset(context: Context) {
        ThreadDispatcher.getInstance()
            .postWorkDelayed({
                // Runs on a worker thread about 1000 ms later and only changes the stored setting.
                // The cached id changes only when reloadSessionId picks up the empty value.
                resetSessionId(context)
            }, 1000)
    }
}
