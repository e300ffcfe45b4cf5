/*
 * Adapter for the second-level feedback list. Its one delegate accepts every item, shows each as a
 * single line of text and forwards taps to the given selection listener.
 */
package com.quadedor.vv.small.doublecolumn.feedback;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

public final class FeedBackSecondAdapter extends MultiItemTypeAdapter<UgcSdkDoubleColumnFeedBackSecondData> {
    public FeedBackSecondAdapter(final Context context,
                                 final UgcSdkDoubleColumnFeedBackDialog.FeedBackSelectListener listener) {
        super(context);
        addItemViewDelegate(new SecondLevelDelegate(listener));
        addNotSupportItemType();
    }
}
