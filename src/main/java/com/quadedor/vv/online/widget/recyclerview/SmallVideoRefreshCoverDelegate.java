/*
 * Placeholder delegate for SkeletonItem entries of type -2 that shows a small-video refresh cover
 * and fills its user icon with a plain color.
 */
package com.quadedor.vv.online.widget.recyclerview;

import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.export.R;

public final class SmallVideoRefreshCoverDelegate implements FooterDelegate {
    @Override
    public final boolean isForViewType(Object data, int position) {
        return ((SkeletonItem) data).type == -2;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.small_video_refresh_cover;
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object itemData, int position) {
        // The layout's user icon view must be a CircleImageView for this cast to succeed.
        CircleImageView imageView = (CircleImageView) holder.getView(R.id.small_video_item_user_icon);
        // Setting the color on each bind replaces any image a recycled holder still shows.
        imageView.setImageResource(R.color.kxk_sdk_lib_white);
    }
}
