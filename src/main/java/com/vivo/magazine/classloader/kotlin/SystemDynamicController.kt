/*
 * Switches the lock screen between magazine views and the system live wallpaper by setting the
 * alpha of registered views to 0 or 1. Each switch is mirrored as 0 or 1 under a Settings.Global
 * key. Live-wallpaper, auto-play and pinned events feed one decision. setViews must run first for
 * any alpha to change, but the setting is written either way. Showing the live wallpaper also
 * hides the magazine views, notifies MagazineWallpaperWrapper, and on Android 13 and above clears
 * the auto-play and pinned flags.
 */
package com.vivo.magazine.classloader.kotlin

import android.content.Context
import android.provider.Settings
import android.view.View
import com.vivo.base_library.utils.VersionUtils
import com.vivo.base_library.utils.WallpaperUtil
import com.vivo.magazine.classloader.util.MSLog
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper

class SystemDynamicController constructor(val context:Context){

    companion object{
        const val TAG = "SystemDynamicController"
        const val LIVE_WALLPAPER_OPEN = 1
        const val LIVE_WALLPAPER_CLOSE = 0
        const val KEY_VIEW_ALPHA = "magazine_host_view_alpha_value"


        fun isShowingLiveWallpaper(context: Context):Boolean{
            return try {
                // True only when the stored value is 0, meaning the magazine views are hidden; a
                // missing key throws and gives false.
                Settings.Global.getInt(context.contentResolver, KEY_VIEW_ALPHA) == LIVE_WALLPAPER_CLOSE
            }catch (e:Exception){
                false
            }
        }
    }

    private var mMagazineView:View? = null

    private var mMagazineHostView:View? = null

    private var mMagazineBackgroundView:View? = null

    private var mDescriptionContainerView:View? = null

    private var mDescriptionView:View? = null

    private var mBottomWallpaper:View? = null

    private var mShowLiveWallpaper = false

    private var mCanShowMagazine = false

    /**
     * -1 means no live-wallpaper event has been received yet; this is only consulted below Android
     * 13.
     */
    private var mInitLiveWallpaperState = -1

    private var mIsAutoPlay:Boolean = true

    private var mIsPinned:Boolean = false

    fun putViewAlphaValueToSettings(alpha: Int) {
        try {
            // Writing Settings.Global needs a system-level permission; a failure is logged and the
            // in-memory alpha changes still stand.
            Settings.Global.putInt(context.contentResolver, KEY_VIEW_ALPHA, alpha.let { it })
            MSLog.i(TAG, "put int to settings success, key: $KEY_VIEW_ALPHA $alpha")
        } catch (re: Exception) {
            MSLog.e(TAG, "put int to settings failed, key: $KEY_VIEW_ALPHA $alpha", re)
        }
    }


    fun getViewAlphaValueFromSettings(): Int {
        val alpha: Int
        try {
            alpha = Settings.Global.getInt(context.contentResolver, KEY_VIEW_ALPHA)
            MSLog.d(TAG, "getViewAlphaValueFromSettings... alpha = $alpha")

        } catch (e: Exception) {
            MSLog.i(TAG, e.message)
            // With no stored value, the answer comes from the last event, for example
            // canShowMagazine true gives 1 and false gives 0.
            return if (mCanShowMagazine) LIVE_WALLPAPER_OPEN else LIVE_WALLPAPER_CLOSE
        }

        return alpha
    }

    fun onLiveWallpaperChange(showLiveWallpaper: Boolean, canShowMagazine: Boolean) {
        MSLog.i(TAG, "showLiveWallpaper = $showLiveWallpaper canShowMagazine = $canShowMagazine" +
                "system live state = ${WallpaperUtil.getWallpaperManager(context).isLiveWallpaper}")

        mShowLiveWallpaper = showLiveWallpaper
        mCanShowMagazine = canShowMagazine

        // On Android 13 and above every event is applied at once.
        if (VersionUtils.isAtLeastAndroid13Checked()) {
            dealLiveStateChange(showLiveWallpaper)
        }else{
            // below Android 13 the first call only records the initial state
            if (mInitLiveWallpaperState == -1) {
                mInitLiveWallpaperState = if (showLiveWallpaper) {
                    LIVE_WALLPAPER_OPEN
                } else {
                    LIVE_WALLPAPER_CLOSE
                }
            } else {
                dealLiveStateChange(showLiveWallpaper)
            }
        }

    }

    private fun dealLiveStateChange(showLiveWallpaper: Boolean) {
        showOrHideSystemDynamicWallpaper()
    }

    private fun showOrHideSystemDynamicWallpaper(){
        // Live wallpaper shown hides the magazine views. Otherwise, on Android 13 and above, a
        // magazine that cannot show is also hidden. In every other case the magazine views are
        // shown.
        if (mShowLiveWallpaper) {
            showSystemDynamicWallpaper()
        } else if (!mCanShowMagazine && VersionUtils.isAtLeastAndroid13Checked()) {
            hideMagazineViews()
        } else {
            hideSystemDynamicWallpaper()
        }
    }

    private fun hideMagazineViews(){
        // Only these four views fade; the host view and the description view keep their alpha.
        mMagazineView?.let {
            it.alpha = 0f
        }
        mMagazineBackgroundView?.let {
            it.alpha = 0f
        }
        mDescriptionContainerView?.let {
            it.alpha = 0f
        }
        mBottomWallpaper?.let {
            it.alpha = 0f
        }

        putViewAlphaValueToSettings(LIVE_WALLPAPER_CLOSE)
    }

    private fun showMagazineViews(){
        mMagazineView?.let {
            it.alpha = 1f
        }
        mMagazineBackgroundView?.let {
            it.alpha = 1f
        }
        mDescriptionContainerView?.let {
            it.alpha = 1f
        }
        mBottomWallpaper?.let {
            it.alpha = 1f
        }

        putViewAlphaValueToSettings(LIVE_WALLPAPER_OPEN)

        MagazineWallpaperWrapper.getsInstance(context).onShowMagazineView()
    }

    private fun hideSystemDynamicWallpaper(){
        MSLog.i(TAG, "hideSystemDynamicWallpaper")

        showMagazineViews()
    }

    private fun showSystemDynamicWallpaper(){
        MSLog.i(TAG, "showSystemDynamicWallpaper")
        // Hides first, then resets the flags, then tells the wallpaper wrapper, so the stored
        // setting is already 0 when the wrapper is notified.
        hideMagazineViews()
        updateStateWhenShowSystemDynamicWallpaper()
        closeMagazineLoopWallpaper()

    }

    private fun closeMagazineLoopWallpaper(){
        val wallpaperWrapper = MagazineWallpaperWrapper.getsInstance(context)
        wallpaperWrapper.onCustomWallpaperChanged(true, true, "set_dynamic_wallpaper")
    }

    fun onAutoPlayChange(isAutoPlay:Boolean){
        MSLog.i(TAG, "onAutoPlayChange isAutoPlay = $isAutoPlay mIsAutoPlay = $mIsAutoPlay")
        // Acts only on a real change; because mIsAutoPlay starts true, a first
        // onAutoPlayChange(true) does nothing.
        if (mIsAutoPlay != isAutoPlay) {
            mIsAutoPlay = isAutoPlay
            updateMagazineViewVisibility()
        }
    }

    fun onPinnedStateChanged(isPinned:Boolean){
        MSLog.i(TAG, "onPinnedStateChanged isPinned = $isPinned mIsPined = $mIsPinned")
        if (mIsPinned != isPinned) {
            mIsPinned = isPinned
            updateMagazineViewVisibility()
        }
    }

    private fun updateMagazineViewVisibility(){
        MSLog.i(TAG, "updateMagazineViewVisibility mIsAutoPlay = $mIsAutoPlay, " +
                "mIsPinned = $mIsPinned, mShowLiveWallpaper = $mShowLiveWallpaper")

       // For example, auto-play off, not pinned and live wallpaper on hides the views, while the
       // same state with pinned on shows them.
       if (!mIsAutoPlay && !mIsPinned && mShowLiveWallpaper) {
            hideMagazineViews()
        } else {
            showMagazineViews()
        }
    }
    /**
     * Must be called before any event for alpha changes to reach the views; until then only the
     * setting is written.
     */
    fun setViews(magazineView:View, magazineHostView:View,magazineBgView:View, descriptionContainerView:View, descriptionView:View, bottomWallpaper:View){
        mMagazineView = magazineView
        mMagazineHostView = magazineHostView
        mMagazineBackgroundView = magazineBgView
        mDescriptionContainerView = descriptionContainerView
        mDescriptionView = descriptionView
        mBottomWallpaper = bottomWallpaper
    }

    /**
     * On Android 13 and above, showing the system live wallpaper resets auto play and pinned state.
     */
    private fun updateStateWhenShowSystemDynamicWallpaper(){
        // The flags are changed without calling updateMagazineViewVisibility, so a later
        // onAutoPlayChange(false) or onPinnedStateChanged(false) is treated as no change.
        if (VersionUtils.isAtLeastAndroid13Checked()) {
            mIsAutoPlay = false
            mIsPinned = false
        }
    }
}
