/*
 * Hosts a full-screen, paged image preview. onCreate runs a fixed order: it reads the
 * exit-animation extras, registers with ImagePageActivityManager, binds views, builds the data and
 * the page wrapper from subclass factory methods, then wires the side back gesture and the
 * up-slide column controller. Touches from UpSlideFrameLayout pass through a dispatcher that
 * drives SideSlideAnimationView, but only on the first or last page and only while the vertical
 * offset in lastOffset is 0. Back requests from the key, the slide view and the back button all go
 * through one chain: wrapper, column, doExit, then the default. finish can swap in a thumbnail
 * exit transition built by reflection.
 */
package com.vivo.preview_module.pager.view.image

import android.app.Activity
import android.app.ActivityOptions
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.magazine2.MethodInvoker
import com.vivo.base_library.utils.AccessibilityUtils
import com.vivo.base_library.utils.ClickDebounceUtils
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DimenUtil2
import com.vivo.base_library.utils.IntentUtil
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.NumberUtil
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ViewAlphaUtil
import com.vivo.base_library.utils.ViewPager2Util
import com.vivo.base_library.utils.VersionUtils
import com.vivo.base_library.views.SafeImageView
import com.vivo.base_library.views.SegmentProgressBar
import com.vivo.base_library.views.SideSlideAnimationView
import com.vivo.preview_module.R
import com.vivo.preview_module.activity.ShownWhenLockedActivity
import com.vivo.preview_module.column.fragment.UpSlideColumnAnimHelper
import com.vivo.preview_module.column.fragment.UpSlideFrameLayout
import com.vivo.preview_module.pager.helper.ImagePageActivityManager
import com.vivo.preview_module.pager.helper.SystemManager
import com.vivo.preview_module.pager.view.BitmapCache
import com.vivo.preview_module.pager.view.collection.CollectionTransformFragment
import com.vivo.preview_module.pager.view.image.adapter.ImageItemView
import com.vivo.preview_module.pager.view.image.data.DelegatingImageData
import com.vivo.preview_module.pager.view.image.wrapper.ImagePageWrapper
import com.vivo.preview_module.pager.view.image.wrapper.OnPageChangeCallback
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo
import com.vivo.preview_module.pager.view.wallpaper.data.WallpaperShareListManager
import com.vivo.preview_module.pager.view.webview.WallPaperDetailFragment
import preview.core.BitmapBinder
import icon.IconDrawer
import interaction.WallpaperEventReporter

/**
 * 图片预览页面的Activity基类，抽取公共逻辑
 * @param T 列表项数据类型
 */
open class BaseImagePageActivity<T> : ShownWhenLockedActivity(), MethodInvoker {

    // --- 核心数据 ---
    var imageData: DelegatingImageData<T>? = null
        private set
    /**
     * Last vertical offset reported by the up-slide controller. The side back gesture only reacts
     * to ACTION_MOVE while this is exactly 0, so a page that is pushed up ignores horizontal back
     * swipes.
     */
    private var lastOffset: Float? = 0f
    protected var slideController: UpSlideColumnAnimHelper? = null
        private set
    var shareType = 0
        private set
    /**
     * True only when the intent's "page_position" extra equals "34". The extra defaults to "21",
     * so a missing extra gives false.
     */
    private var isSpecialPosition = false
    var pageFrom: String? = null
        private set

    // --- UI组件（供子类访问） ---
    var viewPager: ViewPager2? = null
        private set
    var upSlideLayout: UpSlideFrameLayout? = null
        private set
    private var fragmentContainer: FrameLayout? = null
    var cacheImage: SafeImageView? = null
        private set
    private var animationContainer: FrameLayout? = null
    lateinit var backButton: ImageView
    var slideView: SideSlideAnimationView? = null
    var segmentProgressBar: SegmentProgressBar? = null
        private set

    /**
     * Set on the first pager drag (scroll state 1) or by invokeMethod code 11. Once it is set,
     * invokeMethod code 12 answers "6". No code in this class clears it.
     */
    private var isExitTriggered = false
    var isTouchBlocked = false

    // --- 动画相关 ---
    var animStartTop = 0
        private set
    var animStartLeft = 0
        private set
    private var animCornerRadius = 0
    private var isSupportSystemAnim = false
    /**
     * Filled only from a BitmapBinder in the intent. animBitmap returns it, and subclasses may
     * override animBitmap to supply the exit thumbnail from elsewhere.
     */
    private var cachedAnimBitmap: Bitmap? = null
    open val animBitmap: Bitmap? get() = cachedAnimBitmap

    // --- 滑动状态 ---
    var lastRawX = 0f
    var slideOffset = 0f
    /**
     * Cleared on every ACTION_DOWN and set by the first MOVE with horizontal motion, so
     * setIsLeftBar runs at most once per gesture.
     */
    var isBackGesturing = false

    // --- 页面包装器 ---
    protected var pageWrapper: ImagePageWrapper<T>? = null
        private set

    // ==================== 公共方法 ====================

    open fun getCurrentImageId(): String? = null

    /**
     * Absent extras leave the flags false and the positions 0. The bitmap is taken only when the
     * bundle holds a binder that is a BitmapBinder. Otherwise cachedAnimBitmap stays null, and
     * overrideExitAnimation falls back to the R.id.anim_image drawable.
     */
    open fun readIntentExtras() {
        val intent = intent
        isSupportSystemAnim = IntentUtil.getBooleanFromIntent(intent, "is_support_system_anim", false)
        animStartLeft = IntentUtil.getIntFromIntent(intent, "anim_startLeft", 0)
        animStartTop = IntentUtil.getIntFromIntent(intent, "anim_startTop", 0)
        animCornerRadius = IntentUtil.getIntFromIntent(intent, "anim_cornerRadius", 0)
        val bundle = IntentUtil.getBundleExtra(intent, "anim_bitmap_bundle")
        if (bundle != null) {
            val binder: IBinder? = bundle.getBinder("anim_bitmap_binder")
            cachedAnimBitmap = (binder as? BitmapBinder)?.getBitmap()
        }
    }

    open val startLeft: Int get() = animStartLeft
    open val startTop: Int get() = animStartTop
    val isSpecialPagePosition: Boolean get() = isSpecialPosition
    /**
     * A null wrapper gives false, the same as an overlay that is not shown.
     */
    val isPagerReady: Boolean get() = pageWrapper?.isOverlayShown() == true

    /** 获取当前显示的页面View */
    private fun findCurrentPageView(): View? {
        // Treats ViewPager2's first child as its inner RecyclerView and finds the page for
        // currentItem through its layout manager. Returns null when there is no pager, the child
        // is not a RecyclerView, or the page is not laid out.
        return viewPager?.let { vp ->
            vp.getChildAt(0)?.let { child ->
                val rv = child as? RecyclerView ?: return@let null
                rv.layoutManager?.findViewByPosition(vp.currentItem)
            }
        }
    }

    /** 获取指定位置的Item数据 */
    fun getItem(position: Int): Any? {
        // Returns the showInfo of the ImageItemView at position. It returns null when the pager is
        // missing, the view is not an ImageItemView, or the lookup throws; a throw is also logged.
        return viewPager?.let {
            try {
                val view = ViewPager2Util.getViewByPosition(it, position)
                (view as? ImageItemView<*>)?.showInfo
            } catch (e: Exception) {
                LogUtils2.error("ImagePageActivity", "getItem: $e")
                null
            }
        }
    }

    // ==================== 生命周期 ====================

    override fun finish() {
        // The thumbnail override runs right after super.finish, so it replaces the transition of
        // this finish. Without isSupportSystemAnim the default exit animation stays.
        super.finish()
        if (isSupportSystemAnim) overrideExitAnimation()
    }

    /**
     * Always reports the key as handled, after asking the wrapper to refresh its fragment.
     */
    override fun handleCustomKey(): Boolean {
        pageWrapper?.refreshFragment()
        return true
    }

    override fun adjustWindowState() {
        super.adjustWindowState()
        SystemManager.applyTransparentUi(this, false)
        SystemManager.hideStatusBar(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonUtil2.refreshScreenInfo(this)
        setContentView(R.layout.activity_image_page_layout)

        readIntentExtras()
        ImagePageActivityManager.instance.addActivity(this)

        // The order matters. initFromIntent passes backButton, viewPager and cacheImage to
        // setupPage, so initViews must run first (backButton is lateinit and would throw).
        // initPageController reads the wrapper's item total, so it must come after initFromIntent.
        initViews()
        initFromIntent()
        initSlideView()
        initPageController()

        // Registered recursively (true), so nested child fragments also toggle the status bar
        // through this callback.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallback, true)
    }

    override fun onDestroy() {
        try {
            // All teardown shares one try block. If any step throws, the remaining releases are
            // skipped and the error is only logged, so put new steps with that in mind.
            viewPager?.adapter = null
            super.onDestroy()
            supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallback)
            slideController?.destroyColumn()
            pageWrapper?.onDetach()
            BitmapCache.clearCache()
            // Unregisters with the same shareType key that initFromIntent registered with.
            WallpaperShareListManager.getInstance().unRegisterListChangeListener(shareType)
            ImagePageActivityManager.instance.removeActivity(this)

            imageData?.releaseDelegate()
            imageData = null

            pageWrapper = null
            WallpaperEventReporter.clearRecords()
        } catch (e: Exception) {
            LogUtils2.error("ImagePageActivity", "onDestroy:$e")
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the column here; onResume resumes it.
        slideController?.pauseColumn()
    }

    override fun onResume() {
        super.onResume()
        pageWrapper?.onPageResume()
        slideController?.resumeColumn()

        // The transparent UI and hidden status bar are restored only while the layout is not
        // paused. onSlideUpBegin pauses it while the column is slid up.
        val layout = upSlideLayout
        if (layout != null && !layout.isPause) {
            SystemManager.applyTransparentUi(this, false)
            SystemManager.hideStatusBar(this)
        }
    }

    override fun onStop() {
        super.onStop()
        pageWrapper?.onPageHide()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Regaining focus reapplies the same UI state as onResume, under the same not-paused
        // condition.
        if (hasFocus) {
            val layout = upSlideLayout
            if (layout != null && !layout.isPause) {
                SystemManager.applyTransparentUi(this, false)
                SystemManager.hideStatusBar(this)
            }
        }
    }

    /**
     * Code 12 compares the first argument with getCurrentImageId. On a match it returns "6" once
     * isExitTriggered is set, otherwise "3" in a CollectionImagePageActivity and "5" elsewhere. A
     * mismatch returns "". Code 11 only sets isExitTriggered. Every code except 12 returns a new
     * Any(). With the base getCurrentImageId (null), TextUtils.equals matches only a null
     * argument.
     */
    override fun invokeMethod(code: Int, vararg args: Any?): Any? {
        if (12 == code) {
            val pkg = NumberUtil.getArg(0, *args)
            return if (TextUtils.equals(pkg as String?, getCurrentImageId()))
                if (isExitTriggered) "6" else (if (this is CollectionImagePageActivity) "3" else "5")
            else ""
        } else if (11 == code) {
            isExitTriggered = true
        }
        return Any()
    }

    // ==================== 初始化 ====================

    protected open fun initFromIntent() {
        // Defaults to -1. The same value keys the list-change listener and its removal in
        // onDestroy, and the value 2 turns on the neighbor refresh in onPageSelected.
        shareType = IntentUtil.getIntFromIntent(intent, "type", -1)
        isSpecialPosition = TextUtils.equals(
            IntentUtil.getStringWithDefault(intent, "page_position", "21"), "34"
        )
        pageFrom = IntentUtil.getStringWithDefault(intent, "page_from", "2")

        // 创建数据
        imageData = createImageData()
        // Runs after createImageData and before the wrapper is built, so a subclass can prepare
        // data that setupPage then receives.
        onPrepareData()

        // 创建页面包装器
        pageWrapper = createPageWrapper()
        pageWrapper?.setupPage(
            intent, imageData, cacheImage, viewPager, backButton,
            animationContainer, createPageChangeListener(), segmentProgressBar
        )

        // List changes are not applied here; onListChange posts a refresh to the pager.
        WallpaperShareListManager.getInstance().registerListChangeListener(shareType) { onListChange() }
    }

    open fun onPrepareData() {}

    open fun initSlideView() {
        slideView = findViewById<SideSlideAnimationView>(R.id.slide_view)
        // A completed side slide goes through onBackPressed, the same chain as the back key.
        slideView?.setSlideListener(SideSlideAnimationView.OnSlideListener { goBack() })

        upSlideLayout?.setListener(object : UpSlideFrameLayout.TouchDispatcher {
            override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
                // Every path returns false, so this dispatcher only observes events and never
                // consumes them.
                if (event == null) return false
                val vp = viewPager ?: return false
                val adapter = pageWrapper?.adapter ?: return false
                val currentItem = vp.currentItem
                val layout = upSlideLayout
                if (layout != null && layout.isPause) return false
                // A second pointer cancels any side gesture in progress.
                if (event.pointerCount > 1) {
                    if (slideView != null) {
                        slideView!!.onBackGestureMotionUpOrCancel(true, null)
                    }
                    return false
                }
                if (adapter.itemCount > 0) {
                    val currentItem2 = vp.currentItem
                    // Only the first and last pages drive the side slide. Middle pages return at
                    // once without touching slideView.
                    if (currentItem2 == 0 || currentItem2 == adapter.itemCount - 1) {
                        val layout2 = upSlideLayout
                        if (layout2 != null && !layout2.isPause) {
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    // Location codes: 300 for a single page, 100 for the first
                                    // page, 200 for the last. For example, itemCount 5 with
                                    // currentItem 4 gives 200.
                                    if (adapter.itemCount == 1) {
                                        slideView?.setLocation(300)
                                    } else {
                                        if (vp.currentItem == 0) {
                                            slideView?.setLocation(100)
                                        } else if (vp.currentItem == adapter.itemCount - 1) {
                                            slideView?.setLocation(200)
                                        } else {
                                            slideView?.setLocation(0)
                                        }
                                    }
                                    isBackGesturing = false
                                    lastRawX = event.rawX
                                    // Tells the slide view whether the gesture starts on the first
                                    // page.
                                    slideView?.onBackGestureMotionDown(vp.currentItem == 0, event.rawX, event.rawY)
                                }

                                MotionEvent.ACTION_MOVE -> {
                                    if (lastOffset == 0f) {
                                        if (!isBackGesturing && event.rawX != lastRawX) {
                                            // For example, DOWN at rawX 500 and then MOVE at 520
                                            // gives a difference of 20 > 0, so setIsLeftBar(true).
                                            slideView?.setIsLeftBar((event.rawX - lastRawX) > 0f)
                                            isBackGesturing = true
                                        }
                                        lastRawX = event.rawX
                                        slideView?.onBackGestureToggling(event)

                                        val layout3 = upSlideLayout
                                        // While the slide view shows, the layout is told it is
                                        // handling the edge, which ties the two views together
                                        // during the drag.
                                        layout3?.setHandlingNoMoreView(slideView != null && slideView!!.isShowing)
                                    }
                                }

                                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                                    // On UP or CANCEL the gesture is ended, and the layout's
                                    // handling flag cleared, only when needCancel reports true.
                                    if (slideView != null && slideView!!.needCancel()) {
                                        slideView?.onBackGestureMotionUpOrCancel(true, null)
                                        val layout3 = upSlideLayout
                                        layout3?.setHandlingNoMoreView(false)
                                    }
                                }
                            }
                        }
                    } else return false
                }
                return false
            }
        })
    }

    open fun onSlideTypeChange(type: String) {}

    open fun initViews() {
        cacheImage = findViewById<SafeImageView>(R.id.cache_image)
        animationContainer = findViewById<FrameLayout>(R.id.animation_container)
        upSlideLayout = findViewById<UpSlideFrameLayout>(R.id.bottom_pager_picture_detail_root)?.apply {
            layoutParams?.let {
                it.height = CommonUtil2.getCachedScreenHeight()
                it.width = CommonUtil2.getCachedScreenWidth()
                setLayoutParams(it)
            }
        }
        viewPager = findViewById<ViewPager2>(R.id.picture_viewpager)?.apply { layoutDirection = View.LAYOUT_DIRECTION_LTR }
        fragmentContainer = findViewById<FrameLayout>(R.id.fragment_container)
        backButton = findViewById<ImageView>(R.id.picture_back).apply {
            ViewAlphaUtil.setTouchAlphaListener(this)
            AccessibilityUtils.setContentDescription(this, getString(R.string.vivo_magazine_talkback_view_back))
            IconDrawer.setIcon(this, R.drawable.tab_back, 19.0f, getColor(R.color.vivo_magazine_e6ffffff))
            setOnClickListener(View.OnClickListener { onBackClick() })
        }
        segmentProgressBar = findViewById<SegmentProgressBar>(R.id.segment_progress_out)?.apply {
            setSegmentHeight(DimenUtil2.dpToPx(this@BaseImagePageActivity, 2f))
        }
        NightModeUtil.resetNightMode(segmentProgressBar)
    }

    private fun initPageController() {
        // slideThreshold is 100dp in pixels, and toolbarHeight sets the fade span. For example,
        // with a threshold of 300px, a toolbar of 150px and an offset of -375, abs is 375 and
        // alpha is 1 - 75/150 = 0.5. Any abs of 450 or more clamps to 0. The offset's sign is
        // ignored.
        val slideThreshold = DimenUtil2.dpToPx(this@BaseImagePageActivity, 100f)
        val toolbarHeight = CommonUtil2.getToolbarHeight(this@BaseImagePageActivity)

        slideController = UpSlideColumnAnimHelper(this@BaseImagePageActivity,
            object : UpSlideColumnAnimHelper.SlideCallback {
                // Reports type "4" to subclasses, marks the scroll idle, and pauses the layout.
                // Pausing stops the touch dispatcher and the UI resets in onResume and
                // onWindowFocusChanged.
                override fun onSlideUpBegin() {
                    this@BaseImagePageActivity.onSlideTypeChange("4")
                    slideController?.onScrollIdle()
                    upSlideLayout?.setPause(true)
                }

                override fun onSlideUpEnd() {}
                // Unpausing re-enables the side gesture and the UI resets, and transparency is
                // reapplied right away.
                override fun onSlideBackDone() {
                    upSlideLayout?.setPause(false)
                    SystemManager.applyTransparentUi(this@BaseImagePageActivity, false)
                }
            },
            object : UpSlideColumnAnimHelper.SlideUpCallback {
                override fun onSlideOffset(offset: Float, velocity: Float) {
                    lastOffset = offset
                    val abs = Math.abs(offset)
                    var alpha = if (abs > slideThreshold) {
                        1.0f - ((abs - slideThreshold) / toolbarHeight)
                    } else 1.0f
                    if (alpha < 0.0f) alpha = 0.0f
                    backButton.alpha = alpha
                }
            })

        onSetupController()
        // Uses 0 when there is no wrapper. onPageSelected reapplies it on every selection.
        slideController?.setResetMode(pageWrapper?.getItemTotal() ?: 0)

        upSlideLayout?.setUpSlideListener(object : UpSlideFrameLayout.UpSlideListener {
            // Up-slides are refused while the controller reports a hand touching.
            override fun isSlideDisabled(): Boolean = slideController?.isHandTouching() == true
            override fun onUpSlide(totalDistance: Float, pendingDistance: Int) {
                // Ignored when the column already shows or the wrapper shows the lock screen.
                // Otherwise the column attaches into fragment_container with the current wallpaper
                // info and moves with the current page view, which may be null.
                if (slideController?.isColumnShowing() == true) return
                if (pageWrapper?.isLockScreenShown() == true) return

                val col = slideController ?: return
                col.attachColumnView(findViewById<FrameLayout>(R.id.fragment_container), getWallpaperInfo(), 0, 1, "9")
                col.onSlideMove(totalDistance, pendingDistance, findCurrentPageView())
            }
        })
    }

    protected open fun onSetupController() {}

    // 子类可以覆写这些方法来提供不同的实现
    open fun createImageData(): DelegatingImageData<T>? = null

    // 页面变化监听
    private val pageChangeListener: OnPageChangeCallback = object : OnPageChangeCallback {
        override fun onPageScrollStateChanged(state: Int) {
            // State 1 is ViewPager2's dragging state, so any user swipe marks the exit as
            // triggered before subclasses see the state.
            if (state == 1) isExitTriggered = true
            onPageScrollState(state)
        }

        override fun onPageSelected(position: Int) {
            // Selection reaches the data, the hook and the wrapper only when the data is
            // non-empty. The reset mode is updated regardless.
            if (imageData != null && imageData!!.count > 0) {
                imageData?.setSelected(position, true)
                onPageSelectedHook(position)
                pageWrapper?.postPageReady()
            }
            slideController?.setResetMode(pageWrapper?.getItemTotal() ?: 0)

            if (shareType == 2) {
                // Only for shareType 2. After a post, the items two before and two after are
                // refreshed; for example, position 6 refreshes 4 and 8.
                val currentItem = viewPager?.currentItem ?: return
                viewPager?.post { notifyAdjacentItemsChanged(currentItem) }
            }
        }
    }

    /**
     * Overriding this replaces the listener entirely, so an override loses the exit flag,
     * selection and reset-mode bookkeeping above.
     */
    open fun createPageChangeListener(): OnPageChangeCallback = pageChangeListener

    open fun onPageScrollState(state: Int) {}
    open fun onPageSelectedHook(position: Int) {}

    open fun getWallpaperInfo(): WallpaperInfo? = null

    open fun createPageWrapper(): ImagePageWrapper<T>? = null

    // ==================== 退出逻辑 ====================

    open fun onExitPrepare() {}

    /**
     * Returns false when the system animation is supported, so onBackPressed falls through to the
     * default handling and finish runs the thumbnail override. Otherwise it runs onExitPrepare and
     * consumes the back event.
     */
    open fun doExit(): Boolean {
        LogUtils2.debug("ImagePageActivity", "doExit mIsSupporSystemtAnim: $isSupportSystemAnim")
        if (isSupportSystemAnim) return false
        onExitPrepare()
        return true
    }

    fun finishWithNoExitAnim() {
        // 部分ROM版本上延时500毫秒执行
        ThreadDispatcher.getInstance().postMainDelayed(Runnable {
            try {
                SystemManager.setWindowBackgroundColor(this@BaseImagePageActivity, Color.TRANSPARENT)
                SystemManager.setWindowBackgroundColorOfDecor(this@BaseImagePageActivity, Color.TRANSPARENT)
                if (upSlideLayout != null) {
                    upSlideLayout!!.visibility = View.GONE
                }
                if (window != null) {
                    window.setExitTransition(null)
                }
                LogUtils2.debug("ImagePageActivity", "finishSelfWithNoExitAnim...")
                finish()
                overridePendingTransition(0, R.anim.activity_exit_no_anim)
            } catch (e: Exception) {
                LogUtils2.error("ImagePageActivity", "finishSelfWithNoExitAnim...$e")
            }
        }, if (VersionUtils.isRomAtLeast12()) 500L else 0L)
    }

    override fun onBackPressed() {
        // Each handler earlier in the chain can consume the event. Rapid repeats are dropped
        // first, then the wrapper, the open column and doExit get their turn before the default.
        if (ClickDebounceUtils.isRapidClickC()) return
        if (pageWrapper?.handleBackPressed() == true) return
        if (slideController?.dismissIfShowing() == true) return
        if (doExit()) return

        super.onBackPressed()
    }

    // ==================== 动画 ====================

    private fun overrideExitAnimation() {
        // Looks up ActivityOptions.makeOneShotThumbnailAnimation by reflection. The bitmap comes
        // from animBitmap, or else from a BitmapDrawable on R.id.anim_image; with neither, it
        // returns without changing the transition.
        try {
            val activityOptionsClass = Class.forName("android.app.ActivityOptions")
            val method = activityOptionsClass.getDeclaredMethod(
                "makeOneShotThumbnailAnimation",
                Bitmap::class.java,
                Int::class.java,
                Int::class.java,
                Float::class.java,
                Boolean::class.java
            )
            method.setAccessible(true)
            var bitmap = animBitmap
            if (bitmap == null) {
                LogUtils2.debug("ImagePageActivity", "getAnimBitmap is null!")
                val img = this.findViewById<ImageView>(R.id.anim_image)
                if (img?.drawable != null) {
                    bitmap = ((img.drawable as? BitmapDrawable)?.bitmap)
                }
            }

            if (bitmap == null) {
                LogUtils2.error("ImagePageActivity", "animBitmap is null!")
                return
            }
            LogUtils2.debug("ImagePageActivity", "mStartLeft: $startLeft   mStartTop: $startTop")
            val invoke = method.invoke(
                null,
                bitmap,
                startLeft,
                startTop,
                animCornerRadius,
                false
            )
            val activityOptions = invoke as? ActivityOptions
            LogUtils2.debug("ImagePageActivity", "modifyOptions, activityOptions: $activityOptions")
            // The options bundle is applied through Activity.overrideTransitionOptions, also by
            // reflection. Any reflective failure is caught and logged, and the normal exit stays.
            val method2 = Activity::class.java.getDeclaredMethod(
                "overrideTransitionOptions",
                Bundle::class.java
            )
            method2.setAccessible(true)
            method2.invoke(this, if (activityOptions != null) activityOptions.toBundle() else null)
        } catch (e: Exception) {
            LogUtils2.error("ImagePageActivity", "overrideOptions, error: $e")
        }
    }

    private fun onListChange() {
        LogUtils2.info("ImagePageActivity", "onListChange: ,mShareListType:${imageData?.getType()},currentItem:${imageData?.currentItem}")
        // Posting defers the refresh to the pager's UI-thread queue, so it runs after the list
        // change returns.
        viewPager?.post(Runnable { refreshAdapterRange() })
    }

    private fun refreshAdapterRange() {
        try {
            @Suppress("UNCHECKED_CAST")
            val list: List<T?>? = imageData?.items as List<T?>?
            if (list != null) {
                // Swiping is enabled only for more than one item; an empty or single-item list
                // disables it.
                viewPager?.setUserInputEnabled(list.isNotEmpty() && list.size > 1)
            }

            val currentItem = viewPager?.currentItem ?: return
            // Refreshes up to five items centered on the current one. For example, currentItem 5
            // gives start 3 and count 5 (items 3–7), and currentItem 1 gives start 0 and count 4
            // (items 0–3).
            val start = maxOf(0, currentItem - 2)
            pageWrapper?.adapter?.notifyItemRangeChanged(start, currentItem + 3 - start)
        } catch (e: Exception) {
            LogUtils2.error("ImagePageActivity", "registerListChangeListener :e $e")
        }
    }

    // ==================== Fragment生命周期 ====================

    private val fragmentLifecycleCallback: FragmentManager.FragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                super.onFragmentCreated(fm, f, savedInstanceState)
                // The status bar is shown while a detail or collection fragment exists.
                // onFragmentDestroyed hides it again.
                if (f is WallPaperDetailFragment || f is CollectionTransformFragment) {
                    SystemManager.showStatusBar(this@BaseImagePageActivity)
                }
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                super.onFragmentDestroyed(fm, f)
                if (f is WallPaperDetailFragment || f is CollectionTransformFragment) {
                    SystemManager.hideStatusBar(this@BaseImagePageActivity)
                }
            }
        }

    private fun goBack() {
        onBackPressed()
    }

    private fun onBackClick() {
        onBackPressed()
    }

    /**
     * Each call is guarded, so a throw is logged and the rest of the page selection work is
     * unaffected.
     */
    private fun notifyAdjacentItemsChanged(position: Int) {
        try {
            pageWrapper?.adapter?.notifyItemChanged(position - 2)
            pageWrapper?.adapter?.notifyItemChanged(position + 2)
        } catch (e: Exception) {
            LogUtils2.error("ImagePageActivity", "onPageSelected :e $e")
        }
    }
}
