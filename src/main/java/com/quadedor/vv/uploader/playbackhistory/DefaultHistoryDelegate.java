/*
 * Adapter delegate that claims history beans of the empty type and inflates a fixed layout for
 * them.
 */
package com.quadedor.vv.uploader.playbackhistory;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.export.R;

/**
 * The empty first row of a history list, under the sticky time tag.
 */
public class DefaultHistoryDelegate implements FooterDelegate {

    @Override
    public int getFooterLayoutId() {
        return R.layout.item_playback_history_default;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Matching on the bean type lets this row share a list with video rows, each delegate
        // picking its own beans.
        return item instanceof PlaybackHistoryBean
                && ((PlaybackHistoryBean) item).type == PlaybackHistoryBean.TYPE_EMPTY;
    }

    /**
     * The layout is fixed, so there is nothing to bind.
     */
    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
    }
}
