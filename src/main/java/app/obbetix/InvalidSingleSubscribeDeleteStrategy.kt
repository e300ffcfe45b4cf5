/*
 * Marks single-subscribe groups (show type 4) for deletion by setting their show type to -1,
 * unless they are still subscribed or hold a selected image. The manager later collects every
 * group with a negative show type. This strategy runs last, on the same group list the preview and
 * lockscreen strategies have already changed.
 */
package app.obbetix

import app.wallpaper.WallpaperGroup
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.service_module.autoupdate.task.delete.IImageDeleteStrategy
import com.vivo.magazine.service_module.sdk.MagazineDataManager

class InvalidSingleSubscribeDeleteStrategy : IImageDeleteStrategy {
    override fun removeRedundantImages(
        manager: MagazineDataManager,
        groups: List<WallpaperGroup>,
        exposedType: Int
    ) {
        val singleSubscribeGroups =
            groups.filter { e -> e.getShowType() == 4 }
                .toMutableList()
        // One call to the collection database yields all three id collections. A group survives if
        // its collection id is a subscribed app id or its group id is a subscribed group id.
        val (subscribeAppIds, subscribeGroupIds, selectedIds) = CollectionDbHelper.instance.splitCollectionIds(
            AppContextHolder.getInstance()
        )
        for (singleSubscribe in singleSubscribeGroups) {
            if (subscribeAppIds.contains(singleSubscribe.getCollectionId()) || subscribeGroupIds.contains(
                    singleSubscribe.getGroupId()
                )
            ) {
                continue
            }
            var found = false
            for (selectedId in selectedIds) {
                if (singleSubscribe.getImageIds().contains(selectedId)) {
                    found = true
                    break
                }
            }
            if (found) {
                continue
            }
            // Reached only when no subscription matches and none of the selected ids is among the
            // group's image ids.
            singleSubscribe.setShowType(-1)
            LogUtils2.debug(TAG, "removeRedundantImages:$singleSubscribe")
        }
    }

    companion object {
        private const val TAG = "InvalidSingleSubscribeDeleteStrategy"
    }
}
