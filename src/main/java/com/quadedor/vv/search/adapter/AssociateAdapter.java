/*
 * Binds AssociateModel items through MultiItemTypeAdapter with a single delegate under view type
 * 1, built from the request id and the history listener.
 */
package com.quadedor.vv.search.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.search.adapter.delgate.AssociateNormalViewDelegate;
import com.quadedor.vv.search.listener.SearchHistoryListener;
import com.quadedor.vv.search.model.AssociateModel;

import java.util.List;

public final class AssociateAdapter extends MultiItemTypeAdapter<AssociateModel> {

    /**
     * Public so callers can reach the delegate built in the constructor.
     */
    public AssociateNormalViewDelegate associateDelegate;

    public AssociateAdapter(Context context, List<AssociateModel> list, String requestId, SearchHistoryListener listener) {
        super(context, list);
        associateDelegate = new AssociateNormalViewDelegate(requestId, listener);
        addItemViewDelegate(1, associateDelegate);
    }
}
