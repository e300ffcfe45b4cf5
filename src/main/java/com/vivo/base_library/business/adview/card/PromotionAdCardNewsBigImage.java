/*
 * Big-image promotion card that differs from PromotionAdCardBigImageBase only in the pager adapter
 * it supplies. All other behaviour comes from the base class, and each constructor only forwards
 * its arguments to it.
 */
package com.vivo.base_library.business.adview.card;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.base_library.business.adview.adapter.PromotionAdCardBigImageBasePagerAdapter;
import com.vivo.base_library.business.adview.adapter.PromotionAdCardNewsBigImagePagerAdapter;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;

import java.util.List;

public class PromotionAdCardNewsBigImage extends PromotionAdCardBigImageBase {
    public PromotionAdCardNewsBigImage(@NonNull Context context) {
        super(context);
    }

    public PromotionAdCardNewsBigImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionAdCardNewsBigImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call builds a new PromotionAdCardNewsBigImagePagerAdapter over the list it is given,
     * which must not be null.
     */
    @Override
    protected PromotionAdCardBigImageBasePagerAdapter getAdapter(@NonNull List<PromotionAdItem> promotionAdItemList) {
        return new PromotionAdCardNewsBigImagePagerAdapter(promotionAdItemList);
    }

}
