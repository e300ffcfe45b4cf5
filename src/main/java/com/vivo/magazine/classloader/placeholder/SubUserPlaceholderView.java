/*
 * Shows a loading placeholder that inflates a loading layout into itself and hides itself and all
 * descendants from accessibility services. When VersionUtils.isRomAtLeast16 reports true, it also
 * recolors the loading text. All of this runs once in init, which the three-argument constructor
 * calls and the shorter constructors chain to.
 */
package com.vivo.magazine.classloader.placeholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.classloader.R;

public class SubUserPlaceholderView extends FrameLayout {

    public SubUserPlaceholderView(Context context) {
        this(context, null);
    }

    public SubUserPlaceholderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubUserPlaceholderView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.classloader_magazine_loading_view, this, true);
        // NO_HIDE_DESCENDANTS keeps the whole subtree, including the loading text, out of
        // accessibility.
        AccessibilityUtils.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        if (VersionUtils.isRomAtLeast16()) {
            TextView loadingText = findViewById(R.id.loading_text);
            loadingText.setTextColor(mContext.getColor(R.color.vivo_magazine_result_text_color_os6));
        }
    }
}
