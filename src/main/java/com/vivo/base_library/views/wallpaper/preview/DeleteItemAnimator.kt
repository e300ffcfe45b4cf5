/*
 * Slides a removed RecyclerView item left by its own width over 500 ms while raising it in Z, and
 * turns off change animations.
 */
package com.vivo.base_library.views.wallpaper.preview

import android.view.animation.PathInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class DeleteItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
        holder?.itemView?.apply {
            animate()
                .translationX(-width.toFloat())
                .translationZ(10f)
                .setDuration(500)
                .setInterpolator(PathInterpolator(0.16F,0.17F,0.13F,1f))
                .withEndAction{
                    // Translation is cleared before the removal is reported so that a recycled
                    // holder does not reappear shifted or raised.
                    translationX = 0f
                    translationZ = 0f
                    dispatchRemoveFinished(holder)
                }.start()
        }

        return true
    }
}
