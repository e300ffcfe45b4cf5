package com.vivo.preview_module.adapter;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base adapter with empty defaults; subclasses override creation, binding and count. itemRect is
 * not used here.
 */
public abstract class CustomRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Rect itemRect = new Rect();
    protected ViewHolderBinder config;

    public void setConfig(ViewHolderBinder config) {
        this.config = config;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        // Returns null, so any subclass used by a RecyclerView must override this.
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
