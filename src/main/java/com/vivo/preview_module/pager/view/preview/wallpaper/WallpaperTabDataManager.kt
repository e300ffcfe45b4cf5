/*
 * Keeps the wallpaper tab's collection list in sync between a file cache and the network, and
 * feeds each result to a SelectCollectionListener. preLoadCacheData restores the saved first-page
 * response and both timestamps from preferences. loadData then serves that cached response,
 * requests the current pageNo, or both, depending on a 30-minute window. Page one is compared with
 * the cache to count changed items, and the cache file is rewritten only when something changed.
 * Later pages are reduced to items whose id is not yet in dataList, and pageNo only advances after
 * a successful response.
 */
package com.vivo.preview_module.pager.view.preview.wallpaper

import android.content.Context
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.okhttp.OkHttpProxy
import com.vivo.base_library.utils.ActivityRequestBuilder
import com.vivo.base_library.utils.FileUtils
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.ListUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.StorageContextUtils
import com.vivo.preview_module.doublecolumn.model.SelectCollectionData
import com.vivo.preview_module.doublecolumn.model.SelectCollectionResponse
import prefs.PreferenceHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class WallpaperTabDataManager {

    /**
     * Every item already handed to the listener, used to drop repeated ids on later pages; it is
     * cleared only when page one reports changes.
     */
    private val dataList: ArrayList<SelectCollectionData> = ArrayList()

    //当前请求的页码
    var pageNo: Int = 1

    //当前缓存的数据
    private var cachedResponse: SelectCollectionResponse? = null

    //当前请求完成的时间
    private var requestTime = 0L

    //缓存数据的时间
    private var cacheDataTime = 0L

    /**
     * Storage context used only for reading and writing the two timestamps through
     * PreferenceHelper.
     */
    private val context = StorageContextUtils.getStorageContext(AppContextHolder.getApplication())

    //是否正在请求数据
    private var requestSending = false

    companion object {

        private const val TAG = "WallpaperTabDataManager"

        //缓存的文件
        private val recommendWallpaperDir = AppContextHolder.getApplication().filesDir.absolutePath + "${File.separator}recommendWallpaper"
        /**
         * Single file holding the JSON of the last first-page response.
         */
        private val cacheFilePath = recommendWallpaperDir + File.separator + "wallpaper_tab_cache_data"
    }

    //监听器，负责与UI 页面对接
    private var listener: SelectCollectionListener? = null

    //缓存壁纸数据到文件中
    private fun cacheWallpaperData(data: String?, isDataChange: Boolean) {
        LogUtils2.debug(TAG, "cacheWallpaperData data:  $data   isDataChange : $isDataChange")
        // A null payload returns without touching the file or the timestamp, while an empty string
        // with isDataChange true acts as a clear request.
        if (data == null) {
            return
        }
        // Runs in a new IO scope, so the caller returns before the file is written and
        // cacheDataTime is updated off the calling thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // With no change the file is kept and only the timestamp is refreshed, which
                // extends the three-day validity checked in preLoadCacheData.
                if (isDataChange) {
                    //删除现有文件，并保存最新的数据
                    val cacheFile = File(cacheFilePath)
                    if (cacheFile.exists()) {
                        LogUtils2.debug(TAG, "delete cache file :  ${cacheFile.delete()}")
                    }
                    //文件夹不存在时创建文件夹
                    val dirFile = File(recommendWallpaperDir)
                    if (!dirFile.exists()) {
                        dirFile.mkdirs()
                        LogUtils2.debug(TAG, "create cache dir")
                    }
                    // An empty payload leaves the file deleted and stores time 0, so the next
                    // preLoadCacheData sees the cache as expired.
                    if (data.isNotEmpty()) {
                        cacheFile.createNewFile()
                        LogUtils2.debug(TAG, "createNewFile")
                        //写入数据
                        FileUtils.writeStringToFile(data, cacheFilePath)
                        cacheDataTime = System.currentTimeMillis()
                    } else {
                        cacheDataTime = 0L
                    }
                } else {
                    cacheDataTime = System.currentTimeMillis()
                }
                LogUtils2.debug(TAG, "update cache time $cacheDataTime")
                // Persisted so preLoadCacheData can judge the cache age after a restart.
                PreferenceHelper.getInstance(context).putLong("wallpaper_tab_cache_data_update_time", cacheDataTime)
            } catch (e: Exception) {
                LogUtils2.error(TAG, "cacheWallpaperData failed  $e")
            }
        }
    }

    //计算数据是否有变化，返回变化的条数
    private fun checkUpdateCount(currentResponse: SelectCollectionResponse): Int {
        var updateCount = 0
        try {
            val currentData = currentResponse.data
            // With no cache every position counts, nulls included; for example 5 items give 5.
            if (cachedResponse == null || cachedResponse?.data == null) {
                return currentData?.size ?: 0
            }
            val cachedList = cachedResponse?.data

            // Compares by position: a differing item under a non-null cached entry counts, as does
            // each extra non-null item past the cache length. Example: cache [A,B,C] and current
            // [A,X] give 1 for X plus 3-2=1 for the dropped C, so 2.
            currentData?.forEachIndexed { index, selectCollectionData ->
                if (index < cachedList!!.size) {
                    val itemSame = selectCollectionData?.equals(cachedList[index])
                    LogUtils2.debug(TAG, "checkUpdateCount  it[index]  ${cachedList[index]} itemSame:  $itemSame ")
                    if (cachedList[index] != null && itemSame == false) {
                        updateCount++
                    }
                } else {
                    if (selectCollectionData != null) {
                        updateCount += 1
                    }
                }
            }
            updateCount += maxOf(0, cachedList!!.size - (currentData?.size ?: 0))
            return updateCount
        } catch (e: Exception) {
            LogUtils2.error(TAG, "checkUpdateCount failed $e")
        }
        return 0
    }

    //查询征集壁纸数据
    private fun querySelectCollection(pageNo: Int, callback: OkHttpProxy.Callback<SelectCollectionResponse>) {
        // A non-positive page returns before requestSending is set, and the callback is never
        // called.
        if (pageNo <= 0) {
            LogUtils2.debug(TAG, "pageNo is invalid ,can not send request ")
            return
        }
        // Set before the coroutine starts and cleared only inside the callback, so loadData
        // refuses to overlap requests.
        requestSending = true
        CoroutineScope(Dispatchers.Default).launch {
            try {
                LogUtils2.debug(TAG, "start querySelectCollection")
                val request = ActivityRequestBuilder(AppContextHolder.getApplication()).buildSelectCollectionRequest(pageNo)
                OkHttpProxy.get().enequeRequest(request.url, request.encryptedBody, SelectCollectionResponse::class.java, callback)
            } catch (e: Throwable) {
                LogUtils2.error(TAG, "querySelectCollection failed $e")
            }
        }

    }

    //计算新的数据
    private fun collectNewItems(currentResponse: SelectCollectionResponse?): ArrayList<SelectCollectionData> {
        val newItems = ArrayList<SelectCollectionData>()
        // Keeps only items whose id is not in dataList; two items with the same id inside one
        // response are both kept, because dataList is not updated during the loop.
        currentResponse?.data?.forEach { selectCollectionData1 ->
            val find = dataList.find {
                selectCollectionData1?.id == it?.id
            }
            if (selectCollectionData1 != null && find == null) {
                newItems.add(selectCollectionData1)
            }
        }
        return newItems
    }

    //过滤掉showImgs为空的item
    private fun filterShowImages(response: SelectCollectionResponse?) {
        // Drops null items and items with empty showImgs; a response whose data is null ends up
        // with an empty list instead.
        response?.data = response?.data?.filter { it != null && ListUtils.isNotEmpty(it.showImgs) } as ArrayList<SelectCollectionData>? ?: ArrayList()
    }


    //加载数据
    fun loadData(canUseCache: Boolean, skipIfRecent: Boolean) {
        // Only one request may be in flight; extra calls are dropped rather than queued.
        if (requestSending) {
            LogUtils2.debug(TAG, "loadData   isRequestSending")
            return
        }
        LogUtils2.debug(TAG, "loadData   canUserCache $canUseCache")
        //是否大于30分钟
        val exceeded30Min = Math.abs(System.currentTimeMillis() - requestTime) > 1800_000L
        if (exceeded30Min) {
            listener?.onLoadComplete()
        }
        //数据已经在半小时内更新,这类数据不用更新
        if (canUseCache && !exceeded30Min && skipIfRecent) {
            LogUtils2.debug(TAG, "loadData   should not update")
            return
        }
        // The cached first page is shown at once, and its items are appended to dataList so later
        // pages can be filtered against them.
        if (canUseCache && cachedResponse != null) {
            LogUtils2.debug(TAG, "loadData   use cache data ")
            listener?.onCollectionSelected(cachedResponse, 0, cachedResponse?.hasNext ?: false, true, false)
            cachedResponse?.data?.let { dataList.addAll(it) }
        }
        // The network is queried when the cache is not allowed or the window has passed; if the
        // cache is allowed but empty inside the window, nothing is shown and nothing is sent.
        if (!canUseCache || exceeded30Min) {
            LogUtils2.debug(TAG, "loadData   request net data ")
            // Captured before the request so the last listener flag is true only when the window
            // had passed and a cache already existed.
            val responseNull = cachedResponse == null
            querySelectCollection(pageNo, object : OkHttpProxy.Callback<SelectCollectionResponse> {
                override fun onResponse(response: SelectCollectionResponse?) {
                    LogUtils2.debug(TAG, "loadData   onResponse ")
                    if (response != null) {
                        filterShowImages(response)
                        if (response.isRequestSuccess()) {
                            LogUtils2.debug(TAG, "loadData   onResponse  isRequestSuccess")
                            // Only page one is compared, cached and timestamped; later pages
                            // always report 0 changes.
                            val updateCount = if (pageNo == 1) {
                                val count = checkUpdateCount(response)
                                // The cache is replaced only on change or when none exists, but
                                // the current cache is always passed on so its timestamp gets
                                // refreshed.
                                if (count > 0 || cachedResponse == null) {
                                    cachedResponse = response
                                }
                                cacheWallpaperData(JsonUtil2.toJson(cachedResponse, SelectCollectionResponse::class.java), count > 0)
                                requestTime = System.currentTimeMillis()
                                PreferenceHelper.getInstance(context).putLong("wallpaper_tab_data_request_time", requestTime)
                                count
                            } else {
                                0
                            }
                            LogUtils2.debug(TAG, "loadData   onResponse  updateCount $updateCount ")
                            // Later pages deliver only unseen ids, a changed page one replaces
                            // dataList, and an unchanged page one is sent with data set to null.
                            if (pageNo > 1) {
                                val newItems = collectNewItems(response)
                                response.data = newItems
                                dataList.addAll(newItems)
                            } else if (updateCount > 0) {
                                dataList.clear()
                                response.data?.let { dataList.addAll(it) }
                            } else {
                                response.data = null
                            }
                            listener?.onCollectionSelected(response, updateCount, response.hasNext, pageNo == 1, exceeded30Min && !responseNull)
                            // pageNo is read inside the callback and advances only on success, so
                            // a failed page is requested again next time.
                            pageNo++
                        } else {
                            LogUtils2.debug(TAG, "loadData   onResponse  is failed")
                            listener?.onCollectionSelected(null, 0, pageNo != 1, pageNo == 1, false)
                        }
                    } else {
                        //服务器报错
                        listener?.onCollectionSelected(null, 0, pageNo != 1, pageNo == 1, false)
                    }
                    // Cleared after every response branch so the next loadData can proceed.
                    requestSending = false
                }

                override fun onFailure(message: String?) {
                    LogUtils2.debug(TAG, "loadData   onFailure $message ")
                    requestSending = false
                    listener?.onCollectionSelected(null, 0, pageNo != 1, pageNo == 1, false)
                }
            })
        }
    }

    //预加载缓存的数据
    fun preLoadCacheData() {
        // Returns once a cache is in memory, so the file is read at most once per instance unless
        // reading fails.
        if (cachedResponse != null) {
            LogUtils2.debug(TAG, "cache data is loaded mCacheDataTime $cacheDataTime  mRequestTime $requestTime")
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            cacheDataTime = PreferenceHelper.getInstance(context).getLong("wallpaper_tab_cache_data_update_time", 0L)
            requestTime = PreferenceHelper.getInstance(context).getLong("wallpaper_tab_data_request_time", 0L)
            LogUtils2.debug(TAG, "preLoadCacheData mCacheDataTime $cacheDataTime  mRequestTime $requestTime")
            // 259200000 ms is 72 hours, so a cache written within three days is read and older
            // ones are cleared.
            if (Math.abs(System.currentTimeMillis() - cacheDataTime) < 259200000L) {
                try {
                    LogUtils2.debug(TAG, "cache file is valid")
                    //有效期内，读取缓存的数据
                    var byteArray = FileUtils.readFileToBytes(File(cacheFilePath))
                    if (byteArray != null) {
                        LogUtils2.debug(TAG, "readFileToByteArray")
                        val text = String(byteArray, Charsets.UTF_8)
                        LogUtils2.debug(TAG, "parse cache text : $text")
                        cachedResponse = JsonUtil2.fromJson(text, SelectCollectionResponse::class.java) as SelectCollectionResponse?
                    }
                } catch (e: Exception) {
                    LogUtils2.error(TAG, "read cache failed : $e")
                }
            } else {
                //过期要删除缓存的数据
                LogUtils2.debug(TAG, "cache file is invalid, remove cache ")
                // The expired branch notifies the listener, then clears the file and stores cache
                // time 0.
                listener?.onRefresh()
                cacheWallpaperData("", true)
            }
        }
    }

    /**
     * Sends the next loadData back to page one, where the response is again compared with the
     * cache; dataList is left as it is.
     */
    fun resetPageNo() {
        pageNo = 1
    }

    fun setListener(listener: SelectCollectionListener?) {
        this.listener = listener
    }

}
