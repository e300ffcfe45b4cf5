/*
 * Base class for one wallpaper preview page: it binds a ViewPager2 to a DelegatingImageData source
 * and links the page to a share menu, a wallpaper saver, a lock-screen detail controller and a
 * collection fragment. setupPage must run first: it stores the data source and views and shows a
 * cached bitmap. It then calls initPager, which installs the adapter, transformer and page-change
 * callback, and initHelpers, which builds the helpers and registers watchers. The page-change
 * callback keeps currentPosition, lastPagePosition and selectedPosition in step and forwards
 * events to the data source and an outside listener. onDetach undoes the registrations; subclasses
 * supply data, overlay views, transforms and menu actions.
 */
package com.vivo.preview_module.pager.view.image.wrapper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.FeedBackReason
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.IntentUtil
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.MathUtils2
import com.vivo.base_library.utils.StorageUtils
import com.vivo.base_library.utils.SystemSettingUtil
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ToastUtil2
import com.vivo.base_library.utils.ViewPager2Util
import com.vivo.base_library.utils.WallpaperFileUtils
import com.vivo.base_library.views.SegmentProgressBar
import com.vivo.base_library.views.wallpaper.locksreenpage.NewWallpaperLoader
import com.vivo.base_resources.R as BaseR
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.R
import com.vivo.preview_module.activity.ShownWhenLockedActivity
import com.vivo.preview_module.column.fragment.UpSlideFrameLayout
import com.vivo.preview_module.lockscreen.LockScreenPageDoubleColumnHelper
import com.vivo.preview_module.lockscreen.LockScreenPageWallPaperDetailController
import com.vivo.preview_module.lockscreen.LockScreenReporter
import com.vivo.preview_module.lockscreen.PageReadyCallback
import com.vivo.preview_module.lockscreen.WallpaperUpdateWatcher
import com.vivo.preview_module.pager.helper.LockPreviewActivityHelper
import com.vivo.preview_module.pager.helper.PreviewShareHelper
import com.vivo.preview_module.pager.helper.SystemManager
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2
import com.vivo.preview_module.pager.view.collection.CollectionTransformFragment
import com.vivo.preview_module.pager.view.image.adapter.BaseImageItemView
import com.vivo.preview_module.pager.view.image.adapter.GroupImageItemView
import com.vivo.preview_module.pager.view.image.adapter.ImageAdapter
import com.vivo.preview_module.pager.view.image.adapter.ImageItemCallback
import com.vivo.preview_module.pager.view.image.adapter.ImageItemView
import com.vivo.preview_module.pager.view.image.adapter.ImagePageItemHolder
import com.vivo.preview_module.pager.view.image.data.DelegatingImageData
import com.vivo.preview_module.pager.view.image.data.ad.AdDataListener
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo
import com.vivo.preview_module.pager.view.wallpaper.WallpaperOperateReporter
import com.vivo.preview_module.pager.view.wallpaper.download.AppDownloadWrapper
import com.vivo.preview_module.pager.view.webview.WallPaperDetailFragment
import com.vivo.preview_module.ui.BaseFragment
import com.vivo.preview_module.util.SettingsReporter

import app.collection.anim.CollectionAnimTarget
import app.collection.anim.PreviewCollectionAnimCallback
import magazine.menu.MagazineShareMenu
import preview.ui.WallpaperSaver
import feedback.ImgFeedBackController
import cache.LazyValue


import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File

/**
 * 单个页面的抽象,负责与业务模块的交互,比如:view的初始化
 */
abstract class ImagePageWrapper<T>(protected val mContext: Context, b1: UpSlideFrameLayout?) : ImageItemCallback {
    //数据源
    var dataSource: DelegatingImageData<T>? = null
        /**
         * Assigned only in setupPage, and only when the intent is non-null; while it stays null,
         * most data-driven paths below return early or do nothing.
         */
        private set

    //分段进度条
    var segmentProgressBar: SegmentProgressBar? = null
        @JvmName("segmentProgressBarValue") get // ImageItemCallback.getSegmentProgressBar() is the item view's call
        private set

    //viewpager2
    var pager: ViewPager2? = null
        private set

    var pageView: View? = null
        private set

    var reporter: WallpaperOperateReporter? = null
    /**
     * True only when the intent's "page_position" is exactly "34" (the default read is "21"); it
     * selects the carousel source array and the "2-7" refer.
     */
    private var isSpecialPosition = false
    /**
     * Read from the intent's "page_from"; the values "1" and "2" pick dedicated codes in
     * resolvePageSource and pageRefer, and anything else falls through to the defaults.
     */
    private var pageFrom = ""

    //当前位置
    @set:JvmName("currentPositionValue") // ImageItemCallback.setCurrentPosition(int) is the pendant ad's click
    var currentPosition = 0

    //初始位置
    var initialPosition = -1
    /**
     * Stays at -100 until setupPage fills it from getItemTotal, so a negative value means the page
     * has not been set up yet.
     */
    var itemCount = -100
        private set
    var startTime = 0L
    /**
     * The page selected before the latest selection; onPageSelected reads it as the page being
     * left and then overwrites it with the new position.
     */
    var lastPagePosition = 0
    /**
     * Taken from the intent's "left_slide" extra and passed as the direction of the delete slide
     * animation in onDislike.
     */
    private var isLeftSlide = false
    /**
     * Set when onPageSelected reports a position different from lastPagePosition, and cleared at
     * the next idle state after the refresh has been posted.
     */
    private var isPageChanging = false

    var imageSaver: AppDownloadWrapper? = null
    /**
     * Kept in step by fragmentCallbacks: set when a detail or collection fragment is created and
     * cleared when one is destroyed.
     */
    private var fragment: BaseFragment? = null

    //adapter
    var adapter: ImageAdapter<*>? = null
        private set

    //使用缓存进行快速加载
    private var imageView: ImageView? = null

    //pager滑动监听
    private var pageListener: OnPageChangeCallback? = null

    /**
     * Wraps a factory built in initHelpers that creates a PreviewShareHelper bound to this page.
     */
    var lazyHelper: LazyValue<PreviewShareHelper>? = null
        private set

    var shareMenu: MagazineShareMenu? = null
        private set

    //保存图片帮助类
    var saverHelper: WallpaperSaver? = null
        private set

    var firstDisposable: ImgFeedBackController? = null
    var secondDisposable: ImgFeedBackController? = null

    var lockScreenHelper: LockScreenPageWallPaperDetailController? = null
        private set

    /**
     * Created in initHelpers, registered in registerFragmentCallbacks and unregistered in
     * resetLockHelper; its ready callback calls handlePageReady.
     */
    private var wallpaperUpdateWatcher: WallpaperUpdateWatcher? = null

    var frameLayout: FrameLayout? = null
        private set

    /**
     * Holds the most recent collection fragment created by openCollectionPage, so the back key can
     * be forwarded to it.
     */
    private var collectionFragment: CollectionTransformFragment? = null

    /**
     * 父节点
     */
    val slideLayout: UpSlideFrameLayout? = b1
    /**
     * Set by the collection animation's prepare callback and cleared by its reset callback;
     * isOverlayShown and handleBackPressed read it.
     */
    private var isCollectionShown = false

    //页面创建的时间
    val createElapsed = SystemClock.elapsedRealtime()

    //-Int.MAX_VALUE 表示尚未记录选中位置
    private var selectedPosition = -Int.MAX_VALUE
    /**
     * Within this class only index 4 is read, in resolvePageSource: "39" when isSpecialPosition
     * holds, otherwise "30".
     */
    private val carouselPageSources = arrayOf("36", "35", "38", "40", "39", "44")
    private val defaultPageSources = arrayOf("27", "21", "29", "31", "30", "26")
    private var pageSources = defaultPageSources

    //滑动停止时用于判断位置是否变化
    var pendingPosition = -1

    /**
     * 获取上下文
     */
    val context: Context
        get() = mContext

    /**
     * Registered with recursive set to true, so nested fragments are reported as well; only
     * WallPaperDetailFragment and CollectionTransformFragment update the tracked fragment.
     */
    private val fragmentCallbacks: FragmentManager.FragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                super.onFragmentCreated(fm, f, savedInstanceState)
                if (f is WallPaperDetailFragment || f is CollectionTransformFragment) {
                    setFragment(f as BaseFragment)
                }
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                super.onFragmentDestroyed(fm, f)
                if (f is WallPaperDetailFragment || f is CollectionTransformFragment) {
                    setFragment(null)
                }
            }
        }
    /**
     * Both results launch their toast on Dispatchers.Main, so the toast runs on the main thread
     * whichever thread reports the result; each toast lasts 2000 ms.
     */
    private val mWallpaperSaveCallback: WallpaperSaver.SaveCallback = object : WallpaperSaver.SaveCallback {
        override fun onSaveSuccess() {
            CoroutineScope(Dispatchers.Main).launch {
                val tip = String.format(
                    context.getString(R.string.magazine_tips_wallpaper_saved).toString(),
                    WallpaperFileUtils.getSaveWallpaperDir()
                )
                ToastUtil2.showToastDuration(context, tip, 2000)
            }
            LogUtils2.infoRomDev(TAG, "save image success")
        }

        override fun onSaveFailed() {
            CoroutineScope(Dispatchers.Main).launch {
                val tip = context.getString(R.string.magazine_tips_wallpaper_saved_failed)
                ToastUtil2.showToastDuration(context, tip, 2000)
            }
        }
    }
    /**
     * Feeds pager events into this page's position fields, the data source and pageListener; the
     * order of the updates inside each handler matters, as noted there.
     */
    private val mPageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            when (state) {
                // At rest, the previously selected item is refreshed only if a real page change
                // happened and a selection was recorded; the refresh is posted so it runs outside
                // the scroll callback. onItemRecycled then runs once for each position the pager
                // settles on, tracked through pendingPosition.
                ViewPager2.SCROLL_STATE_IDLE -> {
                    if (isPageChanging) {
                        if (selectedPosition != -Int.MAX_VALUE) {
                            pager?.post { notifyItemChangedOnIdle(this@ImagePageWrapper) }
                        }
                        isPageChanging = false
                    }
                    if (pendingPosition != currentPosition) {
                        pendingPosition = currentPosition
                        onItemRecycled()
                    }
                }

                // The cached preview is hidden once, on the first drag, so the live pages show
                // through from then on.
                ViewPager2.SCROLL_STATE_DRAGGING -> if (imageView != null && imageView!!.visibility != View.GONE) {
                    imageView!!.visibility = View.GONE
                }
            }
            if (pageListener != null) {
                pageListener!!.onPageScrollStateChanged(state)
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            if (dataSource != null) {
                dataSource!!.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        }

        // Example: with lastPagePosition 3 and a swipe to 4, isPageChanging becomes true,
        // currentPosition becomes 4 and selectedPosition becomes 3. It then calls moveItem(4, 3)
        // and the listener, sets lastPagePosition to 4, and reports a forward ad status change.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            LogUtils2.debug(TAG, "onPageSelected: ,position:" + position + ",mLastPagePosition:" + lastPagePosition)
            if (position != lastPagePosition) {
                isPageChanging = true
            }
            // The old currentPosition is saved before it is overwritten, because the ad-status
            // branch at the end needs the direction of travel.
            val previousPosition = currentPosition
            //设置记录最新一次滑动的位置
            currentPosition = position
            //设置进度条最新的位置
            updateSegmentBar()

            //更新选中的位置
            selectedPosition = lastPagePosition
            //数据状态更新
            if (dataSource != null) {
                dataSource!!.moveItem(position, lastPagePosition)
            }
            //给调用页面更新
            if (pageListener != null) {
                pageListener!!.onPageSelected(position)
            }
            //更新到老的列表位置
            lastPagePosition = position
            // A smaller old position means a forward move and a larger one a backward move;
            // reselecting the same position sends no ad status change.
            if (previousPosition < position) {
                dataSource?.onAdStatusChanged(true, isPositionSupported(position), pendantAdSource)
            } else if (previousPosition > position) {
                dataSource?.onAdStatusChanged(false, isPositionSupported(position), pendantAdSource)
            }
        }
    }

    /**
     * 滑动停止后刷新之前选中的item
     */
    private fun notifyItemChangedOnIdle(pager: ImagePageWrapper<*>) {
        // Any exception from the adapter is logged and not rethrown, so a failed refresh cannot
        // break the idle handling.
        try {
            pager.adapter?.notifyItemChanged(pager.selectedPosition)
        } catch (e: Exception) {
            LogUtils2.error(TAG, "SCROLL_STATE_IDLE notifyItemChanged failed $e")
        }
    }

    /**
     * && binds tighter than ||, so this reads (helper exists and its web page is open) or the
     * collection page is shown.
     */
    fun isOverlayShown(): Boolean {
        return lockScreenHelper != null && lockScreenHelper!!.isWebOpened() || isCollectionShown
    }

    /**
     * Decides per position whether the pendant ad applies; it gates the start-up ad request and is
     * passed to every ad status change.
     */
    abstract fun isPositionSupported(position: Int): Boolean

    open fun isCollectionMode(): Boolean {
        return false
    }

    open fun isGroupPager(): Boolean {
        return false
    }

    fun isSpecialPosition(): Boolean {
        return isSpecialPosition
    }

    /**
     * 当前锁屏是否打开
     *
     * @return 是否打开
     */
    fun isLockScreenShown(): Boolean {
        // Same check as the first half of isOverlayShown; a missing helper counts as closed.
        return if (lockScreenHelper != null) {
            lockScreenHelper!!.isWebOpened()
        } else false
    }

    fun setFragment(fragment: BaseFragment?) {
        this.fragment = fragment
    }

    /**
     * item长按
     */
    override fun onItemTouch(currentItem: Any?, event: MotionEvent) {
        // A touch is treated like a long press: it is passed to onFavoriteChanged with the flag
        // set to true, and the event itself is not inspected.
        LogUtils2.debug(TAG, "initLongClick, onLongClick")
        onFavoriteChanged(currentItem, true)
    }

    /**
     * 响应长按事件
     */
    override fun onFavoriteChanged(currentItem: Any?, isTabGalleryShow: Boolean) {
        // Pausing the slide layout first keeps it from reacting while the menu is toggled; the
        // menu's show callback set in initHelpers calls resumeLayout, which lifts the pause.
        slideLayout?.setPause(true)
        onPageDismiss()
        shareMenu?.toggle()
    }

    override fun onSelectPosition(positionOffsetPixels: Int) {
        // Passes the raw pixel offset to the parent layout so it can tell the swipe direction.
        slideLayout?.setSwipeDirectionBefore(positionOffsetPixels)
    }

    abstract val pendantAdSource: AdDataListener?

    open fun onPageAttached() {}

    /** The host activity resumed (onResume of the item callback is the pendant ad tag's click). */
    open fun onPageResume() {}

    /** The host activity stopped. */
    open fun onPageHide() {}

    abstract fun refreshPagerState()

    open fun onPageDetached() {}

    /**
     * 处理回退键
     */
    fun handleBackPressed(): Boolean {
        // The open lock-screen web page takes priority over the collection page. A shown
        // collection consumes the key even when no fragment is held; false means the host should
        // handle it.
        if (lockScreenHelper != null && lockScreenHelper!!.isWebOpened()) {
            lockScreenHelper?.pauseWebPage()
            return true
        } else if (isCollectionShown) {
            if (collectionFragment != null) {
                collectionFragment!!.onBackPressedInternal_()
            }
            return true
        }
        return false
    }

    /**
     * 取消注册监听
     */
    open fun onDetach() {
        // Unregisters the page-change callback, then the update watcher and fragment callbacks
        // through resetLockHelper, and finally destroys the shared slide animator.
        pager?.unregisterOnPageChangeCallback(mPageChangeCallback)
        resetLockHelper()
        LockScreenPageDoubleColumnHelper.destroyAnimator()
    }

    /**
     * 反馈后删除当前壁纸
     */
    fun onDislike(feedBackReason: FeedBackReason?, opt: String, any: Any?, changedLayoutParam: Boolean) {
        // Takes the current page's drawable from either item view type and has the subclass build
        // an overlay group around it; a null overlay aborts. With more than one item, the feedback
        // is sent, nearby items refreshed and the overlay animated out or cleared. With a single
        // item, the overlay is cleared and a tip shown instead.
        if (dataSource == null) {
            return
        }
        if (pager == null) {
            return
        }
        val currentItem = pager!!.currentItem
        val vh = ViewPager2Util.getViewByPosition(pager, currentItem)
        var drawable: Drawable? = null
        if (vh is ImageItemView<*>) {
            val image = vh.image
            drawable = image?.drawable
        } else if (vh is GroupImageItemView) {
            drawable = vh.getItemImage()
        }
        val groupView = createGroupView(any, drawable)
        if (groupView == null) {
            return
        }
        val count = dataSource!!.count
        //项数大于1才执行删除动效
        if (count > 1) {
            LogUtils2.debug(
                TAG, "deleteCurrentWallpaper: ,itemCount:" + count + ",currentItem:" + pager
                    ?.currentItem + ",baseWallpaperInfo:" + any + ",isMainThread:" + CommonUtil2.isMainThread()
            )
            dataSource!!.sendFeedback(any, opt, feedBackReason, currentItem)
            //刷新当前位置附近的图片项
            try {
                // The refreshed window starts RANGE items before the current one and spans
                // ITEM_OFFSET items: currentItem 5 refreshes 3..9, while currentItem 1 clamps the
                // start to 0 and refreshes 0..6.
                adapter?.notifyItemRangeChanged(Math.max(currentItem - RANGE, 0), ITEM_OFFSET)
            } catch (e: Exception) {
                LogUtils2.error(TAG, "notifyItemRangeChanged  failed $e")
            }
            updateSegmentBar()
            // The 650 ms slide runs only when no reason is given or the layout changed;
            // DeleteAnimEndListener then clears the overlay and resets translations. Otherwise the
            // overlay is cleared at once.
            if (feedBackReason == null || changedLayoutParam) {
                LockScreenPageDoubleColumnHelper.animateViewSlide(
                    groupView, 650L, 0L, isLeftSlide,
                    DeleteAnimEndListener(groupView, this@ImagePageWrapper)
                )
                refreshPagerState()
            } else {
                groupView.removeAllViews()
            }
        } else {
            groupView.removeAllViews()
            ToastUtil2.showLongToast(context, context.getString(BaseR.string.vivo_magazine_new_bottom_page_pic_detail_delete_tip))
        }
        LogUtils2.infoRomDev(TAG, "dislike success")
    }

    abstract fun createGroupView(data: Any?, bitmap: Drawable?): ViewGroup?

    abstract fun onWebClosed()

    /**
     * The adapter is set before the initial setCurrentItem so the position can be applied. The
     * callback is registered afterwards, so the starting position is written straight into
     * currentPosition and pendingPosition rather than through onPageSelected.
     */
    private fun initPager(
        pager: ViewPager2?,
        intent: Intent?, listener: OnPageChangeCallback?
    ) {
        this.pager = pager
        if (pager == null) {
            return
        }
        val recyclerView = pager.getChildAt(0) as? RecyclerView
        if (recyclerView != null) {
            val animator = PageItemAnimator()
            // With change animations off, notifyItemChanged re-binds a page in place instead of
            // cross-fading two copies.
            animator.supportsChangeAnimations = false
            recyclerView.itemAnimator = animator
        }
        enablePageTransform(true)
        if (recyclerView != null) {
            // Over-scroll is turned off so no edge glow appears on the first or last page.
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }
        // Keeps two pages laid out on each side of the current one, so neighbours are ready for
        // the transformer and for onDislike's range refresh.
        pager.offscreenPageLimit = 2
        // The adapter's type comes from the intent's "type" extra, -1 when absent.
        adapter = ImageAdapter<RecyclerView.ViewHolder>(dataSource, this, IntentUtil.getIntFromIntent(intent, "type", -1))
        pager.setAdapter(adapter)
        var position = IntentUtil.getIntFromIntent(intent, "positionID", -1)
        isLeftSlide = IntentUtil.getBooleanFromIntent(intent, "left_slide", false)
        // A missing or negative "positionID" falls back to pagePosition, which is the data
        // source's current position, or 0 without a data source.
        if (position < 0) {
            position = pagePosition
        }
        currentPosition = position
        pager.setCurrentItem(position, false)
        pendingPosition = currentPosition
        // Posted so the ad request runs on a later pass of the main loop, after setup has
        // finished.
        pager.post {
            if (isPositionSupported(currentPosition)) {
                dataSource?.pendantAdManager?.requestAdOnStartIfNeeded(pendantAdSource)
            }
        }
        pager.registerOnPageChangeCallback(mPageChangeCallback)
        pageListener = listener
        if (dataSource != null) {
            dataSource!!.putData("key_is_first_Expose", true)
        }
        updateUserInput()
        // On every data change: full adapter refresh, then a jump back to the data source's
        // position (0 if it became null), then a fresh check of swipe input. Failures in the
        // refresh are logged.
        dataSource?.setListener {
            //数据更新后刷新视图
            try {
                adapter?.notifyDataSetChanged()
                currentPosition = dataSource?.currentPosition ?: 0
                this@ImagePageWrapper.pager?.setCurrentItem(currentPosition, false)
            } catch (e: Exception) {
                LogUtils2.error(TAG, "checkData  update pager failed $e")
            }
            updateUserInput()
        }
    }

    /**
     * Swiping is enabled only with more than one item; a null list leaves the current setting
     * unchanged, but the segment bar is refreshed in every case.
     */
    private fun updateUserInput() {
        if (dataSource != null) {
            val dataList = dataSource!!.items
            if (dataList != null && pager != null) {
                pager!!.isUserInputEnabled = dataList.size > 1
            }
        }
        updateSegmentBar()
    }

    /**
     * 打开收藏页面
     */
    fun openCollectionPage(pageSource: String?) {
        // Any fragment already in the container is removed before a new collection fragment is
        // built. The fragment is created and added only when the pager's RecyclerView is found. If
        // the current holder is missing, the animation helper receives a null image.
        val activity = context
        BaseFragment.removeFragmentById(if (activity is FragmentActivity) activity else null, R.id.fragment_container)
        val bundle = Bundle()
        bundle.putString("source", "2-2")
        bundle.putParcelable("WALLPAPER_INFO", wallpaperInfo)
        bundle.putInt("anim_type", 1)
        bundle.putString("come_from", pageRefer)
        bundle.putString("page", resolvePageSource(pageSource))
        bundle.putString("page_source", "2")
        bundle.putBoolean("is_come_from_tab", isCollectionMode())
        val recyclerView = pager?.getChildAt(0) as? RecyclerView
        val currentItem = pager?.currentItem ?: pagePosition
        if (recyclerView != null) {
            val view = recyclerView.findViewHolderForAdapterPosition(currentItem) as? ImagePageItemHolder<*>
            collectionFragment = CollectionTransformFragment()
            collectionFragment?.arguments = bundle
            val animHelper = PreviewCollectionAnimCallback(
                context, view?.getContentView()?.image,
                null, null, null
            )
            collectionFragment?.setAnimHelper(animHelper)
            if (collectionFragment != null) {
                collectionFragment!!.setCallback(object : CollectionAnimTarget {
                    override fun getTargetView(): View? {
                        return pageView
                    }

                    // prepare and reset bracket the collection page: prepare pauses the slide
                    // layout and marks the collection shown, reset undoes both.
                    override fun prepare() {
                        slideLayout?.setPause(true)
                        isCollectionShown = true
                    }

                    override fun release() {
                        // release removes the collection fragment from the container and turns the
                        // transparent system UI off again.
                        val activity1 = context
                        BaseFragment.removeFragmentById(
                            if (activity1 is FragmentActivity) activity1 else null,
                            R.id.fragment_container
                        )
                        val activity2 = context
                        SystemManager.applyTransparentUi(if (activity2 is Activity) activity2 else null, false)
                    }

                    override fun reset() {
                        slideLayout?.setPause(false)
                        isCollectionShown = false
                    }
                })
            }
            BaseFragment.replaceFragment(
                if (context is FragmentActivity) context as FragmentActivity else null,
                R.id.fragment_container,
                collectionFragment
            )
        }
    }

    /**
     * 上报壁纸信息
     */
    open fun notifyWallpaperInfo(status: String, ver: Int, page: String) {
        // Reports only when a data source exists, using a new reporter for each call.
        if (dataSource != null) {
            val reporter = LockScreenReporter()
            reporter.reportButtonStatus(status, ver, wallpaperInfo, page)
        }
    }

    fun refreshFragment() {
        if (fragment != null) {
            fragment!!.isBackInterceptEnabled()
        }
    }

    /**
     * 设置属性的入口
     */
    open fun setupPage(
        intent: Intent?,
        dataSource: DelegatingImageData<T>?,
        imageView: ImageView?,
        pager: ViewPager2?,
        pageView: View?,
        content: FrameLayout?,
        listener: OnPageChangeCallback?,
        progressBar: SegmentProgressBar?
    ) {
        // With a null intent, dataSource stays unassigned and isSpecialPosition and pageFrom keep
        // their earlier values.
        if (intent != null) {
            this.dataSource = dataSource
            isSpecialPosition = TextUtils.equals(
                IntentUtil.getStringWithDefault(intent, "page_position", "21"),
                "34"
            )
            this.dataSource?.pendantAdManager?.setHomeVisible(isSpecialPosition)
            pageFrom = IntentUtil.getStringWithDefault(intent, "page_from", "") ?: ""
        }
        if (isSpecialPosition) {
            pageSources = carouselPageSources
        }
        this.pageView = pageView
        startTime = System.currentTimeMillis()
        // Order matters: the counts are read from the data source just assigned, the cached bitmap
        // is shown before the pager is wired, and initHelpers runs last because it uses the pager
        // and views set before it.
        initialPosition = pagePosition
        itemCount = getItemTotal()
        lastPagePosition = initialPosition
        frameLayout = content
        segmentProgressBar = progressBar
        loadCachedBitmap(imageView)
        initPager(pager, intent, listener)
        initHelpers()
    }

    /**
     * 注册更新监听和Fragment生命周期监听
     */
    open fun registerFragmentCallbacks() {
        // The watcher exists only after initHelpers, so an earlier call registers just the
        // fragment callbacks.
        if (wallpaperUpdateWatcher != null) {
            wallpaperUpdateWatcher!!.register()
        }
        val fragmentActivity: FragmentActivity?
        fragmentActivity = if (context is FragmentActivity) {
            context as FragmentActivity
        } else {
            null
        }
        fragmentActivity?.supportFragmentManager?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
    }

    /**
     * 取消更新监听和Fragment生命周期监听
     */
    open fun resetLockHelper() {
        // Mirror of registerFragmentCallbacks; contexts that are not a FragmentActivity skip the
        // fragment part.
        if (wallpaperUpdateWatcher != null) {
            wallpaperUpdateWatcher!!.unregister()
        }
        val fragmentActivity: FragmentActivity?
        fragmentActivity = if (context is FragmentActivity) {
            context as FragmentActivity
        } else {
            null
        }
        fragmentActivity?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
    }

    fun postPageReady() {
        // Posted so the share menu receives the wallpaper info after the current layout pass;
        // onPageReadyDispatch then also calls onPageDismiss.
        pager?.post { onPageReadyDispatch(this@ImagePageWrapper) }
    }

    private fun enablePageTransform(enable: Boolean) {
        if (enable) {
            pager?.setPageTransformer { page: View, position: Float ->
                transformPage(page, position)
            }
        } else {
            pager?.setPageTransformer(null)
        }
    }

    /**
     * Position 0 is the centred page, -1 the page to its left and 1 the page to its right. Current
     * and left pages are reset, while a page on the right sits behind in Z and is pulled left by
     * half its offset. For example, position 0.5 with width 1080 gives translationZ -0.5 and
     * translationX -270. Pages beyond ±1 keep their values, and only pages strictly inside (-1, 1)
     * get applyPageTransform.
     */
    private fun transformPage(page: View, position: Float) {
        if (page is ImageItemView<*>) {
            page.positionOffset = position
        }
        if (position <= 0 && position >= -1) {
            page.setTranslationZ(0f)
            page.setTranslationX(0f)
        } else if (position <= 1 && position > 0) {
            page.setTranslationZ(-position)
            page.setTranslationX(-position * page.width / 2)
        }
        if (position > -1 && position < 1) {
            applyPageTransform(page as? BaseImageItemView<*>)
        }
    }

    /**
     * 页面样式调整
     */
    abstract fun applyPageTransform(imageView: BaseImageItemView<*>?)

    /**
     * 页面实例化之后,才可以设置数据
     */
    protected open fun initHelpers() {
        // Order matters: registerFragmentCallbacks runs last because it registers the watcher
        // created just before it. The lock-screen controller receives null when the context is not
        // a ShownWhenLockedActivity.
        shareMenu = MagazineShareMenu(context, createMenuListener(), pageTimeoutMs)
        shareMenu!!.setContainer(slideLayout)
        postPageReady()
        shareMenu?.setShowCallback { resumeLayout(this@ImagePageWrapper) }
        lazyHelper = LazyValue { createLongClickHelper(this@ImagePageWrapper) }
        saverHelper = WallpaperSaver(context, mWallpaperSaveCallback)
        lockScreenHelper = LockScreenPageWallPaperDetailController(context as? ShownWhenLockedActivity)
        lockScreenHelper!!.setStateListener(object :
            LockScreenPageWallPaperDetailController.PageStateListener {
            override fun onWebStateChanged(open: Boolean) {
                // Closing the web page notifies the subclass; the slide layout is paused exactly
                // while the page is open.
                if (!open) {
                    onWebClosed()
                }
                slideLayout?.setPause(open)
            }

            override fun onAnimProgress(yPos: Float) {
                //当前页跟随上滑
                val page = ViewPager2Util.getViewByPosition(pager, if (pager != null) pager!!.currentItem else 0)
                page?.translationY = yPos
                //上滑同时,背景淡出
                val maxYPos = WallPaperDetailFragment.sScreenHeight / 6f
                val alpha = MathUtils2.clampFloat((maxYPos + yPos) / maxYPos, 0f, 1f)
                if (pageView != null) {
                    pageView!!.alpha = alpha
                }
                if (segmentProgressBar != null) {
                    segmentProgressBar!!.alpha = alpha
                }
            }
        })
        wallpaperUpdateWatcher = WallpaperUpdateWatcher(object : PageReadyCallback {
            override fun onPageReady() {
                handlePageReady()
            }
        })
        registerFragmentCallbacks()
    }

    abstract fun handlePageReady()

    abstract fun createMenuListener(): MagazineShareMenu.MenuActionListener

    fun notifyMediaScan(filePath: String) {
        val contentUri = Uri.fromFile(File(filePath))
        // Broadcasts a media-scanner request so the saved file is indexed and shows up in the
        // gallery.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri))
    }

    fun createSaveFilePath(imageId: String?): String? {
        // Returns null when there is no image data. Otherwise the path is <wallpaper
        // dir>/<imageId>.jpg, for example ".../abc.jpg", with "temp.jpg" used when imageId is null
        // or empty.
        val imageData = imageData
        if (imageData == null) {
            LogUtils2.error(TAG, "createSaveFilePath, imageData is null.")
            return null
        }
        val saveFilePath = StringBuilder(StorageUtils.getWallpaperPath(context))
        saveFilePath.append(File.separator)
        if (!TextUtils.isEmpty(imageId)) {
            saveFilePath.append(imageId)
        } else {
            saveFilePath.append("temp")
        }
        saveFilePath.append(".jpg")
        return saveFilePath.toString()
    }

    /**
     * 获取当前页面内的项数
     */
    val itemCountAtPage: Int
        get() {
            // A group page reports its inner item count; any other page counts as 1, and a missing
            // pager as 0.
            if (pager == null) {
                return 0
            }
            val vh = ViewPager2Util.getViewByPosition(pager, pager!!.currentItem)
            if (vh is GroupImageItemView) {
                return vh.getItemCount()
            }
            return 1
        }

    fun canScrollPager(scrollAmount: Float): Boolean {
        // Returns true only when the current page sits at an edge and the scroll amount points
        // outward from it. In left-to-right layout that means the first item with a positive
        // amount or the last with a negative one, and right-to-left swaps the signs. For example,
        // left-to-right with 3 items, index 2 and amount -10 gives true. A group page is judged by
        // its inner pager alone, and a missing page gives false.
        if (pager == null) {
            return false
        }
        val vh = ViewPager2Util.getViewByPosition(pager, pager!!.currentItem)
        if (vh == null) {
            return false
        } else {
            if (vh is GroupImageItemView) {
                val currentItem = vh.getPager().currentItem
                return if (CommonUtil2.isRtl()) {
                    currentItem == 0 && scrollAmount < 0 || currentItem == vh.getItemCount() - 1 && scrollAmount > 0
                } else {
                    currentItem == 0 && scrollAmount > 0 || currentItem == vh.getItemCount() - 1 && scrollAmount < 0
                }
            }
            val currentPosition = if (pager != null) pager!!.currentItem else null
            val pagerAdapter = pager?.adapter ?: return false
            val itemCount = pagerAdapter.itemCount
            return if (CommonUtil2.isRtl()) {
                currentPosition != null && (currentPosition == 0 && scrollAmount < 0 || currentPosition == itemCount - 1 && scrollAmount > 0)
            } else {
                currentPosition != null && (currentPosition == 0 && scrollAmount > 0 || currentPosition == itemCount - 1 && scrollAmount < 0)
            }
        }
    }

    abstract fun onPageDismiss()

    private fun resolvePageSource(pageSource: String?): String {
        // Collection mode defers to getDefaultSource. pageFrom "2" gives "52" for
        // "onCollectionClick" and "46" otherwise, and "1" gives "53" or "47". Every other case
        // uses pageSources[4].
        return if (isCollectionMode()) {
            getDefaultSource()
        } else {
            if (pageFrom == "2") {
                if (!TextUtils.isEmpty(pageSource) && TextUtils.equals(pageSource, "onCollectionClick")) "52" else "46"
            } else if (pageFrom == "1") {
                if (!TextUtils.isEmpty(pageSource) && TextUtils.equals(pageSource, "onCollectionClick")) "53" else "47"
            } else {
                pageSources[4]
            }
        }
    }

    open fun getDefaultSource(): String {
        return ""
    }

    /**
     * pageFrom is checked before isSpecialPosition, so a page opened from "1" or "2" never gets
     * "2-7".
     */
    private val pageRefer: String
        get() = if (pageFrom == "2") {
            "2-10"
        } else if (pageFrom == "1") {
            "2-11"
        } else if (isSpecialPosition) {
            "2-7"
        } else {
            "2-9"
        }

    fun openAutoPlay() {
        // Needs both the current service and wallpaper info. The toast is shown on the calling
        // thread, while the service update, report and secure-setting write run as work posted to
        // ThreadDispatcher.
        val mService = MagazineServiceDelegate2.currentService
        if (mService != null && wallpaperInfo != null) {
            val resources = context.resources
            ToastUtil2.showToastDuration(
                context,
                resources?.getString(R.string.vivo_magazine_show_carousel),
                2000
            )
            ThreadDispatcher.getInstance().postWork(Runnable {
                mService.updateAutoPlayState(true, pagePosition, wallpaperInfo, "menu")
                SettingsReporter.reportLoopSwitchClose(1, null, "4")
                SystemSettingUtil.putSecureInt(
                    AppContextHolder.getApplication(), "magazine_rotate", 0
                )
            })
        } else {
            LogUtils2.debug(TAG, "openAutoPlay null")
        }
    }

    fun getPageSources(): Array<String> {
        return pageSources
    }

    fun getItemTotal(): Int {
        // Uses listSize, whereas onDislike and updateSegmentBar use count; without a data source
        // the total is 1.
        return if (dataSource != null) dataSource!!.listSize else 1
    }

    /**
     * 隐藏菜单后恢复页面
     */
    private fun resumeLayout(pager: ImagePageWrapper<*>) {
        // Lifts the slide-layout pause set in onFavoriteChanged and turns transparent system UI
        // off; a non-Activity context is passed as null.
        pager.slideLayout?.setPause(false)
        val activity = pager.context as? Activity
        SystemManager.applyTransparentUi(activity, false)
    }

    /**
     * 创建长点击帮助类
     */
    private fun createLongClickHelper(pager: ImagePageWrapper<*>): PreviewShareHelper {
        // Each option the helper reports is forwarded to notifyWallpaperInfo with an empty page,
        // and a null status becomes "".
        return PreviewShareHelper(pager.context as? Activity) { status, action ->
            onLongClickSelected(pager, status, action)
        }
    }

    private fun onLongClickSelected(pager: ImagePageWrapper<*>, status: String?, action: Int) {
        pager.notifyWallpaperInfo(status ?: "", action, "")
    }

    private fun onPageReadyDispatch(pager: ImagePageWrapper<*>) {
        pager.shareMenu?.wallpaperInfo = pager.wallpaperInfo
        pager.onPageDismiss()
    }

    /**
     * Overridable value passed to the MagazineShareMenu constructor in initHelpers.
     */
    open val pageTimeoutMs: Int
        get() = 14

    /**
     * 用缓存的位图先显示当前壁纸
     */
    private fun loadCachedBitmap(imageView: ImageView?) {
        // Acts only when the current item is a BaseWallpaperInfo with a local URL. On a cache miss
        // with data type 1, the lock-screen bitmap is used instead. A bitmap that is still null is
        // set as is.
        this.imageView = imageView
        val component = if (dataSource != null) dataSource!!.currentItem else null
        val info = if (component is BaseWallpaperInfo) component else null
        if (info != null) {
            val urlLocal = info.urlLocal
            if (urlLocal != null) {
                var bitmap: Bitmap? = NewWallpaperLoader.getCachedBitmap(urlLocal)
                var isUseLockScreen = false
                if (bitmap == null && dataSource != null && dataSource!!.type == 1) {
                    isUseLockScreen = true
                    bitmap = LockPreviewActivityHelper.getInstance().getLockScreenBitmap(AppContextHolder.getApplication())
                }
                LogUtils2.debug(
                    TAG, "set cache bitmap: ,bitmap:" + bitmap + ",isUseLockScreen:" + isUseLockScreen
                )
                imageView?.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * createSaveFilePath requires it to be non-null before building a path.
     */
    abstract val imageData: T?

    abstract val wallpaperInfo: WallpaperInfo?

    /**
     * 刷新分段进度条
     */
    fun updateSegmentBar() {
        // The bar is visible only on a group pager with more than one item; page numbers are
        // one-based. Example: count 4, currentItem 2 and lastPagePosition 1 call refreshData(4, 3,
        // 2, 1, "group", false). Inside onPageSelected, lastPagePosition still holds the page
        // being left.
        if (segmentProgressBar != null) {
            var visibility = View.GONE
            if (isGroupPager() && dataSource != null && dataSource!!.count > 1) {
                visibility = View.VISIBLE
                if (segmentProgressBar != null) {
                    val total = if (dataSource != null) dataSource!!.count else 1
                    segmentProgressBar!!.refreshData(
                        total,
                        (pager?.currentItem ?: 0) + 1,
                        lastPagePosition + 1,
                        1,
                        "group",
                        false
                    )
                }
            }
            segmentProgressBar!!.visibility = visibility
        }
    }

    /**
     * Falls back to 0 without a data source; setupPage, initPager, openCollectionPage and
     * openAutoPlay all use it as the starting index.
     */
    val pagePosition: Int
        get() = if (dataSource != null) dataSource!!.currentPosition else 0

    companion object {
        private const val TAG: String = "ImagePageWrapper"
        /**
         * 局部刷新的起始偏移
         */
        private const val RANGE = 2

        /**
         * 局部刷新的范围
         */
        private const val ITEM_OFFSET = 7
    }
}
