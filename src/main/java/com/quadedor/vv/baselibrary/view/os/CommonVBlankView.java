/*
 * A blank-page view that recolours its icon and its two text lines for light or dark mode. The
 * constructor reads the light and dark icon attributes, falling back to a default drawable, then
 * applies colours from the global night-mode setting; the same happens on every attach. Once
 * onColorModeChanged supplies an explicit mode, colorOverridden is set, and later applyResource
 * calls leave the colours alone. On ROM 16 or later, the icon comes from NetErrorViewUtils instead
 * of the attributes.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.utils.NetErrorViewUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.RomVersionUtils;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.torviria.widget.blank.VBlankView;

public class CommonVBlankView extends VBlankView implements ColorAdaptive {
    private final int lightIconRes;
    private final int darkIconRes;
    /**
     * Set only by onColorModeChanged and never reset, so an explicit mode wins for the rest of the
     * view's life.
     */
    private boolean colorOverridden;

    public CommonVBlankView(Context context) {
        this(context, null);
    }

    public CommonVBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.CommonVBlankView);
            // defaultIconRes is a static constant, so reading it here is valid even though it is
            // declared further down.
            this.lightIconRes = a.getResourceId(R.styleable.CommonVBlankView_cvbv_anim_res_light, defaultIconRes);
            this.darkIconRes = a.getResourceId(R.styleable.CommonVBlankView_cvbv_anim_res_dark, defaultIconRes);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        NightModeUtils.resetViewNightMode(this);
        applyResource();
    }

    private static final int defaultIconRes = R.drawable.vv_base_origin_no_data_light;

    private void applyColors(boolean isDarkMode) {
        int iconRes = isDarkMode ? darkIconRes : lightIconRes;
        if (RomVersionUtils.isRom16OrLater()) {
            iconRes = NetErrorViewUtils.getCommentEmptyIcon(isDarkMode);
        }

        View iconView = getIconView();
        NightModeUtils.resetViewNightMode(iconView);
        // The icon is replaced only when the icon view is an ImageView and the tinted drawable is
        // an AnimatedVectorDrawable. Otherwise the existing icon stays.
        if (iconView instanceof ImageView) {
            Drawable drawable = HostColorUtils.tintAnimatedIcon(iconRes);
            if (drawable instanceof AnimatedVectorDrawable) {
                // A fresh builder on this view sets the drawable with system colour following
                // turned off. The animation is started after build.
                VBlankView.Builder mBuilder = new VBlankView.Builder(this);
                mBuilder.setFollowSystemColor(false);
                mBuilder.setBlankIconDrawable(drawable).build();
                ((AnimatedVectorDrawable) drawable).start();
            }
        }

        TextView textView = getBlankTextView();
        int textColorRes = isDarkMode ? R.color.kxk_color_blank_page_text_page_primary_dark :
                R.color.kxk_color_blank_page_text_page_primary_light;
        textView.setTextColor(ContextCompat.getColor(GlobalContext.get(), textColorRes));
        // Text sizes are set in dip, scaled by the font scale and truncated to whole dips. A scale
        // of 1.1 gives 22 for the title and (int)13.2 = 13 for the assist text.
        float scale = FontScaleUtils.getFontScale(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (20 * scale));

        TextView assistTextView = getBlankAssistTextView();
        int assistTextColorRes = isDarkMode ? R.color.kxk_color_blank_page_text_page_secondary_dark :
                R.color.kxk_color_blank_page_text_page_secondary_light;
        assistTextView.setTextColor(ContextCompat.getColor(GlobalContext.get(), assistTextColorRes));
        assistTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (12 * scale));
    }

    @Override
    public final void onColorModeChanged(int colorMode) {
        // The colours are marked as externally controlled before they are applied, so later
        // applyResource calls, including those on attach, no longer reset them to the global
        // setting.
        colorOverridden = true;
        applyColors(NightModeUtils.isColumnNightMode(colorMode));
    }

    @Override
    public void applyResource() {
        if (colorOverridden) {
            return;
        }
        applyColors(NightModeUtils.isNightModeEnabled());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyResource();
    }

}
