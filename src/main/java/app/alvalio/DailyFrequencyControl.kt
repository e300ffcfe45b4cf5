/*
 * Limits each event id to one task run per calendar day, using the task's delay field as its last
 * run time and a set of queued tasks so the same task is never posted twice before it finishes.
 */
package app.alvalio

import android.util.ArrayMap
import com.vivo.base_library.utils.DateUtils2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.ThreadDispatcher
import java.util.Collections

/**
 * FFPM事件，每天只上报一次
 */
class DailyFrequencyControl {

    private val taskMap = ArrayMap<String, DelayedTask>()

    /**
     * Tasks posted to the report thread that have not finished yet.
     */
    private val pendingTasks = Collections.synchronizedSet(HashSet<DelayedTask>())

    /**
     * Only the first task given for an event id is kept; later calls reuse that stored task and
     * its data, and ffpmTask is ignored.
     */
    fun scheduleOncePerDay(eventId: String, ffpmTask: DelayedTask) {
        val task = taskMap[eventId]
        if (task == null) {
            taskMap[eventId] = ffpmTask
            postTask(ffpmTask)
        } else {
            if (DateUtils2.isDifferentDay(System.currentTimeMillis(), task.delay)) {
                postTask(task)
            } else {
                LogUtils2.info(TAG, "add ffpm task return in one day")
            }
        }
    }

    private fun postTask(task: DelayedTask) {
        if (!pendingTasks.add(task)) {
            LogUtils2.info(TAG, "add ffpm task return in one day")
            return
        }
        // The delay is stamped only after run returns, and the task leaves the pending set even if
        // run throws, so a failed run can be posted again.
        ThreadDispatcher.getInstance().postReport {
            try {
                executeTask(task)
            } finally {
                pendingTasks.remove(task)
            }
        }
    }

    companion object {
        private const val TAG = "DailyFrequencyControl"
        private fun executeTask(task: DelayedTask) {
            task.run()
            task.delay = System.currentTimeMillis()
        }
    }
}
