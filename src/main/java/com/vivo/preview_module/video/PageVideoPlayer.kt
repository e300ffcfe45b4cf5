/*
 * Wraps a MagazineVideoPlayer view and a VideoVolumeManager so a page can embed, start, stop and
 * mute a video through one object. Instances come only from the nested Builder, whose setters
 * write straight into the player or this object's fields, and build() starts playback when
 * auto-play was requested. Mute changes flow from VideoVolumeManager back here: this class sets
 * the player's volume to 0 or 1 and forwards the state to PlayerCallback. The player's stop
 * request is routed to stopVideoAndResetMute. release() or removeFromContainer() end the
 * lifecycle.
 */
package com.vivo.preview_module.video

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.kk.taurus.playerbase.render.AspectRatio
import com.quadedor.vv.player.PlayerBean
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NetworkUtils2
import saver.VideoPlaySaver
import app.keyguard.KeyguardUnlockReporter

/**
 * 统一管理视频播放接口，向外提供视频播放相关的所有接口
 * 包含视频播放，视频播放完成或暂停、静音功能
 */
class PageVideoPlayer private constructor(private val context: Context) {
    companion object {
        private const val TAG = "PageVideoPlayer"
    }

    /**
     * Stays null until setContainer runs addVideoToContainer, so getContainer and
     * removeFromContainer do nothing before that.
     */
    private var container: ViewGroup? = null
    private var playerCallback: PlayerCallback? = null
    /**
     * The listener reads playerCallback when each event arrives, so a callback set after
     * construction still gets status changes; the bean the player reports is cached in videoBean.
     */
    private val player: MagazineVideoPlayer = MagazineVideoPlayer(context, object : PlayResultListener {
        override fun onPlayerStatusChanged(status: Int) {
            playerCallback?.onPlayerStatusChanged(status)
        }

        override fun onVideoBeanReady(videoBean: PlayerBean) {
            this@PageVideoPlayer.videoBean = videoBean
        }
    })
    /**
     * Read only by build(), so changing it afterwards has no effect.
     */
    private var autoPlay = false
    /**
     * refreshViewState gives this view either clickListener or, if that is null, a default handler
     * that toggles mute.
     */
    private var clickView: View? = null
    private var clickListener: View.OnClickListener? = null

    private var videoBean: PlayerBean? = null
    /**
     * Handed to the player in addVideoToContainer; when the player asks to stop, playback stops
     * and mute is forced on.
     */
    private val playerCallbackHandler = PlayerControlCallback { this@PageVideoPlayer.stopVideoAndResetMute() }
    /**
     * Only prepareAndAutoPlay reads this, to learn whether the user chose never to see the network
     * dialog again.
     */
    private val mNetworkStatus: VideoPlaySaver = VideoPlaySaver()
    /**
     * onMuteChanged tells the page callback and updates the player volume, while onMuteNoResponse
     * only updates the volume and leaves the callback uninformed.
     */
    private val volumeManager = VideoVolumeManager(context, object : VideoVolumeManager.VolumeListener {
        override fun onMuteChanged(isMute: Boolean) {
            playerCallback?.onMuteChanged(isMute)
            updateVolume(isMute)
        }

        override fun onMuteNoResponse(isMute: Boolean) {
            updateVolume(isMute)
        }
    })

    /**
     * The same callback is also given to the player through setPlayerCallback, so the player may
     * call members this class never calls itself.
     */
    interface PlayerCallback {
        fun onMuteChanged(isMute: Boolean)
        fun onPositionChanged(position: Long)
        fun onPlayComplete()
        fun onPlayerStatusChanged(errorCode: Int)
        fun onPlayingChanged(isPlaying: Boolean)
        fun onLoadingChanged(isShow: Boolean)
        fun onDurationChanged(duration: Long)
        fun onVolumeIconClicked()

        fun onNetworkRestricted()
    }

    fun interface PlayerControlCallback {
        fun onStopVideo()
    }

    /**
     * The player object is created at once and each setter changes it right away, so setter order
     * matters.
     */
    class Builder(context: Context) {
        private val pageVideoPlayer: PageVideoPlayer = PageVideoPlayer(context)

        /**
         * Adds the view and runs refreshViewState at once, so set the click view and callback
         * before this call, or they are not wired until refreshViewState runs again.
         */
        fun setContainer(container: ViewGroup): Builder {
            pageVideoPlayer.addVideoToContainer(container)
            return this
        }

        fun setAspectRatio(aspectRatio: AspectRatio): Builder {
            pageVideoPlayer.player.setAspectRatio(aspectRatio)
            return this
        }

        fun setFrom(from: Int): Builder {
            pageVideoPlayer.player.setFrom(from)
            return this
        }

        fun setAutoPlay(autoPlay: Boolean): Builder {
            pageVideoPlayer.autoPlay = autoPlay
            return this
        }

        fun setPlayerCallback(playerCallback: PlayerCallback): Builder {
            pageVideoPlayer.playerCallback = playerCallback
            pageVideoPlayer.player.setPlayerCallback(playerCallback)
            return this
        }

        /**
         * A null tabId becomes an empty string, while videoId and dateId pass through unchanged.
         */
        fun setVideoUrl(videoUrl: String, videoId: String?, dateId: String?, tabId: String?): Builder {
            pageVideoPlayer.player.setVideoUrlWithTag(videoUrl, videoId, dateId, tabId ?: "")
            return this
        }

        /**
         * Stores the mute flag only; nothing is dispatched, and the player volume follows only on
         * the next refreshViewState or mute event.
         */
        fun setVolumeStatus(isMute: Boolean): Builder {
            pageVideoPlayer.setVolumeStatus(isMute)
            return this
        }

        fun setClickViewWithListener(clickView: View?, listener: View.OnClickListener?): Builder {
            pageVideoPlayer.clickView = clickView
            pageVideoPlayer.clickListener = listener
            return this
        }

        fun setWallpaper(bitmap: Bitmap): Builder {
            pageVideoPlayer.player.setWallpaperBitmap(bitmap)
            return this
        }

        /**
         * prepareAndAutoPlay runs only after setAutoPlay(true).
         */
        fun build(): PageVideoPlayer {
            if (pageVideoPlayer.autoPlay) {
                pageVideoPlayer.prepareAndAutoPlay()
            }
            return pageVideoPlayer
        }
    }

    private fun addVideoToContainer(container: ViewGroup) {
        LogUtils2.info(TAG, "addVideo..")
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.addView(player, params)
        this.container = container
        refreshViewState()
        player.setPlayerControlCallback(this.playerCallbackHandler)
    }

    /**
     * The flag lives in VideoVolumeManager's companion, so this changes the mute state seen by
     * every player instance.
     */
    fun setVolumeStatus(isMute: Boolean) {
        LogUtils2.info(TAG, "setVolumeStatus:$isMute")
        volumeManager.setMutedState(isMute)
    }

    fun toggleMuteByUser() {
        volumeManager.toggleMuteByUser()
    }

    fun getPlayer(): MagazineVideoPlayer {
        return this.player
    }

    fun setClickViewTarget(clickView: View?) {
        this.clickView = clickView
    }

    fun getContainer(): ViewGroup? {
        return this.container
    }

    /**
     * Both channels get the same value: 0 when muted, 1 otherwise.
     */
    private fun updateVolume(isMute: Boolean) {
        val volume = if (isMute) 0.0f else 1.0f
        player.setVolume(volume, volume)
    }

    fun startVideo() {
        player.startVideo()
    }

    /**
     * muteVolumeByUser dispatches onMuteChanged(true), so the page callback is told and the volume
     * drops to 0.
     */
    fun stopVideoAndResetMute() {
        player.stopVideo()
        volumeManager.muteVolumeByUser()
    }

    /**
     * Also forces mute, but through onMuteNoResponse, so the volume drops to 0 without notifying
     * the page callback.
     */
    fun stopVideoAndMuteNoResponse() {
        player.stopVideo()
        volumeManager.muteVolumeNotResponse()
    }

    fun stopVideo() {
        player.stopVideo()
    }

    /**
     * Auto-play is held back for an online video off wifi when the screen is locked, the network
     * dialog is not suppressed, or there is no network. Example: mobile data, screen unlocked,
     * user chose never to see the dialog, so playback starts. Mobile data on the lock screen
     * pauses the video and marks it as needing an unlock.
     */
    fun prepareAndAutoPlay() {
        player.setPlayerView()
        player.setDataSource()
        val isLockScreen: Boolean = KeyguardUnlockReporter.getInstance().isDeviceLocked()
        val isWifi: Boolean = NetworkUtils2.isWifiConnected(AppContextHolder.getApplication())
        if (!player.isVideoLocalized && !isWifi // 加载线上视频锁屏状态下只有wifi才播放
                    && (isLockScreen || !mNetworkStatus.isNeverShowNetworkDialog()
                    || !NetworkUtils2.isNetworkAvailable(AppContextHolder.getApplication()))
        ) {
            // With a connection but blocked playback, the video waits for an unlock; with no
            // connection at all, the page is told through onNetworkRestricted.
            if (NetworkUtils2.isNetworkAvailable(AppContextHolder.getApplication())) {
                player.pauseVideo()
                player.isNeedUnlockBeforePlay = true
            } else {
                this.playerCallback?.onNetworkRestricted()
            }
        } else {
            LogUtils2.debug(TAG, "startVideoAutoly")
            player.startVideoAutoly()
        }
    }

    /**
     * Unregisters the volume receiver and clears the callback, so later player or mute events
     * reach no page callback.
     */
    fun release() {
        player.release()
        volumeManager.release()
        playerCallback = null
    }

    /**
     * Pushes the stored mute state to the player and rewires the click view; a custom
     * clickListener always replaces the default mute toggle.
     */
    fun refreshViewState() {
        playerCallback?.onPlayingChanged(volumeManager.isMuted)
        updateVolume(volumeManager.isMuted)
        val listener = this.clickListener
        if (listener != null) {
            clickView?.setOnClickListener(listener)
        } else {
            clickView?.setOnClickListener { // 点击音量切换按钮切换音量状态
                volumeManager.toggleMuteByUser()
                playerCallback?.onVolumeIconClicked()
            }
        }
    }

    val isPlayingVideo: Boolean
        get() {
            return player.isPlayingVideo
        }

    fun pauseVideo() {
        player.pauseVideo()
    }

    /**
     * Releases first, then detaches the player view and hides the container.
     */
    fun removeFromContainer() {
        release()
        container?.removeView(player)
        container?.setVisibility(View.GONE)
    }

    fun resumeVideo() {
        player.resumeVideo()
    }

    fun setCoverIconSize(width: Int, height: Int) {
        player.setCoverPlayIconSize(width, height)
    }

    fun setCoverIconAlpha(alpha: Float) {
        player.setCoverPlayIconAlpha(alpha)
    }

    fun setCoverScaleType(scaleType: ImageView.ScaleType) {
        player.setCoverScaleType(scaleType)
    }
}
