/*
 * Matches 10006 placeholder rows, such as the one toItems puts before the nearby places, and
 * inflates an empty layout for them.
 */
package com.quadedor.vv.uploader.minecollections.delegate;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;

/** Row of a placeholder (占位图), collectionType 10006: an empty view. */
public class BlankItemDelegate implements FooterDelegate {

    @Override
    public int getFooterLayoutId() {
        return R.layout.kxk_sdk_small_empty_view_layout;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof CollectionBean && ((CollectionBean) item).collectionType == 10006;
    }

    /**
     * Nothing to bind: the row has no data and no click handler.
     */
    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
    }
}
