package com.quadedor.vv.uploader.minecollections.delegate;

import android.content.Context;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

import interaction.ItemClickHandler;

/** Row of a collected short video (collectionType 10002). */
public class ShortVideoItemDelegate extends CollectionRowDelegate {

    /** clickHandler is the page's row handler; these rows hand it nothing. */
    public ShortVideoItemDelegate(Context context, RequestHost requestHost, ItemClickHandler clickHandler) {
        super(context, requestHost, 10002);
    }
}
