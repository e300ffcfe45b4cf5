/*
 * Carries out favorite add, delete and query requests against the local database while keeping the
 * collected count in CollectMaxCountConfig in step. An add is refused once the limit is reached;
 * otherwise the parcel is converted, stored and the count raised by one. A delete with an id
 * lowers the count by one. A query converts the stored rows back into parcels.
 */
package com.vivo.magazine.service_module.favorite.model.service

import app.favorite.CollectTipHelper
import app.favorite.FavoriteWallpaperConverter
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.FavoriteWallpaperParcel
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.service_module.favorite.model.db.FavoriteDataHelper

class   FavoriteOperationInService {


    private val mFavoriteDataHelper by lazy { FavoriteDataHelper() }

    companion object {
        private const val TAG = "FavoriteOperationInService"
    }

    /**
     * 添加一个壁纸到收藏
     */
    fun addFavoriteWallpaper(favoriteWallpaperParcel: FavoriteWallpaperParcel, showTipToast: Boolean) {
        LogUtils2.debug(TAG, "addFavoriteWallpaperInThread : $favoriteWallpaperParcel")
        // Checked before any tip or write, so nothing is shown or stored once the limit is hit.
        if (CollectMaxCountConfig.getInstance(AppContextHolder.getInstance()).isReachedMax()) {
            LogUtils2.debug(
                TAG,
                "addFavoriteWallpaperInThread, but reach max count!!"
            )
            return
        }
        if (showTipToast) {
            CollectTipHelper.showTipIfNeeded(AppContextHolder.getInstance());
        }
        mFavoriteDataHelper.addFavoriteWallpaper(
            FavoriteWallpaperConverter.toFavoriteWallpaper(
                favoriteWallpaperParcel
            )
        )
        CollectMaxCountConfig.getInstance(AppContextHolder.getInstance()).updateCollectedCount(1)
    }

    /**
     * 删除一个壁纸从收藏
     * imageId 收藏的图片id
     */
    fun deleteFavoriteWallpaper(imageId: String?) {
        // A null id returns early, leaving both the database and the count untouched.
        if (imageId == null) {
            return
        }
        LogUtils2.debug(TAG, "deleteFavoriteWallpaperInThread : $imageId")
        mFavoriteDataHelper.deleteFavoriteWallpaper(imageId)
        CollectMaxCountConfig.getInstance(AppContextHolder.getInstance()).updateCollectedCount(-1)
    }

    /**
     * 获取所有的收藏列表
     */
    fun queryAllFavorite(): ArrayList<FavoriteWallpaperParcel> {
        return FavoriteWallpaperConverter.toParcelList(mFavoriteDataHelper.queryAllFavorite())
    }
}
