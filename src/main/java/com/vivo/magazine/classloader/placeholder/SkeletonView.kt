/*
 * Shows an inflated placeholder layout whose content view pulses in alpha while a preview is
 * pending. startAnimation first calls onStop, which cancels and drops any earlier animator. It
 * then builds an endless reversing animator that writes its value to the placeholder's alpha and
 * passes each frame to the caller's update listener. onStart does nothing, so only onStop ends the
 * pulse.
 */
package com.vivo.magazine.classloader.placeholder

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import com.vivo.base_library.beans.ImageDetailInfo
import com.vivo.classloader.R
import com.vivo.magazine.BaseWallpaperInfo

class SkeletonView : FrameLayout, IPreviewPlaceHolderView {
    /**
     * Set once in initView from the inflated layout, so it is ready before any animation can touch
     * it.
     */
    lateinit var mContentPlaceholder: View
    /**
     * Non-null only while an animation made by startAnimation is live; onStop cancels it and sets
     * it back to null.
     */
    var mAnimator: ValueAnimator? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * With no primary constructor, this block runs after whichever secondary constructor is used,
     * so every construction path inflates the layout.
     */
    init {
        initView()
    }

    private fun initView() {
        // Because attachToRoot is true, inflate adds the layout as a child and returns this view,
        // so findViewById searches the newly inflated tree.
        mContentPlaceholder = LayoutInflater.from(context).inflate(R.layout.vivo_magazine_skeleton_view, this, true).findViewById(R.id.content_place_holder)
    }

    override fun onStart(wallpaperInfo: BaseWallpaperInfo, info: ImageDetailInfo?) {
    }

    override fun onStop() {
        mAnimator?.cancel()
        mAnimator = null
    }

    override fun startAnimation(updateListener: ValueAnimator.AnimatorUpdateListener, listenerAdapter: AnimatorListenerAdapter) {
        // Cancelling first keeps at most one animator alive; otherwise a second call would leave
        // the old one running, and both would write alpha.
        onStop()

        // Alpha moves between 0.03 and 0.08. REVERSE with INFINITE makes each 1500 ms leg run up
        // and then down, so one full pulse takes 3000 ms.
        mAnimator = ValueAnimator.ofFloat(0.03f, 0.08f)
        mAnimator?.apply {
            interpolator = PathInterpolator(0.33f, 0f, 0.4f, 1f)
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener { animation ->
                mContentPlaceholder.alpha = animation.animatedValue as Float
                // Runs after the alpha is written, so the caller sees each frame with the
                // placeholder already updated.
                updateListener.onAnimationUpdate(animation)
            }
            start()
        }
    }
}
