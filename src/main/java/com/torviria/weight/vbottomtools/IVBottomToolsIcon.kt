/*
 * Sets the contract for a bottom toolbar icon: its view, click callback, static or animated
 * images, active state and a number badge. The image and animation-listener methods have empty
 * default bodies, so on an implementation that does not override them, calls to them do nothing.
 */
package com.torviria.weight.vbottomtools

import android.animation.Animator
import android.view.View

interface IVBottomToolsIcon {
    /**
     * 视图
     */
    val view: View

    fun setItemClickListener(callback: VBottomToolsIconCallback?)

    /**
     * 画静态 Icon
     */
    fun setStaticIconRes(drawableRes: Int, drawableNightRes: Int? = null) {
    }

    fun setAnimaIconRes(jsonRawRes: Int?, jsonNightRawRes: Int?) {
    }

    fun setAnimaListener(listener: Animator.AnimatorListener?) {
    }

    /**
     * In the animated implementation this reads true only while activatable is also true.
     */
    var active: Boolean

    fun setNumberRes(
        type: NumberType = NumberType.RED,
        colorRes: Int? = null,
        nightColorRes: Int? = null,
        textColorRes: Int? = null
    )

    var numberString: String

    var activatable: Boolean

    /**
     * 恢复按钮状态
     */
    fun updateIcon()

    fun setDescription(content: CharSequence)

    var number: Int

    var itemId: Int

    /**
     * Each badge style carries an int value: RED is 1 and NO_RED is 2.
     */
    enum class NumberType(val value: Int) {
        RED(1),
        NO_RED(2)
    }

}
