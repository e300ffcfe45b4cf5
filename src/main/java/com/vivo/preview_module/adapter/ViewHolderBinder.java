/*
 * Callback that binds any data object to a RecyclerView view holder.
 */
package com.vivo.preview_module.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderBinder {
    void bindViewHolder(RecyclerView.ViewHolder holder, Object dataObject);
}
