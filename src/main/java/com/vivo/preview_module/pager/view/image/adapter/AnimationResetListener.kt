/*
 * Fixes a view's final state when a fade from ImageItemView.runAnim ends or is cancelled. It sets
 * visibility and alpha to the shown or hidden end values, detaches itself and clears the owner's
 * running flag, so later visibility changes are no longer skipped.
 */
package com.vivo.preview_module.pager.view.image.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

class AnimationResetListener<T>(private val view: View, private val show: Boolean, private val animator: ViewPropertyAnimator, private val owner: ImageItemView<T>): AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = if (show) View.VISIBLE else View.GONE
        view.alpha = if (show) 1f else 0f
        // view.animate() hands back the same animator for a view each time, so without this a
        // stale listener would fire on that view's next fade.
        animator.setListener(null)
        owner.setAnimationRunning(view, false)
    }

    override fun onAnimationCancel(animation: Animator) {
        view.visibility = if (show) View.VISIBLE else View.GONE
        view.alpha = if (show) 1f else 0f
        animator.setListener(null)
        owner.setAnimationRunning(view, false)
    }
}
