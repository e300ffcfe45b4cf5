/*
 * Keeps two decoded lock-screen wallpapers, the one on screen and the one staged to show next. For
 * each request it decides whether a cached copy, a running load or a new load from the loader
 * serves it. Subclasses turn keyguard state codes into calls to loadNext. Results come back
 * through onWallpaperLoaded, which stages the data as the next cache, and setWallpaperToView makes
 * it current once the callback accepts it. mScreenState, mLastExposedTime and loadedWhenDismiss
 * are shared with subclasses to decide when a new wallpaper may be fetched.
 */
package com.vivo.magazine.classloader.wallpaper.cache

import android.content.Context
import android.os.Bundle

import com.vivo.base_library.utils.BitmapUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.classloader.SystemUiWidgetsController
import com.vivo.magazine.classloader.communication.KeyguardServiceDelegate
import com.vivo.magazine.classloader.wallpaper.WallpaperInfo
import com.vivo.magazine.classloader.wallpaper.WallpaperLoader

import kotlin.math.abs

abstract class BaseLockWallpaperCache(
    protected open val context: Context,
    protected open val loader: WallpaperLoader,
    protected open val callback: ILockWallpaperCallback
) : ILockWallpaperCache {

    companion object {
        /**
         * Bundle key for the minimum number of minutes between shown wallpapers, read by
         * shouldLoadNext; if the key is missing the minimum is 0.
         */
        const val FREQUENCY_MINUTE = "frequencyMinute"

        /**
         * When release gets this cause, it frees the cached bitmaps but leaves the wallpaper view
         * alone.
         */
        const val RELEASE_REASON_OF_RELOAD_SYSTEM = "reloadSystem"

        private const val TAG = "BaseLockWallpaperCache"
    }

    // Current lock screen is cached
    private var mCurrentCache: WallpaperLoader.WallpaperLoadData? = null

    // The next lock screen is cached
    private var mNextCache: WallpaperLoader.WallpaperLoadData? = null

    /**
     * Set once reloadWhenDismiss has loaded and applied a wallpaper; subclasses read it to avoid
     * advancing twice and clear it themselves.
     */
    protected var loadedWhenDismiss = false
    private var mLastExposedTime: Long = 0
    private var mLoadingTask: WallpaperLoader.WallpaperLoaderTask? = null

    // Starts in the screen-off state
    protected var mScreenState = 21003

    private fun checkCacheValid(
        data: WallpaperLoader.WallpaperLoadData?,
        info: WallpaperInfo
    ): Boolean {
        // A cache matches only when it holds data whose info and collectionBean both equal the
        // request and whose bitmap BitmapUtils still reports as valid.
        val wallpaperInfo = data?.wallpaperInfo ?: return false
        if (wallpaperInfo != info || wallpaperInfo.collectionBean != info.collectionBean) {
            return false
        }
        return BitmapUtils.isBitmapValid(data.wallpaperBitmap)
    }

    private fun currentCacheValid(info: WallpaperInfo): Boolean {
        return checkCacheValid(mCurrentCache, info)
    }

    private fun nextCacheValid(info: WallpaperInfo): Boolean {
        return checkCacheValid(mNextCache, info)
    }

    override fun getCurrentCache(): WallpaperLoader.WallpaperLoadData? {
        return mCurrentCache
    }

    override fun getNextCache(): WallpaperLoader.WallpaperLoadData? {
        return mNextCache
    }

    /**
     * Takes both caches from the previous cache object, so both objects now refer to the same load
     * data. Screen state and the running task come along only when the old object is a
     * BaseLockWallpaperCache.
     */
    override fun inheritCache(cache: ILockWallpaperCache?): ILockWallpaperCache {
        if (cache != null) {
            mCurrentCache = cache.getCurrentCache()
            mNextCache = cache.getNextCache()
        }
        if (cache is BaseLockWallpaperCache) {
            mScreenState = (cache).mScreenState
            mLoadingTask = (cache).mLoadingTask
        }
        return this
    }

    open fun isTransitionEnable(): Boolean {
        return false
    }

    /**
     * Serves the wallpaper the callback picks (the next one when next is true), trying cheaper
     * sources first: current cache, staged next cache, an already running load for the same info,
     * then a new load. applyNow decides whether the result reaches the view.
     */
    open fun loadNext(applyNow: Boolean, next: Boolean = true) {
        val loadBean = callback.getLoadWallpaper(next) ?: return
        LogUtils2.info(TAG, "loadNext: applyNow=$applyNow, next= $next, keyId=${loadBean.keyId}")
        if (currentCacheValid(loadBean)) {
            LogUtils2.info(TAG, "loadNext: currentCacheValid no need to load")
            if (applyNow) {
                callback.updateCurrentWallpaper(loadBean)
            }
            return
        }
        if (nextCacheValid(loadBean)) {
            LogUtils2.info(TAG, "loadNext: nextCacheValid and set to view")
            onWallpaperLoaded(mNextCache, loadBean, applyNow, false)
        } else {
            val task = mLoadingTask
            // The same info is already loading, so instead of restarting, the task is told to show
            // its result when applyNow is set.
            if (task != null && task.isLoading(loadBean)) {
                if (applyNow) {
                    mLoadingTask?.setWhenLoaded(true)
                }
                LogUtils2.info(TAG, "loadNext: mLoadingTask running")
                return
            }
            mLoadingTask?.cancel()
            mLoadingTask = loader.loadWallpaper(loadBean, applyNow, false)
            LogUtils2.info(TAG, "loadNext: load")
        }
    }

    protected open fun loadWhenListChange(): Boolean {
        return false
    }

    protected open fun onListChange(data: Bundle) {
        val applyWhenLoaded = data.getBoolean("setWhenLoaded", false)
        val reason = data.getString("reason")
        val force = data.getBoolean("force", false)
        LogUtils2.info(
            TAG, "onStateChange M2M_LIST_CHANGE, " +
                    "loadNext applyNow=$applyWhenLoaded, reason=$reason, force=$force, lastState=$mScreenState"
        )
        // applyNow is true when force is set, or when setWhenLoaded is set and loadWhenListChange
        // agrees; setWhenLoaded also asks for the current wallpaper instead of the next. Example:
        // setWhenLoaded=true, force=false and the default hook give loadNext(false, false).
        loadNext(force || (applyWhenLoaded && loadWhenListChange()), !applyWhenLoaded)
    }

    /**
     * Each successful result becomes the staged next cache. With setView it is shown at once;
     * otherwise the keyguard service is given the local url of the wallpaper now ready.
     */
    override fun onWallpaperLoaded(
        data: WallpaperLoader.WallpaperLoadData?,
        loadBean: WallpaperInfo,
        setView: Boolean,
        error: Boolean
    ) {
        if (error) return
        if (data == null) return
        val bitmap = data.wallpaperInfo
        mNextCache = data
        if (mLoadingTask?.isFinishedOrCancelled() == true) {
            mLoadingTask = null
        }
        if (setView) {
            setWallpaperToView()
            SystemUiWidgetsController.get(context).adjustMiddleBottomViewsIndicatorPosition()
        } else {
            LogUtils2.info(
                TAG, "mPendingWallpaper title: " + bitmap?.title + "," +
                        "  url = " + bitmap?.urlLocal
            )
            if (bitmap != null) {
                KeyguardServiceDelegate.get(context)
                    .notifyNextWallpaperReady(bitmap.urlLocal)
            }
        }
    }

    override fun release(cause: String?) {
        LogUtils2.info(TAG, "release cause of $cause")
        mCurrentCache?.cleanBmp()
        mCurrentCache = null
        mNextCache?.cleanBmp()
        mNextCache = null
        if (RELEASE_REASON_OF_RELOAD_SYSTEM != cause) {
            callback.releaseWallpaperView(cause ?: "")
        }
        if (mLoadingTask?.isFinishedOrCancelled() == true) {
            mLoadingTask = null
        }
    }

    protected fun releaseCurrent() {
        mCurrentCache?.cleanBmp()
        mCurrentCache = null
        callback.releaseWallpaperView("releaseCurrent")
    }

    protected open fun reloadWhenDismiss(data: Bundle) {
        LogUtils2.info(
            TAG,
            "onStateChange K2M_MSG_KEYGUARD_DISMISS, " +
                    "release while mState=$mScreenState"
        )
        if (KeyguardServiceDelegate.get(context).isKeyguardOccluded()
            || mScreenState == 21003
        ) {
            loadedWhenDismiss = false
        } else {
            callback.onWallpaperExposed(false)
            if (shouldLoadNext(data)) {
                loadNext(true)
                loadedWhenDismiss = true
            }
        }
    }

    /**
     * The staged wallpaper becomes current only if the callback accepts it, which also restarts
     * the exposure timer. The staged slot is emptied either way, so a rejected wallpaper has to be
     * loaded again.
     */
    open fun setWallpaperToView() {
        if (mNextCache != null) {
            val success = callback.setWallpaperToView(mNextCache!!, isTransitionEnable())
            if (success) {
                mCurrentCache = mNextCache
                mLastExposedTime = System.currentTimeMillis()
                setWallpaperToViewSuccess()
            }
        }
        mNextCache = null
    }

    open fun setWallpaperToViewSuccess() {}

    protected fun shouldLoadNext(data: Bundle?): Boolean {
        val minuteInterval = data?.getInt(FREQUENCY_MINUTE, 0) ?: 0
        // Blocks loading until the interval has passed since a wallpaper was last shown. Example:
        // frequencyMinute=5 and last shown 3 minutes ago gives 180000 < 300000, so nothing loads;
        // with the key missing the limit is 0 and loading is allowed.
        if (abs(System.currentTimeMillis() - mLastExposedTime) < 1000 * 60 * minuteInterval) {
            LogUtils2.info(
                TAG,
                "not load next, as the required $minuteInterval minute interval has not been reached."
            )
            return false
        }
        return true
    }

    protected open fun updateState(state: Int) {
        when (state) {
            21002,
            21003,
            21004,
            21005,
            21008 -> {
                mScreenState = state
                LogUtils2.debug(TAG, "updateState $state")
            }
        }
    }
}
