/*
 * Adapter for AdFeedbackDialog's second-panel reason list. ReasonItemDelegate binds each option
 * and routes its taps to the given callback, and every new row is themed with the dialog's color
 * mode.
 */
package com.quadedor.vv.ad.feedback;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.color.ColorModeDispatcher;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public final class SecondPanelAdapter extends MultiItemTypeAdapter<FeedbackOption> {
    private int themeMode;

    /**
     * Constructor.
     */
    public SecondPanelAdapter(Context context, List<FeedbackOption> datas, ReasonSelectListener callback, int themeMode) {
        super(context, datas);
        this.themeMode = themeMode;
        addItemViewDelegate(new ReasonItemDelegate(callback));
        addNotSupportItemType();
        addDebugNotSupportItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base class creates the row, then the mode given to the constructor is dispatched
        // onto its item view once, at creation.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        ColorModeDispatcher.dispatchColorMode(holder.itemView, themeMode);
        return holder;
    }
}
