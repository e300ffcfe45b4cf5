/*
 * Provides a frame layout that inflates the app time-control layout into itself and lets callers
 * attach click handlers to its two buttons. All three constructors inflate the layout and reset
 * night mode on the delay-use button, so the children exist before either setter runs.
 */
package com.vivo.base_library.preview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.vivo.base_library.R
import com.vivo.base_library.utils.NightModeUtil

class OutOfTimeView : FrameLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_app_time_control, this)
        NightModeUtil.resetNightMode(findViewById(R.id.time_manager_delay_use))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_app_time_control, this)
        NightModeUtil.resetNightMode(findViewById(R.id.time_manager_delay_use))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_app_time_control, this)
        NightModeUtil.resetNightMode(findViewById(R.id.time_manager_delay_use))
    }

    /**
     * If the inflated layout has no view with this id, the listener is quietly not attached.
     */
    fun setDelayUseClickListener(clickListener: OnClickListener) {
        findViewById<View>(R.id.time_manager_delay_use)?.setOnClickListener(clickListener)
    }

    /**
     * Works the same way as the delay-use setter: nothing is attached when the id is missing.
     */
    fun setOkClickListener(clickListener: OnClickListener) {
        findViewById<View>(R.id.time_manager_ok)?.setOnClickListener(clickListener)
    }
}
