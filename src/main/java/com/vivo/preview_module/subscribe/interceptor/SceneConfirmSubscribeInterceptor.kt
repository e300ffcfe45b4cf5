/*
 * Decides what kind of subscription a request should make, then passes the request on down the
 * chain. Double-column requests always become collection subscriptions. Collection or group
 * wallpapers may show a dialog on the main thread, and the coroutine suspends until the user
 * picks. Every other case stays a single subscription. The chosen type is written into
 * params.pageTitle before chain.proceed, while a cancelled choice returns a failure result and the
 * chain stops.
 */
package com.vivo.preview_module.subscribe.interceptor

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import app.magazine.activity.ActivityStackManager
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.design.chain.Chain
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DialogUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.preview_module.subscribe.SubscribeTipHelper
import com.vivo.preview_module.subscribe.data.SubscribeResult
import com.vivo.preview_module.ui.dialogs.SubscriptionDialog
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import subscribe.SubscribeParams
import subscribe.SubscribeReportParams

/** 订阅对话框过滤器 **/
class SceneConfirmSubscribeInterceptor : SubscribeInterceptor {

    override suspend fun interceptInThread(chain: Chain, params: SubscribeParams): Any? {
        val subscribeImageInfo = params.subscribeImageInfo

        val imageId = subscribeImageInfo.imageId ?: ""
        val isDoubleColumnSubscribe = params.isFromDoubleColumnPage
        val isCollectionWallpaper: Boolean = params.subscribeImageInfo.collectionBean.isCollection()
        // An image counts as part of a group only when it has a non-empty groupId and the group
        // holds more than one image.
        val isGroupWallpaper: Boolean = !subscribeImageInfo.groupId.isNullOrEmpty() && subscribeImageInfo.groupNum > 1
        LogUtils2.info(
            TAG,
            "params isDoubleColumn:" + isDoubleColumnSubscribe + ", " +
                "isCollectionWallpaper:" + isCollectionWallpaper + ", isGroupWallpaper:" + isGroupWallpaper
        )

        // A null value here later means the user aborted, so no later interceptor runs.
        var subscribeType: String? = "single_subscribe"

        // 双列：直接采用集合订阅
        if (isDoubleColumnSubscribe) {
            subscribeType = "collection_subscribe"
        } else if (isCollectionWallpaper || isGroupWallpaper) {
            // 1 - only single
            // 2 - collection or group
            // 3 - cancel
            var choice = 1
            val activitySetting = SettingGlobalHolder.getSystemSettingsManager()
            val showDialog = activitySetting.getString(
                AppContextHolder.getInstance(),
                "key_subscripting_dialog_show_flag"
            )

            // The dialog appears only when the global setting reads exactly "1". Otherwise choice
            // stays 1, and a collection or group wallpaper is subscribed as a single image.
            if ("1" == showDialog) {
                choice = showSubscriptionDialog(
                    params.reportParams,
                    subscribeImageInfo.collectionBean.collectionImgNum,
                    imageId,
                    params.drawable
                )
            }
            // Both 0 (no live activity to host the dialog) and 3 (user cancelled) end here.
            if (choice != 1 && choice != 2) {
                LogUtils2.info(TAG, "dialog cancel by $choice")
                // 取消订阅
                subscribeType = null
            } else {
                // Collection is checked before group, so a wallpaper that is both becomes
                // collection_subscribe. A choice of 1 keeps single_subscribe.
                if (choice == 2 && isCollectionWallpaper) {
                    subscribeType = "collection_subscribe"
                } else if (choice == 2 && isGroupWallpaper) {
                    subscribeType = "group_subscribe"
                }
            }
        }
        LogUtils2.info(TAG, "subscribeType: $subscribeType")

        return if (subscribeType == null) {
            SubscribeResult.failure("Subscription choice cancelled")
        } else {
            // pageTitle carries the subscription type to later interceptors, which branch on it.
            params.pageTitle = subscribeType
            chain.proceed(params)
        }
    }

    /**
     * 显示订阅对话框
     * @return 0-无可用页面
     * 1-只订阅单张
     * 2-订阅整个图集
     * 3-取消订阅
     */
    private suspend fun showSubscriptionDialog(
        reportParams: SubscribeReportParams?,
        imageNum: Int,
        imageId: String,
        drawable: Drawable?
    ): Int = withContext(Dispatchers.Main) {
        // This runs on the main thread. If there is no activity, or it is destroyed, it returns 0
        // without showing anything.
        val activity = ActivityStackManager.getInstance().lastCreatedActivity
        if (activity == null || CommonUtil2.isActivityDestroyed(activity)) return@withContext 0

        // The lambda runs when the dialog becomes visible, so an exposure is reported only for a
        // dialog that actually shows.
        val choice = showSubscriptionDialogWithCoroutines(activity, imageNum, imageId, drawable) {
            SubscribeTipHelper.reportShow(reportParams, 0)
        }

        // Each choice is reported with its own click code. A result of 0 reports nothing.
        when (choice) {
            1 -> SubscribeTipHelper.reportClick(reportParams, 0, "20")
            2 -> SubscribeTipHelper.reportClick(reportParams, 0, "19")
            3 -> SubscribeTipHelper.reportClick(reportParams, 0, "3")
        }
        choice
    }

    /**
     * Suspends until one dialog callback resumes with 1 (single), 2 (collection) or 3 (cancel).
     */
    private suspend fun showSubscriptionDialogWithCoroutines(
        context: Context,
        imageNum: Int,
        imageId: String,
        drawable: Drawable?,
        callback: () -> Unit
    ): Int = suspendCancellableCoroutine { continuation: CancellableContinuation<Int> ->
        val dialog: Dialog = SubscriptionDialog().createSubscribeDialog(
            context,
            imageNum,
            imageId,
            drawable,
            object : SubscriptionDialog.SubscriptionDialogCallback {
                override fun onSingleClick(dialog: DialogInterface) {
                    continuation.resume(1)
                }

                override fun onCollectionClick(dialog: DialogInterface) {
                    continuation.resume(2)
                }

                override fun onCancel() {
                    continuation.resume(3)
                }

                override fun onDialogShow() {
                    callback.invoke()
                }
            }
        )

        // This is registered before showing, so a coroutine cancelled while the dialog is open
        // also cancels the dialog instead of leaving it on screen.
        continuation.invokeOnCancellation {
            if (dialog.isShowing()) {
                DialogUtils.safeCancel(dialog)
            }
        }

        DialogUtils.safeShow(dialog)
    }

    companion object {

        private const val TAG = "SceneConfirmSubscribeInterceptor"
    }
}
