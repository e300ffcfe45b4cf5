/*
 * Places an inflated view inside a RelativeLayout at a given point, and removes it again when the
 * container is tapped. The Builder fills the lateinit fields, so container, layoutId and params
 * must all be set before show; otherwise reading an uninitialized lateinit throws. show adds the
 * view, measures it and derives its margins from the anchor point and alignment. dismiss removes
 * the view and notifies the listener. The showing flag keeps repeated show or dismiss calls from
 * adding or removing the view twice.
 */
package com.vivo.preview_module.favorite.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

/**
 * The constructor is private, so instances are created only through the Builder.
 */
class CustomFloatView private constructor() {

    private lateinit var floatView: View
    private lateinit var container: RelativeLayout
    private lateinit var layoutParams: LayoutParams
    private var listener: FloatViewListener? = null
    private var showing = false

    private fun addToContainer() {
        // The view is added first and then repositioned, because its margins depend on its
        // measured size.
        container.addView(floatView, layoutParams.getRawParams())
        updateLayout()
        floatView.setOnClickListener {
            listener?.onClick()
        }
        container.setOnClickListener {
            dismiss()
        }
    }

    private fun updateLayout() {
        // AT_MOST with Int.MAX_VALUE shr 2 lets the view take its wrap size, and the value still
        // fits in the 30-bit size field of a MeasureSpec.
        floatView.measure(
            View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        )
        val params = layoutParams.getRawParams()
        // The point marks the bottom edge and a spot two thirds across the view. For example,
        // x=300, y=500 and a 90x60 view give top 440 and left 240.
        if (layoutParams.getAlignType() == LayoutParams.AlignType.ALIGN_CENTER_BOTTOM) {
            params.topMargin = (layoutParams.y - floatView.measuredHeight).toInt()
            params.leftMargin = (layoutParams.x - 2 * floatView.measuredWidth / 3).toInt()
        } else {
            // Otherwise the view's top-left corner sits at the point, with the coordinates
            // truncated to whole pixels.
            params.topMargin = layoutParams.y.toInt()
            params.leftMargin = layoutParams.x.toInt()
        }
        container.updateViewLayout(floatView, params)
    }

    fun dismiss() {
        if (showing) {
            container.removeView(floatView)
            // The listener hears onDismiss only when a showing view was actually removed.
            listener?.onDismiss()
            showing = false
        }
    }

    fun show() {
        if (!showing) {
            addToContainer()
            showing = true
        }
    }

    class Builder(private val context: Context) {
        /**
         * build returns this same instance on every call.
         */
        private val floatView = CustomFloatView()

        fun build(): CustomFloatView {
            return floatView
        }

        fun container(container: RelativeLayout): Builder {
            floatView.container = container
            return this
        }

        fun layoutId(layoutId: Int): Builder {
            // Inflated without a root, so the view takes the raw params passed to addView.
            floatView.floatView = LayoutInflater.from(context).inflate(layoutId, null)
            return this
        }

        fun params(params: LayoutParams): Builder {
            floatView.layoutParams = params
            return this
        }

        fun listener(listener: FloatViewListener): Builder {
            floatView.listener = listener
            return this
        }
    }

    /**
     * updateLayout writes margins into the wrapped RelativeLayout.LayoutParams object, so that
     * object is changed in place each time the view is laid out.
     */
    class LayoutParams(
        private val layoutParams: RelativeLayout.LayoutParams,
        val x: Float,
        val y: Float,
        private val align: AlignType
    ) {
        enum class AlignType {
            ALIGN_CENTER_BOTTOM,
            ALIGN_LEFT_TOP
        }

        fun getRawParams(): RelativeLayout.LayoutParams {
            return layoutParams
        }

        fun getAlignType(): AlignType {
            return align
        }
    }

    interface FloatViewListener {
        fun onClick()
        fun onDismiss()
    }
}
