/*
 * Routes lock wallpaper cache calls to one of three cache strategies, chosen from the AOD state
 * carried by message 21020. Each call is forwarded to the delegate held in mLockWallpaperCache.
 * When the AOD type changes, a new delegate of the matching class replaces the old one and is
 * built with inheritCache on it. Before every state message is forwarded, the frequency code set
 * through setFrequency is turned into minutes and written into the bundle, so the delegate reads
 * it from there.
 */
package com.vivo.magazine.classloader.wallpaper.cache

import android.content.Context
import android.os.Bundle
import app.aod.AodUiState
import com.vivo.magazine.classloader.wallpaper.WallpaperInfo
import com.vivo.magazine.classloader.wallpaper.WallpaperLoader
import com.vivo.magazine.classloader.wallpaper.WallpaperLoader.WallpaperLoadData

class LockWallpaperCacheProxy(
    private val context: Context,
    private val loader: WallpaperLoader,
    private val callback: ILockWallpaperCallback
) : ILockWallpaperCache {
    companion object {
        /**
         * Keys are the frequency codes passed to setFrequency; for example "3" gives 15 minutes.
         */
        private val mapping = mapOf("1" to MINUTE_ZERO, "2" to MINUTE_FIVE, "3" to MINUTE_FIFTEEN, "4" to MINUTE_ONE_HOUR)
        private const val MINUTE_ONE_HOUR = 60
        private const val MINUTE_FIFTEEN = 15
        private const val MINUTE_FIVE = 5
        private const val MINUTE_ZERO = 0
    }


    /**
     * The default strategy is used until an AOD state message selects another.
     */
    private var mLockWallpaperCache: ILockWallpaperCache = DefaultLockWallpaperCache(context, loader, callback)
    private var mCurrentFrequency = "1"

    /**
     * A code missing from the mapping, such as an empty string, gives 0, the same as code "1".
     */
    private fun getFrequencyMinute(): Int {
        return mapping[mCurrentFrequency] ?: 0
    }

    /**
     * A null state, as from a bundle that fails to parse, keeps the current delegate. Type 1
     * selects the normal AOD cache, type 3 the full AOD cache and any other type the default one.
     * The type checks mean a repeated message of the same type keeps the existing instance instead
     * of rebuilding it.
     */
    private fun updateLockWallpaperCache(aodUiState: AodUiState?) {
        aodUiState?.let {
            when (it.type) {
                1 -> {
                    if (mLockWallpaperCache !is NormalAodLockWallpaperCache) {
                        mLockWallpaperCache =
                            NormalAodLockWallpaperCache(context, loader, callback).inheritCache(mLockWallpaperCache)
                    }
                }

                3 -> {
                    if (mLockWallpaperCache !is FullAodLockWallpaperCache) {
                        mLockWallpaperCache =
                            FullAodLockWallpaperCache(context, loader, callback).inheritCache(mLockWallpaperCache)
                    }
                }

                else -> {
                    if (mLockWallpaperCache !is DefaultLockWallpaperCache) {
                        mLockWallpaperCache =
                            DefaultLockWallpaperCache(context, loader, callback).inheritCache(mLockWallpaperCache)
                    }
                }
            }
        }
    }

    override fun getCurrentCache(): WallpaperLoadData? {
        return mLockWallpaperCache.getCurrentCache()
    }

    override fun getNextCache(): WallpaperLoadData? {
        return mLockWallpaperCache.getNextCache()
    }

    fun isFullAod(): Boolean {
        return mLockWallpaperCache is FullAodLockWallpaperCache
    }

    /**
     * The swap happens before forwarding, so a newly chosen delegate itself receives the 21020
     * message that selected it. The bundle is changed in place, so the caller's bundle also gains
     * the frequencyMinute entry.
     */
    override fun onStateChange(what: Int, data: Bundle) {
        // AOD state message
        if (what == 21020) {
            val aodUiState = AodUiState.Factory.fromBundle(data)
            updateLockWallpaperCache(aodUiState)
        }
        data.putInt("frequencyMinute", getFrequencyMinute())
        mLockWallpaperCache.onStateChange(what, data)
    }

    override fun onWallpaperLoaded(loadDataAfterDecor: WallpaperLoadData?, wallpaperInfo: WallpaperInfo?, focusNow: Boolean, isLoadFirst: Boolean) {
        mLockWallpaperCache.onWallpaperLoaded(loadDataAfterDecor, wallpaperInfo, focusNow, isLoadFirst)
    }

    override fun release(type: String?) {
        mLockWallpaperCache.release(type)
    }

    /**
     * 设置数据更新频率
     */
    fun setFrequency(frequency: String) {
        // The code is not checked here; an unknown code later reads as 0 minutes.
        mCurrentFrequency = frequency
    }
}
