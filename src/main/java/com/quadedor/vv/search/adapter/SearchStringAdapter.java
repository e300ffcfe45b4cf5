/*
 * Shows input suggestion words as a list of strings, registering one RelatedWordDelegate as its
 * only row type, and that delegate receives the word click listener.
 */
package com.quadedor.vv.search.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.search.adapter.delgate.RelatedWordDelegate;

import java.util.List;

/**
 * @description 输入联想词
 */
public final class SearchStringAdapter extends MultiItemTypeAdapter<String> {
    public SearchStringAdapter(Context context, List data, WordClickListener listener) {
        super(context, data);
        addItemViewDelegate(new RelatedWordDelegate(context, listener));
    }
}
