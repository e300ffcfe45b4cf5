/*
 * A variant of the default ad card that keeps the parent's behaviour but supplies its own layout,
 * close icon, icon border color and title and description font weights. Its main logic is
 * updateCardBg. That method builds one rounded rectangle drawable, picks its color from the dark
 * mode flag and NoOpConfig, and puts it on the card_root child view.
 */
package com.quadedor.vv.ad.view;


import com.vivo.adsdk.ads.immersive.view.RoundRectLayout;
import com.quadedor.vv.ad.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;

public class NewDefaultAdCard extends DefaultAdCard {

    public NewDefaultAdCard(Context context) {
        this(context, null);
    }

    public NewDefaultAdCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewDefaultAdCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The title gets weight 600 and the description 400. Both text views are fields inherited from
     * the parent card.
     */
    @Override
    protected void fontSizeLimit() {
        FontTypeFaceUtils.applyWeight(mDefaultCardTitleTv, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        FontTypeFaceUtils.applyWeight(mDefaultCardDescTv, FontTypeFaceUtils.FontWeight.REGULAR_400);
    }

    @Override
    protected int getDefaultIconBorderColor() {
        return ResourceUtils.getColor(R.color.kxk_ad_render_icon_border_color);
    }

    @Override
    protected Drawable getAdCardCloseDrawable() {
        return ResourceUtils.getDrawable(R.drawable.kxk_ad_render_card_grey_close_icon);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_default_ugc_ad_card_view_new;
    }

    /**
     * This override only delegates to the parent, so whatever refresh happens on a mode change
     * comes from the parent.
     */
    @Override
    public void setDarkMode(boolean isDarkMode) {
        super.setDarkMode(isDarkMode);
    }

    /**
     * The one drawable gets one of three colors. Light mode uses the common white color. Dark mode
     * with isSupported true uses getScaledValue of the icon color. Dark mode otherwise uses the
     * icon color resource unchanged.
     */
    @Override
    protected void updateCardBg(boolean darkMode) {
        NoOpConfig noOpConfig = NoOpConfig.getInstance();
        boolean isNone = noOpConfig.isSupported();
        int normal = noOpConfig.getNoneValue();
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(ResourceUtils.dp2px(getBgRadius(normal)));
        // The background is cleared first, so this view keeps no background of its own unless the
        // dark branch below, with isSupported true, sets it again.
        setBackground(null);
        if (darkMode) {
            final int normalColor = ResourceUtils.getColor(R.color.kxk_ad_render_icon_color);
            final int nightColor = noOpConfig.getScaledValue(normalColor);
            if (isNone) {
                bg.setColor(nightColor);
                setBackground(bg);
            } else {
                bg.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color));
            }
        } else {
            bg.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
        }
        View rootView = findViewById(R.id.card_root);
        // Without card_root the method stops here, and the drawable is shown only if that dark
        // branch already put it on this view.
        if (rootView == null) {
            return;
        }
        rootView.setBackground(bg);

        // A RoundRectLayout root is also given the same radius, so its own rounding matches the
        // drawable's corners.
        if (rootView instanceof RoundRectLayout) {
            ((RoundRectLayout) rootView).setCornerRadius(ResourceUtils.dp2px(getBgRadius(normal)));
        }
    }
}
