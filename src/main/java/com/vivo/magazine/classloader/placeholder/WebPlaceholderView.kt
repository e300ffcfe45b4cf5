/*
 * Drives a placeholder frame in which a cover view flashes by alpha over a placeholder image.
 * onFinishInflate looks up both child views; when they are missing, they stay null and every
 * access to them is skipped. startWebHolderAnim shows the cover, stops any running set, reloads
 * the drawable and plays a short rise-and-fall alpha sequence. stopWebHolderAnim cancels that set
 * and clears the drawable, and detaching from the window calls it. setVisibility keeps the
 * drawable loaded only while the view is visible.
 */
package com.vivo.magazine.classloader.placeholder

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.vivo.base_library.beans.ImageDetailInfo
import com.vivo.base_library.utils.NightModeUtil
import com.vivo.classloader.R
import com.vivo.magazine.classloader.util.MSLog

open class WebPlaceholderView : FrameLayout {
    /**
     * Cover whose alpha the animation drives; setCoverBackgroundColor also recolours it.
     */
    private var mConver: ImageView? = null
    private var mImg: ImageView? = null
    /**
     * Replaced on each start after stopWebHolderAnim has cancelled the previous set, if it was
     * running.
     */
    private var mAnimatorSet: AnimatorSet? = null

    /**
     * Each shorter constructor delegates with null attrs and zero style values, so every path ends
     * in the four-argument super call.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Does nothing here; subclasses may override it to react to a text scale value.
     */
    open fun updateTitleTextSize(textScale: Int) {}

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling on detach stops the update listener from writing to the cover after the view
        // has left the window.
        stopWebHolderAnim()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mConver = findViewById(R.id.wevbiew_placeholder_cover)
        mImg = findViewById(R.id.web_holder_img)
    }

    open fun setCoverBackgroundColor(color: Int) {
        setBackgroundColor(color)
        // The frame and the cover share one colour, so the cover shows no edge against the frame
        // while it is visible.
        mConver?.setBackgroundColor(color)
    }

    override fun setVisibility(visibility: Int) {
        // The drawable is set or cleared before super.setVisibility, so it is already in place
        // when the view turns visible, and a hidden view holds no drawable.
        if (visibility == View.VISIBLE) {
            mImg?.setImageDrawable(context.getDrawable(R.drawable.vivo_magazine_web_place_holder))
        } else {
            mImg?.setImageDrawable(null)
        }
        super.setVisibility(visibility)
    }

    open fun startWebHolderAnim(info: ImageDetailInfo?) {
        MSLog.d(TAG, "startWebHolderAnim")
        mConver?.visibility = View.VISIBLE

        // Only night mode changes the image alpha, dimming it to 0.2; in day mode it keeps
        // whatever value it already has.
        if (NightModeUtil.isNightModeUsed(context)) {
            mImg?.alpha = 0.2f
        }

        // stopWebHolderAnim clears the image, which is why the drawable is set again on the next
        // line.
        stopWebHolderAnim()
        mImg?.setImageDrawable(context.getDrawable(R.drawable.vivo_magazine_web_place_holder))

        mAnimatorSet = AnimatorSet()

        // Alpha goes 0 to 0.4 and back to 0 within each 1500 ms pass. repeatCount 2 gives three
        // passes, so the cover flashes for about 4500 ms and ends fully transparent.
        val animtor1: ValueAnimator = ValueAnimator.ofFloat(0.0f, 0.4f, 0.0f)
        animtor1.interpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1f)
        animtor1.addUpdateListener {
            var value = it.animatedValue as Float
            mConver?.alpha = value
        }
        animtor1.repeatMode = ValueAnimator.RESTART
        animtor1.repeatCount = 2
        animtor1.duration = 1500

        mAnimatorSet?.play(animtor1)


        // This listener only logs each stage; it changes no state.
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

    open fun stopWebHolderAnim() {
        MSLog.d(TAG, "stopWebHolderAnim")
        // Only a running set is cancelled, but the image is cleared in every case.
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
