/*
 * Keeps the pager's wallpaper list and expands a wallpaper that belongs to a collection or a group
 * into the full set of its images, fetched through ImagePageDataManager and converted into
 * BaseWallpaperInfo entries. Fetched sets are cached in mCacheData, and the index to show in
 * positionMap, both keyed by the id joined with the pager position, so a later loadWallpaperGroup
 * for the same slot answers from memory. The cache feeds getListSize and getAdList and is pruned
 * by deleteWallpaper. onReset and onFavoriteChanged refresh it in the background. Base-class hooks
 * are forwarded here: onItemUpdated goes to loadWallpaperGroup and sendFeedback goes to
 * deleteWallpaper.
 */
package com.vivo.preview_module.pager.view.image.data

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.FavoriteWallpaperParcel
import com.vivo.base_library.beans.FeedBackReason
import com.vivo.base_library.beans.GeneralOperationResponse
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServerV2
import com.vivo.base_library.utils.ListUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.preview_module.pager.view.image.data.ad.AdDataListener
import com.vivo.preview_module.pager.view.image.data.ad.PendantAdManager
import com.vivo.preview_module.pager.view.wallpaper.data.WallpaperPagerAdapter
import com.vivo.preview_module.pager.view.wallpaper.data.WallpaperShareListManager
import favorite2.FavoriteServiceWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WallpaperInfoDataManager(intent: Intent?) : DelegatingImageData<BaseWallpaperInfo>(intent) {

    /**
     * 文件夹数据缓存，key 为文件夹Id， 如果是专辑文件夹key为专辑ID
     */
    private val mCacheData = HashMap<String, List<BaseWallpaperInfo>>()
    /**
     * Index returned with each cached set, under the same id#position key as mCacheData; it is 0
     * for a freshly fetched collection, the item's index for a freshly fetched group, or whatever
     * putPosition stored.
     */
    private val positionMap = HashMap<String, Int>()

    /**
     * The id and position are joined with a separator, so id "a1" at position 2 and id "a" at
     * position 12 give different keys.
     */
    private fun buildGroupKey(groupId: Any?, groupPos: Int) = "$groupId#$groupPos"

    override fun getCount(): Int {
            // A list of zero or one entries still reports one page; larger lists defer to the base
            // count.
            return if (getListSize() <= 1) 1 else super.getCount()
        }

    override fun getListSize(): Int {
            return try {
                var size = super.getListSize()
                mCacheData.entries.forEach {
                    size += it.value.size
                }
                // Each cached set stands in for the single entry it was expanded from, so it adds
                // its size minus one: 10 base entries plus one cached set of 4 gives 10 + 4 - 1 =
                // 13.
                size - mCacheData.size
            } catch (e: Exception) {
                // Any failure while summing is logged and reported as a size of 0.
                LogUtils2.error("ImagePageDataManager", "getWallpaperListSize error  $e")
                0
            }
        }

    /**
     * Returns the cached set for the id and pager position, or null when groupId is null or
     * nothing is cached under that key.
     */
    override fun getAdList(groupId: String?, pos: Int): List<*>? =
        groupId?.let { mCacheData[buildGroupKey(it, pos)] }

    override fun setListener(listener: (() -> Unit)?) {
        // 不使用 listener
    }

    override fun onItemUpdated(item: Any?, pos: Int, callback: ((List<*>?, Int?) -> Unit)?) {
        // A null item passes the nullable cast, and loadWallpaperGroup then does nothing and never
        // calls back.
        loadWallpaperGroup(item as BaseWallpaperInfo?, pos, callback)
    }

    /**
     * Copies the cached groups on the calling thread, then refreshes them on a background
     * dispatcher.
     */
    override fun onReset() {
        val cachedGroups = mCacheData.values.toList()
        CoroutineScope(Dispatchers.Default).launch {
            // The collections are read once per reset and matched against every cached entry, so
            // the database is not queried once per wallpaper.
            val collectionBeans = CollectionDbHelper.getAllCollections(AppContextHolder.getInstance())
            for (list in cachedGroups) {
                for (info in list) {
                    val pickCollection = CollectionDbHelper.pickCollection(
                        collectionBeans,
                        info.collectionId,
                        info.imageId,
                        info.groupId
                    )
                    // An entry that already has a collection keeps it and only takes the match's
                    // subscribe state, which is false when nothing matched; an entry without one
                    // gets the match itself, which may be null.
                    info.collectionBean?.let {
                        it.setSubscribeState(pickCollection?.isSubscribed() ?: false)
                    } ?: info.setCollectionBean(pickCollection)
                }
            }
        }
    }

    /**
     * Converts one collection image from the server; unlike the group builders it keeps the
     * server's imgType, stores the portrait URL directly and attaches a copy of bean refreshed
     * with the subscribe state from the database instead of looking the bean up.
     */
    fun onDataFromServer(
        data: WallpaperInfosReturnByServer.ImageInfo,
        bean: CollectionBean
    ): BaseWallpaperInfo {
        val wallpaperInfo = data.run {
            val favoriteInfo = FavoriteServiceWrapper.getLikedInfo(imageId)
            BaseWallpaperInfo().apply {
                imageId = this@run.imageId
                url = imageUrl
                title = this@run.title
                content = this@run.content
                linkUrl = clickUrl
                staticClick = this@run.staticClick
                shareLink = clickUrl
                cpServiceName = this@run.cpServiceName
                likeNumber = this@run.likeNum
                // Priority 1 marks an image the favorite service reports as liked, and 0 marks
                // anything else, including an image with no record.
                priority = if (favoriteInfo != null && favoriteInfo.isLike) 1 else 0
                shareType = this@run.shareType
                dataType = this@run.dataType
                imgType = this@run.imgType
                authorPortraitsUrl = headPortrait
                cpServiceId = this@run.cpServiceId
                setCollectionBean(bean.cloneWithLatestSubscribeStateByDB(AppContextHolder.getInstance(), this@run))
                algoId = this@run.algId
                analyzeCateList = this@run.analyzeCateList
                passTime = this@run.passTime
                rank = this@run.rank
            }
        }
        return wallpaperInfo
    }

    /**
     * 删除壁纸
     */
    fun deleteWallpaper(
        deleteData: BaseWallpaperInfo?,
        feedbackId: String?,
        reason: FeedBackReason?,
        pos: Int
    ): Boolean {
        deleteData?.let { info ->
            val groupKey = if (info.isCollectionWallpaper) {
                // A collection wallpaper's set is keyed by its collection id, otherwise a group
                // wallpaper's by its group id; any other wallpaper has no cached set and skips
                // this step.
                buildGroupKey(info.collectionId, pos)
            } else if (info.isGroup) {
                buildGroupKey(info.groupId, pos)
            } else null
            // The set is replaced by a new list without the deleted image; when nothing is cached
            // under the key, nothing is stored.
            groupKey?.let { key ->
                mCacheData[key]?.filterTo(ArrayList()) { it.imageId != info.imageId }?.let { filter ->
                    mCacheData[key] = filter
                }
            }
        }
        val currentItem = getCurrentItem()
        // Feedback is reported when the deleted image is the current one and more than one item is
        // present, or whenever a reason is given.
        if ((currentItem?.imageId == deleteData?.imageId && (items?.size ?: 0) > 1)
            || reason != null
        ) {
            super.reportFeedback(deleteData, feedbackId, reason)
        }
        val bundle = Bundle()
        // The image id is put under both bundle keys before the favorite deletion is requested.
        bundle.putString("favorite_wallpaper_id", deleteData?.imageId)
        bundle.putString("wpid", deleteData?.imageId)
        FavoriteServiceWrapper.deleteFavoriteWallpaper(bundle)
        // The result is always true; a null deleteData still reaches the feedback check and the
        // favorite deletion with a null id.
        return true
    }

    /**
     * 加载组图壁纸
     *
     * @param item 壁纸item
     * @param position 位置
     * @param callback 加载后回调
     */
    fun loadWallpaperGroup(
        item: BaseWallpaperInfo?,
        position: Int,
        callback: ((List<*>?, Int?) -> Unit)?
    ) {
        item?.run {
            // Collection membership is checked before the group id, so a wallpaper that has both
            // is handled as a collection.
            if (isCollectionWallpaper) { // 专辑数据
                val dataList = mCacheData[buildGroupKey(collectionId, position)]
                val cachePos = positionMap[buildGroupKey(collectionId, position)]
                if (ListUtils.isNotEmpty(dataList)) {
                    val resultList = ArrayList<BaseWallpaperInfo>().apply {
                        // On a cache hit the item is moved to the front: the cached set minus any
                        // entry with the item's imageId, then the item at index 0, so a set [A, B,
                        // C] loaded for B gives [B, A, C].
                        addAll(dataList!!.filterTo(ArrayList()) { imageId != it.imageId })
                        if (this.isEmpty()) add(item) else add(0, item)
                    }
                    // cachePos is null when no position was ever recorded for this key.
                    callback?.invoke(resultList, cachePos)
                } else {
                    // 获取该壁纸所在的专辑
                    val collectionBean = this.collectionBean
                    // On a miss the collection is fetched, and the callback runs only if at least
                    // one image comes back.
                    ImagePageDataManager.requestCollectionImages(
                        collectionBean,
                        object : ImageDataCallback {
                            override fun onListLoaded(dataList: MutableList<Any>) {
                                val resultList = ArrayList<BaseWallpaperInfo>().apply {
                                    dataList.forEach {
                                        add(this@WallpaperInfoDataManager.onDataFromServer(it as WallpaperInfosReturnByServer.ImageInfo, this@run.collectionBean))
                                    }
                                }
                                if (resultList.isNotEmpty()) {
                                    // The unfiltered set is cached and its position set to 0,
                                    // matching the item placed at the front of the returned list.
                                    mCacheData[buildGroupKey(collectionId, position)] = resultList
                                    positionMap[buildGroupKey(collectionId, position)] = 0
                                    val newList = ArrayList<BaseWallpaperInfo>().apply {
                                        addAll(resultList.filterTo(ArrayList()) { imageId != it.imageId })
                                        if (this.isEmpty()) this.add(this@run) else add(0, this@run)
                                    }
                                    callback?.invoke(newList, 0)
                                }
                            }
                        })
                }
            } else if (!TextUtils.isEmpty(groupId)) {
                // 组图壁纸
                imgType = 1
                // The item is marked as a group image before either path; a cached set is copied
                // and the entry with the item's imageId is swapped for the item itself, leaving
                // the copy unchanged if no entry matches.
                val cacheList = mCacheData[buildGroupKey(groupId, position)]
                val cachePos = positionMap[buildGroupKey(groupId, position)]
                if (ListUtils.isNotEmpty(cacheList)) {
                    val newList = ArrayList(cacheList!!)
                    val pos = newList.indexOfFirst { imageId == it.imageId }
                    if (pos != -1) newList[pos] = item
                    callback?.invoke(newList, cachePos)
                } else {
                    // Group ids starting with gna, in any letter case, use the general-operation
                    // request, whose images arrive as ImageData; all other group ids use the group
                    // request.
                    if (null != groupId && groupId.startsWith("gna", true)) {
                        ImagePageDataManager.requestGeneralGroupImage(groupId,
                            object : ImageDataCallback {
                                override fun onImageDataLoaded(dataList: Array<GeneralOperationResponse.ImageData>, isCst: Boolean) {
                                    val resultList = ArrayList<BaseWallpaperInfo>().apply {
                                        // groupPos is 1-based: the first image gets 1 and the last
                                        // gets dataList.size, which is also passed as groupNum.
                                        var groupPos = 0
                                        dataList.forEach { data ->
                                            groupPos++
                                            val wallpaperInfo = buildInfoFromImageData(data, groupId, dataList.size, groupPos, isCst)
                                            wallpaperInfo.groupId = groupId
                                            add(wallpaperInfo)
                                        }
                                    }
                                    // An empty response leaves the cache untouched and skips the
                                    // callback.
                                    if (resultList.isNotEmpty()) {
                                        cacheGroupData(item, resultList, position, callback)
                                    }
                                }
                            })
                    } else {
                        ImagePageDataManager.requestGroupImage(groupId,
                            object : ImageDataCallback {
                                override fun onDataLoaded(dataList: MutableList<Any>) {
                                    val resultList = ArrayList<BaseWallpaperInfo>().apply {
                                        var groupPos = 0
                                        dataList.forEach { data ->
                                            groupPos++
                                            val wallpaperInfo = buildInfoFromImageInfo(data as WallpaperInfosReturnByServerV2.ImageInfo, groupId, dataList.size, groupPos)
                                            wallpaperInfo.groupId = groupId
                                            add(wallpaperInfo)
                                        }
                                    }
                                    if (resultList.isNotEmpty()) {
                                        cacheGroupData(item, resultList, position, callback)
                                    }
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * 缓存组图数据
     */
    private fun cacheGroupData(
        item: BaseWallpaperInfo,
        resultList: ArrayList<BaseWallpaperInfo>,
        position: Int,
        callback: ((List<*>?, Int?) -> Unit)?
    ) {
        // The fetched set is stored as is, while the caller gets a copy in which the item replaces
        // its matching entry, or is added at the front with index 0 when absent; item B in [A, B,
        // C] yields index 1 and [A, item, C].
        mCacheData[buildGroupKey(item.groupId, position)] = resultList
        var pos = 0
        val newList = ArrayList<BaseWallpaperInfo>().apply {
            addAll(resultList)
            pos = this.indexOfFirst { item.imageId == it.imageId }
            if (pos != -1) {
                this[pos] = item
            } else {
                pos = 0
                if (this.isEmpty()) add(item) else add(0, item)
            }
        }
        // The chosen index is remembered so later cache hits for this slot return the same
        // position.
        positionMap[buildGroupKey(item.groupId, position)] = pos
        callback?.invoke(newList, pos)
    }

    private fun buildInfoFromImageData(
        imageData: GeneralOperationResponse.ImageData,
        groupId: String?,
        groupNum: Int,
        groupPos: Int,
        isCst: Boolean
    ): BaseWallpaperInfo {
        // isCst selects urlList over resolutionUrl as the image URL.
        val url = if (isCst) imageData.urlList else imageData.resolutionUrl
        val collectionBean = CollectionDbHelper.findCollectionBean(
            AppContextHolder.getInstance(),
            -1,
            imageData.imgLibraryId,
            groupId
        )
        // An image with a single id gets the composite id library&&&single, so L1 and S2 give
        // L1&&&S2; otherwise the library id is used alone, while the collection and like lookups
        // always use the library id.
        val imgSingleId = if (imageData.imgSingleId.isNullOrEmpty()) imageData.imgLibraryId else "${imageData.imgLibraryId}&&&${imageData.imgSingleId}"
        val wallpaperInfo = BaseWallpaperInfo().apply {
            keyId = -3
            imageId = imgSingleId
            this.url = url
            title = imageData.title
            content = imageData.content
            linkUrl = imageData.click
            staticClick = imageData.click
            shareLink = imageData.click
            cpServiceName = imageData.cpServiceName
            likeNumber = imageData.thumbUp
            priority = if (FavoriteServiceWrapper.getLikedInfo(imageData.imgLibraryId)?.isLike == true) 1 else 0
            dataType = imageData.dataType
            imgType = 1
            this.groupNum = groupNum
            this.groupPos = groupPos
            setHeadPortraitLocal(imageData.headPortrait)
            cpServiceId = imageData.cpServiceId
            setCollectionBean(collectionBean)
            this.analyzeCateList = imageData.analyzeCateList
            this.passTime = imageData.passTime
            this.rank = imageData.rank
        }
        return wallpaperInfo
    }

    private fun buildInfoFromImageInfo(
        info: WallpaperInfosReturnByServerV2.ImageInfo,
        groupId: String?,
        groupNum: Int,
        groupPos: Int
    ): BaseWallpaperInfo {
        // Each entry carries whatever collection the local database holds for this image id and
        // group id.
        val collectionBean = CollectionDbHelper.findCollectionBean(
            AppContextHolder.getInstance(),
            -1,
            info.imageId,
            groupId
        )
        val storyWallpaperInfo = info.run {
            val storyImageData = this
            BaseWallpaperInfo().apply {
                imageId = storyImageData.imageId
                url = storyImageData.imageUrl
                title = storyImageData.title
                content = storyImageData.content
                linkUrl = storyImageData.clickUrl
                staticClick = storyImageData.clickUrl
                shareLink = storyImageData.clickUrl
                cpServiceName = storyImageData.cpServiceName
                likeNumber = storyImageData.likeNum
                priority = if (FavoriteServiceWrapper.getLikedInfo(info.imageId)?.isLike == true) 1 else 0
                shareType = storyImageData.shareType
                dataType = storyImageData.dataType
                imgType = 1
                this.groupNum = groupNum
                this.groupPos = groupPos
                setHeadPortraitLocal(storyImageData.headPortrait)
                cpServiceId = storyImageData.cpServiceId
                setCollectionBean(collectionBean)
                this.analyzeCateList = storyImageData.analyzeCateList
                this.passTime = storyImageData.passTime
                this.rank = storyImageData.rank
            }
        }
        return storyWallpaperInfo
    }

    /**
     * A collection's wallpaper as the server lists it, with the collection it belongs to, built as
     * the other server entries are, so the subscribe flow can save it.
     */
    fun buildInfoFromServerImage(
        info: WallpaperInfosReturnByServer.ImageInfo,
        collectionBean: CollectionBean?
    ): BaseWallpaperInfo {
        // Unlike onDataFromServer, the given collectionBean is attached exactly as passed, imgType
        // is forced to 1, and no group number or group position is set.
        return BaseWallpaperInfo().apply {
            imageId = info.imageId
            url = info.imageUrl
            title = info.title
            content = info.content
            linkUrl = info.clickUrl
            staticClick = info.clickUrl
            shareLink = info.clickUrl
            cpServiceName = info.cpServiceName
            likeNumber = info.likeNum
            priority = if (FavoriteServiceWrapper.getLikedInfo(info.imageId)?.isLike == true) 1 else 0
            shareType = info.shareType
            dataType = info.dataType
            imgType = 1
            setHeadPortraitLocal(info.headPortrait)
            cpServiceId = info.cpServiceId
            setCollectionBean(collectionBean)
            this.analyzeCateList = info.analyzeCateList
            this.passTime = info.passTime
            this.rank = info.rank
        }
    }

    fun putPosition(key: String, value: Int, position: Int) {
        // Stores value under the same id#position key form as the cache, so a later cache hit in
        // loadWallpaperGroup for that slot returns it as the position.
        positionMap[buildGroupKey(key, position)] = value
    }

    override fun createDelegate(type: Int): WallpaperPagerAdapter {
        // Adapters come from the shared WallpaperShareListManager instance, chosen by type.
        return WallpaperShareListManager.getInstance().getAdapter(type)
    }

    override fun initFromIntent(intent: Intent?) {
        // 初始化广告数据管理
        setPendantAdManager(PendantAdManager())
        // The pendant ad manager is installed before the base initialization runs, not after it.
        super.initFromIntent(intent)
    }

    override fun onAdStatusChanged(isAdTailLoaded: Boolean, isSingleAd: Boolean, listener: AdDataListener?) {
        super.onAdStatusChanged(isAdTailLoaded, isSingleAd, listener)
        // After the base class has handled the change, the ad manager, when present, receives
        // adRefCount as its show index.
        adManager?.setAdShowIndex(adRefCount)
    }

    override fun onFavoriteChanged(parcel: FavoriteWallpaperParcel?) {
        // A null parcel is ignored; otherwise each cached entry with the parcel's imageId takes
        // its like state, updated on a background dispatcher from a snapshot of the cached sets
        // taken on the calling thread.
        parcel?.let {
            val cachedGroups = mCacheData.values.toList()
            CoroutineScope(Dispatchers.Default).launch {
                cachedGroups.forEach { group ->
                    group.forEach { info ->
                        if (parcel.imageId == info.imageId) {
                            info.isLiked = parcel.isLike
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除壁纸
     */
    override fun sendFeedback(
        deleteData: Any?,
        feedbackId: String?,
        reason: FeedBackReason?,
        deletePos: Int
    ): Boolean = deleteWallpaper(deleteData as BaseWallpaperInfo?, feedbackId, reason, deletePos)
}
