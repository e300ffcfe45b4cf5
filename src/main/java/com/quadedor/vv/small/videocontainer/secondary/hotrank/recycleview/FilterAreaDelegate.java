/*
 * Binds the hot-rank list row of item type 5 to a nested strip of filter chips. The context,
 * source type, source tag and click listener come from the constructor and are reused on every
 * bind. Each bind builds a new HotRankAdapter from the item's filter list, stores the source tag
 * as its selected rank id and hands it the constructor's listener, so chip taps go to that
 * listener.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.export.R;

public final class FilterAreaDelegate implements FooterDelegate {
    /**
     * Not final, but it is only assigned in the constructor; it is passed unchanged to each nested
     * adapter built in convert.
     */
    private MultiItemTypeAdapter.OnItemClickListener itemClickListener;
    private final Context context;
    private final int sourceType;
    private final String sourceTag;

    @Override
    public final boolean isForViewType(Object obj, int i) {
        // The cast assumes every object checked here is a HotRankItemBean; any other type throws
        // ClassCastException.
        return ((HotRankItemBean) obj).getType() == 5;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.kxk_hot_rank_filters_layout;
    }

    public FilterAreaDelegate(Context context, int i, String str, MultiItemTypeAdapter.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
        this.context = context;
        this.sourceType = i;
        this.sourceTag = str;
    }

    @Override
    public final void convert(AdapterViewHolder adapterViewHolder, Object obj, int i) {
        HotRankItemBean hotRankItemBean = (HotRankItemBean) obj;
        RecyclerView recyclerView = (RecyclerView) adapterViewHolder.getView(R.id.hot_recycle_top_area);
        // With no filter items the strip is hidden, and it is made visible again when a recycled
        // holder is bound to an item with filters.
        if (hotRankItemBean.getFilterItems() != null && !hotRankItemBean.getFilterItems().isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            // The layout manager and adapter are replaced on every bind, so a recycled holder
            // never shows the previous item's chips.
            recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
            HotRankAdapter hotRankAdapter = new HotRankAdapter(this.context, this.sourceType);
            hotRankAdapter.clearData();
            hotRankAdapter.addData(hotRankItemBean.getFilterItems());
            // Assigned before setAdapter, so the value is already in place when the nested list
            // first binds its chips.
            hotRankAdapter.selectedRankId = this.sourceTag;
            hotRankAdapter.setOnItemClickListener(this.itemClickListener);
            recyclerView.setAdapter(hotRankAdapter);
            return;
        }
        recyclerView.setVisibility(View.GONE);
    }
}
