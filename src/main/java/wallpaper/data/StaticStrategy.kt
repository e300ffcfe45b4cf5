/*
 * Caches the browsing footprints held in the footprint database and rebuilds that cache when it is
 * flagged dirty or is empty. insertFootPrint and update set the flag; doStrategy then reloads from
 * the database, keeps at most 102 entries that are 30 days old or less and, for local wallpapers,
 * whose file still exists, and asks the database to delete the rest. The cached list is then
 * appended to the caller's list.
 */
package wallpaper.data

import android.content.Context
import android.os.Bundle
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.DateUtils2
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.FileUtils
import com.vivo.magazine.service_module.WallpaperInfo
import com.vivo.magazine.service_module.data.manager.IDataManager
import com.vivo.magazine.service_module.sdk.db.FootPrintDbHelper
import java.util.concurrent.CopyOnWriteArrayList

//计算新增的历史浏览静态壁纸
object StaticStrategy : IDataManager {
    
    private val datas = CopyOnWriteArrayList<WallpaperInfo>()
    private var dirty = false//数据污染，需要更新
    
    private fun saveFootPrints(context: Context, footprints: List<WallpaperInfo>) {
        // The database call is skipped when nothing needs deleting.
        if (footprints.isNotEmpty()) {
            //超过上限，清理过期的浏览记录
            FootPrintDbHelper.deleteFootprints(context, footprints)
        }
    }
    
    //新增一个浏览记录
    fun insertFootPrint(context: Context, wallpaperInfo: WallpaperInfo) {
        // dirty takes the insert result, so it is true only when insertFootprint reports true.
        dirty = FootPrintDbHelper.insertFootprint(context, wallpaperInfo)
        LogUtils.info("FootPrintDataManager", "insert result" + "：" + dirty)
    }
    
    override fun release() {
        datas.clear()
    }
    
    override fun update(originals: List<WallpaperInfo>?) {
        dirty = true
    }
    
    override fun doStrategy(outList: MutableList<WallpaperInfo>?, extra: Bundle?) {
        if (dirty || datas.isEmpty()) {
            val app = AppContextHolder.getApplication()
            //数据过期，重新获取数据
            val footPrints = FootPrintDbHelper.getFootprints(app)
            val deleteFootPrints = ArrayList<WallpaperInfo>()//需要清理的数据
            val footPrints30 = ArrayList<WallpaperInfo>()//30天内更新过的数据
            val dateNow = System.currentTimeMillis()
            footPrints.forEach { item ->
                //过期
                val expire = DateUtils2.daysBetween(item.imgExposureTime, dateNow) > 30
                // The && binds before ||: an item is dropped when it is a local wallpaper whose
                // file is gone, when it is more than 30 days old, or when 102 items are already
                // kept. For example, a 103rd valid footprint is deleted.
                if (item.isLocalWallpaper() && !FileUtils.isFileExist(item.urlLocal) || expire || footPrints30.size >= 102) {
                    //本地壁纸已删除 or 图片过期 or 大于最大指定条数
                    deleteFootPrints.add(item)
                } else {
                    //未过期
                    footPrints30.add(item)
                }
            }
            // The cache is replaced only after the whole database list has been sorted into kept
            // and deleted items.
            datas.clear()
            datas.addAll(footPrints30)
            saveFootPrints(app, deleteFootPrints)
        }
        val needUpdate = dirty
        val datas = datas
        LogUtils.debug("FootPrintDataManager", "doStrategy need update " + needUpdate + ", datas size:" + datas.size)
        outList?.addAll(datas)
    }
}
