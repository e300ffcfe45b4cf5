/*
 * Builds report events whose callback turns the delivered Bundle into a task and hands it to one
 * shared DailyFrequencyControl, so each event id reports at most once a day. Local tasks send the
 * Bundle through FfpmReporter, and remote tasks send it through a service from
 * MagazineServiceProvider. Both kinds share the scheduler, so whichever task arrives first for an
 * event id is the one that is kept.
 */
package app.alvalio

import android.os.Bundle
import app.background.ActivityHolder
import com.vivo.base_library.utils.LogUtils2

object FfpmReportHelper {

    private const val TAG = "FFPMReportHelper"
    private const val IS_REPORT_FFPM = "isReportFFPM"

    private val scheduler = DailyFrequencyControl()

    @JvmStatic
    fun getScheduler() = scheduler

    fun reportEvent(eventId: String, level: Int, trouble: Int): ReportEvent2 {
        return ReportEvent2(eventId, level, trouble).setCallback(ReportCallback(eventId))
    }

    fun reportRemoteEvent(
        eventId: String, level: Int, trouble: Int, serviceProvider: MagazineServiceProvider
    ): ReportEvent2 {
        return ReportEvent2(eventId, level, trouble).setCallback(
            RemoteReportCallback(eventId, serviceProvider)
        )
    }

    class ReportCallback(private val eventId: String) : DataCallback {
        /**
         * data must be a non-null Bundle; anything else makes the cast throw.
         */
        override fun onData(data: Any?) {
            report(data as Bundle)
        }

        private fun report(data: Bundle) {
            getScheduler().scheduleOncePerDay(eventId, ReportTask(eventId, data))
        }

        class ReportTask(private val eventId: String, private val data: Bundle) : DelayedTask {

            /**
             * Stays -1 until the scheduler stamps the first finished run.
             */
            private var lastRunTime = -1L

            override fun getDelay() = lastRunTime

            override fun setDelay(lastReportTime: Long) {
                lastRunTime = lastReportTime
            }

            override fun run() {
                LogUtils2.info(TAG, "reportFFPMData, eventId = $eventId")
                FfpmReporter.reportFfpm(data)
            }

        }
    }

    class RemoteReportCallback(
        private val eventId: String, private val serviceProvider: MagazineServiceProvider
    ) : DataCallback {
        override fun onData(data: Any?) {
            report(data as Bundle)
        }

        private fun report(data: Bundle) {
            getScheduler().scheduleOncePerDay(eventId, RemoteReportTask(serviceProvider, eventId, data))
        }

        class RemoteReportTask(
            private val serviceProvider: MagazineServiceProvider,
            private val eventId: String,
            private val data: Bundle
        ) : DelayedTask {

            private var lastRunTime = -1L

            override fun getDelay() = lastRunTime

            override fun setDelay(lastReportTime: Long) {
                lastRunTime = lastReportTime
            }

            override fun run() {
                // With no service the report is skipped, yet the scheduler still stamps the run
                // time, so it is not retried that day.
                val service = serviceProvider.getService()
                if (service != null) {
                    LogUtils2.info(TAG, "reportRemoteFFPMData, eventId = $eventId")
                    // This marks the same Bundle the task keeps, so the flag is already set on
                    // every later run and before onSaveState receives it.
                    data.putBoolean(IS_REPORT_FFPM, true)
                    service.reportData(data)
                    ActivityHolder.instance.onSaveState(data)
                }
            }
        }
    }

}
