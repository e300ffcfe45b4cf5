/*
 * Gives the user feedback on subscriptions and sends the matching analytics reports. A subscribe
 * result becomes a snackbar on the last created activity, and the snackbar's action opens the
 * lockscreen wallpaper page. Showing the snackbar and clicking its action each queue a report
 * through ThreadDispatcher. The snackbar is held in a shared field so showToast can dismiss it
 * first, and its dismiss callback clears that field. Every report reads the mobile-data setting
 * through isDateNetworkEnabled, which asks two magazine services in turn. reportSubscribeResult,
 * unlike the show and click reports, builds and sends its report on the caller's thread.
 */
package com.vivo.preview_module.subscribe

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.VSnackbarInternal
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.ActivityStarter2
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.NetworkUtils2
import com.vivo.base_library.utils.PushParamUtils
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ToastUtil2
import com.vivo.preview_module.R
import com.vivo.preview_module.pager.view.PreviewActivity
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.pager.view.image.CollectionImagePageActivity
import com.vivo.preview_module.pager.view.image.WallpaperImagePageActivity
import com.vivo.preview_module.ui.MineLockscreenWallpaperActivity
import app.buried.BuriedDataHelper
import app.webcache.ReportServiceHolder
import app.background.MagazineGlobalConfig
import app.magazine.activity.ActivityStackManager
import service.router.ServiceRouter
import snackbar.SnackbarBuilder
import subscribe.SubscribeReportParams

/** The subscribe toasts, snackbar and their reports; Java and Kotlin callers reach it as SubscribeTipHelper. */
object SubscribeTipHelper {


/**
 * Set when a snackbar is shown or through setSnackbar, and cleared to null when that snackbar is
 * dismissed.
 */
private var snackbar: SnackbarBuilder? = null
private var toastEnabled: Boolean = true

fun setSnackbar(builder: SnackbarBuilder?) {
    snackbar = builder
}

@JvmStatic
fun setToastEnabled(enabled: Boolean) {
    toastEnabled = enabled
}

@JvmStatic
fun isDateNetworkEnabled(): Boolean {
    // Settings bundle 6300 comes from the wallpaper host's magazine service. The router's service
    // is asked only when that yields no bundle. With no bundle, or a bundle without the key, the
    // result is false.
    val magazineService = WallpaperHost.getMagazineService()
    var bundle = magazineService?.getSettings(6300)
    if (bundle == null) {
        val externalService = ServiceRouter.ServiceHolder.magazineService
        bundle = externalService?.getSettings(6300)
    }
    return bundle?.getBoolean("key_date_network_enable") ?: false
}


fun isSystemWallpaperPath(caller: Any, path: String?): Boolean {
    // The prefix match ignores case, and a null path gives false.
    return path?.startsWith("/system/media/wallpaper", ignoreCase = true) ?: false
}


fun reportSubscribeResult(params: SubscribeReportParams?, status: String, subscribeType: String, type: String?) {

        if (params != null) {
            val dataNetworkSwitch = if (isDateNetworkEnabled()) 1 else 0
            // Auto-play state comes from the current wallpaper, then from the report service
            // router, and is false when both are null.
            val isAutoPlayOpen = WallpaperHost.getWallpaper()?.isAutoPlayOpen
                ?: ReportServiceHolder.serviceRouter?.isAutoPlayOpen
                ?: false

            // comp_id prefers groupId and falls back to collectionId when groupId is null or
            // empty.
            val reportParam = BuriedDataHelper.getInstance().newLambdaReportParam("008|52|1|12")
                .putString("comp_id", if (!params.groupId.isNullOrEmpty()) params.groupId else params.collectionId)
                .putString("position", params.position)
                .putInt("loop_status", if (isAutoPlayOpen) 1 else 0)
                .putInt("mob_nt_sw_state", dataNetworkSwitch)
                .putInt("nt", NetworkUtils2.getNetworkType(AppContextHolder.getApplication()))
                .putString("comp_subs_source", params.source)
                .putString("status", status)
                .putString("request_id", params.requestId)
                .putString("algo_id", params.algoId)

            // img_size and wpcontent_type are added only when imageId is non-empty.
            if (!TextUtils.isEmpty(params.imageId)) {
                val isSingleSubscribe = subscribeType == "single_subscribe"
                // Only single_subscribe remaps the image type. For example, imageType 6 is
                // reported as 5 and imageType 1 as 0. Every other combination passes imageType
                // through unchanged.
                val wpcontentType = if (isSingleSubscribe && params.imageType == 6) {
                    5
                } else if (isSingleSubscribe && params.imageType == 1) {
                    0
                } else {
                    params.imageType
                }
                reportParam
                    .putString("img_size", params.imageSize)
                    .putInt("wpcontent_type", wpcontentType)
            }

            // wpid is handed to PushParamUtils even when imageId is empty, unlike img_size above.
            PushParamUtils.putPushParam(reportParam, "wpid", params.imageId)
            if (!TextUtils.isEmpty(type)) {
                reportParam.putString("type", type)
            }
            reportParam.report()
        }
}

@JvmStatic
fun reportShow(params: SubscribeReportParams?, bindType:Int) {
    // reportShowInternal runs inside the lambda given to postReport, so when it runs is up to
    // ThreadDispatcher.
    ThreadDispatcher.getInstance().postReport { reportShowInternal(params,bindType) }
}

private fun reportShowInternal(params: SubscribeReportParams?, bindType:Int) {
    if (params == null) return
    val context = AppContextHolder.getApplication()
    // imgType -1 takes precedence over bindType. For example, imgType -1 with bindType 1 still
    // reports "18". Otherwise bindType 0 gives "19", 1 gives "20", and anything else gives "25".
    val reportType = when {
        params.imgType == -1 -> "18"
        bindType == 0 -> "19"
        bindType == 1 -> "20"
        else -> "25"
    }

    BuriedDataHelper.getInstance().newLambdaReportParam("010|001|02|008")
        .putString("type", reportType)
        .putString("page_position", params.source)
        .putString("comp_id", params.collectionId)
        .putString("position", params.position)
        .putInt("loop_status", if (MagazineGlobalConfig.isAutoPlayEnabled(context)) 1 else 0)
        .putInt("mob_nt_sw_state", if (isDateNetworkEnabled()) 1 else 0)
        .putInt("nt", NetworkUtils2.getNetworkType(context))
        .putString("comp_subs_source", params.source)
        .putString("wpid", params.imageId)
        .report()
}

@JvmStatic
fun reportClick(params: SubscribeReportParams?, bindType:Int, clickType: String) {
    ThreadDispatcher.getInstance().postReport { reportClickInternal(params,bindType,clickType) }
}

private fun reportClickInternal(params: SubscribeReportParams?, bindType:Int,clickType: String) {
    if (params == null) return

    val context = AppContextHolder.getApplication()
    // Same mapping as in reportShowInternal; the two must stay in step so show and click reports
    // carry matching type values.
    val reportType = when {
        params.imgType == -1 -> "18"
        bindType  == 0 -> "19"
        bindType == 1 -> "20"
        else -> "25"
    }

    BuriedDataHelper.getInstance().newLambdaReportParam("010|002|01|008")
        .putString("type", reportType)
        .putString("page_position", params.source)
        .putString("button_name", clickType)
        .putString("comp_id", params.collectionId)
        .putString("position", params.position)
        .putInt("loop_status", if (MagazineGlobalConfig.isAutoPlayEnabled(context)) 1 else 0)
        .putInt("mob_nt_sw_state", if (isDateNetworkEnabled()) 1 else 0)
        .putInt("nt", NetworkUtils2.getNetworkType(context))
        .putString("comp_subs_source", params.source)
        .putString("wpid", params.imageId)
        .report()
}



fun showToast(type:Int) {
    // Dismisses any visible snackbar so it and the toast are not on screen together; the argument
    // is a string resource id.
    snackbar?.dismiss()
    ToastUtil2.showLongToastRes(AppContextHolder.getApplication(), type)
}

fun showSubscribeFailedTip(){
    showToast(R.string.vivo_magazine_subscribe_failed_tip_new)
}

fun showSubscribeSnackbar(reportParams: SubscribeReportParams?, result:Boolean,bindType:Int) {
    // Returns silently when no activity is recorded or the last one is already destroyed.
    val activity = ActivityStackManager.getInstance().getLastCreatedActivity() ?: return
    if (CommonUtil2.isActivityDestroyed(activity)) return

    // The root view is picked per activity class. Other activities try content_root, then the
    // window's content view. With no root, no snackbar is shown and no show report is sent.
    val root = when (activity) {
        is PreviewActivity -> activity.findViewById<View>(R.id.preview_root)
        is WallpaperImagePageActivity -> activity.findViewById<View>(R.id.image_page_root)
        is CollectionImagePageActivity -> activity.findViewById<View>(R.id.image_page_root)
        else -> activity.findViewById<ViewGroup>(R.id.content_root)
            ?: activity.window?.decorView?.findViewById<View>(android.R.id.content)
    } ?: return

    // bindType 2 overrides result and always shows the too-much text. Otherwise result picks the
    // success text or the added-to-list text.
    val text = if (bindType == 2) {
        activity.getString(R.string.vivo_magazine_tip_subscribe_too_much)
    } else if (result) {
        activity.getString(R.string.vivo_magazine_tip_subscribe_success_content)
    } else {
        activity.getString(R.string.vivo_magazine_auto_play_added_list)
    }

    snackbar = SnackbarBuilder(activity, root, text, 0)
        .withDefaultStyle()
        .setAction(activity.getString(R.string.vivo_magazine_tip_subscribe_success_action)) {
            openLockscreenWallpaper(activity, reportParams, bindType, it)
        }

    // Hides any toast before the snackbar appears, mirroring showToast, which dismisses the
    // snackbar before a toast.
    ToastUtil2.hideToast()
    snackbar?.addCallback(object : VSnackbarInternal.Callback() {
        override fun onDismissed(snackbarInternal: VSnackbarInternal?, i: Int) {
            super.onDismissed(snackbarInternal, i)
            // Clearing the field on dismissal keeps later showToast calls from dismissing a
            // snackbar that is already gone.
            snackbar = null
        }
    })
    snackbar?.show()

    // Queued only after show() runs, and a null reportParams makes the queued report a no-op.
    reportShow(reportParams, bindType)
}

private fun openLockscreenWallpaper(
    activity: Activity,
    reportParams: SubscribeReportParams?,
    bindType:Int,
    it: View
) {
    // Opens the page with pager position 1 and comp_from "69", then queues a click report with
    // button name "21".
    val intent = Intent(activity, MineLockscreenWallpaperActivity::class.java).apply {
        putExtra("key_pager_position", 1)
        putExtra("comp_from", "69")
    }
    ActivityStarter2.startActivitySafely(activity, intent)
    reportClick(reportParams, bindType, "21")
}
}
