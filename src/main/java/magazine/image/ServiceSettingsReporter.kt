/*
 * Reports a settings switch change. The entry point logs the arguments right away, then posts a
 * task through ThreadDispatcher that builds the event and sends it at once.
 */
package magazine.image

import app.report2.MagazineDataUtil
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.vcode.bean.SingleEvent
import java.util.HashMap

object ServiceSettingsReporter {

    /**
     * Lets Java callers use this as a static method rather than through the object instance.
     */
    @JvmStatic
    fun reportSwitchChanged(
        name: String,
        value: Boolean,
        changeScene: String,
        initValue: Boolean
    ) {
        LogUtils2.debug(
            "ServiceSettingsReporter",
            "reportSwitchChanged,name:$name,value:$value,changeScene:$changeScene,initValue:$initValue"
        )
        ThreadDispatcher.getInstance().postReport {
            reportSwitchEvent(name, changeScene, value, initValue)
        }
    }

    /**
     * 设置开关变更上报
     */
    private fun reportSwitchEvent(
        name: String,
        changeScene: String,
        value: Boolean,
        initValue: Boolean
    ) {
        // The timestamp is read when the posted task runs, not when the change was reported.
        MagazineDataUtil.reportSingleImmediateDirect(
            SingleEvent(
                "008",
                "008|62|2|3491",
                System.currentTimeMillis(), 0L,
                HashMap<String, String>().also {
                    it["btn"] = name
                    it["source"] = changeScene
                    // Both the new state and the initial state are sent as "1" for true and "0"
                    // for false.
                    it["change_status"] = if (value) "1" else "0"
                    it["init_status"] = if (initValue) "1" else "0"
                }
            )
        )
    }

}
