/*
 * Turns ad records into WallpaperInfo entries for preview, leaving the field copying to
 * AdWallpaperMapper. createFromAdInfos binds the first ad onto the caller's WallpaperInfo and
 * builds a fresh one for each remaining ad.
 */
package com.vivo.preview_module.util

import ad.wallpaper.AdWallpaperMapper
import com.vivo.magazine.service_module.ad.parcelable.AdInfo
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo

/**
 * 廣告壁紙資訊轉換工具。
 */
object AdWallpaperHelper {

    /**
     * 由單筆廣告資訊建立 [WallpaperInfo]。
     */
    @JvmStatic
    fun createFromAdInfo(adInfo: AdInfo): WallpaperInfo =
        bindAdInfo(adInfo, WallpaperInfo())

    /**
     * 將廣告資訊核心欄位綁定到既有 [WallpaperInfo]。
     */
    @JvmStatic
    fun bindAdInfo(adInfo: AdInfo, wallpaperInfo: WallpaperInfo): WallpaperInfo =
        AdWallpaperMapper.copyAdInfo(adInfo, wallpaperInfo)

    /**
     * 將 [AdInfoWrapper] 的多筆廣告資訊轉換為可預覽的 [WallpaperInfo] 列表。
     *
     * @param wrapper 廣告資訊集合；允許為 null。
     * @param wallpaperInfo 原始壁紙資訊，作為轉換起點。
     * @return 至少包含一筆資料的 [WallpaperInfo] 列表。
     */
    @JvmStatic
    fun createFromAdInfos(
        wrapper: AdInfoWrapper?,
        wallpaperInfo: WallpaperInfo
    ): ArrayList<WallpaperInfo> {
        // A null wrapper, null infos or an empty list returns the original wallpaperInfo
        // untouched, so the result always has at least one entry.
        val adInfos = wrapper?.infos ?: return arrayListOf(wallpaperInfo)
        if (adInfos.isEmpty()) return arrayListOf(wallpaperInfo)

        // Example: three ads give [first ad bound to wallpaperInfo, new info for ad 2, new info
        // for ad 3], in the ads' order.
        val primaryWallpaper = bindAdInfo(adInfos[0], wallpaperInfo)
        val totalCount = adInfos.size
        if (totalCount == 1) return arrayListOf(primaryWallpaper)

        val resultList = ArrayList<WallpaperInfo>()
        resultList.add(primaryWallpaper)
        for (i in 1 until adInfos.size) {
            resultList.add(createFromAdInfo(adInfos[i]))
        }
        return resultList
    }
}
