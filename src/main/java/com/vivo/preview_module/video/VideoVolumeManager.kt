/*
 * Tracks a mute flag for video playback and reports changes to a VolumeListener. The flag lives in
 * the companion object, so every instance reads and writes the same value, and it starts as true.
 * Construction registers a receiver for volume-change broadcasts, which set the flag from the
 * music stream's volume. release() must be called to unregister that receiver.
 */
package com.vivo.preview_module.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.vivo.base_library.utils.ComponentUtil
import com.vivo.base_library.utils.IntentUtil
import com.vivo.base_library.utils.LogUtils2

internal class VideoVolumeManager(
    private val context: Context,
    private val listener: VolumeListener
) {
    interface VolumeListener {
        fun onMuteChanged(isMute: Boolean)
        fun onMuteNoResponse(isMute: Boolean) // 响应了视频但是没响应声音
    }

    private val TAG = "VideoVolumeManager"

    private val audioManager: AudioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private lateinit var volumeReceiver: BroadcastReceiver
    private var muteListener: VolumeListener = listener

    private var lastMuted = false

    init {
        lastMuted = isMuted
        registerVolumeReceiver()
    }

    /**
     * Only broadcasts for STREAM_MUSIC count: a volume of 0 sets mute, while 3 clears it, and the
     * listener is told either way.
     */
    private fun registerVolumeReceiver() {
        volumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val stream = IntentUtil.getIntFromIntent(intent, "android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
                if (stream == AudioManager.STREAM_MUSIC) {
                    LogUtils2.debug(TAG, "receive music volume change")
                    setMutedGlobal(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0)
                    dispatchMuteState()
                }
            }
        }

        val filter = IntentFilter().apply {
            addAction("android.media.VOLUME_CHANGED_ACTION")
        }
        ComponentUtil.registerBroadcastNotExported(context, volumeReceiver, filter)
    }

    private fun dispatchMuteState() {
        val isMute = isMuted
        LogUtils2.info(TAG, "isMute:$isMute ,mIsMute:$lastMuted")
        muteListener.onMuteChanged(isMute)
    }

    /**
     * A failed unregister, such as a second release(), is logged instead of thrown.
     */
    private fun unregisterVolumeReceiver() {
        try {
            context.unregisterReceiver(volumeReceiver)
        } catch (e: Exception) {
            LogUtils2.warn(TAG, "unregisterVolumeReceiver, $e")
        }
    }

    val isMuted: Boolean
        get() {
            LogUtils2.debug(TAG, "isMute $mIsMute")
            return mIsMute
        }

    fun toggleMuteByUser() {
        mIsMute = !mIsMute
        LogUtils2.debug(TAG, "setMuteByUser $mIsMute")
        dispatchMuteState()
    }

    fun muteVolumeByUser() {
        mIsMute = true
        LogUtils2.debug(TAG, "muteVolumeByUser $mIsMute")
        dispatchMuteState()
    }

    /**
     * Forces mute like muteVolumeByUser, but reports through onMuteNoResponse rather than
     * onMuteChanged.
     */
    fun muteVolumeNotResponse() {
        mIsMute = true
        LogUtils2.debug(TAG, "muteVolumeNotResponse $mIsMute")
        val isMute = isMuted
        muteListener.onMuteNoResponse(isMute)
    }

    /**
     * Sets the flag without notifying the listener.
     */
    fun setMutedState(isMute: Boolean) {
        mIsMute = isMute
    }

    fun release() {
        unregisterVolumeReceiver()
    }

    companion object {
        private var mIsMute = true

        fun setMutedGlobal(isMute: Boolean) {
            mIsMute = isMute
        }
    }


}
