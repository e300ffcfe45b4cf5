/*
 * Plain model for a labelled feedback row whose reasons are FeedbackReason objects rather than
 * select items.
 */
package com.quadedor.vv.share.dislike.model;

import androidx.annotation.Keep;

import com.quadedor.vv.share.base.model.FeedbackReason;

import java.util.List;

@Keep
public class FeedbackTTItem {
    public int type;
    // Label text.
    public String tag;
    public List<FeedbackReason> ntFeedbackDataList;
}
