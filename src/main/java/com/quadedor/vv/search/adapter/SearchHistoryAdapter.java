/*
 * Adapter for search history rows: view type 2 uses HistoryItemDelegate for entries and view type
 * 1 uses HistoryFoldItemDelegate. Both report to the same listener.
 */
package com.quadedor.vv.search.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.search.adapter.delgate.HistoryFoldItemDelegate;
import com.quadedor.vv.search.adapter.delgate.HistoryItemDelegate;
import com.quadedor.vv.search.listener.SearchHistoryListener;
import com.quadedor.vv.search.storage.SearchHistoryBean;

import java.util.List;

public final class SearchHistoryAdapter extends MultiItemTypeAdapter<SearchHistoryBean> {

    public SearchHistoryAdapter(Context context, List<SearchHistoryBean> list, SearchHistoryListener listener) {
        super(context, list);
        addItemViewDelegate(2, new HistoryItemDelegate(context, listener));
        addItemViewDelegate(1, new HistoryFoldItemDelegate(listener));
    }
}
