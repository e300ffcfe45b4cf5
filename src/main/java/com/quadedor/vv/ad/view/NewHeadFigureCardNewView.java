/*
 * A head-figure ad card variant that supplies its own layout, close icon, font weights, and the
 * margin and height dimensions the parent reads through its getter hooks. On top of the parent's
 * setup, it resets the vertical margins of the six-elements container after the parent initialises
 * the head figure. It blurs card_root and applies the blur again on each configuration change.
 * updateCardBg recolors card_root with a rounded drawable chosen by dark mode and NoOpConfig.
 */
package com.quadedor.vv.ad.view;


import com.quadedor.vv.ad.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.ad.baselibrary.utils.BlurUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.vivo.adsdk.ads.immersive.view.RoundRectLayout;

public class NewHeadFigureCardNewView extends HeadFigureCardView {

    public NewHeadFigureCardNewView(Context context) {
        this(context, null);
    }

    public NewHeadFigureCardNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewHeadFigureCardNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The title gets weight 600 and the description 400, on text views inherited from the parent.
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
        return ResourceUtils.getDrawable(R.drawable.kxk_ad_render_card_close_icon);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_ugc_ads_head_figure_card_view_new;
    }

    /**
     * The parent runs first, so the margins set here are the ones left after the parent's setup.
     */
    @Override
    protected void initDisplayHeadFigureView() {
        super.initDisplayHeadFigureView();
        FrameLayout sixElementsRootView = findViewById(R.id.layout_six_elements_root);
        // A layout without the six-elements container skips the margin change instead of failing.
        if (sixElementsRootView == null) {
            return;
        }
        // This cast requires the container to sit in a FrameLayout. Under any other parent the
        // cast throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sixElementsRootView.getLayoutParams();
        // Only the top and bottom margins come from dimensions. Left and right are forced to 0.
        layoutParams.setMargins(
                0,
                ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_tips_margin_top),
                0,
                ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_tips_margin_bottom));

        // Setting the params back makes the view request a layout, so the changed margins take
        // effect.
        sixElementsRootView.setLayoutParams(layoutParams);
    }

    @Override
    protected int getCardTitleMargeTop() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_title_margin_top_new);
    }

    @Override
    protected int getCardTitleMargeBottom() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_title_margin_bottom);
    }

    @Override
    protected int getCardDesMargeTop() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_subtitle_margin_top_new);
    }

    /**
     * This returns the same dimension as getHeadFigureIconMarginTop, so the regular icon and the
     * head-figure icon share one top margin.
     */
    @Override
    protected int getCardIconMargeTop() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_margin_top_new);
    }

    @Override
    protected int getHeadFigureIconMarginTop() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_margin_top_new);
    }

    @Override
    protected int getHeadFigureLayoutHeight() {
        return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_head_figure_layout_new_height);
    }

    /**
     * The blur is set again after the parent handles the new configuration.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setBlur(findViewById(R.id.card_root));
    }

    /**
     * The argument is ignored, and card_root is always looked up by id. The blur parameters come
     * from 30 passed through dp2px. A missing root makes the call a no-op.
     */
    @Override
    protected void setBlur(View hotWordLayout) {
        View rootView = findViewById(R.id.card_root);
        if (rootView == null) {
            return;
        }
        BlurUtils.applyBlur(rootView,
                4, BlurUtils.createBlurParams(ResourceUtils.dp2px(30.0F)),
                true, null);
    }

    /**
     * Unlike NewDefaultAdCard, this does not clear its own background first. In light mode, or in
     * dark mode with isSupported false, this view keeps whatever background it already had. In
     * dark mode with isSupported true, the drawable is also set on this view.
     */
    @Override
    protected void updateCardBg(boolean darkMode) {
        NoOpConfig noOpConfig = NoOpConfig.getInstance();
        boolean isNone = noOpConfig.isSupported();
        int normal = noOpConfig.getNoneValue();
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is getBgRadius of getNoneValue, passed through dp2px.
        bg.setCornerRadius(ResourceUtils.dp2px(getBgRadius(normal)));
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
        // Without card_root the drawable is not placed on the root, and it stays only where the
        // dark branch above set it.
        if (rootView == null) {
            return;
        }
        rootView.setBackground(bg);

        // A RoundRectLayout root gets the same radius, so its clipping matches the drawable's
        // corners.
        if (rootView instanceof RoundRectLayout) {
            ((RoundRectLayout) rootView).setCornerRadius(ResourceUtils.dp2px(getBgRadius(normal)));
        }
    }
}
