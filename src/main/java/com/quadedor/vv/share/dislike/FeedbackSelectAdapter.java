/*
 * Adapter for the inner reason grid. Its single FeedbackSelectDelegate accepts every
 * FeedbackSelectItem, so all cells share one layout and report taps with the given video data and
 * listener.
 */
package com.quadedor.vv.share.dislike;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.dislike.model.FeedbackSelectItem;

import java.util.List;

public final class FeedbackSelectAdapter extends MultiItemTypeAdapter<FeedbackSelectItem> {

    public FeedbackSelectAdapter(Context context, List<FeedbackSelectItem> list,
                                 AlgVideoData videoData, FeedbackDialog.FeedbackSelectListener listener) {
        super(context, list);
        addItemViewDelegate(new FeedbackSelectDelegate(videoData, listener));
        this.addNotSupportItemType();
        this.addDebugNotSupportItemType();
    }
}
