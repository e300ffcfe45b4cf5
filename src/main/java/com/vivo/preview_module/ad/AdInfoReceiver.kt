package com.vivo.preview_module.ad

import android.os.Bundle
import com.vivo.base_library.IpcService
import ipc.IIpcReceiverConstant.IpcSecondCmd

class AdInfoReceiver(private val callback: AdInfoCallback2) : IpcService.IpcStub() {

    private fun readCmd(inParams: Bundle): Int {
        return inParams.getInt("cmd", -1)
    }

    /**
     * The synchronous path never reads the request and always replies with an empty Bundle.
     */
    override fun transact(imParams: Bundle?): Bundle {
        return Bundle()
    }

    /**
     * A null Bundle is ignored, and any command other than the ad answer and the ad video is
     * dropped without a callback.
     */
    override fun transactAsync(imParams: Bundle?) {
        if (imParams == null) {
            return
        }
        // Sets this class's loader on the Bundle before reading it, so Parcelable values inside
        // can be unmarshalled by the callback.
        val adInfoReceiver = AdInfoReceiver::class.java.classLoader
        imParams.setClassLoader(adInfoReceiver)
        val requestCmd = readCmd(imParams)
        if (requestCmd == IpcSecondCmd.LOAD_AD_INFO) {
            callback.onAdGot(imParams)
            return
        } else if (requestCmd == IpcSecondCmd.AD_VIDEO_LOADED) {
            callback.onAdVideoGot(imParams)
        }
        return
    }


    interface AdInfoCallback2 {

        fun onAdVideoGot(inParams: Bundle)

        fun onAdGot(inParams: Bundle)
    }
}
