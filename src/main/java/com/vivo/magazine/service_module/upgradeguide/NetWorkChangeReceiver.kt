/*
 * Listens for the connectivity-change broadcast and, on each one, calls
 * UpgradeGuideManager2.finishRecallRequest through ThreadDispatcher's work queue.
 */
package com.vivo.magazine.service_module.upgradeguide

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.vivo.base_library.utils.ThreadDispatcher

internal class NetWorkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action does nothing; the work is posted, so onReceive returns
        // without waiting for the request step.
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent?.action) {
            ThreadDispatcher.getInstance().postWork {
                onConnectivityChanged()
            }

        }
    }

    /**
     * 网络状态变化
     */
    private fun onConnectivityChanged() {
        UpgradeGuideManager2.finishRecallRequest()
    }
}
