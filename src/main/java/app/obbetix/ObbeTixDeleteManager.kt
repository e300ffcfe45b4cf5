/*
 * Builds the delete and downgrade lists for a batch of wallpapers. Wallpapers are first merged
 * into groups keyed by group id or key id, and invalid groups are removed and marked for deletion
 * at once. The remaining groups pass in order through the preview, lockscreen and single-subscribe
 * strategies, which change each group's show type and expanded flag in place. The result holds
 * every group left with a negative show type except system wallpapers, plus every expanded group;
 * the group map and strategy list are singleton state cleared and refilled on each call.
 */
package app.obbetix

import app.wallpaper.MultiWallpaperGroup
import app.wallpaper.SingleWallpaperGroup
import app.wallpaper.WallpaperGroup
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.service_module.WallpaperInfo
import com.vivo.magazine.service_module.autoupdate.task.delete.IImageDeleteStrategy
import com.vivo.magazine.service_module.sdk.MagazineDataManager

object ObbeTixDeleteManager {

    private const val TAG = "ObbeTixDeleteManager"

    /**
     * The LinkedHashMap keeps the order in which wallpapers were first seen, and the strategies
     * receive the groups in that order.
     */
    private val wallpaperGroups: MutableMap<String, WallpaperGroup> = LinkedHashMap()
    private val strategies: MutableList<IImageDeleteStrategy> = ArrayList()

    fun getRedundantImages(wallpapers: List<WallpaperInfo>, dataManager : MagazineDataManager, exposedType: Int): RedundantWallpaperGroup {
        groupWallpapers(wallpapers)
        val deleteGroups =  mutableListOf<WallpaperGroup>().apply {
            addAll(collectIllegalGroups())
        }
        registerStrategies()
        val groups = wallpaperGroups.values.toMutableList()
        for (strategy in strategies) {
            strategy.removeRedundantImages(dataManager, groups, exposedType)
        }
        deleteGroups.addAll(
            groups.filter {
                // Illegal groups were already added above, without this system-wallpaper check.
                it.getShowType() < 0 && !it.isSystemWallpaper()
            }
        )
        LogUtils2.debug(TAG, "getRedundantImgs:$deleteGroups")
        val downgradedWallpaperGroups = groups.filter { it.isExpanded() }
        LogUtils2.debug(TAG, "downgradedWallpaperGroups:$downgradedWallpaperGroups")
        return RedundantWallpaperGroup(
            deleteInfos = deleteGroups,
            downgradePreviewInfos = downgradedWallpaperGroups
        )
    }

    private fun collectIllegalGroups(): MutableList<WallpaperGroup> {
        val illegalGroups = mutableListOf<WallpaperGroup>()
        val iterator = wallpaperGroups.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val group = entry.value
            if (!group.isValid()) {
                LogUtils2.info(TAG, "illegal group: ")
                group.setShowType(-1)
                // Removing the entry keeps illegal groups out of the list the strategies see, so
                // they cannot be added to the delete list a second time.
                iterator.remove()
                illegalGroups.add(group)
            }
        }
        return illegalGroups
    }

    private fun groupWallpapers(wallpapers: List<WallpaperInfo>) {
        wallpaperGroups.clear()
        for (wallpaper in wallpapers) {
            // Wallpapers of one group share a MultiWallpaperGroup, created the first time the
            // group is seen with its expected count. Every other wallpaper gets its own
            // SingleWallpaperGroup, keyed by its key id.
            val id = if (wallpaper.isGroup()) wallpaper.groupId else wallpaper.keyId.toString()
            val group = wallpaperGroups.getOrPut(id) {
                if (wallpaper.isGroup()) {
                    MultiWallpaperGroup().apply {
                        this.setExpectedCount(wallpaper.groupNum)
                    }
                } else {
                    SingleWallpaperGroup()
                }
            }
            group.attach(wallpaper)
        }
    }

    private fun registerStrategies() {
        strategies.clear()
        strategies.add(PreviewDeleteStrategy())
        strategies.add(LockscreenDeleteStrategy())
        strategies.add(InvalidSingleSubscribeDeleteStrategy())
    }
}
