package com.vivo.preview_module.pager.view.image.data.ad

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.MagazineSettingsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import preference.AdPreferenceHelper
import preference.PreferenceHelper

private const val TAG = "PendantAdManager"

/**
 * 加载广告关闭时间
 */
internal fun loadAdCloseTime() {
    LogUtils.debug(TAG, "loadAdCloseTime")
    // The process-only close flag is cleared right away on the calling thread, while the saved
    // close time and show count load later on IO; reads made before that finishes still see the
    // old values.
    PendantAdManager.processClosed = false
    CoroutineScope(Dispatchers.IO).launch {
        val preferenceHelper = PreferenceHelper.getInstance(AppContextHolder.getInstance())
        val adPreferenceHelper = AdPreferenceHelper.getInstance(AppContextHolder.getInstance())
        PendantAdManager.lastShowTime = preferenceHelper.getLong("image_pendant_ad_close_time", 0)
        PendantAdManager.showCount = adPreferenceHelper.getInt("image_pendant_ad_show_count", 0)
    }
}

/**
 * 展示角标动画
 */
internal fun View?.showPendantAnim(show: Boolean, end: (() -> Unit?)?) {
    this ?: return
    try {
        val animatorSet = AnimatorSet()
        // Showing fades from 0 to 1 and scales from 0.3 to 1; hiding runs the same ranges in
        // reverse, all three over 250 ms.
        val alpha = ObjectAnimator.ofFloat(this, "alpha", if (show) 0f else 1f, if (show) 1f else 0f)
        alpha.interpolator = PathInterpolator(0.25f, 0.7f, 0.3f, 1f)

        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", if (show) 0.3f else 1f, if (show) 1f else 0.3f)
        scaleX.interpolator = PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", if (show) 0.3f else 1f, if (show) 1f else 0.3f)
        scaleY.interpolator = PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f)

        animatorSet.duration = 250
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                end?.invoke()
            }
        })
        animatorSet.playTogether(alpha, scaleX, scaleY)
        animatorSet.start()
    } catch (e: Exception) {
        // If the animation fails here, end is never invoked.
        LogUtils.error(TAG, "showPendantAnim  failed $e")
    }
}

/**
 * 记录广告关闭时间
 */
internal fun updateAdCloseTime() {
    LogUtils.debug(TAG, "updateAdCloseTime")
    CoroutineScope(Dispatchers.IO).launch {
        try {
            val config = MagazineSettingsManager.getInstance(AppContextHolder.getInstance()).getImagePendantConfig()
            if (config != null) {
                // 1、2、3时，记录关闭时间
                if ("1" == config.noAdSpan || "2" == config.noAdSpan || "3" == config.noAdSpan) {
                    PendantAdManager.lastShowTime = System.currentTimeMillis()
                    PreferenceHelper.getInstance(AppContextHolder.getInstance())
                        .setPreference("image_pendant_ad_close_time", PendantAdManager.lastShowTime)
                } else {
                    // 仅当前进程关闭
                    PendantAdManager.processClosed = true
                    PendantAdManager.lastShowTime = 0L
                }
            } else {
                // 仅当前进程关闭
                PendantAdManager.processClosed = true
                PendantAdManager.lastShowTime = 0L
            }
        } catch (e: Exception) {
            LogUtils.debug(TAG, "updateAdCloseTime $e ")
        }
    }
}

/**
 * 记录广告展示次数
 */
internal fun updateShowCount() {
    // The counter is incremented on the calling thread and then written to preferences on IO, so
    // the stored value may trail the in-memory one for a short time.
    PendantAdManager.showCount++
    LogUtils.debug(TAG, "updateShowCount ${PendantAdManager.showCount}")
    CoroutineScope(Dispatchers.IO).launch {
        val adPreferenceHelper = AdPreferenceHelper.getInstance(AppContextHolder.getInstance())
        adPreferenceHelper.putInt("image_pendant_ad_show_count", PendantAdManager.showCount)
    }
}
