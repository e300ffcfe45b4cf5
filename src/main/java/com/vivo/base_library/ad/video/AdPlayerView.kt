/*
 * Hosts a video renderer view inside this frame, connects it to a VideoPlayer supplied from
 * outside, and tracks playback in an integer state. The renderer's surface and the player can
 * arrive in either order, and whichever comes second links them. Player callbacks update the state
 * and are passed on to an optional PlayerListener. Video size changes go back to the renderer so
 * it can re-measure. The expected order is setPlayer, then setDataSource, then waiting for
 * onPrepared, then start; start and pause do nothing until the player has reported prepared.
 */
package com.vivo.base_library.ad.video

import ad.player.VideoPlayer
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.widget.FrameLayout
import com.vivo.base_library.ad.video.renderer.TextureRenderView
import com.vivo.base_library.ad.video.renderer.VideoRenderer
import com.vivo.base_library.utils.LogUtils2

class AdPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), VideoPlayer.PlayerListener, VideoRenderer.RendererListener {

    /**
     * Always a TextureRenderView; its view fills this frame and this class receives its surface
     * callbacks.
     */
    private val renderer: VideoRenderer = TextureRenderView(context)
    private var player: VideoPlayer? = null
    private var surface: Surface? = null
    /**
     * Holds one of the STATE_ constants and is moved by the control methods and the player
     * callbacks.
     */
    private var currentState = STATE_IDLE
    private var onPlayerListener: PlayerListener? = null

    init {
        LogUtils2.debug(TAG, "Initialize.")
        addView(
            renderer.getView(), LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
        )
        renderer.setListener(this)
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and COMPLETED when a player is set, so the player is not
     * queried or driven before preparation or after an error.
     */
    private fun isInPlayState(): Boolean {
        if (player != null && currentState != STATE_ERROR && currentState != STATE_IDLE &&
            currentState != STATE_PREPARING
        ) {
            return true
        }
        return false
    }

    /**
     * 获取视频时长
     */
    fun getDuration(): Int {
        // Outside a play state, or if the player throws, the result is 0 rather than an exception.
        if (isInPlayState()) {
            try {
                return player?.duration ?: 0
            } catch (e: Exception) {
                LogUtils2.error(TAG, "Get duration error: $e")
            }
        }
        return 0
    }

    /**
     * 获取视频播放进度
     */
    fun getPosition(): Int {
        // Uses the same gating and 0 fallback as getDuration.
        if (isInPlayState()) {
            try {
                return player?.position ?: 0
            } catch (e: Exception) {
                LogUtils2.error(TAG, "Get position error: $e")
            }
        }
        return 0
    }

    /**
     * 播放完成
     * */
    override fun onCompletion() {
        LogUtils2.debug(TAG, "Completion.")
        // COMPLETED still counts as a play state, so start can be called again after this.
        currentState = STATE_COMPLETED
        onPlayerListener?.onCompletion()
    }

    override fun onError(what: String) {
        LogUtils2.debug(TAG, "Error: $what")
        // ERROR blocks start, pause and the getters until the player reports prepared again.
        currentState = STATE_ERROR
        onPlayerListener?.onError()
    }

    override fun onPrepared() {
        LogUtils2.debug(TAG, "Prepared.")
        currentState = STATE_PREPARED
        onPlayerListener?.onPrepared()
    }

    override fun onRendererChanged(w: Int, h: Int) {

    }

    override fun onRendererCreated(s: Surface) {
        LogUtils2.debug(TAG, "Renderer created.")
        // The surface is kept so that a player set later receives it in setPlayer.
        surface = s
        player?.setSurface(s)
    }

    /**
     * Only the reference is dropped, so a later setPlayer does not receive a surface the renderer
     * is releasing; a player that is already set is not told.
     */
    override fun onRendererDestroyed() {
        surface = null

    }

    override fun onRenderingStart() {
        LogUtils2.debug(TAG, "Rendering start.")
        onPlayerListener?.onRenderingStart()
    }

    override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
        LogUtils2.debug(TAG, "Video size changed.")
        // The renderer re-lays itself out only if this size differs from the last one.
        renderer.setVideoSize(videoWidth, videoHeight)
    }

    /**
     * 暂停播放
     */
    fun pause() {
        if (isInPlayState()) {
            player?.let {
                try {
                    // Only a playing video is paused, so the state stays as it was when the player
                    // is idle in PREPARED or COMPLETED.
                    if (it.isPlaying) {
                        LogUtils2.debug(TAG, "Pause.")
                        it.pause()
                        currentState = STATE_PAUSED
                    }
                } catch (e: java.lang.Exception) {
                    LogUtils2.error(TAG, "Pause error: $e")
                }
            }
        }
    }

    /**
     * 释放播放器
     */
    fun release() {
        try {
            // reset runs before release, and clearing the field afterwards lets setPlayer accept a
            // new player.
            player?.reset()
            player?.release()
            player = null
            currentState = STATE_IDLE
            LogUtils2.debug(TAG, "Released.")
        } catch (e: Exception) {
            LogUtils2.error(TAG, "Release error: $e")
        }
    }

    /**
     * 设置视频源
     */
    fun setDataSource(url: String?) {
        // Null or empty URLs are ignored and leave the state unchanged.
        if (url.isNullOrEmpty()) {
            return
        }
        LogUtils2.debug(TAG, "Set datasource: $url")
        try {
            player?.setDataSource(url)
            player?.prepare()
            // PREPARING keeps start blocked until onPrepared arrives from the player.
            currentState = STATE_PREPARING
        } catch (e: Exception) {
            LogUtils2.error(TAG, "Set datasource error: $e")
            currentState = STATE_ERROR
            onPlayerListener?.onError()
        }
    }

    fun setOnPlayerListener(l: PlayerListener?) {
        if (onPlayerListener === l) {
            return
        }
        onPlayerListener = l
    }

    fun setPlayer(player: VideoPlayer?) {
        // Only the first player is taken, and later calls are ignored until release clears the
        // field; a null argument leaves it unset.
        if (this.player == null) {
            LogUtils2.debug(TAG, "Set player.")
            this.player = player
            player?.setListener(this)
            // If the renderer's surface already exists it is passed now; otherwise
            // onRendererCreated delivers it later.
            surface?.let { player?.setSurface(it) }
        }
    }

    /**
     * 开始播放
     */
    fun start() {
        if (isInPlayState()) {
            try {
                LogUtils2.debug(TAG, "Start.")
                player?.start()
                // The state becomes PLAYING even from COMPLETED, since every play state passes the
                // guard.
                currentState = STATE_PLAYING
            } catch (e: java.lang.Exception) {
                LogUtils2.error(TAG, "Start error: $e")
            }
        }
    }

    companion object {
        private const val TAG = "AdPlayerView"

        private const val STATE_ERROR = -1
        private const val STATE_IDLE = 0
        private const val STATE_PREPARING = 1
        private const val STATE_PREPARED = 2
        private const val STATE_PLAYING = 3
        private const val STATE_PAUSED = 4
        private const val STATE_COMPLETED = 5

    }

    interface PlayerListener {
        fun onCompletion()
        fun onError()
        fun onPrepared()
        fun onRenderingStart()
    }
}
