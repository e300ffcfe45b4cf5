/*
 * Reason list adapter used by ReasonDialogCallback. It registers a ShieldItemDelegate with the
 * given listener, then the base adapter's not-supported item types.
 */
package com.quadedor.vv.ad.feedback;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public final class ReasonListAdapter extends MultiItemTypeAdapter<FeedbackOption> {
    /**
     * Constructor.
     */
    public ReasonListAdapter(Context context, List<FeedbackOption> datas, ReasonSelectListener listener) {
        super(context, datas);
        addItemViewDelegate(new ShieldItemDelegate(context, listener));
        addNotSupportItemType();
        addDebugNotSupportItemType();
    }
}
