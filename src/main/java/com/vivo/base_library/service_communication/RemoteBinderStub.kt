/*
 * Binder stub for IRemoteInterface that forwards each incoming call, with its method name and
 * argument Bundle unchanged, to the Callback given at construction.
 */
package com.vivo.base_library.service_communication

import android.os.Bundle
import com.vivo.magazine.IRemoteInterface

class RemoteBinderStub(private val callback: Callback):IRemoteInterface.Stub() {

    override fun call(methodName: String?, args: Bundle?) {
        callback.call(methodName,args)
    }

    interface Callback{
        fun call(methodName: String?, args: Bundle?)
    }

}
