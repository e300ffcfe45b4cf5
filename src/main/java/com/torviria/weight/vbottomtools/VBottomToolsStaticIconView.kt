/*
 * A concrete toolbar icon that shows one of two drawable resources and toggles its active state on
 * each click. Setting active recolors the number and swaps the image, and the click then notifies
 * the callback. When activatable is false, active always reads false.
 */
package com.torviria.weight.vbottomtools

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes

class VBottomToolsStaticIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : VBottomToolsIconView(context, attrs) {


    @DrawableRes
    private var defaultDrawableRes: Int? = null
    @DrawableRes
    private var activeDrawableRes: Int? = null

    /**
     * The stored value is kept even when activatable is false, so it applies again once
     * activatable is true.
     */
    override var active: Boolean = false
        get() = activatable and field
        set(value) {
            field = value
            updateNumberColor()
            updateIcon()
        }

    /**
     * 图标加载
     */
    override fun setStaticIconRes(defaultRes: Int, activeRes: Int?) {
        this.defaultDrawableRes = defaultRes
        this.activeDrawableRes = activeRes
        updateIcon()
    }

    init {
        setOnClickListener {
            active = !active
            onVBottomToolsItemClick?.onIconUpdate(this)
        }
    }

    override fun updateIcon() {
        when {
            // Falls back to the default image when no active image is set; if neither is set, the
            // current image stays.
            active && activeDrawableRes != null -> setImageResource(activeDrawableRes!!)
            defaultDrawableRes != null -> setImageResource(defaultDrawableRes!!)
        }
    }
}
