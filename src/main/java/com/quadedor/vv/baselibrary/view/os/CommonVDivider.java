/*
 * A divider whose colour is chosen from light and dark resources. The choice is made at
 * construction and again whenever applyResource is called.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;
import com.torviria.widget.components.divider.VDivider;

public class CommonVDivider extends VDivider implements ColorAdaptive {
    private boolean darkMode;

    public CommonVDivider(Context context) {
        this(context, null);
    }

    public CommonVDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        NightModeUtils.resetViewNightMode(this);
        // If darkMode is true, the dark colour is used regardless of the global setting. Otherwise
        // the global night-mode flag decides.
        applyDividerColor(darkMode ? true : NightModeUtils.isNightModeEnabled());
    }

    /**
     * The parameter shadows the field, so only the argument picks the colour resource.
     */
    private void applyDividerColor(boolean darkMode) {
        int dividerColorRes = darkMode ? R.color.kxk_color_divider_page_primary_dark :
                R.color.kxk_color_divider_page_primary_light;
        setDividerColor(ContextCompat.getColor(GlobalContext.get(), dividerColorRes));
    }

    @Override
    public void applyResource() {
        applyDividerColor(darkMode ? true : NightModeUtils.isNightModeEnabled());
    }
}
