/*
 * Sets up the head-figure native ad card layout, narrowing the card for large text-size settings.
 * It also skips the base display-view setup and adds a 10dp top margin to the six-elements block
 * once a model is bound.
 */
package com.quadedor.vv.ad.view.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.utils.DensityUtils2;
import com.quadedor.vv.baselibrary.utils.TextSizeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.view.NewHeadFigureCardNewView;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;

public class NativeAdHeadFigureCardView extends NewHeadFigureCardNewView {
    public NativeAdHeadFigureCardView(Context context) {
        super(context);
    }

    public NativeAdHeadFigureCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdHeadFigureCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_layout_native_ugc_ads_head_figure_card_view;
    }

    @Override
    protected void initView() {
        super.initView();
        // When the density index setting exceeds 2, the parent layout is set to 77% of the screen
        // width, for example 1080 px becomes 831 px. The cast assumes the parent sits in a
        // FrameLayout.
        if (TextSizeUtils.getDensityIndexSetting(getContext()) > 2) {
            final int width = DensityUtils2.getScreenWidth(getContext());
            RelativeLayout rlParentView = findViewById(R.id.rl_head_figure_parent);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlParentView.getLayoutParams();
            layoutParams.width = (int) (width * 0.77);
            rlParentView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Left empty without calling super, so the base class's version of this step does not run for
     * this card.
     */
    @Override
    protected void initDisplayHeadFigureView() {
    }

    @Override
    public void setAdModel(AdsItem data, boolean isThird, String titleStr, String scene, String placementId) {
        super.setAdModel(data, isThird, titleStr, scene, placementId);
        View sixElementsLayout = findViewById(R.id.six_elements_layout);
        // Applies the 10dp offset as a direct top margin after the base binding.
        ViewUtils2.setTopMargin(sixElementsLayout, DensityUtils2.dp2px(getContext(), 10));
    }
}
