package com.torviria.widget.blank;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.core.utils.VNightModeUtils;

/**
 * Text view that, when night mode following is on, reloads its colour resource on each uiMode
 * change so day and night colours switch without recreating the view.
 */
public class VBlankTextView  extends TextView {
    private int textColorResId = 0;
    private int uiMode = 0;
    private boolean autoUpdateNightMode = false;
    private boolean hasSetCustomGravity = false;

    public VBlankTextView(Context context) {
        this(context, null);
    }

    public VBlankTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VBlankTextView(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        // Read only once, so a later change to the global flag does not affect this view.
        this.autoUpdateNightMode = BlankNightMode.isNightMode();
        this.uiMode = context.getResources().getConfiguration().uiMode;
        // Keeps the colour resource id rather than the resolved colour, so it can be resolved
        // again under the new configuration. 0 means no resource id was given, and then nothing is
        // reloaded. The TypedArray is recycled once the id has been read.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.VBlankTextView);
        this.textColorResId = typedArray.getResourceId(R.styleable.VBlankTextView_android_textColor, 0);
        typedArray.recycle();
        // Passes 0 as the night mode setting to the core utility.
        VNightModeUtils.setNightMode(this, 0);
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.autoUpdateNightMode) {
            int i2 = this.uiMode;
            int i3 = configuration.uiMode;
            // Reacts only when uiMode actually changes; other configuration changes leave the
            // colour alone.
            if (i2 != i3) {
                this.uiMode = i3;
                if (this.textColorResId != 0) {
                    setTextColor(getContext().getResources().getColor(this.textColorResId));
                }
            }
        }
    }

    /**
     * Only stored; nothing shown reads it.
     */
    @Deprecated
    public void setHasSetCustomGravity(boolean z2) {
        this.hasSetCustomGravity = z2;
    }
}
