/*
 * Turns a liked UGC item (UgcSdkLikedInfo) or an image record (IImageBase) into a
 * WebLauncher2.ClickParams, then either hands it to a WebLauncher2 or packs it into a Bundle and
 * starts WebviewActivity or SynoLorDetailActivity directly. goToWallpaperDetailPage takes the most
 * recently created activity from ActivityStackManager, derives a source tag and entrance, and
 * builds params through buildLikedInfoRequest. goToWebPage and openNewWeb both build through
 * buildImageRequest; openNewWeb then converts the params with buildBundle and adds its own flags.
 * The object keeps no state of its own, so all data moves between steps inside the ClickParams
 * instance.
 */
package com.vivo.preview_module.util

import app.magazine.activity.ActivityStackManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import com.quadedor.vv.dragbacklayout.ImageBean
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo
import com.vivo.base_library.beans.IImageBase
import com.vivo.base_library.beans.ImageDetailInfo
import com.vivo.base_library.constants.HawkingConstants
import com.vivo.base_library.utils.ActivityStarter2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.MagazineSettingsManager
import com.vivo.base_library.utils.NumberUtil
import com.vivo.magazine.IHalfAnimCallback
import com.vivo.magazine.IWebCallback
import com.vivo.preview_module.activity.SynoLorDetailActivity
import com.vivo.preview_module.pager.view.PreviewActivity
import com.vivo.preview_module.pager.view.WebviewActivity
import app.doublecolumn.convert.DoubleColumnConverter
import preview.core.RequestIdProvider
import app.web.callback.ProcessWebCallback
import app.magazine.WebLauncher2

object ActivityUtils {

    /**
     * Returns a blank ClickParams when info is null; otherwise it copies the liked item's link,
     * texts and ids into params and a new ImageDetailInfo, and adds the entry rectangle and a
     * scale-up animation taken from the cover view.
     */
    private fun buildLikedInfoRequest(
        info: UgcSdkLikedInfo?,
        entrance: String?,
        coverView: ImageView?,
        entryViewRect: ImageBean?,
        position: Int,
        dpCode: String?,
        needUnlock: Boolean,
        intentFlag: Int,
        requestId: String?,
        source: String?
    ): WebLauncher2.ClickParams {
        val params = WebLauncher2.ClickParams()
        if (info == null) {
            return params
        }
        params.linkUrl = info.linkUrl
        params.fallbackUrl = info.staticClick
        params.guideContent1 = info.title
        params.guideContent2 = info.content
        params.dpLinkFlag = 1
        params.intentFlag = intentFlag
        params.wallpaperId = info.imageId
        params.intentMode = 3
        params.isWallpaperClick = true
        params.requestId = requestId
        params.windowIndex = 6003

        // Group items (itemType 3) use their own click positions
        val realPosition = if (3 == info.itemType) {
            // For a group item, position 7 maps to 19 and any other position maps to 17. For
            // example, itemType 3 with position 7 gives clickPos 19; itemType 1 with position 7
            // keeps 7.
            if (position == 7) 19 else 17
        } else {
            position
        }

        params.clickPos = realPosition
        params.dpCode = dpCode
        params.needUnlock = needUnlock
        params.pageIndex = 2
        params.dismissTag = info.imageUrl
        // cpId is a string here, and NumberUtil.parseInt turns it into the integer lastStatus.
        params.lastStatus = NumberUtil.parseInt(info.cpId)

        // The detail object is attached to params before it is filled, so every assignment below
        // is visible through params.imageDetail.
        val imageDetailInfo = ImageDetailInfo().also { params.imageDetail = it }
        val cpServiceId = imageDetailInfo.cpServiceId
        // cpServiceId is taken from info only when the detail has none yet, so a value already set
        // on the detail is kept.
        if (cpServiceId.isNullOrEmpty()) {
            imageDetailInfo.cpServiceId = info.cpServiceId
        }
        imageDetailInfo.cpServiceName = info.cpName
        imageDetailInfo.headPortraitLocal = info.cpPortrait
        imageDetailInfo.imageId = info.imageId
        imageDetailInfo.title = info.title
        imageDetailInfo.urlLocal = info.imageUrl
        imageDetailInfo.content = info.content
        imageDetailInfo.linkUrl = info.linkUrl
        imageDetailInfo.likeNumber = info.likeNum
        imageDetailInfo.setCount(info.groupImgCount)
        imageDetailInfo.setGroupId(info.imgGroupId)
        imageDetailInfo.position = info.groupImgPosition
        imageDetailInfo.shareType = info.shareType
        val list = ArrayList<ImageDetailInfo.ImageGroupItem?>()
        if (info.groupImgCount > 1) {
            // Only the clicked image of the group is known; other slots stay empty
            for (i in 0 until info.groupImgCount) {
                // groupImgPosition is 1-based. With a count of 3 and a position of 2 the list is
                // [null, item, null]. A position of 0 or a position above the count leaves every
                // slot null.
                if (info.groupImgPosition == i + 1) {
                    list.add(
                        ImageDetailInfo.ImageGroupItem(
                            info.imageId,
                            info.imageUrl
                        )
                    )
                } else {
                    list.add(null)
                }
            }
        } else {
            // A count of 1 or less always yields a single-element list holding the clicked image.
            list.add(
                ImageDetailInfo.ImageGroupItem(
                    info.imageId,
                    info.imageUrl
                )
            )
        }
        imageDetailInfo.setImagePaths(list)
        imageDetailInfo.likeStatus = info.status
        imageDetailInfo.setCpId(info.cpId)
        // When entryViewRect is null, the start-cover fields keep whatever defaults
        // ImageDetailInfo has.
        entryViewRect?.let {
            imageDetailInfo.startCoverLeft = it.left
            imageDetailInfo.startCoverTop = it.top
            imageDetailInfo.startCoverWidth = it.width
            imageDetailInfo.startCoverHeight = it.height
        }
        imageDetailInfo.thumbUrl = info.thumbUrl
        imageDetailInfo.setEntrance(entrance)
        params.tagR = DoubleColumnConverter.unwrapBasicCoordinateRatio(info.magazineExt)
        params.tagS = source

        // The scale-up starts from the cover view's own origin (0,0) at its full width and height.
        // With no cover view the launch gets no animation options.
        params.animOptions = if (coverView != null) {
            val opts = ActivityOptionsCompat.makeScaleUpAnimation(
                coverView, 0, 0, coverView.width, coverView.height
            )
            opts.toBundle()
        } else {
            null
        }

        return params
    }

    /**
     * Flattens ClickParams into the extras read by the web page. Binders carry the web callback,
     * the dismiss controller and a fresh half-image animation callback. The other fields go in
     * under fixed string keys, several of which differ from the field names.
     */
    @JvmStatic
    fun buildBundle(param: WebLauncher2.ClickParams, launcher: WebLauncher2?): Bundle {
        val bundle = Bundle()
        run {
            val callback = param.webCallback
            // A callback already on the params takes precedence; the launcher's callback is only
            // used when it is an IWebCallback.WebCallbackStub, since only a Binder can go into the bundle.
            when {
                callback != null -> bundle.putBinder(
                    "web_callback",
                    callback
                )

                launcher != null
                        && launcher.callback is IWebCallback.WebCallbackStub -> bundle.putBinder(
                    "web_callback",
                    launcher.callback as IWebCallback.WebCallbackStub
                )
            }
        }

        // openNewWeb puts its own binder under this key after this call, which replaces the value
        // set here.
        bundle.putBinder(
            "dismiss_controller",
            param.dismissCallback
        )

        bundle.putParcelable(
            "web_bean",
            param.toIntentBean()
        )
        bundle.putInt("web_position", param.intentMode)
        bundle.putInt("ad_group_num", param.adGroupNum)
        bundle.putInt("ad_group_pos", param.adGroupPos)
        // The h5-download flag is true only when adType is exactly 2.
        bundle.putBoolean("app_down_h5", param.adType == 2)
        bundle.putString("ad_info_str", param.sourceTag)
        bundle.putLong("app_id", param.timestamp)
        bundle.putString("app_packageName", param.packageName)
        bundle.putString("app_thirdParam", param.extraL)
        bundle.putString("app_thirdStParam", param.extraK)
        bundle.putBoolean("from_toast", param.isPreloaded)
        bundle.putInt("anim_type", param.intentFlag)
        bundle.putInt("share_type", param.reportCode)
        bundle.putInt("data_type", param.reportCodeB)
        bundle.putLong("expose_time", param.lastOpenTime)
        // The start time is stamped when the bundle is built, not when the activity actually
        // starts.
        bundle.putLong("start_time", System.currentTimeMillis())
        bundle.putBoolean("dismiss_before_open_link", param.clickHandled)

        bundle.putParcelable(
            "image_detail_info",
            param.imageDetail
        )
        bundle.putString("content_id", param.wallpaperId)
        bundle.putString("activity_source", param.tagS)
        bundle.putString("key_wallpaper_collection_id", param.collectionId)
        // The stub reads param.shareParam on every callback rather than capturing it now, so a
        // shareParam assigned after the bundle is built is still reached. If shareParam is null,
        // the calls do nothing.
        bundle.putBinder(
            "half_img_anim_callback",
            object : IHalfAnimCallback.HalfAnimCallbackStub() {
                override fun prepareAutoScrollBack() {
                    if (param.shareParam != null) {
                        param.shareParam!!.prepareAutoScrollBack()
                    }
                }

                override fun updateLinkageViewState(verticalOffset: Float, alpha: Float, progress: Float) {
                    if (param.shareParam != null) {
                        // Only alpha is forwarded, together with a fixed 0F. verticalOffset and
                        // progress are not passed on.
                        param.shareParam!!.updateLinkageViewState(alpha, 0F)
                    }
                }
            })
        return bundle
    }

    @JvmStatic
    fun getPreviewPadding(context: Context, isLock: Boolean): Float {
        // The lock-screen flag chooses which style key the settings manager looks up, and its
        // default ratio for that key is returned.
        return MagazineSettingsManager.getInstance(context)
            .getDefaultRatio(
                if (isLock) HawkingConstants.LOCK_STYLE_KEY else HawkingConstants.PREVIEW_STYLE_KEY
            )
    }

    @JvmStatic
    fun openWebPage(
        context: Context, position: Int,
        url: String, extra: Bundle?, callback: WebLauncher2.LauncherCallback?
    ) {
        // Only the URL, a zero intent flag and the click position are set. The caller's extra
        // bundle is passed unchanged to openWithBundle.
        val params = WebLauncher2.ClickParams()
        params.linkUrl = url
        params.intentFlag = 0
        params.clickPos = position
        val webLauncher = WebLauncher2(context, callback)
        webLauncher.openWithBundle(params, extra)
    }

    @JvmStatic
    fun goToWallpaperDetailPage(
        info: UgcSdkLikedInfo?, cover: ImageView,
        hostEntrance: String, rect: ImageBean?, entranceType: String?
    ) {
        // A null info is logged as an error and nothing opens.
        if (info == null) {
            LogUtils2.error("ActivityUtils", "goToWallPaperDetailPage failed: MagazineLikedInfo is null")
            return
        }
        LogUtils2.debug("ActivityUtils", "goToWallPaperDetailPage imgType " + info.itemType)

        // The launcher runs against the most recently created activity. When there is none, the
        // call is logged and dropped.
        val activity = ActivityStackManager.getInstance().lastCreatedActivity
        if (activity == null) {
            LogUtils2.debug("ActivityUtils", "goToWallPaperDetailPage  activity is null")
            return
        }

        // The checks run in this order, so the double-column entrance wins even when the top
        // activity is a PreviewActivity. WebviewActivity counts as "lockscreen" only if it was
        // started from the lock screen.
        val source = if (hostEntrance == "magazine_double_column_recommend") {
            "up_slide_column"
        } else if (activity is PreviewActivity) {
            "preview"
        } else if (activity is WebviewActivity && activity.startFromLockscreen()) {
            "lockscreen"
        } else {
            "other"
        }

        // The request id comes only from activities that implement RequestIdProvider; any other
        // activity gives null.
        val requestId = if (activity is RequestIdProvider) {
            activity.getRequestId()
        } else {
            null
        }

        val webLauncher = WebLauncher2(activity, ProcessWebCallback())
        var finalEntrance = hostEntrance
        // For the wallpaper-recommend entrance, entranceType "1" maps to the lock-screen page and
        // "2" to the new preview page. Any other value, null included, keeps the original
        // entrance, because TextUtils.equals accepts null.
        if (hostEntrance == "magazine_wallpaper_recommend") {
            if (TextUtils.equals(entranceType, "1")) {
                finalEntrance = "magazine_lock_screen_page"
            } else if (TextUtils.equals(entranceType, "2")) {
                finalEntrance = "preview_new_page"
            }
        }
        // The click position is derived from the final entrance through pageNameToType. The dpCode
        // is fixed to "0", no unlock is required, and the intent flag is 2.
        val params = buildLikedInfoRequest(
            info, finalEntrance, cover, rect, WebLauncher2.pageNameToType(finalEntrance),
            "0", false, 2, requestId, source
        )
        webLauncher.onDoubleColumnWallpaperClicked(params)
    }

    @JvmStatic
    fun goToWebPage(
        launcher: WebLauncher2?,
        base: IImageBase?,
        imageDetail: ImageDetailInfo?,
        position: Int,
        fromWhere: String,
        needUnlock: Boolean,
        intentFlag: Int,
        requestId: String?
    ) {
        // Both the launcher and the image record are needed. If either is null, the call is logged
        // and nothing is opened.
        if (launcher == null || base == null) {
            LogUtils2.debug("ActivityUtils", "goToWebPage failed: mWebLauncher or mInfo is null")
            return
        }
        val params =
            buildImageRequest(launcher, base, imageDetail, position, fromWhere, needUnlock, intentFlag)
        // requestId is not an argument of buildImageRequest, so it is set on the returned params
        // afterwards.
        params.requestId = requestId
        params.collectionId = base.collectionId
        launcher.onWallpaperInfoAreaClicked(params)
    }

    @JvmStatic
    fun openNewWeb(
        context: Context,
        launcher: WebLauncher2?,
        base: IImageBase?,
        position: Int,
        fromWhere: String,
        needUnlock: Boolean,
        intentFlag: Int,
        dismissCallback: IBinder?,
        fromLockScreen: Boolean
    ) {
        LogUtils2.debug(
            "ActivityUtils",
            "openNewWeb... " + launcher + ", " + base + ", " + fromWhere + ", " + needUnlock + ", " + intentFlag + ", " + dismissCallback + ", " + fromLockScreen
        )
        // Any exception thrown while building or starting the activity is caught and logged
        // together with all the arguments, so the caller never sees a failure.
        try {
            val intent = Intent(context, WebviewActivity::class.java)
            val params =
                buildImageRequest(launcher, base, null, position, fromWhere, needUnlock, intentFlag)
            val bundle = buildBundle(params, launcher)
            bundle.putBoolean("is_from_h5_recommend", true)
            bundle.putBoolean("from_lock_screen", fromLockScreen)
            // This overrides the dismiss controller that buildBundle wrote from
            // params.dismissCallback, which buildImageRequest never sets, with the caller's
            // binder.
            bundle.putBinder(
                "dismiss_controller",
                dismissCallback
            )
            intent.putExtras(bundle)
            // A context that is not an Activity makes this cast throw ClassCastException, which
            // the catch below logs.
            ActivityStarter2.startActivitySafely(context as Activity?, intent)
        } catch (e: Exception) {
            LogUtils2.error(
                "ActivityUtils",
                "openNewWeb... " + launcher + ", " + base + ", " + fromWhere + ", " + needUnlock + ", " + intentFlag + ", " + dismissCallback + ", " + fromLockScreen + ", " + e
            )
        }
    }

    @JvmStatic
    fun openSynoLor(
        context: Context,
        position: Int,
        jsonData: String,
        dismissCallback: IBinder?,
        fromLockScreen: Boolean
    ) {
        try {
            val intent = Intent(context, SynoLorDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putBoolean("is_from_h5_recommend", true)
            // The JSON string is forwarded as is; it is parsed only by the receiving activity.
            bundle.putString("h5_recommend_image_data_json", jsonData)
            bundle.putBoolean("from_lock_screen", fromLockScreen)
            bundle.putBinder(
                "dismiss_controller",
                dismissCallback
            )
            intent.putExtras(bundle)
            // Request code 100 routes the result back to the calling activity's onActivityResult.
            ActivityStarter2.startActivityForResultSafely(
                context as Activity?, intent, 100
            )
        } catch (e: Exception) {
            LogUtils2.error("ActivityUtils", e.message)
        }
    }

    /**
     * Mirrors buildLikedInfoRequest for IImageBase records and returns blank params when base is
     * null. Unlike the liked path, it fills in a caller-supplied detail object in place and adds
     * ad data when the record carries an ad wrapper.
     */
    fun buildImageRequest(
        launcher: WebLauncher2?,
        base: IImageBase?,
        imageDetail: ImageDetailInfo?,
        position: Int,
        fromWhere: String,
        needUnlock: Boolean,
        intentFlag: Int
    ): WebLauncher2.ClickParams {
        val params = WebLauncher2.ClickParams()
        if (base == null) return params
        params.linkUrl = base.linkUrl
        params.fallbackUrl = base.staticClick
        params.guideContent1 = base.title
        params.guideContent2 = base.content
        params.dpLinkFlag = 1
        params.intentFlag = intentFlag
        params.wallpaperId = base.imgId
        params.intentMode = 3
        params.isWallpaperClick = true
        params.windowIndex = 6003

        val callback = launcher?.callback
        // Only a WebCallbackStub is stored, since buildBundle can only put a Binder into the
        // bundle. Stored here, it takes the first branch of buildBundle's callback selection.
        if (callback is IWebCallback.WebCallbackStub) {
            params.webCallback = callback
        }
        params.clickPos = position
        params.dpCode = fromWhere
        params.needUnlock = needUnlock
        params.pageIndex = 2
        params.dismissTag = base.url
        params.reportCode = base.shareType
        params.reportCodeB = base.dataType
        params.collectionId = base.collectionId
        params.imageDetail = imageDetail

        // The detail is the caller's own object, and it is also the one stored in
        // params.imageDetail, so the caller sees these field updates.
        val detail = imageDetail
        if (detail != null) {
            val cpId = detail.cpServiceId
            // An existing service id on the detail is kept; base.cpId fills it in only when it is
            // null or empty.
            if (cpId.isNullOrEmpty()) {
                detail.cpServiceId = base.cpId.toString()
            }
            detail.cpServiceName = base.cpServiceName
            detail.headPortraitLocal = base.authorPortraitsUrl
            detail.imageId = base.imgId
            detail.title = base.title
            detail.urlLocal = base.url
            detail.content = base.content
            detail.linkUrl = base.linkUrl
            detail.likeNumber = base.likeNum
            detail.shareType = base.shareType
            detail.cpId = base.cpId.toString()
        }

        val adWrapper = base.adInfoWrapper
        // The ad fields are set only for records that carry an ad wrapper. The package name and
        // the third-party parameters also require a webview bean.
        if (adWrapper != null) {
            params.adId = adWrapper.adId
            params.adType = adWrapper.adStyle
            params.deeplink = adWrapper.deepLink
            params.webviewBean = adWrapper.adWebviewBean
            if (params.webviewBean != null) {
                params.packageName = params.webviewBean?.packageName
                params.extraL = adWrapper.adWebviewBean?.thirdParam
                params.extraK = adWrapper.adWebviewBean?.encryptParam
            }
            params.adModel = adWrapper.mADModel
            params.ownWallpaper = true
        }
        params.tagR = base.coordinateRatio
        // lastStatus is taken directly from base.cpId here, whereas the liked-info path parses it
        // from a string.
        params.lastStatus = base.cpId

        return params
    }
}
