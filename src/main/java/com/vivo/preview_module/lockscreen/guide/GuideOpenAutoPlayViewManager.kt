/*
 * Shows a full-screen guide in a caller's container that previews up to five lock-screen
 * wallpapers and, once confirmed, turns wallpaper auto-play on. Call addGuideView first, then
 * updateWallpaperList, which installs the adapter and starts the loop. The loop runs on the
 * main-thread handler: a message advances the pager and starts the subtitle fade. The fade's end
 * listener posts the next message 1500 ms later, so scrolling and fading repeat until
 * pauseAutoPlay or stopAutoPlay clear `resumed` and remove pending messages. The confirm click
 * tears the guide down and runs the enabling work in a coroutine.
 */
package com.vivo.preview_module.lockscreen.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.background.MagazineGlobalConfig
import app.webcache.ReportServiceHolder
import com.torviria.widget.button.VButton
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DimenUtil2
import com.vivo.base_library.utils.KeyguardThemeManager2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.TextStyleUtils
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.R
import com.vivo.preview_module.lockscreen.LockScreenListManager
import com.vivo.preview_module.lockscreen.LockScreenReporter
import com.vivo.preview_module.pager.view.WallpaperHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import service.router.BundleBuilder
import kotlin.math.abs

/**
 * 选择轮播开关引导管理类
 */
class GuideOpenAutoPlayViewManager {

    /**
     * Message codes, timings and bundle keys shared by the handler loop and the message sent when
     * auto-play is enabled.
     */
    companion object {
        private const val TAG = "GuideOpenAutoPlayViewManager"
        private const val AUTO_PLAY_HANDLER_CHANGE_WALLPAPER = 1000
        /**
         * Used both as the page-scroll duration and as the subtitle fade duration, so the page
         * move and the fade run together.
         */
        private const val TRANSLATE_ANIMATION_DURATION = 350L
        /**
         * Delay before the first page advance after resumeAutoPlay; later advances are posted from
         * the fade's end listener with the same 1500 ms delay.
         */
        private const val START_NEXT_PAGE_DELAY = 1500L
        private const val SERVICE_GLOBAL_MSG_AUTOPLAY_CHANGE = 1100
        private const val AUTO_PLAY = "value"
        private const val UPDATE_DATA_FROM = "msgFrom"
        private const val UPDATE_DATA_FROM_IS_GUIDE = "guide_open"

    }

    private var viewPager: ViewPager2? = null // 图片VP
    private var isGuideShowing: Boolean = false // 轮播开关引导页是否展示中
    /**
     * Horizontal pull applied per unit of page position in applyPageTransform, so neighbouring
     * pages slide under the centre page instead of sitting a full page away.
     */
    private var pageOffset: Int = AppContextHolder.getApplication().resources.getDimensionPixelSize(R.dimen.vivo_magazine_guide_open_autoplay_image_offset)
    private var subTitle1: TextView? = null // 引导页主标题
    private var subTitle2: TextView? = null // 引导页副标题
    private var alphaAnimator: ValueAnimator? = null // 主标题切换为副标题的alpha动画
    private var alphaStart: Float = 1f
    private var alphaEnd: Float = 0f
    /**
     * True only between resumeAutoPlay and the next pause or stop; the fade loop continues only
     * while this and isGuideShowing are both true.
     */
    private var resumed: Boolean = false
    /**
     * Created at the end of addGuideView, so it is null until the guide has been added once.
     */
    private var smoothScroller: LinearSmoothScroller? = null
    // 滑动五张图片处理
    private val autoPlayHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // One message moves the pager one page forward, then starts the fade. The page advance is
        // not gated by isGuideShowing or resumed, but restarting the loop is.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            msg?.let {
                when (it.what) {
                    AUTO_PLAY_HANDLER_CHANGE_WALLPAPER -> {
                        viewPager?.let { viewPage ->
                            if (viewPage.adapter != null && viewPage.adapter!!.itemCount > 3) {
                                val currentItem: Int = viewPage.currentItem
                                LogUtils2.debug(TAG,  "handleMessage mViewPage.setCurrentItem")
                                var useSmoothScroll = false
                                viewPager?.getChildAt(0)?.let {
                                    if (it is RecyclerView) {
                                        // The scroller is retargeted on every message. It drives
                                        // the inner RecyclerView directly, so the fixed 350 ms
                                        // timing below applies instead of ViewPager2's own smooth
                                        // scroll.
                                        smoothScroller?.targetPosition = currentItem + 1
                                        it.layoutManager?.let { layoutManager ->
                                            layoutManager.startSmoothScroll(smoothScroller)
                                            useSmoothScroll = true
                                        }
                                    }
                                }
                                // Falls back to ViewPager2's animated scroll when the inner
                                // RecyclerView or its layout manager is not available.
                                if (!useSmoothScroll) {
                                    viewPager?.setCurrentItem(currentItem + 1, true)
                                }
                            }
                        }
                        if (isGuideShowing && resumed) {
                            LogUtils2.debug(TAG,  "handleMessage mAlphaAnimator.start")
                            alphaAnimator?.start()
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加引导页view到父容器
     */
    fun addGuideView(container: ViewGroup, callback: (() -> Unit)?) {

        // A second call while the guide is up only reports the loop status again, so the views,
        // listeners and scroller are never rebuilt twice.
        if (isGuideShowing) {
            LockScreenReporter.reportLoopStatus()
            return // 轮播开关引导页已展示，不重复创建
        }
        LogUtils2.debug(TAG, "addGuideView")
        container.removeAllViews()
        // Inflating with a non-null root attaches the layout and returns the container itself, so
        // the lookups and the touch listener below act on the container.
        val guideView = LayoutInflater.from(container.context).inflate(
            R.layout.magazine_lockscreen_guide_open_autoplay_view_layout, container
        )
        viewPager = guideView.findViewById(R.id.page)
        viewPager?.layoutDirection = View.LAYOUT_DIRECTION_LTR // 重置viewpager2组件的方向为LTR
        // Every touch on the guide is swallowed; together with isUserInputEnabled = false, only
        // the handler can move the pages.
        guideView.setOnTouchListener { v, event ->
            return@setOnTouchListener consumeTouch(v, event) // 消费图片触摸监听，图片滚动使用自己实现的，不使用系统的滚动事件
        }
        viewPager?.isUserInputEnabled = false // 不允许用户手动滚动图片
        viewPager?.offscreenPageLimit = 2 // 左右各预加载2张图片
        (viewPager?.getChildAt(0) as? RecyclerView)?.apply {
            overScrollMode = View.OVER_SCROLL_NEVER // 不使用过度边界滚动
        }
        // Called for every attached page on each scroll frame, with position 0 for the centred
        // page and ±1 for its direct neighbours.
        viewPager?.setPageTransformer { page, position ->
            applyPageTransform(page, position)
        }
        // 处理完成按钮
        val confirm = guideView.findViewById<VButton>(R.id.complete)
        confirm?.apply {
            this.setStrokeColor(Color.WHITE)
            setFollowSystemColor(false)
            setTextColor(Color.WHITE)
        }
        NightModeUtil.resetNightMode(confirm)

        // Shared by the button and its surrounding layout. It hides the guide first, then stops
        // the loop, then enables auto-play off the main thread.
        val onClickListener = View.OnClickListener {
            LogUtils2.debug(TAG,  "open OnClick")
            container.removeView(guideView)
            callback?.invoke()
            container.visibility = View.GONE
            isGuideShowing = false
            stopAutoPlay()
            launchOpenAutoPlayTask()
            LockScreenReporter.reportFunctionButton()
        }
        confirm?.setOnClickListener(onClickListener)
        // 完成按钮所在布局也响应点击
        val confirmLayout = guideView.findViewById<LinearLayout?>(R.id.complete_layout)
        confirmLayout?.setOnClickListener(onClickListener)

        // Set before the fade exists. The loop only starts when updateWallpaperList calls
        // resumeAutoPlay.
        isGuideShowing = true
        container.visibility = View.VISIBLE
        subTitle1 = guideView.findViewById<TextView>(R.id.sub_title1)
        subTitle2 = guideView.findViewById<TextView>(R.id.sub_title2)
        TextStyleUtils.applyStyle(container.context,
            listOf(subTitle1, subTitle2, guideView.findViewById<TextView?>(R.id.guide_title)),
            2
        )
        val subTitleLayout = guideView.findViewById<FrameLayout?>(R.id.sub_title_layout)
        val buttonLayout = guideView.findViewById<LinearLayout?>(R.id.complete_layout)
        val lockScreenTopMargin = container.context.resources.getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_guide_page_margin_top)

        val imageHeight =  container.context.resources.getDimensionPixelSize(R.dimen.vivo_magazine_guide_open_autoplay_image_height)
        val subTitleDistanceToBottom =  container.context.resources.getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_guide_subtitle_margin_bottom)
        val buttonDistanceToBottom =  28f
        // Compares the height left below the image with the subtitle margin plus 28 dp. If the
        // space is short, both bottom margins switch to their smaller dimensions.
        if (CommonUtil2.getCachedScreenHeight() - lockScreenTopMargin - imageHeight  < (subTitleDistanceToBottom + DimenUtil2.dpToPx(container.context, buttonDistanceToBottom))) {
            //屏幕显示高度不够时，调小副标题和完成按钮距离底部的距离
            subTitleLayout?.let {
                val layoutParams = it.layoutParams
                val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams

                marginLayoutParams?.bottomMargin =
                    it.context.resources.getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_guide_subtitle_margin_bottom_low);
                marginLayoutParams?.let { it1 -> it.layoutParams = it1 }
            }
            buttonLayout?.let {
                val layoutParams = it.layoutParams
                val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams

                marginLayoutParams?.bottomMargin =
                    it.context.resources.getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_guide_open_btn_margin_bottom_low);
                marginLayoutParams?.let { it1 -> it.layoutParams = it1 }
            }
        }
        LockScreenReporter.reportLoopStatus()
        // Built here because it needs the container's context; the handler reads it for every page
        // advance.
        smoothScroller = object : LinearSmoothScroller(container.context) {
            //计算滑动一个像素所需的时间
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                // Milliseconds per pixel, scaled so that scrolling one full screen width takes 350
                // ms; without display metrics it uses 1 ms per pixel.
                return displayMetrics?.let { TRANSLATE_ANIMATION_DURATION.toFloat() / it.widthPixels } ?: 1f
            }

            //减速滑动执行所需要多长时间，返回为ms
            override fun calculateTimeForDeceleration(dx: Int): Int {
                return TRANSLATE_ANIMATION_DURATION.toInt()
            }

            //滚动指定距离所需的时间，返回为ms
            override fun calculateTimeForScrolling(dx: Int): Int {
                // Any distance takes exactly 350 ms, which keeps the page move in step with the
                // 350 ms subtitle fade.
                return TRANSLATE_ANIMATION_DURATION.toInt()
            }
        }
    }

    /**
     * 是否正在展示引导页
     */
    fun isGuideShowing(): Boolean {
        return isGuideShowing
    }

    /**
     * 清除资源
     */
    fun stopAutoPlay() {
        // Cancelling can fire onAnimationEnd while the flags are still set, which may post a new
        // message. Removing messages last clears that message as well.
        alphaAnimator?.apply {
            if (this.isRunning) {
                this.cancel()
            }
        }
        resumed = false
        isGuideShowing = false
        // Dropping the animator makes the next updateWallpaperList build a new one. alphaStart and
        // alphaEnd are kept, so the new fade starts in the last chosen direction.
        alphaAnimator = null
        autoPlayHandler.removeMessages(AUTO_PLAY_HANDLER_CHANGE_WALLPAPER)
    }

    /**
     * Stops the loop without discarding the animator. A fade already running finishes, but its end
     * listener posts nothing because resumed is false.
     */
    fun pauseAutoPlay() {
        LogUtils2.debug(TAG, "onPause")
        resumed = false
        autoPlayHandler.removeMessages(AUTO_PLAY_HANDLER_CHANGE_WALLPAPER)
    }

    fun resumeAutoPlay() {
        LogUtils2.debug(TAG,  "onResume")
        resumed = true
        // Removing first keeps repeated resume calls from queueing several page advances.
        autoPlayHandler.removeMessages(AUTO_PLAY_HANDLER_CHANGE_WALLPAPER)
        autoPlayHandler.sendMessageDelayed(
            autoPlayHandler.obtainMessage(AUTO_PLAY_HANDLER_CHANGE_WALLPAPER),
            START_NEXT_PAGE_DELAY
        )
    }

    fun updateWallpaperList(wallpaperInfo: BaseWallpaperInfo?) {
        LogUtils2.debug(TAG, "updateWallpaperList" )
        //动态修改列表项
        val guideInfos: MutableList<BaseWallpaperInfo> = ArrayList()
        // Lists longer than five are cut to a five-item window around the given wallpaper; shorter
        // lists are shown whole.
        if (LockScreenListManager.getWallpaperList().size > 5) {
            if (wallpaperInfo != null) {
                var currentIndex = -1;
                var index = 0;
                for (info in LockScreenListManager.getWallpaperList()) {
                    if (wallpaperInfo.imageId == info.imageId) {
                        currentIndex = index
                        break
                    }
                    index++
                }
                // Two items before and two after the current one. For example, in an 8-item list
                // index 4 gives 2..7 and index 7 gives 5..10, which is clamped to 3..8. Index 0,
                // or -1 when the wallpaper is not found, becomes 0..5.
                var start = currentIndex - 2;
                var end = currentIndex + 3;
                if (start < 0) {
                    start = 0
                    end = 5
                }
                if (end > LockScreenListManager.getWallpaperList().size) {
                    end = LockScreenListManager.getWallpaperList().size
                    start = end - 5
                }
                guideInfos.addAll(LockScreenListManager.getWallpaperList().subList(start, end))
            } else {
                guideInfos.addAll(LockScreenListManager.getWallpaperList().subList(0, 5))
            }
        } else {
            guideInfos.addAll(LockScreenListManager.getWallpaperList())
        }
        LogUtils2.debug(TAG, "updateWallpaperList  guideInfos size " + guideInfos.size)
        // Index of the wallpaper within the window; it stays -1 if the wallpaper is not in the
        // window.
        var targetItem = -1
        if (wallpaperInfo != null) {
            var index = 0
            for (info in guideInfos) {
                if (wallpaperInfo.imageId == info.imageId) {
                    targetItem = index
                    break
                }
                index++
            }
        } else {
            //默认展示第一个
            targetItem = 0
        }
        // With exactly three items the middle one is shown, so a neighbour is visible on each
        // side.
        if (guideInfos.size == 3) {
            targetItem = 1
        }
        val adapter = GuideImageAdapter(guideInfos)
        viewPager?.adapter = adapter
        // Jumps without animation, so the page transformer lays out the new pages at rest before
        // the loop starts.
        viewPager?.setCurrentItem(targetItem, false) // 不执行切换动画
        if (alphaAnimator == null) {
            initAlphaAnimator()
        }
        // Restarts the loop for the new adapter: pending advances are cleared and the first one is
        // posted 1500 ms later.
        resumeAutoPlay()
    }

    /**
     * 消费引导页的全部触摸事件
     */
    private fun consumeTouch(guideView: View, event: MotionEvent): Boolean {
        // Always true, so no touch reaches the views under the guide.
        return true
    }

    private fun applyPageTransform(page: View,position: Float) {
        // At position 1 the page is pulled left by pageOffset, and at -1 right by the same amount.
        page.translationX = -pageOffset * position
        // Pages further from the centre get a smaller translationZ, so they are drawn below nearer
        // ones.
        page.translationZ = -abs(position.toDouble()).toFloat()

        // Pages at or beyond one position away are held at 0.875 scale with no highlight. Inside
        // that range the scale is 1 - 0.125·|position|: 0.5 gives 0.9375 and a highlight value of
        // 0.5, while the centred page gets 1.0 and 1.
        if (position <= -1 || position >= 1) {
            page.scaleY = 1 - 0.125f
            page.scaleX = 1 - 0.125f
            (page as? GuideOpenAutoPlayImageItemView)?.transformPage(0f)
        } else {
            step1ReduceScale(page, position)
            (page as? GuideOpenAutoPlayImageItemView)?.transformPage(abs(1-abs(position)))
        }
    }

    private fun step1ReduceScale(page: View, position: Float) {
        val minScale = 0.125f
        val scaleFactor = 1 - abs(position.toDouble()) * minScale
        page.scaleY = scaleFactor.toFloat()
        page.scaleX = scaleFactor.toFloat()
    }

    /**
     * 显示透明度动画，主标题渐显，副标题渐隐
     */
    private fun initAlphaAnimator() {
        LogUtils2.debug(TAG, "initAnim")
        // The animated value is subTitle1's alpha, and subTitle2 gets the complement. The first
        // run goes from 1 to 0, swapping the main subtitle out for the second one.
        alphaAnimator = ValueAnimator.ofFloat(alphaStart, alphaEnd)
        alphaAnimator?.interpolator = LinearInterpolator()
        alphaAnimator?.addUpdateListener { animation ->
            updateAlpha(animation)
        }
        alphaAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (isGuideShowing && resumed) {
                    //动画结束时判断透明度状态
                    val alphaStatus: Float = subTitle1?.alpha ?: 0F
                    // Reverses direction based on where subTitle1 ended: fully visible means the
                    // next fade hides it, otherwise the next fade shows it again. The 0.99
                    // threshold allows for float rounding at the end value.
                    if (alphaStatus >= 0.99f) {
                        //主标题渐显状态
                        alphaStart = 1f
                        alphaEnd = 0f
                    } else {
                        //主标题渐隐状态
                        alphaStart = 0f
                        alphaEnd = 1f
                    }
                    alphaAnimator?.setFloatValues(alphaStart, alphaEnd)
                    LogUtils2.debug(TAG, "onAnimationEnd")
                    // Chains the loop: the next page advance comes 1500 ms after each fade ends,
                    // and that advance starts the fade again.
                    autoPlayHandler.sendMessageDelayed(
                        autoPlayHandler.obtainMessage(AUTO_PLAY_HANDLER_CHANGE_WALLPAPER),
                        1500
                    )
                }
            }
        })
        alphaAnimator?.duration = TRANSLATE_ANIMATION_DURATION
    }

    /**
     * 更新透明度
     */
    private fun updateAlpha(animation: ValueAnimator) {
        val alphaValue = animation.animatedValue
        // A non-Float value counts as fully transparent for subTitle1, so subTitle2 becomes fully
        // visible.
        val alpha = if (alphaValue is Float) {
            alphaValue
        } else {
            0F
        }
        subTitle1?.alpha = alpha
        subTitle2?.alpha = 1 - alpha
    }

    /**
     * 打开轮播
     */
    private fun launchOpenAutoPlayTask() {
        // Runs on a background dispatcher because openAutoPlay writes global config and may call
        // into a service.
        CoroutineScope(Dispatchers.Default).launch {
            openAutoPlay()
        }
    }

    /**
     * 通知轮播状态变更并更新壁纸显示设置
     */
    private fun openAutoPlay() {
        // Message 1100 carries auto-play = true and a source marker naming the guide, for whoever
        // receives it.
        val data = BundleBuilder(SERVICE_GLOBAL_MSG_AUTOPLAY_CHANGE)
            .putBoolean(AUTO_PLAY, true)
            .putString(UPDATE_DATA_FROM, UPDATE_DATA_FROM_IS_GUIDE)
            .build()
        val pagerHost = WallpaperHost.getWallpaper()
        // With a live wallpaper host the message goes to it directly; otherwise it goes through
        // the service router, and nothing is sent if the router is null.
        if (pagerHost != null) {
            pagerHost.sendData(data)
        } else {
            //没有壁纸页时通过服务通知轮播状态变更
            ReportServiceHolder.serviceRouter?.notifyAutoPlayStateChange(data)
        }
        updateWallpaperPattern()
    }

    /**
     * 更新壁纸显示模式
     */
    private fun updateWallpaperPattern() {
        // A non-magazine theme is switched to the default theme before the show pattern and daily
        // recommendation are set.
        if (!KeyguardThemeManager2.isMagazineTheme(AppContextHolder.getApplication())) {
            KeyguardThemeManager2.switchToDefaultTheme(AppContextHolder.getApplication())
        }
        LogUtils2.debug(TAG, "openAutoPlay")
        MagazineGlobalConfig.setWallpaperShowPattern(
            AppContextHolder.getApplication(), 0
        )
        LogUtils2.debug(TAG, "not custom wallpaper RECOMMENDATION_OPEN")
        MagazineGlobalConfig.setDailyRecommendationEnabled(AppContextHolder.getApplication(), true)
    }
}
