/*
 * Works like the base cache but also receives AodUiState snapshots under code 21020. It uses their
 * state, flags and progress to drive transition progress, exposure reports and loads. Each
 * snapshot is compared with the previous one in mAodState, which is stored only after
 * dealAodStateChange runs. mContinueTransition marks a progress sequence that began after a
 * keyguard-to-AOD snapshot; while it is set, progress keeps being forwarded and a dismiss does not
 * load. After a wallpaper is shown outside state 21008, the next one is preloaded.
 */
package com.vivo.magazine.classloader.wallpaper.cache

import android.content.Context
import android.os.Bundle

import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.classloader.communication.KeyguardServiceDelegate
import com.vivo.magazine.classloader.wallpaper.WallpaperInfo
import com.vivo.magazine.classloader.wallpaper.WallpaperLoader

import app.aod.AodUiState

/**
 * Here updateState runs before the when block, so handlers see the new state. lastScreenState
 * keeps the old one for logging and the dismiss check.
 */
class FullAodLockWallpaperCache(
    context: Context,
    loader: WallpaperLoader,
    callback: ILockWallpaperCallback
) : BaseLockWallpaperCache(context, loader, callback) {

    companion object {
        private const val TAG = "FullOffScreenLockWallpaperCache"
    }

    private var loadedNextWhenListChange = false
    private var mAodState: AodUiState? = null
    private var mContinueTransition = false

    /**
     * Compares the new snapshot with the previous one. State 2 reports exposure unless the
     * keyguard was already showing. State 1 resets progress and preloads when the previous
     * snapshot was not AOD. State 3 loads and applies a wallpaper only when it comes from the
     * keyguard with no continued transition.
     */
    private fun dealAodStateChange(bundle: Bundle, aodState: AodUiState) {
        when (aodState.state) {
            2 -> {
                if (mAodState?.isKeyguard != true) {
                    callback.onWallpaperExposed(true)
                }
            }

            1 -> {
                mContinueTransition = false
                if (mAodState?.isAod != true) {
                    LogUtils2.info(TAG, "dealAodStateChange STATE_AOD and loadNext")
                    callback.updateAodTransitionProgress(0F)
                    if (shouldLoadNext(bundle)) {
                        loadNext(false)
                        loadedNextWhenListChange = false
                    }
                }
                if (mAodState?.isKeyguardToAod == true) {
                    callback.onWallpaperExposed(false)
                }
            }

            3 -> {
                if (mAodState?.isKeyguard == true && !mContinueTransition) {
                    LogUtils2.info(
                        TAG,
                        "dealAodStateChange STATE_KEYGUARD to STATE_KEYGUARD_TO_AOD and loadNext"
                    )
                    if (shouldLoadNext(bundle)) {
                        loadNext(true, !loadedNextWhenListChange)
                        loadedNextWhenListChange = false
                    }
                }
                mContinueTransition = false
                callback.updateAodTransitionProgress(aodState.process)
            }

            4 -> {
                if (mAodState?.isKeyguardToAod == true) {
                    mContinueTransition = true
                }
                if (mContinueTransition) {
                    callback.updateAodTransitionProgress(aodState.process)
                    // The continued transition ends when progress falls from a nonzero value to 0,
                    // for example 0.4 followed by 0.
                    if (aodState.process == 0F && mAodState?.process != 0F) {
                        LogUtils2.info(TAG, "dealAodStateChange reset mContinueTransition")
                        mContinueTransition = false
                    }
                }
            }
        }
    }

    override fun inheritCache(cache: ILockWallpaperCache?): ILockWallpaperCache {
        super.inheritCache(cache)
        // When the inherited state is 21008, a wallpaper is loaded and applied at once instead of
        // waiting for the next state code.
        if (mScreenState == 21008) {
            LogUtils2.debug(TAG, "loadNext while inheritCache")
            loadNext(true)
            loadedNextWhenListChange = false
        }
        return this
    }

    override fun isTransitionEnable(): Boolean {
        return mScreenState == 21002
                || mScreenState == 21004
    }

    /**
     * When setWhenLoaded is set, a list change applies the loaded wallpaper only in state 21008.
     */
    override fun loadWhenListChange(): Boolean {
        return mScreenState == 21008
    }

    override fun onListChange(data: Bundle) {
        super.onListChange(data)
        // Unlike the default cache, a non-forced list change clears the flag, while a forced one
        // sets it.
        loadedNextWhenListChange = data.getBoolean("force", false)
    }

    override fun onStateChange(state: Int, data: Bundle) {
        val lastScreenState = mScreenState
        updateState(state)
        when (state) {
            1000000 -> {
                onListChange(data)
            }

            21008 -> {
                LogUtils2.debug(
                    TAG,
                    "onStateChange K2M_MSG_KEYGUARD_DISMISS " +
                            "when lastScreenState=$lastScreenState, mContinueTransition=$mContinueTransition"
                )
                if (KeyguardServiceDelegate.get(context).isKeyguardOccluded()) {
                    return
                }
                // Progress left over from a transition is reset to 0 before the transition check
                // below can return early.
                if (mAodState?.process != 0F) {
                    callback.updateAodTransitionProgress(0F)
                }
                // Because the state is already updated, the previous screen state is checked here.
                // A transition in progress or a previous state of 21003 stops here.
                if (mContinueTransition || lastScreenState == 21003) {
                    return
                }
                callback.onWallpaperExposed(false)
                if (shouldLoadNext(data)) {
                    loadNext(true)
                    loadedNextWhenListChange = false
                }
            }

            21020 -> {
                val aodUiState = AodUiState.Factory.fromBundle(data)
                if (aodUiState != null) {
                    if (mAodState == null || mAodState?.state != aodUiState.state) {
                        LogUtils2.debug(TAG, "onStateChange $aodUiState")
                    }
                    dealAodStateChange(data, aodUiState)
                }
                // Stored after handling, so dealAodStateChange sees the previous snapshot; a
                // bundle that yields no state clears it.
                mAodState = aodUiState
            }
        }
    }

    override fun onWallpaperLoaded(
        data: WallpaperLoader.WallpaperLoadData?,
        loadBean: WallpaperInfo,
        setView: Boolean,
        error: Boolean
    ) {
        super.onWallpaperLoaded(data, loadBean, setView, error)
        // A load that was applied triggers a preload of the next wallpaper without applying it;
        // that load ends with setView false, so it does not trigger another load.
        if (setView && mScreenState != 21008) {
            loadNext(false);
        }
    }
}
