/*
 * Vertical coupon card variant: it behaves the same as the horizontal one and differs only in the
 * vertical double-column layout it inflates.
 */
package com.quadedor.vv.ad.coupon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

/**
 * 双列广告卡的竖向代金券视图
 */
public class KxkDoubleColumnVerticalAdCouponView extends KxkDoubleColumnBaseAdCouponView {
    public KxkDoubleColumnVerticalAdCouponView(@NonNull Context context) {
        this(context, null);
    }

    public KxkDoubleColumnVerticalAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkDoubleColumnVerticalAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void applyDarkBackground() {
        // Delegates to the shared styling, so the cover frame, button width and font weights match
        // the horizontal variant.
        applyLightBackground();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kxk_sdk_ad_double_column_vertical_coupon_view;
    }
}
