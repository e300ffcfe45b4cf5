/*
 * Holds state shared with ReasonDialogCallback: the ad data given here, plus the list view,
 * adapter and items that onDialogBuilt fills in.
 */
package com.quadedor.vv.ad.feedback;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈对话框的控制器，用于保存数据和列表。
 */
public final class ReasonDialogController {
    ReasonListAdapter adapter;
    protected RecyclerView recyclerView;
    List<FeedbackOption> items = new ArrayList<>();
    AdFeedbackInfo feedbackData;

    public ReasonDialogController(final AdFeedbackInfo adFeedbackInfo) {
        feedbackData = adFeedbackInfo;
    }
}
