/*
 * Cover holding a resume icon that fades in and out with player events and restarts playback when
 * tapped. onPlayerEvent drives animateIconVisibility through setResumeState, and forwards one code
 * to the controller on the main thread. A tap resumes by sending event -670003. When resumeEnabled
 * is set and the screen is not unlocked, the tap first requests an unlock, resuming only if that
 * runs and reporting play complete if it is cancelled. fadeAnimator and fadingOut together track a
 * fade in flight, so a new request can cancel it.
 */
package app.videocover

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import app.keyguard.KeyguardUnlockReporter
import com.quadedor.vv.baselibrary.ui.view.animtor.SimpleAnimatorListener
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent
import com.vivo.base_library.utils.AccessibilityUtils
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.ViewUtil
import com.vivo.preview_module.R
import com.vivo.preview_module.video.PageVideoPlayer
import com.kk.taurus.playerbase.receiver.BaseCover
import screen.unlock.UnlockManager

class ResumeCover constructor(context: Context?) : BaseCover(context) {
    private var fadeAnimator: Animator? = null
    private var fadingOut = false
    private var playerController: PageVideoPlayer.PlayerCallback? = null
    private var resumeEnabled = false
    private var resumeIcon: ImageView? = null

    override fun getLayerType(): Int = 3

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {}

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        // -99005 shows the icon, -99006 and -99001 fade it out, and -88015 reports a restricted
        // network to the controller; other codes are ignored.
        when (eventCode) {
            -99006 -> setResumeState(false)
            -99005 -> setResumeState(true)
            -99001 -> animateIconVisibility(false)
            -88015 -> ThreadDispatcher.getInstance()
                .postMain { playerController?.onNetworkRestricted() }
        }
    }

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
    }

    override fun createView(context: Context): View {
        val view = View.inflate(context, R.layout.magazine_video_resume_cover, null)
        resumeIcon = view.findViewById(R.id.resume_icon)
        NightModeUtil.resetNightMode(resumeIcon)
        AccessibilityUtils.setTextAccessibilityDescription(
            resumeIcon,
            context.getString(R.string.vivo_magazine_talkback_msg_play)
        )
        resumeIcon?.apply {
            setOnClickListener {
                // With resumeEnabled false, the tap resumes without checking the unlock state.
                if (resumeEnabled && !UnlockManager.getInstance().isUnlocked()) {
                    KeyguardUnlockReporter.getInstance().startUnlock(object : BaseLimitUnlockEvent(26) {
                        // Cancelling the unlock ends playback instead of resuming it.
                        override fun cancel() {
                            super.cancel()
                            this@ResumeCover.playerController?.onPlayComplete()
                        }

                        override fun run() {
                            this@ResumeCover.playerController?.onLoadingChanged(false)
                            this@ResumeCover.resumePlay()
                        }
                    })
                } else {
                    this@ResumeCover.playerController?.onLoadingChanged(false)
                    this@ResumeCover.resumePlay()
                }
            }
        }
        return view
    }

    fun setResumeEnabled(enabled: Boolean) {
        this.resumeEnabled = enabled
    }

    val isResumeEnabled: Boolean
        get() = this.resumeEnabled

    fun setIconSize(width: Int, height: Int) {
        ViewUtil.setSize(resumeIcon, width, height)
    }

    fun setIconAlpha(alpha: Float) {
        resumeIcon?.setAlpha(alpha)
    }

    private fun resumePlay() {
        LogUtils2.debug("ResumeCover", "resumePlay video")
        sendEvent(-670003, null)
    }

    fun setPlayerController(playerController: PageVideoPlayer.PlayerCallback?) {
        this.playerController = playerController
    }

    fun setResumeState(visible: Boolean) {
        LogUtils2.debug("ResumeCover", "setResumeState $visible")
        animateIconVisibility(visible)
    }

    fun animateIconVisibility(visible: Boolean) {
        // Does nothing before createView has set the icon.
        val icon = resumeIcon ?: return
        // A fade-out in flight counts as hidden, so a second hide returns here, while a show
        // proceeds and cancels the fade-out.
        val isVisible = icon.getVisibility() == View.VISIBLE && !fadingOut
        if (visible == isVisible) {
            return
        }
        // Cancelling a fade-out fires its cancel listener, which sets GONE; the VISIBLE calls
        // below run afterwards, so they win. Example: mid fade-out, a show request cancels (GONE),
        // sets fadingOut false, starts a fade-in from 0, then sets the icon and cover VISIBLE.
        fadeAnimator?.cancel()
        fadingOut = !visible
        // Cubic ease-in-out curve shared by both 200 ms fades.
        val interpolator: Interpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)
        if (visible) {
            fadeAnimator = ObjectAnimator.ofFloat(icon, "alpha", 0.0f, 1.0f).apply {
                setDuration(200L)
                setInterpolator(interpolator)
                start()
            }
            resumeIcon?.visibility = View.VISIBLE
            setVisibility(View.VISIBLE)
        } else {
            fadeAnimator = ObjectAnimator.ofFloat(icon, "alpha", 1.0f, 0.0f).apply {
                setDuration(200L)
                setInterpolator(interpolator)
                addListener(object : SimpleAnimatorListener() {
                    // Cancel and end both hide the icon and the whole cover, so an interrupted
                    // fade-out still leaves the view GONE unless a show follows.
                    override fun onAnimationCancel(animation: Animator) {
                        resumeIcon?.visibility = View.GONE
                        setVisibility(View.GONE)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        resumeIcon?.visibility = View.GONE
                        setVisibility(View.GONE)
                    }
                })
                start()
            }
        }
        if (visible) {
            // The accessibility focus event for the icon is posted 100 ms later, and only when
            // showing.
            AccessibilityUtils.postFocusEventDelayed(resumeIcon, 100L)
        }
    }

}
