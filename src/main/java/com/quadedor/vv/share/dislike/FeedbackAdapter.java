/*
 * Builds the dislike sheet's top-level list by routing each FeedbackItem on its type field to one
 * of three delegates: 0 to the reason grid, 1 to the other-question row and -1 to the title. The
 * grid and the other-question row share one selection listener.
 */
package com.quadedor.vv.share.dislike;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.dislike.model.FeedbackItem;

import java.util.List;

public final class FeedbackAdapter extends MultiItemTypeAdapter<FeedbackItem> {
    public FeedbackAdapter(Context context, List<FeedbackItem> list, AlgVideoData data, FeedbackDialog.FeedbackSelectListener selectListener) {
        super(context, list);
        addItemViewDelegate(new FeedbackItemDelegate(context, data, selectListener));
        addItemViewDelegate(new OtherQuestionDelegate(selectListener));
        addItemViewDelegate(new FeedbackTitleDelegate());
        this.addNotSupportItemType();
        this.addDebugNotSupportItemType();
    }
}
