/*
 * Supplies the indicator item layout for a recycler adapter: it accepts every item and binds
 * nothing, so the layout shows as inflated.
 */
package com.quadedor.vv.note.ui.carousel;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.export.R;

public final class NoteIndicatorItemDelegate implements FooterDelegate {
    @Override
    public final boolean isForViewType(Object item, int position) {
        return true;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.kxk_note_indicator_item_layout;
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object item, int position) {
    }
}
