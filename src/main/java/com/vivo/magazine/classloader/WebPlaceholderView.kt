/*
 * Shows a placeholder while web content loads, as a FrameLayout whose cover and image children are
 * looked up once in onFinishInflate. startWebHolderAnim shows the cover, reloads the placeholder
 * drawable and pulses the cover's alpha. stopWebHolderAnim cancels a running pulse and drops the
 * drawable, and it also runs when the view leaves the window.
 */
package com.vivo.magazine.classloader

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.vivo.classloader.R
import com.vivo.magazine.classloader.util.MSLog
import com.vivo.base_library.utils.NightModeUtil

class WebPlaceholderView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Both stay null unless the view is inflated from XML holding these ids; every use is
     * null-safe, so calls made earlier do nothing.
     */
    private var mConver: ImageView? = null
    private var mImg: ImageView? = null

    /**
     * Kept so that stopWebHolderAnim can cancel the set started by the latest startWebHolderAnim
     * call.
     */
    private var mAnimatorSet: AnimatorSet? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopWebHolderAnim()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mConver = findViewById(R.id.wevbiew_placeholder_cover)
        mImg = findViewById(R.id.web_holder_img)
    }

    fun setCoverBackgroundColor(color: Int) {
        setBackgroundColor(color)
        mConver?.setBackgroundColor(color)
    }

    /**
     * The drawable is held only while visible and released otherwise, before the base class
     * applies the change.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == VISIBLE) {
            mImg?.setImageDrawable(context.getDrawable(R.drawable.vivo_magazine_web_place_holder))
        } else {
            mImg?.setImageDrawable(null)
        }
        super.setVisibility(visibility)
    }

    fun startWebHolderAnim() {
        MSLog.d(TAG, "startWebHolderAnim")
        mConver?.visibility = View.VISIBLE

        // Dim the placeholder image in dark mode
        if (NightModeUtil.isNightModeUsed(context)) {
            mImg?.alpha = 0.2f
        }

        // Cancels any earlier run first; because this also clears the image, the drawable has to
        // be set again on the next line.
        stopWebHolderAnim()
        mImg?.setImageDrawable(context.getDrawable(R.drawable.vivo_magazine_web_place_holder))

        mAnimatorSet = AnimatorSet()

        // Cover alpha rises to 0.4 at mid-run and falls back to 0; with repeatCount 2 the pulse
        // plays three times, 3 × 1500 ms = 4500 ms, ending at alpha 0.
        val animatorAlpha = ValueAnimator.ofFloat(0f, 0.4f, 0f)
        animatorAlpha.interpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
        animatorAlpha.addUpdateListener { animation: ValueAnimator ->
            val alpha = animation.animatedValue as Float
            mConver?.alpha = alpha
        }
        animatorAlpha.repeatMode = ValueAnimator.RESTART
        animatorAlpha.repeatCount = 2
        animatorAlpha.duration = 1500
        mAnimatorSet?.play(animatorAlpha)

        // Only logs the set's lifecycle and changes no state.
        mAnimatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                MSLog.d(TAG, "webview placeholder, onAnimationStart")
            }

            override fun onAnimationEnd(animation: Animator) {
                MSLog.d(TAG, "webview placeholder, onAnimationEnd")
            }

            override fun onAnimationCancel(animation: Animator) {
                MSLog.d(TAG, "webview placeholder, onAnimationCancel")
            }

            override fun onAnimationRepeat(animation: Animator) {
                MSLog.d(TAG, "webview placeholder, onAnimationRepeat")
            }
        })

        mAnimatorSet?.start()
    }

    /**
     * Cancelling leaves the cover at whatever alpha it had reached; the image is cleared even when
     * nothing was running.
     */
    fun stopWebHolderAnim() {
        MSLog.d(TAG, "stopWebHolderAnim")
        if (mAnimatorSet != null && mAnimatorSet?.isRunning == true) {
            MSLog.d(TAG, "stopWebHolderAnim, isRunning, stop now")
            mAnimatorSet?.cancel()
        }
        mImg?.setImageDrawable(null)
    }

    companion object {
        const val TAG = "WebPlaceholderView"
    }
}
