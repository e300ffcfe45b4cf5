/*
 * Horizontal coupon card variant that inflates the double-column coupon layout and does all of its
 * styling through the base class's shared applyLightBackground.
 */
package com.quadedor.vv.ad.coupon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

/**
 * 双列广告卡的横向代金券视图
 */
public class KxkDoubleColumnHorizontalAdCouponView extends KxkDoubleColumnBaseAdCouponView {
    public KxkDoubleColumnHorizontalAdCouponView(@NonNull Context context) {
        this(context, null);
    }

    public KxkDoubleColumnHorizontalAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkDoubleColumnHorizontalAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void applyDarkBackground() {
        // Runs during the base constructor, so whether the cover frame is rounded here depends on
        // shouldShowCoverFrame, which the search subclass turns off.
        applyLightBackground();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kxk_sdk_ad_double_column_coupon_view;
    }
}
