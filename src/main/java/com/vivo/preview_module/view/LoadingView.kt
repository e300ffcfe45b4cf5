/*
 * A full-size loading panel that inflates the loading layout into itself and tints its text
 * through MagazineThemeHelper. It paints the magazine page color behind the content only when
 * BuildFeatures.isRomAtLeast15 is true, and it swallows clicks so taps do not fall through.
 */
package com.vivo.preview_module.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.magazine.ui.MagazineThemeHelper
import com.vivo.base_library.utils.AccessibilityUtils
import com.vivo.base_library.utils.BuildFeatures
import com.vivo.preview_module.R

class LoadingView : FrameLayout {
    private lateinit var vRoot: View

    constructor(context: Context) : super(context, null) {
        initSelf(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        initSelf(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle, 0) {
        initSelf(context)
    }

    private fun initSelf(context: Context) {
        if (BuildFeatures.isRomAtLeast15()) {
            // The single-argument Resources.getColor takes no theme, so the color comes straight
            // from resources.
            setBackgroundColor(context.resources.getColor(R.color.vivo_magazine_page_color))
        }
        // Excludes this view and its descendants from accessibility.
        AccessibilityUtils.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
        // Passing this as the parent with attachToRoot false lets the layout's root params be
        // built for a FrameLayout; the addView below then attaches the root.
        vRoot = LayoutInflater.from(context).inflate(R.layout.vivo_magazine_loading_view, this, false)
        val resultTextView = vRoot.findViewById<TextView>(R.id.loading_text)
        MagazineThemeHelper.getInstance(getContext()).setResultTextColor(resultTextView)
        addView(vRoot)
        setOnClickListener {
            // consume clicks so they do not reach the views underneath
        }
    }
}
