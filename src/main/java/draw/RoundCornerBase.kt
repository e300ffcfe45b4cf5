/*
 * Base for corner-rounding layers on a view. It holds the radius in pixels, starting from
 * INIT_EDGE_RADIUS dp converted once at construction, and exposes it through radiusPx and the
 * CanvasLayer getter and setter.
 */
package draw

import android.content.Context
import android.view.View
import com.vivo.base_library.utils.DimenUtil2

abstract class RoundCornerBase(val view: View, context: Context) :
    CanvasLayer {
    private var radius: Float = 0f

    /**
     * 当前圆角半径（px）
     */
    val radiusPx: Float
        get() = radius

    init {
        this.initRadius(context)
    }

    private fun initRadius(context: Context) {
        radius = DimenUtil2.dpToRawPx(context, INIT_EDGE_RADIUS)
    }

    override fun getCornerRadius(): Float = radius

    override fun setCornerRadius(cornerRadius: Float) {
        // Stores the value as pixels exactly as given, with no dp conversion or range check.
        radius = cornerRadius
    }

    companion object {
        const val INIT_EDGE_RADIUS: Float = 4f
    }
}
