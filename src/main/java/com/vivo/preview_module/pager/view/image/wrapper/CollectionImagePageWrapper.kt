/*
 * Wraps a pager of collection wallpaper items (CollectionDoubleColumnData) and extends
 * ImagePageWrapper, whose hooks are overridden here. The generic hooks that take Any? are
 * forwarded, after a cast, to this class's click and display handlers, and those handlers read the
 * item shown through dataSource.currentItem. The hosting code sets pageFromCode, fromRecommend and
 * expType through setters, and these values decide the report codes, the source tags and the comp
 * ids the handlers send. Share-menu actions are debounced, and several of them wait for a keyguard
 * unlock event before running. Saving and sharing take the drawable from the pager's current view
 * and process it in a coroutine on the IO dispatcher.
 */
package com.vivo.preview_module.pager.view.image.wrapper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.FavoriteWallpaperParcel
import com.vivo.base_library.beans.FeedBackReason
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent
import com.vivo.base_library.report.ReportDataConverter
import com.vivo.base_library.utils.ActivityStarter2
import com.vivo.base_library.utils.ClickDebounceUtils
import com.vivo.base_library.utils.CollectionStateBinder
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.FileUtils
import com.vivo.base_library.utils.IntentExtras
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.MagazineSettingsManager
import com.vivo.base_library.utils.NumberUtil
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ToastUtil2
import com.vivo.base_library.utils.ViewPager2Util
import com.vivo.base_library.utils.WallpaperFileUtils
import com.vivo.base_library.views.SegmentProgressBar
import com.vivo.preview_module.R
import com.vivo.preview_module.column.fragment.UpSlideFrameLayout
import com.vivo.preview_module.faq.FAQActivityForPreview
import com.vivo.preview_module.lockscreen.LockScreenListManager
import com.vivo.preview_module.lockscreen.LockScreenPageDoubleColumnHelper
import com.vivo.preview_module.lockscreen.LockScreenReporter
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.pager.view.controller.LikeAnimHelper
import com.vivo.preview_module.pager.view.image.CollectionImagePageActivity
import com.vivo.preview_module.pager.view.image.adapter.BaseImageItemView
import com.vivo.preview_module.pager.view.image.adapter.CollectionDataImageItemView
import com.vivo.preview_module.pager.view.image.data.DelegatingImageData
import com.vivo.preview_module.pager.view.image.data.ad.AdDataListener
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo
import com.vivo.preview_module.setwallpaper.SetWallpaperController
import com.vivo.preview_module.subscribe.state.SubscribeStateHolder
import com.vivo.preview_module.util.toWallpaperInfo
import favorite2.FavoriteServiceWrapper
import feedback.ImgFeedBackController
import icon.IconDrawer
import magazine.menu.MagazineShareMenu
import app.preview.ui.PageNavigator
import app.magazine.activity.ProcessActivityStarter
import subscribe.SubscribeParams
import subscribe.toSubscribeImageInfo
import subscribe.toSubscribeReportParams
import app.keyguard.KeyguardUnlockReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Log tag used by every LogUtils2 call in this class.
 */
private const val TAG = "CollectionImagePageWrapper"

/**
 * 图片容器
 */
class CollectionImagePageWrapper(context: Context, slideLayout: UpSlideFrameLayout?) : ImagePageWrapper<CollectionDoubleColumnData>(context, slideLayout) {

    /**
     * Page source code set from outside. It is reported as the page position and used as the
     * favorite host entrance, and getSourceType maps it to a numeric source: "46" gives 43, "47"
     * gives 24 and anything else gives 7.
     */
    var pageFromCode = ""
    /**
     * Non-null only when the context is a CollectionImagePageActivity. Every call through it is
     * null-safe, so in any other context the page-switch and exposure reports are skipped.
     */
    private var activity: CollectionImagePageActivity? = null
    private var fromRecommend = false
    /**
     * "19" makes getCompId use the first item's collectionId and makes fillReportBundle use page
     * position 14; "18" gives page position 16.
     */
    private var expType: String? = ""
    private var currentIndex = -1
    /**
     * Set in setupPage. When true, isGroupPager returns false before it checks any group or
     * collection id.
     */
    private var singleImage = false

    init {
        activity = mContext as? CollectionImagePageActivity
    }

    /**
     * Returns true when the current item has a non-empty fGroupId or a collection id above zero. A
     * missing bean counts as -1, so an item with fGroupId "" and bean id 5 is a group page, and
     * one with neither is not.
     */
    override fun isGroupPager(): Boolean {
            if (singleImage) {
                return false
            }
            val data = currentItem
            val collectionId = data?.collectionBean?.id ?: -1
            return !TextUtils.isEmpty(data?.fGroupId) || collectionId > 0
        }
    /**
     * Collection pages supply no pendant ad source.
     */
    override val pendantAdSource: AdDataListener?
        get() = null
    /**
     * Looks up picture_back inside slideLayout. A null slideLayout returns null, and any Throwable
     * from the lookup also returns null.
     */
    override fun getImageView(): ImageView? {
            return try {
                slideLayout?.findViewById<ImageView>(R.id.picture_back)
            } catch (t: Throwable) {
                null
            }

        }
    /**
     * Rebuilt from the current item on every read. The result is an empty WallpaperInfo when there
     * is no current item or when the conversion returns null, so callers never receive null.
     */
    override val wallpaperInfo: WallpaperInfo
        get() {
            val wallpaperInfoTemp = toWallpaperInfo(currentItem ?: return WallpaperInfo())
            return wallpaperInfoTemp ?: WallpaperInfo()
        }
    /**
     * Returns 9 when the current item's fFrom is "6". It returns 4 otherwise, including when there
     * is no current item.
     */
    override val pageTimeoutMs: Int
        get() {
            val data = currentItem
            return if (data?.fFrom == "6") 9 else 4
        }

    override fun getDefaultSource(): String {
        // Only in recommend mode is pageFromCode run through changeSourceToPage; otherwise it is
        // returned as is.
        return if (fromRecommend) ReportDataConverter.changeSourceToPage(pageFromCode) else pageFromCode
    }

    override fun getSegmentProgressBar(): SegmentProgressBar? {
        return segmentProgressBar
    }

    /**
     * Each callback first asks ClickDebounceUtils.isRapidClickC and drops the tap if it reports a
     * rapid click. Otherwise it runs the action and sends reportClick with a method code that
     * identifies the action.
     */
    override fun createMenuListener(): MagazineShareMenu.MenuActionListener {
        return object : MagazineShareMenu.MenuActionListener {
            /**
             * Shares the current wallpaper image to the chosen package and activity, then reports
             * method 21.
             */
            override fun onTextShare(packName: String?, activityName: String?, packageLabel: String?) {
                if (ClickDebounceUtils.isRapidClickC()) {
                    return
                }
                shareCurrentWallpaperToApp(packName, activityName)
                reportClick(21)
            }

            /**
             * type is compared with the drawable resource ids of the menu items. A type that
             * matches none of them only produces the log line.
             */
            override fun onImageShare(type: Int, result: Int, from: Int, packName: String?, activityName: String?) {
                if (ClickDebounceUtils.isRapidClickC()) {
                    return
                }
                LogUtils2.info(TAG, "createVivoShotMenu onToolItemClick...")
                when (type) {
                    // 保存
                    R.drawable.magazine_menu_item_save -> {
                        // A result of 1 shows a no-permission toast instead of saving. Method 4 is
                        // reported in both cases.
                        if (result == 1) {
                            ToastUtil2.showFormattedToastRes(mContext, R.string.magazine_menu_save, R.string.vivo_magazine_no_share_permission_msg)
                        } else {
                            saveBitmapToLocal()
                        }
                        reportClick(4)
                    }
                    // 收藏
                    R.drawable.vivo_magazine_enter_favorite_page -> {
                        // The last argument is the inverse of isCollectionMode, which returns
                        // fromRecommend.
                        PageNavigator.startFavoriteWithOptions(
                                mContext as? Activity,
                                WallpaperHost.getWallpaper()?.isRecommendationState() == true,
                                null, !isCollectionMode()
                        )
                        reportClick(19)
                    }
                    // 设置
                    R.drawable.magazine_menu_item_setting -> {
                        // The settings page opens only when the unlock event with code 19 runs.
                        // reportClick(8) is outside the event, so the click is reported at once,
                        // before any unlock.
                        KeyguardUnlockReporter.getInstance().startUnlock(object : BaseLimitUnlockEvent(19) {
                            override fun run() {
                                shareMenu?.markSettingClicked()
                                ActivityStarter2.openWallpaperSetting(mContext, 1, false)
                            }
                        })
                        reportClick(8)
                    }
                    // 轮播
                    R.drawable.magazine_menu_item_carousel -> {
                        openAutoPlay()
                        reportClick(17)
                    }
                    // 反馈
                    R.drawable.magazine_menu_item_feedback -> {
                        // The item's title is read inside run, so the FAQ bundle carries the title
                        // of whatever item is current when the unlock completes.
                        KeyguardUnlockReporter.getInstance().startUnlock(object : BaseLimitUnlockEvent(12) {
                            override fun run() {
                                val bundle: Bundle = FAQActivityForPreview.createExtras()
                                val imgData = currentItem
                                if (imgData != null) {
                                    LogUtils2.info(TAG, "currentWallpaperInfo.getTitle():${imgData.title}")
                                    bundle.putString("title", imgData.title)
                                }
                                ProcessActivityStarter(mContext).openFaq(mContext, bundle)
                                CommonUtil2.overridePendingTransitionIfActivity(mContext)
                            }
                        })
                        reportClick(13)
                    }
                }
            }
        }
    }

    /**
     * These overrides forward the base class hooks to this class's handlers. The `as
     * CollectionDoubleColumnData?` cast lets null through but throws ClassCastException for a
     * non-null value of another type.
     */
    override fun onLoadStart(data: Any?) {
        onCollectionClick(data as CollectionDoubleColumnData?)
    }

    override fun onLoadSuccess(data: Any?) {
        onSetAsWallpaperClick(data as CollectionDoubleColumnData?)
    }

    override fun onLoadFailed(data: Any?) {
        onImageClick(data as CollectionDoubleColumnData?)
    }

    override fun onImageShown(data: Any?) {
        onDeleteClick(data as CollectionDoubleColumnData?)
    }

    override fun onBindInfo(data: Any?) {
        onSetWallpaperClick(data as CollectionDoubleColumnData?)
    }

    /**
     * Tells the activity that the page switched, 100 after the resume, through ThreadDispatcher's
     * delayed work queue rather than directly.
     */
    override fun onPageResume() {
        ThreadDispatcher.getInstance().postWorkDelayed({
            activity?.onPageSwitched(false)
        }, 100)
    }

    // Collection pages show no pendant ad and keep nothing for a closed web page.
    override fun onWebClosed() {}

    override fun onRecycle() {}

    override fun setCurrentPosition(position: Int) {}

    override fun onPageDismiss() {
        val info = shareMenu?.wallpaperInfo
        val data = currentItem
        if (data != null) {
            if (info != null && isCurrentItemLinked) {
                info.linkUrl = data.linkUrl
                info.shareType = data.shareType
                info.imgType = data.imgType
                info.url = data.url
            }
            shareMenu?.shareType = data.shareType
            shareMenu?.setDataType(data.dataType)
            shareMenu?.setMimeType("image/*")
            shareMenu?.setImgType(data.imgType)
        }
    }

    /**
     * When the immerseCrossContract setting is 1, the activity is closed through a back press. Any
     * other value re-enables user swiping on the pager.
     */
    override fun onRefresh() {
        if (MagazineSettingsManager.getInstance(mContext).immerseCrossContract == 1) {
            val imageActivity = mContext as? CollectionImagePageActivity
            imageActivity?.onBackPressed()
        } else {
            pager?.isUserInputEnabled = true
        }
    }

    override fun createGroupView(data: Any?, drawable: Drawable?): ViewGroup? {
        return showImageInLayout(data as CollectionDoubleColumnData?, drawable)
    }

    override fun onShowPlaceholder(data: Any?, manager: SubscribeStateHolder, drawable: Drawable?) {
        onSubscribeClick(data as CollectionDoubleColumnData?, manager, drawable)
    }

    /**
     * Goes to onItemShown, which calls super.onFavoriteChanged rather than this override, so the
     * call does not loop back here.
     */
    override fun onFavoriteChanged(data: Any?, isFavorite: Boolean) {
        onItemShown(data as CollectionDoubleColumnData?, isFavorite)
    }

    override fun applyPageTransform(itemView: BaseImageItemView<*>?) {
    }

    override fun notifyWallpaperInfo(event: String, isForEnd: Int, pageIdentify: String) {
        // The pageIdentify argument is ignored and pageFromCode is reported in its place.
        super.notifyWallpaperInfo(event, isForEnd, pageFromCode)
    }

    /**
     * toList copies the items on the calling thread, so the worker iterates a separate list. Null
     * entries are skipped, and only items flagged isMultipleWallpaper get their collection bean
     * bound.
     */
    override fun refreshPagerState() {
        val displayList = dataSource?.items?.toList()
        if (displayList.isNullOrEmpty()) {
            return
        }
        ThreadDispatcher.getInstance().postWork {
            for (data in displayList) {
                if (data != null && data.isMultipleWallpaper) {
                    CollectionStateBinder.bindCollectionBean(AppContextHolder.getInstance(), data)
                }
            }
        }
    }

    /**
     * Deletion is refused with a tip when the data source holds one item or fewer. A null size
     * does not refuse, but the method then returns if no item is current. The steps run in this
     * order: dislike, exposure report, a snackbar whose action reports a click and opens feedback
     * for the item captured now, and finally the operate report with opt.
     */
    fun deleteCurrentItem(opt: String) {
        val size = dataSource?.items?.size
        if (size != null && size <= 1) {
            ToastUtil2.showDefaultToastRes(mContext, R.string.vivo_magazine_new_bottom_page_pic_detail_delete_tip)
            return
        }
        val data = currentItem ?: return
        onDislike(null, opt, data, true)
        LockScreenReporter.reportCollectionExposure(pageFromCode, itemCount, wallpaperInfo)
        LockScreenPageDoubleColumnHelper.showReduceRecommendSnackbar(mContext, slideLayout) {
            LockScreenReporter.reportCollectionClick(pageFromCode, itemCount, wallpaperInfo)
            // The feedback controller is created on the first snackbar action and reused by later
            // ones. Its reason callback ignores the reason it receives.
            if (firstDisposable == null) {
                firstDisposable = ImgFeedBackController(mContext as? FragmentActivity, { _: FeedBackReason -> }, isSpecialPosition())
            }
            val bundle = Bundle()
            fillReportBundle(bundle)
            firstDisposable!!.setBundle(bundle)
            firstDisposable!!.targetImage(toWallpaperInfo(data))
        }
        reportWallpaperOperate(opt)
    }

    /**
     * Returns null and leaves the frame untouched when data or frameLayout is null. Otherwise it
     * clears the frame, adds one fresh CollectionDataImageItemView filled with data and drawable,
     * and shows the frame.
     */
    fun showImageInLayout(data: CollectionDoubleColumnData?, drawable: Drawable?): ViewGroup? {
        data ?: return null
        val frame = frameLayout ?: return null
        frame.removeAllViews()
        val imageView = CollectionDataImageItemView(mContext)
        imageView.updateContentWithDrawable(data, drawable)
        frame.addView(imageView)
        frame.visibility = View.VISIBLE
        return frame
    }

    private fun getSourceType(): Int {
        return when {
            TextUtils.equals(pageFromCode, "46") -> 43
            TextUtils.equals(pageFromCode, "47") -> 24
            else -> 7
        }
    }

    fun setCurrentIndex(currentIndex: Int) {
        this.currentIndex = currentIndex
    }

    /**
     * singleImage is set before super.setupPage runs. It is true when the intent's "imageData"
     * list holds more than one item and exp_type is not "19". For example, 3 items with exp_type
     * "18" give true, and 1 item gives false.
     */
    override fun setupPage(intent: Intent?, dataSource: DelegatingImageData<CollectionDoubleColumnData>?, imageView: ImageView?, pager: ViewPager2?, slideLayout: View?, frameLayout: FrameLayout?, listener: OnPageChangeCallback?, progressBar: SegmentProgressBar?) {
        @Suppress("UNCHECKED_CAST")
        val listDoubleColumn: ArrayList<CollectionDoubleColumnData>? = IntentExtras.getParcelableArrayListFromIntent(intent, "imageData") as ArrayList<CollectionDoubleColumnData>?
        singleImage = (listDoubleColumn?.size ?: 0) > 1 && IntentExtras.getStringFromIntent(intent, "exp_type") != "19"
        super.setupPage(intent, dataSource, imageView, pager, slideLayout, frameLayout, listener, progressBar)
    }

    fun setExpType(expType: String?) {
        this.expType = expType
    }

    fun setFromRecommend(fromRecommend: Boolean) {
        this.fromRecommend = fromRecommend
    }

    /**
     * Recommend mode doubles as collection mode. The favorite page navigation in the menu reads
     * this value.
     */
    override fun isCollectionMode(): Boolean {
        return fromRecommend
    }

    /**
     * A 0 percent update is ignored when initialPosition is 1. Any other update tells the activity
     * the page switched, and exceptions are only logged.
     */
    override fun onProgressUpdate(percent: Int) {
        try {
            if (percent == 0 && initialPosition == 1) {
                return
            }
            activity?.onPageSwitched(false)
        } catch (e: Exception) {
            LogUtils2.error(TAG, "report expose error . $e")
        }
    }

    /**
     * Every position is accepted.
     */
    override fun isPositionSupported(position: Int): Boolean {
        return true
    }

    /**
     * Marks the load start time on the activity with the flag true. reportOperateData later sets
     * it with false.
     */
    override fun handlePageReady() {
        activity?.setLoadStartTime(true)
    }

    /**
     * data is ignored. The method opens the collection page and reports operate code 5.
     */
    fun onCollectionClick(data: CollectionDoubleColumnData?) {
        openCollectionPage("onCollectionClick")
        reportOperate(5)
    }

    /**
     * An item whose showCollectionContent is true opens the collection page and sends no operate
     * report. Any other non-null item reports 4 and opens the lock-screen detail with an unlock
     * requested.
     */
    fun onImageClick(data: CollectionDoubleColumnData?) {
        if (data != null && data.showCollectionContent()) {
            openCollectionPage("onImageClick")
        } else {
            data ?: return
            reportOperate(4)
            applyLockScreen(data, true)
        }
    }

    private fun applyLockScreen(data: CollectionDoubleColumnData, startUnlock: Boolean) {
        // The source tag follows pageFromCode ("46" gives "43"), while the later argument follows
        // isSpecialPosition, so the two values can differ.
        lockScreenHelper?.setSourceTag(if (TextUtils.equals(pageFromCode, "46")) "43" else "45")
        // The index passed comes from LockScreenListManager.currentIndex, not from this wrapper's
        // currentIndex field.
        lockScreenHelper?.openWallpaperDetail(createElapsed, LockScreenListManager.currentIndex, toWallpaperInfo(data), getSourceType(), startUnlock, if (isSpecialPosition()) "43" else "45", 0)
        // 显示预览页则埋点点击
        reportOperateData()
    }

    /**
     * Reports 14, then sets the wallpaper. The content type is derived from the item's dataType,
     * its fGroupId and whether its bean is a collection, and the position is passed as text.
     */
    fun onSetAsWallpaperClick(data: CollectionDoubleColumnData?) {
        data ?: return
        reportOperate(14)
        SetWallpaperController.setWallpaper(mContext, toWallpaperInfo(data), pageFromCode, ReportDataConverter.getInstance().getWpContentType(data.dataType, data.fGroupId, data.collectionBean?.isCollection() == true), currentPosition.toString())
    }

    /**
     * Reports 8, then opens the lock-screen detail with startUnlock set to false, unlike
     * onImageClick.
     */
    fun onSetWallpaperClick(data: CollectionDoubleColumnData?) {
        data ?: return
        reportOperate(8)
        applyLockScreen(data, false)
    }

    /**
     * Reports 6, then builds SubscribeParams from the item. The holder receives the bean's current
     * subscription state before subscribe is called.
     */
    fun onSubscribeClick(data: CollectionDoubleColumnData?, subscriptionManager: SubscribeStateHolder, drawable: Drawable?) {
        if (data == null) {
            LogUtils2.info(TAG, "onSubScribeClick wallpaperInfo is null")
            return
        }
        reportOperate(6)
        val position = currentPosition.toString()
        val imageInfo = data.toSubscribeImageInfo()
        val reportParams = data.toSubscribeReportParams(position, pageFromCode)
        // builder
        val params = SubscribeParams.Builder(imageInfo, reportParams)
                .setEmptyWallpaperInfo(data)
                .setDrawable(drawable)
                .build()
        // call sub
        subscriptionManager.setSubscribed(imageInfo.collectionBean.isSubscribed())
        subscriptionManager.subscribe(params)
    }

    override fun onPhotoTransform(data: Any?, isDoubleTap: Boolean, rawX: Float, rawY: Float) =
        onFavoriteClick(data as CollectionDoubleColumnData?, isDoubleTap, rawX, rawY)

    /**
     * The like animation plays on a double tap, or on a single tap of an unliked item when icon
     * animation is not disabled. A double tap on a liked item only animates and returns, so it
     * never unlikes. A single tap reports 7. An unliked item is added to favorites and a liked one
     * is removed. For example, a double tap on an unliked item animates, sends no report and adds
     * the favorite.
     */
    fun onFavoriteClick(data: CollectionDoubleColumnData?, isDoubleTap: Boolean, rawX: Float, rawY: Float) {
        data ?: return
        if (isDoubleTap || !data.liked && !IconDrawer.isAnimationDisabled()) {
            LikeAnimHelper.playWithIcons(slideLayout, rawX, rawY, false, !isDoubleTap, null)
        }
        if (isDoubleTap && data.liked) {
            return
        }
        if (!isDoubleTap) {
            reportOperate(7)
        }
        if (!data.liked) {
            // 点赞
            val parcel = toFavoriteParcel(data)
            // The favorite records pageFromCode as the entrance it was added from.
            parcel.hostEntrance = pageFromCode
            FavoriteServiceWrapper.addFavoriteWallpaper(parcel,
                    true,
                    "4",
                    getCompId(currentPosition),
                    null,
                    null,
                    data.imgSize)
        } else {
            // 取消点赞
            val params = Bundle().apply {
                // The removal bundle uses the item's imgId as both the favorite id and wpid, and
                // sets graph_style to 2 for items with content and 1 for items without.
                putString("favorite_wallpaper_id", data.imgId)
                putString("wpid", data.imgId)
                putInt("comp_id", getCompId(currentPosition))
                putInt("graph_style", getGraphStyle(data.content))
                putBoolean("need_delete_original_wallpaper", false)
                putString("page_position", pageFromCode)
                putString("img_size", data.imgSize)
            }
            FavoriteServiceWrapper.deleteFavoriteWallpaper(params)
        }
    }

    /**
     * data is ignored. The method reports 9 and deletes the current item with opt "3".
     */
    fun onDeleteClick(data: CollectionDoubleColumnData?) {
        reportOperate(9)
        deleteCurrentItem("3")
    }

    /**
     * Operate code 1 is reported only when the favorite state became false.
     */
    fun onItemShown(wallpaperInfo: CollectionDoubleColumnData?, isFavorite: Boolean) {
        super.onFavoriteChanged(wallpaperInfo, isFavorite)
        if (!isFavorite) {
            reportOperate(1)
        }
    }

    /**
     * Nothing is sent when reporter is null.
     */
    private fun reportOperate(method: Int) {
        reporter?.report("1", null, method)
    }

    /**
     * Sends the activity's operate report and resets its load start flag to false. Exceptions are
     * logged and not rethrown.
     */
    private fun reportOperateData() {
        try {
            activity?.reportOperateData()
            activity?.setLoadStartTime(false)
        } catch (e: Exception) {
            LogUtils2.error(TAG, "report expose error . $e")
        }
    }

    override val imageData: CollectionDoubleColumnData?
        get() = currentItem

    val currentItem: CollectionDoubleColumnData?
        get() {
            return dataSource?.currentItem
        }

    /**
     * True only when an item is current and its linkUrl is non-empty.
     */
    private val isCurrentItemLinked: Boolean
        private get() {
            val data = currentItem
            return data != null && !TextUtils.isEmpty(data.linkUrl)
        }

    /**
     * Returns -1 when there is no item list or the entry at position is null. With expType "19"
     * and a non-empty list, the first item's collectionId is used for any position: items [A with
     * "12", B] give 12. Otherwise position must index into items.
     */
    private fun getCompId(position: Int): Int {
        if (dataSource?.items == null) {
            return -1
        }
        if (TextUtils.equals(expType, "19") && (dataSource?.items?.size ?: 0) > 0) {
            return NumberUtil.parseInt(dataSource?.items?.get(0)?.collectionId)
        }
        val positionInfo = dataSource?.items?.get(position) ?: return -1
        return NumberUtil.parseInt(positionInfo.collectionId)
    }

    /**
     * Returns 2 for non-empty content and 1 for null or empty content.
     */
    private fun getGraphStyle(content: String?): Int {
        return if (!TextUtils.isEmpty(content)) {
            2
        } else {
            1
        }
    }

    /**
     * The page position is 14 for expType "19", 16 for "18", and the parsed pageFromCode
     * otherwise. graph_style is -100 when no item is current. comp_state is fixed at -1 and
     * position at -100.
     */
    private fun fillReportBundle(bundle: Bundle?) {
        bundle ?: return
        val pagePosition = if (TextUtils.equals(expType, "19")) {
            14
        } else if (TextUtils.equals(expType, "18")) {
            16
        } else {
            NumberUtil.parseInt(this.pageFromCode)
        }
        val wallpaper = dataSource?.currentItem
        val graphStyle: Int = if (wallpaper != null) {
            if (TextUtils.isEmpty(wallpaper.content)) {
                1
            } else {
                2
            }
        } else {
            -100
        }
        bundle.run {
            putInt("comp_id", getCompId(currentPosition))
            putInt("comp_state", -1)
            putInt("graph_style", graphStyle)
            putInt("position", -100)
            putInt("page_position", pagePosition)
        }
    }

    /**
     * Sends nothing without a current item. The comp id and comp state are computed with their
     * flags set to false.
     */
    private fun reportClick(method: Int) {
        currentItem?.let {
            LockScreenReporter().run {
                val collectionBean = it.collectionBean
                reportUrlButtonClick(it.url, it.fImageId, it.title,
                        ReportDataConverter.getInstance().getCompId(collectionBean, false),
                        ReportDataConverter.getInstance().getCompState(false),
                        method,
                        pageFromCode,
                        it.algId,
                        ReportDataConverter.getInstance().getWpContentType(it.dataType, it.fGroupId, it.isCollectionWallpaper),
                        it.imgSize)
            }
        }
    }

    /**
     * Reads wallpaperInfo, which falls back to an empty instance, so a report is still built when
     * no item is current.
     */
    private fun reportWallpaperOperate(opt: String) {
        val info = wallpaperInfo
        val compId = ReportDataConverter.getInstance().getCompId(info.collectionBean, info.isLocalWallpaper)
        LockScreenReporter().run {
            reportTriggerEvent(info, opt, compId, ReportDataConverter.getInstance().getCompState(info.isSubscribed), ReportDataConverter.getInstance().getGraphStyle(compId, info.lockShouldShowCollectionInfo()), getItemTotal(), false, pageFromCode)
        }
    }

    /**
     * Builds a report bundle with cmd 44. The comp and graph fields are put as strings, not ints
     * as in fillReportBundle. The bundle is sent through WallpaperHost's wallpaper when one
     * exists.
     */
    private fun reportWallpaperSaved() {
        val wallpaper = currentItem
        if (wallpaper == null) {
            LogUtils2.error(TAG, "reportWallpaperSaved, imageData is null.")
            return
        }
        val bundle = Bundle().apply {
            putInt("cmd", 44)
            putBoolean("is_from_preview", false)
            putString("wpid", wallpaper.imgId)
            putInt("trigger_type", NumberUtil.parseInt("3"))
            putString("page_position", pageFromCode)
            putString("hasUrl", if (TextUtils.isEmpty(wallpaper.linkUrl)) "0" else "1")
            putInt("type", wallpaper.type)
            putInt("positionid", currentPosition)
            putString("comp_id", getCompId(currentPosition).toString())
            putString("comp_state", "-1")
            putString("graph_style", getGraphStyle(wallpaper.content).toString())
            putString("position", "-100")
        }
        WallpaperHost.getWallpaper()?.reportData(bundle)
    }

    /**
     * The coroutine is launched and reportWallpaperSaved runs right after the launch, so the save
     * report goes out before the save finishes, whatever its outcome.
     */
    private fun saveBitmapToLocal() {
        CoroutineScope(Dispatchers.IO).launch {
            val imgData = currentItem
            if (imgData == null) {
                LogUtils2.error(TAG, "saveBitmapToLocal, imageData is null.")
                return@launch
            }
            // The drawable comes from the pager view at the pager's current item, or at index 0
            // when the pager is null.
            val view = ViewPager2Util.getViewByPosition(pager, pager?.currentItem ?: 0) as? CollectionDataImageItemView
            val drawable = view?.mImage?.drawable
            // 1. 保存图片
            val bytes = lazyHelper?.get()?.drawableToBytes(drawable)
            // An empty path, whether from a null helper or a failed write, shows the failure toast
            // on the main thread and stops.
            val currentPath = lazyHelper?.get()?.saveBytes(bytes, createSaveFilePath(imgData.imgId)) ?: ""
            if (TextUtils.isEmpty(currentPath)) {
                withContext(Dispatchers.Main) {
                    ToastUtil2.showLongToastRes(mContext, R.string.magazine_tips_wallpaper_saved_failed)
                }
                return@launch
            }
            // The watermarked file is written back to the same path it is read from.
            FileUtils.getWatermarkedShareFile(AppContextHolder.getInstance(), currentPath, currentPath, imgData.cpServiceName)
            LogUtils2.debug(TAG, "save file success.")
            // 2. 保存到相册
            notifyMediaScan(currentPath)
            withContext(Dispatchers.Main) {
                ToastUtil2.showToastDuration(mContext, String.format(mContext.getString(R.string.magazine_tips_wallpaper_saved), WallpaperFileUtils.getSaveWallpaperDir()), 2000)
            }
        }
        reportWallpaperSaved()
    }

    /**
     * The item is captured before the unlock, so the share uses it even if the page changes
     * meanwhile. The image work runs on the IO dispatcher after unlock event 11, and exceptions
     * there are logged.
     */
    fun shareCurrentWallpaperToApp(packName: String?, activityName: String?) {
        val imgData = currentItem
        imgData ?: run {
            LogUtils2.error(TAG, "createSaveFilePath, imageData is null.")
            return
        }
        KeyguardUnlockReporter.getInstance().startUnlock(object : BaseLimitUnlockEvent(11) {
            override fun run() {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        val view = ViewPager2Util.getViewByPosition(pager, pager?.currentItem ?: 0) as? CollectionDataImageItemView
                        val drawable = view?.mImage?.drawable
                        val bytes = lazyHelper?.get()?.drawableToBytes(drawable)
                        lazyHelper?.get()?.shareBytes(bytes, packName, activityName, imgData.cpServiceName, imgData.imgType, imgData.linkUrl)
                    } catch (e: Exception) {
                        LogUtils2.error(TAG, "startShareInThread failed.$e")
                    }
                }
            }
        })
    }

    /**
     * Fills the parcel positionally from the item, with the liked flag passed as true. The
     * collection id is the bean's id, or -1 when there is no bean.
     */
    private fun toFavoriteParcel(currentItem: CollectionDoubleColumnData): FavoriteWallpaperParcel {
        val bean: CollectionBean? = currentItem.collectionBean
        val parcel = FavoriteWallpaperParcel(
                currentItem.from,
                currentItem.imgId,
                currentItem.url,
                currentItem.title,
                currentItem.content,
                currentItem.linkUrl,
                currentItem.cpServiceName,
                currentItem.likeNum,
                true,
                currentItem.shareType,
                currentItem.dataType,
                currentItem.videoUrl,
                currentItem.videoUrlLocal,
                currentItem.firstFrameUrlLocal,
                currentItem.imgType,
                currentItem.thirdID,
                currentItem.authorPortraitsUrl,
                currentItem.authorClick,
                currentItem.cpServiceId,
                currentItem.cpId,
                currentItem.thirdSource,
                currentItem.authorId,
                currentItem.videoType,
                currentItem.shareLink,
                "",
                currentItem.fGroupId,
                bean?.id ?: -1,
                currentItem.staticClick,
                0,
                0,
                "", currentItem.analyzeCateList,
                currentItem.passTime,
                currentItem.rank)

        return parcel
    }

}
