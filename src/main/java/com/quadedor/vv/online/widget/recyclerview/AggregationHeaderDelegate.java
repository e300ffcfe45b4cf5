/*
 * Placeholder delegate that matches SkeletonItem entries of type -8 and inflates a fixed
 * aggregation detail header layout with no data binding.
 */
package com.quadedor.vv.online.widget.recyclerview;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.export.R;

/**
 * 聚合详情页的header类型
 */
public final class AggregationHeaderDelegate implements FooterDelegate {
   @Override
   public final boolean isForViewType(Object data, int position) {
      // The cast is unchecked, so every item in the adapter must be a SkeletonItem.
      return ((SkeletonItem) data).type == -8;
   }

   @Override
   public final int getFooterLayoutId() {
      return R.layout.ugc_small_layout_aggregation_header_detail;
   }

   @Override
   public final void convert(AdapterViewHolder holder, Object itemData, int position) {
   }
}
