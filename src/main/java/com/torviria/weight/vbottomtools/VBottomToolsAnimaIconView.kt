/*
 * Adds a raw JSON animation to a toolbar icon, played when the icon becomes active. A click flips
 * active and then notifies onVBottomToolsItemClick. Becoming active plays the animation; becoming
 * inactive cancels it and resets progress to 0. updateIcon picks the night resource in night mode.
 * While attached to a window the view listens to its own animation and passes each event on to
 * customAnimaListener.
 */
package com.torviria.weight.vbottomtools

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.RawRes
import com.torviria.core.utils.VThemeIconUtils

/**
 * 支持动画的 Icon
 */
class VBottomToolsAnimaIconView : VBottomToolsIconView, Animator.AnimatorListener {
    @RawRes
    private var jsonRawRes: Int? = null
    @RawRes
    private var jsonNightRawRes: Int? = null
    var customAnimaListener: Animator.AnimatorListener? = null
    /**
     * The stored flag is kept apart from activatable. Example: setting true while activatable is
     * false stores true, but the getter reads false and no animation plays.
     */
    override var active: Boolean = false
        get() {
            return activatable && field
        }
        set(value) {
            field = value
            // Cancels only when an animation is running; progress is reset to the first frame
            // either way.
            if (activatable && field) {
                playAnimation()
            } else {
                if (isAnimating()) {
                    cancelAnimation()
                }
                progress = 0f
            }
            updateNumberColor()
        }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs) {
        setAnimaListener(this)
        // The toggle reads the getter, so while activatable is false each click stores true but
        // never plays the animation.
        setOnClickListener {
            active = !active
            onVBottomToolsItemClick?.onIconUpdate(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and removing on detach means events are passed on only while the
        // view is in a window.
        addAnimatorListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeAnimatorListener(this)
    }

    /**
     * 可传入激活态的animRaw
     */
    override fun setAnimaIconRes(jsonRawRes: Int?, jsonNightRawRes: Int?) {
        this.jsonRawRes = jsonRawRes
        this.jsonNightRawRes = jsonNightRawRes
        updateIcon()
    }

    /**
     * Does nothing until an animation resource is set. In night mode a missing night resource
     * falls back to the day one. Progress jumps to the last frame when active and to the first
     * frame when not, so reloading shows the resting state without replaying.
     */
    override fun updateIcon() {
        jsonRawRes?.let {
            val jsonNightRawRes = if (VThemeIconUtils.isNightMode(context)) {
                this.jsonNightRawRes ?: it
            } else {
                it
            }
            setAnimation(jsonNightRawRes)
            progress = if (active) 1f else 0f
        }
    }

    /**
     * Each callback passes its event on unchanged; with no custom listener set, the event is
     * dropped.
     */
    override fun onAnimationStart(animation: Animator) {
        customAnimaListener?.onAnimationStart(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        customAnimaListener?.onAnimationEnd(animation)
    }

    override fun onAnimationCancel(animation: Animator) {
        customAnimaListener?.onAnimationCancel(animation)
    }

    override fun onAnimationRepeat(animation: Animator) {
        customAnimaListener?.onAnimationRepeat(animation)
    }
}
