/*
 * Fallback row delegate: it matches every item and position, inflates one fixed layout and binds
 * nothing into it, so any unmatched item still gets a row.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import com.quadedor.vv.export.R;

public final class UnsupportedItemDelegate implements FooterDelegate {
    @Override
    public final boolean isForViewType(Object item, int position) {
        return true;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.un_support_item;
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object fooItem, int position) {
    }
}
