/*
 * Draws SearchHotWordInfo items with one SearchHotWordDelegate registered without an explicit view
 * type, and passes taps to the submit listener.
 */
package com.quadedor.vv.search.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.search.adapter.delgate.SearchHotWordDelegate;
import com.quadedor.vv.search.listener.OnSearchSubmitListener;
import com.quadedor.vv.search.net.output.SearchHotWordInfo;

import java.util.List;

public final class SearchHotWordAdapter extends MultiItemTypeAdapter<SearchHotWordInfo> {

    public SearchHotWordAdapter(Context context, List<SearchHotWordInfo> list, OnSearchSubmitListener listener) {
        super(context, list);
        addItemViewDelegate(new SearchHotWordDelegate(listener));
        addNotSupportItemType();
    }

}
