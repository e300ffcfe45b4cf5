/*
 * Wraps the favorite wallpaper DAO so that database errors are logged as warnings rather than
 * thrown to callers. The database and its DAO are fetched lazily on first use. Each operation
 * catches any Exception, so callers learn of a failure only from the log.
 */
package com.vivo.magazine.service_module.favorite.model.db

import com.vivo.base_library.utils.LogUtils2

class FavoriteDataHelper {
    private val mFavoriteDataBase by lazy { FavoriteDataBase.getInstance() }

    private val mFavoriteWallpaperDao by lazy { mFavoriteDataBase.getFavoriteWallpaperDao() }

    companion object {
        private const val TAG = "FavoriteDataHelper"
    }

    /**
     * 添加收藏
     */
    fun addFavoriteWallpaper(favoriteWallpaper: FavoriteWallpaper) {
        try {
            mFavoriteWallpaperDao.insertFavoriteWallpaper(favoriteWallpaper)
        } catch (e: Exception) {
            LogUtils2.warn(TAG, "addFavoriteWallpaper error: $e")

        }

    }

    /**
     * 删除收藏
     */
    fun deleteFavoriteWallpaper(imageId: String) {
        try {
            mFavoriteWallpaperDao.deleteFavoriteByImageId(imageId)
        } catch (e: Exception) {
            LogUtils2.warn(TAG, "deleteFavoriteWallpaper error: $e")
        }
    }


    /**
     * 获取全部收藏
     */
    fun queryAllFavorite(): List<FavoriteWallpaper> {
        try {
            return mFavoriteWallpaperDao.getAllFavoriteWallpapers()
        } catch (e: Exception) {
            LogUtils2.warn(TAG, "queryAllFavorite error: $e")
        }
        // Reached only after a failed query, so callers get an empty list instead of an exception.
        return mutableListOf()

    }
}
