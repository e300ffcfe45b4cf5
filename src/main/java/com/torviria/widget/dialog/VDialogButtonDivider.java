/*
 * Draws the thin divider between dialog buttons as a plain view whose background follows the
 * system dynamic color. Dark mode is forced off at construction. On a configuration change the new
 * uiMode is remembered and VThemeIconUtils repaints through the ISystemColorRom14 callbacks. Each
 * callback copies the pending mode into uiMode, so setViewDefaultColor resets the color only when
 * a mode change has not yet been applied.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class VDialogButtonDivider extends View implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Holds the last mode applied, while newUiMode holds the mode from the latest configuration
     * change.
     */
    private int uiMode;
    private int newUiMode;

    public VDialogButtonDivider(Context context) {
        this(context, null);
    }

    public VDialogButtonDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDialogButtonDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VDialogButtonDivider(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        //强制禁用暗色模式
        VReflectionUtils.setNightMode(this, 0);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            this.setForceDarkAllowed(false);
        }
    }


    /**
     * Replaces the top byte; for example alpha 51 on 0xFFE0E0E0 gives 0x33E0E0E0. Values outside
     * 0..255 throw.
     */
    private int setAlphaComponent(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (color & 0x00ffffff) | (alpha << 24);
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLogUtils.d(TAG, "onConfigurationChanged newConfig = " + newConfig);
        newUiMode = newConfig.uiMode;
        if (VThemeIconUtils.getFollowSystemColor()) {
            VThemeIconUtils.setSystemColorOS4(getContext(), VThemeIconUtils.getFollowSystemColor(), this);
        }
    }

    @Override
    public void setMyDynamicColor() {
        uiMode = newUiMode;
        setBackgroundColor(VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_95));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        uiMode = newUiMode;
        int color = VThemeIconUtils.getMyDynamicColorByType(getContext(), VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
        // (int)(255 * 0.2f) = 51, so the night divider uses the 90 tone at about 20% opacity.
        setBackgroundColor(setAlphaComponent(color, (int) (255 * 0.2f)));
    }

    @Override
    public void setViewDefaultColor() {
        VLogUtils.d(TAG, "setViewDefaultColor uiMode = " + uiMode + ", newUiMode = " + newUiMode);
        if (DialogUtils.isThemeColorEnabled() && uiMode != newUiMode) {
            uiMode = newUiMode;
            setBackgroundColor(getResources().getColor(R.color.torviria_dialog_button_divider));
        }
    }

    private static final String TAG = "VDialogButtonDivider";
}
