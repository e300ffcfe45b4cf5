/*
 * Shows an ad's H5 landing page, and optionally an ad video, in an activity that may be opened
 * over the lock screen. onCreate wires everything in a fixed order: the warning dialog, the ad
 * SDK, the binder callbacks taken from the intent, a local download-count controller when no ad
 * callback was passed, then the web view (cached or new) built from the intent's ADModel, and
 * finally the video view and unlocker registration. Download checks go through adWebCallback.
 * Dismiss actions are wrapped as DelayedRunnableEvent and handed to UnlockManager. A background
 * timer finishes the page after 20 minutes. onDestroy releases the web and video resources and,
 * when the activity was started from the lock screen, exits the process.
 */
package com.vivo.preview_module.adweb

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vivo.adsdk.ads.api.IActionDismiss
import com.vivo.adsdk.ads.api.IActionSwitch
import com.vivo.adsdk.ads.api.IDownloadCondition
import com.vivo.adsdk.common.absInterfaces.IStartActivityListener
import com.vivo.adsdk.common.adview.VivoVideoView
import com.vivo.adsdk.common.model.ADModel
import com.vivo.adsdk.common.web.WebViewHepler
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent
import com.vivo.base_library.utils.SampleVideoConstants
import com.vivo.base_library.utils.IntentExtraUtils
import com.vivo.base_library.utils.IntentUtil
import com.vivo.base_library.utils.ActivityRequestBuilder
import com.vivo.base_library.utils.StorageContextUtils
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.BuildFeatures
import com.vivo.base_library.utils.ProcessExitUtils
import com.vivo.base_library.AppContextHolder
import com.vivo.ic.multiwebview.CommonWebView
import com.vivo.magazine.IAdWebCallback
import com.vivo.magazine.IWebCallback
import com.vivo.magazine.MagazineCancelableTask
import com.vivo.preview_module.R
import com.vivo.preview_module.activity.ShownWhenLockedActivity
import com.vivo.preview_module.ad.delayopen.BuryPortUtils
import com.vivo.preview_module.ad.delayopen.OpenAdAppPopupManager
import com.vivo.preview_module.ad.slidebar.SlideBarAdViewController
import com.vivo.preview_module.authentication.AuthenticUnlockManager
import com.vivo.preview_module.pager.helper.SystemManager
import com.vivo.preview_module.pager.view.webview.WebViewInputHelper
import com.vivo.preview_module.pager.view.WallpaperHost
import app.magazine.ui.MagazineThemeHelper
import app.magazine.activity.ActivityStackManager
import app.dispatch2.NetworkConfirmDialog
import app.buried.BuriedDataHelper
import app.webcache.AppWebAdBridge
import app.webcache.WebViewCacheCtrl
import app.ads.VivoAdSdkInstance
import app.background.AppBackgroundMonitor
import app.background.BackgroundReleaseListener
import app.keyguard.KeyguardUnlockReporter
import ui.edge.EdgeToEdgeUtils
import screen.unlock.CancellableTask
import screen.unlock.Unlocker
import screen.unlock.UnlockManager
import screen.unlock.UnlockTypes
import java.io.Serializable

/**
 * Acts as the Unlocker for UnlockManager only after checkAuthentication registers it; unLock,
 * isUnlocked and finishActivity are the hooks UnlockManager uses.
 */
class AdCustomWebActivity : ShownWhenLockedActivity(), Unlocker {
    /**
     * Stays null when the intent carries no ADModel, so every use goes through a safe call.
     */
    private var webViewHelper: WebViewHepler? = null
    private var adModel: ADModel? = null
    /**
     * Filled by readAdH5Url after the web view is built; it is read only when actionDismiss sends
     * its report.
     */
    private var adH5Url = ""
    private lateinit var sharedPrefs: SharedPreferences
    /**
     * Taken from the "ad_callback" binder, or from the local UnlockDownloadCountController when
     * that binder is missing.
     */
    private var adWebCallback: IAdWebCallback? = null
    private var webCallback: IWebCallback? = null

    /**
     * Sent as the intercept_url field of the dismiss report.
     */
    private var interceptUrl = ""

    private var unlockDialog: UnlockDownloadCountController? = null

    /**
     * 下载提醒弹窗
     */
    private lateinit var mWarningDialog: NetworkConfirmDialog

    /**
     * True only when setUnlockerIfAbsent accepted this activity.
     */
    private var unlockerRegistered = false

    /**
     * Reads the "ad_model" Serializable from the extras. A read exception is logged and yields
     * null, and a value that is not an ADModel also yields null.
     */
    private val adModelFromIntent: ADModel?
        get() {
            val adModel: ADModel? = null
            var model: Serializable? = null
            try {
                intent?.let {
                    // 不判断空的话，直接拿空对象串调用就会有空指针异常
                    if (null != it.extras) {
                        model = it.extras?.getSerializable("ad_model")
                    }
                }
            } catch (e1: Exception) {
                LogUtils.warn(TAG, "getADModel err $e1")
            }
            if (model is ADModel) return model as ADModel
            return adModel
        }

    /**
     * Must run after initCallbacks: a controller is created and started only when no ad callback
     * binder arrived, and its own binder then backs adWebCallback, so downloadCondition and the
     * warning dialog use the same interface either way.
     */
    private fun initUnlockDialog() {
        if (adWebCallback == null) {
            unlockDialog = UnlockDownloadCountController(this, object: UnlockDownloadCountController.DialogCallback {
                override fun onDialogShow() {
                }

                override fun onWarningDialogClick(isSet: Boolean) {
                    if (isSet) {
                        // The Wi-Fi settings jump is queued through UnlockManager as a delayed
                        // task of type 19 with an empty extras bundle, not started directly.
                        this@AdCustomWebActivity.enqueueDelayedTask({
                            ActivityStackManager.gotoWifiSettings(this@AdCustomWebActivity)
                        }, 19, Bundle())
                    }
                }
            }).apply { start(this@AdCustomWebActivity) }
            adWebCallback = IAdWebCallback.AdWebCallbackStub.asInterface(unlockDialog?.getCallback())
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Used by both the video view and the web helper. enqueueDelayedTask returns true
     * unconditionally, so every dismiss action is also reported with the ad ids, the page URL and
     * intercept type "2".
     */
    private val actionDismiss = IActionDismiss { runnable, actionCode, buryPort ->
        if (enqueueDelayedTask(runnable, UnlockTypes.toExtendedType(actionCode), buryPort)) {
            BuriedDataHelper.getInstance().newReportParam("00013|008")
                    .put("id", adModel?.adUUID).put("materialids", adModel?.materialUUID)
                    .put("positionid", adModel?.positionID).put("token", adModel?.token).put("url", adH5Url)
                    .put("intercept_url", interceptUrl).put("intercept_type", "2")
                    .report()
        }
    }

    private val downloadCondition = object: IDownloadCondition {
        override fun allowDownload(pkgName: String, appState: String, vcardStates: String): Boolean {
            // Any failure is logged and treated as a refusal.
            return try {
                // The requested pkgName argument is passed here. A null
                // callback or any exception means the download is not allowed.
                adWebCallback?.allowDownload(pkgName, appState, vcardStates) == true
            } catch (e1: Exception) {
                LogUtils.warn(TAG, "allowDownload err $e1")
                false
            }
        }

        // pkgName is ignored; the shared warning dialog created in initWarningDialog is shown, and
        // any exception is logged.
        override fun popWindow(pkgName: String) {
            try {
                mWarningDialog.showDialog()
            } catch (e1: Exception) {
                LogUtils.warn(TAG, "popWindow err $e1")
            }
        }

        override fun updateCount(count: Int) {
            try {
                adWebCallback?.updateCount(count)
            } catch (e1: Exception) {
                LogUtils.warn(TAG, "updateCount err $e1")
            }
        }
    }

    /**
     * Added to AppBackgroundMonitor in onCreate and removed in onDestroy. When it fires after
     * DEFAULT_TIMEOUT it runs mFinishRunnable.
     */
    private val timeoutTimer: BackgroundReleaseListener = BackgroundReleaseListener(
        listOf(5, 4),
        DEFAULT_TIMEOUT) {// 20分钟计时器
        this.mFinishRunnable()
    }

    /**
     * Posting to the main looper makes recordUnlockTime run on the main thread after the current
     * call returns, whichever thread calls finishActivity.
     */
    private fun postRecordTime() {
        mainHandler.post {this.recordUnlockTime()}
    }

    private fun recordUnlockTime() {
        // Runs only when a wallpaper exists and the notify-unlocked flag is set. Clearing the flag
        // afterwards limits the delayed deep link to one start per unlock.
        if (WallpaperHost.getWallpaper() != null && UnlockManager.getInstance().isNotifyUnlocked()) {
            WallpaperHost.getWallpaper().startDelayDpLink(System.currentTimeMillis(), true)
            UnlockManager.getInstance().setNotifyUnlocked(false)
        }
    }

    /**
     * Called from onDestroy; it also frees the unlocker slot so that another Unlocker can
     * register.
     */
    private fun release() {
        LogUtils.info(TAG, "release...")
        WebViewCacheCtrl.destroy()

        webViewHelper?.clear()

        unlockDialog?.stop()

        val videoView = findViewById<VivoVideoView?>(R.id.video_view)
        videoView?.onDestroy()
        UnlockManager.getInstance().releaseUnlocker(this)
    }

    private var mFinishRunnable: () -> Unit = {
        LogUtils.info(TAG, "mFinishRunnable run.")
        finish()
    }

    /**
     * The activity is not closed here; the only effect is scheduling recordUnlockTime.
     */
    override fun finishActivity() {
        postRecordTime()
    }

    override fun shouldRegisterCloseReceiver(): Boolean {
        return true
    }

    /**
     * Exceptions are swallowed so that finish calls from remote callbacks or the timeout cannot
     * crash the process.
     */
    override fun finish() {
        try {
            super.finish()
        } catch (e1: Exception) {
            LogUtils.warn(TAG, "finish err,  $e1")
        }
    }

    /**
     * Reflects the device keyguard state, not anything held by this activity.
     */
    override fun isUnlocked(): Boolean {
        return !KeyguardUnlockReporter.getInstance().isDeviceLocked()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Safe call: without an ADModel there is no helper to pass the result to.
        webViewHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        goBackOrFinish()
    }

    /**
     * The order below matters: mWarningDialog is lateinit and used by downloadCondition,
     * initUnlockDialog depends on initCallbacks, and initVideoView needs adModel set by
     * initAdModelAndAddWebview.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemManager.translucentStatusBar(window)

        //step 1:加载布局
        val view = LayoutInflater.from(this).inflate(R.layout.vivo_magazine_ad_webview_activtiy, null)
        setContentView(view)

        //step 2:初始化各种功能
        initWarningDialog()
        initAdSdk()
        initCallbacks()
        initUnlockDialog()
        val titleViews = initTitleViews()
        val title = titleViews.first
        val webviewContainer = titleViews.second
        //step 3:初始化 webviewHelder 以及 webview
        initAdModelAndAddWebview(view, webviewContainer, title)
        //step 4:从 intent 读取 adH5Url
        readAdH5Url()
        try {
            // A failure here is only logged; the activity still opens.
            EdgeToEdgeUtils.applyEdgeToEdge(this, 2, findViewById(R.id.container))
        } catch (e: Exception) {
            LogUtils.error(TAG, "setupEdgeToEdgeImpl :e $e")
        }

        sharedPrefs = StorageContextUtils.getStorageContext(this).getSharedPreferences("magazine_state", Context.MODE_PRIVATE)
        initVideoView()

        checkAuthentication()

        AppBackgroundMonitor.getInstance().addListener(timeoutTimer)

        //step 5:虚拟键盘适配
        WebViewInputHelper().monitorSoftInput(this)
    }

    private fun initAdSdk() {
        VivoAdSdkInstance.getInstance().init(StorageContextUtils.getStorageContext(AppContextHolder.getContext()), "initAdSdk")
    }

    private fun readAdH5Url() {
        adH5Url = IntentExtraUtils.getStringExtra(intent, "ad_h5_url")
    }

    /**
     * Registers only when started from the lock screen and the base class supplied mDismissHelper.
     * The unlock listener is added only if no other unlocker already held the slot.
     */
    private fun checkAuthentication() {
        if (this.isStartFromLockScreen() && mDismissHelper != null) {
            unlockerRegistered = UnlockManager.getInstance().setUnlockerIfAbsent(this)
            if (unlockerRegistered) {
                AuthenticUnlockManager.getInstance().registerUnlockListener()
            }
        }
    }

    /**
     * Example: with an empty "ad_video_link" and sample video off, the method returns and the view
     * stays hidden. With sample video on, the sample URL replaces any given link. A null adModel
     * only skips setAdModel.
     */
    private fun initVideoView() {
        try {
            val videoLink = IntentExtraUtils.getStringExtra(intent, "ad_video_link")
            if (TextUtils.isEmpty(videoLink) || adModel == null) {
                if (ActivityRequestBuilder.isSampleVideoEnabled()) {
                    // 需要展示demo视频链接
                } else {
                    LogUtils.info(TAG, "initVideoView no video link or adModel = $adModel")
                    return
                }
            }
            // A missing view throws here; the catch below logs it.
            val videoView = findViewById<VivoVideoView>(R.id.video_view)!!
            videoView.visibility = View.VISIBLE

            adModel?.let { videoView.setAdModel(it) }
            videoView.setActionDismiss(actionDismiss)
            videoView.setDownloadCondition(downloadCondition)
            // 设置视频源头
            val tempMediaLink: String?
            if (ActivityRequestBuilder.isSampleVideoEnabled()) {
                tempMediaLink = SampleVideoConstants.videoUrl
            } else {
                tempMediaLink = videoLink
            }

            videoView.setMediaSource(tempMediaLink)
        } catch (e1: Exception) {
            LogUtils.error(TAG, "initVideoView error: $e1")
        }
    }

    private fun initTitleViews(): Pair<TextView, FrameLayout> {
        val title = findViewById<TextView>(R.id.title)!!
        val webviewContainer = findViewById<FrameLayout>(R.id.webview_container)!!
        MagazineThemeHelper.getInstance(this).resetView(findViewById(R.id.title_panel))
        updateBackButton()
        val back = findViewById<ImageView?>(R.id.back)
        back?.setOnClickListener { onBackButtonClick(this) }
        return Pair(title, webviewContainer)
    }

    /**
     * The callbacks read adWebCallback when they fire, so they see the value set later by
     * initCallbacks or initUnlockDialog.
     */
    private fun initWarningDialog() {
        mWarningDialog = NetworkConfirmDialog(this, object : UnlockDownloadCountController.DialogCallback {
            override fun onWarningDialogClick(isSet: Boolean) {
                try {
                    adWebCallback?.onWaringDialogClick(isSet)
                } catch (e1: Exception) {
                    LogUtils.warn(TAG, "onButton# onWaringDialogClickClick $e1")
                }
            }

            override fun onDialogShow() {
                try {
                    adWebCallback?.onDialogShow()
                } catch (e1: Exception) {
                    LogUtils.warn(TAG, "onDialogShow $e1")
                }
            }
        })
    }

    /**
     * webCallback receives a task that finishes this activity, so the remote side can close the
     * page. A RemoteException while passing it is logged.
     */
    private fun initCallbacks() {
        run {
            // 初始化IWebCallback
            val binder = IntentExtraUtils.getBinderExtra(intent, "web_callback")
            if (binder != null) {
                webCallback = IWebCallback.WebCallbackStub.asInterface(binder)
                if (this@AdCustomWebActivity.webCallback != null) {
                    try {
                        this@AdCustomWebActivity.webCallback?.setFinishRunnable(object : MagazineCancelableTask() {
                            override fun run() {
                                LogUtils.info(TAG, "setFinishRunnable >> finish")
                                this@AdCustomWebActivity.finish()
                            }
                        })
                    } catch (e: RemoteException) {
                        LogUtils.warn(
                            TAG,
                            "initWebCallback err, " + e.message
                        )
                    }
                }
            } else {
                LogUtils.warn(TAG, "initWebCallback err, binder is null")
            }
        }

        run {
            // 初始化IAdWebCallback
            val binder = IntentExtraUtils.getBinderExtra(intent, "ad_callback")
            // When the binder is absent, adWebCallback stays null, which lets initUnlockDialog
            // supply a local one.
            binder?.run { adWebCallback = IAdWebCallback.AdWebCallbackStub.asInterface(this) }
        }
    }

    private fun loadAdUrl() {
        webViewHelper?.loadUrl(adModel?.linkUrl)
    }

    override fun unLock(callback: CancellableTask?) {
        // The keyguard-dismiss flag is true only when the build supports dismissal and the page
        // was opened from the lock screen.
        runActionAfterDismissKeyguard(callback, BuildFeatures.isKeyguardDismissSupported() && this.isStartFromLockScreen())
    }

    /**
     * Walks back through the web history first; the activity finishes only when no history is left
     * or no helper exists.
     */
    private fun goBackOrFinish() {
        if (webViewHelper?.canGoBack() == true) {
            webViewHelper?.goBack()
        } else {
            finish()
        }
    }

    private fun isStartFromLockScreen(): Boolean {
        // Missing extra defaults to 0, which counts as not from the lock screen.
        return IntentUtil.getIntFromIntent(intent, "start_from", 0) == 1
    }

    /**
     * Does nothing without an ADModel. Otherwise it reuses the cached CommonWebView when the
     * intent asks for it and one exists, or creates a new one.
     */
    private fun initAdModelAndAddWebview(current: View, webviewContainer: FrameLayout, title: TextView) {
        LogUtils.info(TAG, "initAdModelAndAddWebview...")
        val model = this@AdCustomWebActivity.adModelFromIntent
        adModel = model
        if (model != null) {
            val useCache = IntentExtraUtils.getBooleanExtra(intent, "ad_use_cache_webview")
            val cacheInfo = WebViewCacheCtrl.cacheInfo
            LogUtils.info(TAG, "useCache:$useCache, cacheInfo.commonWebView != null:${cacheInfo.commonWebView != null}")

            webViewHelper = if (useCache && cacheInfo.commonWebView != null) {
                WebViewHepler(this, cacheInfo.commonWebView, adModel, current, webviewContainer, title) {
                    intent -> handleCacheIntent(intent)
                }
            } else WebViewHepler(this, adModel, current, webviewContainer, title) {
                intent -> handleWebIntent(intent)
            }

            val lp: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // 检查广告页主WebView是否已有父容器
            val webView: CommonWebView = webViewHelper?.commonWebView as CommonWebView
            // A View can have only one parent, and addView throws if the child is still attached,
            // so both the web view and its container are detached from earlier hosts.
            if (webView.parent != null) {
                val parent = webView.parent as ViewGroup
                parent.removeView(webView)
            }

            // 检查广告页主WebView的容器是否有父容器
            val webViewContainer: ViewGroup = webViewHelper?.webViewContainer as ViewGroup
            if (webViewContainer.parent != null) {
                val parent = webViewContainer.parent as ViewGroup
                parent.removeView(webViewContainer)
            }

            webviewContainer.addView(webViewContainer, lp)

            AppWebAdBridge.INSTANCE.setPreloadFlag(0)

            // 若 H5 定义了 window.pageDisplay 方法则调用
            webView.loadUrl("javascript:if(window.pageDisplay){window.pageDisplay()}")
            configureWebView()

            if (useCache && cacheInfo.commonWebView != null) {
                // An already loaded cached page is shown as is. Otherwise the link is loaded, and
                // the cache is marked loaded when the link begins with the cached URL; for
                // example, cached "P" and link "P?x=1" match.
                if (!cacheInfo.mCurLoaded) {
                    LogUtils.info(TAG, "first time commonWebView width or height is 0!")
                    this@AdCustomWebActivity.loadAdUrl()
                    val wcurl = cacheInfo.url
                    if (wcurl != null && model.linkUrl.startsWith(wcurl)) {
                        WebViewCacheCtrl.loaded = true
                    }
                }
            } else {
                this@AdCustomWebActivity.loadAdUrl()
            }
        }
    }

    /**
     * Gives the helper the same dismiss and download handlers as the video view, turns
     * interception on and caps jumps at DEFAULT_MAX_JUMPS (4).
     */
    private fun configureWebView() {
        webViewHelper?.setActionDismiss(actionDismiss)
        webViewHelper?.setDownloadCondition(downloadCondition)
        webViewHelper?.setActionSwitch(actionSwitch)
        webViewHelper?.setIntercept(true)
        webViewHelper?.setMaxJumps(DEFAULT_MAX_JUMPS)
    }

    /**
     * Answers from the keyguard reporter's jump-limit flag at each call.
     */
    private val actionSwitch = IActionSwitch {
        KeyguardUnlockReporter.getInstance().isWebViewJumpLimited()
    }

    /**
     * Wraps the runnable with its task type, attaches the ad-model extras taken from extraBundle,
     * and passes it to UnlockManager; the result is always true.
     */
    private fun enqueueDelayedTask(runnable: Runnable?, delayTaskType: Int, extraBundle: Bundle): Boolean {
        val cancelableTask = DelayedRunnableEvent(delayTaskType, runnable)
        UnlockManager.getInstance().handleUnlockEvent(cancelableTask.appendExtras(BuryPortUtils.extractAdModelBundle(extraBundle)))
        return true
    }

    private fun updateBackButton() {
        val back = findViewById<ImageView?>(R.id.back)
        var iconDrawable = resources?.getDrawable(R.drawable.magazine_back_button)
        // Auto-mirroring flips the arrow in right-to-left layouts.
        iconDrawable?.isAutoMirrored = true
        back?.setImageDrawable(iconDrawable)

        if (BuildFeatures.isRomAtLeast9()) {
            val line = findViewById<View?>(R.id.line)
            val color = MagazineThemeHelper.getInstance(this).getWebLineColor()
            // Any non-zero color int is applied. Opaque ARGB colors are negative as ints, so
            // those are applied too.
            if (color != 0 && line != null) line.setBackgroundColor(color)
            // On these ROMs the plain resource replaces the mirrored drawable set above; the theme
            // helper then sets the final drawable.
            back?.setImageResource(R.drawable.magazine_back_button)
        }

        MagazineThemeHelper.getInstance(this).setBackButtonDrawable(back, true)
        if (NightModeUtil.isNightModeUsed(this) && back != null) {
            back.setColorFilter(-0x1)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.debug(TAG, "onResume.")
        // 设置状态栏、底栏
        SystemManager.setSystemUiVisibility(this, 9472)
    }

    /**
     * The timer listener is removed first so that it cannot finish an activity that is already
     * destroyed. When the activity was started from the lock screen, the whole process then exits
     * with code 0.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppBackgroundMonitor.getInstance().removeListener(timeoutTimer)

        release()
        if (this.isStartFromLockScreen()) {
            OpenAdAppPopupManager.getInstance().onAppEnterBack()
            SlideBarAdViewController.handleAdSlideBarView(4)
            ProcessExitUtils.exitProcess(0, TAG + " onDestroy startFromLockScreen")
        }
    }

    companion object {
        private const val TAG = "AdCustomWebActivity"
        private const val DEFAULT_MAX_JUMPS: Int = 4
        /**
         * 20 × 60 × 1000 = 1,200,000 ms.
         */
        private const val DEFAULT_TIMEOUT = 20 * 60 * 1000L

        // 仅创建空的监听，不处理跳转
        private fun handleCacheIntent(intent: Intent) {
            IStartActivityListener { }
        }

        // 仅创建空的监听，不处理跳转
        private fun handleWebIntent(intent: Intent) {
            IStartActivityListener { }
        }

        private fun onBackButtonClick(activity: AdCustomWebActivity) {
            activity.goBackOrFinish()
        }
    }

    /**
     * Runs the wrapped runnable when UnlockManager fires the event; a null runnable makes it a
     * no-op.
     */
    private class DelayedRunnableEvent(delayTaskType: Int, private val runnable: Runnable?) : BaseLimitUnlockEvent(delayTaskType) {
        override fun run() {
            runnable?.run()
        }
    }
}
