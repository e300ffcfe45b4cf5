/*
 * Builds the adapter for the feedback dialog's list. The constructor registers a title delegate,
 * then two item delegates that share one click listener, then calls addNotSupportItemType. Each
 * view holder it creates gets the colour style applied to its root view.
 */
package com.quadedor.vv.small.doublecolumn.feedbackv2;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.color.ColorModeDispatcher;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

public final class FeedBackAdapter extends MultiItemTypeAdapter<UgcSdkDoubleColumnFeedBackItemV2> {
    private final int colorStyle;

    public FeedBackAdapter(Context context, DoubleColumnFeedbackDialog.FeedbackItemListener listener, int colorStyle) {
        super(context);
        this.colorStyle = colorStyle;
        this.addItemViewDelegate(new FeedBackTitleItemDelegate());
        this.addItemViewDelegate(new FeedBackItemDelegate(listener));
        this.addItemViewDelegate(new FeedBackSingleItemDelegate(listener));
        this.addNotSupportItemType();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The style is applied when the holder is created, not when it is bound, so each holder
        // gets it once. The field is final, so every row shares one style for the adapter's
        // lifetime.
        ColorModeDispatcher.dispatchColorMode(holder.itemView, this.colorStyle);
        return holder;
    }

}
