/*
 * Item delegate that claims double-column entries whose itemType is 2 and which the base
 * delegate's isValidItem accepts.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;

public final class SmallVideoItemDelegate extends DoubleColumnItemDelegate {
    public SmallVideoItemDelegate(Context context, int i,
            UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface columnInterface,
            UgcSdkDoubleColumnAdapter.IViewListener listener) {
        super(context, i, columnInterface, listener);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Each item passed here must be a UgcSdkDoubleColumnInfo or null, since the cast throws
        // for any other type.
        return matchesItem((UgcSdkDoubleColumnInfo) item);
    }

    @Override
    public boolean matchesItem(UgcSdkDoubleColumnInfo info) {
        return info != null && info.itemType == 2 && DoubleColumnItemDelegate.isValidItem(info);
    }
}
