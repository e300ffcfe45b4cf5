/*
 * A full-size frame layout that shows a blurred placeholder image behind an optional first preview
 * view. The blur ImageView is added in init, before any preview, so a view added later by
 * setFirstPreview draws above it. loadBlurBitmap blurs on a background thread and applies the
 * result on the UI thread. mUrl tracks the latest request, and a result is shown only if its URL
 * still matches. Detaching clears mUrl and the image, so the next load starts fresh.
 */
package com.vivo.base_library.preview

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.vivo.base_library.R
import com.vivo.base_library.utils.ImageUtils
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.TaskRunner

class PreviewFakeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the latest requested URL, or "default" once the fallback drawable is shown. Empty
     * means nothing has loaded yet.
     */
    private var mUrl = ""
    var mFirstPreview: View? = null
    private lateinit var mBlurView: ImageView

    init {
        addBlurView()
    }

    private fun addBlurView() {
        mBlurView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        addView(mBlurView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        LogUtils.d("PreviewFakeView", "add blurView")
    }

    /**
     * 设置模糊bitmap
     */
    fun loadBlurBitmap(url: String, width: Int, height: Int) {
        // A repeat call with the same URL is ignored. An empty URL shows the fallback only when
        // nothing has loaded, so loading "a" and then "" keeps a's image.
        if (url != mUrl && !TextUtils.isEmpty(url)) {
            mUrl = url
            LogUtils.i("PreviewFakeView", "loadBlurBitmap:url=$url, \nmUrl=$mUrl")
            // Blurring runs off the UI thread. Only the view update is posted back to the UI
            // thread.
            TaskRunner.getInstance().runOnBackground {
                var bitmap: Bitmap? = ImageUtils.getBlurBitmap(url, width, height)
                // If the url changed while this ran, this older result is dropped so it cannot
                // overwrite the newer image.
                TaskRunner.getInstance().runOnUiThread {
                    if (url != mUrl) {
                        LogUtils.i("PreviewFakeView", "skip blur result for url=$url")
                    } else if (ImageUtils.isValid(bitmap)) {
                        mBlurView.setImageBitmap(bitmap)
                    } else {
                        // A blur that failed or gave an invalid bitmap falls back to the same
                        // drawable as the default branch.
                        mBlurView.setImageResource(R.drawable.fake_preview_bg)
                    }
                }
            }
        } else if (TextUtils.isEmpty(mUrl)) {
            // Marking "default" stops later empty-URL calls from setting the drawable again. A
            // real URL still differs from "default", so it still triggers a load.
            mUrl = "default"
            mBlurView.setImageResource(R.drawable.fake_preview_bg)
            LogUtils.i("PreviewFakeView", "loadBlurBitmap default fake_preview_bg")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Resetting mUrl lets the same URL load again after reattaching. It also makes any pending
        // background result be skipped, because its url no longer matches.
        mUrl = ""
        mBlurView.setImageBitmap(null)
    }

    fun setBlurAlpha(alpha: Float) {
        mBlurView.alpha = alpha
    }

    fun setBlurVisibility(visibility: Int) {
        mBlurView.visibility = visibility
    }

    /**
     * The value is stored so that setFirstPreview can apply it to a preview set later.
     */
    var transX: Float = 0f
        set(value) {
            field = value
            mFirstPreview?.translationX = value
        }

    fun setFirstPreview(firstPreview: View) {
        // Only one first preview is kept. A replacement removes the old one first.
        mFirstPreview?.let {
            removeView(it)
        }
        mFirstPreview = firstPreview
        addView(mFirstPreview, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mFirstPreview?.translationX = transX
    }
}
