/*
 * Vertical double-column coupon view for search, the same as its parent except that the cover
 * frame is not rounded.
 */
package com.quadedor.vv.ad.coupon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 搜索双列广告卡的竖向代金券视图
 */
public class KxkSearchDoubleVerticalAdCouponView extends KxkDoubleColumnVerticalAdCouponView {
    public KxkSearchDoubleVerticalAdCouponView(@NonNull Context context) {
        this(context, null);
    }

    public KxkSearchDoubleVerticalAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkSearchDoubleVerticalAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final boolean shouldShowCoverFrame() {
        // Declared final here, so no subclass can turn the cover frame rounding back on.
        return false;
    }
}
