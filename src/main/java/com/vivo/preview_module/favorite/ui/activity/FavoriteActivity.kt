/*
 * Shows the user's favorite items in a double-column list, or an empty-state page with a button
 * leading to the wallpaper tab. onCreate reads the launch extras, attaches a FavoritePresenter and
 * builds the title bar, list and title-bar blur. Each onResume asks the presenter to load data,
 * and load states arriving through onStateChanged switch between the empty view and the list and
 * report an exposure event. Nested scrolling of the list drives the title-bar blur through
 * ToolbarBlurListener. The flags firstEntry and dataChanged, set by onRestart and
 * onActivityResult, decide whether a later successful load refreshes the list.
 */
package com.vivo.preview_module.favorite.ui.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewParent
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quadedor.vv.baselibrary.utils.UriUtils
import com.quadedor.vv.player.PlayerBean
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder
import com.torviria.core.blur.RecycleViewScrollBlur
import com.torviria.core.blur.ScrollBlurCallback
import com.torviria.widget.blank.BlankDrawableHelper
import com.torviria.widget.button.VButton
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.base_library.session.SessionManager
import com.vivo.base_library.utils.ActivityStarter2
import com.vivo.base_library.utils.BuildFeatures
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DensityUtil
import com.vivo.base_library.utils.IntentExtras
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.MagazineUiUtils
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.ThemeConstants
import com.vivo.base_library.utils.ViewAlphaUtil
import com.vivo.magazine.ui.IMagazineSettingsActivity
import com.vivo.preview_module.R
import com.vivo.preview_module.activity.ShownWhenLockedActivity
import com.vivo.preview_module.doublecolumn.NewFavouriteView
import com.vivo.preview_module.favorite.StateEvent
import com.vivo.preview_module.pager.helper.SystemManager
import com.vivo.preview_module.util.SettingsReporter
import com.vivo.preview_module.view.TitleBar
import com.vivo.sybenix.nestedScroll.NestedScrollCallback
import com.vivo.springkit.nestedScroll.NestedScrollLayout

import app.magazine.ui.MagazineThemeHelper
import app.preview.ui.PageNavigator
import app.buried.BuriedDataHelper
import app.storage.InstallApkDialogHelper
import favorite2.FavoriteServiceWrapper
import favorite4.FavoritePresenter
import like.LikeListener
import like.LikeManager
import ralsalor.StateListener
import zenvenix.wrapper.ZenveNixWrapper

class FavoriteActivity : ShownWhenLockedActivity(), StateListener, IMagazineSettingsActivity {
    private var emptyView: View? = null
    private var titleBar: TitleBar? = null
    private var favouriteView: NewFavouriteView? = null
    private var noDataStub: ViewStub? = null
    private var jumpHelper: InstallApkDialogHelper? = null
    /**
     * Index into the presenter's items; onInstallFinished reads the item at this index to build
     * the video it opens.
     */
    private var position = 0
    /**
     * Read from the "reComState" launch extra in onCreate and re-read on request code 2 results;
     * openWallpaperPage only logs it.
     */
    private var recomState = false
    private val pageName: String = "com.vivo.preview_module.favorite.ui.activity.FavoriteActivity"
    /**
     * Set in onCreate and handed to reportPageLeave in onDestroy, so the report covers the whole
     * life of the activity.
     */
    private var startTime = 0L
    /**
     * Stays true until the first onRestart; while true, empty results show the empty view and
     * successful loads skip updateDoubleColumn.
     */
    private var firstEntry = true
    private var containerLayout: RelativeLayout? = null
    /**
     * Set by onActivityResult when a detail page reports changed likes; refreshDoubleColumn reads
     * it and always resets it to false.
     */
    var dataChanged = false
    /**
     * Taken from the "from" extra with default 2, which isRecommendFrom treats as the recommend
     * source.
     */
    private var fromSource = 0
    /**
     * Holds only the night-mode bits, so onConfigurationChanged reacts to a light/dark switch and
     * ignores other uiMode changes.
     */
    private var uiMode = 0
    /**
     * Must be assigned in initPresenter before onResume, onDestroy or the install listener touch
     * it, or a lateinit access exception is thrown.
     */
    private lateinit var mPresenter: FavoritePresenter

    /**
     * The presenter is attached before the views are built, and uiMode is captured last as the
     * baseline that onConfigurationChanged compares against.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MagazineThemeHelper.applySettingsTheme(this)
        startTime = System.currentTimeMillis()
        readFromSource()
        setContentView(R.layout.vivo_magazine_favorite)
        initPresenter(savedInstanceState)
        initJumpHelper()
        initViews()
        readRecomState()
        // For example, a normal-type device in dark mode has uiMode 0x21; masking with 0x30 keeps
        // 0x20, the night-yes value.
        uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        LogUtils.infoRomDev(TAG, "onCreate success")
    }

    private fun readRecomState() {
        recomState = IntentExtras.getBoolean(intent, RECOM_STATE, false)
    }

    private fun initPresenter(savedInstanceState: Bundle?) {
        mPresenter = FavoritePresenter()
        mPresenter.attachView(this, savedInstanceState)
    }

    /**
     * Confirming an install finishes this page; a finished install opens the video of the item at
     * position; the other two callbacks only log.
     */
    private fun initJumpHelper() {
        jumpHelper = InstallApkDialogHelper(object : InstallApkDialogHelper.InstallListener {

            override fun onInstallConfirmed() {
                finish()
            }

            override fun onInstallFinished() {
                val bean = PlayerBean()
                bean.currentPosition = 0
                // getItem may return null, in which case both the parsed URI input and the video
                // id become null through the safe calls.
                bean.videoUri = UriUtils.parse(mPresenter.getItem(position)?.fVideoUrl)
                bean.videoId = mPresenter.getItem(position)?.thirdId
                ActivityStarter2.openUgcVideo(this@FavoriteActivity, bean)
            }

            override fun onInstallStarted(topViewName: String?) {
                LogUtils.d(TAG, "onReaalyJumpUpPage authorClick $topViewName")
            }

            override fun onDialogShown(dialogName: String?) {
                LogUtils.d(TAG, "onInstallShortVideoDialogShow $dialogName")
            }
        })
    }

    /**
     * Order matters: initTitleBarBlur reads favouriteView's recycler view and titleBar, so both
     * must already be looked up.
     */
    private fun initViews() {
        initTitleBar()
        initFavouriteView()
        initTitleBarBlur()
    }

    private fun initTitleBar() {
        titleBar = findViewById(R.id.mTitle)
        containerLayout = findViewById(R.id.favourite_container_layout)
        if (titleBar != null) {
            titleBar!!.setTitle(resources.getString(R.string.vivo_magazine_favorite_page_title))
        }
        if (titleBar != null) {
            titleBar!!.setNavigationOnClickListener { view: View? ->
                if (!mIsResumed) {
                    return@setNavigationOnClickListener
                }
                finish()
            }
        }
        // On Android 8.x a solid page color replaces the toolbar background; on ROM 15 and above
        // initTitleBarBlur sets it again afterwards.
        if (BuildFeatures.isAndroid8x() && titleBar != null) {
            titleBar!!.setCustomVToolBarBackground(
                ColorDrawable(
                    resources.getColor(
                        R.color.vivo_magazine_page_color_os9
                    )
                )
            )
        }
    }

    /**
     * Because readFromSource defaults to 2, a launch without a "from" extra also counts as coming
     * from recommend.
     */
    private fun isRecommendFrom(): Boolean {
        return fromSource == 2
    }

    /**
     * Read from the launch intent on every access, defaulting to 1 when the extra is absent.
     */
    private val entrance: Int
        get() = IntentExtras.getInt(intent, "entrance", 1)

    /**
     * Sends the exposure event with the entrance and the presenter's current item count;
     * onStateChanged calls it for every state except loading.
     */
    private fun reportExpose() {
        val entrance = entrance
        LogUtils.d(TAG, "reportExpose, entrance = $entrance, total = ${mPresenter.getItemCount()}")
        val params = BuriedDataHelper.getInstance().newLambdaReportParam("035|001|02|008")
        params.put("entrance", entrance)
            .put("wp_num", mPresenter.getItemCount())
            .report()
    }

    private fun setColumnVisible(visible: Boolean) {
        favouriteView?.setDoubleColumnViewVisible(visible)
    }

    private fun onLoadingState() {
        // nothing to do
    }

    /**
     * The stub is inflated only on the first call; once emptyView is set, later calls just make
     * the existing view visible again.
     */
    private fun showEmptyView() {
        if (emptyView == null) {
            noDataStub = findViewById(R.id.mNoDataLayout)
            emptyView = noDataStub?.inflate()
            styleEmptyView()
            val goWallPaper =
                emptyView?.findViewById<VButton>(R.id.btn_view_more_wallpaper)
            ViewAlphaUtil.setTouchAlphaListener(goWallPaper)
            goWallPaper?.also {
                it.setOnClickListener { openWallpaperPage() }
            }
        } else {
            emptyView?.visibility = View.VISIBLE
        }
        // Hiding both the list container and the double column keeps only the empty page on
        // screen.
        favouriteView?.visibility = View.GONE
        setColumnVisible(false)

    }

    /**
     * Called after the first inflate and again on configuration changes while the empty view is
     * visible, so theme colors and night-mode handling are reapplied.
     */
    private fun styleEmptyView() {
        val noImgView: ImageView? = emptyView?.findViewById(R.id.no_img)
        NightModeUtil.resetNightMode(noImgView)
        val noDataText: TextView? = emptyView?.findViewById(R.id.no_img_text)
        MagazineThemeHelper.getInstance(this).setResultTextColor(noDataText)
        // The casts assume the empty view's root is a LinearLayout, matching the cast of emptyView
        // further down.
        val textLayoutParams = noDataText?.layoutParams as LinearLayout.LayoutParams
        val imageLayoutParams = noImgView?.layoutParams as LinearLayout.LayoutParams
        // ROM 13 and above get a top-aligned layout with a 14dp gap, 20sp text and a 60dp square
        // image; older ROMs just center the content.
        if (BuildFeatures.isRomAtLeast13()) {
            // 设置图标和文字的距离14dp
            val imageTextMargin = 14
            textLayoutParams.topMargin = DensityUtil.dpToPx(this, imageTextMargin.toFloat())
            noDataText.layoutParams = textLayoutParams
            // TextView.setTextSize with a bare float uses sp units, so this is 20sp.
            noDataText.textSize = 20f
            noDataText.text = resources.getString(R.string.vivo_magazine_no_favorite)

            imageLayoutParams.width = DensityUtil.dpToPx(this, 60f)
            imageLayoutParams.height = DensityUtil.dpToPx(this, 60f)
            noImgView.layoutParams = imageLayoutParams
            (emptyView as LinearLayout).gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            // ROM 16 and above wrap the no-image drawable in BlankDrawableHelper with one named
            // path and night mode on before showing it.
            if (BuildFeatures.isRomAtLeast16()) {
                val noImageBlankHelper =
                    BlankDrawableHelper(this, getDrawable(MagazineUiUtils.getNoImageRes()))
                noImageBlankHelper.setPathNames(listOf("_R_G_L_2_G_D_0_P_0"))
                noImageBlankHelper.setNightMode(true)
                noImgView.setImageDrawable(noImageBlankHelper.drawable)
            } else {
                noImgView.setImageDrawable(getDrawable(MagazineUiUtils.getNoImageRes()))

            }
            // Not every drawable implements Animatable; a failed cast is caught and logged,
            // leaving a static image.
            try {
                (noImgView.drawable as Animatable).start()
            } catch (e: Exception) {
                LogUtils.e(TAG, "noImageView Animatable:e $e")
            }
        } else {
            (emptyView as LinearLayout).gravity = Gravity.CENTER
        }
    }

    /**
     * A successful load always shows the list, while refreshDoubleColumn decides whether its
     * content is also updated.
     */
    private fun onLoadSuccess() {
        showDoubleColumn()
        refreshDoubleColumn()
    }

    private fun initFavouriteView() {
        favouriteView = findViewById(R.id.layout_new_favourite_view)
        setupDoubleColumnView()
        // The listener added here is removed in onDestroy; each like event inserts the liked bean
        // into the list.
        LikeManager.getInstance().addListener(likeStatusListener)
    }

    /**
     * Property initializers run while the activity is constructed, before onCreate, so this
     * listener is already set when initFavouriteView registers it.
     */
    private val likeStatusListener = LikeListener { bean ->
        LogUtils.d(TAG, "onLikeStatusChanged")
        favouriteView?.insertData(bean)
    }

    /**
     * The favorite list is loaded synchronously and passed to init together with the config, which
     * preloads four items and uses placeholders only when the list is not empty.
     */
    private fun setupDoubleColumnView() {
        val favoriteDataList = FavoriteServiceWrapper.loadFavoriteList()
        val builder = UgcSdkDoubleColumnConfigBuilder()
            .setLoadByInit(true)
            .setFirstLinePaddingTop(DensityUtil.dpToPx(this, 12f))
            .setPreLoadCount(4)
            .setNeedPlaceHolder(favoriteDataList.isNotEmpty())
            .setSupportLongClick(false)
            .setHostEntrance("magazine_double_column_mine_like")
            .setNeedNestedScroll(true)

        if (BuildFeatures.isRomAtLeast15()) {
            ZenveNixWrapper.instance.setNoBackground(builder, true)
        }
        builder.setSessionId(SessionManager.getInstance().getSessionId())
        favouriteView?.init(builder, favoriteDataList)
        val recyclerView: RecyclerView? = favouriteView?.recyclerView
        // Walks up from the recycler view's parent to the nearest NestedScrollLayout; if none
        // exists, no scroll listener is installed and the title bar never blurs on scroll.
        val nestedScrollLayout = recyclerView?.let {
            findNestedScrollLayout(it.parent, NestedScrollLayout::class.java)
        }
        if (nestedScrollLayout != null) {
            // One RecycleViewScrollBlur and one ToolbarBlurListener live inside this callback;
            // scroll changes and flings both feed them so the title-bar alpha follows the list
            // position.
            nestedScrollLayout.setNestedListener(
                object : NestedScrollCallback {
                    private val scrollBlur = RecycleViewScrollBlur()
                    private val blurListener = ToolbarBlurListener(this@FavoriteActivity)

                    override fun onScrollStart() {
                    }

                    override fun onNestedScrollChanged(
                        target: View,
                        dx: Int,
                        dy: Int,
                        scrollx: Int,
                        scrolly: Int
                    ) {

                        // The non-null assertion holds because nestedScrollLayout can only be
                        // found when recyclerView was non-null.
                        scrollBlur.calculateScroll(
                            recyclerView!!,
                            ThemeConstants.blurCornerRadiusPx,
                            0,
                            titleBar,
                            null,
                            blurListener
                        )
                    }

                    override fun onOverScrollReset() {
                    }

                    override fun onFling(vy: Float) {
                        scrollBlur.calculateNestedScroll(
                            recyclerView!!,
                            ThemeConstants.blurCornerRadiusPx,
                            0,
                            titleBar,
                            null,
                            vy,
                            blurListener
                        )
                    }

                    override fun onScrollEnd() {
                    }
                })
        }
        val overScrollMode = recyclerView?.overScrollMode
    }

    /**
     * For example, returning from a detail page with changed likes skips updateDoubleColumn once,
     * then the reset flag lets the next return refresh normally.
     */
    private fun refreshDoubleColumn() {
        if (!firstEntry && CommonUtil2.isMagazineUiProcess(this) && !dataChanged) {
            favouriteView?.updateDoubleColumn()
        }
        dataChanged = false
    }

    /**
     * Recurses through parents until it finds a NestedScrollLayout, returning null once it reaches
     * a parent that has no parent.
     */
    private fun findNestedScrollLayout(parent: ViewParent, layoutClass: Class<*>?): NestedScrollLayout? {
        return if (parent is NestedScrollLayout) {
            parent
        } else if (parent.parent != null) {
            findNestedScrollLayout(parent.parent, layoutClass)
        } else {
            null
        }
    }

    /**
     * The flag passed is true when from is 2 or entrance is 1; with from 0 and entrance 3 it is
     * false.
     */
    private fun openWallpaperPage() {
        LogUtils.info(TAG, "goWallpaperActivity mRecomState:$recomState")
        PageNavigator.openWallpaperTab(
            this, isRecommendFrom() || entrance == 1
        )
    }

    private fun showDoubleColumn() {
        emptyView?.visibility = View.GONE
        favouriteView?.visibility = View.VISIBLE
        setColumnVisible(true)
    }

    private fun readFromSource() {
        fromSource =
            IntentExtras.getInt(intent, "from", 2)
    }

    /**
     * clipToPadding off lets items scroll under the title bar, which the blur relies on.
     */
    private fun initTitleBarBlur() {
        val doubleColumnRecyclerView = favouriteView?.recyclerView
        doubleColumnRecyclerView?.clipToPadding = false

        // Posted so it runs after layout, when the title bar's measured height is known; a missing
        // title bar gives 0.
        doubleColumnRecyclerView?.post {
            val titleBarHeight = titleBar?.measureHeight ?: 0
            doubleColumnRecyclerView.setPadding(
                doubleColumnRecyclerView.paddingStart,
                titleBarHeight,
                doubleColumnRecyclerView.paddingEnd,
                doubleColumnRecyclerView.paddingBottom
            )
            // After adding the top padding, scrolling back by the same height, for example -180px
            // for a 180px bar, keeps the list at its top.
            doubleColumnRecyclerView.scrollBy(0, -titleBarHeight)
        }

        // On ROM 15 and above the bar starts with blur alpha 0 over a solid color, and
        // ToolbarBlurListener raises the alpha as the list scrolls.
        if (BuildFeatures.isRomAtLeast15()) {
            titleBar?.setVToolbarBlurAlpha(0f)
            titleBar?.setSupportCustomBackgroundBlur(true)
            titleBar?.setCustomVToolBarBackground(ColorDrawable(getColor(R.color.vivo_magazine_page_color)))
        }
        // Tapping the title scrolls the list back to the first item.
        titleBar?.setOnTitleClickListener {
            favouriteView?.recyclerView?.smoothScrollToPosition(0)
        }

    }

    /**
     * Overrides the base activity so this page is not shown over the lock screen.
     */
    override fun needShowWhenLocked(): Boolean {
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.d(TAG, "onConfigurationChanged")
        favouriteView?.onConfigurationChanged()
        // Only a visible empty view is restyled; a hidden one is styled again when it is first
        // inflated.
        if (emptyView?.visibility == View.VISIBLE) {
            styleEmptyView()
        }
        if (BuildFeatures.isRomAtLeast15()) {
            val color = R.color.preference_card_background_rom15_0
            SystemManager.setWindowBackgroundColorById(this, color)
        }
        // A light/dark switch scrolls the list to the top; the as? cast skips the scroll when the
        // recycler view is not a VRecyclerView.
        val newUiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (newUiMode != uiMode) {
            uiMode = newUiMode
            val recyclerView = favouriteView?.recyclerView as? VRecyclerView
            recyclerView?.smoothScrollToPosition(0)
        }
    }

    /**
     * onRestart runs before onStart and onResume, so the loadData issued on any return already
     * sees firstEntry false.
     */
    override fun onRestart() {
        super.onRestart()
        firstEntry = false
    }

    /**
     * The column is hidden while paused; the next successful load after onResume shows it again.
     */
    override fun onPause() {
        super.onPause()
        setColumnVisible(false)
    }

    override fun onResume() {
        super.onResume()
        // Loads on every resume, so load states and exposure reports fire on each return to the
        // page.
        mPresenter.loadData()
    }


    /**
     * Removing the like listener here stops LikeManager from keeping a reference to this destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        SettingsReporter.reportPageLeave(
            this,
            startTime,
            pageName,
            R.string.vivo_magazine_favorite_page_title,
            fromSource
        )
        LikeManager.getInstance().removeListener(likeStatusListener)
        LogUtils.d(TAG, "onDestroy")
        mPresenter.detachView(this)
        favouriteView?.onDestroy()
    }

    /**
     * The === checks compare each state object by identity.
     */
    override fun onStateChanged(state: StateEvent) {
        LogUtils.d(TAG, "result load state : $state")
        // After the first entry an empty result leaves whichever view is shown unchanged.
        if (state === StateEvent.STATE_EMPTY) {
            // 第一次进入时显示空白页
            if (firstEntry) {
                showEmptyView()
            }
        } else if (state === StateEvent.STATE_LOADING) {
            onLoadingState()
        } else if (state === StateEvent.STATE_SUCCESS) {
            onLoadSuccess()
        }
        // Every non-loading state, including empty and success, reports one exposure event.
        if (state !== StateEvent.STATE_LOADING) {
            reportExpose()
        }
    }

    override fun adjustWindowState() {
        // nothing to do
    }

    /**
     * Nested class, so it can read the activity's private titleBar; the background drawable is
     * created once and reused on every scroll callback.
     */
    internal class ToolbarBlurListener(private val activity: FavoriteActivity) :
        ScrollBlurCallback {
        private val toolbarBackground: ColorDrawable

        init {
            toolbarBackground = ColorDrawable(activity.getColor(R.color.vivo_magazine_page_color))
        }

        /**
         * The divider shows whenever alpha is above zero, e.g. hidden at 0 with the list at its
         * top and shown at 0.3 once content slides under the bar.
         */
        override fun onScrollTopCalculated(alpha: Float) {
            activity.titleBar?.apply {
                if (isBlurEnabled) {
                    setVToolbarBlurAlpha(alpha)
                    setSupportCustomBackgroundBlur(true)
                    setCustomVToolBarBackground(toolbarBackground)
                }
            }

            activity.titleBar?.setTitleDividerVisibility(alpha > 0.0f)
        }

        override fun onScrollBottomCalculated(alpha: Float) {
            // do nothing
        }

    }

    /**
     * Request 1 sets dataChanged only when "data_changed" is true and the like list is non-empty;
     * request 2 re-reads recomState from this activity's own intent, not from the result data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d(TAG, "onActivityResult")
        when (requestCode) {
            1 -> {
                if (IntentExtras.getBoolean(data, "data_changed", false)) {
                    val likeList =
                        IntentExtras.getStringArrayList(data, "click_like_list")
                    LogUtils.d(TAG, "like list $likeList")
                    if (!likeList.isNullOrEmpty()) {
                        dataChanged = true
                    }
                    LogUtils.d(TAG, "notifyDataChange back from detail")

                }

            }
            2 -> readRecomState()
            else -> {}
        }

    }

    companion object {
        private const val TAG = "FavoriteActivity"
        private const val RECOM_STATE = "reComState"
        private const val REQUEST_ID = "request_id"

        /**
         * The keys written here are the ones this activity reads on launch: "entrance", "from" and
         * "reComState".
         */
        fun buildExtras(entrance: Int, reComState: Boolean, requestId: String?, from: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt("entrance", entrance)
            bundle.putString(REQUEST_ID, requestId)
            bundle.putBoolean(RECOM_STATE, reComState)
            bundle.putInt("from", from)
            return bundle
        }
    }
}
