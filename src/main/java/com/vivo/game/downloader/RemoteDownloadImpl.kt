/*
 * Connects this app to a download service exported by another installed package, sends it download
 * and query requests as JSON over a bound binder interface, and passes the progress and status it
 * pushes back through an AIDL callback stub to registered DownloadListener objects on the main
 * thread. init stores the application context and settings and starts binding. Binding and
 * rebinding retry with a fixed delay until onServiceConnected stores the service and registers the
 * callback. When the host package does not push progress itself, startProgressPolling asks the
 * service about pendingPackages every refreshInterval. Without a bound service, downloadGame and
 * queryGameStatus fall back to local install state, deep links or a browser page.
 */
package com.vivo.game.downloader

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.IBinder
import android.widget.Toast
import com.vivo.game.downloader.info.VGameInfo
import com.vivo.game.downloader.info.VInitConfig
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import p8.DownloadListener
import p8.DownloadStatus
import vivo.util.VLog
import z7.DownloadCallback
import z7.NestedScrollListener

class RemoteDownloadImpl {

    /**
     * Application context stored by init. Binding, toasts and package lookups read it, and it
     * stays null until init runs with a non-null context.
     */
    private var appContext: Context? = null
    /**
     * Set while a polling coroutine runs, so startProgressPolling never starts a second loop. The
     * loop clears it when it ends, which happens after supportAidl turns false.
     */
    private val progressPolling = AtomicBoolean(false)
    /**
     * Set true only after bindDownloadService passes the support check. Failed checks and reset
     * set it false, and false also ends the polling loop.
     */
    private val supportAidl = AtomicBoolean(false)
    /**
     * Refreshed from the host package's meta-data on every support check. When true,
     * startProgressPolling starts no loop.
     */
    private val autoPushDownloading = AtomicBoolean(false)
    private var themeColor: Int = Color.BLUE//主题颜色
    /**
     * With maxRetryCount 1, the bind loops run while retryCount is 0 or 1. That allows at most two
     * bindService attempts, with a retryDelay wait after each failure.
     */
    private val maxRetryCount = 1
    private val retryDelay = 3000L
    /**
     * Wait between polling requests in milliseconds; init replaces it with the value from
     * VInitConfig.
     */
    private var refreshInterval: Long = 1000L
    /**
     * Prevents overlapping bind cycles. It is set at the start of a cycle and cleared by
     * onServiceConnected, by a loop that runs out of attempts, by an exception, or by reset.
     */
    private val serviceConnecting = AtomicBoolean(false)
    /**
     * SupervisorJob keeps one failing child from cancelling the others, and ExceptionHandler only
     * logs. Work runs on Default and switches to Main for toasts, activity starts and listener
     * calls.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + ExceptionHandler(CoroutineExceptionHandler))
    /**
     * Binder proxy to the remote service. Non-null means connected, and both bind loops stop as
     * soon as it is set.
     */
    private var downloadService: NestedScrollListener? = null
    private val retryCount = AtomicInteger(0)
    private var packageName: String? = null
    /**
     * Game info per package name saved by downloadGame. It is only read to name the game in the
     * failure toast.
     */
    private val gameInfos = ConcurrentHashMap<String, VGameInfo>()
    /**
     * Last known progress per package, filled by push callbacks. An entry is removed when that
     * package reports a finished or failed status.
     */
    private val progressMap = ConcurrentHashMap<String, Float>()
    /**
     * Packages whose progress the polling loop requests. The element type is nullable because the
     * status callbacks add the parsed name without a null check.
     */
    private val pendingPackages = CopyOnWriteArraySet<String?>()
    /**
     * A copy-on-write set lets listeners be added or removed while a callback is iterating over
     * it.
     */
    private val callBacks = CopyOnWriteArraySet<DownloadListener>()

    /**
     * Called by the remote service on binder threads. Each handler launches on Main so listeners
     * and toasts run on the UI thread, and parsing errors are logged and swallowed.
     */
    private val downloadCallback = object : DownloadCallback.Stub() {
        override fun onUpdateDownloadProgress(info: String?) {
            // The payload must be longer than 14 characters. The first 15 characters are skipped
            // and the rest is parsed as a JSON array of per-package objects.
            if (info.isNullOrEmpty() || info.length <= 14) return
            scope.launch(Dispatchers.Main) {
                try {
                    val jsonArray = JSONArray(info.substring(15))
                    val size = jsonArray.length()
                    for (i in 0 until size) {
                        val obj = jsonArray.getJSONObject(i)
                        val pkgName = obj.optString("package_name")
                        if (pkgName != null) {
                            // Uses the down_progress_f field when it is present, else
                            // down_progress. A value that does not parse as a number throws and
                            // drops the remaining entries of this push.
                            val progress: Float = if (obj.has("down_progress_f")) {
                                obj.optString("down_progress_f").toFloat()
                            } else {
                                obj.optString("down_progress").toFloat()
                            }
                            progressMap[pkgName] = progress
                            callBacks.forEach {
                                it.onProgress(pkgName, progress)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    VLog.e(TAG, "onUpdateDownloadProgress: error = $e")
                }
            }
        }

        override fun onPackageStatusChanged(info: String?) {
            if (info == null) return
            scope.launch(Dispatchers.Main) {
                try {
                    // The payload has the form "package,status". A missing status becomes 0, and a
                    // status that is not an integer throws and is only logged.
                    val arr = info.split(",")
                    val pkgName = arr.getOrNull(0)
                    val status: Int = arr.getOrNull(1)?.toInt() ?: 0
                    if (DownloadStatus.isFinished(status) || DownloadStatus.isFailed(status)) {
                        progressMap.remove(pkgName)
                    }
                    // A downloading package joins pendingPackages so polling asks about it, and
                    // listeners also get its cached progress, or 0 if none is cached. Any other
                    // status removes the package from polling.
                    if (DownloadStatus.isDownloading(status)) {
                        pendingPackages.add(pkgName)
                        callBacks.forEach {
                            it.onStatusChanged(pkgName, status)
                            it.onProgress(pkgName, progressMap[pkgName] ?: 0f)
                        }
                    } else {
                        pendingPackages.remove(pkgName)
                        callBacks.forEach {
                            it.onStatusChanged(pkgName, status)
                        }
                    }
                    VLog.d(TAG, "onPackageStatusChanged: pkgName = $pkgName, status = $status")
                    //如果下载失败，且包名不是游戏中心自身，则主动提示
                    if (DownloadStatus.isFailed(status) && (packageName == null || !packageName.equals("com.vivo.game"))) {
                        val tips = gameInfos[pkgName]?.name ?: "游戏"
                        Toast.makeText(appContext, "${tips}下载安裝异常，可前往游戏中心管理页查看详情", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Throwable) {
                    VLog.e(TAG, "onPackageStatusChanged: error = $e")
                }
            }
        }

        override fun onPackageDownloading(info: String?) {
            if (info == null) return
            scope.launch(Dispatchers.Main) {
                try {
                    // The payload has the form "package,progress"; for example, "com.a,42.5"
                    // caches 42.5 and notifies listeners. With no progress part the value is 0.
                    val arr = info.split(",")
                    val pkgName = arr.getOrNull(0) ?: return@launch
                    val progress = arr.getOrNull(1)?.toFloat() ?: 0f
                    progressMap[pkgName] = progress
                    callBacks.forEach { it.onProgress(pkgName, progress) }
                } catch (e: Throwable) {
                    VLog.e(TAG, "onPackageDownloading: ", e)
                }
            }
        }

        // The payload is ignored. The toast shows only after init has stored a context.
        override fun onForbidNet(info: String?) {
            scope.launch(Dispatchers.Main) {
                if (appContext != null) {
                    Toast.makeText(appContext, "网络或设备状态异常，下载失败！", Toast.LENGTH_SHORT).show()
                }
            }
        }

        override fun onQueryPackageStatus(info: String?) {
            if (info == null) return
            scope.launch(Dispatchers.Main) {
                try {
                    val arr = info.split(",")
                    val pkgName = arr.getOrNull(0)
                    val status = arr.getOrNull(1)?.toInt() ?: 0
                    VLog.d(TAG, "onQueryPackageStatus: pkgName = $pkgName, status=$status")
                    callBacks.forEach { it.onStatusChanged(pkgName, status) }
                    // A query answer that reports downloading also tries to start polling, but the
                    // guards in startProgressPolling may skip it.
                    if (DownloadStatus.isDownloading(status)) {
                        pendingPackages.add(pkgName)
                        startProgressPolling(null)
                    }
                } catch (e: Throwable) {
                    VLog.e(TAG, "onQueryPackageStatus: error = $e")
                }
            }
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            VLog.i(TAG, "onServiceConnected name = $name")
            // The bind loops return as soon as bindService accepts the request, so the connecting
            // flag and retry counter are reset here, once the connection exists.
            serviceConnecting.set(false)
            retryCount.set(0)
            try {
                downloadService = NestedScrollListener.Stub.asInterface(service)
                // Registering downloadCallback is what lets the remote side deliver pushes to the
                // handlers above.
                downloadService?.registerCallBack(downloadCallback)
            } catch (e: Throwable) {
                VLog.e(TAG, "onServiceConnected, registerCallBack error: ", e)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            VLog.i(TAG, "onServiceDisconnected name = $name, retryCount = ${retryCount.get()}")
            // Clearing the proxy keeps the rebind loop's downloadService == null condition true,
            // so it keeps trying.
            downloadService = null
            rebindService()
        }
    }

    /**
     * 跳转至游戏中心详情页
     */
    private fun openCenterDetail(context: Context, pkgName: String?) {
        try {
            // Builds a deep link carrying the target package and this app's package as t_from. It
            // is limited to the host package, and launch failures are only logged.
            val intent = Intent("android.intent.action.VIEW")
            val builder = Uri.Builder()
            val uri = builder.scheme("vivogame").authority("game.vivo.com").appendPath("openjump")
                .appendQueryParameter("j_type", "1")
                .appendQueryParameter("pkgName", pkgName)
                .appendQueryParameter("t_from", packageName)
                .build()
            intent.data = uri
            intent.`package` = "com.vivo.game"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Throwable) {
            VLog.e(TAG, "deepToCenterDetail error: ", e)
        }
    }

    /**
     * 游戏信息转JSON
     */
    private fun VGameInfo.toJsonString(): String? {
        // Nests the app fields under info.appInfo with the caller package beside them.
        // game_referrer and traceData are added only when non-null, and any JSON error returns
        // null, which downloadApp then receives.
        return try {
            JSONObject().apply {
                put("info", JSONObject().apply {
                    put("appInfo", JSONObject().apply {
                        put("pkgName", pkgName)
                        put("id", id)
                        put("apkurl", apkurl)
                        put("name", name)
                        put("icon", icon)
                        put("size", size)
                        put("ignoreMobileNet", ignoreMobileNet)
                        put("versionCode", versionCode)
                        referrer?.let { put("game_referrer", it) }
                        extraMap?.let { put("traceData", it.toJsonObject()) }
                    })
                    put("caller", packageName)
                })
            }.toString()
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * 本地软件包是否安装
     */
    private fun isPackageInstalled(packageName: String): Boolean {
        return try {
            // getPackageInfo throws when the package is absent, so the catch branch means not
            // installed. A null appContext also ends in that branch through the !! exception.
            appContext!!.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * 检测游戏中心是否支持aidl
     */
    private fun checkGameCenterSupport(context: Context?): Boolean {
        if (context == null) return false
        try {
            val info: PackageInfo = context.packageManager.getPackageInfo("com.vivo.game", PackageManager.GET_META_DATA)
            // Missing meta-data throws inside the try, so the whole check returns false.
            autoPushDownloading.set(info.applicationInfo!!.metaData.getInt("SUPPORT_AUTO_PUSH_DOWNLOADING") == 1)
            // Support requires a host versionCode of at least 2116. An absent host package throws
            // and returns false.
            return info.versionCode >= 2116
        } catch (_: Throwable) {
            return false
        }
    }

    /**
     * map转JSONObject
     */
    private fun Map<String, String>.toJsonObject(): JSONObject {
        val data = JSONObject()
        this.forEach { (k, v) -> data.put(k, v) }
        return data
    }

    /**
     * 重新绑定远程下载服务
     */
    private fun rebindService() {
        // Returns at once while a bind cycle is already running.
        if (serviceConnecting.get()) return
        // The support check runs synchronously on the calling thread, before any coroutine starts.
        if (!checkGameCenterSupport(appContext)) {
            VLog.i(TAG, "gameCenter not support aidl!")
            serviceConnecting.set(false)
            supportAidl.set(false)
            downloadService = null
            return
        }
        scope.launch {
            try {
                retryCount.set(0)
                serviceConnecting.set(true)
                // Waits retryDelay before the first attempt, so a rebind connects no sooner than 3
                // s after it starts. With maxRetryCount 1 it tries at most twice.
                delay(retryDelay)
                VLog.i(TAG, "rebindService rebuild connection!")
                while (retryCount.get() <= maxRetryCount && downloadService == null) {
                    if (dealBindService()) return@launch
                    retryCount.incrementAndGet()
                    delay(retryDelay)
                }
                serviceConnecting.set(false)
            } catch (e: Throwable) {
                serviceConnecting.set(false)
                VLog.e(TAG, "rebindService failed", e)
            }
        }
    }

    /**
     * 下载服务缺失去商店服务web地址
     */
    private fun gotoBrowser(context: Context?, id: Long): Boolean {
        try {
            // An id of 0 or a null context shows a toast and returns false without launching
            // anything.
            if (id == 0L || context == null) {
                Toast.makeText(appContext, "参数异常！", Toast.LENGTH_SHORT).show()
                return false
            }
            val url = "https://game.vivo.com.cn/#/detail/$id"
            // The detail URL is URL-encoded into the intentdata parameter of a browser deep link,
            // and the intent is limited to the browser package.
            val intentUrl =
                "vivobrowser://browser.vivo.com/browserapp?intentaction=android.intent.action.VIEW&browserpackage=com.vivo.browser&intentdata=${URLEncoder.encode(url, "UTF-8")}"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl)).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                `package` = "com.vivo.browser"
            }
            // resolveActivity returns null when no activity can handle the intent, for example
            // when the browser is not installed. A toast is then shown instead of a launch.
            if (intent.resolveActivity(context.packageManager) == null) {
                VLog.e(TAG, "Fail to goto Browser: $intentUrl")
                Toast.makeText(appContext, "下载环境异常！", Toast.LENGTH_SHORT).show()
                return false
            }
            context.startActivity(intent)
            return true
        } catch (e: Throwable) {
            VLog.e(TAG, "gotoBrowser error ", e);
            return false
        }
    }

    /**
     * 绑定远程下载服务
     */
    private fun bindDownloadService(context: Context?) {
        // Throws synchronously before any async work, so calling init with a null context fails
        // here.
        if (context == null) throw IllegalStateException("RemoteDownloadImpl init (context is null!)")
        // Skips when a cycle is running or a service is already bound.
        if (serviceConnecting.get() || downloadService != null) return;//重复绑定
        scope.launch {
            try {
                if (!checkGameCenterSupport(context)) {
                    VLog.i(TAG, "gameCenter not support aidl!")
                    serviceConnecting.set(false)
                    supportAidl.set(false)
                    downloadService = null
                    return@launch
                }
                supportAidl.set(true)
                serviceConnecting.set(true)
                // retryCount starts at 0 for every bind cycle.
                retryCount.set(0)
                // Each failed bindService attempt increments retryCount and waits 3 s. After the
                // attempts at 0 and 1 the loop ends and clears serviceConnecting. On success it
                // returns with the flag still true until onServiceConnected clears it.
                while (retryCount.get() <= maxRetryCount && downloadService == null) {
                    if (dealBindService()) return@launch//绑定成功退出
                    retryCount.incrementAndGet()
                    delay(retryDelay)
                }
                serviceConnecting.set(false)
            } catch (e: Throwable) {
                serviceConnecting.set(false)
                VLog.e(TAG, "bindDownloadService: ", e)
            }
        }
    }

    /**
     * 通过intent启动远程下载服务
     */
    private fun dealBindService(): Boolean {
        // Returns bindService's result, which only means the bind request was accepted. The binder
        // itself arrives later in onServiceConnected.
        if (appContext == null) return false
        var connected = false
        VLog.d(TAG, "dealBindService")
        try {
            val intent = Intent()
            intent.setComponent(ComponentName("com.vivo.game", "com.vivo.client.download.RemoteDownloadService"))
            connected = appContext!!.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Throwable) {
            VLog.e(TAG, "dealBindService failed", e)
            appContext?.unbindService(serviceConnection)
        }
        return connected
    }

    /**
     * 下载游戏
     */
    fun downloadGame(context: Context, gameInfo: VGameInfo) {
        VLog.i(TAG, "downloadGame pkgName = ${gameInfo.pkgName}, supportAidl = ${supportAidl.get()}, AutoDownloading = ${autoPushDownloading.get()}")
        // Connected path: it validates the info, saves it, sends the JSON from a background
        // coroutine and then starts polling.
        if (downloadService != null) {
            // An empty package name, a missing URL, or a size that is null or not above zero
            // aborts with a toast.
            if (gameInfo.pkgName.isEmpty() || gameInfo.apkurl.isNullOrEmpty() || (gameInfo.size ?: 0) <= 0) {
                if (appContext != null) {
                    Toast.makeText(appContext, "下载失败，游戏信息未加载完全!", Toast.LENGTH_SHORT).show()
                }
                return
            }
            gameInfos[gameInfo.pkgName] = gameInfo
            scope.launch {
                try {
                    val json = gameInfo.toJsonString()
                    downloadService?.downloadApp(json)
                } catch (e: Throwable) {
                    VLog.e(TAG, "downloadGame, downloadApp error: ", e)
                }
            }
            // Polling starts straight away, because downloadApp runs in a separately launched
            // coroutine and may not have been called yet.
            startProgressPolling(null)
            return
        }
        // Not-connected fallback, tried in order: launch the installed app, else open the host
        // package's detail page, else open the web detail page for gameInfo.id.
        scope.launch {
            val pkgName = gameInfo.pkgName
            if (isPackageInstalled(pkgName)) {
                //安装类打开游戏
                withContext(Dispatchers.Main) {
                    try {
                        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(pkgName)
                        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an
                        // activity.
                        if (intent != null && context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } catch (e: Throwable) {
                    }
                }
            } else if (isPackageInstalled("com.vivo.game")) {
                //跳转游戏中心详情页
                withContext(Dispatchers.Main) {
                    openCenterDetail(context, pkgName)
                }
            } else {
                //拉起浏览器
                withContext(Dispatchers.Main) {
                    gotoBrowser(context, gameInfo.id)
                }
            }
        }
    }

    /**
     * 初始化
     */
    fun init(initConfig: VInitConfig) {
        // This package name becomes the caller field in download JSON and the t_from link
        // parameter, and it decides whether failure toasts show.
        this.packageName = initConfig.context?.packageName
        this.themeColor = initConfig.themeColor
        this.refreshInterval = initConfig.refreshInterval
        // Only the application context is kept. The original context goes to bindDownloadService
        // for its null check.
        this.appContext = initConfig.context?.applicationContext
        bindDownloadService(initConfig.context)
    }

    /**
     * 是否支持aidl
     */
    fun isSupportAidl(): Boolean {
        return supportAidl.get()
    }

    /**
     * 开启轮询
     */
    fun startProgressPolling(pkgSet: Set<String>?) {
        // Packages are added even when the guards below return early, so a loop that is already
        // running picks them up on its next pass.
        if (pkgSet != null) pendingPackages.addAll(pkgSet)
        //游戏中心支持aidl服务主动推送进度
        if (!supportAidl.get() || autoPushDownloading.get() || progressPolling.get()) return
        progressPolling.set(true)
        VLog.i(TAG, "开启轮询进度")
        scope.launch {
            // Runs until supportAidl turns false through a failed check or reset. A request is
            // sent only while pendingPackages is non-empty.
            while (supportAidl.get()) {
                try {
                    if (pendingPackages.isNotEmpty()) {
                        val array = JSONArray()
                        pendingPackages.forEach { array.put(it) }
                        val obj = JSONObject().apply {
                            put("value", array)
                        }
                        // Request shape: {info:{value:[pkg,...]},callback:"updateCallback"}. A
                        // null service skips the call without error.
                        downloadService?.updatePkgProgress(JSONObject().apply {
                            put("info", obj)
                            put("callback", "updateCallback")
                        }.toString())
                    }
                } catch (e: Throwable) {
                    VLog.e(TAG, "onUpdatePkgProgress failed", e)
                }
                delay(refreshInterval)
            }
            progressPolling.set(false)
        }
    }

    /**
     * 游戏状态查询
     */
    fun queryGameStatus(pkgName: String) {
        VLog.i(TAG, "queryGameStatus pkgName = $pkgName, supportAidl = ${supportAidl.get()}")
        // When connected, the request goes out and the answer arrives later through
        // onQueryPackageStatus.
        if (supportAidl.get() && downloadService != null) {
            scope.launch {
                try {
                    val array = JSONArray().apply {
                        put(JSONObject().apply {
                            put("pkgName", pkgName)
                        })
                    }
                    val obj = JSONObject().apply {
                        put("value", array)
                    }
                    downloadService?.queryGameStatus(JSONObject().apply {
                        put("info", obj)
                    }.toString())
                } catch (e: Throwable) {
                    VLog.e(TAG, "queryGameStatus failed", e)
                }
            }
        } else {
            // Not connected: a rebind starts in the background, while listeners get an immediate
            // status from local install state, 4 when installed and 0 otherwise.
            rebindService()
            //未连接服务时按本地安装情况回报状态
            val status = if (isPackageInstalled(pkgName)) 4 else 0
            callBacks.forEach { it.onStatusChanged(pkgName, status) }
        }
    }

    /**
     * 添加回调
     */
    fun addCallBack(callBack: DownloadListener) {
        callBacks.add(callBack)
    }

    /**
     * 移除回调
     */
    fun removeCallBack(callBack: DownloadListener) {
        callBacks.remove(callBack)
    }

    /**
     * 重置并释放资源
     */
    fun reset() {
        // Clears connection state, caches and listeners, and clearing supportAidl also ends the
        // polling loop. appContext and packageName are kept. If the service was never bound,
        // unbindService throws, and that is caught and logged.
        try {
            downloadService = null
            serviceConnecting.set(false)
            supportAidl.set(false)
            gameInfos.clear()
            progressMap.clear()
            pendingPackages.clear()
            callBacks.clear()
            appContext?.unbindService(serviceConnection)
        } catch (e: Throwable) {
            VLog.e(TAG, "reset() error ", e)
        }
    }

    /**
     * Logs uncaught coroutine failures instead of letting them reach the thread's default handler.
     * The scope installs it under the CoroutineExceptionHandler key.
     */
    class ExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            VLog.e(TAG, "RemoteDownloadImpl scope uncaught exception! t: $exception")
        }
    }

    companion object {
        private const val TAG = "RemoteDownloadImpl"
    }

}
