/*
 * List adapter for the full-screen dislike dialog: it registers one FullAdItemDelegate over the
 * same option list, so the delegate can spot the last row, then calls the base class's two
 * not-supported item type hooks.
 */
package com.quadedor.vv.ad.fullad;

import android.content.Context;

import com.quadedor.vv.ad.feedback.FeedbackOption;
import com.quadedor.vv.ad.feedback.ReasonSelectListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

public final class FullAdFeedbackAdapter extends MultiItemTypeAdapter<FeedbackOption> {
    public FullAdFeedbackAdapter(Context context, List list, ReasonSelectListener listener) {
        super(context, list);
        addItemViewDelegate(new FullAdItemDelegate(list, listener));
        addNotSupportItemType();
        addDebugNotSupportItemType();
    }
}
