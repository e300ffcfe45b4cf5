/*
 * Keeps, in one lazily built singleton, a thread-safe FIFO queue of weak references to opened
 * activities. When adding makes it hold more than three, the oldest entry is dropped and, if it is
 * a BaseImagePageActivity, finished without exit animation. An overflowed flag records that
 * trimming happened; isFirstRecordActivity answers true only for the current head while it is set.
 * The flag is cleared when removeActivity empties the queue, and by finishAll and clearAll.
 */
package com.vivo.preview_module.pager.helper

import android.app.Activity
import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.pager.view.image.BaseImagePageActivity
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.LazyThreadSafetyMode

/**
 * 记录已打开的图片预览页 activity，超过 3 个时关闭最早打开的一个
 */
class ImagePageActivityManager private constructor() {

    /**
     * Weak references keep the records from holding activities in memory; a collected entry still
     * counts toward size until it is polled or cleared.
     */
    private val mAllWebActivities: ConcurrentLinkedQueue<WeakReference<Activity>> by lazy {
        ConcurrentLinkedQueue<WeakReference<Activity>>()
    }
    private var overflowed = false;

    companion object {
        val instance: ImagePageActivityManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ImagePageActivityManager()
        }
    }

    fun addActivity(activity: Activity?) {
        activity?.let {
            try {
                val ref = WeakReference<Activity>(activity)
                mAllWebActivities.offer(ref)
                // Example: with A, B, C queued, adding D gives size 4, so A is polled and
                // finished, leaving B, C, D. At most one entry is trimmed per call.
                if (mAllWebActivities.size > 3) {
                    //移除超出数量的activity,只保留3个
                    val first = mAllWebActivities.poll()
                    val oldActivity = first?.get()
                    // A collected reference or another Activity type is dropped without being
                    // finished, yet overflowed is still set.
                    if (oldActivity is BaseImagePageActivity<*>) {
                        oldActivity.finishWithNoExitAnim()
                    }
                    overflowed = true;
                }
            } catch (e: Exception) {
                LogUtils2.error("WebViewActivityManager", "addActivity failed " + e)
            }
        }
    }

    fun removeActivity(activity: Activity?) {
        activity?.let {
            try {
                var existRef: WeakReference<Activity>? = null
                // Matching uses equality on the referent, and only the first match is removed, so
                // a page added twice needs two calls.
                for (ref in mAllWebActivities) {
                    if (ref.get() == activity) {
                        existRef = ref;
                        break;
                    }
                }
                existRef?.let {
                    mAllWebActivities.remove(it)
                    // The flag resets only once the queue is fully empty, not when it drops back
                    // under the limit.
                    if (mAllWebActivities.size == 0) {
                        //外部调用activity数量清零时，处理溢出标识
                        overflowed = false;
                    }
                }
            } catch (e: Exception) {
                LogUtils2.error("WebViewActivityManager", "finishActivity failed " + e)
            }
        }
    }

    fun isFirstRecordActivity(activity: Activity?): Boolean {
        if (activity != null) {
            try {
                // Example: after A was trimmed, B heads the queue, so this returns true for B
                // until the queue empties.
                val first = mAllWebActivities.firstOrNull()
                if (first?.get() == activity && overflowed) {
                    return true;
                }
            } catch (e: Exception) {
                LogUtils2.error("WebViewActivityManager", "isFirstRecordActivity failed " + e)
            }
        }
        return false;
    }

    /**
     * Finishes every recorded image page that is still open, then drops the records.
     */
    fun finishAll() {
        try {
            // Pages already finishing are skipped. The queue is cleared afterwards either way, and
            // no exit-animation override is applied here.
            mAllWebActivities.forEach { ref ->
                ref.get()?.takeIf { !it.isFinishing }?.finish()
            }
            overflowed = false
            mAllWebActivities.clear()
        } catch (e: Exception) {
            LogUtils2.error("WebViewActivityManager", "finishAll failed " + e)
        }
    }

    /**
     * Unlike finishAll, this only forgets the records and leaves every page open.
     */
    fun clearAll() {
        try {
            overflowed = false;
            mAllWebActivities.clear()
        } catch (e: Exception) {
            LogUtils2.error("WebViewActivityManager", "finishActivity failed " + e)
        }
    }

}
