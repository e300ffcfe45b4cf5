/*
 * Shows a cover image and a play icon over the video as a layer of the playerbase player, and
 * steers the player from that layer. A click on the icon reports loading to the player callback,
 * sends event -670000 to the other receivers and hides the icon. onPlayerEvent changes what the
 * layer shows for certain event codes and keeps delayTask registered with AppBackgroundMonitor.
 * After the app goes to the background, that listener arms a counter, and the tenth player event
 * that follows asks releaseListener to stop the video on the main thread. createView must run
 * first, because it creates delayTask and the views that the other setters touch.
 */
package app.videocover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.background.AppBackgroundMonitor
import app.background.VideoReleaseListener
import com.quadedor.vv.player.PlayerBean
import com.vivo.base_library.utils.AccessibilityUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ViewAlphaUtil
import com.vivo.base_library.utils.ViewUtil
import com.vivo.preview_module.R
import com.vivo.preview_module.video.PageVideoPlayer
import com.vivo.preview_module.video.PlayResultListener
import com.kk.taurus.playerbase.receiver.BaseCover

/**
 * player start cover
 */
class StartCover(
    context: Context?,
    private val playResultListener: PlayResultListener
) : BaseCover(context) {
    /**
     * Set through setPlayerController and used only on a play click, where it is told that loading
     * is true.
     */
    private var playControl: PageVideoPlayer.PlayerCallback? = null
    /**
     * Told to stop the video, on the main thread, once ten player events have arrived while in the
     * background.
     */
    private var releaseListener: PageVideoPlayer.PlayerControlCallback? = null
    /**
     * Set true only by the delayTask callback; cleared by startPlay, by events -99015 and -99004,
     * and when the count reaches its limit.
     */
    private var isEnterBackground = false
    /**
     * Counts the player events that arrive while isEnterBackground is true; it is zeroed each time
     * the background callback fires.
     */
    private var completeInBackgroundCount = 0

    /**
     * Stays null until createView runs, so registering or unregistering it before then passes null
     * to the monitor.
     */
    private var delayTask: VideoReleaseListener? = null
    private var coverImage: ImageView? = null
    private var playIcon: ImageView? = null
    /**
     * Kept so that a bitmap given before createView is still applied to the image once the view
     * exists.
     */
    private var coverBitmap: Bitmap? = null
    private var coverDrawable: Drawable? = null

    /**
     * Clearing the background flag here stops a later event from continuing a count left over from
     * an earlier trip to the background.
     */
    private fun startPlay() {
        LogUtils2.debug(TAG, "startPlay video")
        sendEvent(-670000, null)
        setCoverVisible(false)
        isEnterBackground = false
    }

    /**
     * Uses INVISIBLE, not GONE, so the icon keeps its space in the layout; it changes only the
     * icon, not the whole layer.
     */
    fun setCoverVisible(isShow: Boolean) {
        playIcon?.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    fun setPlayerController(playControl: PageVideoPlayer.PlayerCallback?) {
        this.playControl = playControl
    }

    fun setPlayerControlCallback(releaseListener: PageVideoPlayer.PlayerControlCallback?) {
        this.releaseListener = releaseListener
    }

    /**
     * true shows both the icon and the layer; false reports status 1 to playResultListener and
     * takes the whole layer out of the layout with GONE.
     */
    fun setStartState(isShow: Boolean) {
        LogUtils2.debug(TAG, "setStartState $isShow")
        setCoverVisible(isShow)
        if (isShow) {
            visibility = View.VISIBLE
        } else {
            playResultListener.onPlayerStatusChanged(1)
            visibility = View.GONE
        }
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        LogUtils2.debug(TAG, "onPlayerEvent in StartCover ${eventCode} ,mIsEnterBackground:${isEnterBackground} ,mCompleteInBackgroundCount:${completeInBackgroundCount}" + "this:" + this)
        // This runs before the when below, so -99015 is handled here and then again in its branch:
        // any stop still pending is cancelled, delayTask is reset and it is registered with the
        // monitor again.
        if (eventCode == -99015 || eventCode == -99004) {
            isEnterBackground = false
            completeInBackgroundCount = 0
            delayTask?.let {
                it.cancelStopVideo()
                it.reset()
            }
            AppBackgroundMonitor.getInstance().addListener(delayTask)
        }
        when (eventCode) {
            -99052, -99015, -99014, -99011, -99007 -> {
                // Only -99015 is checked for a parcel under "playerBean"; a missing bundle or bean
                // skips the callback.
                if (eventCode == -99015 && bundle != null) {
                    val playerBean = bundle.getParcelable<PlayerBean>("playerBean")
                    playerBean?.let {
                        playResultListener.onVideoBeanReady(it)
                    }
                }
                // After -99007 the background monitor no longer notifies this layer, so leaving
                // the app cannot arm the counter.
                if (eventCode == -99007) {
                    AppBackgroundMonitor.getInstance().removeListener(delayTask)
                }
            }

            -99050, -99013 -> {
                setStartState(true)
            }

            -99006 -> {
                setStartState(false)
            }

            -99001 -> {
                setCoverVisible(false)
            }
        }

        // Because of short-circuit evaluation the count grows only while the flag is set. Example:
        // the background callback sets the flag and a count of 0; events one to nine raise the
        // count to 9, whatever their codes; the tenth raises it to 10, which clears both values,
        // unregisters delayTask and posts the stop.
        try {
            // after enough events while in background, stop listening and release the player
            if (isEnterBackground && ++completeInBackgroundCount >= 10) {
                isEnterBackground = false
                completeInBackgroundCount = 0
                AppBackgroundMonitor.getInstance().removeListener(delayTask)
                // releaseListener is read when the posted block runs, not when the block is
                // posted.
                ThreadDispatcher.getInstance().postMain {
                    releaseListener?.onStopVideo()
                }
            }
        } catch (e: Throwable) {
            // Any Throwable in this step is logged and not rethrown, so it does not reach the code
            // that delivered the event.
            LogUtils2.error(TAG, "onPlayerEvent stop:e $e")
        }
    }

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
    }

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
    }

    override fun getLayerType(): Int {
        return 1
    }

    /**
     * Inflates the layout, applies any bitmap that was stored earlier, wires the play icon and
     * creates delayTask.
     */
    override fun createView(context: Context): View {
        val view = View.inflate(context, R.layout.magazine_video_start_cover, null)
        coverImage = view.findViewById(R.id.start_cover_iv)
        coverImage?.scaleType = ImageView.ScaleType.CENTER_CROP
        coverImage?.setImageBitmap(coverBitmap)

        playIcon = view.findViewById(R.id.play_icon) as ImageView?
        NightModeUtil.resetNightMode(playIcon)
        ViewAlphaUtil.setTouchAlphaListener(playIcon)

        AccessibilityUtils.setTextAccessibilityDescription(playIcon, context.getString(R.string.vivo_magazine_talkback_msg_play))
        playIcon?.setOnClickListener {
            onPlayClick()
        }

        // The monitor calls this on entering the background; it arms the flag and restarts the
        // count that onPlayerEvent raises.
        delayTask = VideoReleaseListener {
            LogUtils2.info(TAG, "mVideoReleaseListener on enter back")
            isEnterBackground = true
            completeInBackgroundCount = 0
        }
        return view
    }

    fun setCoverBitmap(drawable: Bitmap?) {
        coverBitmap = drawable
        coverImage?.setImageBitmap(drawable)
    }

    fun setCoverDrawable(drawable: Drawable?) {
        coverDrawable = drawable
        coverImage?.setImageDrawable(drawable)
    }

    /**
     * This has no effect before createView, which also sets CENTER_CROP and so overrides an
     * earlier choice.
     */
    fun setCoverScaleType(scaleType: ImageView.ScaleType) {
        coverImage?.scaleType = scaleType
    }

    fun setPlayIconAlpha(value: Float) {
        playIcon?.alpha = value
    }

    /**
     * Shows or hides the play icon; showing fades it in from transparent to its set alpha.
     */
    fun animateIconVisibility(visible: Boolean) {
        // Does nothing until createView has set playIcon.
        val icon = playIcon ?: return
        // Read before setCoverVisible changes it, so the fade runs only when the icon goes from
        // hidden (INVISIBLE counts as hidden) to shown. Example: an alpha of 0.6 is set to 0 and
        // then animated back to 0.6 over 200 ms.
        val wasVisible = icon.visibility == View.VISIBLE
        setCoverVisible(visible)
        if (visible && !wasVisible) {
            val alpha = icon.alpha
            icon.alpha = 0f
            icon.animate().alpha(alpha).setDuration(200L).start()
        }
    }

    fun setPlayIconSize(width: Int, height: Int) {
        ViewUtil.setSize(playIcon, width, height)
    }

    /**
     * The loading call comes before startPlay, so the callback hears of loading before event
     * -670000 is sent.
     */
    private fun onPlayClick() {
        playControl?.onLoadingChanged(true)
        startPlay()
    }

    companion object {
        private const val TAG = "StartCover"
    }
}
