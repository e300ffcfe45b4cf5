/*
 * Spinner cover that appears only when waiting lasts. Certain player events schedule
 * setLoadingState(true) one second later on the main looper. Completion-type events call
 * setLoadingState(false), which cancels the pending post and stops the rotation, so a short stall
 * never shows the spinner. isLoading starts true although the view is created hidden, so
 * isLoading() reports true before any event arrives.
 */
package app.videocover

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.vivo.base_library.utils.LogUtils2
import com.vivo.preview_module.R
import com.kk.taurus.playerbase.receiver.BaseCover

class LoadingCover constructor(context: Context?) : BaseCover(context) {
    private var handler: Handler? = null
    private val hideRunnable = Runnable { setLoadingState(true) }
    private var isLoading = true
    private var loadingIcon: ImageView? = null
    private val rotateAnimation: RotateAnimation

    override fun getLayerType(): Int = 2

    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        // Each scheduling event first removes the pending post, so repeated events restart the
        // one-second wait instead of queueing several shows.
        when (eventCode) {
            -99001, -99013, -99010, -99050 -> {
                handler?.removeCallbacks(hideRunnable)
                handler?.postDelayed(hideRunnable, 1000L)
            }
            -99014, -99015, -99011, -99052, -99007 -> setLoadingState(false)
        }
    }

    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
    }

    override fun createView(context: Context): View {
        val view = View.inflate(context, R.layout.magazine_video_loading_cover, null)
        loadingIcon = view.findViewById(R.id.loading_icon)
        view.setVisibility(View.GONE)
        return view
    }

    fun isLoading(): Boolean {
        return isLoading
    }

    fun setLoadingState(loading: Boolean) {
        LogUtils2.debug("LoadingCover", "setLoadingState $loading")
        isLoading = loading
        if (isLoading) {
            startLoadingAnimation()
        } else {
            handler?.removeCallbacks(hideRunnable)
            stopLoadingAnimation()
        }
        setVisibility(if (isLoading) View.VISIBLE else View.GONE)
    }

    fun startLoadingAnimation() {
        LogUtils2.debug("LoadingCover", "start loading animation")
        // Reconfigured on every start: endless repeat (-1), constant speed, one turn per 1000 ms.
        val interpolator: Interpolator? = LinearInterpolator()
        rotateAnimation.setRepeatCount(-1)
        rotateAnimation.setInterpolator(interpolator)
        rotateAnimation.setDuration(1000)
        loadingIcon?.startAnimation(rotateAnimation)
    }

    fun stopLoadingAnimation() {
        LogUtils2.debug("LoadingCover", "stop loading animation")
        loadingIcon?.clearAnimation()
    }

    init {
        // Turns 0 to 359 degrees around the icon's centre, with the pivot at half its width and
        // half its height.
        rotateAnimation = RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        // A main-looper handler, so the delayed setLoadingState(true) runs on the UI thread
        // whichever thread delivered the event.
        handler = Handler(Looper.getMainLooper())
    }
}
