/*
 * Wraps one RecyclerView item view and caches child lookups by id, so repeated findView calls
 * avoid walking the view tree again. ImageViews go into their own cache, which callers can read
 * through getImageViewCache. The static helpers build a holder either from an existing view or by
 * inflating a layout.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RV的Item ViewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private View rootView;
    private SparseArray viewCache;
    private SparseArray imageViewCache;
    private List data;

    public BaseViewHolder(Context context, View itemView, List data) {
        super(itemView);
        this.rootView = itemView;
        viewCache = new SparseArray();
        imageViewCache = new SparseArray<ImageView>();
        this.data = data;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Checks the general cache, then the ImageView cache, and only then searches rootView. A view
     * found that way is stored in the cache that matches its type.
     */
    public View findView(int viewId) {
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = (View) imageViewCache.get(viewId);
            if (view == null) {
                view = rootView.findViewById(viewId);
                if (view instanceof ImageView) {
                    imageViewCache.put(viewId, ((ImageView) view));
                } else {
                    viewCache.put(viewId, view);
                }
            }
        }
        return view;
    }

    public static BaseViewHolder create(Context context, View itemView) {
        return new BaseViewHolder(context, itemView, null);
    }

    public static BaseViewHolder inflate(Context context, ViewGroup parent, int itemLayoutId, List data) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // attachToRoot is false, so parent only supplies the layout params and the RecyclerView
        // adds the view itself.
        View itemView = mInflater.inflate(itemLayoutId, parent,
                false);
        return new BaseViewHolder(context, itemView, data);
    }

    public SparseArray getImageViewCache() {
        return imageViewCache;
    }

}
