/*
 * Adapter for the ad pop-up list of title/content rows, registering its single row delegate before
 * setupDelegates is called.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

/**
 * 广告弹窗
 */
public class UgcAdPopAdapter extends MultiItemTypeAdapter<UgcAdPopItemBean> {
    public UgcAdPopAdapter(Context context) {
        super(context);
        addItemViewDelegate(new UgcAdPopItemDelegate());
        setupDelegates();
    }
}
