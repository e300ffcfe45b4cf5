/*
 * Sends named calls with Bundle arguments to a remote interface that is obtained from a content
 * provider query. Each call is posted to the WorkerThread handler. That task looks the interface
 * up on first use and links a death recipient that clears the cached reference, so the next call
 * looks it up again. Lookup, link and call failures are logged and dropped.
 */
package com.vivo.magazine.classloader.kotlin

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import com.vivo.base_library.service_communication.RemoteCursor
import com.vivo.magazine.IRemoteInterface
import com.vivo.magazine.classloader.util.MSLog
import com.vivo.magazine.classloader.util.WorkerThread

class MagazineRemoteProxy constructor(private val context:Context) {
    companion object{
        private const val TAG = "MagazineRemoteProxy"
        private const val URI_REMOTE_INTERFACE          = "content://com.vivo.magazine.remote.interface"
    }

    private var mRemoteInterface: IRemoteInterface? = null

    @SuppressLint("NewApi")
    private fun getRemoteInterfaceInThread(): IRemoteInterface? {
        // Any exception from the query or from extracting the interface yields null, and
        // invokeRemote then sends nothing.
        try {
            val uri = Uri.parse(URI_REMOTE_INTERFACE)
            val cursor = context.contentResolver.query(uri, null, null, null)
            return RemoteCursor.getRemoteInterface(cursor)
        } catch (e: Exception) {
            MSLog.w(TAG, "getRemoteInterfaceInThread error: $e")
            return null
        }

    }

    private fun invokeRemote(methodName: String, extras: Bundle?) {
        WorkerThread.getHandler().post {
            if (mRemoteInterface == null) {
                mRemoteInterface = getRemoteInterfaceInThread()
                try {
                    // If the lookup returned null, this is skipped, and the next posted call tries
                    // the lookup again.
                    mRemoteInterface?.asBinder()?.linkToDeath(IBinder.DeathRecipient { mRemoteInterface = null }, 0)
                } catch (e: Exception) {
                    MSLog.i(TAG, "linkToDeath error : $e")
                }
            }
            MSLog.i(TAG, "invokeRemote $mRemoteInterface")
            try {
                // When no interface is available, the call and its extras are discarded.
                mRemoteInterface?.call(methodName, extras)
            } catch (e: Exception) {
                MSLog.i(TAG, "invokeRemote error : $e")
            }
        }
    }

    fun notifyOpenAutoPlayEnableWhenSystemModeExit(pinned: Boolean, extra: String) {
        try {
            val bundle = Bundle().apply {
                putBoolean("pinned", pinned)
                putString("extra", extra)
            }
            // Returns before the remote call runs, because invokeRemote only posts it; the remote
            // side receives the keys pinned and extra.
            invokeRemote("openAutoPlayEnableWhenSystemModeExit", bundle)

        } catch (e: Exception) {
            MSLog.w(TAG, "notifyOpenAutoPlayEnableWhenSystemModeExit err: $e")
        }

    }

}
