/*
 * Builds a list adapter for second-level feedback data, with one delegate that reports to the
 * dialog's item listener.
 */
package com.quadedor.vv.small.doublecolumn.feedback;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

public class UgcSdkDoubleColumnSecondAdapter extends
        MultiItemTypeAdapter<UgcSdkDoubleColumnFeedBackSecondData> {
    
    public UgcSdkDoubleColumnSecondAdapter(final Context context, UgcSdkDoubleColumnFeedBackDialog.ItemListener listener) {
        super(context);
        addItemViewDelegate(new SecondFeedBackDelegate(listener));
        // Runs after the delegate is registered, the same order the feedback adapter uses.
        initDelegates();
    }
}
