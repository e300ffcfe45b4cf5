/*
 * Shows search results in a two-column staggered list and fills it page by page from a POST
 * request. init stores the source and page and builds the request input from device, screen,
 * locale and session fields. It then configures and initializes the base view; setQuery sets the
 * query and goes back to page one. Each load gets a new request id, which is copied into the
 * shared SearchInfo singleton so that reports and the clearing in onDestroy see the same id.
 * handlerPreSuccess gathers beans across pages, reports an empty result once per request id and
 * tells the SearchCallback the total count.
 */
package com.vivo.preview_module.doublecolumn

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.quadedor.vv.netlibrary.EasyNet
import com.quadedor.vv.netlibrary.NetResponse
import com.quadedor.vv.netlibrary.UrlConfig
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo
import com.vivo.base_library.report.ReportDataConverter
import com.vivo.base_library.utils.ActivityRequestBuilder
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.EncryptUtil2
import com.vivo.base_library.utils.ListUtils
import com.vivo.base_library.utils.LocaleUtils
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.SearchInfo
import com.vivo.base_library.utils.UuidUtils
import com.vivo.preview_module.doublecolumn.bean.DoubleColumnBean
import com.vivo.preview_module.doublecolumn.model.SearchResultData
import com.vivo.preview_module.doublecolumn.model.SearchResultDoubleColumnInput
import com.vivo.preview_module.doublecolumn.model.SearchResultListResponse
import com.vivo.preview_module.pager.view.SettingsManager
import com.vivo.preview_module.util.getPageCallback

import app.background.MagazineGlobalConfig
import app.doublecolumn.convert.DoubleColumnConverter
import fc.ReportHelper
import prefs.PreferenceHelper

import java.util.TimeZone

import org.json.JSONObject

class SearchDoubleColumnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MagazineDoubleColumnBaseView<SearchResultData?, SearchResultDoubleColumnInput?>(context, attrs, defStyleAttr) {

    private val TAG = "SearchDoubleColumnView"
    private var mSearchCallBack: SearchCallback? = null
    /**
     * Time in milliseconds from init to the first counted item exposure; zero means it has not
     * been measured yet, so it is set only once.
     */
    private var mExposeDuration: Long = 0
    private var mCreateTime: Long = 0
    /**
     * Beans gathered across all loaded pages; the list is cleared when a first-page response
     * arrives.
     */
    val doubleColumnBeanList: MutableList<DoubleColumnBean> = ArrayList()
    /**
     * Request id whose empty-result check has already run, so reportEmpty fires at most once per
     * request id.
     */
    private var mReadyReport: String? = null
    private var mSource: String? = null
    private var mPage: String? = ""

    /**
     * Builds the user-model JSON: the close_recom flag, a diversion object whose items is an empty
     * string, and res_ratio as width x height, e.g. "1080x2400".
     */
    private fun getJsonObject(closeRecom: String): JSONObject {
        val r: JSONObject = JSONObject()
        r.put("close_recom", closeRecom)
        val div: JSONObject = JSONObject()
        div.put("items", "")
        r.put("diversion", div)
        r.put("res_ratio", CommonUtil2.getCachedScreenWidth().toString() + "x" + CommonUtil2.getCachedScreenHeight())
        return r
    }

    /**
     * Counts requests made with the same session id, using preferences. If the id matches the
     * stored one, the stored count (default 1) is incremented and saved, e.g. 3 becomes 4. If the
     * id is new, it is stored with count 1 and 1 is returned. On an exception the error is logged
     * and the value reached so far is returned.
     */
    private fun getSessionRefreshCount(sessionId: String): Int {
        var refreshCount = 1
        try {
            val instance = PreferenceHelper.getInstance(mContext)
            val preSessionId = instance.getString("pre_request_session_id", "")
            if (TextUtils.equals(preSessionId, sessionId)) {
                refreshCount = instance.getInt("pre_request_session_refresh_count", 1)
                refreshCount++
                instance.putInt("pre_request_session_refresh_count", refreshCount)
            } else {
                instance.putString("pre_request_session_id", sessionId)
                instance.putInt("pre_request_session_refresh_count", 1)
            }
        } catch (e: Exception) {
            LogUtils.w(TAG, "getSessionRefreshCount error: $e")
        }
        return refreshCount
    }

    /**
     * Replaces the whole request input with a new one. The session id is a SHA-256 of the current
     * milliseconds plus the device identifier, so each call normally gets a new session and a
     * refresh count of 1.
     */
    private fun initInternal() {
        mInput = SearchResultDoubleColumnInput()
        mInput?.imgScale = CommonUtil2.getScreenRatio(context)
        mInput?.pageNo = 1
        val sessionId = EncryptUtil2.getSha256(System.currentTimeMillis().toString() + CommonUtil2.getDeviceIdentifier(context))
        mInput?.sessionId = sessionId
        mInput?.imei = CommonUtil2.getImei(context)
        mInput?.oaid = CommonUtil2.getOaid(context)
        mInput?.vaid = CommonUtil2.getVaid(context)
        mInput?.versionName = CommonUtil2.getVersionNameWithContext(context)
        mInput?.versionCode = CommonUtil2.getVersionCodeWithFlag(context, false).toString() + ""
        mInput?.newForm = "1"
        mInput?.modelName = CommonUtil2.getProductName()
        mInput?.screenHeight = CommonUtil2.getCachedScreenHeight().toString()
        mInput?.screenWidth = CommonUtil2.getCachedScreenWidth().toString()
        mInput?.mobilUserModel = userModelObject()
        mInput?.model = CommonUtil2.getProductName()
        val networkType = CommonUtil2.getNetworkType(mContext)
        // The network type is left at its default when the lookup returns an empty value.
        if (!TextUtils.isEmpty(networkType)) mInput?.networkType = networkType
        mInput?.manufacturer = Build.MANUFACTURER
        mInput?.osVersion = CommonUtil2.getOsVersion()
        mInput?.language = LocaleUtils(mContext).getLanguage()
        mInput?.requestTimeMillis = System.currentTimeMillis().toString()
        mInput?.timezone = TimeZone.getDefault().id
        mInput?.refreshCount = getSessionRefreshCount(sessionId).toString()
        // resolutionType is set only when the global config reports support; otherwise it keeps
        // its default.
        if (MagazineGlobalConfig.isSupported()) {
            mInput?.resolutionType = "1"
        }
    }

    override fun reallyLoadData() {
        LogUtils.d(TAG, "reallyLoadData:,mInput:" + mInput)
        loadData()
    }

    /**
     * Each request gets a fresh UUID. The UUID is stored in SearchInfo before the request is sent.
     * The request report carries the singleton's current sequence. The body is the base view's
     * currentInput, and this view handles the response.
     */
    private fun loadData() {
        mInput?.requestId = UuidUtils.createRandomUuid()
        val searchInstance = SearchInfo.instance
        searchInstance.requestId = mInput?.requestId
        EasyNet.startRequest(UrlConfig(ActivityRequestBuilder.buildUnlockUrl("balance/magazine/doublecolumn/searchImg.do")).setSign()
            .usePost().setMonitor().setIgnoreBlock().setResponseType(SearchResultListResponse::class.java).build(),
            currentInput, this)
        ReportHelper().reportRequest(mInput?.requestId, searchInstance.sequence)
    }

    /**
     * close_recom is "0" when recommendations are enabled and "1" otherwise; if building the JSON
     * throws, an empty string is returned.
     */
    private fun userModelObject(): String {
        var userModel: String = ""
        try {
            var closeRecom = "1"
            val isOpen = SettingsManager.getInstance().isRecommendEnabled
            if (isOpen) closeRecom = "0"
            userModel = getJsonObject(closeRecom).toString()
        } catch (e: Exception) {
            LogUtils.e(TAG, "userModelObject " + e)
        }
        return userModel
    }

    /**
     * A null response gives an empty list; otherwise resList is converted by
     * DoubleColumnConverter.
     */
    override fun getUgcSdkDoubleColumnInfoList(data: SearchResultData?): List<UgcSdkDoubleColumnInfo<*>> {
        data ?: return ArrayList()

        @Suppress("UNCHECKED_CAST")
        return DoubleColumnConverter.toColumnInfos(data.resList) as List<UgcSdkDoubleColumnInfo<*>>
    }

    /**
     * pageNo is incremented after each non-empty page, so this gives pages loaded minus one,
     * floored at 1: pageNo 1 or 2 gives 1, and pageNo 4 gives 3.
     */
    override fun getRefreshCount(): Int {
        if (mInput != null) {
            return Math.max(mInput!!.pageNo - 1, 1)
        }
        return super.getRefreshCount()
    }

    override fun onFooterClick() {}
    override fun onCollectionFooterVisible() {}

    override fun onPagePause(propertyMap: Map<String, Any>?) {
        super.onPagePause(propertyMap)
    }

    /**
     * Clears the shared request id before the base class tears down.
     */
    public override fun onDestroy() {
        SearchInfo.instance.clearRequestId()
        super.onDestroy()
    }

    /**
     * A non-empty resList is appended, and pageNo advances. If pageNo is still 1 (a new query),
     * old results are cleared first. An empty or missing list ends paging. On the first page, that
     * case empties the list. Example: 10 results give size 10 and pageNo 2. An empty next page
     * then sets hasMore to false and keeps the 10.
     */
    override fun handlerPreSuccess(response: NetResponse<SearchResultData?>?) {
        super.handlerPreSuccess(response)
        var handled = false
        if (response != null && response.data != null && !ListUtils.isEmpty(response.data?.resList)) {
            if (mInput?.pageNo == 1) doubleColumnBeanList.clear()
            mInput?.increasePageNo()
            updateLikeState(response.data?.resList)
            doubleColumnBeanList.addAll(response.data!!.resList!!)
            handled = true
        }
        if (!handled) {
            setHasMore(false)
            if (mInput != null && mInput?.pageNo == 1) {
                if (response != null && response.data != null) {
                    doubleColumnBeanList.clear()
                    // Reached only when resList is null or empty; a null list adds nothing.
                    response.data?.resList?.let { doubleColumnBeanList.addAll(it) }
                }
            }
        }
        if (mReadyReport != mInput?.requestId) {
            if (doubleColumnBeanList.isEmpty()) {
                ReportHelper().reportEmpty(mInput?.requestId)
            }
            mReadyReport = mInput?.requestId
        }
        // The callback receives the total accumulated count, not the size of this page.
        mSearchCallBack?.onDataCountChanged(doubleColumnBeanList.size)
        LogUtils.i(TAG, "handlerPreSuccess " + doubleColumnBeanList.size)
    }

    override fun showNetErrorPage() {
        mSearchCallBack?.onNetError()
    }

    override fun showContent() {
        super.showContent()
        mSearchCallBack?.showContent()
    }

    /**
     * The host entrance and long-click settings go onto the builder before it is passed to
     * super.init. initInternal runs first so the input exists before any load.
     */
    fun init(ugcSdkDoubleColumnConfigBuilder: UgcSdkDoubleColumnConfigBuilder, source: String?, page: String?) {
        mCreateTime = System.currentTimeMillis()
        mSource = source
        mPage = page
        initInternal()
        ugcSdkDoubleColumnConfigBuilder.setHostEntrance("magazine_wallpaper_search_result_double_column")
        ugcSdkDoubleColumnConfigBuilder.setSupportLongClick(false)
        super.init(ugcSdkDoubleColumnConfigBuilder)
        recyclerView.overScrollMode = OVER_SCROLL_NEVER
        setRecTextVisibility(GONE)
    }

    /**
     * Items whose itemType is -1 are skipped for logging and reporting. The first counted exposure
     * fixes mExposeDuration.
     */
    override fun onItemExpose(view: View?, position: Int, bean: UgcSdkDoubleColumnInfo<out Any?>?) {
        super.onItemExpose(view, position, bean)
        if (null != bean && bean.itemType == -1) {
            return
        }
        LogUtils.i(TAG, "onItemExpose")
        if (mExposeDuration == 0L) {
            mExposeDuration = System.currentTimeMillis() - mCreateTime
        }
        ReportHelper().reportExpose(mInput?.requestId, ReportDataConverter.getInstance().getWpId(bean), ReportDataConverter.getInstance().getWpContentType(bean), "1", SearchInfo.instance.sequence, position, "98")
    }

    /**
     * Items are forwarded only when the first one wraps a DoubleColumnBean. Otherwise an empty
     * list goes to the page callback along with the result code.
     */
    override fun onMagazineDetailLoadMore(list: MutableList<UgcSdkDoubleColumnInfo<out Any?>>?, loadMoreResult: Int) {
        LogUtils.i(TAG, "onMagazineDetailLoadMore loadMoreResult $loadMoreResult")
        val listAll: MutableList<Any?> = ArrayList()
        if (ListUtils.isNotEmpty(list)) {
            if (list?.get(0)?.zData is DoubleColumnBean) {
                list?.let {
                    for (doubleColumnBean in it) {
                        listAll.add(doubleColumnBean)
                    }
                }
            }
        }
        LogUtils.i(TAG, "onMagazineDetailLoadMore list " + listAll.size)
        getPageCallback()?.notifySelection(listAll, loadMoreResult)
    }

    fun setSearchCallBack(callBack: SearchCallback) {
        mSearchCallBack = callBack
    }

    /**
     * Resetting pageNo to 1 makes the next successful response replace the old results; no load is
     * started here.
     */
    fun setQuery(query: String) {
        mInput?.query = query
        mInput?.pageNo = 1
    }

    /**
     * Re-reports exposure for items on screen when the page resumes. Each span gives first and
     * last visible positions. After sorting, the smallest first and the largest last bound the
     * range, e.g. starts [3,2] and ends [7,8] give 2..8. It returns early when positions are
     * missing or negative, or when the wrapper's data list is empty.
     */
    fun onPageResume() {
        val recyclerView = recyclerView
        val layoutManager = recyclerView?.layoutManager
        if (layoutManager is StaggeredGridLayoutManager) {
            val staggeredGridLayoutManager = layoutManager
            val startPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)
            val endPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null)
            if (startPositions == null || endPositions == null || startPositions.size == 0 || endPositions.size == 0) {
                return
            }
            startPositions.sort()
            endPositions.sort()
            val i = startPositions[0]
            val i2 = endPositions[endPositions.size - 1]
            if (mWrapper != null && mWrapper?.dataList?.isEmpty() == true) {
                return
            }
            if (i < 0 || i2 < 0) {
                return
            }
            LogUtils.i(TAG, "onPageResume start $i $i2")
            var j = i
            while (j <= i2) {
                val childAt = staggeredGridLayoutManager.findViewByPosition(j)
                var showRation = 0
                if (childAt != null) {
                    showRation = getShowRation(childAt)
                }
                // The adapter position j is used directly as an index into the wrapper's data
                // list.
                val o: Any? = mWrapper!!.dataList!![j]
                val bean = o as UgcSdkDoubleColumnInfo<out Any?>
                // Only positions whose view is found and at least partly visible are reported.
                if (childAt != null && showRation > 0) {
                    ReportHelper().reportExpose(mInput?.requestId, ReportDataConverter.getInstance().getWpId(bean), ReportDataConverter.getInstance().getWpContentType(bean), "1", SearchInfo.instance.sequence, j, "98")
                }
                j++
            }
        }
    }

    /**
     * Returns the visible share of the view's height as a whole percent, using integer division:
     * 150 of 400 pixels gives 37. Returns 0 for a null view, a view not on screen, or zero height.
     */
    fun getShowRation(view: View?): Int {
        view ?: return 0
        val rect: Rect = Rect()
        if (view.getGlobalVisibleRect(rect)) {
            if (view.height != 0) {
                return rect.height() * 100 / view.height
            }
        }
        return 0
    }

    /**
     * Host hooks: content shown, total bean count after each response, and network error from
     * showNetErrorPage.
     */
    interface SearchCallback {
        fun showContent()

        fun onDataCountChanged(dataCount: Int)

        fun onNetError()
    }
}
