/*
 * Holds local wallpapers sorted newest first and hands them out whole or in pages of 200. update
 * keeps only the local items, sorts them by create time and then by keyId, both descending, and
 * records the first item's local url and the count in LocalCoverStore. With support_page set,
 * doStrategy returns items from the given index onward, and when more than 200 remain it returns
 * 200 followed by the TRANSACT_CONTINUE marker.
 */
package wallpaper.data

import android.os.Bundle
import com.vivo.base_library.utils.LocalCoverStore
import com.vivo.base_library.utils.LogUtils
import com.vivo.magazine.service_module.WallpaperInfo
import com.vivo.magazine.service_module.data.manager.IDataManager
import java.util.Comparator
import java.util.concurrent.CopyOnWriteArrayList

object LocalWallpaperStrategy : IDataManager {
    
    private val datas = CopyOnWriteArrayList<WallpaperInfo>()
    
    fun getSize(): Int {
        return datas.size
    }
    
    override fun doStrategy(outList: MutableList<WallpaperInfo>?, extra: Bundle?) {
        val offsetIndex = extra?.getInt("index", 0) ?: 0
        if (extra?.getBoolean("support_page", false) == true) {
            // Paging works on a copy, so the size check and subList see the same items even if
            // update runs meanwhile.
            val snapshot = datas.toMutableList()
            // Example: with 450 items and index 200, 250 remain, so items 200 to 399 plus the
            // marker are returned; at index 400 only 50 remain and are returned without a marker.
            val result = if (snapshot.size - offsetIndex > 200) {//本地需要分页加载，每页200
                val items = snapshot.subList(offsetIndex, offsetIndex + 200).toMutableList()
                items.add(WallpaperInfo.TRANSACT_CONTINUE)
                items
            } else {
                if (offsetIndex > 0) {
                    snapshot.subList(offsetIndex, snapshot.size).toMutableList()
                } else {
                    snapshot.toMutableList()
                }
            }
            outList?.addAll(result)//本地加载从数据开始指定位置以及往后推200条
            LogUtils.debug("LocalDataManager", "localData:" + result.map { it.keyId })
        } else {
            outList?.addAll(datas)
        }
    }
    
    override fun release() {
        datas.clear()
    }
    
    override fun update(originals: List<WallpaperInfo>?) {
        datas.clear()
        originals?.let {
            datas.addAll(
                    it.filter(WallpaperInfo::isLocalWallpaper)
                            .sortedWith(CreateTimeComparator().thenByDescending { info -> info.keyId })
            )
            // An empty list stores an empty cover string.
            val cover = datas.firstOrNull()?.urlLocal ?: ""
            LocalCoverStore.setLocalCover(cover)
            LocalCoverStore.setLocalNum(datas.size)
        }
    }
    
    internal class CreateTimeComparator : Comparator<WallpaperInfo> {
        override fun compare(o1: WallpaperInfo, o2: WallpaperInfo): Int {
            // The arguments are swapped, so larger timestamps sort first.
            return compareValues(o2.createTimeStamp, o1.createTimeStamp)
        }
    }
}
