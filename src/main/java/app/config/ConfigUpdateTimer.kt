/*
 * Keeps the time of the last config update in shared preferences and says whether more than a day
 * has passed since then.
 */
package app.config

import android.content.Context
import android.content.SharedPreferences
import com.vivo.base_library.utils.StorageContextUtils

class ConfigUpdateTimer(context: Context) {

    private val prefs: SharedPreferences = StorageContextUtils.getStorageContext(context)
        .getSharedPreferences("service_common", Context.MODE_PRIVATE)

    private var lastUpdateTime: Long = -1L

    init {
        lastUpdateTime = prefs.getLong("config_last_update_time", -1L)
    }

    // Due once more than a day lies between now and the last update
    fun isUpdateDue(): Boolean {
        // A stored -1 means never updated, which is always far more than a day from now; abs also
        // makes a future stored time count as due.
        return Math.abs(lastUpdateTime - System.currentTimeMillis()) > 86400000L
    }

    fun markUpdated() {
        lastUpdateTime = System.currentTimeMillis()
        prefs.edit().putLong("config_last_update_time", lastUpdateTime).apply()
    }

    companion object
}
