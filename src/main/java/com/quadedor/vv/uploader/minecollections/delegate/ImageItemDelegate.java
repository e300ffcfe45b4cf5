package com.quadedor.vv.uploader.minecollections.delegate;

import android.content.Context;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

import interaction.ItemClickHandler;

/** Row of a collected image set (collectionType 10000). */
public class ImageItemDelegate extends CollectionRowDelegate {

    /** clickHandler is the page's row handler; these rows hand it nothing. */
    public ImageItemDelegate(Context context, RequestHost requestHost, ItemClickHandler clickHandler) {
        super(context, requestHost, 10000);
    }
}
