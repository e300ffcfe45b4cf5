/*
 * RecyclerView adapter for the image detail pager. The supplied ViewHolderCreator builds each
 * holder. Each position is bound by casting its item to IImageBase and passing it with the context
 * and position. Holders are released when RecyclerView recycles them.
 */
package com.vivo.preview_module.column.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.base_library.beans.IImageBase;
import com.vivo.preview_module.column.base.CommonImageDetailActivity;

import java.util.List;

import app.image2.ViewHolderCreator;

public class ImageDetailViewPageAdapter<T extends IImageBase> extends RecyclerView.Adapter<CommonImageDetailActivity.ImageDetailViewHolder> {

    /**
     * The raw list is kept by reference from the caller. getItemCount treats null as empty, but
     * onBindViewHolder casts each item, so every entry must be an IImageBase.
     */
    private List mItems;
    private final ViewHolderCreator viewHolderCreator;

    public ImageDetailViewPageAdapter(List list, ViewHolderCreator viewHolderCreator) {
        mItems = list;
        this.viewHolderCreator = viewHolderCreator;
    }

    @NonNull
    @Override
    public CommonImageDetailActivity.ImageDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewHolderCreator != null) {
            return viewHolderCreator.createViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onViewRecycled(@NonNull CommonImageDetailActivity.ImageDetailViewHolder holder) {
        // RecyclerView calls this before a holder is reused, so it pairs with the bind call in
        // onBindViewHolder.
        holder.release();
    }

    @Override
    public void onBindViewHolder(@NonNull CommonImageDetailActivity.ImageDetailViewHolder holder, int position) {
        holder.bind(holder.itemView.getContext(), position, (IImageBase) mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }
}
