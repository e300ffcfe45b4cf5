/*
 * Keeps a process-wide record of open web-view activities and caps it at three. Each added
 * activity is appended to a queue of weak references, and the oldest is evicted and finished when
 * the cap is passed. An overflow flag remembers that eviction happened. The head of the queue is
 * treated as "first" only while that flag is set. Any failure is logged instead of thrown.
 */
package com.vivo.preview_module.pager.helper

import android.app.Activity
import com.vivo.preview_module.pager.view.WebviewActivity
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.LazyThreadSafetyMode
import util.Logger

class WebViewActivityManager private constructor() {

    companion object {
        /**
         * Built once under a lock, so every caller shares one queue and one overflow flag.
         */
        val instance: WebViewActivityManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            WebViewActivityManager()
        }
    }
    private val mAllWebActivities: Lazy<ConcurrentLinkedQueue<WeakReference<Activity>>> =
        lazy {
            ConcurrentLinkedQueue()
        }
    /**
     * Becomes true on the first eviction and is reset only when the queue is emptied.
     */
    private var mOverflowed = false

    /**
     * 添加Activity到容器中
     */
    fun addActivity(activity: Activity?) {
        try {
            activity?.let {
                val weakReference = WeakReference(activity)
                mAllWebActivities.value.offer(weakReference)
                // Example: A, B and C are queued, then D is added, making the size 4. A is polled
                // and, if it is a WebviewActivity, finished at once, which leaves B at the head.
                if (mAllWebActivities.value.size > 3) {
                    // An entry whose activity was already collected is still polled and counted
                    // toward the cap.
                    mAllWebActivities.value.poll()?.get()?.let {
                        (it as? WebviewActivity)?.finishDelay(0)
                    }
                    mOverflowed = true
                }
            }
        } catch (e: Exception) {
            Logger.error("WebViewActivityManager", "addActivity failed $e")
        }
    }

    /**
     * 移除Activity
     */
    fun removeActivity(activity: Activity?) {
        try {
            activity?.let {
                val weakReference =
                    mAllWebActivities.value.find { (it.get() as? Activity) == activity }
                if (weakReference != null) {
                    mAllWebActivities.value.remove(weakReference)
                    // If the queue is not empty, the flag stays set.
                    if (mAllWebActivities.value.size == 0) {
                        mOverflowed = false
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("WebViewActivityManager", "finishActivity failed $e")
        }
    }

    /**
     * 是否为第一个
     */
    fun isFirstRecordActivity(activity: Activity?): Boolean {
        var isFirst = false
        try {
            activity?.let {
                mAllWebActivities.value.firstOrNull()?.let {
                    if (it.get() == activity) {
                        // Gives back the flag, not true, so the head counts as first only after an
                        // overflow.
                        isFirst = mOverflowed
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("WebViewActivityManager", "isFirstRecordActivity failed $e")
        }
        return isFirst
    }

    fun clearActivities() {
        try {
            mOverflowed = false
            mAllWebActivities.value.clear()
        } catch (e: Exception) {
            Logger.error("WebViewActivityManager", "finishActivity failed $e")
        }
    }
}
