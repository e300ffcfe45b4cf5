/*
 * Placeholder delegate that matches SkeletonItem entries of type -6 and inflates a fixed topic
 * detail header layout.
 */
package com.quadedor.vv.online.widget.recyclerview;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.export.R;

/**
 * topic详情页的header类型
 */
public final class TopicHeaderDelegate implements FooterDelegate {
   @Override
   public final boolean isForViewType(Object data, int position) {
      return ((SkeletonItem) data).type == -6;
   }

   @Override
   public final int getFooterLayoutId() {
      return R.layout.ugc_small_layout_topic_header_detail;
   }

   /**
    * Binding does nothing, since the header layout carries no item data.
    */
   @Override
   public final void convert(AdapterViewHolder holder, Object itemData, int position) {
   }
}
