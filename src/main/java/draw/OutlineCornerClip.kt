/*
 * Clips the host view to a rounded rectangle through the view outline, not by drawing on the
 * canvas. drawBase installs an outline provider sized to the view and turns on outline clipping.
 * drawOverlay only re-enables that clipping.
 */
package draw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.RectF
import android.view.View
import android.view.ViewOutlineProvider
import com.vivo.base_library.utils.CornerDrawUtils

class OutlineCornerClip internal constructor(view: View, context: Context) :
    RoundCornerBase(view, context) {
    override fun drawBase(canvas: Canvas) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The rectangle uses the host view's width and height when the outline is
                // computed, and radiusPx is read then too, so a radius set later applies on the
                // next outline pass.
                CornerDrawUtils.setOutlineRoundRect(
                    outline, RectF(
                        0f, 0f,
                        this@OutlineCornerClip.view.width.toFloat(), this@OutlineCornerClip.view.height.toFloat()
                    ), radiusPx, view
                )
            }
        }
        view.clipToOutline = true
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
    }

    override fun drawOverlay(canvas: Canvas) {
        view.clipToOutline = true
    }
}
