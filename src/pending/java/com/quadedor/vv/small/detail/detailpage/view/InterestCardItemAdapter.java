/*
 * Grid adapter for interest cards that hands all item binding to one InterestCardDelegateAdapter.
 * That delegate receives the click listener at construction and the owning InterestView through
 * attachView.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * 选品列表view的adapter
 */
public class InterestCardItemAdapter extends MultiItemTypeAdapter<Interest> {
    InterestCardDelegateAdapter mDelegateAdapter;

    public InterestCardItemAdapter(final Context context, final List list, InterestView.InterestClickListener clickListener) {
        super(context, list);
        mDelegateAdapter = new InterestCardDelegateAdapter(context, clickListener);
        addItemViewDelegate(mDelegateAdapter);
    }

    public void attachView(InterestView view) {
        mDelegateAdapter.attachView(view);
    }
}
