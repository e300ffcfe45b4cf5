/*
 * Turns a bind type or a list of collection entries into a SubscribeCommand and runs it. The
 * command either runs as a suspend call or gets a result listener that forwards to a callback.
 * Three private factories pick the command class. Each public method returns false or null, or
 * does nothing, when its factory yields no command. The fetch, remove and add paths share no
 * state; each call builds a fresh command.
 */
package com.vivo.preview_module.subscribe

import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.preview_module.subscribe.cmd.AddSubscriptionCmd
import com.vivo.preview_module.subscribe.cmd.FetchHistoryCmd
import com.vivo.preview_module.subscribe.cmd.FetchPlayingCmd
import com.vivo.preview_module.subscribe.cmd.FetchSingleFixedCmd
import com.vivo.preview_module.subscribe.cmd.RemoveHistoryCmd
import com.vivo.preview_module.subscribe.cmd.RemovePlayingCmd
import com.vivo.preview_module.subscribe.cmd.SubscribeCmd
import com.vivo.preview_module.subscribe.cmd.UnSubscribeCmd
import com.vivo.preview_module.subscribe.cmd.SingleSubscribeCmd
import com.vivo.preview_module.subscribe.cmd.SubscribeCommand
import subscribe.SubscribeParams

object SubscribeCmdExecutor {
    @JvmStatic
    private fun createFetchCmd(bindType: Int): SubscribeCommand? {
        // Bind types 11, 10 and 12 select the playing, history and single-fixed fetch. Any other
        // value returns null, and fetchWithCallback then returns without registering the callback.
        return if (bindType == 11) FetchPlayingCmd() else if (bindType == 10) FetchHistoryCmd() else if (bindType == 12) FetchSingleFixedCmd() else null
    }

    @JvmStatic
    private fun createRemoveCmd(entries: MutableList<CollectionBean>?): SubscribeCommand? {
        // Only the first entry decides the command for the whole list. If it is subscribed, every
        // entry goes to RemovePlayingCmd, otherwise to RemoveHistoryCmd. An empty list yields
        // null.
        val first = entries!!.firstOrNull() ?: return null
        return if (first.isSubscribed()) RemovePlayingCmd(entries) else RemoveHistoryCmd(entries)
    }

    @JvmStatic
    private fun createAddCmd(
        bindType: Int,
        params: SubscribeParams?
    ): AddSubscriptionCmd? {
        // Bind types 2, 0 and 1 select SubscribeCmd, UnSubscribeCmd and SingleSubscribeCmd. Any
        // other value returns null before params is read.
        return if (bindType == 2) SubscribeCmd(
            params!!
        ) else if (bindType == 0) UnSubscribeCmd(
            params!!
        ) else if (bindType == 1) SingleSubscribeCmd(
            params!!
        ) else null
    }


    @JvmStatic
    suspend fun deleteSuspend(
        entries: MutableList<CollectionBean>?,
    ): Boolean {
        val removeCmd = createRemoveCmd(entries) ?: return false
        // Any non-Boolean result, including null, counts as false, as does a list that builds no
        // command.
        return removeCmd.execute() as? Boolean ?: false
    }

    @JvmStatic
    fun deleteWithCallback(
        list: MutableList<CollectionBean>,
        callback: (Any?) -> Unit
    ) {
        val removeCmd = createRemoveCmd(list) ?: return
        // The callback gets the listener's raw result object, not the Boolean conversion that
        // deleteSuspend applies.
        removeCmd.setResultListener { callback(it) }
    }

    @JvmStatic
    suspend fun addSuspend(bindType: Int, params: SubscribeParams?): Any? {
        val removeCmd = createAddCmd(bindType, params) ?: return null
        // Returns execute's result unchanged, or null when bindType is not 0, 1 or 2.
        return removeCmd.execute()
    }

    @JvmStatic
    fun addWithCallback(
        bindType: Int,
        params: SubscribeParams,
        callback: (Any?) -> Unit
    ) {
        val removeCmd = createAddCmd(bindType, params) ?: return
        removeCmd.setResultListener { callback(it) }
    }

    @JvmStatic
    fun fetchWithCallback(bindType: Int, callback: (Any?) -> Unit) {
        val removeCmd = createFetchCmd(bindType) ?: return
        removeCmd.setResultListener { callback(it) }
    }
}
