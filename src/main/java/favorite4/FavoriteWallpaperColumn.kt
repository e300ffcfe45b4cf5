/*
 * Supplies the favourite wallpapers to the image detail page, using the list that
 * FavoritePresenter registers under "FavoriteWallpaperList" in GlobalStaticDataListManager. At
 * construction the shared list is filtered and copied into a fresh imageList, so later changes to
 * the shared list are not seen here; upsertItem then applies single changes to imageList.
 */
package favorite4

import android.content.Context
import com.vivo.base_library.beans.FavoriteFlowData
import com.vivo.base_library.beans.FavoriteWallpaperParcel
import com.vivo.preview_module.column.base.CommonImageDetailPresenter
import app.shared.GlobalStaticDataListManager

class FavoriteWallpaperColumn(context: Context) : CommonImageDetailPresenter(context) {

    init {
        imageList = ArrayList<FavoriteFlowData>()
        // This is null when nothing is registered under the key, and imageList then stays empty.
        val favoriteWallpaperList =
            GlobalStaticDataListManager.getInstance()
                .getList("FavoriteWallpaperList") as MutableList<FavoriteFlowData>?
        if (favoriteWallpaperList != null) {
            // Entries whose imgType is 100 are left out of the detail list.
            val filterWallpaperList = favoriteWallpaperList.filter { it.imgType != 100 }
            if (filterWallpaperList.isNotEmpty()) {
                imageList.addAll(filterWallpaperList)
            }
        }
    }

    /** The list is built from the favourites at construction; there are no member fields to set. */
    override fun setMemberData() {
    }

    override fun refresh() {
        imageList = null
    }

    fun upsertItem(i: Int, data: FavoriteWallpaperParcel?) {
        // A null parcel leaves the list unchanged.
        if (data == null) return

        val newData = FavoriteFlowData(
            data.from,
            data.imageId,
            data.imageUrl,
            data.title,
            data.content,
            data.linkUrl,
            data.shareLink,
            data.cpServiceName,
            data.likeNum,
            data.isLike,
            data.shareType,
            data.dataType,
            data.videoUrl,
            data.videoUrlLocal,
            data.firstFrameUrlLocal,
            data.imgType,
            data.thirdId,
            data.authorPortraitsUrl,
            data.authorClick,
            data.cpServiceId,
            data.thirdSource,
            data.authorId,
                    data.videoType,
                    data.analyzecateList,
                    data.passTime,
                    data.rank
        )

        // Any index at or past the end appends the item; for example, i = 5 with 3 items adds it
        // at index 3.
        val isTail = i >= imageList.size
        if (isTail) {
            imageList.add(newData)
            return
        }

        val originData = imageList.get(i) as FavoriteFlowData
        // A different image id inserts the new item before the one at i and shifts the rest right;
        // the same id replaces the item in place.
        if (newData.imgId != originData.imgId) {
            imageList.add(i, newData)
        } else {
            imageList.set(i, newData)
        }
    }
}
