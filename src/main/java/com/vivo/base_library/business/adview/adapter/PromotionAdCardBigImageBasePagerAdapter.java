/*
 * Common base for the big-image card pager adapters; it holds the click listener that the card
 * sets right after creating each adapter.
 */
package com.vivo.base_library.business.adview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.business.adview.AdItemClickListener;

public abstract class PromotionAdCardBigImageBasePagerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected AdItemClickListener itemClickListener;

    public void setItemClickListener(AdItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Using the position as the view type gives every page its own type, so RecyclerView never
     * reuses one page's holder for a different page.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
