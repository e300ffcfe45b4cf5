package com.quadedor.vv.uploader.minecollections.delegate;

import android.content.Context;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;

import interaction.ItemClickHandler;

/** Row of a collected short video (collectionType 10002). */
public class ShortVideoItemDelegate extends CollectionRowDelegate {
    private final ItemClickHandler clickHandler;

    /** clickHandler is the page's row handler: a tap tells it the row chosen and opens the row's video. */
    public ShortVideoItemDelegate(Context context, RequestHost requestHost, ItemClickHandler clickHandler) {
        super(context, requestHost, 10002);
        this.clickHandler = clickHandler;
    }

    @Override
    protected void onRowClick(CollectionBean bean, int position) {
        clickHandler.setSelectedPosition(position);
        openVideo(bean);
    }
}
