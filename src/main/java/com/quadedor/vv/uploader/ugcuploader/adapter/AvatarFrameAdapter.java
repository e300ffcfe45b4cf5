/*
 * Shows the given list of avatar frames through a single row delegate registered as view type 1,
 * which receives the item height and the FrameSelectCallback.
 */
package com.quadedor.vv.uploader.ugcuploader.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import delegate.AvatarFrameItemDelegate;

import callback.FrameSelectCallback;

public class AvatarFrameAdapter extends MultiItemTypeAdapter {
    public AvatarFrameAdapter(Context context, List data, int height, FrameSelectCallback callback) {
        super(context, data);
        addItemViewDelegate(1, new AvatarFrameItemDelegate(context, height, callback));
    }
}
