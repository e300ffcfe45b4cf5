/*
 * Paints a sidebar item's background in onDraw through a swappable drawing lambda, chosen by four
 * setters that each invalidate the view. The selected mode fills the view with the select color.
 * The unselected modes fill with the unselect color, then paint the select color only outside a
 * rounded rectangle, which gives a select-colored corner at the bottom-right or top-right; the
 * full mode has no such corner. The bottom-right mode is used until a setter runs.
 */
package com.torviria.widget.vsidebarnavigation.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.torviria.widget.vsidebarnavigation.R

internal class SidebarItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val unSelectPaint: Paint = Paint().apply {
        setColor(ResourcesCompat.getColor(resources, R.color.torviria_sidebar_unselect_bg, null))
    }
    private val selectPaint: Paint = Paint().apply {
        setColor(ResourcesCompat.getColor(resources, R.color.torviria_sidebar_select_bg, null))
    }
    private val path = Path()
    private val rect = RectF()

    /* 底 */

    private var radiiRightBottom = floatArrayOf(0f,0f, 0f,0f, 8f*resources.displayMetrics.density,8f*resources.displayMetrics.density, 0f,0f )

    /* 顶 */
    private var radiiRightTop = floatArrayOf(0f,0f, 8f*resources.displayMetrics.density,8f*resources.displayMetrics.density, 0f,0f, 0f,0f)

    init {
        // ViewGroups skip onDraw by default; without this no background would be painted.
        setWillNotDraw(false)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    /**
     * onDraw runs before the children are drawn, so the child views sit on top of the background.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.drawLambda()
    }

    /**
     * radiiRightBottom gives only the bottom-right corner a radius of 8dp (16px at density 2);
     * clipping that rounded rect out leaves only the small area outside its curve for selectPaint.
     */
    private val drawUnSelectRightBottom: Canvas.() -> Unit = {
        drawRect(0f, 0f, width.toFloat(), height.toFloat(), unSelectPaint)

        save()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radiiRightBottom, Path.Direction.CW)
        clipOutPath(path)

        drawRect(rect, selectPaint)
        restore()
    }

    private val drawUnSelectRightTop: Canvas.() -> Unit = {
        drawRect(0f, 0f, width.toFloat(), height.toFloat(), unSelectPaint)

        save()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radiiRightTop, Path.Direction.CW)
        clipOutPath(path)

        drawRect(rect, selectPaint)
        restore()

    }

    private val drawUnSelectFull: Canvas.() -> Unit = {
        drawRect(0f, 0f, width.toFloat(), height.toFloat(), unSelectPaint)
    }

    private val drawSelect: Canvas.() -> Unit = {
        drawRect(0f, 0f, width.toFloat(), height.toFloat(), selectPaint)
    }

    private var drawLambda: Canvas.() -> Unit = drawUnSelectRightBottom

    fun setSelectBg() {
        drawLambda = drawSelect
        invalidate()
    }
    fun setUnSelectBgTop() {
        drawLambda = drawUnSelectRightTop
        invalidate()
    }

    fun setUnselectBgBottom() {
        drawLambda = drawUnSelectRightBottom
        invalidate()
    }

    fun setUnselectBgFull() {
        drawLambda = drawUnSelectFull
        invalidate()
    }

}
