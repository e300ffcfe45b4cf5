/*
 * Sends a report bundle to the magazine service through a shared router, then hands the same
 * bundle to ActivityHolder.onSaveState. With no router set, reportData does nothing. Errors from
 * the router and from the service call are logged separately, and a failed service call skips
 * onSaveState.
 */
package app.webcache

import android.os.Bundle
import app.background.ActivityHolder
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.IMagazineService
import com.vivo.preview_module.pager.view.BitmapCache
import service.router.ServiceRouter

abstract class ReportServiceHolder : BitmapCache() {
    companion object {
        var serviceRouter: ServiceRouter? = null

        fun reportData(bundle: Bundle) {
            try {
                serviceRouter?.executeCommand { reportToService(bundle, it) }
            } catch (e: Exception) {
                LogUtils2.error("SettingServiceCore", "reportData:,e:$e")
            }
        }

        private fun reportToService(bundle: Bundle, iMagazineService: IMagazineService) {
            try {
                iMagazineService.reportData(bundle)
                ActivityHolder.instance.onSaveState(bundle)
            } catch (e: Exception) {
                LogUtils2.warn("SettingServiceCore", "report data error: $e")
            }
        }
    }
}
