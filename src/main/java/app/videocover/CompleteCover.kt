/*
 * Player cover that stays hidden until playback reaches one of a set of events, then shows a still
 * image with a play icon over the video. onPlayerEvent maps event codes either to setCompleteState
 * or to hiding just the icon. setCompleteState toggles the whole cover and reports status 2 to the
 * listener when entering the complete state. Tapping the icon tells the controller loading is off
 * and sends event -670000 back through the cover's event path. The bitmap is cached, so a value
 * set before createView is applied once the view exists.
 */
package app.videocover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.vivo.base_library.utils.AccessibilityUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.ViewAlphaUtil
import com.vivo.base_library.utils.ViewUtil
import com.vivo.preview_module.R
import com.vivo.preview_module.video.PageVideoPlayer
import com.vivo.preview_module.video.PlayResultListener
import com.kk.taurus.playerbase.receiver.BaseCover

class CompleteCover(context: Context?, private val playResultListener: PlayResultListener) : BaseCover(context) {
    private var coverBitmap: Bitmap? = null
    private var coverDrawable: Drawable? = null
    private var coverImageView: ImageView? = null
    private var playIcon: ImageView? = null
    private var playerController: PageVideoPlayer.PlayerCallback? = null

    override fun getLayerType(): Int = 20

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        // Codes -99007, -99014, -99016 and -99052 show the complete state and -99006 hides it. The
        // remaining listed codes hide only the play icon and leave the cover's own visibility
        // unchanged. Any other code is ignored.
        when (eventCode) {
            -99007 -> setCompleteState(true)
            -99001, -99010, -99013, -99015, -99050 -> setPlayIconVisible(false)
            -99006 -> setCompleteState(false)
            -99014 -> setCompleteState(true)
            -99016 -> setCompleteState(true)
            -99052 -> setCompleteState(true)
        }
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
    }

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
    }

    override fun createView(context: Context): View {
        val view = View.inflate(context, R.layout.magazine_video_complete_cover, null)
        coverImageView = view.findViewById(R.id.complete_cover_iv)
        coverImageView?.apply {
            setImageBitmap(coverBitmap)
        }
        playIcon = view.findViewById(R.id.play_icon)
        NightModeUtil.resetNightMode(playIcon)
        ViewAlphaUtil.setTouchAlphaListener(playIcon)
        AccessibilityUtils.setTextAccessibilityDescription(
            playIcon,
            context.getString(R.string.vivo_magazine_talkback_msg_play)
        )
        playIcon?.apply {
            setOnClickListener {
                this@CompleteCover.playerController?.onLoadingChanged(false)
                sendEvent(-670000, null)
            }
        }
        // Starts hidden; only setCompleteState(true) makes the cover visible.
        view.setVisibility(View.GONE)
        return view
    }

    fun setCompleteState(complete: Boolean) {
        LogUtils2.debug("CompleteCover", "setCompleteState $complete")
        setPlayIconVisible(complete)
        // Status 2 is reported only on entering the complete state; leaving it sends nothing.
        if (complete) {
            playResultListener.onPlayerStatusChanged(2)
        }
        setVisibility(if (complete) View.VISIBLE else View.GONE)
    }

    fun setCoverScaleType(scaleType: ImageView.ScaleType) { coverImageView?.setScaleType(scaleType) }

    fun setCoverBitmap(bitmap: Bitmap?) {
        coverBitmap = bitmap
        coverImageView?.setImageBitmap(coverBitmap)
    }

    /**
     * Takes effect only if the view already exists; createView restores the cached bitmap, not
     * this drawable.
     */
    fun setCoverDrawable(drawable: Drawable?) {
        coverDrawable = drawable
        coverImageView?.setImageDrawable(coverDrawable)
    }

    fun setPlayIconSize(width: Int, height: Int) = ViewUtil.setSize(playIcon, width, height)

    fun setPlayIconAlpha(alpha: Float) { playIcon?.setAlpha(alpha) }

    fun setPlayIconVisible(visible: Boolean) {
        playIcon?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setPlayerController(playerController: PageVideoPlayer.PlayerCallback?) {
        this.playerController = playerController
    }

}
