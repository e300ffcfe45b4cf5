/*
 * Binder endpoint that serves ad data to a preview client and relays ad jump commands. A
 * synchronous CMD_QUERY_AD returns the callback's ad info and captures the caller's binder from
 * "ipc_binder". An async CMD_SET_PREVIEW_BINDER also updates that binder. CMD_AD_JUMP is first
 * forwarded to that binder, and then callback.onAdGot runs.
 */
package com.vivo.magazine.classloader.ad

import android.os.Bundle
import com.vivo.base_library.IpcService
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper
import ipc.BundleConstant

class KeyguardAdIPC(private val callback: IAdIPCCallback) : IpcService.IpcStub() {
    private val TAG = "KeyguardAdIPC"

    private var previewIPC: IpcService? = null

    private fun readCmd(b: Bundle): Int {
        return b.getInt("cmd", -1)
    }

    private fun notifyToPreview(b: Bundle) {
        try {
            // Forwarding happens only after a preview binder was received and while it is still
            // alive. A failed send is logged, not thrown, so onAdGot still runs.
            if (previewIPC != null && previewIPC!!.asBinder() != null && previewIPC!!.asBinder().isBinderAlive) {
                previewIPC?.transactAsync(b)
            }
        } catch (e: Exception) {
            LogUtils2.w(TAG, "notifyToPreview error:$e")
        }
    }

    private fun updatePreviewIPC(b: Bundle) {
        try {
            val binder = b.getBinder("ipc_binder")
            LogUtils2.debug(TAG, "CMD_QUERY_AD:$binder")
            if (binder != null) {
                previewIPC = IpcService.IpcStub.asInterface(binder)
            }
        } catch (e: Exception) {
            LogUtils2.w(TAG, "readPreviewIPC error:$e")
        }
    }

    override fun transact(b: Bundle?): Bundle {
        if (b == null) {
            return Bundle()
        }

        // Setting the class loader lets parcelables in the bundle be unmarshalled with this
        // module's classes.
        b.classLoader = KeyguardAdIPC::class.java.classLoader

        val result = Bundle()

        if (readCmd(b) == BundleConstant.AdCmd.CMD_QUERY_AD) {
            updatePreviewIPC(b)

            result.putParcelable("ad_info", callback.getAdInfo())
        }
        // Any other command gets an empty bundle.
        return result
    }

    override fun transactAsync(b: Bundle?) {
        if (b == null) {
            return
        }
        b.classLoader = KeyguardAdIPC::class.java.classLoader
        val action = readCmd(b)

        if (action == BundleConstant.AdCmd.CMD_AD_JUMP) {
            notifyToPreview(b)

            callback.onAdGot(b)
        } else if (action == BundleConstant.PreviewCmd.CMD_SET_PREVIEW_BINDER) {
            updatePreviewIPC(b)
        }
    }


    interface IAdIPCCallback {
        fun getAdInfo(): AdInfoWrapper?

        fun onAdGot(b: Bundle)
    }
}
