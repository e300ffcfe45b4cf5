/*
 * Adapter for the second, shield panel: it shows the given FeedbackOption list through one
 * ShieldItemDelegate, which receives the listener that is notified when an option is chosen.
 */
package com.quadedor.vv.ad.feedback;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 屏蔽列表
 */
public class UgcSdkAdDoubleColumnShieldAdapter extends MultiItemTypeAdapter<FeedbackOption> {

    public UgcSdkAdDoubleColumnShieldAdapter(Context context, List<FeedbackOption> mDatas, NegativeFeedbackListener listener) {
        super(context, mDatas);
        // The listener is passed to the delegate, which is the only path by which the dialog hears
        // about a chosen option.
        addItemViewDelegate(new ShieldItemDelegate(context, listener));
        l();
        i();
    }
}
