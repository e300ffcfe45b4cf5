/*
 * Runs the flow for applying an image as wallpaper. A debounced entry point shows a bottom sheet
 * offering three targets: lock screen, desktop, or both. Each choice routes to a setter that shows
 * a loading dialog, does the work off the main thread and reports a nullable Boolean through a
 * ResultCallback. Results are held so the loading dialog stays up at least one second; then the
 * dialog closes and, 150 ms later, a toast, analytics reports and stored image ids follow on the
 * main thread. The singleton's fields hold the shared state: the current loading dialog and three
 * elapsedRealtime timestamps used for debouncing, the minimum loading time and a cooldown after a
 * success.
 */
package com.vivo.preview_module.setwallpaper

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.magazine.activity.ActivityStackManager
import app.callback.ResultCallback
import com.torviria.core.utils.VNavigationBarUtils
import com.torviria.core.utils.VResUtils
import com.torviria.widget.dialog.VDialog
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.sheet.VBottomSheetDialog
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.business.wallpaper.WallpaperManagerWrapper
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent
import com.vivo.base_library.utils.DensityUtil
import com.vivo.base_library.utils.DialogUtils
import com.vivo.base_library.utils.IntentExtras
import com.vivo.base_library.utils.ListUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.NumberUtil
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ToastUtil2
import com.vivo.base_library.utils.VersionUtils
import com.vivo.base_library.utils.ViewUtil
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout
import com.vivo.base_library.views.wallpaper.locksreenpage.AppConfigHolder
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.R
import com.vivo.preview_module.pager.helper.SystemManager
import com.vivo.preview_module.pager.view.PreviewActivity
import com.vivo.preview_module.pager.view.image.CollectionImagePageActivity
import com.vivo.preview_module.pager.view.image.WallpaperImagePageActivity
import com.vivo.preview_module.subscribe.SubscribeCmdExecutor
import com.vivo.preview_module.subscribe.data.SubscribeResult
import com.vivo.preview_module.ui.SubscribeManagerActivity
import com.vivo.preview_module.ui.dialogs.onSettingWallpaper
import app.keyguard.KeyguardUnlockReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import java.lang.ref.WeakReference
import subscribe.SubscribeParams
import subscribe.SubscribeReportParams
import subscribe.toSubscribeImageInfoFromWallpaper
import app.magazine.ui.MagazineThemeHelper

object SetWallpaperController {

    /**
     * Every analytics report in this object goes through this single shared reporter.
     */
    private val reporter = SetWallpaperReporter()
    /**
     * At most one loading dialog is tracked at a time. It is cleared both by its dismiss listener
     * and by dismissLoadingDialog, so the next showLoadingDialog can build a fresh one.
     */
    private var loadingDialog: VDialog? = null

    // 防止频繁点击，上次请求设置壁纸的时间
    private var lastRequestTime: Long = 0L
    /**
     * Set only after a successful lock screen or combined set (setType 1 or 3), never after
     * desktop-only. isSetCooldownOver reads it.
     */
    private var lastSetSuccessTime: Long = 0L
    /**
     * Written only when a new loading dialog is actually shown. dispatchResultWithDelay measures
     * the minimum display time from it.
     */
    private var loadingStartTime : Long = 0L

    /**
     * 壁纸设置事件
     * @param isSetSucceed 壁纸设置结果
     * @param context context
     * @param wallpaperInfo WallpaperInfo
     * @param setType 设置类型
     */
    private fun onWallpaperSetResult(
        isSetSucceed: Boolean,
        context: Context,
        wallpaperInfo: BaseWallpaperInfo,
        setType: Int,
        reportParams: SubscribeReportParams
    ) {
        // Success shows a toast and sends both a show report and a subscribe report. Failure shows
        // a toast and sends only the show report, with a different code.
        if (isSetSucceed) {
            ToastUtil2.showDefaultToast(
                context,
                context.getString(R.string.vivo_magazine_set_wallpaper_success)
            )
            reporter.reportSettingShow(
                wallpaperInfo.imageId,
                getSourceCode(context), "29",
                getSetTypeCode(setType)
            )
            reporter.reportSubscribe(reportParams, setType)

            // Stores the image id per target: setType 1 goes to the package-name slot, 2 to the
            // channel-name slot, and 3 to both. registerWallpaperUpdates later writes these two
            // slots into the lock screen and desktop update settings respectively.
            when (setType) {
                1 -> AppConfigHolder.setPackageName(wallpaperInfo.imageId)
                2 -> AppConfigHolder.setChannelName(wallpaperInfo.imageId)
                3 -> {
                    AppConfigHolder.setPackageName(wallpaperInfo.imageId)
                    AppConfigHolder.setChannelName(wallpaperInfo.imageId)
                }
            }
            // Runs on a worker thread. It writes both settings each time, so a slot not touched by
            // this setType is written again with its earlier value.
            postRegisterWallpaperUpdates()
            // A desktop-only success neither starts the cooldown nor calls onSettingWallpaper;
            // types 1 and 3 do both.
            if (setType != 2) {
                lastSetSuccessTime = SystemClock.elapsedRealtime()
                onSettingWallpaper(context)
            }
        } else {
            ToastUtil2.showDefaultToast(
                context,
                context.getString(R.string.vivo_magazine_set_wallpaper_failed)
            )
            reporter.reportSettingShow(
                wallpaperInfo.imageId,
                getSourceCode(context), "30",
                getSetTypeCode(setType)
            )
        }
    }

    /**
     * Posts to the main thread, so the dialog is built there whatever thread the caller runs on,
     * such as the unlock event's run or the subscribe path.
     */
    private fun showLoadingDialogAsync(context: Context, info: BaseWallpaperInfo, setType: Int) {
        ThreadDispatcher.getInstance().postMain {
            showLoadingDialog(context, info, setType)
        }
    }

    private fun showLoadingDialog(context: Context, info: BaseWallpaperInfo, setType: Int) {
        // In the combined flow, setDesktop and then setLock both ask for a dialog. If the first is
        // still showing, the second request returns here, so loadingStartTime keeps the first show
        // time and the "28" report is sent once.
        if (loadingDialog?.isShowing == true) {
            return
        }
        loadingStartTime = SystemClock.elapsedRealtime()
        val vDialogBuilder = VDialog.Builder(context, -1)
        vDialogBuilder.setProgressMessage(
            VResUtils.getString(
                context,
                R.string.vivo_magazine_set_wallpaper_loading_v2
            ),
            VResUtils.getColor(
                context,
                com.torviria.widget.components.R.color.torviria_progressbar_circle_color_rom14_0
            ),
            MagazineThemeHelper.getInstance(context).textColor
        )
        val messageView: TextView? = vDialogBuilder.getProgressMessageView()
        if (messageView != null) {
            NightModeUtil.resetNightMode(messageView)
        }
        loadingDialog = vDialogBuilder.create()
        loadingDialog?.setCanceledOnTouchOutside(false)
        // The user cannot dismiss the dialog by touch or back; only dismissLoadingDialog, reached
        // through handleResult, closes it.
        loadingDialog?.setCancelable(false)
        // The listener nulls the field however the dialog closes, keeping the isShowing guard
        // above accurate.
        loadingDialog?.setOnDismissListener { di: DialogInterface? ->
            onLoadingDismiss(di)
        }
        DialogUtils.safeShowVDialog(loadingDialog)
        reporter.reportSettingShow(
            info.imageId,
            getSourceCode(context),
            "28",
            getSetTypeCode(setType)
        )
    }

    /**
     * The DialogInterface argument is ignored; only the shared reference is reset.
     */
    private fun onLoadingDismiss(di: DialogInterface?) {
        loadingDialog = null
    }

    private fun postRegisterWallpaperUpdates() {
        ThreadDispatcher.getInstance().postWork {
            registerWallpaperUpdates()
        }
    }

    /**
     * Reads whatever AppConfigHolder holds when this worker task runs, not a value captured at
     * post time.
     */
    private fun registerWallpaperUpdates() {
        val settings = SettingGlobalHolder.getSystemSettingsManager()
        val context = AppContextHolder.getApplication()
        settings.putString(
            context, "set_lockscreen_wallpaper_update", AppConfigHolder.getPackageName()
        )
        settings.putString(
            context,
            "set_desktop_wallpaper_update",
            AppConfigHolder.getChannelName()
        )
    }

    /**
     * 壁纸设置：显示弹窗
     * @param context context
     * @param wallpaperInfo wallpaperInfo
     */
    fun setWallpaper(
        context: Context?,
        wallpaperInfo: BaseWallpaperInfo?,
        source: String,
        imageType: Int,
        position: String
    ) {
        // A null context or wallpaper info is dropped silently, with no report or dialog.
        context ?: return
        wallpaperInfo ?: return
        val nowTime = SystemClock.elapsedRealtime()
        // Debounce: the call is dropped if the last accepted request was under 1000 ms ago. For
        // example, last = 5000 and now = 5600 gives 600 < 1000, so it returns. lastRequestTime is
        // updated only after this check passes.
        if (abs(nowTime - lastRequestTime) < 1000) {
            return
        }
        // Built once here and captured by all three option handlers, so every path reports the
        // same collection, image and source data.
        val reportParams = SubscribeReportParams(
            wallpaperInfo.collectionId.toString(),
            position,
            source,
            wallpaperInfo.imageId,
            wallpaperInfo.requestId,
            wallpaperInfo.algoId,
            wallpaperInfo.localUrlSize,
            imageType,
            wallpaperInfo.imgType,
            wallpaperInfo.groupId
        )
        lastRequestTime = SystemClock.elapsedRealtime()

        // The live-wallpaper query runs on the Default dispatcher; all dialog building below runs
        // on Main.
        CoroutineScope(Dispatchers.Default).launch {
            val isLiveWallpaper = WallpaperManagerWrapper.isLiveWallpaper(context)
            LogUtils2.debug("SetWallpaperController", "setWallpaper: ,isLiveWallpaper:$isLiveWallpaper,wallpaperInfo:$wallpaperInfo")
            withContext(Dispatchers.Main) {
                val bottomSheetDialog = VBottomSheetDialog(context)
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.vivo_magazine_dialog_set_wallpaper, null)
                bottomSheetDialog.setContentView(view)
                bottomSheetDialog.setTitle(R.string.vivo_magazine_set_wallpaper_title)
                bottomSheetDialog.setEdgeToEdge(true)
                // On ROM 16 and above, the navigation bar is hidden each time the sheet is shown.
                if (VersionUtils.isRomAtLeast16()) {
                    bottomSheetDialog.setOnShowListener { dialog: DialogInterface? ->
                        SystemManager.hideNavigationBarWithVisibility(bottomSheetDialog.window)
                    }
                }
                bottomSheetDialog.attachContent()
                if (VNavigationBarUtils.isNavigationBarShowV2(context)) {
                    SystemManager.setNavigationBarColorForContext(context, Color.WHITE)
                }
                val setLock = view.findViewById<VListContent>(R.id.set_lock)
                val setDesktopWallpaper = view.findViewById<VListContent>(R.id.set_desktop)
                val setLockAndDesktopWallpaper =
                    view.findViewById<VListContent>(R.id.set_lock_and_desktop)
                val cardContainer = view.findViewById<View>(R.id.card_container)
                var margin: Int
                // ROM 15 and above uses a 20 dp row margin with the system corner radius. Older
                // ROMs use 24 dp, square corners, no container margins and a transparent container
                // background.
                if (VersionUtils.isRomAtLeast15()) {
                    bottomSheetDialog.setFollowSystemRadius(true)
                    margin = DensityUtil.dpToPx(context, 20f)
                    if (cardContainer is GeneralRoundFrameLayout) {
                        cardContainer.setCornerRadius(
                            MagazineThemeHelper.getInstance(context).systemFilletRadius
                        )
                    }
                } else {
                    margin = DensityUtil.dpToPx(context, 24f)
                    if (cardContainer is GeneralRoundFrameLayout) {
                        cardContainer.setCornerRadius(0f)
                    }
                    ViewUtil.setMargins(cardContainer, 0, 0, 0, 0)
                    cardContainer.setBackgroundColor(Color.TRANSPARENT)
                }
                setLock.setMarginStart(margin)
                setDesktopWallpaper.setMarginStart(margin)
                setLockAndDesktopWallpaper.setMarginStart(margin)
                NightModeUtil.resetNightMode(cardContainer)

                // Each row gets its own card style value; the three rows form one grouped card.
                setLock.setCardStyle(2)
                setDesktopWallpaper.setCardStyle(4)
                setLockAndDesktopWallpaper.setCardStyle(3)

                // Before ROM 16, a current live wallpaper hides only the desktop option; the lock
                // screen and combined options stay available.
                if (isLiveWallpaper && VersionUtils.isRomAtLeast16().not()) {
                    setDesktopWallpaper.visibility = View.GONE
                }
                // Each handler follows the same order: dismiss the sheet, report its button code,
                // then call requestSetWallpaper with 1, 2 or 3 for lock, desktop or both.
                setLock.setOnClickListener {
                    DialogUtils.safeDismissBottomSheet(bottomSheetDialog)
                    reporter.reportButtonClick(
                        wallpaperInfo.imageId,
                        getSourceCode(context), "24"
                    )
                    requestSetWallpaper(context, wallpaperInfo, reportParams, 1)
                }
                setDesktopWallpaper.setOnClickListener {
                    DialogUtils.safeDismissBottomSheet(bottomSheetDialog)
                    reporter.reportButtonClick(
                        wallpaperInfo.imageId,
                        getSourceCode(context), "25"
                    )
                    requestSetWallpaper(context, wallpaperInfo, reportParams, 2)
                }
                setLockAndDesktopWallpaper.setOnClickListener {
                    DialogUtils.safeDismissBottomSheet(bottomSheetDialog)
                    reporter.reportButtonClick(
                        wallpaperInfo.imageId,
                        getSourceCode(context), "26"
                    )
                    requestSetWallpaper(context, wallpaperInfo, reportParams, 3)
                }
                DialogUtils.safeShowBottomSheet(bottomSheetDialog)
                // The sheet's own show report has no set type yet, so an empty string is passed
                // where the other reports use getSetTypeCode.
                reporter.reportSettingShow(
                    wallpaperInfo.imageId,
                    getSourceCode(context),
                    "27",
                    ""
                )
            }
        }
    }

    /**
     * Nulls the field right away rather than waiting for the dismiss listener.
     */
    private fun dismissLoadingDialog() {
        DialogUtils.safeDismissVDialog(loadingDialog)
        loadingDialog = null
    }

    /**
     * Only setTypes 1 to 3 map to a code; any other value reports an empty string.
     */
    private fun getSetTypeCode(setType: Int): String {
        return when (setType) {
            1 -> "1"
            2 -> "2"
            3 -> "3"
            else -> ""
        }
    }

    /**
     * Chooses a report code from the concrete Activity type and its state. A non-Activity context,
     * and any Activity that matches no branch, falls through to "71".
     */
    private fun getSourceCode(context: Context): String {
        if (context !is Activity) {
            return "71"
        }
        // Compares the selected tab's name with the lock screen tab string; any other tab,
        // including a null name, takes the second code.
        if (context is PreviewActivity) {
            val tabName = context.selectedTabName
            return if (context.getString(R.string.magazine_preview_lockscreen) == tabName) {
                "20"
            } else {
                "34"
            }
        }

        if (context is WallpaperImagePageActivity) {
            return if (context.isLargeImageMode()) {
                "35"
            } else {
                "21"
            }
        }
        if (context is CollectionImagePageActivity) {
            val hotEntrance =
                IntentExtras.getStringFromIntent(context.intent, "hot_entrance")
            if ("magazine_slide_large_card" == hotEntrance) {
                return "46"
            }
            if ("magazine_lock_screen_page" == hotEntrance) {
                return "47"
            }
            // For this entrance only, the activity stack is searched for a
            // SubscribeManagerActivity, and a match sets ref. Without a match this branch also
            // ends at "71".
            if ("magazine_double_column_new_aggregation" == hotEntrance) {
                val ref = Ref.BooleanRef()
                ListUtils.forEachUntil(ActivityStackManager.getInstance().activityRefs, object : ListUtils.IndexedPredicate<Any?> {
                    override fun testAt(
                        item: Any?,
                        index: Int
                    ): Boolean {
                        return isSubscribeManagerActivity(
                            item as WeakReference<*>?,
                            index
                        )
                    }

                    fun isSubscribeManagerActivity(
                        reference: WeakReference<*>?,
                        index: Int
                    ): Boolean {
                        // A reference whose referent is not a SubscribeManagerActivity, for
                        // example a collected one, counts as no match.
                        val activity = NumberUtil.getReferent(reference)
                        if (activity is SubscribeManagerActivity) {
                            ref.element = true
                            return true
                        }
                        return false
                    }
                })
                if (ref.element) {
                    return "72"
                }
            }
        }
        return "71"
    }

    /**
     * The desktop set waits for an unlock event. run shows the loading dialog and sets the
     * wallpaper on the IO dispatcher. cancel reports null, which leads handleResult to stop with
     * no toast or report.
     */
    private fun setDesktop(
        context: Context,
        wallpaperInfo: BaseWallpaperInfo,
        setType: Int,
        callback: ResultCallback
    ) {
        val unlockEvent: BaseLimitUnlockEvent = object : BaseLimitUnlockEvent(36) {
            override fun run() {
                showLoadingDialogAsync(context, wallpaperInfo, setType)
                CoroutineScope(Dispatchers.IO).launch {
                    // The raw result is forwarded; every receiving callback casts it to Boolean?.
                    val setWallpaperResult = WallpaperManagerWrapper.setDesktopWallpaper(context, wallpaperInfo)
                    callback.onResult(setWallpaperResult)
                }
            }

            override fun cancel() {
                callback.onResult(null)
            }
        }
        KeyguardUnlockReporter.getInstance().startUnlock(unlockEvent)
    }

    /**
     * Shows the loading dialog, then queues subscribe command 1 built from the image. The callback
     * gets true only for a SubscribeResult whose stat is SUCCESS; any other result becomes false.
     */
    private fun setLock(
        context: Context,
        wallpaperInfo: BaseWallpaperInfo,
        setType: Int,
        callback: ResultCallback
    ) {
        showLoadingDialogAsync(context, wallpaperInfo, setType)
        SubscribeCmdExecutor.addWithCallback(
            1,
            SubscribeParams.Builder(
                wallpaperInfo.toSubscribeImageInfoFromWallpaper(),
                null
            ).setEmptyWallpaperInfo(wallpaperInfo).build()
        ) {
            callback.onResult(it is SubscribeResult && it.stat == SubscribeResult.SUCCESS)
        }
    }

    /**
     * The combined set does the desktop first and starts the lock screen set only after that
     * result arrives.
     */
    private fun setLockAndDesktopWallpaper(
        context: Context,
        wallpaperInfo: BaseWallpaperInfo,
        setType: Int,
        callback: ResultCallback
    ) {
        setDesktop(context, wallpaperInfo, setType, object : ResultCallback {
            override fun onResult(result: Any?) {
                onLockSubscribeResult(context, wallpaperInfo, setType, callback, result as Boolean?)
            }
        })
    }

    private fun onLockSubscribeResult(
        context: Context,
        wallpaperInfo: BaseWallpaperInfo,
        setType: Int,
        callback: ResultCallback,
        result: Boolean?
    ) {
        // Only a true desktop result goes on to the lock step. False or null is passed straight to
        // the outer callback, so a cancelled unlock (null) ends with no toast, and a failure shows
        // the failure toast without touching the lock screen.
        if (NumberUtil.isTrue(result)) {
            setLock(context, wallpaperInfo, setType, object : ResultCallback {
                override fun onResult(result: Any?) {
                    invokeCallback(callback, result as Boolean?)
                }
            })
        } else {
            callback.onResult(result)
        }
    }

    /**
     * Forwards the lock result unchanged, so the combined result equals the lock step's result.
     */
    private fun invokeCallback(callback: ResultCallback, result: Boolean?) {
        callback.onResult(result)
    }

    /**
     * All three paths end in dispatchResultWithDelay. A setType outside 1 to 3 starts nothing, so
     * no dialog or result follows.
     */
    private fun requestSetWallpaper(
        context: Context,
        wallpaperInfo: BaseWallpaperInfo,
        reportParams: SubscribeReportParams,
        setType: Int
    ) {
        val resultCallback: ResultCallback = object : ResultCallback {
            override fun onResult(result: Any?) {
                dispatchResultWithDelay(context, wallpaperInfo, setType, reportParams, result as Boolean?)
            }
        }
        when (setType) {
            1 -> setLock(context, wallpaperInfo, setType, resultCallback)
            2 -> setDesktop(context, wallpaperInfo, setType, resultCallback)
            3 -> setLockAndDesktopWallpaper(context, wallpaperInfo, setType, resultCallback)
        }
    }

    private fun dispatchResultWithDelay(
        context: Context,
        wallpaperInfo: BaseWallpaperInfo,
        setType: Int,
        reportParams: SubscribeReportParams,
        result: Boolean?
    ) {
        // Worked example: loading shown at 10000 and result at 10300 gives a duration of 300 and a
        // delay of 700. A result at 11500 gives 1500, so the delay is 0. Exactly 1000 also gives
        // 0.
        val loadingShowDuration = abs(SystemClock.elapsedRealtime() - loadingStartTime)
        // 保证加载弹窗至少显示 1 秒
        val delay = if(loadingShowDuration > 1000) 0L else {
            1000 - loadingShowDuration
        }
        LogUtils2.debug("SetWallpaperController", "setWallpaper: ,delay:${delay},loadingShowDuration:$loadingShowDuration,result:${result}")
        val runnable = Runnable{
            handleResult(
                result,
                context,
                wallpaperInfo,
                setType,
                reportParams
            )
        }
        // Both branches run handleResult on the main thread; only the wait differs.
        if (delay > 0) {
            ThreadDispatcher.getInstance()
                .postMainDelayed(runnable, delay)
        } else {
            ThreadDispatcher.getInstance()
                .postMain(runnable)
        }
    }

    private fun handleResult(
        result: Boolean?,
        context: Context,
        wallpaperInfo: BaseWallpaperInfo,
        setType: Int,
        reportParams: SubscribeReportParams
    ) {
        // The dialog is dismissed for every result. A null result stops here, so it produces no
        // toast, report, stored id or cooldown.
        dismissLoadingDialog()
        result ?: return
        // A fixed 150 ms after dismissal, the result toast and reports follow.
        ThreadDispatcher.getInstance().postMainDelayed({
            onWallpaperSetResult(
                result,
                context,
                wallpaperInfo,
                setType,
                reportParams
            )
        }, 150L)
    }

    /**
     * True once more than 1800 ms have passed since the last lock screen or combined success.
     * Before any success the stored time is 0, so it is true unless elapsedRealtime is still at
     * most 1800.
     */
    fun isSetCooldownOver():Boolean {
        return abs(SystemClock.elapsedRealtime() - lastSetSuccessTime) > 1800
    }
}
