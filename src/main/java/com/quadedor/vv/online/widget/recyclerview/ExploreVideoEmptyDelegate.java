/*
 * Placeholder delegate that matches SkeletonItem entries of type -3 and shows a fixed empty-video
 * layout on the explore page.
 */
package com.quadedor.vv.online.widget.recyclerview;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.export.R;

/**
 * 发现页视频空数据类型展示
 */
public final class ExploreVideoEmptyDelegate implements FooterDelegate {
   @Override
   public final boolean isForViewType(Object data, int position) {
      // Any item that is not a SkeletonItem makes this cast throw.
      return ((SkeletonItem) data).type == -3;
   }

   @Override
   public final int getFooterLayoutId() {
      return R.layout.explore_video_empty_content_item;
   }

   @Override
   public final void convert(AdapterViewHolder holder, Object itemData, int position) {
   }
}
