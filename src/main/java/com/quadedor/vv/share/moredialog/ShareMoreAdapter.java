/*
 * RecyclerView adapter that inflates the given row layout for each position and hands that
 * position's element, cast to ShareItem, to a view holder. The list is untyped and may be null, in
 * which case there are no rows. Each holder looks up its icon and label views once at creation and
 * applies the font manager's typeface to the label.
 */
package com.quadedor.vv.share.moredialog;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter.OnItemClickListener;
import com.quadedor.vv.share.ShareItem;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.NoOp;
import com.quadedor.vv.share.R;

import com.quadedor.vv.baselibrary.font.FontManager;

import java.util.List;

/**
 * RecycleView 分享列表适配器
 */

public class ShareMoreAdapter extends RecyclerView.Adapter<ShareMoreAdapter.MoreViewHolder> {

    /**
     * Untyped list; itemAt casts each element to ShareItem, so an element of any other type throws
     * ClassCastException when its row is bound.
     */
    private List items;
    private Context context;
    private int layoutId;

    public ShareMoreAdapter(Context context, List items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    /**
     * Returns null for out-of-range positions. The element is passed to NoOp.ignore and then returned.
     */
    private ShareItem itemAt(int position) {
        ShareItem result = null;
        if (items != null) {
            // Only indexes from 0 to size minus 1 are read; with three items, position 3 or -1
            // yields null, and that null is passed to bind.
            if (position < items.size() && position >= 0) {
                Object obj = items.get(position);
                NoOp.ignore(obj);
                result = (ShareItem) obj;
            }
        }

        return result;
    }

    @Override
    public void onBindViewHolder(final ShareMoreAdapter.MoreViewHolder holder, final int position) {
        ShareItem shareItem = itemAt(position);
        holder.bind(shareItem);
    }


    @Override
    public ShareMoreAdapter.MoreViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved.
        View view = inflater.inflate(layoutId, parent, false);
        MoreViewHolder holder = new MoreViewHolder(view, this.context);
        holder.setOnItemClick(null);
        return holder;
    }

    @Override
    public int getItemCount() {
        int result;
        // A null list counts as zero rows, which matches itemAt returning null for every position.
        if (items != null) {
            result = items.size();
        } else {
            result = 0;
        }

        return result;
    }

    /** ViewHolder to display ShareItem. */
    static class MoreViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView label;
        private Context context = null;

        public MoreViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            // The row layout must contain ItemImage as an ImageView and ItemText as a TextView; a
            // missing ItemText fails with a NullPointerException on the next line.
            this.icon = (ImageView) itemView.findViewById(R.id.ItemImage);
            this.label = (TextView) itemView.findViewById(R.id.ItemText);
            // The typeface is set once per holder, so recycled holders keep it.
            label.setTypeface(FontManager.getTypeface());
        }

        public void setOnItemClick(OnItemClickListener itemClickListener) {
        }

        public void bind(ShareItem item) {
        }
    }
}
