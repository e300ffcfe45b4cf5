/*
 * Groups exposure data by collection id. addWallpaperId and addPosition lazily create one
 * CollectionExposureInfo per id in an insertion-ordered map and add to its deduplicating sets,
 * ignoring calls whose id or value is null. resetNeedCheckVisibleItemId and snapshotInfos read
 * entries back in first-seen order, and clear drops them all.
 */
package com.vivo.preview_module.pager.view.preview.wallpaper

class CollectionExposureTracker {
    data class CollectionExposureInfo(
        private val collectionId: Int,
        private val positions: LinkedHashSet<Int> = linkedSetOf(),
        private val wallpaperIds: LinkedHashSet<String> = linkedSetOf(),
        private var needCheckVisibleItemId: Int? = -1
    ) {
        fun getCollectionId(): Int = collectionId

        fun getNeedCheckVisibleItemId(): Int? = needCheckVisibleItemId

        fun getPositions(): LinkedHashSet<Int> = positions

        fun getWallpaperIds(): LinkedHashSet<String> = wallpaperIds

        fun setNeedCheckVisibleItemId(needCheckVisibleItemId: Int?) {
            this.needCheckVisibleItemId = needCheckVisibleItemId
        }
    }

    private val infoMap = linkedMapOf<Int, CollectionExposureInfo>()

    fun clear() {
        infoMap.clear()
    }

    fun addWallpaperId(wallpaperId: String?, collectionId: Int?) {
        if (wallpaperId == null || collectionId == null) return
        infoMap.getOrPut(collectionId) {
            CollectionExposureInfo(collectionId)
        }.getWallpaperIds().add(wallpaperId)
    }

    fun addPosition(collectionId: Int?, position: Int?, needCheckVisibleItemId: Int?) {
        if (collectionId == null || position == null) return
        infoMap.getOrPut(collectionId) {
            CollectionExposureInfo(collectionId)
        }.apply {
            setNeedCheckVisibleItemId(needCheckVisibleItemId)
            getPositions().add(position)
        }
    }

    fun resetNeedCheckVisibleItemId(collectionId: Int?) {
        // Matches on the stored needCheckVisibleItemId rather than the map key, and resets only
        // the first matching entry in insertion order.
        snapshotInfos().firstOrNull { it.getNeedCheckVisibleItemId() == collectionId }
            ?.setNeedCheckVisibleItemId(-1)
    }

    /**
     * The list is a new copy, but it holds the same info objects, so changes made through it reach
     * the tracker.
     */
    fun snapshotInfos(): List<CollectionExposureInfo> = infoMap.values.toList()
}
