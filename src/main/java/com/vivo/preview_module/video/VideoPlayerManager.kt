/*
 * Decides, before a video plays, whether to run the play action at once, ask the user about using
 * mobile data, or send them to network settings. checkNetworkAndPlay is the entry point: a feature
 * flag skips every check, no network with an Activity context shows a settings dialog, and mobile
 * data without a stored "never show" choice shows a confirm dialog. That dialog's buttons and its
 * cancel path all go through handleNetworkChoice. The "never show" choice is kept in
 * VideoPlaySaver, and a companion flag shared by all instances lets the data-use toast appear at
 * most once per process.
 */
package com.vivo.preview_module.video

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.torviria.widget.dialog.VDialog
import com.torviria.widget.selection.VCheckBox
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NetworkUtils2
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ToastUtil2
import com.vivo.magazine.MagazineCancelableTask
import com.vivo.preview_module.R
import com.vivo.preview_module.pager.view.WallpaperHost
import saver.VideoPlaySaver
import app.magazine.activity.ActivityStackManager
import app.buried.BuriedDataHelper

internal class VideoPlayerManager(private val context: Context?) {
    private val TAG = "VideoPlayerManager"
    private var networkStatus: VideoPlaySaver
    /**
     * Stays at -1 until setPagePosition is called; it is sent only with the dialog-shown report.
     */
    private var pagePosition: Int = -1

    init {
        this.networkStatus = VideoPlaySaver()
    }

    private fun openNetworkSettings(activity: Activity) {
        ActivityStackManager.gotoNetworkSettings(activity)
    }

    /**
     * "Never show" is saved only when the user confirms with the box checked; on cancel the
     * checkbox is ignored. Both outcomes are reported after the chosen runnable has run.
     */
    private fun handleNetworkChoice(isOk: Boolean, isCheck: Boolean, okRunnable: Runnable, cancelRunnable: Runnable) {
        if (isOk) {
            if (isCheck) {
                networkStatus.setNeverShowNetworkDialog(true)
            }
            okRunnable.run()
        } else {
            cancelRunnable.run()
        }

        // 数据上报
        reportNetworkChoice(isOk, isCheck)
    }

    /**
     * Both choices are sent as "1" or "0" strings.
     */
    private fun reportNetworkChoice(isOk: Boolean, isCheck: Boolean) {
        BuriedDataHelper.getInstance().newDebugReportParam("010|002|01|008")
            .addParam("is_check", if (isCheck) "1" else "0")
            .addParam("name", "videowp_net-" + (if (isOk) "1" else "0"))
            .addParam("type", "videowp_net")
            .report()
    }

    private fun reportDialogShown() {
        BuriedDataHelper.getInstance().newReportParamWithFlag("010|001|02|008")
            .putParamInt("page_position", pagePosition)
            .addParam("type", "videowp_net")
            .report()
    }

    /**
     * With no dismiss listener, the runnable runs at once; otherwise it is wrapped and handed
     * over, and if that throws, the error is logged and the runnable never runs.
     */
    private fun runAfterKeyguardDismiss(activity: Activity, okRunnable: Runnable) {
        if (WallpaperHost.getDismissListener() == null) {
            okRunnable.run()
        } else {
            try {
                WallpaperHost.getDismissListener().startRunnableDismissingKeyguard(DismissRunnable(okRunnable))
            } catch (e: Exception) {
                LogUtils2.error(TAG, "runAfterDismiss, $e")
            }
        }
    }

    /**
     * 展示网络数据允许使用的弹窗
     * @param runnable 允许使用数据流程
     * @param cancelRunnable 取消使用数据流程
     */
    private fun showNetworkDialog(runnable: Runnable, cancelRunnable: Runnable) {
        val vDialogBuilder = VDialog.Builder(context,
            R.style.Vigour_VDialog_Alert_Mark
        )
        vDialogBuilder
            .setTitle(
                CommonUtil2.getStringRes(
                    context,
                    R.string.vivo_magazine_video_network_dialog_title
                )
            )
            .setMessage(
                CommonUtil2.getStringRes(
                    context,
                    R.string.vivo_short_video_network_dialog_message
                )
            )
            .setCheckBox(CommonUtil2.getStringRes(context, R.string.no_more_warning))
        // toggle() is called once before the dialog opens, so the box starts in the opposite of
        // its default state.
        val checkBox =
            vDialogBuilder.getCheckBox() as VCheckBox
        checkBox.toggle()
        vDialogBuilder.setPositiveButton(
            CommonUtil2.getStringRes(context, R.string.ok)
        ) { dialog: DialogInterface?, which: Int ->
            handleNetworkChoice(
                true,
                checkBox.isChecked,
                runnable,
                cancelRunnable
            )
        }

        vDialogBuilder.setNegativeButton(
            CommonUtil2.getStringRes(context, R.string.cancel)
        ) { dialog: DialogInterface?, which: Int ->
            handleNetworkChoice(
                false,
                checkBox.isChecked,
                runnable,
                cancelRunnable
            )
        }

        val dialog =
            vDialogBuilder.create()
        // Back press or a tap outside counts as a refusal, so cancelRunnable runs and the refusal
        // is reported like the negative button.
        dialog.setOnCancelListener { dialog1: DialogInterface? ->
            handleNetworkChoice(
                false,
                checkBox.isChecked,
                runnable,
                cancelRunnable
            )
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        // The dialog-shown event is reported only after show() returns.
        reportDialogShown()
    }

    /**
     * Neither button runs the play runnables; the positive button first asks for the keyguard to
     * be dismissed, then opens network settings.
     */
    private fun showNoNetworkDialog(activity: Activity) {
        val vDialogBuilder = VDialog.Builder(activity, -2)
        vDialogBuilder.setTitle(R.string.no_network_title)
        vDialogBuilder.setMessage(R.string.no_network_msg)
        vDialogBuilder.setPositiveButton(
            R.string.setup_connection
        ) { dialogInterface: DialogInterface, i: Int ->
            LogUtils2.debug(TAG, "VideoPlayerManager PositiveButton click")
            runAfterKeyguardDismiss(activity, Runnable {
                // 跳转到网络设置页面
                openNetworkSettings(activity)
            })
            dialogInterface.dismiss()
        }
        vDialogBuilder.setNegativeButton(R.string.cancel) { dialogInterface: DialogInterface, i: Int ->
            LogUtils2.debug(TAG, "VideoPlayerManager NegativeButton click")
            dialogInterface.dismiss()
        }
        val alertDialog =
            vDialogBuilder.create()
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
    }

    fun setPagePosition(pagePosition: Int) {
        this.pagePosition = pagePosition
    }

    /**
     * Example: a network is up, the device is on mobile data and no "never show" choice is stored,
     * so the dialog appears. On wifi, or with the choice stored, the play runnable runs after
     * checkMobileDataTip. With no network and a non-Activity context, the code falls through to
     * the wifi check.
     */
    fun checkNetworkAndPlay(isAiDeckTopicFeaturedEnable: Boolean, runnable: Runnable, cancelRunnable: Runnable) {
        if (isAiDeckTopicFeaturedEnable) {
            runnable.run()
        } else {
            //如果网络不可用
            if (!NetworkUtils2.isNetworkAvailable(AppContextHolder.getApplication()) && (context is Activity)) {
                showNoNetworkDialog(context as Activity)
            } else {
                //如果未设置不再提示 && 网络不是wifi
                val isSettingsOnWifi =
                    NetworkUtils2.isWifiConnected(AppContextHolder.getApplication())
                if (!networkStatus.isNeverShowNetworkDialog() && !isSettingsOnWifi) {
                    showNetworkDialog(runnable, cancelRunnable)
                    // Once the user has seen the dialog, checkMobileDataTip will not show the
                    // data-use toast.
                    dialogShown = true
                } else {
                    checkMobileDataTip()
                    runnable.run()
                }
            }
        }
    }

    private class DismissRunnable(private val runnable: Runnable) : MagazineCancelableTask() {
        override fun run() {
            runnable.run()
        }
    }

    /**
     * The toast appears only while dialogShown is false and mobile data is enabled; showing it
     * sets the flag, so it never repeats.
     */
    fun checkMobileDataTip() {
        // 若打开流量，弹出流量消耗的toast
        if (!dialogShown && NetworkUtils2.isMobileDataEnabled(context)) {
            dialogShown = true
            showAllowDataToast()
        }
    }

    fun showAllowDataToast() {
        // Posted to the main thread so callers on any thread can trigger it; the toast lasts 2000
        // ms.
        ThreadDispatcher.getInstance().postMain(Runnable { ToastUtil2.showToastDuration(context, context?.getString(R.string.vivo_magazine_allow_data_net_tip), 2000) })
    }

    companion object {
        /**
         * The flag sits in the companion, so all instances share it, and the shown code only ever
         * sets it to true.
         */
        private var dialogShown = false
    }
}
