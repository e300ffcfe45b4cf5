/*
 * Keeps the subscribed wallpapers from the last update and, in doStrategy, copies a filtered
 * subset into the caller's list. update replaces the whole store with the subscribed items only,
 * so doStrategy returns nothing until update has run. The bundle picks one selector (collection
 * id, then image id, then group id, the last sorted by group position), and an optional exposure
 * flag narrows that result further.
 */
package wallpaper.data

import android.os.Bundle
import com.vivo.base_library.utils.LogUtils
import com.vivo.magazine.service_module.WallpaperInfo
import com.vivo.magazine.service_module.data.manager.IDataManager
import java.util.Comparator
import java.util.concurrent.CopyOnWriteArrayList

//已订阅壁纸数据，按专题、图片或组筛选
object CollectionTypeHolder : IDataManager {
    
    /**
     * A copy-on-write list lets filter iterate a snapshot, so an update running at the same time
     * cannot throw during iteration.
     */
    private val datas = CopyOnWriteArrayList<WallpaperInfo>()
    
    fun getSize(): Int {
        return datas.size
    }
    
    override fun doStrategy(outList: MutableList<WallpaperInfo>?, extra: Bundle?) {
        val collectId = extra?.getInt("extra_collection_id", -1) ?: -1//专题壁纸
        val exposedStatus = extra?.getInt("extra_exposed", -1) ?: -1//曝光壁纸
        val showType = extra?.getInt("extra_show_type", -1) ?: -1//壁纸展示
        val collectionImageId = extra?.getString("extra_collection_image_id", "") ?: ""
        val collectionGroupId = extra?.getString("extra_collection_group_id", "") ?: ""
        LogUtils.info("SubscribedDataManager", "extra params exposedStatus:" + exposedStatus +
            "，showType:" + showType + "，collectionId:" + collectId + "，collectionImageId:" + collectionImageId + "，collectionGroupId:" + collectionGroupId)
        var showDatas: List<WallpaperInfo> = emptyList()
        // Only the first selector that matches applies: with collection id 5 and an image id both
        // set, only collection 5 is used. With id ≤ 0 and both strings empty, showDatas stays
        // empty.
        when {
            //查询条件依次：专题 id -> 图片 id -> 组 id
            collectId > 0 -> {
                showDatas = datas.filter {
                    it.collectionId == collectId
                }
            }
            collectionImageId.isNotEmpty() -> {
                showDatas = datas.filter {
                    it.imageId == collectionImageId
                }
            }
            collectionGroupId.isNotEmpty() -> {
                showDatas = datas.filter {
                    it.groupId == collectionGroupId
                }.sortedWith(GroupPosComparator())
            }
        }
        // Any other value, including the default -1, leaves the list unfiltered by exposure.
        when (exposedStatus) {
            //未曝光
            0 -> {
                showDatas = showDatas.filter {
                    !it.isLockExposed()
                }
            }
            //曝光
            1 -> {
                showDatas = showDatas.filter {
                    it.isLockExposed()
                }
            }
        }
        LogUtils.debug("SubscribedDataManager", "SubscribedData:" + showDatas.map { it.keyId }.toString())
        outList?.addAll(showDatas)
    }
    
    override fun release() {
        datas.clear()
    }
    
    override fun update(originals: List<WallpaperInfo>?) {
        datas.clear()
        // A null list leaves the store empty.
        datas.addAll(originals?.filter(WallpaperInfo::isSubscribed) ?: emptyList())
    }
    
    /**
     * Orders ascending by groupPos, so lower positions come first within a group.
     */
    internal class GroupPosComparator : Comparator<WallpaperInfo> {
        override fun compare(o1: WallpaperInfo, o2: WallpaperInfo): Int {
            return compareValues(o1.groupPos, o2.groupPos)
        }
    }
}
