/*
 * Listens for a data-usage-excess broadcast and turns it into the shared block state.
 * registerFlowReceiver builds a receiver and registers it with a permission string. On each
 * matching broadcast, the receiver compares cur_usage with threshold. When usage reaches the
 * threshold, it sets DataFlowController's block flag and reports the overage; otherwise it clears
 * the flag. unRegisterFlowReceiver removes the receiver from the same context, and failures in
 * both methods are logged rather than thrown.
 */
package com.vivo.magazine.service_module.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.report2.DataReporter
import com.vivo.base_library.utils.ComponentUtil
import com.vivo.base_library.utils.IntentExtras
import com.vivo.base_library.utils.LogUtils2

/**
 * 一个断流类，监听并作状态保存
 */
class FlowMonitor(private val context: Context?) {
    /**
     * Replaced on each register call, so only the latest receiver can be unregistered here.
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * 注册流量支配广播接收器,用来监听流量是否断流，
     */
    fun registerFlowReceiver() {
        LogUtils2.info("FlowMonitor", "registerFlowReceiver")
        try {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    LogUtils2.debug("FlowMonitor", "onReceive")
                    // Only this action is handled; any other action leaves the state untouched.
                    if ("com.iqoo.secure.action.DATA_USAGE_EXCESS" == intent!!.action) {
                        LogUtils2.debug("FlowMonitor", "receive ACTION_DATA_USAGE_EXCESS")
                        // Missing extras default to 0, so with neither present, 0 >= 0 holds and
                        // the block is set.
                        val curUsage = IntentExtras.getLongExtra(intent, "cur_usage", 0)
                        val threshold = IntentExtras.getLongExtra(intent, "threshold", 0)
                        val type = IntentExtras.getIntFromIntent(intent, "type", 0)
                        // Example: cur_usage 500 with threshold 400 blocks and reports; 300 with
                        // 400 clears the block.
                        if (curUsage >= threshold) {
                            DataFlowController.getInstance()?.updateBlockState(true)
                            DataReporter.getInstance().postFlowOver(
                                curUsage.toString(),
                                threshold.toString(),
                                type.toString()
                            )
                        } else {
                            DataFlowController.getInstance()?.updateBlockState(false)
                        }
                    }
                }
            }
            ComponentUtil.registerBroadcastExportedWithPermission(
                context,
                receiver,
                IntentFilter("com.iqoo.secure.action.DATA_USAGE_EXCESS"),
                "com.iqoo.secure.permission.DATA_USAGE_EXCESS_WARNING",
                null
            )
        } catch (e: Exception) {
            LogUtils2.warnWithThrowable("FlowMonitor", "registerFlowReceiver err.", e)
        }
    }

    fun unRegisterFlowReceiver() {
        LogUtils2.info("FlowMonitor", "unRegisterFlowReceiver")
        try {
            // If register never ran, receiver is still null; any exception from this call is
            // caught and logged.
            context?.unregisterReceiver(receiver)
        } catch (e: Exception) {
            LogUtils2.warnWithThrowable("FlowMonitor", "unRegisterFlowReceiver err.", e)
        }
    }

    companion object
}
