/*
 * Wraps a RecyclerView item view and caches child views found by id, so repeated lookups skip
 * findViewById. The item view comes from ViewCache when it returns one, otherwise it is inflated.
 * ImageView children are kept in a separate map so the adapter can clear their images when the
 * holder is recycled, then empty that map.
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
 * 缓存查找过的子View，ImageView单独存放以便回收时释放图片
 */
public final class AdapterViewHolder extends RecyclerView.ViewHolder {
    /**
     * Non-image child views keyed by id; the raw SparseArray holds plain objects that are cast on
     * read.
     */
    private SparseArray views;
    public SparseArray imageViews;
    public View rootView;
    public List data;
    public OnViewStateListener listener;

    private AdapterViewHolder(View view, List data) {
        super(view);
        rootView = view;
        views = new SparseArray();
        imageViews = new SparseArray();
        this.data = data;
    }

    /**
     * The parent supplies layout params during inflation, but the item view is not attached to it.
     */
    public static AdapterViewHolder create(Context context, ViewGroup parent,
                                                  int layoutId, List data) {
        View ret = ViewCache.SingletonHolder.INSTANCE.obtainView(layoutId);
        if (ret != null) {
            AdapterViewHolder holder = new AdapterViewHolder(ret, data);
            return holder;
        }

        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        AdapterViewHolder holder = new AdapterViewHolder(itemView, data);
        return holder;
    }

    public static AdapterViewHolder createFromView(View v) {
        AdapterViewHolder holder = new AdapterViewHolder(v, null);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T getView(int viewId) {
        View ret = (View) views.get(viewId);
        if (ret == null) {
            ret = (View) imageViews.get(viewId);
            if (ret == null) {
                ret = rootView.findViewById(viewId);
                if (ret instanceof ImageView) {
                    imageViews.put(viewId, (ImageView) ret);
                } else {
                    views.put(viewId, ret);
                }
            }
        }
        return (T) ret;
    }

    public interface OnViewStateListener {
        void onViewStateChanged(boolean state);
    }
}
