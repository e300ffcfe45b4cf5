/*
 * Binds the header row of the rising-rank section (item type 4). The layout supplies its text, so
 * binding only sets the title's typeface from FontManager with weight 65 and width 0.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview;

import android.widget.TextView;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.export.R;

public final class RisingTitleDelegate implements FooterDelegate {
    @Override
    public final boolean isForViewType(Object obj, int i) {
        // Like the other delegates, this casts without checking, so a non-HotRankItemBean object
        // throws here.
        return ((HotRankItemBean) obj).getType() == 4;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.kxk_rising_hot_rank_title_item_layout;
    }

    @Override
    public final void convert(AdapterViewHolder adapterViewHolder, Object obj, int i) {
        ((TextView) adapterViewHolder.getView(R.id.rising_hot_title)).setTypeface(FontManager.getTypefaceByWeightWidth(65, 0));
    }
}
