/*
 * Coupon view for the search multiple ad card, with its own layout and its own styling hook in
 * place of the shared applyLightBackground.
 */
package com.quadedor.vv.ad.coupon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;

/**
 * 搜索广告卡的代金券视图
 */
public class KxkSdkSearchMultipleAdCouponView extends KxkDoubleColumnBaseAdCouponView {
    public KxkSdkSearchMultipleAdCouponView(@NonNull Context context) {
        this(context, null);
    }

    public KxkSdkSearchMultipleAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkSdkSearchMultipleAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void applyDarkBackground() {
        // Weights are set on only four views, so the titles, cover frame and button width stay as
        // the layout defines them. The tips and description weights also differ from the shared
        // styling: regular 400 and semi bold 600.
        FontTypeFaceUtils.applyWeight(amountView, FontTypeFaceUtils.FontWeight.EXTRA_BOLD_800);
        FontTypeFaceUtils.applyWeight(buttonContentView, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        FontTypeFaceUtils.applyWeight(couponTipsView, FontTypeFaceUtils.FontWeight.REGULAR_400);
        FontTypeFaceUtils.applyWeight(descView, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);

        // resetViewNightMode is applied to each restyled view; the base constructor has already
        // called resetNightMode on the inflated root before this hook runs.
        NightModeUtils.resetViewNightMode(amountView);
        NightModeUtils.resetViewNightMode(buttonContentView);
        NightModeUtils.resetViewNightMode(couponTipsView);
        NightModeUtils.resetViewNightMode(descView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kxk_sdk_search_multiple_ad_coupon_view;
    }
}
