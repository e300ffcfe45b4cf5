/*
 * Placeholder delegate that matches SkeletonItem entries of type -9 and shows a fixed loading row
 * for aggregation video lists.
 */
package com.quadedor.vv.online.widget.recyclerview;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.export.R;

/**
 * 聚合视频加载中的item类型
 */
public final class LoadMoreItemDelegate implements FooterDelegate {
   @Override
   public final boolean isForViewType(Object data, int position) {
      return ((SkeletonItem) data).type == -9;
   }

   @Override
   public final int getFooterLayoutId() {
      return R.layout.aggregation_video_item_load_view;
   }

   /**
    * No binding is needed because the loading layout is static.
    */
   @Override
   public final void convert(AdapterViewHolder holder, Object itemData, int position) {
   }
}
