package com.vivo.preview_module.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

/**
 * Tells its listener when the earphones are pulled out (the system's "audio becoming noisy"
 * broadcast), so the video player can pause before the sound goes to the speaker.
 */
class EarphoneManager(private val listener: EarphoneListener) {

    interface EarphoneListener {
        fun onEarphoneDisconnected()
    }

    private var receiver: BroadcastReceiver? = null

    fun register(context: Context) {
        if (receiver != null) {
            return
        }
        val r = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                    listener.onEarphoneDisconnected()
                }
            }
        }
        context.registerReceiver(r, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        receiver = r
    }

    fun unregister(context: Context) {
        receiver?.let {
            context.unregisterReceiver(it)
        }
        receiver = null
    }
}
