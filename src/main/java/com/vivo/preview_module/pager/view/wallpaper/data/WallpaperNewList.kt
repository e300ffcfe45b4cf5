/*
 * Keeps the wallpaper preview's pager data as two lists: a loaded window the pager shows, with
 * currentIndex pointing at the item on screen, and a sorted pool of candidates not yet in that
 * window. updateList either rebuilds both lists around a first-shown URL or merges fresh data
 * while keeping the current wallpaper in place; both paths then sort the pool and pad the window.
 * While swiping, pool items are pulled into either end of the window, and moves trigger trimming
 * and de-duplication. Every insert or removal before currentIndex must shift currentIndex so it
 * keeps pointing at the same item. An imgExposureTime of 0 marks an item as never exposed.
 */
package com.vivo.preview_module.pager.view.wallpaper.data

import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.DateUtils2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.MathUtils2
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo
import java.util.Collections
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class WallpaperNewList : WallpaperListData {

    companion object {

        private const val TAG: String = "WallpaperNewList"

        /**
         * Target size of the loaded window. setRefreshing pads up to this count, and
         * isLoadedInsufficient treats anything below it as a possible shortage.
         */
        private const val RANGE_SIZE: Int = 5
    }

    /**
     * Wraps a primary comparator and breaks its ties by time, ascending. Never-exposed items are
     * compared by createTimeStamp and exposed ones by imgExposureTime. With the weight comparator
     * used in sortWallpaperInfos, ties only happen inside one weight class, so both times are
     * always of the same kind. Example: two exposed items with exposure times 100 and 50 sort as
     * 50, then 100.
     */
    class TieBreakComparator(
        private val comparator: Comparator<WallpaperInfo>,
        private val wallpaperList: WallpaperNewList
    ) : Comparator<WallpaperInfo> {

        override fun compare(o1: WallpaperInfo, o2: WallpaperInfo): Int {
            var result = comparator.compare(o1, o2)
            if (result == 0) {
                val time1 =
                    if (o1.isNeverExposed()) o1.createTimeStamp else o1.imgExposureTime
                val time2 =
                    if (o2.isNeverExposed()) o2.createTimeStamp else o2.imgExposureTime
                result = compareValues(time1, time2)
            }
            return result
        }

        private fun WallpaperInfo.isNeverExposed(): Boolean =
            wallpaperList.isNeverExposed(this)
    }

    /**
     * Window, in milliseconds, in which a never-exposed item still counts as just published and
     * sorts first. It starts at 24 hours until loadUnreadAliveTime replaces it on a worker thread.
     */
    private var unreadAliveTime: Long = 24 * DateUtils2.getHourMillis()

    /**
     * Position of the shown item in loadedInfos. It is -1 until a list is built, and it is not
     * bounded against the list size by setCurrentIndex.
     */
    private var currentIndex: Int = -1

    /**
     * The window the pager displays. getWallpapers hands out this same list object, so callers see
     * and share its changes.
     */
    private val loadedInfos: MutableList<WallpaperInfo> =
        Collections.synchronizedList(ArrayList())
    /**
     * Candidate pool in display priority order. Many paths copy items from here into loadedInfos
     * without removing them, so an item can sit in both lists.
     */
    private val wallpaperInfos: MutableList<WallpaperInfo> =
        Collections.synchronizedList(ArrayList())
    /**
     * Distinct (keyId, urlLocal) records gathered by setWallpaper. indexOf reports positions in
     * this list.
     */
    private val exposureMakeCountList: MutableList<WallpaperInfo> =
        Collections.synchronizedList(ArrayList())
    /**
     * Pool items that setRefreshing mirrored onto both ends of the window. Its size tells
     * replaceNoEnoughPages how many items to cut from one end.
     */
    private val addedInfos: MutableList<WallpaperInfo> =
        Collections.synchronizedList(ArrayList())

    /**
     * Resolves through currentWallpaperInfo, so it returns null rather than throwing when the
     * window is empty.
     */
    override fun getCurrentWallpaper(): WallpaperInfo? = currentWallpaperInfo

    val currentWallpaperInfo: WallpaperInfo?
        get() {
            val size = loadedInfos.size
            // floorMod folds currentIndex into the list size. The bounds check that follows still
            // guards the empty-list case and a -1 result.
            val index = MathUtils2.floorMod(currentIndex, size)
            return if (index >= 0 && index < size) {
                getLoadedWallpaperInfo(index)
            } else {
                null
            }
        }

    init {
        // Until this background read finishes, sorting uses the 24-hour default.
        ThreadDispatcher.getInstance().postWork { loadUnreadAliveTime() }
    }

    private fun loadUnreadAliveTime() {
        // The setting is in hours, defaults to 24 and is clamped to 1..8760. Example: a stored 48
        // becomes 48 hours in milliseconds, and a stored 0 becomes 1 hour.
        val value = SettingGlobalHolder.getSystemSettingsManager()
            .getInt(
                AppContextHolder.getInstance(),
                "offline_preview_unread_alive_time",
                24
            )
            .coerceIn(1, 365 * 24)
        unreadAliveTime = value * DateUtils2.getHourMillis()
    }

    override fun updateList(
        list: MutableList<WallpaperInfo>,
        generalList: MutableList<WallpaperInfo>,
        firstShowInfo: PreviewFirstShowInfo,
    ) {
        // Three cases. An initialized preview keeps its current item. An uninitialized one with
        // both keyId and URL is rebuilt around that URL and returns at once. Anything else falls
        // back to the current item.
        val lastWallpaperInfo: WallpaperInfo? = if (firstShowInfo.initialized) {
            currentWallpaperInfo
        } else if (firstShowInfo.firstShownKeyId != -1 && firstShowInfo.firstShowUrl != null) {
            // 第一次回填并且信息完整，重新初始化
            initFirstTime(list, generalList, firstShowInfo)
            return
        } else {
            // 不是第一次回填，取当前图
            currentWallpaperInfo
        }

        // Type 4 is the loading placeholder that nextUnExposureInfo creates. Merging around it is
        // replaced by merging around its real neighbour on the side the user came from: one step
        // back for a right swipe, one step forward otherwise.
        if (lastWallpaperInfo?.wallpaperType == 4) {
            val offset = if (firstShowInfo.toRight) {
                -1
            } else {
                1
            }
            LogUtils2.info(TAG, "fix lastWallpaperInfo, offset:$offset")
            // A missing neighbour yields null here, which sends the update into a full rebuild.
            getWallpaperInfoByOffset(offset)?.let {
                updateLoadedList(list, it, firstShowInfo)
            } ?: run {
                // 存在列表为空的情况，从第一次回填数据开始初始化
                initFirstTime(list, generalList, null)
            }
        } else if (lastWallpaperInfo == null) {
            // No current item, for example an empty window, so the lists are rebuilt without a
            // first-show target.
            initFirstTime(list, generalList, null)
        } else {
            updateLoadedList(list, lastWallpaperInfo, firstShowInfo)
        }
    }

    private fun initFirstTime(
        list: MutableList<WallpaperInfo>,
        generalList: MutableList<WallpaperInfo>,
        showInfo: PreviewFirstShowInfo?,
    ) {
        // currentIndex is not cleared here; initFirstTimeLists resets it to 0.
        loadedInfos.clear()
        wallpaperInfos.clear()
        LogUtils2.info(
            TAG,
            "firstTime need to add list: ${list.map { it.keyId }}, generalList: ${generalList.map { it.keyId }}"
        )
        // Works on a copy so initFirstTimeLists can take the first-show item out without changing
        // the caller's list.
        val listForShowMore = ArrayList(generalList)
        var firstShownIndex = 0
        // Without show info, the first item of list becomes the item to show first.
        val targetFirstShowUrl = showInfo?.firstShowUrl ?: list.firstOrNull()?.urlLocal
        initFirstTimeLists(
            list,
            listForShowMore,
            targetFirstShowUrl,
            showInfo?.isLeftSlide ?: true,
            onFirstShowLoaded = {
                firstShownIndex = it
            }
        )
        // Only the pool is sorted. The general items are inserted afterwards, so they keep their
        // slot positions instead of being reordered. setRefreshing then pads the window to
        // RANGE_SIZE.
        sortWallpaperInfos(showInfo)
        insertGeneralWallpaperInfos(listForShowMore, firstShownIndex, showInfo?.firstShownKeyId)
        setRefreshing(false)
        LogUtils2.info(
            TAG,
            "firstTime loadedList: ${loadedInfos.map { it.keyId }}, index: $currentIndex, firstShownUrl: ${showInfo?.firstShowUrl}, "
        )
    }

    private fun updateLoadedList(
        generalList: MutableList<WallpaperInfo>,
        lastWallpaperInfo: WallpaperInfo,
        showInfo: PreviewFirstShowInfo,
    ) {
        // The steps run in this order because the merge needs the filtered window, and the current
        // index must be looked up after both so it points into the final window before any
        // padding.
        LogUtils2.info(
            TAG,
            "before update loadedList: ${loadedInfos.map { it.keyId }} ;newList: ${generalList.map { it.keyId }} ;lastWallpaperInfo: ${lastWallpaperInfo.keyId}"
        )
        // 移除无效数据
        removeInvalidWhenUpdate(generalList, lastWallpaperInfo)
        // 合并生成待展示数据
        mergeUpdatedInfos(generalList)
        // 批内排序
        sortWallpaperInfos(showInfo)
        // 更新当前下标
        setCurrentItem(lastWallpaperInfo, showInfo.toRight)
        // With an empty window, the pool's first item becomes the sole loaded item at index 0 and
        // leaves the pool. setRefreshing(true) then clears addedInfos and mirrors more pool items
        // around it.
        if (loadedInfos.isEmpty()) {
            // 已加载列表为空时，取未曝光列表的第一个
            wallpaperInfos.getOrNull(0)?.let {
                loadedInfos.add(it)
                currentIndex = 0
                wallpaperInfos.remove(it)
                setRefreshing(true)
            }
        } else {
            // Pads only when the current item sits within two places of an edge. Example: window
            // [A,B,C], current 0, pool [P,Q]. fillUpList(0) gives [P,A,B,C] with current 1, then
            // fillUpList(1) gives [Q,P,A,B,C] with current 2. Near the end, the same pool items
            // are appended instead. Only the first matching branch runs, so a window of one item
            // is padded only at the front.
            val lastOffset = currentIndex
            if (lastOffset == 0) {
                fillUpList(0, loadedInfos, true)
                fillUpList(1, loadedInfos, true)
            } else if (lastOffset == 1) {
                fillUpList(0, loadedInfos, true)
            } else if (lastOffset == loadedInfos.size - 2) {
                fillUpList(0, loadedInfos, false)
            } else if (lastOffset == loadedInfos.size - 1) {
                fillUpList(0, loadedInfos, false)
                fillUpList(1, loadedInfos, false)
            }
        }
        LogUtils2.info(TAG, "after update loadedList: ${loadedInfos.map { it.keyId }}")
    }

    private fun removeInvalidWhenUpdate(
        generalList: MutableList<WallpaperInfo>,
        lastWallpaperInfo: WallpaperInfo
    ) {
        // Key ids of the fresh data, used to keep exposed items that are still delivered.
        val keyList = generalList.map { it.keyId }
        // When the last item is the loading placeholder, even items matching it may be removed.
        val canShowMore = lastWallpaperInfo.wallpaperType == 4

        // 移除无效数据
        filterLoaded(true) { info, _ ->
            // 广告的数据不移除
            if (info.isAdWallpaper() || info.isCommercialWallpaper()) {
                return@filterLoaded false
            }
            // 已曝光且此次回填中仍存在的保留
            if (!isNeverExposed(info) && keyList.contains(info.keyId)) {
                return@filterLoaded false
            }
            // What is left is removed: never-exposed items, and exposed items no longer delivered,
            // unless they match the last shown wallpaper. The placeholder case allows removal
            // regardless.
            return@filterLoaded canShowMore || !info.isSameWallpaper(lastWallpaperInfo)
        }
    }

    private fun mergeUpdatedInfos(generalList: MutableList<WallpaperInfo>) {
        // The pool is rebuilt entirely from the fresh data. Old pool contents are dropped.
        wallpaperInfos.clear()
        // 已加载的替换为新数据，其余加入未曝光列表
        for (info in generalList) {
            // Only the first matching loaded entry is replaced in place, which keeps its position.
            // Any later duplicates in the window keep their old object.
            val loadedIndex = loadedInfos.indexOfFirst { it.isSameWallpaper(info) }
            if (loadedIndex != -1) {
                loadedInfos[loadedIndex] = info
            } else {
                wallpaperInfos.add(info)
            }
        }
    }

    /**
     * Builds the initial window from at most two copies of the target: the general list's match
     * goes first, then the match in list. Every other item of list goes to the pool.
     */
    private fun initFirstTimeLists(
        list: MutableList<WallpaperInfo>,
        generalList: MutableList<WallpaperInfo>,
        targetFirstShowUrl: String?,
        isLeftSlide: Boolean,
        onFirstShowLoaded: (Int) -> Unit
    ) {
        var firstShownIndex = 0
        val offlineList = mutableListOf<WallpaperInfo>()
        val unExposureList = mutableListOf<WallpaperInfo>()
        val firstShowInfo: WallpaperInfo? =
            generalList.firstOrNull { it.isSameWallpaper(targetFirstShowUrl) }
        if (firstShowInfo != null) {
            offlineList.add((firstShowInfo))
            // The index handed back equals the number of first-show items placed so far. It is 2
            // when both lists match, 1 when one matches and 0 when neither does; with 0 the window
            // starts empty until setRefreshing fills it.
            firstShownIndex = offlineList.size
            generalList.remove(firstShowInfo)
        }
        val firstUrlIndex = list.indexOfFirst { it.isSameWallpaper(targetFirstShowUrl) }
        if (firstUrlIndex == -1 || firstUrlIndex < 0 || firstUrlIndex >= list.size) {
            unExposureList.addAll(list)
        } else {
            for (i in list.indices) {
                if (i == firstUrlIndex) {
                    offlineList.add(list[i])
                } else {
                    unExposureList.add(list[i])
                }
            }
            firstShownIndex = offlineList.size
        }
        // 首张图放入已加载列表
        loadedInfos.addAll(offlineList)
        // 其余放入未曝光列表
        wallpaperInfos.addAll(unExposureList)
        // currentIndex is set to 0 whether or not anything was loaded.
        currentIndex = 0
        LogUtils2.info(
            TAG,
            "firstTime currentIndex in loadedList: $currentIndex, loadedList result: ${loadedInfos.map { it.keyId }}"
        )
        onFirstShowLoaded(firstShownIndex)
    }

    /**
     * Weights: 0 for never-exposed items created within unreadAliveTime, 1 for older never-exposed
     * items, 2 for exposed items. Ties go to TieBreakComparator. Example, with a 24-hour window:
     * unexposed and 2 hours old gives 0, unexposed and 30 hours old gives 1, exposed gives 2.
     */
    private fun sortWallpaperInfos(showInfo: PreviewFirstShowInfo?) {
        // 区分出刚发布的未曝图
        val comparator = Comparator<WallpaperInfo> { o1, o2 ->
            val isJustPublished1 =
                System.currentTimeMillis() - o1.createTimeStamp < unreadAliveTime
            val weight1 = if (isNeverExposed(o1) && isJustPublished1) {
                0
            } else if (isNeverExposed(o1)) {
                1
            } else {
                2
            }
            val isJustPublished2 =
                System.currentTimeMillis() - o2.createTimeStamp < unreadAliveTime
            val weight2 = if (isNeverExposed(o2) && isJustPublished2) {
                0
            } else if (isNeverExposed(o2)) {
                1
            } else {
                2
            }
            return@Comparator compareValues(weight1, weight2)
        }

        // Sorts into a copy and then refills the list, so the pool object itself stays the same
        // instance that getSelected returns.
        val sortedList = wallpaperInfos.sortedWith(TieBreakComparator(comparator, this))
        wallpaperInfos.clear()
        wallpaperInfos.addAll(sortedList)
        // After sorting, every pool item is reset to never exposed. Later isNeverExposed checks
        // therefore treat all pool items as unseen.
        for (info in wallpaperInfos) {
            info.imgExposureTime = 0L
        }
        LogUtils2.debug(TAG, "UnExposureInfos sort result: ${wallpaperInfos.map { it.keyId }}")
    }

    private fun insertGeneralWallpaperInfos(
        listForInsertGeneral: MutableList<WallpaperInfo>,
        firstShowIndex: Int,
        keyId: Int?
    ) {
        // 分组插入，组内不排序
        val groupMap = listForInsertGeneral.groupBy { it.groupId }
        // Groups follow first-appearance order, and each group goes in whole at a slot taken from
        // its first member. A later group inserted at or before an earlier one pushes the earlier
        // one back.
        groupMap.forEach { (_, list) ->
            // 按组内第一张的展示位置计算插入下标
            val i = list.first().getSlipShowPosition() - 1
            // The slot is made relative to the items already loaded and clamped into the pool.
            // Example: show position 5 and firstShowIndex 1 give 4 - 1 = 3. A result below 0
            // becomes 0, and one past the end appends.
            val insertIndex = (i - firstShowIndex).coerceAtLeast(0).coerceAtMost(
                wallpaperInfos.size
            )
            wallpaperInfos.addAll(insertIndex, list)
        }
        LogUtils2.info(TAG, "after insert general unExposureInfos\uff1a${wallpaperInfos.map { it.keyId }}")
    }

    /**
     * Copies pool[index] to one end of the list without removing it from the pool, and does
     * nothing if that index is missing. A front insert bumps currentIndex so it still points at
     * the same item.
     */
    private fun fillUpList(index: Int, list: MutableList<WallpaperInfo>, fillUpFront: Boolean) {
        wallpaperInfos.getOrElse(index) { null }?.apply {
            LogUtils2.debug(TAG, "fillUpList add: ${this.keyId}")
            if (fillUpFront) {
                list.add(0, this)
                currentIndex = currentIndex + 1
            } else {
                list.add(this)
            }
        }
    }

    /**
     * 更新当前图片的下标
     */
    fun setCurrentItem(wallpaperInfo: WallpaperInfo, showInView: Boolean) {
        LogUtils2.debug(
            TAG,
            "setCurrentItem, current info key: ${wallpaperInfo.keyId}, urlLocal: ${wallpaperInfo.urlLocal}"
        )
        if (showInView) {
            // 从后往前查找
            if (loadedInfos.isNotEmpty()) {
                for (i in loadedInfos.size - 1 downTo 0) {
                    val itemInfo = loadedInfos[i]
                    if (itemInfo.isSameWallpaper(wallpaperInfo)) {
                        LogUtils2.debug(TAG, "currentItem showed, beforeIndex: $currentIndex , afterIndex: $i")
                        currentIndex = i
                        return
                    }
                }
            }
        } else {
            var i = 0
            val size = loadedInfos.size
            while (i < size) {
                val itemInfo = loadedInfos[i]
                if (itemInfo.isSameWallpaper(wallpaperInfo)) {
                    LogUtils2.debug(TAG, "currentItem showed, beforeIndex: $currentIndex , afterIndex: $i")
                    currentIndex = i
                    return
                }
                i++
            }
        }

        // 都找不到，当前图片被移除了，默认取第一张
        currentIndex = 0
        LogUtils2.debug(TAG, "${wallpaperInfo.keyId} not found in LoadedList")
    }

    /**
     * Raw value, which can still be -1 before the first update.
     */
    override fun getCurrentIndex(): Int {
        return currentIndex
    }

    override fun setCurrentIndex(index: Int) {
        // Negative values clamp to 0. There is no upper bound check against the window size.
        currentIndex = if (index < 0) 0 else index
    }

    /**
     * Returns the live window, not a copy.
     */
    override fun getWallpapers(): MutableList<WallpaperInfo> {
        return loadedInfos
    }

    /**
     * Counts non-ad items whose realImgExposureTime is 0: pool items not present in the window,
     * plus distinct such items in the window. Example: pool [A,B], window [B,C,C], all qualifying,
     * gives 1 (A) plus 2 (B and C), so 3.
     */
    override fun getCount(): Int {
        // 未曝光列表与已加载列表中未真实曝光的非广告图数量
        val allNotExposedButMeList =
            (wallpaperInfos - loadedInfos.toSet()).filter {
                !it.isAdWallpaper() && it.realImgExposureTime == 0L
            }
        val ansList = loadedInfos.filter {
            !it.isAdWallpaper() && it.realImgExposureTime == 0L
        }.distinct()
        LogUtils2.debug(TAG, "UnShow size: ${allNotExposedButMeList.size} ,${ansList.size}")
        return allNotExposedButMeList.size + ansList.size
    }

    /**
     * Empty only when both the window and the pool are empty.
     */
    override fun isEmpty(): Boolean {
        return loadedInfos.isEmpty() && wallpaperInfos.isEmpty()
    }

    /**
     * When the window is short and the pool holds nothing outside it, reads wrap around the
     * window. Example: size 3, current 2, offset 1 gives index 0. Otherwise an in-range target is
     * read directly. An out-of-range target takes an item from nextUnExposureInfo, which is
     * attached at the front (bumping currentIndex) or the end. The pool keeps that item.
     */
    override fun getWallpaperInfoByPosition(offset: Int, isSlideLeft: Boolean): WallpaperInfo? {
        if (isLoadedInsufficient()) {
            if (loadedInfos.isEmpty()) {
                LogUtils2.debug(TAG, "noEnoughIndex, LoadedList is Empty")
                return null
            }
            val index = MathUtils2.floorMod(currentIndex + offset, loadedInfos.size)
            LogUtils2.debug(
                TAG,
                "noEnoughIndex ;mCurrentIndexInLoaded:$currentIndex; offset:$offset ;index:$index"
            )
            return loadedInfos[index]
        }
        val targetIndex = currentIndex + offset
        var isInserted = false
        val info: WallpaperInfo?
        if (targetIndex >= 0 && targetIndex < loadedInfos.size) {
            info = loadedInfos[targetIndex]
        } else {
            info = nextUnExposureInfo(offset)
            if (info != null) {
                // The placeholder returned when the pool has no usable item is attached to the
                // window the same way.
                if (offset < 0) {
                    loadedInfos.add(0, info)
                    currentIndex++
                } else {
                    loadedInfos.add(info)
                }
                isInserted = true
            }
        }
        if (isInserted) {
            LogUtils2.info(
                TAG,
                "getWallpaperInfoByPosition after insert target info keyId: ${info?.keyId} ;isSlideLeft:$isSlideLeft ,currentIndex:$currentIndex ,offset: $offset ;loadedList: ${loadedInfos.map { it.keyId }}"
            )
        }
        return info
    }

    /**
     * Chooses which pool item enters the window. For offsets of ±1 it checks the current item. For
     * larger offsets it walks the steps before the target and counts skips. Intermediate ad-group
     * items add adGroupNum, and the final step adds 1. Example: offset 3, current 4. Step 1 looks
     * at index 5, which is an ad group of 2, so skipCount is 2. Step 2 looks at index 4 + 3 = 7
     * and adds 1, so the target is 7. Out-of-range steps add nothing.
     */
    private fun nextUnExposureInfo(offset: Int): WallpaperInfo? {
        if (offset == 0) {
            LogUtils2.debug(TAG, "offset must not 0,current value:$offset")
            return null
        }
        if (wallpaperInfos.isNotEmpty()) {
            val direction = if (offset > 0) 1 else -1
            val targetIndex = if (offset != -1 && offset != 1) {
                // 按途经的广告组数量计算目标下标
                var skipCount = 0
                for (step in 1 until abs(offset)) {
                    val loadedIndex = if (step == 1) {
                        currentIndex + direction
                    } else {
                        currentIndex + (skipCount + 1) * direction
                    }
                    if (loadedIndex >= 0 && loadedIndex < loadedInfos.size) {
                        val info = loadedInfos[loadedIndex]
                        if (step != abs(offset) - 1) {
                            if (info.isAdGroupWallpaper()) {
                                skipCount += info.adGroupNum
                            }
                        } else {
                            skipCount++
                        }
                    } else {
                        LogUtils2.debug(TAG, "targetIndex error:$loadedIndex")
                    }
                }
                currentIndex + skipCount * direction
            } else {
                currentIndex
            }
            val info = loadedInfos.getOrNull(targetIndex)
            // If the checked window item is never exposed, the second pool item is taken,
            // otherwise the first. A one-item pool then has no index 1, so the placeholder is
            // returned.
            val unExposureIndex = if (info != null && isNeverExposed(info)) nextAvailableIndex(0) else 0
            wallpaperInfos.getOrNull(unExposureIndex)?.let {
                return it
            }
        }
        // 没有可用数据时返回加载中占位图
        val loadingInfo = WallpaperInfo()
        loadingInfo.setWallpaperType(4)
        return loadingInfo
    }

    /**
     * Unlike getWallpaperInfoByPosition, this neither wraps nor inserts; it returns null outside
     * the window.
     */
    override fun getWallpaperInfoByOffset(offset: Int): WallpaperInfo? {
        val size = loadedInfos.size
        val target = currentIndex + offset
        return if (target in 0 until size) {
            getLoadedWallpaperInfo(target)
        } else {
            null
        }
    }

    /**
     * Returns true only when removeInvalidWhenMoved actually removed an item (a passed system
     * wallpaper or duplicates). A plain trim returns false.
     */
    override fun hasMore(playNext: Boolean): Boolean {
        if (isLoadedInsufficient()) {
            return false
        }
        return removeInvalidWhenMoved(playNext)
    }

    override fun addWallpaper(wallpaperInfo: WallpaperInfo) {
        // Removes every pool entry matching the given item. The window is left unchanged.
        val isRemove = wallpaperInfos.removeIf {
            wallpaperInfo.isSameWallpaper(it)
        }
        if (isRemove) {
            LogUtils2.info(TAG, "remove wallpaper from unExposureList: ${wallpaperInfo.keyId}")
        } else {
            LogUtils2.info(TAG, "try remove wallpaper ${wallpaperInfo.keyId} from unExposureList, but not found.")
        }
    }

    override fun setWallpaper(info: WallpaperInfo) {
        // An ad-group item is recorded only if some entry with the same adId is already in the
        // list.
        if (info.isAdGroupWallpaper()) {
            // 广告组图片仅在已记录相同 adId 时才记录
            if (!exposureMakeCountList.any { it.adId == info.adId }) {
                return
            }
        }

        // Duplicates are detected by keyId and urlLocal together.
        val find = exposureMakeCountList.find {
            it.keyId == info.keyId && it.urlLocal == info.urlLocal
        }
        if (find == null) {
            exposureMakeCountList.add(info)
        }
    }

    private fun getLoadedWallpaperInfo(index: Int): WallpaperInfo? {
        // Any out-of-range index, including -1, gives null. An exception from the read itself is
        // logged and also mapped to null.
        if (loadedInfos.isEmpty() || index == -1 || index < 0 || index >= loadedInfos.size) {
            // 异常情况返回null
            return null
        }
        return try {
            loadedInfos[index]
        } catch (e: Exception) {
            LogUtils2.warn(TAG, "getWallpaperInfo error $index size ${loadedInfos.size}: $e")
            null
        }
    }

    private fun isNeverExposed(wallpaperInfo: WallpaperInfo): Boolean {
        // Zero means never exposed. replaceNoEnoughPages writes -1 to mark neighbours as exposed,
        // and sortWallpaperInfos writes 0 to pool items.
        return wallpaperInfo.imgExposureTime == 0L
    }

    // 已加载数量不足，且没有未展示的图
    private fun isLoadedInsufficient(): Boolean {
        // True only if the window has fewer than RANGE_SIZE items and every pool item, compared by
        // equality, is already in the window. Example: window of 3 and pool [A] with A loaded
        // gives true.
        if (loadedInfos.size < RANGE_SIZE) {
            // 取出未展示图
            val unshown = wallpaperInfos - loadedInfos.toSet()
            if (unshown.isEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Cuts one mirrored side that setRefreshing added. Example: window [B,A,X,A,B], current 2,
     * addedInfos size 2, pool [A,B,C], moving right. The right neighbour A gets exposure -1 and
     * leaves the pool, leaving [B,C]. The first two items are cleared, giving [X,A,B] with current
     * 0. Then pool[0]=B and pool[1]=C are prepended, giving [C,B,X,A,B] with current 2.
     */
    override fun replaceNoEnoughPages(
        isMoveRight: Boolean,
        isSlideLeft: Boolean,
    ): Boolean {
        val mOfflinePreviewListSize = addedInfos.size
        if (isLoadedInsufficient()) {
            LogUtils2.info(TAG, "do not need refresh firstTime by swipe, no enough wallpapers")
            // In the short case, only a single mirrored item triggers re-adding the current item
            // at the end.
            if (mOfflinePreviewListSize == 1) {
                currentWallpaperInfo?.let { info ->
                    loadedInfos.add(info)
                    LogUtils2.debug(
                        TAG,
                        "refresh wallpaperInfo in first time swipe, loadedList ${loadedInfos.map { it.keyId }}"
                    )
                    return true
                }
            }
            return false
        }
        LogUtils2.info(
            TAG,
            "initialize pages finish loaded count: ${loadedInfos.size}, list: ${loadedInfos.map { it.keyId }}"
        )
        if (mOfflinePreviewListSize == 0) {
            LogUtils2.debug(TAG, "do not need refresh firstTime by swipe, do not need replace")
            return false
        }
        val currentIndexInLoaded = currentIndex
        // Requires the current item to have neighbours on both sides, since one of them is read
        // below.
        if (currentIndexInLoaded <= 0 || currentIndexInLoaded >= (loadedInfos.size - 1)) {
            // 异常情况直接返回 currentIndexInLoaded 越界
            LogUtils2.debug(
                TAG,
                "do not need refresh firstTime by swipe, currentIndexInLoaded is invalid:$currentIndexInLoaded"
            )
            return false
        }
        try {
            // 删除数据前，先取出相邻图片从未曝光列表中移除
            if (isMoveRight) {
                loadedInfos[currentIndexInLoaded + 1].let {
                    it.imgExposureTime = -1L
                    addWallpaper(it)
                }
                loadedInfos.subList(0, mOfflinePreviewListSize).clear()
                currentIndex = currentIndexInLoaded - mOfflinePreviewListSize
                currentIndex = max(currentIndex, 0)
            } else {
                loadedInfos[currentIndexInLoaded - 1].let {
                    it.imgExposureTime = -1L
                    addWallpaper(it)
                }
                loadedInfos.subList(
                    loadedInfos.size - mOfflinePreviewListSize,
                    loadedInfos.size
                ).clear()
            }
        } catch (exception: Exception) {
            LogUtils2.error(TAG, "refresh firstTime swipe error:$exception")
            return false
        }
        LogUtils2.debug(
            TAG,
            "refresh wallpaperInfo in first time swipe, mUnExposureInfos: ${wallpaperInfos.map { it.keyId }}"
        )
        // 插入剩余的条数
        if (isSingleUnExposedLeft()) {
            LogUtils2.debug(TAG, "refresh wallpaperInfo in first time swipe, do not need to insert more Wallpapers")
        } else {
            // At most two items are added. The second is pool index 1, from nextAvailableIndex(0),
            // and a missing index adds nothing.
            val insertSize = min(addedInfos.size, 2)
            repeat(insertSize) {
                val targetIndex = if (it == 0) {
                    0
                } else {
                    nextAvailableIndex(0)
                }
                wallpaperInfos.getOrNull(targetIndex)?.let { wallpaperInfo ->
                    if (isMoveRight) {
                        // 当前图不变
                        loadedInfos.add(0, wallpaperInfo)
                        currentIndex++
                    } else {
                        loadedInfos.add(wallpaperInfo)
                    }
                }
            }
        }
        LogUtils2.debug(
            TAG,
            "refresh wallpaperInfo in first time swipe, isMoveRight:$isMoveRight, isSlideLeft:$isSlideLeft, replaceTotalSize:$mOfflinePreviewListSize, loadedList ${loadedInfos.map { it.keyId }}"
        )
        return true
    }

    private fun isSingleUnExposedLeft(): Boolean {
        // Exactly three loaded items and one pool item; the refill is skipped in that state.
        return loadedInfos.size == 3 && wallpaperInfos.size == 1
    }

    private fun nextAvailableIndex(currentIndex: Int): Int {
        // Returns the next pool index when the given index lies inside the pool, otherwise -1. The
        // result can equal the pool size, which getOrNull turns into null. The parameter hides the
        // currentIndex field.
        if (wallpaperInfos.isEmpty() || currentIndex < 0 || currentIndex >= wallpaperInfos.size) {
            return -1
        }
        return currentIndex + 1
    }

    /**
     * Runs after a move, in two stages. First, if the item just passed is a system wallpaper and
     * the current item is neither a system wallpaper nor the placeholder, the passed item is
     * dropped, never-exposed non-ad items are filtered out, and the window is refilled. Otherwise
     * the item three places behind is checked.
     */
    private fun removeInvalidWhenMoved(front: Boolean): Boolean {
        // 在滑动翻页触发
        if (isLoadedInsufficient()) {
            return false
        }
        val offset = if (front) 1 else -1
        // 取出当前图滑过方向上的前一张
        val behindIndex = currentIndex - offset
        val currentIndexInLoadedListSize = loadedInfos.size
        if (currentIndex >= 0 && currentIndex < currentIndexInLoadedListSize) {
            if (behindIndex >= 0 && behindIndex < loadedInfos.size) {
                val behindWallpaperInfo = loadedInfos[behindIndex]
                val currentWallpaperInfo = loadedInfos[currentIndex]
                // 划过的是内置壁纸而当前不是时，移除内置壁纸
                if (behindWallpaperInfo.isSystemWallpaper() &&
                    !currentWallpaperInfo.isSystemWallpaper() &&
                    currentWallpaperInfo.wallpaperType != 4
                ) {
                    LogUtils2.debug(TAG, "remove inner wallpaper ${behindWallpaperInfo.keyId}")
                    loadedInfos.removeAt(behindIndex)
                    // removeAt(-1) wraps over the already-shrunk window, moving currentIndex back
                    // to the same item.
                    if (behindIndex < currentIndex) {
                        // currentIndex 向前移动
                        removeAt(-1)
                    }
                    // 移除未曝光的非广告数据
                    filterLoaded(true) { wallpaperInfo, _ ->
                        return@filterLoaded !wallpaperInfo.isAdWallpaper() &&
                                !wallpaperInfo.isCommercialWallpaper() &&
                                isNeverExposed(wallpaperInfo)
                    }
                    setRefreshing(true)
                    return true
                }
            }
        }
        // 取出距离当前图的第三张图，进行去重
        val toCheckIndex = currentIndex - offset * 3
        // Three places behind means, for example, current 5 moving forward gives 2; this is
        // skipped when outside the window.
        if (toCheckIndex < 0 || toCheckIndex >= loadedInfos.size) {
            return false
        }
        val toCheckWallpaper = loadedInfos[toCheckIndex]
        LogUtils2.info(
            TAG,
            "try remove invalid wallpaperInfo when move: ${toCheckWallpaper.keyId}, urlLocal: ${toCheckWallpaper.urlLocal}, exposureTime: ${toCheckWallpaper.imgExposureTime}"
        )
        if (!isNeverExposed(toCheckWallpaper)) {
            val lastCompareWallpaper = loadedInfos[currentIndex]
            return removeDuplicateLoaded(lastCompareWallpaper, currentIndex)
        } else {
            // A never-exposed item three back means everything from it to that edge is dropped.
            // Example: forward with current 5 clears indices 0..2, and current becomes 2.
            if (front) {
                val removeLoadedItems = loadedInfos.subList(0, toCheckIndex + 1)
                currentIndex -= removeLoadedItems.size
                removeLoadedItems.clear()
            } else {
                loadedInfos.subList(toCheckIndex, loadedInfos.size).clear()
            }
            return false
        }
    }

    /**
     * 去重并返回是否刷新图片
     * */
    private fun removeDuplicateLoaded(wallpaperInfo: WallpaperInfo, indexToCompare: Int): Boolean {
        var isItemRemoved = false
        if (loadedInfos.isEmpty()) {
            return false
        }
        // 防止比较图自身被移除
        for (index in loadedInfos.size - 1 downTo 0) {
            if (index == indexToCompare) {
                // 被比较的图片不做操作
                continue
            }
            val itemInfo = loadedInfos[index]
            if (itemInfo.isSameWallpaper(wallpaperInfo)) {
                loadedInfos.removeAt(index)
                if (index < indexToCompare) {
                    // 删除的是前面的，当前下标前移
                    removeAt(-1)
                }
                isItemRemoved = true
                if (LogUtils2.DEBUG_ENABLED) {
                    LogUtils2.debug(TAG, "removeDuplicateWallpaperInfo index in loadedList: $index")
                }
            }
        }
        return isItemRemoved
    }

    private fun WallpaperInfo.isSameWallpaper(other: String?): Boolean {
        // Matches on urlLocal alone. A null target matches only items whose urlLocal is null.
        return urlLocal == other
    }

    /**
     * index keeps counting original positions after removals, so it is compared with the
     * currentIndex saved before the loop. Each removal at or before it decrements currentIndex,
     * which is clamped at 0. Example: window [a,b,c,d], current 2, removing a and c gives [b,d]
     * with current 0.
     */
    private fun filterLoaded(
        removeAction: Boolean,
        canDelete: (WallpaperInfo, Int) -> Boolean
    ) {
        val currentIndexInLoaded = currentIndex
        val copyLoaded = ArrayList(loadedInfos)
        var index = 0
        loadedInfos.iterator().let {
            while (it.hasNext()) {
                val wallpaperInfo = it.next()
                if (!canDelete(wallpaperInfo, index)) {
                    index++
                    continue
                }
                var toRemove: Boolean
                if (wallpaperInfo.isAdGroupWallpaper()) {
                    // 广告组内所有图片都可删除时才移除
                    val adGroup = copyLoaded.filter { wallpaperInfo.adKeyId == it.adKeyId }
                    LogUtils2.debug(TAG, "ad group: ${adGroup.map { it.adKeyId }}")
                    toRemove = adGroup.all {
                        val optIndex = if (removeAction) {
                            copyLoaded.indexOfFirst { data ->
                                data.adKeyId == it.adKeyId && data.adGroupPos == it.adGroupPos
                            }
                        } else {
                            copyLoaded.indexOfLast { data ->
                                data.adKeyId == it.adKeyId && data.adGroupPos == it.adGroupPos
                            }
                        }
                        optIndex == -1 || canDelete(it, optIndex)
                    }
                } else {
                    toRemove = true
                }
                if (toRemove) {
                    LogUtils2.debug(TAG, "remove wallpaperInfo: ${wallpaperInfo.keyId}")
                    it.remove()
                    if (index <= currentIndexInLoaded) {
                        // 删除当前元素以及下标前的元素，当前图前移一位
                        currentIndex--
                    }
                }
                index++
            }
        }
        if (currentIndex < 0) {
            currentIndex = 0
        }
    }

    override fun setRefreshing(isOffline: Boolean) {
        // Passing true clears addedInfos even when the method returns early, so no stale mirror
        // count is left.
        if (isOffline) {
            addedInfos.clear()
        }
        if (loadedInfos.size >= RANGE_SIZE) {
            LogUtils2.debug(TAG, "loaded list is enough")
            return
        }
        if (wallpaperInfos.isEmpty()) {
            LogUtils2.debug(TAG, "unExposure list is not enough")
            return
        }
        addedInfos.clear()
        var indexInWallpapers = 0
        // The first item placed in an empty window leaves the pool and does not advance the index,
        // since the next item shifts into slot 0. Each later pool item is kept in the pool and put
        // on both ends, and currentIndex moves up by one. Sizes go 1, 3, 5, so a window of 4 ends
        // at 6. The loop also stops when the pool runs out.
        while (RANGE_SIZE - loadedInfos.size > 0) {
            val info = wallpaperInfos.getOrElse(indexInWallpapers) { null }
            if (info == null) {
                LogUtils2.debug(TAG, "fillUpList add finish")
                break
            }
            LogUtils2.debug(TAG, "fillUpList add: ${info.keyId}")
            if (loadedInfos.isEmpty()) {
                loadedInfos.add(info)
                addWallpaper(info)
                continue
            }
            // 前后各添加一张
            addedInfos.add(info)
            loadedInfos.add(0, info)
            loadedInfos.add(info)
            currentIndex++
            indexInWallpapers++
        }
    }

    override fun indexOf(info: WallpaperInfo): Int {
        // Returns a 1-based position in exposureMakeCountList, matching on keyId and urlLocal, or
        // -1 when absent.
        return exposureMakeCountList.indexOfFirst {
            it.keyId == info.keyId &&
                    it.urlLocal == info.urlLocal
        }.let {
            if (it == -1) {
                return@let -1
            } else {
                return@let it + 1
            }
        }
    }

    override fun removeAt(offset: Int) {
        LogUtils2.info(TAG, "offsetPosition before: $currentIndex, offset: $offset")
        // Shifts currentIndex with wraparound over the window size; nothing is removed. Example:
        // size 4, current 0, offset -1 gives 3.
        currentIndex = MathUtils2.floorMod(currentIndex + offset, loadedInfos.size)
    }

    /**
     * Removes every item whose feedback tags contain the tag from both lists and returns their
     * image ids. The last items of each list are saved first: if both lists end up empty, the
     * saved pool item (or, failing that, the saved window item) is put back, and its id is taken
     * out of the result.
     */
    override fun filter(tag: String): MutableList<String> {
        val result = mutableListOf<String>()
        // 移除带有该标签的列表内容，移除后列表为空则插回一张原列表末尾的图片
        val lastBackIndex = loadedInfos.size - 1
        val needAddLoaded = loadedInfos.getOrElse(lastBackIndex) { null }
        val removeLoadedList = loadedInfos.filter {
            it.getFeedbackInfo()?.let { feedBack ->
                feedBack.tagList?.let { tagList ->
                    if (tagList.contains(tag)) {
                        return@filter true
                    }
                }
            }
            return@filter false
        }
        removeLoadedList.forEach {
            result.add(it.getImageId())
        }
        loadedInfos.removeAll(removeLoadedList)

        // 未曝光列表同样移除
        val needAddGeneral = wallpaperInfos.getOrElse(wallpaperInfos.size - 1) { null }
        val removeGeneralList = wallpaperInfos.filter {
            it.getFeedbackInfo()?.let { feedBack ->
                feedBack.tagList?.let { tagList ->
                    if (tagList.contains(tag)) {
                        return@filter true
                    }
                }
            }
            return@filter false
        }
        removeGeneralList.forEach {
            result.add(it.getImageId())
        }
        wallpaperInfos.removeAll(removeGeneralList)

        if (isEmpty()) {
            needAddGeneral?.let {
                wallpaperInfos.add(it)
                result.removeIf { imageId -> imageId == it.imageId }
            } ?: let {
                needAddLoaded?.let {
                    loadedInfos.add(it)
                    result.removeIf { imageId -> imageId == it.imageId }
                }
            }
        }
        return result
    }

    /**
     * Returns the live pool list, not a copy.
     */
    override fun getSelected(): MutableList<WallpaperInfo> {
        return wallpaperInfos
    }
}
