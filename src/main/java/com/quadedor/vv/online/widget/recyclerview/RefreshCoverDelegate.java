/*
 * Placeholder delegate that matches SkeletonItem entries of type -1 and shows a static short-video
 * refresh cover layout.
 */
package com.quadedor.vv.online.widget.recyclerview;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.export.R;

/**
 * 短视频刷新占位封面类型
 */
public final class RefreshCoverDelegate implements FooterDelegate {
   @Override
   public final boolean isForViewType(Object data, int position) {
      // The unchecked cast requires every adapter item to be a SkeletonItem.
      return ((SkeletonItem) data).type == -1;
   }

   @Override
   public final int getFooterLayoutId() {
      return R.layout.short_video_refresh_cover;
   }

   @Override
   public final void convert(AdapterViewHolder holder, Object itemData, int position) {
   }
}
