/*
 * Implements FavoriteWallpaperBridge by turning each favorite operation into a numbered command
 * bundle sent through a ServiceRouter. getFavoriteService looks up the router again on every call,
 * so each public method works with whichever router is current. When no router is available,
 * saving and deleting do nothing and getFavorites returns an empty list. Reading the list goes
 * through executeCommand, which hands the magazine service to fetchFavoritesFromService; that
 * helper appends the parcels to the list that getFavorites returns.
 */
package favorite2

import android.content.Context
import android.os.Bundle
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.FavoriteWallpaperParcel
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.magazine.IMagazineService
import com.vivo.preview_module.pager.view.BuriedDataReporter
import app.webcache.ReportServiceHolder
import service.router.BundleBuilder
import service.router.ServiceRouter

class FavoriteCommandProvider : FavoriteWallpaperBridge {
    /**
     * Picks the router on every call: with the custom layout flag set it uses the one held by
     * BuriedDataReporter, otherwise ReportServiceHolder's. Either may be null, and the callers
     * then skip the request.
     */
    private fun getFavoriteService(): ServiceRouter? {
        val context: Context = AppContextHolder.getApplication()
        return if (CommonUtil2.shouldUseCustomLayout(context)) {
            BuriedDataReporter.getServiceHolder()
        } else {
            ReportServiceHolder.serviceRouter
        }
    }

    override fun saveFavorite(
        favoriteWallpaperParcel: FavoriteWallpaperParcel,
        showToast: Boolean, likeAction: String, compId: Int,
        algoId: String?, positionId: String?, imgSize: String?,
    ) {
        val serviceRouter = getFavoriteService()
        if (serviceRouter != null) {
            // 6700: add one favorite wallpaper
            val builder = BundleBuilder(6700)
            builder.putParcelable("favorite_wallpaper", favoriteWallpaperParcel)
            builder.putBoolean("show_add_favorite_toast", showToast)
            builder.putInt("comp_id", compId)
            // Optional values that are null are left out of the bundle rather than stored as null,
            // so the receiver sees those keys as absent.
            if (algoId != null) {
                builder.putString("algoId", algoId)
            }
            if (positionId != null) {
                builder.putString("position_id", positionId)
            }
            if (imgSize != null) {
                builder.putString("img_size", imgSize)
            }
            val extra = builder.data
            serviceRouter.addOneFavoriteWallpaper(extra)
        }
    }

    override fun getFavorites(): ArrayList<FavoriteWallpaperParcel> {
        val serviceRouter = getFavoriteService()
        val dataList = ArrayList<FavoriteWallpaperParcel>()
        if (serviceRouter != null) {
            // The result holds whatever fetchFavoritesFromService appended by the time
            // executeCommand returns; a null router leaves it empty.
            serviceRouter.executeCommand { service ->
                fetchFavoritesFromService(
                    dataList,
                    service
                )
            }
        }
        return dataList
    }

    override fun sendBundle(extra: Bundle) {
        val serviceRouter = getFavoriteService()
        if (serviceRouter != null) {
            // 6701: delete one favorite wallpaper
            val builder = BundleBuilder(6701)
            // Only these four keys are copied into the new bundle, so other keys the caller set,
            // such as page_position or wpid, are not forwarded. Keys that are missing read as
            // Bundle defaults: null, false or 0.
            builder.putString("favorite_wallpaper_id", extra.getString("favorite_wallpaper_id"))
            builder.putBoolean("need_delete_original_wallpaper", extra.getBoolean("need_delete_original_wallpaper"))
            builder.putInt("comp_id", extra.getInt("comp_id"))
            builder.putInt("graph_style", extra.getInt("graph_style"))
            val data = builder.data
            serviceRouter.deleteOneFavoriteWallpaper(data)
        }
    }

    companion object {
        /**
         * A null service or a null settings bundle leaves dataList unchanged.
         */
        private fun fetchFavoritesFromService(dataList: ArrayList<FavoriteWallpaperParcel>, service: IMagazineService?) {
            var extra: Bundle? = null
            if (service != null) {
                // 6702: favorite wallpaper list
                extra = service.getSettings(6702)
            }
            // The class loader has to be set before reading so the parcelled
            // FavoriteWallpaperParcel items can be unmarshalled with this app's classes.
            extra?.classLoader = FavoriteCommandProvider::class.java.classLoader
            val collect = extra?.getParcelableArrayList<FavoriteWallpaperParcel>("favorite_wallpaper_list")
            if (collect != null) {
                dataList.addAll(collect)
            }
        }
    }
}
