/*
 * Shows the magazine search screen's results in a double-column list, and switches between that
 * list, an empty-result layout and a no-network page. onCreateView builds the list config and
 * marks the view as ready. Until then, search only stores its keywords; after that, it resets the
 * list and applies the config with the new query. The list's callbacks (onNetError, showContent,
 * onDataCountChanged) decide which of the three views is visible. The list's top scroll position
 * goes to a single ScrollTopListener, and each onPause reports a search-result code that
 * markReported changes for one pause.
 */
package com.vivo.preview_module.search

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder
import com.torviria.core.blur.ScrollBlurCallback
import com.torviria.core.blur.RecycleViewScrollBlur
import com.torviria.core.utils.VResUtils
import com.torviria.widget.blank.VBlankView
import com.torviria.widget.blank.BlankDrawableHelper
import com.vivo.base_library.session.SessionManager
import com.vivo.base_library.utils.DimenUtil2
import com.vivo.base_library.utils.ImageUtils
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.MagazineUiUtils
import com.vivo.base_library.utils.NetworkHelper
import com.vivo.base_library.utils.SearchInfo
import com.vivo.base_library.utils.SystemUtils
import com.vivo.base_library.utils.TextStyleUtils
import com.vivo.preview_module.R
import com.vivo.preview_module.doublecolumn.SearchDoubleColumnView
import com.vivo.preview_module.pager.view.webview.view.VBlankViewManager
import com.vivo.preview_module.ui.BaseFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.report2.DataReporter
import source.LaunchSourceHelper

class SearchFragment : BaseFragment(), SearchDoubleColumnView.SearchCallback {

    private var logTag: String = "SearchFragment"
    /**
     * Set once onCreateView has built the config. While false, search only stores its arguments.
     * onDestroy resets it, so searches made after that are queued again.
     */
    private var initViewSuccess: Boolean = false

    private var doubleColumnView: SearchDoubleColumnView? = null
    private var scrollTopListener: ScrollTopListener? = null

    private var emptyLayout: LinearLayout? = null
    private var emptyImage: ImageView? = null

    /**
     * Config shared by every search. It is built in onCreateView, and search updates its session
     * id, placeholder flag and query before each onViewSelected call.
     */
    private var builder: UgcSdkDoubleColumnConfigBuilder ? = null

    /**
     * Keywords and source held by search until the view exists. Empty means nothing is queued, so
     * an empty keyword string is never replayed.
     */
    private var pendingKeywords: String = ""
    private var pendingSource: Int = 0
    /**
     * Set by markReported and consumed by the next onPause to choose which result code is
     * reported.
     */
    private var pendingReport = false
    /**
     * Last top scroll position from the blur helper. When it is 0, an idle list jumps back to item
     * 0.
     */
    private var scrollTop = 0F
    private var mErrorPageHelper: VBlankViewManager? = null
    private var noNetworkView: VBlankView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var searchFragmentLayout =
            LayoutInflater.from(context).inflate(R.layout.fragment_search_layout, null, false)

        doubleColumnView = searchFragmentLayout.findViewById(R.id.search_view)

        noNetworkView = searchFragmentLayout.findViewById(R.id.no_network_view)
        noNetworkView?.let {
            mErrorPageHelper = VBlankViewManager(requireContext())
            mErrorPageHelper?.showNoNetworkView(it, { view ->
                onRetryClick(view)
            }, { view ->
                onSettingsClick(view)
            }, R.string.vv_base_origin_net_error_tips
            )
        }

        emptyImage = searchFragmentLayout.findViewById(R.id.empty_image)
        emptyLayout = searchFragmentLayout.findViewById(R.id.empty_layout)
        val activity = getActivity()
        val magazineSearchActivity = when (activity) {
            is MagazineSearchActivity -> activity
            else -> null
        }
        // Page-from code for the list config, chosen by launch source. A notification is checked
        // first, then the keyguard, otherwise the fallback value is used.
        val pageFrom = when {
            LaunchSourceHelper.isFromNotification() -> "16"
            LaunchSourceHelper.isFromKeyguard() -> "17"
            else -> "18"
        }
        builder = UgcSdkDoubleColumnConfigBuilder()
            .setLoadByInit(false)
            .setPreLoadCount(4)
            .setSupportLongClick(false)
            .setHostEntrance("magazine_wallpaper_search_result_double_column")
            .setMagazinePageFrom(pageFrom)
            .setPlaceHolderSize(6)
            .setIsNoBackground(true)
        // Set before the queued search is replayed below, so search() runs it instead of queuing
        // it again.
        initViewSuccess = true

        // Only applies when hosted by MagazineSearchActivity. The first row starts below the
        // search bar plus 6dp: a 120px bar and 6dp of 18px gives 138px of top padding. The top
        // area equals the bar height.
        magazineSearchActivity?.let { activity ->
            builder?.setFirstLinePaddingTop(
                activity.getSearchViewHeight() + VResUtils.dp2Px(6f)
            )
            builder?.setTopAreaHeight(activity.getSearchViewHeight())
        }

        // A search requested before the view existed is run now.
        if (pendingKeywords.isNotEmpty()) {
            // On this path the list is initialized with the config, this fragment becomes its
            // callback and the scroll listener is attached, all before the replayed search.
            builder?.let {
                this@SearchFragment.doubleColumnView?.init(it, "", "")
                doubleColumnView?.setSearchCallBack(this)
                initScrollListener()
            }
            search(pendingKeywords, pendingSource)
        }
        return searchFragmentLayout
    }

    private fun initScrollListener() {
        val recyclerView = doubleColumnView?.getRecyclerView()
        // One blur helper is created per listener and reused across scroll events. Its callback
        // stores the top position and forwards it to the ScrollTopListener.
        val mScrollHelper: RecycleViewScrollBlur = RecycleViewScrollBlur()
        val mScrollCallback = object : ScrollBlurCallback {
            override fun onScrollTopCalculated(positionY: Float) {
                scrollTop = positionY
                scrollTopListener?.onScrollTopChanged(positionY)
            }
            override fun onScrollBottomCalculated(positionY: Float) {}
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops and the last top position is exactly 0, the list is jumped
                // to item 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollTop == 0f) {
                        doubleColumnView?.recyclerView?.scrollToPosition(0)
                    }
                }
            }

            // Each scroll recalculates against the host's search view with a 6dp offset. Outside
            // MagazineSearchActivity nothing is calculated, so scrollTop keeps its last value.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val activity = getActivity()
                val magazineSearchActivity = when (activity) {
                    is MagazineSearchActivity -> activity
                    else -> null
                }
                magazineSearchActivity?.also { activity ->
                    mScrollHelper.calculateScroll(
                        recyclerView,
                        DimenUtil2.dp2px(context, 6f),
                        0,
                        activity.searchViewAsView,
                        null,
                        mScrollCallback
                    )
                }

            }
        })
    }

    /**
     * The no-network page's retry and settings buttons both pass straight to the list view.
     */
    private fun onRetryClick(view: View?) {
        handleNetErrorRetry()
    }

    private fun onSettingsClick(view: View?) {
        jumpToSettings()
    }

    private fun handleNetErrorRetry() {
        doubleColumnView?.handleNetErrorRetryClick()
    }

    private fun jumpToSettings() {
        doubleColumnView?.jumpToSettingActivity()
    }

    /**
     * Hides and destroys the list, drops the reference and clears the no-network page.
     * initViewSuccess goes false, so any later search is queued instead of run.
     */
    override fun onDestroy() {
        LogUtils.info(logTag, "onDestroy")
        doubleColumnView?.setDoubleColumnViewVisible(false)
        doubleColumnView?.onDestroy()
        doubleColumnView = null
        mErrorPageHelper?.clearNoNetworkView()
        initViewSuccess = false
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // After markReported, exactly one pause reports 98 and clears the flag. Every other pause
        // reports 99.
        if (pendingReport) {
            DataReporter.getInstance().reportSearchResult("98")
            pendingReport = false
        } else {
            DataReporter.getInstance().reportSearchResult("99")
        }
        LogUtils.info(logTag, "onPause")
        doubleColumnView?.setDoubleColumnViewVisible(false)
    }

    override fun onResume() {
        super.onResume()
        doubleColumnView?.setDoubleColumnViewVisible(true)
        doubleColumnView?.onPageResume()
    }

    fun markReported() {
        pendingReport = true
    }

    /**
     * Posts the no-network page to show, and hides both the list and the empty layout so only the
     * error page remains.
     */
    override fun onNetError() {
        LogUtils.info(logTag, "showNetErrorPage")
        mErrorPageHelper?.postShowNoNetworkView()
        doubleColumnView?.visibility = View.GONE
        emptyLayout?.visibility = View.GONE
    }

    override fun showContent() {
        LogUtils.info(logTag, "showContent")
        emptyLayout?.visibility = View.GONE
        mErrorPageHelper?.hideNoNetworkView()
        if (doubleColumnView?.visibility != View.VISIBLE) {
            doubleColumnView?.visibility = View.VISIBLE
        }
    }

    override fun onDataCountChanged(dataCount: Int) {
        // Runs the view changes on the main dispatcher, so a call from any thread updates views on
        // the UI thread. A count of 0 hides the list and shows the empty state unless it is
        // already visible. Any other count shows the list and hides the empty layout. The
        // no-network page is hidden in both cases.
        CoroutineScope(Dispatchers.Main).launch {
            LogUtils.info(logTag, "onDataLoad$dataCount")
            mErrorPageHelper?.hideNoNetworkView()
            if (dataCount == 0) {
                doubleColumnView?.visibility = View.GONE
                if (emptyLayout?.visibility != View.VISIBLE) {
                    showEmptyState()
                }
            } else {
                if (doubleColumnView?.visibility != View.VISIBLE) {
                    doubleColumnView?.visibility = View.VISIBLE
                }
                emptyLayout?.visibility = View.GONE
            }
        }
    }

    fun hideSearchView() {
        doubleColumnView?.visibility = View.GONE
    }

    fun onDarkModeChanged() {
        // Only the first visible view is refreshed, checked in the order empty layout, no-network
        // page, list. The empty layout also has its text restyled and its image rebuilt through
        // showEmptyState.
        if (emptyLayout?.visibility == View.VISIBLE) {
            val tvDesc: TextView? = emptyLayout?.findViewById(R.id.no_search_data_tv)
            if (SystemUtils.isNewUiStyle()) {
                TextStyleUtils.applyTextStyle(context, tvDesc, 4)
            } else {
                tvDesc?.setTextColor(resources.getColor(R.color.vivo_magazine_search_empty_search_color))
            }
            showEmptyState()
        } else if (noNetworkView?.visibility == View.VISIBLE) {
            noNetworkView?.darkModeChange()
        } else if (doubleColumnView?.visibility == View.VISIBLE) {
            doubleColumnView?.onConfigurationChanged()
        }
    }

    fun search(keywords: String, source: Int) {

        LogUtils.info(logTag, "search keywords $keywords mInitViewSuccesss $initViewSuccess")
        // The source is recorded in SearchInfo even when the search is only queued.
        SearchInfo.instance.sequence = source
        // Before the view is ready, only the latest keywords and source are kept; a later call
        // overwrites an earlier one.
        if (!initViewSuccess) {
            pendingKeywords = keywords
            pendingSource = source
            return
        }
        builder?.setSessionId(SessionManager.getInstance().getSessionId())
        // Placeholders are requested only while the network is connected at the time of the
        // search.
        builder?.setNeedPlaceHolder(NetworkHelper.isConnected(context))
        // Hide, reset, set the query and scroll to the top before applying the config. The
        // listener is told the top is 0 so it matches the reset list, and the list is shown again
        // after onViewSelected.
        doubleColumnView?.setDoubleColumnViewVisible(false)
        doubleColumnView?.reset()
        doubleColumnView?.setQuery(keywords)
        doubleColumnView?.recyclerView?.scrollToPosition(0)
        scrollTopListener?.onScrollTopChanged(0F)
        builder?.searchStr = keywords
        doubleColumnView?.onViewSelected(builder)
        doubleColumnView?.setDoubleColumnViewVisible(true)
        LogUtils.info(logTag, "search keywords $keywords")
        // Clears the queue so a replayed search is not run a second time.
        pendingKeywords = ""
        pendingSource = 0
    }

    fun setScrollTopListener(callBack: ScrollTopListener) {
        // Only the first listener is kept; later calls are ignored.
        if (scrollTopListener == null) {
            scrollTopListener = callBack
        }
    }

    /**
     * Sizes the image to 60dp square and sets the no-image drawable, wrapped with night mode on
     * the new UI style. It then starts the drawable as an animation and shows the empty layout.
     */
    fun showEmptyState() {
        val params = emptyImage?.layoutParams
        params?.width = DimenUtil2.dp2px(context, 60f)
        params?.height = DimenUtil2.dp2px(context, 60f)
        emptyImage?.setLayoutParams(params)
        ImageUtils.setupImageView(emptyImage)
        if (SystemUtils.isNewUiStyle()) {
            val aVBlankDrawable = BlankDrawableHelper(
                context,
                requireContext().getDrawable(MagazineUiUtils.getNoImageRes()))
            aVBlankDrawable.setPathNames(listOf("_R_G_L_2_G_D_0_P_0"))
            aVBlankDrawable.setNightMode(true)
            emptyImage?.setImageDrawable(aVBlankDrawable.getDrawable())
        } else {
            emptyImage?.setImageDrawable(requireContext().getDrawable(MagazineUiUtils.getNoImageRes()))
        }
        // A missing or non-Animatable drawable makes the cast throw. The error is logged and the
        // layout is still shown.
        try {
            (emptyImage?.drawable as Animatable).start()
        } catch (e: Exception) {
            LogUtils.error(logTag, "noImageView Animatable:e $e")
        }
        emptyLayout?.visibility = View.VISIBLE
    }

    interface ScrollTopListener {
        fun onScrollTopChanged(scrollTop: Float)
    }
}
