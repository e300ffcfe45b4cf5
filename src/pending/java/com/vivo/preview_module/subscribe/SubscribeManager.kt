/*
 * Holds the top-level functions behind subscribing, which here means adding images or collections
 * to the local collection. These functions show success snackbars and other tips, toggle
 * subscription through SubscribeActionBuilder, and clear local collection rows. They also look up
 * and store commercial wallpapers for a group, switch auto-play on, and post analytics events.
 * Tips and snackbars are handed to TaskRunner so they run on its main or posted path, while every
 * report function is a public wrapper that posts a private *Task variant to the background. The
 * file-level snackbar reference is shared: a success snackbar stores it, its dismissed callback
 * clears it, and showTip calls d on it before showing a toast.
 */
package com.vivo.preview_module.subscribe

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.VSnackbarInternal
import com.vivo.base_library.AppContext
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.collection.CollectionHelper
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer.ImageInfo
import com.vivo.base_library.utils.ActivityUtils
import com.vivo.base_library.utils.AutoPlayUtils
import com.vivo.base_library.utils.DateUtils
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.NetworkTypeUtils
import com.vivo.base_library.utils.PreferenceUtils
import com.vivo.base_library.utils.ScreenUtils
import com.vivo.base_library.utils.TaskRunner
import com.vivo.base_library.utils.ToastUtils
import com.vivo.preview_module.R
import com.vivo.preview_module.pager.view.OnlineMagazineService
import com.vivo.preview_module.pager.view.PreviewActivity
import com.vivo.preview_module.pager.view.image.CollectionImagePageActivity
import com.vivo.preview_module.pager.view.image.WallpaperImagePageActivity
import com.vivo.preview_module.ui.SubscribeManagerActivity
import com.vivo.preview_module.util.ReportHelper
import appstack.ActivityStack
import loop.LoopUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import buried.BuriedReporter
import autoplay.AutoPlayManager
import snackbar.SnackbarBuilder
import player.AutoPlayController

/**
 * Internal so the checker classes in this package log under the same tag.
 */
internal const val TAG = "Subscribe"
/**
 * Set only when a success snackbar is built and reset to null by that snackbar's dismissed
 * callback, so it is either null or the latest success snackbar.
 */
private var snackbar: SnackbarBuilder? = null

/**
 * Starts true, is read only through isSubscribeEnabled and is written only through
 * setSubscribeEnabled.
 */
private var enabled = true //订阅开关


/**
 * 展示订阅失败提示
 */
fun showSubscribeFailedTip() {
    // Reuses showTip, so the failure message goes through the same posted toast path.
    showTip(R.string.vivo_magazine_subscribe_failed_tip_new)
}

/**
 * 展示订阅成功提示
 * @param reportParams 组件埋点参数
 * @param isCollection 是否为添加收藏
 * @param resultType 订阅结果
 */
fun showSubscribeSuccessTip(reportParams: SubscribeReportParams?, isCollection: Boolean, resultType: Int) {
    // Handed to runOnMain because the snackbar is built from views of the top activity, and
    // callers may be on any thread.
    TaskRunner.instance.runOnMain {
        showSubscribeSnackbar(resultType, isCollection, reportParams)
    }
}

private fun showSubscribeSnackbar(resultType: Int, isCollection: Boolean, reportParams: SubscribeReportParams?) {
    // The snackbar is anchored to the top activity of ActivityStack, and nothing is shown or
    // reported when there is none or it is finishing.
    val activity = ActivityStack.instance.getTopActivity()
    if (activity == null || ScreenUtils.isActivityFinishing(activity)) {
        return
    }
    // The anchor view depends on the activity type, and other activities fall back from
    // content_root to the window's content view. If the lookup yields null, the function returns
    // before building the snackbar or reporting.
    val parent = when (activity) {
        is PreviewActivity -> activity.findViewById<View>(R.id.preview_root)
        is WallpaperImagePageActivity -> activity.findViewById<View>(R.id.image_page_root)
        is CollectionImagePageActivity -> activity.findViewById<View>(R.id.image_page_root)
        // 没有content_root时使用窗口的内容区域
        else -> {
                activity.findViewById<ViewGroup>(R.id.content_root) ?: activity.window?.decorView?.findViewById<View>(android.R.id.content)
            }
    } ?: return

    // A resultType of 2 wins over isCollection: a call with resultType 2 and isCollection true
    // still shows the too-many message.
    val message = when {
        resultType == 2 -> { // 订阅数量超出上限
            activity.getString(R.string.vivo_magazine_tip_subscribe_too_much)
        }
        isCollection -> { // 添加收藏
            activity.getString(R.string.vivo_magazine_tip_subscribe_success_content)
        }
        else -> { // 点击订阅添加成功
            activity.getString(R.string.vivo_magazine_tip_subscribe_add_success)
        }
    }
    // Kept in the file-level field so a later showTip can reach it through dismissAndShowTip.
    snackbar = SnackbarBuilder(activity, parent, message, Snackbar.LENGTH_LONG)
        .prepare()
        .setAction(
            activity.getString(R.string.vivo_magazine_tip_subscribe_success_action)
        ) {
            // The action opens the manager screen and reports the press with the same reportParams
            // and resultType.
            openSubscribeManager(activity, reportParams, resultType, it)
        }

    // Any toast is cleared before the snackbar shows, mirroring dismissAndShowTip, which calls d
    // on the snackbar before showing a toast.
    ToastUtils.dismiss()
    snackbar?.m(object : VSnackbarInternal.Callback() {
        override fun onDismissed(snackbar: VSnackbarInternal?, event: Int) {
            super.onDismissed(snackbar, event)
            // Clearing the shared field leaves showTip's snackbar?.d() a no-op once this snackbar
            // is gone.
            setSnackbar(null)
        }
    })
    snackbar?.l()

    // Reached only after the snackbar was built, so the early returns above also skip this report.
    reportSubscribeResult(reportParams, resultType)
}


private fun openSubscribeManager(activity: Activity, reportParams: SubscribeReportParams?, resultType: Int, view: View) {
    val intent = Intent(activity, SubscribeManagerActivity::class.java)
    intent.putExtra("key_pager_position", 1)
    ActivityUtils.startActivity(activity, intent)

    // The string "21" is passed as the button_name of the button event for a press on the snackbar
    // action.
    reportSubscribeButton(reportParams, resultType, "21")
}


/**
 * 展示消息提示
 */
fun showTip(msgRes: Int = R.string.vivo_magazine_subscribe_no_net_new) {
    // Queued through TaskRunner.post rather than shown inline. Called with no argument, it shows
    // the no-network string.
    TaskRunner.instance.post {
        dismissAndShowTip(msgRes)
    }
}

private fun dismissAndShowTip(msgRes: Int) {
    // This is a no-op when no success snackbar is held.
    snackbar?.d()
    ToastUtils.show(AppContext.application, msgRes)
}


/**
 * 收藏图片
 * @param collectionBean 合集对象
 * @param imageInfo 图片信息
 * @param subscribeScene 订阅场景
 * @param reportParams 埋点参数
 * @param callback 订阅回调
 */
fun subscribeCollection(collectionBean: CollectionBean, imageInfo: SubscribeImageInfo, subscribeScene:String,
                        reportParams: SubscribeReportParams?, callback: SubscribeCallback?) {
    // The builder gathers everything that subscribe or unsubscribe needs, and only one of those
    // two calls is made.
    val subscribeActionBuilder = SubscribeActionBuilder()
        .withImageInfo(imageInfo)
        .withCollection(collectionBean)
        .withScene(subscribeScene)
        .withCallback(callback)
        .withReportParams(reportParams)

    // The call toggles: a bean already subscribed in this scene is unsubscribed, and any other
    // bean is subscribed.
    val isCollection = collectionBean.isSubscribed(subscribeScene)
    if (!isCollection) {
        subscribeActionBuilder.subscribe()
    } else {
        subscribeActionBuilder.unsubscribe()
    }
}

/**
 * 删除本地收藏
 * @param params 订阅参数
 * @param isCollectionScene 是否为合集收藏页删除收藏
 */
fun deleteCollection(params: SubscribeParams, isCollectionScene: Boolean) {
    val collectionBean = params.collectionBean
    // A missing imageInfo turns both ids into empty strings, which are still passed to the lookups
    // below.
    val groupId = params.imageInfo?.groupId?: ""
    val imageId = params.imageInfo?.imageId?: ""
    val application = AppContext.application
    val dbHelper = CollectionDbHelper.b

    // 判断本地收藏是否为分组类型
    val singleImgBean = dbHelper.o(application, collectionBean.getId(), groupId, imageId)
    // This is false both when the lookup returns null and when the bean is not a group type.
    val isGroupImage = singleImgBean?.isTypeGroup() == true
    LogUtils.i(TAG, "deleteCollection isCollectionScene:$isCollectionScene，$collectionBean")

    //删除本地的收藏图片数据
    CollectionHelper.removeGroupImage(groupId, imageId, isGroupImage)
    CollectionHelper.setDeleted(collectionBean.getId(), isCollectionScene)
    //最后删除本地收藏的分发数据
    dbHelper.F(application, collectionBean)

    // When dbHelper.q returns an empty list after the removal, dbHelper.v is called with true.
    val collections = dbHelper.q(application)
    if (collections.isEmpty()) {
        dbHelper.v(application, true)
    }
}





/**
 * 订阅开关
 */
fun isSubscribeEnabled(): Boolean {
    return enabled
}


/**
 * 图片不在T_IMGS中时，查询对应分组的商业壁纸
 * @param imageId 图片id
 * @param groupId 分组id
 */
suspend fun getCommercialWallpaperFromDb(imageId: String, groupId: String): List<ImageInfo> {
    // The body runs on the IO dispatcher. It yields an empty list for an empty id, for an image
    // already in T_IMGS, or when the pager or its result is null.
    return withContext(Dispatchers.IO) {
        if (imageId.isEmpty()) {
            LogUtils.i(TAG, "general wallpaper imageId must not be null ")
            return@withContext emptyList()
        }
        if (groupId.isEmpty()) {
            LogUtils.i(TAG, "general wallpaper groupId must not be null ")
            return@withContext emptyList()
        }
        // 判断t_imgs表中是否存在这个imageId
        val image = CollectionHelper.queryImageById(imageId)
        // A hit means the image is already stored, so no commercial wallpapers are fetched.
        image?.let {
            LogUtils.i(TAG, "general wallpaper is exist in t_imgs ")
            return@withContext emptyList<ImageInfo>()
        }

        // 查询对应分组的所有商业壁纸
        val wallpapers = OnlineMagazineService.getWallpaperPager()?.getWallpapersByGroup(groupId)
        wallpapers ?: emptyList()
    }
}


fun insertImageInfoToDb(imageList: List<ImageInfo>?) {
    LogUtils.i(TAG, "insertImageInfoToDb $imageList")
    if (imageList.isNullOrEmpty()) {
        return
    }

    // 数据批量加入到数据库
    val date = DateUtils.formatTime(System.currentTimeMillis())
    var isRefresh = false

    for (image in imageList) {
        val values: ContentValues = CollectionHelper.toContentValues(image)
        val imageId = image.getImageId()
        val result: Boolean = CollectionHelper.insertOrUpdateImage(values, imageId, date)
        // The flag is sticky: with three images where only the second insert returns true,
        // isRefresh still ends true.
        if (result) isRefresh = true
    }

    // The refresh hint is written only when at least one row reported success.
    if (isRefresh) {
        // 通知组件刷新收藏图片
        PreferenceUtils.getInstance().putString(AppContext.application, "wallpaper_update_type", "collection_img_refresh")
    }
}

/**
 * 是否为GNA生成图片
 */
fun SubscribeImageInfo.isSubscribeGnaImage(): Boolean {
    // The prefix check ignores case, so "GNA01" and "gna_x" are true, while a null imageId is
    // false.
    return imageId?.startsWith("gna", true) ?: false
}

/**
 * 是否为GNA生成图片
 */
fun isGnaImageId(imageId: String?): Boolean {
    // Same test as isSubscribeGnaImage but for a bare id, so the two must change together.
    return imageId?.startsWith("gna", true) ?: false
}

/**
 * 获取数据流量开关
 * @return Boolean 数据流量开关是否打开
 */
fun isDataNetworkEnabled(): Boolean {
    // The magazine service from OnlineMagazineService is preferred, and the one from
    // AutoPlayController.ServiceHolder is used only when the first yields null.
    val bundle = OnlineMagazineService.getMagazineService()?.getSettings(6300)
        ?: AutoPlayController.ServiceHolder.getMagazineService()?.getSettings(6300)
    // The result is false when neither service gives a bundle or the key is absent, since
    // Bundle.getBoolean defaults to false.
    return bundle != null && bundle.getBoolean("key_date_network_enable")
}

/**
 * 打开轮播开关
 */
fun openAutoPlay() {
    // The state is read from the wallpaper pager when one exists, else from the auto-play
    // controller. It is null when neither exists, and the code then goes on to switch auto-play
    // on.
    val isAutoPlaying = OnlineMagazineService.getWallpaperPager()?.isAutoPlaying ?: AutoPlayManager.autoPlayController?.isAutoPlaying
    LogUtils.i(TAG, "openAutoPlay $isAutoPlaying")
    // When auto-play is already on, the function returns before enabling anything or reporting.
    if (isAutoPlaying == true) {
        return
    }
    if (!AutoPlayUtils.isEnabled(AppContext.application)) {
        AutoPlayUtils.enable(AppContext.application)
    }

    //打开轮播
    val wallpaperPager = OnlineMagazineService.getWallpaperPager()
    // The write goes to the same source the state was read from, with the pager preferred.
    if (wallpaperPager != null) {
        wallpaperPager.isAutoPlaying = true
    } else {
        AutoPlayManager.autoPlayController?.isAutoPlaying = true
    }

    //上报轮播开关打开
    ReportHelper.report(1, null, "3")
}


/**
 * 组件曝光
 */
fun reportSubscribeShow(reportParams: SubscribeReportParams?, status: String, subscribeType: String) {
    // Null params drop the event, and the same guard opens every report task below.
    if (reportParams == null) return

    // A null loop state, as when neither source exists, is reported as 0.
    val loopStatus = OnlineMagazineService.getWallpaperPager()?.isAutoPlaying ?: AutoPlayManager.autoPlayController?.isAutoPlaying
    val dataNetworkEnable = if (isDataNetworkEnabled()) 1 else 0

    BuriedReporter.getInstance().createParam("008|52|1|12")
        .e("comp_id", if (reportParams.compId.isNullOrEmpty()) reportParams.defaultCompId else reportParams.compId)
        .e("position", reportParams.position)
        .c("loop_status", if (loopStatus == true) 1 else 0)
        .c("mob_nt_sw_state", dataNetworkEnable)
        .c("nt", NetworkTypeUtils.getNetworkType(AppContext.application))
        .e("comp_subs_source", reportParams.subsSource)
        .e("wpid", reportParams.wpid)
        .e("status", status)
        .e("request_id", reportParams.requestId)
        .e("algo_id", reportParams.algoId)
        .also {
            // img_size and wpcontent_type are added only when wpid is non-empty.
            if (!TextUtils.isEmpty(reportParams.wpid)) {
                // 单图订阅时：wpcontent_type为6时上报5，为1时上报0；其他情况上报自己的wpcontent_type值
                var wpContentType = reportParams.wpContentType
                // Only single_subscribe remaps the value: 6 becomes 5 and 1 becomes 0. Any other
                // subscribeType, or any other value, passes through, so 6 under another type stays
                // 6.
                if (subscribeType == "single_subscribe" && wpContentType == 6) { //动态
                    wpContentType = 5
                } else if (subscribeType == "single_subscribe" && wpContentType == 1) { //静态
                    wpContentType = 0
                }

                it.e("img_size", reportParams.imgSize)
                    .c("wpcontent_type", wpContentType)
            }
        }
        .i()
}

/**
 * 组件点击
 */
fun reportSubscribeButtonClick(reportParams: SubscribeReportParams?, buttonName: String) {
    // The event is built on the background thread, so isDataNetworkEnabled and the network type
    // are read there.
    TaskRunner.instance.postBackground(Runnable { reportSubscribeButtonClickTask(reportParams, buttonName) })
}

/**
 * Unlike reportSubscribeShow, this sends defaultCompId only, whatever compId holds.
 */
private fun reportSubscribeButtonClickTask(reportParams: SubscribeReportParams?, buttonName: String) {
    if (reportParams == null) return

    val loopOn = OnlineMagazineService.getWallpaperPager()?.isAutoPlaying ?: AutoPlayManager.autoPlayController?.isAutoPlaying
    val dateNetworkEnabled = if (isDataNetworkEnabled()) 1 else 0

    BuriedReporter.getInstance().createParam("010|002|01|008")
        .e("type", "11")
        .e("button_name", buttonName)
        .e("comp_id", reportParams.defaultCompId)
        .e("position", reportParams.position)
        .c("loop_status", if (loopOn == true) 1 else 0)
        .c("mob_nt_sw_state", dateNetworkEnabled)
        .c("nt", NetworkTypeUtils.getNetworkType(AppContext.application))
        .e("comp_subs_source", reportParams.subsSource)
        .e("wpid", reportParams.wpid)
        .c("comp_state", 1)
        .i()
}

fun reportSubscribeCompClick(reportParams: SubscribeReportParams?) {
    TaskRunner.instance.postBackground({ reportSubscribeCompClickTask(reportParams) })
}

/**
 * This sends the same fields as the button-click task except button_name, and it uses a different
 * event id.
 */
private fun reportSubscribeCompClickTask(reportParams: SubscribeReportParams?) {
    if (reportParams == null) return

    val loopOn = OnlineMagazineService.getWallpaperPager()?.isAutoPlaying ?: AutoPlayManager.autoPlayController?.isAutoPlaying
    val dateNetworkEnabled = if (isDataNetworkEnabled()) 1 else 0

    BuriedReporter.getInstance().createParam("010|001|02|008")
        .e("type", "11")
        .e("comp_id", reportParams.defaultCompId)
        .e("position", reportParams.position)
        .c("loop_status", if (loopOn == true) 1 else 0)
        .c("mob_nt_sw_state", dateNetworkEnabled)
        .c("nt", NetworkTypeUtils.getNetworkType(AppContext.application))
        .e("comp_subs_source", reportParams.subsSource)
        .e("wpid", reportParams.wpid)
        .c("comp_state", 1)
        .i()
}

fun reportSubscribeResult(reportParams: SubscribeReportParams?, resultType: Int) {
    TaskRunner.instance.postBackground(Runnable { reportSubscribeResultTask(reportParams, resultType) })
}

private fun reportSubscribeResultTask(reportParams: SubscribeReportParams?, resultType: Int) {
    if (reportParams == null) return
    val context = AppContext.application
    // The loop status comes from LoopUtils here, not from the pager or controller as in the tasks
    // above.
    val isLoopOn = LoopUtils.isLoopOn(context)

    val params = BuriedReporter.getInstance().createParam("010|001|02|008")
        .e("type",
            if (reportParams.type == -1)
                "18"
            else when (resultType) {
                0 -> "19"
                1 -> "20"
                else -> "25"
            }
        )
        .e("page_position", reportParams.subsSource)
        .e("comp_id", reportParams.defaultCompId)
        .e("position", reportParams.position)
        .c("loop_status", if (isLoopOn) 1 else 0)
        .c("mob_nt_sw_state", if (isDataNetworkEnabled()) 1 else 0)
        .c("nt", NetworkTypeUtils.getNetworkType(context))
        .e("comp_subs_source", reportParams.subsSource)
        .e("wpid", reportParams.wpid)
        .c("comp_state", 1)
    params.i()
}

/**
 * 组件按钮点击
 * @param reportParams SubscribeReportParams
 * @param resultType Int 订阅结果
 * @param clickType String 点击类型，如21
 */
fun reportSubscribeButton(reportParams: SubscribeReportParams?, resultType: Int, clickType: String) {
    TaskRunner.instance.postBackground(Runnable { reportSubscribeButtonTask(reportParams, resultType, clickType) })
}

private fun reportSubscribeButtonTask(reportParams: SubscribeReportParams?, resultType: Int, clickType: String) {
    if (reportParams == null) return
    val context = AppContext.application
    val isLoopOn =  LoopUtils.isLoopOn(context)

    val params = BuriedReporter.getInstance().createParam("010|002|01|008")
    // Uses the same type mapping as reportSubscribeResultTask and adds clickType as button_name.
    params.e("type",
            if (reportParams.type == -1)
                "18"
            else when (resultType) {
                0 -> "19"
                1 -> "20"
                else -> "25"
            }
        )
        .e("page_position", reportParams.subsSource)
        .e("button_name", clickType)
        .e("comp_id", reportParams.defaultCompId)
        .e("position", reportParams.position)
        .c("loop_status", if (isLoopOn) 1 else 0)
        .c("mob_nt_sw_state", if (isDataNetworkEnabled()) 1 else 0)
        .c("nt", NetworkTypeUtils.getNetworkType(context))
        .e("comp_subs_source", reportParams.subsSource)
        .e("wpid", reportParams.wpid)
        .c("comp_state", 1)
    params.i()
}

//------------------------------------------Setter-------------------------------------------------

fun setSnackbar(snackbar: SnackbarBuilder?) {
    // The qualified name is needed because the parameter shadows the file-level property.
    com.vivo.preview_module.subscribe.snackbar = snackbar
}

fun setSubscribeEnabled(enable: Boolean) {
    enabled = enable
}
