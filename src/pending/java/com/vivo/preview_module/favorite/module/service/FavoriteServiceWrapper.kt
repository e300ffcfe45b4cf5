/*
 * Singleton that mirrors favorite wallpapers in memory, as favoriteList and the likedImageIds set,
 * on top of a lazily created ServiceAction. It registers itself with FavoriteManager as a
 * FavoriteCallback on first access, so like changes from there route into adding or unliking. Add
 * and delete write through to the ServiceAction, update the local copies and push the changed
 * parcel back to FavoriteManager. getFavoriteList rebuilds both copies from the ServiceAction's
 * full set. Exceptions on every path are logged and swallowed.
 */
package com.vivo.preview_module.favorite.module.service

import android.os.Bundle
import com.vivo.base_library.beans.FavoriteWallpaperParcel
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance
import java.io.File
import k9.FavoriteCallback
import k9.FavoriteManager
import u9.CollectionUtil
import util.Logger
import u9.Settings

object FavoriteServiceWrapper : FavoriteCallback {

    private const val TAG = "FavoriteServiceWrapper"
    private val favoriteList = ArrayList<FavoriteWallpaperParcel>()
    /**
     * Public and mutable; it is refilled from storage by getFavoriteList and kept in step by add
     * and delete.
     */
    val likedImageIds: HashSet<String> = HashSet()
    private val mServiceAction: ServiceAction by lazy {
        val create = ServiceActionFactory.create()
        create
    }

    /**
     * Runs once, when the object is first touched, so callbacks start only after some code uses
     * this wrapper.
     */
    init {
        FavoriteManager.getInstance().registerListener(this)
    }

    fun addFavoriteWallpaper(favoriteWallpaperParcel: FavoriteWallpaperParcel?, isNeedExecuteLike: Boolean) {
        favoriteWallpaperParcel ?: return
        try {
            val imageId = favoriteWallpaperParcel.imageId
            imageId?.let {
                if (!likedImageIds.contains(it)) {
                    likedImageIds.add(it)
                }
            }
            // The storage add runs even for an imageId already present, but favoriteList and
            // FavoriteManager.update change only on the first add of that imageId.
            mServiceAction.add(favoriteWallpaperParcel, isNeedExecuteLike)
            var favoriteWallpaperParcel1 = favoriteList.find { favoriteWallpaperParcel.imageId == it.imageId }
            if (favoriteWallpaperParcel1 == null) {
                favoriteList.add(favoriteWallpaperParcel)
                FavoriteManager.getInstance().update(favoriteWallpaperParcel)
            }
        } catch (e: Exception) {
            Logger.error(TAG, "addFavoriteWallpaper :e $e")
        }
    }

    override fun onLikeChanged(favoriteWallpaperParcel: FavoriteWallpaperParcel?) {
        favoriteWallpaperParcel?.apply {
            // A like coming from FavoriteManager is stored with isNeedExecuteLike false; an unlike
            // is turned into the Bundle-based delete path.
            if (isLike) {
                addFavoriteWallpaper(this, false)
            } else {
                unlikeWallpaper(this)
            }
        }
    }

    fun deleteFavoriteWallpaper(extras: Bundle?) {
        extras ?: return
        try {
            // This key is the one unlikeWallpaper fills from the parcel's imageId.
            val imageId: String? = extras.getString("favorite_wallpaper_id")
            imageId?.let { likedImageIds.remove(it) }

            mServiceAction.delete(extras)
            // If imageId is null, this matches an entry whose imageId is also null.
            val find = favoriteList.find { imageId == it.imageId }
            find?.let {
                favoriteList.remove(it)
                // isLike is cleared before update, so FavoriteManager receives the parcel in its
                // unliked state.
                find.isLike =false
                FavoriteManager.getInstance().update(find)
            }
        } catch (e: Exception) {
            Logger.error(TAG, "deleteFavoriteWallpaper :e $e")
        }

    }

    fun unlikeWallpaper(favoriteWallpaperParcel: FavoriteWallpaperParcel?) {
        favoriteWallpaperParcel?.run {
            val bundle = Bundle()
            bundle.putString("favorite_wallpaper_id", imageId)
            bundle.putBoolean("need_delete_original_wallpaper", false)
            bundle.putString("page_position", DoubleColumnHostEntrance.getPagePosition(hostEntrance))
            // Reflects isLike at call time; reached through onLikeChanged it is always 0.
            bundle.putInt("collect", if (isLike) 1 else 0)
            bundle.putString("trigger_type", "4")
            bundle.putInt("wpcontent_type", if (isShortVideo) 2 else 0)
            bundle.putString("wpid", imageId)
            deleteFavoriteWallpaper(bundle)
        }

    }

    // 获取 favoriteList 并生成 likedImageIds
    fun getFavoriteList(): ArrayList<FavoriteWallpaperParcel> {
        try {
            val allFavoriteWallpaperParcel = mServiceAction.getAll()
            likedImageIds.clear()
            if (!CollectionUtil.isEmpty(allFavoriteWallpaperParcel)) {
                // Iterates a copy, so removing missing files from the source list during the loop
                // does not break the iteration.
                for (it in ArrayList(allFavoriteWallpaperParcel)) {
                    // Entries without an imageId stay in the returned list but never reach
                    // likedImageIds.
                    val imageId = it.imageId ?: continue
                    // Only entries under the system media path but outside
                    // Settings.sInnerWallpaperDir are checked on disk; a null imageUrl fails the
                    // first test and is kept.
                    if (it.imageUrl?.contains("system/media/wallpaper") == true && it.imageUrl?.contains(Settings.sInnerWallpaperDir) == false) {
                        // 系统媒体库中的壁纸需检查文件是否存在，不存在则移除
                        if (!File(it.imageUrl).exists()) {
                            allFavoriteWallpaperParcel.remove(it)
                            Logger.info(TAG, "unknow wallpaper : $it")
                        } else {
                            likedImageIds.add(imageId)
                        }
                    } else {
                        likedImageIds.add(imageId)
                    }
                }
            }
            // favoriteList is replaced as a whole only after the scan succeeds; on an exception it
            // keeps its previous content and an empty list is returned.
            favoriteList.clear()
            favoriteList.addAll(allFavoriteWallpaperParcel)
            return allFavoriteWallpaperParcel
        } catch (e: Exception) {
            Logger.warn(TAG, "getFavoriteList error: $e")
        }
        return ArrayList()
    }

    override fun getAllLikedInfo(): List<FavoriteWallpaperParcel> {
        return getFavoriteList()
    }

    override fun getLikedInfo(imageId: String?): FavoriteWallpaperParcel? {
        try {
            if (imageId.isNullOrEmpty()) return null
            // Every lookup reloads all favorites from the ServiceAction and rebuilds both caches
            // before searching.
            val favoriteList = getFavoriteList()
            return favoriteList.find { imageId == it.imageId }
        } catch (e: Exception) {
            Logger.error(TAG, "getLikedInfo :e $e")
        }
        return null
    }
}
