/*
 * Fades views in and out and runs a short alpha pulse on a view. A pulse is a chain of 1500 ms
 * animations. Each leg's end action schedules the next leg, and one flag shared by every caller
 * lets stopPulse end the chain at the next leg boundary.
 */
package app.preview.ui

import android.view.View

import androidx.core.view.animation.PathInterpolatorCompat

import functiontypes.NullaryFunction

object AlphaAnimHelper {
    private val SLOW_IN_INTERPOLATOR = PathInterpolatorCompat.create(0.33f, 0f, 0.4f, 1f)
    private val EASE_OUT_INTERPOLATOR = PathInterpolatorCompat.create(0.25f, 1.0f, 0.25f, 1.0f)
    /**
     * Shared by all pulses, so stopPulse halts whichever chain is running.
     */
    private var isStopped = false

    fun showView(view: View?) {
        view?.let {
            it.alpha = 0f
            it.visibility = View.VISIBLE
            it.animate().alpha(1f).setDuration(250).setInterpolator(EASE_OUT_INTERPOLATOR).start()
        }
    }

    fun hideView(view: View?) {
        view?.let {
            it.animate().cancel()
            it.animate().alpha(0f).setDuration(250).setInterpolator(EASE_OUT_INTERPOLATOR).start()
        }
    }

    fun startPulse(view: View?, callback: NullaryFunction?) {
        isStopped = false
        view?.let {
            it.animate().cancel()
            it.alpha = 0.03f
            runPulse(it, true, 0, callback)
        }
    }

    fun stopPulse() {
        isStopped = true
    }


    private fun runPulse(view: View, goUp: Boolean, count: Int, callback: NullaryFunction?) {
        if (isStopped) return
        // Two legs make one pulse: at count 0 alpha rises from 0.03 to 0.08, and at count 1 it
        // falls back to 0.03. At count 2 the callback runs once and the flag is set.
        if (count >= 2) {
            callback?.invoke()
            stopPulse()
            return
        }
        val target = if (goUp) 0.08f else 0.03f
        val nextGoUp = !goUp

        view.animate()
            .alpha(target)
            .setDuration(1500)
            .setInterpolator(SLOW_IN_INTERPOLATOR)
            .withEndAction {
                onPulseEnd(view, nextGoUp, count + 1, callback)
            }
            .start()
    }

    private fun onPulseEnd(view: View, goUp: Boolean, count: Int, callback: NullaryFunction?) {
        if (!isStopped) {
            runPulse(view, goUp, count, callback)
        }
    }
}
