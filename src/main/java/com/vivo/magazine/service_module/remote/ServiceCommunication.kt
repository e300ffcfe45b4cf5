/*
 * Receives named calls through a binder and runs the matching method of this class. getBinder
 * hands out the stub's binder. Each incoming call looks up a declared method with that exact name
 * that takes one Bundle, and invokes it reflectively, so a private method such as
 * openAutoPlayEnableWhenSystemModeExit can be called remotely by name. Lookup or invocation
 * failures are only logged, so the remote caller gets no error back.
 */
package com.vivo.magazine.service_module.remote

import android.os.Bundle
import android.os.IBinder
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.service_communication.RemoteBinderStub
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.ShortcutHelper
import com.vivo.base_library.utils.WorkerThreadManager
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings

class ServiceCommunication {

    // Dispatches remote calls by name to a private method of this class taking a Bundle
    private val mRemoteBinderStub = RemoteBinderStub(object : RemoteBinderStub.Callback {
        override fun call(methodName: String?, params: Bundle?) {
            LogUtils2.info(TAG, "call methodName = $methodName, params = $params")
            try {
                // A null or unknown name, or a method with a different parameter list, throws here
                // and ends in the catch.
                val method = ServiceCommunication::class.java.getDeclaredMethod(methodName, Bundle::class.java)
                // Needed because the targets are private; without it, invoke throws
                // IllegalAccessException.
                method.isAccessible = true
                method.invoke(this@ServiceCommunication, params)
            } catch (e: Exception) {
                LogUtils2.warn(TAG, "call error $e")
            }
        }
    })

    fun getBinder(): IBinder = mRemoteBinderStub.asBinder()

    companion object {
        private const val TAG = "ServiceCommunication"
    }

    private fun openAutoPlayEnableWhenSystemModeExit(bundle: Bundle?) {
        val context = AppContextHolder.getApplication()
        val isMagazineTheme = ShortcutHelper.isMagazineTheme(context)
        // A missing bundle or a missing key counts as not pinned.
        val isPinned = bundle?.getBoolean("pinned") ?: false
        val extra = bundle?.getString("extra")
        LogUtils2.info(
            TAG,
            "openAutoPlayEnableWhenSystemModeExit, " +
                ", isMagazineTheme $isMagazineTheme, isPinned $isPinned"
        )
        // Example: a magazine theme that is not pinned turns the global lock-screen setting on;
        // any other combination does nothing.
        if (isMagazineTheme && !isPinned) {
            // The settings write runs on the worker thread, so it may complete after this method
            // returns.
            WorkerThreadManager.post {
                ServiceSettings.getInstance()
                    .setMagazineLockScreenGlobal(true, "system_mode_change")
            }
        }
    }
}
