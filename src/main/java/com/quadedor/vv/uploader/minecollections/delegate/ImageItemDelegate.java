package com.quadedor.vv.uploader.minecollections.delegate;

import android.content.Context;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

import interaction.ItemClickHandler;

/** Row of a collected image set (collectionType 10000). */
public class ImageItemDelegate extends CollectionRowDelegate {
    private final ItemClickHandler clickHandler;

    public ImageItemDelegate(Context context, RequestHost requestHost, ItemClickHandler clickHandler) {
        super(context, requestHost, 10000);
        this.clickHandler = clickHandler;
    }
}
