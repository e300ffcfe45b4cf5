package com.quadedor.vv.uploader.minecollections.delegate;

import android.content.Context;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

import interaction.ItemClickHandler;

/** Row of a collected small video (collectionType 10001). */
public class VideoItemDelegate extends CollectionRowDelegate {

    /** clickHandler is the page's row handler; these rows hand it nothing. */
    public VideoItemDelegate(Context context, RequestHost requestHost, ItemClickHandler clickHandler) {
        super(context, requestHost, 10001);
    }
}
