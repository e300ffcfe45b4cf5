/*
 * Gives IDescriptionStyle fixed dark-grey text and button colours and a light shadow, each parsed
 * from an ARGB hex string on first request and then reused.
 */
package com.vivo.magazine.classloader.description

import android.graphics.Color
import android.widget.TextView

class DarkStyle : IDescriptionStyle {
    /**
     * Same grey as textColor at alpha 0x4D, about 30%, so the pressed state looks faded.
     */
    private val textColorPressed: Int by lazy { Color.parseColor("#4D333333") }
    private val textColor: Int by lazy { Color.parseColor("#333333") }
    private val shadowColor: Int by lazy { Color.parseColor("#66FFFFFF") }
    private val buttonTextColor: Int by lazy { Color.parseColor("#333333") }
    private val buttonBgColor: Int by lazy { Color.parseColor("#1F333333") }


    override fun buttonBgColor(): Int {
        return buttonBgColor
    }

    override fun buttonTextColor(): Int {
        return buttonTextColor
    }

    /**
     * 1.5 px blur, no horizontal offset and a 0.25 px downward offset, in translucent white.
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
