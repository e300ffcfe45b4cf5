/*
 * Implements VideoRenderer with a TextureView, turning each available SurfaceTexture into a
 * Surface for its listener and sizing itself to the last video size. setVideoSize stores the
 * dimensions and requests layout, and onMeasure then replaces the size derived from the parent
 * with the one computed by AspectRatioHelper. The Surface is owned here: it is created when the
 * texture becomes available and released when the texture is destroyed or the Surface is replaced.
 */
package com.vivo.base_library.ad.video.renderer

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.util.Pair
import android.view.Surface
import android.view.TextureView
import android.view.View
import com.vivo.base_library.utils.LogUtils2

class TextureRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs), VideoRenderer, TextureView.SurfaceTextureListener {

    companion object {
        private const val TAG = "TextureRenderView"
    }

    private var listener: VideoRenderer.RendererListener? = null
    private var videoWidth = 0
    private var videoHeight = 0
    private var surface: Surface? = null

    init {
        // Registers for texture lifecycle callbacks, which drive onRendererCreated and
        // onRendererDestroyed.
        setSurfaceTextureListener(this)
    }

    override fun getView(): View {
        return this
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // measuredWidth and measuredHeight come from the first super.onMeasure, that is, the space
        // the parent offered.
        val size = resize(videoWidth.toFloat(), videoHeight.toFloat(), measuredWidth.toFloat(), measuredHeight.toFloat())
        // A (0, 0) result means there is no video size yet, or the ratio is within 1% of the
        // view's, so the first measurement stands.
        if (size.first == 0 || size.second == 0) {
            return
        }
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                size.first,
                MeasureSpec.EXACTLY
            ), MeasureSpec.makeMeasureSpec(size.second, MeasureSpec.EXACTLY)
        )
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, i: Int, i1: Int) {
        LogUtils2.debug(TAG, "Surface texture created.")
        // Any earlier Surface is released before a new one is handed out.
        surface?.release()
        val newSurface = Surface(this.surfaceTexture)
        surface = newSurface
        listener?.onRendererCreated(newSurface)
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        LogUtils2.debug(TAG, "Surface texture destroyed.")
        // The listener hears of the destruction before the Surface is released, so it can drop its
        // reference first.
        listener?.onRendererDestroyed()
        surface?.release()
        surface = null
        // Returning true lets the view release the SurfaceTexture.
        return true
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, i: Int, i1: Int) {
        listener?.onRendererChanged(i, i1)
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }

    fun resize(videoWidth: Float, videoHeight: Float, viewWidth: Float, viewHeight: Float): Pair<Int, Int> {
        return VideoRenderer.AspectRatioHelper.fitSize(this, videoWidth, videoHeight, viewWidth, viewHeight)
    }

    override fun setListener(listener: VideoRenderer.RendererListener) {
        if (this.listener === listener) {
            return
        }
        this.listener = listener
    }

    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        // Layout is requested only on a real change, which avoids repeated measure passes for the
        // same size.
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            LogUtils2.debug(TAG, "Set video size.")
            this.videoWidth = videoWidth
            this.videoHeight = videoHeight
            requestLayout()
        }
    }
}
