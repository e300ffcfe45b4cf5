/*
 * Builds a multi-type list adapter for feedback items. It registers an item delegate and a
 * sub-item delegate, and both receive the same dialog listener.
 */
package com.quadedor.vv.small.doublecolumn.feedback;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

public class UgcSdkDoubleColumnFeedBackAdapter extends
		MultiItemTypeAdapter<UgcSdkDoubleColumnFeedBackItem> {
	
	public UgcSdkDoubleColumnFeedBackAdapter(final Context context,
			UgcSdkDoubleColumnFeedBackDialog.ItemListener listener) {
		super(context);
		addItemViewDelegate(new FeedBackItemDelegate(listener));
		addItemViewDelegate(new FeedBackSubItemDelegate(listener));
		// Called only after both delegates are registered.
		initDelegates();
	}
}
