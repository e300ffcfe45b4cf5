/*
 * Adapter for HotEvent rows: view type 1 draws ranking items for the given list type, and view
 * type 4 draws ad items.
 */
package com.quadedor.vv.search.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.search.ad.delegate.SearchRankAdDelegate;
import com.quadedor.vv.search.adapter.delgate.HotRankDelegate;
import com.quadedor.vv.search.model.HotEvent;

import java.util.List;

public final class HotEventAdapter extends MultiItemTypeAdapter<HotEvent> {

    public HotEventAdapter(Context context, List<HotEvent> list, int listType) {
        super(context, list);
        // The same listType is passed to the delegate for every ranking row.
        addItemViewDelegate(1, new HotRankDelegate(listType));

        //添加广告样式
        addItemViewDelegate(4, new SearchRankAdDelegate(context));
    }
}
