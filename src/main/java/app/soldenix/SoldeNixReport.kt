/*
 * Forwards condition reports to AdReporter until one arrives with main condition 1 or 2; that call
 * is still sent, and later calls only update the stored values and log them.
 */
package app.soldenix

import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.service_module.ad.AdReporter

object SoldeNixReport {

    private var mainCondition: String? = null
    var subCondition: String? = null
    private var addInfo: String? = null
    private var hasReportedOnceTime = false

    fun report(mainCondition: String?, subCondition: String?, addInfo: String?) {
        this.mainCondition = mainCondition
        this.subCondition = subCondition
        this.addInfo = addInfo
        LogUtils2.debug(
            "SoldeNixDataReportUtil",
            "report mainCondition=" + this.mainCondition + ", subCondition=" + this.subCondition + ", addInfo=" + this.addInfo + ", hasReportedOnceTime=" + hasReportedOnceTime
        )
        if (!hasReportedOnceTime) {
            AdReporter.getInstance().reportConditions(this.mainCondition, this.subCondition, this.addInfo)
        }
        // This is checked after reporting, so a sequence 0, 1, 0 sends the first two and skips the
        // third.
        if (this.mainCondition == "1" || this.mainCondition == "2") {
            hasReportedOnceTime = true
        }
    }
}
