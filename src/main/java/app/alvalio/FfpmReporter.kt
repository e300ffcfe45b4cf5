/*
 * Turns a report Bundle into one record, built and recorded through FFPMBuilder and tagged with
 * the app's version name.
 */
package app.alvalio

import android.os.Bundle
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.LogUtils2
import vivo.app.ffpm.FFPMBuilder

object FfpmReporter {

    private const val TAG = "FFPMReportBySDK"

    fun reportFfpm(bundle: Bundle) {
        try {
            // Missing int keys read as 0 and missing string keys as null, so a sparse Bundle still
            // gets recorded.
            val level = bundle.getInt("level")
            val trouble = bundle.getInt("trouble")
            val subType = bundle.getString("subType")
            val reason = bundle.getString("reason")
            val expose = bundle.getString("expose")
            val expsrc = bundle.getString("expsrc")
            val exValue = bundle.getString("exValue")
            FFPMBuilder(
                10051,
                CommonUtil2.getVersionNameWithContext(AppContextHolder.getApplication()),
                level,
                trouble
            )
                .setSubType(subType)
                .setReason(reason)
                .setExpose(expose)
                .setExpsrc(expsrc)
                .setExData(1, exValue)
                .buildAndRecord()
        } catch (e: Exception) {
            // Failures are only logged, so the scheduler still stamps the run time and won't retry
            // that day.
            LogUtils2.error(TAG, "report FFPM fail as: " + e.message)
        }
    }

}
