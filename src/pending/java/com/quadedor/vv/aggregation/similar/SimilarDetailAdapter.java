/*
 * Builds a multi-type list adapter for SimilarOutput by registering video item, section and footer
 * delegates under view types 0, 1 and 2, then calling setup once all three are added.
 */
package com.quadedor.vv.aggregation.similar;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

public class SimilarDetailAdapter extends MultiItemTypeAdapter<SimilarOutput> {
    public SimilarDetailAdapter(Context context, ItemClickListener listener) {
        super(context);
        addItemViewDelegate(0, new SimilarVideoItemDelegate(context, listener));
        addItemViewDelegate(1, new SimilarSectionDelegate(context, listener));
        addItemViewDelegate(2, new SimilarFooterDelegate(context, listener));
        setup();
    }
}
