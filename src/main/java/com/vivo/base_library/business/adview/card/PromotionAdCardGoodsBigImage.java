/*
 * Goods variant of the big-image promotion card. The base class handles the looping pager,
 * indicator, clicks and auto-scroll; this subclass only supplies the goods page adapter. Its
 * constructors chain to the matching base constructors, which all end in the base init.
 */
package com.vivo.base_library.business.adview.card;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.vivo.base_library.business.adview.adapter.PromotionAdCardBigImageBasePagerAdapter;
import com.vivo.base_library.business.adview.adapter.PromotionAdCardGoodsBigImagePagerAdapter;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;

import java.util.List;

public class PromotionAdCardGoodsBigImage extends PromotionAdCardBigImageBase {
    public PromotionAdCardGoodsBigImage(Context context) {
        super(context);
    }

    public PromotionAdCardGoodsBigImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionAdCardGoodsBigImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called from onBind with the already padded list, so the adapter's positions match the
     * pager's pages, the leading copy included.
     */
    @Override
    protected PromotionAdCardBigImageBasePagerAdapter getAdapter(@NonNull List<PromotionAdItem> promotionAdItemList) {
        return new PromotionAdCardGoodsBigImagePagerAdapter(promotionAdItemList);
    }
}
