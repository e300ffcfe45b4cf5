/*
 * Shows a full-screen pager of lock-screen wallpapers on top of BaseImagePageActivity, with the
 * data coming from a WallpaperInfoDataManager built from the intent and the pages from a
 * WallPaperImagePageWrapper. Exposure works as a clock on the page wrapper: markExposeTime starts
 * it, and updateExposure reports the page being left and restarts it. onPause, onResume and
 * onPageSelectedHook drive that clock together with the isPaused flag. In special-position mode, a
 * touch dispatcher on upSlideLayout turns drags toward a neighbour with wallpaperType 4 into
 * side-slide gestures that either load more or snap the pager back. On exit, a cover animation
 * shrinks the pager back into the rectangle from animBean when one was passed; otherwise the
 * activity simply finishes.
 */
package com.vivo.preview_module.pager.view.image

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.quadedor.vv.dragbacklayout.ImageBean
import com.vivo.base_library.beans.ImageDetailInfo
import com.vivo.base_library.report.ReportDataConverter
import com.vivo.base_library.utils.IntentUtil
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.MagazineSettingsManager
import com.vivo.base_library.utils.ViewPager2Util
import com.vivo.base_library.views.SideSlideAnimationView
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.R
import com.vivo.preview_module.column.fragment.UpSlideFrameLayout
import com.vivo.preview_module.lockscreen.WallpaperExposureTracker
import com.vivo.preview_module.pager.helper.ImagePageActivityManager
import com.vivo.preview_module.pager.helper.SystemManager
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.pager.view.image.adapter.ImageItemView
import com.vivo.preview_module.pager.view.image.data.DelegatingImageData
import com.vivo.preview_module.pager.view.image.data.WallpaperInfoDataManager
import com.vivo.preview_module.pager.view.image.wrapper.ImagePageWrapper
import com.vivo.preview_module.pager.view.image.wrapper.WallPaperImagePageWrapper
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo
import com.vivo.preview_module.pager.view.wallpaper.WallpaperOperateReporter
import com.vivo.preview_module.pager.view.wallpaper.data.DataChangeListener
import com.vivo.preview_module.pager.view.webview.view.util.WallPaperDetailAnimHelper
import com.vivo.preview_module.pager.view.webview.view.util.WallPaperDetailViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import interaction.WallpaperEventReporter
import ui.edge.EdgeInsetsType

/**
 * 全屏详情页：锁屏壁纸详情页
 */
@EdgeInsetsType(2)
class WallpaperImagePageActivity : BaseImagePageActivity<BaseWallpaperInfo>() {
    companion object {
        private const val TAG = "WallpaperImagePageActivity"
    }

    /**
     * Thumbnail URL and source rectangle read from the "collection_detail_anim_bean" intent extra
     * in onPrepareData; while it is null, no cover animation is set up and exit just finishes.
     */
    private var animBean: ImageBean? = null
    /**
     * Wallpaper that exposure and operation reports refer to; set in onPrepareData, moved to the
     * page wrapper's item at the end of each updateExposure, and mirrored into
     * WallpaperExposureTracker.
     */
    private var currentWallpaper: BaseWallpaperInfo? = null
    private var operateReporter: WallpaperOperateReporter? = null
    /**
     * Read on each onResume from immerseCrossContract == 1; while true, swiping depends on
     * shareType.
     */
    private var isLandscape = false
    /**
     * Set when the exit animation starts and not cleared here, so a later onExitPrepare call
     * returns at once without finishing again.
     */
    private var isAnimating = false
    /**
     * Set by onPause; while true, updateExposure sends no exposure report until onResume or a page
     * selection clears it.
     */
    private var isPaused = false
    /**
     * newPosition from the last updateExposure call; every caller shown passes -1.
     */
    private var rawStartPosition: Int = -1
    private var animationEnabled = true
    private var touchDownX = 0f

    /**
     * Set on ACTION_DOWN when the item before or after the current page is a non-ad wallpaper with
     * wallpaperType 4; while either is non-null the touch dispatcher runs the side-slide gesture,
     * and both are cleared again on release.
     */
    private var endPreInfo: com.vivo.magazine.BaseWallpaperInfo? = null
    private var endNextInfo: com.vivo.magazine.BaseWallpaperInfo? = null

    /**
     * Registered in onResume and unregistered in onPause, so group pages only lock swiping while
     * the activity is resumed.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            refreshUserInput()
        }
    }

    /**
     * Copies animBean's URL, size and position into a new ImageDetailInfo; returns null when no
     * bean was passed.
     */
    private fun buildCoverDetailInfo(): ImageDetailInfo? {
        val bean = animBean ?: return null
        return ImageDetailInfo().apply {
            setThumbUrl(bean.url)
            startCoverHeight = bean.height
            startCoverWidth = bean.width
            startCoverTop = bean.top
            startCoverLeft = bean.left
        }
    }

    /**
     * Resolves the view bound to the pager's current item, using position 0 when the pager is
     * null; null when that view is not an ImageItemView.
     */
    private fun findCurrentItemView(): ImageItemView<*>? {
        return ViewPager2Util.getViewByPosition(viewPager, viewPager?.currentItem ?: 0)
            as? ImageItemView<*>
    }

    /**
     * Called from onPrepareData right after animBean is read, so that the anim image in
     * upSlideLayout starts at the cover rectangle.
     */
    private fun prepareCoverAnimation() {
        if (animBean == null) return
        val detailInfo = buildCoverDetailInfo()
        if (detailInfo != null) {
            detailInfo.setThumbUrl(animBean?.url)
            detailInfo.startCoverHeight = animBean?.height ?: 0
            detailInfo.startCoverWidth = animBean?.width ?: 0
            detailInfo.startCoverTop = animBean?.top ?: 0
            detailInfo.startCoverLeft = animBean?.left ?: 0
            WallPaperDetailViewHelper.initAnimImage(upSlideLayout, detailInfo)
        }
    }

    /**
     * Portrait always allows swiping; landscape allows it only when shareType is 1.
     */
    private fun updateUserInputEnabled() {
        if (isLandscape) {
            viewPager?.isUserInputEnabled = shareType == 1
        } else {
            viewPager?.isUserInputEnabled = true
        }
    }

    /**
     * The direction comes from slideView.isLeftBar at release, so a left-bar pull passes true.
     */
    private fun loadMore(isLeftForward: Boolean) {
        slideView?.startLoading()
        imageData?.setScrollable(isLeftForward)
    }

    /**
     * For group or collection wallpapers, swiping is switched off and restored through
     * updateUserInputEnabled 300 ms later on the main thread; other pages keep their current
     * setting.
     */
    private fun refreshUserInput() {
        val currentWall = pageWrapper?.wallpaperInfo
        if ((currentWall?.isGroup == true || currentWall?.isCollectionWallpaper == true)) {
            viewPager?.isUserInputEnabled = false
            GlobalScope.launch(Dispatchers.Main) {
                delay(300)
                updateUserInputEnabled()
            }.start()
        }
    }

    private fun goBack() {
        onBackPressed()
    }

    /**
     * 侧滑视图未显示时返回 true
     */
    fun isTouchBlockedOrSpecial(): Boolean {
        // Also returns true when no slide view was created.
        if (slideView != null) {
            return slideView?.isShowing == false
        }
        return true
    }

    /**
     * Whether the page shows the large-image (special position) form; its reports use "35" for it.
     */
    fun isLargeImageMode(): Boolean = pageWrapper?.isSpecialPosition() == true

    /**
     * 获取当前壁纸
     */
    fun getCurrentWallpaper(): BaseWallpaperInfo? = currentWallpaper

    /**
     * 标记曝光时间
     */
    fun markExposeTime(isResume: Boolean) {
        // A startTime of 0 means no exposure is running, and updateExposure sends no report while
        // it is 0.
        pageWrapper?.startTime = if (isResume) System.currentTimeMillis() else 0L
    }

    /**
     * 上报壁纸曝光
     */
    fun reportWallpaperExpose() {
        // The report carries the current position, the wallpaper being left, the mode flag, the
        // clock start, the data's ref count and the wrapper's item count.
        val position = pageWrapper?.currentPosition ?: 0
        WallpaperHost.getWallpaper()?.reportNormalExpose(
            ImageReportHelper.buildReportBundle(
                position, currentWallpaper, isSpecialPagePosition,
                pageWrapper?.startTime ?: 0L,
                imageData?.getRefCount() ?: 0,
                pageWrapper?.itemCount ?: 0
            )
        )
    }

    /**
     * 更新曝光数据
     */
    fun updateExposure(isByUser: Boolean, newPosition: Int) {
        val data = imageData
        // With no data or no items, nothing is reported and currentWallpaper is left unchanged.
        if (data == null || data.getCount() <= 0) return

        val pagePosition = pageWrapper?.pagePosition ?: 0
        val initialPosition = pageWrapper?.initialPosition ?: 0

        if (pageWrapper?.startTime != 0L && (isSpecialPagePosition || initialPosition >= 0) && !isPaused) {
            // Skipped only for a user selection whose pagePosition still equals initialPosition
            // and whose newPosition matches the stored one; because callers pass -1 both times, a
            // repeated user callback on an unchanged page sends no duplicate report, while onPause
            // (isByUser false) always reports when the outer guard holds.
            if (!isByUser || pagePosition != initialPosition || rawStartPosition != newPosition) {
                reportWallpaperExpose()
                imageData?.putData("key_is_first_Expose", false)
                markExposeTime(true)
            }
        }

        // 上报左滑或者右滑行为
        if ((isSpecialPagePosition || initialPosition != -1) && isByUser) {
            onSlideTypeChange(
                if (ReportDataConverter.getInstance().isLoopSlideToRight(pagePosition, initialPosition))
                    "7" else "6"
            )
        }

        // Runs even when nothing was reported, so the selected page becomes the starting point of
        // the next exposure.
        pageWrapper?.initialPosition = pagePosition
        currentWallpaper = pageWrapper?.imageData
        rawStartPosition = newPosition
        WallpaperExposureTracker.currentWallpaper = currentWallpaper
    }

    /**
     * In special-position mode, installs the side slide view and a custom touch dispatcher instead
     * of the base behaviour.
     */
    override fun initSlideView() {
        if (isSpecialPagePosition) {
            slideView = findViewById<SideSlideAnimationView>(R.id.slide_view)
            slideView?.setSupportLoadMore(true)
            // isTouchBlocked must be true for a full swipe to trigger loadMore on release.
            isTouchBlocked = true
            slideView?.setSlideListener { goBack() }

            val scaledTouchSlop = ViewConfiguration.get(this).scaledTouchSlop
            // Captured on ACTION_DOWN and shared by later events through the closure; its
            // positionOffset tells whether the pager has started scrolling.
            var lastItemView: ImageItemView<*>? = null

            upSlideLayout?.setListener(object : UpSlideFrameLayout.TouchDispatcher {
                override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
                    // While upSlideLayout is paused, events pass through without touching the
                    // gesture state.
                    if (upSlideLayout?.isPause == true) return false

                    val position = viewPager?.currentItem ?: 0

                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        endNextInfo = null
                        endPreInfo = null
                        // getItem at position ± 1 may give null or a non-BaseWallpaperInfo at the
                        // list ends, and that side then stays null.
                        val nextInfo = getItem(position + 1) as? BaseWallpaperInfo
                        if (nextInfo != null && !nextInfo.isAdWallpaper && nextInfo.wallpaperType == 4) {
                            LogUtils2.info(TAG, "init endNextInfo ")
                            endNextInfo = nextInfo
                            lastItemView = findCurrentItemView()
                        }

                        val preInfo = getItem(position - 1) as? BaseWallpaperInfo
                        if (preInfo != null && !preInfo.isAdWallpaper && preInfo.wallpaperType == 4) {
                            LogUtils2.info(TAG, "init endPreInfo ")
                            endPreInfo = preInfo
                            lastItemView = findCurrentItemView()
                        }
                    }

                    if (event != null && (endNextInfo != null || endPreInfo != null)) {
                        // A second finger cancels the slide gesture and lets the event pass on.
                        if (event.pointerCount > 1) {
                            slideView?.onBackGestureMotionUpOrCancel(true, null)
                            return false
                        }

                        // isListStart means the previous neighbour qualifies, and isListEnd means
                        // the next one does.
                        val isListStart = endPreInfo != null
                        val isListEnd = endNextInfo != null

                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                touchDownX = event.x
                                // Location code: 300 when both neighbours qualify, 200 for the
                                // next only, 100 for the previous only.
                                if (endNextInfo != null && endPreInfo != null) {
                                    slideView?.setLocation(300)
                                } else if (endNextInfo != null) {
                                    slideView?.setLocation(200)
                                } else if (endPreInfo != null) {
                                    slideView?.setLocation(100)
                                } else {
                                    slideView?.setLocation(0)
                                }
                                // slideOffset is the reference x that moveDistance is measured
                                // from, and lastRawX tracks the previous event.
                                isBackGesturing = false
                                lastRawX = event.rawX
                                slideOffset = event.rawX
                                slideView?.onBackGestureMotionDown(
                                    endPreInfo != null, event.rawX, event.rawY
                                )
                            }
                            MotionEvent.ACTION_MOVE -> {
                                // The first horizontal move picks the bar side: a rightward move
                                // selects the left bar.
                                if (!isBackGesturing && event.rawX != lastRawX) {
                                    slideView?.setIsLeftBar(
                                        event.rawX - lastRawX > 0
                                    )
                                    isBackGesturing = true
                                }

                                val offset = lastItemView?.positionOffset ?: 0f

                                if (isListStart && offset > 0) {
                                    slideView?.setIsLeftBar(true)
                                } else if (isListEnd && offset < 0) {
                                    slideView?.setIsLeftBar(false)
                                }

                                // While the pager has not scrolled and the finger moves away from
                                // the qualifying side, the reference follows the finger so the
                                // distance does not build up; e.g. with isListStart, slideOffset
                                // 500 and rawX 480, slideOffset becomes 480.
                                if ((isListStart && offset == 0f &&
                                    event.rawX - slideOffset < 0) ||
                                    (isListEnd && offset == 0f &&
                                    event.rawX - slideOffset > 0)
                                ) {
                                    slideOffset = event.rawX
                                }

                                lastRawX = event.rawX

                                // For the list end the sign is flipped so a leftward drag counts
                                // as positive, e.g. slideOffset 500 and rawX 420 give 80; when
                                // both neighbours qualify, the list-end rule wins.
                                val moveDistance = if (isListEnd) {
                                    (event.rawX - slideOffset) * -1
                                } else {
                                    event.rawX - slideOffset
                                }

                                LogUtils2.debug(TAG, "ACTION_MOVE $scaledTouchSlop  $moveDistance  $offset")

                                // At or below the touch slop, a visible slide view is released and
                                // the event goes to the children.
                                if (moveDistance <= scaledTouchSlop) {
                                    upSlideLayout?.setHandlingNoMoreView(false)
                                    if (slideView?.visibility == View.VISIBLE) {
                                        slideView?.onBackGestureMotionUpOrCancel(false, null)
                                        return false
                                    }
                                } else {
                                    slideView?.onBackGestureToggling(event)
                                    val slideLeftBar = slideView?.isLeftBar == true
                                    // The gesture is consumed only when the bar side matches a
                                    // qualifying neighbour: left bar with the list start, right
                                    // bar with the list end.
                                    val isHandling = (slideLeftBar && isListStart) || (!slideLeftBar && isListEnd)

                                    LogUtils2.debug(TAG, "setHandlingNoMoreView isHandling  $isHandling  leftForward $slideLeftBar" +
                                        " isListStart $isListStart  isListEnd $isListEnd")
                                    upSlideLayout?.setHandlingNoMoreView(isHandling)
                                    return isHandling
                                }
                            }
                            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                                endNextInfo = null
                                endPreInfo = null

                                // A full swipe while touch is blocked starts loading in the bar's
                                // direction and consumes the event without dismissing the slide
                                // view.
                                if ((isListEnd || isListStart) &&
                                    slideView?.isMaxSwipe == true &&
                                    isTouchBlocked) {
                                    LogUtils2.info(TAG, "loadMore")
                                    loadMore(slideView?.isLeftBar == true)
                                    return true
                                }

                                // isShowing is read before dismissing; if the view was showing,
                                // the pager jumps back to the data's current position without
                                // animation.
                                val isSnapBack = slideView?.isShowing
                                slideView?.onBackGestureMotionUpOrCancel(true, null)
                                upSlideLayout?.setHandlingNoMoreView(false)

                                if (isSnapBack == true) {
                                    viewPager?.setCurrentItem(imageData?.getCurrentPosition() ?: 0, false)
                                    return true
                                }
                            }
                        }
                    }
                    return false
                }
            })
        } else {
            super.initSlideView()
        }
    }

    override fun onPrepareData() {
        // The reporter's providers are lambdas, so they read currentWallpaper and the wrapper's
        // counts at report time; subSource is 35 in special-position mode and 21 otherwise.
        currentWallpaper = imageData?.getCurrentItem() as? BaseWallpaperInfo
        operateReporter = WallpaperOperateReporter(
            posProvider = { pageWrapper?.itemCount ?: 1 },
            idImageProvider = { currentWallpaper?.imageId ?: "" },
            wallpaperInfoProvider = { currentWallpaper },
            compId = ReportDataConverter.getInstance().getCompId(currentWallpaper?.collectionBean,
                (imageData?.getCurrentItem() as? BaseWallpaperInfo)?.isLocalWallpaper ?: false),
            subSource = if (isSpecialPagePosition) 35 else 21
        ).apply {
            setRecallFlag(true)
            setFlowPositionProvider { pageWrapper?.dataSource?.getRefCount() ?: 1 }
        }
        // The reporter is also assigned in createPageWrapper, so the wrapper holds it whichever of
        // the two runs later.
        pageWrapper?.reporter = operateReporter
        animBean = IntentUtil.getParcelableExtra(intent, "collection_detail_anim_bean") as ImageBean?
        prepareCoverAnimation()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every touch reaches the reporter before normal dispatch, including touches that children
        // consume.
        ev?.let { operateReporter?.handleTouchEvent(it) }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Prefers the page wrapper's item and falls back to the data's current item.
     */
    override fun getCurrentImageId(): String? =
        pageWrapper?.imageData?.imageId
            ?: (imageData?.getCurrentItem() as BaseWallpaperInfo?)?.imageId

    override fun onSlideTypeChange(slideType: String) {
        operateReporter?.report(type = slideType)
    }

    override fun onPause() {
        // Reports the page being left with isByUser false before isPaused is set, so the report is
        // not blocked.
        updateExposure(false, -1)
        isPaused = true
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The clock restarts only after a pause; the first resume leaves startTime as it is.
        if (isPaused) {
            isPaused = false
            markExposeTime(true)
        }
        // Source id "35" in special-position mode, "21" otherwise, matching the reporter's
        // subSource.
        WallpaperExposureTracker.sourceId = if (isSpecialPagePosition) "35" else "21"
        viewPager?.registerOnPageChangeCallback(pageChangeCallback)
        isLandscape = MagazineSettingsManager.getInstance(this).immerseCrossContract == 1
        updateUserInputEnabled()
        LogUtils2.infoRomDev(TAG, "onCreate success")
    }

    override fun onSetupController() {
        // Page id "37" in special-position mode, "28" otherwise.
        slideController?.setPage(if (isSpecialPagePosition) "37" else "28")
    }

    override fun onExitPrepare() {
        val bean = animBean
        // The cover animation runs only with a bean, with animation enabled, and when this is not
        // the first recorded image-page activity; every other case finishes at once.
        if (bean != null && animationEnabled && !ImagePageActivityManager.instance.isFirstRecordActivity(this)) {
            buildCoverDetailInfo()?.let {
                // This return leaves onExitPrepare entirely, so a repeated exit request does
                // nothing while the animation runs.
                if (isAnimating) return
                backButton.visibility = View.GONE
                segmentProgressBar?.visibility = View.GONE
                cacheImage?.visibility = View.INVISIBLE
                isAnimating = true

                val imageView = findViewById<ImageView>(R.id.anim_image)
                // The window and decor are made transparent so the screen behind shows while the
                // pager shrinks into the cover.
                SystemManager.setWindowBackgroundColor(this, Color.TRANSPARENT)
                SystemManager.setWindowBackgroundColorOfDecor(this, Color.TRANSPARENT)

                it.setThumbUrl(animBean?.url)
                it.startCoverHeight = animBean?.height ?: 0
                it.startCoverWidth = animBean?.width ?: 0
                it.startCoverTop = animBean?.top ?: 0
                it.startCoverLeft = animBean?.left ?: 0

                WallPaperDetailAnimHelper.animateExit(
                    viewPager, imageView, it, object : WallPaperDetailAnimHelper.AnimCallback() {
                        override fun onAnimEnd() {
                            // Finishing waits for the animation's end, and the exit transition is
                            // overridden so that no second animation plays.
                            finish()
                            overridePendingTransition(0, R.anim.activity_exit_no_anim)
                        }
                    }, 0f, 0f, 1.0f, 0, true
                )
            } ?: finish()
        } else {
            finish()
        }
    }

    override fun createImageData(): DelegatingImageData<BaseWallpaperInfo> {
        val dataManager = WallpaperInfoDataManager(intent)
        // The listener exists only in special-position mode: onChanged moves the pager one page
        // toward the slide bar's side (left bar means previous), onRefreshed jumps to the data's
        // current position, and both dismiss the slide view.
        if (isSpecialPagePosition) {
            dataManager.setDataChangeListener(object : DataChangeListener {
                override fun onChanged() {
                    viewPager?.let {
                        if (slideView?.isLeftBar == true) {
                            it.setCurrentItem(it.currentItem - 1, true)
                        } else {
                            it.setCurrentItem(it.currentItem + 1, true)
                        }
                    }
                    slideView?.onBackGestureMotionUpOrCancel(true, null)
                }

                override fun onRefreshed() {
                    viewPager?.setCurrentItem(imageData?.getCurrentPosition() ?: 0, false)
                    slideView?.onBackGestureMotionUpOrCancel(true, null)
                }
            })
        }
        return dataManager
    }

    override fun getWallpaperInfo(): WallpaperInfo? = WallpaperInfo.fromBaseInfo(imageData?.getCurrentItem() as BaseWallpaperInfo?)

    override fun createPageWrapper(): ImagePageWrapper<BaseWallpaperInfo> {
        val wrapper = WallPaperImagePageWrapper(this, upSlideLayout)
        wrapper.reporter = operateReporter
        return wrapper
    }

    override fun onPageScrollState(state: Int) {
        super.onPageScrollState(state)
        when (state) {
            // When a drag starts, the preloads of both neighbours of the data's current position
            // are pinned; unpinPreload on selection later releases the current one.
            ViewPager2.SCROLL_STATE_DRAGGING -> {
                val data = imageData
                if (data != null) {
                    val leftInfo = data.getItem(data.getCurrentPosition() - 1) as BaseWallpaperInfo?
                    val rightInfo = data.getItem(data.getCurrentPosition() + 1) as BaseWallpaperInfo?
                    WallpaperEventReporter.markPreloadPinned(leftInfo?.imageId, true)
                    WallpaperEventReporter.markPreloadPinned(rightInfo?.imageId, true)
                }
            }
        }
    }

    override fun onPageSelectedHook(position: Int) {
        // The user-driven exposure update runs before isPaused is cleared here. onResume has
        // already cleared it and restarted the clock after a pause.
        updateExposure(true, -1)
        isPaused = false
        // After the exposure update, the newly current item's preload is unpinned and event "6" is
        // reported and removed for it.
        WallpaperEventReporter.unpinPreload((imageData?.getCurrentItem() as BaseWallpaperInfo?)?.imageId)
        WallpaperEventReporter.reportAndRemove("6", (imageData?.getCurrentItem() as BaseWallpaperInfo?)?.imageId)
    }
}
