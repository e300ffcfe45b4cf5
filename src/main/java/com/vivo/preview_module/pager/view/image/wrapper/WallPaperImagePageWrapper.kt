package com.vivo.preview_module.pager.view.image.wrapper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.FeedBackReason
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent
import com.vivo.base_library.report.ReportDataConverter
import com.vivo.base_library.utils.ActivityStarter2
import com.vivo.base_library.utils.ClickDebounceUtils
import com.vivo.base_library.utils.CollectionStateBinder
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.FileUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.MagazineSettingsManager
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ToastUtil2
import com.vivo.base_library.utils.ViewPager2Util
import com.vivo.base_library.utils.WallpaperFileUtils
import com.vivo.base_library.views.SegmentProgressBar
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.R
import com.vivo.preview_module.column.fragment.UpSlideFrameLayout
import com.vivo.preview_module.faq.FAQActivityForPreview
import com.vivo.preview_module.lockscreen.LockScreenPageDoubleColumnHelper
import com.vivo.preview_module.lockscreen.LockScreenReporter
import com.vivo.preview_module.pager.helper.PreviewShareHelper
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.pager.view.controller.LikeAnimHelper
import com.vivo.preview_module.pager.view.image.WallpaperImagePageActivity
import com.vivo.preview_module.pager.view.image.adapter.AdActionListener
import com.vivo.preview_module.pager.view.image.adapter.BaseImageItemView
import com.vivo.preview_module.pager.view.image.adapter.GroupImageItemView
import com.vivo.preview_module.pager.view.image.adapter.WallpaperImageItemView
import com.vivo.preview_module.pager.view.image.data.DelegatingImageData
import com.vivo.preview_module.pager.view.image.data.ad.AdDataListener
import com.vivo.preview_module.pager.view.image.data.ad.AdReportUtils
import com.vivo.preview_module.pager.view.image.data.ad.PendantAdData
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo
import com.vivo.preview_module.pager.view.wallpaper.download.AppDownloadWrapper
import com.vivo.preview_module.setwallpaper.SetWallpaperController
import com.vivo.preview_module.subscribe.state.SubscribeStateHolder
import ad.wallpaper.AdWallpaperMapper
import favorite2.FavoriteServiceWrapper
import feedback.ImgFeedBackController
import icon.IconDrawer
import app.keyguard.KeyguardUnlockReporter
import like.LikeListener
import like.LikeManager
import magazine.menu.MagazineShareMenu
import app.preview.ui.PageNavigator
import app.preview.ui.PositiveFeedbackUtils
import app.magazine.activity.ProcessActivityStarter
import subscribe.SubscribeParams
import subscribe.toSubscribeImageInfoFromWallpaper
import subscribe.toSubscribeReportParamsFromWallpaper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Specialises the generic image page wrapper for BaseWallpaperInfo items; most public on* methods
 * are the typed targets of the untyped base callbacks further down, which cast their bean and
 * forward here.
 */
class WallPaperImagePageWrapper(
    context: Context,
    slideLayout: UpSlideFrameLayout?
) : ImagePageWrapper<BaseWallpaperInfo>(context, slideLayout) {

    /**
     * Timestamp of the last accepted onWallpaperShowDetail call; Math.abs makes the check
     * symmetric, so with 1000 ms a call at 5600 after one at 5000 is dropped, one at 6100 passes,
     * and a clock set back by under a second also blocks.
     */
    private var lastClickTime = 0L
    /**
     * Set only by reportSubscribeOpt; the feedback entry and its reason callback read it later, so
     * the dialog targets the image the subscribe operation ran on even if the pager has moved
     * since.
     */
    private var lastWallpaperInfo: BaseWallpaperInfo? = null
    /**
     * Null when the context is not a WallpaperImagePageActivity; every use goes through ?., so
     * exposure calls then do nothing.
     */
    private var wallpaperActivity: WallpaperImagePageActivity? = null
    /**
     * Highest pointer count seen in the current gesture; reset to 0 when onProgressChanged
     * receives 0.
     */
    private var touchCount = 0
    /**
     * True for about 100 ms after a two-finger gesture ends; while set, onProgressChanged ignores
     * every count.
     */
    private var touchLockActive = false
    private  val clickIntervalMillis = 1000L
    /**
     * Group and image id last seen by onProgressUpdate, used to skip repeated exposure reports.
     */
    private var lastGroupId = ""
    private var lastImageId = ""

    /**
     * Returned by pendantAdSource; each delivery redraws the pendant ad on the current page only,
     * and null data is passed through to the view as well.
     */
    private val pendantAdListener = object: AdDataListener {
        override fun onAdData(adData: PendantAdData?) {
            updatePendantAdView(adData)
        }
    }

    // 广告下载监听器
    private val pendantDownloadListener = object : AppDownloadWrapper.DownloadCallback {

        // Looked up fresh on each call from the pager's current item; null when the pager is not
        // set or that item is not a BaseImageItemView.
        override fun getContainer(): ViewGroup? {
            pager?.let {
                val view = ViewPager2Util.getViewByPosition(it, it.getCurrentItem())
                if (view is BaseImageItemView<*>) {
                    return (view as BaseImageItemView<*>).getPendantAdDownLoadButtonContainer()
                }
            }

            return null
        }

        // Area type 2 marks a click on the download button in the pendant ad click report.
        override fun reportDownloadButtonClick() {
            reportPendantAdClick(2)
        }

        // The auto flag is not used; both cases open the current page's ad detail through
        // updatePendantAdDisplay.
        override fun startDownload(auto: Boolean) {
            updatePendantAdDisplay()
        }

        // Returns a copy built by AdWallpaperMapper from the current page's pendant ad info, or
        // null when there is none; onResume also uses this as its test for whether an ad is
        // showing.
        override fun getWallpaperInfo(): WallpaperInfo? {
            pager?.let {
                // 获取当前选中页面的广告信息
                val view = ViewPager2Util.getViewByPosition(it, it.getCurrentItem())
                if (view is BaseImageItemView<*>) {
                    val pendantAdInfo = (view as BaseImageItemView<*>).getCurrentShowPendantAdInfo()
                    if (pendantAdInfo != null) {
                        return AdWallpaperMapper.copyAdInfo(pendantAdInfo, null)
                    }
                }
            }
            return null
        }

        // Maps the deep-link reason: 0 reports success flag 0 with empty text, 1 and 2 report flag
        // 1 with the matching text, and any other value, including a null args bundle (reason
        // null), reports flag 1 with empty text.
        override fun reportPreviewAction(args: Bundle?) {
            var resultStr = ""
            val reason = args?.getInt("reason")
            pager?.let {
                val view = ViewPager2Util.getViewByPosition(it, it.getCurrentItem())
                val adData = if (view is BaseImageItemView<*>) {
                    (view as BaseImageItemView<*>).getCurrentShowPendantAdInfo()
                } else {
                    null
                }
                if (adData != null) {
                    if (reason == 1) {
                        resultStr = "app not installed."
                    } else if (reason == 2) {
                        resultStr = "version not match."
                    }
                    adData.infoAdResponse?.reportDeepLink(
                        adData.mADModel,
                        if (reason == 0) 0 else 1,
                        resultStr,
                        adData.packageName
                    )
                    // The page fields are added and forwarded to the wallpaper host only when a
                    // bundle was given; the deep-link report above runs either way.
                    if (args != null) {
                        // "35" for the special position, otherwise "21", the same page code used
                        // by the other reports in this class; wpid is deliberately sent empty for
                        // ads.
                        args.putString(
                            "page_position",
                            if (isSpecialPosition()) "35" else "21"
                        )
                        args.putString("ad_id", adData.adId)
                        args.putString("positionid", adData.mADModel.getPositionID())
                        args.putString("wpid", "")
                        WallpaperHost.getWallpaper()?.reportData(args)
                    }
                }
            }
        }
    }

    init {
        // Safe cast: any other context leaves wallpaperActivity null rather than throwing.
        wallpaperActivity = context as? WallpaperImagePageActivity
    }

    /**
     * Reads the ad through the item's pendant view, unlike the download callback which asks
     * BaseImageItemView; a group item counts only when its inner item is a WallpaperImageItemView.
     * With no pager, position 0 is looked up.
     */
    private fun getCurrentPendantAdInfo(): PendantAdData? {
        var adInfo: PendantAdData? = null
        val currentItem = ViewPager2Util.getViewByPosition(pager, pager?.getCurrentItem() ?: 0)
        if (currentItem is WallpaperImageItemView) {
            adInfo = (currentItem as WallpaperImageItemView).getPendantView()?.getPendantAdInfo()
        } else if (currentItem is GroupImageItemView) {
            val itemView = (currentItem as GroupImageItemView).getItemView()
            if (itemView is WallpaperImageItemView) {
                adInfo = (itemView as WallpaperImageItemView).getPendantView()?.getPendantAdInfo()
            }
        }
        return adInfo
    }

    /**
     * Passing null clears the pendant ad on the current page; the action listener re-adds the
     * download view on a later loop turn via postPendantAdRefresh.
     */
    private fun updatePendantAdView(adInfo: PendantAdData?) {
        pager?.let {
            val view = ViewPager2Util.getViewByPosition(it, it.getCurrentItem())
            if (view is BaseImageItemView<*>) {
                (view as BaseImageItemView<*>).updateAdView(adInfo, object : AdActionListener {
                    override fun onAction() {
                        postPendantAdRefresh()
                    }
                })
            }
        }
    }

    /**
     * The AppDownloadWrapper is assigned after super.initHelpers() returns, so whatever the base
     * step left in imageSaver is replaced.
     */
    protected override fun initHelpers() {
        super.initHelpers()
        setupPendantAdComponents()
    }

    private fun setupPendantAdComponents() {
        imageSaver = AppDownloadWrapper(context, pendantDownloadListener)
    }

    /**
     * Reports the collection click, then builds the feedback controller only on first use and
     * reuses it; the page bundle (35 or 21 as an int here) and target image are set again on every
     * call.
     */
    private fun onFeedbackEntryClicked(feedbackType: String, feedbackView: View) {
        LockScreenReporter.reportCollectionClick(
            if (isSpecialPosition()) "35" else "21",
            itemCount,
            lastWallpaperInfo
        )
        if (firstDisposable == null) {
            // The reason callback captures feedbackType from this first build, so later calls
            // reuse that value.
            firstDisposable = ImgFeedBackController(
                (context as? FragmentActivity),
                { selectedReason ->
                    onFeedbackReasonSelected(feedbackType, selectedReason)
                },
                true
            )
        }
        val reportBundle = Bundle().apply {
            putInt("page_position", if (isSpecialPosition()) 35 else 21)
        }
        firstDisposable?.setBundle(reportBundle)
        firstDisposable?.targetImage(WallpaperInfo(lastWallpaperInfo))
    }

    private fun onFeedbackReasonSelected(feedbackType: String, selectedReason: FeedBackReason?) {
        // The tag check and the dislike both use lastWallpaperInfo, the image the dialog was
        // opened for.
        val wallpaperInfo = WallpaperInfo(lastWallpaperInfo)
        // The tag test decides the last onDislike argument, telling it whether the chosen reason
        // is one of the image's own tags.
        val isTagged = wallpaperInfo.isReasonInTagList(selectedReason)
        onDislike(selectedReason, feedbackType, lastWallpaperInfo, isTagged)
    }

    /**
     * The chosen reason is not used; the ad at the position captured when the dialog was built is
     * cleared from the data source, then the current page's ad view is emptied.
     */
    private fun onPendantDislikeReasonSelected(position: Int?, selectedReason: FeedBackReason?) {
        dataSource?.pendantAdManager?.clearAd(position)
        updatePendantAdView(null)
    }

    /**
     * Opens the ad detail for the current page's pendant ad using page source index 5; nothing
     * happens when the page shows no ad.
     */
    private fun updatePendantAdDisplay() {
        pager?.let {
            val currentItem = ViewPager2Util.getViewByPosition(it, it.getCurrentItem())
            if (currentItem is BaseImageItemView<*>) {
                val adInfo = (currentItem as BaseImageItemView<*>).getCurrentShowPendantAdInfo()
                if (adInfo != null) {
                    lockScreenHelper?.openAdDetail(adInfo, getPageSources()[5])
                }
            }
        }
    }

    /**
     * Posting to the pager delays the download view rebuild until after the current call and
     * layout work; with no pager nothing is scheduled.
     */
    private fun postPendantAdRefresh() {
        pager?.post {
            imageSaver?.addDownloadViewForAd()
        }
    }

    private fun updateWallpaperStatus() {
        imageSaver?.reset()
    }

    // 操作事件上报
    private fun reportOperateEvent(operate: Int) {
        // Every operate code in this class (1, 4, 5, 6, 7, 8, 9, 14) goes through here with the
        // same "1" event id and no extra data.
        reporter?.report("1", null, operate)
    }

    // 壁纸详情上报
    private fun reportWallpaperDetail(info: BaseWallpaperInfo, type: Int) {
        // Uses page source index 1, maps the type to a click position, and falls back to a ref
        // count of 1 when there is no data source.
        LockScreenReporter().reportWallpaperClick(info, getItemTotal(), getPageSources()[1], ReportDataConverter.getInstance().getClickPos(type),
            dataSource?.getRefCount() ?: 1)
    }

    /**
     * The type is the clicked entry; the menu uses 4 save, 19 favorites, 8 setting, 17 carousel,
     * 13 feedback and 21 text share. Nothing is reported when no wallpaper is current.
     */
    private fun reportWallpaperClick(type: Int) {
        val wallpaperInfo = this.getCurrentWallpaper()
        if (wallpaperInfo != null) {
            LockScreenReporter().reportInfoButtonClick(
                wallpaperInfo,
                ReportDataConverter.getInstance().getCompId(wallpaperInfo.getCollectionBean(), wallpaperInfo.isLocalWallpaper()),
                ReportDataConverter.getInstance().getCompState(wallpaperInfo.isSubscribed()),
                type,
                getPageSources()[1]
            )
        }
    }

    // 广告点击上报
    private fun reportPendantAdClick(areaType: Int) {
        // The button text is read on the calling thread, and the long download labels are swapped
        // for their short versions before reporting; any other text, or null, is reported as is.
        val adInfo = getCurrentPendantAdInfo()
        if (adInfo != null) {
            val baseInfo = adInfo.getAdInfo()
            if (baseInfo != null) {
                var buttonText = imageSaver?.getButtonText()
                val resources = context.getResources()
                if (resources.getString(R.string.vivo_magazine_download_open_immediately) == buttonText) {
                    buttonText = resources.getString(R.string.vivo_magazine_download_open_immediately_text_short)
                } else if (resources.getString(R.string.vivo_magazine_download_immediately) == buttonText) {
                    buttonText = resources.getString(R.string.vivo_magazine_download_immediately_text_short)
                } else if (resources.getString(R.string.vivo_magazine_download_continue) == buttonText) {
                    buttonText = resources.getString(R.string.vivo_magazine_download_continue_text_short)
                }
                // The report runs on Dispatchers.Default in a new scope not tied to the page;
                // isSpecialPosition(), itemCount and the ref count are read when the coroutine
                // runs, not when the click happened.
                CoroutineScope(Dispatchers.Default).launch {
                    baseInfo.infoAdResponse?.reportClick(
                        baseInfo.mADModel,
                        "",
                        HashMap<String, String>()
                    );
                    LogUtils2.info(
                        "WallPaperImagePageWrapper",
                        "reportClick PendantAd Clicked"
                    )
                    AdReportUtils.reportAdClick(
                        isSpecialPosition(),
                        baseInfo.adId,
                        itemCount,
                        adInfo.getAdPositionId(),
                        adInfo.getRequestId(),
                        areaType,
                        buttonText,
                        adInfo.getAdInfo().reqId,
                        dataSource?.getRefCount() ?: 1
                    )
                }
            }
        }
    }

    private fun reportPageExposure() {
        try {
            // Any exception from the activity's exposure calls is caught and logged so a reporting
            // failure cannot break the click that triggered it.
            wallpaperActivity?.reportWallpaperExpose();
            wallpaperActivity?.markExposeTime(false);
        } catch (e: Exception) {
            LogUtils2.error(
                "WallPaperImagePageWrapper",
                "report expose error . $e"
            )
        }
    }

    private fun reportWallpaperAction(isLike: Boolean, type: String?) {
        // Returns without reporting when no wallpaper is current; the comp id is computed once and
        // reused for the graph style.
        val info = this.getCurrentWallpaper() ?: return
        val compId = ReportDataConverter.getInstance()
            .getCompId(info.getCollectionBean(), info.isLocalWallpaper())
        LockScreenReporter().reportTriggerEvent(
            this.getCurrentWallpaper(), type, compId,
            ReportDataConverter.getInstance().getCompState(info.isSubscribed()),
            ReportDataConverter.getInstance()
                .getGraphStyle(compId, info.lockShouldShowCollectionInfo()), getItemTotal(),
            isLike, getPageSources()[1]
        )
    }

    /**
     * Runs on Dispatchers.IO: takes the drawable shown on the current page, converts it to bytes,
     * saves them under a path built from the image id, watermarks the file in place (same path as
     * source and target), asks for a media scan and shows a toast on the main thread.
     */
    private fun saveBitmapToLocal() {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val imageData = this@WallPaperImagePageWrapper.getCurrentWallpaper()
            // No toast is shown in this case, only a log line.
            if (imageData == null) {
                LogUtils2.error(
                    "WallPaperImagePageWrapper",
                    "saveBitmapToLocal, imageData is null."
                )
                return@launch
            }
            val currView =
                ViewPager2Util.getViewByPosition(pager, pager?.getCurrentItem() ?: 0)
            var drawable: Drawable? = null
            if (currView is WallpaperImageItemView) {
                drawable = (currView as WallpaperImageItemView).getImage()?.getDrawable()
            }else if (currView is GroupImageItemView) {
                drawable = (currView as GroupImageItemView).getItemImage()
            }
            val previewShareHelper =
                lazyHelper?.get() as PreviewShareHelper?
            val bytesFromByteBuffer = previewShareHelper?.drawableToBytes(drawable)
            val filePath =
                (lazyHelper?.get() as PreviewShareHelper?)?.saveBytes(
                    bytesFromByteBuffer,
                    createSaveFilePath(imageData.getImageId())
                )
            // A null path from the helper is treated like an empty one and leads to the failure
            // toast.
            val finalFilePath = filePath ?: ""
            if (!TextUtils.isEmpty(finalFilePath)) {
                FileUtils.getWatermarkedShareFile(
                    AppContextHolder.getApplication(),
                    finalFilePath,
                    finalFilePath, imageData.cpServiceName
                )
                LogUtils2.debug(
                    "WallPaperImagePageWrapper",
                    "save file success."
                )
                notifyMediaScan(finalFilePath)
                // Toasts need the main thread, hence the switch back from IO; the success text
                // includes the wallpaper save folder and stays 2000 ms.
                withContext(Dispatchers.Main) {
                    ToastUtil2.showToastDuration(
                        context,
                        String.format(
                            context.getString(R.string.magazine_tips_wallpaper_saved),
                            WallpaperFileUtils.getSaveWallpaperDir()
                        ), 2000
                    )
                }
            } else {
                withContext(Dispatchers.Main) {
                    ToastUtil2.showLongToastRes(
                        context,
                        R.string.magazine_tips_wallpaper_saved_failed
                    )
                }
            }
        }
    }

    /**
     * Not cached: each read follows the pager's current item.
     */
    override val imageData: BaseWallpaperInfo?
        get() = getCurrentWallpaper()

    /**
     * Position 0 is used when the pager is null; a group item yields its inner item, and any other
     * view type or a missing view yields null.
     */
    fun getCurrentWallpaper(): BaseWallpaperInfo? {
        val currItem = ViewPager2Util.getViewByPosition(pager, pager?.getCurrentItem() ?: 0)
        if (null != currItem) {
            if (currItem is WallpaperImageItemView) {
                return (currItem as WallpaperImageItemView).mInfo
            } else if (currItem is GroupImageItemView) {
                return (currItem as GroupImageItemView).getItem()
            }
        }
        return null
    }

    /**
     * Same lookup as getCurrentWallpaper for an arbitrary position; null when no view is found
     * there or it is of another type.
     */
    fun getWallpaperInfoAt(position: Int): BaseWallpaperInfo? {
        val currItem = ViewPager2Util.getViewByPosition(pager, position)
        var info: BaseWallpaperInfo? = null
        if (null != currItem) {
            if (currItem is WallpaperImageItemView) {
                info = (currItem as WallpaperImageItemView).mInfo
            } else if (currItem is GroupImageItemView) {
                info = (currItem as GroupImageItemView).getItem()
            }
        }
        return info
    }

    /**
     * A position counts only when its wallpaper is online and not a system wallpaper; a missing
     * view gives false.
     */
    override fun isPositionSupported(position: Int): Boolean {
        val wallpaperInfo = getWallpaperInfoAt(position)
        if (wallpaperInfo != null && wallpaperInfo.isOnlineWallpaper()) {
            val currentWallpaperInfo = getWallpaperInfoAt(position)
            if (currentWallpaperInfo != null && !currentWallpaperInfo.isSystemWallpaper()) {
                return true
            }
        }
        return false
    }

    override fun createMenuListener(): MagazineShareMenu.MenuActionListener {
        return object : MagazineShareMenu.MenuActionListener {
            override fun onImageShare(
                id: Int,
                from: Int,
                shareMenuId: Int,
                pack: String?,
                className: String?
            ) {
                // Rapid repeated taps are dropped before any branch runs.
                if (ClickDebounceUtils.isRapidClickC()) {
                    return
                }
                LogUtils2.info(
                    "WallPaperImagePageWrapper",
                    "createVivoShotMenu onToolItemClick..."
                )
                // Source 1 only shows a no-permission toast; otherwise a wallpaper without a local
                // URL is saved from the drawable on screen, and one with a local URL goes to
                // saverHelper. The click report with type 4 is sent in both cases.
                if (id == R.drawable.magazine_menu_item_save) {
                    if (from == 1) {
                        ToastUtil2.showFormattedToastRes(
                            context,
                            R.string.magazine_menu_save,
                            R.string.vivo_magazine_no_share_permission_msg
                        )
                    } else {
                        val EmptyWallpaperInfo = this@WallPaperImagePageWrapper.wallpaperInfo
                        if (EmptyWallpaperInfo != null) {
                            if (TextUtils.isEmpty(EmptyWallpaperInfo.urlLocal)) {
                                saveBitmapToLocal()
                            } else {
                                saverHelper?.saveWallpaper(EmptyWallpaperInfo)
                            }
                            reportWallpaperAction(true, "3")
                        }
                    }
                    reportWallpaperClick(4)
                } else if (id == R.drawable.vivo_magazine_enter_favorite_page) {
                    PageNavigator.startFavorite(
                        (context as? Activity),
                        WallpaperHost.getWallpaper()?.isRecommendationState()==true,
                        getCurrentWallpaper()?.requestId
                    )
                    reportWallpaperClick(19)
                } else if (id == R.drawable.magazine_menu_item_setting) {
                    // Opening settings waits for the unlock event with code 19; markSettingClicked
                    // and the click report run straight away, before the unlock completes.
                    KeyguardUnlockReporter.getInstance()
                        .startUnlock(object : BaseLimitUnlockEvent(19) {
                            override fun run() {
                                val info =
                                    this@WallPaperImagePageWrapper.getCurrentWallpaper()
                                if (info != null) {
                                    ActivityStarter2.openWallpaperSetting(
                                        context,
                                        info.getMagazineType(),
                                        info.isShortVideoWallpaper()
                                    )
                                }
                            }
                        })
                    shareMenu?.markSettingClicked()
                    reportWallpaperClick(8)
                } else if (id == R.drawable.magazine_menu_item_carousel) {
                    openAutoPlay()
                    reportWallpaperClick(17)
                } else if (id == R.drawable.magazine_menu_item_feedback) {
                    // The FAQ page is opened after unlock code 12; the title is added only when a
                    // wallpaper is current, and the FAQ opens either way.
                    KeyguardUnlockReporter.getInstance()
                        .startUnlock(object : BaseLimitUnlockEvent(12) {
                            override fun run() {
                                val params =
                                    FAQActivityForPreview.createExtras()
                                val wallpaperInfo =
                                    this@WallPaperImagePageWrapper.getCurrentWallpaper()
                                if (wallpaperInfo != null) {
                                    LogUtils2.info(
                                        "WallPaperImagePageWrapper",
                                        "currentWallpaperInfo.getTitle():" + wallpaperInfo.getTitle()
                                    )
                                    params.putString(
                                        "title",
                                        wallpaperInfo.getTitle()
                                    )
                                }
                                ProcessActivityStarter(context).openFaq(context, params)
                                CommonUtil2.overridePendingTransitionIfActivity(context)
                            }
                        })
                    reportWallpaperClick(13)
                }
            }

            override fun onTextShare(
                pack: String,
                className: String,
                extra: String?
            ) {
                // Same debounce as onImageShare; the click report with type 21 is sent before the
                // wallpaper check.
                if (ClickDebounceUtils.isRapidClickC()) {
                    return
                }
                reportWallpaperClick(21)
                LogUtils2.debug(
                    "WallPaperImagePageWrapper",
                    "onShareAppItemClick,pack = $pack,activityName=$className"
                )

                val imageData = this@WallPaperImagePageWrapper.getCurrentWallpaper()
                if (imageData != null) {
                    // Wallpapers without a local URL are shared from the drawable on screen; local
                    // ones go to the more-share sheet for that package or straight to the given
                    // app.
                    if (TextUtils.isEmpty(imageData.urlLocal)) {
                        shareCurrentNetWallpaperToApp(pack, className)
                    } else {
                        if (!TextUtils.isEmpty(pack) && "com.vivo.moreshare" == pack) {
                            shareWallpaperToMoreApps()
                        } else {
                            shareWallpaperToApp(pack, className)
                        }
                    }
                }
            }
        }
    }

    override fun onWebClosed() {
        // Tells the download wrapper the preview is visible again.
        imageSaver?.onPreviewShown()
    }

    /**
     * Operate code 5 is reported even when bean is null; only a non-null bean opens the collection
     * page and the detail report with type 0.
     */
    fun onWallpaperSaved(bean: BaseWallpaperInfo?) {
        reportOperateEvent(5)
        if (bean != null) {
            openCollectionPage(null)
            reportWallpaperDetail(bean, 0)
        }
    }

    override fun onPageHide() {
        imageSaver?.pauseDownloadView()
    }

    /**
     * The detail page receives getCurrentWallpaper(), not bean; bean only decides whether it
     * opens. Page id is 28 for the special position, else 26, with the ref count falling back to
     * 1.
     */
    fun onWallpaperSetAsAction(bean: BaseWallpaperInfo?) {
        reportOperateEvent(8)
        if (bean != null) {
            lockScreenHelper?.openWallpaperDetail(
                createElapsed,
                itemCount,
                getCurrentWallpaper(),
                if (isSpecialPosition()) 28 else 26,
                false,
                getPageSources()[5],
                dataSource?.getRefCount()?: 1
            )
            reportPageExposure()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Releases the download wrapper after the base detach work.
        imageSaver?.release()
    }

    /**
     * Debounced by clickIntervalMillis; an accepted call reports operate 9, a view action of type
     * "3" and a subscribe operation of type "3".
     */
    fun onWallpaperShowDetail(bean: BaseWallpaperInfo?) {
        val now = System.currentTimeMillis()
        if (Math.abs(now - lastClickTime) < clickIntervalMillis) return
        lastClickTime = now
        reportOperateEvent(9)
        reportWallpaperAction(false, "3")
        reportSubscribeOpt("3")
    }

    override fun refreshPagerState() {
        val dataList = dataSource?.items
        // An empty list is treated like no list, so no coroutine is started.
        val finalDataList = if ((dataList?.isEmpty() == true)) null else dataList
        finalDataList?.let { list ->
            CoroutineScope(Dispatchers.IO).launch {
                for (info in list) {
                    info?.let { info ->
                        CollectionStateBinder.bindWallpaperCollection(
                            AppContextHolder.getApplication(),
                            info
                        )
                    }
                }
            }
        }

        dataSource?.onReset()
    }

    /**
     * With at most one item left, a tip toast is shown and swiping is turned off; otherwise
     * swiping is re-enabled, the wallpaper is disliked as tagged with no reason, exposure is
     * reported and a snackbar offers the feedback entry.
     */
    fun reportSubscribeOpt(type: String) {
        val wallpaperInfo = getCurrentWallpaper()
        if (wallpaperInfo == null) {
            return
        }
        lastWallpaperInfo = wallpaperInfo
        // A null size (no data source) falls to the else branch, so a single-item check needs a
        // data source.
        val count = dataSource?.getListSize()
        if (count != null && count <= 1) {
            ToastUtil2.showLongToast(
                context,
                context.getString(com.vivo.base_resources.R.string.vivo_magazine_new_bottom_page_pic_detail_delete_tip)
            )
            pager?.setUserInputEnabled(false)
        } else {
            pager?.setUserInputEnabled(true)
            onDislike(null, type, lastWallpaperInfo, true)
            LockScreenReporter.reportCollectionExposure(
                if (isSpecialPosition()) "35" else "21",
                itemCount,
                lastWallpaperInfo
            )

            LockScreenPageDoubleColumnHelper.showReduceRecommendSnackbar(
                context,
                slideLayout
            ) { v -> onFeedbackEntryClicked(type, v) }
        }
    }

    override fun handlePageReady() {
        // true marks the start of exposure timing; reportPageExposure passes false to close it.
        wallpaperActivity?.markExposeTime(true)
    }

    /**
     * Collection wallpapers open the collection page; others open the detail page with the true
     * flag and a ref count of 0, followed by the exposure report.
     */
    fun onWallpaperCollectionClick(bean: BaseWallpaperInfo?) {
        reportOperateEvent(4)
        if (bean != null) {
            if (bean.isCollectionWallpaper()) {
                openCollectionPage(null)
                reportWallpaperDetail(bean, 0)
            } else {
                lockScreenHelper?.openWallpaperDetail(
                    createElapsed,
                    itemCount,
                    getCurrentWallpaper(),
                    if (isSpecialPosition()) 28 else 26,
                    true,
                    getPageSources()[5],
                    0
                )
                reportPageExposure()
            }
        }
    }

    fun onLikeClick(bean: BaseWallpaperInfo?, liked: Boolean, x: Float, y: Float) {
        if (bean == null) {
            return
        }

        // Reads as liked || (!bean.isLiked() && !IconDrawer.isActive()). Example: liked true on an
        // already liked bean plays the animation and asks for positive feedback, then returns
        // below without toggling.
        if (liked || !bean.isLiked() && !IconDrawer.isActive()) {
            LikeAnimHelper.playWithIcons(
                super.slideLayout,
                x,
                y,
                false,
                !liked,
                null
            )
            // Source id 10 with page "35" for the special position, otherwise 9 with "21".
            val sourceId = if (isSpecialPosition()) 10 else 9
            val page = if (isSpecialPosition()) "35" else "21"
            PositiveFeedbackUtils.requestPositiveFeedback(
                bean,
                sourceId,
                page
            )
        }

        if (liked && bean.isLiked()) return

        // Operate code 7 is reported only when the call carries liked false.
        if (!liked) {
            reportOperateEvent(7)
        }

        // Reached for every call except liked true on an already liked bean.
        FavoriteServiceWrapper.toggleFavorite(bean, getPageSources()[1], getItemTotal())
    }

    /**
     * Added to LikeManager in registerFragmentCallbacks and removed in resetLockHelper; each
     * favorite change is handed to the data source.
     */
    private var favoriteParcelListener = LikeListener { parcel ->
        dataSource?.onFavoriteChanged(parcel)
    }

    override fun registerFragmentCallbacks() {
        super.registerFragmentCallbacks()
        LikeManager.getInstance().addListener(favoriteParcelListener)
    }

    fun onWallpaperFavoriteChanged(bean: BaseWallpaperInfo?, favorited: Boolean) {
        super.onFavoriteChanged(bean, favorited)

        // Operate code 1 is reported only when the wallpaper was unfavorited.
        if (!favorited) reportOperateEvent(1)
    }

    fun onExposeEnd() {
        // Runs on a worker after 100 ms; false with -1 ends exposure without a position.
        ThreadDispatcher.getInstance().postWorkDelayed ({
            wallpaperActivity?.updateExposure(false, -1)
        },100 )
    }

    override fun notifyWallpaperInfo(status: String, type: Int, from: String) {
        // The from argument is ignored and replaced by the page code, "35" or "21".
        super.notifyWallpaperInfo(status, type, if (isSpecialPosition()) "35" else "21")
    }

    fun onWallpaperSetClick(bean: BaseWallpaperInfo?) {
        // Operate code 14 is reported before setting; a null bean is still passed to the
        // controller.
        reportOperateEvent(14)

        SetWallpaperController.setWallpaper(
            context,
            bean,
            getPageSources()[1],
            ReportDataConverter.getInstance().getWpContentType(bean),
            getItemTotal().toString()
        )
    }

    override fun onShowPlaceholder(
        bean: Any?,
        subscriptionManager: SubscribeStateHolder,
        anchorDrawable: Drawable?
    ) {
        // The untyped bean is cast and forwarded; a bean of another type would throw
        // ClassCastException.
        onSubscribeClick(bean as BaseWallpaperInfo?, subscriptionManager, anchorDrawable)
    }

    fun onSubscribeClick(
        bean: BaseWallpaperInfo?,
        subscriptionManager: SubscribeStateHolder,
        anchorDrawable: Drawable?
    ) {
        if (bean == null) {
            LogUtils2.info(
                "WallPaperImagePageWrapper",
                "onSubScribeClick wallpaperInfo is null"
            )
            return
        }
        reportOperateEvent(6)

        val sourceId = getPageSources()[1]
        // The cover id is this page's position as text; the source id is page source index 1.
        val coverId = pagePosition.toString()

        val imageInfo = bean.toSubscribeImageInfoFromWallpaper()
        val reportParams = bean.toSubscribeReportParamsFromWallpaper(coverId, sourceId)

        val params = SubscribeParams.Builder(imageInfo, reportParams)
            .setEmptyWallpaperInfo(bean)
            .setDrawable(anchorDrawable)
            .build()

        // The holder is given the collection's current subscribed state before subscribe(params)
        // runs.
        subscriptionManager.setSubscribed(imageInfo.collectionBean.isSubscribed())
        subscriptionManager.subscribe(params)
    }

    override fun onPageDismiss() {
        // The link, share type and image type are copied into the share menu's info only when the
        // current wallpaper has a non-empty link; the menu types are refreshed for any current
        // wallpaper.
        val resultBundle = shareMenu?.wallpaperInfo
        val wallpaperInfo = getCurrentWallpaper()
        if (wallpaperInfo != null) {
            if (resultBundle != null && !TextUtils.isEmpty(wallpaperInfo.getLinkUrl())) {
                resultBundle.setLinkUrl(wallpaperInfo.linkUrl)
                resultBundle.setShareType(wallpaperInfo.shareType)
                resultBundle.setImgType(wallpaperInfo.imgType)
            }
            shareMenu?.setShareType(wallpaperInfo.shareType)
            shareMenu?.setDataType(wallpaperInfo.dataType)
            shareMenu?.setMimeType("image/*")
            shareMenu?.setImgType(wallpaperInfo.imgType)
            shareMenu?.refreshItems()
        }
    }

    override fun onLocationTouch(event: MotionEvent?, location: IntArray, dx: Float) {
        // With the immerse setting at 1, a horizontal move that can scroll the pager, or any move
        // on a single-item page, closes the activity unless its share type is 1; otherwise the
        // event goes to the pager.
        if (MagazineSettingsManager.getInstance(context)
                .getImmerseCrossContract() == 1
        ) {
            if (canScrollPager(dx) || itemCountAtPage == 1) {
                if (0f != dx) {
                    val activity: WallpaperImagePageActivity? =
                        (context as? WallpaperImagePageActivity)
                    // A null activity passes this test, but the ?. call below then does nothing.
                    if (activity == null || activity.shareType != 1) {
                        activity?.onBackPressed()
                    }
                }
            }
        } else {
            pager?.onTouchEvent(event)
        }
    }

    override fun onPhotoTransform(bean: Any?, favorited: Boolean, x: Float, y: Float) {
        onLikeClick(bean as BaseWallpaperInfo?, favorited, x, y)
    }

    override fun onFavoriteChanged(bean: Any?, favorited: Boolean) {
        onWallpaperFavoriteChanged(bean as BaseWallpaperInfo?, favorited)
    }

    override fun onItemRecycled() {
        // Resets the download wrapper, then rebuilds the download view on a later loop turn.
        updateWallpaperStatus()
        postPendantAdRefresh()
    }

    override fun onProgressChanged(count: Int) {
        // Counts are ignored during the short lock after a two-finger gesture.
        if (touchLockActive) return

        // Example: counts 1, 2, 0 set mSlideSingle true, then false, and on 0 start a 100 ms lock;
        // counts 1, 0 only reset touchCount to 0.
        if (count == 0) {
            if (touchCount == 2) {
                // 双指操作结束后短暂忽略触摸计数
                touchLockActive = true
                GroupImageItemView.mSlideSingle = false
                // The lock is cleared from Dispatchers.Default after 100 ms.
                GlobalScope.launch(Dispatchers.Default) {
                    delay(100)
                    touchLockActive = false
                }.start()
            }
            touchCount = 0
        } else {
            // touchCount only grows within a gesture, so lifting one of two fingers still counts
            // as two.
            if (count > touchCount) {
                touchCount = count
            }
            GroupImageItemView.mSlideSingle = touchCount == 1
        }
    }

    /**
     * This and the following overrides cast the untyped bean to BaseWallpaperInfo and forward to
     * the typed handlers above; onImageShown goes to onWallpaperShowDetail, onLoadStart to
     * onWallpaperSaved, onLoadSuccess to onWallpaperSetClick, onLoadFailed to
     * onWallpaperCollectionClick and onBindInfo to onWallpaperSetAsAction.
     */
    override fun onImageShown(bean: Any?) {
        onWallpaperShowDetail(bean as BaseWallpaperInfo?)
    }

    override fun onLoadStart(bean: Any?) {
        onWallpaperSaved(bean as BaseWallpaperInfo?)
    }

    // The pendant ad's close icon: no more pendant ads are asked for, from this close time.
    override fun onRecycle() {
        // The ad manager is disabled before the click report, which is sent with area type 5.
        dataSource?.pendantAdManager?.disable()
        reportPendantAdClick(5)
    }

    override fun onLoadSuccess(bean: Any?) {
        onWallpaperSetClick(bean as BaseWallpaperInfo?)
    }

    override fun onLoadFailed(bean: Any?) {
        onWallpaperCollectionClick(bean as BaseWallpaperInfo?)
    }

    override fun onBindInfo(bean: Any?) {
        onWallpaperSetAsAction(bean as BaseWallpaperInfo?)
    }

    override fun createGroupView(info: Any?, drawable: Drawable?): ViewGroup? {
        // Delegates to showWallpaperItemInLayout after casting; a null info gives null.
        return showWallpaperItemInLayout(info as BaseWallpaperInfo?, drawable)
    }

    /**
     * 根据传递过来的包名、类名进行壁纸分享
     */
    fun shareCurrentNetWallpaperToApp(pack: String?, className: String?) {
        // The wallpaper is captured now, but the drawable is read from the page current when the
        // unlock completes, on an IO coroutine; any failure there is logged, not thrown.
        val wallpaperInfo = this.getCurrentWallpaper()
        if (wallpaperInfo == null) {
            LogUtils2.error(
                "WallPaperImagePageWrapper",
                "createSaveFilePath, imageData is null."
            )
            return
        }
        KeyguardUnlockReporter.getInstance()
            .startUnlock(object : BaseLimitUnlockEvent(11) {
                override fun run() {
                    val IO = CoroutineScope(Dispatchers.IO)
                    IO.launch {
                        try {
                            val currView =
                                ViewPager2Util.getViewByPosition(
                                    pager,
                                    pager?.getCurrentItem() ?: 0
                                )
                            var drawable: Drawable? = null
                            if (currView is WallpaperImageItemView) {
                                drawable = (currView as WallpaperImageItemView).getImage()?.getDrawable()
                            }else if (currView is GroupImageItemView) {
                                drawable = (currView as GroupImageItemView).getItemImage()
                            }
                            var bytesFromByteBuffer: ByteArray? = null
                            val shareHelper = lazyHelper?.get() as PreviewShareHelper?
                            if (shareHelper != null) {
                                bytesFromByteBuffer =
                                    shareHelper.drawableToBytes(drawable)
                            }
                            val share = lazyHelper?.get() as PreviewShareHelper?
                            if (share != null) {
                                share.shareBytes(
                                    bytesFromByteBuffer,
                                    pack,
                                    className,
                                    wallpaperInfo.getCpServiceName(),
                                    wallpaperInfo.getImgType(),
                                    wallpaperInfo.getLinkUrl()
                            )
                            }
                        } catch (e: Exception) {
                            LogUtils2.error(
                                "WallPaperImagePageWrapper", "startShareInThread failed.$e"
                            )
                        }
                    }
                }
            })
    }

    override fun onRefresh() {
        // Closes the activity only when it is a WallpaperImagePageActivity whose share type is not
        // 1 and the immerse setting is 1.
        if (MagazineSettingsManager.getInstance(context).immerseCrossContract == 1) {
            val activity = (context as? WallpaperImagePageActivity)
            if ((activity == null || activity.shareType != 1) && activity != null) {
                activity?.onBackPressed()
            }
        }
    }

    override fun resetLockHelper() {
        super.resetLockHelper()
        // Removes the listener added in registerFragmentCallbacks after the base reset.
        LikeManager.getInstance().removeListener(favoriteParcelListener)
    }

    fun shareWallpaperToMoreApps() {
        // Cancelling the unlock does nothing; on success the wallpaper info is built at that
        // moment from the current page.
        KeyguardUnlockReporter.getInstance()
            .startUnlock(object : BaseLimitUnlockEvent(11) {
                override fun cancel() {
                }

                override fun run() {
                    val shareHelper = lazyHelper?.get() as PreviewShareHelper?
                    if (shareHelper != null) {
                        shareHelper.shareWallpaper(
                            this@WallPaperImagePageWrapper.wallpaperInfo
                        )
                    }
                }
            })
    }

    override fun setCurrentPosition(position: Int) {
        updatePendantAdDisplay()
        reportPendantAdClick(position)
    }

    fun shareWallpaperToApp(pack: String, className: String) {
        // Same unlock code 11 as the other share paths; the info is built from the current page
        // when the unlock succeeds.
        KeyguardUnlockReporter.getInstance()
            .startUnlock(object : BaseLimitUnlockEvent(11) {
                override fun run() {
                    val shareHelper = lazyHelper?.get() as PreviewShareHelper?
                    if (shareHelper != null) {
                        shareHelper.shareWallpaperTo(
                            this@WallPaperImagePageWrapper.wallpaperInfo,
                            pack,
                            className
                        )
                    }
                }
            })
    }

    /**
     * Replaces whatever the frame layout held with a single new WallpaperImageItemView and makes
     * it visible; returns null when info or the frame layout is null.
     */
    fun showWallpaperItemInLayout(
        info: BaseWallpaperInfo?,
        anchorDrawable: Drawable?
    ): ViewGroup? {
        if (info == null) return null;
        var layout = frameLayout ?: return null
        layout.removeAllViews() // 清空旧视图

        // 创建新壁纸内容
        val newItemView = WallpaperImageItemView(context)
        newItemView.updateContentWithDrawable(info, anchorDrawable)
        layout.addView(newItemView)
        layout.setVisibility(View.VISIBLE); // 显示容器
        return layout
    }

    override val pendantAdSource: AdDataListener get() {
        return pendantAdListener
    }

    override fun onDestroy() {
        // Only schedules a download view rebuild; nothing else is torn down here.
        postPendantAdRefresh()
    }

    override fun onResume() {
        // The pendant ad click report with area type 4 is sent whether or not an ad is showing.
        reportPendantAdClick(4)
        val wallpaperInfo = pendantDownloadListener.getWallpaperInfo()
        if (wallpaperInfo != null) {
            LogUtils2.debug(
                "WallPaperImagePageWrapper",
                "onPendantAdDislikeClicked"
            )
            val adInfo = getCurrentPendantAdInfo()
            // The ad's old position is kept before it is overwritten with the ref count; e.g.
            // position 3 with ref count 2 gives a dialog that clears position 3 while the ad now
            // carries 2.
            var adPosition: Int? = null
            if (adInfo != null) {
                adPosition = adInfo.adPosition
            }
            if (adInfo != null) {
                adInfo.adPosition = dataSource?.getRefCount() ?: 1
            }
            // The controller is built once, so its callback keeps the adPosition captured on that
            // first build; later calls only refresh the bundle and target.
            if (secondDisposable == null) {
                secondDisposable = ImgFeedBackController(
                    (context as? FragmentActivity),
                    { selectedReason ->
                        onPendantDislikeReasonSelected(adPosition, selectedReason)
                    },
                    true

                )
            }
            // The status type is "6" for the special position, otherwise "7".
            val reportBundle = Bundle().apply {
                putString(
                    "status_type",
                    if (isSpecialPosition()) "6" else "7"
                )
            }
            secondDisposable?.setBundle(reportBundle)

            secondDisposable?.targetAdImage(wallpaperInfo, adInfo)
        }
    }

    override fun applyPageTransform(view: BaseImageItemView<*>?) {
        view?.let { pager?.let {
            // Ad data is looked up by offset from the current item: a view at page 5 while the
            // pager shows 4 asks for offset 1, and the current page for offset 0.
            val adData = dataSource?.pendantAdManager?.getAdData(view.pagePosition - it.currentItem)
            // No action listener is given, so ads drawn during transforms do not trigger a
            // download view rebuild.
            view.updateAdView(adData,null)
        } }
    }

    override fun getImageView(): ImageView? {
        return try {
            // Any failure in the lookup, including a missing slide layout, yields null.
            slideLayout?.findViewById<ImageView>(R.id.picture_back)
        } catch (throwable: Throwable) {
            null
        }
    }

    override fun onPause() {
        // Clears the download button's click state when the page pauses.
        imageSaver?.clearClickState()
    }

    override val wallpaperInfo: WallpaperInfo? get() {
        // Built fresh from the current wallpaper on every read; consumers that read it at
        // different times can get different images.
        return WallpaperInfo.fromBaseInfo(getCurrentWallpaper())
    }

    override fun onProgressUpdate(position: Int) {
        try {
            val info = getCurrentWallpaper()
            var imageId = info?.imageId?: ""
            // With no current wallpaper, imageId is "" and groupId is the text "null", because a
            // null collection id still gets toString().
            var groupId = info?.groupId?: info?.getCollectionId().toString()
            LogUtils2.debug(
                "WallPaperImagePageWrapper",
                "position = $position  imageId = $imageId  mLastImageId = $lastImageId  groupId = $groupId  mLastGroupId = $lastGroupId"
            )
            // Skips exposure when position 0 opens a new group, or when the image id matches the
            // last one; e.g. position 2 with a new image reports, a repeat of the same image does
            // not, and position 0 in the same group with a new image reports.
            if (position == 0 && !TextUtils.equals(groupId, lastGroupId)
                || TextUtils.equals(imageId, lastImageId)
            ) {
                // The ids are stored even when skipping, so the next call compares with this
                // image.
                lastGroupId = groupId
                lastImageId = imageId
                return
            }

            wallpaperActivity?.updateExposure(true, position)
            lastGroupId = groupId
            lastImageId = imageId
        } catch (e: Exception) {
            LogUtils2.error(
                "WallPaperImagePageWrapper",
                "report expose error . $e"
            )
        }
    }

    override fun setupPage(
        intent: Intent?,
        data: DelegatingImageData<BaseWallpaperInfo>?,
        iconView: ImageView?,
        pager: ViewPager2?,
        snackView: View?,
        frameLayout: FrameLayout?,
        pageChangeCallback: OnPageChangeCallback?,
        segmentBar: SegmentProgressBar?
    ) {
        super.setupPage(intent, data, iconView, pager, snackView, frameLayout, pageChangeCallback, segmentBar)
        // The exposure count is set after super.setupPage, which sets up dataSource and
        // itemCount.
        dataSource?.pendantAdManager?.setExposureCount(itemCount)
    }

    override fun isTouchEnabled(): Boolean {
        // False when there is no host activity; otherwise the activity's check decides.
        return wallpaperActivity?.isTouchBlockedOrSpecial() == true
    }
}
