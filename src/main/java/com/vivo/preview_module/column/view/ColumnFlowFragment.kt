/*
 * Shows journal columns in a pull-to-refresh, load-more list, built on a shared flow-fragment base
 * that owns flowDataManager, scrollListener and loadStateView. The adapter lambda copies each
 * column's topicId into its id. Each bound item records its topicId and title in exposedColumns,
 * and reportTabExpose later joins those titles into one report. Refresh and load-more gestures
 * check the network first. Results come back through onDataRangeChanged or onDataError, which set
 * the header and footer state. onCreateView registers the load listener before the base creates
 * the view.
 */
package com.vivo.preview_module.column.view

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.ColumnListResponse
import com.vivo.base_library.beans.interfaces.Adapter
import com.vivo.base_library.beans.interfaces.ViewTypeChecker
import com.vivo.adsdk.common.util.DensityUtils
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.NetworkUtils
import com.vivo.base_library.utils.ScrollStateUtils
import com.vivo.base_library.utils.ActivityRequestBuilder
import com.vivo.preview_module.R
import com.vivo.preview_module.adapter.CustomRecyclerViewAdapter
import com.vivo.preview_module.adapter.ItemOffsetProvider
import com.vivo.preview_module.flow.AbstractFlowFragmentAndroidX
import com.vivo.preview_module.flow.FlowDataManager
import com.vivo.preview_module.flow.SafeStaggeredGridLayoutManager
import com.vivo.preview_module.view.WaterFlowItemDecoration
import com.vivo.preview_module.view.refresh.MagazineLoadMoreFooterView
import com.vivo.preview_module.view.refresh.MagazineRefreshHeaderView
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout
import app.buried.BuriedDataHelper
import com.quadedor.vv.baselibrary.handler.MainThreadHandler
import java.util.ArrayList
import java.util.HashMap

/**
 * 期刊流式卡片fragment
 *
 */
class ColumnFlowFragment : AbstractFlowFragmentAndroidX<ColumnListResponse.ColumnData,
        com.vivo.base_library.beans.ColumnListResponse>() {
    /**
     * 下拉刷新view
     */
    private var refreshHeader: MagazineRefreshHeaderView? = null

    /**
     * 上拉加载更多view
     */
    private var loadMoreFooter: MagazineLoadMoreFooterView? = null

    /**
     * 下拉刷新、上拉加载容器
     */
    private var refreshLayout: NestedScrollRefreshLoadMoreLayout? = null

    /**
     * 曝光类型
     */
    private var expType: Int = 7

    /**
     * 缓存当前页面存在的期刊topicId和title
     */
    private val exposedColumns = HashMap<Int, String>()

    /**
     * The base setup runs first, then bindViews looks up the refresh container, header and footer;
     * until then every handler that uses them does nothing, because each access is null-safe.
     */
    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        bindViews(rootView)
    }

    /**
     * Returns a new empty ArrayList when the response, its data or its columns are null. Otherwise
     * it returns the same columns list after assigning ids. The page argument is not used.
     */
    override fun createFlowAdapter(): Adapter<*, *> = Adapter<ColumnListResponse.ColumnData, ColumnListResponse> { data, page ->
        data?.data?.columns?.apply {
            assignColumnIds(this)
        } ?: ArrayList()
    }

    override fun getLayoutId(): Int = R.layout.vivo_magazine_launcher_flow_refresh_fragment

    /**
     * Converts 20 dp to pixels for the context's screen density.
     */
    override fun getHorizontalPadding(): Int = DensityUtils.dp2px(context, 20f)

    override fun createItemDecoration(): RecyclerView.ItemDecoration = WaterFlowItemDecoration()

    /**
     * spanIndex and view are ignored; only the position and the rect are used.
     */
    override fun createOffsetProvider(): ItemOffsetProvider = ItemOffsetProvider { view, outRect, position, spanIndex ->
        applyItemOffset(view, outRect, position, spanIndex)
    }

    /**
     * FLOW_COLUMNS is 1, so the staggered grid lays items out in a single vertical column.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager = SafeStaggeredGridLayoutManager(
        FLOW_COLUMNS, StaggeredGridLayoutManager.VERTICAL)

    /**
     * The casts are unchecked, so the data list must hold only ColumnData. A click is first
     * forwarded to the scroll listener, then reported with its position. Binding an item records
     * its title for the tab exposure report.
     */
    override fun createRecyclerAdapter(
        data: MutableList<*>,
        viewTypeChecker: ViewTypeChecker<*>
    ): CustomRecyclerViewAdapter<*> = ColumnFlowAdapter(context, data as List<ColumnListResponse.ColumnData>,
            object : ColumnFlowAdapter.Callback {
                override fun onUnlocked() {}

                override fun onItemClick(view: View?, pos: Int, item: Any?) {
                    val column = item as ColumnListResponse.ColumnData?
                    clickColumn(column)
                    reportColumnClick(column, pos)
                }

                override fun onItemBound(v: View?, position: Int, item: Any?) {
                    cacheColumnData(item as ColumnListResponse.ColumnData?)
                }
            }, viewTypeChecker as ViewTypeChecker<ColumnListResponse.ColumnData>)

    override fun getDataClass(): Class<*> = ColumnListResponse::class.java

    /**
     * The request uses the position and the specialColumnFlag of the data manager's current item,
     * or 0 when there is none.
     */
    override fun getItemUrl(position: Int): ActivityRequestBuilder.UrlRequest = ActivityRequestBuilder(context).buildColumnListRequest(position, getSpecialColumnFlag())

    override fun needsNetworkCheck(): Boolean = true

    /**
     * The listener is attached before super.onCreateView. When the state is true, load-more is
     * enabled; when false, continued loading with no more data is turned off. The second argument
     * to requestLoadingMore is 0 for true and 1 for false.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        flowDataManager?.setLoadListener(object :
                FlowDataManager.LoadListener {
            override fun onDataLoaded(b: Boolean) {}

            override fun onLoadMoreStateChanged(b: Boolean) {
                if (b) {
                    refreshLayout?.setLoadMoreEnabled(true)
                } else {
                    refreshLayout?.setNeedContinueLoadWhileNoMoreData(false)
                }
                refreshLayout?.requestLoadingMore(false, if (!b) 1 else 0, false)
            }
        })
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun assignColumnIds(columns: List<com.vivo.base_library.beans.ColumnListResponse.ColumnData?>?) {
        // A null list does nothing and null entries are skipped; for example, topicId 42 becomes
        // id "42".
        columns.orEmpty().filterNotNull().forEach { it.id = it.topicId.toString() }
    }

    private fun applyItemOffset(view: View?, outRect: Rect?, position: Int, spanIndex: Int) {
        // Position 0 gets a top offset of 0 only while hideFirstItemTopSpace() is true. Every
        // other item gets a 24 dp gap.
        outRect?.top = if (ScrollStateUtils.hideFirstItemTopSpace() && position == 0) {
            0
        } else {
            DensityUtils.dp2px(context, 24f)
        }
    }

    private fun cacheColumnData(column: ColumnListResponse.ColumnData?) {
        putColumnTitle(column)
    }

    private fun onRefreshTriggered() {
        // When offline, the failure handler only changes the header if a refresh is actually in
        // progress.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            refreshFlowData()
        } else {
            handleRefreshFailure()
        }
    }

    private fun onLoadMoreTriggered() {
        // When offline, handleLoadMoreFailure only acts if the layout is currently loading more.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            loadFlowData()
        } else {
            handleLoadMoreFailure()
        }
    }

    private fun scheduleRefresh() {
        // Closes the refresh after 500 ms on the main thread, leaving the completion text from
        // completeRefresh visible for that delay.
        MainThreadHandler.getInstance().postDelayed({
            this.refreshLayout?.requestRefreshing(false, true)
        }, REFRESH_DELAY_MS)
    }

    private fun handleLoadMoreFailure() {
        if (refreshLayout?.isLoadingMore != true) {
            return
        }
        // If the bottom is visible, the load-more state is ended with code 4; otherwise the footer
        // shows its network error.
        if (scrollListener?.isBottomVisible() == true) {
            refreshLayout?.requestLoadingMore(false, 4)
        } else {
            loadMoreFooter?.onNetError()
        }
    }

    private fun handleRefreshFailure() {
        if (refreshLayout?.isRefreshing == true) {
            refreshHeader?.onNetError()
        }
    }

    private fun putColumnTitle(column: ColumnListResponse.ColumnData?) {
        // Keyed by topicId, so rebinding the same column keeps one entry and the latest title
        // replaces the earlier one. Null is ignored.
        column?.let { exposedColumns[it.topicId] = it.title }
    }

    private fun handleLoadMoreResult(summary: Int, page: Int) {
        refreshLayout ?: return
        // summary is the loaded count and page is the total count. For example, loaded 10 and
        // count 30 give delta 20 and the formatted "load more" text. A delta of 0 or less picks
        // the "no more" text.
        val delta = page - summary
        val toastText = if (delta > 0) {
            String.format(getStringSafe(R.string.vivo_magazine_load_more_imgs), delta)
        } else {
            getStringSafe(R.string.vivo_magazine_no_more_recommand_imgs)
        }
        // The text is only shown when a refresh is running. The footer only completes when both
        // counts are 0 during load-more.
        if (refreshLayout?.isRefreshing == true) {
            completeRefresh(toastText)
        } else if (summary == 0 && page == 0 && refreshLayout?.isLoadingMore == true) {
            loadMoreFooter?.onLoadMoreComplete()
        }
    }

    private fun completeRefresh(text: String) {
        refreshHeader?.seCompleteText(text)
        refreshHeader?.onComplete()
        scheduleRefresh()
    }

    private fun joinExposedTitles(): String {
        val sb = StringBuilder()
        // Order follows HashMap iteration, not bind order. For example, "A" and "B" give "A|B|",
        // which is trimmed to "A|B". A lone "|" (length 1) is returned unchanged.
        exposedColumns.forEach { sb.append(it.value).append("|") }
        return sb.toString().let { value ->
            if (value.length > 1) {
                value.substring(0, value.length - 1)
            } else {
                value
            }
        }
    }

    /**
     * 获取最后一条数据的专栏标记
     */
    private fun getSpecialColumnFlag(): Int {
        // The cast is unchecked, and flowDataManager is accessed without a null check here.
        val column = flowDataManager.getCurrentItem() as ColumnListResponse.ColumnData?
        return column?.specialColumnFlag ?: 0
    }

    /**
     * 埋点，期刊点击
     *
     * @param column
     * @param position
     */
    fun reportColumnClick(column: ColumnListResponse.ColumnData?, position: Int) {
        // Nothing is reported for a null column. The zero-based position is sent as 1-based, and
        // the tab falls back to "" when the fragment has no context.
        column?.let {
            BuriedDataHelper.getInstance().newReportParam("028|001|01|008")
                .putString("tab", context?.getString(R.string.vivo_magazine_main_discovery_page_tab_name)
                    ?: "")
                .putInt("pic_position", position + 1)
                .putString("collect_name", column.title)
                .putInt("collect_pos", position + 1)
                .report()
        }
    }

    private fun clickColumn(column: ColumnListResponse.ColumnData?) {
        scrollListener?.onColumnClick(column)
    }
    /**
     * 埋点，tab页面曝光
     */
    fun reportTabExpose() {
        // Skips the report when no bound column has been recorded yet.
        if (exposedColumns.size == 0) {
            LogUtils.log(TAG, "reportTabPageExpose, exposed data is null")
            return
        }
        BuriedDataHelper.getInstance().newReportParam("028|001|02|008")
            .putString("tab", context?.getString(R.string.vivo_magazine_main_discovery_page_tab_name)
                ?: "")
            .putInt("exp_type", expType)
            .putString("collect_list", joinExposedTitles())
            .report()
    }

    /**
     * 滑到顶部并触发下拉刷新
     *
     */
    fun refreshData() {
        //无网络页面显示时不刷新
        if (loadStateView?.isNoNetWorkShowing() == true) return
        // Scrolls to the top before requesting the refresh, so the header can be pulled into view.
        scrollToTop()
        refreshLayout?.requestRefreshing(true)
    }

    override fun onDataError(errorType: Int, msg: String?) {
        super.onDataError(errorType, msg)
        LogUtils.log(TAG, "onLoadDataError  page:$errorType")
        // Error type 1 is treated as a refresh failure; any other value is treated as a load-more
        // failure.
        if (errorType == 1) {
            handleRefreshFailure()
        } else {
            handleLoadMoreFailure()
        }
    }

    override fun onDataRangeChanged(loaded: Int, count: Int) {
        super.onDataRangeChanged(loaded, count)
        // Runs after the base class has handled the range, passing the loaded count and the total
        // count.
        handleLoadMoreResult(loaded, count)
    }

    /**
     * 绑定view
     */
    private fun bindViews(rootView: View?) {
        rootView?.apply {
            refreshLayout = findViewById(R.id.nsv_layout)
            // The container's maximum header offset and the header's maximum distance below both
            // use the same 96 dp.
            refreshLayout?.setRefreshHeaderMaxOffset(
                DensityUtils.dp2px(
                    this@ColumnFlowFragment.context,
                    FOOTER_HEIGHT
                )
            )
            //初始下拉刷新头
            refreshHeader = findViewById(R.id.swipe_refresh_header)
            refreshHeader?.setMaxDistance(DensityUtils.dp2px(this@ColumnFlowFragment.context, FOOTER_HEIGHT))
            //添加监听，下拉刷新
            refreshHeader?.setOnNestedScrollRefreshListener {
                onRefreshTriggered()
            }
            //查找下拉加载视图
            loadMoreFooter = findViewById(R.id.swipe_load_more_footer)
            //设置监听，向上滑动时加载更多数据
            loadMoreFooter?.setOnNestedScrollLoadMoreListener {
                onLoadMoreTriggered()
            }
        }
    }

    /**
     * 设置曝光类型
     *
     * @param expType
     */
    fun setExpType(expType: Int) {
        // Replaces the default of 7, which reportTabExpose sends as exp_type.
        this.expType = expType
    }

    companion object {
        private const val TAG = "ColumnFlowFragment"
        private const val FLOW_COLUMNS = 1
        private const val REFRESH_DELAY_MS = 500L
        private const val FOOTER_HEIGHT = 96f
    }
}
