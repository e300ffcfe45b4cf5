/*
 * An ad item view for double-column search results. It keeps all behaviour from
 * UgcSdkDoubleColumnAdItemView and only chooses which layout resource getLayoutId reports, based
 * on MagazineConfig.
 */
package com.quadedor.vv.search.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdItemView;

public class KxkSdkSearchDoubleAdItemView extends UgcSdkDoubleColumnAdItemView {

    @Override
    public int getLayoutId() {
        // The UI-version flags are checked in order, so version one wins if both are set. With
        // neither flag set, the base layout is used.
        if (MagazineConfig.getInstance().isDoubleAdUiVersionOne()) {
            return R.layout.kxk_sdk_search_double_ad_item_type_dynamic_layout_v2;
        }
        if (MagazineConfig.getInstance().isDoubleAdUiVersionTwo()) {
            return R.layout.kxk_sdk_search_double_ad_item_type_dynamic_layout_v3;
        }
        return R.layout.kxk_sdk_search_double_ad_item_type_dynamic_layout;
    }

    public KxkSdkSearchDoubleAdItemView(Context context) {
        this(context, null);
    }

    public KxkSdkSearchDoubleAdItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkSdkSearchDoubleAdItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
