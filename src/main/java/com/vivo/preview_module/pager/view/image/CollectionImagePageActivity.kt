/*
 * Shows a swipeable pager of collection wallpapers built from intent data, with extra edge-swipe
 * handling on the first and last pages and, for exp type "19", loading more items through the
 * detail callback. The intent is read into fields such as expType, hostEntrance and exitAnimation.
 * initViews turns them into pageFromCode and wrapperPageType, which createPageWrapper passes to
 * the wrapper, and initReportParams derives the report codes. Each page change goes through
 * onPageSelectedHook into onPageSwitched, which sends the exposure and direction reports and moves
 * lastPosition. A stored ImageBean drives the entry image and the shrink-back exit animation.
 */
package com.vivo.preview_module.pager.view.image

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import app.storage.PreviewSourceManager
import com.quadedor.vv.dragbacklayout.ImageBean
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo
import com.vivo.base_library.beans.ImageDetailInfo
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.base_library.report.ReportDataConverter
import com.vivo.base_library.utils.DimenUtil2
import com.vivo.base_library.utils.IntentUtil
import com.vivo.base_library.utils.ListUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NetworkUtils2
import com.vivo.base_library.utils.NumberUtil
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ToastUtil2
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout
import com.vivo.preview_module.R
import com.vivo.preview_module.column.fragment.UpSlideFrameLayout
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnBean
import com.vivo.preview_module.lockscreen.WallpaperExposureTracker
import com.vivo.preview_module.pager.helper.ImagePageActivityManager
import com.vivo.preview_module.pager.helper.SystemManager
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.pager.view.image.data.CollectionDataManager
import com.vivo.preview_module.pager.view.image.data.DelegatingImageData
import com.vivo.preview_module.pager.view.image.wrapper.CollectionImagePageWrapper
import com.vivo.preview_module.pager.view.image.wrapper.ImagePageWrapper
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo
import com.vivo.preview_module.pager.view.wallpaper.WallpaperOperateReporter
import com.vivo.preview_module.pager.view.webview.view.util.WallPaperDetailAnimHelper
import com.vivo.preview_module.pager.view.webview.view.util.WallPaperDetailViewHelper
import com.vivo.preview_module.util.ListNotifyListener
import com.vivo.preview_module.util.getDetailCallback
import com.vivo.preview_module.util.setPageCallback
import com.vivo.preview_module.util.toDoubleColumnCollectionData
import com.vivo.preview_module.util.toWallpaperInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import interaction.WallpaperEventReporter
import ui.edge.EdgeInsetsType
import kotlin.math.abs

@EdgeInsetsType(2)
open class CollectionImagePageActivity : BaseImagePageActivity<CollectionDoubleColumnData>(),
    ListNotifyListener {

    /**
     * Thumbnail geometry used for the entry image and the exit animation; when null, onExitPrepare
     * finishes without animating and startLeft and startTop use the base values.
     */
    private var animImageBean: ImageBean? = null
    private var operateReporter: WallpaperOperateReporter? = null
    /**
     * Stops a second load-more request while one is pending; notifySelection or the timeout task
     * clears it.
     */
    private var isLoadingMore: Boolean = false
    private var isExitAnimating: Boolean = false
    /**
     * Current item that the next exposure report in reportOperateData describes; onPrepareData and
     * onPageSwitched update it.
     */
    private var lastCollectionData: CollectionDoubleColumnData? = null
    /**
     * Set when the first page switch is a jump to the intent's target position rather than a
     * swipe, so that switch sends no exposure report.
     */
    private var isPositionJump: Boolean = false
    private var isComeFromTab: Boolean = false
    /**
     * Start of the exposure timing window; 0 means timing is off, and onPageSwitched then skips
     * the exposure report.
     */
    private var loadStartTime: Long = -1L
    private var collectionId: Int = -1
    /**
     * Last page index seen; -1 means no page has been selected yet.
     */
    private var lastPosition: Int = -1
    private var expType: String? = ""
    private var pageFromCode: String = ""
    /**
     * Stays -1 unless initViews maps expType to a wrapper type.
     */
    private var wrapperPageType: Int = -1
    private var exitAnimation: Boolean = true
    /**
     * Target index from the intent, used only by the first onPageSwitched, which then resets it to
     * -1; targetPosition keeps the value for the reporter's position provider.
     */
    private var pendingTargetPosition: Int = -1
    private var targetPosition: Int = -1
    private var pageSourceCode: String = ""
    private var sourceTypeCode: String = ""
    private var hostEntrance: String? = ""

    // Gives up waiting for more data when the load-more callback does not answer in time.
    private val loadMoreTimeoutTask = Runnable {
        LogUtils2.info("CollectionImagePageActivity", "loadMore time out ")
        isLoadingMore = false
        isTouchBlocked = false
        slideView?.setSupportLoadMore(false)
        // With load-more switched off and everything marked as loaded, the edge slide does not
        // keep asking for more data after the timeout.
        slideView?.setLoadAll(true)
        slideView?.onBackGestureMotionUpOrCancel(true, null)
    }

    /**
     * Does nothing without an anim bean; otherwise it rebuilds the detail info from the bean and
     * sets up the animated image in upSlideLayout.
     */
    private fun updateAnimDetailInfo() {
        if (animImageBean == null) return
        buildImageDetailInfo()?.apply {
            thumbUrl = animImageBean?.url
            startCoverHeight = animImageBean?.height ?: 0
            startCoverWidth = animImageBean?.width ?: 0
            startCoverTop = animImageBean?.top ?: 0
            startCoverLeft = animImageBean?.left ?: 0
            WallPaperDetailViewHelper.initAnimImage(upSlideLayout, this)
        }
    }

    /**
     * Preview matches come first, so when pageFrom is "2" the result is "5" whatever pageSource
     * is. With pageFrom "1", or pageSource "13" while pageFrom is neither "1" nor "2", the result
     * is "3"; anything else gives "-1".
     */
    private fun getPageSourceType(pageSource: String?, isRecommendTabSource: Boolean): String {
        return when {
            TextUtils.equals(pageFrom, "2") || TextUtils.equals(pageSource, "12") ||
                (isRecommendTabSource && PreviewSourceManager.isPreviewPageRoot()) -> SOURCE_TYPE_PREVIEW
            TextUtils.equals(pageFrom, "1") || TextUtils.equals(pageSource, "13") ||
                (isRecommendTabSource && PreviewSourceManager.isLockScreenRoot()) -> SOURCE_TYPE_LOCKSCREEN
            else -> SOURCE_TYPE_DEFAULT
        }
    }

    /**
     * Works out pageSourceCode in steps where the later one wins: first the base code from
     * pageFromCode and pageFrom, then "12" for the magazine host entrance, then "31" for
     * recommend-tab sources. For example, pageFromCode "46" with pageFrom "2" gives "27", but
     * adding is_come_from_tab=true turns it into "31".
     */
    private fun initReportParams() {
        pageSourceCode = when {
            // Any pageFromCode other than "46" or "47" reports the raw exp type, with null turned
            // into an empty string.
            !isCollectionEntrySource -> expType ?: ""
            TextUtils.equals(pageFrom, "2") -> SOURCE_CODE_COLLECTION_FROM_PREVIEW
            else -> SOURCE_CODE_COLLECTION_FROM_CONTROLLER
        }

        if (!TextUtils.isEmpty(hostEntrance) &&
            TextUtils.equals("magazine_double_column_media_detail", hostEntrance)
        ) {
            pageSourceCode = "12"
        }

        val pageSource = IntentUtil.getStringFromIntent(intent, "page_source")
        // A recommend-tab source is either the is_come_from_tab flag or any page_source from "12"
        // to "15".
        val isRecommendTabSource = IntentUtil.getBooleanFromIntent(intent, "is_come_from_tab", false) ||
            TextUtils.equals(pageSource, "12") || TextUtils.equals(pageSource, "13") ||
            TextUtils.equals(pageSource, "14") || TextUtils.equals(pageSource, "15")

        if (isRecommendTabSource) {
            pageSourceCode = SOURCE_CODE_RECOMMEND_TAB
        }

        sourceTypeCode = getPageSourceType(pageSource, isRecommendTabSource)
    }

    /**
     * pageFromCode is set in initViews and starts out empty, so this is false until initViews has
     * assigned "46" or "47".
     */
    private val isCollectionEntrySource: Boolean
        get() = TextUtils.equals(pageFromCode, "46") || TextUtils.equals(pageFromCode, "47")

    /**
     * Only exp type "19" loads more. If a request is already pending, a repeat call only restarts
     * the loading view: it does not call reset again or post a second timeout.
     */
    private fun loadMoreData() {
        if (expType == "19") {
            slideView?.startLoading()
            getDetailCallback()?.let { provider ->
                LogUtils2.info("CollectionImagePageActivity", "loadMoreData $isLoadingMore")
                if (!isLoadingMore) {
                    isLoadingMore = true
                    provider.reset()
                    // If notifySelection does not answer within 3 seconds, loadMoreTimeoutTask
                    // ends the wait.
                    ThreadDispatcher.getInstance().postMainDelayed(loadMoreTimeoutTask, 3000L)
                }
            }
        }
    }

    /**
     * Uses the wrapper's image data first and falls back to the current item, or an empty string.
     */
    override fun getCurrentImageId(): String {
        return pageWrapper?.imageData?.fImageId
            ?: currentFImageId
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        expType = IntentUtil.getStringWithDefault(intent, "exp_type", "")
        hostEntrance = IntentUtil.getStringWithDefault(intent, "host_entrance", "")
        exitAnimation = IntentUtil.getBooleanFromIntent(intent, "exit_animation", true)
        // Exposure timing starts when the extras are read, so the first exposure report covers the
        // time spent opening the page.
        loadStartTime = System.currentTimeMillis()
        isComeFromTab = IntentUtil.getBooleanFromIntent(intent, "is_come_from_tab", false)
    }

    override fun onSlideTypeChange(type: String) {
        operateReporter?.report(type)
    }

    /**
     * Callback for the load-more result. It ends the pending state, cancels the timeout and turns
     * load-more back on only when the list is non-empty and position is 1. The list is converted
     * off the main thread and its items are set on the main thread; a null conversion result
     * leaves the current items as they were.
     */
    @Suppress("UNCHECKED_CAST")
    override fun notifySelection(wallpaperGroup: List<*>?, position: Int) {
        val list = wallpaperGroup as List<UgcSdkDoubleColumnInfo<DoubleColumnBean?>?>?
        isLoadingMore = false
        ThreadDispatcher.getInstance().removeMainCallbacks(loadMoreTimeoutTask)
        isTouchBlocked = !ListUtils.isEmpty(list) && position == 1
        slideView?.setSupportLoadMore(isTouchBlocked)
        slideView?.onBackGestureMotionUpOrCancel(true, null)

        CoroutineScope(Dispatchers.IO).launch {
            val result = toDoubleColumnCollectionData(list)
            withContext(Dispatchers.Main) {
                result?.let {
                    LogUtils2.info(
                        "CollectionImagePageActivity",
                        "onMagazineDetailLoadMore result size${it.size}"
                    )
                    imageData?.setItems(it)
                    pageWrapper?.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An id that is missing or not a number becomes -1.
        collectionId = NumberUtil.parseIntOrDefaultLogged(
            imageData?.currentItem?.collectionId,
            -1,
            "use compId default"
        )
        // Both fields take the same intent value: the pending copy is used up by the first page
        // switch, while targetPosition remains for reporting.
        pendingTargetPosition =
            IntentUtil.getIntFromIntent(intent, "target_position", -1)
        targetPosition = pendingTargetPosition
        LogUtils2.infoRomDev("CollectionImagePageActivity", "onCreate success")
    }

    override fun onDestroy() {
        super.onDestroy()
        getDetailCallback()?.release()
    }

    /**
     * Tags exposures with source "46" or "47" from page_from. For exp type "19" it registers as
     * the page callback, and onStop unregisters it, so load-more results only come in while the
     * page is visible.
     */
    override fun onResume() {
        super.onResume()
        val currentPageFrom = IntentUtil.getStringWithDefault(
            intent,
            "page_from",
            ""
        )
        if (TextUtils.equals(currentPageFrom, "2")) {
            WallpaperExposureTracker.sourceId = "46"
        } else if (TextUtils.equals(currentPageFrom, "1")) {
            WallpaperExposureTracker.sourceId = "47"
        }
        if (expType == "19") {
            setPageCallback(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Reports the current page on stop. isStop=true skips the direction report but still
        // allows the exposure report.
        onPageSwitched(true)
        if (expType == "19") {
            setPageCallback(null)
        }
    }

    override fun initFromIntent() {
        super.initFromIntent()
        initReportParams()
    }

    /**
     * Load-more is allowed only when the current item is a collection column. The touch listener
     * handles the edge swipe only on the first or last page and returns false on every path, so
     * the pager still gets each event.
     */
    override fun initSlideView() {
        super.initSlideView()
        val currentItem = imageData?.currentItem
        isTouchBlocked = currentItem?.isCollectionColumn == true
        slideView?.setSupportLoadMore(isTouchBlocked)

        val adapter = pageWrapper?.adapter ?: return
        upSlideLayout?.setListener(object : UpSlideFrameLayout.TouchDispatcher {
            override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
                val position = imageData?.currentPosition
                if (ev == null) return false
                // Only the first and the last page handle the side-slide gesture.
                if ((adapter.itemCount != position?.plus(1) && position != 0) || upSlideLayout?.isPause != false) {
                    return false
                }
                // A second finger cancels the edge slide.
                if (ev.pointerCount > 1) {
                    slideView?.onBackGestureMotionUpOrCancel(true, null)
                    return false
                }
                // This is true on the last page: with 5 items it holds at position 4.
                val isSecondFromLast = adapter.itemCount - 1 == position
                val isFirst = position == 0
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        when {
                            // A single page is both first and last, so it gets its own location
                            // value before the first-page check.
                            adapter.itemCount == 1 -> slideView?.setLocation(300)
                            isFirst -> slideView?.setLocation(100)
                            isSecondFromLast -> slideView?.setLocation(200)
                        }
                        isBackGesturing = false
                        lastRawX = ev.rawX
                        slideOffset = ev.rawX
                        slideView?.onBackGestureMotionDown(isFirst, ev.rawX, ev.rawY)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // The swipe direction is fixed once per gesture, from the first move that
                        // changes x: a move to the right sets isLeftBar.
                        if (!isBackGesturing && ev.rawX != lastRawX) {
                            slideView!!.isLeftBar = ev.rawX - lastRawX > 0.0f
                            isBackGesturing = true
                        }
                        lastRawX = ev.rawX
                        // Movement is measured from the ACTION_DOWN point (slideOffset), not from
                        // the previous move, and must pass the system touch slop before the slide
                        // view follows.
                        if (abs(ev.rawX - slideOffset) > ViewConfiguration.get(this@CollectionImagePageActivity).scaledTouchSlop) {
                            slideView?.onBackGestureToggling(ev)
                            val isLeftBar = slideView?.isLeftBar == true
                            // The no-more view is handled only when the drag points past the edge:
                            // rightward on the first page, or leftward on the last page.
                            upSlideLayout?.setHandlingNoMoreView((isLeftBar && isFirst) || (!isLeftBar && isSecondFromLast))
                            return false
                        }
                        upSlideLayout?.setHandlingNoMoreView(false)
                        if (slideView?.visibility == View.VISIBLE) {
                            slideView?.onBackGestureMotionUpOrCancel(false, null)
                            return false
                        }
                        return false
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // A full swipe on the last page while load-more is on starts a load. For
                        // exp type "19" it returns early, so the loading slide view stays until
                        // notifySelection or the timeout resets it.
                        if (isSecondFromLast && slideView!!.isMaxSwipe && isTouchBlocked) {
                            LogUtils2.info("CollectionImagePageActivity", "loadMore")
                            if (NetworkUtils2.isConnected(this@CollectionImagePageActivity)) {
                                loadMoreData()
                                if (expType == "19") return false
                            } else {
                                LogUtils2.info("CollectionImagePageActivity", "loadMore no net")
                                ToastUtil2.showLongToastRes(
                                    this@CollectionImagePageActivity,
                                    R.string.vivo_magazine_subscribe_no_net_new
                                )
                            }
                        }
                        slideView?.onBackGestureMotionUpOrCancel(true, null)
                        upSlideLayout?.setHandlingNoMoreView(false)
                    }
                }
                return false
            }
        })
    }

    /**
     * Sets up the operate reporter. The position lambda gives targetPosition + 1 when a target was
     * passed (target 4 reports 5); otherwise it gives the wrapper's position, or 0. The lambdas
     * read the fields each time they run.
     */
    override fun onPrepareData() {
        imageData?.currentItem?.let { lastCollectionData = it }
        operateReporter = WallpaperOperateReporter(
            {
                if (targetPosition != -1) targetPosition + 1 else pageWrapper?.currentPosition ?: 0
            },
            { currentFImageId },
            { buildWallpaperInfo() },
            collectionId,
            NumberUtil.parseInt(pageFromCode)
        ).apply { setRecallFlag(true) }

        animImageBean =
            IntentUtil.getParcelableExtra(intent, "collection_detail_anim_bean") as ImageBean?
        operateReporter?.setFlowPositionProvider { pageWrapper?.dataSource?.refCount ?: 1 }
        pageWrapper?.reporter = operateReporter
        updateAnimDetailInfo()
    }

    /**
     * The back layout starts hidden and the image layout starts with 10dp corners; after 200ms the
     * back layout fades in and the corners go square.
     */
    override fun initViews() {
        super.initViews()
        val backLayout = findViewById<View>(R.id.back_layout)
        backLayout.alpha = 0f
        val imageLayout = findViewById<GeneralRoundFrameLayout?>(R.id.image_layout)
        imageLayout?.setCornerRadius(DimenUtil2.dpToRawPx(this, 10f))

        ThreadDispatcher.getInstance().postMainDelayed({
            WallPaperDetailAnimHelper.fadeView(backLayout, true)
            imageLayout?.setCornerRadius(0f)
        }, 200L)

        // Maps expType to the page-from code and wrapper type. For "9", "49" and "51"
        // wrapperPageType stays -1.
        when {
            expType == "19" -> {
                pageFromCode = "14"
                wrapperPageType = 20
            }

            expType == "9" -> {
                pageFromCode = "48"
            }

            expType == FLOAT_LAYER_EXP_TYPE -> {
                pageFromCode = FLOAT_LAYER_PAGE_FROM
            }

            expType == UPSLIDE_SLIDE_SHOW_ENTRANCE_EXP_TYPE -> {
                pageFromCode = UPSLIDE_SLIDE_SHOW_ENTRANCE_PAGE_FROM
            }

            expType == "18" -> {
                pageFromCode = "16"
                wrapperPageType = 21
            }

            else -> {
                val currentPageFrom = IntentUtil.getStringWithDefault(
                    intent,
                    "page_from",
                    ""
                )
                wrapperPageType = 22
                // For example, page_from "1" gives "47". A tab entry with page_from "x" passes "x"
                // through, and everything else becomes "17".
                pageFromCode = when {
                    TextUtils.equals(currentPageFrom, "2") -> "46"
                    TextUtils.equals(currentPageFrom, "1") -> "47"
                    isComeFromTab -> {
                        currentPageFrom
                    }

                    else -> "17"
                }
            }
        }
    }

    override fun onPageScrollState(state: Int) {
        super.onPageScrollState(state)
        // In scroll state 1 the pages on both sides of the current one are pinned for preload;
        // onPageSelectedHook later unpins the page that gets selected.
        if (state == 1) {
            imageData?.let { data ->
                val prevItem = data.getItem(data.currentPosition - 1)
                val nextItem = data.getItem(data.currentPosition + 1)
                WallpaperEventReporter.markPreloadPinned(prevItem?.imgId, true)
                WallpaperEventReporter.markPreloadPinned(nextItem?.imgId, true)
            }
        }
    }

    /**
     * The first call only records the position, so no switch is reported for the first page.
     */
    override fun onPageSelectedHook(position: Int) {
        if (lastPosition == -1) {
            lastPosition = position
        }
        if (lastPosition != position) {
            onPageSwitched(false)
        }
        // For exp type "19", fetches the new page's ImageBean so the exit animation goes back to
        // that page's thumbnail. The update runs on the main thread because updateAnimDetailInfo
        // changes views.
        if (expType == "19" && getDetailCallback() != null &&
            pageWrapper?.lastPagePosition != position
        ) {
            getDetailCallback()?.getImageBean(position) { imageBean ->
                animImageBean = imageBean
                ThreadDispatcher.getInstance().postMain { updateAnimDetailInfo() }
            }
        }
        // The selected page is unpinned, then its pending event is reported with "6" and removed.
        WallpaperEventReporter.unpinPreload(imageData?.currentItem?.imgId)
        WallpaperEventReporter.reportAndRemove(
            "6",
            imageData?.currentItem?.imgId
        )
    }

    override val startLeft: Int get() {
        return animImageBean?.left ?: super.startLeft
    }

    override val startTop: Int get() {
        return animImageBean?.top ?: super.startTop
    }

    private val currentFImageId: String
        get() = imageData?.currentItem?.fImageId ?: ""

    /**
     * Returns null when there is no current item.
     */
    override fun getWallpaperInfo(): WallpaperInfo? {
        return imageData?.currentItem?.let { toWallpaperInfo(it) }
    }

    /**
     * Copies the anim bean's url, size and position into a new ImageDetailInfo, or returns null
     * without a bean.
     */
    private fun buildImageDetailInfo(): ImageDetailInfo? {
        return animImageBean?.let {
            ImageDetailInfo().apply {
                thumbUrl = it.url
                startCoverHeight = it.height
                startCoverWidth = it.width
                startCoverTop = it.top
                startCoverLeft = it.left
            }
        }
    }

    /**
     * Missing fields turn into empty strings or 1. imgType is always 1.
     */
    fun buildWallpaperInfo(): WallpaperInfo {
        val currentItem = imageData?.currentItem
        return WallpaperInfo().apply {
            content = currentItem?.fContent ?: ""
            collectionBean = currentItem?.collectionBean
            algoId = currentItem?.algId ?: ""
            localUrlSize = currentItem?.imgSize ?: ""
            imageId = currentItem?.fImageId ?: ""
            imgType = 1
            dataType = currentItem?.dataType ?: 1
            groupId = currentItem?.fGroupId
            groupNum = currentItem?.fGroupNum ?: 1
            requestId = currentItem?.requestId ?: ""
        }
    }

    fun reportOperateData() {
        WallpaperHost.getWallpaper()?.reportNormalExpose(
            ImageReportHelper.buildExposeBundle(
                lastCollectionData, loadStartTime,
                pageSourceCode, collectionId, sourceTypeCode
            )
        )
    }

    /**
     * Runs on each page change and on stop. The exposure report is skipped the first time
     * (lastPosition -1), while timing is off, and for the jump to the target position. For
     * example, with target 3 and lastPosition 0, isPositionJump is true and no exposure is sent.
     * The direction report sends "7" when moving to a lower index (2 to 1) and "6" otherwise.
     */
    fun onPageSwitched(isStop: Boolean) {
        val currentPosition = imageData?.currentPosition ?: 0
        isPositionJump = pendingTargetPosition > -1 && lastPosition > -1 && lastPosition != pendingTargetPosition
        pendingTargetPosition = -1
        if (loadStartTime != 0L && lastPosition >= 0 && !isPositionJump) {
            reportOperateData()
            // Restarts timing so the next exposure covers only the new page.
            setLoadStartTime(true)
        }
        if (lastPosition != -1 && !isStop) {
            operateReporter?.report(if (currentPosition < lastPosition) "7" else "6")
        }
        lastPosition = currentPosition
        imageData?.currentItem?.let {
            // Moves the reporting state to the new current item, so the next exposure describes
            // it.
            WallpaperExposureTracker.currentWallpaper = toWallpaperInfo(it)
            lastCollectionData = it
        }
    }

    /**
     * Passing false sets the time to 0, which turns off exposure reports in onPageSwitched until
     * it is turned on again.
     */
    fun setLoadStartTime(isEnable: Boolean) {
        loadStartTime = if (isEnable) System.currentTimeMillis() else 0L
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The reporter sees each event before normal dispatch and does not change the result.
        ev?.let { operateReporter?.handleTouchEvent(it) }
        return super.dispatchTouchEvent(ev)
    }

    override fun onSetupController() {
        slideController?.let {
            val upSlideDeliverFrom = ReportDataConverter.converterUpSlideFrom(hostEntrance)
            it.setPage(upSlideDeliverFrom)
        }
    }

    /**
     * Finishes at once when there is no anim bean, when exit animation is off or when this is the
     * first recorded activity. Otherwise it animates the image back to the bean's bounds and
     * finishes when the animation ends. isExitAnimating makes repeated back presses do nothing
     * while the animation runs.
     */
    override fun onExitPrepare() {
        if (animImageBean == null || !exitAnimation || ImagePageActivityManager.instance
                .isFirstRecordActivity(this)
        ) {
            finish()
            return
        }
        buildImageDetailInfo()?.let { info ->
            if (isExitAnimating) return
            backButton.visibility = View.GONE
            segmentProgressBar?.visibility = View.GONE
            isExitAnimating = true
            info.thumbUrl = animImageBean?.url
            info.startCoverHeight = animImageBean?.height ?: 0
            info.startCoverWidth = animImageBean?.width ?: 0
            info.startCoverTop = animImageBean?.top ?: 0
            info.startCoverLeft = animImageBean?.left ?: 0
            val imageView = findViewById<ImageView>(R.id.anim_image)
            // Colour 0 is fully transparent, so the window and decor backgrounds do not cover the
            // screen beneath as the image shrinks.
            SystemManager.setWindowBackgroundColor(this, 0)
            SystemManager.setWindowBackgroundColorOfDecor(this, 0)
            val exitCallback = object : WallPaperDetailAnimHelper.AnimCallback() {
                override fun onAnimEnd() {
                    finish()
                    // The exit transition uses the no-anim resource, so no default transition runs
                    // on top of the shrink animation.
                    overridePendingTransition(0, R.anim.activity_exit_no_anim)
                }
            }
            WallPaperDetailAnimHelper.animateExit(
                viewPager, imageView, info, exitCallback,
                0.0f, 0.0f, 1.0f, 0, false
            )
        } ?: run {
            finish()
        }
    }

    override fun createImageData(): DelegatingImageData<CollectionDoubleColumnData> {
        return CollectionDataManager(intent)
    }

    /**
     * Copies expType, pageFromCode, wrapperPageType and operateReporter as they are when this
     * runs, so those fields need their values first.
     */
    override fun createPageWrapper(): ImagePageWrapper<CollectionDoubleColumnData> {
        return CollectionImagePageWrapper(this, upSlideLayout).apply {
            setExpType(this@CollectionImagePageActivity.expType)
            pageFromCode = this@CollectionImagePageActivity.pageFromCode
            setCurrentIndex(wrapperPageType)
            reporter = operateReporter
            setFromRecommend(isComeFromTab)
        }
    }

    private companion object {
        /**
         * Exp types "49" and "51" map to a page-from code with the same value.
         */
        private const val FLOAT_LAYER_EXP_TYPE = "49"
        private const val FLOAT_LAYER_PAGE_FROM = "49"
        private const val UPSLIDE_SLIDE_SHOW_ENTRANCE_EXP_TYPE = "51"
        private const val UPSLIDE_SLIDE_SHOW_ENTRANCE_PAGE_FROM = "51"
        private const val SOURCE_TYPE_PREVIEW = "5"
        private const val SOURCE_TYPE_LOCKSCREEN = "3"
        private const val SOURCE_TYPE_DEFAULT = "-1"
        private const val SOURCE_CODE_COLLECTION_FROM_PREVIEW = "27"
        private const val SOURCE_CODE_COLLECTION_FROM_CONTROLLER = "28"
        private const val SOURCE_CODE_RECOMMEND_TAB = "31"
    }
}
