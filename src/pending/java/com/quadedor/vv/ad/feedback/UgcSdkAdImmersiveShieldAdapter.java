/*
 * Builds the block-reason list adapter from FeedbackOption data. It registers a single row
 * delegate that forwards taps to the given listener before calling initDelegates and prepare.
 */
package com.quadedor.vv.ad.feedback;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 广告屏蔽
 */
public class UgcSdkAdImmersiveShieldAdapter extends MultiItemTypeAdapter<FeedbackOption> {

	public UgcSdkAdImmersiveShieldAdapter(Context context, List<FeedbackOption> dataList, NegativeFeedbackListener listener) {
		super(context, dataList);
		addItemViewDelegate(new ShieldItemDelegate2(context,listener));
		initDelegates();
		prepare();
	}

}
