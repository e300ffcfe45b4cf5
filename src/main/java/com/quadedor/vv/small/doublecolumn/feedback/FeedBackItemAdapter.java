/*
 * Adapter for the first-level feedback list that registers the two-line and single-line row
 * delegates. The two split items by whether their subtitle is empty, and both share one selection
 * listener.
 */
package com.quadedor.vv.small.doublecolumn.feedback;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

public final class FeedBackItemAdapter extends MultiItemTypeAdapter<UgcSdkDoubleColumnFeedBackItem> {
    public FeedBackItemAdapter(final Context context,
                               final UgcSdkDoubleColumnFeedBackDialog.FeedBackSelectListener listener) {
        super(context);
        addItemViewDelegate(new DoubleColumnItemDelegate(listener));
        addItemViewDelegate(new SingleColumnItemDelegate(listener));
        addNotSupportItemType();
    }
}
