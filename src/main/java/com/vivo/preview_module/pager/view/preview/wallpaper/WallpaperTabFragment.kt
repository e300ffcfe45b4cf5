/*
 * Shows a paged, pull-to-refresh list of wallpaper collections, with an empty state for when the
 * device is offline or the first page has no content. onCreate resolves the page source and
 * creates the data manager. onCreateView wires the views, the refresh header and footer, and the
 * blur listeners, then starts the first load. Results come back through loadDataListener, which
 * updates the adapter and the refresh state on the main thread. Clicks and exposures reported by
 * the adapter build up in exposureTracker until reportExposure sends them and clears them.
 */
package com.vivo.preview_module.pager.view.preview.wallpaper

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.torviria.core.blur.VBlurLinearLayout
import com.torviria.core.blur.ScrollBlurCallback
import com.torviria.core.blur.RecycleViewScrollBlur
import com.torviria.core.utils.VBlurUtils
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.button.VButton
import com.torviria.widget.smartrefresh.VSmartRefreshLayout
import com.torviria.widget.smartrefresh.footer.VClassicsFooter
import com.torviria.widget.smartrefresh.header.VClassicsHeader
import com.vivo.base_library.R
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent
import com.vivo.base_library.utils.ActivityStarter2
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.DimenUtil2
import com.vivo.base_library.utils.FontScaleChecker
import com.vivo.base_library.utils.IntentExtras
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NetworkUtils2
import com.vivo.base_library.utils.TextStyleUtils
import com.vivo.base_library.utils.ThemeConstants
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ToastUtil2
import com.vivo.preview_module.doublecolumn.model.SelectCollectionResponse
import com.vivo.preview_module.ui.SubscribeManagerActivity
import com.vivo.preview_module.util.SettingsReporter

import ui.refresh.RefreshProperties
import app.storage.PreviewSourceManager
import app.refresh.RefreshHeaderFooterListener
import app.preview.ui.AlphaAnimHelper
import app.magazine.activity.ActivityStackManager
import app.keyguard.KeyguardUnlockReporter
import app.magazine2.MagazineMethodProvider

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class WallpaperTabFragment : Fragment() {
    // UI components
    private var refreshLayout: VSmartRefreshLayout? = null // Refresh view
    private var classicsFooter: VClassicsFooter? = null // Bottom refresh footer
    private var classicsHeader: VClassicsHeader? = null // Top refresh header
    private var adapter: WallpaperSelectionAdapter? = null
    /**
     * Created in onCreate, before any view exists, so initViews can attach loadDataListener to it
     * and loadData can call it.
     */
    private var dataManager: WallpaperTabDataManager? = null
    /**
     * Holds the job from the most recent result callback, so onDestroyView can cancel it if it is
     * still running.
     */
    private var loadJob: Job? = null // Data loading coroutine job

    private var comeFromMine: Boolean = false // Whether accessed from "My" tab
    private var blurEnabled: Boolean = false // Vivo global blur enabled status
    /**
     * Cleared in onHiddenChanged when the tab is shown again, and set by reportExposure. While it
     * is true, shouldReportExposure returns false and onDestroy skips its final report.
     */
    private var exposureReported: Boolean = false // Exposure reporting status flag (reported)

    // Module containers
    private var appBarLayout: AppBarLayout? = null // App Bar Layout
    private var blurLayout: VBlurLinearLayout? = null // Blur layout container
    /**
     * Set by loadDataListener from hasNext. onHiddenChanged passes it to the data manager when the
     * tab reloads.
     */
    private var hasNoMoreData: Boolean = false // Whether there is no more data
    private var contentRootLayout: LinearLayout? = null // Content root container
    private var comeFromTab: Boolean = false // Whether accessed from Tab
    private var moreButton: VButton? = null
    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var blankView: VBlankView? = null
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    private var btnContainer: ConstraintLayout? = null

    private val tag: String = "WallpaperTabFragment"
    /**
     * Passed to the more button's setLimitFontSize when the system font scale counts as large.
     */
    private val fontLimit = 5
    private val headerInset = 10f
    /**
     * Filled by resolveFromSource in onCreate. Every report call sends it, and it is given to the
     * adapter.
     */
    private var pagePosition: String? = ""
    /**
     * Collects the wallpaper clicks and collection exposures that the adapter reports. These build
     * up between calls to reportExposure.
     */
    private var exposureTracker = CollectionExposureTracker()

    /**
     * Receives the data manager's results and signals. It is attached in initViews and detached in
     * onDestroyView, so callbacks that arrive after the view is gone are not delivered here.
     */
    private val loadDataListener = object : SelectCollectionListener {
        override fun onCollectionSelected(
            response: SelectCollectionResponse?,
            updateCount: Int, // Update count
            hasNext: Boolean,// Whether there is a next page
            isFirstPage: Boolean,// Whether it is the first page of data
            isShouldToast: Boolean // Whether to show update toast message
        ) {
            LogUtils2.info(tag, "onLoadFinish")
            //Apply loaded data on main thread
            loadJob = CoroutineScope(Dispatchers.Main).launch {
                // If the first page arrives while the adapter is empty and the response is null or
                // has no images, the list stays as it is and the empty view is shown. The
                // visibility check keeps show from running twice.
                if (isFirstPage && adapter?.selectionCount == 0 && (response == null || response.isShowImgsEmpty())) {
                    if (blankView?.isShown == false) showEmptyView()
                    return@launch
                }

                // Process non-empty data or paging data
                if (isFirstPage && adapter?.selectionCount == 0) {
                    AlphaAnimHelper.hideView(recyclerView)
                    AlphaAnimHelper.showView(recyclerView)
                }
                // Update data
                adapter?.updateSelections(response?.data?.filterNotNull(), isFirstPage)
                // Show update toast message
                if (isShouldToast && updateCount > 0) {
                    // The plural string receives updateCount twice, once to pick the plural form
                    // and once as the number in the text. For example, 3 picks the "other" form
                    // and shows 3. The toast lasts 2000 ms.
                    ToastUtil2.showToastDuration(
                        context,
                        context?.resources?.getQuantityString(
                            R.plurals.vivo_magazine_update_success_tip,
                            updateCount,
                            updateCount
                        ),
                        2000
                    )
                }

                //Update smart elastic control pagination refresh state with data
                refreshLayout?.run {
                    finishRefresh(500)// Close top refresh body
                    // loadData turns off refresh and load-more before each request. They are
                    // turned back on here once a result arrives.
                    setEnableRefresh(true)
                    setEnableLoadMore(true)
                    if (hasNext) {//Has next page data
                        hasNoMoreData = false
                        resetNoMoreData()// Reset no more data pull-up refresh view
                        finishLoadMore() //Close bottom refresh body
                    } else { //Data has been loaded
                        // When there is no next page, both refresh and load-more are finished in
                        // no-more-data mode. closeHeaderOrFooter runs one second later.
                        finishRefreshWithNoMoreData()
                        ThreadDispatcher.getInstance().postMainDelayed({ closeHeaderOrFooter() }, 1000)
                        hasNoMoreData = true
                        finishLoadMoreWithNoMoreData()
                    }
                }
            }
        }

        // Expands the app bar and jumps to the top. After 50 ms it runs the header's refresh
        // animation, but only when a load-more is not already in progress, so the two indicators
        // never overlap.
        override fun onLoadComplete() {
            //Expand collapsed title bar section
            appBarLayout?.setExpanded(true, true)
            recyclerView?.scrollToPosition(0)
            // Trigger refresh animation
            refreshLayout?.layout?.postDelayed({
                if (refreshLayout?.isLoading != true) {
                    refreshLayout?.autoRefreshAnimationOnly()
                }
            }, 50)
        }

        // Moves to the main thread because loadData touches views.
        override fun onRefresh() {
            //Refresh
            CoroutineScope(Dispatchers.Main).launch { loadData() }
        }

    }

    private fun createPageBundle(): Bundle = Bundle().apply {
        putString("page_position", pagePosition)
    }

    /**
     * Picks the page source sent with every report. For example, with no "from" argument,
     * comeFromMine false and a current root of 3, it returns "55". Any root other than 2 or 3
     * gives "67". onCreate must set comeFromMine before calling this.
     */
    private fun resolveFromSource(): String? {
        val from: String? = arguments?.getString("from")
        // A "from" argument equal to "89" is returned as it is, ahead of every other rule.
        if ("89" ==from){
            return from
        }
        return if (comeFromMine) "56" else {
            when (PreviewSourceManager.getCurrentRoot()) {
                2 -> "54"
                3 -> "55"
                else -> "67"
            }
        }
    }

    /**
     * Multiplies the view's width and height by the font scale, capped at the fifth entry of
     * fontScaleLevels. For example, a 40 px icon at an effective scale of 1.5 becomes 60 px.
     */
    private fun scaleViewForFont(context: Context, view: View) {
        val maxScale = TextStyleUtils.fontScaleLevels[4]
        val currentScale = context.resources.configuration.fontScale.let {
            if (it > maxScale) maxScale else it
        }
        val layoutParams = view.layoutParams
        layoutParams.width = (layoutParams.width * currentScale).toInt()
        layoutParams.height = (layoutParams.height * currentScale).toInt()
        view.layoutParams = layoutParams
    }

    private fun bindClickListeners() {
        // Sends a click report, then opens SubscribeManagerActivity. It always marks the opening
        // as coming from the tab and passes on this fragment's own is_come_from_mine argument.
        moreButton?.setOnClickListener {
            SettingsReporter.reportFunctionBtnClickDetail(36, createPageBundle(), false)
            activity?.let { activity ->
                val intent = Intent(activity, SubscribeManagerActivity::class.java)
                intent.putExtra("is_come_from_tab", true)
                intent.putExtra(
                    "is_come_from_mine",
                    IntentExtras.getBoolean(arguments, "is_come_from_mine", false)
                )
                ActivityStarter2.startActivitySafely(activity, intent)
            }
        }
        // In the empty state, the first center button retries loadData and the second goes through
        // postSubscribeEvent.
        blankView?.setCenterButtonClickListener(
            View.OnClickListener { loadData() },
            View.OnClickListener { postSubscribeEvent() }
        )
    }

    /**
     * Needs initViews to have looked up the views first. Otherwise every view here is null and
     * nothing is wired.
     */
    private fun initList() {
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())

        val resolvedAdapter = WallpaperSelectionAdapter(
            context = requireContext(),
            selectionList = mutableListOf(),
            pagePosition = pagePosition ?: "",
            listener = object : WallpaperSelectionAdapter.SelectionListener {
                // The adapter reports clicks and exposures here. Both go into exposureTracker
                // until the next reportExposure.
                override fun onWallpaperClick(wallpaperId: String, position: Int?) {
                    exposureTracker.addWallpaperId(wallpaperId, position)
                }

                override fun onCollectionExposed(uid: Int?, pos: Int?, sPos: Int?) {
                    exposureTracker.addPosition(uid, pos, sPos)
                }
            },
            cardMode = comeFromTab
        ).also {
            adapter = it
        }
        recyclerView?.adapter = resolvedAdapter

        refreshLayout?.apply {
            setHeaderInsetStart(headerInset.toFloat())
            setOnRefreshLoadMoreListener(object : RefreshHeaderFooterListener {
                // Pulling the header resets paging and then requests data. Pulling the footer
                // requests without a reset, so it continues from the data manager's current page.
                override fun onHeaderStarted(refreshProperties: RefreshProperties) {
                    dataManager?.resetPageNo()
                    dataManager?.loadData(
                        false,
                        false
                    )
                }

                override fun onFooterStarted(refreshProperties: RefreshProperties) {
                    dataManager?.loadData(
                        false,
                        false
                    )
                }
            })
        }

        classicsHeader?.apply {
            setClassicsStyle(1)
            setTextRefreshing(getString(R.string.magazine_loading))
            // The finish, pulling and release texts are blank, so the header only shows text while
            // refreshing and when there is no more data.
            setTextFinish("")
            setTextPulling("")
            setTextRelease("")
            setNoMoreDataText(getString(R.string.vivo_magazine_load_all_data))
        }

        classicsFooter?.apply {
            setClassicsStyle(1)
            setTextLoading(getString(R.string.magazine_loading))
            setTextFinish("")
            setNoMoreDataText(getString(R.string.vivo_magazine_load_all_data))
        }

        // Alpha grows with how far the app bar has collapsed, against a 20 dp span. At a density
        // of 3 that is 60 px, so an offset of -30 gives 0.5 and -90 gives 1.5, which is capped at
        // 1. Any offset other than zero also marks the first visible collection for a visibility
        // check.
        appBarLayout?.addOnOffsetChangedListener(OnOffsetChangedListener { _, verticalOffset ->
            val alpha =
                abs(verticalOffset).toFloat() / DimenUtil2.dpToPx(context, 20f)
            if (blurEnabled) {
                VBlurUtils.setMaterialAlpha(blurLayout, alpha.coerceAtMost(1f))
                blurLayout?.blurAlpha = alpha.coerceAtMost(1f)
            }
            if (abs(verticalOffset) > 0) {
                reportCurrentExposure()
            }
        })

        // Scroll blur runs only when global blur is on. The top view comes from
        // MagazineMethodProvider each time the list scrolls.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private val scrollBlur = RecycleViewScrollBlur()
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (blurEnabled) {
                    val topView = MagazineMethodProvider.invokeSync(context, 10) as View?
                    scrollBlur.calculateScroll(
                        recyclerView,
                        ThemeConstants.BLUR_SCROLL_OFFSET,
                        0,
                        topView,
                        null,
                        scrollBlurCallback
                    )
                }
            }

            // This property is set when the listener object is built, so it exists before any
            // scroll event uses it. Whatever the scroll percent, it sets the blur layout to full
            // alpha.
            private val scrollBlurCallback = object : ScrollBlurCallback {
                override fun onScrollTopCalculated(scrollPercent: Float) {
                    LogUtils2.info(tag, "onScrollTopCalculated $scrollPercent")
                    if (blurEnabled) {
                        VBlurUtils.setMaterialAlpha(blurLayout, 1f)
                        blurLayout?.blurAlpha = 1f
                    }
                }

                override fun onScrollBottomCalculated(scrollPercent: Float) {}
            }
        })
    }

    private fun initViews() {
        // Read first, because the background and blur listeners set up later depend on it.
        blurEnabled = VBlurUtils.getGlobalBlurEnabled(context)
        btnContainer = rootView?.findViewById(R.id.btn_container)
        moreButton = rootView?.findViewById(R.id.more_categories)
        recyclerView = rootView?.findViewById(R.id.wallpaper_selection_container)
        blankView = rootView?.findViewById(R.id.blank)
        collapsingToolbar = rootView?.findViewById(R.id.collapsing_toolbar_layout)
        refreshLayout = rootView?.findViewById(R.id.refresh_layout)
        classicsFooter = rootView?.findViewById(R.id.classics_footer)
        classicsHeader = rootView?.findViewById(R.id.classics_header)
        appBarLayout = rootView?.findViewById(R.id.app_bar)
        contentRootLayout = rootView?.findViewById(R.id.content_root_layout)
        blurLayout = rootView?.findViewById(R.id.placeholder_title_layout)

        // Setup blank view
        VBlankView.Builder(blankView)
            .setBlankIconResource(R.drawable.vivo_magazine_no_net_svg_new)
            .build()

        // Match blurLayout height to the bar view and set paddingTop
        val magazineBottomBar = MagazineMethodProvider.invokeSync(context, 10) as View?
        val showSettingsBtn = (MagazineMethodProvider.invokeSync(context, 13) as Boolean?) ?: false
        // Posted so the height is read after magazineBottomBar has been laid out. The blur layout
        // takes that height. Only when showSettingsBtn is true does the content get top padding
        // equal to that height minus the status bar height.
        magazineBottomBar?.post {
            val layoutParams = blurLayout?.layoutParams
            if (layoutParams != null) {
                layoutParams.height = magazineBottomBar.height
            }
            blurLayout?.layoutParams = layoutParams
            if (showSettingsBtn) {
                VViewUtils.setPaddingTop(
                    contentRootLayout,
                    magazineBottomBar.height - CommonUtil2.getStatusBarHeight(
                        magazineBottomBar.context
                    )
                )
            }
        }

        // Solid background when blur is disabled
        if (!blurEnabled) {
            blurLayout?.setBackgroundColor(
                resources.getColor(R.color.vivo_magazine_page_color)
            )
        }
        // Font scaling processing
        val fontScale = FontScaleChecker(requireContext()).isLargeFontScale()
        // With a large font scale, the button's text size is limited and its icon is scaled.
        // Otherwise a limited text size is applied, but only when getLimitedTextSize returns a
        // value other than zero.
        if (fontScale) {
            moreButton!!.setLimitFontSize(fontLimit)
            scaleViewForFont(requireContext(), moreButton!!.buttonIconView)
        } else {
            val ipFontSize = TextStyleUtils.getLimitedTextSize(requireContext(), moreButton!!.buttonTextView)
            if (ipFontSize != 0f) {
                moreButton!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, ipFontSize)
            }
        }

        // Runs after every view lookup, because both calls use the views found above. The data
        // listener is attached last, once the list and adapter exist.
        bindClickListeners()
        initList()
        // Set data manager listener to handle results
        dataManager?.setListener(loadDataListener)
    }

    /**
     * Whether pending exposure should be reported for the current root page
     */
    private fun shouldReportExposure(): Boolean {
        // Only roots 2 and 3 qualify, and only while nothing has been reported since the flag was
        // last cleared.
        val source = PreviewSourceManager.getCurrentRoot()
        return (source == 2 || source == 3) && !exposureReported
    }

    /**
     * Load data and handle UI state changes
     */
    private fun loadData() {
        // While online it hides the empty view and turns off refresh and load-more until
        // loadDataListener turns them back on. It also sets scroll flags so the toolbar can
        // collapse. The callback passed to startPulse shows the empty view if it is not already
        // showing. While offline it goes straight to the empty view.
        val context = requireContext()
        if (NetworkUtils2.isNetworkAvailable(context)) {
            blankView?.dismiss()
            refreshLayout?.apply {
                visibility = View.VISIBLE // Show refresh control
                setEnableRefresh(false)
                setEnableLoadMore(false)
            }
            val params =
                collapsingToolbar?.layoutParams as? AppBarLayout.LayoutParams
            params?.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            if (params != null) {
                collapsingToolbar?.layoutParams = params
            }

            AlphaAnimHelper.startPulse(recyclerView) {
                if (blankView?.isShown == false) {
                    showEmptyView()
                }
            }
            dataManager?.loadData(true, false)
        } else {
            showEmptyView() // Call empty view
        }
    }

    /**
     * Report exposure statistics and update status
     */
    private fun reportExposure() {
        // Each tracker entry's positions are joined with commas, so [0, 2, 5] becomes "0,2,5". An
        // entry with a marked id of zero or more is reported only if the list item at the same
        // index as the entry is visible on screen. Entries without a marked id are always
        // reported.
        exposureTracker.snapshotInfos().forEachIndexed { index, trackerInfo ->
            val collectionId = trackerInfo.getCollectionId()
            val positions = trackerInfo.getPositions().toList().joinToString(",")
            val wallpaperIds = trackerInfo.getWallpaperIds().toList()
            val chkVisibleId = trackerInfo.getNeedCheckVisibleItemId()

            if (chkVisibleId != null && chkVisibleId >= 0) {
                val holder = recyclerView?.findViewHolderForAdapterPosition(index)
                if (adapter?.isViewVisibleOnScreen(holder?.itemView) == true) {
                    SettingsReporter.reportCollectionExpose(
                        collectionId,
                        positions,
                        wallpaperIds,
                        pagePosition
                    )
                }
            } else {
                SettingsReporter.reportCollectionExpose(
                    collectionId,
                    positions,
                    wallpaperIds,
                    pagePosition
                )
            }
        }
        // Clearing the tracker and setting the flag stops the same exposures from being sent twice
        // before the tab is shown again.
        exposureTracker.clear()
        exposureReported = true
    }

    /**
     * Request unlock, then open the network settings
     */
    private fun postSubscribeEvent() {
        // Opens the network settings inside run, which is called through KeyguardUnlockReporter.
        KeyguardUnlockReporter.getInstance().startUnlock(object : BaseLimitUnlockEvent(19) {
            override fun run() {
                ActivityStackManager.gotoNetworkSettings(activity)
            }
        })
    }

    /**
     * Show empty state and reset scroll flags
     */

    private fun showEmptyView() {
        // Setting the scroll flags to 0 undoes the flags set in loadData, so the toolbar stays in
        // place while the empty view shows.
        refreshLayout?.visibility = View.GONE
        blankView?.show()
        val params = collapsingToolbar?.layoutParams as? AppBarLayout.LayoutParams
        params?.scrollFlags = 0
        if (params != null) {
            collapsingToolbar?.layoutParams = params
        }
    }

    /*
     *  Mark the first visible collection for a visibility check
     */
    private fun reportCurrentExposure() {

        // The first visible collection is marked only when its view holder is bound and on screen.
        // If the holder is null, isViewVisibleOnScreen receives null.
        adapter?.let { currentAdapter ->
            val firstVisiblePos = currentAdapter.firstVisiblePosition
            val firstVisibleId = currentAdapter.firstVisibleId
            val holder = recyclerView?.findViewHolderForAdapterPosition(firstVisiblePos)
            if (currentAdapter.isViewVisibleOnScreen(holder?.itemView)) {
                exposureTracker.resetNeedCheckVisibleItemId(firstVisibleId)
            }
        }
    }

    /*
     *  Report current pending exposure
     */
    fun reportPendingExposure() {
        // Reports only under the same conditions as reportPendingExposureForTab.
        if (shouldReportExposure()) {
            reportExposure()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        comeFromMine = IntentExtras.getBoolean(arguments, "is_come_from_mine", false)
        comeFromTab = IntentExtras.getBoolean(arguments, "is_come_from_tab", false)
        pagePosition = resolveFromSource()
        // The data manager preloads its cache here, before onCreateView attaches the listener and
        // requests the first page.
        dataManager = WallpaperTabDataManager().also {
            it.preLoadCacheData()
        }
    }

    // Create view and its structure
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(
            R.layout.fragment_wallpaper_tab_layout, container, false
        )
        // The views are initialized before the first load, because loadData changes the refresh
        // layout, the toolbar and the empty view.
        initViews()
        loadData()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unlike reportPendingExposure, this final report does not check the current root. It runs
        // whenever nothing has been reported since the flag was last cleared.
        if (!exposureReported) {
            // Report statistics and cleanup resources
            reportExposure()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootView = null
        // Detaching the listener keeps later results from reaching a view that has been destroyed.
        // A job that is still active is also cancelled.
        dataManager?.setListener(null)
        if (loadJob?.isActive == true) {
            loadJob?.cancel("destroy")
            loadJob = null
        }
    }

    /**
     * Handle visibility changes and updates
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the tab is shown again, the exposure flag is cleared and paging starts over from
        // the first page, passing in the stored hasNoMoreData. When it is hidden, any scroll in
        // progress stops.
        if (!hidden) {
            exposureReported = false
            dataManager?.resetPageNo()
            dataManager?.loadData(true, hasNoMoreData)
            SettingsReporter.reportLoopStatus(pagePosition)
        } else {
            recyclerView?.stopScroll()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sends the loop status only while the fragment is not hidden. onHiddenChanged sends it
        // when a hidden tab becomes visible.
        if (!isHidden) {
            SettingsReporter.reportLoopStatus(pagePosition)
        }
    }


    fun reportPendingExposureForTab() {
        // Reports only while the current root is 2 or 3 and nothing has been sent since the tab
        // was last shown.
        if (shouldReportExposure()) {
            reportExposure()
        }
    }

}
