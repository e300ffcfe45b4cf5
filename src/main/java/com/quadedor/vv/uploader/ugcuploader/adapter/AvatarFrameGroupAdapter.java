/*
 * Lists AvatarFrameGroup items through one delegate registered as view type 1, passing on the
 * FrameSelectCallback; unlike AvatarFrameAdapter, the constructor takes no data.
 */
package com.quadedor.vv.uploader.ugcuploader.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.uploader.ugcuploader.bean.AvatarFrameGroup;

import delegate.AvatarFrameGroupDelegate;

import callback.FrameSelectCallback;

public class AvatarFrameGroupAdapter extends MultiItemTypeAdapter<AvatarFrameGroup> {
    public AvatarFrameGroupAdapter(Context context, FrameSelectCallback callback) {
        super(context);
        addItemViewDelegate(1, new AvatarFrameGroupDelegate(context, callback));
    }
}
