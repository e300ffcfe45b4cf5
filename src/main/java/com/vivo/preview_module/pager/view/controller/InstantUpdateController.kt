/*
 * Decides when to ask a PreviewPresenter to refresh its wallpaper gallery. Four automatic triggers
 * feed it: preview start, a left slide, a last-move gesture, and feedback that shrinks the list. A
 * settings entry opens UpdatingActivity instead. The four automatic triggers stop early unless
 * leftSlideUpdateEnabled is true, and only checkIsLeftSlideUpdateEnabled sets it, so that check
 * must run first. The triggers do their tests in fresh coroutines and hop to the main thread for
 * network dialogs and window focus. They end in doUpdateGallery or launchUpdatingActivity, and
 * both of these call saveUpdateInfo to stamp times and counts in WallpaperUpdateSaver.
 */
package com.vivo.preview_module.pager.view.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import app.magazine.activity.ActivityStackManager
import app.preview.ui.DialogFragmentUtil
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.prefs.WallpaperUpdateSaver
import com.vivo.base_library.utils.ActivityStarter2
import com.vivo.base_library.utils.DateUtils2
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.NetworkUtils
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.base_library.utils.ToastUtil2
import com.vivo.magazine.IDownloader
import com.vivo.preview_module.R
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.pager.view.wallpaper.PreviewPresenter
import com.vivo.preview_module.ui.UpdatingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

class InstantUpdateController(private val mAttachActivity: FragmentActivity) {
    /**
     * Last unshown count seen by checkUpdateWallpaperViaLeftSlide. Starting at Int.MAX_VALUE lets
     * the first real count pass the "must have dropped" test, e.g. 5 < MAX_VALUE.
     */
    private var lastUnShowCount = Int.MAX_VALUE

    @get:JvmName("updateSaverValue") // the lazy getter would clash with getUpdateSaver() on the JVM
    private val updateSaver: WallpaperUpdateSaver  by lazy {WallpaperUpdateSaver(AppContextHolder.getApplication())}

    /**
     * Gate for the four automatic triggers. It is reset to false at the start of every check and
     * becomes true only when all three required settings flags are true.
     */
    private var leftSlideUpdateEnabled = false

    /**
     * elapsedRealtime of the last accepted last-move call, used for the 1000 ms throttle; 0 until
     * the first accepted call.
     */
    private var lastMoveTime: Long = 0

    /**
     * Holds isRecentsMove from the last accepted last-move call and is read back through
     * isLastMoveFlag. Throttled calls leave it unchanged.
     */
    private var lastMoveFlag = false

    /**
     * Tells the caller of checkUpdateWallpaperViaLastMove that it finished without updating. It is
     * not called when the network path runs doUpdateGallery, nor when the call is throttled.
     */
    interface UpdateCallback {
        fun onComplete();
    }

    /**
     * Returns early when no update was ever stored (-1) or the stored time is the same day.
     * Otherwise it zeroes the daily count and stamps both times with now, so later calls on the
     * same day return early.
     */
    private fun resetCountIfNewDay() {
        val sp = getUpdateSaver()
        val lastUpdatedTime = sp.getLastUpdatedTime()
        if (lastUpdatedTime == -1L || DateUtils2.isSameDay(lastUpdatedTime)) {
            return
        }
        LogUtils.debug(TAG, "toResetUpdateCountForNewDay")
        sp.setTodayUpdatedCount(0)
        sp.setLastUpdatedTime(System.currentTimeMillis())
        sp.setLastUpdatedTimeForWallUsing(System.currentTimeMillis())
    }

    /**
     * Checks the network on the main thread because it may show a dialog on mAttachActivity.
     * Without a network nothing is updated and nothing is saved; otherwise doUpdateGallery runs
     * back on the caller's dispatcher.
     */
    private suspend fun doUpdateByPreviewInit(wallpaperWrapper : PreviewPresenter?,reason: Int) {
        val needUpdate = withContext(Dispatchers.Main) {
            return@withContext if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getApplication())) {
                LogUtils.debug(TAG, "should not do update : no network Is Available")
                DialogFragmentUtil.showNoNetworkDialog(this@InstantUpdateController.mAttachActivity)
                false
            } else {
                true
            }
        }
        if (needUpdate) {
            doUpdateGallery(reason, wallpaperWrapper)
        }
    }

    fun checkIsLeftSlideUpdateEnabled() {
        leftSlideUpdateEnabled = false
        val wallpaper = WallpaperHost.getWallpaper()
        if (wallpaper == null) {
            LogUtils.warn(TAG, "checkIsLeftSlideUpdateEnabled, magazineService is null.")
            return
        }
        // A null host or a null settings bundle leaves the gate false.
        val states = wallpaper.getSettings(35)
        if (states == null) {
            LogUtils.warn(TAG, "checkIsLeftSlideUpdateEnabled, states is null.")
            return
        }
        val hasNetPermission =
            states.getBoolean("has_net_permission")
        val updateAllow = states.getBoolean("update_enable")
        val magazineEnable = states.getBoolean("magazine_enable")
        val dataNetUpdate = states.getBoolean("allowDataNetUpdate")
        LogUtils.debug(
            TAG, ("checkIsLeftSlideUpdateEnabled, hasPermission=" + hasNetPermission
                    + ", updateEnable=" + updateAllow
                    + ", magazineEnable=" + magazineEnable
                    + ", dataNetworkAllow=" + dataNetUpdate)
        )
        // allowDataNetUpdate is only logged; the gate needs network permission, update and
        // magazine flags all true.
        leftSlideUpdateEnabled = hasNetPermission && updateAllow && magazineEnable
    }

    fun checkUpdateWallpaperViaFeedback(
        wallpaperWrapper: PreviewPresenter?,
        totalCountBeforeFeedback: Int,
        totalCountAfterFeedback: Int
    ) {
        LogUtils.info(TAG, "checkUpdateWallpaperViaFeedback")
        // Each call launches a new, unscoped IO coroutine, so the gate is read when the coroutine
        // runs, not when the method is called.
        CoroutineScope(Dispatchers.IO).launch {
            if (!leftSlideUpdateEnabled) {
                LogUtils.info(
                    TAG,
                    "should not do update : mIsLeftSlideUpdateEnabled is false."
                )
                return@launch
            }
            if (wallpaperWrapper == null) {
                LogUtils.debug(TAG, "wallpaperWrapper == null")
                return@launch
            }
            LogUtils.debug(
                TAG,
                "totalCountBeforeFeedback: $totalCountBeforeFeedback" +
                        "，totalCountAfterFeedback: $totalCountAfterFeedback"
            )
            // Updates only when the feedback moves the total across the threshold from above 5 to
            // 5 or less. For example, 7 → 5 updates, while 5 → 3 and 9 → 6 do not.
            if (totalCountBeforeFeedback > 5 && totalCountAfterFeedback <= 5) {
                doUpdateGallery(15, wallpaperWrapper)
            }
        }
    }

    fun checkUpdateWallpaperViaInit(wallpaperWrapper: PreviewPresenter?) {
        LogUtils.info(TAG, "checkUpdateWallpaperViaInit")
        CoroutineScope(Dispatchers.IO).launch {
            if (!leftSlideUpdateEnabled) {
                LogUtils.info(TAG, "should not do update : mIsLeftSlideUpdateEnabled is false.")
                return@launch
            }
            if (wallpaperWrapper == null) {
                LogUtils.debug(TAG, "wallpaperWrapper == null")
                return@launch
            }
            // The presenter's count is shifted by one, so a count of 0 becomes 1 and takes the
            // cache-age branch. Reason 13 runs only when getUnShowCount returns -1 or less.
            val unShowCount = wallpaperWrapper.getUnShowCount() + 1
            LogUtils.debug(TAG, "unShowCount:$unShowCount")
            if (unShowCount > 0) {
                val unreadAliveTimeHour: Int = SettingGlobalHolder.getSystemSettingsManager()
                    .getInt(AppContextHolder.getApplication(),"offline_preview_unread_alive_time", 24)
                // The setting is in hours with a default of 24, clamped to 1..8760 before
                // conversion. For example, a stored 0 becomes 1 hour, and 24 becomes 24 times
                // getHourMillis.
                val millis = unreadAliveTimeHour.coerceIn(
                    1,
                    365 * 24
                ) * DateUtils2.getHourMillis()
                val wallpaperCacheTime = wallpaperWrapper.getCacheTime()
                LogUtils.debug(
                    TAG,
                    ("unreadAliveTimeHour:" + unreadAliveTimeHour
                            + ", millis: " + millis
                            + ", wallpaperCacheTime:" + wallpaperCacheTime)
                )
                // A non-positive cache time never takes this branch. With the default 24 hours, a
                // 30-hour cache age gives reason 11.
                if (wallpaperCacheTime > 0 && wallpaperCacheTime > millis) {
                    // 壁纸缓存时长超过未读存活时长，触发更新
                    doUpdateByPreviewInit(wallpaperWrapper, 11)
                } else {
                    // With a young enough cache, reason 12 runs only for adjusted counts 1..5. For
                    // example, a presenter count of 2 becomes 3 and updates, while 5 becomes 6 and
                    // is skipped.
                    if (unShowCount > 5) {
                        return@launch
                    }
                    doUpdateByPreviewInit(wallpaperWrapper, 12)
                }
            } else {
                doUpdateByPreviewInit(wallpaperWrapper, 13)
            }
        }
    }

    fun checkUpdateWallpaperViaLastMove(
        wallpaperWrapper : PreviewPresenter?,
        isRecentsMove: Boolean,
        callBack: UpdateCallback?
    ) {
        LogUtils.info(TAG, "checkUpdateWallpaperViaLastMove")
        // 防止过于频繁
        val now = SystemClock.elapsedRealtime()
        // A throttled call returns before touching lastMoveTime or lastMoveFlag and never invokes
        // callBack.
        if (abs(now - lastMoveTime) < 1000) {
            LogUtils.info(TAG, "should not do update : min interval is 1000 Ms")
            return
        }
        lastMoveTime = now
        lastMoveFlag = isRecentsMove
        // Runs on Main so that the no-network dialog and onComplete happen on the main thread;
        // only the gallery update is moved to IO.
        CoroutineScope(Dispatchers.Main).launch {
            if (!leftSlideUpdateEnabled) {
                LogUtils.info(TAG, "should not do update : mIsLeftSlideUpdateEnabled is false.")
                callBack?.onComplete()
                return@launch
            }
            if (wallpaperWrapper == null) {
                LogUtils.debug(TAG, "wallpaperWrapper == null")
                callBack?.onComplete()
                return@launch
            }
            // With a network, it updates with reason 14 and returns without calling onComplete.
            if ( NetworkUtils.isNetworkAvailable(AppContextHolder.getApplication())) {
                withContext(Dispatchers.IO) {
                    doUpdateGallery(14, wallpaperWrapper)
                }
                return@launch
            }
            LogUtils.debug(TAG, "should not do update : no network Is Available")
            withContext(Dispatchers.IO) {
                // Waits a second off the main thread, then takes the last created activity for the
                // dialog. The as? cast passes null when that activity is not a FragmentActivity.
                delay(1000)
            }
            val context = ActivityStackManager.getInstance()
                .getLastCreatedActivity()
            DialogFragmentUtil.showNoNetworkDialog(context as? FragmentActivity)
            callBack?.onComplete()
        }
    }

    fun checkUpdateWallpaperViaLeftSlide(isNeedCheckWindowFocus: Boolean, wallpaperWrapper: PreviewPresenter?) {
        LogUtils.info(TAG, "checkUpdateWallpaperViaLeftSlide")
        CoroutineScope(Dispatchers.IO).launch {
            if (!leftSlideUpdateEnabled) {
                LogUtils.info(TAG, "should not do update : mIsLeftSlideUpdateEnabled is false.")
                return@launch
            }
            if (wallpaperWrapper == null) {
                LogUtils.debug(TAG, "wallpaperWrapper == null")
                return@launch
            }
            val curr = wallpaperWrapper.getCurrentWallpaper()
            // A missing current item or an ad wallpaper returns before lastUnShowCount is updated,
            // so it does not count as a step.
            if (curr == null || curr.isAdWallpaper()) {
                LogUtils.info(TAG, "curr is null or ad")
                return@launch
            }

            // 曝光打点
            if (DEBUG) {
                LogUtils.debug( TAG, "checkUpdateWallpaperViaLeftSlide, expose: " + curr.urlLocal)
            }

            // Focus is read on the main thread. Without focus, the call returns before
            // lastUnShowCount is updated.
            if (isNeedCheckWindowFocus) {
                val hasWindowFocus = withContext(Dispatchers.Main) {
                    return@withContext mAttachActivity.hasWindowFocus()
                }
                if (!hasWindowFocus) {
                    LogUtils.debug(TAG, "mAttachActivity has no focus")
                    return@launch
                }
            }
            val totalCount = wallpaperWrapper.getTotalCount()
            val unShowCount = wallpaperWrapper.getUnShowCount()
            // The stored count is replaced before the tests, so every call that gets this far
            // records its count even when no update follows.
            val last = lastUnShowCount
            lastUnShowCount = unShowCount
            LogUtils.debug(
                TAG,
                "total count: $totalCount, unShow count: $unShowCount"
            )
            // Only a drop in the unshown count can trigger an update; equal or rising counts, such
            // as after a refill, are ignored.
            if (unShowCount >= last) {
                LogUtils.debug(
                    TAG, ("do not check update wallpaper, unShow count: $unShowCount"
                            + ", last unShow count: $last")
                )
                return@launch
            }
            // The count must equal 5 exactly, so only the call where it falls to 5 updates. For
            // example, 6 → 5 updates, but 5 → 4 does not.
            if (unShowCount != 5) {
                LogUtils.debug(TAG, "should not do update : is not all wallpaper exposed")
                return@launch
            }
            if (NetworkUtils.isNetworkAvailable(AppContextHolder.getApplication())) {
                doUpdateGallery(1, wallpaperWrapper)
                return@launch
            }
            LogUtils.debug(TAG, "should not do update : no network Is Available")
            withContext(Dispatchers.Main) {
                val context =
                    ActivityStackManager.getInstance()
                        .getLastCreatedActivity()
                DialogFragmentUtil.showNoNetworkDialog(context as? FragmentActivity)
            }
        }
    }

    /**
     * saveUpdateInfo runs even when the wrapper is null, so the timestamps move without any
     * update.
     */
    private  fun doUpdateGallery(reason: Int,wallpaperWrapper: PreviewPresenter?) {
        if (wallpaperWrapper != null) {
            wallpaperWrapper.updateGallery(reason)
        } else {
            LogUtils.error(TAG, "doUpdateGallery, mWallpaperWrapper and context are null.")
        }
        saveUpdateInfo(reason)
    }

    /**
     * Not gated by leftSlideUpdateEnabled, and it runs on the caller's thread. The reset comes
     * first so a count from an earlier day does not block today.
     */
    fun checkUpdateWallpaperViaSetting(listener: IDownloader) {
        LogUtils.info(TAG, "checkUpdateWallpaperViaSetting")
        resetCountIfNewDay()
        if (isReachMaxTimeOneDay()) {
            ToastUtil2.showDefaultToastRes(
                mAttachActivity,
                R.string.vivo_magazine_instant_update_max_times_warning
            )
        } else {
            // 启动更新动画
            launchUpdatingActivity(mAttachActivity, 3, listener)
        }
    }



    /**
     * Passes the downloader listener as a binder inside a bundle extra, and adds NEW_TASK when the
     * context is not an Activity. saveUpdateInfo runs whether or not the start happens.
     */
    private fun launchUpdatingActivity(
        activity: Context?,
        reason: Int,
        listener: IDownloader
    ) {
        if (activity != null) {
            val intent = Intent(activity, UpdatingActivity::class.java)
            intent.putExtra("from", "settings")
            val extras = Bundle()
            extras.putBinder("wall_using_listener", listener.asBinder())
            intent.putExtra("wall_using_bundle", extras)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ActivityStarter2.startActivitySafely(activity, intent)
        } else {
            LogUtils.error(TAG, "doUpdateGallery, mWallpaperWrapper and context are null.")
        }
        saveUpdateInfo(reason)
    }

    private  fun getUpdateSaver(): WallpaperUpdateSaver {
        return updateSaver
    }

    private fun isReachMaxTimeOneDay(): Boolean {
        val sp =  getUpdateSaver()
        var todayUpdatedCount = sp.getTodayUpdatedCount()
        LogUtils.debug(
            TAG,
            "isReachMaxTimeOneDay, todayUpdatedCount = $todayUpdatedCount"
        )
        // Blocks once the stored count reaches or exceeds the value returned by
        // WallpaperUpdateSaver.getUpdateIntervalHours().
        return todayUpdatedCount >= WallpaperUpdateSaver.getUpdateIntervalHours()
    }

    private fun saveUpdateInfo(reason: Int) {
        val sp =  getUpdateSaver()
        // Only reason 3 bumps the daily count, so only settings launches count toward the limit.
        // Every reason stamps both times, which resetCountIfNewDay later compares against the
        // current day.
        if (reason == 3) {
            var todayUpdatedCount = sp.getTodayUpdatedCount()
            ++todayUpdatedCount
            sp.setTodayUpdatedCount(todayUpdatedCount)
            LogUtils.debug(
                TAG,
                "saveUpdateInfo, newCount=$todayUpdatedCount"
            )
        }
        sp.setLastUpdatedTime(System.currentTimeMillis())
        sp.setLastUpdatedTimeForWallUsing(System.currentTimeMillis())
    }

    /**
     * Returns isRecentsMove from the latest accepted last-move call, or false before any.
     */
    fun isLastMoveFlag():Boolean{
        return lastMoveFlag
    }

    companion object {
        private const val TAG = "InstantUpdateController"
        /**
         * With DEBUG false, the exposure log in checkUpdateWallpaperViaLeftSlide never runs.
         */
        private const val DEBUG = false
    }
}
