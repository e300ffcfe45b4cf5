/*
 * An outlined button in the theme blue, with a 3dp stroke, transparent fill and bold blue text.
 * Its layout width comes from one of two dimension resources, chosen by whether the inner screen
 * is in use. The width is applied on attach and again on each configuration change, after the
 * screen state has been re-read.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.export.R;
import com.torviria.widget.button.VButton;

public class CommonEditVButton extends VButton {
    private boolean innerScreen;

    public CommonEditVButton(Context context) {
        super(context);
        initStyle();
    }

    public CommonEditVButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public CommonEditVButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    private void initStyle() {
        // The screen state is cached here and refreshed in onConfigurationChanged. updateWidth
        // reads only this cached value.
        innerScreen = ScreenUtils.isInnerScreen();

        int blueColor = ThemeShapeUtils.getThemeBlueColor();
        setStrokeColor(blueColor);
        setStrokeWidth(ResourceUtils.dpToPx(3f));
        setFillColor(Color.TRANSPARENT);
        setFollowSystemFillet(true);
        setTextColor(blueColor);

        FontManager.applyFontWeightEnum(getButtonTextView(), FontManager.FontWeight.BOLD_700);
    }

    /**
     * Overwrites whatever width the layout gave, leaving the other layout values alone.
     * setLayoutParams is what requests a new layout for the changed width.
     */
    private void updateWidth() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ResourceUtils.getDimensionPixelOffset(innerScreen ?
                    R.dimen.kxk_sdk_os_edit_button_width_inner_screen : R.dimen.kxk_sdk_os_edit_button_width);
        }
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout params are available once the view sits in a parent, so the width is applied on
        // attach rather than in the constructor.
        updateWidth();
    }

    @Override
    protected void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        innerScreen = ScreenUtils.isInnerScreen();
        updateWidth();
    }

}
