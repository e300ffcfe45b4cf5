/*
 * Watches time, alarm and wallpaper events and turns them into calls on one registered Callback,
 * run on a dedicated HandlerThread. Broadcasts arrive in onReceive, and a file observer created by
 * initialize reports custom wallpaper file changes. Both only post messages, and handleMessage
 * dispatches them by the what codes 301 to 303. Wallpaper events also rewrite a global setting
 * through SystemWallpaperFlag, which holds 1, 2 or 3 for the wallpaper's kind, plus the secure
 * magazine_rotate value. Call initialize to start listening, registerCallback to receive events,
 * and destroy to unregister and stop the observer.
 */
package com.vivo.magazine.classloader.wallpaper

import android.app.AlarmManager
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.provider.Settings

import com.vivo.base_library.utils.ComponentUtil
import com.vivo.base_library.utils.IntentUtil
import com.vivo.base_library.utils.KeyguardThemeManager2
import com.vivo.base_library.utils.SystemSettingUtil
import com.vivo.base_library.utils.VersionUtils
import com.vivo.base_library.utils.WallpaperUtil
import com.vivo.magazine.classloader.util.CustomWallpaperFileObserver
import com.vivo.magazine.classloader.util.MSLog

class UpdateMonitor(private val mContext: Context) : BroadcastReceiver() {
    /**
     * Holds a single listener, so registerCallback replaces any earlier one. It is set on the
     * caller's thread but read on the handler thread.
     */
    private var mCallback: Callback? = null
    private var mCustomWallpaperFileObserver: CustomWallpaperFileObserver? = null
    /**
     * Built during construction. If createHandler fails this is null, every post below is skipped
     * through ?., and no event ever reaches the callback.
     */
    private val mHandler: Handler? = createHandler()

    /**
     * Set only by initialize and cleared only by destroy, so the receiver is never registered or
     * unregistered twice.
     */
    @Volatile
    private var mRegistered = false

    /**
     * Starts a HandlerThread named TAG and binds the handler to its looper, so every message is
     * handled off the caller's thread. Any exception is logged and null is returned.
     */
    private fun createHandler(): Handler? {
        return try {
            val handlerThread = HandlerThread(TAG)
            handlerThread.start()


            object : Handler(handlerThread.looper) {
                override fun handleMessage(msg: Message) {
                    when (msg.what) {
                        MSG_TIME_UPDATE -> {
                            handleTimeUpdate()
                        }

                        // A custom wallpaper file change marks the wallpaper as the
                        // VIVO_WALLPAPER_FLAG kind (2), tells the callback isThird=false, then
                        // rewrites magazine_rotate. The steps run in that order.
                        MSG_WALLPAPER_FILE_CHANGED -> {
                            //更新第三方壁纸的标志位
                            SystemWallpaperFlag.setFlagAsViVOWallpaper(mContext)

                            //硬壳自己处理壁纸文件发生变化
                            handleWallpaperFileChange(false)

                            //屏保切壁纸通知到杂志锁屏
                            updateLockScreenThirdValue()
                        }

                        // msg.obj is the broadcast Intent. The as? cast yields null for any other
                        // object, and handleWallpaperChange ignores null.
                        MSG_WALLPAPER_CHANGE -> {
                            handleWallpaperChange(msg.obj as? Intent?)
                        }

                        else -> {}
                    }
                }
            }
        } catch (e: Exception) {
            MSLog.e(TAG, "createHandler error $e")
            null
        }
    }

    private fun handleTimeUpdate() {
        mCallback?.onTimeUpdate()
    }

    private fun handleWallpaperChange(intent: Intent?) {
        MSLog.i(TAG, "handleWallpaperChange. $intent")
        if (intent != null) {
            handleWallpaperChangeImpl(intent)
        }
    }

    /**
     * Acts only when a static wallpaper was set for the lock screen and the intent lacks
     * fromDimension=true. In that case it sets flag 1 and reports isThird=true, unless the older
     * branch sees a pixel-marker bitmap.
     */
    private fun handleWallpaperChangeImpl(intent: Intent) {
        val fromDimension =
            IntentUtil.getBooleanFromIntent(intent, "fromDimension", false)
        val isAboveOS11 = VersionUtils.isRomAtLeast16()
        // 新版本使用which的FLAG_LOCK做判断，旧版本读取isLock
        val isStaticWallpaperForLockscreen = if (isAboveOS11) {
            val which = IntentUtil.getIntFromIntent(
                intent,
                SystemWallpaperFlag.EXTRA_WHICH_WALLPAPER_CHANGED,
                WallpaperManager.FLAG_SYSTEM
            )
            // Infix and binds tighter than !=. For example, which=3 gives 3 and 2 = 2, so the
            // result is true. A missing extra defaults to FLAG_SYSTEM 1, so 1 and 2 = 0 gives
            // false.
            which and WallpaperManager.FLAG_LOCK != 0
        } else {
            IntentUtil.getBooleanFromIntent(intent, "isLock", false)
        }

        MSLog.i(
            TAG,
            "handle. isStaticWallpaperForLockscreen=$isStaticWallpaperForLockscreen, fromDimension=$fromDimension"
        )

        //fromDimension为true时直接返回
        if (fromDimension) {
            // Leaves both the flag and the callback untouched.
            return
        }

        val isLock = isStaticWallpaperForLockscreen

        MSLog.i(TAG, "handle. $isLock")
        // Home-screen-only changes are logged here and go no further.
        if (isLock) {
            if (VersionUtils.isAtLeastAndroid13Checked()) {
                //更新第三方壁纸的标志位
                SystemWallpaperFlag.setFlagAsThirdWallpaper(mContext)
                //硬壳自己处理壁纸文件发生变化
                handleWallpaperFileChange(true)
            } else {
                // Fetched through the callback on the handler thread. With no callback registered,
                // this is null.
                val wallpaperBitmap = mCallback?.getThirdWallpaper()
                if (WallpaperUtil.isPixelMarkerBitmap(wallpaperBitmap)) {
                    //自动播放设置的壁纸，直接返回
                    MSLog.i(
                        TAG,
                        "handleWallpaperChangeImpl isBitmapSetByAutoPlay true return!!!"
                    )
                } else {
                    //更新第三方壁纸的标志位
                    SystemWallpaperFlag.setFlagAsThirdWallpaper(mContext)
                    //硬壳自己处理壁纸文件发生变化
                    handleWallpaperFileChange(true)
                }
            }
        }
    }

    private fun handleWallpaperFileChange(isThird: Boolean) {
        mCallback?.onWallpaperFileChange(isThird)
    }

    /**
     * Writes 0 only when both isRomAtLeast15 and isCurrentMagazineCollocation hold; any other case
     * writes 1.
     */
    private fun updateLockScreenThirdValue() {
        //这个值是给杂志锁屏来判断设置的壁纸是什么类型的壁纸充当值，值为1时代表第三方壁纸，为0表示是杂志锁屏
        if (VersionUtils.isRomAtLeast15() && KeyguardThemeManager2.isCurrentMagazineCollocation(
                mContext,
                null
            )
        ) {
            //更新杂志锁屏的value为false
            SystemSettingUtil.putSecureInt(
                mContext,
                "magazine_rotate",
                0
            )
        } else {
            //更新杂志锁屏的value为true
            SystemSettingUtil.putSecureInt(
                mContext,
                "magazine_rotate",
                1
            )
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending message. That includes the observer
     * creation posted by initialize if destroy comes within 1000 ms, in which case the observer
     * field stays null and stopWatching is skipped.
     */
    fun destroy() {
        MSLog.i(TAG, "destroy")
        if (mRegistered) {
            mContext.unregisterReceiver(this)
            mRegistered = false
        }
        mHandler?.removeCallbacksAndMessages(null)
        mCustomWallpaperFileObserver?.stopWatching()
    }

    /**
     * ACTION_WALLPAPER_CHANGED is added only when isRomAtLeast12 holds. Otherwise wallpaper
     * changes reach this class only through the file observer.
     */
    fun initialize() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_TICK)
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        filter.addAction(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED)
        if (VersionUtils.isRomAtLeast12()) {
            MSLog.d(TAG, "os11 watch wallpaper change.")
            filter.addAction(Intent.ACTION_WALLPAPER_CHANGED)
        }
        if (!mRegistered) {
            ComponentUtil.registerBroadcastNotExported(mContext, this, filter)
            mRegistered = true
        }

        //监听自定义壁纸文件的变化
        mHandler?.postDelayed({
            MSLog.i(TAG, "create")
            mCustomWallpaperFileObserver = CustomWallpaperFileObserver(
                mCustomWallpaperFileObserverCallback,
                mContext
            )
            mCustomWallpaperFileObserver?.startWatching()
        }, 1000)

    }

    /**
     * Does no work itself. The four time and alarm actions share MSG_TIME_UPDATE, and the
     * wallpaper intent travels as the message's obj for handleWallpaperChange.
     */
    override fun onReceive(context: Context, intent: Intent) {
        MSLog.i(TAG, "onReceive intent. $intent")
        val action = intent.action
        MSLog.i(TAG, "action. $action")
        if (AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED == action || Intent.ACTION_TIME_TICK == action || Intent.ACTION_TIME_CHANGED == action || Intent.ACTION_TIMEZONE_CHANGED == action) {
            mHandler?.sendEmptyMessage(MSG_TIME_UPDATE)
        } else if (Intent.ACTION_WALLPAPER_CHANGED == action) {
            mHandler?.obtainMessage(MSG_WALLPAPER_CHANGE, intent)?.sendToTarget()
        }
    }

    /**
     * Fires onTimeUpdate at once on the caller's thread, so a new listener starts with a fresh
     * update. Later events come from the handler thread. Passing null clears the listener, like
     * unregisterCallback.
     */
    fun registerCallback(callback: Callback?) {
        this.mCallback = callback
        mCallback?.onTimeUpdate()
    }

    fun unregisterCallback() {
        this.mCallback = null
    }

    /**
     * onTimeUpdate and onWallpaperFileChange are invoked on the handler thread, except for the
     * immediate onTimeUpdate in registerCallback. getThirdWallpaper is asked for only on the older
     * lock-screen branch.
     */
    interface Callback {
        fun onTimeUpdate()

        fun onWallpaperFileChange(isThirdChanging: Boolean)

        fun getThirdWallpaper(): Bitmap?
    }

    /**
     * Keeps one int in Settings.Global under KEY_TAG: 1 for a third-party wallpaper, 2 for
     * VIVO_WALLPAPER_FLAG, 3 for third-party plus holiday. Reads treat an absent key as 2.
     */
    object SystemWallpaperFlag {
        const val TAG = "SystemWallpaperFlag"

        const val EXTRA_WHICH_WALLPAPER_CHANGED = "android.service.wallpaper.extra.WHICH_WALLPAPER_CHANGED"
        const val FLAG_SYSTEM = 1 shl 0 //1
        const val FLAG_LOCK = 1 shl 1 //2

        private const val KEY_TAG = "magazine_system_wallpaper_flag"

        private const val THIRD_WALLPAPER_FLAG = 1

        private const val VIVO_WALLPAPER_FLAG = 2

        private const val THIRD_WALLPAPER_ATTACH_HOLIDAY_FLAG = 3


        /**
         * Returns the raw value. An absent key or a failed read both give 2.
         */
        fun getFlag(context: Context): Int {
            var flagValue: Int;
            try {
                flagValue = Settings.Global.getInt(
                    context.contentResolver,
                    KEY_TAG,
                    VIVO_WALLPAPER_FLAG
                )
                MSLog.i(TAG, "getFlag flagValue:$flagValue")
            } catch (e: Exception) {
                flagValue = VIVO_WALLPAPER_FLAG
            }
            return flagValue
        }

        /**
         * True only for exactly 1. For example, 3 (third-party plus holiday) returns false, as do
         * an absent key and a failed read.
         */
        fun isThirdWallpaper(context: Context): Boolean {
            //read key/value: magazine_system_wallpaper_flag/1
            var isThirdWpFlag = false
            try {
                val flagValue =
                    Settings.Global.getInt(context.contentResolver, KEY_TAG, VIVO_WALLPAPER_FLAG)
                MSLog.i(TAG, "isThirdWallpaper flagValue:$flagValue")
                isThirdWpFlag = flagValue == THIRD_WALLPAPER_FLAG
            } catch (e: Exception) {
                MSLog.e(TAG, "get isThirdWallpaper failed, key:", e)
            }
            return isThirdWpFlag
        }

        /**
         * Writing global settings needs system permission. A failed write, such as a
         * SecurityException, is only logged, and the stored value stays as it was.
         */
        fun setFlagAsViVOWallpaper(context: Context) {
            //write key/value: magazine_system_wallpaper_flag/2
            try {
                Settings.Global.putInt(context.contentResolver, KEY_TAG, VIVO_WALLPAPER_FLAG)
                MSLog.i(
                    TAG,
                    "setFlagAsViVOWallpaper  success, key: \$ $KEY_TAG"
                )
            } catch (e: Exception) {
                MSLog.e(
                    TAG,
                    "setFlagAsViVOWallpaper  failed, key: \$ $KEY_TAG",
                    e
                )
            }
        }


        /**
         * Same failure handling as setFlagAsViVOWallpaper, but stores 1.
         */
        fun setFlagAsThirdWallpaper(context: Context) {
            //write key/value: magazine_system_wallpaper_flag/1
            try {
                Settings.Global.putInt(context.contentResolver, KEY_TAG, THIRD_WALLPAPER_FLAG)
                MSLog.i(
                    TAG,
                    "setFlagAsThirdWallpaper  success, key: \$ $KEY_TAG"
                )
            } catch (e: Exception) {
                MSLog.e(
                    TAG,
                    "setFlagAsThirdWallpaper  failed, key: \$ $KEY_TAG",
                    e
                )
            }
        }

        //节日带入变换当前标志位
        fun onHolidayChange(context: Context, isHolidayComing: Boolean) {
            // Each direction changes the flag only from one specific value, so calling either one
            // twice in a row leaves the value the same as after one call.
            if (isHolidayComing) {
                changeFlagOnHolidayComing(context)
            } else {
                changFlagOnHolidayGoing(context)
            }
        }

        //第三方壁纸 ->  第三方壁纸 + 节日
        private fun changeFlagOnHolidayComing(context: Context) {
            // Only 1 moves to 3. A stored 2 or 3 stays unchanged, so a VIVO_WALLPAPER_FLAG
            // wallpaper never gains the holiday value.
            val originFlag = getFlag(context)
            MSLog.i(TAG, "changeFlagOnHolidayComing  originFlag = $originFlag")
            if (originFlag == THIRD_WALLPAPER_FLAG) {
                try {
                    Settings.Global.putInt(
                        context.contentResolver,
                        KEY_TAG,
                        THIRD_WALLPAPER_ATTACH_HOLIDAY_FLAG
                    )
                    MSLog.i(
                        TAG,
                        "changeFlagOnHolidayComing  success"
                    )
                } catch (e: Exception) {
                    MSLog.e(
                        TAG,
                        "changeFlagOnHolidayComing  failed",
                        e
                    )
                }
            }
        }

        // 第三方壁纸 + 节日  ->  第三方壁纸
        private fun changFlagOnHolidayGoing(context: Context) {
            val originFlag = getFlag(context)
            MSLog.i(TAG, "changFlagOnHolidayGoing  originFlag = $originFlag")
            // Only 3 returns to 1; 1 and 2 are left as they are.
            if (originFlag == THIRD_WALLPAPER_ATTACH_HOLIDAY_FLAG) {
                try {
                    Settings.Global.putInt(context.contentResolver, KEY_TAG, THIRD_WALLPAPER_FLAG)
                    MSLog.i(
                        TAG,
                        "changFlagOnHolidayGoing  success"
                    )
                } catch (e: Exception) {
                    MSLog.e(
                        TAG,
                        "changFlagOnHolidayGoing  failed",
                        e
                    )
                }
            }
        }
    }

    /**
     * Removes any pending MSG_WALLPAPER_FILE_CHANGED before sending a new one. A burst of file
     * events therefore leaves at most one of these queued.
     */
    private val mCustomWallpaperFileObserverCallback: CustomWallpaperFileObserver.Callback =
        object : CustomWallpaperFileObserver.Callback {
            override fun onWallpaperFileChanged() {
                mHandler?.removeMessages(MSG_WALLPAPER_FILE_CHANGED)
                mHandler?.sendMessage(mHandler.obtainMessage(MSG_WALLPAPER_FILE_CHANGED))
            }
        }

    companion object {
        private const val TAG = "UpdateMonitor"
        /**
         * The what codes that onReceive and the observer callback post and handleMessage
         * dispatches on. They need only be distinct within this handler.
         */
        private const val MSG_TIME_UPDATE = 301
        private const val MSG_WALLPAPER_FILE_CHANGED = 302
        private const val MSG_WALLPAPER_CHANGE = 303
    }
}
