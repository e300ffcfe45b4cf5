package com.vivo.adsdk.ads.unified.nativead.view.barrage.adapter;

/**
 * Told when a shown barrage item is clicked (only when the view's options allow clicks).
 */
public interface AdapterListener<T> {
    void onItemClick(BarrageAdapter.BarrageViewHolder<T> holder, T item);
}
