/*
 * Holds the favorited collection images that the preview pager pages through, read from the
 * launching intent along with a start position. When the intent carries a single item that stands
 * for a group or a collection, setListener asks ImagePageDataManager for the full set and converts
 * each reply entry to CollectionDoubleColumnData. updateList then refreshes like states, swaps the
 * new entries in on the main thread and keeps the previously shown item at its new index.
 * createDelegate exposes imageList and position through a WallpaperPagerAdapter, so adapter reads,
 * deletions and list replacements all share those two fields.
 */
package com.vivo.preview_module.pager.view.image.data

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.vivo.base_library.beans.FeedBackReason
import com.vivo.base_library.beans.GeneralOperationResponse
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServerV2
import com.vivo.base_library.utils.IntentExtraUtils
import com.vivo.base_library.utils.IntentUtil
import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.pager.view.wallpaper.data.DataChangeListener
import com.vivo.preview_module.pager.view.wallpaper.data.WallpaperPagerAdapter
import favorite2.FavoriteServiceWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CollectionDataManager(intent: Intent) : DelegatingImageData<CollectionDoubleColumnData>(intent) {
    /**
     * Each entry's fIsLike is read from FavoriteServiceWrapper; a failed lookup is logged and
     * leaves that entry's flag as it was while the loop goes on. A null or empty reply returns
     * here, so onFinish is never called for it.
     */
    private fun updateList(list: java.util.ArrayList<CollectionDoubleColumnData>?, onFinish: (() -> Unit)?) {
        if (list.isNullOrEmpty()) return
        for (index in list.indices) {
            try {
                list[index].fIsLike =
                    FavoriteServiceWrapper.getLikedInfo(list[index].fImageId)?.isLike ?: false
            } catch (e: Exception) {
                LogUtils2.error(
                    "ImagePageDataManager",
                    "update like state failed $e"
                )
            }
        }
        // Callbacks arrive on the request thread; the list is replaced and onFinish called on the
        // main dispatcher, where the pager reads the list and onFinish touches views.
        CoroutineScope(Dispatchers.Main).launch {
            // The shown item's id is captured before the clear below, because afterwards the old
            // list contents are gone.
            val currentData: CollectionDoubleColumnData? =
                currentItem as CollectionDoubleColumnData?
            val currentId: String? = currentData?.imgId

            // This local shadows the inherited currentItem and keeps the old object so it can be
            // put back into the new list.
            val currentItem =
                currentItem as CollectionDoubleColumnData?
            imageList?.clear()
            imageList?.addAll(list)
            // The old item's imgId is matched against fImageId of the new entries; with old id "b"
            // and a reply [a, b, c], firstPosition is 1 and position becomes 1.
            currentId?.apply {
                val firstPosition =
                    list.indexOfFirst { collectionDoubleColumnData -> collectionDoubleColumnData.fImageId == currentId }
                position = firstPosition
                currentItem?.apply {
                    if (firstPosition != -1) {
                        imageList?.get(firstPosition)?.let { groupPosition = it.groupPosition }
                        // Fresh server fields are copied onto the old object, which then replaces
                        // the matching entry, so the pager keeps the same object with updated url,
                        // like count and cp data.
                        fImageUrl = imageList?.get(firstPosition)?.fImageUrl
                        fLikeNum = imageList?.get(firstPosition)?.fLikeNum
                        // A missing fCpId becomes 0.
                        fCpId = imageList?.get(firstPosition)?.fCpId ?: 0
                        fCpServiceId = imageList?.get(firstPosition)?.fCpServiceId
                        fCpServiceName = imageList?.get(firstPosition)?.fCpServiceName
                        imageList?.set(firstPosition, currentItem)
                    } else {
                        // When the old item is absent from the reply it is inserted first and
                        // position reset to 0; old id "z" with reply [a, b] gives [z, a, b].
                        imageList?.apply {
                            if (this.isEmpty()) {
                                add(currentItem)
                            } else {
                                add(0, currentItem)
                            }
                        }
                        position = 0
                    }
                }
            }
            // onFinish runs only after the list and position are settled.
            onFinish?.invoke()
        }
    }

    /**
     * Stays null when the intent has no "imageData" extra; the adapter then reports a count of 0
     * and null items.
     */
    private var imageList: ArrayList<CollectionDoubleColumnData>? = null
    /**
     * Index into imageList of the image being shown.
     */
    private var position = 0

    /**
     * Only a list of exactly one item triggers a request. A non-empty fGroupId loads the group;
     * fFrom "4" is rewritten to "7" and imgType set to 1 first, so converted entries inherit the
     * new fFrom.
     */
    override fun setListener(onFinish: (() -> Unit)?) {
        imageList?.apply {
            val firstInfo = this.firstOrNull() ?: return@apply
            if (size == 1 && !TextUtils.isEmpty(firstInfo.fGroupId)) {
                if (firstInfo.fFrom == "4") {
                    firstInfo.fFrom = "7"
                }
                firstInfo.imgType = 1
                // A group id starting with "gna", in any case, uses the general-operation request;
                // any other group id uses requestGroupImage.
                if (firstInfo.fGroupId?.startsWith("gna", true) == true) {
                    ImagePageDataManager.requestGeneralGroupImage(
                        firstInfo.fGroupId,
                        object : ImageDataCallback {
                            override fun onImageDataLoaded(
                                dataList: Array<GeneralOperationResponse.ImageData>,
                                isFinish: Boolean
                            ) {
                                val temList = arrayListOf<CollectionDoubleColumnData>()
                                // Each entry gets a 1-based ordinal and the reply size as total;
                                // entries whose conversion returns null are dropped.
                                dataList.forEachIndexed { index, imageData ->
                                    ImagePageDataManager.createCollectionDataFromImageData(
                                        imageData,
                                        this@apply[0].fFrom,
                                        this@apply[0].fGroupId,
                                        dataList.size,
                                        index + 1,
                                        isFinish
                                    )?.run { temList.add(this) }
                                }
                                updateList(temList, onFinish)
                            }

                        })
                } else ImagePageDataManager.requestGroupImage(
                    firstInfo.fGroupId,
                    object : ImageDataCallback {
                        override fun onDataLoaded(dataList: MutableList<Any>) {
                            // The group count is written on the original item, which updateList
                            // later keeps or reinserts.
                            this@apply[0].fGroupNum = dataList.size
                            val temList = arrayListOf<CollectionDoubleColumnData>()
                            dataList.forEachIndexed { index, any ->
                                ImagePageDataManager.createCollectionDataFromImageV2(
                                    (any as WallpaperInfosReturnByServerV2.ImageInfo),
                                    this@apply[0].fFrom,
                                    this@apply[0].fGroupId,
                                    dataList.size,
                                    index + 1
                                )?.run { temList.add(this) }
                            }
                            updateList(temList, onFinish)
                        }
                    })
            } else if (size == 1) {
                // Without a group id, an attached collectionBean with id above -1 loads that
                // collection's images instead.
                firstInfo.collectionBean?.let { collectionBean ->
                    if (collectionBean.id > -1) {
                        ImagePageDataManager.requestCollectionImages(
                            firstInfo.collectionBean!!,
                            object : ImageDataCallback {
                                override fun onListLoaded(dataList: MutableList<Any>) {
                                    val temList = arrayListOf<CollectionDoubleColumnData>()
                                    dataList.forEach { imageInfo ->
                                        ImagePageDataManager.createCollectionDataFromImage(
                                            imageInfo as WallpaperInfosReturnByServer.ImageInfo,
                                            this@apply[0].fFrom,
                                            this@apply[0].collectionBean
                                        )?.run { temList.add(this) }
                                    }
                                    updateList(temList, onFinish)
                                }
                            })
                    }

                }
            }
        }


    }

    /**
     * index is ignored; the adapter reads the live fields, so a list swapped in by updateList is
     * seen without a new delegate.
     */
    override fun createDelegate(index: Int): WallpaperPagerAdapter {
        return object : WallpaperPagerAdapter {

            override fun getType(): Int {
                return 4
            }

            override fun setDataChangeListener(listener: DataChangeListener?) {

            }

            override fun getCount(): Int {
                return imageList?.size ?: 0
            }

            override fun getCurrentItem(): CollectionDoubleColumnData? {
                // Returns null when position is at or past the end of the list.
                return if (imageList != null && position < imageList!!.size)
                    imageList?.get(position) else null
            }

            override fun getCurrentPosition(): Int {
                return position
            }

            override fun getCachedCount(): Int {
                return position
            }

            override fun getItem(index: Int): CollectionDoubleColumnData? {
                return if (imageList != null && index < imageList!!.size)
                    imageList?.get(index) else null
            }

            override fun getSelectedCount(): Int {
                return 1
            }

            /**
             * Appends to the existing list rather than replacing it, and does nothing while
             * imageList is null.
             */
            override fun setItems(list: MutableList<*>?) {
                if (list != null) {
                    imageList?.addAll(list as Collection<CollectionDoubleColumnData>)
                }
            }

            override fun reportFeedback(
                item: Any?,
                desc: String?,
                reason: FeedBackReason?
            ): Boolean {
                // Feedback on an item removes it from favorites and from the list.
                return deleteItem(
                    item as CollectionDoubleColumnData?,
                    desc, reason
                )
            }

            /**
             * Only fromIndex is recorded as the current position; the list order is not changed.
             */
            override fun moveItem(fromIndex: Int, toIndex: Int) {
                position = fromIndex
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun setSelected(index: Int, selected: Boolean) {

            }

            override fun putData(key: String?, value: Any?) {
            }

            /**
             * The favorite is deleted in the service by image id under two keys, then removed from
             * the list. The result is true on every path, including when imageList is null or the
             * service call throws.
             */
            fun deleteItem(
                item: CollectionDoubleColumnData?,
                desc: String?,
                reason: FeedBackReason?
            ): Boolean {
                if (imageList == null) return true
                try {

                    val bundle = Bundle()
                    bundle.putString("favorite_wallpaper_id", item?.fImageId)
                    bundle.putString("wpid", item?.fImageId)
                    FavoriteServiceWrapper.deleteFavoriteWallpaper(bundle)
                    // Deleting while on the last index steps position back; with 3 items and
                    // position 2, position becomes 1 and stays inside the shrunk list.
                    if (position == (imageList?.size ?: 0) - 1) {
                        position--
                    }
                    imageList?.remove(item)
                    return true
                } catch (e: Exception) {
                    LogUtils2.error(
                        "ImagePageDataManager",
                        "deleteItem CollectionDoubleColumnData failed $e"
                    )
                    return true

                }
            }

            /**
             * Returns the live list, so callers see later changes made by updateList and
             * deleteItem.
             */
            override fun getItems(): List<*>? {
                return imageList
            }

            override fun setScrollable(scrollable: Boolean) {
            }
        }
    }

    /**
     * The "imageData" extra is cast unchecked to the item type; "position" defaults to 0.
     */
    init {
        @Suppress("UNCHECKED_CAST")
        imageList = IntentUtil.getParcelableArrayListExtra(
            intent,
            "imageData"
        ) as ArrayList<CollectionDoubleColumnData>?
        position = IntentExtraUtils.getIntExtraOrDefault(
            intent,
            "position", 0
        )

    }
}
