/*
 * Defines what a video view offers its host: its View, a listener for surface lifecycle, and the
 * video size to fit. RendererListener supplies empty defaults for the change and destroy
 * callbacks, so only onRendererCreated must be implemented.
 */
package com.vivo.base_library.ad.video.renderer

import android.util.Pair
import android.view.Surface
import android.view.View
import kotlin.math.abs

interface VideoRenderer {

    fun getView(): View

    fun setListener(listener: RendererListener)

    fun setVideoSize(w: Int, h: Int)

    interface RendererListener {
        fun onRendererChanged(w: Int, h: Int) {}
        fun onRendererCreated(s: Surface)
        fun onRendererDestroyed() {}
    }

    object AspectRatioHelper {
        fun fitSize(renderer: VideoRenderer,
                    videoWidth: Float, videoHeight: Float,
                    viewWidth: Float, viewHeight: Float) : Pair<Int, Int> {
            // Handle zero.
            if (videoWidth == 0f || videoHeight == 0f) {
                return Pair.create(0, 0)
            }
            // Calculate size that keeps the original aspect ratio.
            val videoRatio = videoWidth / videoHeight
            // Gives the relative difference of the two aspect ratios; for example, a 1920x1080
            // video in a 1080x1920 view gives 1.778 / 0.5625 - 1 = 2.16.
            val ratio = videoRatio / (viewWidth / viewHeight) - 1
            if (abs(ratio) <= 0.01f) {
                // The aspect ratio is basically the same.
                return Pair.create(0, 0)
            }
            // A positive value means the video is wider than the view, so the height is matched
            // and the width grows (1920 * 1.778 = 3413 by 1920); the other branch matches the
            // width instead, so the result covers the view.
            return if (ratio > 0) {
                Pair.create((viewHeight * videoRatio).toInt(), viewHeight.toInt())
            } else {
                Pair.create(viewWidth.toInt(), (viewWidth / videoRatio).toInt())
            }
        }
    }
}
