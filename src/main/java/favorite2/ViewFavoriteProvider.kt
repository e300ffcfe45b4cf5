/*
 * Implements the favorite bridge by calling the wallpaper object from
 * WallpaperHost.getWallpaper(), which is looked up again on every call. When it is null, saving
 * and deleting do nothing and getFavorites returns an empty list. All save arguments and the
 * delete bundle are passed through unchanged.
 */
package favorite2

import android.os.Bundle
import com.vivo.base_library.beans.FavoriteWallpaperParcel
import com.vivo.preview_module.pager.view.WallpaperHost

class ViewFavoriteProvider : FavoriteWallpaperBridge {
    override fun saveFavorite(
        favoriteWallpaperParcel: FavoriteWallpaperParcel,
        showToast: Boolean, likeACtion: String, compId: Int,
        algoId: String?, positionId: String?, imgSize: String?,
    ) {
        val iWallpaper = WallpaperHost.getWallpaper()
        iWallpaper?.addFavoriteWallpaper(
            favoriteWallpaperParcel, showToast, likeACtion, compId,
            algoId, positionId, imgSize
        )
    }

    override fun getFavorites(): ArrayList<FavoriteWallpaperParcel> {
        val iWallpaper = WallpaperHost.getWallpaper()
        // 6702: favorite wallpaper list
        val extra = iWallpaper?.getSettings(6702)
        val dataList = ArrayList<FavoriteWallpaperParcel>()
        // Set before reading so the parcelled items can be unmarshalled with this app's classes; a
        // null settings bundle yields an empty list.
        extra?.classLoader = ViewFavoriteProvider::class.java.classLoader
        val collect = extra?.getParcelableArrayList<FavoriteWallpaperParcel>("favorite_wallpaper_list")
        if (collect != null) {
            dataList.addAll(collect)
        }
        return dataList
    }

    override fun sendBundle(data: Bundle) {
        val iWallpaper = WallpaperHost.getWallpaper()
        iWallpaper?.deleteFavoriteWallpaper(data)
    }
}
