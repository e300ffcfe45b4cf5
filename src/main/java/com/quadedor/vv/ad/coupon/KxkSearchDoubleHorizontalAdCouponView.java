/*
 * Horizontal double-column coupon view for search, which keeps the parent's layout and styling but
 * turns off the cover frame rounding.
 */
package com.quadedor.vv.ad.coupon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class KxkSearchDoubleHorizontalAdCouponView extends KxkDoubleColumnHorizontalAdCouponView {
    public KxkSearchDoubleHorizontalAdCouponView(@NonNull Context context) {
        this(context, null);
    }

    public KxkSearchDoubleHorizontalAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkSearchDoubleHorizontalAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final boolean shouldShowCoverFrame() {
        // False makes applyLightBackground skip the cover frame lookup and its corner radius.
        return false;
    }
}
