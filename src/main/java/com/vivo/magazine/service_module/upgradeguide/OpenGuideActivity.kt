/*
 * Shows the upgrade guide screen that offers to turn magazine features on. Tapping open sends an
 * auto-play or slide notification through ServiceRouter for each feature the launching intent
 * marked off. It then queues a theme check and a timestamp write, and inflates a completion
 * layout. That layout plays a looping Lottie animation whose image assets are three guide bitmaps
 * decoded by a posted worker task and read back by an asset delegate. The companion flag
 * completeLayoutShown makes a recreated screen show the completion layout again.
 * UpgradeGuideManager2 can close the screen through noTaskCallback while it exists, and gains
 * window focus report the guide as shown.
 */
package com.vivo.magazine.service_module.upgradeguide

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieImageAsset
import com.torviria.widget.button.VButton
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.BuildFeatures
import com.vivo.base_library.utils.ClickDebounceUtils
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DensityUtil
import com.vivo.base_library.utils.IntentUtil
import com.vivo.base_library.utils.KeyguardThemeManager2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ViewAlphaUtil
import com.vivo.service_module.R
import functiontypes.NullaryFunction
import prefs.PreferenceHelper
import service.router.BundleBuilder
import service.router.ServiceRouter
import ui.edge.EdgeInsetsType
import ui.edge.EdgeToEdgeUtils

@EdgeInsetsType(2)
class OpenGuideActivity : Activity() {

    private var animationView: LottieAnimationView? = null
    /**
     * The three bitmaps are written by loadGuideBitmaps on a posted worker task, read by
     * resolveLottieAssetImage, and set to null in onDestroy.
     */
    private var guideBitmap1: Bitmap? = null
    private var guideBitmap2: Bitmap? = null
    private var guideBitmap3: Bitmap? = null
    /**
     * Set only by onStop, and only when the animation was running; onResume uses it to decide
     * whether to resume. Nothing resets it to false.
     */
    private var animationPaused = false

    private lateinit var mServiceRouter: ServiceRouter

    companion object {

        /**
         * Lives in the companion, so it outlives a single activity instance. showCompleteLayout
         * sets it, and nothing here sets it back to false.
         */
        private var completeLayoutShown: Boolean = false

        /**
         * Skip only reports the click and closes; it changes no settings.
         */
        private fun onSkipClick(activity: OpenGuideActivity, view: View) {
            UpgradeGuideManager2.reportGuideButtonClick("skip")
            activity.finish()
        }

        private fun onOpenClick(
            autoPlay: Boolean,
            activity: OpenGuideActivity,
            magazineSlide: Boolean,
            view: View
        ) {
            // The debounce check comes before the report, so a rapid second tap sends neither a
            // duplicate report nor duplicate notifications.
            if (ClickDebounceUtils.isRapidClickB()) return

            UpgradeGuideManager2.reportGuideButtonClick("open")
            LogUtils2.info("OpenGuideActivity", "open Magazine")
            // The notifications go only for features the launching intent marked off. Each carries
            // its own code (1100 or 1102), value true and msgFrom "upgrade_guide".
            if (!autoPlay) {
                // 打开自动播放功能
                val bundle = BundleBuilder(1100)
                    .putBoolean("value", true)
                    .putString("msgFrom", "upgrade_guide")
                    .data
                activity.mServiceRouter.notifyAutoPlayStateChange(bundle)
            }
            if (!magazineSlide) {
                // 自动开启魔秀轮播
                val bundle = BundleBuilder(1102)
                    .putBoolean("value", true)
                    .putString("msgFrom", "upgrade_guide")
                    .data
                activity.mServiceRouter.notifyMagazineSlideStateChange(bundle)
            }

            // The theme check, theme switch and timestamp write are queued as work.
            // showCompleteLayout below runs at once and does not wait for them.
            ThreadDispatcher.getInstance().postWork {
                val isPre = KeyguardThemeManager2.isMagazineTheme(AppContextHolder.getApplication())
                if (!isPre) {
                    KeyguardThemeManager2.switchToDefaultTheme(activity)
                }
                // Records the current epoch milliseconds under "user_wallpaper_recall_time" each
                // time open is accepted.
                PreferenceHelper.getInstance(AppContextHolder.getApplication()).putLong(
                    "user_wallpaper_recall_time",
                    System.currentTimeMillis()
                )
            }
            activity.showCompleteLayout()
        }

        /**
         * Runs on the posted work task from onWindowFocusChanged, so it repeats on every focus
         * gain.
         */
        private fun onCloseGuide() {
            UpgradeGuideManager2.updateSystemUpgraded()
        }

        private fun onCompleteClick(activity: OpenGuideActivity, view: View) {

            activity.finish()

        }

        /**
         * Runs on the task posted by initAnimation. A block theme picks the origin_ drawables,
         * otherwise the normal ones. If decoding or scaling throws, the error is logged and
         * setupLottie is still posted, so the delegate returns whatever the fields hold at that
         * point.
         */
        private fun loadGuideBitmaps(activity: OpenGuideActivity) {
            try {
                val isBlockTheme = KeyguardThemeManager2.isBlockTheme(activity)
                activity.guideBitmap1 = BitmapFactory.decodeResource(
                    activity.resources,
                    if (isBlockTheme) R.drawable.origin_recall_guide_1 else R.drawable.recall_guide_1
                )
                activity.guideBitmap2 = BitmapFactory.decodeResource(
                    activity.resources,
                    if (isBlockTheme) R.drawable.origin_recall_guide_2 else R.drawable.recall_guide_2
                )
                activity.guideBitmap3 = BitmapFactory.decodeResource(
                    activity.resources,
                    if (isBlockTheme) R.drawable.origin_recall_guide_3 else R.drawable.recall_guide_3
                )

                LogUtils2.info(
                    "OpenGuideActivity",
                    "guide1 ${activity.guideBitmap1?.width},${activity.guideBitmap1?.height}}"
                )
                // Only the first bitmap's width decides. For example, a width of 1080 rescales all
                // three to 540×1200, while a width of 540 leaves all three as decoded, whatever
                // their heights.
                if (activity.guideBitmap1?.width != 540) {
                    activity.guideBitmap1 =
                        Bitmap.createScaledBitmap(activity.guideBitmap1, 540, 1200, true);
                    activity.guideBitmap2 =
                        Bitmap.createScaledBitmap(activity.guideBitmap2, 540, 1200, true);
                    activity.guideBitmap3 =
                        Bitmap.createScaledBitmap(activity.guideBitmap3, 540, 1200, true);
                }

            } catch (e: Throwable) {
                LogUtils2.error("OpenGuideActivity", "start lottie animation failed :$e")
            }
            // Posted to the main thread after the fields are assigned, so the delegate set in
            // setupLottie sees the decoded bitmaps.
            ThreadDispatcher.getInstance().postMain {
                setupLottie(activity)
            }

        }

        private fun setupLottie(activity: OpenGuideActivity) {
            if (BuildFeatures.isRomAtLeast15()) {
                activity.animationView?.setAnimation("recall_guide_success_os5.json")
            } else {
                activity.animationView?.setAnimation("recall_guide_success.json")
            }

            // -1 is Lottie's infinite repeat, so the animation loops until onStop pauses it.
            activity.animationView?.repeatCount = -1
            // The delegate is installed before playAnimation so every image asset in the JSON
            // resolves to one of the guide bitmaps.
            activity.animationView?.setImageAssetDelegate { lottieImageAsset ->
                resolveLottieAssetImage(
                    activity,
                    lottieImageAsset
                )
            }
            activity.animationView?.playAnimation()

        }

        private fun resolveLottieAssetImage(
            activity: OpenGuideActivity, lottieImageAsset: LottieImageAsset
        ): Bitmap? {
            LogUtils2.info("OpenGuideActivity","imageid ${lottieImageAsset.id}  ${lottieImageAsset.fileName},${lottieImageAsset.dirName}}")
            // "image_0" maps to bitmap 1 and "image_1" to bitmap 2; any other id, including
            // unexpected ones, gets bitmap 3.
            return when (lottieImageAsset.id) {
                "image_0" -> activity.guideBitmap1
                "image_1" -> activity.guideBitmap2
                else -> activity.guideBitmap3
            }
        }
    }


    private fun setTitleImage(titleView: ImageView) {
        // On older ROMs the title keeps the image set by the layout.
        if (BuildFeatures.isRomAtLeast15()) {
            titleView.setImageResource(R.drawable.recall_title_os5)
        }
    }

    private fun showCompleteLayout() {
        try {
            // The flag is set before inflation, so even if inflation fails, a recreated screen
            // still tries to show this layout.
            completeLayoutShown = true
            val stub = findViewById<ViewStub>(R.id.complete_layout)
            // With a missing stub the ?. chain skips the button setup, but initAnimation still
            // runs.
            stub?.inflate()?.apply {
                val completeButton = findViewById<VButton>(R.id.complete)
                completeButton.setFollowColor(false)
                if (CommonUtil2.isGestureNavigationOn(this@OpenGuideActivity)) {
                    // Under gesture navigation the 24 dp value goes to the left and right margins
                    // and the bottom gets 20 px. This happens only when the params are
                    // ConstraintLayout params.
                    val marginBottom: Int = DensityUtil.dpToPx(this@OpenGuideActivity, 24f)

                    val params = completeButton.layoutParams

                    // 检查是否为 ConstraintLayout.LayoutParams
                    val newParams = params as? ConstraintLayout.LayoutParams

                    newParams?.setMargins(marginBottom, 0, marginBottom, 20)

                }

                completeButton.setOnClickListener {
                    onCompleteClick(this@OpenGuideActivity, it)
                }
            }

            initAnimation()
        } catch (e: Exception) {
            LogUtils2.error("OpenGuideActivity", "showCompleteLayout error:$e")

        }

    }

    /**
     * The view lookup and night-mode reset happen here on the calling thread; decoding is handed
     * to a worker so the UI is not held up by three bitmap decodes.
     */
    private fun initAnimation() {
        animationView = findViewById<LottieAnimationView>(R.id.options_image)
        NightModeUtil.resetNightMode(animationView)

        ThreadDispatcher.getInstance().postWork {
            loadGuideBitmaps(this)
        }
    }


    // 将 densityDpi 恢复为设备的稳定 dpi
    fun adjustDensity() {
        val resources = getResources()
        val conf = resources.configuration

        val oldDensity = resources.displayMetrics.density.toInt()
        val targetDensity = DisplayMetrics.DENSITY_DEVICE_STABLE

        if (oldDensity != targetDensity) {
            conf.densityDpi = targetDensity
            resources.updateConfiguration(conf, resources.displayMetrics)

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called before setContentView so the layout inflates under the adjusted configuration.
        adjustDensity()

        // Lets UpgradeGuideManager2 finish this screen; onDestroy clears it so a destroyed
        // instance is never targeted.
        UpgradeGuideManager2.noTaskCallback = NullaryFunction {
            LogUtils2.info("OpenGuideActivity", "CloseGuideActivity")
            finish()
        }

        setContentView(R.layout.activity_open_guide)

        mServiceRouter = ServiceRouter(this@OpenGuideActivity, null, false)

        val isSetDarkMode = NightModeUtil.isNightModeUsed(this)
        // Both extras default to false, so a launch without them makes open send both
        // notifications.
        val isMagazineAutoPlay =
            IntentUtil.getBooleanFromIntent(intent, "autoPlayEnable", false)
        val isMagazineSlide =
            IntentUtil.getBooleanFromIntent(intent, "magazineSlideEnable", false)

        val bottomView = findViewById<ImageView>(R.id.bottom_image)
        val bottomParams = bottomView.layoutParams
        val screenWidth = CommonUtil2.getScreenSize(this)[0]
        // A square 1.37 times the screen width, truncated: a 1080 px wide screen gives 1479 px on
        // each side.
        bottomParams.height = (screenWidth * 1.37f).toInt()
        bottomParams.width = (screenWidth * 1.37f).toInt()

        val title = findViewById<ImageView>(R.id.title_image)
        setTitleImage(title)
        NightModeUtil.resetNightMode(title)

        val subtitle = findViewById<View>(R.id.subtitle)
        NightModeUtil.resetNightMode(subtitle)


        val guide = findViewById<ImageView>(R.id.guide_image)
        if (guide != null) {
            if (KeyguardThemeManager2.isBlockTheme(this)) {
                guide.setImageResource(R.drawable.origin_guide)
            } else {
                guide.setImageResource(R.drawable.normal_guide)

            }
        }

        val retentionView = findViewById<View>(R.id.resetSystem)
        ViewAlphaUtil.setTouchAlphaListener(retentionView)
        retentionView.setOnClickListener {
            onSkipClick(this@OpenGuideActivity, it)
        }

        val openButton = findViewById<VButton>(R.id.guideExit)
        NightModeUtil.resetNightMode(openButton)
        openButton.setDrawType(3)
        openButton.setFollowColor(false)
        openButton.setTextColor(Color.WHITE)
        if (CommonUtil2.isGestureNavigationOn(this)) {
            val marginBottom: Int = DensityUtil.dpToPx(this, 24f)

            val params = openButton.layoutParams

            // 检查是否为 ConstraintLayout.LayoutParams
            val newParams = params as? ConstraintLayout.LayoutParams

            newParams?.setMargins(marginBottom, 0, marginBottom, 20)

        }

        openButton.setOnClickListener {
            onOpenClick(
                isMagazineAutoPlay,
                this@OpenGuideActivity,
                isMagazineSlide,
                it
            )
        }
        // Dark mode leaves out the light-status-bar flag, so the status bar icons stay light. Both
        // cases OR onto the existing flags and clear none.
        val visible = if (isSetDarkMode) {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        } else {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        }

        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or visible
        // Restores the completion layout and its animation when an earlier instance had already
        // reached it.
        if (completeLayoutShown) {
            showCompleteLayout()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback is cleared before the router is released and the bitmap references are
        // dropped.
        UpgradeGuideManager2.noTaskCallback = null
        mServiceRouter.release()
        guideBitmap1 = null
        guideBitmap2 = null
        guideBitmap3 = null
    }

    override fun onResume() {
        super.onResume()
        LogUtils2.info("OpenGuideActivity", "onResume")
        // Resumes only an animation that onStop paused; one that never started is left alone.
        if (animationPaused) {
            animationView?.resumeAnimation()
        }
    }

    override fun onStart() {
        super.onStart()
        EdgeToEdgeUtils.setupEdgeToEdge(this)
    }

    override fun onStop() {
        super.onStop()
        if (animationView?.isAnimating == true) {
            animationView?.pauseAnimation()
            animationPaused = true
        }
    }

    /**
     * Leaving via Home or Recents finishes the screen instead of keeping it in the background.
     */
    override fun onUserLeaveHint() {
        LogUtils2.info("OpenGuideActivity", "onUserLeaveHint")
        finish()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        LogUtils2.info("OpenGuideActivity", "onWindowFocusChanged $hasFocus")
        if (hasFocus) {
            // guideFlag is set before reporting, so the show report is sent once per flag
            // lifetime. setUpgradeGuideShown and onCloseGuide still run on every focus gain.
            if (!UpgradeGuideManager2.guideFlag) {
                UpgradeGuideManager2.guideFlag = true
                UpgradeGuideManager2.reportGuideShow()
            }
            UpgradeGuideManager2.setUpgradeGuideShown()
            ThreadDispatcher.getInstance().postWork {
                onCloseGuide()

            }
        }
    }
}
