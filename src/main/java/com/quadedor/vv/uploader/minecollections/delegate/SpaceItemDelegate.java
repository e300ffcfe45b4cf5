/*
 * Matches 10004 gap rows, which toItems and toNearbyItems place between the nearby and collected
 * places, and inflates an empty layout for them.
 */
package com.quadedor.vv.uploader.minecollections.delegate;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;

/** Row of a blank gap between sections (空白间隔), collectionType 10004: an empty view. */
public class SpaceItemDelegate implements FooterDelegate {

    @Override
    public int getFooterLayoutId() {
        return R.layout.kxk_sdk_small_empty_view_layout;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof CollectionBean && ((CollectionBean) item).collectionType == 10004;
    }

    /**
     * There is no data to bind and no click handler.
     */
    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
    }
}
