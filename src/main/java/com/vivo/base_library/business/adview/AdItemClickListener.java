package com.vivo.base_library.business.adview;

import android.view.View;

import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;

/**
 * Told of a click on one item of a promotion ad card: its 1-based index, the action type and the item.
 */
public interface AdItemClickListener {
    void onItemClick(View view, int position, String actionType, PromotionAdItem item);
}
