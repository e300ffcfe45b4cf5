/*
 * Drives the base cache from keyguard state codes. Screen on reports exposure and preloads the
 * next wallpaper; screen off and a keyguard pause load a wallpaper; dismiss goes through
 * reloadWhenDismiss. loadedNextWhenListChange records that a forced list change has already loaded
 * a wallpaper, so the following screen-off load fetches the current wallpaper instead of advancing
 * to the next.
 */
package com.vivo.magazine.classloader.wallpaper.cache

import android.content.Context
import android.os.Bundle

import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.classloader.communication.KeyguardServiceDelegate
import com.vivo.magazine.classloader.wallpaper.WallpaperLoader

class DefaultLockWallpaperCache(
    context: Context,
    loader: WallpaperLoader,
    callback: ILockWallpaperCallback
) : BaseLockWallpaperCache(context, loader, callback) {

    companion object {
        private const val TAG = "LockWallpaperCache"
    }

    private var loadedNextWhenListChange = false

    override fun onListChange(data: Bundle) {
        super.onListChange(data)
        val force = data.getBoolean("force", false)
        if (force) {
            loadedNextWhenListChange = true
        }
    }

    /**
     * updateState runs after the when block, so each branch still sees the previous mScreenState.
     */
    override fun onStateChange(state: Int, data: Bundle) {
        when (state) {
            21002 -> {
                LogUtils2.info(TAG, "onStateChange K2M_MSG_SCREEN_ON")
                callback.onWallpaperExposed(true)
                if (shouldLoadNext(data)) {
                    loadNext(false)
                    loadedNextWhenListChange = false
                }
            }

            1000000 -> {
                onListChange(data)
            }

            21003 -> {
                LogUtils2.info(
                    TAG,
                    "onStateChange K2M_MSG_SCREEN_OFF, " +
                            "loadNext, loadNextWhenDismissed=$loadedNextWhenListChange, mScreenState=$mScreenState"
                )
                callback.onWallpaperExposed(false)
                if (shouldLoadNext(data)) {
                    // If a forced list change or a dismiss has already loaded one, this asks for
                    // the current wallpaper instead of advancing again; both flags are then
                    // cleared.
                    loadNext(true, !(loadedNextWhenListChange || loadedWhenDismiss))
                    loadedNextWhenListChange = false
                    loadedWhenDismiss = false
                }
            }

            21004 -> {
                // The flag stays set only when the previous state was 21003 or 21008.
                if (mScreenState == 21003
                    || mScreenState == 21008
                ) {
                } else {
                    loadedNextWhenListChange = false
                }
            }

            21008 -> {
                reloadWhenDismiss(data)
            }

            21005 -> {
                val why = data.getInt("why", 0)
                LogUtils2.info(
                    TAG,
                    "onStateChange K2M_MSG_KEYGUARD_PAUSE, why=$why, mState=$mScreenState, " +
                            "loadedNextWhenListChange=$loadedNextWhenListChange"
                )
                // Loads without applying only when the keyguard is showing and not occluded, why
                // is 1 and the previous state is not 21003.
                if (KeyguardServiceDelegate.get(context)
                        .isKeyguardShowingAndNotOccluded()
                    && why == 1
                    && mScreenState != 21003
                ) {
                    if (shouldLoadNext(data)) {
                        loadNext(false, !loadedNextWhenListChange)
                    }
                }
            }

            11112 -> {
                loadedNextWhenListChange = false
            }
        }

        updateState(state)
    }

    override fun setWallpaperToViewSuccess() {
        super.setWallpaperToViewSuccess()
        // The flag is dropped once a wallpaper is shown while the screen is on and the keyguard is
        // showing and not occluded.
        if (loadedNextWhenListChange &&
            KeyguardServiceDelegate.get(context).isScreenOn()
            && !KeyguardServiceDelegate.get(context).isKeyguardOccluded()
            && KeyguardServiceDelegate.get(context).isKeyguardShowing()
        ) {
            loadedNextWhenListChange = false
        }
    }

}
