/*
 * Decides, after the system product version changes, whether to send a recall request and later
 * open the guide screen, and keeps guide shows, button clicks and failure codes in preferences
 * until reporting is allowed. sendRecallRequestIfNeed moves work onto a worker thread, where
 * doSendRecallRequest runs the ordered checks in needSendRecallRequest and either hands off
 * through finishRecallRequest or waits for connectivity with a registered receiver. The result is
 * kept in needRequestState and pushed to the listener. closeRecallGuideIfNeed depends on
 * systemUpgraded having been computed by an earlier updateSystemUpgraded call, and it first
 * flushes any pending reports. Every field lives on this singleton, so all callers share it.
 */
package com.vivo.magazine.service_module.upgradeguide

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import app.report2.DataReporter
import app.report2.MagazineDataUtil
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.ActivityStarter2
import com.vivo.base_library.utils.ComponentUtil
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NetworkUtils2
import com.vivo.base_library.utils.SystemPropertyUtil2
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.VersionUtils
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings
import functiontypes.NullaryFunction
import prefs.PreferenceHelper

object UpgradeGuideManager2 {

    var guideFlag: Boolean = false

    /**
     * Stays null until doSendRecallRequest first runs. It is kept so that a listener attached
     * afterwards still receives the last decision.
     */
    private var needRequestState: Boolean? = null

    var listener: IUpgradeGuideManagerListener? = null
        set(value) {
            field = value
            needRequestState?.let { value?.onNeedRequestStateChanged(it) }
        }

    /**
     * Invoked from closeRecallGuideIfNeed when the top activity is neither of the two accepted
     * packages.
     */
    var noTaskCallback: NullaryFunction? = null

    /**
     * Written only by updateSystemUpgraded and read by needSendRecallRequest and
     * closeRecallGuideIfNeed.
     */
    private var systemUpgraded = false

    /**
     * Set when every check passed except connectivity, and cleared by finishRecallRequest.
     */
    private var needRecallOnNetwork = false

    /**
     * Guards against registering the receiver twice. It is set before registering and cleared
     * before unregistering.
     */
    private var networkMonitorRegistered = false
    private var networkReceiver: NetWorkChangeReceiver? = null

    /**
     * Counts calls to openGuideActivityOnRequestSuccess. Only the call that sees 0 opens the
     * activity.
     */
    private var openGuideCount = 0

    /**
     * Compares the saved product version with the live property and then overwrites the saved one.
     * For example, saved "A" and now "B" gives true, while a blank saved value gives false.
     * Because the new value is stored, a second call with the version unchanged sets
     * systemUpgraded back to false, so the order of calls matters.
     */
    fun updateSystemUpgraded() {
        val savedProductVersion = PreferenceHelper.getInstance(AppContextHolder.getApplication())
            .getString("system_version", "")
        val nowVersion = SystemPropertyUtil2.getPropertyOrDefault("ro.vivo.product.version", "")
        systemUpgraded = !savedProductVersion.isBlank() && (savedProductVersion != nowVersion)
        LogUtils2.info("UpgradeGuideManager",
            "updateSystemUpgraded savedProductVersion=$savedProductVersion, productVersion=$nowVersion, mUpgraded=$systemUpgraded")
        PreferenceHelper.getInstance(AppContextHolder.getApplication())
            .putString("system_version", nowVersion)
    }

    private var autoPlayEnabled: Boolean = true

    /**
     * Runs the checks in a fixed order and returns at the first failure. Only the permission check
     * (code "6") and the device-series check (code "7") record an error. The call also refreshes
     * systemUpgraded and caches the autoplay and slide settings as side effects. It returns true
     * only when every check passes and the network is connected.
     */
    private fun needSendRecallRequest() : Boolean {
        if (!VersionUtils.isAtLeastAndroid10()) {
            LogUtils2.info("UpgradeGuideManager", "android system version not Q or higher")
            return false
        }
        updateSystemUpgraded()
        LogUtils2.info("UpgradeGuideManager", "mSystemUpgraded=$systemUpgraded")
        if (!systemUpgraded) {
            return false
        }
        val hasPermission = NetworkPermissionChecker.hasPermission()
        LogUtils2.info("UpgradeGuideManager", "hasPermission=$hasPermission")
        if (!hasPermission) {
            postRecallError("6")
            return false
        }
        val disableRecallDevice = SystemPropertyUtil2.isCurSeriesIn(arrayOf("X", "iQOO", "S"))
        LogUtils2.info("UpgradeGuideManager", "isDisableRecallDevice=$disableRecallDevice")
        if (disableRecallDevice) {
            postRecallError("7")
            return false
        }
        val wallpaperPinned = !TextUtils.isEmpty(
            PreferenceHelper.getInstance(AppContextHolder.getApplication())
                .getString("user_wallpaper_pinned", ""))
        LogUtils2.info("UpgradeGuideManager", "isWallpaperPinned=$wallpaperPinned")
        if (wallpaperPinned) {
            return false
        }
        // These persisted values are cached for the bundle built in
        // openGuideActivityOnRequestSuccess.
        autoPlayEnabled = ServiceSettings.isAutoPlayEnabledPersisted()
        magazineSlideEnabled = ServiceSettings.isMagazineSlidePersisted()
        LogUtils2.info("UpgradeGuideManager", "isAutoPlay=$autoPlayEnabled, magazineSlideEnable=$magazineSlideEnabled")
        if (autoPlayEnabled) {
            return false
        }
        // A stored value of 1 means the tip was shown; markUpgradeGuideShown writes that value.
        val recallTipShowed = PreferenceHelper.getInstance(AppContextHolder.getApplication())
            .getInt(RECALL_TIP_SHOWED, 0) == 1
        LogUtils2.info("UpgradeGuideManager", "isRecallTipShowed=$recallTipShowed")
        if (recallTipShowed) {
            return false
        }
        // When offline, the code flags the wait and watches connectivity instead of failing.
        // doSendRecallRequest then reports true to the listener.
        val connected = NetworkUtils2.isNetworkConnected(AppContextHolder.getApplication())
        if (!connected) {
            LogUtils2.info("UpgradeGuideManager", "no network")
            needRecallOnNetwork = true
            registerNetworkMonitor()
            return false
        }
        LogUtils2.info("UpgradeGuideManager", "NeedSendRecallRequest")
        return true
    }

    /**
     * Stays true until needSendRecallRequest reads the persisted value.
     */
    private var magazineSlideEnabled: Boolean = true

    /**
     * Reads the live settings instead of the persisted ones and always flushes pending reports,
     * even on a device that was not upgraded. Failure code "1" means no guide was flagged while a
     * recall was waiting for the network. Code "4" means another task is on top; in that case
     * noTaskCallback also fires.
     */
    fun closeRecallGuideIfNeed(topActivity: String?) {
        LogUtils2.info("UpgradeGuideManager","closeRecallGuideIfNeed  $topActivity")
        val autoPlayEnable = ServiceSettings.getInstance().isAutoPlayEnabled
        val magazineSlideEnable = ServiceSettings.getInstance().isMagazineSlideEnabled
        reportIfNeed()
        if (!systemUpgraded) {
            LogUtils2.info("UpgradeGuideManager", "system not upgraded");
            return
        }
        unregisterNetworkMonitor()
        LogUtils2.info("UpgradeGuideManager", "autoPlayEnable $autoPlayEnable  mMagazineSlideEnable $magazineSlideEnable");
        if (autoPlayEnable) {
            return
        }
        // The guide is shown only when this preference holds exactly 1. Any other value, including
        // a missing one read as 0, stops here.
        if (PreferenceHelper.getInstance(AppContextHolder.getApplication()).getInt("recall_guide_need_show", 0) != 1) {
            LogUtils2.info("UpgradeGuideManager", "no need show guide");
            if (needRecallOnNetwork) {
                postRecallError("1")
            }
            return
        }
        // A null topActivity also fails both comparisons and is treated as another task.
        if ("com.evmerel.launcher2" != topActivity && "com.vivo.magazine" != topActivity) {
            LogUtils2.info("UpgradeGuideManager", "other task running");
            postRecallError("4")
            noTaskCallback?.invoke()
            return
        }
    }

    fun openGuideActivityOnRequestSuccess() {
        // The post-increment compares the old value, so the first call sees 0 and continues, and
        // every later call returns. Nothing here resets the counter.
        if ((openGuideCount++) > 0) {
            LogUtils2.info("UpgradeGuideManager","openGuideActivityOnRequestSuccess  $openGuideCount");
            return
        }
        LogUtils2.info("UpgradeGuideManager", "openGuideActivityOnRequestSuccess passed");
        val bundle = Bundle()
        // Carries the values cached by needSendRecallRequest, or true for each if it never ran.
        bundle.putBoolean("autoPlayEnable", autoPlayEnabled)
        bundle.putBoolean("magazineSlideEnable", magazineSlideEnabled)
        val intent = Intent(AppContextHolder.getApplication(), OpenGuideActivity::class.java)
        // A new task is needed because the start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.putExtras(bundle)
        val result = ActivityStarter2.startActivitySafely(AppContextHolder.getApplication(), intent)
        // Failure code "5" records that the activity could not be started.
        if (!result) {
            postRecallError("5")
        }
        LogUtils2.info("UpgradeGuideManager", "openGuideActivityResult=$result")
    }

    /**
     * Sends the click event when reporting is allowed. Otherwise it stores the name on a worker
     * thread for reportPendingRecall to resend; only the latest name is kept.
     */
    fun reportGuideButtonClick(name: String) {
        LogUtils2.info("UpgradeGuideManager","reportGuideButtonClick$name")
        if (MagazineDataUtil.canReport()) {
            val params: HashMap<String, String> = HashMap()
            params["type"] = "user_recall"
            params["name"] = name
            DataReporter.getInstance().reportTraceEventLater("010|002|01|008", params)
        } else {
            ThreadDispatcher.getInstance().postWork {
                saveRecallClickName(name)
            }
        }
    }

    /**
     * Works like reportGuideButtonClick, but stores a fixed marker in place of a name.
     */
    fun reportGuideShow() {
        LogUtils2.info("UpgradeGuideManager","reportGuideShow")
        if (MagazineDataUtil.canReport()) {
            val params: HashMap<String, String> = HashMap()
            params["type"] = "user_recall"
            DataReporter.getInstance().reportTraceEventLater("010|001|02|008", params)
        } else {
            ThreadDispatcher.getInstance().postWork {
                saveRecallShow()
            }
        }
    }

    fun sendRecallRequestIfNeed() {
        LogUtils2.info("UpgradeGuideManager","sendRecallRequestIfNeed")
        ThreadDispatcher.getInstance().postWork {
            doSendRecallRequest()
        }
    }

    /**
     * Clears the network wait state and the receiver before handing off to a new
     * UpgradeGuideManager instance.
     */
    fun finishRecallRequest() {
        unregisterNetworkMonitor()
        needRecallOnNetwork = false
        UpgradeGuideManager().sendRecallRequest()
    }

    /**
     * Writes on a worker thread, and each call overwrites the previous code. Only the latest code
     * survives until reportStartFailed sends it.
     */
    fun postRecallError(code: String?) {
        ThreadDispatcher.getInstance().postWork {
            saveRecallFailedErrorCode(code)
        }
    }

    private val RECALL_TIP_SHOWED = "upgrade_guide_shown"

    fun setUpgradeGuideShown() {
        LogUtils2.info("UpgradeGuideManager", "setUpgradeGuideShown")
        ThreadDispatcher.getInstance().postWork {
            markUpgradeGuideShown()
        }
    }

    private fun markUpgradeGuideShown() {
        PreferenceHelper.getInstance(AppContextHolder.getApplication()).putInt(RECALL_TIP_SHOWED, 1)
    }

    /**
     * Drops the receiver reference even when the flag shows it is not registered. Exceptions from
     * unregisterReceiver are logged and not thrown.
     */
    private fun unregisterNetworkMonitor() {
        try {
            val receiver = networkReceiver
            if (receiver != null) {
                if (networkMonitorRegistered) {
                    LogUtils2.info("UpgradeGuideManager", "unregisterNetworkMonitor")
                    networkMonitorRegistered = false
                    AppContextHolder.getApplication().unregisterReceiver(receiver)
                }
                networkReceiver = null
            }
        } catch (e: Exception) {
            LogUtils2.error("UpgradeGuideManager", "unregisterReceiver $e");
        }
    }

    /**
     * Creates a new receiver on each registration. The flag is set first, so any repeat call is
     * ignored.
     */
    private fun registerNetworkMonitor() {
        if (!networkMonitorRegistered) {
            LogUtils2.info("UpgradeGuideManager",  "registerNetworkMonitor")
            networkMonitorRegistered = true
            val filter = IntentFilter()
            // This action string is the value of ConnectivityManager.CONNECTIVITY_ACTION.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            networkReceiver = NetWorkChangeReceiver()
            ComponentUtil.registerBroadcastNotExported(AppContextHolder.getApplication(), networkReceiver, filter)
        }
    }

    private fun saveRecallClickName(content: String) {
        val preferenceHelper = PreferenceHelper.getInstance(AppContextHolder.getApplication())
        preferenceHelper.putString("recall_click_name", content)
    }

    private fun saveRecallShow() {
        val preferenceHelper = PreferenceHelper.getInstance(AppContextHolder.getApplication())
        preferenceHelper.putString("recall_show", "user_recall")
    }

    private fun reportIfNeed() {
        LogUtils2.info("UpgradeGuideManager", "reportIfNeed")
        ThreadDispatcher.getInstance().postWork {
            reportPendingRecall()
        }
    }

    /**
     * Runs only when reporting is allowed. It sends the stored failure code, then replays the show
     * and click events and clears each by writing an empty string. Because canReport is true at
     * this point, the replayed calls report directly instead of saving again.
     */
    private fun reportPendingRecall() {
        if (MagazineDataUtil.canReport()) {
            reportStartFailed()
            val preferenceHelper = PreferenceHelper.getInstance(AppContextHolder.getApplication())
            val recallShow = preferenceHelper.getString("recall_show", "")
            if (recallShow.isNotEmpty()) {
                reportGuideShow()
                preferenceHelper.putString("recall_show", "")
            }
            val clickName = preferenceHelper.getString("recall_click_name", "")
            if (clickName.isNotEmpty()) {
                reportGuideButtonClick(clickName)
                preferenceHelper.putString("recall_click_name", "")
            }
        }
    }

    private fun reportStartFailed() {
        val preferenceHelper = PreferenceHelper.getInstance(AppContextHolder.getApplication())
        // Null means no code was ever written. An empty string means the stored code was already
        // sent. For example, a stored "6" is reported as error_code=6 and then cleared.
        val errorCode = preferenceHelper.getString("recall_show_failed_error_code", null)
        if (errorCode != null) {
            LogUtils2.info("UpgradeGuideManager",  "reportStartFailed $this")
            if (errorCode.isNotEmpty()) {
                val params: HashMap<String, String> = HashMap()
                params["error_code"] = errorCode
                DataReporter.getInstance().reportSingleEventLater("008|10005", params)
                preferenceHelper.putString("recall_show_failed_error_code", "")
            }
        }
    }

    /**
     * The state becomes true when the request is handed off. Otherwise it mirrors
     * needRecallOnNetwork, so the listener sees true while waiting for the network. The listener
     * is notified on every run, on the worker thread.
     */
    private fun doSendRecallRequest() {
        if (needSendRecallRequest()) {
            needRequestState = true
            finishRecallRequest()
        } else {
            needRequestState = needRecallOnNetwork
        }
        listener?.onNeedRequestStateChanged(needRequestState)
    }

    private fun saveRecallFailedErrorCode(code: String?) {
        PreferenceHelper.getInstance(AppContextHolder.getApplication())
            .putString("recall_show_failed_error_code", code)
    }


}
