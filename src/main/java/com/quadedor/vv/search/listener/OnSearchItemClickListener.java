/*
 * Reports an item click with its RecyclerView, the OnlineVideoAdapter behind it and the clicked
 * item position.
 */
package com.quadedor.vv.search.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.search.adapter.OnlineVideoAdapter;

public interface OnSearchItemClickListener {

    void onItemClick(RecyclerView parent, OnlineVideoAdapter adapter, int itemPosition);
}
