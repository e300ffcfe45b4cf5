/*
 * Shared base for RecyclerView adapters. It holds a ViewHolderBinder that subclasses pass to their
 * holders, and each time a holder's view is attached it applies margins from an optional
 * ItemOffsetProvider.
 */
package com.vivo.preview_module.adapter;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Base adapter with empty defaults; subclasses override creation, binding and count. The offsets
 * that the item offset provider gives an item (in itemRect) become its margins when it is attached.
 */
public abstract class CustomRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * One Rect reused on every attach; it is cleared before each provider call so offsets from the
     * previous item do not carry over.
     */
    private Rect itemRect = new Rect();
    protected ViewHolderBinder config;
    private ItemOffsetProvider itemOffsetProvider;

    public void setConfig(ViewHolderBinder config) {
        this.config = config;
    }

    public void setItemOffsetProvider(ItemOffsetProvider itemOffsetProvider) {
        this.itemOffsetProvider = itemOffsetProvider;
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // With no provider, or with layout params that carry no margins, the current margins stay
        // unchanged.
        if (itemOffsetProvider == null || !(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        // Layouts other than StaggeredGridLayoutManager always report span index 0.
        int spanIndex = params instanceof StaggeredGridLayoutManager.LayoutParams
                ? ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex() : 0;
        itemRect.setEmpty();
        // The position may be RecyclerView.NO_POSITION when the holder is not bound to this
        // adapter.
        itemOffsetProvider.getItemOffsets(holder.itemView, itemRect, holder.getBindingAdapterPosition(), spanIndex);
        ((ViewGroup.MarginLayoutParams) params).setMargins(itemRect.left, itemRect.top, itemRect.right, itemRect.bottom);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        return null;
    }

    @Override
    public void onBindViewHolder(VH paramVH, int paramInt) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

}
