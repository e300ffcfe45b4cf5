/*
 * Drives wallpaper switching and exposure reporting in normal AOD mode from screen and AOD state
 * messages. onStateChange dispatches each message, and AOD messages are compared with the previous
 * AOD state in dealAodStateChange. Only after dispatch does updateState record the screen message,
 * so the handlers see the screen state from before the current message. Screen off loads the next
 * wallpaper and arms an exposure start, while entering AOD or a forced list change reports
 * exposure end. The flags below keep a wallpaper from being advanced twice in one cycle.
 */
package com.vivo.magazine.classloader.wallpaper.cache

import android.content.Context
import android.os.Bundle
import app.aod.AodUiState
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.classloader.wallpaper.WallpaperLoader

/**
 * @className: NormalAodLockWallpaperCache
 * @description: normal aod change wallpaper
 */
class NormalAodLockWallpaperCache(
    context: Context, loader: WallpaperLoader, callback: ILockWallpaperCallback
) : BaseLockWallpaperCache(
    context, loader, callback
) {
    /**
     * Previous AOD state, used to act only on transitions; it is null before the first AOD message
     * or after one that failed to parse.
     */
    private var mAodState: AodUiState? = null
    /**
     * Set when a forced list change already refreshed the wallpaper, so screen off and entering
     * AOD skip their own load; cleared by message 11112, by a screen-off load, or by AOD state 2
     * arriving after screen off.
     */
    private var loadedNextWhenListChange: Boolean = false
    /**
     * Armed by a screen-off load; while it is set, each exposed-start attempt reports exposure
     * start.
     */
    private var mIsAllowExposeStart = false

    companion object {
        private const val TAG = "NormalAodLockWallpaperCache"
    }

    /**
     * State 2 reports exposure start only when the previous state was not keyguard. State 1 loads
     * and reports exposure end only on entering AOD, and not when the last screen message was
     * 21008 or a forced list change already loaded.
     */
    private fun dealAodStateChange(data: Bundle?, aodState: AodUiState) {
        LogUtils2.debug(TAG, "dealAodStateChange $aodState")
        when (aodState.state) {
            2 -> {
                if (mAodState == null || !mAodState!!.isKeyguard) {
                    exposedStartIfNeed(data)
                }
                // screen off
                if (mScreenState == 21003) {
                    loadedNextWhenListChange = false
                }
            }

            // STATE_AOD
            1 -> {
                LogUtils2.info(TAG, "dealAodStateChange STATE_AOD and loadNext")
                if (mAodState == null || !mAodState!!.isAod) {
                    if (!loadedNextWhenListChange) {
                        if (mScreenState != 21008) {
                            if (shouldLoadNext(data)) loadNext(false)
                            callback.onWallpaperExposed(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * The flag is cleared only when a load actually happens, so if shouldLoadNext is false the
     * start is reported again on the next call.
     */
    private fun exposedStartIfNeed(data: Bundle?) {
        if (mIsAllowExposeStart) {
            callback.onWallpaperExposed(true)
            if (shouldLoadNext(data)) {
                loadNext(false)
                mIsAllowExposeStart = false
            }
        }
    }

    /**
     * A list change that is not forced gets only the base handling.
     */
    override fun onListChange(data: Bundle) {
        super.onListChange(data)
        if (data.getBoolean("force", false)) {
            loadedNextWhenListChange = true
            callback.onWallpaperExposed(false)
        }
    }

    override fun onStateChange(what: Int, data: Bundle) {
        when (what) {
            1000000 -> { //列表更新了
                onListChange(data)
            }

            21002 -> {
                exposedStartIfNeed(data)
            }

            // screen off
            21003 -> {
                LogUtils2.info(TAG, "onStateChange K2M_MSG_SCREEN_OFF, loadNext")
                if (shouldLoadNext(data)) {
                    // The second argument is true only when neither a forced list change nor a
                    // dismiss has already loaded since the last reset; both markers are then
                    // cleared for the next cycle.
                    loadNext(true, !loadedNextWhenListChange && !loadedWhenDismiss)
                    loadedNextWhenListChange = false
                    loadedWhenDismiss = false
                    mIsAllowExposeStart = true
                }
            }

            11112 -> {
                loadedNextWhenListChange = false
            }

            // AOD state message
            21020 -> {
                val curState = AodUiState.Factory.fromBundle(data)
                if (curState != null) {
                    if (mAodState == null || mAodState!!.state != curState.state) {
                        LogUtils2.debug(TAG, "onStateChange $curState")
                    }
                    dealAodStateChange(data, curState)
                }
                // This is stored after dealAodStateChange, so that method compared against the
                // previous state. A failed parse stores null, which makes the next valid state
                // count as a transition.
                mAodState = curState
            }

            21008 -> {
                reloadWhenDismiss(data)
            }
        }
        updateState(what)
    }

    /**
     * Other message codes leave mScreenState unchanged here, so it keeps the last of 21002, 21003
     * or 21008.
     */
    override fun updateState(type: Int) {
        // only these screen state messages are recorded
        when (type) {
            21002, 21003, 21008 -> {
                mScreenState = type
                LogUtils2.debug(TAG, "updateState $type")
            }
        }
    }
}
