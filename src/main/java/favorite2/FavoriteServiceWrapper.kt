/*
 * Keeps two caches, the liked image ids and the liked parcels, in step with the favorites held
 * behind whichever bridge FavoriteBridgeFactory creates. Adding and deleting first update the id
 * set, then forward the request to the bridge, then adjust the parcel list. LikeManager listeners
 * are notified only when that parcel list actually changes. loadFavoriteList rebuilds both caches
 * from the bridge and drops system wallpapers whose file is gone, and the LikedInfoStore lookups
 * reload through it each time. The object registers itself with LikeManager when it is first
 * initialised, and updateLikeStatus routes a parcel to add or remove according to its isLike flag.
 */
package favorite2

import android.os.Bundle
import android.text.TextUtils
import com.vivo.base_library.beans.FavoriteWallpaperParcel
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.ListUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.WallpaperFileUtils
import com.vivo.magazine.BaseWallpaperInfo
import like.LikeManager
import like.LikedInfoStore
import java.io.File

/**
 * Adds and removes favorite wallpapers through the favorite bridge and keeps
 * an in-memory copy of the liked wallpapers and their image ids.
 */
object FavoriteServiceWrapper : LikedInfoStore {
    /**
     * Entries are matched by imageId: an add skips an id that is already present, and a delete
     * removes the first match.
     */
    private val likedList = ArrayList<FavoriteWallpaperParcel>()
    /**
     * Readable from outside but changed only here; only non-null ids are ever added to it.
     */
    var likedIds: HashSet<String?>
        private set

    init {
        // Registration happens on first access to this object, and from then on LikeManager asks
        // this store for liked data.
        LikeManager.getInstance().setLikedInfoStore(this)
        likedIds = HashSet<String?>()
    }

    fun addFavoriteWallpaper(favoriteWallpaperParcel: FavoriteWallpaperParcel?, showToast: Boolean, likeAction: String, compId: Int, algoId: String? = null, positionId: String? = null, imgSize: String? = null) {
        if (favoriteWallpaperParcel == null) {
            return
        }
        try {
            val imageId = favoriteWallpaperParcel.imageId
            // The id is marked before the bridge call, so if saveFavorite throws, the id stays in
            // likedIds while likedList is left unchanged.
            if (imageId != null && !likedIds.contains(imageId)) {
                likedIds.add(imageId)
            }
            // A new bridge is created for each call, and FavoriteBridgeFactory decides which
            // implementation it is.
            val bridge = FavoriteBridgeFactory.INSTANCE.createBridge()
            bridge.saveFavorite(favoriteWallpaperParcel, showToast, likeAction, compId, algoId, positionId, imgSize)

            var exist: FavoriteWallpaperParcel? = null
            for (info in likedList) {
                if ((favoriteWallpaperParcel.imageId == info.imageId)) {
                    exist = info
                    break
                }
            }
            // Only a newly cached wallpaper triggers a notification; adding one already in
            // likedList still sends it to the bridge but notifies no one.
            if (exist == null) {
                likedList.add(favoriteWallpaperParcel)
                LikeManager.getInstance().notifyListeners(favoriteWallpaperParcel)
            }
        } catch (e: Exception) {
            // Every exception is logged and swallowed, so callers cannot tell that the add failed.
            LogUtils2.error("FavoriteServiceWrapper", "addFavoriteWallpaper :e " + e)
        }
    }

    /**
     * Without favorite_wallpaper_id the bundle is still sent to the bridge, but neither cache
     * changes.
     */
    fun deleteFavoriteWallpaper(extra: Bundle?) {
        if (extra == null) {
            return
        }
        try {
            val favoriteId = extra.getString("favorite_wallpaper_id")
            if (favoriteId != null) {
                likedIds.remove(favoriteId)
            }
            val bridge = FavoriteBridgeFactory.INSTANCE.createBridge()
            // The whole bundle is passed on, and the bridge decides which keys it reads.
            bridge.sendBundle(extra)

            var exist: FavoriteWallpaperParcel? = null
            for (info in likedList) {
                if (favoriteId != null && (favoriteId == info.imageId)) {
                    exist = info
                    break
                }
            }
            // The cached parcel is marked not liked before notifying, so listeners receive the
            // updated state. If the id was not cached, no notification is sent.
            if (exist != null) {
                likedList.remove(exist)
                exist.isLike = false
                LikeManager.getInstance().notifyListeners(exist)
            }
        } catch (e: Exception) {
            LogUtils2.error("FavoriteServiceWrapper", "deleteFavoriteWallpaper :e " + e)
        }
    }

    fun removeFavorite(favoriteWallpaperParcel: FavoriteWallpaperParcel?) {
        if (favoriteWallpaperParcel == null) {
            return
        }
        val extra = Bundle()
        extra.putString("favorite_wallpaper_id", favoriteWallpaperParcel.imageId)
        extra.putBoolean("need_delete_original_wallpaper", false)
        extra.putString("page_position", DoubleColumnHostEntrance.mapToColumnId(favoriteWallpaperParcel.hostEntrance))
        // When called from updateLikeStatus this is always 0, because that path removes only
        // parcels whose isLike is false.
        extra.putInt("collect", if (favoriteWallpaperParcel.isLike) 1 else 0)
        extra.putString("trigger_type", "4")
        // Set to 2 for a short video and 0 otherwise.
        extra.putInt("wpcontent_type", if (favoriteWallpaperParcel.isShortVideo) 2 else 0)
        extra.putString("wpid", favoriteWallpaperParcel.imageId)

        deleteFavoriteWallpaper(extra)
    }

    // Returns a list of all liked information
    override fun getAllLikedInfo(): MutableList<FavoriteWallpaperParcel> {
        // Every call refetches from the bridge and rebuilds both caches as a side effect.
        return loadFavoriteList()
    }

    // Retrieves liked information for a specific image ID
    override fun getLikedInfo(imageId: String?): FavoriteWallpaperParcel? {
        try {
            // A null or empty id returns null without fetching; otherwise a full reload is
            // followed by a linear search, and any exception also yields null.
            if (TextUtils.isEmpty(imageId)) {
                return null
            }
            val favoriteWallpaperParcels = loadFavoriteList()
            for (favoriteWallpaperParcel in favoriteWallpaperParcels) {
                if ((imageId == favoriteWallpaperParcel.imageId)) {
                    return favoriteWallpaperParcel
                }
            }
        } catch (e: Exception) {
            LogUtils2.error("FavoriteServiceWrapper", "getLikedInfo :e " + e)
        }
        return null
    }

    fun loadFavoriteList(): ArrayList<FavoriteWallpaperParcel> {
        try {
            var list: ArrayList<FavoriteWallpaperParcel> = FavoriteBridgeFactory.INSTANCE.createBridge().getFavorites()
            // Cleared before the walk so that ids no longer in the bridge list disappear. Entries
            // with a null imageId stay in the returned list but add no id.
            likedIds.clear()
            if (!ListUtils.isEmpty(list)) {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val info = iterator.next()
                    val imageId = info.imageId
                    if (imageId == null) {
                        continue
                    }
                    // System wallpapers outside the inner wallpaper dir are kept only while the file exists
                    if (((info.imageUrl?.contains("system/media/wallpaper") == true)
                            && (!info.imageUrl?.contains(WallpaperFileUtils.wallpaperDir)!!))
                    ) {
                        val file = File(info.imageUrl)
                        if (file.exists()) {
                            likedIds.add(imageId)
                        } else {
                            // Removing through the iterator drops the entry from both the returned
                            // list and likedList without a ConcurrentModificationException.
                            iterator.remove()
                            LogUtils2.debug("FavoriteServiceWrapper", "unknow wallpaper : " + info)
                        }
                    } else {
                        likedIds.add(imageId)
                    }
                }
            }
            // likedList is replaced only after filtering, so it matches the returned list.
            likedList.clear()
            likedList.addAll(list)
            return list
        } catch (e: java.lang.Exception) {
            LogUtils2.warn("FavoriteServiceWrapper", "getFavoriteList error: " + e)
            // On failure the caller gets an empty list and no listeners are notified.
            return ArrayList()
        }
    }

    /**
     * Removes the wallpaper from the favorites when it is liked, otherwise adds it.
     */
    fun toggleFavorite(info: BaseWallpaperInfo?, page: String, position: Int) {
        if (info == null) return
        // The delete bundle carries no need_delete_original_wallpaper, so when
        // FavoriteCommandProvider is the bridge it forwards false for it.
        if (info.isLiked) {
            info.setPriority(0)
            val extra = Bundle()
            extra.putString("favorite_wallpaper_id", info.imageId)
            extra.putString("wpid", info.imageId)
            extra.putString("page_position", page)
            extra.putString("algoId", info.algoId)
            extra.putString("position_id", position.toString())
            deleteFavoriteWallpaper(extra)
        } else {
            info.setPriority(1)
            // Adds with the toast shown, likeAction "4", compId -1 and the position as a string,
            // leaving imgSize null.
            addFavoriteWallpaper(
                buildParcel(info, page), true, "4", -1, info.algoId, position.toString()
            )
        }
    }

    fun addFavorite(
        favoriteWallpaperParcel: FavoriteWallpaperParcel?, showToast: Boolean, likeAction: String
    ) {
        // Passes compId -1 and leaves algoId, positionId and imgSize null.
        addFavoriteWallpaper(favoriteWallpaperParcel, showToast, likeAction, -1)
    }

    override fun updateLikeStatus(parcel: FavoriteWallpaperParcel?, likeAction: String) {
        if (parcel == null) return
        // A parcel marked liked is added without a toast; any other parcel is removed.
        if (parcel.isLike) {
            addFavorite(parcel, false, likeAction)
        } else {
            removeFavorite(parcel)
        }
    }

    private fun buildParcel(info: BaseWallpaperInfo, page: String): FavoriteWallpaperParcel {
        val parcel = FavoriteWallpaperParcel(
            "5",
            info.imageId,
            info.url,
            info.title,
            info.content,
            info.linkUrl,
            info.cpServiceName,
            info.likeNumber,
            true,
            info.shareType,
            info.dataType,
            info.videoUrl,
            info.videoUrlLocal,
            info.firstFrameUrlLocal,
            info.imgType,
            info.thirdId,
            info.headPortraitLocal,
            info.authorClick,
            info.cpServiceId,
            info.cpId,
            info.thirdSource,
            info.authorId,
            info.videoType,
            info.shareLink,
            null,
            info.groupId,
            info.collectionId,
            info.staticClick,
            0,
            0,
            "",
            JsonUtil2.toJson(info.analyzeCateList),
            info.passTime,
            info.rank
        )
        // Page codes choose the entry: "20" gives magazine_lock_screen_page, "34" gives
        // preview_new_page and "35" gives preview_new_page_img. Any other page, including an empty
        // one, gives lockscreen_new_page_img.
        parcel.hostEntrance = if (TextUtils.equals(page, "20"))
            "magazine_lock_screen_page"
        else if (TextUtils.equals(page, "34"))
            "preview_new_page"
        else if (TextUtils.equals(page, "35"))
            "preview_new_page_img"
        else
            "lockscreen_new_page_img"
        return parcel
    }
}
