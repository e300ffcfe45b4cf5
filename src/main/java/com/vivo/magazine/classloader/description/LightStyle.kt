/*
 * Matches DarkStyle's structure with white text and button colours and a translucent black shadow,
 * each value computed on first request and reused.
 */
package com.vivo.magazine.classloader.description

import android.graphics.Color
import android.widget.TextView

class LightStyle : IDescriptionStyle {
    /**
     * White at alpha 0x4D, about 30%; the button background uses the same value.
     */
    private val textColorPressed: Int by lazy { Color.parseColor("#4DFFFFFF") }
    private val textColor: Int by lazy { Color.WHITE }
    private val shadowColor: Int by lazy { Color.parseColor("#66000000") }
    private val buttonTextColor: Int by lazy { Color.WHITE }
    private val buttonBgColor: Int by lazy { Color.parseColor("#4DFFFFFF") }


    override fun buttonBgColor(): Int {
        return buttonBgColor
    }

    override fun buttonTextColor(): Int {
        return buttonTextColor
    }

    /**
     * Same blur and offset as DarkStyle; only the colour differs, translucent black.
     */
    override fun setShadow(tvNews: TextView?) {
        tvNews?.setShadowLayer(1.5f, 0f, 0.25f, shadowColor)
    }

    override fun textColor(): Int {
        return textColor
    }

    override fun textColorPressed(): Int {
        return textColorPressed
    }
}
